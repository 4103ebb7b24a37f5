/*
 * Keeps lesson_component_table through Room: insertOrUpdate inserts a row or else updates the row
 * with the same primary key, ListDataAll reads one topic's components in order_seq order, and two
 * deletes clear one row or every row.
 */
package com.brabezo.vena_talk.database.dao

import androidx.room.Dao
import androidx.room.Delete
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query
import androidx.room.Transaction
import androidx.room.Update
import com.brabezo.vena_talk.database.entity.LessonComponent

import app.fileutil.AppLog

@Dao
interface LessonComponentDao {
    @Insert(onConflict = OnConflictStrategy.IGNORE)
    fun DataListInsert(data: LessonComponent): Long

    @Update
    fun update(data: LessonComponent)

    /**
     * Both steps run in one transaction. The IGNORE insert returns -1 when the eight-column key
     * already exists, and only then does update rewrite that row's other columns.
     */
    @Transaction
    fun insertOrUpdate(data: LessonComponent){
        val id = DataListInsert(data)

        if(id == -1L) {
            AppLog.logInfo("업데이트됨.")
            update(data)
        } else{
            AppLog.logInfo("새로 추가됨.")
        }
    }

    @Query("DELETE FROM lesson_component_table")
    fun AllDelete()

    /**
     * Matches seven of the eight key columns and leaves com_id free, so one call returns every
     * component of a topic.
     */
    @Query("SELECT * FROM lesson_component_table " +
            "WHERE std_id = :std_id " +
            "AND sem_id = :sem_id " +
            "AND track_typecode = :track_typecode " +
            "AND top_cors_id = :top_cors_id " +
            "AND lv_cd = :lv_cd " +
            "AND g_seq = :g_seq " +
            "AND topic_code = :topic_code " +
            "ORDER BY order_seq;")
    fun ListDataAll(std_id: String, sem_id: String, track_typecode: String, top_cors_id: String, lv_cd: String, g_seq: String, topic_code: String): List<LessonComponent>

    @Delete
    fun dataDelete(user: LessonComponent)
}
