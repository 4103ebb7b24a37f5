/*
 * Stores StudySubmitData rows in the SQLite table StudySubmitData through Room. It offers an
 * insert that skips conflicting rows, a delete and an update that match a row on all eight
 * columns, a whole-table wipe, and a read of all rows for one std_id. The constructor builds each
 * adapter and the shared delete statement once over the same RoomDatabase, and every call reuses
 * them. Each write runs in its own transaction, which commits only if the statement returns, so an
 * exception is rolled back in endTransaction. insertOrUpdate wraps the interface's default body in
 * one transaction, so all its steps commit together.
 */
package com.brabezo.vena_talk.database.dao;

import android.database.Cursor;

import com.brabezo.vena_talk.database.entity.StudySubmitData;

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

public final class StudySubmitDataDao_Impl implements StudySubmitDataDao {
  /**
   * Database that owns the transactions, compiled statements and cursors used by every method and
   * adapter here.
   */
  private final RoomDatabase __db;

  /**
   * Runs INSERT OR IGNORE, so a row that breaks a uniqueness constraint is skipped silently rather
   * than raising an error.
   */
  private final EntityInsertionAdapter<StudySubmitData> __insertionAdapterOfStudySubmitData;

  /**
   * Its WHERE clause lists every column, so a row is removed only when all eight stored values
   * equal the passed object's values.
   */
  private final EntityDeletionOrUpdateAdapter<StudySubmitData> __deletionAdapterOfStudySubmitData;

  /**
   * SET positions 1-8 and WHERE positions 9-16 are both filled from the same object, so the target
   * row is found by its current values.
   */
  private final EntityDeletionOrUpdateAdapter<StudySubmitData> __updateAdapterOfStudySubmitData;

  /**
   * Shared wipe statement: acquire/release in AllDelete reuses one compiled copy when calls do not
   * overlap.
   */
  private final SharedSQLiteStatement __preparedStmtOfAllDelete;

  public StudySubmitDataDao_Impl(RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfStudySubmitData = new EntityInsertionAdapter<StudySubmitData>(__db) {
      @Override
      public String createQuery() {
        // This column order fixes the placeholder positions that bind fills: std_id is 1 and
        // complete is 8.
        return "INSERT OR IGNORE INTO `StudySubmitData` (`std_id`,`sem_id`,`top_cors_id`,`lv_cd`,`g_seq`,`com_id`,`file_path`,`complete`) VALUES (?,?,?,?,?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, StudySubmitData value) {
        stmt.bindLong(1, value.getStd_id());
        stmt.bindLong(2, value.getSem_id());
        stmt.bindLong(3, value.getTop_cors_id());
        // bindString rejects null, so nullable text columns are bound as SQL NULL instead.
        if (value.getLv_cd() == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindString(4, value.getLv_cd());
        }
        stmt.bindLong(5, value.getG_seq());
        stmt.bindLong(6, value.getCom_id());
        if (value.getFile_path() == null) {
          stmt.bindNull(7);
        } else {
          stmt.bindString(7, value.getFile_path());
        }
        // complete is stored as an integer like the id columns, not as text.
        stmt.bindLong(8, value.getComplete());
      }
    };
    this.__deletionAdapterOfStudySubmitData = new EntityDeletionOrUpdateAdapter<StudySubmitData>(__db) {
      @Override
      public String createQuery() {
        return "DELETE FROM `StudySubmitData` WHERE `std_id` = ? AND `sem_id` = ? AND `top_cors_id` = ? AND `lv_cd` = ? AND `g_seq` = ? AND `com_id` = ? AND `file_path` = ? AND `complete` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, StudySubmitData value) {
        stmt.bindLong(1, value.getStd_id());
        stmt.bindLong(2, value.getSem_id());
        stmt.bindLong(3, value.getTop_cors_id());
        if (value.getLv_cd() == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindString(4, value.getLv_cd());
        }
        stmt.bindLong(5, value.getG_seq());
        stmt.bindLong(6, value.getCom_id());
        if (value.getFile_path() == null) {
          stmt.bindNull(7);
        } else {
          stmt.bindString(7, value.getFile_path());
        }
        stmt.bindLong(8, value.getComplete());
      }
    };
    this.__updateAdapterOfStudySubmitData = new EntityDeletionOrUpdateAdapter<StudySubmitData>(__db) {
      @Override
      public String createQuery() {
        return "UPDATE OR ABORT `StudySubmitData` SET `std_id` = ?,`sem_id` = ?,`top_cors_id` = ?,`lv_cd` = ?,`g_seq` = ?,`com_id` = ?,`file_path` = ?,`complete` = ? WHERE `std_id` = ? AND `sem_id` = ? AND `top_cors_id` = ? AND `lv_cd` = ? AND `g_seq` = ? AND `com_id` = ? AND `file_path` = ? AND `complete` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, StudySubmitData value) {
        stmt.bindLong(1, value.getStd_id());
        stmt.bindLong(2, value.getSem_id());
        stmt.bindLong(3, value.getTop_cors_id());
        if (value.getLv_cd() == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindString(4, value.getLv_cd());
        }
        stmt.bindLong(5, value.getG_seq());
        stmt.bindLong(6, value.getCom_id());
        if (value.getFile_path() == null) {
          stmt.bindNull(7);
        } else {
          stmt.bindString(7, value.getFile_path());
        }
        stmt.bindLong(8, value.getComplete());
        // The WHERE half starts here: positions 9-16 repeat the same eight getters in the same
        // order as 1-8.
        stmt.bindLong(9, value.getStd_id());
        stmt.bindLong(10, value.getSem_id());
        stmt.bindLong(11, value.getTop_cors_id());
        if (value.getLv_cd() == null) {
          stmt.bindNull(12);
        } else {
          stmt.bindString(12, value.getLv_cd());
        }
        stmt.bindLong(13, value.getG_seq());
        stmt.bindLong(14, value.getCom_id());
        if (value.getFile_path() == null) {
          stmt.bindNull(15);
        } else {
          stmt.bindString(15, value.getFile_path());
        }
        stmt.bindLong(16, value.getComplete());
      }
    };
    this.__preparedStmtOfAllDelete = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        // Has no WHERE clause, so it removes every row in the table.
        final String _query = "DELETE FROM StudySubmitData";
        return _query;
      }
    };
  }

  @Override
  public long userInsert(final StudySubmitData data) {
    // Room check that throws if this runs inside a suspending (coroutine) transaction.
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // Returns the new rowid, or -1 when the IGNORE clause skipped the row.
      long _result = __insertionAdapterOfStudySubmitData.insertAndReturnId(data);
      // Only a transaction marked successful commits; if the insert throws, this line is skipped
      // and endTransaction rolls the transaction back.
      __db.setTransactionSuccessful();
      return _result;
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void Delete(final StudySubmitData data) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // handle binds the object and runs the DELETE; the affected-row count it returns is dropped
      // here.
      __deletionAdapterOfStudySubmitData.handle(data);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void update(final StudySubmitData data) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // Matching no row changes nothing and throws nothing; under OR ABORT a constraint clash
      // throws, and the whole transaction rolls back.
      __updateAdapterOfStudySubmitData.handle(data);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void AllDelete() {
    __db.assertNotSuspendingTransaction();
    // Acquired before the transaction and released in finally after it ends, so the statement goes
    // back to the pool even when the delete throws.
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
  public List<StudySubmitData> AllData(final String stdCode) {
    // stdCode arrives as text and is compared with std_id, which is read back below as a long.
    final String _sql = "SELECT * FROM StudySubmitData WHERE std_id=? ";
    // Pooled query with one argument slot; it must be released, which the finally block does.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    // A null stdCode binds NULL, and std_id=NULL is never true in SQL, so the result is then an
    // empty list.
    if (stdCode == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, stdCode);
    }
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = __db.query(_statement, null);
    try {
      // Column positions are looked up by name once, before the loop; the lookup throws if the
      // cursor lacks any of them.
      final int _cursorIndexOfStdId = CursorUtil.getColumnIndexOrThrow(_cursor, "std_id");
      final int _cursorIndexOfSemId = CursorUtil.getColumnIndexOrThrow(_cursor, "sem_id");
      final int _cursorIndexOfTopCorsId = CursorUtil.getColumnIndexOrThrow(_cursor, "top_cors_id");
      final int _cursorIndexOfLvCd = CursorUtil.getColumnIndexOrThrow(_cursor, "lv_cd");
      final int _cursorIndexOfGSeq = CursorUtil.getColumnIndexOrThrow(_cursor, "g_seq");
      final int _cursorIndexOfComId = CursorUtil.getColumnIndexOrThrow(_cursor, "com_id");
      final int _cursorIndexOfFilePath = CursorUtil.getColumnIndexOrThrow(_cursor, "file_path");
      final int _cursorIndexOfComplete = CursorUtil.getColumnIndexOrThrow(_cursor, "complete");
      // Pre-sized to the row count; no matches give an empty list, never null.
      final List<StudySubmitData> _result = new ArrayList<StudySubmitData>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final StudySubmitData _item;
        final long _tmpStd_id;
        _tmpStd_id = _cursor.getLong(_cursorIndexOfStdId);
        final long _tmpSem_id;
        _tmpSem_id = _cursor.getLong(_cursorIndexOfSemId);
        final long _tmpTop_cors_id;
        _tmpTop_cors_id = _cursor.getLong(_cursorIndexOfTopCorsId);
        final String _tmpLv_cd;
        // A NULL column stays null in the object rather than becoming an empty string.
        if (_cursor.isNull(_cursorIndexOfLvCd)) {
          _tmpLv_cd = null;
        } else {
          _tmpLv_cd = _cursor.getString(_cursorIndexOfLvCd);
        }
        final long _tmpG_seq;
        _tmpG_seq = _cursor.getLong(_cursorIndexOfGSeq);
        final long _tmpCom_id;
        _tmpCom_id = _cursor.getLong(_cursorIndexOfComId);
        final String _tmpFile_path;
        if (_cursor.isNull(_cursorIndexOfFilePath)) {
          _tmpFile_path = null;
        } else {
          _tmpFile_path = _cursor.getString(_cursorIndexOfFilePath);
        }
        final long _tmpComplete;
        _tmpComplete = _cursor.getLong(_cursorIndexOfComplete);
        // Constructor arguments follow table column order, matching the bind order used for
        // writes.
        _item = new StudySubmitData(_tmpStd_id,_tmpSem_id,_tmpTop_cors_id,_tmpLv_cd,_tmpG_seq,_tmpCom_id,_tmpFile_path,_tmpComplete);
        _result.add(_item);
      }
      return _result;
    } finally {
      // Closes the cursor and returns the query to the pool whether mapping succeeds or throws.
      _cursor.close();
      _statement.release();
    }
  }

  public static List<Class<?>> getRequiredConverters() {
    // No type converters are needed, because every column maps to a long or a String.
    return Collections.emptyList();
  }

  @Override
  public void insertOrUpdate(StudySubmitData entity) {
    // Outer transaction: begin/end calls made inside the default body nest in it, so its
    // statements commit or roll back as one unit.
    __db.beginTransaction();
    try {
      // Runs the interface's default body and passes this DAO, so that body can call the insert
      // and update methods above.
      StudySubmitDataDao.DefaultImpls.insertOrUpdate(StudySubmitDataDao_Impl.this, entity);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }
}
