/*
 * Provides a compound button, inflated from start_topic_button, whose look and enabled state are
 * derived from an ItemLessonTopic in setData. Child views are found by id once and reused through
 * findCachedView. setSelected and setEnabled copy the state onto the inner root layout as well as
 * this view. performClick turns clicking off for clickDelay milliseconds after each click.
 */
package com.brabezo.vena_talk.view

import android.annotation.SuppressLint
import android.content.Context
import android.graphics.Color
import android.util.AttributeSet
import android.view.View
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView
import app.core.AppConfig
import app.fileutil.AppLog
import app.fileutil.FileUtils
import com.brabezo.vena_talk.R
import com.brabezo.vena_talk.model.ItemLessonTopic
import com.brabezo.vena_talk.ui.AutoFitTextViewNotoSansBold

@SuppressLint("ResourceAsColor") class StartTopicButton (context: Context, attrs: AttributeSet?) : RelativeLayout(context, attrs) {
    /**
     * Kotlin's getOrPut treats a stored null as absent, so an id that is not found is looked up
     * again on every call.
     */
    private val viewCache = mutableMapOf<Int, View?>()
    /**
     * Milliseconds during which the button stays unclickable after a click.
     */
    private var clickDelay: Long = 1000L

    /**
     * Only the value 1L counts as true for is_all_open and topic_enable; any other value takes the
     * else branch. Every branch sets the icon, the right text and the enabled state.
     */
    fun setData(item: ItemLessonTopic) {

        if (item.is_all_open == 1L) {
            // 전체열람권
            if (item.topic_enable == 1L) {
                // When a grade exists, the button uses a filled background, white text and a grade
                // badge. Without a grade, it uses a stroke background and rgb(253, 133, 108) text.
                if (item.last_grade.isNotEmpty()) {
                    setRightText(item.last_grade)
                    setLeftIcon(R.drawable.icon_mic_white)
                    setBackgroundResource(R.drawable.button_step_start)
                    (findCachedView(R.id.text_view) as AutoFitTextViewNotoSansBold).setTextColor(Color.WHITE)
                } else {
                    setRightText("")
                    setLeftIcon(R.drawable.icon_mic_coral)
                    setBackgroundResource(R.drawable.button_step_stroke_start)
                    (findCachedView(R.id.text_view) as AutoFitTextViewNotoSansBold).setTextColor(Color.rgb(253, 133, 108))
                }
                // Open topics with full access are always enabled.
                setEnabled(true)
            } else {
                //닫힘
                (findCachedView(R.id.text_view) as AutoFitTextViewNotoSansBold).setTextColor(Color.WHITE)
                setBackgroundResource(R.drawable.button_step_start)
                // A closed topic only varies the icon. It is always disabled and never shows a
                // grade.
                if (item.studyOverSubmit) {
                    setLeftIcon(R.drawable.icon_clock_grey)
                } else {
                    setLeftIcon(R.drawable.icon_mic_white)
                }
                setRightText("")
                setEnabled(false)
            }
        } else {
            // 일반열람권
            if (item.topic_enable == 1L) {
                //열림
                if (item.studyOverSubmit) {
                    // 시간 초과에 따른 제출 불가시에는 회색 아이콘으로만 설정
                    if (item.submit_seq > 0) {
                        // A positive submit_seq selects the filled background with white text.
                        // Otherwise the stroke background is used. Both cases show the clock icon
                        // and no grade.
                        setRightText("")
                        setLeftIcon(R.drawable.icon_clock_grey)
                        setBackgroundResource(R.drawable.button_step_start)
                        (findCachedView(R.id.text_view) as AutoFitTextViewNotoSansBold).setTextColor(Color.WHITE)

                    } else {
                        setRightText("")
                        setLeftIcon(R.drawable.icon_clock_grey)
                        setBackgroundResource(R.drawable.button_step_stroke_start)
                        (findCachedView(R.id.text_view) as AutoFitTextViewNotoSansBold).setTextColor(Color.rgb(253, 133, 108))
                    }

                } else {
                    if (item.last_grade.isNotEmpty()) {
                        setRightText(item.last_grade)
                        setLeftIcon(R.drawable.icon_mic_white)
                        setBackgroundResource(R.drawable.button_step_start)
                        (findCachedView(R.id.text_view) as AutoFitTextViewNotoSansBold).setTextColor(Color.WHITE)

                    } else {
                        //최종일이 설정 되어 있을때 최종일이 지났는지 체크
                        val startButton = !(AppConfig.currentText.orEmpty().isNotEmpty() && item.s_end.isNotEmpty() && FileUtils.compareDates(AppConfig.currentText, item.s_end) == 1)
                        // startButton is false only when currentText and s_end are both non-empty
                        // and compareDates returns 1. Empty dates, or any other result, keep the
                        // mic icon.
                        setRightText("")
                        if (startButton) setLeftIcon(R.drawable.icon_mic_coral) else setLeftIcon(R.drawable.icon_clock_grey)
                        setBackgroundResource(R.drawable.button_step_stroke_start)
                        (findCachedView(R.id.text_view) as AutoFitTextViewNotoSansBold).setTextColor(Color.rgb(253, 133, 108))
                    }
                }
                // Open topics are enabled even when the clock icon is shown.
                setEnabled(true)
            } else {
                //닫힘
                (findCachedView(R.id.text_view) as AutoFitTextViewNotoSansBold).setTextColor(Color.WHITE)
                setBackgroundResource(R.drawable.button_step_start)

                if (item.studyOverSubmit) {
                    setLeftIcon(R.drawable.icon_clock_grey)
                } else {
                    setLeftIcon(R.drawable.icon_mic_white)
                }

                setRightText("")
                setEnabled(false)
            }


        }
    }

    companion object {
        const val defaultState = 0

    }


    /**
     * Sets the main label on the auto-fit text view.
     */
    fun setText(text: String) {
        (findCachedView(R.id.text_view) as AutoFitTextViewNotoSansBold).text = text
    }

    init {
        // This runs after viewCache is initialised, because property initialisers and init blocks
        // run in declaration order.
        View.inflate(getContext(), R.layout.start_topic_button, this)
    }

    override fun setSelected(selected: Boolean) {
        // The selection is set on the inner root before this view's own state.
        val relativeLayout = findCachedView(R.id.root) as RelativeLayout
        relativeLayout.isSelected = selected
        super.setSelected(selected)
    }

    override fun setEnabled(enabled: Boolean) {
        val layout = findCachedView(R.id.root) as RelativeLayout
        layout.isEnabled = enabled
        super.setEnabled(enabled)
    }

    /**
     * The cast at each call site throws if the id is missing from the inflated layout.
     */
    fun findCachedView(id: Int): View? = viewCache.getOrPut(id) { findViewById(id) }

    override fun performClick(): Boolean {
        try {
            // Touches in the next clickDelay milliseconds are not treated as clicks. The current
            // click still reaches super.performClick, even if scheduling the re-enable throws.
            isClickable = false
            postDelayed({ isClickable = true }, clickDelay)
        } catch (e: Exception) {
            AppLog.logException(e)
        }

        return super.performClick()
    }


    /**
     * An empty text makes the badge INVISIBLE rather than GONE, so it keeps its space in the
     * layout.
     */
    fun setRightText(text: String) {
        if (text.isNotEmpty()) {
            (findCachedView(R.id.right_text_view) as TextView).text = text
            (findCachedView(R.id.right_text_view) as TextView).visibility = View.VISIBLE
        } else {
            (findCachedView(R.id.right_text_view) as TextView).text = text
            (findCachedView(R.id.right_text_view) as TextView).visibility = View.INVISIBLE
        }
        // The badge background is chosen again after every text change, including for empty text.
        setGradeBackgroundResource((findCachedView(R.id.right_text_view)?.let { it as TextView })!!)
    }

    fun setGradeBackgroundResource(view: TextView) {
        // isGradeAPlus selects the red shape; every other grade gets the orange shape.
        if (FileUtils.isGradeAPlus(view.text.toString())) {
            view.setBackgroundResource(R.drawable.shape_red_round_fil)
        } else {
            view.setBackgroundResource(R.drawable.shape_orange_round_fil)
        }
    }


    fun setTextColor(color: Int) {
        (findCachedView(R.id.text_view) as AutoFitTextViewNotoSansBold).setTextColor(color)

    }

    fun setTextSize(size: Float) {
        (findCachedView(R.id.text_view) as AutoFitTextViewNotoSansBold).setTextSize(size)

    }

    /**
     * The drawable is set as the image view's background, not as its image source.
     */
    fun setLeftIcon(drawable: Int) {
        (findCachedView(R.id.left_image_view)?.let { it as ImageView }!!).setBackgroundResource(drawable)
    }
}
