// Stand-in for the app's own backend (and the speech services), for local runs and tests: audio helpers.
package backend;

import java.io.ByteArrayOutputStream;
import java.nio.charset.StandardCharsets;

/**
 * Audio the stand-in makes and reads. Everything is 16 kHz mono 16-bit little-endian PCM, as the
 * app's recorder records it (SelvyUtil.getSampleRate).
 *
 * Utterance convention (no recogniser can be had here): the PCM carries the words it stands for
 * as the bytes "&lt;&lt;UTT&gt;&gt;" + UTF-8 text + "&lt;&lt;/UTT&gt;&gt;" embedded in the sample stream, after
 * 200 ms of silence and before one tone burst per word. The STT calls look for that block in
 * all audio sent for a ticket; audio without it is "not recognised" (empty result).
 */
final class BackendAudio {
    static final int RATE = 16000;
    private static final byte[] START = "<<UTT>>".getBytes(StandardCharsets.US_ASCII);
    private static final byte[] END = "<</UTT>>".getBytes(StandardCharsets.US_ASCII);

    private BackendAudio() {}

    /** PCM for an utterance: silence, the marked text, a tone burst per word, silence. */
    static byte[] utterancePcm(String text) {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        silence(out, 200);
        byte[] t = text.getBytes(StandardCharsets.UTF_8);
        out.write(START, 0, START.length);
        out.write(t, 0, t.length);
        out.write(END, 0, END.length);
        if (out.size() % 2 == 1) out.write(0);
        words(out, text, 1.0, 330);
        silence(out, 200);
        return out.toByteArray();
    }

    /** Speech-like audio for a text: one tone burst per word, length following the text. */
    static byte[] speechWav(String text, double rate) {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        silence(out, 100);
        words(out, text, rate <= 0.1 ? 1.0 : rate, 220);
        silence(out, 100);
        return wav(out.toByteArray());
    }

    private static void words(ByteArrayOutputStream out, String text, double rate, double hz) {
        int n = 0;
        for (String w : text.trim().split("\\s+")) {
            if (w.isEmpty()) continue;
            n++;
            tone(out, (int) ((180 + 45 * w.length()) / rate), hz + 20 * (n % 3));
            silence(out, (int) (70 / rate));
        }
        if (n == 0) silence(out, 300);
    }

    private static void tone(ByteArrayOutputStream out, int ms, double hz) {
        int samples = RATE * ms / 1000;
        for (int i = 0; i < samples; i++) {
            double env = Math.min(1.0, Math.min(i, samples - i) / 400.0);
            int v = (int) (6000 * env * Math.sin(2 * Math.PI * hz * i / RATE));
            out.write(v & 0xff);
            out.write((v >> 8) & 0xff);
        }
    }

    private static void silence(ByteArrayOutputStream out, int ms) {
        byte[] z = new byte[RATE * ms / 1000 * 2];
        out.write(z, 0, z.length);
    }

    /** A RIFF/WAVE file around 16 kHz mono 16-bit PCM. */
    static byte[] wav(byte[] pcm) {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        out.writeBytes("RIFF".getBytes(StandardCharsets.US_ASCII));
        le(out, 36 + pcm.length, 4);
        out.writeBytes("WAVEfmt ".getBytes(StandardCharsets.US_ASCII));
        le(out, 16, 4); le(out, 1, 2); le(out, 1, 2); le(out, RATE, 4); le(out, RATE * 2, 4); le(out, 2, 2); le(out, 16, 2);
        out.writeBytes("data".getBytes(StandardCharsets.US_ASCII));
        le(out, pcm.length, 4);
        out.writeBytes(pcm);
        return out.toByteArray();
    }

    private static void le(ByteArrayOutputStream out, int v, int bytes) {
        for (int i = 0; i < bytes; i++) out.write((v >> (8 * i)) & 0xff);
    }

    /** The text marked in the audio, or "" when it carries none. */
    static String extractUtterance(byte[] audio) {
        int s = indexOf(audio, START, 0);
        if (s < 0) return "";
        int e = indexOf(audio, END, s + START.length);
        if (e < 0) return "";
        return new String(audio, s + START.length, e - s - START.length, StandardCharsets.UTF_8).trim();
    }

    static int indexOf(byte[] a, byte[] p, int from) {
        outer:
        for (int i = Math.max(0, from); i <= a.length - p.length; i++) {
            for (int j = 0; j < p.length; j++) if (a[i + j] != p[j]) continue outer;
            return i;
        }
        return -1;
    }

    /** {first voiced ms, last voiced ms, voiced 20 ms frames, all frames} of PCM (a WAV header is skipped). */
    static int[] voiced(byte[] audio) {
        int off = audio.length > 44 && audio[0] == 'R' && audio[1] == 'I' && audio[2] == 'F' && audio[3] == 'F' ? 44 : 0;
        int frame = RATE / 50 * 2, first = -1, last = -1, voiced = 0, frames = 0;
        for (int p = off; p + frame <= audio.length; p += frame, frames++) {
            double sum = 0;
            for (int i = p; i < p + frame; i += 2) {
                int v = (short) ((audio[i] & 0xff) | (audio[i + 1] << 8));
                sum += (double) v * v;
            }
            if (Math.sqrt(sum / (frame / 2.0)) > 500) {
                voiced++;
                if (first < 0) first = frames;
                last = frames;
            }
        }
        return new int[]{Math.max(first, 0) * 20, (last + 1) * 20, voiced, frames};
    }
}
