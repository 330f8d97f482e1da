package belrozo.diwalivideostatus.diwali.video.status.maker;

import android.util.Log;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

import org.json.JSONObject;

/**
 * Fetches a URL with a GET and parses its body as a JSON object.
 */
public class JSONParser {

    /**
     * Returns null when the request or the parse fails.
     */
    public JSONObject getJSONFromUrl(String url) {
        try {
            HttpURLConnection c = (HttpURLConnection) new URL(url).openConnection();
            try (InputStream is = c.getInputStream()) {
                return new JSONObject(readAll(is));
            } finally {
                c.disconnect();
            }
        } catch (Exception e) {
            Log.e("JSONParser", "" + e);
            return null;
        }
    }

    public static String readAll(InputStream is) throws java.io.IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[1024];
        int read;
        while ((read = is.read(buffer)) != -1) {
            out.write(buffer, 0, read);
        }
        return out.toString("UTF-8");
    }
}
