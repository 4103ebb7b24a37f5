/*
 * Stores LessonComponent records in the LessonComponent table of a Room database and reads them
 * back. Statement placeholders are filled from the entity's getters, and query cursors are mapped
 * back into new entities. The constructor builds one adapter each for insert, delete and update,
 * plus one reusable delete-all statement, all tied to the same RoomDatabase. Each public write
 * method runs its work inside a begin/setTransactionSuccessful/end transaction, so an exception
 * skips the success mark and the work is rolled back. Delete and update find a row by the same
 * eight columns (std_id, sem_id, track_typecode, top_cors_id, lv_cd, g_seq, topic_code, com_id),
 * and the read method filters on seven of them.
 */
package com.brabezo.vena_talk.database.dao;

import android.database.Cursor;

import com.brabezo.vena_talk.database.entity.LessonComponent;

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

@SuppressWarnings({"unchecked", "deprecation"})
public final class LessonComponentDao_Impl implements LessonComponentDao {
  // Every adapter and query here is bound to this database, and it also opens and ends each
  // transaction.
  private final RoomDatabase __db;

  // Uses OR IGNORE, so a row that would break a uniqueness or primary-key constraint is skipped
  // silently instead of raising an error.
  private final EntityInsertionAdapter<LessonComponent> __insertionAdapterOfLessonComponent;

  // Deletes the row matching the eight key columns taken from the passed entity; the entity's
  // other fields are not read.
  private final EntityDeletionOrUpdateAdapter<LessonComponent> __deletionAdapterOfLessonComponent;

  // Overwrites all 17 columns of the row whose eight key columns match the entity; OR ABORT makes
  // a constraint violation throw and undo this statement.
  private final EntityDeletionOrUpdateAdapter<LessonComponent> __updateAdapterOfLessonComponent;

  // One compiled delete-all statement, shared across calls through acquire/release rather than
  // being recompiled each time.
  private final SharedSQLiteStatement __preparedStmtOfAllDelete;

  public LessonComponentDao_Impl(RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfLessonComponent = new EntityInsertionAdapter<LessonComponent>(__db) {
      @Override
      public String createQuery() {
        // Seventeen placeholders in the same order as the bind indexes below, so adding a column
        // means changing this list, the number of "?" marks and every bind index together.
        return "INSERT OR IGNORE INTO `LessonComponent` (`std_id`,`sem_id`,`track_typecode`,`top_cors_id`,`lv_cd`,`g_seq`,`topic_code`,`order_seq`,`com_id`,`com_nm`,`com_order`,`submit_YN`,`submit_seq`,`submit_date`,`last_grade`,`last_score`,`is_out_completed`) VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, LessonComponent value) {
        // Bind indexes are 1-based. Numeric fields are bound directly, while each String field is
        // checked first because bindString does not accept null; a null becomes SQL NULL.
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
        stmt.bindLong(8, value.getOrder_seq());
        stmt.bindLong(9, value.getCom_id());
        if (value.getCom_nm() == null) {
          stmt.bindNull(10);
        } else {
          stmt.bindString(10, value.getCom_nm());
        }
        stmt.bindLong(11, value.getCom_order());
        if (value.getSubmit_YN() == null) {
          stmt.bindNull(12);
        } else {
          stmt.bindString(12, value.getSubmit_YN());
        }
        stmt.bindLong(13, value.getSubmit_seq());
        if (value.getSubmit_date() == null) {
          stmt.bindNull(14);
        } else {
          stmt.bindString(14, value.getSubmit_date());
        }
        if (value.getLast_grade() == null) {
          stmt.bindNull(15);
        } else {
          stmt.bindString(15, value.getLast_grade());
        }
        stmt.bindLong(16, value.getLast_score());
        // is_out_completed is stored as an integer through bindLong, like the other numeric
        // fields.
        stmt.bindLong(17, value.is_out_completed());
      }
    };
    this.__deletionAdapterOfLessonComponent = new EntityDeletionOrUpdateAdapter<LessonComponent>(__db) {
      @Override
      public String createQuery() {
        // A null key string binds NULL, and "= NULL" is never true in SQL, so an entity with a
        // null track_typecode, lv_cd or topic_code matches no row and nothing is deleted.
        return "DELETE FROM `LessonComponent` WHERE `std_id` = ? AND `sem_id` = ? AND `track_typecode` = ? AND `top_cors_id` = ? AND `lv_cd` = ? AND `g_seq` = ? AND `topic_code` = ? AND `com_id` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, LessonComponent value) {
        // Bind order follows this WHERE clause, not the insert column list: index 8 is com_id here
        // because order_seq is not part of the match.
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
        stmt.bindLong(8, value.getCom_id());
      }
    };
    this.__updateAdapterOfLessonComponent = new EntityDeletionOrUpdateAdapter<LessonComponent>(__db) {
      @Override
      public String createQuery() {
        // The SET list takes positions 1–17 and the WHERE clause takes positions 18–25, so one
        // entity supplies both the new values and the key of the row to find.
        return "UPDATE OR ABORT `LessonComponent` SET `std_id` = ?,`sem_id` = ?,`track_typecode` = ?,`top_cors_id` = ?,`lv_cd` = ?,`g_seq` = ?,`topic_code` = ?,`order_seq` = ?,`com_id` = ?,`com_nm` = ?,`com_order` = ?,`submit_YN` = ?,`submit_seq` = ?,`submit_date` = ?,`last_grade` = ?,`last_score` = ?,`is_out_completed` = ? WHERE `std_id` = ? AND `sem_id` = ? AND `track_typecode` = ? AND `top_cors_id` = ? AND `lv_cd` = ? AND `g_seq` = ? AND `topic_code` = ? AND `com_id` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, LessonComponent value) {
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
        stmt.bindLong(8, value.getOrder_seq());
        stmt.bindLong(9, value.getCom_id());
        if (value.getCom_nm() == null) {
          stmt.bindNull(10);
        } else {
          stmt.bindString(10, value.getCom_nm());
        }
        stmt.bindLong(11, value.getCom_order());
        if (value.getSubmit_YN() == null) {
          stmt.bindNull(12);
        } else {
          stmt.bindString(12, value.getSubmit_YN());
        }
        stmt.bindLong(13, value.getSubmit_seq());
        if (value.getSubmit_date() == null) {
          stmt.bindNull(14);
        } else {
          stmt.bindString(14, value.getSubmit_date());
        }
        if (value.getLast_grade() == null) {
          stmt.bindNull(15);
        } else {
          stmt.bindString(15, value.getLast_grade());
        }
        stmt.bindLong(16, value.getLast_score());
        stmt.bindLong(17, value.is_out_completed());
        // The key is read again from the same entity, so update cannot move a row to a new key. If
        // a caller changes com_id from 3 to 4 and calls update, the WHERE looks for com_id 4, and
        // the row holding 3 stays as it was.
        stmt.bindLong(18, value.getStd_id());
        stmt.bindLong(19, value.getSem_id());
        if (value.getTrack_typecode() == null) {
          stmt.bindNull(20);
        } else {
          stmt.bindString(20, value.getTrack_typecode());
        }
        stmt.bindLong(21, value.getTop_cors_id());
        if (value.getLv_cd() == null) {
          stmt.bindNull(22);
        } else {
          stmt.bindString(22, value.getLv_cd());
        }
        stmt.bindLong(23, value.getG_seq());
        if (value.getTopic_code() == null) {
          stmt.bindNull(24);
        } else {
          stmt.bindString(24, value.getTopic_code());
        }
        stmt.bindLong(25, value.getCom_id());
      }
    };
    this.__preparedStmtOfAllDelete = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        // There is no WHERE clause, so every LessonComponent row is removed.
        final String _query = "DELETE FROM LessonComponent";
        return _query;
      }
    };
  }

  @Override
  public long DataListInsert(LessonComponent lessonComponent) {
    // Room check that throws if this blocking call is made while a suspending transaction is
    // active.
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // Returns the new rowid, or -1 when OR IGNORE skipped the row because of a conflict, so
      // callers can tell a fresh insert from a duplicate.
      long _result = __insertionAdapterOfLessonComponent.insertAndReturnId(lessonComponent);
      // The transaction is marked successful only after the insert returns; if the insert throws,
      // endTransaction in finally rolls it back.
      __db.setTransactionSuccessful();
      return _result;
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void dataDelete(LessonComponent lessonComponent) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // The rows-affected count from handle is dropped, so a delete that matched nothing returns
      // the same way as one that removed a row.
      __deletionAdapterOfLessonComponent.handle(lessonComponent);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void update(LessonComponent lessonComponent) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // The affected-row count is discarded here too, so an update whose key matches no row
      // returns normally.
      __updateAdapterOfLessonComponent.handle(lessonComponent);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void insertOrUpdate(LessonComponent lessonComponent) {
    __db.beginTransaction();
    try {
      // Delegates to the interface's default insertOrUpdate and passes this DAO so that body can
      // call the methods here. Transactions those methods open nest inside this outer one, so the
      // whole sequence commits or rolls back together.
      LessonComponentDao.DefaultImpls.insertOrUpdate(this, lessonComponent);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void AllDelete() {
    __db.assertNotSuspendingTransaction();
    // The statement is acquired before the transaction and released in finally after
    // endTransaction, so it returns to the shared slot even when executeUpdateDelete throws.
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
  public List<LessonComponent> ListDataAll(String stdId, String sem_id, String track_typecode,
      String top_cors_id, String lv_cd, String g_seq, String topic_code) {
    final String _sql = "SELECT * FROM LessonComponent WHERE std_id=? AND sem_id=? AND track_typecode=? AND top_cors_id=? AND lv_cd=? AND g_seq=? AND topic_code=?";
    // Takes a pooled query object sized for 7 arguments; it goes back to the pool through
    // release() in the finally block.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 7);
    // A null argument binds NULL, and a comparison such as std_id=NULL is never true, so any null
    // filter makes the result empty.
    if (stdId == null) {
      _statement.bindNull(1);
    } else {
      _statement.bindString(1, stdId);
    }
    if (sem_id == null) {
      _statement.bindNull(2);
    } else {
      _statement.bindString(2, sem_id);
    }
    if (track_typecode == null) {
      _statement.bindNull(3);
    } else {
      _statement.bindString(3, track_typecode);
    }
    if (top_cors_id == null) {
      _statement.bindNull(4);
    } else {
      _statement.bindString(4, top_cors_id);
    }
    if (lv_cd == null) {
      _statement.bindNull(5);
    } else {
      _statement.bindString(5, lv_cd);
    }
    if (g_seq == null) {
      _statement.bindNull(6);
    } else {
      _statement.bindString(6, g_seq);
    }
    if (topic_code == null) {
      _statement.bindNull(7);
    } else {
      _statement.bindString(7, topic_code);
    }
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = __db.query(_statement, null);
    try {
      // Column positions are looked up by name once, before the loop, so mapping does not depend
      // on the column order of SELECT *; getColumnIndexOrThrow throws if a column is missing.
      final int _cursorIndexOfStdId = CursorUtil.getColumnIndexOrThrow(_cursor, "std_id");
      final int _cursorIndexOfSemId = CursorUtil.getColumnIndexOrThrow(_cursor, "sem_id");
      final int _cursorIndexOfTrackTypecode = CursorUtil.getColumnIndexOrThrow(_cursor, "track_typecode");
      final int _cursorIndexOfTopCorsId = CursorUtil.getColumnIndexOrThrow(_cursor, "top_cors_id");
      final int _cursorIndexOfLvCd = CursorUtil.getColumnIndexOrThrow(_cursor, "lv_cd");
      final int _cursorIndexOfGSeq = CursorUtil.getColumnIndexOrThrow(_cursor, "g_seq");
      final int _cursorIndexOfTopicCode = CursorUtil.getColumnIndexOrThrow(_cursor, "topic_code");
      final int _cursorIndexOfOrderSeq = CursorUtil.getColumnIndexOrThrow(_cursor, "order_seq");
      final int _cursorIndexOfComId = CursorUtil.getColumnIndexOrThrow(_cursor, "com_id");
      final int _cursorIndexOfComNm = CursorUtil.getColumnIndexOrThrow(_cursor, "com_nm");
      final int _cursorIndexOfComOrder = CursorUtil.getColumnIndexOrThrow(_cursor, "com_order");
      final int _cursorIndexOfSubmitYN = CursorUtil.getColumnIndexOrThrow(_cursor, "submit_YN");
      final int _cursorIndexOfSubmitSeq = CursorUtil.getColumnIndexOrThrow(_cursor, "submit_seq");
      final int _cursorIndexOfSubmitDate = CursorUtil.getColumnIndexOrThrow(_cursor, "submit_date");
      final int _cursorIndexOfLastGrade = CursorUtil.getColumnIndexOrThrow(_cursor, "last_grade");
      final int _cursorIndexOfLastScore = CursorUtil.getColumnIndexOrThrow(_cursor, "last_score");
      final int _cursorIndexOfIsOutCompleted = CursorUtil.getColumnIndexOrThrow(_cursor, "is_out_completed");
      // The list is presized from getCount; with no matching rows the loop never runs and an empty
      // list, not null, is returned.
      final List<LessonComponent> _result = new ArrayList<LessonComponent>(_cursor.getCount());
      while (_cursor.moveToNext()) {
        final LessonComponent _item;
        final long _tmpStd_id;
        _tmpStd_id = _cursor.getLong(_cursorIndexOfStdId);
        final long _tmpSem_id;
        _tmpSem_id = _cursor.getLong(_cursorIndexOfSemId);
        final String _tmpTrack_typecode;
        // Only String columns get an isNull check; numeric columns are read straight through
        // getLong.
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
        final long _tmpG_seq;
        _tmpG_seq = _cursor.getLong(_cursorIndexOfGSeq);
        final String _tmpTopic_code;
        if (_cursor.isNull(_cursorIndexOfTopicCode)) {
          _tmpTopic_code = null;
        } else {
          _tmpTopic_code = _cursor.getString(_cursorIndexOfTopicCode);
        }
        final long _tmpOrder_seq;
        _tmpOrder_seq = _cursor.getLong(_cursorIndexOfOrderSeq);
        final long _tmpCom_id;
        _tmpCom_id = _cursor.getLong(_cursorIndexOfComId);
        final String _tmpCom_nm;
        if (_cursor.isNull(_cursorIndexOfComNm)) {
          _tmpCom_nm = null;
        } else {
          _tmpCom_nm = _cursor.getString(_cursorIndexOfComNm);
        }
        final long _tmpCom_order;
        _tmpCom_order = _cursor.getLong(_cursorIndexOfComOrder);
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
        final long _tmpIs_out_completed;
        _tmpIs_out_completed = _cursor.getLong(_cursorIndexOfIsOutCompleted);
        // Constructor arguments follow the entity's 17-field order, which is the same as the
        // insert column list.
        _item = new LessonComponent(_tmpStd_id,_tmpSem_id,_tmpTrack_typecode,_tmpTop_cors_id,_tmpLv_cd,_tmpG_seq,_tmpTopic_code,_tmpOrder_seq,_tmpCom_id,_tmpCom_nm,_tmpCom_order,_tmpSubmit_YN,_tmpSubmit_seq,_tmpSubmit_date,_tmpLast_grade,_tmpLast_score,_tmpIs_out_completed);
        _result.add(_item);
      }
      return _result;
    } finally {
      // The cursor is closed and the statement released whether mapping succeeds or throws, so
      // neither leaks.
      _cursor.close();
      _statement.release();
    }
  }

  // No type converters are needed because every column maps to a long or a String.
  public static List<Class<?>> getRequiredConverters() {
    return Collections.emptyList();
  }
}
