/*
 * Room access to study_submit_table rows as StudySubmitData: upsert through insertOrUpdate, a read
 * of all rows for one std_id, and single-row or whole-table deletes.
 */
package com.brabezo.vena_talk.database.dao

import androidx.room.Dao
import androidx.room.Delete
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query
import androidx.room.Update
import app.fileutil.AppLog
import com.brabezo.vena_talk.database.entity.StudySubmitData

@Dao
interface StudySubmitDataDao {
    @Insert(onConflict = OnConflictStrategy.IGNORE)
    fun userInsert(user: StudySubmitData): Long

    @Update
    fun update(entity: StudySubmitData)

    fun insertOrUpdate(entity: StudySubmitData) {
        val newRowId = userInsert(entity)
        // Room gives -1 when the ignoring insert skips a conflicting row; update then writes the
        // entity over it.
        if (newRowId == -1L) {
            // 중복 데이터 존재 -> 업데이트 진행
            AppLog.logInfo("업데이트됨.")
            update(entity)
        } else {
            AppLog.logInfo("새로 추가됨.")
        }
    }

    @Query("SELECT * FROM study_submit_table WHERE std_id=:std_id")
    fun AllData(std_id: String): List<StudySubmitData>

    /**
     * Matches the row to remove by the entity's primary key.
     */
    @Delete
    fun Delete(entity: StudySubmitData)

    @Query("DELETE FROM study_submit_table")
    fun AllDelete()

}
