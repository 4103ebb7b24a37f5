/*
 * Stores TopicSteps rows in the SQLite table TopicSteps through Room. It offers a single-row
 * insert that skips conflicts, a delete and an update that find a row by std_id, topic_code and
 * step_id, a whole-table wipe, and two reads that filter by std_id alone or by std_id plus
 * topic_code. The constructor builds each adapter and the shared delete statement once over one
 * RoomDatabase, and each method reuses them. Every write runs in its own transaction that commits
 * only if the statement returns. Both reads turn cursor rows into TopicSteps the same way and
 * release the cursor and the pooled query in finally.
 */
package com.brabezo.vena_talk.database.dao;

import android.database.Cursor;

import com.brabezo.vena_talk.database.entity.TopicSteps;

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

public final class TopicStepsDao_Impl implements TopicStepsDao {
  /**
   * Database that owns the transactions, compiled statements and cursors used by every method and
   * adapter in this class.
   */
  private final RoomDatabase __db;

  /**
   * Runs INSERT OR IGNORE: a row that violates a uniqueness constraint is dropped without an
   * exception, and insertAndReturnId then yields -1.
   */
  private final EntityInsertionAdapter<TopicSteps> __insertionAdapterOfTopicSteps;

  /**
   * Finds the target only by std_id, topic_code and step_id; the other nine fields of the passed
   * object play no part in the match.
   */
  private final EntityDeletionOrUpdateAdapter<TopicSteps> __deletionAdapterOfTopicSteps;

  /**
   * Writes all twelve columns but finds the target by the three match columns, so an object's
   * other fields fully overwrite the stored row.
   */
  private final EntityDeletionOrUpdateAdapter<TopicSteps> __updateAdapterOfTopicSteps;

  /**
   * Shared wipe statement; acquire/release in AllDelete reuses one compiled copy when calls do not
   * overlap.
   */
  private final SharedSQLiteStatement __preparedStmtOfAllDelete;

  public TopicStepsDao_Impl(RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfTopicSteps = new EntityInsertionAdapter<TopicSteps>(__db) {
      @Override
      public String createQuery() {
        // This column list sets placeholder positions 1-12 that bind fills, from std_id at 1 to
        // step_max_turns at 12.
        return "INSERT OR IGNORE INTO `TopicSteps` (`std_id`,`topic_code`,`lesson`,`topic`,`step_id`,`step_lesson`,`step_track`,`step`,`step_program`,`step_first_utterance`,`step_image`,`step_max_turns`) VALUES (?,?,?,?,?,?,?,?,?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, TopicSteps value) {
        // std_id, step_id, step and step_max_turns are numeric and always bound with bindLong;
        // every other column is text.
        stmt.bindLong(1, value.getStd_id());
        // bindString rejects null, so each nullable text field is bound as SQL NULL instead.
        if (value.getTopic_code() == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.getTopic_code());
        }
        if (value.getLesson() == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, value.getLesson());
        }
        if (value.getTopic() == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindString(4, value.getTopic());
        }
        stmt.bindLong(5, value.getStep_id());
        if (value.getStep_lesson() == null) {
          stmt.bindNull(6);
        } else {
          stmt.bindString(6, value.getStep_lesson());
        }
        if (value.getStep_track() == null) {
          stmt.bindNull(7);
        } else {
          stmt.bindString(7, value.getStep_track());
        }
        stmt.bindLong(8, value.getStep());
        if (value.getStep_program() == null) {
          stmt.bindNull(9);
        } else {
          stmt.bindString(9, value.getStep_program());
        }
        if (value.getStep_first_utterance() == null) {
          stmt.bindNull(10);
        } else {
          stmt.bindString(10, value.getStep_first_utterance());
        }
        if (value.getStep_image() == null) {
          stmt.bindNull(11);
        } else {
          stmt.bindString(11, value.getStep_image());
        }
        stmt.bindLong(12, value.getStep_max_turns());
      }
    };
    this.__deletionAdapterOfTopicSteps = new EntityDeletionOrUpdateAdapter<TopicSteps>(__db) {
      @Override
      public String createQuery() {
        // Three placeholders only; bind below fills just the three matching getters.
        return "DELETE FROM `TopicSteps` WHERE `std_id` = ? AND `topic_code` = ? AND `step_id` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, TopicSteps value) {
        // Positions follow the WHERE order: 1 std_id, 2 topic_code, 3 step_id.
        stmt.bindLong(1, value.getStd_id());
        if (value.getTopic_code() == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.getTopic_code());
        }
        // The delete matches nothing if topic_code was bound as NULL, because topic_code = NULL is
        // never true in SQL.
        stmt.bindLong(3, value.getStep_id());
      }
    };
    this.__updateAdapterOfTopicSteps = new EntityDeletionOrUpdateAdapter<TopicSteps>(__db) {
      @Override
      public String createQuery() {
        // Twelve SET placeholders followed by three WHERE placeholders, fifteen in all, filled in
        // that order by bind.
        return "UPDATE OR ABORT `TopicSteps` SET `std_id` = ?,`topic_code` = ?,`lesson` = ?,`topic` = ?,`step_id` = ?,`step_lesson` = ?,`step_track` = ?,`step` = ?,`step_program` = ?,`step_first_utterance` = ?,`step_image` = ?,`step_max_turns` = ? WHERE `std_id` = ? AND `topic_code` = ? AND `step_id` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, TopicSteps value) {
        // Positions 1-12 fill the SET list in the same order the insert uses.
        stmt.bindLong(1, value.getStd_id());
        if (value.getTopic_code() == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.getTopic_code());
        }
        if (value.getLesson() == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, value.getLesson());
        }
        if (value.getTopic() == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindString(4, value.getTopic());
        }
        stmt.bindLong(5, value.getStep_id());
        if (value.getStep_lesson() == null) {
          stmt.bindNull(6);
        } else {
          stmt.bindString(6, value.getStep_lesson());
        }
        if (value.getStep_track() == null) {
          stmt.bindNull(7);
        } else {
          stmt.bindString(7, value.getStep_track());
        }
        stmt.bindLong(8, value.getStep());
        if (value.getStep_program() == null) {
          stmt.bindNull(9);
        } else {
          stmt.bindString(9, value.getStep_program());
        }
        if (value.getStep_first_utterance() == null) {
          stmt.bindNull(10);
        } else {
          stmt.bindString(10, value.getStep_first_utterance());
        }
        if (value.getStep_image() == null) {
          stmt.bindNull(11);
        } else {
          stmt.bindString(11, value.getStep_image());
        }
        stmt.bindLong(12, value.getStep_max_turns());
        // Positions 13-15 fill the WHERE clause from the same object. For example, std_id 5,
        // topic_code "A" and step_id 2 update the row where std_id=5 AND topic_code='A' AND
        // step_id=2.
        stmt.bindLong(13, value.getStd_id());
        if (value.getTopic_code() == null) {
          stmt.bindNull(14);
        } else {
          stmt.bindString(14, value.getTopic_code());
        }
        stmt.bindLong(15, value.getStep_id());
      }
    };
    this.__preparedStmtOfAllDelete = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        // Has no WHERE clause, so every row in the table is removed.
        final String _query = "DELETE FROM TopicSteps";
        return _query;
      }
    };
  }

  @Override
  public long TopicListInsert(final TopicSteps data) {
    // Room check that throws if this runs inside a suspending (coroutine) transaction.
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // Returns the new rowid, or -1 when the IGNORE clause skipped a conflicting row.
      long _result = __insertionAdapterOfTopicSteps.insertAndReturnId(data);
      // Without this mark, endTransaction rolls back; an exception from the insert skips it and so
      // undoes the write.
      __db.setTransactionSuccessful();
      return _result;
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void TopicListDelete(final TopicSteps data) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // handle binds the three match columns and runs the DELETE; the count of removed rows it
      // returns is discarded.
      __deletionAdapterOfTopicSteps.handle(data);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void update(final TopicSteps data) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // No matching row means nothing changes and nothing is thrown; under OR ABORT a constraint
      // clash throws and the transaction rolls back.
      __updateAdapterOfTopicSteps.handle(data);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void AllDelete() {
    __db.assertNotSuspendingTransaction();
    // Acquired before the transaction and released in finally after endTransaction, so the
    // statement returns to the pool even when the delete throws.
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
  public List<TopicSteps> TopicListDataAll(final String stdCode) {
    // stdCode is bound as text and compared with std_id, which is read back as a long below.
    final String _sql = "SELECT * FROM TopicSteps WHERE std_id=?";
    // Pooled query with one argument slot; released in finally so it can be reused.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    // A null stdCode binds NULL, which no std_id equals, so the method then returns an empty list.
    if (stdCode == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, stdCode);
    }
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = __db.query(_statement, null);
    try {
      // Each column index is found by name once before the loop; a missing column makes the lookup
      // throw before any row is read.
      final int _cursorIndexOfStdId = CursorUtil.getColumnIndexOrThrow(_cursor, "std_id");
      final int _cursorIndexOfTopicCode = CursorUtil.getColumnIndexOrThrow(_cursor, "topic_code");
      final int _cursorIndexOfLesson = CursorUtil.getColumnIndexOrThrow(_cursor, "lesson");
      final int _cursorIndexOfTopic = CursorUtil.getColumnIndexOrThrow(_cursor, "topic");
      final int _cursorIndexOfStepId = CursorUtil.getColumnIndexOrThrow(_cursor, "step_id");
      final int _cursorIndexOfStepLesson = CursorUtil.getColumnIndexOrThrow(_cursor, "step_lesson");
      final int _cursorIndexOfStepTrack = CursorUtil.getColumnIndexOrThrow(_cursor, "step_track");
      final int _cursorIndexOfStep = CursorUtil.getColumnIndexOrThrow(_cursor, "step");
      final int _cursorIndexOfStepProgram = CursorUtil.getColumnIndexOrThrow(_cursor, "step_program");
      final int _cursorIndexOfStepFirstUtterance = CursorUtil.getColumnIndexOrThrow(_cursor, "step_first_utterance");
      final int _cursorIndexOfStepImage = CursorUtil.getColumnIndexOrThrow(_cursor, "step_image");
      final int _cursorIndexOfStepMaxTurns = CursorUtil.getColumnIndexOrThrow(_cursor, "step_max_turns");
      // Pre-sized to the row count; no matches give an empty list, never null.
      final List<TopicSteps> _result = new ArrayList<TopicSteps>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final TopicSteps _item;
        final long _tmpStd_id;
        _tmpStd_id = _cursor.getLong(_cursorIndexOfStdId);
        final String _tmpTopic_code;
        // A NULL text column becomes a null field, not an empty string.
        if (_cursor.isNull(_cursorIndexOfTopicCode)) {
          _tmpTopic_code = null;
        } else {
          _tmpTopic_code = _cursor.getString(_cursorIndexOfTopicCode);
        }
        final String _tmpLesson;
        if (_cursor.isNull(_cursorIndexOfLesson)) {
          _tmpLesson = null;
        } else {
          _tmpLesson = _cursor.getString(_cursorIndexOfLesson);
        }
        final String _tmpTopic;
        if (_cursor.isNull(_cursorIndexOfTopic)) {
          _tmpTopic = null;
        } else {
          _tmpTopic = _cursor.getString(_cursorIndexOfTopic);
        }
        final int _tmpStep_id;
        // step_id, step and step_max_turns are read with getInt, while std_id is read as a long.
        _tmpStep_id = _cursor.getInt(_cursorIndexOfStepId);
        final String _tmpStep_lesson;
        if (_cursor.isNull(_cursorIndexOfStepLesson)) {
          _tmpStep_lesson = null;
        } else {
          _tmpStep_lesson = _cursor.getString(_cursorIndexOfStepLesson);
        }
        final String _tmpStep_track;
        if (_cursor.isNull(_cursorIndexOfStepTrack)) {
          _tmpStep_track = null;
        } else {
          _tmpStep_track = _cursor.getString(_cursorIndexOfStepTrack);
        }
        final int _tmpStep;
        _tmpStep = _cursor.getInt(_cursorIndexOfStep);
        final String _tmpStep_program;
        if (_cursor.isNull(_cursorIndexOfStepProgram)) {
          _tmpStep_program = null;
        } else {
          _tmpStep_program = _cursor.getString(_cursorIndexOfStepProgram);
        }
        final String _tmpStep_first_utterance;
        if (_cursor.isNull(_cursorIndexOfStepFirstUtterance)) {
          _tmpStep_first_utterance = null;
        } else {
          _tmpStep_first_utterance = _cursor.getString(_cursorIndexOfStepFirstUtterance);
        }
        final String _tmpStep_image;
        if (_cursor.isNull(_cursorIndexOfStepImage)) {
          _tmpStep_image = null;
        } else {
          _tmpStep_image = _cursor.getString(_cursorIndexOfStepImage);
        }
        final int _tmpStep_max_turns;
        _tmpStep_max_turns = _cursor.getInt(_cursorIndexOfStepMaxTurns);
        // Argument order matches the table's column order and the bind order of the insert and
        // update.
        _item = new TopicSteps(_tmpStd_id,_tmpTopic_code,_tmpLesson,_tmpTopic,_tmpStep_id,_tmpStep_lesson,_tmpStep_track,_tmpStep,_tmpStep_program,_tmpStep_first_utterance,_tmpStep_image,_tmpStep_max_turns);
        _result.add(_item);
      }
      return _result;
    } finally {
      // Closing the cursor and releasing the query happen even if mapping a row throws.
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public List<TopicSteps> TopicListDataList(final String stdId, final String topicCode) {
    // Both filters must hold; a null in either argument binds NULL and matches no row.
    final String _sql = "SELECT * FROM TopicSteps WHERE std_id=? AND topic_code = ?";
    // Two argument slots, filled in WHERE order: std_id first, then topic_code.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 2);
    int _argIndex = 1;
    if (stdId == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, stdId);
    }
    // The index is set explicitly to 2 so topicCode fills the second placeholder whatever branch
    // bound the first.
    _argIndex = 2;
    if (topicCode == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, topicCode);
    }
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = __db.query(_statement, null);
    try {
      // The mapping below repeats TopicListDataAll's row mapping, so a column change must be made
      // in both methods.
      final int _cursorIndexOfStdId = CursorUtil.getColumnIndexOrThrow(_cursor, "std_id");
      final int _cursorIndexOfTopicCode = CursorUtil.getColumnIndexOrThrow(_cursor, "topic_code");
      final int _cursorIndexOfLesson = CursorUtil.getColumnIndexOrThrow(_cursor, "lesson");
      final int _cursorIndexOfTopic = CursorUtil.getColumnIndexOrThrow(_cursor, "topic");
      final int _cursorIndexOfStepId = CursorUtil.getColumnIndexOrThrow(_cursor, "step_id");
      final int _cursorIndexOfStepLesson = CursorUtil.getColumnIndexOrThrow(_cursor, "step_lesson");
      final int _cursorIndexOfStepTrack = CursorUtil.getColumnIndexOrThrow(_cursor, "step_track");
      final int _cursorIndexOfStep = CursorUtil.getColumnIndexOrThrow(_cursor, "step");
      final int _cursorIndexOfStepProgram = CursorUtil.getColumnIndexOrThrow(_cursor, "step_program");
      final int _cursorIndexOfStepFirstUtterance = CursorUtil.getColumnIndexOrThrow(_cursor, "step_first_utterance");
      final int _cursorIndexOfStepImage = CursorUtil.getColumnIndexOrThrow(_cursor, "step_image");
      final int _cursorIndexOfStepMaxTurns = CursorUtil.getColumnIndexOrThrow(_cursor, "step_max_turns");
      // Pre-sized from the cursor count; an empty result is an empty list.
      final List<TopicSteps> _result = new ArrayList<TopicSteps>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final TopicSteps _item;
        final long _tmpStd_id;
        _tmpStd_id = _cursor.getLong(_cursorIndexOfStdId);
        final String _tmpTopic_code;
        if (_cursor.isNull(_cursorIndexOfTopicCode)) {
          _tmpTopic_code = null;
        } else {
          _tmpTopic_code = _cursor.getString(_cursorIndexOfTopicCode);
        }
        final String _tmpLesson;
        if (_cursor.isNull(_cursorIndexOfLesson)) {
          _tmpLesson = null;
        } else {
          _tmpLesson = _cursor.getString(_cursorIndexOfLesson);
        }
        final String _tmpTopic;
        if (_cursor.isNull(_cursorIndexOfTopic)) {
          _tmpTopic = null;
        } else {
          _tmpTopic = _cursor.getString(_cursorIndexOfTopic);
        }
        final int _tmpStep_id;
        // Read as int, like step and step_max_turns.
        _tmpStep_id = _cursor.getInt(_cursorIndexOfStepId);
        final String _tmpStep_lesson;
        if (_cursor.isNull(_cursorIndexOfStepLesson)) {
          _tmpStep_lesson = null;
        } else {
          _tmpStep_lesson = _cursor.getString(_cursorIndexOfStepLesson);
        }
        final String _tmpStep_track;
        if (_cursor.isNull(_cursorIndexOfStepTrack)) {
          _tmpStep_track = null;
        } else {
          _tmpStep_track = _cursor.getString(_cursorIndexOfStepTrack);
        }
        final int _tmpStep;
        _tmpStep = _cursor.getInt(_cursorIndexOfStep);
        final String _tmpStep_program;
        if (_cursor.isNull(_cursorIndexOfStepProgram)) {
          _tmpStep_program = null;
        } else {
          _tmpStep_program = _cursor.getString(_cursorIndexOfStepProgram);
        }
        final String _tmpStep_first_utterance;
        if (_cursor.isNull(_cursorIndexOfStepFirstUtterance)) {
          _tmpStep_first_utterance = null;
        } else {
          _tmpStep_first_utterance = _cursor.getString(_cursorIndexOfStepFirstUtterance);
        }
        final String _tmpStep_image;
        if (_cursor.isNull(_cursorIndexOfStepImage)) {
          _tmpStep_image = null;
        } else {
          _tmpStep_image = _cursor.getString(_cursorIndexOfStepImage);
        }
        final int _tmpStep_max_turns;
        _tmpStep_max_turns = _cursor.getInt(_cursorIndexOfStepMaxTurns);
        // Builds one TopicSteps per row in cursor order; the SQL sets no ORDER BY.
        _item = new TopicSteps(_tmpStd_id,_tmpTopic_code,_tmpLesson,_tmpTopic,_tmpStep_id,_tmpStep_lesson,_tmpStep_track,_tmpStep,_tmpStep_program,_tmpStep_first_utterance,_tmpStep_image,_tmpStep_max_turns);
        _result.add(_item);
      }
      return _result;
    } finally {
      // Releases the cursor and the pooled query on success and on exception.
      _cursor.close();
      _statement.release();
    }
  }

  public static List<Class<?>> getRequiredConverters() {
    // No type converters are needed, because each column maps to a long, int or String.
    return Collections.emptyList();
  }

  @Override
  public void insertOrUpdate(TopicSteps entity) {
    // Outer transaction: begin/end calls inside the default body nest in it, so all its statements
    // commit or roll back together.
    __db.beginTransaction();
    try {
      // Runs the interface's default body with this DAO as receiver, so that body can call this
      // class's insert and update methods.
      TopicStepsDao.DefaultImpls.insertOrUpdate(TopicStepsDao_Impl.this, entity);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }
}
