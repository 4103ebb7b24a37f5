/*
 * Room access to the userdata table as UserData: insertOrUpdate upserts, userData looks up one row
 * by student, g_seq and sem_id, userDataAll lists a student's rows, and deletes remove one row or
 * all.
 */
package com.brabezo.vena_talk.database.dao

import androidx.room.Dao
import androidx.room.Delete
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query
import androidx.room.Update
import app.fileutil.AppLog
import com.brabezo.vena_talk.database.entity.UserData

@Dao
interface UserDataDao {
    @Insert(onConflict = OnConflictStrategy.IGNORE)
    fun userInsert(user: UserData): Long

    @Update
    fun update(entity: UserData)

    fun insertOrUpdate(entity: UserData) {
        val newRowId = userInsert(entity)
        // A -1 rowid marks a conflicting existing row, which update then overwrites.
        if (newRowId == -1L) {
            // 중복 데이터 존재 -> 업데이트 진행
            AppLog.logInfo("업데이트됨.")
            update(entity)
        } else {
            AppLog.logInfo("새로 추가됨.")
        }
    }
    /**
     * Null when no row matches all three keys; if more than one matches, only the first row of the
     * result is returned.
     */
    @Query("SELECT * FROM userdata WHERE std_id=:std_id AND g_seq=:g_seq AND sem_id=:sem_id")
    fun userData(std_id: String, g_seq: Long, sem_id: Long): UserData?

    @Query("SELECT * FROM userdata WHERE std_id=:std_id")
    fun userDataAll(std_id: String): List<UserData>
    @Delete
    fun userDelete(entity: UserData)

    /**
     * Empties userdata for every student.
     */
    @Query("DELETE FROM userdata")
    fun AllDelete()

}
