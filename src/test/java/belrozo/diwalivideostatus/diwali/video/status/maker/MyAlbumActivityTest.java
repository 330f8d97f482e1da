/*
 * Drives the album screen through its GridView. It creates two .mp4 files of set sizes in
 * Appin.strAppFolder and gives only one of them a duration through the metadata shadow. It then
 * reads each row's title, size and time, taps to open or share a video, and deletes through the
 * confirm dialog. The assertions expect a.mp4 in row 0 and b.mp4 in row 1.
 */
package belrozo.diwalivideostatus.diwali.video.status.maker;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.media.MediaMetadataRetriever;
import android.net.Uri;
import android.os.Looper;
import android.widget.GridView;
import android.widget.TextView;

import belrozo.diwalivideostatus.diwali.video.status.maker.graphicstoolappsdata.constant.Glob;

import java.io.File;
import java.io.RandomAccessFile;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaMetadataRetriever;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.util.DataSource;

@RunWith(RobolectricTestRunner.class)
public class MyAlbumActivityTest {

    private GridView grid;

    /**
     * setLength gives the file the wanted size without writing any content, which is all the size
     * column needs.
     */
    private static File video(String name, long bytes) throws Exception {
        File file = new File(Appin.strAppFolder, name);
        file.getParentFile().mkdirs();
        try (RandomAccessFile out = new RandomAccessFile(file, "rw")) {
            out.setLength(bytes);
        }
        return file;
    }

    private String text(int row, int id) {
        return ((TextView) grid.getChildAt(row).findViewById(id)).getText().toString();
    }

    /**
     * Taps the row's delete button, answers the newest dialog with the given button id, and then
     * runs the main looper so any posted refresh of the grid finishes before the asserts.
     */
    private void delete(int row, int answer) {
        grid.getChildAt(row).findViewById(R.id.btnDelete).performClick();
        ShadowDialog.getLatestDialog().findViewById(answer).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void listsTheSavedVideosOpensThemAndDeletesOnlyWhenConfirmed() throws Exception {
        File small = video("a.mp4", 2048);
        File big = video("b.mp4", 3 * 1024 * 1024);
        // 3723000 ms is 3723 s, that is 1 h, 2 min and 3 s, so row 0 expects "1:02:03"; b.mp4 has
        // no duration and expects "unknown".
        ShadowMediaMetadataRetriever.addMetadata(DataSource.toDataSource(RuntimeEnvironment.getApplication(),
                Uri.parse(small.getPath())), MediaMetadataRetriever.METADATA_KEY_DURATION, "3723000");
        MyAlbumActivity album = Robolectric.buildActivity(MyAlbumActivity.class).setup().get();
        grid = album.findViewById(R.id.rvMyDownloads);
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals(2, grid.getChildCount());
        assertEquals("a.mp4", text(0, R.id.txttitle));
        // 2048 bytes is shown as 2KB and 3 * 1024 * 1024 bytes as 3MB, so sizes are counted in
        // steps of 1024.
        assertEquals("2KB", text(0, R.id.txtSize));
        assertEquals("1:02:03", text(0, R.id.txtTime));
        assertEquals("3MB", text(1, R.id.txtSize));
        assertEquals("unknown", text(1, R.id.txtTime));

        // The thumbnail passes the path in the "url" extra, while the play button opens
        // ShareActivity and passes the path through Glob.Videouri instead.
        grid.getChildAt(1).findViewById(R.id.imageView1).performClick();
        assertEquals(big.getPath(), shadowOf(album).getNextStartedActivity().getStringExtra("url"));
        grid.getChildAt(0).findViewById(R.id.btnPlay).performClick();
        assertEquals(ShareActivity.class.getName(), shadowOf(album).getNextStartedActivity().getComponent().getClassName());
        assertEquals(small.getPath(), Glob.Videouri);

        // Answering no keeps the file and both rows. Yes deletes the file and drops its row, and
        // deleting the last row leaves the empty-list toast.
        delete(1, R.id.delete_no);
        assertTrue(big.exists());
        assertEquals(2, grid.getChildCount());
        delete(1, R.id.delete_yes);
        assertFalse(big.exists());
        assertEquals(1, grid.getChildCount());
        delete(0, R.id.delete_yes);
        assertEquals("No Video Found..", ShadowToast.getTextOfLatestToast());
    }
}
