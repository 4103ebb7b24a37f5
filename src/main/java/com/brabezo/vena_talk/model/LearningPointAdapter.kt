/*
 * Shows lesson topics in a RecyclerView, one card per ItemLessonTopic. The adapter keeps the list
 * and three display flags from its constructor. onBindViewHolder hands each item to
 * ViewHolder.setData, which chooses backgrounds, the state label and the ribbon from topic_enable,
 * submit_YN, is_all_open, getCurrentTopic and a comparison of AppConfig.currentText with s_end.
 * Taps go to the LearningPointManager.Listener: onClick for enabled topics and onError for the
 * rest. When the flags allow, the current topic also gets a fade animation and a sound.
 */
package com.brabezo.vena_talk.model

import android.content.Context
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.animation.AnimationUtils
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.brabezo.vena_talk.R
import com.brabezo.vena_talk.ui.TextViewNotoSansBold
import com.brabezo.vena_talk.ui.TextViewNotoSansRegular
import com.nostra13.universalimageloader.core.DisplayImageOptions
import com.nostra13.universalimageloader.core.ImageLoader
import com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener

import app.coroutine.CommonActivity
import app.core.AppConfig
import app.fileutil.AppLog
import app.fileutil.FileUtils

class LearningPointAdapter(
    context: Context,
    dataList: List<ItemLessonTopic>,
    isPointAnimation: Boolean,
    isAllOpen: Boolean,
    isCurrentTopicFirst: Boolean,
    listener: LearningPointManager.Listener
) : RecyclerView.Adapter<LearningPointAdapter.ViewHolder>() {
    var mContext: Context

    /**
     * mIsPointAnimation and mIsAllOpen matter only together with mIsCurrentTopicFirst: binding
     * animates the current enabled topic when either of them is true.
     */
    var mIsPointAnimation = false

    var mIsAllOpen = false
    var mIsCurrentTopicFirst = false

    /**
     * A null list makes getItemCount return 0 and onBindViewHolder do nothing.
     */
    private var dataList: List<ItemLessonTopic>? = null

    var mListener: LearningPointManager.Listener

    init {
        this.mContext = context
        this.dataList = dataList
        this.mListener = listener
        this.mIsPointAnimation = isPointAnimation
        this.mIsAllOpen = isAllOpen
        this.mIsCurrentTopicFirst = isCurrentTopicFirst
    }

    /**
     * Loads learning_item_fade from resources on each call and starts it on the given view;
     * binding passes the topic_state badge.
     */
    private fun setAnimation(pview: View) {
        val animation = AnimationUtils.loadAnimation(this.mContext, R.anim.learning_item_fade)
        pview.startAnimation(animation)
    }

    override fun getItemCount(): Int {
        val dataList = this.dataList
        if (dataList == null) {
            return 0
        }
        return dataList.size
    }

    /**
     * Inflates the row without attaching it to the parent, because RecyclerView attaches it. Each
     * holder gets the adapter's context and listener.
     */
    override fun onCreateViewHolder(viewGroup: ViewGroup, viewType: Int): ViewHolder {
        val view = LayoutInflater.from(viewGroup.getContext())
            .inflate(R.layout.item_learning_point_view, viewGroup, false)

        return ViewHolder(this.mContext, this.mListener, view)
    }

    /**
     * Any exception during binding is caught and ignored, including an out-of-range position or a
     * missing view. The row then keeps whatever setData had applied before the failure.
     */
    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        try {
            if (this.dataList != null) {
                val data = dataList!!.get(position)

                holder.setData(data, mIsCurrentTopicFirst) // 학습포인트 셋팅

                // The animation and sound run only when all of these hold: the topic is current
                // and enabled, current-first mode is on, and point animation or all-open mode is
                // on. For example, an enabled current topic with mIsAllOpen true but
                // mIsCurrentTopicFirst false gets neither.
                if ((data.getCurrentTopic() && data.topic_enable == 1L) && mIsCurrentTopicFirst && (this.mIsPointAnimation || this.mIsAllOpen)) {
                    setAnimation(holder.topic_state!!)

                    // Runs on every such bind, so sound 5 plays again whenever the row is rebound.
                    CommonActivity.sound.playSound(5)
                }
            }
        } catch (ex: Exception) {
        }
    }

    /**
     * Looks up its views once in init; all of them are nullable and later dereferenced with !!, so
     * the layout must contain every one of these ids.
     */
    class ViewHolder(context: Context, listener: LearningPointManager.Listener, view: View) :
        RecyclerView.ViewHolder(view) {
        val context: Context

        var topic_title: TextViewNotoSansBold? = null
        var learning_item: LinearLayout? = null
        var topic_state: TextViewNotoSansRegular? = null
        var topic_outline: RelativeLayout? = null

        var icon_ribbon: ImageView? = null


        val listener: LearningPointManager.Listener

        /**
         * 학습 가능 여부
         */
        var isStudy = false

        /**
         * constructor
         */
        init {
            this.context = context
            this.listener = listener
            topic_title = view.findViewById<TextViewNotoSansBold?>(R.id.topic_title)
            learning_item = view.findViewById<LinearLayout?>(R.id.learning_item)
            topic_state = view.findViewById<TextViewNotoSansRegular?>(R.id.topic_state)
            topic_outline = view.findViewById<RelativeLayout?>(R.id.topic_outline)

            icon_ribbon = view.findViewById<ImageView?>(R.id.icon_ribbon)

        }

        /**
         * Holders are recycled, so each call re-sets every view it uses. The title background is
         * always set by the enable/submit chain, and the current-topic chain may then override it.
         * The ribbon and outline are set in every branch of that second chain.
         */
        fun setData(data: ItemLessonTopic, isCurrentTopicFirst: Boolean) {
            // Title text is "Topic " followed by topic_week, for example "Topic 3".
            topic_title!!.setText("Topic " + data.topic_week)

            // Becomes true only when compareDates returns 1. It stays false for disabled topics,
            // for all-open topics, or when either date string is empty.
            var isNextDate = false

            // The click listener reads this field, not data, so a tap always uses the latest bound
            // item's value.
            isStudy = data.topic_enable == 1L

            if (data.topic_enable == 1L) {
                if (data.is_all_open == 1L) {
                    // 전체 오픈이면 날짜 비교 안 함
                } else if (AppConfig.currentText.orEmpty().length > 0 && data.s_end.length > 0) {
                    if (FileUtils.compareDates(AppConfig.currentText, data.s_end) == 1) {
                        isNextDate = true
                    } else {
                        isNextDate = false
                    }
                }

                // Only the exact string "Y" counts as submitted; any other value gets the
                // not-submitted badge and the gray title.
                if (data.submit_YN == "Y") {
                    topic_state!!.setBackgroundResource(R.drawable.icon_point_default)
                    topic_state!!.setText("LP")

                    topic_title!!.setBackgroundResource(R.drawable.topic_upper_blue)
                } else {
                    topic_state!!.setBackgroundResource(R.drawable.icon_point_not_submit)
                    topic_state!!.setText("")

                    topic_title!!.setBackgroundResource(R.drawable.topic_upper_gray)
                }

            } else {
                // Resource 0 clears the badge background, so a disabled topic shows no badge and a
                // gray title.
                topic_state!!.setBackgroundResource(0)
                topic_state!!.setText("")

                topic_title!!.setBackgroundResource(R.drawable.topic_upper_gray)
            }
            // The first two branches give the same red look. A current topic turns red in
            // current-first mode when it is all-open or isNextDate is false; otherwise it is blue.
            // Any other topic has its outline cleared and keeps the title set above. For example,
            // a disabled current topic in current-first mode still turns red, because isNextDate
            // stays false for it.
            if (data.getCurrentTopic() && isCurrentTopicFirst && data.is_all_open == 1L) {
                icon_ribbon!!.setVisibility(View.VISIBLE)
                topic_title!!.setBackgroundResource(R.drawable.topic_upper_red)
                topic_outline!!.setBackgroundResource(R.drawable.topic_lower_outline_red)
            } else if (data.getCurrentTopic() && isCurrentTopicFirst && !isNextDate) {
                icon_ribbon!!.setVisibility(View.VISIBLE)
                topic_title!!.setBackgroundResource(R.drawable.topic_upper_red)
                topic_outline!!.setBackgroundResource(R.drawable.topic_lower_outline_red)
            } else if (data.getCurrentTopic()) {
                icon_ribbon!!.setVisibility(View.INVISIBLE)
                topic_title!!.setBackgroundResource(R.drawable.topic_upper_blue)
                topic_outline!!.setBackgroundResource(R.drawable.topic_lower_outline_blue)
            } else {
                icon_ribbon!!.setVisibility(View.INVISIBLE)
                topic_outline!!.setBackgroundResource(0)
            }

            // Each bind replaces the previous listener. The new one reports this bind's data and
            // routes by isStudy to onClick or onError.
            learning_item!!.setOnClickListener(View.OnClickListener { v: View? ->
                if (this.isStudy) {
                    this.listener.onClick(data)
                } else {
                    this.listener.onError()
                }
            })
        }

        /**
         * Reads the view's text at call time, so set the grade text before calling.
         */
        fun setGradeBackgroundResource(view: TextView) {
            // Red when FileUtils.isGradeAPlus accepts the view's current text, otherwise
            // orange.
            if (FileUtils.isGradeAPlus(view.getText().toString())) {
                view.setBackgroundResource(R.drawable.shape_red_round_fil)
            } else {
                view.setBackgroundResource(R.drawable.shape_orange_round_fil)
            }
        }

        fun setImage(topic_image: ImageView, url: String) {
            var url = url

            AppLog.logInfo("setImage : " + url)

            if (url.length == 0) {
                return
            }

            // RGB_565 stores 2 bytes per pixel with no alpha channel, and inSampleSize 1 decodes
            // at full size.
            val mOPts = BitmapFactory.Options()
            mOPts.inPreferredConfig = Bitmap.Config.RGB_565
            mOPts.inSampleSize = 1
            topic_image.setVisibility(View.VISIBLE)

            if (url.startsWith("/")) {
                url = "file://" + url
            }
            AppLog.logInfo("setImage : " + url)
            // Images are cached on disk and in memory, EXIF orientation is honoured, and
            // RoundedBitmapDisplayer(0) uses a corner radius of 0.
            ImageLoader.getInstance().displayImage(
                url,
                topic_image,
                DisplayImageOptions.Builder()
                    .cacheOnDisk(true)
                    .cacheInMemory(true)
                    .bitmapConfig(Bitmap.Config.RGB_565)
                    .decodingOptions(mOPts)
                    .considerExifParams(true)
                    .displayer(RoundedBitmapDisplayer(0))
                    .build(),
                object : SimpleImageLoadingListener() {
                    override fun onLoadingStarted(imageUri: String?, view: View?) {
                        super.onLoadingStarted(imageUri, view)
                    }

                    override fun onLoadingComplete(
                        imageUri: String?,
                        view: View?,
                        loadedImage: Bitmap?
                    ) {
                        super.onLoadingComplete(imageUri, view, loadedImage)

                        try {
                            // Assigns loadedImage directly to topic_image; any exception while
                            // doing so or while logging is ignored.
                            topic_image.setImageBitmap(loadedImage)

                            AppLog.logInfo(
                                ("bitmap : loadedImage?.width =  " + loadedImage?.getWidth()
                                        + " loadedImage?.height = " + loadedImage?.getHeight())
                            )
                        } catch (ex: Exception) {
                        }
                    }
                })
        }
    }
}
