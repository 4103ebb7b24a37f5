/*
 * Room access to TopicSteps rows in topic_steps: insertOrUpdate chains the ignoring insert and
 * update, and reads return a student's rows either all at once or for one g_seq.
 */
package com.brabezo.vena_talk.database.dao

import androidx.room.Dao
import androidx.room.Delete
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query
import androidx.room.Update
import app.fileutil.AppLog
import com.brabezo.vena_talk.database.entity.TopicSteps

@Dao
interface TopicStepsDao {
    @Insert(onConflict = OnConflictStrategy.IGNORE)
    fun TopicListInsert(topic: TopicSteps): Long

    @Update
    fun update(entity: TopicSteps)

    fun insertOrUpdate(entity: TopicSteps) {
        val newRowId = TopicListInsert(entity)
        // -1 signals a key conflict, after which update replaces the existing row.
        if (newRowId == -1L) {
            // 중복 데이터 존재 -> 업데이트 진행
            AppLog.logInfo("업데이트됨.")
            update(entity)
        } else {
            AppLog.logInfo("새로 추가됨.")
        }
    }

    @Query("SELECT * FROM topic_steps WHERE std_id=:std_id ")
    fun TopicListDataAll(std_id: String): List<TopicSteps>

    /**
     * code is compared with g_seq as a String; the result is empty when nothing matches.
     */
    @Query("SELECT * FROM topic_steps WHERE std_id=:std_id AND g_seq = :code ")
    fun TopicListDataList(std_id: String, code : String): List<TopicSteps>

    @Delete
    fun TopicListDelete(entity: TopicSteps)

    /**
     * Clears topic_steps for every student.
     */
    @Query("DELETE FROM topic_steps")
    fun AllDelete()

}
