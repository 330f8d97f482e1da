/*
 * Drives StartActivity under Robolectric against the local server set up by ServerTestCase. The
 * first test checks that the three buttons open their screens in turn, that the first back press
 * shows an exit sheet, and that a second press after closing it finishes the activity. The second
 * test serves an apps.json and waits for the sheet's grid to fill. The third holds the server's
 * reply until the sheet is closed, then checks that no thread throws.
 */
package belrozo.diwalivideostatus.diwali.video.status.maker.graphicstoolappsdata;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.widget.TextView;

import belrozo.diwalivideostatus.diwali.video.status.maker.MyAlbumActivity;
import belrozo.diwalivideostatus.diwali.video.status.maker.R;
import belrozo.diwalivideostatus.diwali.video.status.maker.ServerTestCase;
import belrozo.diwalivideostatus.diwali.video.status.maker.Videolist;
import belrozo.diwalivideostatus.diwali.video.status.maker.graphicstoolappsdata.constant.PreferencesUtils;

import java.util.concurrent.CountDownLatch;
import java.util.concurrent.atomic.AtomicReference;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

public class StartActivityTest extends ServerTestCase {

    /**
     * Two entries, so the grid in the second test should end with two rows, the second of them
     * "Wishes" at index 1.
     */
    static final String APPS = "{\"data\":[{\"application_name\":\"Rangoli\",\"application_link\":\"https://example.com/rangoli\",\"icon\":\"r.png\"},"
            + "{\"application_name\":\"Wishes\",\"application_link\":\"https://example.com/wishes\",\"icon\":\"w.png\"}]}";

    @Test
    public void buttonsOpenTheirScreensAndTheFirstBackShowsTheExitSheet() {
        StartActivity start = Robolectric.buildActivity(StartActivity.class).setup().get();
        ShadowActivity shadow = shadowOf(start);
        // The two arrays are read in parallel: the button at index i must start the screen at
        // index i.
        int[] buttons = {R.id.btnVideos, R.id.btnMyAlbum, R.id.btnMoreApps};
        Class<?>[] screens = {Videolist.class, MyAlbumActivity.class, Moreapps.class};
        for (int i = 0; i < buttons.length; i++) {
            start.findViewById(buttons[i]).performClick();
            // Each getNextStartedActivity call takes the next recorded intent, so each click is
            // checked against the screen it started.
            assertEquals(screens[i].getName(), shadow.getNextStartedActivity().getComponent().getClassName());
        }

        start.onBackPressed();
        // Runs the tasks queued on the main looper, so work posted by the back press has run
        // before the latest dialog is looked up.
        shadowOf(Looper.getMainLooper()).idle();
        Dialog sheet = ShadowDialog.getLatestDialog();
        assertTrue(sheet.isShowing());
        assertFalse(start.isFinishing());
        // The sheet is closed before the second back press; that press is expected to finish the
        // activity.
        sheet.dismiss();
        start.onBackPressed();
        assertTrue(start.isFinishing());
    }

    @Test
    public void exitSheetListsTheAppsOfTheExitList() throws Exception {
        // The file is written before the activity is built, so it is in the served folder before
        // the exit list is asked for.
        write(serverFolder.getRoot(), "apps.json", APPS);
        StartActivity start = Robolectric.buildActivity(StartActivity.class).setup().get();
        start.onBackPressed();
        shadowOf(Looper.getMainLooper()).idle();

        final RecyclerView grid = ShadowDialog.getLatestDialog().findViewById(R.id.grid_More_Apps);
        // The rows show up only once the reply has been read, so the test polls instead of
        // checking at once.
        waitFor(() -> grid.getChildCount() == 2);
        assertEquals("Wishes", ((TextView) grid.getChildAt(1).findViewById(R.id.txtname)).getText().toString());
    }

    @Test
    public void exitSheetClosedBeforeTheListArrivesLetsTheReplyEndQuietly() throws Exception {
        // The handler waits on this latch, so the reply can only be sent after the sheet has been
        // dismissed.
        final CountDownLatch closed = new CountDownLatch(1);
        server.createContext("/api/", exchange -> {
            try {
                closed.await();
            } catch (InterruptedException e) {
                return;
            }
            // APPS is plain ASCII, so its length in chars equals the number of bytes written.
            exchange.sendResponseHeaders(200, APPS.length());
            exchange.getResponseBody().write(APPS.getBytes());
            exchange.close();
        });
        AtomicReference<Throwable> crash = new AtomicReference<>();
        Thread.UncaughtExceptionHandler handler = Thread.getDefaultUncaughtExceptionHandler();
        // Records an exception thrown on any thread instead of letting it go to the usual handler;
        // the old handler is put back in the finally block.
        Thread.setDefaultUncaughtExceptionHandler((thread, e) -> crash.set(e));
        try {
            StartActivity start = Robolectric.buildActivity(StartActivity.class).setup().get();
            start.onBackPressed();
            shadowOf(Looper.getMainLooper()).idle();
            ShadowDialog.getLatestDialog().dismiss();
            shadowOf(Looper.getMainLooper()).idle();
            // Released only after the dismissal and the looper run, so the reply arrives after the
            // sheet is gone.
            closed.countDown();

            final PreferencesUtils pref = PreferencesUtils.getInstance(start);
            // The test takes a non-empty value for this key as the sign that the reply has been
            // handled.
            waitFor(() -> !pref.getPrefString("time_of_get_app_EXIT").isEmpty());
            // Gives any thread 200 ms to throw after the reply before checking for a recorded
            // crash.
            Thread.sleep(200);
            assertNull(crash.get());
        } finally {
            Thread.setDefaultUncaughtExceptionHandler(handler);
        }
    }
}
