/*
 * Runs one UI update picked by mode; for images it makes sure the process-wide ImageLoader is set
 * up, then lets EmotionImageLoadingListener follow the load for that view.
 */
package action

import android.widget.ImageView
import android.widget.RelativeLayout
import app.chat.EmotionImageLoadingListener
import com.brabezo.vena_talk.R
import com.brabezo.vena_talk.view.ChattingView
import com.brabezo.vena_talk.view.EmotionImageView
import com.nostra13.universalimageloader.core.ImageLoader
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration

/**
 * A view update posted to the UI thread. mode 2: target is a ChattingView and value the Int index of
 * the row to redraw. mode 4: target is an EmotionImageView and value the String URL of the image
 * to load into its talk image.
 */
class ViewActionRunnable(private val target: RelativeLayout, private val value: Any, private val mode: Int) : Runnable {

    override fun run() {
        // Modes other than 2 and 4 do nothing; a target or value of the wrong type throws
        // ClassCastException.
        when (mode) {
            2 -> {
                val chattingView = target as ChattingView
                chattingView.adapter.notifyItemChanged(value as Int)
            }
            4 -> {
                val emotionImageView = target as EmotionImageView
                val url = value as String
                // Without a cached talk image view there is nothing to load into, so the run ends
                // quietly.
                val imageView = emotionImageView.findCachedView(R.id.talk_image_view) as ImageView? ?: return
                // An empty URL clears the image instead of starting a load.
                if (url.isEmpty()) {
                    imageView.setImageDrawable(null)
                    return
                }
                val loader = ImageLoader.getInstance()
                // ImageLoader must be inited once before displayImage; the first caller does it
                // with the default configuration.
                if (!loader.isInited) {
                    loader.init(ImageLoaderConfiguration.createDefault(emotionImageView.context.applicationContext))
                }
                emotionImageView.imageLoader = loader
                loader.displayImage(url, imageView, EmotionImageLoadingListener(emotionImageView))
            }
        }
    }
}
