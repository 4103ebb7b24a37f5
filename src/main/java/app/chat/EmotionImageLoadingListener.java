/*
 * Keeps an emotion image view's mIsImageAsynchronous flag in step with one image-loading request.
 * The flag is set true when loading starts and false on completion, failure or cancellation. Each
 * callback first runs the SimpleImageLoadingListener version and then changes the flag. From this
 * listener's side, the flag is therefore true only while a load is in flight.
 */
package app.chat;

import android.graphics.Bitmap;
import android.view.View;

import com.brabezo.vena_talk.view.EmotionImageView;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;

public final class EmotionImageLoadingListener extends SimpleImageLoadingListener {

    @Override
    public void onLoadingStarted(final String imageUri, final View view) {
        super.onLoadingStarted(imageUri, view);

        final EmotionImageView emotionImageView1 = emotionImageView;
        // The flag is set on the wrapped view, not on the view argument passed by the loader,
        // which is not used.
        emotionImageView1.mIsImageAsynchronous = true;


    }

    @Override
    public void onLoadingComplete(final String imageUri, final View view, final Bitmap loadedImage) {
        super.onLoadingComplete(imageUri, view, loadedImage);

        final EmotionImageView emotionImageView2 = emotionImageView;
        emotionImageView2.mIsImageAsynchronous = false;

    }

    /**
     * Failure and cancellation clear the flag as well, so a load that never completes does not
     * leave it at true.
     */
    @Override
    public void onLoadingFailed(final String imageUri, final View view, final FailReason failReason) {
        super.onLoadingFailed(imageUri, view, failReason);
        emotionImageView.mIsImageAsynchronous = false;
    }

    @Override
    public void onLoadingCancelled(final String imageUri, final View view) {
        super.onLoadingCancelled(imageUri, view);
        emotionImageView.mIsImageAsynchronous = false;
    }

    public final EmotionImageView emotionImageView;

    public EmotionImageLoadingListener(EmotionImageView emotionImageView) {
        this.emotionImageView = emotionImageView;
    }
}
