/*
 * Keeps study_data_new_table through Room: insertOrUpdate adds a row or rewrites the one with the
 * same key, studyData reads one component's rows, and AllDelete empties the table.
 */
package com.brabezo.vena_talk.database.dao

import androidx.room.Dao
import androidx.room.Delete
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query
import androidx.room.Transaction
import androidx.room.Update
import com.brabezo.vena_talk.database.entity.StudyDataNew
import com.brabezo.vena_talk.database.entity.User

import app.fileutil.AppLog

@Dao
interface StudyDataNewDao {
    @Insert(onConflict = OnConflictStrategy.IGNORE)
    fun dataInsert(user: StudyDataNew): Long

    @Update
    fun update(user: StudyDataNew)

    /**
     * In one transaction, update runs only when the insert returns -1 because a row with the same
     * std_id, g_seq, com_id and study_code already exists.
     */
    @Transaction
    fun insertOrUpdate(data: StudyDataNew){
        val id = dataInsert(data)

        if(id == -1L) {
            AppLog.logInfo("업데이트됨.")
            update(data)
        } else{
            AppLog.logInfo("새로 추가됨.")
        }
    }

    /**
     * Leaves study_code open, so it returns all rows of that component by ascending
     * page_order_seq.
     */
    @Query("SELECT * FROM study_data_new_table WHERE std_id =:std_id AND g_seq = :gSeq AND com_id = :com_id ORDER BY page_order_seq ASC")
    fun studyData(std_id : String, gSeq : Long, com_id : Long) : List<StudyDataNew>

    @Query("DELETE FROM study_data_new_table")
    fun AllDelete()

    @Delete
    fun dataDelete(user: User)
}
