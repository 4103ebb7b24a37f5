/*
 * Maps Lesson objects to and from the `Lesson` table of a Room database. The constructor prepares
 * an insert, a delete, an update and a clear-all statement, and each one binds a Lesson's fields
 * by numbered position. Each public write runs in its own transaction, so an exception thrown part
 * way rolls that write back. Reads build a new Lesson for every cursor row from its 22 columns.
 * insertOrUpdate runs the interface's default logic against this same object inside one outer
 * transaction, and all methods share the RoomDatabase passed to the constructor.
 */
package com.brabezo.vena_talk.database.dao;

import android.database.Cursor;

import androidx.room.EntityDeletionOrUpdateAdapter;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.SharedSQLiteStatement;
import androidx.room.util.CursorUtil;
import androidx.sqlite.db.SupportSQLiteStatement;

import com.brabezo.vena_talk.database.entity.Lesson;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public final class LessonDao_Impl implements LessonDao {
  /**
   * Shared by every adapter and query below; transactions begun on it cover the statements those
   * adapters execute.
   */
  private final RoomDatabase __db;

  /**
   * Compiled once and reused for each insert; its OR IGNORE clause makes a clash with an existing
   * key skip the row instead of throwing.
   */
  private final EntityInsertionAdapter<Lesson> __insertionAdapterOfLesson;

  /**
   * Its bind reads only the seven fields used in the WHERE clause; the other fields of the passed
   * Lesson have no effect on which row is removed.
   */
  private final EntityDeletionOrUpdateAdapter<Lesson> __deletionAdapterOfLesson;

  /**
   * Rewrites all 22 columns of the row matched on the same seven columns the delete uses.
   */
  private final EntityDeletionOrUpdateAdapter<Lesson> __updateAdapterOfLesson;

  /**
   * Empties the whole table; it is acquired and released around each use so its compiled form can
   * be reused.
   */
  private final SharedSQLiteStatement __preparedStmtOfAllDelete;

  public LessonDao_Impl(RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfLesson = new EntityInsertionAdapter<Lesson>(__db) {
      @Override
      public String createQuery() {
        // bind fills the 22 placeholders in exactly this column order, so adding or moving a
        // column means changing this list and the numbered bind calls together.
        return "INSERT OR IGNORE INTO `Lesson` (`std_id`,`g_seq`,`topic_code`,`track_typecode`,`top_cors_id`,`lv_cd`,`sem_id`,`order_seq`,`s_start`,`s_end`,`submit_YN`,`submit_seq`,`submit_date`,`last_grade`,`last_score`,`wk_seq`,`com_id`,`com_nm`,`topic_enable`,`topic_week`,`topic_month`,`is_new`) VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, Lesson value) {
        // Numeric getters go straight to bindLong; only String getters need the null check,
        // because bindString does not accept null and a missing value has to become SQL NULL.
        stmt.bindLong(1, value.getStd_id());
        stmt.bindLong(2, value.getG_seq());
        if (value.getTopic_code() == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, value.getTopic_code());
        }
        if (value.getTrack_typecode() == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindString(4, value.getTrack_typecode());
        }
        stmt.bindLong(5, value.getTop_cors_id());
        if (value.getLv_cd() == null) {
          stmt.bindNull(6);
        } else {
          stmt.bindString(6, value.getLv_cd());
        }
        stmt.bindLong(7, value.getSem_id());
        stmt.bindLong(8, value.getOrder_seq());
        if (value.getS_start() == null) {
          stmt.bindNull(9);
        } else {
          stmt.bindString(9, value.getS_start());
        }
        if (value.getS_end() == null) {
          stmt.bindNull(10);
        } else {
          stmt.bindString(10, value.getS_end());
        }
        if (value.getSubmit_YN() == null) {
          stmt.bindNull(11);
        } else {
          stmt.bindString(11, value.getSubmit_YN());
        }
        stmt.bindLong(12, value.getSubmit_seq());
        if (value.getSubmit_date() == null) {
          stmt.bindNull(13);
        } else {
          stmt.bindString(13, value.getSubmit_date());
        }
        if (value.getLast_grade() == null) {
          stmt.bindNull(14);
        } else {
          stmt.bindString(14, value.getLast_grade());
        }
        stmt.bindLong(15, value.getLast_score());
        stmt.bindLong(16, value.getWk_seq());
        stmt.bindLong(17, value.getCom_id());
        if (value.getCom_nm() == null) {
          stmt.bindNull(18);
        } else {
          stmt.bindString(18, value.getCom_nm());
        }
        stmt.bindLong(19, value.getTopic_enable());
        stmt.bindLong(20, value.getTopic_week());
        stmt.bindLong(21, value.getTopic_month());
        // is_new is bound as a plain number, not as a boolean.
        stmt.bindLong(22, value.is_new());
      }
    };
    this.__deletionAdapterOfLesson = new EntityDeletionOrUpdateAdapter<Lesson>(__db) {
      @Override
      public String createQuery() {
        // The key strings are compared with `=`, and in SQL a NULL never equals anything, so a
        // Lesson whose topic_code, track_typecode or lv_cd is null deletes no row.
        return "DELETE FROM `Lesson` WHERE `std_id` = ? AND `g_seq` = ? AND `topic_code` = ? AND `track_typecode` = ? AND `top_cors_id` = ? AND `lv_cd` = ? AND `sem_id` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, Lesson value) {
        // Indexes 1 to 7 follow the WHERE clause order, which here is the same as the order of the
        // entity's fields.
        stmt.bindLong(1, value.getStd_id());
        stmt.bindLong(2, value.getG_seq());
        if (value.getTopic_code() == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, value.getTopic_code());
        }
        if (value.getTrack_typecode() == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindString(4, value.getTrack_typecode());
        }
        stmt.bindLong(5, value.getTop_cors_id());
        if (value.getLv_cd() == null) {
          stmt.bindNull(6);
        } else {
          stmt.bindString(6, value.getLv_cd());
        }
        stmt.bindLong(7, value.getSem_id());
      }
    };
    this.__updateAdapterOfLesson = new EntityDeletionOrUpdateAdapter<Lesson>(__db) {
      @Override
      public String createQuery() {
        // OR ABORT makes a constraint clash throw, and the exception leaves update() before
        // setTransactionSuccessful, so the change is rolled back. The same NULL rule as the delete
        // applies to the WHERE part.
        return "UPDATE OR ABORT `Lesson` SET `std_id` = ?,`g_seq` = ?,`topic_code` = ?,`track_typecode` = ?,`top_cors_id` = ?,`lv_cd` = ?,`sem_id` = ?,`order_seq` = ?,`s_start` = ?,`s_end` = ?,`submit_YN` = ?,`submit_seq` = ?,`submit_date` = ?,`last_grade` = ?,`last_score` = ?,`wk_seq` = ?,`com_id` = ?,`com_nm` = ?,`topic_enable` = ?,`topic_week` = ?,`topic_month` = ?,`is_new` = ? WHERE `std_id` = ? AND `g_seq` = ? AND `topic_code` = ? AND `track_typecode` = ? AND `top_cors_id` = ? AND `lv_cd` = ? AND `sem_id` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, Lesson value) {
        stmt.bindLong(1, value.getStd_id());
        stmt.bindLong(2, value.getG_seq());
        if (value.getTopic_code() == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, value.getTopic_code());
        }
        if (value.getTrack_typecode() == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindString(4, value.getTrack_typecode());
        }
        stmt.bindLong(5, value.getTop_cors_id());
        if (value.getLv_cd() == null) {
          stmt.bindNull(6);
        } else {
          stmt.bindString(6, value.getLv_cd());
        }
        stmt.bindLong(7, value.getSem_id());
        stmt.bindLong(8, value.getOrder_seq());
        if (value.getS_start() == null) {
          stmt.bindNull(9);
        } else {
          stmt.bindString(9, value.getS_start());
        }
        if (value.getS_end() == null) {
          stmt.bindNull(10);
        } else {
          stmt.bindString(10, value.getS_end());
        }
        if (value.getSubmit_YN() == null) {
          stmt.bindNull(11);
        } else {
          stmt.bindString(11, value.getSubmit_YN());
        }
        stmt.bindLong(12, value.getSubmit_seq());
        if (value.getSubmit_date() == null) {
          stmt.bindNull(13);
        } else {
          stmt.bindString(13, value.getSubmit_date());
        }
        if (value.getLast_grade() == null) {
          stmt.bindNull(14);
        } else {
          stmt.bindString(14, value.getLast_grade());
        }
        stmt.bindLong(15, value.getLast_score());
        stmt.bindLong(16, value.getWk_seq());
        stmt.bindLong(17, value.getCom_id());
        if (value.getCom_nm() == null) {
          stmt.bindNull(18);
        } else {
          stmt.bindString(18, value.getCom_nm());
        }
        stmt.bindLong(19, value.getTopic_enable());
        stmt.bindLong(20, value.getTopic_week());
        stmt.bindLong(21, value.getTopic_month());
        stmt.bindLong(22, value.is_new());
        // Indexes 23 to 29 repeat the key fields of the same object for the WHERE clause. Because
        // SET writes those same values back, an update only changes the other 15 columns. For
        // example, a Lesson with std_id 5 and g_seq 2 rewrites only the row that already holds 5
        // and 2.
        stmt.bindLong(23, value.getStd_id());
        stmt.bindLong(24, value.getG_seq());
        if (value.getTopic_code() == null) {
          stmt.bindNull(25);
        } else {
          stmt.bindString(25, value.getTopic_code());
        }
        if (value.getTrack_typecode() == null) {
          stmt.bindNull(26);
        } else {
          stmt.bindString(26, value.getTrack_typecode());
        }
        stmt.bindLong(27, value.getTop_cors_id());
        if (value.getLv_cd() == null) {
          stmt.bindNull(28);
        } else {
          stmt.bindString(28, value.getLv_cd());
        }
        stmt.bindLong(29, value.getSem_id());
      }
    };
    this.__preparedStmtOfAllDelete = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        // There is no WHERE clause, so every row is removed, whatever its std_id.
        final String _query = "DELETE FROM Lesson";
        return _query;
      }
    };
  }

  @Override
  public void TopicListDelete(final Lesson lesson) {
    // This Room check throws if the blocking call is made inside a coroutine-based transaction.
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // handle binds the Lesson and runs the delete; a Lesson that matches no row is not an error.
      __deletionAdapterOfLesson.handle(lesson);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public long TopicListInsert(final Lesson lesson) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // Returns the new row id, or -1 when OR IGNORE skipped the row because it clashed with an
      // existing key.
      final long _result = __insertionAdapterOfLesson.insertAndReturnId(lesson);
      __db.setTransactionSuccessful();
      return _result;
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void update(final Lesson lesson) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // A Lesson whose key matches no row changes nothing and raises no error.
      __updateAdapterOfLesson.handle(lesson);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void AllDelete() {
    __db.assertNotSuspendingTransaction();
    // The statement is acquired before the transaction and released in finally after it ends, so
    // it goes back for reuse even if the delete throws.
    final SupportSQLiteStatement _stmt = __preparedStmtOfAllDelete.acquire();
    __db.beginTransaction();
    try {
      // executeUpdateDelete returns the number of removed rows, and that count is not used.
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      __preparedStmtOfAllDelete.release(_stmt);
    }
  }

  @Override
  public List<Lesson> TopicListDataAll(final String std_id) {
    // There is no ORDER BY, so rows come back in whatever order SQLite yields them.
    final String _sql = "SELECT * FROM Lesson WHERE std_id=?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    // A null std_id binds NULL, and `std_id=NULL` matches nothing, so the result is an empty list
    // rather than every row.
    if (std_id == null) {
      _statement.bindNull(_argIndex);
    } else {
      // The writes above store std_id through bindLong, but here it arrives as a String. SQLite
      // applies the column's numeric affinity to the bound text, so "42" finds rows stored as 42.
      _statement.bindString(_argIndex, std_id);
    }
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = __db.query(_statement, null);
    try {
      // Column positions are resolved once, before the loop; a column missing from the result
      // throws at once instead of filling the wrong fields.
      final int _cursorIndexOfStdId = CursorUtil.getColumnIndexOrThrow(_cursor, "std_id");
      final int _cursorIndexOfGSeq = CursorUtil.getColumnIndexOrThrow(_cursor, "g_seq");
      final int _cursorIndexOfTopicCode = CursorUtil.getColumnIndexOrThrow(_cursor, "topic_code");
      final int _cursorIndexOfTrackTypecode = CursorUtil.getColumnIndexOrThrow(_cursor, "track_typecode");
      final int _cursorIndexOfTopCorsId = CursorUtil.getColumnIndexOrThrow(_cursor, "top_cors_id");
      final int _cursorIndexOfLvCd = CursorUtil.getColumnIndexOrThrow(_cursor, "lv_cd");
      final int _cursorIndexOfSemId = CursorUtil.getColumnIndexOrThrow(_cursor, "sem_id");
      final int _cursorIndexOfOrderSeq = CursorUtil.getColumnIndexOrThrow(_cursor, "order_seq");
      final int _cursorIndexOfSStart = CursorUtil.getColumnIndexOrThrow(_cursor, "s_start");
      final int _cursorIndexOfSEnd = CursorUtil.getColumnIndexOrThrow(_cursor, "s_end");
      final int _cursorIndexOfSubmitYN = CursorUtil.getColumnIndexOrThrow(_cursor, "submit_YN");
      final int _cursorIndexOfSubmitSeq = CursorUtil.getColumnIndexOrThrow(_cursor, "submit_seq");
      final int _cursorIndexOfSubmitDate = CursorUtil.getColumnIndexOrThrow(_cursor, "submit_date");
      final int _cursorIndexOfLastGrade = CursorUtil.getColumnIndexOrThrow(_cursor, "last_grade");
      final int _cursorIndexOfLastScore = CursorUtil.getColumnIndexOrThrow(_cursor, "last_score");
      final int _cursorIndexOfWkSeq = CursorUtil.getColumnIndexOrThrow(_cursor, "wk_seq");
      final int _cursorIndexOfComId = CursorUtil.getColumnIndexOrThrow(_cursor, "com_id");
      final int _cursorIndexOfComNm = CursorUtil.getColumnIndexOrThrow(_cursor, "com_nm");
      final int _cursorIndexOfTopicEnable = CursorUtil.getColumnIndexOrThrow(_cursor, "topic_enable");
      final int _cursorIndexOfTopicWeek = CursorUtil.getColumnIndexOrThrow(_cursor, "topic_week");
      final int _cursorIndexOfTopicMonth = CursorUtil.getColumnIndexOrThrow(_cursor, "topic_month");
      final int _cursorIndexOfIsNew = CursorUtil.getColumnIndexOrThrow(_cursor, "is_new");
      // Sized to the row count so the list never has to grow while it is filled.
      final List<Lesson> _result = new ArrayList<Lesson>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final Lesson _item;
        final long _tmpStd_id;
        // getLong returns 0 for a NULL cell, so a stored NULL in any numeric column reads back as
        // 0, never as null.
        _tmpStd_id = _cursor.getLong(_cursorIndexOfStdId);
        final long _tmpG_seq;
        _tmpG_seq = _cursor.getLong(_cursorIndexOfGSeq);
        final String _tmpTopic_code;
        // Text columns check isNull first so that a stored NULL stays null in the Lesson.
        if (_cursor.isNull(_cursorIndexOfTopicCode)) {
          _tmpTopic_code = null;
        } else {
          _tmpTopic_code = _cursor.getString(_cursorIndexOfTopicCode);
        }
        final String _tmpTrack_typecode;
        if (_cursor.isNull(_cursorIndexOfTrackTypecode)) {
          _tmpTrack_typecode = null;
        } else {
          _tmpTrack_typecode = _cursor.getString(_cursorIndexOfTrackTypecode);
        }
        final long _tmpTop_cors_id;
        _tmpTop_cors_id = _cursor.getLong(_cursorIndexOfTopCorsId);
        final String _tmpLv_cd;
        if (_cursor.isNull(_cursorIndexOfLvCd)) {
          _tmpLv_cd = null;
        } else {
          _tmpLv_cd = _cursor.getString(_cursorIndexOfLvCd);
        }
        final long _tmpSem_id;
        _tmpSem_id = _cursor.getLong(_cursorIndexOfSemId);
        final long _tmpOrder_seq;
        _tmpOrder_seq = _cursor.getLong(_cursorIndexOfOrderSeq);
        final String _tmpS_start;
        if (_cursor.isNull(_cursorIndexOfSStart)) {
          _tmpS_start = null;
        } else {
          _tmpS_start = _cursor.getString(_cursorIndexOfSStart);
        }
        final String _tmpS_end;
        if (_cursor.isNull(_cursorIndexOfSEnd)) {
          _tmpS_end = null;
        } else {
          _tmpS_end = _cursor.getString(_cursorIndexOfSEnd);
        }
        final String _tmpSubmit_YN;
        if (_cursor.isNull(_cursorIndexOfSubmitYN)) {
          _tmpSubmit_YN = null;
        } else {
          _tmpSubmit_YN = _cursor.getString(_cursorIndexOfSubmitYN);
        }
        final long _tmpSubmit_seq;
        _tmpSubmit_seq = _cursor.getLong(_cursorIndexOfSubmitSeq);
        final String _tmpSubmit_date;
        if (_cursor.isNull(_cursorIndexOfSubmitDate)) {
          _tmpSubmit_date = null;
        } else {
          _tmpSubmit_date = _cursor.getString(_cursorIndexOfSubmitDate);
        }
        final String _tmpLast_grade;
        if (_cursor.isNull(_cursorIndexOfLastGrade)) {
          _tmpLast_grade = null;
        } else {
          _tmpLast_grade = _cursor.getString(_cursorIndexOfLastGrade);
        }
        final long _tmpLast_score;
        _tmpLast_score = _cursor.getLong(_cursorIndexOfLastScore);
        final long _tmpWk_seq;
        _tmpWk_seq = _cursor.getLong(_cursorIndexOfWkSeq);
        final long _tmpCom_id;
        _tmpCom_id = _cursor.getLong(_cursorIndexOfComId);
        final String _tmpCom_nm;
        if (_cursor.isNull(_cursorIndexOfComNm)) {
          _tmpCom_nm = null;
        } else {
          _tmpCom_nm = _cursor.getString(_cursorIndexOfComNm);
        }
        final long _tmpTopic_enable;
        _tmpTopic_enable = _cursor.getLong(_cursorIndexOfTopicEnable);
        final long _tmpTopic_week;
        _tmpTopic_week = _cursor.getLong(_cursorIndexOfTopicWeek);
        final long _tmpTopic_month;
        _tmpTopic_month = _cursor.getLong(_cursorIndexOfTopicMonth);
        final long _tmpIs_new;
        _tmpIs_new = _cursor.getLong(_cursorIndexOfIsNew);
        // All 22 values are passed by position, so swapping two arguments of the same type would
        // still compile and would quietly mix up fields.
        _item = new Lesson(_tmpStd_id,_tmpG_seq,_tmpTopic_code,_tmpTrack_typecode,_tmpTop_cors_id,_tmpLv_cd,_tmpSem_id,_tmpOrder_seq,_tmpS_start,_tmpS_end,_tmpSubmit_YN,_tmpSubmit_seq,_tmpSubmit_date,_tmpLast_grade,_tmpLast_score,_tmpWk_seq,_tmpCom_id,_tmpCom_nm,_tmpTopic_enable,_tmpTopic_week,_tmpTopic_month,_tmpIs_new);
        _result.add(_item);
      }
      return _result;
    } finally {
      // Closed and released in finally so the pooled query is returned even when mapping a row
      // throws.
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public void insertOrUpdate(final Lesson lesson) {
    // There is no assert check here. Any DAO write that the default logic makes through this
    // object runs nested inside this transaction, so those writes commit or roll back together.
    __db.beginTransaction();
    try {
      // Passes this instance so that the interface's default logic calls back into the methods
      // above.
      LessonDao.DefaultImpls.insertOrUpdate(LessonDao_Impl.this, lesson);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  /**
   * Empty because every column maps to a long or a String, so no type converter is needed.
   */
  public static List<Class<?>> getRequiredConverters() {
    return Collections.emptyList();
  }
}
