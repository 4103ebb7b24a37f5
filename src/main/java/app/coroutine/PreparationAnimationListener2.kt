/*
 * When the preparation animation ends, waits half a second, then hides the point layout and moves
 * the classroom to step 3.
 */
package app.coroutine

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.view.View
import androidx.constraintlayout.widget.ConstraintLayout
import com.brabezo.vena_talk.R
import com.brabezo.vena_talk.activity.ClassRoomActivity
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.cancel
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import kotlinx.coroutines.Dispatchers

class PreparationAnimationListener2(val activity: ClassRoomActivity) : AnimatorListenerAdapter() {
    override fun onAnimationEnd(animation: Animator) {

        // Cancelling stops jobs still pending in the old scope, and the new scope is stored before
        // launching, so a later cancel of it also stops this delayed step.
        activity.coroutineScope.cancel()
        activity.coroutineScope = CoroutineScope(Dispatchers.Main)

        activity.coroutineScope.launch {
            delay(500L)
            (activity.findCachedViewById(R.id.point_layout) as ConstraintLayout).visibility = View.GONE
            activity.startStep(3)
        }

    }
}
