/*
 * Stores and reads LessonNew rows in a Room database. The constructor builds one insert adapter,
 * one delete adapter, one update adapter and one shared delete-all statement, and each public
 * method runs its adapter or statement inside a transaction on the same RoomDatabase. Delete and
 * update find a row by seven columns: std_id, sem_id, track_typecode, top_cors_id, lv_cd, g_seq
 * and topic_code. Insert and update write all sixteen columns in one fixed order, and
 * TopicListDataAll rebuilds each LessonNew from the cursor in that same order. insertOrUpdate runs
 * the interface's default body inside one outer transaction.
 */
package com.brabezo.vena_talk.database.dao;

import android.database.Cursor;

import com.brabezo.vena_talk.database.entity.LessonNew;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import androidx.room.EntityDeletionOrUpdateAdapter;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.SharedSQLiteStatement;

import androidx.room.util.CursorUtil;
import androidx.sqlite.db.SupportSQLiteStatement;

public final class LessonNewDao_Impl implements LessonNewDao {
  /**
   * Database shared by every adapter and statement here; each write begins and ends its
   * transaction on it.
   */
  private final RoomDatabase __db;

  private final EntityInsertionAdapter<LessonNew> __insertionAdapterOfLessonNew;

  private final EntityDeletionOrUpdateAdapter<LessonNew> __deletionAdapterOfLessonNew;

  private final EntityDeletionOrUpdateAdapter<LessonNew> __updateAdapterOfLessonNew;

  /**
   * Reused DELETE-all statement; a caller must acquire it before use and release it afterwards so
   * the next caller can take it.
   */
  private final SharedSQLiteStatement __preparedStmtOfAllDelete;

  public LessonNewDao_Impl(RoomDatabase __db) {
    this.__db = __db;
    // The column order in the INSERT list fixes the placeholder numbers used by bind below:
    // placeholder n receives the nth listed column.
    this.__insertionAdapterOfLessonNew = new EntityInsertionAdapter<LessonNew>(__db) {
      @Override
      public String createQuery() {
        // OR IGNORE means a row that breaks a constraint, such as a duplicate key, is skipped
        // without an error and the stored row is left unchanged.
        return "INSERT OR IGNORE INTO `LessonNew` (`std_id`,`g_seq`,`topic_code`,`track_typecode`,`top_cors_id`,`lv_cd`,`sem_id`,`order_seq`,`s_start`,`s_end`,`wk_seq`,`topic_enable`,`topic_week`,`topic_month`,`is_new`,`is_all_open`) VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, LessonNew value) {
        stmt.bindLong(1, value.getStd_id());
        stmt.bindLong(2, value.getG_seq());
        // Nullable String fields bind SQL NULL when absent; the long fields always bind a number.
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
        stmt.bindLong(11, value.getWk_seq());
        stmt.bindLong(12, value.getTopic_enable());
        stmt.bindLong(13, value.getTopic_week());
        stmt.bindLong(14, value.getTopic_month());
        stmt.bindLong(15, value.is_new());
        stmt.bindLong(16, value.is_all_open());
      }
    };
    // Removes only the rows whose seven key columns equal the given object's values; the object's
    // other fields play no part.
    this.__deletionAdapterOfLessonNew = new EntityDeletionOrUpdateAdapter<LessonNew>(__db) {
      @Override
      public String createQuery() {
        return "DELETE FROM `LessonNew` WHERE `std_id` = ? AND `sem_id` = ? AND `track_typecode` = ? AND `top_cors_id` = ? AND `lv_cd` = ? AND `g_seq` = ? AND `topic_code` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, LessonNew value) {
        stmt.bindLong(1, value.getStd_id());
        stmt.bindLong(2, value.getSem_id());
        // Binding NULL here produces `track_typecode = NULL`, which SQL never treats as true, so
        // an object with a null track_typecode, lv_cd or topic_code deletes nothing.
        if (value.getTrack_typecode() == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, value.getTrack_typecode());
        }
        stmt.bindLong(4, value.getTop_cors_id());
        if (value.getLv_cd() == null) {
          stmt.bindNull(5);
        } else {
          stmt.bindString(5, value.getLv_cd());
        }
        stmt.bindLong(6, value.getG_seq());
        if (value.getTopic_code() == null) {
          stmt.bindNull(7);
        } else {
          stmt.bindString(7, value.getTopic_code());
        }
      }
    };
    // Placeholders 1 to 16 are the SET values in insert column order. Placeholders 17 to 23 are
    // the seven WHERE columns in delete order.
    this.__updateAdapterOfLessonNew = new EntityDeletionOrUpdateAdapter<LessonNew>(__db) {
      @Override
      public String createQuery() {
        // OR ABORT makes a constraint violation throw, so update never reaches
        // setTransactionSuccessful and the change is rolled back.
        return "UPDATE OR ABORT `LessonNew` SET `std_id` = ?,`g_seq` = ?,`topic_code` = ?,`track_typecode` = ?,`top_cors_id` = ?,`lv_cd` = ?,`sem_id` = ?,`order_seq` = ?,`s_start` = ?,`s_end` = ?,`wk_seq` = ?,`topic_enable` = ?,`topic_week` = ?,`topic_month` = ?,`is_new` = ?,`is_all_open` = ? WHERE `std_id` = ? AND `sem_id` = ? AND `track_typecode` = ? AND `top_cors_id` = ? AND `lv_cd` = ? AND `g_seq` = ? AND `topic_code` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, LessonNew value) {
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
        stmt.bindLong(11, value.getWk_seq());
        stmt.bindLong(12, value.getTopic_enable());
        stmt.bindLong(13, value.getTopic_week());
        stmt.bindLong(14, value.getTopic_month());
        stmt.bindLong(15, value.is_new());
        stmt.bindLong(16, value.is_all_open());
        // Example: an object with std_id 7 and sem_id 2 binds 7 at 1 and 17 and binds 2 at 7 and
        // 18. Because the WHERE values come from the same object, this update cannot change a key
        // column; an edited key simply matches a different row or none.
        stmt.bindLong(17, value.getStd_id());
        stmt.bindLong(18, value.getSem_id());
        if (value.getTrack_typecode() == null) {
          stmt.bindNull(19);
        } else {
          stmt.bindString(19, value.getTrack_typecode());
        }
        stmt.bindLong(20, value.getTop_cors_id());
        if (value.getLv_cd() == null) {
          stmt.bindNull(21);
        } else {
          stmt.bindString(21, value.getLv_cd());
        }
        stmt.bindLong(22, value.getG_seq());
        if (value.getTopic_code() == null) {
          stmt.bindNull(23);
        } else {
          stmt.bindString(23, value.getTopic_code());
        }
      }
    };
    // Clears the whole table. It is built once and reused through acquire and release.
    this.__preparedStmtOfAllDelete = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "DELETE FROM LessonNew";
        return _query;
      }
    };
  }

  @Override
  public long dataListInsert(final LessonNew data) {
    // Fails fast when called inside a coroutine-based transaction, which blocking calls like this
    // one must not join.
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // Returns the new row id, or -1 when OR IGNORE skipped the row, so the caller can tell
      // whether anything was added.
      long _result = __insertionAdapterOfLessonNew.insertAndReturnId(data);
      // Without this call, endTransaction rolls the insert back.
      __db.setTransactionSuccessful();
      return _result;
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void dataListDelete(final LessonNew lessonNew) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // handle returns the number of rows removed, but that count is discarded; a key that matches
      // nothing is not an error.
      __deletionAdapterOfLessonNew.handle(lessonNew);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void update(final LessonNew data) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // If no stored row matches the object's key, nothing changes and no error is raised; the
      // object is not inserted here.
      __updateAdapterOfLessonNew.handle(data);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void insertOrUpdate(final LessonNew data) {
    // Every write the default body makes through this instance opens a nested transaction inside
    // this one, so all of them commit or roll back together.
    __db.beginTransaction();
    try {
      // Passes this instance so the default body calls back into the adapter-based methods of this
      // class.
      LessonNewDao.DefaultImpls.insertOrUpdate(this, data);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void AllDelete() {
    __db.assertNotSuspendingTransaction();
    // The statement is acquired before the transaction opens and released in finally, so it goes
    // back to its holder even if the delete throws.
    final SupportSQLiteStatement _stmt = __preparedStmtOfAllDelete.acquire();
    __db.beginTransaction();
    try {
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      __preparedStmtOfAllDelete.release(_stmt);
    }
  }

  @Override
  public List<LessonNew> TopicListDataAll(String std_id) {
    final String _sql = "SELECT * FROM LessonNew WHERE std_id=?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    // A null std_id binds NULL, and `std_id=NULL` matches no row, so the result is an empty list
    // rather than an error.
    if (std_id == null) {
      _statement.bindNull(1);
    } else {
      _statement.bindString(1, std_id);
    }
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = __db.query(_statement, null);
    try {
      // Column positions are looked up once by name, so the loop does not depend on the column
      // order of SELECT *; a missing column throws here before any row is read.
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
      final int _cursorIndexOfWkSeq = CursorUtil.getColumnIndexOrThrow(_cursor, "wk_seq");
      final int _cursorIndexOfTopicEnable = CursorUtil.getColumnIndexOrThrow(_cursor, "topic_enable");
      final int _cursorIndexOfTopicWeek = CursorUtil.getColumnIndexOrThrow(_cursor, "topic_week");
      final int _cursorIndexOfTopicMonth = CursorUtil.getColumnIndexOrThrow(_cursor, "topic_month");
      final int _cursorIndexOfIsNew = CursorUtil.getColumnIndexOrThrow(_cursor, "is_new");
      final int _cursorIndexOfIsAllOpen = CursorUtil.getColumnIndexOrThrow(_cursor, "is_all_open");
      // Sized to the row count, so an id with no rows gives an empty list.
      final List<LessonNew> _result = new ArrayList<LessonNew>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final LessonNew _item;
        final long _tmpStd_id;
        _tmpStd_id = _cursor.getLong(_cursorIndexOfStdId);
        final long _tmpG_seq;
        _tmpG_seq = _cursor.getLong(_cursorIndexOfGSeq);
        final String _tmpTopic_code;
        // String columns are checked for NULL first so that a stored NULL comes back as a Java
        // null.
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
        final long _tmpWk_seq;
        _tmpWk_seq = _cursor.getLong(_cursorIndexOfWkSeq);
        final long _tmpTopic_enable;
        _tmpTopic_enable = _cursor.getLong(_cursorIndexOfTopicEnable);
        final long _tmpTopic_week;
        _tmpTopic_week = _cursor.getLong(_cursorIndexOfTopicWeek);
        final long _tmpTopic_month;
        _tmpTopic_month = _cursor.getLong(_cursorIndexOfTopicMonth);
        final long _tmpIs_new;
        _tmpIs_new = _cursor.getLong(_cursorIndexOfIsNew);
        // The argument order must match the LessonNew constructor: the same 16 fields in insert
        // column order.
        _item = new LessonNew(_tmpStd_id,_tmpG_seq,_tmpTopic_code,_tmpTrack_typecode,_tmpTop_cors_id,_tmpLv_cd,_tmpSem_id,_tmpOrder_seq,_tmpS_start,_tmpS_end,_tmpWk_seq,_tmpTopic_enable,_tmpTopic_week,_tmpTopic_month,_tmpIs_new,_cursor.getLong(_cursorIndexOfIsAllOpen));
        _result.add(_item);
      }
      return _result;
    } finally {
      // Runs even if building an item throws; the pooled query may be handed out again, so
      // _statement must not be used after release.
      _cursor.close();
      _statement.release();
    }
  }

  /**
   * Returns an empty list because every column maps to a long or a String, and neither needs a
   * type converter.
   */
  public static List<Class<?>> getRequiredConverters() {
    return Collections.emptyList();
  }
}
