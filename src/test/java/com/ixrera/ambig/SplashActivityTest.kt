/*
 * Robolectric tests of the splash screen's privacy dialog: back does not close it, and each of its
 * three buttons has its own effect on what is stored, what is started and whether the splash
 * finishes. The dialog is found through its fragment tag, and the preferences are the same
 * "sp_data" file that PrivacyDialog writes.
 */
package com.ixrera.ambig

import android.content.Context
import android.content.DialogInterface
import android.os.Looper
import androidx.appcompat.app.AlertDialog
import com.ascertaiallude.viewdiverg.R
import com.ixrera.ambig.dialog.PrivacyDialog
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class SplashActivityTest {
    /**
     * Robolectric gives each test a fresh application, so every test starts with empty
     * preferences.
     */
    private val prefs = RuntimeEnvironment.getApplication().getSharedPreferences("sp_data", Context.MODE_PRIVATE)

    private fun launch() = Robolectric.buildActivity(SplashActivity::class.java).setup().get()

    /**
     * Gives null when no fragment has that tag; after a stored agreement this means the splash
     * skipped the dialog.
     */
    private fun privacyDialog(activity: SplashActivity) =
        (activity.supportFragmentManager.findFragmentByTag("YouhaoPrivacyDialog") as PrivacyDialog?)?.dialog as AlertDialog?

    private fun click(activity: SplashActivity, button: Int): AlertDialog {
        val dialog = privacyDialog(activity)!!
        dialog.getButton(button).performClick()
        // Idling runs the posted dismiss and whatever the listener does, such as starting and
        // finishing activities.
        shadowOf(Looper.getMainLooper()).idle()
        return dialog
    }

    @Test
    fun firstLaunchShowsTheDialogThatOnlyAChoiceCloses() {
        val activity = launch()
        val dialog = privacyDialog(activity)!!
        // Because the dialog is not cancelable, back leaves it showing.
        dialog.onBackPressed()
        assertTrue(dialog.isShowing)
        assertFalse(activity.isFinishing)
    }

    @Test
    fun agreeIsStoredAndOpensMainActivityAtOnceNextTime() {
        val activity = launch()
        // The agree button keeps AlertDialog's dismiss-on-click, unlike the policy button.
        assertFalse(click(activity, DialogInterface.BUTTON_POSITIVE).isShowing)
        assertTrue(prefs.getBoolean("agree", false))
        assertEquals(MainActivity::class.java.name, shadowOf(activity).nextStartedActivity.component!!.className)
        assertTrue(activity.isFinishing)

        // A second launch in the same test sees agree = true and goes straight on without the
        // dialog.
        val next = launch()
        assertNull(privacyDialog(next))
        assertEquals(MainActivity::class.java.name, shadowOf(next).nextStartedActivity.component!!.className)
        assertTrue(next.isFinishing)
    }

    @Test
    fun disagreeEndsTheSplashAndStoresNothing() {
        val activity = launch()
        click(activity, DialogInterface.BUTTON_NEGATIVE)
        assertTrue(activity.isFinishing)
        // Disagree starts nothing, so the started-activity queue is empty.
        assertNull(shadowOf(activity).nextStartedActivity)
        assertFalse(prefs.contains("agree"))
    }

    @Test
    fun thePolicyLinkOpensWebActivityAndTheDialogStays() {
        val activity = launch()
        // The dialog stays showing because the neutral button's listener was replaced.
        assertTrue(click(activity, DialogInterface.BUTTON_NEUTRAL).isShowing)
        val intent = shadowOf(activity).nextStartedActivity
        assertEquals(WebActivity::class.java.name, intent.component!!.className)
        assertEquals(activity.getString(R.string.privacy_url), intent.getStringExtra("url"))
        assertFalse(activity.isFinishing)
    }
}
