package belrozo.diwalivideostatus.diwali.video.status.maker.graphicstoolappsdata;

/**
 * One app of the more-apps list: its icon's URL, its name and its link.
 */
public class SplashModel {

    private String appUrl;
    private String appName;
    private String appLink;

    public SplashModel(String appUrl, String appName, String appLink) {
        this.appUrl = appUrl;
        this.appName = appName;
        this.appLink = appLink;
    }

    public String getAppUrl() {
        return appUrl;
    }

    public String getAppName() {
        return appName;
    }

    public String getAppLink() {
        return appLink;
    }
}
