/*
 * Saves LessonNew rows in tb_lesson_new with Room, merging inserts and updates through
 * insertOrUpdate, and reads or clears them.
 */
package com.brabezo.vena_talk.database.dao

import androidx.room.Dao
import androidx.room.Delete
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query
import androidx.room.Update
import com.brabezo.vena_talk.database.entity.LessonNew
import app.fileutil.AppLog

@Dao
interface LessonNewDao {
    @Insert(onConflict = OnConflictStrategy.IGNORE)
    abstract fun dataListInsert(data: LessonNew?): Long

    @Delete
    abstract fun dataListDelete(data: LessonNew?)

    @Update
    abstract fun update(dNotiJoined: LessonNew?)

    fun insertOrUpdate(entity: LessonNew) {
        val result = dataListInsert(entity)
        // Room returns -1 when the IGNORE insert skipped a conflicting row, and only then is that
        // row updated.
        if (result == -1L) {
            // 이미 데이터가 존재할경우
            AppLog.logInfo("업데이트됨.")
            update(entity)
        } else {
            // 새로 삽입된 데이터
            AppLog.logInfo("새로 추가됨.")
        }
    }

    /**
     * Returns one student's rows, oldest first by date_time.
     */
    @Query("select * from tb_lesson_new where std_id = :std_id order by date_time asc")
    abstract fun TopicListDataAll(std_id: String?): List<LessonNew?>

    /**
     * Clears every student's rows, not only those of one std_id.
     */
    @Query("delete from tb_lesson_new")
    abstract fun AllDelete()
}
