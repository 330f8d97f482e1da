package belrozo.diwalivideostatus.diwali.video.status.maker.model;

/**
 * A video of the server's list: its full URL and its file name.
 */
public class ModelClassForVideoList {

    private String strVideoPath;
    private String strVideoName;

    public ModelClassForVideoList(String strVideoPath, String strVideoName) {
        this.strVideoPath = strVideoPath;
        this.strVideoName = strVideoName;
    }

    public String getStrVideoPath() {
        return strVideoPath;
    }

    public String getStrVideoName() {
        return strVideoName;
    }
}
