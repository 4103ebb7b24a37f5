/*
 * A lazily created, process-wide singleton that holds one volatile Int playback state code.
 */
package manager

/**
 * Process-wide holder of the lesson's playback state code (for example 10 once text to speech has
 * finished). Read and written from the UI thread and from coroutines.
 */
class StateManager private constructor() {

    @Volatile
    var state: Int = 0

    companion object {
        @Volatile
        private var instance: StateManager? = null

        fun getInstance(): StateManager {
            // The volatile field lets later calls skip the lock, and the second check inside the
            // lock stops two threads from creating two instances.
            return instance ?: synchronized(this) {
                instance ?: StateManager().also { instance = it }
            }
        }
    }
}
