/*
 * Stores StudyDataNew records in the StudyDataNew table of a Room database and reads back the
 * pages for one std_id, g_seq and com_id, ordered by page_order_seq. The constructor prepares an
 * insert adapter that skips conflicting rows, an update adapter that matches on std_id, g_seq,
 * page_order_seq and com_id, and one reusable delete-all statement. Each public write method runs
 * its work in a begin/setTransactionSuccessful/end transaction, so an exception rolls it back.
 * Reads build one StudyDataNew per cursor row, locating columns by name.
 */
package com.brabezo.vena_talk.database.dao;

import android.database.Cursor;

import com.brabezo.vena_talk.database.entity.StudyDataNew;
import com.brabezo.vena_talk.database.entity.User;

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
public final class StudyDataNewDao_Impl implements StudyDataNewDao {
  private final RoomDatabase __db;

  // With OR IGNORE, an insert that hits a uniqueness or key conflict leaves the existing row in
  // place and does not throw.
  private final EntityInsertionAdapter<StudyDataNew> __insertionAdapterOfStudyDataNew;

  private final EntityDeletionOrUpdateAdapter<User> __deletionAdapterOfUser;

  // Finds the row by four integer columns, all bound with bindLong, so the match key can never be
  // bound as NULL.
  private final EntityDeletionOrUpdateAdapter<StudyDataNew> __updateAdapterOfStudyDataNew;

  private final SharedSQLiteStatement __preparedStmtOfAllDelete;

  public StudyDataNewDao_Impl(RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfStudyDataNew = new EntityInsertionAdapter<StudyDataNew>(__db) {
      @Override
      public String createQuery() {
        // Eleven columns and eleven placeholders, matching bind indexes 1–11 below.
        return "INSERT OR IGNORE INTO `StudyDataNew` (`std_id`,`g_seq`,`com_id`,`com_nm`,`com_order`,`study_code`,`page_order_seq`,`text_data`,`audio_data`,`audio_local_data`,`is_student`) VALUES (?,?,?,?,?,?,?,?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, StudyDataNew value) {
        stmt.bindLong(1, value.getStd_id());
        stmt.bindLong(2, value.getG_seq());
        stmt.bindLong(3, value.getCom_id());
        // A nullable string is bound as SQL NULL because bindString rejects null.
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
        // is_student is bound as an integer.
        stmt.bindLong(11, value.is_student());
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
    this.__updateAdapterOfStudyDataNew = new EntityDeletionOrUpdateAdapter<StudyDataNew>(__db) {
      @Override
      public String createQuery() {
        // SET uses positions 1–11 and WHERE uses positions 12–15. Because page_order_seq is part
        // of the match, a row is identified per page as well as per std_id, g_seq and com_id.
        return "UPDATE OR ABORT `StudyDataNew` SET `std_id` = ?,`g_seq` = ?,`com_id` = ?,`com_nm` = ?,`com_order` = ?,`study_code` = ?,`page_order_seq` = ?,`text_data` = ?,`audio_data` = ?,`audio_local_data` = ?,`is_student` = ? WHERE `std_id` = ? AND `g_seq` = ? AND `page_order_seq` = ? AND `com_id` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, StudyDataNew value) {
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
        // Key values come from the same entity as the new values. If page_order_seq is changed
        // from 2 to 3 on the object before update, the statement targets the row with page 3, not
        // the one with page 2.
        stmt.bindLong(12, value.getStd_id());
        stmt.bindLong(13, value.getG_seq());
        stmt.bindLong(14, value.getPage_order_seq());
        stmt.bindLong(15, value.getCom_id());
      }
    };
    this.__preparedStmtOfAllDelete = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        // Removes every StudyDataNew row, with no filter.
        final String _query = "DELETE FROM StudyDataNew";
        return _query;
      }
    };
  }

  @Override
  public long dataInsert(StudyDataNew studyDataNew) {
    // Room check that throws if this blocking call is made while a suspending transaction is
    // active.
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // Returns the new rowid, or -1 when the insert was ignored because of a conflict.
      long _result = __insertionAdapterOfStudyDataNew.insertAndReturnId(studyDataNew);
      __db.setTransactionSuccessful();
      return _result;
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void dataDelete(User user) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      __deletionAdapterOfUser.handle(user);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void update(StudyDataNew studyDataNew) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // The rows-affected count from handle is dropped, so an update that matches no row returns
      // normally.
      __updateAdapterOfStudyDataNew.handle(studyDataNew);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void insertOrUpdate(StudyDataNew studyDataNew) {
    __db.beginTransaction();
    try {
      // Runs the interface's default insertOrUpdate with this DAO passed in. Transactions opened
      // by the methods it calls nest inside this one, so the whole step commits or rolls back as a
      // unit.
      StudyDataNewDao.DefaultImpls.insertOrUpdate(this, studyDataNew);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void AllDelete() {
    __db.assertNotSuspendingTransaction();
    // Acquired before the transaction and released in finally after it ends, so the shared
    // statement is returned even if the delete throws.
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
  public List<StudyDataNew> studyData(String stdId, long DataNum, long lesson_Num) {
    // Rows come back in ascending page_order_seq order. DataNum fills g_seq and lesson_Num fills
    // com_id, both bound as integers, while stdId is bound as text.
    final String _sql = "SELECT * FROM StudyDataNew WHERE std_id=? AND g_seq = ? AND com_id = ? ORDER BY StudyDataNew.page_order_seq ";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 3);
    // A null stdId binds NULL, and std_id=NULL is never true, so the result is then empty.
    if (stdId == null) {
      _statement.bindNull(1);
    } else {
      _statement.bindString(1, stdId);
    }
    _statement.bindLong(2, DataNum);
    _statement.bindLong(3, lesson_Num);
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = __db.query(_statement, null);
    try {
      // Column indexes are resolved by name once per query, and a missing column throws before any
      // row is read.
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
      // The list is presized from getCount; no match gives an empty list, never null.
      final List<StudyDataNew> _result = new ArrayList<StudyDataNew>(_cursor.getCount());
      while (_cursor.moveToNext()) {
        final StudyDataNew _item;
        final long _tmpStd_id;
        _tmpStd_id = _cursor.getLong(_cursorIndexOfStdId);
        final long _tmpG_seq;
        _tmpG_seq = _cursor.getLong(_cursorIndexOfGSeq);
        final long _tmpCom_id;
        _tmpCom_id = _cursor.getLong(_cursorIndexOfComId);
        final String _tmpCom_nm;
        // Only nullable text columns are checked with isNull; integer columns go straight through
        // getLong.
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
        // Arguments follow the entity's 11-field order, which is the same as the insert column
        // list.
        _item = new StudyDataNew(_tmpStd_id,_tmpG_seq,_tmpCom_id,_tmpCom_nm,_tmpCom_order,_tmpStudy_code,_tmpPage_order_seq,_tmpText_data,_tmpAudio_data,_tmpAudio_local_data,_tmpIs_student);
        _result.add(_item);
      }
      return _result;
    } finally {
      // Runs on success and on exception, so the cursor is closed and the pooled query returned to
      // Room either way.
      _cursor.close();
      _statement.release();
    }
  }

  // Empty because every column maps to a long or a String, so no type converters are needed.
  public static List<Class<?>> getRequiredConverters() {
    return Collections.emptyList();
  }
}
