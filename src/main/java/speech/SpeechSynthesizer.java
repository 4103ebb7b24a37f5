/*
 * Calls a text-to-speech HTTP endpoint synchronously from the constructor and keeps the result in
 * audioData as a data URI. The constructor maps a voice key to a language code and voice name, and
 * turns the rate into a speaking-rate factor. It then builds one JSON object from a TextInput, a
 * VoiceSelectionParams and an AudioConfig, each placed under the key that part supplies. The POST
 * blocks the calling thread. On status 200 the audioContent field becomes audioData; on any other
 * status, or on any exception, audioData stays empty.
 */
package speech;

import java.util.ArrayList;
import java.util.Iterator;

import org.json.JSONException;
import org.json.JSONObject;

import app.fileutil.AppLog;

import com.google.gson.JsonParser;

import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

public final class SpeechSynthesizer {

    /**
     * Text-to-speech endpoint and key. The system properties vena.tts.url and vena.tts.key point
     * them elsewhere, e.g. at a local stand-in.
     */
    public static String synthesizeUrl = System.getProperty("vena.tts.url", "https://texttospeech.googleapis.com/v1/text:synthesize");
    public static String apiKey = System.getProperty("vena.tts.key", "YOUR_API_KEY");

    /**
     * Either empty or the "data:audio/mp3;base64," prefix followed by the returned audio content.
     */
    public String audioData;
    public String languageCode;
    public String voiceKey;
    public String voiceName;

    public SpeechSynthesizer(String text, int rate, String voice) {
        this.audioData = "";
        this.languageCode = "en-US";
        this.voiceName = "en-US-Wavenet-F";
        // This runs before the try block, so a null voice throws NullPointerException out of the
        // constructor instead of leaving audioData empty.
        this.voiceKey = voice;
        // Keys match case-insensitively, and any unrecognized key falls back to the
        // en-US-Wavenet-F voice.
        if (this.voiceKey.equalsIgnoreCase("G_US_F_C")) {
            this.languageCode = "en-US";
            this.voiceName = "en-US-Standard-C";
        } else if (this.voiceKey.equalsIgnoreCase("G_US_M_D")) {
            this.languageCode = "en-US";
            this.voiceName = "en-US-Standard-D";
        } else if (this.voiceKey.equalsIgnoreCase("G_GB_F_A")) {
            this.languageCode = "en-GB";
            this.voiceName = "en-GB-Standard-A";
        } else if (this.voiceKey.equalsIgnoreCase("G_GB_M_B")) {
            this.languageCode = "en-GB";
            this.voiceName = "en-GB-Standard-B";
        } else {
            this.languageCode = "en-US";
            this.voiceName = "en-US-Wavenet-F";
        }
        // remap two preset rate values
        if (rate == 70) {
            rate = 74;
        } else if (rate == 80) {
            rate = 82;
        }
        try {
            float speed = 1.0f;
            // Rates from 1 to 199 become a factor by dividing by 100; for example 70 is first
            // remapped to 74 and then becomes 0.74, and 150 becomes 1.5. Zero, negative values and
            // 200 or more keep 1.0.
            if (rate > 0 && rate < 200) {
                speed = rate / 100.0f;
            }
            AppLog.logInfo("mLanguageCode : " + this.languageCode);
            AppLog.logInfo("mLanguagemName : " + this.voiceName);
            VoiceSelectionParams voiceSelectionParams = new VoiceSelectionParams(this.languageCode, this.voiceName);
            AudioConfig audioConfig = new AudioConfig();
            audioConfig.audioEncoding = 3;
            audioConfig.pitch = 0.8f;
            audioConfig.speakingRate = speed;
            // The list order sets the order in which keys are put into the JSON object, and a
            // repeated key would overwrite the earlier part.
            ArrayList<JsonPart> arrayList = new ArrayList<>();
            arrayList.add(new TextInput(text));
            arrayList.add(voiceSelectionParams);
            arrayList.add(audioConfig);
            OkHttpClient client = new OkHttpClient();
            MediaType mediaType = MediaType.get("application/json; charset=utf-8");
            String requestJson;
            if (arrayList.size() == 0) {
                requestJson = "";
            } else {
                JSONObject json = new JSONObject();
                try {
                    Iterator<JsonPart> it = arrayList.iterator();
                    while (it.hasNext()) {
                        JsonPart next = it.next();
                        json.put(next.getKey(), next.toJson());
                    }
                    requestJson = json.toString();
                } catch (JSONException e) {
                    e.printStackTrace();
                    requestJson = "";
                }
            }
            RequestBody body = RequestBody.create(mediaType, requestJson);
            Request.Builder requestBuilder = new Request.Builder();
            requestBuilder.url(synthesizeUrl);
            requestBuilder.addHeader("X-Goog-Api-Key", apiKey);
            requestBuilder.addHeader("Content-Type", "application/json; charset=utf-8");
            requestBuilder.method("POST", body);
            // execute() is synchronous, so the constructor blocks for the whole round trip. A
            // network failure is thrown as an exception and lands in the catch below.
            Response execute = client.newCall(requestBuilder.build()).execute();
            if (execute.code() == 200) {
                String responseText = execute.body().string();
                // toString() on the JSON element keeps its surrounding quotes, so every double
                // quote is stripped to leave bare base64. If the audioContent field is missing,
                // get() returns null and the resulting exception clears audioData.
                this.audioData = "data:audio/mp3;base64," + new JsonParser().parse(responseText).getAsJsonObject().get("audioContent").toString().replace("\"", "");
            }
        } catch (Exception e2) {
            this.audioData = "";
        }
    }
}
