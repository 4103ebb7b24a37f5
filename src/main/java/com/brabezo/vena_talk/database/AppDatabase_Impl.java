/*
 * Opens, creates, checks and empties a twelve-table SQLite database through Room's open-helper
 * machinery, and hands out one lazily built DAO per interface. createOpenHelper wraps a
 * RoomOpenHelper delegate at schema version 6. In that delegate, createAllTables builds the tables
 * on an empty file, onPreMigrate drops stray trigger names before an upgrade, onValidateSchema
 * compares each live table with the expected layout, and onOpen stores the connection and starts
 * change tracking. createInvalidationTracker names the same twelve tables so observers hear about
 * writes to them. clearAllTables wipes every row in one transaction, then checkpoints and compacts
 * the file, while the DAO getters share this instance's lock and cache each DAO in a volatile
 * field.
 */
package com.brabezo.vena_talk.database;

import android.content.Context;
import android.database.Cursor;

import com.brabezo.vena_talk.database.dao.LessonAlphaDao;
import com.brabezo.vena_talk.database.dao.LessonAlphaDao_Impl;
import com.brabezo.vena_talk.database.dao.LessonAlphaIvyDao;
import com.brabezo.vena_talk.database.dao.LessonAlphaIvyDao_Impl;
import com.brabezo.vena_talk.database.dao.LessonComponentAlphaIvyDao;
import com.brabezo.vena_talk.database.dao.LessonComponentAlphaIvyDao_Impl;
import com.brabezo.vena_talk.database.dao.LessonDao;
import com.brabezo.vena_talk.database.dao.LessonDao_Impl;
import com.brabezo.vena_talk.database.dao.LessonTopicDao;
import com.brabezo.vena_talk.database.dao.LessonTopicDao_Impl;
import com.brabezo.vena_talk.database.dao.StudyDataDao;
import com.brabezo.vena_talk.database.dao.StudyDataDao_Impl;
import com.brabezo.vena_talk.database.dao.StudyDataNewAlphaIvyDao;
import com.brabezo.vena_talk.database.dao.StudyDataNewAlphaIvyDao_Impl;
import com.brabezo.vena_talk.database.dao.StudySubmitDataDao;
import com.brabezo.vena_talk.database.dao.StudySubmitDataDao_Impl;
import com.brabezo.vena_talk.database.dao.TopicStepsDao;
import com.brabezo.vena_talk.database.dao.TopicStepsDao_Impl;
import com.brabezo.vena_talk.database.dao.UserDao;
import com.brabezo.vena_talk.database.dao.UserDao_Impl;
import com.brabezo.vena_talk.database.dao.UserDataDao;
import com.brabezo.vena_talk.database.dao.UserDataDao_Impl;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.Set;

import androidx.room.DatabaseConfiguration;
import androidx.room.InvalidationTracker;
import androidx.room.RoomOpenHelper;
import androidx.room.migration.AutoMigrationSpec;
import androidx.room.migration.Migration;
import androidx.room.util.TableInfo;
import androidx.sqlite.db.SupportSQLiteDatabase;
import androidx.sqlite.db.SupportSQLiteOpenHelper;

/**
 * Concrete database class that owns the schema definition checked at open time and the one DAO
 * instance per interface. mDatabase, mCallbacks, the transaction calls, assertNotMainThread and
 * getOpenHelper are not declared here, so they come from the superclass chain.
 */
@SuppressWarnings("deprecation")
public final class AppDatabase_Impl extends AppDatabase {
  /**
   * Cached UserDao, null until userDao() first runs. It is volatile so that a thread reading it
   * outside the lock sees either null or a fully constructed object, never a half-built one.
   */
  private volatile UserDao _userDao;

  /**
   * Cached LessonDao, filled once by lessonDao() under the instance lock and then read without
   * locking.
   */
  private volatile LessonDao _lessonDao;

  /**
   * Cached LessonTopicDao; note that the getter filling it is lessonStepDao(), not a method named
   * after the field.
   */
  private volatile LessonTopicDao _lessonTopicDao;

  /**
   * Cached TopicStepsDao, created on first call to topicStepsDao() and reused for the life of this
   * database object.
   */
  private volatile TopicStepsDao _topicStepsDao;

  /**
   * Cached StudyDataDao, null until studyDataDao() first runs.
   */
  private volatile StudyDataDao _studyDataDao;

  /**
   * Cached LessonAlphaDao, set at most once by lessonAlphaDao().
   */
  private volatile LessonAlphaDao _lessonAlphaDao;

  /**
   * Cached LessonAlphaIvyDao, set by the getter LessonAlphaIvyDao(), whose name starts with a
   * capital letter.
   */
  private volatile LessonAlphaIvyDao _lessonAlphaIvyDao;

  /**
   * Cached LessonComponentAlphaIvyDao, filled lazily by the getter of the same name.
   */
  private volatile LessonComponentAlphaIvyDao _lessonComponentAlphaIvyDao;

  /**
   * Cached StudyDataNewAlphaIvyDao, filled lazily by the getter of the same name.
   */
  private volatile StudyDataNewAlphaIvyDao _studyDataNewAlphaIvyDao;

  /**
   * Cached StudySubmitDataDao, filled lazily by StudySubmitDataDao().
   */
  private volatile StudySubmitDataDao _studySubmitDataDao;

  /**
   * Cached UserDataDao, filled lazily by UserDataDao().
   */
  private volatile UserDataDao _userDataDao;

  /**
   * Builds the SQLite open helper for the configured database. The anonymous delegate supplies the
   * create, validate and open hooks, and the factory carried in the configuration turns them into
   * a working helper. It throws IllegalArgumentException when configuration.context is null.
   * configuration.name is passed through unchanged, and for SupportSQLiteOpenHelper a null name
   * means an in-memory database.
   */
  @Override
  public SupportSQLiteOpenHelper createOpenHelper(DatabaseConfiguration configuration) {
    // Delegate(6) fixes the schema version at 6. The identity string passed twice at the end must
    // equal the one createAllTables writes into room_master_table, so that RoomOpenHelper accepts
    // a file this class created. Changing a table means changing the CREATE statement, the
    // expected TableInfo below, the version and this string together.
    final SupportSQLiteOpenHelper.Callback _openCallback = new RoomOpenHelper(configuration, new RoomOpenHelper.Delegate(6) {
      // Builds the whole schema on a file that has no tables yet: twelve data tables plus
      // room_master_table. Every data column is NOT NULL, so any insert must supply a value for
      // every column. IF NOT EXISTS makes a second run skip tables that are already present
      // instead of throwing.
      @Override
      public void createAllTables(SupportSQLiteDatabase _db) {
        // std_id is the only key column of User and the only AUTOINCREMENT column in the schema. A
        // row inserted without an id gets one larger than any id used before in this table, so ids
        // freed by deletes are not handed out again.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `User` (`std_id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `std_name` TEXT NOT NULL, `std_nickname` TEXT NOT NULL, `spto_name` TEXT NOT NULL, `std_image` TEXT NOT NULL, `brch_eng_name` TEXT NOT NULL, `is_intro_show` INTEGER NOT NULL)");
        // Lesson uses a seven-column composite key, so two rows clash only when all seven match.
        // For example, the same std_id, g_seq and topic_code stored under sem_id 1 and sem_id 2
        // are two separate rows. Progress fields such as submit_YN, last_score and com_id are
        // outside the key.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `Lesson` (`std_id` INTEGER NOT NULL, `g_seq` INTEGER NOT NULL, `topic_code` TEXT NOT NULL, `track_typecode` TEXT NOT NULL, `top_cors_id` INTEGER NOT NULL, `lv_cd` TEXT NOT NULL, `sem_id` INTEGER NOT NULL, `order_seq` INTEGER NOT NULL, `s_start` TEXT NOT NULL, `s_end` TEXT NOT NULL, `submit_YN` TEXT NOT NULL, `submit_seq` INTEGER NOT NULL, `submit_date` TEXT NOT NULL, `last_grade` TEXT NOT NULL, `last_score` INTEGER NOT NULL, `wk_seq` INTEGER NOT NULL, `com_id` INTEGER NOT NULL, `com_nm` TEXT NOT NULL, `topic_enable` INTEGER NOT NULL, `topic_week` INTEGER NOT NULL, `topic_month` INTEGER NOT NULL, `is_new` INTEGER NOT NULL, PRIMARY KEY(`std_id`, `g_seq`, `topic_code`, `track_typecode`, `top_cors_id`, `lv_cd`, `sem_id`))");
        // Rows are keyed by student, topic_code and step_id. The step column and step_max_turns
        // are plain data, so two rows may share the same step value as long as their step_id
        // differs.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `TopicSteps` (`std_id` INTEGER NOT NULL, `topic_code` TEXT NOT NULL, `lesson` TEXT NOT NULL, `topic` TEXT NOT NULL, `step_id` INTEGER NOT NULL, `step_lesson` TEXT NOT NULL, `step_track` TEXT NOT NULL, `step` INTEGER NOT NULL, `step_program` TEXT NOT NULL, `step_first_utterance` TEXT NOT NULL, `step_image` TEXT NOT NULL, `step_max_turns` INTEGER NOT NULL, PRIMARY KEY(`std_id`, `topic_code`, `step_id`))");
        // There is one row per (std_id, g_seq, page_order_seq). study_code is not part of the key,
        // so two study codes with the same page order under one g_seq occupy the same key.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `StudyData` (`std_id` INTEGER NOT NULL, `g_seq` INTEGER NOT NULL, `study_code` TEXT NOT NULL, `page_order_seq` INTEGER NOT NULL, `text_data` TEXT NOT NULL, `audio_data` TEXT NOT NULL, `audio_local_data` TEXT NOT NULL, `is_student` INTEGER NOT NULL, PRIMARY KEY(`std_id`, `g_seq`, `page_order_seq`))");
        // UserLevel is keyed by std_id, sem_id, track_typecode and lv_cd. top_cors_id is stored
        // but is not part of this key, unlike in Lesson.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `UserLevel` (`std_id` INTEGER NOT NULL, `sem_id` INTEGER NOT NULL, `sem_eng_nm` TEXT NOT NULL, `sem_pos` TEXT NOT NULL, `track_title` TEXT NOT NULL, `track_typecode` TEXT NOT NULL, `top_cors_id` INTEGER NOT NULL, `prog` TEXT NOT NULL, `lv_cd` TEXT NOT NULL, `lv_nm` TEXT NOT NULL, `lv_grp` TEXT NOT NULL, `is_all_open` INTEGER NOT NULL, PRIMARY KEY(`std_id`, `sem_id`, `track_typecode`, `lv_cd`))");
        // The PRIMARY KEY clause lists sem_id second and g_seq sixth, which differs from the
        // column order. The key positions expected in onValidateSchema follow this clause exactly.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `LessonNew` (`std_id` INTEGER NOT NULL, `g_seq` INTEGER NOT NULL, `topic_code` TEXT NOT NULL, `track_typecode` TEXT NOT NULL, `top_cors_id` INTEGER NOT NULL, `lv_cd` TEXT NOT NULL, `sem_id` INTEGER NOT NULL, `order_seq` INTEGER NOT NULL, `s_start` TEXT NOT NULL, `s_end` TEXT NOT NULL, `wk_seq` INTEGER NOT NULL, `topic_enable` INTEGER NOT NULL, `topic_week` INTEGER NOT NULL, `topic_month` INTEGER NOT NULL, `is_new` INTEGER NOT NULL, `is_all_open` INTEGER NOT NULL, PRIMARY KEY(`std_id`, `sem_id`, `track_typecode`, `top_cors_id`, `lv_cd`, `g_seq`, `topic_code`))");
        // LessonAlpha carries both track_typecode and track_type_code as separate TEXT columns,
        // and both are part of the eight-column key. syl_is_ivy and syl_is_alpha are stored but
        // are not key columns here.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `LessonAlpha` (`std_id` INTEGER NOT NULL, `g_seq` INTEGER NOT NULL, `topic_code` TEXT NOT NULL, `track_typecode` TEXT NOT NULL, `top_cors_id` INTEGER NOT NULL, `lv_cd` TEXT NOT NULL, `sem_id` INTEGER NOT NULL, `order_seq` INTEGER NOT NULL, `s_start` TEXT NOT NULL, `s_end` TEXT NOT NULL, `wk_seq` INTEGER NOT NULL, `topic_enable` INTEGER NOT NULL, `topic_week` INTEGER NOT NULL, `topic_month` INTEGER NOT NULL, `is_new` INTEGER NOT NULL, `is_all_open` INTEGER NOT NULL, `syl_is_ivy` INTEGER NOT NULL, `syl_is_alpha` INTEGER NOT NULL, `track_type_code` TEXT NOT NULL, PRIMARY KEY(`std_id`, `sem_id`, `track_typecode`, `top_cors_id`, `lv_cd`, `g_seq`, `topic_code`, `track_type_code`))");
        // LessonAlphaIvy has the same columns as LessonAlpha, but its key adds syl_is_ivy and
        // syl_is_alpha. The same lesson can therefore be stored once per flag pair, up to four
        // rows for the pairs (0,0), (0,1), (1,0) and (1,1).
        _db.execSQL("CREATE TABLE IF NOT EXISTS `LessonAlphaIvy` (`std_id` INTEGER NOT NULL, `g_seq` INTEGER NOT NULL, `topic_code` TEXT NOT NULL, `track_typecode` TEXT NOT NULL, `top_cors_id` INTEGER NOT NULL, `lv_cd` TEXT NOT NULL, `sem_id` INTEGER NOT NULL, `order_seq` INTEGER NOT NULL, `s_start` TEXT NOT NULL, `s_end` TEXT NOT NULL, `wk_seq` INTEGER NOT NULL, `topic_enable` INTEGER NOT NULL, `topic_week` INTEGER NOT NULL, `topic_month` INTEGER NOT NULL, `is_new` INTEGER NOT NULL, `is_all_open` INTEGER NOT NULL, `syl_is_ivy` INTEGER NOT NULL, `syl_is_alpha` INTEGER NOT NULL, `track_type_code` TEXT NOT NULL, PRIMARY KEY(`std_id`, `sem_id`, `track_typecode`, `top_cors_id`, `lv_cd`, `g_seq`, `topic_code`, `track_type_code`, `syl_is_ivy`, `syl_is_alpha`))");
        // LessonComponentAlphaIvy has a ten-column key that ends with com_id and the two syl
        // flags. order_seq and com_order are not part of the key, so reordering a component
        // updates a column rather than creating a new row.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `LessonComponentAlphaIvy` (`std_id` INTEGER NOT NULL, `sem_id` INTEGER NOT NULL, `track_typecode` TEXT NOT NULL, `top_cors_id` INTEGER NOT NULL, `lv_cd` TEXT NOT NULL, `g_seq` INTEGER NOT NULL, `topic_code` TEXT NOT NULL, `order_seq` INTEGER NOT NULL, `com_id` INTEGER NOT NULL, `com_nm` TEXT NOT NULL, `com_order` INTEGER NOT NULL, `submit_YN` TEXT NOT NULL, `submit_seq` INTEGER NOT NULL, `submit_date` TEXT NOT NULL, `last_grade` TEXT NOT NULL, `last_score` INTEGER NOT NULL, `is_out_completed` INTEGER NOT NULL, `syl_is_ivy` INTEGER NOT NULL, `syl_is_alpha` INTEGER NOT NULL, PRIMARY KEY(`std_id`, `sem_id`, `track_typecode`, `top_cors_id`, `lv_cd`, `g_seq`, `topic_code`, `com_id`, `syl_is_ivy`, `syl_is_alpha`))");
        // StudyDataNewAlphaIvy is keyed by std_id, g_seq, page_order_seq, com_id and the two syl
        // flags. The same page order can repeat across components or flag pairs without a clash.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `StudyDataNewAlphaIvy` (`std_id` INTEGER NOT NULL, `g_seq` INTEGER NOT NULL, `com_id` INTEGER NOT NULL, `com_nm` TEXT NOT NULL, `com_order` INTEGER NOT NULL, `study_code` TEXT NOT NULL, `page_order_seq` INTEGER NOT NULL, `text_data` TEXT NOT NULL, `audio_data` TEXT NOT NULL, `audio_local_data` TEXT NOT NULL, `is_student` INTEGER NOT NULL, `syl_is_ivy` INTEGER NOT NULL, `syl_is_alpha` INTEGER NOT NULL, PRIMARY KEY(`std_id`, `g_seq`, `page_order_seq`, `com_id`, `syl_is_ivy`, `syl_is_alpha`))");
        // All eight columns of StudySubmitData, including file_path and complete, are in the key.
        // Changing complete from 0 to 1 therefore yields a different key, and two rows for the
        // same file, one with complete 0 and one with complete 1, can exist side by side.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `StudySubmitData` (`std_id` INTEGER NOT NULL, `sem_id` INTEGER NOT NULL, `top_cors_id` INTEGER NOT NULL, `lv_cd` TEXT NOT NULL, `g_seq` INTEGER NOT NULL, `com_id` INTEGER NOT NULL, `file_path` TEXT NOT NULL, `complete` INTEGER NOT NULL, PRIMARY KEY(`std_id`, `sem_id`, `top_cors_id`, `lv_cd`, `g_seq`, `com_id`, `file_path`, `complete`))");
        // Unlike every other table, UserData stores std_id as TEXT, so code reading or writing
        // this column works with strings. The key is (std_id, g_seq, sem_id), and topic_progress
        // is the only non-key column.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `UserData` (`std_id` TEXT NOT NULL, `g_seq` INTEGER NOT NULL, `sem_id` INTEGER NOT NULL, `topic_progress` INTEGER NOT NULL, PRIMARY KEY(`std_id`, `g_seq`, `sem_id`))");
        // room_master_table holds the identity string that RoomOpenHelper compares with the string
        // passed in above. INSERT OR REPLACE on the fixed id 42 keeps a single row, so running
        // this again overwrites that row rather than adding another.
        _db.execSQL("CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)");
        _db.execSQL("INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, 'b16dab02aadb90ed3ebb1be24a61b4b4')");
      }

      // Drops the twelve data tables, in the same order they were created, and leaves
      // room_master_table in place. IF EXISTS keeps the call from throwing when a table is already
      // gone.
      @Override
      public void dropAllTables(SupportSQLiteDatabase _db) {
        _db.execSQL("DROP TABLE IF EXISTS `User`");
        _db.execSQL("DROP TABLE IF EXISTS `Lesson`");
        _db.execSQL("DROP TABLE IF EXISTS `TopicSteps`");
        _db.execSQL("DROP TABLE IF EXISTS `StudyData`");
        _db.execSQL("DROP TABLE IF EXISTS `UserLevel`");
        _db.execSQL("DROP TABLE IF EXISTS `LessonNew`");
        _db.execSQL("DROP TABLE IF EXISTS `LessonAlpha`");
        _db.execSQL("DROP TABLE IF EXISTS `LessonAlphaIvy`");
        _db.execSQL("DROP TABLE IF EXISTS `LessonComponentAlphaIvy`");
        _db.execSQL("DROP TABLE IF EXISTS `StudyDataNewAlphaIvy`");
        _db.execSQL("DROP TABLE IF EXISTS `StudySubmitData`");
        _db.execSQL("DROP TABLE IF EXISTS `UserData`");
        if (mCallbacks != null) {
          for (int _i = 0, _size = mCallbacks.size(); _i < _size; _i++) {
            Objects.requireNonNull(mCallbacks.get(_i));
          }
        }
      }

      // Hook that runs once a new file's tables exist. It does no schema work of its own.
      @Override
      public void onCreate(SupportSQLiteDatabase _db) {
        if (mCallbacks != null) {
          for (int _i = 0, _size = mCallbacks.size(); _i < _size; _i++) {
            Objects.requireNonNull(mCallbacks.get(_i));
          }
        }
      }

      // Hook that runs when a connection is opened.
      @Override
      public void onOpen(SupportSQLiteDatabase _db) {
        // Stores the open connection in the inherited field before tracking starts, so that the
        // base class and the tracker work against this same connection.
        mDatabase = _db;
        // Starts change tracking on this connection for the tables named in
        // createInvalidationTracker. Without this step, observers of those tables would not be
        // told about writes.
        internalInitInvalidationTracker(_db);
        if (mCallbacks != null) {
          for (int _i = 0, _size = mCallbacks.size(); _i < _size; _i++) {
            Objects.requireNonNull(mCallbacks.get(_i));
          }
        }
      }

      // Runs before migrations. It removes every trigger whose name starts with
      // room_fts_content_sync_ and keeps all other triggers. None of the tables created here is an
      // FTS table, so this only affects a file that still holds such triggers.
      @Override
      public void onPreMigrate(SupportSQLiteDatabase _db) {
        // Drop leftover FTS content sync triggers before migrating.
        final ArrayList<String> _triggers = new ArrayList<String>();
        // Reads every trigger name from sqlite_master into a list before dropping any. This way no
        // DROP statement changes the schema table while the cursor is still walking it.
        final Cursor _cursor = _db.query("SELECT name FROM sqlite_master WHERE type = 'trigger'");
        try {
          while (_cursor.moveToNext()) {
            _triggers.add(_cursor.getString(0));
          }
        } finally {
          // The cursor is closed in finally, so it is released even if reading a name throws part
          // way through.
          _cursor.close();
        }
        for (String _trigger : _triggers) {
          // Only the name prefix is tested. A trigger named, for example,
          // room_fts_content_sync_X_BEFORE_UPDATE is dropped, while one named my_trigger stays.
          if (_trigger.startsWith("room_fts_content_sync_")) {
            _db.execSQL("DROP TRIGGER IF EXISTS " + _trigger);
          }
        }
      }

      // Checks the live file table by table in a fixed order, User first and UserData last, and
      // returns at the first table that differs. A failure report therefore names one table even
      // when several differ. For each table the method builds the expected TableInfo, reads the
      // actual one from the file and compares the two with equals. A result with valid set to
      // false makes RoomOpenHelper raise an error carrying the message.
      @Override
      public RoomOpenHelper.ValidationResult onValidateSchema(SupportSQLiteDatabase _db) {
        // The map's initial capacity equals the column count, here 7. Each Column gives the name,
        // the type, the NOT NULL flag and the primary-key position: 0 means the column is not in
        // the key, 1 means it is the first key column, and so on. The fifth argument, null, means
        // no default value is expected.
        final HashMap<String, TableInfo.Column> _columnsUser = new HashMap<String, TableInfo.Column>(7);
        _columnsUser.put("std_id", new TableInfo.Column("std_id", "INTEGER", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsUser.put("std_name", new TableInfo.Column("std_name", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsUser.put("std_nickname", new TableInfo.Column("std_nickname", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsUser.put("spto_name", new TableInfo.Column("spto_name", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsUser.put("std_image", new TableInfo.Column("std_image", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsUser.put("brch_eng_name", new TableInfo.Column("brch_eng_name", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsUser.put("is_intro_show", new TableInfo.Column("is_intro_show", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        // The empty sets mean no foreign keys and no indices are declared for User. The same
        // pattern repeats for every table below.
        final HashSet<TableInfo.ForeignKey> _foreignKeysUser = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesUser = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoUser = new TableInfo("User", _columnsUser, _foreignKeysUser, _indicesUser);
        // Reads the table's actual definition from the open file, so the comparison on the next
        // line works on what is really stored rather than on the CREATE statement text.
        final TableInfo _existingUser = TableInfo.read(_db, "User");
        if (! _infoUser.equals(_existingUser)) {
          // The message lists the expected layout first and then the found one, both through
          // TableInfo's toString, so the differing column can be spotted by comparing the two
          // halves.
          return new RoomOpenHelper.ValidationResult(false, "User(com.brabezo.vena_talk.database.entity.User).\n"
                  + " Expected:\n" + _infoUser + "\n"
                  + " Found:\n" + _existingUser);
        }
        // Lesson has 22 columns. Key positions 1 to 7 follow the PRIMARY KEY clause: std_id 1,
        // g_seq 2, topic_code 3, track_typecode 4, top_cors_id 5, lv_cd 6, sem_id 7. Every other
        // column carries 0.
        final HashMap<String, TableInfo.Column> _columnsLesson = new HashMap<String, TableInfo.Column>(22);
        _columnsLesson.put("std_id", new TableInfo.Column("std_id", "INTEGER", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsLesson.put("g_seq", new TableInfo.Column("g_seq", "INTEGER", true, 2, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsLesson.put("topic_code", new TableInfo.Column("topic_code", "TEXT", true, 3, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsLesson.put("track_typecode", new TableInfo.Column("track_typecode", "TEXT", true, 4, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsLesson.put("top_cors_id", new TableInfo.Column("top_cors_id", "INTEGER", true, 5, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsLesson.put("lv_cd", new TableInfo.Column("lv_cd", "TEXT", true, 6, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsLesson.put("sem_id", new TableInfo.Column("sem_id", "INTEGER", true, 7, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsLesson.put("order_seq", new TableInfo.Column("order_seq", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsLesson.put("s_start", new TableInfo.Column("s_start", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsLesson.put("s_end", new TableInfo.Column("s_end", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsLesson.put("submit_YN", new TableInfo.Column("submit_YN", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsLesson.put("submit_seq", new TableInfo.Column("submit_seq", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsLesson.put("submit_date", new TableInfo.Column("submit_date", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsLesson.put("last_grade", new TableInfo.Column("last_grade", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsLesson.put("last_score", new TableInfo.Column("last_score", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsLesson.put("wk_seq", new TableInfo.Column("wk_seq", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsLesson.put("com_id", new TableInfo.Column("com_id", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsLesson.put("com_nm", new TableInfo.Column("com_nm", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsLesson.put("topic_enable", new TableInfo.Column("topic_enable", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsLesson.put("topic_week", new TableInfo.Column("topic_week", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsLesson.put("topic_month", new TableInfo.Column("topic_month", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsLesson.put("is_new", new TableInfo.Column("is_new", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        final HashSet<TableInfo.ForeignKey> _foreignKeysLesson = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesLesson = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoLesson = new TableInfo("Lesson", _columnsLesson, _foreignKeysLesson, _indicesLesson);
        final TableInfo _existingLesson = TableInfo.read(_db, "Lesson");
        if (! _infoLesson.equals(_existingLesson)) {
          return new RoomOpenHelper.ValidationResult(false, "Lesson(com.brabezo.vena_talk.database.entity.Lesson).\n"
                  + " Expected:\n" + _infoLesson + "\n"
                  + " Found:\n" + _existingLesson);
        }
        // step_id is the fifth column but has key position 3, because positions follow the PRIMARY
        // KEY clause (std_id, topic_code, step_id), not the column order.
        final HashMap<String, TableInfo.Column> _columnsTopicSteps = new HashMap<String, TableInfo.Column>(12);
        _columnsTopicSteps.put("std_id", new TableInfo.Column("std_id", "INTEGER", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsTopicSteps.put("topic_code", new TableInfo.Column("topic_code", "TEXT", true, 2, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsTopicSteps.put("lesson", new TableInfo.Column("lesson", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsTopicSteps.put("topic", new TableInfo.Column("topic", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsTopicSteps.put("step_id", new TableInfo.Column("step_id", "INTEGER", true, 3, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsTopicSteps.put("step_lesson", new TableInfo.Column("step_lesson", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsTopicSteps.put("step_track", new TableInfo.Column("step_track", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsTopicSteps.put("step", new TableInfo.Column("step", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsTopicSteps.put("step_program", new TableInfo.Column("step_program", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsTopicSteps.put("step_first_utterance", new TableInfo.Column("step_first_utterance", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsTopicSteps.put("step_image", new TableInfo.Column("step_image", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsTopicSteps.put("step_max_turns", new TableInfo.Column("step_max_turns", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        final HashSet<TableInfo.ForeignKey> _foreignKeysTopicSteps = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesTopicSteps = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoTopicSteps = new TableInfo("TopicSteps", _columnsTopicSteps, _foreignKeysTopicSteps, _indicesTopicSteps);
        final TableInfo _existingTopicSteps = TableInfo.read(_db, "TopicSteps");
        if (! _infoTopicSteps.equals(_existingTopicSteps)) {
          return new RoomOpenHelper.ValidationResult(false, "TopicSteps(com.brabezo.vena_talk.database.entity.TopicSteps).\n"
                  + " Expected:\n" + _infoTopicSteps + "\n"
                  + " Found:\n" + _existingTopicSteps);
        }
        // In StudyData, page_order_seq sits fourth among the columns but takes key position 3.
        // study_code, listed third, is not a key column.
        final HashMap<String, TableInfo.Column> _columnsStudyData = new HashMap<String, TableInfo.Column>(8);
        _columnsStudyData.put("std_id", new TableInfo.Column("std_id", "INTEGER", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsStudyData.put("g_seq", new TableInfo.Column("g_seq", "INTEGER", true, 2, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsStudyData.put("study_code", new TableInfo.Column("study_code", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsStudyData.put("page_order_seq", new TableInfo.Column("page_order_seq", "INTEGER", true, 3, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsStudyData.put("text_data", new TableInfo.Column("text_data", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsStudyData.put("audio_data", new TableInfo.Column("audio_data", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsStudyData.put("audio_local_data", new TableInfo.Column("audio_local_data", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsStudyData.put("is_student", new TableInfo.Column("is_student", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        final HashSet<TableInfo.ForeignKey> _foreignKeysStudyData = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesStudyData = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoStudyData = new TableInfo("StudyData", _columnsStudyData, _foreignKeysStudyData, _indicesStudyData);
        final TableInfo _existingStudyData = TableInfo.read(_db, "StudyData");
        if (! _infoStudyData.equals(_existingStudyData)) {
          return new RoomOpenHelper.ValidationResult(false, "StudyData(com.brabezo.vena_talk.database.entity.StudyData).\n"
                  + " Expected:\n" + _infoStudyData + "\n"
                  + " Found:\n" + _existingStudyData);
        }
        // UserLevel has a four-part key. track_typecode is 3 and lv_cd is 4, while top_cors_id is
        // 0 because it is not part of this table's key.
        final HashMap<String, TableInfo.Column> _columnsUserLevel = new HashMap<String, TableInfo.Column>(12);
        _columnsUserLevel.put("std_id", new TableInfo.Column("std_id", "INTEGER", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsUserLevel.put("sem_id", new TableInfo.Column("sem_id", "INTEGER", true, 2, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsUserLevel.put("sem_eng_nm", new TableInfo.Column("sem_eng_nm", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsUserLevel.put("sem_pos", new TableInfo.Column("sem_pos", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsUserLevel.put("track_title", new TableInfo.Column("track_title", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsUserLevel.put("track_typecode", new TableInfo.Column("track_typecode", "TEXT", true, 3, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsUserLevel.put("top_cors_id", new TableInfo.Column("top_cors_id", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsUserLevel.put("prog", new TableInfo.Column("prog", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsUserLevel.put("lv_cd", new TableInfo.Column("lv_cd", "TEXT", true, 4, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsUserLevel.put("lv_nm", new TableInfo.Column("lv_nm", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsUserLevel.put("lv_grp", new TableInfo.Column("lv_grp", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsUserLevel.put("is_all_open", new TableInfo.Column("is_all_open", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        final HashSet<TableInfo.ForeignKey> _foreignKeysUserLevel = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesUserLevel = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoUserLevel = new TableInfo("UserLevel", _columnsUserLevel, _foreignKeysUserLevel, _indicesUserLevel);
        final TableInfo _existingUserLevel = TableInfo.read(_db, "UserLevel");
        if (! _infoUserLevel.equals(_existingUserLevel)) {
          return new RoomOpenHelper.ValidationResult(false, "UserLevel(com.brabezo.vena_talk.database.entity.UserLevel).\n"
                  + " Expected:\n" + _infoUserLevel + "\n"
                  + " Found:\n" + _existingUserLevel);
        }
        // In LessonNew the positions come from the PRIMARY KEY clause: std_id 1, sem_id 2,
        // track_typecode 3, top_cors_id 4, lv_cd 5, g_seq 6, topic_code 7. The map lists g_seq
        // second, but its position is 6.
        final HashMap<String, TableInfo.Column> _columnsLessonNew = new HashMap<String, TableInfo.Column>(16);
        _columnsLessonNew.put("std_id", new TableInfo.Column("std_id", "INTEGER", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsLessonNew.put("g_seq", new TableInfo.Column("g_seq", "INTEGER", true, 6, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsLessonNew.put("topic_code", new TableInfo.Column("topic_code", "TEXT", true, 7, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsLessonNew.put("track_typecode", new TableInfo.Column("track_typecode", "TEXT", true, 3, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsLessonNew.put("top_cors_id", new TableInfo.Column("top_cors_id", "INTEGER", true, 4, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsLessonNew.put("lv_cd", new TableInfo.Column("lv_cd", "TEXT", true, 5, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsLessonNew.put("sem_id", new TableInfo.Column("sem_id", "INTEGER", true, 2, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsLessonNew.put("order_seq", new TableInfo.Column("order_seq", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsLessonNew.put("s_start", new TableInfo.Column("s_start", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsLessonNew.put("s_end", new TableInfo.Column("s_end", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsLessonNew.put("wk_seq", new TableInfo.Column("wk_seq", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsLessonNew.put("topic_enable", new TableInfo.Column("topic_enable", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsLessonNew.put("topic_week", new TableInfo.Column("topic_week", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsLessonNew.put("topic_month", new TableInfo.Column("topic_month", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsLessonNew.put("is_new", new TableInfo.Column("is_new", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsLessonNew.put("is_all_open", new TableInfo.Column("is_all_open", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        final HashSet<TableInfo.ForeignKey> _foreignKeysLessonNew = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesLessonNew = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoLessonNew = new TableInfo("LessonNew", _columnsLessonNew, _foreignKeysLessonNew, _indicesLessonNew);
        final TableInfo _existingLessonNew = TableInfo.read(_db, "LessonNew");
        if (! _infoLessonNew.equals(_existingLessonNew)) {
          return new RoomOpenHelper.ValidationResult(false, "LessonNew(com.brabezo.vena_talk.database.entity.LessonNew).\n"
                  + " Expected:\n" + _infoLessonNew + "\n"
                  + " Found:\n" + _existingLessonNew);
        }
        // LessonAlpha expects 19 columns. track_type_code is the last column yet has key position
        // 8, and the two syl flags placed before it carry 0.
        final HashMap<String, TableInfo.Column> _columnsLessonAlpha = new HashMap<String, TableInfo.Column>(19);
        _columnsLessonAlpha.put("std_id", new TableInfo.Column("std_id", "INTEGER", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsLessonAlpha.put("g_seq", new TableInfo.Column("g_seq", "INTEGER", true, 6, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsLessonAlpha.put("topic_code", new TableInfo.Column("topic_code", "TEXT", true, 7, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsLessonAlpha.put("track_typecode", new TableInfo.Column("track_typecode", "TEXT", true, 3, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsLessonAlpha.put("top_cors_id", new TableInfo.Column("top_cors_id", "INTEGER", true, 4, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsLessonAlpha.put("lv_cd", new TableInfo.Column("lv_cd", "TEXT", true, 5, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsLessonAlpha.put("sem_id", new TableInfo.Column("sem_id", "INTEGER", true, 2, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsLessonAlpha.put("order_seq", new TableInfo.Column("order_seq", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsLessonAlpha.put("s_start", new TableInfo.Column("s_start", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsLessonAlpha.put("s_end", new TableInfo.Column("s_end", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsLessonAlpha.put("wk_seq", new TableInfo.Column("wk_seq", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsLessonAlpha.put("topic_enable", new TableInfo.Column("topic_enable", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsLessonAlpha.put("topic_week", new TableInfo.Column("topic_week", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsLessonAlpha.put("topic_month", new TableInfo.Column("topic_month", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsLessonAlpha.put("is_new", new TableInfo.Column("is_new", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsLessonAlpha.put("is_all_open", new TableInfo.Column("is_all_open", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsLessonAlpha.put("syl_is_ivy", new TableInfo.Column("syl_is_ivy", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsLessonAlpha.put("syl_is_alpha", new TableInfo.Column("syl_is_alpha", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsLessonAlpha.put("track_type_code", new TableInfo.Column("track_type_code", "TEXT", true, 8, null, TableInfo.CREATED_FROM_ENTITY));
        final HashSet<TableInfo.ForeignKey> _foreignKeysLessonAlpha = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesLessonAlpha = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoLessonAlpha = new TableInfo("LessonAlpha", _columnsLessonAlpha, _foreignKeysLessonAlpha, _indicesLessonAlpha);
        final TableInfo _existingLessonAlpha = TableInfo.read(_db, "LessonAlpha");
        if (! _infoLessonAlpha.equals(_existingLessonAlpha)) {
          return new RoomOpenHelper.ValidationResult(false, "LessonAlpha(com.brabezo.vena_talk.database.entity.LessonAlpha).\n"
                  + " Expected:\n" + _infoLessonAlpha + "\n"
                  + " Found:\n" + _existingLessonAlpha);
        }
        // LessonAlphaIvy differs from the LessonAlpha layout only in the two syl flags, which take
        // key positions 9 and 10. A file whose LessonAlphaIvy table was created without them in
        // the key fails this comparison.
        final HashMap<String, TableInfo.Column> _columnsLessonAlphaIvy = new HashMap<String, TableInfo.Column>(19);
        _columnsLessonAlphaIvy.put("std_id", new TableInfo.Column("std_id", "INTEGER", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsLessonAlphaIvy.put("g_seq", new TableInfo.Column("g_seq", "INTEGER", true, 6, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsLessonAlphaIvy.put("topic_code", new TableInfo.Column("topic_code", "TEXT", true, 7, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsLessonAlphaIvy.put("track_typecode", new TableInfo.Column("track_typecode", "TEXT", true, 3, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsLessonAlphaIvy.put("top_cors_id", new TableInfo.Column("top_cors_id", "INTEGER", true, 4, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsLessonAlphaIvy.put("lv_cd", new TableInfo.Column("lv_cd", "TEXT", true, 5, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsLessonAlphaIvy.put("sem_id", new TableInfo.Column("sem_id", "INTEGER", true, 2, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsLessonAlphaIvy.put("order_seq", new TableInfo.Column("order_seq", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsLessonAlphaIvy.put("s_start", new TableInfo.Column("s_start", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsLessonAlphaIvy.put("s_end", new TableInfo.Column("s_end", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsLessonAlphaIvy.put("wk_seq", new TableInfo.Column("wk_seq", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsLessonAlphaIvy.put("topic_enable", new TableInfo.Column("topic_enable", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsLessonAlphaIvy.put("topic_week", new TableInfo.Column("topic_week", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsLessonAlphaIvy.put("topic_month", new TableInfo.Column("topic_month", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsLessonAlphaIvy.put("is_new", new TableInfo.Column("is_new", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsLessonAlphaIvy.put("is_all_open", new TableInfo.Column("is_all_open", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsLessonAlphaIvy.put("syl_is_ivy", new TableInfo.Column("syl_is_ivy", "INTEGER", true, 9, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsLessonAlphaIvy.put("syl_is_alpha", new TableInfo.Column("syl_is_alpha", "INTEGER", true, 10, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsLessonAlphaIvy.put("track_type_code", new TableInfo.Column("track_type_code", "TEXT", true, 8, null, TableInfo.CREATED_FROM_ENTITY));
        final HashSet<TableInfo.ForeignKey> _foreignKeysLessonAlphaIvy = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesLessonAlphaIvy = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoLessonAlphaIvy = new TableInfo("LessonAlphaIvy", _columnsLessonAlphaIvy, _foreignKeysLessonAlphaIvy, _indicesLessonAlphaIvy);
        final TableInfo _existingLessonAlphaIvy = TableInfo.read(_db, "LessonAlphaIvy");
        if (! _infoLessonAlphaIvy.equals(_existingLessonAlphaIvy)) {
          return new RoomOpenHelper.ValidationResult(false, "LessonAlphaIvy(com.brabezo.vena_talk.database.entity.LessonAlphaIvy).\n"
                  + " Expected:\n" + _infoLessonAlphaIvy + "\n"
                  + " Found:\n" + _existingLessonAlphaIvy);
        }
        // LessonComponentAlphaIvy expects 19 columns with a ten-part key. com_id is position 8 and
        // the syl flags are 9 and 10, while order_seq and com_order are 0.
        final HashMap<String, TableInfo.Column> _columnsLessonComponentAlphaIvy = new HashMap<String, TableInfo.Column>(19);
        _columnsLessonComponentAlphaIvy.put("std_id", new TableInfo.Column("std_id", "INTEGER", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsLessonComponentAlphaIvy.put("sem_id", new TableInfo.Column("sem_id", "INTEGER", true, 2, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsLessonComponentAlphaIvy.put("track_typecode", new TableInfo.Column("track_typecode", "TEXT", true, 3, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsLessonComponentAlphaIvy.put("top_cors_id", new TableInfo.Column("top_cors_id", "INTEGER", true, 4, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsLessonComponentAlphaIvy.put("lv_cd", new TableInfo.Column("lv_cd", "TEXT", true, 5, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsLessonComponentAlphaIvy.put("g_seq", new TableInfo.Column("g_seq", "INTEGER", true, 6, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsLessonComponentAlphaIvy.put("topic_code", new TableInfo.Column("topic_code", "TEXT", true, 7, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsLessonComponentAlphaIvy.put("order_seq", new TableInfo.Column("order_seq", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsLessonComponentAlphaIvy.put("com_id", new TableInfo.Column("com_id", "INTEGER", true, 8, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsLessonComponentAlphaIvy.put("com_nm", new TableInfo.Column("com_nm", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsLessonComponentAlphaIvy.put("com_order", new TableInfo.Column("com_order", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsLessonComponentAlphaIvy.put("submit_YN", new TableInfo.Column("submit_YN", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsLessonComponentAlphaIvy.put("submit_seq", new TableInfo.Column("submit_seq", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsLessonComponentAlphaIvy.put("submit_date", new TableInfo.Column("submit_date", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsLessonComponentAlphaIvy.put("last_grade", new TableInfo.Column("last_grade", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsLessonComponentAlphaIvy.put("last_score", new TableInfo.Column("last_score", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsLessonComponentAlphaIvy.put("is_out_completed", new TableInfo.Column("is_out_completed", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsLessonComponentAlphaIvy.put("syl_is_ivy", new TableInfo.Column("syl_is_ivy", "INTEGER", true, 9, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsLessonComponentAlphaIvy.put("syl_is_alpha", new TableInfo.Column("syl_is_alpha", "INTEGER", true, 10, null, TableInfo.CREATED_FROM_ENTITY));
        final HashSet<TableInfo.ForeignKey> _foreignKeysLessonComponentAlphaIvy = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesLessonComponentAlphaIvy = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoLessonComponentAlphaIvy = new TableInfo("LessonComponentAlphaIvy", _columnsLessonComponentAlphaIvy, _foreignKeysLessonComponentAlphaIvy, _indicesLessonComponentAlphaIvy);
        final TableInfo _existingLessonComponentAlphaIvy = TableInfo.read(_db, "LessonComponentAlphaIvy");
        if (! _infoLessonComponentAlphaIvy.equals(_existingLessonComponentAlphaIvy)) {
          return new RoomOpenHelper.ValidationResult(false, "LessonComponentAlphaIvy(com.brabezo.vena_talk.database.entity.LessonComponentAlphaIvy).\n"
                  + " Expected:\n" + _infoLessonComponentAlphaIvy + "\n"
                  + " Found:\n" + _existingLessonComponentAlphaIvy);
        }
        // StudyDataNewAlphaIvy has page_order_seq at key position 3 and com_id at 4, even though
        // com_id is listed earlier. The syl flags take positions 5 and 6.
        final HashMap<String, TableInfo.Column> _columnsStudyDataNewAlphaIvy = new HashMap<String, TableInfo.Column>(13);
        _columnsStudyDataNewAlphaIvy.put("std_id", new TableInfo.Column("std_id", "INTEGER", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsStudyDataNewAlphaIvy.put("g_seq", new TableInfo.Column("g_seq", "INTEGER", true, 2, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsStudyDataNewAlphaIvy.put("com_id", new TableInfo.Column("com_id", "INTEGER", true, 4, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsStudyDataNewAlphaIvy.put("com_nm", new TableInfo.Column("com_nm", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsStudyDataNewAlphaIvy.put("com_order", new TableInfo.Column("com_order", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsStudyDataNewAlphaIvy.put("study_code", new TableInfo.Column("study_code", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsStudyDataNewAlphaIvy.put("page_order_seq", new TableInfo.Column("page_order_seq", "INTEGER", true, 3, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsStudyDataNewAlphaIvy.put("text_data", new TableInfo.Column("text_data", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsStudyDataNewAlphaIvy.put("audio_data", new TableInfo.Column("audio_data", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsStudyDataNewAlphaIvy.put("audio_local_data", new TableInfo.Column("audio_local_data", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsStudyDataNewAlphaIvy.put("is_student", new TableInfo.Column("is_student", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsStudyDataNewAlphaIvy.put("syl_is_ivy", new TableInfo.Column("syl_is_ivy", "INTEGER", true, 5, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsStudyDataNewAlphaIvy.put("syl_is_alpha", new TableInfo.Column("syl_is_alpha", "INTEGER", true, 6, null, TableInfo.CREATED_FROM_ENTITY));
        final HashSet<TableInfo.ForeignKey> _foreignKeysStudyDataNewAlphaIvy = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesStudyDataNewAlphaIvy = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoStudyDataNewAlphaIvy = new TableInfo("StudyDataNewAlphaIvy", _columnsStudyDataNewAlphaIvy, _foreignKeysStudyDataNewAlphaIvy, _indicesStudyDataNewAlphaIvy);
        final TableInfo _existingStudyDataNewAlphaIvy = TableInfo.read(_db, "StudyDataNewAlphaIvy");
        if (! _infoStudyDataNewAlphaIvy.equals(_existingStudyDataNewAlphaIvy)) {
          return new RoomOpenHelper.ValidationResult(false, "StudyDataNewAlphaIvy(com.brabezo.vena_talk.database.entity.StudyDataNewAlphaIvy).\n"
                  + " Expected:\n" + _infoStudyDataNewAlphaIvy + "\n"
                  + " Found:\n" + _existingStudyDataNewAlphaIvy);
        }
        // Every column of StudySubmitData has a nonzero key position, from std_id at 1 up to
        // complete at 8, which matches the all-column key in the CREATE statement.
        final HashMap<String, TableInfo.Column> _columnsStudySubmitData = new HashMap<String, TableInfo.Column>(8);
        _columnsStudySubmitData.put("std_id", new TableInfo.Column("std_id", "INTEGER", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsStudySubmitData.put("sem_id", new TableInfo.Column("sem_id", "INTEGER", true, 2, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsStudySubmitData.put("top_cors_id", new TableInfo.Column("top_cors_id", "INTEGER", true, 3, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsStudySubmitData.put("lv_cd", new TableInfo.Column("lv_cd", "TEXT", true, 4, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsStudySubmitData.put("g_seq", new TableInfo.Column("g_seq", "INTEGER", true, 5, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsStudySubmitData.put("com_id", new TableInfo.Column("com_id", "INTEGER", true, 6, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsStudySubmitData.put("file_path", new TableInfo.Column("file_path", "TEXT", true, 7, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsStudySubmitData.put("complete", new TableInfo.Column("complete", "INTEGER", true, 8, null, TableInfo.CREATED_FROM_ENTITY));
        final HashSet<TableInfo.ForeignKey> _foreignKeysStudySubmitData = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesStudySubmitData = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoStudySubmitData = new TableInfo("StudySubmitData", _columnsStudySubmitData, _foreignKeysStudySubmitData, _indicesStudySubmitData);
        final TableInfo _existingStudySubmitData = TableInfo.read(_db, "StudySubmitData");
        if (! _infoStudySubmitData.equals(_existingStudySubmitData)) {
          return new RoomOpenHelper.ValidationResult(false, "StudySubmitData(com.brabezo.vena_talk.database.entity.StudySubmitData).\n"
                  + " Expected:\n" + _infoStudySubmitData + "\n"
                  + " Found:\n" + _existingStudySubmitData);
        }
        // std_id is expected as TEXT here. A UserData table whose std_id was created as INTEGER
        // does not equal this description and fails validation.
        final HashMap<String, TableInfo.Column> _columnsUserData = new HashMap<String, TableInfo.Column>(4);
        _columnsUserData.put("std_id", new TableInfo.Column("std_id", "TEXT", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsUserData.put("g_seq", new TableInfo.Column("g_seq", "INTEGER", true, 2, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsUserData.put("sem_id", new TableInfo.Column("sem_id", "INTEGER", true, 3, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsUserData.put("topic_progress", new TableInfo.Column("topic_progress", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        final HashSet<TableInfo.ForeignKey> _foreignKeysUserData = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesUserData = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoUserData = new TableInfo("UserData", _columnsUserData, _foreignKeysUserData, _indicesUserData);
        final TableInfo _existingUserData = TableInfo.read(_db, "UserData");
        if (! _infoUserData.equals(_existingUserData)) {
          return new RoomOpenHelper.ValidationResult(false, "UserData(com.brabezo.vena_talk.database.entity.UserData).\n"
                  + " Expected:\n" + _infoUserData + "\n"
                  + " Found:\n" + _existingUserData);
        }
        // This line is reached only when all twelve tables matched their expected layouts.
        return new RoomOpenHelper.ValidationResult(true, null);
      }

      // No work is needed after migrations complete.
      @Override
      public void onPostMigrate(SupportSQLiteDatabase _db) {
      }
    }, "b16dab02aadb90ed3ebb1be24a61b4b4", "b16dab02aadb90ed3ebb1be24a61b4b4");
    final Context _context = configuration.context;
    final String _name = configuration.name;
    // This check stops early, before the factory ever receives the configuration.
    if (_context == null) {
      throw new IllegalArgumentException("Must set a non-null context to create the configuration.");
    }
    // The factory supplied in the configuration picks the helper implementation. The callback
    // attached here is what makes the create, validate and open hooks above run.
    return configuration.sqliteOpenHelperFactory.create(SupportSQLiteOpenHelper.Configuration.builder(_context).name(_name).callback(_openCallback).build());
  }

  /**
   * Builds the tracker that reports writes to the twelve listed tables. No shadow tables and no
   * views are declared, so both maps are empty. A table missing from this list would not trigger
   * observer updates.
   */
  @Override
  public InvalidationTracker createInvalidationTracker() {
    final HashMap<String, String> _shadowTablesMap = new HashMap<String, String>(0);
    final HashMap<String, Set<String>> _viewTables = new HashMap<String, Set<String>>(0);
    return new InvalidationTracker(this, _shadowTablesMap, _viewTables, "User","Lesson","TopicSteps","StudyData","UserLevel","LessonNew","LessonAlpha","LessonAlphaIvy","LessonComponentAlphaIvy","StudyDataNewAlphaIvy","StudySubmitData","UserData");
  }

  /**
   * Deletes every row from all twelve tables but keeps the tables and room_master_table. It throws
   * on the main thread unless the builder allowed main-thread queries.
   */
  @Override
  public void clearAllTables() {
    super.assertNotMainThread();
    final SupportSQLiteDatabase _db = super.getOpenHelper().getWritableDatabase();
    try {
      // All twelve DELETE statements run in one transaction. If any of them throws,
      // setTransactionSuccessful is skipped and endTransaction rolls back the deletes already
      // done, so the tables are never left half cleared by this call.
      super.beginTransaction();
      // No foreign keys are declared, so the order of these DELETE statements carries no
      // constraint.
      _db.execSQL("DELETE FROM `User`");
      _db.execSQL("DELETE FROM `Lesson`");
      _db.execSQL("DELETE FROM `TopicSteps`");
      _db.execSQL("DELETE FROM `StudyData`");
      _db.execSQL("DELETE FROM `UserLevel`");
      _db.execSQL("DELETE FROM `LessonNew`");
      _db.execSQL("DELETE FROM `LessonAlpha`");
      _db.execSQL("DELETE FROM `LessonAlphaIvy`");
      _db.execSQL("DELETE FROM `LessonComponentAlphaIvy`");
      _db.execSQL("DELETE FROM `StudyDataNewAlphaIvy`");
      _db.execSQL("DELETE FROM `StudySubmitData`");
      _db.execSQL("DELETE FROM `UserData`");
      super.setTransactionSuccessful();
    } finally {
      // The finally block ends the transaction, and the checkpoint and VACUUM after it run even
      // when a DELETE has failed.
      super.endTransaction();
      // A full WAL checkpoint copies logged changes back into the main file. The returned cursor
      // is closed straight away because only the side effect matters.
      _db.query("PRAGMA wal_checkpoint(FULL)").close();
      // SQLite does not allow VACUUM inside a transaction. If the caller had already begun an
      // outer transaction, it is still open after endTransaction, and the compaction is skipped.
      if (!_db.inTransaction()) {
        _db.execSQL("VACUUM");
      }
    }
  }

  /**
   * Maps each DAO interface to the type-converter classes its implementation reports needing.
   * Eleven entries are added, one per DAO getter below, for Room to check against the converters
   * it has been given.
   */
  @Override
  public Map<Class<?>, List<Class<?>>> getRequiredTypeConverters() {
    final HashMap<Class<?>, List<Class<?>>> _typeConvertersMap = new HashMap<Class<?>, List<Class<?>>>();
    _typeConvertersMap.put(UserDao.class, UserDao_Impl.getRequiredConverters());
    _typeConvertersMap.put(LessonDao.class, LessonDao_Impl.getRequiredConverters());
    _typeConvertersMap.put(TopicStepsDao.class, TopicStepsDao_Impl.getRequiredConverters());
    _typeConvertersMap.put(StudyDataDao.class, StudyDataDao_Impl.getRequiredConverters());
    _typeConvertersMap.put(LessonTopicDao.class, LessonTopicDao_Impl.getRequiredConverters());
    _typeConvertersMap.put(LessonAlphaDao.class, LessonAlphaDao_Impl.getRequiredConverters());
    _typeConvertersMap.put(LessonAlphaIvyDao.class, LessonAlphaIvyDao_Impl.getRequiredConverters());
    _typeConvertersMap.put(LessonComponentAlphaIvyDao.class, LessonComponentAlphaIvyDao_Impl.getRequiredConverters());
    _typeConvertersMap.put(StudyDataNewAlphaIvyDao.class, StudyDataNewAlphaIvyDao_Impl.getRequiredConverters());
    _typeConvertersMap.put(StudySubmitDataDao.class, StudySubmitDataDao_Impl.getRequiredConverters());
    _typeConvertersMap.put(UserDataDao.class, UserDataDao_Impl.getRequiredConverters());
    return _typeConvertersMap;
  }

  /**
   * No auto-migration spec classes are required, so the returned set is empty.
   */
  @Override
  public Set<Class<? extends AutoMigrationSpec>> getRequiredAutoMigrationSpecs() {
    final HashSet<Class<? extends AutoMigrationSpec>> _autoMigrationSpecsSet = new HashSet<Class<? extends AutoMigrationSpec>>();
    return _autoMigrationSpecsSet;
  }

  /**
   * No automatic migrations are contributed here, so the returned list is empty whatever map is
   * passed in.
   */
  @Override
  public List<Migration> getAutoMigrations(
      Map<Class<? extends AutoMigrationSpec>, AutoMigrationSpec> autoMigrationSpecsMap) {
    return Arrays.asList();
  }

  /**
   * Double-checked lazy creation. The first check reads the volatile field without locking, which
   * is the fast path once the DAO exists. When it is null, the method locks on this instance and
   * checks again, so if two threads arrive together only the first constructs a UserDao_Impl and
   * the second returns that same object.
   */
  @Override
  public UserDao userDao() {
    if (_userDao != null) {
      return _userDao;
    } else {
      synchronized(this) {
        if(_userDao == null) {
          _userDao = new UserDao_Impl(this);
        }
        return _userDao;
      }
    }
  }

  /**
   * Same lazy pattern as userDao(): LessonDao_Impl is built at most once, under the instance lock,
   * and shared afterwards.
   */
  @Override
  public LessonDao lessonDao() {
    if (_lessonDao != null) {
      return _lessonDao;
    } else {
      synchronized(this) {
        if(_lessonDao == null) {
          _lessonDao = new LessonDao_Impl(this);
        }
        return _lessonDao;
      }
    }
  }

  /**
   * Returns the cached LessonTopicDao, building LessonTopicDao_Impl on first use, although this
   * method is named lessonStepDao.
   */
  @Override
  public LessonTopicDao lessonStepDao() {
    if (_lessonTopicDao != null) {
      return _lessonTopicDao;
    } else {
      synchronized(this) {
        if(_lessonTopicDao == null) {
          _lessonTopicDao = new LessonTopicDao_Impl(this);
        }
        return _lessonTopicDao;
      }
    }
  }

  /**
   * TopicStepsDao_Impl is created once under the shared lock, and later calls return it without
   * locking.
   */
  @Override
  public TopicStepsDao topicStepsDao() {
    if (_topicStepsDao != null) {
      return _topicStepsDao;
    } else {
      synchronized(this) {
        if(_topicStepsDao == null) {
          _topicStepsDao = new TopicStepsDao_Impl(this);
        }
        return _topicStepsDao;
      }
    }
  }

  /**
   * StudyDataDao_Impl is built at most once and shared. All of these getters lock the same object,
   * so first calls to different getters also wait for each other.
   */
  @Override
  public StudyDataDao studyDataDao() {
    if (_studyDataDao != null) {
      return _studyDataDao;
    } else {
      synchronized(this) {
        if(_studyDataDao == null) {
          _studyDataDao = new StudyDataDao_Impl(this);
        }
        return _studyDataDao;
      }
    }
  }

  /**
   * LessonAlphaDao_Impl is lazily built once and reused.
   */
  @Override
  public LessonAlphaDao lessonAlphaDao() {
    if (_lessonAlphaDao != null) {
      return _lessonAlphaDao;
    } else {
      synchronized(this) {
        if(_lessonAlphaDao == null) {
          _lessonAlphaDao = new LessonAlphaDao_Impl(this);
        }
        return _lessonAlphaDao;
      }
    }
  }

  /**
   * LessonAlphaIvyDao_Impl is lazily built once. The second null check inside the lock keeps two
   * racing callers from creating two instances.
   */
  @Override
  public LessonAlphaIvyDao LessonAlphaIvyDao() {
    if (_lessonAlphaIvyDao != null) {
      return _lessonAlphaIvyDao;
    } else {
      synchronized(this) {
        if(_lessonAlphaIvyDao == null) {
          _lessonAlphaIvyDao = new LessonAlphaIvyDao_Impl(this);
        }
        return _lessonAlphaIvyDao;
      }
    }
  }

  /**
   * LessonComponentAlphaIvyDao_Impl is lazily built once and reused for this database instance.
   */
  @Override
  public LessonComponentAlphaIvyDao LessonComponentAlphaIvyDao() {
    if (_lessonComponentAlphaIvyDao != null) {
      return _lessonComponentAlphaIvyDao;
    } else {
      synchronized(this) {
        if(_lessonComponentAlphaIvyDao == null) {
          _lessonComponentAlphaIvyDao = new LessonComponentAlphaIvyDao_Impl(this);
        }
        return _lessonComponentAlphaIvyDao;
      }
    }
  }

  /**
   * StudyDataNewAlphaIvyDao_Impl is lazily built once, using the same check, lock and recheck
   * steps.
   */
  @Override
  public StudyDataNewAlphaIvyDao StudyDataNewAlphaIvyDao() {
    if (_studyDataNewAlphaIvyDao != null) {
      return _studyDataNewAlphaIvyDao;
    } else {
      synchronized(this) {
        if(_studyDataNewAlphaIvyDao == null) {
          _studyDataNewAlphaIvyDao = new StudyDataNewAlphaIvyDao_Impl(this);
        }
        return _studyDataNewAlphaIvyDao;
      }
    }
  }

  /**
   * StudySubmitDataDao_Impl is lazily built once, and later reads skip the lock.
   */
  @Override
  public StudySubmitDataDao StudySubmitDataDao() {
    if (_studySubmitDataDao != null) {
      return _studySubmitDataDao;
    } else {
      synchronized(this) {
        if(_studySubmitDataDao == null) {
          _studySubmitDataDao = new StudySubmitDataDao_Impl(this);
        }
        return _studySubmitDataDao;
      }
    }
  }

  /**
   * UserDataDao_Impl is lazily built once and shared by all callers of this database object.
   */
  @Override
  public UserDataDao UserDataDao() {
    if (_userDataDao != null) {
      return _userDataDao;
    } else {
      synchronized(this) {
        if(_userDataDao == null) {
          _userDataDao = new UserDataDao_Impl(this);
        }
        return _userDataDao;
      }
    }
  }
}
