package belrozo.diwalivideostatus.diwali.video.status.maker;

import android.app.Application;
import android.os.Environment;

import belrozo.diwalivideostatus.diwali.video.status.maker.graphicstoolappsdata.constant.Glob;
import belrozo.diwalivideostatus.diwali.video.status.maker.graphicstoolappsdata.webservice.CallAPI;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;

/**
 * Application class. Builds the server URLs from the server_url setting and names the app folder.
 */
public class Appin extends Application {

    public static String strAppFolder;
    /**
     * Base of the video and image files. Ends with "/", because Videolist appends names directly.
     */
    public static String video_url;
    public static String musicallyvideolist;
    public static String musicallyimagelist;

    @Override
    public void onCreate() {
        super.onCreate();
        setServer(getString(R.string.server_url));
        strAppFolder = Environment.getExternalStorageDirectory().getAbsolutePath() + "/" + Glob.app_name;
    }

    /**
     * Points the video lists, the files and the more-apps API at the server.
     */
    public static void setServer(String server) {
        video_url = server + "files/";
        musicallyvideolist = server + "videolist";
        musicallyimagelist = server + "imagelist";
        CallAPI.API_URL = server + "api/";
    }

    /**
     * Absolute paths of the .mp4 files in folder, sorted by name so that two listings agree by
     * position. Empty when the folder is missing.
     */
    public static ArrayList<String> listAllVideo(String folder) {
        ArrayList<String> videos = new ArrayList<>();
        File[] files = new File(folder).listFiles();
        if (files == null) {
            return videos;
        }
        Arrays.sort(files);
        for (File file : files) {
            if (file.isFile() && file.getName().endsWith(".mp4")) {
                videos.add(file.getAbsolutePath());
            }
        }
        return videos;
    }

    public static String substringBetween(String str, String open, String close) {
        int start = str.indexOf(open);
        if (start < 0) {
            return null;
        }
        start += open.length();
        int end = str.indexOf(close, start);
        return end < 0 ? null : str.substring(start, end);
    }

    public static String milliSecondsToTimer(long milliseconds) {
        long seconds = milliseconds / 1000;
        long hours = seconds / 3600;
        if (hours > 0) {
            return String.format("%d:%02d:%02d", hours, seconds / 60 % 60, seconds % 60);
        }
        return String.format("%d:%02d", seconds / 60, seconds % 60);
    }
}
