/*
 * Loads a list of lesson topics and, for each topic, its lesson components from the local
 * database, then shows them through a BestTopicAdapter in the layout's RecyclerView. The topic
 * query is filtered by the current user, the given position and values read from the title view.
 * Each returned topic's fields then key its own component query. Database work goes to
 * layout.ioDispatcher, and the adapter is built only after every query has finished.
 */
package app.topic

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.brabezo.vena_talk.R
import com.brabezo.vena_talk.database.entity.LessonComponentAlphaIvy
import com.brabezo.vena_talk.layout.BestLayout
import com.brabezo.vena_talk.model.BestTopicAdapter
import com.brabezo.vena_talk.model.BestTopicManager
import com.brabezo.vena_talk.model.ItemLessonTopic
import com.brabezo.vena_talk.view.HomeTitleView
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.async
import app.core.AppConfig
import app.fileutil.AppLog

suspend fun CoroutineScope.setData(layout: BestLayout, listener: BestTopicManager.Listener, position: Int) {
    AppLog.logInfo(" AppConfig.user.user_id : " + AppConfig.user.user_id)

        val items = ArrayList<ItemLessonTopic>()

        // The query runs on layout.ioDispatcher, so the database is not read on the calling thread.
        val topiclistdata = async(layout.ioDispatcher) {

            // Both flags stay false when the title view lookup throws, and each is read in its own
            // try so a failure on one does not clear the other.
            var isAlpha = false
            var isIvy = false
            try {
                isAlpha = layout.findViewById<HomeTitleView>(R.id.title_layout).isAlpha
            } catch (e: Exception) {
            }
            try {
                isIvy = layout.findViewById<HomeTitleView>(R.id.title_layout).isIvy
            } catch (e: Exception) {
            }
            layout.getMDatabase().lessonStepDao().TopicListDataAlphaAll(
                AppConfig.user.user_id,
                position,
                layout.findViewById<HomeTitleView>(R.id.title_layout).trackTypecode,
                layout.findViewById<HomeTitleView>(R.id.title_layout).topCorsId,
                layout.findViewById<HomeTitleView>(R.id.title_layout).lvCd,
                layout.findViewById<HomeTitleView>(R.id.title_layout).semId,
                layout.findViewById<HomeTitleView>(R.id.title_layout).trackTypeCodeAlpha,
                isAlpha,isIvy)
        }

        val topiclist = topiclistdata.await()

        // Each topic's component query is awaited before the next one starts, so the queries run
        // one at a time and the items keep the topic order; an empty topic list yields an adapter
        // with no items.
        for (ltn in topiclist) {
            val lessondata = async(layout.ioDispatcher) {
                layout.getMDatabase().LessonComponentAlphaIvyDao()
                    .ListDataAll(
                        AppConfig.user.user_id,
                        ltn.sem_id.toString(),
                        ltn.track_typecode.toString(),
                        ltn.top_cors_id.toString(),
                        ltn.lv_cd.toString(),
                        ltn.g_seq.toString(),
                        ltn.topic_code.toString(),
                        ltn.syl_is_ivy, ltn.syl_is_alpha
                    )
            }
            val lessonlist = lessondata.await()
            val step1ModuleArrayList = ArrayList<LessonComponentAlphaIvy>()
            for (module in lessonlist) {
                step1ModuleArrayList.add(module)
            }
            // A topic with no components still gets an item, holding an empty list.
            items.add(ItemLessonTopic(ltn, step1ModuleArrayList))
        }

        // Each call replaces any earlier adapter and sets a vertical LinearLayoutManager.
        layout.adapter = BestTopicAdapter(layout.mContext, items, listener)
        layout.findViewById<RecyclerView>(R.id.recycler_view).adapter = layout.adapter
        layout.findViewById<RecyclerView>(R.id.recycler_view).layoutManager = LinearLayoutManager(layout.mContext)
    }
