/*
 * Declares the Room database of twelve entities at version 6 and exposes one abstract accessor per
 * DAO, which Room's generated subclass implements. The companion object keeps a single
 * process-wide instance, created lazily by getInstance. It is built with migrations that carry an
 * existing database file up one version at a time, from 1 to 6. Each migration creates or alters
 * tables with raw SQL, so the columns, types and keys must stay in step with the entity classes.
 */
package com.brabezo.vena_talk.database

import android.content.Context
import android.util.Log
import androidx.room.Database
import androidx.room.Room
import androidx.room.RoomDatabase
import androidx.room.migration.Migration
import androidx.sqlite.db.SupportSQLiteDatabase
import com.brabezo.vena_talk.database.dao.LessonAlphaDao
import com.brabezo.vena_talk.database.dao.LessonAlphaIvyDao
import com.brabezo.vena_talk.database.dao.LessonComponentAlphaIvyDao
import com.brabezo.vena_talk.database.dao.LessonDao
import com.brabezo.vena_talk.database.dao.LessonTopicDao
import com.brabezo.vena_talk.database.dao.StudyDataDao
import com.brabezo.vena_talk.database.dao.StudyDataNewAlphaIvyDao
import com.brabezo.vena_talk.database.dao.StudySubmitDataDao
import com.brabezo.vena_talk.database.dao.TopicStepsDao
import com.brabezo.vena_talk.database.dao.UserDao
import com.brabezo.vena_talk.database.dao.UserDataDao
import com.brabezo.vena_talk.database.entity.*

@Database(entities = arrayOf(User::class,
    UserData::class,

    TopicSteps::class,

    Lesson::class,
    StudyData::class,
    StudySubmitData::class,

    UserLevel::class,
    LessonNew::class,

    // Alpha Syllabus
    LessonAlpha::class,

    // Ivy Syllabus
    LessonAlphaIvy::class,
    LessonComponentAlphaIvy::class,
    StudyDataNewAlphaIvy::class,
),

    version = AppDatabase.DB_VERSION, exportSchema = false)
/**
 * Room checks the tables against this entity list when it opens the database. A table a migration
 * produces must match its entity's columns, nullability and primary key, or opening fails.
 */
abstract class AppDatabase : RoomDatabase() {

    // Each accessor returns the DAO of its type. The mixed capitalisation of the method names does
    // not change what they return.
    abstract fun userDao(): UserDao
    abstract fun UserDataDao(): UserDataDao
    abstract fun lessonDao(): LessonDao
    abstract fun lessonStepDao(): LessonTopicDao
    abstract fun topicStepsDao(): TopicStepsDao
    abstract fun studyDataDao(): StudyDataDao
    abstract fun StudySubmitDataDao(): StudySubmitDataDao

    abstract fun lessonAlphaDao(): LessonAlphaDao

    abstract fun LessonAlphaIvyDao(): LessonAlphaIvyDao
    abstract fun StudyDataNewAlphaIvyDao(): StudyDataNewAlphaIvyDao
    abstract fun LessonComponentAlphaIvyDao(): LessonComponentAlphaIvyDao


    companion object {
        private const val DB_NAME = "vena_talk_db.db"
        /**
         * Raising this number requires registering a migration from the previous version in
         * buildDatabase. Without one, Room cannot upgrade an existing file, because no destructive
         * fallback is configured.
         */
        const val DB_VERSION = 6
        /**
         * Assigned once, inside the synchronized block of getInstance.
         */
        private var INSTANCE: AppDatabase? = null

        /**
         * Creates three tables with no surrounding try. A failed statement therefore aborts the
         * migration, and opening the database fails.
         */
        private val MIGRATION_1_TO_2 = object : Migration(1, 2) {
            override fun migrate(database: SupportSQLiteDatabase) {
                Log.e("", "> Database Migration 1 to 2")

                val TABLE_NAME = "LessonComponent"

                // The primary key spans eight columns and leaves out order_seq. A second row with
                // the same key but a different order_seq conflicts instead of adding a row.
                database.execSQL("CREATE TABLE $TABLE_NAME (\n" +
                        "    std_id INTEGER NOT NULL,\n" +
                        "    sem_id INTEGER NOT NULL,\n" +
                        "    track_typecode TEXT NOT NULL,\n" +
                        "    top_cors_id INTEGER NOT NULL,\n" +
                        "    lv_cd TEXT NOT NULL,\n" +
                        "    g_seq INTEGER NOT NULL,\n" +
                        "    topic_code TEXT NOT NULL,\n" +
                        "    order_seq INTEGER NOT NULL,\n" +
                        "    com_id INTEGER NOT NULL,\n" +
                        "    com_nm TEXT NOT NULL,\n" +
                        "    com_order INTEGER NOT NULL,\n" +
                        "    submit_YN TEXT NOT NULL,\n" +
                        "    submit_seq INTEGER NOT NULL,\n" +
                        "    submit_date TEXT NOT NULL,\n" +
                        "    last_grade TEXT NOT NULL,\n" +
                        "    last_score INTEGER NOT NULL,\n" +
                        "    is_out_completed INTEGER NOT NULL,\n" +
                        "    PRIMARY KEY (`std_id`, `sem_id`, `track_typecode`, `top_cors_id`, `lv_cd`, `g_seq`, `topic_code`, `com_id`)\n" +
                        ")")

                val TABLE_NAME2 = "LessonNew"

                // The is_all_open column for this table is not created here; MIGRATION_2_TO_3 adds
                // it.
                database.execSQL("CREATE TABLE $TABLE_NAME2 (\n" +
                        "   std_id INTEGER NOT NULL,\n" +
                        "   g_seq INTEGER NOT NULL,\n" +
                        "    topic_code TEXT NOT NULL,\n" +
                        "    track_typecode TEXT NOT NULL,\n" +
                        "    top_cors_id INTEGER NOT NULL,\n" +
                        "    lv_cd TEXT NOT NULL,\n" +
                        "    sem_id INTEGER NOT NULL,\n" +
                        "    order_seq INTEGER NOT NULL,\n" +
                        "    s_start TEXT NOT NULL,\n" +
                        "    s_end TEXT NOT NULL,\n" +
                        "    wk_seq INTEGER NOT NULL,\n" +
                        "    topic_enable INTEGER NOT NULL,\n" +
                        "    topic_week INTEGER NOT NULL,\n" +
                        "    topic_month INTEGER NOT NULL,\n" +
                        "    is_new INTEGER NOT NULL,                    \n" +
                        "    PRIMARY KEY (`std_id`, `sem_id`, `track_typecode`, `top_cors_id`, `lv_cd`, `g_seq`, `topic_code` )\n" +
                        ")")

                val TABLE_NAME3 = "StudyDataNew"

                // Rows are identified by student, g_seq, page order and component id, so each page
                // of a component is stored once.
                database.execSQL("CREATE TABLE $TABLE_NAME3 (                                        \n" +
                        "    std_id INTEGER NOT NULL,\n" +
                        "    g_seq INTEGER NOT NULL,\n" +
                        "    com_id INTEGER NOT NULL,\n" +
                        "    com_nm TEXT NOT NULL,\n" +
                        "    com_order INTEGER NOT NULL,\n" +
                        "    study_code TEXT NOT NULL,\n" +
                        "    page_order_seq INTEGER NOT NULL,\n" +
                        "    text_data TEXT NOT NULL,\n" +
                        "    audio_data TEXT NOT NULL,\n" +
                        "    audio_local_data TEXT NOT NULL,\n" +
                        "    is_student INTEGER NOT NULL,                                        \n" +
                        "    PRIMARY KEY (`std_id`, `g_seq`, `page_order_seq`, `com_id`)\n" +
                        ")")
            }
        }

        private val MIGRATION_2_TO_3 = object : Migration(2, 3) {
            override fun migrate(database: SupportSQLiteDatabase) {
                try {
                    // DEFAULT '0' gives existing rows a value, which ADD COLUMN needs for a NOT
                    // NULL column. Both statements share one try, so if the first throws (for
                    // example, because the column already exists), the second is skipped and the
                    // version still advances to 3.
                    database.execSQL("ALTER TABLE 'UserLevel' ADD COLUMN 'is_all_open' INTEGER NOT NULL DEFAULT '0'")
                    database.execSQL("ALTER TABLE 'LessonNew' ADD COLUMN 'is_all_open' INTEGER NOT NULL DEFAULT '0'")
                } catch (ignored: Exception) {
                }
            }
        }

        private val MIGRATION_3_TO_4 = object : Migration(3, 4) {
            override fun migrate(database: SupportSQLiteDatabase) {
                try {
                    val TABLE_NAME2 = "LessonAlpha"

                    // LessonAlpha has the LessonNew columns plus is_all_open, syl_is_ivy,
                    // syl_is_alpha and track_type_code. Its key adds track_type_code next to
                    // track_typecode. Any failure is swallowed, so the version still advances to
                    // 4.
                    database.execSQL("CREATE TABLE $TABLE_NAME2 (\n" +
                            "   std_id INTEGER NOT NULL,\n" +
                            "   g_seq INTEGER NOT NULL,\n" +
                            "    topic_code TEXT NOT NULL,\n" +
                            "    track_typecode TEXT NOT NULL,\n" +
                            "    top_cors_id INTEGER NOT NULL,\n" +
                            "    lv_cd TEXT NOT NULL,\n" +
                            "    sem_id INTEGER NOT NULL,\n" +
                            "    order_seq INTEGER NOT NULL,\n" +
                            "    s_start TEXT NOT NULL,\n" +
                            "    s_end TEXT NOT NULL,\n" +
                            "    wk_seq INTEGER NOT NULL,\n" +
                            "    topic_enable INTEGER NOT NULL,\n" +
                            "    topic_week INTEGER NOT NULL,\n" +
                            "    topic_month INTEGER NOT NULL,\n" +
                            "    is_new INTEGER NOT NULL,       \n" +
                            "    is_all_open INTEGER NOT NULL,       \n" +
                            "    syl_is_ivy INTEGER NOT NULL,\n" +
                            "    syl_is_alpha INTEGER NOT NULL,\n" +
                            "    track_type_code TEXT NOT NULL,   \n" +
                            "                     \n" +
                            "    PRIMARY KEY (`std_id`, `sem_id`, `track_typecode`, `top_cors_id`, `lv_cd`, `g_seq`, `topic_code`, `track_type_code` )\n" +
                            ")")
                } catch (ignored: Exception) {
                }
            }
        }

        private val MIGRATION_4_TO_5 = object : Migration(4, 5) {
            override fun migrate(database: SupportSQLiteDatabase) {
                try {
                    val TABLE_NAME2 = "LessonAlphaIvy"

                    // Same columns as LessonAlpha, but the key also includes syl_is_ivy and
                    // syl_is_alpha. The same lesson key can therefore hold one row for each
                    // combination of the two flags.
                    database.execSQL("CREATE TABLE $TABLE_NAME2 (\n" +
                            "   std_id INTEGER NOT NULL,\n" +
                            "   g_seq INTEGER NOT NULL,\n" +
                            "    topic_code TEXT NOT NULL,\n" +
                            "    track_typecode TEXT NOT NULL,\n" +
                            "    top_cors_id INTEGER NOT NULL,\n" +
                            "    lv_cd TEXT NOT NULL,\n" +
                            "    sem_id INTEGER NOT NULL,\n" +
                            "    order_seq INTEGER NOT NULL,\n" +
                            "    s_start TEXT NOT NULL,\n" +
                            "    s_end TEXT NOT NULL,\n" +
                            "    wk_seq INTEGER NOT NULL,\n" +
                            "    topic_enable INTEGER NOT NULL,\n" +
                            "    topic_week INTEGER NOT NULL,\n" +
                            "    topic_month INTEGER NOT NULL,\n" +
                            "    is_new INTEGER NOT NULL,       \n" +
                            "    is_all_open INTEGER NOT NULL,       \n" +
                            "    syl_is_ivy INTEGER NOT NULL,\n" +
                            "    syl_is_alpha INTEGER NOT NULL,\n" +
                            "    track_type_code TEXT NOT NULL,   \n" +
                            "                     \n" +
                            "    PRIMARY KEY (`std_id`, `sem_id`, `track_typecode`, `top_cors_id`, `lv_cd`, `g_seq`, `topic_code`, `track_type_code`, `syl_is_ivy`, `syl_is_alpha`)\n" +
                            ")")
                } catch (ignored: Exception) {
                }
            }
        }

        private val MIGRATION_5_TO_6 = object : Migration(5, 6) {
            override fun migrate(database: SupportSQLiteDatabase) {
                try {
                    // Each table has its own try block, so a failure creating
                    // LessonComponentAlphaIvy does not prevent StudyDataNewAlphaIvy from being
                    // created.
                    val TABLE_NAME = "LessonComponentAlphaIvy"

                    // Mirrors the LessonComponent table from MIGRATION_1_TO_2, with syl_is_ivy and
                    // syl_is_alpha appended to both the columns and the key.
                    database.execSQL("CREATE TABLE $TABLE_NAME (\n" +
                            "    std_id INTEGER NOT NULL,\n" +
                            "    sem_id INTEGER NOT NULL,\n" +
                            "    track_typecode TEXT NOT NULL,\n" +
                            "    top_cors_id INTEGER NOT NULL,\n" +
                            "    lv_cd TEXT NOT NULL,\n" +
                            "    g_seq INTEGER NOT NULL,\n" +
                            "    topic_code TEXT NOT NULL,\n" +
                            "    order_seq INTEGER NOT NULL,\n" +
                            "    com_id INTEGER NOT NULL,\n" +
                            "    com_nm TEXT NOT NULL,\n" +
                            "    com_order INTEGER NOT NULL,\n" +
                            "    submit_YN TEXT NOT NULL,\n" +
                            "    submit_seq INTEGER NOT NULL,\n" +
                            "    submit_date TEXT NOT NULL,\n" +
                            "    last_grade TEXT NOT NULL,\n" +
                            "    last_score INTEGER NOT NULL,\n" +
                            "    is_out_completed INTEGER NOT NULL,\n" +
                            "    syl_is_ivy INTEGER NOT NULL,\n" +
                            "    syl_is_alpha INTEGER NOT NULL,\n" +
                            "    \n" +
                            "    PRIMARY KEY (`std_id`, `sem_id`, `track_typecode`, `top_cors_id`, `lv_cd`, `g_seq`, `topic_code`, `com_id`, `syl_is_ivy`, `syl_is_alpha`)\n" +
                            ")")
                } catch (ignored: Exception) {
                }

                try {
                    val TABLE_NAME = "StudyDataNewAlphaIvy"

                    // Mirrors StudyDataNew, with the two syllabus flags added to the columns and
                    // the key, so identical pages can be stored once per flag combination.
                    database.execSQL("CREATE TABLE $TABLE_NAME (\n" +
                            "    std_id INTEGER NOT NULL,\n" +
                            "    g_seq INTEGER NOT NULL,\n" +
                            "    com_id INTEGER NOT NULL,\n" +
                            "    com_nm TEXT NOT NULL,\n" +
                            "    com_order INTEGER NOT NULL,\n" +
                            "    study_code TEXT NOT NULL,\n" +
                            "    page_order_seq INTEGER NOT NULL,\n" +
                            "    text_data TEXT NOT NULL,\n" +
                            "    audio_data TEXT NOT NULL,\n" +
                            "    audio_local_data TEXT NOT NULL,\n" +
                            "    is_student INTEGER NOT NULL,\n" +
                            "    syl_is_ivy INTEGER NOT NULL,\n" +
                            "    syl_is_alpha INTEGER NOT NULL,\n" +
                            "    \n" +
                            "    PRIMARY KEY (`std_id`, `g_seq`, `page_order_seq`, `com_id`, `syl_is_ivy`, `syl_is_alpha`)\n" +
                            ")")

                } catch (ignored: Exception) {
                }
            }
        }

        /**
         * INSTANCE is checked once without the lock and again inside synchronized(this) on the
         * companion. If two threads both see null, the second to enter the lock finds the instance
         * already set and builds nothing.
         */
        fun getInstance(context: Context): AppDatabase {
            return INSTANCE ?: synchronized(this) {
                INSTANCE ?: buildDatabase(context)
                    .also { INSTANCE = it }
            }
        }

        /**
         * Using the application context keeps the singleton from holding an Activity. On first
         * open, Room runs the chain from the file's version upward; a version 3 file, for example,
         * runs 3→4, then 4→5, then 5→6.
         */
        private fun buildDatabase(context: Context): AppDatabase {

            return Room.databaseBuilder(
                context.applicationContext,
                AppDatabase::class.java,
                DB_NAME)
                .addMigrations(MIGRATION_1_TO_2)
                .addMigrations(MIGRATION_2_TO_3)
                .addMigrations(MIGRATION_3_TO_4)
                .addMigrations(MIGRATION_4_TO_5)
                .addMigrations(MIGRATION_5_TO_6)
                .build()
        }
    }
}
