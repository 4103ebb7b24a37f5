package com.brabezo.vena_talk.lesson

import android.view.View
import app.chat.HintView
import app.core.AppConfig
import com.brabezo.vena_talk.AppDriver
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
        // Step 2: the bot asks and offers answers as hints; the learner says one, the bot reacts to it and asks on.
        val hintButton = { findAll(a.window.decorView) { it.id == R.id.hint_button && it.isShown }.lastOrNull() }
        assertTrue(driver.until { shown(a, "What food do you like?") && hintButton() != null })
        hintButton()!!.performClick()
        assertTrue(driver.until { shown(a, "Pizza.") && shown(a, "Rice.") })
        // A hint plays when its speaker is tapped.
        findAll(a.window.decorView) { it is HintView }.map { it as HintView }.first { it.isShown }.audioIcon.performClick()
        assertTrue(driver.until { driver.server.requests().any { it.contains("/v1/speech") && it.contains("%3EPizza.%3C") } })
        speak(a, "pizza")
        assertTrue(driver.until { shown(a, "Yum! Pizza is tasty. What do you eat for breakfast?") })
        speak(a, "bread")
        assertTrue(driver.until { shown(a, "Bread is a good start to the day. Can you cook?") })
        speak(a, "yes")
        assertTrue(driver.until { next() != null })
        next()!!.performClick()
        assertTrue(driver.until { driver.server.requests().count { it.contains("/ai/study/submit") } == 2 })
        assertTrue(driver.until { offMain { a.database.UserDataDao().userDataAll(AppConfig.user.user_id) }.any { it.topic_progress == 2 } })
        // Step 3, free talk: its guide pages, then the bot opens the talk.
        driver.until { guide.visibility == View.VISIBLE }
        while (guide.visibility == View.VISIBLE) { guide.performClick(); driver.tick() }
        assertTrue(driver.until { driver.server.requests().any { it.contains("/api/brabezo/start/?tree_id=113") } })
        assertTrue(driver.until { shown(a, "Tell me about a meal with your family.") })
        speak(a, "my mom cooks")
        assertTrue(driver.until { shown(a, "A meal with your Mom sounds lovely. What would you like to eat tomorrow?") })
        speak(a, "I want soup")
        assertTrue(driver.until { shown(a, "Soup tomorrow? Good choice! Well done! You finished this step.") })
        driver.follow()
        println("DIALOG: " + driver.latestDialog()?.let { it.javaClass.name + " " + it.isShowing + " " + AppDriver.texts(it.window!!.decorView) })
    }
}
