/*
 * Implements UserDao on a Room database by mapping User objects to and from rows of the User
 * table. The constructor builds four statement holders on the same RoomDatabase: an insert that
 * ignores conflicts, a delete and an update matched on std_id, and a shared statement that clears
 * the table. Each write wraps its statement in begin, setTransactionSuccessful and end, so an
 * exception rolls the change back. Reads acquire a pooled RoomSQLiteQuery, bind the std_id text,
 * copy cursor columns into User constructors, and close the cursor and release the query in
 * finally.
 */
package com.brabezo.vena_talk.database.dao;

import android.database.Cursor;

import androidx.room.EntityDeletionOrUpdateAdapter;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.SharedSQLiteStatement;
import androidx.sqlite.db.SupportSQLiteStatement;

import com.brabezo.vena_talk.database.entity.User;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import androidx.room.util.CursorUtil;

public final class UserDao_Impl implements UserDao {
    /**
     * Database that every adapter and query below is tied to; all transactions begin and end on
     * it.
     */
    private final RoomDatabase __db;

    /**
     * Prepared once here and reused by every userInsert call; the SQL and the bind order are
     * defined together in the anonymous class.
     */
    private final EntityInsertionAdapter<User> __insertionAdapterOfUser;
    private final EntityDeletionOrUpdateAdapter<User> __deletionAdapterOfUser;
    private final EntityDeletionOrUpdateAdapter<User> __updateAdapterOfUser;

    /**
     * Shared across calls: a caller must acquire it before use and release it afterwards, as
     * AllDelete does.
     */
    private final SharedSQLiteStatement __preparedStmtOfAllDelete;

    public UserDao_Impl(RoomDatabase __db) {
        this.__db = __db;
        this.__insertionAdapterOfUser = new EntityInsertionAdapter<User>(__db) {
            @Override
            public String createQuery() {
                // nullif(?, 0) turns a std_id of 0 into NULL, so a User built with id 0 stores
                // NULL in that column, which SQLite replaces with a new rowid when the column is
                // an INTEGER PRIMARY KEY. OR IGNORE skips a conflicting row instead of throwing.
                return "INSERT OR IGNORE INTO `User` (`std_id`,`std_name`,`std_nickname`,`spto_name`,`std_image`,`brch_eng_name`,`is_intro_show`) VALUES (nullif(?, 0),?,?,?,?,?,?)";
            }
            @Override
            public void bind(SupportSQLiteStatement stmt, User value) {
                // Bind positions are 1-based and follow the column list above; std_id is first, so
                // it lands inside nullif.
                stmt.bindLong(1, value.getStd_id());

                // Nullable text fields bind NULL explicitly because bindString rejects null; the
                // same pattern repeats for each string column.
                if (value.getStd_name() == null) {
                    stmt.bindNull(2);
                } else {
                    stmt.bindString(2, value.getStd_name());
                }

                if (value.getStd_nickname() == null) {
                    stmt.bindNull(3);
                } else {
                    stmt.bindString(3, value.getStd_nickname());
                }

                if (value.getSpto_name() == null) {
                    stmt.bindNull(4);
                } else {
                    stmt.bindString(4, value.getSpto_name());
                }

                if (value.getStd_image() == null) {
                    stmt.bindNull(5);
                } else {
                    stmt.bindString(5, value.getStd_image());
                }

                if (value.getBrch_eng_name() == null) {
                    stmt.bindNull(6);
                } else {
                    stmt.bindString(6, value.getBrch_eng_name());
                }

                // is_intro_show is a long and is bound with no null branch.
                stmt.bindLong(7, value.is_intro_show());
            }
        };

        this.__deletionAdapterOfUser = new EntityDeletionOrUpdateAdapter<User>(__db) {
            @Override
            public String createQuery() {
                // Only std_id is bound, so the other fields of the passed User do not affect which
                // row is deleted.
                return "DELETE FROM `User` WHERE `std_id` = ?";
            }
            @Override
            public void bind(SupportSQLiteStatement stmt, User value) {
                stmt.bindLong(1, value.getStd_id());
            }
        };

        this.__updateAdapterOfUser = new EntityDeletionOrUpdateAdapter<User>(__db) {
            @Override
            public String createQuery() {
                // OR ABORT makes a constraint violation throw and undo this statement.
                return "UPDATE OR ABORT `User` SET `std_id` = ?,`std_name` = ?,`std_nickname` = ?,`spto_name` = ?,`std_image` = ?,`brch_eng_name` = ?,`is_intro_show` = ? WHERE `std_id` = ?";
            }
            @Override
            public void bind(SupportSQLiteStatement stmt, User value) {
                stmt.bindLong(1, value.getStd_id());

                if (value.getStd_name() == null) {
                    stmt.bindNull(2);
                } else {
                    stmt.bindString(2, value.getStd_name());
                }

                if (value.getStd_nickname() == null) {
                    stmt.bindNull(3);
                } else {
                    stmt.bindString(3, value.getStd_nickname());
                }

                if (value.getSpto_name() == null) {
                    stmt.bindNull(4);
                } else {
                    stmt.bindString(4, value.getSpto_name());
                }

                if (value.getStd_image() == null) {
                    stmt.bindNull(5);
                } else {
                    stmt.bindString(5, value.getStd_image());
                }

                if (value.getBrch_eng_name() == null) {
                    stmt.bindNull(6);
                } else {
                    stmt.bindString(6, value.getBrch_eng_name());
                }

                stmt.bindLong(7, value.is_intro_show());
                // Position 8 feeds the WHERE clause with the same std_id as position 1. The row is
                // found by its current key, and the key is rewritten to that same value, so this
                // adapter cannot move a User to a new std_id.
                stmt.bindLong(8, value.getStd_id());
            }
        };
        this.__preparedStmtOfAllDelete = new SharedSQLiteStatement(__db) {
            @Override
            public String createQuery() {
                // No WHERE clause: every User row is removed.
                return "DELETE FROM User";
            }
        };
    }

    @Override
    public long userInsert(User user) {
        // Throws if called from inside a suspending Room transaction, where this blocking call on
        // the same thread is not allowed.
        this.__db.assertNotSuspendingTransaction();
        this.__db.beginTransaction();
        long _result;
        try {
            // Returns the new row id, or -1 when OR IGNORE skipped the row. For example, inserting
            // a second User whose std_id is already stored leaves the stored row unchanged and
            // yields -1.
            _result = this.__insertionAdapterOfUser.insertAndReturnId(user);
            // Reached only if the insert returned normally; if it threw, endTransaction in finally
            // rolls back.
            this.__db.setTransactionSuccessful();
        } finally {
            this.__db.endTransaction();
        }

        return _result;
    }

    @Override
    public void userDelete(User user) {
        this.__db.assertNotSuspendingTransaction();
        this.__db.beginTransaction();
        try {
            // handle returns the number of deleted rows, which is dropped here. A User whose
            // std_id matches no row deletes nothing and does not throw.
            this.__deletionAdapterOfUser.handle(user);
            this.__db.setTransactionSuccessful();
        } finally {
            this.__db.endTransaction();
        }
    }

    @Override
    public void update(User user) {
        this.__db.assertNotSuspendingTransaction();
        this.__db.beginTransaction();

        try {
            // A constraint failure under OR ABORT throws out of handle before
            // setTransactionSuccessful, so the finally block rolls the transaction back.
            this.__updateAdapterOfUser.handle(user);
            this.__db.setTransactionSuccessful();
        } finally {
            this.__db.endTransaction();
        }
    }

    @Override
    public void AllDelete() {
        this.__db.assertNotSuspendingTransaction();
        // Acquired before the transaction begins and released only after it ends, in finally, so
        // the shared statement goes back for reuse even when the delete throws.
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
    public User userData(String std_id) {
        // Acquires a pooled query with one argument slot; the finally block below releases it.
        RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire("SELECT * FROM User WHERE std_id=?", 1);
        // A null id binds NULL, and std_id=NULL is never true in SQL, so no row matches and the
        // method returns null.
        if (std_id == null) {
            _statement.bindNull(1);
        } else {
            _statement.bindString(1, std_id);
        }

        this.__db.assertNotSuspendingTransaction();
        User _result = null;
        // The null argument means no cancellation signal is used.
        Cursor _cursor = this.__db.query(_statement, null);

        try {
            // Column positions are looked up by name once, before rows are read; a missing column
            // throws rather than reading the wrong field.
            int _cursorIndexOfStdId = CursorUtil.getColumnIndexOrThrow(_cursor, "std_id");
            int _cursorIndexOfStdName = CursorUtil.getColumnIndexOrThrow(_cursor, "std_name");
            int _cursorIndexOfStdNickname = CursorUtil.getColumnIndexOrThrow(_cursor, "std_nickname");
            int _cursorIndexOfSptoName = CursorUtil.getColumnIndexOrThrow(_cursor, "spto_name");
            int _cursorIndexOfStdImage = CursorUtil.getColumnIndexOrThrow(_cursor, "std_image");
            int _cursorIndexOfBrchEngName = CursorUtil.getColumnIndexOrThrow(_cursor, "brch_eng_name");
            int _cursorIndexOfIsIntroShow = CursorUtil.getColumnIndexOrThrow(_cursor, "is_intro_show");
            // Only the first matching row is used; with no row, _result stays null, so an unknown
            // id yields null.
            if (_cursor.moveToFirst()) {
                long _tmpStd_id = _cursor.getLong(_cursorIndexOfStdId);

                String _tmpStd_name;
                // Each text column is checked with isNull first, so a stored NULL becomes a null
                // field.
                if (_cursor.isNull(_cursorIndexOfStdName)) {
                    _tmpStd_name = null;
                } else {
                    _tmpStd_name = _cursor.getString(_cursorIndexOfStdName);
                }

                String _tmpStd_nickname;
                if (_cursor.isNull(_cursorIndexOfStdNickname)) {
                    _tmpStd_nickname = null;
                } else {
                    _tmpStd_nickname = _cursor.getString(_cursorIndexOfStdNickname);
                }

                String _tmpSpto_name;
                if (_cursor.isNull(_cursorIndexOfSptoName)) {
                    _tmpSpto_name = null;
                } else {
                    _tmpSpto_name = _cursor.getString(_cursorIndexOfSptoName);
                }

                String _tmpStd_image;
                if (_cursor.isNull(_cursorIndexOfStdImage)) {
                    _tmpStd_image = null;
                } else {
                    _tmpStd_image = _cursor.getString(_cursorIndexOfStdImage);
                }

                String _tmpBrch_eng_name;
                if (_cursor.isNull(_cursorIndexOfBrchEngName)) {
                    _tmpBrch_eng_name = null;
                } else {
                    _tmpBrch_eng_name = _cursor.getString(_cursorIndexOfBrchEngName);
                }

                long _tmpIs_intro_show = _cursor.getLong(_cursorIndexOfIsIntroShow);
                // Passes the fields in the same order as the insert's column list.
                _result = new User(_tmpStd_id, _tmpStd_name, _tmpStd_nickname, _tmpSpto_name, _tmpStd_image, _tmpBrch_eng_name, _tmpIs_intro_show);
            }

        } finally {
            _cursor.close();
            _statement.release();
        }

        return _result;
    }

    @Override
    public List<User> userDataAll(String std_id) {
        RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire("SELECT * FROM User WHERE std_id=?", 1);
        if (std_id == null) {
            _statement.bindNull(1);
        } else {
            _statement.bindString(1, std_id);
        }

        this.__db.assertNotSuspendingTransaction();
        Cursor _cursor = this.__db.query(_statement, null);

        ArrayList<User> _result;
        try {
            int _cursorIndexOfStdId = CursorUtil.getColumnIndexOrThrow(_cursor, "std_id");
            int _cursorIndexOfStdName = CursorUtil.getColumnIndexOrThrow(_cursor, "std_name");
            int _cursorIndexOfStdNickname = CursorUtil.getColumnIndexOrThrow(_cursor, "std_nickname");
            int _cursorIndexOfSptoName = CursorUtil.getColumnIndexOrThrow(_cursor, "spto_name");
            int _cursorIndexOfStdImage = CursorUtil.getColumnIndexOrThrow(_cursor, "std_image");
            int _cursorIndexOfBrchEngName = CursorUtil.getColumnIndexOrThrow(_cursor, "brch_eng_name");
            int _cursorIndexOfIsIntroShow = CursorUtil.getColumnIndexOrThrow(_cursor, "is_intro_show");
            // The list is presized to the cursor's row count; an id with no rows returns an empty
            // list, never null.
            _result = new ArrayList<>(_cursor.getCount());

            // The cursor starts before the first row, so each matching row, including the first,
            // becomes one User.
            while(_cursor.moveToNext()) {
                long _tmpStd_id = _cursor.getLong(_cursorIndexOfStdId);
                String _tmpStd_name;
                if (_cursor.isNull(_cursorIndexOfStdName)) {
                    _tmpStd_name = null;
                } else {
                    _tmpStd_name = _cursor.getString(_cursorIndexOfStdName);
                }

                String _tmpStd_nickname;
                if (_cursor.isNull(_cursorIndexOfStdNickname)) {
                    _tmpStd_nickname = null;
                } else {
                    _tmpStd_nickname = _cursor.getString(_cursorIndexOfStdNickname);
                }

                String _tmpSpto_name;
                if (_cursor.isNull(_cursorIndexOfSptoName)) {
                    _tmpSpto_name = null;
                } else {
                    _tmpSpto_name = _cursor.getString(_cursorIndexOfSptoName);
                }

                String _tmpStd_image;
                if (_cursor.isNull(_cursorIndexOfStdImage)) {
                    _tmpStd_image = null;
                } else {
                    _tmpStd_image = _cursor.getString(_cursorIndexOfStdImage);
                }

                String _tmpBrch_eng_name;
                if (_cursor.isNull(_cursorIndexOfBrchEngName)) {
                    _tmpBrch_eng_name = null;
                } else {
                    _tmpBrch_eng_name = _cursor.getString(_cursorIndexOfBrchEngName);
                }

                long _tmpIs_intro_show = _cursor.getLong(_cursorIndexOfIsIntroShow);
                User _item = new User(_tmpStd_id, _tmpStd_name, _tmpStd_nickname, _tmpSpto_name, _tmpStd_image, _tmpBrch_eng_name, _tmpIs_intro_show);
                _result.add(_item);
            }
        } finally {
            _cursor.close();
            _statement.release();
        }

        return _result;
    }

    @Override
    public void insertOrUpdate(User user) {
        // Runs UserDao.DefaultImpls.insertOrUpdate inside one transaction, so any writes it makes
        // through this DAO commit together or roll back together if it throws.
        this.__db.beginTransaction();

        try {
            UserDao.DefaultImpls.insertOrUpdate(this, user);
            this.__db.setTransactionSuccessful();
        } finally {
            this.__db.endTransaction();
        }
    }

    /**
     * Empty because every User field maps straight to an integer or text column.
     */
    public static List<Class<?>> getRequiredConverters() {
        return Collections.emptyList();
    }
}
