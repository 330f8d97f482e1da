package belrozo.diwalivideostatus.diwali.video.status.maker.graphicstoolappsdata.constant;

/**
 * App-wide values shared between screens.
 */
public class Glob {

    /**
     * Name of the app folder in external storage, also used in the share text.
     */
    public static String app_name = "DiwaliVideoStatus";
    public static String app_link = "https://play.google.com/store/apps/details?id=belrozo.diwalivideostatus.diwali.video.status.maker";
    /**
     * This app's id in the more-apps URLs.
     */
    public static String appID = "1";
    /**
     * Path of the last saved or chosen video, read by ShareActivity.
     */
    public static String Videouri;
    public static boolean firsttime = true;
}
