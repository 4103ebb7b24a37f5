/*
 * Room access to study_new_table rows as StudyDataNewAlphaIvy. insertOrUpdate stores rows by
 * inserting or, on a key conflict, updating. studyData selects one student's rows for a gol_seq, a
 * sem_is_fin value and the ivy/alpha flags.
 */
package com.brabezo.vena_talk.database.dao

import androidx.room.Dao
import androidx.room.Delete
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query
import androidx.room.Update
import app.fileutil.AppLog
import com.brabezo.vena_talk.database.entity.StudyDataNewAlphaIvy
import com.brabezo.vena_talk.database.entity.User

@Dao
interface StudyDataNewAlphaIvyDao {
    @Insert(onConflict = OnConflictStrategy.IGNORE)
    fun dataInsert(user: StudyDataNewAlphaIvy): Long

    @Update
    fun update(entity: StudyDataNewAlphaIvy)

    fun insertOrUpdate(entity: StudyDataNewAlphaIvy) {
        val newRowId = dataInsert(entity)
        // IGNORE yields -1 on conflict, which switches to update.
        if (newRowId == -1L) {
            // 중복 데이터 존재 -> 업데이트 진행
            AppLog.logInfo("업데이트됨.")
            update(entity)
        } else {
            AppLog.logInfo("새로 추가됨.")
        }
    }

    /**
     * com_id is compared with sem_is_fin, and the Booleans bind as 1 or 0 against new_syl_is_ivy
     * and new_syl_is_alpha. Rows are ordered by yl_id, then yct_sub_id, then yct_id, so rows
     * sharing yl_id keep a stable order.
     */
    @Query("SELECT * FROM study_new_table WHERE  std_id=:std_id AND gol_seq=:gSeq AND sem_is_fin = :com_id AND new_syl_is_ivy = :syl_is_ivy AND new_syl_is_alpha = :syl_is_alpha  ORDER BY yl_id ASC, yct_sub_id ASC,yct_id ASC")
    fun studyData(std_id: String, gSeq: Long, com_id : Long, syl_is_ivy: Boolean, syl_is_alpha: Boolean): List<StudyDataNewAlphaIvy>

    @Delete
    fun dataDelete(user: User)

    /**
     * Empties study_new_table for all students.
     */
    @Query("DELETE FROM study_new_table")
    fun AllDelete()

}
