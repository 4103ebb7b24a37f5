/*
 * Lets TtsManager call one fixed set of events while each screen overrides whichever names it
 * uses. An event default either forwards to one or more hooks in a set order or does nothing, and
 * every hook is empty, so an unimplemented name costs nothing. A screen that overrides an event
 * itself replaces its forwarding, so the hooks behind that event are reached only if it calls
 * them. onError and most mode events have no forwarding and matter only when overridden.
 */
package app.tts;

/**
 * Events of TtsManager. TtsManager reports playback through onPlayStart, onPlayComplete, onStop,
 * onError and one follow-up event per mode (onMultiTurn + onEnd, onList, onRepeat, onStart,
 * onPause, onResume + onEnd, onEnd, onNextMultiTurn, onReady, onDelay, onFinish). The screens implement
 * the names they use; the defaults below hand each event on to those names, so a screen only
 * overrides what it needs.
 */
public interface TtsListener {

    // ---- events called by TtsManager ----

    /** Playback of the utterance with this id has started. */
    default void onPlayStart(String messageID) {
        // All three hooks get the start, in this order; only onStart receives the message id.
        onStart(messageID);
        onPlay();
        onPlaying();
    }

    /** Playback of the current utterance has ended; the mode's follow-up event comes next. */
    default void onPlayComplete() {
        // Same fan-out for the end of playback: onDone, then onComplete, then onFinished.
        onDone();
        onComplete();
        onFinished();
    }

    /** Status 1 to 5 (see TtsManager), followed by the mode's follow-up event. */
    default void onError(int status, String message) {
    }

    /** MODE_SEQUENCE: the flags set by speakMessage. */
    default void onMultiTurn(boolean isStartState, boolean isEndState, boolean looping) {
        // The flags are boxed into the Boolean parameters of onHint.
        onHint(isStartState, isEndState, looping);
    }

    /** MODE_SEQUENCE, STATE_RESUME and STATE_END. */
    default void onEnd() {
    }

    /** MODE_LIST: the next message of the list can be spoken. */
    default void onList() {
        // The list event is passed on as onMessage.
        onMessage();
    }

    /** MODE_REPEAT. */
    default void onRepeat() {
    }

    /** STATE_START. */
    default void onStart() {
    }

    /** STATE_PAUSE. */
    default void onPause() {
    }

    /** STATE_RESUME. */
    default void onResume() {
        // Resume is handed to onPrepare, not to onResumed.
        onPrepare();
    }

    /** STATE_NEXT: the next turn of a multi-turn talk can start. */
    default void onNextMultiTurn() {
        // The next turn reaches screens as onNextTurn.
        onNextTurn();
    }

    /** MODE_LIST_END: the last message of a list has been spoken. */
    default void onReady() {
    }

    /** MODE_FINISHED: the closing bot message has been spoken. */
    default void onDelay() {
    }

    /** MODE_STEP_END: the end-of-step message has been spoken. */
    default void onFinish() {
    }

    /** Playback was stopped by stopVoice or release. */
    default void onStop() {
    }

    // ---- names the screens implement ----

    default void onStart(String messageID) {
    }

    default void onPlay() {
    }

    default void onPlaying() {
    }

    default void onDone() {
    }

    default void onComplete() {
    }

    default void onFinished() {
    }

    default void onHint(Boolean isStartState, Boolean isEndState, Boolean looping) {
    }

    default void onMessage() {
    }

    default void onPrepare() {
    }

    default void onNextTurn() {
    }

    default void onPrepared() {
    }

    default void onBuffering() {
    }

    default void onBufferingStart() {
    }

    default void onBufferingEnd() {
    }

    default void onPaused() {
    }

    default void onResumed() {
    }

    default void onCancelled() {
    }

    default void onReleased() {
    }

    default void onReset() {
    }

    default void onText(String outputText) {
    }

    default void onStateChanged(boolean isPlaying, boolean isPaused, boolean isStopped) {
    }
}
