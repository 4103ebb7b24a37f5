package speech;

import java.util.ArrayList;
import java.util.Iterator;

import org.json.JSONException;
import org.json.JSONObject;

import app.fileutil.AppLog;

import y7.a0_2;
import y7.b0_2;
import y7.u_2;
import y7.w_2;
import y7.y_2;
import y7.z_2;

public final class SpeechSynthesizer {

    public String audioData;
    public String languageCode;
    public String voiceKey;
    public String voiceName;

    /**
     * The voice argument must not be null: equalsIgnoreCase runs before the try, so a null voice
     * throws out of the constructor. The rate is a percentage.
     */
    public SpeechSynthesizer(String text, int rate, String voice) {
        this.audioData = "";
        this.languageCode = "en-US";
        this.voiceName = "en-US-Wavenet-F";
        // Unrecognised keys fall through to en-US / en-US-Wavenet-F.
        this.voiceKey = voice;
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
            // Only rates 1 to 199 are scaled, e.g. 150 gives 1.5. A rate of 0, a negative rate or
            // one of 200 or more keeps 1.0.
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
            // Each part's getKey becomes a top-level field. Put replaces an earlier value, so
            // parts need distinct keys.
            ArrayList<JsonPart> arrayList = new ArrayList<>();
            arrayList.add(new TextInput(text));
            arrayList.add(voiceSelectionParams);
            arrayList.add(audioConfig);
            w_2 client = new w_2();
            u_2 mediaType = u_2.c("application/json; charset=utf-8");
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
            a0_2 body = a0_2.create(mediaType, requestJson);
            z_2.a_2 requestBuilder = new z_2.a_2();
            requestBuilder.e();
            requestBuilder.c.a("X-Goog-Api-Key", "YOUR_API_KEY");
            requestBuilder.c.a("Content-Type", "application/json; charset=utf-8");
            requestBuilder.c("POST", body);
            b0_2 execute = ((y_2) client.b(requestBuilder.a())).b();
            // Any status other than 200 leaves audioData as the empty string.
            if (execute.e == 200) {
                String responseText = execute.i.w();
                // Prefixes the value read for "audioContent", with its double quotes removed, to
                // form a data URI.
                this.audioData = "data:audio/mp3;base64," + new s.d_2().u(responseText).g().m("audioContent").toString().replace("\"", "");
            }
        } catch (Exception e2) {
            this.audioData = "";
        }
    }
}
