/*
 * Stores and reads StudyDataNewAlphaIvy rows through Room like the StudyData DAO, but with three
 * more identifying values: com_id and the two booleans syl_is_ivy and syl_is_alpha. Writes go
 * through an INSERT OR IGNORE adapter, an UPDATE OR ABORT adapter, a delete of User rows by std_id
 * and a shared delete-all statement. Each write runs in its own transaction on the shared
 * RoomDatabase, marked successful only after the statement returns. The select filters on std_id,
 * g_seq, com_id and both flags and orders by page_order_seq. Booleans are written as 1 or 0 and
 * read back as true for any nonzero value.
 */
package com.brabezo.vena_talk.database.dao;

import android.database.Cursor;

import com.brabezo.vena_talk.database.entity.StudyDataNewAlphaIvy;
import com.brabezo.vena_talk.database.entity.User;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import androidx.sqlite.db.SupportSQLiteStatement;

import androidx.room.EntityDeletionOrUpdateAdapter;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.SharedSQLiteStatement;

import androidx.room.util.CursorUtil;

public final class StudyDataNewAlphaIvyDao_Impl implements StudyDataNewAlphaIvyDao {
  /**
   * Shared database; its transactions make each write method all-or-nothing.
   */
  private final RoomDatabase __db;

  private final EntityInsertionAdapter<StudyDataNewAlphaIvy> __insertionAdapterOfStudyDataNewAlphaIvy;

  /**
   * Deletes from the User table by std_id for dataDelete; it does not touch StudyDataNewAlphaIvy
   * rows.
   */
  private final EntityDeletionOrUpdateAdapter<User> __deletionAdapterOfUser;

  private final EntityDeletionOrUpdateAdapter<StudyDataNewAlphaIvy> __updateAdapterOfStudyDataNewAlphaIvy;

  private final SharedSQLiteStatement __preparedStmtOfAllDelete;

  public StudyDataNewAlphaIvyDao_Impl(RoomDatabase __db) {
    this.__db = __db;
    // OR IGNORE means a row that would break a uniqueness constraint is skipped without an error,
    // and insertAndReturnId then reports -1 instead of throwing.
    this.__insertionAdapterOfStudyDataNewAlphaIvy = new EntityInsertionAdapter<StudyDataNewAlphaIvy>(__db) {
      @Override
      public String createQuery() {
        return "INSERT OR IGNORE INTO `StudyDataNewAlphaIvy` (`std_id`,`g_seq`,`com_id`,`com_nm`,`com_order`,`study_code`,`page_order_seq`,`text_data`,`audio_data`,`audio_local_data`,`is_student`,`syl_is_ivy`,`syl_is_alpha`) VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, StudyDataNewAlphaIvy value) {
        // Thirteen placeholders in column order: longs bind directly, the four nullable Strings
        // bind NULL when null, and placeholders 12 and 13 carry the two flags.
        stmt.bindLong(1, value.getStd_id());
        stmt.bindLong(2, value.getG_seq());
        stmt.bindLong(3, value.getCom_id());
        if (value.getCom_nm() == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindString(4, value.getCom_nm());
        }
        stmt.bindLong(5, value.getCom_order());
        if (value.getStudy_code() == null) {
          stmt.bindNull(6);
        } else {
          stmt.bindString(6, value.getStudy_code());
        }
        stmt.bindLong(7, value.getPage_order_seq());
        if (value.getText_data() == null) {
          stmt.bindNull(8);
        } else {
          stmt.bindString(8, value.getText_data());
        }
        if (value.getAudio_data() == null) {
          stmt.bindNull(9);
        } else {
          stmt.bindString(9, value.getAudio_data());
        }
        if (value.getAudio_local_data() == null) {
          stmt.bindNull(10);
        } else {
          stmt.bindString(10, value.getAudio_local_data());
        }
        stmt.bindLong(11, value.is_student());
        final int _tmp;
        // true becomes 1 and false becomes 0, matching the 1/0 binding in the update WHERE clause
        // and in the select, so rows written here are found by both.
        _tmp = value.getSyl_is_ivy() ? 1 : 0;
        stmt.bindLong(12, _tmp);
        final int _tmp_1;
        _tmp_1 = value.getSyl_is_alpha() ? 1 : 0;
        stmt.bindLong(13, _tmp_1);
      }
    };
    this.__deletionAdapterOfUser = new EntityDeletionOrUpdateAdapter<User>(__db) {
      @Override
      public String createQuery() {
        return "DELETE FROM `User` WHERE `std_id` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, User value) {
        stmt.bindLong(1, value.getStd_id());
      }
    };
    // The WHERE clause matches six columns: std_id, g_seq, page_order_seq, com_id and both flags,
    // each taken from the same object as the SET values. So this can only change com_nm,
    // com_order, study_code, the text and audio columns and is_student. For example, an object
    // with syl_is_ivy true cannot turn a stored false row into true; it just matches no row and
    // updates nothing. A constraint conflict aborts and throws, rolling back the caller's
    // transaction.
    this.__updateAdapterOfStudyDataNewAlphaIvy = new EntityDeletionOrUpdateAdapter<StudyDataNewAlphaIvy>(__db) {
      @Override
      public String createQuery() {
        return "UPDATE OR ABORT `StudyDataNewAlphaIvy` SET `std_id` = ?,`g_seq` = ?,`com_id` = ?,`com_nm` = ?,`com_order` = ?,`study_code` = ?,`page_order_seq` = ?,`text_data` = ?,`audio_data` = ?,`audio_local_data` = ?,`is_student` = ?,`syl_is_ivy` = ?,`syl_is_alpha` = ? WHERE `std_id` = ? AND `g_seq` = ? AND `page_order_seq` = ? AND `com_id` = ? AND `syl_is_ivy` = ? AND `syl_is_alpha` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, StudyDataNewAlphaIvy value) {
        stmt.bindLong(1, value.getStd_id());
        stmt.bindLong(2, value.getG_seq());
        stmt.bindLong(3, value.getCom_id());
        if (value.getCom_nm() == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindString(4, value.getCom_nm());
        }
        stmt.bindLong(5, value.getCom_order());
        if (value.getStudy_code() == null) {
          stmt.bindNull(6);
        } else {
          stmt.bindString(6, value.getStudy_code());
        }
        stmt.bindLong(7, value.getPage_order_seq());
        if (value.getText_data() == null) {
          stmt.bindNull(8);
        } else {
          stmt.bindString(8, value.getText_data());
        }
        if (value.getAudio_data() == null) {
          stmt.bindNull(9);
        } else {
          stmt.bindString(9, value.getAudio_data());
        }
        if (value.getAudio_local_data() == null) {
          stmt.bindNull(10);
        } else {
          stmt.bindString(10, value.getAudio_local_data());
        }
        stmt.bindLong(11, value.is_student());
        final int _tmp;
        _tmp = value.getSyl_is_ivy() ? 1 : 0;
        stmt.bindLong(12, _tmp);
        final int _tmp_1;
        _tmp_1 = value.getSyl_is_alpha() ? 1 : 0;
        stmt.bindLong(13, _tmp_1);
        // Placeholders 14 to 19 fill the WHERE clause in its order: std_id, g_seq, page_order_seq,
        // com_id, then the two flags encoded again as 1 or 0.
        stmt.bindLong(14, value.getStd_id());
        stmt.bindLong(15, value.getG_seq());
        stmt.bindLong(16, value.getPage_order_seq());
        stmt.bindLong(17, value.getCom_id());
        final int _tmp_2;
        _tmp_2 = value.getSyl_is_ivy() ? 1 : 0;
        stmt.bindLong(18, _tmp_2);
        final int _tmp_3;
        _tmp_3 = value.getSyl_is_alpha() ? 1 : 0;
        stmt.bindLong(19, _tmp_3);
      }
    };
    // Compiled once per DAO and handed out by acquire; AllDelete returns it with release.
    this.__preparedStmtOfAllDelete = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "DELETE FROM StudyDataNewAlphaIvy";
        return _query;
      }
    };
  }

  /**
   * Returns the new row ID, or -1 if the insert was ignored. An exception skips
   * setTransactionSuccessful, so endTransaction rolls back.
   */
  @Override
  public long dataInsert(final StudyDataNewAlphaIvy user) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      long _result = __insertionAdapterOfStudyDataNewAlphaIvy.insertAndReturnId(user);
      __db.setTransactionSuccessful();
      return _result;
    } finally {
      __db.endTransaction();
    }
  }

  /**
   * Removes the User row with the given user's std_id. A missing id affects no rows, and the count
   * from handle is dropped.
   */
  @Override
  public void dataDelete(final User user) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      __deletionAdapterOfUser.handle(user);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  /**
   * Uses the six-column match described on the update adapter. Zero matched rows is not an error
   * here, since the affected count is ignored.
   */
  @Override
  public void update(final StudyDataNewAlphaIvy studyData) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      __updateAdapterOfStudyDataNewAlphaIvy.handle(studyData);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  /**
   * Wraps the interface's default insertOrUpdate in one transaction. Any calls it makes back into
   * this DAO each have their own begin and end, so they nest inside it and commit together when
   * this outer transaction ends.
   */
  @Override
  public void insertOrUpdate(final StudyDataNewAlphaIvy studyData) {
    __db.beginTransaction();
    try {
      StudyDataNewAlphaIvyDao.DefaultImpls.insertOrUpdate(this, studyData);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void AllDelete() {
    __db.assertNotSuspendingTransaction();
    // Acquired before the transaction begins and released in finally after it ends, so the shared
    // statement is returned even when the delete fails.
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

  /**
   * Returns the rows matching all five arguments, sorted ascending by page_order_seq. For example,
   * std_id "7", g_seq 3, com_id 2, syl_is_ivy true and syl_is_alpha false bind "7", 3, 2, 1, 0,
   * and only rows stored with exactly those values come back. A null std_id binds NULL, which
   * never equals anything in SQL, so the list is then empty.
   */
  @Override
  public List<StudyDataNewAlphaIvy> studyData(final String std_id, final long g_seq, final long com_id,
      final boolean syl_is_ivy, final boolean syl_is_alpha) {
    final String _sql = "SELECT * FROM StudyDataNewAlphaIvy WHERE std_id=? AND g_seq = ? AND com_id = ? AND syl_is_ivy=? AND syl_is_alpha=? ORDER BY StudyDataNewAlphaIvy.page_order_seq ";
    // Pooled query object with five slots, filled in WHERE-clause order and released in finally.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 5);
    int _argIndex = 1;
    if (std_id == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, std_id);
    }
    _argIndex = 2;
    _statement.bindLong(_argIndex, g_seq);
    _argIndex = 3;
    _statement.bindLong(_argIndex, com_id);
    _argIndex = 4;
    final int _tmp;
    _tmp = syl_is_ivy ? 1 : 0;
    _statement.bindLong(_argIndex, _tmp);
    _argIndex = 5;
    final int _tmp_1;
    _tmp_1 = syl_is_alpha ? 1 : 0;
    _statement.bindLong(_argIndex, _tmp_1);
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = __db.query(_statement, null);
    try {
      // Each column position is looked up once; a column absent from the result throws rather than
      // reading from the wrong index.
      final int _cursorIndexOfStdId = CursorUtil.getColumnIndexOrThrow(_cursor, "std_id");
      final int _cursorIndexOfGSeq = CursorUtil.getColumnIndexOrThrow(_cursor, "g_seq");
      final int _cursorIndexOfComId = CursorUtil.getColumnIndexOrThrow(_cursor, "com_id");
      final int _cursorIndexOfComNm = CursorUtil.getColumnIndexOrThrow(_cursor, "com_nm");
      final int _cursorIndexOfComOrder = CursorUtil.getColumnIndexOrThrow(_cursor, "com_order");
      final int _cursorIndexOfStudyCode = CursorUtil.getColumnIndexOrThrow(_cursor, "study_code");
      final int _cursorIndexOfPageOrderSeq = CursorUtil.getColumnIndexOrThrow(_cursor, "page_order_seq");
      final int _cursorIndexOfTextData = CursorUtil.getColumnIndexOrThrow(_cursor, "text_data");
      final int _cursorIndexOfAudioData = CursorUtil.getColumnIndexOrThrow(_cursor, "audio_data");
      final int _cursorIndexOfAudioLocalData = CursorUtil.getColumnIndexOrThrow(_cursor, "audio_local_data");
      final int _cursorIndexOfIsStudent = CursorUtil.getColumnIndexOrThrow(_cursor, "is_student");
      final int _cursorIndexOfSylIsIvy = CursorUtil.getColumnIndexOrThrow(_cursor, "syl_is_ivy");
      final int _cursorIndexOfSylIsAlpha = CursorUtil.getColumnIndexOrThrow(_cursor, "syl_is_alpha");
      // Sized to the row count; no matches give an empty list, not null.
      final List<StudyDataNewAlphaIvy> _result = new ArrayList<StudyDataNewAlphaIvy>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final StudyDataNewAlphaIvy _item;
        final long _tmpStd_id;
        _tmpStd_id = _cursor.getLong(_cursorIndexOfStdId);
        final long _tmpG_seq;
        _tmpG_seq = _cursor.getLong(_cursorIndexOfGSeq);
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
        final String _tmpStudy_code;
        if (_cursor.isNull(_cursorIndexOfStudyCode)) {
          _tmpStudy_code = null;
        } else {
          _tmpStudy_code = _cursor.getString(_cursorIndexOfStudyCode);
        }
        final long _tmpPage_order_seq;
        _tmpPage_order_seq = _cursor.getLong(_cursorIndexOfPageOrderSeq);
        final String _tmpText_data;
        if (_cursor.isNull(_cursorIndexOfTextData)) {
          _tmpText_data = null;
        } else {
          _tmpText_data = _cursor.getString(_cursorIndexOfTextData);
        }
        final String _tmpAudio_data;
        if (_cursor.isNull(_cursorIndexOfAudioData)) {
          _tmpAudio_data = null;
        } else {
          _tmpAudio_data = _cursor.getString(_cursorIndexOfAudioData);
        }
        final String _tmpAudio_local_data;
        if (_cursor.isNull(_cursorIndexOfAudioLocalData)) {
          _tmpAudio_local_data = null;
        } else {
          _tmpAudio_local_data = _cursor.getString(_cursorIndexOfAudioLocalData);
        }
        final long _tmpIs_student;
        _tmpIs_student = _cursor.getLong(_cursorIndexOfIsStudent);
        final boolean _tmpSyl_is_ivy;
        final int _tmp_2;
        // Any nonzero stored value reads as true, so a flag written as 1 comes back true and one
        // written as 0 comes back false.
        _tmp_2 = _cursor.getInt(_cursorIndexOfSylIsIvy);
        _tmpSyl_is_ivy = _tmp_2 != 0;
        final boolean _tmpSyl_is_alpha;
        final int _tmp_3;
        _tmp_3 = _cursor.getInt(_cursorIndexOfSylIsAlpha);
        _tmpSyl_is_alpha = _tmp_3 != 0;
        // Constructor arguments follow the same thirteen-column order as the insert binding.
        _item = new StudyDataNewAlphaIvy(_tmpStd_id,_tmpG_seq,_tmpCom_id,_tmpCom_nm,_tmpCom_order,_tmpStudy_code,_tmpPage_order_seq,_tmpText_data,_tmpAudio_data,_tmpAudio_local_data,_tmpIs_student,_tmpSyl_is_ivy,_tmpSyl_is_alpha);
        _result.add(_item);
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  /**
   * Returns an empty list: every column here is a long, a String or a boolean stored as an
   * integer, and none needs a type converter.
   */
  public static List<Class<?>> getRequiredConverters() {
    return Collections.emptyList();
  }
}
