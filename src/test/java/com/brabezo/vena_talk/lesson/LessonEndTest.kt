/*
 * Walks a learner through a whole lesson under Robolectric, from login back to the Home screen.
 * Along the way it checks the screen text, the speaker log, the test server's request log and the
 * Room database. Answers go through LessonFixture's speak, and every check polls with
 * driver.until, so the test waits on the app's state rather than on fixed delays. The first test
 * covers all three steps, their end dialogs and Home's progress. The second talks the free talk to
 * its end and follows its grade and saved row to Home's Best tab.
 */
package com.brabezo.vena_talk.lesson

import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import app.chat.HintView
import com.brabezo.vena_talk.activity.HomeActivity
import com.brabezo.vena_talk.view.ClassRoomBottomView
import com.brabezo.vena_talk.view.FreeTalkChattingView
import com.brabezo.vena_talk.view.TopicThumbnailView
import com.google.android.material.bottomnavigation.BottomNavigationView
import com.mikhaellopez.circularprogressbar.CircularProgressBar
import dialog.ConfirmDialog
import dialog.FreeTalkCompletedDialog
import dialog.SummaryReportDialog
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
        // Requests are matched by substring in the server's log, so one submit of any shape is
        // enough to pass.
        assertTrue(driver.until { driver.server.requests().any { it.contains("/ai/study/submit") } })
        // The step is stored as done and step 2 begins with its guide.
        assertTrue(driver.until { offMain { a.database.UserDataDao().userDataAll(AppConfig.user.user_id) }.any { it.topic_progress == 1 } })
        val guide = a.findViewById<View>(R.id.step_guide_layout)!!
        // Not asserted: if the guide never turns visible, the loop below taps nothing and the test
        // goes on to step 2.
        driver.until { guide.visibility == View.VISIBLE }
        // A tick after each tap lets the guide page on or hide before its visibility is read
        // again.
        while (guide.visibility == View.VISIBLE) { guide.performClick(); driver.tick() }
        // Step 2: the bot asks and offers answers as hints; the learner says one, the bot reacts to it and asks on.
        assertTrue(driver.until { shown(a, "Pizza.") && shown(a, "Rice.") })
        // A hint plays when its speaker is tapped.
        findAll(a.window.decorView) { it is HintView && it.isShown }.map { it as HintView }.first().audioIcon.performClick()
        assertTrue(driver.until { spoken("Pizza.") })
        speak(a, "pizza")
        assertTrue(driver.until { shown(a, "Yum! Pizza is tasty. What do you eat for breakfast?") })
        speak(a, "bread")
        assertTrue(driver.until { shown(a, "Bread is a good start to the day. Can you cook?") })
        speak(a, "yes")
        // Finished once on a Seed level, the roles switch: the learner asks the step's first question, offered as a hint.
        assertTrue(driver.until { shown(a, a.getString(R.string.hint_step_2_user_ask_title)) && shown(a, "What is your favourite food?") })
        // Either of the two turn-change lines counts.
        assertTrue(spoken(a.getString(R.string.step02_turn_chang_message01)) || spoken(a.getString(R.string.step02_turn_chang_message02)))
        assertTrue(next() == null)
        speak(a, "What is your favourite food")
        // The question goes out with a POST start; the bot answers it and asks its first question again.
        assertTrue(driver.until { spoken("I like pizza very much. What food do you like?") && shown(a, "Pizza.") })
        // Checked once, not polled: once the reply has been spoken, the start request is already
        // logged.
        assertTrue(driver.server.requests().any { it.startsWith("POST /api/brabezo/start") })
        speak(a, "rice")
        assertTrue(driver.until { shown(a, "Yum! Rice is tasty. What do you eat for breakfast?") })
        speak(a, "egg")
        assertTrue(driver.until { shown(a, "Egg is a good start to the day. Can you cook?") })
        speak(a, "no")
        // Finished a second time: the step ends.
        assertTrue(driver.until { next() != null })
        next()!!.performClick()
        // Exactly two submits, one per finished step.
        assertTrue(driver.until { driver.server.requests().count { it.contains("/ai/study/submit") } == 2 })
        assertTrue(driver.until { offMain { a.database.UserDataDao().userDataAll(AppConfig.user.user_id) }.any { it.topic_progress == 2 } })
        // Step 3, free talk: its guide pages, then the bot opens the talk.
        driver.until { guide.visibility == View.VISIBLE }
        while (guide.visibility == View.VISIBLE) { guide.performClick(); driver.tick() }
        assertTrue(driver.until { driver.server.requests().any { it.contains("/api/brabezo/start/?tree_id=113") } })
        assertTrue(driver.until { shown(a, "Tell me about a meal with your family.") })
        speak(a, "my mom cooks")
        assertTrue(driver.until { spoken("A meal with your Mom sounds lovely. What would you like to eat tomorrow?") })
        // Retry takes the turn back (the bot's reply goes); a new answer to the same question gets its own reply.
        val bottom = a.findViewById<ClassRoomBottomView>(R.id.bottom_layout)!!
        var ready = 0
        // Same readiness rule as speak: ten polls in a row must see state 2000, and any other
        // state resets the count, so 2000, 2000, 3000 leaves 0.
        assertTrue(driver.until { ready = if (bottom.recordState == 2000) ready + 1 else 0; ready >= 10 })
        a.findViewById<View>(R.id.retry_button).performClick()
        assertTrue(driver.until { !shown(a, "A meal with your Mom sounds lovely. What would you like to eat tomorrow?") })
        speak(a, "my dad cooks")
        assertTrue(driver.until { shown(a, "A meal with your Dad sounds lovely. What would you like to eat tomorrow?") })
        // Leaving past the fewest turns: the step is done; the learner stays to talk on.
        a.onBackPressed()
        assertTrue(driver.until { dialogShows(a.getString(R.string.alert_stop_max_turn_top)) })
        (driver.latestDialog() as ConfirmDialog).secondButton.performClick()
        speak(a, "I want soup")
        assertTrue(driver.until { spoken("Soup tomorrow? Good choice! Well done! You finished this step.") })
        // Past the free talk's turns: the completed dialog; keeping on talking readies the mic again.
        assertTrue(driver.until { driver.latestDialog() is FreeTalkCompletedDialog && dialogShows("You have finished the free talk.") })
        (driver.latestDialog() as FreeTalkCompletedDialog).continueButton.performClick()
        // Continue closes the dialog; the wait ends once the bottom view is back in the state
        // speak starts from.
        assertTrue(driver.until { bottom.recordState == 2000 })
        // Leaving now confirms the end: the summary report with the scores, the study data sent, the step stored, back to Home.
        a.onBackPressed()
        assertTrue(driver.until { dialogShows(a.getString(R.string.alert_end_top)) })
        (driver.latestDialog() as ConfirmDialog).firstButton.performClick()
        // The report must be the latest dialog, show the Pronunciation label and read A as its
        // total score.
        assertTrue(driver.until { driver.latestDialog() is SummaryReportDialog && dialogShows("Pronunciation") && grade() == "A" })
        assertTrue(driver.until { driver.server.requests().count { it.contains("/ai/study/submit") } == 3 })
        assertTrue(driver.until { offMain { a.database.UserDataDao().userDataAll(AppConfig.user.user_id) }.any { it.topic_progress == 3 } })
        driver.latestDialog()!!.findViewById<View>(R.id.close_button).performClick()
        driver.follow()
        // The lesson closes onto Home, which lay under it.
        assertTrue(driver.until { a.isFinishing })
        // Reads the progress of the first topic thumbnail in tree order; CircularProgressBar's
        // progress is a Float, hence 3f.
        val thumb = { h: android.app.Activity -> findAll(h.window.decorView) { it is TopicThumbnailView }.first().findViewById<CircularProgressBar>(R.id.topic_progress).progress }
        // Home, underneath, comes back showing the topic's three steps done.
        val home = driver.back()
        assertTrue(home is HomeActivity && thumb(home) == 3f)
    }

    /**
     * Null when there is no dialog or it has no total score view, so a grade comparison just fails
     * and the polling goes on.
     */
    private fun grade() = driver.latestDialog()?.findViewById<TextView>(R.id.total_score)?.text?.toString()

    @Test
    fun freeTalkTalkedToItsEndIsSavedWithTheGradeOfItsAverage() {
        val a = startLesson()
        toFreeTalk(a)
        // Short answers off the topic: low length and fit, every word known.
        speak(a, "no")
        assertTrue(driver.until { shown(a, "That sounds nice. What would you like to eat tomorrow?") })
        // The talk's pages: back to the first, then forward again to the newest.
        val free = a.findViewById<FreeTalkChattingView>(R.id.free_talk_chatting_view)
        // Index of the newest page, read before any arrow is tapped; it is also how many prev taps
        // lead back to page 0.
        val newest = free.pageIndex
        // The arrows show once the bot has stopped talking.
        assertTrue(driver.until { a.findViewById<ClassRoomBottomView>(R.id.bottom_layout).recordState == 2000 && free.navigationShowButton })
        // One tap per page with a tick after each; an index of 0 would tap nothing.
        repeat(newest) { free.findViewById<View>(R.id.button_prev).performClick(); driver.tick() }
        assertTrue(driver.until { free.pageIndex == 0 && AppDriver.texts(free) == listOf("Step three. Now let's talk freely.") })
        repeat(newest) { free.findViewById<View>(R.id.button_next).performClick(); driver.tick() }
        assertTrue(driver.until { free.pageIndex == newest && shown(a, "That sounds nice. What would you like to eat tomorrow?") })
        // The second short answer reaches the free talk's turn limit, so the completed dialog
        // follows.
        speak(a, "no")
        assertTrue(driver.until { driver.latestDialog() is FreeTalkCompletedDialog })
        (driver.latestDialog() as FreeTalkCompletedDialog).continueButton.performClick()
        val bottom = a.findViewById<ClassRoomBottomView>(R.id.bottom_layout)!!
        assertTrue(driver.until { bottom.recordState == 2000 })
        // Leaving past the free talk's turns, with no stop in between: the step ends and the report comes.
        a.onBackPressed()
        assertTrue(driver.until { dialogShows(a.getString(R.string.alert_end_top)) })
        (driver.latestDialog() as ConfirmDialog).firstButton.performClick()
        // Rows 32, 40, 100, 100 and 100 average 74: B, where their sum would give A+.
        assertTrue(driver.until { driver.latestDialog() is SummaryReportDialog && grade() == "B" })
        // Any submit passes, since this test ends only the free talk.
        assertTrue(driver.until { driver.server.requests().any { it.contains("/ai/study/submit") } })
        driver.latestDialog()!!.findViewById<View>(R.id.close_button).performClick()
        driver.follow()
        assertTrue(driver.until { a.isFinishing })
        // The cast fails the test at once if the screen underneath is not Home.
        val home = driver.back() as HomeActivity
        home.findViewById<BottomNavigationView>(R.id.main_navigation_view).selectedItemId = R.id.navigation_best
        driver.follow()
        // Only the rows the RecyclerView has laid out are read.
        val list = home.findViewById<View>(R.id.best_layout).findViewById<RecyclerView>(R.id.recycler_view)
        // first throws, failing the test, if no row shows the topic title.
        val row = (0 until list.childCount).map { AppDriver.texts(list.getChildAt(it)) }.first { "My Favourite Food" in it }
        // The row's texts are the failure message; the row must hold four digits, two digits and
        // two digits joined by dashes.
        assertTrue(row.toString(), row.any { Regex("\\d{4}-\\d{2}-\\d{2}").containsMatchIn(it) })
    }
}
