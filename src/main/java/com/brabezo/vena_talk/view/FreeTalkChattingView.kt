/*
 * Shows a free-talk conversation as swipeable pages inside an inflated RelativeLayout. Items are
 * added to logList through addChatting, which rebuilds chattingList (the log tail from the newest
 * non-ME message) and chattingPageList (the log split after ME and RESOURCE messages and between
 * back-to-back bot messages), then notifies the adapter and scrolls to the end. Prev/next clicks
 * and horizontal flings move pageIndex, build a new ChattingAdapterFreeTalk for that page and call
 * updateNavigationButtons, which sets the arrow buttons and reports retry and recording blocking
 * to chattingFreeListener. chattingListener must be set before program, and program before
 * anything that reads adapter.
 */
package com.brabezo.vena_talk.view

import android.annotation.SuppressLint
import android.content.Context
import android.util.AttributeSet
import android.view.GestureDetector
import android.view.MotionEvent
import android.view.View
import android.widget.ImageView
import android.widget.RelativeLayout
import androidx.recyclerview.widget.RecyclerView
import app.chat.FreeTalkLogRunnable
import app.fileutil.AppLog
import com.amazonaws.mobile.auth.core.internal.util.ThreadUtils
import com.brabezo.vena_talk.R
import com.brabezo.vena_talk.model.ChattingAdapterFreeTalk
import com.brabezo.vena_talk.model.ChattingFreeTalkListener
import com.brabezo.vena_talk.model.ChattingManager
import com.brabezo.vena_talk.model.ItemChatting
import com.brabezo.vena_talk.model.ItemChattingButton
import com.brabezo.vena_talk.model.ItemChattingHint
import com.brabezo.vena_talk.model.ItemChattingMessage
import com.brabezo.vena_talk.ui.RelativeLayoutButton
import kotlin.math.abs

class FreeTalkChattingView(
    context: Context, attrs: AttributeSet?
) : RelativeLayout(context, attrs, 0) {
    /**
     * Filled by view(); only non-null lookups are stored, so an id not found yet is looked up
     * again next time.
     */
    val viewCache = mutableMapOf<Int, View>()

    private var chattingContext: Context = context

    /**
     * The trimmed, upper-cased value picks the arrow drawables (SEEDBED, SEED, SAPLING; anything
     * else gets the sprout icons), then a new adapter is built over the current chattingList
     * instance using chattingListener, so that listener must already be set.
     */
    var program = ""
        set(value) {
            field = value
            if(value.uppercase().trim { it <= ' ' } =="SEEDBED" ) {
                (view(R.id.left_arrow_image) as ImageView).setImageResource(R.drawable.icon_arrow_left_seedbed)
                (view(R.id.right_arrow_image) as ImageView).setImageResource(R.drawable.icon_arrow_right_seedbed)
            }
            else if(value.uppercase().trim { it <= ' ' } =="SEED" ) {
                (view(R.id.left_arrow_image) as ImageView).setImageResource(R.drawable.icon_arrow_left_seed)
                (view(R.id.right_arrow_image) as ImageView).setImageResource(R.drawable.icon_arrow_right_seed)
            }
            else if(value.uppercase().trim { it <= ' ' } =="SAPLING" ) {
                (view(R.id.left_arrow_image) as ImageView).setImageResource(R.drawable.icon_arrow_left_sapling)
                (view(R.id.right_arrow_image) as ImageView).setImageResource(R.drawable.icon_arrow_right_sapling)
            }else{
                (view(R.id.left_arrow_image) as ImageView).setImageResource(R.drawable.icon_arrow_left_sprout)
                (view(R.id.right_arrow_image) as ImageView).setImageResource(R.drawable.icon_arrow_right_sprout)
            }

            // The adapter shares the chattingList instance, so in-place refills by getChattingList
            // appear after a notify without building a new adapter.
            adapter = ChattingAdapterFreeTalk(chattingContext, chattingList, program, chattingListener)
            val recyclerView = view(R.id.recycler_view) as RecyclerView
            recyclerView.adapter = adapter
        }

    /**
     * lateinit: assigning program before this is set throws UninitializedPropertyAccessException.
     */
    lateinit var chattingListener: ChattingManager.Listener

    /**
     * Every assignment reapplies button visibility and the listener callbacks through
     * updateNavigationButtons.
     */
    var navigationShowButton = false
        set(newValue) {
            field = newValue
            updateNavigationButtons()
        }
    /**
     * Stored and exposed through isTalkSystem; nothing else in this class reads it.
     */
    var talkSystem = false
    val isTalkSystem: Boolean get() = talkSystem
    /**
     * The properties already generate setTalkSystem, setNavigationShowButton and setProgram on the
     * JVM, so JvmName gives these explicit setters the distinct names changeTalkSystem,
     * changeNavigationShowButton and changeProgram for Java callers.
     */
    @JvmName("changeTalkSystem") fun setTalkSystem(enabled: Boolean) { talkSystem = enabled }
    @JvmName("changeNavigationShowButton") fun setNavigationShowButton(show: Boolean) { navigationShowButton = show }
    @JvmName("changeProgram") fun setProgram(value: String) { program = value }
    /**
     * Whole conversation in arrival order; refreshChatting and addChatting rebuild chattingList
     * and the pages from it.
     */
    @JvmField val logList = ArrayList<ItemChatting>()
    /**
     * Items backing the adapter: the log tail from getChattingList, or a page after navigation.
     * Its instance is mutated in place, so the adapter holding it sees the changes.
     */
    @JvmField var chattingList = ArrayList<ItemChatting>()
    /**
     * Each page is a shallow copy of a log segment, so its items are the same objects as in
     * logList and flags set on one are seen through the other.
     */
    val chattingPageList = ArrayList<ArrayList<ItemChatting>>()
    /**
     * getChattingPageList moves this to the last page each time it adds a page.
     */
    var pageIndex = 0

    /** Keeps pageIndex inside the bounds of chattingPageList and returns it. */
    fun clampPageIndex(): Int {
        if (pageIndex < 0)
            pageIndex = 0
        // With an empty chattingPageList this leaves pageIndex at -1, so a following
        // chattingPageList[pageIndex] throws.
        if (pageIndex >= chattingPageList.count()) {
            pageIndex = chattingPageList.size - 1
        }
        return pageIndex
    }

    /**
     * First assigned by the program setter; setHintOpen, scrollToLatest and addChatting throw if
     * it is still unset.
     */
    lateinit var adapter: ChattingAdapterFreeTalk

    /**
     * Walks logList from the end, prepending each item, and stops after taking the newest non-ME
     * message. Example: [bot1, me1, bot2, hint, me2] gives [bot2, hint, me2]; if the log holds no
     * non-ME message, the whole log is taken.
     */
    private fun getChattingList(): ArrayList<ItemChatting> {
        chattingList.clear()
        for (i in logList.count() - 1 downTo 0) {
            val item = logList[i]
            chattingList.add(0, item)
            if (item is ItemChattingMessage) {
                if (item.talker != TALKER_ME) {
                    break
                }
            }
        }
        return chattingList
    }

    /**
     * Example: [bot1, me1, bot2, bot3, hint] gives pages [bot1, me1], [bot2], [bot3, hint] and
     * pageIndex 2. An empty log leaves no pages and pageIndex unchanged.
     */
    private fun getChattingPageList() {
        // TALKER_UNKNOWN lets the first bot message join the current page instead of closing an
        // empty one.
        var pageTalker = TALKER_UNKNOWN
        var page = ArrayList<ItemChatting>()
        chattingPageList.clear()
        for (item in logList) {
            var isMessage = item is ItemChattingMessage
            // A bot message that follows a bot message closes the page before it; hints or buttons
            // between them do not reset pageTalker.
            if (isMessage && (item as ItemChattingMessage).talker == TALKER_BOT && pageTalker == TALKER_BOT) {
                chattingPageList.add(ArrayList(page))
                pageIndex = (chattingPageList.count() - 1)
                page.clear()
            }
            page.add(item)
            if (isMessage) {
                val itemMessage = item as ItemChattingMessage
                // ME and RESOURCE messages close the page they were added to, so a following bot
                // message starts a fresh page without a second split.
                if (itemMessage.talker == TALKER_ME || itemMessage.talker == TALKER_RESOURCE) {
                    chattingPageList.add(ArrayList(page))
                    pageIndex = (chattingPageList.count() - 1)
                    page.clear()
                }
                pageTalker = itemMessage.talker
            }
        }
        // Items after the last split, such as a trailing bot message or hint, form the final page.
        if (page.count() > 0) {
            chattingPageList.add(ArrayList(page))
            pageIndex = (chattingPageList.count() - 1)
            page.clear()
        }
    }

    /**
     * Runs only while the prev button is visible, so swipes are ignored whenever
     * updateNavigationButtons has hidden it, including when navigationShowButton is false.
     */
    fun showPreviousPage() {
        val btnPrev = view(R.id.button_prev) as RelativeLayoutButton
        if (btnPrev.visibility == View.VISIBLE) {
            try {
                AppLog.logInfo("onSwipeLeft : ${pageIndex}")

                // Hint and playback flags are reset on every logged item before the displayed page
                // changes.
                closeHints()
                stopPlaying()

                pageIndex--
                pageIndex = clampPageIndex()
                // With no pages this throws; the empty catch then leaves the adapter and
                // chattingList as they were.
                val page = chattingPageList[pageIndex]


                // A fresh adapter is built instead of notifying the old one, because the list
                // instance being shown changes.
                chattingList = page
                adapter = ChattingAdapterFreeTalk(chattingContext, page, program, chattingListener)
                val recyclerView = view(R.id.recycler_view) as RecyclerView
                recyclerView.adapter = adapter
                updateNavigationButtons()

                scrollToLatest()
            } catch (e: Exception) {
            }
        }
    }

    /**
     * Same steps as showPreviousPage, one page forward; clamping keeps pageIndex on the last page.
     */
    fun showNextPage() {
        val btnNext = view(R.id.button_next) as RelativeLayoutButton
        if (btnNext.visibility == View.VISIBLE) {
            try {
                AppLog.logInfo("onSwipeRight : ${pageIndex}")

                closeHints()
                stopPlaying()

                pageIndex++
                pageIndex = clampPageIndex()
                val page = chattingPageList[pageIndex]

                chattingList = page
                adapter = ChattingAdapterFreeTalk(chattingContext, page, program, chattingListener)
                val recyclerView = view(R.id.recycler_view) as RecyclerView
                recyclerView.adapter = adapter
                updateNavigationButtons()


                scrollToLatest()
            } catch (e: Exception) {
            }
        }
    }

    /**
     * Only logList items are changed and the adapter is not notified here; pages see the change
     * because they share the item objects.
     */
    fun closeHints() {
        for (item in logList) {
            if (item is ItemChattingHint) {
                item.openHint = false
            } else if (item is ItemChattingMessage) {
                item.openHint = false
            }
        }
    }

    /**
     * Scanning oldest to newest keeps overwriting, so the result is the messageChatLogID of the
     * newest BOSS_BGM or BOSS_AI message in the whole log, or "" when there is none.
     */
    val lastAiLogID: String get() {
        var lastLogID = ""
        if (logList.size > 0) {
            for (lastMessage in logList) {
                if (lastMessage is ItemChattingMessage) {
                    if (lastMessage.type == CHATTING_MESSAGE_TYPE_BOSS_BGM || lastMessage.type == CHATTING_MESSAGE_TYPE_BOSS_AI) {
                        lastLogID = lastMessage.messageChatLogID
                    }
                }
            }
        }
        return lastLogID
    }

    /**
     * Like lastAiLogID but limited to the displayed chattingList, and returns the message text.
     */
    val lastAiMessage: String get() {
        var lastText = ""
        if (chattingList.size > 0) {
            for (lastMessage in chattingList) {
                if (lastMessage is ItemChattingMessage) {
                    if (lastMessage.type == CHATTING_MESSAGE_TYPE_BOSS_BGM || lastMessage.type == CHATTING_MESSAGE_TYPE_BOSS_AI) {
                        lastText = lastMessage.text
                    }
                }
            }
        }
        return lastText
    }

    /**
     * Returns the newest ME message flagged isRetry; addChatting moves that flag to each non-empty
     * ME message it adds.
     */
    val lastChattingMessage: ItemChattingMessage? get() {
        for (item in logList.reversed()) {
            if (item is ItemChattingMessage) {
                if (item.talker == TALKER_ME && item.isRetry) {
                    return item
                }
            }
        }
        return null
    }

    /**
     * Walks newest first through non-ME messages, logging each one, and skips those with an empty
     * messageID, so an older bot ID is returned when the newest has none.
     */
    val prevBotMessageID: String get() {
        if (logList.size > 0) {
            for (lastMessage in logList.reversed()) {
                if (lastMessage is ItemChattingMessage) {

                    if (lastMessage.talker != TALKER_ME) {
                        AppLog.logInfo("MessageID : ${lastMessage.messageID}  lastMessage.Text :  ${lastMessage.text}")
                        if (lastMessage.messageID.length > 0) {
                            return lastMessage.messageID
                        }
                    }
                }
            }
        }
        return ""
    }

    /**
     * Only message items are reset; the hint entries inside an ItemChattingHint keep their
     * isPlaying, which setPlayMessageID manages.
     */
    fun stopPlaying() {
        for (item in logList) {
            if (item is ItemChattingMessage) {
                item.isPlaying = false
            }
        }
    }

    /** Empties the free-talk log on the UI thread. */
    fun clearLogList() {
        ThreadUtils.runOnUiThread(FreeTalkLogRunnable(this, 0))
    }

    /**
     * Rebuilding the pages moves pageIndex to the last page; the adapter is not notified here.
     */
    fun refreshChatting() {
        closeHints()
        chattingList = getChattingList()
        getChattingPageList()
        updateNavigationButtons()
    }

    @SuppressLint("ClickableViewAccessibility")
    inner class SwipeGestureListener : GestureDetector.SimpleOnGestureListener() {
        private val swipeThreshold = 100
        private val swipeVelocityThreshold = 100

        /**
         * Returning true on the down event lets the detector follow the gesture so onFling can
         * fire.
         */
        override fun onDown(e: MotionEvent): Boolean {
            return true
        }

        override fun onFling(
            e1: MotionEvent?, e2: MotionEvent, velocityX: Float, velocityY: Float
        ): Boolean {
            // A missing start event is treated as starting at 0 on both axes.
            val diffY = e2.y - (e1?.y ?: 0f)
            val diffX = e2.x - (e1?.x ?: 0f)
            try {
                if (abs(diffX) > abs(diffY)) {
                    // Distances are in pixels and velocity in pixels per second. Example: a mostly
                    // horizontal 150 px leftward fling at 300 px/s calls showNextPage; a 150 px
                    // fling with 200 px of vertical travel does nothing.
                    if (abs(diffX) > swipeThreshold && abs(velocityX) > swipeVelocityThreshold) {
                        if (diffX > 0) {
                            showPreviousPage()
                        } else {
                            showNextPage()
                        }
                        return true
                    }
                }
            } catch (exception: Exception) {
                exception.printStackTrace()
            }
            return false
        }
    }

    @SuppressLint("ClickableViewAccessibility")
    @JvmField val gestureDetector = GestureDetector(chattingContext, SwipeGestureListener())

    /**
     * Does nothing while this view is not VISIBLE; otherwise chattingFreeListener must be set, or
     * the calls below throw.
     */
    fun updateNavigationButtons() {
        if(visibility == View.VISIBLE) {
            if (navigationShowButton) {

                // Prev is shown only from pageIndex 1 upward; next is hidden on the last page.
                if (pageIndex <= 0) {
                    (view(R.id.button_prev) as RelativeLayoutButton).visibility = View.GONE
                } else {
                    (view(R.id.button_prev) as RelativeLayoutButton).visibility = View.VISIBLE
                }
                // Example: with 3 pages, pageIndex 2 hides next and pageIndex 1 shows it; with no
                // pages, size - 1 is -1, so next stays hidden.
                if (chattingPageList.size - 1 <= pageIndex) {
                    (view(R.id.button_next) as RelativeLayoutButton).visibility = View.GONE
                } else{
                    (view(R.id.button_next) as RelativeLayoutButton).visibility = View.VISIBLE
                }

            } else {
                (view(R.id.button_prev) as RelativeLayoutButton).visibility = View.GONE
                (view(R.id.button_next) as RelativeLayoutButton).visibility = View.GONE

            }
            // Example with 4 pages: pageIndex 3 passes retry false and recording true, pageIndex 2
            // passes false and false, and pageIndex 1 passes true and false.
            if (pageIndex == chattingPageList.size - 1 || pageIndex == chattingPageList.size - 2) {
                chattingFreeListener.onRetryBlock(false);
            } else {
                chattingFreeListener.onRetryBlock(true);
            }
            if (pageIndex == chattingPageList.size - 1) {
                chattingFreeListener.onRecordingBlock(true);
            } else {
                chattingFreeListener.onRecordingBlock(false);
            }
        }
    }

    /**
     * The layout is inflated before any view() lookup, so the buttons and recycler view exist when
     * the listeners are attached.
     */
    init {
        inflate(context, R.layout.chatting_freetalk_view, this)

        (view(R.id.button_prev) as RelativeLayoutButton).setOnClickListener { showPreviousPage() }
        (view(R.id.recycler_view) as RecyclerView).setOnTouchListener { _, event ->
            gestureDetector.onTouchEvent(event)
        }
        (view(R.id.button_next) as RelativeLayoutButton).setOnClickListener { showNextPage() }

    }

    /**
     * Must be set before updateNavigationButtons runs while the view is visible.
     */
    lateinit var  chattingFreeListener : ChattingFreeTalkListener.Listener

    /**
     * Sets openHint on hint items in every page, then refreshes all rows.
     */
    fun setHintOpen(open: Boolean) {
        for (page in chattingPageList) {
            if (page.size > 0) {
                for (item in page) {
                    if (item is ItemChattingHint) {
                        item.openHint = open
                    }
                }
            }
        }
        // Also covers a trailing hint in chattingList when that list is not one of the pages.
        if (chattingList.size > 0) {
            val lastItem = chattingList[chattingList.size - 1]
            if (lastItem is ItemChattingHint) {
                lastItem.openHint = open
            }
        }
        adapter.notifyDataSetChanged()
    }

    /**
     * Marks the message or hint whose messageIndex, as a string, equals messageID as playing,
     * clears playing everywhere else in chattingList, and refreshes only the rows that changed.
     */
    fun setPlayMessageID(messageID: String) {

        val changedPos = ArrayList<Int>()
        for (index in 0..(chattingList.size -1)) {
            AppLog.logInfo( "messageID : 찾는  "+messageID );
            val item = chattingList[index]
            if (item is ItemChattingMessage) {
                AppLog.logInfo( "messageID  chattingList: "+item.messageIndex );
                // Example: messageID "3" matches messageIndex 3; a non-playing match is set
                // playing and its position recorded.
                if (item.messageIndex.toString() == messageID) {
                    if (!item.isPlaying) {
                        item.isPlaying = true
                        changedPos.add(index)
                    }
                } else {
                    if (item.isPlaying) {
                        item.isPlaying = false
                        changedPos.add(index)
                    }
                }
            } else if (item is ItemChattingHint) {
                val hintList = item.hintList
                for (hint in hintList) {
                    if (hint.messageIndex.toString() == messageID) {
                        if (!hint.isPlaying) {
                            hint.isPlaying = true
                            // A hint row is recorded once per changed hint, so the same position
                            // can be notified more than once.
                            changedPos.add(index)
                        }
                    } else {
                        if (hint.isPlaying) {
                            hint.isPlaying = false
                            changedPos.add(index)
                        }
                    }
                }
            }
            if(index == chattingList.size -1 )
                break
        }
        // Each row refresh is handed to the UI thread separately.
        for (pos in changedPos) {
            ThreadUtils.runOnUiThread { adapter.notifyItemChanged(pos) }
        }
    }

    fun findCachedView(id: Int): View? = view(id)

    /**
     * Returns the cached view or looks it up once with findViewById; an id that does not resolve
     * returns null and is not cached.
     */
    fun view(id: Int): View? {
        return viewCache[id] ?: findViewById<View>(id)?.also {
            viewCache[id] = it
        }
    }

    /**
     * The item count is read when the block runs, so rows added before then are included.
     */
    fun scrollToLatest() {
        ThreadUtils.runOnUiThread {
            val count = adapter.itemCount
            if (count > 0) {
                (view(R.id.recycler_view) as RecyclerView).scrollToPosition(count - 1)
            }
        }
    }

    companion object {
        /** The page shown first: page 0, the oldest. */
        const val defaultPage = 0
        private const val TALKER_UNKNOWN = -1
        private const val TALKER_BOT = 1
        private const val TALKER_ME = 2
        private const val TALKER_RESOURCE = 3
        private const val CHATTING_MESSAGE_TYPE_BOSS_BGM = 1
        private const val CHATTING_MESSAGE_TYPE_BOSS_AI = 2

        /**
         * Appends item to l's log, rebuilds the displayed list and pages, and scrolls to the
         * newest row. It changes view visibility and the adapter directly, which Android allows
         * only on the UI thread.
         */
        fun addChatting(l: FreeTalkChattingView,item: ItemChatting) {

            val isMessage: Boolean = item is ItemChattingMessage
            // A message with empty text leaves open hints open; every other item closes them.
            if (!isMessage || (item as ItemChattingMessage).text.length > 0) {
                l.closeHints()
            }
            l.stopPlaying()

            if (isMessage) {
                item as ItemChattingMessage
                ThreadUtils.runOnUiThread { l.updateNavigationButtons() }
                    // A non-ME message empties the displayed list in place until it is refilled
                    // below.
                    if (item.talker != TALKER_ME) {
                        if (l.chattingList.size > 0) {
                            l.chattingList.clear()
                        }
                    }

                    // Runs before the log and pages are rebuilt, so it reflects the pages as they
                    // were before this item.
                    l.updateNavigationButtons()

                    // The talker image is hidden when the previous log item is a message from the
                    // same talker, or when BOT and RESOURCE follow each other in either order.
                    // Example: previous RESOURCE then new BOT hides it; previous ME then new BOT
                    // shows it.
                    var showTalkerImage = true
                    if (l.logList.size > 0 && isMessage) {
                        val lastItem = l.logList[l.logList.size - 1]
                        if (lastItem is ItemChattingMessage) {
                            if (item.talker == TALKER_BOT && lastItem.talker == TALKER_RESOURCE) {
                                showTalkerImage = false
                            } else if (item.talker == TALKER_RESOURCE && lastItem.talker == TALKER_BOT) {
                                showTalkerImage = false
                            } else if (item.talker == lastItem.talker) {
                                showTalkerImage = false
                            }
                        }
                    }

                    item.showTalkerImage = showTalkerImage
                    // Set after stopPlaying cleared every other message, so this item is the only
                    // message in the log marked playing.
                    item.isPlaying = true

                    // A non-empty ME message takes the retry flag from every earlier message,
                    // which lastChattingMessage relies on.
                    if (item.text.length > 0) {
                        when (item.talker) {
                            TALKER_ME -> {
                                for (lastMessage in l.logList) {
                                    if (lastMessage is ItemChattingMessage) {
                                        lastMessage.isRetry = false
                                    }
                                }
                                item.isRetry = true
                            }
                        }
                    }
                    l.logList.add(item)

            } else if (item is ItemChattingButton) {
                // Removing first moves an existing equal button to the end instead of adding a
                // second copy next to it.
                l.logList.remove(item)
                l.logList.add(item)
            } else if (item is ItemChattingHint) {
                l.logList.add(item)
            } else {
                l.logList.add(item)
            }

                // Rebuilding the pages moves pageIndex to the last page.
                l.chattingList = l.getChattingList()
                l.getChattingPageList()

                (l.view(R.id.button_next) as RelativeLayoutButton).visibility = View.GONE

                l.adapter.notifyDataSetChanged()

                // Jumps to the last row, then smooth-scrolls to the same row.
                val newPos = l.adapter.itemCount
                if (newPos > 0) {
                    val lastIndex = newPos - 1

                    (l.view(R.id.recycler_view) as RecyclerView).scrollToPosition(lastIndex)
                    (l.view(R.id.recycler_view) as RecyclerView).smoothScrollToPosition(lastIndex)
                }
        }
    }
}
