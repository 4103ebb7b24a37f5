package com.brabezo.vena_talk.lesson

import android.view.View
import com.brabezo.vena_talk.R
import com.brabezo.vena_talk.view.AnimationTalkEmotion
import com.brabezo.vena_talk.model.ItemChattingMessage
import com.brabezo.vena_talk.model.ItemStep
import com.brabezo.vena_talk.view.ChattingView
import com.brabezo.vena_talk.view.ClassRoomBottomView
import com.brabezo.vena_talk.ui.VenaProgressView
import dialog.PlaySpeedSheet
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** The lesson screen from the app's start: Home's topic card, the bot speaking (Polly stand-in), the learner recorded (STT stand-in). */
@RunWith(RobolectricTestRunner::class)
class LessonTest : LessonFixture() {
    @Test
    fun step1RepeatsTheSentence() {
        val a = startLesson()
        // A poor match is scored below the bar: the guide asks for one more try; a second miss sends the turn out empty and the bot asks again, not as a new sentence.
        val progress = a.findViewById<VenaProgressView>(R.id.topic_progress)
        val continues = { driver.server.requests().count { it.contains("/api/brabezo/v2/continue") } }
        speak(a, "I hate broccoli")
        assertTrue(driver.until { driver.toasts().contains(a.getString(R.string.guide_step01)) } && continues() == 0)
        speak(a, "I hate broccoli")
        assertTrue(driver.until { continues() == 1 && shown(a, "Let's try that once more.") })
        assertTrue(progress.currentProgress == 1)
        // A good match is shown as the learner's line and the bot goes on to the next sentence, to the step's end.
        speak(a, "I like pizza very much")
        assertTrue(driver.until { shown(a, "My favourite fruit is an apple.") })
        speak(a, "My favourite fruit is an apple")
        assertTrue(driver.until { shown(a, "I eat rice for dinner.") })
        speak(a, "I eat rice for dinner")
        assertTrue(driver.until { findAll(a.window.decorView) { it.id == R.id.left_next_button && it.isShown }.isNotEmpty() })
    }

    @Test
    fun step1OnAHigherLevelTakesTurnsToItsEnd() {
        // Sprout 1: each sentence is the bot's, then the turn changes to the learner, whose words are scored.
        val a = startLesson("student2", "abcd5678", "I want to visit London next summer.")
        val chat = a.findViewById<ChattingView>(R.id.chatting_view)
        for ((sentence, next) in listOf("I want to visit London next summer." to "We took a plane to Tokyo.", "We took a plane to Tokyo." to "Where is the train station?")) {
            assertTrue(driver.until { shown(a, "Now you say it.") })
            speak(a, sentence.trimEnd('.'))
            assertTrue(driver.until { shown(a, next) })
            assertTrue(chat.chattingList.any { it is ItemChattingMessage && it.talker == 2 && it.text.contains("#00b330\">" + sentence.split(' ')[1]) })
        }
        speak(a, "Where is the train station")
        val next = { findAll(a.window.decorView) { it.id == R.id.left_next_button && it.isShown }.firstOrNull() }
        assertTrue(driver.until { next() != null })
        assertTrue(driver.server.requests().count { it.contains("/api/brabezo/v2/continue") } == 3)
        next()!!.performClick()
        assertTrue(driver.until { driver.server.requests().any { it.contains("/ai/study/submit") } })
    }

    @Test
    fun step1Errors() {
        val a = startLesson()
        // Nothing recognised: the learner is asked to speak again, and nothing goes to the bot.
        speak(a, "")
        assertTrue(driver.until { driver.toasts().contains(a.getString(R.string.ai_try_speaking)) })
        assertTrue(driver.server.requests().none { it.contains("/api/brabezo/v2/continue") })
        // The bot server fails: the connection error dialog.
        driver.server.failPath("/api/brabezo/v2/continue", 500)
        speak(a, "I like pizza very much")
        assertTrue(driver.until { dialogShows(a.getString(R.string.alert_service_connection_failed)) })
        driver.latestDialog()!!.dismiss()
        // Leaving mid-lesson asks to confirm.
        a.onBackPressed()
        driver.tick()
        assertTrue(dialogShows(a.getString(R.string.alert_stop_min_turn_top)))
        assertTrue(!a.isFinishing)
    }

    @Test
    fun controlsSpeedAndReplay() {
        val a = startLesson()
        // Once the bot has stopped talking:
        assertTrue(driver.until { !a.isShowingDialog && a.findViewById<ClassRoomBottomView>(R.id.bottom_layout)!!.recordState == 2000 })
        // The play speed sheet: the speed picked is used for what is spoken next.
        a.findViewById<View>(R.id.speed_button)!!.performClick()
        driver.tick()
        val sheet = a.supportFragmentManager.fragments.filterIsInstance<PlaySpeedSheet>().single()
        sheet.requireView().findViewById<View>(R.id.speed_level_3_button).performClick()
        driver.tick()
        assertTrue(!sheet.isAdded)
        // Replay of a message: its play button speaks it again, at the new speed.
        findAll(a.window.decorView) { it.id == R.id.right_talker_play && it.isShown }.last().performClick()
        assertTrue(driver.until { spoken("I like pizza very much.", "70%") })
    }

    @Test
    fun controlsPauseStepsAndEmotion() {
        val a = startLesson()
        // Pause covers the lesson with the waiting layout; its Continue button takes it away.
        val waiting = a.findViewById<View>(R.id.waiting_layout)
        driver.controllers.last().pause()
        driver.tick()
        assertTrue(waiting.visibility == View.VISIBLE)
        driver.controllers.last().resume()
        a.findViewById<View>(R.id.waiting_layout_restart).performClick()
        driver.tick()
        assertTrue(waiting.visibility == View.GONE)
        // The step button to step 2: step 2 starts with its guide, tapped through.
        val before = driver.server.requests().size
        val icon = a.findViewById<View>(R.id.emotion_layout).findViewById<AnimationTalkEmotion>(R.id.image_icon)
        assertTrue(!icon.isShown)
        a.findViewById<View>(R.id.button_step02).performClick()
        val guide = a.findViewById<View>(R.id.step_guide_layout)
        assertTrue(driver.until { guide.visibility == View.VISIBLE && a.currentStep.step == 2 })
        while (guide.visibility == View.VISIBLE) { guide.performClick(); driver.tick() }
        // Step 2's bot asks (a start request), and the emotion its answer sets plays on the bot.
        assertTrue(driver.until { shown(a, "Pizza.") })
        assertTrue(driver.server.requests().drop(before).any { it.contains("/api/brabezo/start") })
        assertTrue(icon.isShown && icon.currentEmotion == 1002)
        // A step that the topic's data lacks is not marked on its step button.
        a.updateStepButtons(a.step01, a.step02, ItemStep())
        driver.tick()
        assertTrue(a.findViewById<View>(R.id.button_step01).isSelected && !a.findViewById<View>(R.id.button_step03).isSelected)
    }
}
