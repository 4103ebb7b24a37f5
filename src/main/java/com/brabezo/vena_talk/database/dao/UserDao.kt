/*
 * Room access to the user table: insertOrUpdate upserts a User, reads fetch one or all rows for a
 * std_id, and rows are deleted singly or all at once.
 */
package com.brabezo.vena_talk.database.dao

import androidx.room.Dao
import androidx.room.Delete
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query
import androidx.room.Update
import app.fileutil.AppLog
import com.brabezo.vena_talk.database.entity.User

@Dao
interface UserDao {
    @Insert(onConflict = OnConflictStrategy.IGNORE)
    fun userInsert(user: User): Long

    @Update
    fun update(entity: User)

    fun insertOrUpdate(entity: User) {
        val newRowId = userInsert(entity)
        // -1 from the ignoring insert means the user row already exists, so update rewrites it.
        if (newRowId == -1L) {
            // 중복 데이터 존재 -> 업데이트 진행
            AppLog.logInfo("업데이트됨.")
            update(entity)
        } else {
            AppLog.logInfo("새로 추가됨.")
        }
    }
    /**
     * Returns null when no row has this std_id; when several match, Room maps only the first row
     * of the result.
     */
    @Query("SELECT * FROM user WHERE std_id=:std_id")
    fun userData(std_id: String): User?

    @Query("SELECT * FROM user WHERE std_id=:std_id")
    fun userDataAll(std_id: String): List<User>
    @Delete
    fun userDelete(entity: User)

    /**
     * Deletes all users, not just one std_id.
     */
    @Query("DELETE FROM user")
    fun AllDelete()

}
