/*
 * Implements UserDataDao on a Room database, mapping UserData objects to rows of the UserData
 * table that are matched by the three columns std_id, g_seq and sem_id together. The constructor
 * prepares a conflict-ignoring insert, a delete and an update matched on that triple, and a shared
 * statement that clears the table. Writes run inside a transaction on the shared RoomDatabase so a
 * failure rolls back. Reads bind a pooled query, copy cursor columns into UserData objects, and
 * close the cursor and release the query in finally. insertOrUpdate hands off to
 * UserDataDao.DefaultImpls under one transaction.
 */
package com.brabezo.vena_talk.database.dao;

import android.database.Cursor;

import androidx.room.EntityDeletionOrUpdateAdapter;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.SharedSQLiteStatement;
import androidx.sqlite.db.SupportSQLiteStatement;

import com.brabezo.vena_talk.database.entity.UserData;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import androidx.room.util.CursorUtil;

public final class UserDataDao_Impl implements UserDataDao {
    private final RoomDatabase __db;

    private final EntityInsertionAdapter<UserData> __insertionAdapterOfUserData;
    private final EntityDeletionOrUpdateAdapter<UserData> __deletionAdapterOfUserData;
    private final EntityDeletionOrUpdateAdapter<UserData> __updateAdapterOfUserData;
    /**
     * Shared across calls; AllDelete acquires it and releases it after its transaction ends.
     */
    private final SharedSQLiteStatement __preparedStmtOfAllDelete;

    public UserDataDao_Impl(RoomDatabase __db) {
        this.__db = __db;
        this.__insertionAdapterOfUserData = new EntityInsertionAdapter<UserData>(__db) {
            @Override
            public String createQuery() {
                // Unlike the User insert, std_id here is text and is bound as given with no
                // nullif; OR IGNORE skips a conflicting row without throwing.
                return "INSERT OR IGNORE INTO `UserData` (`std_id`,`g_seq`,`sem_id`,`topic_progress`) VALUES (?,?,?,?)";
            }

            @Override
            public void bind(SupportSQLiteStatement stmt, UserData value) {
                // std_id is the only nullable field, so only it gets a bindNull branch; the three
                // numbers bind directly.
                if (value.getStd_id() == null) {
                    stmt.bindNull(1);
                } else {
                    stmt.bindString(1, value.getStd_id());
                }

                stmt.bindLong(2, value.getG_seq());
                stmt.bindLong(3, value.getSem_id());
                stmt.bindLong(4, value.getTopic_progress());
            }
        };
        this.__deletionAdapterOfUserData = new EntityDeletionOrUpdateAdapter<UserData>(__db) {
            @Override
            public String createQuery() {
                // All three key columns must match. A null std_id binds NULL, which matches no row
                // because = NULL is never true.
                return "DELETE FROM `UserData` WHERE `std_id` = ? AND `g_seq` = ? AND `sem_id` = ?";
            }

            @Override
            public void bind(SupportSQLiteStatement stmt, UserData value) {
                if (value.getStd_id() == null) {
                    stmt.bindNull(1);
                } else {
                    stmt.bindString(1, value.getStd_id());
                }

                stmt.bindLong(2, value.getG_seq());
                stmt.bindLong(3, value.getSem_id());
            }
        };
        this.__updateAdapterOfUserData = new EntityDeletionOrUpdateAdapter<UserData>(__db) {
            @Override
            public String createQuery() {
                // OR ABORT makes a constraint violation throw and undo this statement.
                return "UPDATE OR ABORT `UserData` SET `std_id` = ?,`g_seq` = ?,`sem_id` = ?,`topic_progress` = ? WHERE `std_id` = ? AND `g_seq` = ? AND `sem_id` = ?";
            }

            @Override
            public void bind(SupportSQLiteStatement stmt, UserData value) {
                if (value.getStd_id() == null) {
                    stmt.bindNull(1);
                } else {
                    stmt.bindString(1, value.getStd_id());
                }

                stmt.bindLong(2, value.getG_seq());
                stmt.bindLong(3, value.getSem_id());
                stmt.bindLong(4, value.getTopic_progress());
                // Positions 5 to 7 repeat the key from positions 1 to 3 for the WHERE clause. The
                // matched row keeps its key, and in effect only topic_progress changes.
                if (value.getStd_id() == null) {
                    stmt.bindNull(5);
                } else {
                    stmt.bindString(5, value.getStd_id());
                }

                stmt.bindLong(6, value.getG_seq());
                stmt.bindLong(7, value.getSem_id());
            }
        };
        this.__preparedStmtOfAllDelete = new SharedSQLiteStatement(__db) {
            @Override
            public String createQuery() {
                return "DELETE FROM UserData";
            }
        };
    }

    @Override
    public long userInsert(UserData data) {
        this.__db.assertNotSuspendingTransaction();
        this.__db.beginTransaction();

        long _result;
        try {
            // Returns the new row id, or -1 when OR IGNORE skipped a conflicting row.
            _result = this.__insertionAdapterOfUserData.insertAndReturnId(data);
            this.__db.setTransactionSuccessful();
        } finally {
            this.__db.endTransaction();
        }

        return _result;
    }

    @Override
    public void userDelete(UserData data) {
        this.__db.assertNotSuspendingTransaction();
        this.__db.beginTransaction();

        try {
            // The deleted-row count from handle is dropped; a triple that matches nothing is not
            // an error.
            this.__deletionAdapterOfUserData.handle(data);
            this.__db.setTransactionSuccessful();
        } finally {
            this.__db.endTransaction();
        }
    }

    @Override
    public void update(UserData data) {
        this.__db.assertNotSuspendingTransaction();
        this.__db.beginTransaction();

        try {
            // A constraint failure throws before setTransactionSuccessful, so endTransaction in
            // finally rolls back.
            this.__updateAdapterOfUserData.handle(data);
            this.__db.setTransactionSuccessful();
        } finally {
            this.__db.endTransaction();
        }
    }

    @Override
    public void AllDelete() {
        this.__db.assertNotSuspendingTransaction();
        // Acquired before the transaction and released after it ends, even on failure, so the
        // shared statement can be reused.
        SupportSQLiteStatement _stmt = this.__preparedStmtOfAllDelete.acquire();
        this.__db.beginTransaction();

        try {
            _stmt.executeUpdateDelete();
            this.__db.setTransactionSuccessful();
        } finally {
            this.__db.endTransaction();
            this.__preparedStmtOfAllDelete.release(_stmt);
        }
    }

    @Override
    public UserData userData(String std_id, long g_seq, long sem_id) {
        // Placeholders run std_id, sem_id, g_seq, which differs from the parameter order. The
        // binds follow the SQL. For example, userData("a", 4, 2) binds "a" at 1, 2 at position 2
        // as sem_id, and 4 at position 3 as g_seq.
        RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire("SELECT * FROM UserData WHERE std_id=? AND sem_id=? AND g_seq=?", 3);
        if (std_id == null) {
            _statement.bindNull(1);
        } else {
            _statement.bindString(1, std_id);
        }

        _statement.bindLong(2, sem_id);
        _statement.bindLong(3, g_seq);
        this.__db.assertNotSuspendingTransaction();
        UserData _result = null;
        Cursor _cursor = this.__db.query(_statement, null);

        try {
            int _cursorIndexOfStdId = CursorUtil.getColumnIndexOrThrow(_cursor, "std_id");
            int _cursorIndexOfGSeq = CursorUtil.getColumnIndexOrThrow(_cursor, "g_seq");
            int _cursorIndexOfSemId = CursorUtil.getColumnIndexOrThrow(_cursor, "sem_id");
            int _cursorIndexOfTopicProgress = CursorUtil.getColumnIndexOrThrow(_cursor, "topic_progress");
            // Only the first row is read; with no match, the method returns null.
            if (_cursor.moveToFirst()) {
                String _tmpStd_id;
                if (_cursor.isNull(_cursorIndexOfStdId)) {
                    _tmpStd_id = null;
                } else {
                    _tmpStd_id = _cursor.getString(_cursorIndexOfStdId);
                }

                long _tmpG_seq = _cursor.getLong(_cursorIndexOfGSeq);
                long _tmpSem_id = _cursor.getLong(_cursorIndexOfSemId);
                // topic_progress is read with getInt, while the key numbers use getLong.
                int _tmpTopic_progress = _cursor.getInt(_cursorIndexOfTopicProgress);
                _result = new UserData(_tmpStd_id, _tmpG_seq, _tmpSem_id, _tmpTopic_progress);
            }

        } finally {
            _cursor.close();
            _statement.release();
        }

        return _result;
    }

    @Override
    public List<UserData> userDataAll(String std_id) {
        RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire("SELECT * FROM UserData WHERE std_id=?", 1);
        if (std_id == null) {
            _statement.bindNull(1);
        } else {
            _statement.bindString(1, std_id);
        }

        this.__db.assertNotSuspendingTransaction();
        Cursor _cursor = this.__db.query(_statement, null);

        ArrayList<UserData> _result;
        try {
            int _cursorIndexOfStdId = CursorUtil.getColumnIndexOrThrow(_cursor, "std_id");
            int _cursorIndexOfGSeq = CursorUtil.getColumnIndexOrThrow(_cursor, "g_seq");
            int _cursorIndexOfSemId = CursorUtil.getColumnIndexOrThrow(_cursor, "sem_id");
            int _cursorIndexOfTopicProgress = CursorUtil.getColumnIndexOrThrow(_cursor, "topic_progress");
            // Presized to the row count; a std_id with no rows gives an empty list rather than
            // null.
            _result = new ArrayList<>(_cursor.getCount());

            while(_cursor.moveToNext()) {
                String _tmpStd_id;
                if (_cursor.isNull(_cursorIndexOfStdId)) {
                    _tmpStd_id = null;
                } else {
                    _tmpStd_id = _cursor.getString(_cursorIndexOfStdId);
                }

                long _tmpG_seq = _cursor.getLong(_cursorIndexOfGSeq);
                long _tmpSem_id = _cursor.getLong(_cursorIndexOfSemId);
                int _tmpTopic_progress = _cursor.getInt(_cursorIndexOfTopicProgress);
                UserData _item = new UserData(_tmpStd_id, _tmpG_seq, _tmpSem_id, _tmpTopic_progress);
                _result.add(_item);
            }
        } finally {
            _cursor.close();
            _statement.release();
        }

        return _result;
    }

    @Override
    public void insertOrUpdate(UserData data) {
        // Runs UserDataDao.DefaultImpls.insertOrUpdate inside one transaction, so its writes
        // through this DAO commit together or roll back together.
        this.__db.beginTransaction();

        try {
            UserDataDao.DefaultImpls.insertOrUpdate(this, data);
            this.__db.setTransactionSuccessful();
        } finally {
            this.__db.endTransaction();
        }
    }

    /**
     * Empty because every UserData field maps straight to an integer or text column.
     */
    public static List<Class<?>> getRequiredConverters() {
        return Collections.emptyList();
    }
}
