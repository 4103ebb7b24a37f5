/*
 * Persists LessonAlpha rows through Room. Each write method opens a transaction on the shared
 * RoomDatabase, runs one statement adapter, marks success and ends the transaction, so a thrown
 * exception rolls the work back. The insert, delete and update adapters bind entity getters to
 * placeholders by position. The delete and update adapters find a row by the same eight key
 * columns in the same order. The read method fills a pooled query, maps each cursor row back into
 * a LessonAlpha, and frees the cursor and the query in finally.
 */
package com.brabezo.vena_talk.database.dao;

import android.database.Cursor;

import com.brabezo.vena_talk.database.entity.LessonAlpha;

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

public final class LessonAlphaDao_Impl implements LessonAlphaDao {
    /**
     * Every method checks against this database, queries it and runs its transactions on it. Each
     * adapter is also built from it so it can compile its statement there.
     */
    private final RoomDatabase __db;
    /**
     * The insert adapter. Its INSERT OR IGNORE query skips a row that would break a uniqueness
     * constraint instead of failing.
     */
    private final EntityInsertionAdapter<LessonAlpha> __insertionAdapterOfLessonAlpha;
    /**
     * The delete adapter, which finds a row by eight key columns.
     */
    private final EntityDeletionOrUpdateAdapter<LessonAlpha> __deletionAdapterOfLessonAlpha;
    /**
     * The update adapter, which rewrites all 19 columns of the row matched by the same eight key
     * columns that the delete adapter uses.
     */
    private final EntityDeletionOrUpdateAdapter<LessonAlpha> __updateAdapterOfLessonAlpha;
    /**
     * A reusable statement that empties the table; each AllDelete call acquires it and then
     * releases it.
     */
    private final SharedSQLiteStatement __preparedStmtOfAllDelete;

    public LessonAlphaDao_Impl(RoomDatabase __db) {
        this.__db = __db;
        this.__insertionAdapterOfLessonAlpha = new EntityInsertionAdapter<LessonAlpha>(__db) {
            @Override
            public String createQuery() {
                // Placeholders 1 to 19 follow this column list, so bind must keep exactly this
                // order.
                return "INSERT OR IGNORE INTO `LessonAlpha` (`std_id`,`g_seq`,`topic_code`,`track_typecode`,`top_cors_id`,`lv_cd`,`sem_id`,`order_seq`,`s_start`,`s_end`,`wk_seq`,`topic_enable`,`topic_week`,`topic_month`,`is_new`,`is_all_open`,`syl_is_ivy`,`syl_is_alpha`,`track_type_code`) VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)";
            }

            // A null text field binds SQL NULL; numeric fields are bound directly as long values.
            @Override
            public void bind(SupportSQLiteStatement stmt, LessonAlpha value) {
                stmt.bindLong(1, value.getStd_id());
                stmt.bindLong(2, value.getG_seq());
                if (value.getTopic_code() == null) {
                    stmt.bindNull(3);
                } else {
                    stmt.bindString(3, value.getTopic_code());
                }
                if (value.getTrack_typecode() == null) {
                    stmt.bindNull(4);
                } else {
                    stmt.bindString(4, value.getTrack_typecode());
                }
                stmt.bindLong(5, value.getTop_cors_id());
                if (value.getLv_cd() == null) {
                    stmt.bindNull(6);
                } else {
                    stmt.bindString(6, value.getLv_cd());
                }
                stmt.bindLong(7, value.getSem_id());
                stmt.bindLong(8, value.getOrder_seq());
                if (value.getS_start() == null) {
                    stmt.bindNull(9);
                } else {
                    stmt.bindString(9, value.getS_start());
                }
                if (value.getS_end() == null) {
                    stmt.bindNull(10);
                } else {
                    stmt.bindString(10, value.getS_end());
                }
                stmt.bindLong(11, value.getWk_seq());
                stmt.bindLong(12, value.getTopic_enable());
                stmt.bindLong(13, value.getTopic_week());
                stmt.bindLong(14, value.getTopic_month());
                stmt.bindLong(15, value.is_new());
                stmt.bindLong(16, value.is_all_open());
                // Booleans are stored as 1 or 0, and TopicListDataAll reads any nonzero value back
                // as true.
                stmt.bindLong(17, value.getSyl_is_ivy() ? 1L : 0L);
                stmt.bindLong(18, value.getSyl_is_alpha() ? 1L : 0L);
                if (value.getTrack_type_code() == null) {
                    stmt.bindNull(19);
                } else {
                    stmt.bindString(19, value.getTrack_type_code());
                }
            }
        };
        this.__deletionAdapterOfLessonAlpha = new EntityDeletionOrUpdateAdapter<LessonAlpha>(__db) {
            @Override
            public String createQuery() {
                // The key order is std_id, sem_id, track_typecode, top_cors_id, lv_cd, g_seq,
                // topic_code, track_type_code, and bind below follows it.
                return "DELETE FROM `LessonAlpha` WHERE `std_id` = ? AND `sem_id` = ? AND `track_typecode` = ? AND `top_cors_id` = ? AND `lv_cd` = ? AND `g_seq` = ? AND `topic_code` = ? AND `track_type_code` = ?";
            }

            @Override
            public void bind(SupportSQLiteStatement stmt, LessonAlpha value) {
                stmt.bindLong(1, value.getStd_id());
                stmt.bindLong(2, value.getSem_id());
                // A null text key binds NULL. In SQL `= NULL` is never true, so an entity with any
                // null text key matches no row and nothing is deleted.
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
                if (value.getTrack_type_code() == null) {
                    stmt.bindNull(8);
                } else {
                    stmt.bindString(8, value.getTrack_type_code());
                }
            }
        };
        this.__updateAdapterOfLessonAlpha = new EntityDeletionOrUpdateAdapter<LessonAlpha>(__db) {
            @Override
            public String createQuery() {
                // With UPDATE OR ABORT, a constraint conflict aborts the statement and throws, and
                // the caller's transaction then rolls back.
                return "UPDATE OR ABORT `LessonAlpha` SET `std_id` = ?,`g_seq` = ?,`topic_code` = ?,`track_typecode` = ?,`top_cors_id` = ?,`lv_cd` = ?,`sem_id` = ?,`order_seq` = ?,`s_start` = ?,`s_end` = ?,`wk_seq` = ?,`topic_enable` = ?,`topic_week` = ?,`topic_month` = ?,`is_new` = ?,`is_all_open` = ?,`syl_is_ivy` = ?,`syl_is_alpha` = ?,`track_type_code` = ? WHERE `std_id` = ? AND `sem_id` = ? AND `track_typecode` = ? AND `top_cors_id` = ? AND `lv_cd` = ? AND `g_seq` = ? AND `topic_code` = ? AND `track_type_code` = ?";
            }

            @Override
            public void bind(SupportSQLiteStatement stmt, LessonAlpha value) {
                // Placeholders 1 to 19 take the new values in insert order, and 20 to 27 take the
                // key in delete order, all from the same entity. The WHERE therefore finds the row
                // whose key already equals the entity's key, so an update never moves a row to a
                // different key.
                stmt.bindLong(1, value.getStd_id());
                stmt.bindLong(2, value.getG_seq());
                if (value.getTopic_code() == null) {
                    stmt.bindNull(3);
                } else {
                    stmt.bindString(3, value.getTopic_code());
                }
                if (value.getTrack_typecode() == null) {
                    stmt.bindNull(4);
                } else {
                    stmt.bindString(4, value.getTrack_typecode());
                }
                stmt.bindLong(5, value.getTop_cors_id());
                if (value.getLv_cd() == null) {
                    stmt.bindNull(6);
                } else {
                    stmt.bindString(6, value.getLv_cd());
                }
                stmt.bindLong(7, value.getSem_id());
                stmt.bindLong(8, value.getOrder_seq());
                if (value.getS_start() == null) {
                    stmt.bindNull(9);
                } else {
                    stmt.bindString(9, value.getS_start());
                }
                if (value.getS_end() == null) {
                    stmt.bindNull(10);
                } else {
                    stmt.bindString(10, value.getS_end());
                }
                stmt.bindLong(11, value.getWk_seq());
                stmt.bindLong(12, value.getTopic_enable());
                stmt.bindLong(13, value.getTopic_week());
                stmt.bindLong(14, value.getTopic_month());
                stmt.bindLong(15, value.is_new());
                stmt.bindLong(16, value.is_all_open());
                stmt.bindLong(17, value.getSyl_is_ivy() ? 1L : 0L);
                stmt.bindLong(18, value.getSyl_is_alpha() ? 1L : 0L);
                if (value.getTrack_type_code() == null) {
                    stmt.bindNull(19);
                } else {
                    stmt.bindString(19, value.getTrack_type_code());
                }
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
                if (value.getTrack_type_code() == null) {
                    stmt.bindNull(27);
                } else {
                    stmt.bindString(27, value.getTrack_type_code());
                }
            }
        };
        // Has no WHERE clause, so it removes every row in the table.
        this.__preparedStmtOfAllDelete = new SharedSQLiteStatement(__db) {
            @Override
            public String createQuery() {
                return "DELETE FROM LessonAlpha";
            }
        };
    }

    @Override
    public void AllDelete() {
        // Room's check that this blocking call is not made inside a suspending transaction; it
        // throws if it is.
        this.__db.assertNotSuspendingTransaction();
        SupportSQLiteStatement stmt = this.__preparedStmtOfAllDelete.acquire();
        this.__db.beginTransaction();
        try {
            stmt.executeUpdateDelete();
            this.__db.setTransactionSuccessful();
        } finally {
            // The statement is released after the transaction ends, even when the delete fails, so
            // the shared statement is free for the next call.
            this.__db.endTransaction();
            this.__preparedStmtOfAllDelete.release(stmt);
        }
    }

    @Override
    public List<LessonAlpha> TopicListDataAll(String std_id) {
        // A pooled query with one argument slot, released in finally.
        RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire("SELECT * FROM LessonAlpha WHERE std_id=?", 1);
        // A null id binds NULL, which `=` never matches, so the result is an empty list.
        if (std_id == null) {
            _statement.bindNull(1);
        } else {
            _statement.bindString(1, std_id);
        }
        this.__db.assertNotSuspendingTransaction();
        Cursor _cursor = this.__db.query(_statement, null);
        try {
            // Column positions are looked up by name once, before the loop; a missing column makes
            // getColumnIndexOrThrow throw.
            int _cursorIndexOfStdId = CursorUtil.getColumnIndexOrThrow(_cursor, "std_id");
            int _cursorIndexOfGSeq = CursorUtil.getColumnIndexOrThrow(_cursor, "g_seq");
            int _cursorIndexOfTopicCode = CursorUtil.getColumnIndexOrThrow(_cursor, "topic_code");
            int _cursorIndexOfTrackTypecode = CursorUtil.getColumnIndexOrThrow(_cursor, "track_typecode");
            int _cursorIndexOfTopCorsId = CursorUtil.getColumnIndexOrThrow(_cursor, "top_cors_id");
            int _cursorIndexOfLvCd = CursorUtil.getColumnIndexOrThrow(_cursor, "lv_cd");
            int _cursorIndexOfSemId = CursorUtil.getColumnIndexOrThrow(_cursor, "sem_id");
            int _cursorIndexOfOrderSeq = CursorUtil.getColumnIndexOrThrow(_cursor, "order_seq");
            int _cursorIndexOfSStart = CursorUtil.getColumnIndexOrThrow(_cursor, "s_start");
            int _cursorIndexOfSEnd = CursorUtil.getColumnIndexOrThrow(_cursor, "s_end");
            int _cursorIndexOfWkSeq = CursorUtil.getColumnIndexOrThrow(_cursor, "wk_seq");
            int _cursorIndexOfTopicEnable = CursorUtil.getColumnIndexOrThrow(_cursor, "topic_enable");
            int _cursorIndexOfTopicWeek = CursorUtil.getColumnIndexOrThrow(_cursor, "topic_week");
            int _cursorIndexOfTopicMonth = CursorUtil.getColumnIndexOrThrow(_cursor, "topic_month");
            int _cursorIndexOfIsNew = CursorUtil.getColumnIndexOrThrow(_cursor, "is_new");
            int _cursorIndexOfIsAllOpen = CursorUtil.getColumnIndexOrThrow(_cursor, "is_all_open");
            int _cursorIndexOfSylIsIvy = CursorUtil.getColumnIndexOrThrow(_cursor, "syl_is_ivy");
            int _cursorIndexOfSylIsAlpha = CursorUtil.getColumnIndexOrThrow(_cursor, "syl_is_alpha");
            int _cursorIndexOfTrackTypeCode = CursorUtil.getColumnIndexOrThrow(_cursor, "track_type_code");
            // The list is sized to the row count, so it never has to grow while it is filled.
            List<LessonAlpha> _result = new ArrayList<>(_cursor.getCount());
            while (_cursor.moveToNext()) {
                // Nullable text columns come back as null when they hold SQL NULL; the two boolean
                // columns are read as int and compared with 0.
                LessonAlpha _item = new LessonAlpha(_cursor.getLong(_cursorIndexOfStdId), _cursor.getLong(_cursorIndexOfGSeq), _cursor.isNull(_cursorIndexOfTopicCode) ? null : _cursor.getString(_cursorIndexOfTopicCode), _cursor.isNull(_cursorIndexOfTrackTypecode) ? null : _cursor.getString(_cursorIndexOfTrackTypecode), _cursor.getLong(_cursorIndexOfTopCorsId), _cursor.isNull(_cursorIndexOfLvCd) ? null : _cursor.getString(_cursorIndexOfLvCd), _cursor.getLong(_cursorIndexOfSemId), _cursor.getLong(_cursorIndexOfOrderSeq), _cursor.isNull(_cursorIndexOfSStart) ? null : _cursor.getString(_cursorIndexOfSStart), _cursor.isNull(_cursorIndexOfSEnd) ? null : _cursor.getString(_cursorIndexOfSEnd), _cursor.getLong(_cursorIndexOfWkSeq), _cursor.getLong(_cursorIndexOfTopicEnable), _cursor.getLong(_cursorIndexOfTopicWeek), _cursor.getLong(_cursorIndexOfTopicMonth), _cursor.getLong(_cursorIndexOfIsNew), _cursor.getLong(_cursorIndexOfIsAllOpen), _cursor.getInt(_cursorIndexOfSylIsIvy) != 0, _cursor.getInt(_cursorIndexOfSylIsAlpha) != 0, _cursor.isNull(_cursorIndexOfTrackTypeCode) ? null : _cursor.getString(_cursorIndexOfTrackTypeCode));
                _result.add(_item);
            }
            return _result;
        } finally {
            _cursor.close();
            _statement.release();
        }
    }

    /**
     * Deletes the row whose key matches the entity. The count of deleted rows from handle is
     * thrown away, so a row that does not exist is ignored without error.
     */
    @Override
    public void dataListDelete(LessonAlpha list) {
        this.__db.assertNotSuspendingTransaction();
        this.__db.beginTransaction();
        try {
            this.__deletionAdapterOfLessonAlpha.handle(list);
            this.__db.setTransactionSuccessful();
        } finally {
            this.__db.endTransaction();
        }
    }

    @Override
    public long dataListInsert(LessonAlpha list) {
        this.__db.assertNotSuspendingTransaction();
        this.__db.beginTransaction();
        try {
            // Returns the new row id, or -1 when INSERT OR IGNORE skipped the row because of a
            // conflict.
            long _result = this.__insertionAdapterOfLessonAlpha.insertAndReturnId(list);
            this.__db.setTransactionSuccessful();
            return _result;
        } finally {
            this.__db.endTransaction();
        }
    }

    /**
     * Runs the interface's default insertOrUpdate body inside one transaction, so writes it makes
     * through this DAO nest inside it and commit or roll back together. Unlike the other write
     * methods, it skips the suspending-transaction check.
     */
    @Override
    public void insertOrUpdate(LessonAlpha list) {
        this.__db.beginTransaction();
        try {
            LessonAlphaDao.DefaultImpls.insertOrUpdate(this, list);
            this.__db.setTransactionSuccessful();
        } finally {
            this.__db.endTransaction();
        }
    }

    /**
     * If no row has the entity's key, nothing changes and no error is raised.
     */
    @Override
    public void update(LessonAlpha list) {
        this.__db.assertNotSuspendingTransaction();
        this.__db.beginTransaction();
        try {
            this.__updateAdapterOfLessonAlpha.handle(list);
            this.__db.setTransactionSuccessful();
        } finally {
            this.__db.endTransaction();
        }
    }

    /**
     * Returns an empty list because every column maps to a long, String or boolean with no type
     * converter.
     */
    public static List<Class<?>> getRequiredConverters() {
        return Collections.emptyList();
    }
}
