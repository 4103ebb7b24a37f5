/*
 * Stores and reads StudyData rows in a Room database through an INSERT OR IGNORE adapter, an
 * UPDATE OR ABORT adapter keyed on std_id, g_seq and page_order_seq, a delete of User rows by
 * std_id, a delete-all statement and a select ordered by page. Every write method wraps its one
 * statement in a transaction on the shared RoomDatabase. It marks the transaction successful only
 * after the statement returns, so an exception leaves nothing committed. The adapters and the
 * shared delete statement are built once in the constructor and reused by every call. The select
 * builds a pooled query per call and turns each cursor row into a StudyData.
 */
package com.brabezo.vena_talk.database.dao;

import android.database.Cursor;

import com.brabezo.vena_talk.database.entity.StudyData;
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

public final class StudyDataDao_Impl implements StudyDataDao {
  /**
   * Database every adapter and method runs against; its transactions are what make each write
   * all-or-nothing.
   */
  private final RoomDatabase __db;

  private final EntityInsertionAdapter<StudyData> __insertionAdapterOfStudyData;

  /**
   * Targets the User table, not StudyData: used by userDelete, it removes the User row whose
   * std_id matches.
   */
  private final EntityDeletionOrUpdateAdapter<User> __deletionAdapterOfUser;

  private final EntityDeletionOrUpdateAdapter<StudyData> __updateAdapterOfStudyData;

  private final SharedSQLiteStatement __preparedStmtOfAllDelete;

  public StudyDataDao_Impl(RoomDatabase __db) {
    this.__db = __db;
    // OR IGNORE means a row that would break a uniqueness constraint is skipped without an error,
    // and insertAndReturnId then reports -1.
    this.__insertionAdapterOfStudyData = new EntityInsertionAdapter<StudyData>(__db) {
      @Override
      public String createQuery() {
        return "INSERT OR IGNORE INTO `StudyData` (`std_id`,`g_seq`,`study_code`,`page_order_seq`,`text_data`,`audio_data`,`audio_local_data`,`is_student`) VALUES (?,?,?,?,?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, StudyData value) {
        // Placeholders 1 to 8 follow the column list in order; the String columns bind NULL when
        // the getter returns null, while the long columns are always bound as numbers.
        stmt.bindLong(1, value.getStd_id());
        stmt.bindLong(2, value.getG_seq());
        if (value.getStudy_code() == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, value.getStudy_code());
        }
        stmt.bindLong(4, value.getPage_order_seq());
        if (value.getText_data() == null) {
          stmt.bindNull(5);
        } else {
          stmt.bindString(5, value.getText_data());
        }
        if (value.getAudio_data() == null) {
          stmt.bindNull(6);
        } else {
          stmt.bindString(6, value.getAudio_data());
        }
        if (value.getAudio_local_data() == null) {
          stmt.bindNull(7);
        } else {
          stmt.bindString(7, value.getAudio_local_data());
        }
        stmt.bindLong(8, value.is_student());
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
    // SET and WHERE both take std_id, g_seq and page_order_seq from the same object, so this can
    // only rewrite the other five columns of an existing row. An object whose three values match
    // no row updates nothing and raises no error. OR ABORT makes a constraint conflict throw,
    // which rolls back the enclosing transaction.
    this.__updateAdapterOfStudyData = new EntityDeletionOrUpdateAdapter<StudyData>(__db) {
      @Override
      public String createQuery() {
        return "UPDATE OR ABORT `StudyData` SET `std_id` = ?,`g_seq` = ?,`study_code` = ?,`page_order_seq` = ?,`text_data` = ?,`audio_data` = ?,`audio_local_data` = ?,`is_student` = ? WHERE `std_id` = ? AND `g_seq` = ? AND `page_order_seq` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, StudyData value) {
        stmt.bindLong(1, value.getStd_id());
        stmt.bindLong(2, value.getG_seq());
        if (value.getStudy_code() == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, value.getStudy_code());
        }
        stmt.bindLong(4, value.getPage_order_seq());
        if (value.getText_data() == null) {
          stmt.bindNull(5);
        } else {
          stmt.bindString(5, value.getText_data());
        }
        if (value.getAudio_data() == null) {
          stmt.bindNull(6);
        } else {
          stmt.bindString(6, value.getAudio_data());
        }
        if (value.getAudio_local_data() == null) {
          stmt.bindNull(7);
        } else {
          stmt.bindString(7, value.getAudio_local_data());
        }
        stmt.bindLong(8, value.is_student());
        // Placeholders 9 to 11 fill the WHERE clause, repeating the key values already bound at 1,
        // 2 and 4.
        stmt.bindLong(9, value.getStd_id());
        stmt.bindLong(10, value.getG_seq());
        stmt.bindLong(11, value.getPage_order_seq());
      }
    };
    // Compiled once and shared; AllDelete acquires it and releases it around each use.
    this.__preparedStmtOfAllDelete = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "DELETE FROM StudyData";
        return _query;
      }
    };
  }

  /**
   * Returns the new row ID, or -1 when INSERT OR IGNORE skipped the row. The transaction is marked
   * successful only once the insert returns, so an error thrown by the insert is rolled back in
   * endTransaction.
   */
  @Override
  public long userInsert(final StudyData user) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      long _result = __insertionAdapterOfStudyData.insertAndReturnId(user);
      __db.setTransactionSuccessful();
      return _result;
    } finally {
      __db.endTransaction();
    }
  }

  /**
   * Deletes the User row whose std_id equals the given user's std_id. Deleting an absent id
   * affects zero rows and is not an error; the affected-row count from handle is discarded.
   */
  @Override
  public void userDelete(final User user) {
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
  public void update(final StudyData studyData) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      __updateAdapterOfStudyData.handle(studyData);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  /**
   * Runs the interface's default insertOrUpdate inside one transaction. Any DAO calls it makes
   * through this object nest in that transaction and commit or roll back together when this outer
   * endTransaction runs.
   */
  @Override
  public void insertOrUpdate(final StudyData studyData) {
    __db.beginTransaction();
    try {
      StudyDataDao.DefaultImpls.insertOrUpdate(this, studyData);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void AllDelete() {
    __db.assertNotSuspendingTransaction();
    // Acquired before the transaction and released in finally after endTransaction, so the shared
    // statement goes back even if the delete throws.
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
   * Returns every StudyData row with the given std_id and g_seq, sorted by page_order_seq
   * ascending. For example, std_id "7" and g_seq 3 with stored pages 2, 1 and 3 come back as pages
   * 1, 2, 3. A null std_id binds NULL, and std_id = NULL is never true in SQL, so the result is
   * then empty.
   */
  @Override
  public List<StudyData> studyData(final String std_id, final long g_seq) {
    final String _sql = "SELECT * FROM StudyData WHERE std_id=? AND g_seq = ? ORDER BY StudyData.page_order_seq ";
    // Pooled query with two argument slots; it is released in finally along with the cursor.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 2);
    int _argIndex = 1;
    if (std_id == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, std_id);
    }
    _argIndex = 2;
    _statement.bindLong(_argIndex, g_seq);
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = __db.query(_statement, null);
    try {
      // Column positions are looked up once before the loop; a missing column throws instead of
      // reading from a wrong index.
      final int _cursorIndexOfStdId = CursorUtil.getColumnIndexOrThrow(_cursor, "std_id");
      final int _cursorIndexOfGSeq = CursorUtil.getColumnIndexOrThrow(_cursor, "g_seq");
      final int _cursorIndexOfStudyCode = CursorUtil.getColumnIndexOrThrow(_cursor, "study_code");
      final int _cursorIndexOfPageOrderSeq = CursorUtil.getColumnIndexOrThrow(_cursor, "page_order_seq");
      final int _cursorIndexOfTextData = CursorUtil.getColumnIndexOrThrow(_cursor, "text_data");
      final int _cursorIndexOfAudioData = CursorUtil.getColumnIndexOrThrow(_cursor, "audio_data");
      final int _cursorIndexOfAudioLocalData = CursorUtil.getColumnIndexOrThrow(_cursor, "audio_local_data");
      final int _cursorIndexOfIsStudent = CursorUtil.getColumnIndexOrThrow(_cursor, "is_student");
      // Capacity comes from the row count to avoid regrowth; zero rows give an empty list, never
      // null.
      final List<StudyData> _result = new ArrayList<StudyData>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final StudyData _item;
        final long _tmpStd_id;
        _tmpStd_id = _cursor.getLong(_cursorIndexOfStdId);
        final long _tmpG_seq;
        _tmpG_seq = _cursor.getLong(_cursorIndexOfGSeq);
        final String _tmpStudy_code;
        // Nullable text columns are tested with isNull first so that SQL NULL becomes Java null.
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
        _item = new StudyData(_tmpStd_id,_tmpG_seq,_tmpStudy_code,_tmpPage_order_seq,_tmpText_data,_tmpAudio_data,_tmpAudio_local_data,_tmpIs_student);
        _result.add(_item);
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  /**
   * Returns an empty list because every column maps directly to a long or a String.
   */
  public static List<Class<?>> getRequiredConverters() {
    return Collections.emptyList();
  }
}
