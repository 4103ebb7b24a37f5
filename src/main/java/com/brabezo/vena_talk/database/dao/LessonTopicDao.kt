/*
 * Read-only Room queries that join lesson, lesson_topic_new and u_lesson_component into
 * LessonTopicNew results for one student's course, level, semester and track. Both overloads share
 * the same joins, filters and ordering; one adds a filter on r_m_clas_month. Rows whose destroy_yn
 * is 'Y' in lesson or u_lesson_component are left out.
 */
package com.brabezo.vena_talk.database.dao

import androidx.room.Dao
import androidx.room.Query
import com.brabezo.vena_talk.database.entity.LessonTopicNew

@Dao
interface LessonTopicDao {
    /**
     * Month-limited variant: matches u_lesson_component.r_m_clas_month to month. top_cors_id is
     * applied to both lesson_topic_new and u_lesson_component, and sem_id to both lesson and
     * u_lesson_component, so all joined rows share them. track_typecode filters u_lesson_component
     * while track_type_code filters lesson. Under SQL rules a NULL destroy_yn also fails != 'Y'
     * and drops the row. Results sort by cuml_gol_spd_cnt, then syl_id, then the two yl_topic_code
     * columns, then r_m_clas_num.
     */
    @Query("SELECT * FROM lesson JOIN lesson_topic_new ON lesson.g_seq = lesson_topic_new.g_seq JOIN u_lesson_component ON lesson_topic_new.topic_code = u_lesson_component.topic_code WHERE lesson.destroy_yn !='Y' AND  u_lesson_component.destroy_yn != 'Y' AND u_lesson_component.std_id=:std_id AND u_lesson_component.r_m_clas_month=:month  AND u_lesson_component.track_typecode =:track_typecode AND lesson_topic_new.top_cors_id=:top_cors_id AND u_lesson_component.top_cors_id=:top_cors_id AND u_lesson_component.lv_cd=:lv_cd AND lesson.track_type_code =:track_type_code AND lesson.sem_id=:sem_id   AND u_lesson_component.sem_id=:sem_id AND syl_is_alpha = :syl_is_alpha AND syl_is_ivy = :syl_is_ivy ORDER BY lesson.cuml_gol_spd_cnt  ASC, lesson.syl_id  ASC, lesson_topic_new.yl_topic_code  ASC, u_lesson_component.yl_topic_code  ASC,u_lesson_component.r_m_clas_num  ASC")
    fun TopicListDataAlphaAll(
        std_id: String,
        month: Int,
        track_typecode: String,
        top_cors_id: Long,
        lv_cd: String,
        sem_id: Long,
        track_type_code: String,
        syl_is_alpha: Boolean,
        syl_is_ivy: Boolean
    ): List<LessonTopicNew>

    /**
     * Same as the month variant without the r_m_clas_month condition, so it returns every month's
     * rows for the given keys in the same order.
     */
    @Query("SELECT * FROM lesson JOIN lesson_topic_new ON lesson.g_seq = lesson_topic_new.g_seq JOIN u_lesson_component ON lesson_topic_new.topic_code = u_lesson_component.topic_code WHERE lesson.destroy_yn !='Y' AND u_lesson_component.destroy_yn != 'Y' AND u_lesson_component.std_id=:std_id AND u_lesson_component.track_typecode =:track_typecode AND lesson_topic_new.top_cors_id=:top_cors_id AND u_lesson_component.top_cors_id=:top_cors_id AND u_lesson_component.lv_cd=:lv_cd AND lesson.track_type_code =:track_type_code AND lesson.sem_id=:sem_id AND u_lesson_component.sem_id=:sem_id AND syl_is_alpha = :syl_is_alpha AND syl_is_ivy = :syl_is_ivy ORDER BY lesson.cuml_gol_spd_cnt  ASC, lesson.syl_id  ASC, lesson_topic_new.yl_topic_code  ASC, u_lesson_component.yl_topic_code  ASC,u_lesson_component.r_m_clas_num  ASC")
    fun TopicListDataAlphaAll(
        std_id: String,
        track_typecode: String,
        top_cors_id: Long,
        lv_cd: String,
        sem_id: Long,
        track_type_code: String,
        syl_is_alpha: Boolean,
        syl_is_ivy: Boolean
    ): List<LessonTopicNew>

}
