/*
 * Reads the current user's pending rows once, then uploads them one by one in list order, each
 * waiting for its answer before the next.
 */
package app.sync

import app.core.AppConfig
import app.fileutil.AppLog
import com.brabezo.vena_talk.gateway.GatewayResult
import kotlinx.coroutines.CoroutineScope
import java.util.Locale

/**
 * The last step of a sync: submissions saved while an upload failed (StudySubmitData, complete 0)
 * are sent again through StudySubmitUpload. A row is removed once the server answers OK; any other
 * outcome keeps it for the next sync.
 */
class BackgroundSyncTask(private val synchronizer: Synchronizer) {
    suspend fun invoke(scope: CoroutineScope) {
        val dao = synchronizer.getDatabase().StudySubmitDataDao()
        val pending = try {
            dao.AllData(AppConfig.user.getUserID().toString()).filter { it.complete == 0L }
        } catch (e: Exception) {
            AppLog.logException(e)
            return
        }
        for (submitData in pending) {
            val response = StudySubmitUpload(synchronizer, submitData).upload()
            val result = response?.body()?.result
            if (response != null && response.isSuccessful && result != null
                && result.uppercase(Locale.ROOT) == GatewayResult.OK.toString()) {
                dao.Delete(submitData)
            }
        }
    }
}
