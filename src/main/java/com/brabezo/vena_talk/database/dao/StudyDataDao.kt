/*
 * Room access to study_table rows as StudyData: insertOrUpdate upserts via the ignoring insert and
 * a fallback update, studyData reads by student and gol_seq, and AllDelete empties the table.
 */
package com.brabezo.vena_talk.database.dao

import androidx.room.Dao
import androidx.room.Delete
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query
import androidx.room.Update
import app.fileutil.AppLog
import com.brabezo.vena_talk.database.entity.StudyData
import com.brabezo.vena_talk.database.entity.User

@Dao
interface StudyDataDao {
    @Insert(onConflict = OnConflictStrategy.IGNORE)
    fun userInsert(user: StudyData): Long

    @Update
    fun update(entity: StudyData)

    fun insertOrUpdate(entity: StudyData) {
        val newRowId = userInsert(entity)
        // -1 tells that a conflicting row exists; only then is update run.
        if (newRowId == -1L) {
            // 중복 데이터 존재 -> 업데이트 진행
            AppLog.logInfo("업데이트됨.")
            update(entity)
        } else {
            AppLog.logInfo("새로 추가됨.")
        }
    }

    /**
     * Returns every match for the pair, or an empty list when none match; order is not specified.
     */
    @Query("SELECT * FROM study_table WHERE  std_id=:std_id AND gol_seq=:gSeq")
    fun studyData(std_id: String, gSeq: Long): List<StudyData>

    @Delete
    fun userDelete(user: User)

    @Query("DELETE FROM study_table")
    fun AllDelete()

}
