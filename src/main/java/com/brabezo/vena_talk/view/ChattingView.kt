/*
 * Keeps the chat rows in chattingList and shows them through a ChattingAdapter on the recycler
 * view inflated from R.layout.chatting_view. setListener must run before addChatting, because it
 * creates the lateinit adapter over the same list. The play, replay and clear methods walk the
 * list and flip isPlaying and isFocus flags. They collect the indices whose flags changed, then
 * post one runnable per index to the UI thread. Read-only properties scan the same list, some
 * newest-first and some oldest-to-newest, to pull out the last retryable message, AI text, chat
 * log id, hint list or bot message id.
 */
package com.brabezo.vena_talk.view

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.RelativeLayout

import androidx.recyclerview.widget.RecyclerView

import com.amazonaws.mobile.auth.core.internal.util.ThreadUtils
import com.brabezo.vena_talk.R
import com.brabezo.vena_talk.model.ChattingAdapter
import com.brabezo.vena_talk.model.ChattingManager
import com.brabezo.vena_talk.model.ItemChatting
import com.brabezo.vena_talk.model.ItemChattingHint
import com.brabezo.vena_talk.model.ItemChattingMessage
import com.brabezo.vena_talk.model.ItemHint
import com.brabezo.vena_talk.ui.CustomLayoutManager

import action.ViewActionRunnable

import app.chat.ChattingClearRunnable
import app.chat.ChattingTrimRunnable
import app.chat.ViewUpdateRunnable
import app.fileutil.AppLog
import playback.PlayStateRunnable

class ChattingView(context: Context, attr: AttributeSet?): RelativeLayout(context, attr, 0) {
    var mContext: Context

    /**
     * Caches found views by resource id for findCachedView and getRecyclerView; a failed
     * findViewById is not stored, so that id is looked up again on the next call.
     */
    private val viewCache = LinkedHashMap<Int, View>()

    init {
        mContext = context
        View.inflate(context, R.layout.chatting_view, this)
    }

    /**
     * The setter is renamed for JVM callers to changeTalkSystem so it does not clash with the
     * setTalkSystem accessor Kotlin generates for this var.
     */
    var talkSystem = false
    val isTalkSystem: Boolean get() = talkSystem
    @JvmName("changeTalkSystem") fun setTalkSystem(enabled: Boolean) { talkSystem = enabled }

    lateinit var adapter: ChattingAdapter
    /**
     * The adapter built in setListener receives this same list object, so rows appended here are
     * the adapter's rows without copying.
     */
    @JvmField val chattingList: ArrayList<ItemChatting> = ArrayList()

    /**
     * Creates the lateinit adapter, which addChatting needs, and attaches a CustomLayoutManager;
     * calling it again replaces both with new instances over the same list.
     */
    fun setListener(listener: ChattingManager.Listener) {
        adapter = ChattingAdapter(mContext, chattingList, listener)

        (getRecyclerView() as RecyclerView).adapter = adapter
        (getRecyclerView() as RecyclerView).layoutManager = CustomLayoutManager(mContext)
    }


    /**
     * Sets isPlaying on every message or hint whose messageIndex, as a string, equals messageID,
     * and clears it everywhere else; only rows whose flag actually changed are queued. For
     * example, if row 3 was playing and messageID matches row 5, rows 3 and 5 are queued and no
     * others.
     */
    fun setPlayMessageID(messageID:String){
        val targetIndexList = ArrayList<Int>()
        for(i in 0 .. chattingList.size-1){
            val chattingMessage = chattingList[i]
            if(chattingMessage is ItemChattingMessage){
                if(chattingMessage.messageIndex.toString().equals(messageID)){
                    if(!chattingMessage.isPlaying){
                        chattingMessage.isPlaying = true
                        targetIndexList.add(i)
                    }
                }else{
                    if(chattingMessage.isPlaying){
                        chattingMessage.isPlaying = false
                        targetIndexList.add(i)
                    }
                }

            }else if(chattingMessage is ItemChattingHint){
                // A hint row can be added to the queue more than once if several of its hints
                // change, and each entry posts its own update.
                for(hint in chattingMessage.hintList){
                    if(hint.messageIndex.toString().equals(messageID)){
                        if(!hint.isPlaying){
                            hint.isPlaying = true
                            targetIndexList.add(i)
                        }
                    }else{
                        if(hint.isPlaying){
                            hint.isPlaying = false
                            targetIndexList.add(i)
                        }
                    }
                }
            }
        }

        // Posting happens only after the whole scan, so every queued row's flags are already final
        // when its runnable is created.
        for(i in targetIndexList){
            ThreadUtils.runOnUiThread(ViewUpdateRunnable(this,i,0))
        }
    }

    /**
     * Scans newest-first and returns the first retryable message. That is either a talker-2
     * message with isRetry, or another talker's message whose step1Act is "key", with isRetry set
     * and non-empty userText. A talker-2 message without isRetry is skipped rather than ending the
     * scan, and null comes back when nothing qualifies.
     */
    val lastChattingMessage: ItemChattingMessage? get() {
        for (i in chattingList.size - 1 downTo 0) {
            val item = chattingList[i]
            if (item is ItemChattingMessage) {
                val it = item
                if (it.talker == 2) {
                    if (it.isRetry) return it
                } else if (it.step1Act == "key"
                    && it.isRetry && it.userText.length > 0
                )
                    return it
            }
        }
        return null
    }

    /**
     * Walks oldest to newest, so the last message of type 1 or 2 wins; returns an empty string for
     * an empty list or no match.
     */
    val lastAiMessage: String get() {
        var result = ""
        if(chattingList.size >0){
            for(exampleObject in chattingList)
            {
                if(exampleObject is ItemChattingMessage){
                    if(exampleObject.type == 1 || exampleObject.type == 2){
                        result = exampleObject.text
                    }
                }
            }
        }
        return  result
    }


    /**
     * Same oldest-to-newest scan, keeping the messageChatLogID of the last talker-1 message, or an
     * empty string if there is none.
     */
    val lastAiLogID: String get() {
        var result = ""
        if(chattingList.size >0){
            for(exampleObject in chattingList)
            {
                if(exampleObject is ItemChattingMessage){
                    if(exampleObject.talker == 1){
                        result = exampleObject.messageChatLogID
                    }
                }
            }
        }
        return  result
    }


    /**
     * Returns the hints only when the newest row is an ItemChattingHint, otherwise a fresh empty
     * list; the returned list is that row's own list, so changing it changes the row.
     */
    val lastHintList: ArrayList<ItemHint> get() {
        var result =ArrayList<ItemHint>()
        if(chattingList.size >0){
            if(chattingList[chattingList.size-1] is ItemChattingHint){
                result = (chattingList[chattingList.size-1] as ItemChattingHint).hintList!!
            }
        }
        return  result
    }


    /**
     * Scans newest-first over messages whose talker is not 2, logging each one, and returns the
     * first non-empty messageID; empty ids are passed over without stopping the scan.
     */
    val prevBotMessageID: String get() {
        var result = ""
        if(chattingList.size >0){
            for(i in chattingList.size-1 downTo 0){
                if(chattingList[i] is ItemChattingMessage){
                    val item = chattingList[i] as ItemChattingMessage
                    if(item.talker != 2){
                        AppLog.logInfo("MessageID : ${item.messageID}  lastMessage.Text :  ${item!!.text}")
                        if(item!!.messageID.length>0){
                            result = item.messageID
                            break
                        }
                    }
                }
            }
        }
        return  result
    }


    /**
     * Matches by messageID rather than messageIndex and keeps isPlaying and isFocus together: the
     * match gets both true, every other message gets both false. A second call with the same id
     * queues nothing, and hint rows are never touched.
     */
    fun setRePlayMessageID(messageID:String){
        val targetIndexList = ArrayList<Int>()
        for(i in 0 .. chattingList.size-1){
            val chattingMessage = chattingList[i]
            if(chattingMessage is ItemChattingMessage){
                if(chattingMessage.messageID.equals(messageID)){
                    if((!chattingMessage.isFocus) || (!chattingMessage.isPlaying) ){
                        chattingMessage.isPlaying = true
                        chattingMessage.isFocus = true
                        targetIndexList.add(i)
                    }
                }else{
                    if(chattingMessage.isFocus || chattingMessage.isPlaying){
                        chattingMessage.isPlaying = false
                        chattingMessage.isFocus = false
                        targetIndexList.add(i)
                    }
                }

            }
        }

        for(i in targetIndexList){
            ThreadUtils.runOnUiThread(PlayStateRunnable(this,i,2))
        }
    }

    // The message whose messageID is key (replay numbers them "0", "1", ...), or null.
    fun getMessages(key: String): ItemChattingMessage? {
        for (chatting in chattingList) {
            if (chatting is ItemChattingMessage && chatting.messageID == key) {
                return chatting
            }
        }
        return null
    }

    /**
     * Decides showTalkerImage against the current last row before appending, and adds the message
     * as not playing; it neither notifies the adapter nor scrolls, unlike addChatting.
     */
    fun setReplayChattingItem(message:ItemChattingMessage){
        message.showTalkerImage = shouldShowTalkerImage(message)
        message!!.isPlaying = false
        chattingList!!.add(message)
    }

    /**
     * Must be called before the item is appended, since it compares against the current last row.
     * It returns true for an empty list, a non-message item, a message with a speakerId, or a
     * previous row that is not a message. It returns false when the previous message has the same
     * talker, or when talkers 1 and 3 follow each other. For example, talker 1 after talker 3
     * gives false, while talker 2 after talker 1 gives true.
     */
    private fun shouldShowTalkerImage(newMessage: ItemChatting): Boolean {
        if (chattingList.size > 0 && newMessage is ItemChattingMessage) {
            if(newMessage.speakerId.length >0){
                return true
            }else{
                val lastMessage = chattingList[chattingList.size-1]
                if (lastMessage is ItemChattingMessage) {
                    if (newMessage.talker == 3
                        && lastMessage.talker == 1
                        ||
                        newMessage.talker == 1
                        && lastMessage.talker == 3
                        ||
                        newMessage.talker == lastMessage.talker
                    ) {
                        return false
                    }
                }
            }
        }
        return true
    }

    /**
     * Clears both flags on any message that has either one set and redraws only those rows; hint
     * rows keep their isPlaying state.
     */
    fun clearPlayingState(){
        val targetIndexList = ArrayList<Int>()
        for(i in 0 .. chattingList.size-1){
            val chattingMessage = chattingList[i]
            if(chattingMessage is ItemChattingMessage){
                if(chattingMessage.isFocus || chattingMessage.isPlaying ){
                    chattingMessage.isPlaying = false
                    chattingMessage.isFocus = false
                    targetIndexList.add(i)
                }
            }
        }

        for(i in targetIndexList){
            ThreadUtils.runOnUiThread(ViewActionRunnable(this, i, 2))
        }
    }

    /**
     * Puts the recognized text into the newest user message (talker 2) and records the chat log id
     * it answers; the row is redrawn on the UI thread.
     */
    fun updateMessageText(text: String, logId: String) {
        // Only the newest talker-2 message is updated; if no talker-2 message exists, nothing
        // changes and nothing is posted.
        for (i in chattingList.size - 1 downTo 0) {
            val item = chattingList[i]
            if (item is ItemChattingMessage && item.talker == 2) {
                item.text = text
                item.messageChatLogID = logId
                ThreadUtils.runOnUiThread(ViewActionRunnable(this, i, 2))
                return
            }
        }
    }

    /** Adds one row (on the UI thread), choosing whether it shows the talker image, and scrolls to it. */
    fun addChatting(item: ItemChatting) {
        if (item is ItemChattingMessage) {
            item.showTalkerImage = shouldShowTalkerImage(item)
        }
        // Runs on the calling thread, and RecyclerView adapter notifications are only valid on the
        // UI thread.
        chattingList.add(item)
        adapter.notifyItemInserted(chattingList.size - 1)
        scrollToLatest()
    }

    /** Empties the list on the UI thread. */
    fun clearChattingList() {
        ThreadUtils.runOnUiThread(ChattingClearRunnable(this, 0))
    }

    /** Scrolls the list to its newest row. */
    fun scrollToLatest() {
        // Returns quietly when the recycler view is not found; the size check keeps it from
        // scrolling to position -1 on an empty list.
        val recyclerView = getRecyclerView() as RecyclerView? ?: return
        if (chattingList.size > 0) {
            recyclerView.scrollToPosition(chattingList.size - 1)
        }
    }

    fun findCachedView(id: Int): View? {
        var view: View? = viewCache.get(id)
        if (view == null) {
            view = findViewById(id)
            if (view != null) {
                viewCache.put(id, view)
            }
        }
        return view
    }

    fun getChattingCount(): Int{
        return chattingList.size
    }

    /**
     * The trim is only posted, so the list is still unchanged when this returns.
     */
    fun refresh() {
        ThreadUtils.runOnUiThread(ChattingTrimRunnable(this, 2))
    }


    /**
     * Same cached lookup as findCachedView, fixed to R.id.recycler_view.
     */
    fun getRecyclerView(): View? {
        val r_id = R.id.recycler_view
        var view: View? = viewCache.get(r_id)
        if (view == null) {
            view = findViewById(r_id)
            if (view != null) {
                viewCache.put(r_id, view)
            }
        }
        return view
    }
}
