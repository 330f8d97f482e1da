/*
 * Runs the list, the player and the download together against the local server. Each test starts
 * from a server folder holding a.mp4, b.mp4 and c.mp4 with matching .jpg images, opens Videolist,
 * and lets its delayed load finish. It then drives row taps, the pages of VideoViewActivity and
 * the download button. The shared static state (Videolist.modelClassForVideoLists,
 * VideoViewActivity.recyclerview, Glob.Videouri) and the files in Appin.strAppFolder are read
 * directly to see what each step did.
 */
package belrozo.diwalivideostatus.diwali.video.status.maker;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.media.MediaPlayer;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.widget.TextView;

import belrozo.diwalivideostatus.diwali.video.status.maker.adapter.Recyclerviewadpater;
import belrozo.diwalivideostatus.diwali.video.status.maker.graphicstoolappsdata.constant.Glob;
import belrozo.diwalivideostatus.diwali.video.status.maker.model.ModelClassForVideoList;

import java.io.File;
import java.nio.file.Files;
import java.time.Duration;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowVideoView;

/**
 * The video list, the player and the download, joined as the app joins them.
 */
public class VideoListPlayerAndDownloadTest extends ServerTestCase {

    private Videolist list;
    private RecyclerView rows;
    private VideoViewActivity player;

    @Before
    public void openVideoList() throws Exception {
        for (String name : new String[]{"a", "b", "c"}) {
            // Each video and image gets its own content, so the download tests can compare bytes
            // with the file that was served.
            write(serverFolder.getRoot(), name + ".mp4", "video " + name);
            write(serverFolder.getRoot(), name + ".jpg", "image " + name);
        }
        openList();
    }

    private void openList() {
        list = Robolectric.buildActivity(Videolist.class).setup().get();
        // Advances the clock 3000 ms and then idles, so work the list posts with a delay has run
        // before the rows are read.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(3000));
        shadowOf(Looper.getMainLooper()).idle();
        rows = list.findViewById(R.id.rv_list);
    }

    private Intent tapRow(int position) {
        // Returns null when the tap starts no activity, as in the offline case.
        rows.getChildAt(position).performClick();
        return shadowOf(list).getNextStartedActivity();
    }

    private Recyclerviewadpater.MyViewHolder openPlayerPage(Intent intent) {
        player = Robolectric.buildActivity(VideoViewActivity.class, intent).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        // The player's page is found through the static recycler at the same "position" the list
        // put in the intent, defaulting to 0.
        return (Recyclerviewadpater.MyViewHolder) VideoViewActivity.recyclerview
                .findViewHolderForAdapterPosition(intent.getIntExtra("position", 0));
    }

    @Test
    public void listShowsARowPerImageAndATapOpensThePlayerOnlyOnline() {
        assertEquals(3, rows.getChildCount());
        // Row 1 shows b.mp4 with the name prefix, and tapping it passes position 1 and the bare
        // file name.
        assertEquals("Diwali_Video_Status_b.mp4",
                ((TextView) rows.getChildAt(1).findViewById(R.id.tvVideoListItem)).getText().toString());

        Intent intent = tapRow(1);
        assertEquals(VideoViewActivity.class.getName(), intent.getComponent().getClassName());
        assertEquals(1, intent.getIntExtra("position", -1));
        assertEquals("b.mp4", intent.getStringExtra("video_name"));

        ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
        // With no active network, the same tap starts nothing and shows the network toast instead.
        shadowOf(cm).setActiveNetworkInfo(null);
        assertNull(tapRow(1));
        assertEquals("Please Enable Network Connection and Try Again...", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void aShorterVideoListShowsOnlyTheRowsThatHaveAVideo() throws Exception {
        // A fourth image with no matching video still gives three rows, so the row count is
        // bounded by the videos.
        write(serverFolder.getRoot(), "d.jpg", "image d");
        openList();
        assertEquals(3, rows.getChildCount());
    }

    @Test
    public void playerPlaysTheTappedVideoAndMovesOnWhenItEnds() {
        Recyclerviewadpater.MyViewHolder page = openPlayerPage(tapRow(1));
        ShadowVideoView video = shadowOf(page.videoView);
        // The page's URI is Appin.video_url plus the file name, which is why video_url must end
        // with "/".
        assertEquals(Appin.video_url + "b.mp4", video.getVideoURIString());

        // Preparing starts playback; completion moves the pager from position 1 to the next one,
        // 2.
        video.getOnPreparedListener().onPrepared(new MediaPlayer());
        assertEquals(ShadowVideoView.START, video.getCurrentVideoState());
        video.getOnCompletionListener().onCompletion(null);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(2, ((LinearLayoutManager) VideoViewActivity.recyclerview.getLayoutManager()).findFirstVisibleItemPosition());
    }

    @Test
    public void downloadSavesTheVideoAndThenOpensTheShareScreen() throws Exception {
        Recyclerviewadpater.MyViewHolder page = openPlayerPage(tapRow(1));
        page.download.performClick();
        shadowOf(Looper.getMainLooper()).idle();

        // The saved copy keeps the server's file name inside the app folder and must hold the
        // served bytes.
        File saved = new File(Appin.strAppFolder, "b.mp4");
        assertArrayEquals("video b".getBytes(), Files.readAllBytes(saved.toPath()));
        assertEquals("Video Successfully Saved.", ShadowToast.getTextOfLatestToast());
        assertEquals(saved.getPath(), Glob.Videouri);
        // The share screen opens only after a delay, which 4000 ms of idling covers.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(4000));
        assertEquals(ShareActivity.class.getName(), shadowOf(player).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void aFailedDownloadSaysSoAndKeepsTheSavedVideo() throws Exception {
        File saved = write(new File(Appin.strAppFolder), "b.mp4", "saved b");
        Recyclerviewadpater.MyViewHolder page = openPlayerPage(tapRow(1));
        // The server file is removed only after the page is set up, so the download request itself
        // fails; the local copy must keep its "saved b" content and no share screen may open.
        new File(serverFolder.getRoot(), "b.mp4").delete();
        page.download.performClick();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(4000));

        assertEquals("Video Download Failed.", ShadowToast.getTextOfLatestToast());
        assertArrayEquals("saved b".getBytes(), Files.readAllBytes(saved.toPath()));
        assertNull(shadowOf(player).getNextStartedActivity());
    }

    @Test
    public void downloadRefusesANameOutsideTheAppFolder() {
        // Adds a fourth entry at position 3 whose name climbs out of the folder with ".."; the
        // download must not create x.mp4 in the folder's parent.
        Videolist.modelClassForVideoLists.add(new ModelClassForVideoList(Appin.video_url + "../x.mp4", "../x.mp4"));
        Intent intent = new Intent().putExtra("position", 3).putExtra("video_name", "../x.mp4");
        openPlayerPage(intent).download.performClick();
        shadowOf(Looper.getMainLooper()).idle();

        assertFalse(new File(Appin.strAppFolder, "../x.mp4").exists());
    }
}
