package belrozo.diwalivideostatus.diwali.video.status.maker.graphicstoolappsdata.webservice;

import belrozo.diwalivideostatus.diwali.video.status.maker.JSONParser;

import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * Blocking GET requests to the more-apps API. Callers run them on a thread of their own.
 */
public class CallAPI {

    /**
     * Base of the API, set by Appin from the server_url setting.
     */
    public static String API_URL;

    public interface ResultCallBack {
        void onSuccess(int code, String response);

        void onFailure(int code, String message);

        void onCancelled();
    }

    /**
     * Calls onSuccess with the body on HTTP 200, onFailure on any other status or an I/O error.
     */
    public static void callGet(String tag, String url, boolean showProgress, ResultCallBack callBack) {
        int code = -1;
        String body;
        try {
            HttpURLConnection c = (HttpURLConnection) new URL(API_URL + url).openConnection();
            code = c.getResponseCode();
            if (code != HttpURLConnection.HTTP_OK) {
                callBack.onFailure(code, c.getResponseMessage());
                return;
            }
            try (InputStream is = c.getInputStream()) {
                body = JSONParser.readAll(is);
            }
        } catch (IOException e) {
            callBack.onFailure(code, e.toString());
            return;
        }
        callBack.onSuccess(code, body);
    }
}
