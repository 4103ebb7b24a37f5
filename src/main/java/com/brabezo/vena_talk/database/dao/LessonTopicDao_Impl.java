/*
 * Reads rows from the LessonAlphaIvy table, joined with per-topic details from TopicSteps, and
 * returns them as LessonTopicNew objects. Two overloads run the same query, and one of them also
 * filters by topic_month. Each binds its arguments in placeholder order, runs the query and maps
 * every cursor row into a new object. Because the join is a left outer join, a lesson with no
 * TopicSteps rows still appears, with null topic, step_image and step_program. Results are ordered
 * by wk_seq, and the class holds no state beyond the shared database.
 */
package com.brabezo.vena_talk.database.dao;

import android.database.Cursor;

import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.util.CursorUtil;

import com.brabezo.vena_talk.database.entity.LessonTopicNew;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Read-only DAO: it has no insert, update or delete statements, so it keeps no adapters, only the
 * database.
 */
public final class LessonTopicDao_Impl implements LessonTopicDao {
  /**
   * The database each query runs on; the queries here open no transactions.
   */
  private final RoomDatabase __db;

  public LessonTopicDao_Impl(final RoomDatabase __db) {
    this.__db = __db;
  }

  /**
   * Returns every LessonAlphaIvy row that matches all nine arguments, ordered by wk_seq; when
   * nothing matches, the list is empty.
   */
  @Override
  public List<LessonTopicNew> TopicListDataAlphaAll(final String std_id, final int topic_month,
      final String track_typecode, final long top_cors_id, final String lv_cd, final long sem_id,
      final String track_type_code, final boolean syl_is_alpha, final boolean syl_is_ivy) {
    // The subquery collapses TopicSteps to one row per topic_code and takes MAX of each text
    // column, so one value is picked per group; the ON clause also requires the group's std_id to
    // equal the lesson's. Every WHERE test uses `=`, so a null string argument binds NULL and the
    // query returns no rows.
    final String _sql = "SELECT LessonAlphaIvy.*, b.topic, b.step_image, b.step_program FROM LessonAlphaIvy LEFT OUTER JOIN (select std_id, topic_code,  topic_code , MAX(topic) as topic , MAX(step_image) as step_image, MAX(step_program) as step_program from TopicSteps b group by topic_code) b ON LessonAlphaIvy.topic_code = b.topic_code And  LessonAlphaIvy.std_id = b.std_id WHERE  LessonAlphaIvy.std_id=? AND LessonAlphaIvy.topic_month=? AND LessonAlphaIvy.track_typecode = ? AND LessonAlphaIvy.top_cors_id=? AND LessonAlphaIvy.lv_cd=? AND LessonAlphaIvy.sem_id=? AND LessonAlphaIvy.track_type_code=? AND LessonAlphaIvy.syl_is_alpha=? AND LessonAlphaIvy.syl_is_ivy=? ORDER BY LessonAlphaIvy.wk_seq";
    // The 9 must equal the number of ? placeholders in _sql; the query object comes from a pool
    // and is handed back by release in the finally block.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 9);
    int _argIndex = 1;
    if (std_id == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, std_id);
    }
    // Indexes are set explicitly and follow the placeholder order in _sql; here that order matches
    // the method's parameter order.
    _argIndex = 2;
    // The int is widened to long for binding, so topic_month is compared as a number.
    _statement.bindLong(_argIndex, topic_month);
    _argIndex = 3;
    if (track_typecode == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, track_typecode);
    }
    _argIndex = 4;
    _statement.bindLong(_argIndex, top_cors_id);
    _argIndex = 5;
    if (lv_cd == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, lv_cd);
    }
    _argIndex = 6;
    _statement.bindLong(_argIndex, sem_id);
    _argIndex = 7;
    if (track_type_code == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, track_type_code);
    }
    _argIndex = 8;
    final int _tmp;
    // Booleans are bound as 1 or 0. For example, syl_is_alpha=true and syl_is_ivy=false bind 1 and
    // 0 and keep only rows that store exactly those values.
    _tmp = syl_is_alpha ? 1 : 0;
    _statement.bindLong(_argIndex, _tmp);
    _argIndex = 9;
    final int _tmp_1;
    _tmp_1 = syl_is_ivy ? 1 : 0;
    _statement.bindLong(_argIndex, _tmp_1);
    // Throws if this blocking query is made inside a coroutine-based transaction.
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = __db.query(_statement, null);
    try {
      // Positions are resolved by name once per call. topic, step_image and step_program come from
      // aliases in _sql, so renaming an alias there makes these lookups throw.
      final int _cursorIndexOfStdId = CursorUtil.getColumnIndexOrThrow(_cursor, "std_id");
      final int _cursorIndexOfGSeq = CursorUtil.getColumnIndexOrThrow(_cursor, "g_seq");
      final int _cursorIndexOfTopicCode = CursorUtil.getColumnIndexOrThrow(_cursor, "topic_code");
      final int _cursorIndexOfTrackTypecode = CursorUtil.getColumnIndexOrThrow(_cursor, "track_typecode");
      final int _cursorIndexOfTopCorsId = CursorUtil.getColumnIndexOrThrow(_cursor, "top_cors_id");
      final int _cursorIndexOfLvCd = CursorUtil.getColumnIndexOrThrow(_cursor, "lv_cd");
      final int _cursorIndexOfSemId = CursorUtil.getColumnIndexOrThrow(_cursor, "sem_id");
      final int _cursorIndexOfOrderSeq = CursorUtil.getColumnIndexOrThrow(_cursor, "order_seq");
      final int _cursorIndexOfSStart = CursorUtil.getColumnIndexOrThrow(_cursor, "s_start");
      final int _cursorIndexOfSEnd = CursorUtil.getColumnIndexOrThrow(_cursor, "s_end");
      final int _cursorIndexOfWkSeq = CursorUtil.getColumnIndexOrThrow(_cursor, "wk_seq");
      final int _cursorIndexOfTopicEnable = CursorUtil.getColumnIndexOrThrow(_cursor, "topic_enable");
      final int _cursorIndexOfTopicWeek = CursorUtil.getColumnIndexOrThrow(_cursor, "topic_week");
      final int _cursorIndexOfTopicMonth = CursorUtil.getColumnIndexOrThrow(_cursor, "topic_month");
      final int _cursorIndexOfIsNew = CursorUtil.getColumnIndexOrThrow(_cursor, "is_new");
      final int _cursorIndexOfIsAllOpen = CursorUtil.getColumnIndexOrThrow(_cursor, "is_all_open");
      final int _cursorIndexOfSylIsIvy = CursorUtil.getColumnIndexOrThrow(_cursor, "syl_is_ivy");
      final int _cursorIndexOfSylIsAlpha = CursorUtil.getColumnIndexOrThrow(_cursor, "syl_is_alpha");
      final int _cursorIndexOfTrackTypeCode = CursorUtil.getColumnIndexOrThrow(_cursor, "track_type_code");
      final int _cursorIndexOfTopic = CursorUtil.getColumnIndexOrThrow(_cursor, "topic");
      final int _cursorIndexOfStepImage = CursorUtil.getColumnIndexOrThrow(_cursor, "step_image");
      final int _cursorIndexOfStepProgram = CursorUtil.getColumnIndexOrThrow(_cursor, "step_program");
      // Sized to the row count so the list never has to grow.
      final List<LessonTopicNew> _result = new ArrayList<LessonTopicNew>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final LessonTopicNew _item;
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
        final long _tmpIs_all_open;
        // is_all_open is read with getLong, so a NULL cell becomes 0.
        _tmpIs_all_open = _cursor.getLong(_cursorIndexOfIsAllOpen);
        final boolean _tmpSyl_is_ivy;
        final int _tmp_2;
        // getInt gives 0 for NULL, and any nonzero value maps to true. So 1 and 2 both read as
        // true, while 0 and NULL read as false.
        _tmp_2 = _cursor.getInt(_cursorIndexOfSylIsIvy);
        _tmpSyl_is_ivy = _tmp_2 != 0;
        final boolean _tmpSyl_is_alpha;
        final int _tmp_3;
        _tmp_3 = _cursor.getInt(_cursorIndexOfSylIsAlpha);
        _tmpSyl_is_alpha = _tmp_3 != 0;
        final String _tmpTrack_type_code;
        if (_cursor.isNull(_cursorIndexOfTrackTypeCode)) {
          _tmpTrack_type_code = null;
        } else {
          _tmpTrack_type_code = _cursor.getString(_cursorIndexOfTrackTypeCode);
        }
        final String _tmpTopic;
        // topic, step_image and step_program are null whenever the left join found no TopicSteps
        // group for the lesson, so they need isNull checks just like the table's own text columns.
        if (_cursor.isNull(_cursorIndexOfTopic)) {
          _tmpTopic = null;
        } else {
          _tmpTopic = _cursor.getString(_cursorIndexOfTopic);
        }
        final String _tmpStep_image;
        if (_cursor.isNull(_cursorIndexOfStepImage)) {
          _tmpStep_image = null;
        } else {
          _tmpStep_image = _cursor.getString(_cursorIndexOfStepImage);
        }
        final String _tmpStep_program;
        if (_cursor.isNull(_cursorIndexOfStepProgram)) {
          _tmpStep_program = null;
        } else {
          _tmpStep_program = _cursor.getString(_cursorIndexOfStepProgram);
        }
        // The 16th and 20th constructor arguments are null because the query supplies no column
        // for them. The other 22 values are passed by position and must stay in the constructor's
        // order.
        _item = new LessonTopicNew(_tmpStd_id,_tmpG_seq,_tmpTopic_code,_tmpTrack_typecode,_tmpTop_cors_id,_tmpLv_cd,_tmpSem_id,_tmpOrder_seq,_tmpS_start,_tmpS_end,_tmpWk_seq,_tmpTopic_enable,_tmpTopic_week,_tmpTopic_month,_tmpIs_new,null,_tmpTopic,_tmpStep_image,_tmpStep_program,null,_tmpIs_all_open,_tmpSyl_is_ivy,_tmpSyl_is_alpha,_tmpTrack_type_code);
        _result.add(_item);
      }
      return _result;
    } finally {
      // Closed and returned to the pool even if mapping a row throws.
      _cursor.close();
      _statement.release();
    }
  }

  /**
   * Same as the nine-argument overload without the topic_month filter, so it returns lessons from
   * every month, still ordered by wk_seq. Rows with equal wk_seq from different months come back
   * in no fixed order.
   */
  @Override
  public List<LessonTopicNew> TopicListDataAlphaAll(final String std_id,
      final String track_typecode, final long top_cors_id, final String lv_cd, final long sem_id,
      final String track_type_code, final boolean syl_is_alpha, final boolean syl_is_ivy) {
    // The same text as the other query with the topic_month test removed, which moves every later
    // placeholder down by one.
    final String _sql = "SELECT LessonAlphaIvy.*, b.topic, b.step_image, b.step_program FROM LessonAlphaIvy LEFT OUTER JOIN (select std_id, topic_code,  topic_code , MAX(topic) as topic , MAX(step_image) as step_image, MAX(step_program) as step_program from TopicSteps b group by topic_code) b ON LessonAlphaIvy.topic_code = b.topic_code And  LessonAlphaIvy.std_id = b.std_id WHERE  LessonAlphaIvy.std_id=? AND LessonAlphaIvy.track_typecode = ? AND LessonAlphaIvy.top_cors_id=? AND LessonAlphaIvy.lv_cd=? AND LessonAlphaIvy.sem_id=? AND LessonAlphaIvy.track_type_code=? AND LessonAlphaIvy.syl_is_alpha=? AND LessonAlphaIvy.syl_is_ivy=? ORDER BY LessonAlphaIvy.wk_seq";
    // 8 placeholders here, so the binding indexes below run from 1 to 8.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 8);
    int _argIndex = 1;
    if (std_id == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, std_id);
    }
    // Index 2 now holds track_typecode, which is index 3 in the month-filtered overload.
    _argIndex = 2;
    if (track_typecode == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, track_typecode);
    }
    _argIndex = 3;
    _statement.bindLong(_argIndex, top_cors_id);
    _argIndex = 4;
    if (lv_cd == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, lv_cd);
    }
    _argIndex = 5;
    _statement.bindLong(_argIndex, sem_id);
    _argIndex = 6;
    if (track_type_code == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, track_type_code);
    }
    // Same 1/0 encoding as the other overload, now at indexes 7 and 8.
    _argIndex = 7;
    final int _tmp;
    _tmp = syl_is_alpha ? 1 : 0;
    _statement.bindLong(_argIndex, _tmp);
    _argIndex = 8;
    final int _tmp_1;
    _tmp_1 = syl_is_ivy ? 1 : 0;
    _statement.bindLong(_argIndex, _tmp_1);
    // Same coroutine-transaction check as the other overload.
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = __db.query(_statement, null);
    try {
      // The lookups and the mapping below repeat the other overload line for line, so a column
      // change has to be made in both.
      final int _cursorIndexOfStdId = CursorUtil.getColumnIndexOrThrow(_cursor, "std_id");
      final int _cursorIndexOfGSeq = CursorUtil.getColumnIndexOrThrow(_cursor, "g_seq");
      final int _cursorIndexOfTopicCode = CursorUtil.getColumnIndexOrThrow(_cursor, "topic_code");
      final int _cursorIndexOfTrackTypecode = CursorUtil.getColumnIndexOrThrow(_cursor, "track_typecode");
      final int _cursorIndexOfTopCorsId = CursorUtil.getColumnIndexOrThrow(_cursor, "top_cors_id");
      final int _cursorIndexOfLvCd = CursorUtil.getColumnIndexOrThrow(_cursor, "lv_cd");
      final int _cursorIndexOfSemId = CursorUtil.getColumnIndexOrThrow(_cursor, "sem_id");
      final int _cursorIndexOfOrderSeq = CursorUtil.getColumnIndexOrThrow(_cursor, "order_seq");
      final int _cursorIndexOfSStart = CursorUtil.getColumnIndexOrThrow(_cursor, "s_start");
      final int _cursorIndexOfSEnd = CursorUtil.getColumnIndexOrThrow(_cursor, "s_end");
      final int _cursorIndexOfWkSeq = CursorUtil.getColumnIndexOrThrow(_cursor, "wk_seq");
      final int _cursorIndexOfTopicEnable = CursorUtil.getColumnIndexOrThrow(_cursor, "topic_enable");
      final int _cursorIndexOfTopicWeek = CursorUtil.getColumnIndexOrThrow(_cursor, "topic_week");
      final int _cursorIndexOfTopicMonth = CursorUtil.getColumnIndexOrThrow(_cursor, "topic_month");
      final int _cursorIndexOfIsNew = CursorUtil.getColumnIndexOrThrow(_cursor, "is_new");
      final int _cursorIndexOfIsAllOpen = CursorUtil.getColumnIndexOrThrow(_cursor, "is_all_open");
      final int _cursorIndexOfSylIsIvy = CursorUtil.getColumnIndexOrThrow(_cursor, "syl_is_ivy");
      final int _cursorIndexOfSylIsAlpha = CursorUtil.getColumnIndexOrThrow(_cursor, "syl_is_alpha");
      final int _cursorIndexOfTrackTypeCode = CursorUtil.getColumnIndexOrThrow(_cursor, "track_type_code");
      final int _cursorIndexOfTopic = CursorUtil.getColumnIndexOrThrow(_cursor, "topic");
      final int _cursorIndexOfStepImage = CursorUtil.getColumnIndexOrThrow(_cursor, "step_image");
      final int _cursorIndexOfStepProgram = CursorUtil.getColumnIndexOrThrow(_cursor, "step_program");
      final List<LessonTopicNew> _result = new ArrayList<LessonTopicNew>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final LessonTopicNew _item;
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
        final long _tmpIs_all_open;
        // A NULL is_all_open reads as 0 here too.
        _tmpIs_all_open = _cursor.getLong(_cursorIndexOfIsAllOpen);
        final boolean _tmpSyl_is_ivy;
        final int _tmp_2;
        // Nonzero reads as true; 0 and NULL read as false.
        _tmp_2 = _cursor.getInt(_cursorIndexOfSylIsIvy);
        _tmpSyl_is_ivy = _tmp_2 != 0;
        final boolean _tmpSyl_is_alpha;
        final int _tmp_3;
        _tmp_3 = _cursor.getInt(_cursorIndexOfSylIsAlpha);
        _tmpSyl_is_alpha = _tmp_3 != 0;
        final String _tmpTrack_type_code;
        if (_cursor.isNull(_cursorIndexOfTrackTypeCode)) {
          _tmpTrack_type_code = null;
        } else {
          _tmpTrack_type_code = _cursor.getString(_cursorIndexOfTrackTypeCode);
        }
        final String _tmpTopic;
        // Null when no TopicSteps group matched the lesson's topic_code and std_id.
        if (_cursor.isNull(_cursorIndexOfTopic)) {
          _tmpTopic = null;
        } else {
          _tmpTopic = _cursor.getString(_cursorIndexOfTopic);
        }
        final String _tmpStep_image;
        if (_cursor.isNull(_cursorIndexOfStepImage)) {
          _tmpStep_image = null;
        } else {
          _tmpStep_image = _cursor.getString(_cursorIndexOfStepImage);
        }
        final String _tmpStep_program;
        if (_cursor.isNull(_cursorIndexOfStepProgram)) {
          _tmpStep_program = null;
        } else {
          _tmpStep_program = _cursor.getString(_cursorIndexOfStepProgram);
        }
        // Same argument layout as the other overload, with null at positions 16 and 20.
        _item = new LessonTopicNew(_tmpStd_id,_tmpG_seq,_tmpTopic_code,_tmpTrack_typecode,_tmpTop_cors_id,_tmpLv_cd,_tmpSem_id,_tmpOrder_seq,_tmpS_start,_tmpS_end,_tmpWk_seq,_tmpTopic_enable,_tmpTopic_week,_tmpTopic_month,_tmpIs_new,null,_tmpTopic,_tmpStep_image,_tmpStep_program,null,_tmpIs_all_open,_tmpSyl_is_ivy,_tmpSyl_is_alpha,_tmpTrack_type_code);
        _result.add(_item);
      }
      return _result;
    } finally {
      // Released in finally, as in the other overload.
      _cursor.close();
      _statement.release();
    }
  }

  /**
   * Empty because every column maps to a long, boolean or String, so no type converter is needed.
   */
  public static List<Class<?>> getRequiredConverters() {
    return Collections.emptyList();
  }
}
