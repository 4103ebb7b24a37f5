package com.brabezo.vena_talk.lesson

import android.view.View
import app.core.AppConfig
import com.brabezo.vena_talk.R
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** The end of a step (closing line, Next, study submit, progress in the DB) and step 2's dialogue, from the app's start. */
@RunWith(RobolectricTestRunner::class)
class LessonEndTest : LessonFixture() {
    @Test
    fun stepEndsUploadAndLeadOn() {
        val a = startLesson()
        speak(a, "I like pizza very much")
        assertTrue(driver.until { shown(a, "My favourite fruit is an apple.") })
        speak(a, "My favourite fruit is an apple")
        assertTrue(driver.until { shown(a, "I eat rice for dinner.") })
        speak(a, "I eat rice for dinner")
        // The step's end: the closing line, then the Next button in the chat.
        val next = { findAll(a.window.decorView) { it.id == R.id.left_next_button && it.isShown }.firstOrNull() }
        assertTrue(driver.until { next() != null })
        next()!!.performClick()
        assertTrue(driver.until { driver.server.requests().any { it.contains("/ai/study/submit") } })
        // The step is stored as done and step 2 begins with its guide.
        assertTrue(driver.until { offMain { a.database.UserDataDao().userDataAll(AppConfig.user.user_id) }.any { it.topic_progress == 1 } })
        val guide = a.findViewById<View>(R.id.step_guide_layout)!!
        driver.until { guide.visibility == View.VISIBLE }
        while (guide.visibility == View.VISIBLE) { guide.performClick(); driver.tick() }
        // Step 2: the bot asks, the learner answers, the bot reacts to the answer's keyword and asks on.
        assertTrue(driver.until { shown(a, "What food do you like?") })
        speak(a, "I like pizza")
        assertTrue(driver.until { shown(a, "Yum! Pizza is tasty. What do you eat for breakfast?") })
        speak(a, "I eat bread")
        speak(a, "I can cook eggs")
        assertTrue(driver.until { next() != null })
        next()!!.performClick()
        assertTrue(driver.until { driver.server.requests().count { it.contains("/ai/study/submit") } == 2 })
        assertTrue(driver.until { offMain { a.database.UserDataDao().userDataAll(AppConfig.user.user_id) }.any { it.topic_progress == 2 } })
    }
}
