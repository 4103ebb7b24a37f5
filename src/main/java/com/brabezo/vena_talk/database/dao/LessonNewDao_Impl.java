package com.brabezo.vena_talk.database.dao;

import android.database.Cursor;

import com.brabezo.vena_talk.database.entity.LessonNew;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import p0.f_2;
import p0.g_2;
import p0.n_2;
import p0.p;
import p0.r;

import r0.b_2;

/**
 * Data access for the LessonNew table. Every write runs inside its own transaction, and the commit
 * call is reached only when the statement returns without throwing.
 */
public final class LessonNewDao_Impl implements LessonNewDao {
  private final n_2 __db;

  private final g_2<LessonNew> __insertionAdapterOfLessonNew;

  private final f_2<LessonNew> __deletionAdapterOfLessonNew;

  private final f_2<LessonNew> __updateAdapterOfLessonNew;

  private final r __preparedStmtOfAllDelete;

  public LessonNewDao_Impl(n_2 __db) {
    this.__db = __db;
    // The column list and the binding below must stay in the same order: 15 columns, 15
    // placeholders, numbered 1 to 15.
    this.__insertionAdapterOfLessonNew = new g_2<LessonNew>(__db) {
      @Override
      public String createQuery() {
        // OR IGNORE means a row that hits a constraint conflict is skipped instead of failing the
        // call or replacing the existing row.
        return "INSERT OR IGNORE INTO `LessonNew` (`std_id`,`g_seq`,`topic_code`,`track_typecode`,`top_cors_id`,`lv_cd`,`sem_id`,`order_seq`,`s_start`,`s_end`,`wk_seq`,`topic_enable`,`topic_week`,`topic_month`,`is_new`) VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)";
      }

      @Override
      public void bind(s0.g_2 stmt, LessonNew value) {
        stmt.C(1, value.getStd_id());
        stmt.C(2, value.getG_seq());
        if (value.getTopic_code() == null) {
          stmt.Q(3);
        } else {
          stmt.A(3, value.getTopic_code());
        }
        if (value.getTrack_typecode() == null) {
          stmt.Q(4);
        } else {
          stmt.A(4, value.getTrack_typecode());
        }
        stmt.C(5, value.getTop_cors_id());
        if (value.getLv_cd() == null) {
          stmt.Q(6);
        } else {
          stmt.A(6, value.getLv_cd());
        }
        stmt.C(7, value.getSem_id());
        stmt.C(8, value.getOrder_seq());
        if (value.getS_start() == null) {
          stmt.Q(9);
        } else {
          stmt.A(9, value.getS_start());
        }
        if (value.getS_end() == null) {
          stmt.Q(10);
        } else {
          stmt.A(10, value.getS_end());
        }
        stmt.C(11, value.getWk_seq());
        stmt.C(12, value.getTopic_enable());
        stmt.C(13, value.getTopic_week());
        stmt.C(14, value.getTopic_month());
        stmt.C(15, value.is_new());
      }
    };
    // Rows are matched on seven columns. The binding follows the WHERE order, not the insert
    // order: g_seq is placeholder 2 in the insert but 6 here.
    this.__deletionAdapterOfLessonNew = new f_2<LessonNew>(__db) {
      @Override
      public String createQuery() {
        return "DELETE FROM `LessonNew` WHERE `std_id` = ? AND `sem_id` = ? AND `track_typecode` = ? AND `top_cors_id` = ? AND `lv_cd` = ? AND `g_seq` = ? AND `topic_code` = ?";
      }

      @Override
      public void bind(s0.g_2 stmt, LessonNew value) {
        stmt.C(1, value.getStd_id());
        stmt.C(2, value.getSem_id());
        if (value.getTrack_typecode() == null) {
          stmt.Q(3);
        } else {
          stmt.A(3, value.getTrack_typecode());
        }
        stmt.C(4, value.getTop_cors_id());
        if (value.getLv_cd() == null) {
          stmt.Q(5);
        } else {
          stmt.A(5, value.getLv_cd());
        }
        stmt.C(6, value.getG_seq());
        if (value.getTopic_code() == null) {
          stmt.Q(7);
        } else {
          stmt.A(7, value.getTopic_code());
        }
      }
    };
    // Placeholders 1 to 15 are the SET values in insert column order. Placeholders 16 to 22 are
    // the seven WHERE columns in delete order.
    this.__updateAdapterOfLessonNew = new f_2<LessonNew>(__db) {
      @Override
      public String createQuery() {
        // OR ABORT means a constraint violation stops this statement instead of being ignored.
        return "UPDATE OR ABORT `LessonNew` SET `std_id` = ?,`g_seq` = ?,`topic_code` = ?,`track_typecode` = ?,`top_cors_id` = ?,`lv_cd` = ?,`sem_id` = ?,`order_seq` = ?,`s_start` = ?,`s_end` = ?,`wk_seq` = ?,`topic_enable` = ?,`topic_week` = ?,`topic_month` = ?,`is_new` = ? WHERE `std_id` = ? AND `sem_id` = ? AND `track_typecode` = ? AND `top_cors_id` = ? AND `lv_cd` = ? AND `g_seq` = ? AND `topic_code` = ?";
      }

      @Override
      public void bind(s0.g_2 stmt, LessonNew value) {
        stmt.C(1, value.getStd_id());
        stmt.C(2, value.getG_seq());
        if (value.getTopic_code() == null) {
          stmt.Q(3);
        } else {
          stmt.A(3, value.getTopic_code());
        }
        if (value.getTrack_typecode() == null) {
          stmt.Q(4);
        } else {
          stmt.A(4, value.getTrack_typecode());
        }
        stmt.C(5, value.getTop_cors_id());
        if (value.getLv_cd() == null) {
          stmt.Q(6);
        } else {
          stmt.A(6, value.getLv_cd());
        }
        stmt.C(7, value.getSem_id());
        stmt.C(8, value.getOrder_seq());
        if (value.getS_start() == null) {
          stmt.Q(9);
        } else {
          stmt.A(9, value.getS_start());
        }
        if (value.getS_end() == null) {
          stmt.Q(10);
        } else {
          stmt.A(10, value.getS_end());
        }
        stmt.C(11, value.getWk_seq());
        stmt.C(12, value.getTopic_enable());
        stmt.C(13, value.getTopic_week());
        stmt.C(14, value.getTopic_month());
        stmt.C(15, value.is_new());
        // The WHERE key is read from the same object as the SET values, so an update can rewrite
        // the other columns but never move a row to a different key. If std_id is 7 in the object,
        // only a row already holding std_id 7 can match.
        stmt.C(16, value.getStd_id());
        stmt.C(17, value.getSem_id());
        if (value.getTrack_typecode() == null) {
          stmt.Q(18);
        } else {
          stmt.A(18, value.getTrack_typecode());
        }
        stmt.C(19, value.getTop_cors_id());
        if (value.getLv_cd() == null) {
          stmt.Q(20);
        } else {
          stmt.A(20, value.getLv_cd());
        }
        stmt.C(21, value.getG_seq());
        if (value.getTopic_code() == null) {
          stmt.Q(22);
        } else {
          stmt.A(22, value.getTopic_code());
        }
      }
    };
    this.__preparedStmtOfAllDelete = new r(__db) {
      @Override
      public String createQuery() {
        // There is no WHERE clause, so this removes rows for every std_id, not just one user's.
        final String _query = "DELETE FROM LessonNew";
        return _query;
      }
    };
  }

  @Override
  public long dataListInsert(final LessonNew data) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // The insert, and the id it returns, happen before the commit call. An exception skips the
      // commit but still reaches endTransaction.
      long _result = __insertionAdapterOfLessonNew.insertAndReturnId(data);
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
      __updateAdapterOfLessonNew.handle(data);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void insertOrUpdate(final LessonNew data) {
    // Unlike the other writes, this method skips assertNotSuspendingTransaction. Whatever the
    // default implementation does runs inside this one transaction, so its steps commit together
    // or not at all.
    __db.beginTransaction();
    try {
      LessonNewDao.DefaultImpls.insertOrUpdate(this, data);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void AllDelete() {
    __db.assertNotSuspendingTransaction();
    // The statement is acquired before the transaction opens and released only after
    // endTransaction, so it is released even when execution throws.
    final s0.g_2 _stmt = __preparedStmtOfAllDelete.acquire();
    __db.beginTransaction();
    try {
      _stmt.J();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      __preparedStmtOfAllDelete.release(_stmt);
    }
  }

  @Override
  public List<LessonNew> TopicListDataAll(String std_id) {
    // Returns every row stored for one std_id. The list is empty, never null, when nothing
    // matches. A null std_id takes its own branch.
    final String _sql = "SELECT * FROM LessonNew WHERE std_id=?";
    final p _statement = p.a(_sql, 1);
    if (std_id == null) {
      _statement.Q(1);
    } else {
      _statement.A(1, std_id);
    }
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = __db.query(_statement, null);
    try {
      final int _cursorIndexOfStdId = b_2.a(_cursor, "std_id");
      final int _cursorIndexOfGSeq = b_2.a(_cursor, "g_seq");
      final int _cursorIndexOfTopicCode = b_2.a(_cursor, "topic_code");
      final int _cursorIndexOfTrackTypecode = b_2.a(_cursor, "track_typecode");
      final int _cursorIndexOfTopCorsId = b_2.a(_cursor, "top_cors_id");
      final int _cursorIndexOfLvCd = b_2.a(_cursor, "lv_cd");
      final int _cursorIndexOfSemId = b_2.a(_cursor, "sem_id");
      final int _cursorIndexOfOrderSeq = b_2.a(_cursor, "order_seq");
      final int _cursorIndexOfSStart = b_2.a(_cursor, "s_start");
      final int _cursorIndexOfSEnd = b_2.a(_cursor, "s_end");
      final int _cursorIndexOfWkSeq = b_2.a(_cursor, "wk_seq");
      final int _cursorIndexOfTopicEnable = b_2.a(_cursor, "topic_enable");
      final int _cursorIndexOfTopicWeek = b_2.a(_cursor, "topic_week");
      final int _cursorIndexOfTopicMonth = b_2.a(_cursor, "topic_month");
      final int _cursorIndexOfIsNew = b_2.a(_cursor, "is_new");
      // The list is presized to the row count. Column indexes are computed once, before the loop,
      // not once per row.
      final List<LessonNew> _result = new ArrayList<LessonNew>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final LessonNew _item;
        // Only the string columns are checked with isNull. The long columns are read directly with
        // getLong.
        final long _tmpStd_id;
        _tmpStd_id = _cursor.getLong(_cursorIndexOfStdId);
        final long _tmpG_seq;
        _tmpG_seq = _cursor.getLong(_cursorIndexOfGSeq);
        final String _tmpTopic_code;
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
        // The argument order must match the LessonNew constructor: the same 15 fields in insert
        // column order.
        _item = new LessonNew(_tmpStd_id,_tmpG_seq,_tmpTopic_code,_tmpTrack_typecode,_tmpTop_cors_id,_tmpLv_cd,_tmpSem_id,_tmpOrder_seq,_tmpS_start,_tmpS_end,_tmpWk_seq,_tmpTopic_enable,_tmpTopic_week,_tmpTopic_month,_tmpIs_new);
        _result.add(_item);
      }
      return _result;
    } finally {
      // The cursor is closed on both normal return and exception.
      _cursor.close();
      _statement.d();
    }
  }

  /**
   * Every field is a long or a String, so this list is always empty.
   */
  public static List<Class<?>> getRequiredConverters() {
    return Collections.emptyList();
  }
}
