/*
 * Serves as the base of the four tab pages: each subclass fixes a position, and the page builds a
 * centred TextView in code rather than inflating a layout.
 */
package com.ixrera.ambig

import android.os.Bundle
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.fragment.app.Fragment

/**
 * A tab's page: it shows the tab's title.
 */
open class TabPageFragment(private val position: Int) : Fragment() {
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
        TextView(requireContext()).apply {
            // A position outside 0 to 3 throws IndexOutOfBoundsException here, when the view is
            // first created.
            text = TabConfig.titles[position]
            gravity = Gravity.CENTER
        }
}
