/*
 * Renders a free-talk chat list in a RecyclerView from a list of ItemChatting entries, using one
 * of three layouts per entry: messages, hint panels and standalone buttons. The adapter maps each
 * entry to a view type, inflates the matching layout, and hands the entry to ViewHolder.setData.
 * setData shows the sub-layout that fits the message's numeric type and tints bubbles, indicators,
 * icons and text from the program string. Taps for play, hint toggle and next step are passed on
 * to the ChattingManager.Listener, and the only state the holder writes back is the openHint flag
 * of the message it shows. The list is kept by reference, so whoever owns it must notify the
 * adapter after changing it.
 */
package com.brabezo.vena_talk.model

import android.content.Context
import android.graphics.Color
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView
import app.chat.FreeTalkHintView
import app.fileutil.AppLog
import com.brabezo.vena_talk.R
import com.brabezo.vena_talk.ui.ButtonNotoSansBold
import com.brabezo.vena_talk.ui.TextViewNotoSansBold
import com.brabezo.vena_talk.ui.TextViewNotoSansMedium
import com.brabezo.vena_talk.ui.TextViewNotoSansRegular
import com.wang.avi.AVLoadingIndicatorView
import binding.MessageTextBinder
import java.util.Locale

/**
 * All four constructor values are stored in fields. The context, program and listener are handed
 * unchanged to every ViewHolder that onCreateViewHolder builds.
 */
class ChattingAdapterFreeTalk(context: Context, dataList: ArrayList<ItemChatting>, program: String, listener: ChattingManager.Listener) : RecyclerView.Adapter<ChattingAdapterFreeTalk.ViewHolder>() {
    /**
     * This is the caller's own list object, not a copy. getItemCount and onBindViewHolder read it
     * on every call, so changes the owner makes are seen on the next bind or count, but only after
     * a notify call tells RecyclerView to ask again.
     */
    private var dataList:ArrayList<ItemChatting> = dataList
    var mContext = context
    /**
     * Each holder receives this string when it is created and keeps its own field. Reassigning it
     * here therefore affects only holders created later, not ones already on screen or in the
     * recycled pool.
     */
    var program = program
    var mListener:ChattingManager.Listener = listener

    /**
     * Maps entries to 1 for messages, 3 for buttons and 2 for everything else. ItemChattingHint
     * and any other ItemChatting subtype therefore get the hint layout. These three values are the
     * only ones onCreateViewHolder inflates.
     */
    override fun getItemViewType(position: Int): Int {
        val item = dataList[position]
        return when (item) {
            is ItemChattingMessage-> 1
            is ItemChattingButton -> 3
            else -> 2
        }
    }

    /**
     * The position is passed along, but setData never reads it. All display decisions come from
     * the item itself.
     */
    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        holder.setData(dataList[position], position)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        // stays uninitialized for an unknown view type
        lateinit var view: View
        // Every value getItemViewType can return has a branch here. The tag stores the same number
        // on the root view, though nothing in this file reads it back.
        if(viewType == 1) {
            view = LayoutInflater.from(parent.context).inflate(R.layout.item_chatting_freetalk_message, parent, false);
            view.tag = 1
        } else if(viewType == 2) {
            view = LayoutInflater.from(parent.context).inflate(R.layout.item_freetalk_chatting_hint, parent, false);
            view.tag = 2
        } else if(viewType == 3) {
            view = LayoutInflater.from(parent.context).inflate(R.layout.item_chatting_button, parent, false);
            view.tag = 3
        }

        // Holders use the adapter's context, not parent.context, for colour lookups and for
        // building hint views.
        return ViewHolder(mContext, program, mListener, view)
    }

    override fun getItemCount(): Int = dataList.size

    /**
     * One holder class serves all three layouts. setData decides from the runtime type of the item
     * which group of fields to touch, so an item must always be bound to a holder created for its
     * own view type.
     */
    class ViewHolder(context: Context, program: String, listener: ChattingManager.Listener, var root: View) : RecyclerView.ViewHolder(root) {
        val mContext = context
        var program = program
        /**
         * Every field looks up its id in the root view once, at construction, whatever layout was
         * inflated. An id that is absent from the inflated layout gives null, and setData is only
         * safe because each branch touches the views of one layout.
         */
        var left_message_layout = root.findViewById<LinearLayout>(R.id.left_message_layout)
        var left_message_text = root.findViewById<TextViewNotoSansRegular>(R.id.left_message_text)
        var left_message_progress = root.findViewById<AVLoadingIndicatorView>(R.id.left_message_progress)
        var left_speech_bubble = root.findViewById<LinearLayout>(R.id.left_speech_bubble)
        var left_audio_message_layout = root.findViewById<LinearLayout>(R.id.left_audio_message_layout)
        var left_audio_message_text = root.findViewById<TextViewNotoSansRegular>(R.id.left_audio_message_text)
        var left_audio_message_progress = root.findViewById<AVLoadingIndicatorView>(R.id.left_audio_message_progress)
        var left_audio_speech_bubble = root.findViewById<LinearLayout>(R.id.left_audio_speech_bubble)
        var left_audio_play = root.findViewById<ButtonNotoSansBold>(R.id.left_audio_play)
        var left_audio_playing = root.findViewById<AVLoadingIndicatorView>(R.id.left_audio_playing)
        var left_audio_hint_button = root.findViewById<ButtonNotoSansBold>(R.id.left_audio_hint_button)

        // 다음단계에 가기전 버튼을 누르게 했을때 나오는 메세지
        var left_next_button_message_layout = root.findViewById<LinearLayout>(R.id.left_next_button_message_layout)
        var left_next_button_message_text = root.findViewById<TextViewNotoSansRegular>(R.id.left_next_button_message_text)
        var left_next_button_speech_bubble = root.findViewById<LinearLayout>(R.id.left_next_button_speech_bubble)
        var left_next_button = root.findViewById<LinearLayout>(R.id.left_next_button)

        var right_message_layout = root.findViewById<LinearLayout>(R.id.right_message_layout)
        var right_message_text = root.findViewById<TextViewNotoSansRegular>(R.id.right_message_text)
        var right_message_progress = root.findViewById<AVLoadingIndicatorView>(R.id.right_message_progress)
        var right_speech_bubble = root.findViewById<LinearLayout>(R.id.right_audio_speech_bubble)
        var right_message_retry = root.findViewById<TextViewNotoSansBold>(R.id.right_message_retry)
        var right_audio_message_layout = root.findViewById<LinearLayout>(R.id.right_audio_message_layout)
        var right_audio_message_retry = root.findViewById<TextViewNotoSansBold>(R.id.right_message_retry)
        var right_audio_message_text = root.findViewById<TextViewNotoSansRegular>(R.id.right_audio_message_text)
        var right_audio_message_progress = root.findViewById<AVLoadingIndicatorView>(R.id.right_audio_message_progress)
        var right_audio_speech_bubble = root.findViewById<LinearLayout>(R.id.right_audio_speech_bubble)
        var right_audio_play = root.findViewById<ButtonNotoSansBold>(R.id.right_audio_play)
        var right_audio_playing = root.findViewById<AVLoadingIndicatorView>(R.id.right_audio_playing)

        var hint_list_layout = root.findViewById<LinearLayout>(R.id.hint_list_layout)
        var hint_button = root.findViewById<ButtonNotoSansBold>(R.id.hint_button)
        var hint_layout = root.findViewById<LinearLayout>(R.id.hint_layout)
        var hint_title = root.findViewById<TextViewNotoSansMedium>(R.id.hint_title)

        var button = root.findViewById<ButtonNotoSansBold>(R.id.button)
        var listener:ChattingManager.Listener = listener

        /**
         * Because holders are recycled, each branch sets every visibility, background, colour,
         * icon and click listener it relies on. Without that, values left over from the previous
         * item bound to the same view would stay on screen.
         */
        fun setData(data:ItemChatting, position: Int) {
            if(data is ItemChattingMessage) {
                // All five message sub-layouts are hidden first, then exactly one is shown
                // according to data.type. That number is 1 for left text, 5 for next-step, 2 for
                // left audio, 3 for right text and 4 for right audio. With any other type number
                // the whole row stays GONE.
                left_message_layout.visibility = View.GONE
                left_audio_message_layout.visibility = View.GONE
                right_message_layout.visibility = View.GONE
                right_audio_message_layout.visibility = View.GONE
                left_next_button_message_layout.visibility = View.GONE

                // left text message
                if((data as ItemChattingMessage).type == 1) {
                    // INVISIBLE still takes up layout space but draws nothing. For an empty text,
                    // invisibleProgress picks between this blank row and the visible row whose
                    // progress indicator is shown further down.
                    if (data.invisibleProgress && data.text.length <= 0) {
                        left_message_layout.visibility = View.INVISIBLE
                    } else {
                        left_message_layout.visibility = View.VISIBLE
                    }

                    // Only talkers 1 and 3 get a program-themed bubble. For any other talker the
                    // bubble keeps whatever background the layout or an earlier bind left on it.
                    if(data.talker == 1 || data.talker == 3) {
                        // The program string is trimmed and upper-cased before matching. "SEEDBED"
                        // is a substring test, while "SEED" and "SAPLING" use regex matches, which
                        // must cover the whole string. So " seed " matches SEED, but "SEEDLING"
                        // matches nothing and falls to the sprout case.
                        if(program.trim().uppercase(Locale.ROOT).contains("SEEDBED")) {
                            left_speech_bubble.setBackgroundResource(R.drawable.free_talk_frame_topic_seedbed)
                        } else if(program.trim().uppercase(Locale.ROOT).matches("SEED".toRegex())) {
                            left_speech_bubble.setBackgroundResource(R.drawable.free_talk_frame_topic_seed)
                        } else if(program.trim().uppercase(Locale.ROOT).matches("SAPLING".toRegex())) {
                            left_speech_bubble.setBackgroundResource(R.drawable.free_talk_frame_topic_sapling)
                        } else { // 스프라웃
                            left_speech_bubble.setBackgroundResource(R.drawable.free_talk_frame_topic_sprout)
                        }
                    }

                    if(program.trim().uppercase(Locale.ROOT).contains("SEEDBED")) {
                        left_message_progress.setIndicatorColor(ContextCompat.getColor(mContext, R.color.color_seedbed))
                    } else if(program.trim().uppercase(Locale.ROOT).matches("SEED".toRegex())) {
                        left_message_progress.setIndicatorColor(ContextCompat.getColor(mContext, R.color.color_seed))
                    } else if(program.trim().uppercase(Locale.ROOT).matches("SAPLING".toRegex())) {
                        left_message_progress.setIndicatorColor(ContextCompat.getColor(mContext, R.color.color_sapling))
                    } else { // 스프라웃
                        left_message_progress.setIndicatorColor(ContextCompat.getColor(mContext, R.color.color_sprout))
                    }

                    // This chain tests SEEDBED with matches rather than contains, so here only an
                    // exact "SEEDBED" counts. For example, "SEEDBED2" gets the seedbed bubble
                    // above but the sprout hint colour here, because "SEEDBED2" is not exactly
                    // "SEED" or "SAPLING" either.
                    if(program.trim().uppercase(Locale.ROOT).matches("SEEDBED".toRegex())) {
                        left_audio_hint_button.setTextColor(ContextCompat.getColor(mContext, R.color.color_seedbed))
                    } else if(program.trim().uppercase(Locale.ROOT).matches("SEED".toRegex())) {
                        left_audio_hint_button.setTextColor(ContextCompat.getColor(mContext, R.color.color_seed))
                    } else if(program.trim().uppercase(Locale.ROOT).matches("SAPLING".toRegex())) {
                        left_audio_hint_button.setTextColor(ContextCompat.getColor(mContext, R.color.color_sapling))
                    } else { // 스프라웃
                        left_audio_hint_button.setTextColor(ContextCompat.getColor(mContext, R.color.color_sprout))
                    }

                    // The listener captures the data of this bind. Rebinding replaces it, so a tap
                    // always acts on the item currently shown. It flips openHint on the model
                    // itself, so the state survives scrolling, then swaps the up or down arrow and
                    // tells the listener the new state.
                    left_audio_hint_button.setOnClickListener (View.OnClickListener {
                        (data as ItemChattingMessage).openHint = !(data as ItemChattingMessage).openHint
                        if((data as ItemChattingMessage).openHint) {
                            if(program.trim().uppercase(Locale.ROOT).contains("SEEDBED")) {
                                left_audio_hint_button.setCompoundDrawablesWithIntrinsicBounds(0,0,R.drawable.hint_up_icon_seedbed,0)
                            } else if(program.trim().uppercase(Locale.ROOT).matches("SEED".toRegex())) {
                                left_audio_hint_button.setCompoundDrawablesWithIntrinsicBounds(0,0,R.drawable.hint_up_icon_seed,0)
                            } else if(program.trim().uppercase(Locale.ROOT).matches("SAPLING".toRegex())) {
                                left_audio_hint_button.setCompoundDrawablesWithIntrinsicBounds(0,0,R.drawable.hint_up_icon_sapling,0)
                            } else { // 스프라웃
                                left_audio_hint_button.setCompoundDrawablesWithIntrinsicBounds(0,0,R.drawable.hint_up_icon_sprout,0)
                            }
                        } else {
                            if(program.trim().uppercase(Locale.ROOT).contains("SEEDBED")) {
                                left_audio_hint_button.setCompoundDrawablesWithIntrinsicBounds(0,0,R.drawable.hint_down_icon_seedbed,0)
                            } else if(program.trim().uppercase(Locale.ROOT).matches("SEED".toRegex())) {
                                left_audio_hint_button.setCompoundDrawablesWithIntrinsicBounds(0,0,R.drawable.hint_down_icon_seed,0)
                            } else if(program.trim().uppercase(Locale.ROOT).matches("SAPLING".toRegex())) {
                                left_audio_hint_button.setCompoundDrawablesWithIntrinsicBounds(0,0,R.drawable.hint_down_icon_sapling,0)
                            } else { // 스프라웃
                                left_audio_hint_button.setCompoundDrawablesWithIntrinsicBounds(0,0,R.drawable.hint_down_icon_sprout,0)
                            }
                        }

                        // The value passed is the state after the flip: true when the hint has
                        // just been opened, false when it has just been closed.
                        listener.onHintButtonClick((data as ItemChattingMessage).openHint)
                    })

                    // The arrow is set here as well as in the click handler, because a recycled
                    // view may still show the previous item's arrow. For example, an item with
                    // openHint true gets the up icon for its program even if the last item bound
                    // here was closed.
                    if((data as ItemChattingMessage).openHint) {
                        if(program.trim().uppercase(Locale.ROOT).contains("SEEDBED")) {
                            left_audio_hint_button.setCompoundDrawablesWithIntrinsicBounds(0,0,R.drawable.hint_up_icon_seedbed,0)
                        } else if(program.trim().uppercase(Locale.ROOT).matches("SEED".toRegex())) {
                            left_audio_hint_button.setCompoundDrawablesWithIntrinsicBounds(0,0,R.drawable.hint_up_icon_seed,0)
                        } else if(program.trim().uppercase(Locale.ROOT).matches("SAPLING".toRegex())) {
                            left_audio_hint_button.setCompoundDrawablesWithIntrinsicBounds(0,0,R.drawable.hint_up_icon_sapling,0)
                        } else { // 스프라웃
                            left_audio_hint_button.setCompoundDrawablesWithIntrinsicBounds(0,0,R.drawable.hint_up_icon_sprout,0)
                        }
                    } else {
                        if(program.trim().uppercase(Locale.ROOT).contains("SEEDBED")) {
                            left_audio_hint_button.setCompoundDrawablesWithIntrinsicBounds(0,0,R.drawable.hint_down_icon_seedbed,0)
                        } else if(program.trim().uppercase(Locale.ROOT).matches("SEED".toRegex())) {
                            left_audio_hint_button.setCompoundDrawablesWithIntrinsicBounds(0,0,R.drawable.hint_down_icon_seed,0)
                        } else if(program.trim().uppercase(Locale.ROOT).matches("SAPLING".toRegex())) {
                            left_audio_hint_button.setCompoundDrawablesWithIntrinsicBounds(0,0,R.drawable.hint_down_icon_sapling,0)
                        } else { // 스프라웃
                            left_audio_hint_button.setCompoundDrawablesWithIntrinsicBounds(0,0,R.drawable.hint_down_icon_sprout,0)
                        }
                    }

                    // The text colour is reset to opaque black on every bind. Unlike the
                    // right-hand text, this colour does not depend on the program.
                    left_message_text.setTextColor(Color.rgb(0, 0, 0))
                    // MessageTextBinder.bind runs in both branches, so the text view is bound to
                    // this item whether it is shown or hidden. An empty text swaps the text for
                    // the loading indicator, and a later bind with text swaps them back.
                    if (data.text.length > 0) {
                        MessageTextBinder.bind(data, left_message_text)
                        left_message_text.visibility = View.VISIBLE
                        left_message_progress.visibility = View.GONE
                    } else {
                        AppLog.logInfo("left_message_progress :  1 - " + data.showTalkerImage)
                        MessageTextBinder.bind(data, left_message_text)
                        left_message_text.visibility = View.GONE
                        left_message_progress.visibility = View.VISIBLE
                    }
                // message with a next-step button
                } else if((data as ItemChattingMessage).type == 5) {
                    // The next-step row shows its text and button together. It does not touch the
                    // program theme, the talker or invisibleProgress.
                    left_next_button_message_layout.visibility = View.VISIBLE

                    // Color.TRANSPARENT is 0, and a background resource of 0 removes the bubble's
                    // background rather than loading a drawable.
                    left_next_button_speech_bubble.setBackgroundResource(Color.TRANSPARENT)
                    MessageTextBinder.bind(data, left_next_button_message_text)

                    left_next_button_message_text.visibility = View.VISIBLE
                    left_next_button.visibility = View.VISIBLE

                    // Both this row and a standalone ItemChattingButton send the same
                    // onNextStepButtonClick, with no item or position attached.
                    left_next_button.setOnClickListener(View.OnClickListener {
                        listener.onNextStepButtonClick()
                    })
                // left audio message
                } else if((data as ItemChattingMessage).type == 2) {
                    // Same visibility rule as the left text row: blank but space-holding when the
                    // text is empty and invisibleProgress is set, visible otherwise.
                    if (data.invisibleProgress && data.text.length <= 0) {
                        left_audio_message_layout.visibility = View.INVISIBLE
                    } else {
                        left_audio_message_layout.visibility = View.VISIBLE
                    }

                    if(data.talker == 1 || data.talker == 3) {
                        if(program.trim().uppercase(Locale.ROOT).contains("SEEDBED")) {
                            left_audio_speech_bubble.setBackgroundResource(R.drawable.free_talk_frame_topic_seedbed)
                        } else if(program.trim().uppercase(Locale.ROOT).matches("SEED".toRegex())) {
                            left_audio_speech_bubble.setBackgroundResource(R.drawable.free_talk_frame_topic_seed)
                        } else if(program.trim().uppercase(Locale.ROOT).matches("SAPLING".toRegex())) {
                            left_audio_speech_bubble.setBackgroundResource(R.drawable.free_talk_frame_topic_sapling)
                        } else { // 스프라웃
                            left_audio_speech_bubble.setBackgroundResource(R.drawable.free_talk_frame_topic_sprout)
                        }
                    }

                    // One program check sets the colour of the playing and loading indicators and
                    // the play button's volume icon together, so the three always share a theme.
                    if(program.trim().uppercase(Locale.ROOT).contains("SEEDBED")) {
                        left_audio_playing.setIndicatorColor(ContextCompat.getColor(mContext, R.color.color_seedbed))
                        left_audio_message_progress.setIndicatorColor(ContextCompat.getColor(mContext, R.color.color_seedbed))
                        left_audio_play.setBackgroundResource(R.drawable.free_talk_icon_volume_seedbed)
                    } else if(program.trim().uppercase(Locale.ROOT).matches("SEED".toRegex())) {
                        left_audio_playing.setIndicatorColor(ContextCompat.getColor(mContext, R.color.color_seed))
                        left_audio_message_progress.setIndicatorColor(ContextCompat.getColor(mContext, R.color.color_seed))
                        left_audio_play.setBackgroundResource(R.drawable.free_talk_icon_volume_seed)
                    } else if(program.trim().uppercase(Locale.ROOT).matches("SAPLING".toRegex())) {
                        left_audio_playing.setIndicatorColor(ContextCompat.getColor(mContext, R.color.color_sapling))
                        left_audio_message_progress.setIndicatorColor(ContextCompat.getColor(mContext, R.color.color_sapling))
                        left_audio_play.setBackgroundResource(R.drawable.free_talk_icon_volume_sapling)
                    } else { // 스프라웃
                        left_audio_playing.setIndicatorColor(ContextCompat.getColor(mContext, R.color.color_sprout))
                        left_audio_message_progress.setIndicatorColor(ContextCompat.getColor(mContext, R.color.color_sprout))
                        left_audio_play.setBackgroundResource(R.drawable.volume_free_sprout)
                    }

                    // With text present, the play button or the playing indicator is shown. With
                    // empty text, only the loading indicator is shown and no new play listener is
                    // attached.
                    if (data.text.length > 0) {
                        MessageTextBinder.bind(data, left_audio_message_text)
                        left_audio_message_text.visibility = View.VISIBLE
                        left_audio_play.visibility = View.VISIBLE
                        left_audio_message_progress.visibility = View.GONE

                        // A tap passes the whole message to the listener. This holder never
                        // changes isPlaying, so any switch to the playing indicator shows up only
                        // when the item is bound again.
                        left_audio_play.setOnClickListener{
                            listener.onPlay(data)
                        }

                        // Exactly one of the play button and the playing indicator is visible: the
                        // indicator while isPlaying is true, otherwise the button.
                        if(data.isPlaying) {
                            left_audio_play.visibility = View.GONE
                            left_audio_playing.visibility = View.VISIBLE
                        } else {
                            left_audio_play.visibility = View.VISIBLE
                            left_audio_playing.visibility = View.GONE
                        }
                    } else {
                        // The play button is hidden here, but the playing indicator keeps whatever
                        // visibility an earlier bind gave it.
                        left_audio_play.visibility = View.GONE
                        MessageTextBinder.bind(data, left_audio_message_text)
                        left_audio_message_text.visibility = View.GONE
                        AppLog.logInfo("left_message_progress :  2")
                        left_audio_message_progress.visibility = View.VISIBLE
                    }

                    // Like the left text branch, SEEDBED is matched exactly here, while the other
                    // chains in this branch use contains for it.
                    if(program.trim().uppercase(Locale.ROOT).matches("SEEDBED".toRegex())) {
                        left_audio_hint_button.setTextColor(ContextCompat.getColor(mContext, R.color.color_seedbed))
                    } else if(program.trim().uppercase(Locale.ROOT).matches("SEED".toRegex())) {
                        left_audio_hint_button.setTextColor(ContextCompat.getColor(mContext, R.color.color_seed))
                    } else if(program.trim().uppercase(Locale.ROOT).matches("SAPLING".toRegex())) {
                        left_audio_hint_button.setTextColor(ContextCompat.getColor(mContext, R.color.color_sapling))
                    } else { // 스프라웃
                        left_audio_hint_button.setTextColor(ContextCompat.getColor(mContext, R.color.color_sprout))
                    }

                    // This is the same toggle as in the left text branch. It flips openHint on the
                    // model, updates the arrow for the program and reports the new state to
                    // onHintButtonClick.
                    left_audio_hint_button.setOnClickListener (View.OnClickListener {
                        (data as ItemChattingMessage).openHint = !(data as ItemChattingMessage).openHint
                        if((data as ItemChattingMessage).openHint) {
                            if(program.trim().uppercase(Locale.ROOT).contains("SEEDBED")) {
                                left_audio_hint_button.setCompoundDrawablesWithIntrinsicBounds(0,0,R.drawable.hint_up_icon_seedbed,0)
                            } else if(program.trim().uppercase(Locale.ROOT).matches("SEED".toRegex())) {
                                left_audio_hint_button.setCompoundDrawablesWithIntrinsicBounds(0,0,R.drawable.hint_up_icon_seed,0)
                            } else if(program.trim().uppercase(Locale.ROOT).matches("SAPLING".toRegex())) {
                                left_audio_hint_button.setCompoundDrawablesWithIntrinsicBounds(0,0,R.drawable.hint_up_icon_sapling,0)
                            } else { // 스프라웃
                                left_audio_hint_button.setCompoundDrawablesWithIntrinsicBounds(0,0,R.drawable.hint_up_icon_sprout,0)
                            }
                        } else {
                            if(program.trim().uppercase(Locale.ROOT).contains("SEEDBED")) {
                                left_audio_hint_button.setCompoundDrawablesWithIntrinsicBounds(0,0,R.drawable.hint_down_icon_seedbed,0)
                            } else if(program.trim().uppercase(Locale.ROOT).matches("SEED".toRegex())) {
                                left_audio_hint_button.setCompoundDrawablesWithIntrinsicBounds(0,0,R.drawable.hint_down_icon_seed,0)
                            } else if(program.trim().uppercase(Locale.ROOT).matches("SAPLING".toRegex())) {
                                left_audio_hint_button.setCompoundDrawablesWithIntrinsicBounds(0,0,R.drawable.hint_down_icon_sapling,0)
                            } else { // 스프라웃
                                left_audio_hint_button.setCompoundDrawablesWithIntrinsicBounds(0,0,R.drawable.hint_down_icon_sprout,0)
                            }
                        }

                        listener.onHintButtonClick((data as ItemChattingMessage).openHint)
                    })

                    // The arrow is re-applied from the stored flag so a recycled view shows this
                    // item's open or closed state rather than the previous one.
                    if((data as ItemChattingMessage).openHint) {
                        if(program.trim().uppercase(Locale.ROOT).contains("SEEDBED")) {
                            left_audio_hint_button.setCompoundDrawablesWithIntrinsicBounds(0,0,R.drawable.hint_up_icon_seedbed,0)
                        } else if(program.trim().uppercase(Locale.ROOT).matches("SEED".toRegex())) {
                            left_audio_hint_button.setCompoundDrawablesWithIntrinsicBounds(0,0,R.drawable.hint_up_icon_seed,0)
                        } else if(program.trim().uppercase(Locale.ROOT).matches("SAPLING".toRegex())) {
                            left_audio_hint_button.setCompoundDrawablesWithIntrinsicBounds(0,0,R.drawable.hint_up_icon_sapling,0)
                        } else { // 스프라웃
                            left_audio_hint_button.setCompoundDrawablesWithIntrinsicBounds(0,0,R.drawable.hint_up_icon_sprout,0)
                        }
                    } else {
                        if(program.trim().uppercase(Locale.ROOT).contains("SEEDBED")) {
                            left_audio_hint_button.setCompoundDrawablesWithIntrinsicBounds(0,0,R.drawable.hint_down_icon_seedbed,0)
                        } else if(program.trim().uppercase(Locale.ROOT).matches("SEED".toRegex())) {
                            left_audio_hint_button.setCompoundDrawablesWithIntrinsicBounds(0,0,R.drawable.hint_down_icon_seed,0)
                        } else if(program.trim().uppercase(Locale.ROOT).matches("SAPLING".toRegex())) {
                            left_audio_hint_button.setCompoundDrawablesWithIntrinsicBounds(0,0,R.drawable.hint_down_icon_sapling,0)
                        } else { // 스프라웃
                            left_audio_hint_button.setCompoundDrawablesWithIntrinsicBounds(0,0,R.drawable.hint_down_icon_sprout,0)
                        }
                    }
                // right (own) text message
                } else if((data as ItemChattingMessage).type == 3) {
                    // The right-hand rows follow the same rule: INVISIBLE when the text is empty
                    // and invisibleProgress is set, otherwise VISIBLE.
                    if (data.invisibleProgress && data.text.length <= 0) {
                        right_message_layout.visibility = View.INVISIBLE
                    } else {
                        right_message_layout.visibility = View.VISIBLE
                    }

                    // The retry label is set to GONE whether or not the text has arrived. Only the
                    // text or the loading indicator changes between the two branches.
                    if (data.text.length > 0) {
                        right_message_retry.visibility = View.GONE

                        // Own messages take a program-specific font colour and no bubble
                        // background. The left text row, by contrast, uses a fixed black font with
                        // a themed bubble.
                        if(program.trim().uppercase(Locale.ROOT).contains("SEEDBED")) {
                            right_message_text.setTextColor(ContextCompat.getColor(mContext, R.color.color_font_seedbed))
                        } else if(program.trim().uppercase(Locale.ROOT).matches("SEED".toRegex())) {
                            right_message_text.setTextColor(ContextCompat.getColor(mContext, R.color.color_font_seed))
                        } else if(program.trim().uppercase(Locale.ROOT).matches("SAPLING".toRegex())) {
                            right_message_text.setTextColor(ContextCompat.getColor(mContext, R.color.color_font_sapling))
                        } else { // 스프라웃
                            right_message_text.setTextColor(ContextCompat.getColor(mContext, R.color.color_font_sprout))
                        }

                        MessageTextBinder.bind(data, right_message_text)
                        right_message_text.visibility = View.VISIBLE
                        right_message_progress.visibility = View.GONE

                        right_message_retry.setOnClickListener(View.OnClickListener {
                        })
                    } else {
                        right_message_retry.visibility = View.GONE
                        MessageTextBinder.bind(data, right_message_text)
                        right_message_text.visibility = View.GONE
                        AppLog.logInfo("left_message_progress :  3")
                        right_message_progress.visibility = View.VISIBLE
                    }
                // right (own) audio message
                } else if((data as ItemChattingMessage).type == 4) {
                    if (data.invisibleProgress && data.text.length <= 0) {
                        right_audio_message_layout.visibility = View.INVISIBLE
                    } else {
                        right_audio_message_layout.visibility = View.VISIBLE
                    }
                    // Both outcomes of isRetry set the retry label to GONE, so with text present
                    // the row shows the play button, text and possibly the playing indicator.
                    if (data.text.length > 0) {
                        if(data.isRetry) {
                            right_audio_message_retry.visibility = View.GONE
                        } else {
                            right_audio_message_retry.visibility = View.GONE
                        }
                        right_audio_play.visibility = View.VISIBLE

                        MessageTextBinder.bind(data, right_audio_message_text)
                        right_audio_message_text.visibility = View.VISIBLE
                        right_audio_message_progress.visibility = View.GONE

                        right_audio_message_retry.setOnClickListener(View.OnClickListener {
                        })

                        // As on the left, the listener gets the whole message. The play and
                        // playing swap below reflects isPlaying as it stood at bind time.
                        right_audio_play.setOnClickListener {
                            listener.onPlay(data)
                        }

                        if(data.isPlaying) {
                            right_audio_play.visibility = View.GONE
                            right_audio_playing.visibility = View.VISIBLE
                        } else {
                            right_audio_play.visibility = View.VISIBLE
                            right_audio_playing.visibility = View.GONE
                        }
                    } else {
                        // With empty text the play button, text and retry stay hidden and only the
                        // loading indicator is shown. The playing indicator's visibility is left
                        // unchanged.
                        right_audio_play.visibility = View.GONE
                        MessageTextBinder.bind(data, right_audio_message_text)
                        right_audio_message_text.visibility = View.GONE
                        AppLog.logInfo("left_message_progress :  4")
                        right_audio_message_progress.visibility = View.VISIBLE
                    }
                }
            } else if(data is ItemChattingButton) {
                // The label comes from the item, and a tap sends onNextStepButtonClick, the same
                // callback the type 5 message row uses.
                button.text = data.buttonText
                button.setOnClickListener (View.OnClickListener {
                    listener.onNextStepButtonClick()
                })
            } else if(data is ItemChattingHint) {
                // The hint panel's background follows the same program rules as the message
                // bubbles: SEEDBED by substring, SEED and SAPLING as whole strings, sprout for
                // everything else.
                if(program.trim().uppercase(Locale.ROOT).contains("SEEDBED")) {
                    hint_list_layout.setBackgroundResource(R.drawable.free_talk_hint_topic_seedbed)
                } else if(program.trim().uppercase(Locale.ROOT).matches("SEED".toRegex())) {
                    hint_list_layout.setBackgroundResource(R.drawable.free_talk_hint_topic_seed)
                } else if(program.trim().uppercase(Locale.ROOT).matches("SAPLING".toRegex())) {
                    hint_list_layout.setBackgroundResource(R.drawable.free_talk_hint_topic_sapling)
                } else { // 스프라웃
                    hint_list_layout.setBackgroundResource(R.drawable.free_talk_hint_topic_sprout)
                }

                // The layout's own hint button is always hidden. Opening and closing happen
                // through the message rows, which flip openHint on their own item.
                hint_button.visibility = View.GONE

                // The panel's visibility comes only from this hint item's own openHint flag. Any
                // link to the message toggles has to be made by whoever updates the list.
                if((data as ItemChattingHint).openHint) {
                    hint_layout.visibility = View.VISIBLE
                } else {
                    hint_layout.visibility = View.GONE
                }

                // 힌트 만들기
                hint_list_layout.removeAllViews()
                // 레이아웃 만들기.
                for(item in (data as ItemChattingHint).hintList) {
                    // The old children are removed first so that a recycled panel does not pile up
                    // hint views from earlier binds. Each hint in hintList then gets a new
                    // FreeTalkHintView themed by program.
                    val hintView = FreeTalkHintView(mContext, program)
                    // If the hint view has an audio icon, only the icon plays the hint. Otherwise
                    // the whole view does. In both cases the listener receives the hint entry, not
                    // the message.
                    if(hintView.audioIcon != null) {
                        hintView.audioIcon.setOnClickListener {
                            listener.onPlay(item)
                        }
                    } else {
                        hintView.setOnClickListener (View.OnClickListener {
                            listener.onPlay(item)
                        })
                    }

                    // setData is called after the click handler is attached. Either way, the
                    // handler passes the captured item, not anything read from the view.
                    hintView.setData(item)

                    // Only the first child added has no split line, so with three hints the calls
                    // are false, true and true, drawing dividers only between entries.
                    if(hint_list_layout.childCount == 0) {
                        hintView.setSplitLine(false)
                    } else {
                        hintView.setSplitLine(true)
                    }

                    // Children are appended in hintList order, so the panel shows the hints in the
                    // same order as the list.
                    hint_list_layout.addView(hintView)
                }
            }
        }
    }
}
