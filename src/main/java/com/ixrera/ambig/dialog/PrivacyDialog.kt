/*
 * Builds an AlertDialog with agree, disagree and policy buttons. Agree writes "agree" = true to
 * the "sp_data" preferences before telling the listener, and the splash test reads that file back;
 * disagree writes nothing. The policy button starts WebActivity with the "url" extra and leaves
 * the dialog showing.
 */
package com.ixrera.ambig.dialog

import android.app.Dialog
import android.content.Context
import android.content.DialogInterface
import android.content.Intent
import android.os.Bundle
import androidx.appcompat.app.AlertDialog
import androidx.fragment.app.DialogFragment
import com.ascertaiallude.viewdiverg.R
import com.ixrera.ambig.WebActivity

/**
 * Asks for the privacy policy's agreement; it closes only on a choice, which it hands to the listener.
 */
class PrivacyDialog : DialogFragment() {

    interface PrivacyDialogListener {
        fun onAgree()
        fun onDisagree()
    }

    /**
     * Stays null until setListener is called; then the buttons only do their own work. As a plain
     * field it is not restored when the fragment is recreated.
     */
    private var listener: PrivacyDialogListener? = null

    fun setListener(listener: PrivacyDialogListener) {
        this.listener = listener
    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        // Set on the fragment because DialogFragment copies its own cancelable flag onto the
        // dialog; this stops both back and outside taps from closing it.
        isCancelable = false
        val dialog = AlertDialog.Builder(requireContext())
            .setTitle(R.string.privacy_title)
            .setMessage(R.string.privacy_message)
            .setPositiveButton(R.string.privacy_agree) { _, _ ->
                requireContext().getSharedPreferences("sp_data", Context.MODE_PRIVATE)
                    .edit().putBoolean("agree", true).apply()
                listener?.onAgree()
            }
            .setNegativeButton(R.string.privacy_disagree) { _, _ -> listener?.onDisagree() }
            .setNeutralButton(R.string.privacy_policy, null)
            .create()
        // Set after showing, so that the link leaves the dialog open.
        dialog.setOnShowListener {
            // getButton gives the button only once the dialog is shown. Replacing its click
            // listener skips AlertDialog's dismiss after the click.
            dialog.getButton(DialogInterface.BUTTON_NEUTRAL).setOnClickListener {
                startActivity(Intent(requireContext(), WebActivity::class.java)
                    .putExtra("url", getString(R.string.privacy_url)))
            }
        }
        return dialog
    }
}
