/*
 * Fills in the feedback form through its views (type menu, first type, email, content), submits
 * it, and polls until the screen has finished and BackendServer.feedback holds an entry with that
 * email. The last such entry must carry the heading string se, the typed content and
 * SeaApplication.deviceId as hardWareId.
 */
package com.selririx.seaproxy.module.menu

import android.widget.EditText
import backend.BackendServer
import com.selririx.seaproxy.R
import com.selririx.seaproxy.SeaApplication
import com.selririx.seaproxy.TestEnv
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner

/** Feedback typed and submitted as a user would; the backend stand-in holds it. */
@RunWith(RobolectricTestRunner::class)
class FeedBackActTest {
    /**
     * Drains background work so the submit request cannot outlive the test.
     */
    @After fun finish() = TestEnv.awaitBackgroundWork()

    @Test
    fun feedbackIsSubmittedAndTheServerHoldsIt() {
        TestEnv.start()
        val act = Robolectric.buildActivity(FeedBackAct::class.java).setup().get()
        // The type menu must be opened before its first option can be clicked.
        act.findViewById<android.view.View>(R.id.typeMenuToggle).performClick()
        act.findViewById<android.view.View>(R.id.typeOneBtn).performClick()
        act.findViewById<EditText>(R.id.emailEdit).setText("user@example.com")
        act.findViewById<EditText>(R.id.contentEdit).setText("The Japan node is slow")
        act.findViewById<android.view.View>(R.id.submitBtn).performClick()
        // Both the finish and the stored entry happen asynchronously, so they are polled together.
        TestEnv.waitUntil("feedback sent and screen closed") {
            act.isFinishing && BackendServer.feedback.any { it["email"] == "user@example.com" }
        }
        val sent = BackendServer.feedback.last { it["email"] == "user@example.com" }
        assertEquals(act.getString(R.string.se), sent["heading"])
        assertEquals("The Japan node is slow", sent["content"])
        assertEquals(SeaApplication.deviceId, sent["hardWareId"])
    }
}
