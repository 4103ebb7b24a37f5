/*
 * Room access to LessonComponentAlphaIvy rows in lesson_component. Writes go through
 * insertOrUpdate, which inserts when no row conflicts and otherwise updates by primary key.
 * ListDataAll narrows the table by every identifying column at once.
 */
package com.brabezo.vena_talk.database.dao

import androidx.room.Dao
import androidx.room.Delete
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query
import androidx.room.Update
import app.fileutil.AppLog
import com.brabezo.vena_talk.database.entity.LessonComponentAlphaIvy

@Dao
interface LessonComponentAlphaIvyDao {
    @Insert(onConflict = OnConflictStrategy.IGNORE)
    fun DataListInsert(data: LessonComponentAlphaIvy): Long

    @Update
    fun update(entity: LessonComponentAlphaIvy)

    fun insertOrUpdate(entity: LessonComponentAlphaIvy) {
        val newRowId = DataListInsert(entity)
        // A -1 rowid from the ignoring insert is the only signal of an existing row; update then
        // rewrites it from the entity's fields.
        if (newRowId == -1L) {
            // 중복 데이터 존재 -> 업데이트 진행
            AppLog.logInfo("업데이트됨.")
            update(entity)
        } else {
            AppLog.logInfo("새로 추가됨.")
        }
    }

    /**
     * Room binds arguments by name, so the Kotlin order (topic_code before the Booleans) need not
     * follow the SQL order. Every condition is an exact match, so nothing is returned unless all
     * nine values match one row; the two Booleans are stored as 1 or 0. g_seq and the ids arrive
     * as Strings here.
     */
    @Query("SELECT * FROM lesson_component WHERE std_id=:std_id AND sem_id=:sem_id AND track_typecode =:track_typecode AND  top_cors_id=:top_cors_id  AND lv_cd=:lv_cd AND g_seq=:g_seq AND syl_is_ivy=:syl_is_ivy AND syl_is_alpha=:syl_is_alpha AND yl_topic_code =:topic_code ORDER BY yl_topic_code ASC ")
    fun ListDataAll(
        std_id: String,
        sem_id: String,
        track_typecode: String,
        top_cors_id: String,
        lv_cd: String,
        g_seq: String,
        topic_code: String,
        syl_is_ivy: Boolean,
        syl_is_alpha: Boolean
    ): List<LessonComponentAlphaIvy>

    @Delete
    fun dataDelete(entity: LessonComponentAlphaIvy)

    /**
     * Clears lesson_component for all students.
     */
    @Query("DELETE FROM lesson_component")
    fun AllDelete()

}
