/*
 * Shows the best-topic screen. The constructor inflates the layout, fills the title view with the
 * user's level data, attaches popup and month listeners, and then picks a starting month from the
 * stored selection. Picking a month through setSelectMonth marks it on the month view. It then
 * launches a main-thread coroutine that passes setData a listener, which opens ReplayActivity for
 * a tapped topic or shows a toast when the topic cannot be entered. The database handle is created
 * lazily from mContext the first time getMDatabase is called.
 */
package com.brabezo.vena_talk.layout

import android.content.Context
import android.content.Intent
import android.util.AttributeSet
import android.view.View
import android.widget.Toast
import androidx.constraintlayout.widget.ConstraintLayout
import app.core.AppConfig
import app.fileutil.AppLog
import app.topic.setData
import listener.CardClickListener
import listener.PopupButtonListener
import com.brabezo.vena_talk.R
import com.brabezo.vena_talk.activity.ReplayActivity
import com.brabezo.vena_talk.database.AppDatabase
import com.brabezo.vena_talk.model.BestTopicAdapter
import com.brabezo.vena_talk.model.BestTopicManager
import com.brabezo.vena_talk.model.ItemLessonTopic
import com.brabezo.vena_talk.view.HomeMonthView
import com.brabezo.vena_talk.view.HomeTitleView
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

class BestLayout : ConstraintLayout {
    lateinit var mContext: Context
    lateinit var adapter: BestTopicAdapter
    /**
     * Stored selection copied from AppConfig at construction; month and lvCd decide what
     * selectInitialMonth picks.
     */
    var month: Int
    var week: Int
    var lvCd: String?

    constructor(context: Context, attrs: AttributeSet) : super(context, attrs, 0) {
        month = AppConfig.bestMonth.toInt();
        week = AppConfig.bestWeek.toInt();
        lvCd = AppConfig.bestLvCd;

        // Must be assigned before getMDatabase is called, because the lazy database initializer
        // reads it.
        mContext = context
        View.inflate(context, R.layout.layout_bast, this)

        var tempList2 = AppConfig.user.levelData
        findViewById<HomeTitleView>(R.id.title_layout).setData(tempList2)

        // When AppConfig holds level data, it replaces what was just set from the user record, so
        // it takes priority.
        var indexLevel = AppConfig.userLevelData;
        if(indexLevel != null) {
            findViewById<HomeTitleView>(R.id.title_layout).setData(indexLevel);
        }

        findViewById<HomeTitleView>(R.id.title_layout).setPopupButtonListener(PopupButtonListener(this, 2))

        findViewById<HomeMonthView>(R.id.month_layout).setMonthListener(CardClickListener(this))

        // Runs last because it compares against the level code the title view received above.
        selectInitialMonth()
    }

    // Keeps the stored month only when the stored level code matches the title view's level code
    private fun selectInitialMonth() {
        if (!lvCd.isNullOrEmpty() && findViewById<HomeTitleView>(R.id.title_layout).getLvCd() != null) {
            if (findViewById<HomeTitleView>(R.id.title_layout).getLvCd().length > 0) {
                if (lvCd == findViewById<HomeTitleView>(R.id.title_layout).getLvCd()) {
                    setSelectMonth(month);
                    return
                } else {
                    setSelectMonth(1);
                    return;
                }
            }
        }
        // Reached when either level code is null or empty; for example, an empty stored code with
        // a stored month of 7 still gives month 1.
        setSelectMonth(1);
        return
    }

    fun setSelectMonth(i : Int) {
        findViewById<HomeMonthView>(R.id.month_layout).setSelectMonth(i);
        findViewById<HomeMonthView>(R.id.month_layout).invalidate();


        // Built fresh on every month change; the selected topic's sequence, step id and both
        // track-type flags go to ReplayActivity as extras.
        var localListener = object: BestTopicManager.Listener{
            override fun onClick(selectItem: ItemLessonTopic) {
                AppLog.logInfo("onClick");

                val intent = Intent(this@BestLayout.getContext(), ReplayActivity::class.java)
                intent.putExtra("extra_g_seq_id", selectItem.g_seq)
                intent.putExtra("extra_step_03_com_id", selectItem.step_03_com_id)
                intent.putExtra("extra_track_type_is_alpha", selectItem.IsAlpha())
                intent.putExtra("extra_track_type_is_ivy", selectItem.IsIvy())
                mContext.startActivity(intent)
            }

            override fun onError() {
                Toast.makeText(mContext , mContext.getString(R.string.best_list_can_not_enter), Toast.LENGTH_SHORT).show()
            }

        }

        CoroutineScope(Dispatchers.Main).launch {
            // The query runs on IO with the title view's level and the selected month; setData
            // installs the adapter on recycler_view.
            setData(this@BestLayout, localListener, i)
        }
    }

    internal fun getMDatabase(): AppDatabase {
        return mDatabase.value as AppDatabase
    }
    companion object {
        const val DEFAULT_INT = 0
    }

    /**
     * Not opened at construction; the first getMDatabase call runs getInstance, and later calls
     * reuse the same value.
     */
    private val mDatabase = lazy { AppDatabase.getInstance(mContext) }
    val ioDispatcher = Dispatchers.IO

    fun findCachedViewById(id: Int): View? = findViewById(id)
}
