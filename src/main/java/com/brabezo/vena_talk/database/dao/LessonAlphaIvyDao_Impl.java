/*
 * Implements the Room data-access object for the LessonAlphaIvy table, mapping each entity's 19
 * fields to columns for insert, update and delete, and mapping rows back to entities for a lookup
 * by std_id. The constructor builds one reusable adapter per write kind, and every public write
 * method wraps its adapter or statement in a transaction on the shared RoomDatabase. Update and
 * delete locate a row by ten columns: std_id, sem_id, track_typecode, top_cors_id, lv_cd, g_seq,
 * topic_code, track_type_code, syl_is_ivy and syl_is_alpha. The two boolean fields are stored as 1
 * or 0 and read back as true for any nonzero value.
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

import com.brabezo.vena_talk.database.entity.LessonAlphaIvy;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

@SuppressWarnings({"unchecked", "deprecation"})
public final class LessonAlphaIvyDao_Impl implements LessonAlphaIvyDao {
  // Database that owns the connection and transactions; every adapter and query here runs through
  // it.
  private final RoomDatabase __db;

  // Uses INSERT OR IGNORE, so a row whose key or unique constraint conflicts with an existing row
  // is skipped instead of replacing it.
  private final EntityInsertionAdapter<LessonAlphaIvy> __insertionAdapterOfLessonAlphaIvy;

  // Deletes the single row whose ten key columns equal the entity's values; other fields of the
  // entity are not bound.
  private final EntityDeletionOrUpdateAdapter<LessonAlphaIvy> __deletionAdapterOfLessonAlphaIvy;

  // Rewrites all 19 columns of the row found by the entity's ten key columns.
  private final EntityDeletionOrUpdateAdapter<LessonAlphaIvy> __updateAdapterOfLessonAlphaIvy;

  // Reusable statement that empties the whole table; it is acquired and released around each use
  // in AllDelete.
  private final SharedSQLiteStatement __preparedStmtOfAllDelete;

  // Builds all adapters up front against the same database, so each SQL string is prepared lazily
  // and reused on later calls.
  public LessonAlphaIvyDao_Impl(RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfLessonAlphaIvy = new EntityInsertionAdapter<LessonAlphaIvy>(__db) {
      @Override
      public String createQuery() {
        return "INSERT OR IGNORE INTO `LessonAlphaIvy` (`std_id`,`g_seq`,`topic_code`,`track_typecode`,`top_cors_id`,`lv_cd`,`sem_id`,`order_seq`,`s_start`,`s_end`,`wk_seq`,`topic_enable`,`topic_week`,`topic_month`,`is_new`,`is_all_open`,`syl_is_ivy`,`syl_is_alpha`,`track_type_code`) VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, LessonAlphaIvy value) {
        // Bind indexes follow the column order in the INSERT above; reordering either side
        // silently stores values in the wrong columns.
        stmt.bindLong(1, value.getStd_id());
        stmt.bindLong(2, value.getG_seq());
        // Nullable string fields bind SQL NULL explicitly, because bindString does not accept a
        // null value.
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
        final int _tmp;
        // Booleans have no SQLite type, so true is stored as 1 and false as 0; the read path turns
        // any nonzero value back into true.
        _tmp = value.getSyl_is_ivy() ? 1 : 0;
        stmt.bindLong(17, _tmp);
        final int _tmp_1;
        _tmp_1 = value.getSyl_is_alpha() ? 1 : 0;
        stmt.bindLong(18, _tmp_1);
        if (value.getTrack_type_code() == null) {
          stmt.bindNull(19);
        } else {
          stmt.bindString(19, value.getTrack_type_code());
        }
      }
    };
    this.__deletionAdapterOfLessonAlphaIvy = new EntityDeletionOrUpdateAdapter<LessonAlphaIvy>(__db) {
      @Override
      public String createQuery() {
        // The ten WHERE columns must match the ones used in the update query, so delete and update
        // act on the same row for a given entity.
        return "DELETE FROM `LessonAlphaIvy` WHERE `std_id` = ? AND `sem_id` = ? AND `track_typecode` = ? AND `top_cors_id` = ? AND `lv_cd` = ? AND `g_seq` = ? AND `topic_code` = ? AND `track_type_code` = ? AND `syl_is_ivy` = ? AND `syl_is_alpha` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, LessonAlphaIvy value) {
        // Only the key fields are bound here, in WHERE-clause order, which differs from the column
        // order used by insert.
        stmt.bindLong(1, value.getStd_id());
        stmt.bindLong(2, value.getSem_id());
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
        if (value.getTrack_type_code() == null) {
          stmt.bindNull(8);
        } else {
          stmt.bindString(8, value.getTrack_type_code());
        }
        final int _tmp;
        _tmp = value.getSyl_is_ivy() ? 1 : 0;
        stmt.bindLong(9, _tmp);
        final int _tmp_1;
        _tmp_1 = value.getSyl_is_alpha() ? 1 : 0;
        stmt.bindLong(10, _tmp_1);
      }
    };
    this.__updateAdapterOfLessonAlphaIvy = new EntityDeletionOrUpdateAdapter<LessonAlphaIvy>(__db) {
      @Override
      public String createQuery() {
        // The same entity fills both the SET list and the WHERE list, so the key columns are
        // rewritten with their current values. Changing a key field on the entity therefore makes
        // the WHERE clause miss the stored row, and nothing is updated. OR ABORT means a
        // constraint violation throws and undoes this statement.
        return "UPDATE OR ABORT `LessonAlphaIvy` SET `std_id` = ?,`g_seq` = ?,`topic_code` = ?,`track_typecode` = ?,`top_cors_id` = ?,`lv_cd` = ?,`sem_id` = ?,`order_seq` = ?,`s_start` = ?,`s_end` = ?,`wk_seq` = ?,`topic_enable` = ?,`topic_week` = ?,`topic_month` = ?,`is_new` = ?,`is_all_open` = ?,`syl_is_ivy` = ?,`syl_is_alpha` = ?,`track_type_code` = ? WHERE `std_id` = ? AND `sem_id` = ? AND `track_typecode` = ? AND `top_cors_id` = ? AND `lv_cd` = ? AND `g_seq` = ? AND `topic_code` = ? AND `track_type_code` = ? AND `syl_is_ivy` = ? AND `syl_is_alpha` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, LessonAlphaIvy value) {
        // Indexes 1 to 19 bind the SET values in the same order as insert; indexes 20 to 29 bind
        // the ten WHERE keys in the delete order.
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
        final int _tmp;
        _tmp = value.getSyl_is_ivy() ? 1 : 0;
        stmt.bindLong(17, _tmp);
        final int _tmp_1;
        _tmp_1 = value.getSyl_is_alpha() ? 1 : 0;
        stmt.bindLong(18, _tmp_1);
        if (value.getTrack_type_code() == null) {
          stmt.bindNull(19);
        } else {
          stmt.bindString(19, value.getTrack_type_code());
        }
        // From here on the key values are bound a second time, to locate the row being updated.
        stmt.bindLong(20, value.getStd_id());
        stmt.bindLong(21, value.getSem_id());
        if (value.getTrack_typecode() == null) {
          stmt.bindNull(22);
        } else {
          stmt.bindString(22, value.getTrack_typecode());
        }
        stmt.bindLong(23, value.getTop_cors_id());
        if (value.getLv_cd() == null) {
          stmt.bindNull(24);
        } else {
          stmt.bindString(24, value.getLv_cd());
        }
        stmt.bindLong(25, value.getG_seq());
        if (value.getTopic_code() == null) {
          stmt.bindNull(26);
        } else {
          stmt.bindString(26, value.getTopic_code());
        }
        if (value.getTrack_type_code() == null) {
          stmt.bindNull(27);
        } else {
          stmt.bindString(27, value.getTrack_type_code());
        }
        final int _tmp_2;
        _tmp_2 = value.getSyl_is_ivy() ? 1 : 0;
        stmt.bindLong(28, _tmp_2);
        final int _tmp_3;
        _tmp_3 = value.getSyl_is_alpha() ? 1 : 0;
        stmt.bindLong(29, _tmp_3);
      }
    };
    // A shared statement has no bound arguments; it is compiled once and handed out by acquire.
    this.__preparedStmtOfAllDelete = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "DELETE FROM LessonAlphaIvy";
        return _query;
      }
    };
  }

  @Override
  public long dataListInsert(final LessonAlphaIvy ivy) {
    // Refuses blocking use from inside a suspending Room transaction, where it could block the
    // thread that transaction needs.
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      long _result = __insertionAdapterOfLessonAlphaIvy.insertAndReturnId(ivy);
      // Marking success before the finally block is what makes endTransaction commit; if the
      // adapter throws, this is skipped and the insert is rolled back.
      __db.setTransactionSuccessful();
      return _result;
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void dataListDelete(final LessonAlphaIvy data) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      __deletionAdapterOfLessonAlphaIvy.handle(data);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void update(final LessonAlphaIvy alpha) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      __updateAdapterOfLessonAlphaIvy.handle(alpha);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void insertOrUpdate(final LessonAlphaIvy ivy) {
    // An outer transaction makes any DAO calls made by the default implementation commit or roll
    // back together, because Room nests their own begin and end calls inside this one.
    __db.beginTransaction();
    try {
      // Runs the interface's default implementation inside one transaction
      LessonAlphaIvyDao.DefaultImpls.insertOrUpdate(this, ivy);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void AllDelete() {
    __db.assertNotSuspendingTransaction();
    final SupportSQLiteStatement _stmt = __preparedStmtOfAllDelete.acquire();
    __db.beginTransaction();
    try {
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      // Releasing in finally, after the transaction ends, returns the statement for reuse even
      // when the delete throws.
      __preparedStmtOfAllDelete.release(_stmt);
    }
  }

  @Override
  public List<LessonAlphaIvy> TopicListDataAll(final String std_id) {
    final String _sql = "SELECT * FROM LessonAlphaIvy WHERE std_id=?";
    // Acquires a pooled query object sized for one argument; it must be released, which the
    // finally block below does.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    // A null std_id binds SQL NULL, and std_id = NULL is never true in SQL, so that call returns
    // an empty list.
    if (std_id == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, std_id);
    }
    __db.assertNotSuspendingTransaction();
    // The null argument means no cancellation signal is passed, so the query runs until it
    // finishes.
    final Cursor _cursor = __db.query(_statement, null);
    try {
      // Column indexes are resolved once, before the loop; getColumnIndexOrThrow throws if the
      // table lacks a column, as happens when the schema and this mapping differ.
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
      final int _cursorIndexOfSylIsIvy = CursorUtil.getColumnIndexOrThrow(_cursor, "syl_is_ivy");
      final int _cursorIndexOfSylIsAlpha = CursorUtil.getColumnIndexOrThrow(_cursor, "syl_is_alpha");
      final int _cursorIndexOfTrackTypeCode = CursorUtil.getColumnIndexOrThrow(_cursor, "track_type_code");
      // Presizing with the row count avoids growing the list while rows are added.
      final List<LessonAlphaIvy> _result = new ArrayList<LessonAlphaIvy>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final LessonAlphaIvy _item;
        final long _tmpStd_id;
        _tmpStd_id = _cursor.getLong(_cursorIndexOfStdId);
        final long _tmpG_seq;
        _tmpG_seq = _cursor.getLong(_cursorIndexOfGSeq);
        final String _tmpTopic_code;
        // String columns are checked for NULL first, so a stored NULL comes back as a Java null
        // rather than through getString.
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
        final long _tmpIs_all_open;
        _tmpIs_all_open = _cursor.getLong(_cursorIndexOfIsAllOpen);
        final boolean _tmpSyl_is_ivy;
        final int _tmp;
        _tmp = _cursor.getInt(_cursorIndexOfSylIsIvy);
        // Any nonzero stored value reads as true; for example, a stored 2 yields true, just as 1
        // does.
        _tmpSyl_is_ivy = _tmp != 0;
        final boolean _tmpSyl_is_alpha;
        final int _tmp_1;
        _tmp_1 = _cursor.getInt(_cursorIndexOfSylIsAlpha);
        _tmpSyl_is_alpha = _tmp_1 != 0;
        final String _tmpTrack_type_code;
        if (_cursor.isNull(_cursorIndexOfTrackTypeCode)) {
          _tmpTrack_type_code = null;
        } else {
          _tmpTrack_type_code = _cursor.getString(_cursorIndexOfTrackTypeCode);
        }
        // Constructor arguments follow the entity's declared field order, which matches the column
        // order used by insert.
        _item = new LessonAlphaIvy(_tmpStd_id,_tmpG_seq,_tmpTopic_code,_tmpTrack_typecode,_tmpTop_cors_id,_tmpLv_cd,_tmpSem_id,_tmpOrder_seq,_tmpS_start,_tmpS_end,_tmpWk_seq,_tmpTopic_enable,_tmpTopic_week,_tmpTopic_month,_tmpIs_new,_tmpIs_all_open,_tmpSyl_is_ivy,_tmpSyl_is_alpha,_tmpTrack_type_code);
        _result.add(_item);
      }
      return _result;
    } finally {
      // Closing the cursor and releasing the statement in finally frees both even when mapping a
      // row throws.
      _cursor.close();
      _statement.release();
    }
  }

  // Room asks for the TypeConverter classes this DAO needs; none are needed, because every field
  // maps directly to an integer or text column.
  public static List<Class<?>> getRequiredConverters() {
    return Collections.emptyList();
  }
}
