/*
 * Stores and reads UserLevel rows through Room. The constructor prepares an insert that ignores
 * conflicts, a delete and an update keyed on std_id, sem_id, track_typecode and lv_cd, and a
 * shared statement that clears the table. Each write opens a transaction on the single
 * RoomDatabase, runs one adapter or statement and marks success, so a thrown error rolls the
 * change back. dataAll selects every row for one std_id and rebuilds each UserLevel from its
 * twelve columns in insert order, and insertOrUpdate wraps the interface's default body in one
 * transaction.
 */
package com.brabezo.vena_talk.database.dao;

import android.database.Cursor;

import com.brabezo.vena_talk.database.entity.UserLevel;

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

public final class UserLevelDao_Impl implements UserLevelDao {
  /**
   * Database that every write method uses to begin, mark and end its transaction.
   */
  private final RoomDatabase __db;

  private final EntityInsertionAdapter<UserLevel> __insertionAdapterOfUserLevel;

  private final EntityDeletionOrUpdateAdapter<UserLevel> __deletionAdapterOfUserLevel;

  private final EntityDeletionOrUpdateAdapter<UserLevel> __updateAdapterOfUserLevel;

  /**
   * Reusable statement that empties the table; it must be released after each use so later calls
   * can acquire it again.
   */
  private final SharedSQLiteStatement __preparedStmtOfAllDelete;

  public UserLevelDao_Impl(RoomDatabase __db) {
    this.__db = __db;
    // Placeholder numbers in bind follow the column list of the INSERT: std_id is 1 and
    // is_all_open is 12.
    this.__insertionAdapterOfUserLevel = new EntityInsertionAdapter<UserLevel>(__db) {
      @Override
      public String createQuery() {
        // With OR IGNORE, a row that conflicts with a stored key is dropped silently and the
        // existing row stays as it was.
        return "INSERT OR IGNORE INTO `UserLevel` (`std_id`,`sem_id`,`sem_eng_nm`,`sem_pos`,`track_title`,`track_typecode`,`top_cors_id`,`prog`,`lv_cd`,`lv_nm`,`lv_grp`,`is_all_open`) VALUES (?,?,?,?,?,?,?,?,?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, UserLevel value) {
        stmt.bindLong(1, value.getStd_id());
        stmt.bindLong(2, value.getSem_id());
        // A null String binds SQL NULL; the long fields std_id, sem_id, top_cors_id and
        // is_all_open always bind a value.
        if (value.getSem_eng_nm() == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, value.getSem_eng_nm());
        }
        if (value.getSem_pos() == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindString(4, value.getSem_pos());
        }
        if (value.getTrack_title() == null) {
          stmt.bindNull(5);
        } else {
          stmt.bindString(5, value.getTrack_title());
        }
        if (value.getTrack_typecode() == null) {
          stmt.bindNull(6);
        } else {
          stmt.bindString(6, value.getTrack_typecode());
        }
        stmt.bindLong(7, value.getTop_cors_id());
        if (value.getProg() == null) {
          stmt.bindNull(8);
        } else {
          stmt.bindString(8, value.getProg());
        }
        if (value.getLv_cd() == null) {
          stmt.bindNull(9);
        } else {
          stmt.bindString(9, value.getLv_cd());
        }
        if (value.getLv_nm() == null) {
          stmt.bindNull(10);
        } else {
          stmt.bindString(10, value.getLv_nm());
        }
        if (value.getLv_grp() == null) {
          stmt.bindNull(11);
        } else {
          stmt.bindString(11, value.getLv_grp());
        }
        stmt.bindLong(12, value.is_all_open());
      }
    };
    // Matches rows by four columns only, so the object's remaining eight fields do not affect
    // which row is removed.
    this.__deletionAdapterOfUserLevel = new EntityDeletionOrUpdateAdapter<UserLevel>(__db) {
      @Override
      public String createQuery() {
        return "DELETE FROM `UserLevel` WHERE `std_id` = ? AND `sem_id` = ? AND `track_typecode` = ? AND `lv_cd` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, UserLevel value) {
        stmt.bindLong(1, value.getStd_id());
        stmt.bindLong(2, value.getSem_id());
        // A null track_typecode or lv_cd binds NULL, and `= NULL` is never true in SQL, so such an
        // object deletes no row.
        if (value.getTrack_typecode() == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, value.getTrack_typecode());
        }
        if (value.getLv_cd() == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindString(4, value.getLv_cd());
        }
      }
    };
    // Placeholders 1 to 12 are the SET values. Placeholders 13 to 16 repeat std_id, sem_id,
    // track_typecode and lv_cd from the same object for the WHERE clause.
    this.__updateAdapterOfUserLevel = new EntityDeletionOrUpdateAdapter<UserLevel>(__db) {
      @Override
      public String createQuery() {
        // OR ABORT turns a constraint violation into an exception, so update skips
        // setTransactionSuccessful and the change rolls back.
        return "UPDATE OR ABORT `UserLevel` SET `std_id` = ?,`sem_id` = ?,`sem_eng_nm` = ?,`sem_pos` = ?,`track_title` = ?,`track_typecode` = ?,`top_cors_id` = ?,`prog` = ?,`lv_cd` = ?,`lv_nm` = ?,`lv_grp` = ?,`is_all_open` = ? WHERE `std_id` = ? AND `sem_id` = ? AND `track_typecode` = ? AND `lv_cd` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, UserLevel value) {
        // Example: an object with std_id 3 and sem_id 9 binds 3 at 1 and 13 and binds 9 at 2 and
        // 14, so the row is found and rewritten under its current key.
        stmt.bindLong(1, value.getStd_id());
        stmt.bindLong(2, value.getSem_id());
        if (value.getSem_eng_nm() == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, value.getSem_eng_nm());
        }
        if (value.getSem_pos() == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindString(4, value.getSem_pos());
        }
        if (value.getTrack_title() == null) {
          stmt.bindNull(5);
        } else {
          stmt.bindString(5, value.getTrack_title());
        }
        if (value.getTrack_typecode() == null) {
          stmt.bindNull(6);
        } else {
          stmt.bindString(6, value.getTrack_typecode());
        }
        stmt.bindLong(7, value.getTop_cors_id());
        if (value.getProg() == null) {
          stmt.bindNull(8);
        } else {
          stmt.bindString(8, value.getProg());
        }
        if (value.getLv_cd() == null) {
          stmt.bindNull(9);
        } else {
          stmt.bindString(9, value.getLv_cd());
        }
        if (value.getLv_nm() == null) {
          stmt.bindNull(10);
        } else {
          stmt.bindString(10, value.getLv_nm());
        }
        if (value.getLv_grp() == null) {
          stmt.bindNull(11);
        } else {
          stmt.bindString(11, value.getLv_grp());
        }
        stmt.bindLong(12, value.is_all_open());
        // The WHERE bindings start at 13 because the SET clause uses 1 to 12. Adding a column to
        // SET shifts these indexes by one.
        stmt.bindLong(13, value.getStd_id());
        stmt.bindLong(14, value.getSem_id());
        if (value.getTrack_typecode() == null) {
          stmt.bindNull(15);
        } else {
          stmt.bindString(15, value.getTrack_typecode());
        }
        if (value.getLv_cd() == null) {
          stmt.bindNull(16);
        } else {
          stmt.bindString(16, value.getLv_cd());
        }
      }
    };
    // Empties the whole table. It is created once and shared by later AllDelete calls.
    this.__preparedStmtOfAllDelete = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "DELETE FROM UserLevel";
        return _query;
      }
    };
  }

  @Override
  public long insert(final UserLevel data) {
    // Throws when called from a coroutine-based transaction, which this blocking method must not
    // join.
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // Gives the new row id, or -1 when the insert was ignored because of a conflict.
      long _result = __insertionAdapterOfUserLevel.insertAndReturnId(data);
      __db.setTransactionSuccessful();
      return _result;
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void delete(final UserLevel userLevel) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // The number of rows removed is not returned, so a key with no stored row passes without
      // notice.
      __deletionAdapterOfUserLevel.handle(userLevel);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void update(final UserLevel data) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // If no row has this key, nothing is written and nothing is inserted.
      __updateAdapterOfUserLevel.handle(data);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void insertOrUpdate(final UserLevel data) {
    // Calls that the default body makes through this instance nest inside this transaction, so a
    // failure in any of them rolls back all of them.
    __db.beginTransaction();
    try {
      UserLevelDao.DefaultImpls.insertOrUpdate(this, data);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void AllDelete() {
    __db.assertNotSuspendingTransaction();
    // Taken before the transaction starts and handed back in finally, so the shared statement is
    // released even if the delete throws.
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
  public List<UserLevel> dataAll(String std_id) {
    final String _sql = "SELECT * FROM UserLevel WHERE std_id=?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    // A null std_id binds NULL, which matches no row, so the caller gets an empty list.
    if (std_id == null) {
      _statement.bindNull(1);
    } else {
      _statement.bindString(1, std_id);
    }
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = __db.query(_statement, null);
    try {
      // Looking up each index by name before the loop keeps the mapping correct whatever the
      // SELECT * column order is; a missing column throws before any row is read.
      final int _cursorIndexOfStdId = CursorUtil.getColumnIndexOrThrow(_cursor, "std_id");
      final int _cursorIndexOfSemId = CursorUtil.getColumnIndexOrThrow(_cursor, "sem_id");
      final int _cursorIndexOfSemEngNm = CursorUtil.getColumnIndexOrThrow(_cursor, "sem_eng_nm");
      final int _cursorIndexOfSemPos = CursorUtil.getColumnIndexOrThrow(_cursor, "sem_pos");
      final int _cursorIndexOfTrackTitle = CursorUtil.getColumnIndexOrThrow(_cursor, "track_title");
      final int _cursorIndexOfTrackTypecode = CursorUtil.getColumnIndexOrThrow(_cursor, "track_typecode");
      final int _cursorIndexOfTopCorsId = CursorUtil.getColumnIndexOrThrow(_cursor, "top_cors_id");
      final int _cursorIndexOfProg = CursorUtil.getColumnIndexOrThrow(_cursor, "prog");
      final int _cursorIndexOfLvCd = CursorUtil.getColumnIndexOrThrow(_cursor, "lv_cd");
      final int _cursorIndexOfLvNm = CursorUtil.getColumnIndexOrThrow(_cursor, "lv_nm");
      final int _cursorIndexOfLvGrp = CursorUtil.getColumnIndexOrThrow(_cursor, "lv_grp");
      final int _cursorIndexOfIsAllOpen = CursorUtil.getColumnIndexOrThrow(_cursor, "is_all_open");
      // Sized to the row count, so an id with no rows gives an empty list.
      final List<UserLevel> _result = new ArrayList<UserLevel>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final UserLevel _item;
        final long _tmpStd_id;
        _tmpStd_id = _cursor.getLong(_cursorIndexOfStdId);
        final long _tmpSem_id;
        _tmpSem_id = _cursor.getLong(_cursorIndexOfSemId);
        final String _tmpSem_eng_nm;
        // Each String column is tested for NULL first so that a stored NULL stays a Java null.
        if (_cursor.isNull(_cursorIndexOfSemEngNm)) {
          _tmpSem_eng_nm = null;
        } else {
          _tmpSem_eng_nm = _cursor.getString(_cursorIndexOfSemEngNm);
        }
        final String _tmpSem_pos;
        if (_cursor.isNull(_cursorIndexOfSemPos)) {
          _tmpSem_pos = null;
        } else {
          _tmpSem_pos = _cursor.getString(_cursorIndexOfSemPos);
        }
        final String _tmpTrack_title;
        if (_cursor.isNull(_cursorIndexOfTrackTitle)) {
          _tmpTrack_title = null;
        } else {
          _tmpTrack_title = _cursor.getString(_cursorIndexOfTrackTitle);
        }
        final String _tmpTrack_typecode;
        if (_cursor.isNull(_cursorIndexOfTrackTypecode)) {
          _tmpTrack_typecode = null;
        } else {
          _tmpTrack_typecode = _cursor.getString(_cursorIndexOfTrackTypecode);
        }
        final long _tmpTop_cors_id;
        _tmpTop_cors_id = _cursor.getLong(_cursorIndexOfTopCorsId);
        final String _tmpProg;
        if (_cursor.isNull(_cursorIndexOfProg)) {
          _tmpProg = null;
        } else {
          _tmpProg = _cursor.getString(_cursorIndexOfProg);
        }
        final String _tmpLv_cd;
        if (_cursor.isNull(_cursorIndexOfLvCd)) {
          _tmpLv_cd = null;
        } else {
          _tmpLv_cd = _cursor.getString(_cursorIndexOfLvCd);
        }
        final String _tmpLv_nm;
        if (_cursor.isNull(_cursorIndexOfLvNm)) {
          _tmpLv_nm = null;
        } else {
          _tmpLv_nm = _cursor.getString(_cursorIndexOfLvNm);
        }
        final String _tmpLv_grp;
        if (_cursor.isNull(_cursorIndexOfLvGrp)) {
          _tmpLv_grp = null;
        } else {
          _tmpLv_grp = _cursor.getString(_cursorIndexOfLvGrp);
        }
        // The arguments follow the column order of the INSERT, and is_all_open is read inline as
        // the twelfth.
        _item = new UserLevel(_tmpStd_id,_tmpSem_id,_tmpSem_eng_nm,_tmpSem_pos,_tmpTrack_title,_tmpTrack_typecode,_tmpTop_cors_id,_tmpProg,_tmpLv_cd,_tmpLv_nm,_tmpLv_grp,_cursor.getLong(_cursorIndexOfIsAllOpen));
        _result.add(_item);
      }
      return _result;
    } finally {
      // Runs even if a row fails to map; the pooled query may be reused, so _statement must not be
      // touched after release.
      _cursor.close();
      _statement.release();
    }
  }

  /**
   * Returns an empty list because every field is a long or a String, and neither needs a type
   * converter.
   */
  public static List<Class<?>> getRequiredConverters() {
    return Collections.emptyList();
  }
}
