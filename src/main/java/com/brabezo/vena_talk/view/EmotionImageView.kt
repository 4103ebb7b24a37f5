/*
 * Hosts an emotion icon, an AnimationTalkEmotion under R.id.image_icon, together with the other
 * views inflated from R.layout.emotion_imageview. The step, message, image and title setters do no
 * work themselves. Each one posts a runnable to the UI thread carrying this view, the value and a
 * numeric code. playEmotion, hideEmotion and the stop, resume and reset methods drive the icon
 * directly. isAnimating combines the icon's state with the two loading flags. Views are looked up
 * once and cached by id.
 */
package com.brabezo.vena_talk.view

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.RelativeLayout

import com.amazonaws.mobile.auth.core.internal.util.ThreadUtils
import com.brabezo.vena_talk.R
import com.brabezo.vena_talk.model.ItemStep
import com.brabezo.vena_talk.ui.ButtonNotoSansBold
import com.nostra13.universalimageloader.core.ImageLoader
import com.bumptech.glide.request.target.DrawableImageViewTarget

import app.coroutine.SwitchClickListener
import app.fileutil.AppLog
import app.chat.ViewUpdateRunnable
import action.ViewActionRunnable
import playback.PlayStateRunnable

import java.util.Objects

class EmotionImageView : RelativeLayout {
    /**
     * Caches found views by id; a failed lookup is not stored, so that id is retried on later
     * calls.
     */
    private val viewCache = LinkedHashMap<Int, View?>()
    var mContext: Context

    constructor(context: Context, attr: AttributeSet?) : super(context, attr, 0) {
        mContext = context
        View.inflate(context, R.layout.emotion_imageview, this)

        // Wired in the constructor, right after inflation; the cast throws if the layout's
        // chat_revised view is not a ButtonNotoSansBold.
        val button = findCachedView(R.id.chat_revised) as ButtonNotoSansBold
        button.setOnClickListener(SwitchClickListener(this, 4))
    }

    /**
     * Assigned from outside; stopAnimation checks isInitialized first, so calling it before
     * assignment does not throw UninitializedPropertyAccessException.
     */
    lateinit var imageLoader: ImageLoader

    @JvmField var mResultCallBack: ResultCallback? = null
    /**
     * If either this or mIsImageAsynchronous is true, isNotLoading is false and isAnimating
     * reports true.
     */
    var mIsGifAsynchronous = false
    @JvmField var mIsImageAsynchronous = false
    @JvmField var isClearImageSelection = false
    lateinit var mDrawableImageViewTarget: DrawableImageViewTarget

    /**
     * Plain alias of findCachedView.
     */
    fun findCachedViewById(id: Int): View? = findCachedView(id)

    fun findCachedView(id: Int): View? {
        var view: View? = viewCache[id]
        if (view == null) {
            view = findViewById(id)
            if (view != null) {
                viewCache[id] = view
            }
        }
        return view
    }

    fun setStep(step: ItemStep){
        ThreadUtils.runOnUiThread(ViewUpdateRunnable(this,step,3))
    }


    fun setMessage(message:String){
        ThreadUtils.runOnUiThread(PlayStateRunnable(this, message, 3))
    }

    /**
     * Unlike the neighbouring setters, this calls the icon directly on the calling thread.
     */
    fun setTalk(flag:Boolean){
        (findCachedView(R.id.image_icon) as AnimationTalkEmotion).setTalk(flag)
    }

    fun setImage(url:String) {
        ThreadUtils.runOnUiThread(ViewActionRunnable(this, url, 4))
    }

    fun setTitle(message:String){
        ThreadUtils.runOnUiThread(ViewUpdateRunnable(this,message,2))
    }

    fun setResultCallback(resultCallBack: ResultCallback) {
        mResultCallBack = resultCallBack
    }

    /**
     * 로딩 중이 아니면 true를 리턴한다.
     */
    private val isNotLoading : Boolean
    get() {
        AppLog.logInfo("정지 중 mIsImageAsynchronous :${mIsImageAsynchronous}  : ${mIsGifAsynchronous}")
        return if (mIsImageAsynchronous == true || mIsGifAsynchronous == true) {
            false
        } else true
    }

    /**
     * Shows and enables the icon before choosing, then forwards stickerMode unchanged. Only 1000
     * to 1006 and 1009 reach setEmotion, so any other mode leaves the icon visible with whatever
     * emotion it already had.
     */
    fun playEmotion(stickerMode: Int, step: ItemStep) {
        (findCachedView(R.id.image_icon) as AnimationTalkEmotion?)!!.visibility = View.VISIBLE
        (findCachedView(R.id.image_icon) as AnimationTalkEmotion?)!!.setDisplayEnabled(true)
        when (stickerMode) {
            1000 -> (findCachedView(R.id.image_icon) as AnimationTalkEmotion?)!!.setEmotion(
                1000
            )

            1001 -> (findCachedView(R.id.image_icon) as AnimationTalkEmotion?)!!.setEmotion(
                1001
            )

            1002 -> (findCachedView(R.id.image_icon) as AnimationTalkEmotion?)!!.setEmotion(
                1002
            )

            1003 -> (findCachedView(R.id.image_icon) as AnimationTalkEmotion?)!!.setEmotion(
                1003
            )

            1004 -> (findCachedView(R.id.image_icon) as AnimationTalkEmotion?)!!.setEmotion(
                1004
            )

            1005 -> (findCachedView(R.id.image_icon) as AnimationTalkEmotion?)!!.setEmotion(
                1005
            )

            1006 -> (findCachedView(R.id.image_icon) as AnimationTalkEmotion?)!!.setEmotion(
                1006
            )

            1009 -> (findCachedView(R.id.image_icon) as AnimationTalkEmotion?)!!.setEmotion(
                1009
            )
        }
    }

    /** Hides the emotion icon and stops its frames. */
    fun hideEmotion() {
        val icon = findCachedView(R.id.image_icon) as AnimationTalkEmotion? ?: return
        icon.visibility = View.GONE
        icon.setDisplayEnabled(false)
    }

    /** True while the emotion icon is shown and playing, or an image is still loading. */
    fun isAnimating(): Boolean {
        val icon = findCachedView(R.id.image_icon) as AnimationTalkEmotion?
        return (icon != null && icon.visibility == View.VISIBLE && icon.displayEnabled) || !isNotLoading
    }

    /**
     * Pauses the Glide target, stops the ImageLoader and disables the icon, skipping whichever is
     * not yet set; any exception is logged instead of thrown.
     */
    fun stopAnimation() {
        try {
            if(this::mDrawableImageViewTarget.isInitialized)mDrawableImageViewTarget.onStop()
            if(this::imageLoader.isInitialized)imageLoader.stop()
            (findCachedView(R.id.image_icon) as AnimationTalkEmotion?)?.setDisplayEnabled(false)
        } catch (e: Exception) {
            AppLog.logException(e)
        }
    }

    /**
     * Restarts only the Glide target and the icon; the ImageLoader stopped by stopAnimation is not
     * restarted here.
     */
    fun resumeAnimation() {
        try {
            if(this::mDrawableImageViewTarget.isInitialized)mDrawableImageViewTarget.onStart()
            (findCachedView(R.id.image_icon) as AnimationTalkEmotion?)?.setDisplayEnabled(true)
        } catch (e: Exception) {
            AppLog.logException(e)
        }
    }

    /**
     * Clears the icon's drawables, disables display and calls removeMessages(0) on its animation
     * handler when one exists. A missing icon throws at the !!, which is caught and logged.
     */
    fun resetAnimation() {
        try {
            val view = findCachedView(R.id.image_icon) as AnimationTalkEmotion?
            val drawables = view!!.getDrawables()
            drawables?.clear()
            view!!.setDisplayEnabled(false)
            val handler = view!!.getAnimationHandler()
            handler?.removeMessages(0)
            if (this::mDrawableImageViewTarget.isInitialized) {
                Objects.requireNonNull(mDrawableImageViewTarget)
            }
        } catch (e: Exception) {
            AppLog.logException(e)
        }
    }

    /**
     * Stored by setResultCallback in mResultCallBack, which stays null until it is set.
     */
    interface ResultCallback {
        fun onResult()
    }
}
