/*
 * Holds three parallel lists indexed by tab position. TabPageFragment reads titles by position,
 * and the main screen test checks each tab view against all three, so the lists must keep one
 * length and one order.
 */
package com.ixrera.ambig

import com.ascertaiallude.viewdiverg.R

/**
 * The main screen's tabs, in order: each title with its normal and selected icon.
 */
object TabConfig {
    /**
     * Position 2 is "Luck", the text the tab test expects after tapping the third tab.
     */
    val titles = listOf("Home", "Discover", "Luck", "Mine")
    val normalIcons = listOf(
        R.drawable.ic_tab_home_normal,
        R.drawable.ic_tab_discover_normal,
        R.drawable.ic_tab_luck_normal,
        R.drawable.ic_tab_mine_normal
    )
    val selectedIcons = listOf(
        R.drawable.ic_tab_home_selected,
        R.drawable.ic_tab_discover_selected,
        R.drawable.ic_tab_luck_selected,
        R.drawable.ic_tab_mine_selected
    )
}
