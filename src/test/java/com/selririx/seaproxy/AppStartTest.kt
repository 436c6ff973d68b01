/*
 * A Robolectric test that launches MainActivity with consent already given and waits for the home
 * fragment to show a node name. It then collects every visible text and renders the window to a
 * PNG file. The backend starts once per class. After each test, the opened activities are
 * destroyed and the coroutine workers drained, so nothing carries over into the next test.
 */
package com.selririx.seaproxy

import android.graphics.Bitmap
import android.graphics.Canvas
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import org.junit.After
import org.junit.Assert.assertTrue
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.GraphicsMode
import java.io.File

/** Starts the app as the manifest does and prints the home screen; the README's start command runs it. */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class AppStartTest {
    companion object {
        @JvmStatic @BeforeClass fun backend() { TestEnv.start() }
    }

    @After fun finish() = TestEnv.awaitBackgroundWork()

    @Test
    fun startsThroughSplashToHome() {
        // The wall-clock duration is only printed, never asserted.
        val t0 = System.currentTimeMillis()
        val (activity, home) = TestEnv.launchHome()
        println("home after ${System.currentTimeMillis() - t0} ms")
        // Polls because the node name arrives asynchronously from the backend; a missing view or
        // text counts as not ready.
        TestEnv.waitUntil("server name") { home.view?.findViewById<TextView>(R.id.nodeNameText)?.text?.isNotEmpty() == true }
        val root = activity.window.decorView
        val texts = ArrayList<String>()
        collect(root, texts)
        println("Home screen shows: " + texts.joinToString(" | "))
        // Passing the list as the message shows what was found if the assertion fails.
        assertTrue(texts.toString(), texts.isNotEmpty())
        screenshot(root, File("target/home.png"))
    }

    private fun collect(view: View, out: MutableList<String>) {
        // A view that is not VISIBLE is skipped together with its whole subtree, so text on hidden
        // screens is not counted.
        if (view.visibility != View.VISIBLE) return
        if (view is TextView && view.text.isNotBlank()) out.add(view.text.toString())
        if (view is ViewGroup) for (i in 0 until view.childCount) collect(view.getChildAt(i), out)
    }

    private fun screenshot(root: View, out: File) {
        // An exact 480 by 800 pixel measure and layout gives the tree a fixed size that matches
        // the bitmap it is drawn into.
        root.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY))
        root.layout(0, 0, 480, 800)
        val bitmap = Bitmap.createBitmap(480, 800, Bitmap.Config.ARGB_8888)
        root.draw(Canvas(bitmap))
        // Creates the target directory, relative to the test's working directory, if it is
        // missing.
        out.parentFile?.mkdirs()
        out.outputStream().use { bitmap.compress(Bitmap.CompressFormat.PNG, 100, it) }
        println("Screenshot: ${out.absolutePath}")
    }
}
