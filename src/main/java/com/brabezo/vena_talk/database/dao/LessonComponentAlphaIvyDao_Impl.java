/*
 * Stores and reads LessonComponentAlphaIvy rows in a SQLite table of the same name through Room,
 * implementing LessonComponentAlphaIvyDao. The constructor builds one insertion adapter, two
 * delete/update adapters and one shared statement over the given RoomDatabase. Each write method
 * wraps its adapter or statement call in a transaction that commits only if the call returns
 * normally. Delete and update find a row by the same ten columns, so those ten fields act as the
 * row's identity here. ListDataAll runs a filtered SELECT and maps each cursor row back through
 * the entity's nineteen-argument constructor, turning stored 0/1 integers back into booleans.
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

import com.brabezo.vena_talk.database.entity.LessonComponentAlphaIvy;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public final class LessonComponentAlphaIvyDao_Impl implements LessonComponentAlphaIvyDao {
  /**
   * Database shared by every adapter and query below; every transaction in this class is opened
   * and closed on it.
   */
  private final RoomDatabase __db;

  /**
   * Holds the compiled INSERT, rebound for each entity by its bind method.
   */
  private final EntityInsertionAdapter<LessonComponentAlphaIvy> __insertionAdapterOfLessonComponentAlphaIvy;

  /**
   * The delete and update adapters both match on the ten columns named in their WHERE clauses;
   * order_seq, com_nm, com_order, the submit fields, last_grade, last_score and is_out_completed
   * never take part in matching.
   */
  private final EntityDeletionOrUpdateAdapter<LessonComponentAlphaIvy> __deletionAdapterOfLessonComponentAlphaIvy;

  private final EntityDeletionOrUpdateAdapter<LessonComponentAlphaIvy> __updateAdapterOfLessonComponentAlphaIvy;

  /**
   * Reused across AllDelete calls through acquire and release.
   */
  private final SharedSQLiteStatement __preparedStmtOfAllDelete;

  public LessonComponentAlphaIvyDao_Impl(RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfLessonComponentAlphaIvy = new EntityInsertionAdapter<LessonComponentAlphaIvy>(__db) {
      @Override
      public String createQuery() {
        // OR IGNORE skips a row that clashes with an existing unique or primary key instead of
        // replacing it or throwing, so re-inserting a known row leaves the stored values
        // unchanged.
        return "INSERT OR IGNORE INTO `LessonComponentAlphaIvy` (`std_id`,`sem_id`,`track_typecode`,`top_cors_id`,`lv_cd`,`g_seq`,`topic_code`,`order_seq`,`com_id`,`com_nm`,`com_order`,`submit_YN`,`submit_seq`,`submit_date`,`last_grade`,`last_score`,`is_out_completed`,`syl_is_ivy`,`syl_is_alpha`) VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, LessonComponentAlphaIvy value) {
        // Parameter indices follow the column list in createQuery one to one; adding or reordering
        // a column means changing both the SQL and every index here. Nullable strings go through
        // bindNull because bindString does not accept null.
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
        // is_out_completed is bound as the number it already is, unlike the two syl flags below,
        // which are booleans turned into 1 or 0 because SQLite has no boolean type.
        stmt.bindLong(17, value.is_out_completed());
        final int _tmp = value.getSyl_is_ivy() ? 1 : 0;
        stmt.bindLong(18, _tmp);
        final int _tmp_1 = value.getSyl_is_alpha() ? 1 : 0;
        stmt.bindLong(19, _tmp_1);
      }
    };
    this.__deletionAdapterOfLessonComponentAlphaIvy = new EntityDeletionOrUpdateAdapter<LessonComponentAlphaIvy>(__db) {
      @Override
      public String createQuery() {
        // A null key string binds NULL, and in SQL NULL = NULL is not true, so an entity whose
        // track_typecode, lv_cd or topic_code is null matches no row and nothing is deleted.
        return "DELETE FROM `LessonComponentAlphaIvy` WHERE `std_id` = ? AND `sem_id` = ? AND `track_typecode` = ? AND `top_cors_id` = ? AND `lv_cd` = ? AND `g_seq` = ? AND `topic_code` = ? AND `com_id` = ? AND `syl_is_ivy` = ? AND `syl_is_alpha` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, LessonComponentAlphaIvy value) {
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
        // The flags bind as 1 or 0 to match how insert stored them; for example syl_is_ivy true
        // binds 1.
        final int _tmp = value.getSyl_is_ivy() ? 1 : 0;
        stmt.bindLong(9, _tmp);
        final int _tmp_1 = value.getSyl_is_alpha() ? 1 : 0;
        stmt.bindLong(10, _tmp_1);
      }
    };
    this.__updateAdapterOfLessonComponentAlphaIvy = new EntityDeletionOrUpdateAdapter<LessonComponentAlphaIvy>(__db) {
      @Override
      public String createQuery() {
        // SET rewrites all nineteen columns, key columns included, while WHERE finds the row by
        // the key; because both come from the same entity, the key columns keep their values. OR
        // ABORT makes a constraint conflict throw, which leaves the transaction unmarked so it
        // rolls back.
        return "UPDATE OR ABORT `LessonComponentAlphaIvy` SET `std_id` = ?,`sem_id` = ?,`track_typecode` = ?,`top_cors_id` = ?,`lv_cd` = ?,`g_seq` = ?,`topic_code` = ?,`order_seq` = ?,`com_id` = ?,`com_nm` = ?,`com_order` = ?,`submit_YN` = ?,`submit_seq` = ?,`submit_date` = ?,`last_grade` = ?,`last_score` = ?,`is_out_completed` = ?,`syl_is_ivy` = ?,`syl_is_alpha` = ? WHERE `std_id` = ? AND `sem_id` = ? AND `track_typecode` = ? AND `top_cors_id` = ? AND `lv_cd` = ? AND `g_seq` = ? AND `topic_code` = ? AND `com_id` = ? AND `syl_is_ivy` = ? AND `syl_is_alpha` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, LessonComponentAlphaIvy value) {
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
        final int _tmp = value.getSyl_is_ivy() ? 1 : 0;
        stmt.bindLong(18, _tmp);
        final int _tmp_1 = value.getSyl_is_alpha() ? 1 : 0;
        stmt.bindLong(19, _tmp_1);
        // Indices 20 to 29 fill the WHERE clause, repeating the ten key values in the same order
        // the delete adapter binds them at 1 to 10.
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
        stmt.bindLong(27, value.getCom_id());
        final int _tmp_2 = value.getSyl_is_ivy() ? 1 : 0;
        stmt.bindLong(28, _tmp_2);
        final int _tmp_3 = value.getSyl_is_alpha() ? 1 : 0;
        stmt.bindLong(29, _tmp_3);
      }
    };
    this.__preparedStmtOfAllDelete = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        // Has no WHERE clause, so it empties the whole table.
        return "DELETE FROM LessonComponentAlphaIvy";
      }
    };
  }

  @Override
  public long DataListInsert(final LessonComponentAlphaIvy vo) {
    // Room check that throws if this blocking call is made from inside a suspending transaction.
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // Gives the new row ID; when OR IGNORE skips a duplicate, the result is -1 instead.
      final long _result = __insertionAdapterOfLessonComponentAlphaIvy.insertAndReturnId(vo);
      // Marking success must come before endTransaction; if insertion throws, this line is skipped
      // and endTransaction rolls the work back.
      __db.setTransactionSuccessful();
      return _result;
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void dataDelete(final LessonComponentAlphaIvy vo) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // handle binds the ten key columns and runs the DELETE; zero matching rows is not an error.
      __deletionAdapterOfLessonComponentAlphaIvy.handle(vo);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void update(final LessonComponentAlphaIvy vo) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // As with delete, a missing row simply updates nothing, while a constraint conflict throws
      // through OR ABORT and the transaction rolls back.
      __updateAdapterOfLessonComponentAlphaIvy.handle(vo);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void insertOrUpdate(final LessonComponentAlphaIvy vo) {
    // Because this instance is passed in, any of its write methods called from there open nested
    // transactions on the same database, and the work commits only when this outer transaction is
    // marked successful below.
    __db.beginTransaction();
    try {
      // Runs the interface's default implementation inside a transaction
      LessonComponentAlphaIvyDao.DefaultImpls.insertOrUpdate(this, vo);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void AllDelete() {
    __db.assertNotSuspendingTransaction();
    // The shared statement is acquired before the transaction and released in finally after
    // endTransaction, so it is handed back for reuse even when the delete throws.
    final SupportSQLiteStatement _stmt = __preparedStmtOfAllDelete.acquire();
    __db.beginTransaction();
    try {
      // executeUpdateDelete returns the number of deleted rows, which this method drops.
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      __preparedStmtOfAllDelete.release(_stmt);
    }
  }

  @Override
  public List<LessonComponentAlphaIvy> ListDataAll(final String std_id, final String sem_id,
      final String track_typecode, final String top_cors_id, final String lv_cd,
      final String g_seq, final String topic_code, final boolean syl_is_ivy,
      final boolean syl_is_alpha) {
    // Filters on nine of the ten key columns; com_id is not a filter, so the list holds every
    // component under that key prefix with the given flag values.
    final String _sql = "SELECT * FROM LessonComponentAlphaIvy WHERE std_id=? AND sem_id=? AND track_typecode=? AND top_cors_id=? AND lv_cd=? AND g_seq=? AND topic_code=? AND syl_is_ivy=? AND syl_is_alpha=?";
    // 9 is the placeholder count; the pooled query has to be released, which the finally block
    // below does.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 9);
    // Each of the seven string arguments is bound as text, while insert binds std_id, sem_id,
    // top_cors_id and g_seq with bindLong. A null argument binds NULL, which equals nothing in
    // SQL, so such a call returns an empty list.
    if (std_id == null) {
      _statement.bindNull(1);
    } else {
      _statement.bindString(1, std_id);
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
    // The flags become 1 or 0 to compare with the stored values; passing false and false selects
    // rows where both columns hold 0.
    final int _tmp = syl_is_ivy ? 1 : 0;
    _statement.bindLong(8, _tmp);
    final int _tmp_1 = syl_is_alpha ? 1 : 0;
    _statement.bindLong(9, _tmp_1);
    __db.assertNotSuspendingTransaction();
    // null means the query takes no cancellation signal.
    final Cursor _cursor = __db.query(_statement, null);
    try {
      // Column positions are looked up by name once, before the loop; a missing column throws
      // IllegalArgumentException rather than reading the wrong field, so SELECT * copes with any
      // column order.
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
      final int _cursorIndexOfSylIsIvy = CursorUtil.getColumnIndexOrThrow(_cursor, "syl_is_ivy");
      final int _cursorIndexOfSylIsAlpha = CursorUtil.getColumnIndexOrThrow(_cursor, "syl_is_alpha");
      // Presized to the row count; with no matching rows the method returns an empty list, never
      // null.
      final List<LessonComponentAlphaIvy> _result = new ArrayList<LessonComponentAlphaIvy>(_cursor.getCount());
      while (_cursor.moveToNext()) {
        final LessonComponentAlphaIvy _item;
        final long _tmpStd_id;
        _tmpStd_id = _cursor.getLong(_cursorIndexOfStdId);
        final long _tmpSem_id;
        _tmpSem_id = _cursor.getLong(_cursorIndexOfSemId);
        final String _tmpTrack_typecode;
        // Text columns check isNull first so a stored NULL stays null in the entity; long columns
        // are read straight with getLong.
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
        final boolean _tmpSyl_is_ivy;
        final int _tmp_2;
        // Any nonzero stored value reads back as true, so 2 becomes true; this reverses the 1/0
        // mapping used when binding.
        _tmp_2 = _cursor.getInt(_cursorIndexOfSylIsIvy);
        _tmpSyl_is_ivy = _tmp_2 != 0;
        final boolean _tmpSyl_is_alpha;
        final int _tmp_3;
        _tmp_3 = _cursor.getInt(_cursorIndexOfSylIsAlpha);
        _tmpSyl_is_alpha = _tmp_3 != 0;
        // Argument order must match the entity constructor's parameter order, which is the same
        // column order as the INSERT.
        _item = new LessonComponentAlphaIvy(_tmpStd_id,_tmpSem_id,_tmpTrack_typecode,_tmpTop_cors_id,_tmpLv_cd,_tmpG_seq,_tmpTopic_code,_tmpOrder_seq,_tmpCom_id,_tmpCom_nm,_tmpCom_order,_tmpSubmit_YN,_tmpSubmit_seq,_tmpSubmit_date,_tmpLast_grade,_tmpLast_score,_tmpIs_out_completed,_tmpSyl_is_ivy,_tmpSyl_is_alpha);
        _result.add(_item);
      }
      return _result;
    } finally {
      // The cursor is closed and the query returned to its pool whether mapping succeeded or
      // threw.
      _cursor.close();
      _statement.release();
    }
  }

  /**
   * Reports that no type converters are needed; every field maps to a long, a string or a 1/0
   * integer handled inline above.
   */
  public static List<Class<?>> getRequiredConverters() {
    return Collections.emptyList();
  }
}
