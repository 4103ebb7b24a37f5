/*
 * Builds a topic screen: it inflates a header, a month picker, a card pager and four navigation
 * dots, then fills the pager with lesson topics read from the app database. setSelectMonth, first
 * called from init, hands off to loadTopics. loadTopics reads its query filters from the title and
 * month header views on the IO dispatcher. For every topic with a code, it disables the topic
 * unless that topic has exactly three step rows covering steps 1, 2 and 3, then pairs the topic
 * with its lesson components. The result replaces the adapter's list on the main thread.
 * reloadTopics runs the same queries but keeps the pager on its current page and leaves the dots
 * and month header alone.
 */
package com.brabezo.vena_talk.layout

import android.content.Context
import android.util.AttributeSet
import android.view.View
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.viewpager.widget.ViewPager
import app.core.AppConfig
import app.coroutine.CommonActivity
import app.fileutil.AppLog
import app.topic.TopicDatabaseProvider
import com.brabezo.vena_talk.R
import com.brabezo.vena_talk.database.AppDatabase
import com.brabezo.vena_talk.database.entity.LessonComponentAlphaIvy
import com.brabezo.vena_talk.database.entity.LessonTopicNew
import com.brabezo.vena_talk.database.entity.TopicSteps
import com.brabezo.vena_talk.model.ItemLessonTopic
import com.brabezo.vena_talk.view.HomeMonthView
import com.brabezo.vena_talk.view.HomeTitleView
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.async
import kotlinx.coroutines.launch
import listener.CardClickListener
import listener.PopupButtonListener as MonthPopupButtonListener
import listener.PopupButtonListener
import ui.topic.TopicCardAdapter
import ui.topic.TopicPageScaler

class TopicLayout(context: Context, attrs: AttributeSet) : ConstraintLayout(context, attrs) {
    /**
     * Resolved on first use, which happens inside the IO coroutines of the two load methods, not
     * during init.
     */
    internal val mDatabase: AppDatabase by lazy {
        TopicDatabaseProvider(this).invoke() as AppDatabase
    }

    /**
     * Every database query in this class runs on this dispatcher; the adapter and pager are only
     * touched back on the main scope.
     */
    internal val ioDispatcher = Dispatchers.IO

    /**
     * These lookups run on first access, so none of these views may be touched before the inflate
     * call in init.
     */
    private val title_layout by lazy { findViewById<HomeTitleView>(R.id.title_layout) }
    private val month_layout by lazy { findViewById<HomeMonthView>(R.id.month_layout) }
    private val viewPager by lazy { findViewById<ViewPager>(R.id.viewPager) }
    private val navigation01 by lazy { findViewById<View>(R.id.navigation01) }
    private val navigation02 by lazy { findViewById<View>(R.id.navigation02) }
    private val navigation03 by lazy { findViewById<View>(R.id.navigation03) }
    private val navigation04 by lazy { findViewById<View>(R.id.navigation04) }
    /**
     * Does a fresh findViewById on each call; nothing is stored.
     */
    fun findCachedViewById(id: Int): View? = findViewById(id)

    lateinit var mCardAdapter: TopicCardAdapter
    lateinit var mContext: Context
    /**
     * Set by setSelectMonth after it has mapped 0 to 1.
     */
    public var selectedMonth: Int = 1
    /**
     * Nothing in this class changes it, so setSelectMonth always asks loadTopics for step 1.
     */
    private var selectedStep: Int = 1
    /**
     * Keeps the page-change listener from being added again each time loadTopics runs.
     */
    private var pageSoundListenerAdded = false

    companion object {
        const val START_PAGE = 0
    }
    /**
     * The adapter is created before inflating so that the scaler and the first load can use it.
     * The header is filled before setSelectMonth because the load reads its filters from the
     * header. Any exception leaves the layout partly set up, with no error shown.
     */
    init {
        try {
            mContext = context
            mCardAdapter = TopicCardAdapter(mContext) // Ensure the adapter is initialized with the correct context
            View.inflate(context, R.layout.layout_topic, this)

            val levelData = AppConfig.user.levelData


            title_layout.setData(levelData)
            // When present, this level data replaces the data just taken from the user record.
            if (AppConfig.userLevelData != null) {
                title_layout.setData(AppConfig.userLevelData)
            }
            title_layout.setPopupButtonListener(PopupButtonListener(this))
            month_layout.setMonthListener(MonthPopupButtonListener(this, 4))

            if (::mCardAdapter.isInitialized) {
                // The same scaler is both enabled and set as the page transformer; false keeps the
                // ViewPager's normal child drawing order.
                val viewPagerScaler = TopicPageScaler(viewPager, mCardAdapter)
                viewPagerScaler.enableScaling()
                viewPager.setPageTransformer(false, viewPagerScaler)
            }


            // Starts the first load for month 1 and step 1.
            setSelectMonth(selectedMonth)

        } catch (_: Exception) {
        }
    }

    /**
     * Each call launches on a new main-thread scope that is not tied to this view's lifetime. Any
     * exception, including one from the queries, is dropped, and the pager keeps its old cards.
     */
    fun reloadTopics() {
        CoroutineScope(Dispatchers.Main).launch {
            try {
                // Read on the main thread before the IO work so that the same page can be restored
                // once the new list is in place.
                val nIndex = viewPager.currentItem

                // The header view properties below are read from the IO thread, not the main
                // thread.
                val topicData = async(ioDispatcher) {
                    val topicList = ArrayList<ItemLessonTopic>()

                    // Each flag falls back to false if its getter throws, so the query still runs.
                    var topicIsAlpha = false
                    var topicIsIvy = false
                    try {
                        topicIsAlpha = title_layout.isAlpha
                    } catch (e: Exception) {
                        topicIsAlpha = false
                    }
                    try {
                        topicIsIvy = title_layout.isIvy
                    } catch (e: Exception) {
                        topicIsIvy = false
                    }


                    // Filters by user id, the month currently shown in the month header and the
                    // course codes held by the title header.
                    val ltList: List<LessonTopicNew> =
                        mDatabase.lessonStepDao().TopicListDataAlphaAll(AppConfig.user.user_id,
                            month_layout.selectMonth,
                            title_layout.trackTypecode,
                            title_layout.topCorsId,
                            title_layout.lvCd,
                            title_layout.semId,
                            title_layout.trackTypeCodeAlpha,
                            topicIsAlpha,
                            topicIsIvy)

                    AppLog.logInfo("title_layout.isAlpha, title_layout.isIvy : ${title_layout.isAlpha} ${title_layout.isIvy}")
                    for (ltn in ltList) {

                        // Topics without a code skip the step check but still get their components
                        // in the second loop.
                        if (ltn.topic_code != null) {
                            val topicSteps: List<TopicSteps> =
                                mDatabase.topicStepsDao().TopicListDataList(AppConfig.user.user_id, ltn.topic_code)

                            // Example: steps 1, 2 and 3 keep the topic enabled; steps 1, 1 and 3
                            // have size 3 but lack step 2, so the topic is disabled and " [ 3 ]"
                            // is appended; two rows give " [ 2 ]". This only changes the loaded
                            // object, and nothing here writes it back.
                            if (topicSteps.size == 3) {
                                var isStep1 = false
                                var isStep2 = false
                                var isStep3 = false
                                for (steps in topicSteps) {
                                    if (steps.step == 1) {
                                        isStep1 = true
                                    } else if (steps.step == 2) {
                                        isStep2 = true
                                    } else if (steps.step == 3) {
                                        isStep3 = true
                                    }
                                }

                                if (!isStep1 || !isStep2 || !isStep3) {
                                    ltn.topic_enable = 0
                                    ltn.topic += " [ ${topicSteps.size} ]"
                                }
                            } else {
                                ltn.topic_enable = 0
                                ltn.topic += " [ ${topicSteps.size} ]"
                            }
                        }
                    }

                    // Each inner async is awaited at once, so the component queries run one after
                    // another, one per topic.
                    for (ltn in ltList) {

                        val listDAtaAll: List<LessonComponentAlphaIvy> =
                            async(ioDispatcher) {
                                // Each key is turned into a string by concatenation, so a null
                                // field is passed as the text "null".
                                mDatabase.LessonComponentAlphaIvyDao().ListDataAll(
                                    AppConfig.user.user_id,
                                    "" + ltn.sem_id,
                                    "" + ltn.track_typecode,
                                    "" + ltn.top_cors_id,
                                    "" + ltn.lv_cd,
                                    "" + ltn.g_seq,
                                    "" + ltn.topic_code,
                                    ltn.syl_is_ivy,
                                    ltn.syl_is_alpha)


                            }.await()
                        topicList.add(ItemLessonTopic(ltn, ArrayList(listDAtaAll)))
                    }

                    topicList
                }.await()

                if (::mCardAdapter.isInitialized) {
                    mCardAdapter.apply {
                        animatingPosition = nIndex
                        AppLog.logInfo( "public void setData")
                        // Clearing the adapter's current list in place empties that old list
                        // object before the reference is swapped for the new one.
                        topics.removeAll(topics)
                        topics = topicData
                        notifyDataSetChanged()

                        // Setting the adapter again makes the ViewPager rebuild its pages. The
                        // saved index is then restored, and it was also given to
                        // animatingPosition.
                        viewPager.adapter = this
                        viewPager.currentItem = nIndex
                        AppLog.logInfo("viewPager.currentItem end2")

                    }
                }

            } catch (_: Exception) {
            }
        }
    }


    /**
     * Shows the first nSize of the four dots and hides the rest. For example, 3 shows dots 1 to 3
     * and hides dot 4. A value outside 0 to 4 leaves every dot as it was.
     */
    fun setNavigationDataSize(nSize: Int) {
        when (nSize) {
            0 -> {
                navigation01.visibility = View.GONE
                navigation02.visibility = View.GONE
                navigation03.visibility = View.GONE
                navigation04.visibility = View.GONE
            }

            1 -> {
                navigation01.visibility = View.VISIBLE
                navigation02.visibility = View.GONE
                navigation03.visibility = View.GONE
                navigation04.visibility = View.GONE
            }

            2 -> {
                navigation01.visibility = View.VISIBLE
                navigation02.visibility = View.VISIBLE
                navigation03.visibility = View.GONE
                navigation04.visibility = View.GONE
            }

            3 -> {
                navigation01.visibility = View.VISIBLE
                navigation02.visibility = View.VISIBLE
                navigation03.visibility = View.VISIBLE
                navigation04.visibility = View.GONE
            }

            4 -> {
                navigation01.visibility = View.VISIBLE
                navigation02.visibility = View.VISIBLE
                navigation03.visibility = View.VISIBLE
                navigation04.visibility = View.VISIBLE
            }
        }
    }


    /**
     * Only 0 is mapped to 1; other values, including negatives, pass through. loadTopics only
     * launches a coroutine, so the header and field updates below happen before its query runs.
     */
    fun setSelectMonth(month: Int) {
        var mt = month
        if (mt == 0) mt = 1

        try {
            if (::mCardAdapter.isInitialized) {
                mCardAdapter.listener = CardClickListener(this)
            }

            // Drops the current page views before the new adapter is attached in loadTopics.
            viewPager.removeAllViews()

            // The empty level code makes loadTopics skip the level comparison and force step 1.
            loadTopics(mt, selectedStep , "")

        } catch (e: Exception) {
        }
        month_layout.selectMonth = mt
        selectedMonth = mt
        month_layout.invalidate()

    }


    /**
     * Enables exactly one dot for indexes 1 to 4; any other index leaves all four disabled.
     */
    fun setSelectNavigationIndex(nIndex: Int) {
        navigation01.isEnabled = false
        navigation02.isEnabled = false
        navigation03.isEnabled = false
        navigation04.isEnabled = false

        when (nIndex) {
            1 -> navigation01.isEnabled = true
            2 -> navigation02.isEnabled = true
            3 -> navigation03.isEnabled = true
            4 -> navigation04.isEnabled = true
        }
    }


    /**
     * Pages 2, 6 and 10 give 1, pages 3, 7 and 11 give 2, pages 4, 8 and 12 give 3, and every
     * other value gives 0. For example, step 1 gives 0, so the pager opens on page 0.
     */
    fun pageToNavIndex(pageIndex: Int): Int {
        var nIndex = 0;
        if (pageIndex == 2 || pageIndex == 6 || pageIndex == 10) {
            nIndex = 1
        } else if (pageIndex == 3 || pageIndex == 7 || pageIndex == 11) {
            nIndex = 2;
        } else if (pageIndex == 4 || pageIndex == 8 || pageIndex == 12) {
            nIndex = 3;
        }

        return nIndex;
    }
    /**
     * Loads the topics for a month and opens the pager at the page derived from the step. A level
     * code that differs from the header's code sends the user back to month 1, step 1.
     */
    fun loadTopics(month: Int, step: Int, lvCd:String?) {
        // Runs on the main scope with the queries on IO, so the calling thread is not held while
        // they finish.
        CoroutineScope(Dispatchers.Main).launch {
            try {
                var mnth = month
                var nStep = step
                // If both level codes are non-empty and differ, month and step both reset to 1. If
                // they match, both are kept. If either code is null or empty, only the step
                // resets. Example: "A" against a header code of "B" gives month 1, step 1.
                if (lvCd != null && lvCd!!.length > 0 && title_layout.lvCd != null && title_layout.lvCd.length > 0 ) {
                    if (title_layout.lvCd != lvCd) {
                        nStep = 1
                        mnth = 1
                    }
                } else {
                    nStep = 1
                }

                        // This must come before the query, because the query reads its month from
                        // month_layout.selectMonth, not from mnth.
                        month_layout.selectMonth = mnth
                        month_layout.invalidate()


                        AppLog.logInfo(" Const.USER_INFO.user_id : ${AppConfig.user.user_id}")

                        // Fetch the data using an asynchronous call
                        val topics = async(ioDispatcher) {
                            val dataList = ArrayList<ItemLessonTopic>()

                            var topicIsAlpha = false
                            var topicIsIvy = false
                            try {
                                topicIsAlpha = title_layout.isAlpha
                            } catch (e: Exception) {
                                topicIsAlpha = false
                            }
                            try {
                                topicIsIvy = title_layout.isIvy
                            } catch (e: Exception) {
                                topicIsIvy = false
                            }
                            val ltList: List<LessonTopicNew> =
                                mDatabase.lessonStepDao().TopicListDataAlphaAll(AppConfig.user.user_id,
                                    month_layout.selectMonth,
                                    title_layout.trackTypecode,
                                    title_layout.topCorsId,
                                    title_layout.lvCd,
                                    title_layout.semId,
                                    title_layout.trackTypeCodeAlpha,
                                    topicIsAlpha,
                                    topicIsIvy)

                            AppLog.logInfo("title_layout.isAlpha, title_layout.isIvy : ${title_layout.isAlpha} ${title_layout.isIvy}")
                            for (ltn in ltList) {

                                if (ltn.topic_code != null) {
                                    val topicSteps: List<TopicSteps> =
                                        mDatabase.topicStepsDao().TopicListDataList(AppConfig.user.user_id, ltn.topic_code)

                                    if (topicSteps.size == 3) {
                                        var isStep1 = false
                                        var isStep2 = false
                                        var isStep3 = false
                                        for (steps in topicSteps) {
                                            if (steps.step == 1) {
                                                isStep1 = true
                                            } else if (steps.step == 2) {
                                                isStep2 = true
                                            } else if (steps.step == 3) {
                                                isStep3 = true
                                            }
                                        }

                                        if (!isStep1 || !isStep2 || !isStep3) {
                                            ltn.topic_enable = 0
                                            ltn.topic += " [ ${topicSteps.size} ]"
                                        }
                                    } else {
                                        ltn.topic_enable = 0
                                        ltn.topic += " [ ${topicSteps.size} ]"
                                    }
                                }

                                val listDAtaAll: List<LessonComponentAlphaIvy> =
                                    async(ioDispatcher) {
                                        mDatabase.LessonComponentAlphaIvyDao().ListDataAll(
                                            AppConfig.user.user_id,
                                            "" + ltn.sem_id,
                                            "" + ltn.track_typecode,
                                            "" + ltn.top_cors_id,
                                            "" + ltn.lv_cd,
                                            "" + ltn.g_seq,
                                            "" + ltn.topic_code,
                                            ltn.syl_is_ivy,
                                            ltn.syl_is_alpha)

                                    }.await()
                                dataList.add(ItemLessonTopic(ltn, ArrayList(listDAtaAll)))
                            }

                            dataList
                        }.await() // Wait for the result

                        // Now the data is retrieved, pass it to the adapter
                        setNavigationDataSize(topics.size)
                        if (::mCardAdapter.isInitialized) {
                            mCardAdapter.apply {
                                animatingPosition = pageToNavIndex(nStep)
                                AppLog.logInfo("public void setData")
                                // this.topics names the adapter's list; the bare name topics
                                // inside apply is the freshly loaded local list that shadows it.
                                this.topics.removeAll(this.topics)
                                this.topics = topics
                                notifyDataSetChanged()

                                viewPager.adapter = this

                                viewPager.currentItem = pageToNavIndex(nStep)
                            }
                        }



                        // Keeps up to three pages on each side of the current one alive in memory.
                        viewPager.offscreenPageLimit = 3
                        // Added once: loadTopics runs on every month change.
                        if (!pageSoundListenerAdded) viewPager.addOnPageChangeListener(object : ViewPager.OnPageChangeListener {
                            override fun onPageScrolled(
                                position: Int,
                                positionOffset: Float,
                                positionOffsetPixels: Int
                            ) {
                            }

                            // Plays sound 1 on every page change. Pages 0 to 3 light dots 1 to 4;
                            // later pages leave the dots unchanged.
                            override fun onPageSelected(position: Int) {
                                CommonActivity.sound.playSound(1)
                                when (position) {
                                    0 -> setSelectNavigationIndex(1)
                                    1 -> setSelectNavigationIndex(2)
                                    2 -> setSelectNavigationIndex(3)
                                    3 -> setSelectNavigationIndex(4)
                                }
                            }

                            override fun onPageScrollStateChanged(state: Int) {}
                        })
                        pageSoundListenerAdded = true


                        // The dots are numbered from 1 while pages start at 0, so page 0 lights
                        // dot 1.
                        setSelectNavigationIndex(pageToNavIndex(nStep) + 1)
                        // Applies the stored level data to the header again after each load, as
                        // init does.
                        if (AppConfig.userLevelData != null) {
                            title_layout.setData(AppConfig.userLevelData)
                        }


            } catch (_: Exception) {
            }


        }
    }

}
