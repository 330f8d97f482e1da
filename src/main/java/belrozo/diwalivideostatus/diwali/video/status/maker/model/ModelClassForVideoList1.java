package belrozo.diwalivideostatus.diwali.video.status.maker.model;

/**
 * A thumbnail of the server's image list: its full URL and its file name.
 */
public class ModelClassForVideoList1 extends ModelClassForVideoList {

    public ModelClassForVideoList1(String strVideoPath, String strVideoName) {
        super(strVideoPath, strVideoName);
    }
}
