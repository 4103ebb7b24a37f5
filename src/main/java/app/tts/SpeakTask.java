/*
 * Runnable that speaks its text through TtsManager.speak, using the manager's rate as read when it
 * runs.
 */
package app.tts;

public final class SpeakTask implements Runnable {
    public final TtsManager tts;
    public final String text;

    public void run() {
        TtsManager.speak(this.tts, this.text, this.tts.rate);
    }

    public SpeakTask(TtsManager tts, String text) {
        this.tts = tts;
        this.text = text;
    }
}
