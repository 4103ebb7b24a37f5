/*
 * A screen section that shows a learner's progress: a title view with the user's level, a row of
 * grade-scale items, the grade average, a dated progress bar, and three month panels of four week
 * buttons each, where the chosen week feeds that month's grade chart. setData is the entry point.
 * It picks the report that matches the title view's level fields, stores it, fills the grade and
 * date area, finds the lesson whose period contains the report's current date, and selects that
 * lesson's week. Later week lookups read the stored report, so chart data stays empty until
 * setData has stored one. Button taps go to external listener classes that receive this layout and
 * an index. Opening a month panel posts one of three runnable classes to the scroll view.
 */
package com.brabezo.vena_talk.layout

import android.content.Context
import android.graphics.Color
import android.util.AttributeSet
import android.view.View
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.ScrollView
import android.widget.TextView

import androidx.constraintlayout.widget.ConstraintLayout

import app.chat.EvaluationItemView
import app.core.AppConfig
import app.fileutil.AppLog
import app.fileutil.FileUtils
import listener.PopupButtonListener
import app.topic.ProgressLevel1ClickListener
import app.topic.ProgressLevel2ClickListener
import app.topic.ProgressLevel3ClickListener
import app.topic.ProgressScrollMonthRunnable
import app.topic.ProgressScrollMonthToggleRunnable
import app.topic.ProgressScrollResetRunnable
import com.brabezo.vena_talk.R
import com.brabezo.vena_talk.gateway.response.ResponseProgressReport.ResponseProgressReportData
import com.brabezo.vena_talk.gateway.response.ResponseProgressReport.ResponseProgressReportData.lesson_data
import com.brabezo.vena_talk.model.ItemGradeScale
import com.brabezo.vena_talk.model.ItemProgressReport
import com.brabezo.vena_talk.ui.ButtonNotoSansMedium
import com.brabezo.vena_talk.ui.TextViewNotoSansBold
import com.brabezo.vena_talk.ui.TextViewNotoSansMedium
import com.brabezo.vena_talk.ui.VenaProgressIconView
import com.brabezo.vena_talk.ui.VenaProgressView
import com.brabezo.vena_talk.view.HomeTitleView

import java.util.Locale

/**
 * Only the two-argument constructor exists, so this layout is built from XML with attributes and
 * always inflates R.layout.layout_progress into itself.
 */
class ProgressLayout : ConstraintLayout {
    /**
     * The first grade item is given this type and the last item gets VIEW_TYPE_RIGHT. Every item
     * in between is given -1.
     */
    val VIEW_TYPE_LEFT = 0
    val VIEW_TYPE_RIGHT = 1

    /**
     * Maps a resource id to the view found under this layout. Kotlin's getOrPut treats a stored
     * null as missing, so a failed lookup is retried on every call instead of being cached.
     */
    private var viewCache: MutableMap<Int, View?> = mutableMapOf()

    /**
     * The first call for an id runs findViewById on this layout's hierarchy, and later calls
     * return the stored view. Every caller here casts the result to a non-null type, so an id that
     * is absent from the inflated layout makes that cast throw.
     */
    fun getCachedView(resId: Int): View? {
        return viewCache.getOrPut(resId) {
            findViewById<View>(resId)
        }
    }

    /**
     * Same lookup as getCachedView under another name. Both share one cache.
     */
    fun findCachedViewById(resId: Int): View? = getCachedView(resId)


    lateinit var mContext: Context
    /**
     * Assigned only in setData, when findCurrentReport returns a match. It is read before that
     * only behind an isInitialized check in findLessonData.
     */
    internal lateinit var mCurrentProgressReport: ItemProgressReport

    /**
     * Assigned only when findCurrentLesson finds a lesson. A later setData that finds none leaves
     * the earlier lesson in place.
     */
    internal lateinit var mCurrentLesson: lesson_data
    /**
     * Holds the list most recently passed to setData. It starts empty.
     */
    internal var dataList = ArrayList<ItemProgressReport>()
    /**
     * The order of steps matters. Inflation must come first so the cached lookups find their
     * views. The evaluation list is cleared before it is refilled so it holds only the current
     * grade scale. Month 1 is shown before the listeners are attached. Each month button and week
     * button gets one of the three level listener classes with a second integer. These pairs
     * follow a repeating class-and-argument pattern rather than the button's own number.
     */
    constructor(context: Context, attrs: AttributeSet) : super(context, attrs, 0) {
        mContext = context

        // Until this runs the hierarchy is empty, so any getCachedView call would return null and
        // the casts below would fail.
        inflate(context, R.layout.layout_progress, this)

        var userLevelData = AppConfig.user.levelData

        (getCachedView(R.id.title_layout) as HomeTitleView).setData(userLevelData)

        (getCachedView(R.id.title_layout) as HomeTitleView).setPopupButtonListener(PopupButtonListener(this, 3))

        (getCachedView(R.id.evaluation_list) as LinearLayout).removeAllViews()

        // A null result skips the loop and leaves the evaluation row empty.
        var gradeTotalList = AppConfig.gradeScale.getGradeTotaList()

        if (gradeTotalList != null) {
            // The index picks the view type. With three grades, index 0 is LEFT, index 1 is -1 and
            // index 2 is RIGHT. With a single grade, the i == 0 branch is tested first, so that
            // item is LEFT rather than RIGHT.
            for (i in 0..gradeTotalList.size -1) {

                var gradeTotal = gradeTotalList[i]

                if (i == 0) {
                    addEvaluationItem(gradeTotal, VIEW_TYPE_LEFT)
                } else if (i == gradeTotalList.size -1) {
                    addEvaluationItem(gradeTotal, VIEW_TYPE_RIGHT)
                } else {
                    addEvaluationItem(gradeTotal, - 1)
                }
            }
        }
        // showChartMonth hides all panels before its check, so month 1 is always opened here.
        showChartMonth(1)

        (getCachedView(R.id.chart_month01_button) as LinearLayout).setOnClickListener(ProgressLevel1ClickListener(this, 2))
        (getCachedView(R.id.chart_month02_button) as LinearLayout).setOnClickListener(ProgressLevel2ClickListener(this, 2))
        (getCachedView(R.id.chart_month03_button) as LinearLayout).setOnClickListener(ProgressLevel3ClickListener(this, 2))

        (getCachedView(R.id.chart_month01_chart01) as ButtonNotoSansMedium).setOnClickListener(ProgressLevel1ClickListener(this, 3))
        (getCachedView(R.id.chart_month01_chart02) as ButtonNotoSansMedium).setOnClickListener(ProgressLevel2ClickListener(this, 3))
        (getCachedView(R.id.chart_month01_chart03) as ButtonNotoSansMedium).setOnClickListener(ProgressLevel3ClickListener(this, 3))
        (getCachedView(R.id.chart_month01_chart04) as ButtonNotoSansMedium).setOnClickListener(ProgressLevel1ClickListener(this, 4))

        (getCachedView(R.id.chart_month02_chart05) as ButtonNotoSansMedium).setOnClickListener(ProgressLevel2ClickListener(this, 4))
        (getCachedView(R.id.chart_month02_chart06) as ButtonNotoSansMedium).setOnClickListener(ProgressLevel3ClickListener(this, 4))
        (getCachedView(R.id.chart_month02_chart07) as ButtonNotoSansMedium).setOnClickListener(ProgressLevel1ClickListener(this, 0))
        (getCachedView(R.id.chart_month02_chart08) as ButtonNotoSansMedium).setOnClickListener(ProgressLevel2ClickListener(this, 0))

        (getCachedView(R.id.chart_month03_chart09) as ButtonNotoSansMedium).setOnClickListener(ProgressLevel3ClickListener(this, 0))
        (getCachedView(R.id.chart_month03_chart10) as ButtonNotoSansMedium).setOnClickListener(ProgressLevel1ClickListener(this, 1))
        (getCachedView(R.id.chart_month03_chart11) as ButtonNotoSansMedium).setOnClickListener(ProgressLevel2ClickListener(this, 1))
        (getCachedView(R.id.chart_month03_chart12) as ButtonNotoSansMedium).setOnClickListener(ProgressLevel3ClickListener(this, 1))
    }

    /**
     * The same maximum goes to both the icon view and the bar so they scale together.
     */
    private fun setMaxProgress(max: Int) {
        (getCachedView(R.id.grade_progress_icon) as VenaProgressIconView).setMaxvalue(max)
        (getCachedView(R.id.grade_progress) as VenaProgressView).setMaxvalue(max)
    }

    /**
     * The same value goes to both views. It only makes sense after setMaxProgress has set the
     * scale.
     */
    private fun setProgress(progress: Int) {
        (getCachedView(R.id.grade_progress_icon) as VenaProgressIconView).setProgress(progress)
        (getCachedView(R.id.grade_progress) as VenaProgressView).setProgress(progress)
    }

    /**
     * The item is added first and its layout params are read afterwards. LinearLayout assigns
     * default LinearLayout.LayoutParams during addView, so the cast only holds after that call. A
     * weight of 1 on every item makes them share the list's leftover space equally along its
     * orientation.
     */
    fun addEvaluationItem(gradeTotal: ItemGradeScale.GradeScale.GradeTotal, viewType : Int) {
        var context = context
        var evaluationItem = EvaluationItemView(context)
        evaluationItem.setData(gradeTotal)
        evaluationItem.setViewType(viewType)
        (getCachedView(R.id.evaluation_list) as LinearLayout).addView(evaluationItem)
        val layoutParams = evaluationItem!!.layoutParams as LinearLayout.LayoutParams
        layoutParams.weight = 1f
        evaluationItem!!.setLayoutParams(layoutParams)
    }
    /**
     * Runs two passes over the list. The first needs seven level fields to equal the title view's
     * values, including track_type_code against trackTypeCodeAlpha. The second pass drops that one
     * field and runs only when the first found nothing. Neither loop breaks, so the last matching
     * entry wins. An exception stops only the current pass and keeps any match found before it. An
     * empty list returns null.
     */
    fun findCurrentReport(dataList : ArrayList<ItemProgressReport>): ItemProgressReport? {
        var itemProgressReport : ItemProgressReport? = null
        try {
            for (data in dataList) {
                if (data.mLevel != null &&
                    data.mLevel!!.lv_cd == (getCachedView(R.id.title_layout) as HomeTitleView).lvCd &&
                    data.mLevel!!.sem_id == (getCachedView(R.id.title_layout) as HomeTitleView).semId &&
                    data.mLevel!!.top_cors_id == (getCachedView(R.id.title_layout) as HomeTitleView).topCorsId &&
                    data.mLevel!!.track_typecode == (getCachedView(R.id.title_layout) as HomeTitleView).trackTypecode &&
                    data.mLevel!!.track_type_code == (getCachedView(R.id.title_layout) as HomeTitleView).trackTypeCodeAlpha &&
                    data.mLevel!!.syl_is_ivy == (getCachedView(R.id.title_layout) as HomeTitleView).isIvy &&
                    data.mLevel!!.syl_is_alpha == (getCachedView(R.id.title_layout) as HomeTitleView).isAlpha) {
                    itemProgressReport = data
                }
            }
        } catch (e: Exception) {
            // Do nothing
        }
        // Fallback pass with the same fields except track_type_code, for reports that match on
        // everything else.
        if (itemProgressReport == null) {
            try {
                for (data in dataList) {
                    if (data.mLevel != null &&
                        data.mLevel!!.lv_cd == (getCachedView(R.id.title_layout) as HomeTitleView).lvCd &&
                        data.mLevel!!.sem_id == (getCachedView(R.id.title_layout) as HomeTitleView).semId &&
                        data.mLevel!!.top_cors_id == (getCachedView(R.id.title_layout) as HomeTitleView).topCorsId &&
                        data.mLevel!!.track_typecode == (getCachedView(R.id.title_layout) as HomeTitleView).trackTypecode &&
                        data.mLevel!!.syl_is_ivy == (getCachedView(R.id.title_layout) as HomeTitleView).isIvy &&
                        data.mLevel!!.syl_is_alpha == (getCachedView(R.id.title_layout) as HomeTitleView).isAlpha) {
                        itemProgressReport = data
                    }
                }
            } catch (e: Exception) {
                // Do nothing
            }
        }

        return itemProgressReport
    }

    /**
     * Keeps a lesson when compareDates(nowdate, s_start) is zero or positive and
     * compareDates(nowdate, s_end) is negative. The loop does not stop at a match, so if several
     * lessons qualify the last one is returned. A null lesson_data returns null.
     */
    fun findCurrentLesson(responseProgressReportData : ResponseProgressReportData): lesson_data? {
        var nowDate = responseProgressReportData.nowdate
        var currentDate: lesson_data?= null
        if (responseProgressReportData.lesson_data != null) {
            for (date in responseProgressReportData.lesson_data) {

                var startDate = FileUtils.compareDates(nowDate, date.s_start)
                var endDate = FileUtils.compareDates(nowDate, date.s_end)

                AppLog.logInfo("@@startDate : " + startDate)
                AppLog.logInfo("@@endDate : " + endDate)
                // Both bounds are compared against the same nowdate from the response, not against
                // the device clock.
                if (startDate >= 0 && endDate < 0) {
                    currentDate = date
                }
            }
        }
        return currentDate
    }
    // topic_month, topic_week 에 해당하는 레슨 찾기
    fun findLessonData(topic_month : Long, topic_week : Long): lesson_data? {
        // Returns null before setData has stored a report, or when the report or its lesson list
        // is null.
        if (this::mCurrentProgressReport.isInitialized &&
            mCurrentProgressReport.mReport != null &&
            mCurrentProgressReport.mReport!!.lesson_data != null) {
            for (data in mCurrentProgressReport.mReport!!.lesson_data) {
                // Unlike the current-report and current-lesson searches, this returns the first
                // lesson with the pair. Callers pass a week numbered across all three months (1 to
                // 12) together with the month (1 to 3).
                if (data.topic_month == topic_month && data.topic_week == topic_week) {
                    return data
                }
            }
        }
        return null
    }

    /**
     * Builds a map from display name to score for the lesson at this month and week. An evaluation
     * is included only when the grade scale knows its eval_code and marks it for display with
     * is_display "Y". If two codes share a display name, the later one overwrites the earlier.
     * With no lesson found, the map is empty.
     */
    fun getEvalScoreMap (topic_month : Int, topic_week : Int) : HashMap<String, Long> {
        // 레슨 찾기
        var lessonData: lesson_data? = findLessonData(topic_month.toLong(), topic_week.toLong())
        var evalScoreMap = HashMap<String, Long>(0)
        if (lessonData != null) {
            if (lessonData.evaluation_data != null) {
                for (evalutionData in lessonData.evaluation_data) {

                    // 성적 정보 찾기 (해당 프로그램에 대한 성적 정보가 있어야 함)
                    var gradeDetail = AppConfig.gradeScale.getCodeToGradeDetail(evalutionData.eval_code)
                    if (gradeDetail != null &&
                        gradeDetail.is_display == "Y") {

                        var displayName = ""

                        // The locale check is case-insensitive. For example, "ko_KR" contains "KR"
                        // and selects display_name_kor, while "en_US" selects display_name.
                        if (AppConfig.locale.uppercase(Locale.ROOT).contains("KR")  ||
                            AppConfig.locale.uppercase(Locale.ROOT).contains("KO")) {
                            displayName = gradeDetail.display_name_kor
                        } else {
                            displayName = gradeDetail.display_name
                        }
                        evalScoreMap.put(displayName, evalutionData.data)
                    }
                }
            }
        }
        return evalScoreMap
    }

    /**
     * Returns an empty string when no lesson matches, and that empty string is passed straight to
     * the chart.
     */
    fun getLastGrade(topic_month: Int, topic_week: Int) : String {
        var lastGrade = ""

        var lessonData: lesson_data? = findLessonData(topic_month.toLong(), topic_week.toLong())
        if (lessonData != null) {
            lastGrade = lessonData!!.last_grade
        }
        return lastGrade
    }

    /**
     * All three panels are hidden first, so each branch's GONE check always passes and the chosen
     * panel is always shown. A value other than 1, 2 or 3 leaves every panel hidden. Each branch
     * posts a different runnable class with argument 0. The runnable goes onto the scroll view's
     * message queue and runs after this call has set visibility. Failures in posting are logged,
     * not thrown.
     */
    fun showChartMonth(monthI : Int) {
        (getCachedView(R.id.chart_month02_view) as LinearLayout).visibility = View.GONE
        (getCachedView(R.id.chart_month01_view) as LinearLayout).visibility = View.GONE
        (getCachedView(R.id.chart_month03_view) as LinearLayout).visibility = View.GONE
        if (monthI == 1) {
            if ((getCachedView(R.id.chart_month01_view) as LinearLayout).visibility == View.GONE) {
                (getCachedView(R.id.chart_month01_view) as LinearLayout).visibility = View.VISIBLE
                (getCachedView(R.id.chart_month02_view) as LinearLayout).visibility = View.GONE
                (getCachedView(R.id.chart_month03_view) as LinearLayout).visibility = View.GONE
                try {
                    (getCachedView(R.id.scrollView) as ScrollView).post(ProgressScrollResetRunnable(this, 0))
                } catch (e: Exception) {
                    AppLog.logException(e)
                }
            }

        } else if (monthI == 2) {
            if ((getCachedView(R.id.chart_month02_view) as LinearLayout).visibility == View.GONE) {
                (getCachedView(R.id.chart_month02_view) as LinearLayout).visibility = View.VISIBLE
                (getCachedView(R.id.chart_month01_view) as LinearLayout).visibility = View.GONE
                (getCachedView(R.id.chart_month03_view) as LinearLayout).visibility = View.GONE

                try {
                    (getCachedView(R.id.scrollView) as ScrollView).post(ProgressScrollMonthRunnable(this, 0))
                } catch (e: Exception) {
                    AppLog.logException(e)
                }
            }
        } else if (monthI == 3) {
            if ((getCachedView(R.id.chart_month03_view) as LinearLayout).visibility == View.GONE) {
                (getCachedView(R.id.chart_month03_view) as LinearLayout).visibility = View.VISIBLE
                (getCachedView(R.id.chart_month01_view) as LinearLayout).visibility = View.GONE
                (getCachedView(R.id.chart_month02_view) as LinearLayout).visibility = View.GONE
                try {
                    (getCachedView(R.id.scrollView) as ScrollView).post(ProgressScrollMonthToggleRunnable(this, 0))
                } catch (e: Exception) {
                    AppLog.logException(e)
                }
            }
        }
    }

    /**
     * Maps a week numbered across all months to its panel. Weeks below 5 go to month 1, weeks 5 to
     * 8 to month 2, and everything else to month 3. For example, week 6 opens month 2 and selects
     * chart_month02_chart06. Week 0 or week 13 opens a panel but matches no button, so nothing is
     * selected and the chart is not updated.
     */
    fun showChartWeek(week : Int) {
        try {

            if (week < 5) {
                showChartMonth(1)
                updateChartSelection(1, week)
            } else if (week < 9) {
                showChartMonth(2)
                updateChartSelection(2, week)
            } else {
                showChartMonth(3)
                updateChartSelection(3, week)
            }
        } catch (e: Exception) {
            AppLog.logException(e)
        }
    }

    /**
     * Acts as a toggle. If the panel is hidden, it is shown and the others are hidden. If it is
     * already shown, all three are hidden, so tapping the same month twice collapses everything.
     * The runnables posted here use argument 1 and a different class-to-month pairing than
     * showChartMonth.
     */
    fun selectChartMonth(index : Int) {
        if (index == 1) {
            if ((getCachedView(R.id.chart_month01_view) as LinearLayout).visibility == View.GONE) {
                (getCachedView(R.id.chart_month01_view) as LinearLayout).visibility = View.VISIBLE
                (getCachedView(R.id.chart_month02_view) as LinearLayout).visibility = View.GONE
                (getCachedView(R.id.chart_month03_view) as LinearLayout).visibility = View.GONE
                try {
                    (getCachedView(R.id.scrollView) as ScrollView).post(ProgressScrollMonthRunnable(this, 1))
                } catch (e: Exception) {
                    AppLog.logException(e)
                }
            } else {
                (getCachedView(R.id.chart_month01_view) as LinearLayout).visibility = View.GONE
                (getCachedView(R.id.chart_month02_view) as LinearLayout).visibility = View.GONE
                (getCachedView(R.id.chart_month03_view) as LinearLayout).visibility = View.GONE
            }
        } else if (index == 2) {
            if ((getCachedView(R.id.chart_month02_view) as LinearLayout).visibility == View.GONE) {
                (getCachedView(R.id.chart_month02_view) as LinearLayout).visibility = View.VISIBLE
                (getCachedView(R.id.chart_month01_view) as LinearLayout).visibility = View.GONE
                (getCachedView(R.id.chart_month03_view) as LinearLayout).visibility = View.GONE

                try {
                    (getCachedView(R.id.scrollView) as ScrollView).post(ProgressScrollMonthToggleRunnable(this, 1))
                } catch (e: Exception) {
                    AppLog.logException(e)
                }
            } else {
                (getCachedView(R.id.chart_month01_view) as LinearLayout).visibility = View.GONE
                (getCachedView(R.id.chart_month02_view) as LinearLayout).visibility = View.GONE
                (getCachedView(R.id.chart_month03_view) as LinearLayout).visibility = View.GONE
            }
        } else if (index == 3) {
            if ((getCachedView(R.id.chart_month03_view) as LinearLayout).visibility == View.GONE) {
                (getCachedView(R.id.chart_month03_view) as LinearLayout).visibility = View.VISIBLE
                (getCachedView(R.id.chart_month01_view) as LinearLayout).visibility = View.GONE
                (getCachedView(R.id.chart_month02_view) as LinearLayout).visibility = View.GONE
                try {
                    (getCachedView(R.id.scrollView) as ScrollView).post(ProgressScrollResetRunnable(this, 1))
                } catch (e: Exception) {
                    AppLog.logException(e)
                }
            } else {
                (getCachedView(R.id.chart_month01_view) as LinearLayout).visibility = View.GONE
                (getCachedView(R.id.chart_month02_view) as LinearLayout).visibility = View.GONE
                (getCachedView(R.id.chart_month03_view) as LinearLayout).visibility = View.GONE
            }
        }
    }

    /**
     * The grade area stays visible in both branches, and only the grade badge is hidden when there
     * is no average. The badge's text is set before setGradeBackgroundResource, which reads that
     * text to choose a colour. The date progress layout is made visible in every branch.
     */
    fun setAverageGradeLayout(data : ResponseProgressReportData) {
        if (data.average_grade != null &&
            data.average_grade.length > 0) {
            (getCachedView(R.id.best_class_grade) as TextViewNotoSansBold).visibility = VISIBLE
            (getCachedView(R.id.best_class_grade) as TextViewNotoSansBold).setText(data.average_grade)
            setGradeBackgroundResource((getCachedView(R.id.best_class_grade) as TextViewNotoSansBold))
            (getCachedView(R.id.grade_layout) as LinearLayout).visibility = VISIBLE
        } else {
            (getCachedView(R.id.best_class_grade) as TextViewNotoSansBold).visibility = GONE
            (getCachedView(R.id.grade_layout) as LinearLayout).visibility = VISIBLE
        }
        // track_start and track_end are read through length with no null check, unlike
        // average_grade above.
        if (data.track_start.length > 0 &&
            data.track_end.length > 0) {
            (getCachedView(R.id.date_progress_layout) as RelativeLayout).visibility = VISIBLE
            // All three dates are reformatted to the same pattern before daysBetween, so the day
            // counts are taken between strings of one format.
            var startDate = FileUtils.reformatDate(data.track_start, "yyyy.MM.dd")
            var endDate = FileUtils.reformatDate(data.track_end, "yyyy.MM.dd")
            var nowDate = FileUtils.reformatDate(data.nowdate, "yyyy.MM.dd")
            AppLog.logInfo("Progress - nowDate : " + nowDate)
            (getCachedView(R.id.start_date) as TextViewNotoSansMedium).setText(startDate)
            (getCachedView(R.id.end_date) as TextViewNotoSansMedium).setText(endDate)

            // max is the track's length in days and current is the days from the start to now. For
            // example, max 90 and current 30 fill the bar to 30 of 90.
            var max = FileUtils.daysBetween(endDate, startDate)
            var current = FileUtils.daysBetween(nowDate, startDate)
            AppLog.logInfo("Progress - : " + startDate)
            AppLog.logInfo("Progress - : " + endDate)
            AppLog.logInfo("Progress - : " + nowDate + " data.nowdate : " + data.nowdate)
            // The bar is filled only when 0 < current <= max. On the start day (current 0), before
            // the start, or after the end, both values are set to 0.
            if (max >= current && current > 0) {
                setMaxProgress(max.toInt())
                setProgress(current.toInt())
                AppLog.logInfo("Progress - max : " + max)
                AppLog.logInfo("Progress - current : " + current)
            } else {
                (getCachedView(R.id.date_progress_layout) as RelativeLayout).visibility = VISIBLE
                setMaxProgress(0)
                setProgress(0)
            }
        } else {
            (getCachedView(R.id.date_progress_layout) as RelativeLayout).visibility = VISIBLE
            (getCachedView(R.id.start_date) as TextViewNotoSansMedium).setText("")
            (getCachedView(R.id.end_date) as TextViewNotoSansMedium).setText("")
        }
    }
    /**
     * The title view is refreshed before the search because findCurrentReport compares reports
     * against the title view's level fields. Without a matching report, the stored report and
     * lesson are left as they were and week 1 is shown. The current-lesson search runs twice here,
     * so its date comparisons and logging happen twice.
     */
    fun setData(dataList : ArrayList<ItemProgressReport>) {
        if (AppConfig.userLevelData != null) (getCachedView(R.id.title_layout) as HomeTitleView).setData(AppConfig.userLevelData!!)
        this.dataList = dataList

       // A null result falls to week 1 below.
       var itemProgressReport = findCurrentReport(dataList)

        if (itemProgressReport != null) {
            mCurrentProgressReport = itemProgressReport

            var responseProgressReportData = mCurrentProgressReport.mReport

            // Fills the grade and date area before the week selection.
            setAverageGradeLayout(responseProgressReportData)

            // 현재 레슨 찾기 (없으면 null 반환)
            if (findCurrentLesson(mCurrentProgressReport.mReport) != null) {
                mCurrentLesson = findCurrentLesson(mCurrentProgressReport.mReport)!!
            }

            // This can be true because of a lesson stored by an earlier call, even when this call
            // found none.
            if (this::mCurrentLesson.isInitialized) {
                try {
                    // The lesson's week is used only when the report's lv_cd, ivy flag and alpha
                    // flag still match the title view. Otherwise week 1 is shown, and an exception
                    // during the comparison also falls back to week 1.
                    if (mCurrentProgressReport.mLevel.lv_cd == (getCachedView(R.id.title_layout) as HomeTitleView).lvCd &&
                        mCurrentProgressReport.mLevel.syl_is_ivy == (getCachedView(R.id.title_layout) as HomeTitleView).isIvy &&
                        mCurrentProgressReport.mLevel.syl_is_alpha == (getCachedView(R.id.title_layout) as HomeTitleView).isAlpha) {
                        var week = mCurrentLesson.topic_week.toInt()
                        showChartWeek(week)
                    } else {
                        showChartWeek(1)
                    }
                } catch (e: Exception) {
                    showChartWeek(1)
                }
            } else {
                showChartWeek(1)
            }
        } else {
            showChartWeek(1)
        }
    }
    /**
     * The background is red when FileUtils.isGradeAPlus accepts the displayed text, and orange
     * otherwise. The text must already be set before this call.
     */
    fun setGradeBackgroundResource(view: TextView) {
        if (FileUtils.isGradeAPlus(view.text.toString())) {
            view.setBackgroundResource(R.drawable.shape_red_round_fil)
        } else {
            view.setBackgroundResource(R.drawable.shape_orange_round_fil)
        }
    }

    /**
     * Resets only the four buttons of the given month to unselected with black text, then selects
     * the button for the given week with white text and redraws that month's chart. A week outside
     * the month's range, such as month 1 with week 6, leaves all four unselected and the chart
     * unchanged. A month outside 1 to 3 does nothing.
     */
    fun updateChartSelection(month : Int, week : Int) {

        // 첫번째 버튼
        if (month == 1) {
            (getCachedView(R.id.chart_month01_chart01) as ButtonNotoSansMedium).setSelected(false)
            (getCachedView(R.id.chart_month01_chart01) as ButtonNotoSansMedium).setTextColor(Color.rgb(0, 0, 0))

            (getCachedView(R.id.chart_month01_chart02) as ButtonNotoSansMedium).setSelected(false)
            (getCachedView(R.id.chart_month01_chart02) as ButtonNotoSansMedium).setTextColor(Color.rgb(0, 0, 0))

            (getCachedView(R.id.chart_month01_chart03) as ButtonNotoSansMedium).setSelected(false)
            (getCachedView(R.id.chart_month01_chart03) as ButtonNotoSansMedium).setTextColor(Color.rgb(0, 0, 0))

            (getCachedView(R.id.chart_month01_chart04) as ButtonNotoSansMedium).setSelected(false)
            (getCachedView(R.id.chart_month01_chart04) as ButtonNotoSansMedium).setTextColor(Color.rgb(0, 0, 0))

            // Month 1 holds weeks 1 to 4. Each branch draws to chart_01.
            if (week == 1) {
                (getCachedView(R.id.chart_month01_chart01) as ButtonNotoSansMedium).setSelected(true)
                (getCachedView(R.id.chart_month01_chart01) as ButtonNotoSansMedium).setTextColor(Color.rgb(255, 255, 255))

                // 성적 처리
                var evalScoreMap = getEvalScoreMap(month, week)
                // Looked up with the same month and week as the score map. Both use
                // findLessonData, so both are empty until setData has stored a report.
                var grade = getLastGrade(month, week)

                // 성적 레이아웃에 데이터 저장
                (getCachedView(R.id.chart_01) as ChartLayout).showGradeChart(grade, evalScoreMap)

            } else if (week == 2) {
                (getCachedView(R.id.chart_month01_chart02) as ButtonNotoSansMedium).setSelected(true)
                (getCachedView(R.id.chart_month01_chart02) as ButtonNotoSansMedium).setTextColor(Color.rgb(255, 255, 255))

                // 성적 처리
                var evalScoreMap = getEvalScoreMap(month, week)
                var grade = getLastGrade(month, week)

                // 성적 레이아웃에 데이터 저장
                (getCachedView(R.id.chart_01) as ChartLayout).showGradeChart(grade, evalScoreMap)

            } else if (week == 3) {
                (getCachedView(R.id.chart_month01_chart03) as ButtonNotoSansMedium).setSelected(true)
                (getCachedView(R.id.chart_month01_chart03) as ButtonNotoSansMedium).setTextColor(Color.rgb(255, 255, 255))

                // 성적 처리
                var evalScoreMap = getEvalScoreMap(month, week)
                var grade = getLastGrade(month, week)

                // 성적 레이아웃에 데이터 저장
                (getCachedView(R.id.chart_01) as ChartLayout).showGradeChart(grade, evalScoreMap)

            } else if (week == 4) {
                (getCachedView(R.id.chart_month01_chart04) as ButtonNotoSansMedium).setSelected(true)
                (getCachedView(R.id.chart_month01_chart04) as ButtonNotoSansMedium).setTextColor(Color.rgb(255, 255, 255))

                // 성적 처리
                var evalScoreMap = getEvalScoreMap(month, week)
                var grade = getLastGrade(month, week)

                // 성적 레이아웃에 데이터 저장
                (getCachedView(R.id.chart_01) as ChartLayout).showGradeChart(grade, evalScoreMap)

            }
        }

        // 두번째 버튼
        else if (month == 2) {
            (getCachedView(R.id.chart_month02_chart05) as ButtonNotoSansMedium).setSelected(false)
            (getCachedView(R.id.chart_month02_chart05) as ButtonNotoSansMedium).setTextColor(Color.rgb(0, 0, 0))

            (getCachedView(R.id.chart_month02_chart06) as ButtonNotoSansMedium).setSelected(false)
            (getCachedView(R.id.chart_month02_chart06) as ButtonNotoSansMedium).setTextColor(Color.rgb(0, 0, 0))

            (getCachedView(R.id.chart_month02_chart07) as ButtonNotoSansMedium).setSelected(false)
            (getCachedView(R.id.chart_month02_chart07) as ButtonNotoSansMedium).setTextColor(Color.rgb(0, 0, 0))

            (getCachedView(R.id.chart_month02_chart08) as ButtonNotoSansMedium).setSelected(false)
            (getCachedView(R.id.chart_month02_chart08) as ButtonNotoSansMedium).setTextColor(Color.rgb(0, 0, 0))

            // Month 2 holds weeks 5 to 8, and its chart is chart_02. For example, week 7 looks up
            // the lesson with topic_month 2 and topic_week 7.
            if (week == 5) {
                (getCachedView(R.id.chart_month02_chart05) as ButtonNotoSansMedium).setSelected(true)
                (getCachedView(R.id.chart_month02_chart05) as ButtonNotoSansMedium).setTextColor(Color.rgb(255, 255, 255))

                // 성적 처리
                var evalScoreMap = getEvalScoreMap(month, week)
                // An empty grade and an empty score map are passed to the chart as they are when
                // no lesson has this week.
                var grade = getLastGrade(month, week)

                // 성적 레이아웃에 데이터 저장
                (getCachedView(R.id.chart_02) as ChartLayout).showGradeChart(grade, evalScoreMap)

            } else if (week == 6) {
                (getCachedView(R.id.chart_month02_chart06) as ButtonNotoSansMedium).setSelected(true)
                (getCachedView(R.id.chart_month02_chart06) as ButtonNotoSansMedium).setTextColor(Color.rgb(255, 255, 255))

                // 성적 처리
                var evalScoreMap = getEvalScoreMap(month, week)
                var grade = getLastGrade(month, week)

                // 성적 레이아웃에 데이터 저장
                (getCachedView(R.id.chart_02) as ChartLayout).showGradeChart(grade, evalScoreMap)

            } else if (week == 7) {
                (getCachedView(R.id.chart_month02_chart07) as ButtonNotoSansMedium).setSelected(true)
                (getCachedView(R.id.chart_month02_chart07) as ButtonNotoSansMedium).setTextColor(Color.rgb(255, 255, 255))

                // 성적 처리
                var evalScoreMap = getEvalScoreMap(month, week)
                var grade = getLastGrade(month, week)

                // 성적 레이아웃에 데이터 저장
                (getCachedView(R.id.chart_02) as ChartLayout).showGradeChart(grade, evalScoreMap)

            } else if (week == 8) {
                (getCachedView(R.id.chart_month02_chart08) as ButtonNotoSansMedium).setSelected(true)
                (getCachedView(R.id.chart_month02_chart08) as ButtonNotoSansMedium).setTextColor(Color.rgb(255, 255, 255))

                // 성적 처리
                var evalScoreMap = getEvalScoreMap(month, week)
                var grade = getLastGrade(month, week)

                // 성적 레이아웃에 데이터 저장
                (getCachedView(R.id.chart_02) as ChartLayout).showGradeChart(grade, evalScoreMap)
            }
        }

        // 세번째 버튼
        else if (month == 3) {
            (getCachedView(R.id.chart_month03_chart09) as ButtonNotoSansMedium).setSelected(false)
            (getCachedView(R.id.chart_month03_chart09) as ButtonNotoSansMedium).setTextColor(Color.rgb(0, 0, 0))

            (getCachedView(R.id.chart_month03_chart10) as ButtonNotoSansMedium).setSelected(false)
            (getCachedView(R.id.chart_month03_chart10) as ButtonNotoSansMedium).setTextColor(Color.rgb(0, 0, 0))

            (getCachedView(R.id.chart_month03_chart11) as ButtonNotoSansMedium).setSelected(false)
            (getCachedView(R.id.chart_month03_chart11) as ButtonNotoSansMedium).setTextColor(Color.rgb(0, 0, 0))

            (getCachedView(R.id.chart_month03_chart12) as ButtonNotoSansMedium).setSelected(false)
            (getCachedView(R.id.chart_month03_chart12) as ButtonNotoSansMedium).setTextColor(Color.rgb(0, 0, 0))

            // Month 3 holds weeks 9 to 12, and its chart is chart_03. showChartWeek sends every
            // week above 8 here, so weeks past 12 match no branch.
            if (week == 9) {
                (getCachedView(R.id.chart_month03_chart09) as ButtonNotoSansMedium).setSelected(true)
                (getCachedView(R.id.chart_month03_chart09) as ButtonNotoSansMedium).setTextColor(Color.rgb(255, 255, 255))

                // 성적 처리
                var evalScoreMap = getEvalScoreMap(month, week)
                var grade = getLastGrade(month, week)

                // 성적 레이아웃에 데이터 저장
                (getCachedView(R.id.chart_03) as ChartLayout).showGradeChart(grade, evalScoreMap)


            } else if (week == 10) {
                (getCachedView(R.id.chart_month03_chart10) as ButtonNotoSansMedium).setSelected(true)
                (getCachedView(R.id.chart_month03_chart10) as ButtonNotoSansMedium).setTextColor(Color.rgb(255, 255, 255))

                // 성적 처리
                var evalScoreMap = getEvalScoreMap(month, week)
                // Same lookup pair as the other weeks. Week 10 reads the lesson with topic_month 3
                // and topic_week 10.
                var grade = getLastGrade(month, week)

                // 성적 레이아웃에 데이터 저장
                (getCachedView(R.id.chart_03) as ChartLayout).showGradeChart(grade, evalScoreMap)

            } else if (week == 11) {
                (getCachedView(R.id.chart_month03_chart11) as ButtonNotoSansMedium).setSelected(true)
                (getCachedView(R.id.chart_month03_chart11) as ButtonNotoSansMedium).setTextColor(Color.rgb(255, 255, 255))

                // 성적 처리
                var evalScoreMap = getEvalScoreMap(month, week)
                var grade = getLastGrade(month, week)

                // 성적 레이아웃에 데이터 저장
                (getCachedView(R.id.chart_03) as ChartLayout).showGradeChart(grade, evalScoreMap)

            } else if (week == 12) {
                (getCachedView(R.id.chart_month03_chart12) as ButtonNotoSansMedium).setSelected(true)
                (getCachedView(R.id.chart_month03_chart12) as ButtonNotoSansMedium).setTextColor(Color.rgb(255, 255, 255))

                // 성적 처리
                var evalScoreMap = getEvalScoreMap(month, week)
                // The last branch. After it, exactly one button of month 3 is selected when the
                // week is from 9 to 12.
                var grade = getLastGrade(month, week)

                // 성적 레이아웃에 데이터 저장
                (getCachedView(R.id.chart_03) as ChartLayout).showGradeChart(grade, evalScoreMap)

            }
        }

    }
}
