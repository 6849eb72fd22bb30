/*
 * Finds the launcher activity through the package manager instead of naming it, and runs it with
 * native graphics so drawing gives real pixels. It then gives the app a couple of seconds to
 * settle and paints every window view into one bitmap.
 */
package com.ixrera.ambig

import android.app.Activity
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Color
import android.os.Looper
import android.view.WindowManager.LayoutParams
import android.view.WindowManagerGlobal
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.GraphicsMode
import org.robolectric.shadows.ShadowLog
import java.io.FileOutputStream

/**
 * The start, no test (./start runs it; mvn test leaves it out): launches the manifest's MAIN/LAUNCHER
 * activity, prints the app's log and saves every window, dialogs on top, to target/screen.png.
 */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class Start {
    @Test
    fun start() {
        // Sends the app's log to standard output.
        ShadowLog.stream = System.out
        val app = RuntimeEnvironment.getApplication()
        val launch = app.packageManager.getLaunchIntentForPackage(app.packageName)!!
        Robolectric.buildActivity(Class.forName(launch.component!!.className).asSubclass(Activity::class.java), launch).setup()
        // 100 rounds of 20 ms give about 2 seconds for background work such as the luck fetch.
        // Each round idles the main looper so that posted results run.
        repeat(100) {
            Thread.sleep(20)
            shadowOf(Looper.getMainLooper()).idle()
        }
        // The activity's window first, then the dialogs', each over the dimmed screen.
        val windows = WindowManagerGlobal.getInstance().windowViews.sortedBy { (it.layoutParams as LayoutParams).type }
        // The smallest window type belongs to the activity's own window, which sets the bitmap's
        // size.
        val screen = windows[0]
        val bitmap = Bitmap.createBitmap(screen.width, screen.height, Bitmap.Config.ARGB_8888)
        val canvas = Canvas(bitmap)
        windows.forEach {
            val params = it.layoutParams as LayoutParams
            // dimAmount runs from 0 to 1 and becomes the alpha of a black fill over everything
            // drawn so far.
            if (params.flags and LayoutParams.FLAG_DIM_BEHIND != 0) canvas.drawColor(Color.argb(params.dimAmount, 0f, 0f, 0f))
            canvas.save()
            // Centres each window: a 300 px wide dialog on a 1080 px screen moves right by 390 px,
            // while the full screen window moves by 0.
            canvas.translate((screen.width - it.width) / 2f, (screen.height - it.height) / 2f)
            it.draw(canvas)
            canvas.restore()
        }
        // The target folder must already exist. PNG is lossless, so the quality value 100 is
        // ignored.
        FileOutputStream("target/screen.png").use { bitmap.compress(Bitmap.CompressFormat.PNG, 100, it) }
        println("screen: target/screen.png")
    }
}
