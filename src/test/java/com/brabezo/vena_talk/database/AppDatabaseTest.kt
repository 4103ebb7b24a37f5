/*
 * Checks AppDatabase and its DAOs under Robolectric. Each test writes rows through a DAO's
 * insertOrUpdate and reads them back through the queries the screens use. A second write with the
 * same key replaces the row instead of adding a new one. open fetches the shared instance before
 * each test. close shuts it and clears the private INSTANCE field afterwards, so the next
 * getInstance builds a new database. io runs every DAO call on Dispatchers.IO and blocks until it
 * returns.
 */
package com.brabezo.vena_talk.database

import com.brabezo.vena_talk.database.dao.UserLevelDao_Impl
import com.brabezo.vena_talk.database.entity.LessonAlphaIvy
import com.brabezo.vena_talk.database.entity.LessonComponentAlphaIvy
import com.brabezo.vena_talk.database.entity.StudyDataNewAlphaIvy
import com.brabezo.vena_talk.database.entity.StudySubmitData
import com.brabezo.vena_talk.database.entity.TopicSteps
import com.brabezo.vena_talk.database.entity.User
import com.brabezo.vena_talk.database.entity.UserData
import com.brabezo.vena_talk.database.entity.UserLevel
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertSame
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config

/**
 * Room refuses queries on the main thread, so every DAO call runs on Dispatchers.IO, as in the app.
 * A plain Application keeps the test independent of the screens' startup code.
 */
@RunWith(RobolectricTestRunner::class)
@Config(application = android.app.Application::class)
class AppDatabaseTest {
    /**
     * Set by open before each test; it is the object getInstance hands out, as the first test
     * checks.
     */
    private lateinit var db: AppDatabase

    /**
     * Returns the block's value. Each test body ends in an assertion returning Unit, so test
     * methods written as "= io { ... }" still return void, as JUnit 4 needs.
     */
    private fun <T> io(block: () -> T): T = runBlocking(Dispatchers.IO) { block() }

    /**
     * One lesson row in which only topic_enable varies. The topic query in the tests passes
     * matching values such as 7, "TR", 100, "L1", 5 and "Empty".
     */
    private fun lesson(topicEnable: Long) = LessonAlphaIvy(std_id = 7, g_seq = 10, topic_code = "T1",
        track_typecode = "TR", top_cors_id = 100, lv_cd = "L1", sem_id = 5, order_seq = 1,
        s_start = "2024-01-01", s_end = "2024-12-31", wk_seq = 1, topic_enable = topicEnable,
        topic_week = 1, topic_month = 3, is_new = 1, is_all_open = 0, syl_is_ivy = true,
        syl_is_alpha = false, track_type_code = "Empty")

    /**
     * One TopicSteps row for user 7 and code "T1", varying id, step number and topic; its
     * "img.png" comes back as step_image from the joined topic query.
     */
    private fun step(id: Int, step: Int, topic: String = "Greetings") =
        TopicSteps(7, "T1", "lesson1", topic, id, "l", "t", step, "prog", "Hi", "img.png", 5)

    @Before
    fun open() {
        db = AppDatabase.getInstance(RuntimeEnvironment.getApplication())
    }

    @After
    fun close() {
        // Closing alone would leave the closed database cached; resetting INSTANCE by reflection
        // makes the next getInstance open a new one.
        db.close()
        AppDatabase::class.java.getDeclaredField("INSTANCE").apply { isAccessible = true }.set(null, null)
    }

    @Test
    fun getInstanceOpensTheFileWithTwelveTables() {
        val app = RuntimeEnvironment.getApplication()
        // A second getInstance call returns the cached object rather than a new one.
        assertSame(db, AppDatabase.getInstance(app))
        // generateSequence stops at the first null, which is when moveToNext returns false.
        val tables = io {
            db.query("SELECT name FROM sqlite_master WHERE type='table'", null).use { c ->
                generateSequence { if (c.moveToNext()) c.getString(0) else null }.toSet()
            }
        } - setOf("android_metadata", "room_master_table", "sqlite_sequence")
        // Twelve app tables remain after removing the platform metadata table, Room's own table
        // and SQLite's autoincrement counter table.
        assertEquals(setOf("User", "Lesson", "TopicSteps", "StudyData", "UserLevel", "LessonNew",
            "LessonAlpha", "LessonAlphaIvy", "LessonComponentAlphaIvy", "StudyDataNewAlphaIvy",
            "StudySubmitData", "UserData"), tables)
        assertTrue(app.getDatabasePath("vena_talk_db.db").exists())
    }

    @Test
    fun userRowsAreInsertedThenUpdatedInPlace() = io {
        // Writing the same key with a changed name and intro flag leaves one updated row; an
        // unknown id reads back as null.
        val user = User(7, "Kim", "K", "name.png", "http://img/7.png", "Brand", 0)
        db.userDao().insertOrUpdate(user)
        assertEquals(user, db.userDao().userData("7"))
        db.userDao().insertOrUpdate(user.copy(std_name = "Lee", is_intro_show = 1))
        assertEquals(listOf(user.copy(std_name = "Lee", is_intro_show = 1)), db.userDao().userDataAll("7"))
        assertNull(db.userDao().userData("8"))

        // The two rows share their first three values, so the second replaces the first. A lookup
        // with 11 instead of 10 finds nothing.
        db.UserDataDao().insertOrUpdate(UserData("7", 10, 5, 1))
        db.UserDataDao().insertOrUpdate(UserData("7", 10, 5, 2))
        assertEquals(listOf(UserData("7", 10, 5, 2)), db.UserDataDao().userDataAll("7"))
        assertNull(db.UserDataDao().userData("7", 11, 5))

        // A level stored again once it is all open keeps the new flag.
        val levels = UserLevelDao_Impl(db)
        val level = UserLevel(7, 5, "S1", "1", "Track", "TR", 100, "1-4", "L1", "Level 1", "G", 0)
        levels.insertOrUpdate(level)
        levels.insertOrUpdate(level.copy(is_all_open = 1))
        assertEquals(listOf(level.copy(is_all_open = 1)), levels.dataAll("7"))
    }

    @Test
    fun syncedLessonsAreReadBackByTheScreenQueries() = io {
        // Written twice with topic_enable 0 and then 1; the query below finds one row, and it
        // carries 1.
        db.LessonAlphaIvyDao().insertOrUpdate(lesson(0))
        db.LessonAlphaIvyDao().insertOrUpdate(lesson(1))
        // The last two steps share id 3 and step 3, so three rows come back and the last one has
        // the later topic.
        listOf(step(1, 1), step(2, 2), step(3, 3), step(3, 3, "Greetings 2")).forEach { db.topicStepsDao().insertOrUpdate(it) }
        val component = LessonComponentAlphaIvy(7, 5, "TR", 100, "L1", 10, "T1", 1, 55, "Talk", 1, "N", 0, "", "", 0, 0, true, false)
        db.LessonComponentAlphaIvyDao().insertOrUpdate(component)
        db.LessonComponentAlphaIvyDao().insertOrUpdate(component.copy(submit_YN = "Y", last_score = 90))
        val page = StudyDataNewAlphaIvy(7, 10, 55, "Talk", 1, "S1", 1, "Hello", "http://a/1.mp3", is_student = 0, syl_is_ivy = true, syl_is_alpha = false)
        db.StudyDataNewAlphaIvyDao().insertOrUpdate(page)
        db.StudyDataNewAlphaIvyDao().insertOrUpdate(page.copy(text_data = "Hello again"))

        val steps = db.topicStepsDao().TopicListDataList("7", "T1")
        assertEquals(listOf(1, 2, 3), steps.map { it.step })
        assertEquals("Greetings 2", steps.last().topic)

        // With 3 as the second argument one joined row matches; changing it to 4 returns none.
        val topics = db.lessonStepDao().TopicListDataAlphaAll("7", 3, "TR", 100, "L1", 5, "Empty", false, true)
        assertEquals(1, topics.size)
        assertEquals(1L, topics[0].topic_enable)
        assertEquals("img.png", topics[0].step_image)
        assertEquals(0, db.lessonStepDao().TopicListDataAlphaAll("7", 4, "TR", 100, "L1", 5, "Empty", false, true).size)

        // This query takes its numeric keys as strings, and it returns the component as rewritten
        // with submit "Y" and score 90.
        val components = db.LessonComponentAlphaIvyDao().ListDataAll("7", "5", "TR", "100", "L1", "10", "T1", true, false)
        assertEquals(listOf(component.copy(submit_YN = "Y", last_score = 90)), components)
        assertEquals(listOf("Hello again"), db.StudyDataNewAlphaIvyDao().studyData("7", 10, 55, true, false).map { it.text_data })
    }

    @Test
    fun allDeleteClearsTheSyncTablesAndSubmissionsRoundTrip() = io {
        db.LessonAlphaIvyDao().insertOrUpdate(lesson(1))
        db.topicStepsDao().insertOrUpdate(step(1, 1))
        // After AllDelete on both sync tables, the joined topic query and the step list are empty.
        db.LessonAlphaIvyDao().AllDelete()
        db.topicStepsDao().AllDelete()
        assertEquals(0, db.lessonStepDao().TopicListDataAlphaAll("7", 3, "TR", 100, "L1", 5, "Empty", false, true).size)
        assertEquals(0, db.topicStepsDao().TopicListDataAll("7").size)

        // Inserting the same submission twice keeps one row; Delete by the same object removes it.
        val submit = StudySubmitData(7, 5, 100, "L1", 10, 55, "/tmp/a.zip", 0)
        db.StudySubmitDataDao().insertOrUpdate(submit)
        db.StudySubmitDataDao().insertOrUpdate(submit)
        assertEquals(listOf(submit), db.StudySubmitDataDao().AllData("7"))
        db.StudySubmitDataDao().Delete(submit)
        assertEquals(0, db.StudySubmitDataDao().AllData("7").size)
    }
}
