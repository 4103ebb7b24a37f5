/*
 * Routes home-screen events to the host passed in, casting host to the class each callback needs.
 * A host of the wrong class throws ClassCastException when that callback fires. @JvmOverloads
 * gives Java a one-argument constructor that uses type 0.
 */
package listener

import android.app.Activity
import android.content.DialogInterface
import android.view.MenuItem
import android.view.View
import app.core.AppConfig
import app.coroutine.LayoutDismissListener
import app.coroutine.ProgressDismissListener
import app.coroutine.progressRefreshData
import com.brabezo.vena_talk.R
import com.brabezo.vena_talk.activity.HomeActivity
import com.brabezo.vena_talk.layout.BestLayout
import com.brabezo.vena_talk.layout.ProgressLayout
import com.brabezo.vena_talk.layout.TopicLayout
import com.brabezo.vena_talk.view.HomeMonthView
import com.brabezo.vena_talk.view.HomeTitleView
import com.google.android.material.bottomnavigation.BottomNavigationView
import dialog.SelectListDialog
import home.HomeTitleHandler
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

/**
 * One listener for the home screen, chosen by type:
 * 0 with a HomeActivity: bottom navigation, shows one tab layout and refreshes it;
 * 0 with a TopicLayout, 2 with a BestLayout, 3 with a ProgressLayout: title popup, the level list;
 * 1 with an Activity: title back button, closes the screen;
 * 4 with a TopicLayout: month selector.
 */
class PopupButtonListener @JvmOverloads constructor(val host: Any, val type: Int = 0) :
    BottomNavigationView.OnNavigationItemSelectedListener, HomeTitleView.PopupButtonListener,
    HomeTitleView.BackButtonListener, HomeTitleHandler, HomeMonthView.MonthListener {

    override fun onNavigationItemSelected(item: MenuItem): Boolean {
        val activity = host as HomeActivity
        // Each tab maps to one layout id. Any other item returns false, so the navigation view
        // does not select it.
        val chosen = when (item.itemId) {
            R.id.navigation_topic -> R.id.topic_layout
            R.id.navigation_progress -> R.id.progress_layout
            R.id.navigation_best -> R.id.best_layout
            R.id.navigation_setting -> R.id.setting_layout
            else -> return false
        }
        // All four layouts are visited: the chosen one is shown and the rest are hidden, and a
        // layout that is not found is skipped by the safe call.
        for (id in intArrayOf(R.id.topic_layout, R.id.progress_layout, R.id.best_layout, R.id.setting_layout)) {
            activity.findViewCached(id)?.visibility = if (id == chosen) View.VISIBLE else View.GONE
        }
        when (chosen) {
            R.id.topic_layout -> activity.refreshTopics()
            // The progress refresh runs as a coroutine on the main dispatcher, in a new scope
            // created for this tap.
            R.id.progress_layout -> CoroutineScope(Dispatchers.Main).launch { progressRefreshData(activity) }
            R.id.best_layout -> (activity.findViewCached(chosen) as BestLayout).let {
                // The Best tab is reloaded with the month its month view already shows.
                it.setSelectMonth(it.findViewById<HomeMonthView>(R.id.month_layout).selectMonth)
            }
        }
        return true
    }

    override fun onPopupClicked() {
        // Any type other than 1, 2 or 3, including 0 and 4, casts host to TopicLayout.
        when (type) {
            1 -> (host as Activity).finish()
            2 -> showLevelList(host as BestLayout, LayoutDismissListener(host, 1))
            3 -> showLevelList(host as ProgressLayout, ProgressDismissListener(host, 1))
            else -> showLevelList(host as TopicLayout, LayoutDismissListener(host, 3))
        }
    }

    private fun showLevelList(layout: View, dismissListener: DialogInterface.OnDismissListener) {
        val dialog = SelectListDialog(layout.context)
        // The dialog gets the user's whole level list and the current level of the host's title
        // view.
        dialog.populate(AppConfig.user.levelData, layout.findViewById<HomeTitleView>(R.id.title_layout).currentLevel)
        dialog.setOnDismissListener(dismissListener)
        dialog.show()
    }

    /**
     * Only instances built with a TopicLayout host can take month events.
     */
    override fun onMonthSelected(month: Int) {
        (host as TopicLayout).setSelectMonth(month)
    }
}
