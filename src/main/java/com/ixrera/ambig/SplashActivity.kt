/*
 * Gates entry on privacy consent: a saved agree flag sends the user straight to MainActivity,
 * otherwise a PrivacyDialog is shown and its listener either opens MainActivity or just closes
 * this screen.
 */
package com.ixrera.ambig

import android.content.Context
import android.content.Intent
import android.os.Bundle
import androidx.appcompat.app.AppCompatActivity
import com.ixrera.ambig.dialog.PrivacyDialog

class SplashActivity: AppCompatActivity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val sp = getSharedPreferences("sp_data", Context.MODE_PRIVATE)
        // A missing key reads as false, so a first launch shows the dialog.
        val isAgree = sp.getBoolean("agree", false)
        if (isAgree) {
            startActivity(Intent(this, MainActivity::class.java))
            finish()
            // Returning here keeps the dialog from being created after finish.
            return
        }
        val privacy = PrivacyDialog()
        privacy.setListener(object: PrivacyDialog.PrivacyDialogListener {
            override fun onAgree() {
                startActivity(Intent(this@SplashActivity, MainActivity::class.java))
                finish()
            }

            override fun onDisagree() {
                finish()
            }

        })
        privacy.show(supportFragmentManager, "YouhaoPrivacyDialog")
    }
}
