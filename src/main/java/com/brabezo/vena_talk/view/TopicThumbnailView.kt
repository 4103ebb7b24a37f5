/*
 * Provides a topic thumbnail that combines a rounded image and a circular progress bar whose
 * maximum is 3. setImage shows a placeholder for an empty address. Otherwise it hides the
 * placeholder and loads the image asynchronously with Universal Image Loader, caching it in memory
 * and on disk. The loaded bitmap is set on the cached image view from the loading listener.
 * setProgress writes directly to the progress bar.
 */
package com.brabezo.vena_talk.view

import android.content.Context
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.util.AttributeSet
import android.view.View
import android.widget.RelativeLayout
import app.fileutil.AppLog
import com.brabezo.vena_talk.R
import com.makeramen.roundedimageview.RoundedImageView
import com.mikhaellopez.circularprogressbar.CircularProgressBar
import com.nostra13.universalimageloader.core.DisplayImageOptions
import com.nostra13.universalimageloader.core.ImageLoader
import com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener

class TopicThumbnailView(context: Context, attrs: AttributeSet?) : RelativeLayout(context, attrs) {

    private val viewCache = mutableMapOf<Int, View?>()
    var mContext: Context = context

    /**
     * After the layout is inflated, progressMax is set to 3, so setProgress values are read on a
     * scale of 0 to 3.
     */
    init {
        View.inflate(getContext(), R.layout.topic_imageview, this)
        (findCachedView(R.id.topic_progress) as CircularProgressBar).progressMax = 3f
    }

    fun setImage(url: String) {
        var image = url
        AppLog.logInfo("setImage : $image")
        // An empty address returns before topic_image is touched, so that view keeps the
        // visibility it already had.
        if (image.isEmpty()) {
            (findCachedView(R.id.not_image) as RoundedImageView).visibility = View.VISIBLE
            return
        }
        val bmpFactoryOptions = BitmapFactory.Options()
        // RGB_565 uses 2 bytes per pixel and has no alpha channel.
        bmpFactoryOptions.inPreferredConfig = Bitmap.Config.RGB_565
        // A sample size of 4 decodes a quarter of the width and height. For example, 1200x800
        // becomes 300x200.
        bmpFactoryOptions.inSampleSize = 4

        (findCachedView(R.id.not_image) as RoundedImageView).visibility = View.GONE
        (findCachedView(R.id.topic_image) as RoundedImageView).visibility = View.VISIBLE

        if (image.startsWith("/"))
            image = "file://$image"

        AppLog.logInfo("setImage : $image")
        val imageLoader = ImageLoader.getInstance()
        // RoundedBitmapDisplayer(0) uses a corner radius of 0.
        val options = DisplayImageOptions.Builder()
                .cacheOnDisk(true)
                .cacheInMemory(true)
                .bitmapConfig(Bitmap.Config.RGB_565)
                .decodingOptions(bmpFactoryOptions)
                .considerExifParams(true)
                .displayer(RoundedBitmapDisplayer(0))
                .build()
        imageLoader.displayImage(image, findCachedView(R.id.topic_image) as RoundedImageView, options, object : SimpleImageLoadingListener() {
            override fun onLoadingStarted(imageUri: String?, view: View?) {
                super.onLoadingStarted(imageUri, view)

            }

            override fun onLoadingComplete(imageUri: String?, view: View?, loadedImage: Bitmap?) {
                super.onLoadingComplete(imageUri, view, loadedImage)

                // The bitmap is set again on the cached view after loading. Any exception thrown
                // here is caught and ignored.
                try {
                    (findCachedView(R.id.topic_image) as RoundedImageView).setImageBitmap(loadedImage)
                    AppLog.logInfo("bitmap : loadedImage?.width =  ${loadedImage?.width} loadedImage?.height = ${loadedImage?.height}")
                } catch (e: Exception) {

                }

            }
        })
    }

    fun findCachedView(id: Int): View? = viewCache.getOrPut(id) { findViewById(id) }

    /**
     * The progress is applied as given, on the 0 to 3 scale set in init.
     */
    fun setProgress(progress: Float) {
        (findCachedView(R.id.topic_progress) as CircularProgressBar).progress = progress
    }
}
