/*
 * Room access to LessonAlphaIvy rows with the same pattern as the other DAOs: insertOrUpdate tries
 * the ignoring insert first and falls back to update, and the read filters by std_id.
 */
package com.brabezo.vena_talk.database.dao

import androidx.room.Dao
import androidx.room.Delete
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query
import androidx.room.Update
import app.fileutil.AppLog
import com.brabezo.vena_talk.database.entity.LessonAlphaIvy

@Dao
interface LessonAlphaIvyDao {
    @Insert(onConflict = OnConflictStrategy.IGNORE)
    fun dataListInsert(data: LessonAlphaIvy): Long

    @Update
    fun update(entity: LessonAlphaIvy)

    fun insertOrUpdate(entity: LessonAlphaIvy) {
        val newRowId = dataListInsert(entity)
        // -1 means the insert was skipped over a key conflict; any other value is the new rowid
        // and nothing more runs.
        if (newRowId == -1L) {
            // 중복 데이터 존재 -> 업데이트 진행
            AppLog.logInfo("업데이트됨.")
            update(entity)
        } else {
            AppLog.logInfo("새로 추가됨.")
        }
    }

    @Query("SELECT * FROM lesson WHERE std_id=:std_id ")
    fun TopicListDataAll(std_id: String): List<LessonAlphaIvy>

    /**
     * Room matches the row to delete by the entity's primary key; other field values do not affect
     * which row goes.
     */
    @Delete
    fun dataListDelete(entity: LessonAlphaIvy)

    @Query("DELETE FROM lesson")
    fun AllDelete()

}
