/*
 * Room access to Lesson rows in the lesson table: an upsert through insertOrUpdate, a per-student
 * read, and row or whole-table deletes.
 */
package com.brabezo.vena_talk.database.dao

import androidx.room.Dao
import androidx.room.Delete
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query
import androidx.room.Update
import app.fileutil.AppLog
import com.brabezo.vena_talk.database.entity.Lesson

@Dao
interface LessonDao {
    @Insert(onConflict = OnConflictStrategy.IGNORE)
    fun TopicListInsert(topic: Lesson): Long

    @Update
    fun update(entity: Lesson)

    fun insertOrUpdate(entity: Lesson) {
        val newRowId = TopicListInsert(entity)
        // -1 from TopicListInsert means the key already exists, so update replaces that row.
        if (newRowId == -1L) {
            // 중복 데이터 존재 -> 업데이트 진행
            AppLog.logInfo("업데이트됨.")
            update(entity)
        } else {
            AppLog.logInfo("새로 추가됨.")
        }
    }

    @Query("SELECT * FROM lesson WHERE std_id=:std_id ")
    fun TopicListDataAll(std_id: String): List<Lesson>

    /**
     * Deletion is matched on the primary key of the given entity.
     */
    @Delete
    fun TopicListDelete(entity: Lesson)

    @Query("DELETE FROM lesson")
    fun AllDelete()

}
