/*
 * Binds a list of ItemLessonTopic entries into item_best_topic_view rows of a RecyclerView. The
 * adapter hands its own context and listener to every ViewHolder it creates, and onBindViewHolder
 * passes each position's item to setData. setData fills the name, week title, grade badge and
 * date, and loads the thumbnail through the Universal Image Loader singleton. It also wires the
 * row click to the listener: onClick when the topic has a submit date, onError otherwise.
 */
package com.brabezo.vena_talk.model

import android.content.Context
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.brabezo.vena_talk.R
import com.brabezo.vena_talk.ui.TextViewNotoSansBold
import com.brabezo.vena_talk.ui.TextViewNotoSansMedium
import com.nostra13.universalimageloader.core.DisplayImageOptions
import com.nostra13.universalimageloader.core.ImageLoader
import com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener

import app.fileutil.AppLog
import app.fileutil.FileUtils

class BestTopicAdapter(
    context: Context,
    private var dataList: List<ItemLessonTopic>,
    listener: BestTopicManager.Listener
) : RecyclerView.Adapter<BestTopicAdapter.ViewHolder>() {

    var mContext: Context = context

    var mListener: BestTopicManager.Listener = listener

    class ViewHolder(val context: Context, val listener: BestTopicManager.Listener, view: View) : RecyclerView.ViewHolder(view){

        var split_line: TextViewNotoSansMedium = view.findViewById(R.id.split_line)
        val best_topic_item: LinearLayout = view.findViewById(R.id.best_topic_item)
        val best_topic_thumbnail: ImageView = view.findViewById(R.id.best_topic_thumbnail)
        val best_topic_explanation: TextViewNotoSansMedium = view.findViewById(R.id.best_topic_explanation)
        val best_class_name: TextViewNotoSansMedium = view.findViewById(R.id.best_class_name)
        val best_class_grade: TextViewNotoSansBold = view.findViewById(R.id.best_class_grade)
        val best_class_title: TextViewNotoSansBold = view.findViewById(R.id.best_class_title)
        val best_topic_date: TextViewNotoSansMedium = view.findViewById(R.id.best_topic_date)
        /**
         * Set on every bind from submit_date and read by the row click lambda at the moment it
         * fires.
         */
        var isStudy = false

        fun setData(data : ItemLessonTopic, position: Int) {
            best_class_name.text = data.topic
            best_class_title.text = "Topic " + data.topic_week

            // A grade shows only when it is non-null and non-empty; INVISIBLE rather than GONE
            // keeps its space in the layout.
            when {
                (data.last_grade != null && data.last_grade!!.length > 0) ->{
                    best_class_grade.visibility = View.VISIBLE
                    best_class_grade.text = data.last_grade
                    // Must come after the text is set, since the background is chosen from the
                    // view's current text.
                    setGradeBackgroundResource(best_class_grade)
                }
                else -> {
                    best_class_grade.visibility = View.INVISIBLE
                }
            }

            // A null or empty submit date counts as not studied, so a click reports onError;
            // otherwise the date is shown and studyOverSubmit decides whether the after-learning
            // note and the split line appear.
            if(data.submit_date == null || data.submit_date!!.isEmpty()) {
                isStudy = false
                best_topic_date.text = context.getString(R.string.not_learning)
                split_line.visibility = View.GONE
            } else {
                isStudy = true
                best_topic_date.text = data.submit_date
                if(data.studyOverSubmit) {
                    best_topic_explanation.text = context.getString(R.string.after_learning)
                    split_line.visibility = View.VISIBLE
                } else {
                    best_topic_explanation.text = ""
                    split_line.visibility = View.GONE
                }
            }

            // With no step_image the thumbnail view is left as it is.
            if(data.step_image != null) {
                setImage(best_topic_thumbnail, data.step_image!!)
            }
            best_topic_item.setOnClickListener{
                if (isStudy) {
                    listener.onClick(data)
                } else {
                    listener.onError()
                }
            }
        }


        /**
         * Uses a red background when FileUtils.isGradeAPlus accepts the text and orange for any
         * other grade.
         */
        fun setGradeBackgroundResource(view: TextView) {
            when {
                FileUtils.isGradeAPlus(view.text.toString()) -> {
                    view.setBackgroundResource(R.drawable.shape_red_round_fil)
                }
                else -> {
                    view.setBackgroundResource(R.drawable.shape_orange_round_fil)
                }
            }
        }

        fun setImage(topic_image: ImageView, url: String) {
            AppLog.logInfo("setImage : " + url)
            // An empty url loads nothing and leaves the view unchanged.
            if(url.isNotEmpty()) {
                // The decode options ask for RGB_565, which takes two bytes per pixel, and for
                // subsampling, both to cut memory.
                val opts = BitmapFactory.Options()
                opts.inPreferredConfig = Bitmap.Config.RGB_565
                // BitmapFactory rounds a sample size down to a power of two, so 6 decodes at one
                // quarter per side: a 1200x1200 source becomes 300x300.
                opts.inSampleSize = 6

                topic_image.visibility = View.VISIBLE
                var imgUrl = url
                if(url.startsWith("/")) {
                    imgUrl = "file://" + url
                }
                AppLog.logInfo("setImage : " + imgUrl)
                ImageLoader.getInstance().displayImage(
                    imgUrl,
                    topic_image,
                    DisplayImageOptions.Builder()
                        .cacheOnDisk(true)
                        .cacheInMemory(true)
                        .bitmapConfig(Bitmap.Config.RGB_565)
                        .decodingOptions(opts)
                        .considerExifParams(true)
                        .displayer(RoundedBitmapDisplayer( 0))
                        .build(), object : SimpleImageLoadingListener() {

                        override fun onLoadingStarted(imageUri: String?, view: View?) {
                            super.onLoadingStarted(imageUri, view)
                        }

                        // Sets the loaded bitmap on the view and logs its size; any exception
                        // raised here is ignored.
                        override fun onLoadingComplete(imageUri: String?, view: View?, loadedImage: Bitmap?) {
                            super.onLoadingComplete(imageUri, view, loadedImage)
                            try {
                                topic_image.setImageBitmap(loadedImage)
                                AppLog.logInfo("bitmap : loadedImage?.width =  " + loadedImage?.width + " loadedImage?.height = " + loadedImage?.height)
                            } catch (e: Exception) {
                            }
                        }


                    }
                )
            }

        }
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        holder.setData(dataList[position], position)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        // Inflates with the parent's context, while string lookups in the holder use the adapter's
        // mContext.
        val v = LayoutInflater.from(parent.context).inflate(R.layout.item_best_topic_view, parent, false)
        return ViewHolder(mContext, mListener, v)
    }

    override fun getItemCount(): Int {
        return dataList.size
    }


}
