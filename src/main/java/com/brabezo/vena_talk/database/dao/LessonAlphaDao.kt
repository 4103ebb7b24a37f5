/*
 * Room access to LessonAlpha rows, where insertOrUpdate builds an upsert from the ignoring insert
 * followed by a key-matched update, next to a per-student read and row or whole-table deletes.
 */
package com.brabezo.vena_talk.database.dao

import androidx.room.Dao
import androidx.room.Delete
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query
import androidx.room.Update
import app.fileutil.AppLog
import com.brabezo.vena_talk.database.entity.LessonAlpha

@Dao
interface LessonAlphaDao {
    @Insert(onConflict = OnConflictStrategy.IGNORE)
    fun dataListInsert(data: LessonAlpha): Long

    @Update
    fun update(entity: LessonAlpha)

    fun insertOrUpdate(entity: LessonAlpha) {
        val newRowId = dataListInsert(entity)
        // With IGNORE, Room returns -1 when a conflicting row already exists, so only then is the
        // stored row overwritten by update.
        if (newRowId == -1L) {
            // 중복 데이터 존재 -> 업데이트 진행
            AppLog.logInfo("업데이트됨.")
            update(entity)
        } else {
            AppLog.logInfo("새로 추가됨.")
        }
    }

    @Query("SELECT * FROM lesson WHERE std_id=:std_id ")
    fun TopicListDataAll(std_id: String): List<LessonAlpha>

    @Delete
    fun dataListDelete(entity: LessonAlpha)

    /**
     * Removes every row in lesson, whatever the student.
     */
    @Query("DELETE FROM lesson")
    fun AllDelete()

}
