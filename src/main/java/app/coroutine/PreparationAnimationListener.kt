/*
 * When the preparation animation ends, replaces the activity's coroutine scope with a fresh Main
 * scope. After half a second it hides the point layout and starts step 2.
 */
package app.coroutine

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.view.View
import androidx.constraintlayout.widget.ConstraintLayout
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.cancel
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import com.brabezo.vena_talk.R
import com.brabezo.vena_talk.activity.ClassRoomActivity
import kotlinx.coroutines.Dispatchers

class PreparationAnimationListener(private val activity: ClassRoomActivity) : AnimatorListenerAdapter() {

    override fun onAnimationEnd(animation: Animator) {
        // Cancelling stops coroutines still running in the old scope. A cancelled scope cannot run
        // new ones, so a new scope is assigned before launching.
        activity.coroutineScope.cancel()
        activity.coroutineScope = CoroutineScope(Dispatchers.Main)
        activity.coroutineScope.launch {
            // 500 ms pause before the layout is hidden and step 2 starts.
            delay(500)

            (activity.findView(R.id.point_layout) as ConstraintLayout).visibility = View.GONE
            activity.startStep(2)
        }
    }
}
