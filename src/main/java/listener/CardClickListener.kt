/*
 * layout is typed Any so that one class can serve both roles. onMonthSelected casts it to
 * BestLayout, so a month event on an instance holding any other layout throws ClassCastException.
 */
package listener

import com.brabezo.vena_talk.layout.BestLayout
import com.brabezo.vena_talk.view.HomeMonthView
import ui.topic.TopicCardAdapter

/**
 * Card listener of the topic pager (TopicClickListener reads its layout) and month listener of the
 * Best tab.
 */
class CardClickListener(@JvmField val layout: Any) : TopicCardAdapter.CardListener, HomeMonthView.MonthListener {
    override fun onMonthSelected(month: Int) {
        (layout as BestLayout).setSelectMonth(month)
    }
}
