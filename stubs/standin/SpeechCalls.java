/*
 * Stand-in server calls: speech scoring. The score comes from the loudness of the uploaded audio
 * (16-bit mono PCM, with or without a WAV header): silence scores 0, a clear voice 80 or more.
 */
package standin;

import com.google.gson.JsonObject;

final class SpeechCalls {

    private SpeechCalls() {
    }

    static void register(StandInServer s) {
        // v3 129: multipart AudioScore (the take) and FileText (the expected text); payload [score]
        s.v3.put("Ufiles/audioscore", req -> StandInServer.array(score(req.files.get("AudioScore"))));
        // store 48: multipart audio and text; reply a Measurement {"value": score}, for a known user
        s.store.put("api/stt", req -> {
            if (req.cookieA == null) return "unknown user";
            JsonObject m = new JsonObject();
            m.addProperty("value", score(req.files.get("audio")));
            return m.toString();
        });
    }

    /** 0..100 from the RMS level: (dBFS + 60) * 2, so -60 dB or quieter gives 0 and -10 dB 100. */
    static int score(byte[] audio) {
        if (audio == null) return 0;
        int start = audio.length >= 44 && new String(audio, 0, 4, java.nio.charset.StandardCharsets.ISO_8859_1).equals("RIFF") ? 44 : 0;
        double sum = 0;
        int n = 0;
        for (int i = start; i + 1 < audio.length; i += 2, n++) {
            double v = (short) ((audio[i] & 0xff) | (audio[i + 1] << 8));
            sum += v * v;
        }
        if (n == 0 || sum == 0) return 0;
        double db = 20 * Math.log10(Math.sqrt(sum / n) / 32768);
        return (int) Math.max(0, Math.min(100, Math.round((db + 60) * 2)));
    }
}
