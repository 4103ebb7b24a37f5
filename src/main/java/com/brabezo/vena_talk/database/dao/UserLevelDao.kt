/*
 * Keeps UserLevel rows in tb_level with Room: insertOrUpdate tries an ignoring insert and falls
 * back to an update, and the queries list or clear them.
 */
package com.brabezo.vena_talk.database.dao

import androidx.room.Dao
import androidx.room.Delete
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query
import androidx.room.Update
import com.brabezo.vena_talk.database.entity.UserLevel
import app.fileutil.AppLog

@Dao
interface UserLevelDao {

    @Insert(onConflict = OnConflictStrategy.IGNORE)
    abstract fun insert(user: UserLevel?): Long

    @Update
    abstract fun update(obj: UserLevel?)

    fun insertOrUpdate(entity: UserLevel) {
        val result = insert(entity)
        // A -1 result means the existing row was kept, so update overwrites it by primary key.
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
     * Lists one std_id's rows, newest first by date_time.
     */
    @Query("select * from tb_level where std_id = :std_id order by date_time desc")
    abstract fun dataAll(std_id: String?): List<UserLevel?>

    @Delete
    abstract fun delete(obj: UserLevel?)

    @Query("delete from tb_level")
    abstract fun AllDelete()
}
