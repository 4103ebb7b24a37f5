/*
 * Renders a chat conversation in a RecyclerView, turning a list of ItemChatting entries into
 * message rows, hint cards and next-step buttons. getItemViewType sorts each entry into one of
 * three layouts, onCreateViewHolder inflates that layout, and ViewHolder.setData picks which
 * sub-views of that layout to show from the entry's fields. Every holder resolves the ids of all
 * three layouts, but only the ids present in the inflated layout are found, so setData touches
 * only the views that belong to the entry's class. User actions such as play, hint toggle and next
 * step go out through the shared ChattingManager.Listener.
 */
package com.brabezo.vena_talk.model

import android.content.Context
import android.graphics.Color
import android.text.Html
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout

import androidx.recyclerview.widget.RecyclerView

import app.chat.HintView
import app.fileutil.AppLog
import app.fileutil.FileUtils

import com.brabezo.vena_talk.R
import com.brabezo.vena_talk.ui.ButtonNotoSansBold
import com.brabezo.vena_talk.ui.TextViewNotoSansBold
import com.brabezo.vena_talk.ui.TextViewNotoSansMedium
import com.brabezo.vena_talk.ui.TextViewNotoSansRegular
import com.wang.avi.AVLoadingIndicatorView

import java.util.ArrayList

import binding.MessageTextBinder

/**
 * Adapter over a message list it does not copy: the constructor keeps the caller's ArrayList, so
 * the caller must mutate it and then call the usual RecyclerView notify methods for rows to
 * refresh.
 */
class ChattingAdapter(context: Context, dataList: ArrayList<ItemChatting>, listener: ChattingManager.Listener) :
    RecyclerView.Adapter<ChattingAdapter.ViewHolder>(){

    /**
     * Handed to every ViewHolder and used there for resources, dp conversion and building HintView
     * rows, rather than the parent's context.
     */
    var mContext: Context
    /**
     * Same list object the caller passed in; getItemCount and onBindViewHolder read it live, so
     * its size and order are the adapter's.
     */
    private var dataList: ArrayList<ItemChatting>
    /**
     * One listener shared by all holders; every click handler set in setData reports through it.
     */
    var mListener: ChattingManager.Listener

    init {
        mContext = context
        this.dataList = dataList
        mListener = listener
    }

    /**
     * Maps each entry's class to a layout code: ItemChattingMessage gives 1, ItemChattingButton
     * gives 3, and anything else gives 2, the hint layout. The message check runs first, so a
     * message entry never reaches the button test. For example, an ItemChattingHint at position 4
     * falls through both checks and returns 2.
     */
    override fun getItemViewType(position: Int): Int {
        if(dataList[position] is ItemChattingMessage){
            return 1
        }
        if(dataList[position] is ItemChattingButton){
            return 3
        }
        return 2
    }

    /**
     * Inflates the layout for the code from getItemViewType, attaching nothing to the parent so
     * RecyclerView can add it itself. Only codes 1, 2 and 3 assign itemView; any other value would
     * leave the lateinit unset and throw when the holder is built.
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        lateinit var itemView: View

        when(viewType){
            1 -> {
                val inflater = LayoutInflater.from(parent.context)
                itemView = inflater.inflate(R.layout.item_chatting_message, parent, false)
                // The tag records the layout code on the root view; nothing in this adapter reads
                // it back.
                itemView.tag = 1
            }
            2 -> {
                val inflater = LayoutInflater.from(parent.context)
                itemView = inflater.inflate(R.layout.item_chatting_hint, parent, false)
                itemView.tag = 2
            }
            3 -> {
                val inflater = LayoutInflater.from(parent.context)
                itemView = inflater.inflate(R.layout.item_chatting_button, parent, false)
                itemView.tag = 3
            }
        }

        // The holder gets the adapter's context and listener, not the parent's context, so all
        // rows share them.
        return ViewHolder(mContext, mListener, itemView)
    }

    /**
     * The position is passed along because the hint click handler reports it to the listener. It
     * is the position at bind time and goes stale if rows move without a rebind.
     */
    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        holder.setData(dataList[position], position)
    }

    override fun getItemCount(): Int {
        return dataList.size
    }

    /**
     * Holds every view any of the three layouts may contain. Each field is a findViewById lookup,
     * so fields whose ids are absent from the inflated layout are null. setData only touches the
     * group that matches the entry's class, which keeps those nulls from being used.
     */
    class ViewHolder(context: Context, listener: ChattingManager.Listener, view: View) : RecyclerView.ViewHolder(view) {

        val mContext: Context = context
        var root: View = view
        var listener: ChattingManager.Listener = listener

        /**
         * Left text message group, shown for message type 1.
         */
        var left_message_layout = view.findViewById<LinearLayout>(R.id.left_message_layout)
        var left_message_image = view.findViewById<ImageView>(R.id.left_message_image)
        var left_message_text = view.findViewById<TextViewNotoSansRegular>(R.id.left_message_text)
        var left_message_progress = view.findViewById<AVLoadingIndicatorView>(R.id.left_message_progress)
        var left_speech_bubble = view.findViewById<LinearLayout>(R.id.left_speech_bubble)

        /**
         * Left audio group for message type 2, adding a play button and a playing indicator to the
         * text bubble.
         */
        var left_audio_message_layout = view.findViewById<LinearLayout>(R.id.left_audio_message_layout)
        var left_audio_message_image = view.findViewById<ImageView>(R.id.left_audio_message_image)
        var left_audio_message_text = view.findViewById<TextViewNotoSansRegular>(R.id.left_audio_message_text)
        var left_audio_message_progress = view.findViewById<AVLoadingIndicatorView>(R.id.left_audio_message_progress)
        var left_audio_speech_bubble = view.findViewById<LinearLayout>(R.id.left_audio_speech_bubble)
        var left_audio_play = view.findViewById<ButtonNotoSansBold>(R.id.left_audio_play)
        var left_audio_playing = view.findViewById<AVLoadingIndicatorView>(R.id.left_audio_playing)

        /**
         * Left bubble with a next-step button, used for message type 5.
         */
        var left_next_button_message_layout = view.findViewById<LinearLayout>(R.id.left_next_button_message_layout)
        var left_next_button_message_image = view.findViewById<ImageView>(R.id.left_next_button_message_image)
        var left_next_button_message_text = view.findViewById<TextViewNotoSansRegular>(R.id.left_next_button_message_text)
        var left_next_button_speech_bubble = view.findViewById<LinearLayout>(R.id.left_next_button_speech_bubble)
        var left_next_button = view.findViewById<LinearLayout>(R.id.left_next_button)

        /**
         * Right text group, shared by message types 3 and 6.
         */
        var right_message_layout = view.findViewById<LinearLayout>(R.id.right_message_layout)
        var right_message_text = view.findViewById<TextViewNotoSansRegular>(R.id.right_message_text)
        var right_message_progress = view.findViewById<AVLoadingIndicatorView>(R.id.right_message_progress)
        var right_speech_bubble = view.findViewById<LinearLayout>(R.id.right_speech_bubble)
        var right_message_retry = view.findViewById<TextViewNotoSansBold>(R.id.right_message_retry)

        /**
         * Right audio group for message type 4; its play and playing views swap the same way as
         * the left audio group.
         */
        var right_audio_message_layout = view.findViewById<LinearLayout>(R.id.right_audio_message_layout)
        var right_audio_message_retry = view.findViewById<TextViewNotoSansBold>(R.id.right_message_retry)
        var right_audio_message_text = view.findViewById<TextViewNotoSansRegular>(R.id.right_audio_message_text)
        var right_audio_message_progress = view.findViewById<AVLoadingIndicatorView>(R.id.right_audio_message_progress)
        var right_audio_speech_bubble = view.findViewById<LinearLayout>(R.id.right_audio_speech_bubble)
        var right_audio_play = view.findViewById<ButtonNotoSansBold>(R.id.right_audio_play)
        var right_audio_playing = view.findViewById<AVLoadingIndicatorView>(R.id.right_audio_playing)

        /**
         * Right talker group for message type 8, with an avatar chosen by getVoiceImage.
         */
        var right_talker_message_layout = view.findViewById<LinearLayout>(R.id.right_talker_message_layout)
        var right_talker_message_text = view.findViewById<TextViewNotoSansRegular>(R.id.right_talker_message_text)
        var right_talker_message_progress = view.findViewById<AVLoadingIndicatorView>(R.id.right_talker_message_progress)
        var right_talker_speech_bubble = view.findViewById<LinearLayout>(R.id.right_talker_speech_bubble)
        var right_talker_play = view.findViewById<ButtonNotoSansBold>(R.id.right_talker_play)
        var right_talker_playing = view.findViewById<AVLoadingIndicatorView>(R.id.right_talker_playing)
        var right_talker_message_image = view.findViewById<ImageView>(R.id.right_talker_message_image)

        /**
         * Left talker group for message type 7, mirroring the right talker fields.
         */
        var left_talker_message_layout = view.findViewById<LinearLayout>(R.id.left_talker_message_layout)
        var left_talker_message_text = view.findViewById<TextViewNotoSansRegular>(R.id.left_talker_message_text)
        var left_talker_message_progress = view.findViewById<AVLoadingIndicatorView>(R.id.left_talker_message_progress)
        var left_talker_speech_bubble = view.findViewById<LinearLayout>(R.id.left_talker_speech_bubble)
        var left_talker_play = view.findViewById<ButtonNotoSansBold>(R.id.left_talker_play)
        var left_talker_playing = view.findViewById<AVLoadingIndicatorView>(R.id.left_talker_playing)
        var left_talker_message_image = view.findViewById<ImageView>(R.id.left_talker_message_image)

        /**
         * Centre group for message type 9. Exactly one of its user, bot or change bubbles is shown
         * at a time.
         */
        var center_talker_message_layout = view.findViewById<RelativeLayout>(R.id.center_talker_message_layout)
        var center_user_speech_bubble = view.findViewById<RelativeLayout>(R.id.center_user_speech_bubble)
        var center_bot_speech_bubble = view.findViewById<RelativeLayout>(R.id.center_bot_speech_bubble)
        var center_change_bubble = view.findViewById<RelativeLayout>(R.id.center_change_bubble)
        var center_change_message_text = view.findViewById<TextViewNotoSansRegular>(R.id.center_change_message_text)

        /**
         * Hint card views: a toggle button, a collapsible layout with a title, and a list that is
         * refilled with HintView rows on every bind.
         */
        var hint_list_layout = view.findViewById<LinearLayout>(R.id.hint_list_layout)
        var hint_button = view.findViewById<ButtonNotoSansBold>(R.id.hint_button)
        var hint_layout = view.findViewById<LinearLayout>(R.id.hint_layout)
        var hint_title = view.findViewById<TextViewNotoSansMedium>(R.id.hint_title)

        /**
         * Only found in the button layout, for ItemChattingButton entries.
         */
        var button = view.findViewById<ButtonNotoSansBold>(R.id.button)

        /**
         * Picks an avatar drawable from the speaker id by substring match, checked in order, so
         * the first match wins. An empty id returns 0, which callers treat as "no image" and hide.
         * A non-empty id matching none of the four substrings gets thumb_girl. For example,
         * "X_G_GB_M_B_1" skips the first two checks and returns thumb_male.
         */
        private fun getVoiceImage(speakerID: String): Int {
            var res = 0
            if (speakerID.isNotEmpty()) {
                res = if (speakerID.contains("G_US_F_C"))
                    R.drawable.thumb_female
                else if (speakerID.contains("G_US_M_D"))
                    R.drawable.thumb_male
                else if (speakerID.contains("G_GB_F_A"))
                    R.drawable.thumb_female
                else if (speakerID.contains("G_GB_M_B"))
                    R.drawable.thumb_male
                else
                    R.drawable.thumb_girl
            }
            // Runs on every call, including the empty-id case that returns 0.
            AppLog.logInfo("getVoiceImage : $speakerID")
            return res
        }

        /**
         * Binds one entry to this holder. Because holders are recycled, each branch sets the
         * visibility, background and click handlers it relies on, rather than trusting what a
         * previous entry left behind.
         */
        fun setData(data: ItemChatting, pos: Int){
            // All message groups are hidden first so a recycled row shows only the group for the
            // current type. Types 1, 5, 2, 3/6, 4, 7, 8 and 9 each reveal one group; any other
            // type leaves the row with everything gone.
            if(data is ItemChattingMessage){
                left_message_layout.visibility = View.GONE
                left_audio_message_layout.visibility = View.GONE
                right_message_layout.visibility = View.GONE
                right_audio_message_layout.visibility = View.GONE

                left_next_button_message_layout.visibility = View.GONE

                left_talker_message_layout.visibility = View.GONE

                right_talker_message_layout.visibility = View.GONE

                center_talker_message_layout.visibility = View.GONE

                var it = data as ItemChattingMessage
                if(it.type == 1){

                    // An empty message with invisibleProgress keeps its space but draws nothing,
                    // instead of showing the loading indicator. With text, or with the flag off,
                    // the group is visible.
                    if(it.invisibleProgress && it.text.isEmpty()){
                        left_message_layout.visibility = View.INVISIBLE
                    } else{
                        left_message_layout.visibility = View.VISIBLE
                    }

                    // Only talker 1 or 3 gets a background here; for other talker values the
                    // bubble keeps whatever drawable was last set on this view.
                    if(it.talker == 1 || it.talker == 3 )
                    {
                        // With the avatar shown, the bubble uses the edge drawable, otherwise the
                        // plain one. isFocus selects the focus variant of either.
                        if(it.showTalkerImage) {
                            if(it.isFocus)
                                left_speech_bubble.setBackgroundResource(R.drawable.shape_bubble_edge_left_focus)
                            else
                                left_speech_bubble.setBackgroundResource(R.drawable.shape_bubble_edge_left)
                        } else {
                            AppLog.logInfo("setBackgroundResource :  5")
                            if(it.isFocus)
                                left_speech_bubble.setBackgroundResource(R.drawable.shape_bubble_left_focus)
                            else
                                left_speech_bubble.setBackgroundResource(R.drawable.shape_bubble_left)

                        }
                    }

                    // Text colour is reset to black on each bind so styling from an earlier entry
                    // on this view does not carry over.
                    left_message_text.setTextColor(Color.rgb(0,0,0));
                    // Non-empty text shows the text and hides the loading indicator; empty text
                    // does the reverse. MessageTextBinder.bind runs in both branches, so the
                    // hidden text view is still refreshed for this entry.
                    if(it.text.isNotEmpty()) {
                        MessageTextBinder.bind(it, left_message_text)
                        left_message_text.visibility = View.VISIBLE
                        left_message_progress.visibility = View.GONE
                    } else{
                        AppLog.logInfo("left_message_progress :  1 - ${it.showTalkerImage}")
                        MessageTextBinder.bind(it, left_message_text)
                        left_message_text.visibility = View.GONE
                        left_message_progress.visibility = View.VISIBLE
                    }

                    // INVISIBLE rather than GONE keeps the avatar's space in the layout, so
                    // bubbles with and without an avatar start at the same offset.
                    if(!it.showTalkerImage){
                        left_message_image.visibility = View.INVISIBLE
                    } else{
                        left_message_image.visibility = View.VISIBLE
                    }
                } else if(it.type == 5){
                    //다음 단계 버튼 생성
                    left_next_button_message_layout.visibility = View.VISIBLE
                    // Resource 0 removes any background drawable from the bubble.
                    left_next_button_speech_bubble.setBackgroundResource(0)

                    MessageTextBinder.bind(it, left_next_button_message_text)
                    left_next_button_message_text.visibility = View.VISIBLE
                    left_next_button.visibility = View.VISIBLE
                    // Setting the listener on each bind replaces the one from the row's previous
                    // entry; it carries no data and only signals the next step.
                    left_next_button.setOnClickListener {
                        listener.onNextStepButtonClick()
                    }

                    if(!it.showTalkerImage){
                        left_next_button_message_image.visibility = View.INVISIBLE
                    } else{
                        left_next_button_message_image.visibility = View.INVISIBLE
                    }
                } else if(it.type == 2){
                    // Audio variant of type 1: the same visibility and background rules, plus play
                    // controls that appear only when text is present.
                    if(it.invisibleProgress && it.text.isEmpty()){
                        left_audio_message_layout.visibility = View.INVISIBLE
                    } else{
                        left_audio_message_layout.visibility = View.VISIBLE
                    }

                    if(it.talker == 1 || it.talker == 3 )
                    {
                        if(it.showTalkerImage) {
                            if(it.isFocus)
                                left_audio_speech_bubble.setBackgroundResource(R.drawable.shape_bubble_edge_left_focus)
                            else
                                left_audio_speech_bubble.setBackgroundResource(R.drawable.shape_bubble_edge_left)
                        } else {
                            AppLog.logInfo("setBackgroundResource :  2")
                            if(it.isFocus)
                                left_audio_speech_bubble.setBackgroundResource(R.drawable.shape_bubble_left_focus)
                            else
                                left_audio_speech_bubble.setBackgroundResource(R.drawable.shape_bubble_left)
                        }
                    }

                    // When text is present the play button is wired and then possibly swapped out.
                    // For example, isPlaying true hides the play button and shows the playing
                    // indicator, so the user cannot start the same item twice from this row.
                    if(it.text.isNotEmpty()) {
                        MessageTextBinder.bind(it, left_audio_message_text)
                        left_audio_message_text.visibility = View.VISIBLE
                        left_audio_play.visibility = View.VISIBLE
                        left_audio_message_progress.visibility = View.GONE
                        // The whole entry is passed to onPlay, so the listener decides what to
                        // play from the entry's fields.
                        left_audio_play.setOnClickListener {
                            listener.onPlay(data)
                        }
                        if(it.isPlaying){
                            left_audio_play.visibility = View.GONE
                            left_audio_playing.visibility = View.VISIBLE
                        } else{
                            left_audio_play.visibility = View.VISIBLE
                            left_audio_playing.visibility = View.GONE
                        }
                    } else{
                        // With no text there is nothing to play, so the play button is hidden and
                        // only the loading indicator shows.
                        left_audio_play.visibility = View.GONE
                        MessageTextBinder.bind(it, left_audio_message_text)
                        left_audio_message_text.visibility = View.GONE
                        AppLog.logInfo("left_message_progress :  2")
                        left_audio_message_progress.visibility = View.VISIBLE
                    }

                    if(!it.showTalkerImage){
                        left_audio_message_image.visibility = View.INVISIBLE
                    } else{
                        left_audio_message_image.visibility = View.VISIBLE
                    }
                } else if(it.type == 3 || it.type == 6){
                    // Types 3 and 6 share the right text layout; they differ only in the unfocused
                    // background, which is gray for type 6.
                    if(it.invisibleProgress && it.text.isEmpty()){
                        right_message_layout.visibility = View.INVISIBLE
                    } else{
                        right_message_layout.visibility = View.VISIBLE
                    }

                    // Focus takes precedence over the type-6 gray styling. The audio bubble's
                    // background is set too, although that group stays hidden in this branch.
                    if(it.isFocus)
                        right_speech_bubble.setBackgroundResource(R.drawable.shape_bubble_edge_right_focus)
                    else {
                        if(it.type == 6){
                            right_speech_bubble.setBackgroundResource(R.drawable.shape_gray_bubble_edge_right)
                            right_audio_speech_bubble.setBackgroundResource(R.drawable.shape_gray_bubble_edge_right)
                        } else {
                            right_speech_bubble.setBackgroundResource(R.drawable.shape_bubble_edge_right)
                            right_audio_speech_bubble.setBackgroundResource(R.drawable.shape_bubble_edge_right)
                        }

                    }

                    if(it.text.isNotEmpty()) {
                        if(it.isRetry) {
                            right_message_retry.visibility = View.GONE
                        } else{
                            right_message_retry.visibility = View.GONE
                        }
                        // The text is bound before it is made visible, so the row never shows
                        // stale text from a recycled entry.
                        MessageTextBinder.bind(it, right_message_text)
                        right_message_text.visibility = View.VISIBLE
                        right_message_progress.visibility = View.GONE
                        right_message_retry.setOnClickListener {
                            // 클릭해도 아무 일도 하지 않는다.
                        }
                    } else{
                        right_message_retry.visibility = View.GONE
                        MessageTextBinder.bind(it, right_message_text)
                        right_message_text.visibility = View.GONE
                        AppLog.logInfo("left_message_progress :  3")
                        right_message_progress.visibility = View.VISIBLE
                    }
                } else if(it.type == 4){
                    // Right audio message: unlike type 3, there is no gray variant, only focus
                    // versus normal edge backgrounds.
                    if(it.invisibleProgress && it.text.isEmpty()){
                        right_audio_message_layout.visibility = View.INVISIBLE
                    } else{
                        right_audio_message_layout.visibility = View.VISIBLE
                    }

                    if(it.isFocus)
                        right_audio_speech_bubble.setBackgroundResource(R.drawable.shape_bubble_edge_right_focus)
                    else
                        right_audio_speech_bubble.setBackgroundResource(R.drawable.shape_bubble_edge_right)

                    if(it.text.isNotEmpty()) {
                        if(it.isRetry) {
                            right_audio_message_retry.visibility = View.GONE
                        }else{
                            right_audio_message_retry.visibility = View.GONE
                        }
                        right_audio_play.visibility = View.VISIBLE
                        MessageTextBinder.bind(it, right_audio_message_text)
                        right_audio_message_text.visibility = View.VISIBLE
                        right_audio_message_progress.visibility = View.GONE
                        right_audio_message_retry.setOnClickListener {
                            // 클릭해도 아무 일도 하지 않는다.
                        }
                        // Same contract as the left audio play: the entry goes to onPlay, and
                        // isPlaying decides whether the button or the indicator shows.
                        right_audio_play.setOnClickListener {
                            listener.onPlay(data)
                        }

                        if(it.isPlaying){
                            right_audio_play.visibility = View.GONE
                            right_audio_playing.visibility = View.VISIBLE
                        } else{
                            right_audio_play.visibility = View.VISIBLE
                            right_audio_playing.visibility = View.GONE
                        }
                    } else{
                        right_audio_play.visibility = View.GONE
                        MessageTextBinder.bind(it, right_audio_message_text)
                        right_audio_message_text.visibility = View.GONE
                        AppLog.logInfo("left_message_progress :  4")
                        right_audio_message_progress.visibility = View.VISIBLE
                    }
                } else if(it.type == 7){
                    // A step1Act of "key" gets the key-expression bubble and a 165dp minimum
                    // width, converted to pixels by FileUtils.dpToPx. Any other value resets the
                    // minimum to 1, so a recycled row does not keep the wider minimum from a
                    // previous key entry.
                    if(it.step1Act == "key"){
                        left_talker_speech_bubble.setBackgroundResource(R.drawable.shape_bubble_key_expression_left_body)
                        left_talker_speech_bubble.setMinimumWidth(FileUtils.dpToPx(165, mContext).toInt())
                    } else{
                        left_talker_speech_bubble.setBackgroundResource(R.drawable.shape_bubble_edge_left)
                        left_talker_speech_bubble.setMinimumWidth(1)
                    }

                    if(it.invisibleProgress && it.text.isEmpty()){
                        left_talker_message_layout.visibility = View.INVISIBLE
                    } else{
                        left_talker_message_layout.visibility = View.VISIBLE
                    }

                    // getVoiceImage returns 0 only for an empty speaker id. In that case the
                    // avatar is hidden and setBackgroundResource(0) clears the drawable left by a
                    // previous bind.
                    val image_res = getVoiceImage(it.speakerId)
                    if(image_res > 0){
                        left_talker_message_image.setBackgroundResource(image_res)
                        left_talker_message_image.visibility = View.VISIBLE
                    } else{
                        left_talker_message_image.setBackgroundResource(image_res)
                        left_talker_message_image.visibility = View.GONE
                    }
                    // When text is present, a non-empty userText is shown instead of the bound
                    // text, parsed as HTML. Otherwise MessageTextBinder fills the view from the
                    // entry.
                    if(it.text.isNotEmpty()) {
                        if( it.userText.isNotEmpty() ){    //유저 텍스트가 있으면 대체해 준다.
                            left_talker_message_text.setText(Html.fromHtml(it.userText));
                        }else{
                            MessageTextBinder.bind(it, left_talker_message_text)
                        }
                        left_talker_message_text.visibility = View.VISIBLE
                        left_talker_play.visibility = View.VISIBLE
                        left_talker_message_progress.visibility = View.GONE
                        left_talker_play.setOnClickListener {
                            listener.onPlay(data)
                        }

                        if(it.isPlaying){
                            left_talker_play.visibility = View.GONE
                            left_talker_playing.visibility = View.VISIBLE
                        } else{
                            left_talker_play.visibility = View.VISIBLE
                            left_talker_playing.visibility = View.GONE
                        }
                    } else{
                        left_talker_play.visibility = View.GONE
                        // In the empty-text branch, userText is still written into the text view,
                        // but the view is hidden and only the progress indicator shows.
                        left_talker_message_text.setText(Html.fromHtml(it.userText))
                        left_talker_message_text.visibility = View.GONE
                        left_talker_message_progress.visibility = View.VISIBLE
                    }
                } else if(it.type == 8){
                    // Mirror of type 7 on the right side, with the white edge bubble as the
                    // non-key background.
                    if(it.step1Act == "key"){
                        right_talker_speech_bubble.setBackgroundResource(R.drawable.shape_bubble_key_expression_right_body)
                        right_talker_speech_bubble.setMinimumWidth(FileUtils.dpToPx(165, mContext).toInt())
                    } else{
                        right_talker_speech_bubble.setBackgroundResource(R.drawable.shape_white_bubble_edge_right)
                        right_talker_speech_bubble.setMinimumWidth(1)
                    }

                    if(it.invisibleProgress && it.text.isEmpty()){
                        right_talker_message_layout.visibility = View.INVISIBLE
                    } else{
                        right_talker_message_layout.visibility = View.VISIBLE
                    }

                    // Same avatar rule as type 7: an empty speaker id hides the image and clears
                    // its background.
                    val image_res = getVoiceImage(it.speakerId)
                    if(image_res > 0){
                        right_talker_message_image.setBackgroundResource(image_res)
                        right_talker_message_image.visibility = View.VISIBLE
                    } else{
                        right_talker_message_image.setBackgroundResource(image_res)
                        right_talker_message_image.visibility = View.GONE
                    }
                    if(it.text.isNotEmpty()) {
                        if( it.userText.isNotEmpty() ){    //유저 텍스트가 있으면 대체해 준다.
                            right_talker_message_text.setText(Html.fromHtml(it.userText));
                        }else{
                            MessageTextBinder.bind(it, right_talker_message_text)
                        }
                        right_talker_message_text.visibility = View.VISIBLE
                        right_talker_play.visibility = View.VISIBLE
                        right_talker_message_progress.visibility = View.GONE
                        right_talker_play.setOnClickListener {
                            listener.onPlay(data)
                        }

                        if(it.isPlaying){
                            right_talker_play.visibility = View.GONE
                            right_talker_playing.visibility = View.VISIBLE
                        } else{
                            right_talker_play.visibility = View.VISIBLE
                            right_talker_playing.visibility = View.GONE
                        }
                    } else{
                        // Unlike type 7, the empty-text path binds through MessageTextBinder
                        // rather than userText.
                        right_talker_play.visibility = View.GONE
                        MessageTextBinder.bind(it, right_talker_message_text)
                        right_talker_message_text.visibility = View.GONE
                        right_talker_message_progress.visibility = View.VISIBLE
                    }
                } else if(it.type == 9){
                    // Centre row: "change" puts the entry's text in the change bubble. Otherwise
                    // talker 1 or 3 shows the bot bubble and any other talker shows the user
                    // bubble, and neither of those receives text here.
                    if(it.invisibleProgress && it.text.isEmpty()){
                        center_talker_message_layout.visibility = View.INVISIBLE
                    } else{
                        center_talker_message_layout.visibility = View.VISIBLE
                    }

                    if(it.step1Act == "change") {
                        center_change_message_text.text = it.text
                        center_bot_speech_bubble.visibility = View.GONE
                        center_user_speech_bubble.visibility = View.GONE
                        center_change_bubble.visibility = View.VISIBLE
                    } else{
                        if(it.talker == 1 || it.talker == 3){
                            center_bot_speech_bubble.visibility = View.VISIBLE
                            center_user_speech_bubble.visibility = View.GONE
                            center_change_bubble.visibility = View.GONE
                        } else{
                            center_bot_speech_bubble.visibility = View.GONE
                            center_user_speech_bubble.visibility = View.VISIBLE
                            center_change_bubble.visibility = View.GONE
                        }
                    }
                }
            } else if(data is ItemChattingButton){
                // A standalone button entry reports the same next-step event as the type-5 bubble
                // button.
                button.text = data.buttonText
                button.setOnClickListener {
                    listener.onNextStepButtonClick()
                }
            } else if(data is ItemChattingHint){

                // The click flips openHint on the entry itself and reports the bind-time position.
                // This bind reads openHint to decide hint_layout's visibility, so the card only
                // opens or closes when the row is bound again.
                hint_button.setOnClickListener {
                    data.openHint = !data.openHint
                    listener.onHintButtonClick(pos)
                }

                var it = data as ItemChattingHint
                // isHintButton only controls whether the toggle is shown; the hint content still
                // follows openHint.
                if(it.isHintButton){
                    hint_button.visibility = View.VISIBLE
                } else{
                    hint_button.visibility = View.GONE
                }

                if (it.openHint) {
                    hint_layout.visibility = View.VISIBLE
                } else {
                    hint_layout.visibility = View.GONE
                }

                // Step 2 has two title styles: user-first gets black text on the user-ask
                // background, and otherwise white text on the default background. Every step other
                // than 2 uses the step-3 title with the default style.
                if (it.step == 2) {
                    if (it.isUserFirst) {
                        hint_title.setTextColor(Color.rgb(0,0,0))
                        hint_title.text = mContext.resources.getText(R.string.hint_step_2_user_ask_title)
                        hint_title.setBackgroundResource(R.drawable.shape_hint_top_user_ask_background)
                    } else {
                        hint_title.setTextColor(Color.rgb(255,255,255))
                        hint_title.text = mContext.resources.getText(R.string.hint_step_2_title)
                        hint_title.setBackgroundResource(R.drawable.shape_hint_top_background)
                    }
                } else {
                    hint_title.setTextColor(Color.rgb(255,255,255))
                    hint_title.setBackgroundResource(R.drawable.shape_hint_top_background)
                    hint_title.text = mContext.resources.getText(R.string.hint_step_3_title)
                }

                // Rows from a previous bind are removed first; without this a recycled card would
                // keep adding hints on top of the old ones.
                hint_list_layout.removeAllViews()
                for(item in it.hintList) {
                    var hintview = HintView(mContext)
                    // If the HintView exposes an audio icon, only that icon triggers playback;
                    // otherwise the whole row does. Each click passes that row's hint item to
                    // onPlay.
                    if( hintview.getAudioIcon() != null){
                        hintview.getAudioIcon().setOnClickListener {
                            listener.onPlay(item)
                        }
                    } else{
                        hintview.setOnClickListener {
                            listener.onPlay(item)
                        }
                    }
                    hintview.setData(item)

                    // childCount is 0 only before the first row is added, so the first hint has no
                    // split line and every later one has one. For example, three hints get false,
                    // true, true.
                    if(hint_list_layout.childCount == 0){
                        hintview.setSplitLine(false)
                    } else {
                        hintview.setSplitLine(true)
                    }
                    hint_list_layout.addView(hintview)

                }
            }
        }
    }
}
