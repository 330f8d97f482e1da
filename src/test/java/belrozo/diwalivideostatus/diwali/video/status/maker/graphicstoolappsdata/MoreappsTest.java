/*
 * Tests the more-apps screen against the local server and its cache in PreferencesUtils. The list
 * JSON is cached under "exit_json" and its fetch time under "time_of_get_app_EXIT", in dd-MM-yyyy
 * HH:mm:ss. An empty cache leads to a fetch of the apps.json written to the server folder. A cache
 * younger than six hours is shown without a fetch, while an older one is fetched again. Taps go
 * through real touch events, so the gesture path of RecyclerItemClickListener is exercised.
 */
package belrozo.diwalivideostatus.diwali.video.status.maker.graphicstoolappsdata;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import belrozo.diwalivideostatus.diwali.video.status.maker.R;
import belrozo.diwalivideostatus.diwali.video.status.maker.ServerTestCase;
import belrozo.diwalivideostatus.diwali.video.status.maker.graphicstoolappsdata.constant.PreferencesUtils;

import java.text.SimpleDateFormat;
import java.util.Date;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

public class MoreappsTest extends ServerTestCase {

    private static RecyclerView open() {
        return Robolectric.buildActivity(Moreapps.class).setup().get().findViewById(R.id.grid_More_Apps);
    }

    private static String name(RecyclerView grid, int position) {
        return ((TextView) grid.getChildAt(position).findViewById(R.id.txtname)).getText().toString();
    }

    /**
     * Sends a down and then an up at the tile's centre with event times 0 and 50 ms, which counts
     * as a tap and not a long press.
     */
    private static void tap(View tile) {
        RecyclerView grid = (RecyclerView) tile.getParent();
        float x = tile.getLeft() + tile.getWidth() / 2f;
        float y = tile.getTop() + tile.getHeight() / 2f;
        grid.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, x, y, 0));
        grid.dispatchTouchEvent(MotionEvent.obtain(0, 50, MotionEvent.ACTION_UP, x, y, 0));
    }

    /**
     * Stores a one-app list with a fetch time ageMillis in the past, in the date format the screen
     * reads, so each test sets the cache age exactly.
     */
    private static void cache(String name, long ageMillis) {
        PreferencesUtils pref = PreferencesUtils.getInstance(RuntimeEnvironment.getApplication());
        pref.setPrefString("exit_json", "{\"data\":[{\"application_name\":\"" + name
                + "\",\"application_link\":\"https://example.com/cached\",\"icon\":\"c.png\"}]}");
        pref.setPrefString("time_of_get_app_EXIT",
                new SimpleDateFormat("dd-MM-yyyy HH:mm:ss").format(new Date(System.currentTimeMillis() - ageMillis)));
    }

    @Test
    public void anEmptyCacheIsFetchedAndATapOpensTheAppsLinkOrToasts() throws Exception {
        write(serverFolder.getRoot(), "apps.json", StartActivityTest.APPS);
        final RecyclerView grid = open();
        // The fetch runs off the main thread, so the test polls until both served apps are bound.
        waitFor(() -> grid.getChildCount() == 2);
        assertEquals("Rangoli", name(grid, 0));

        tap(grid.getChildAt(1));
        Intent link = shadowOf((Activity) grid.getContext()).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, link.getAction());
        assertEquals("https://example.com/wishes", link.getDataString());

        // With activity checking on, the ACTION_VIEW intent finds no handler, so the same tap
        // falls through to the toast.
        shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
        tap(grid.getChildAt(1));
        assertEquals("You don't have Google Play installed", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void anEmptyReplyIsNotFetchedAgain() throws Exception {
        // An empty reply still records a fetch time. The test waits for that time, then serves a
        // real list and checks that no second fetch fills the grid.
        write(serverFolder.getRoot(), "apps.json", "");
        final RecyclerView grid = open();
        final PreferencesUtils pref = PreferencesUtils.getInstance(RuntimeEnvironment.getApplication());
        waitFor(() -> !pref.getPrefString("time_of_get_app_EXIT").isEmpty());
        write(serverFolder.getRoot(), "apps.json", StartActivityTest.APPS);
        // Gives any second request time to come back before the grid is checked to be still empty.
        Thread.sleep(300);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(0, grid.getChildCount());
    }

    @Test
    public void aCacheYoungerThanSixHoursIsShownAndAnOlderOneFetchedAgain() throws Exception {
        write(serverFolder.getRoot(), "apps.json", StartActivityTest.APPS);
        // Five hours old is under the six-hour limit, so the single cached app is shown.
        cache("Cached", 5 * 3600 * 1000L);
        RecyclerView young = open();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(1, young.getChildCount());

        // Seven hours old is over the limit, so this new screen fetches and shows the two served
        // apps.
        cache("Cached", 7 * 3600 * 1000L);
        final RecyclerView old = open();
        waitFor(() -> old.getChildCount() == 2);
        // A request from the young cache's screen would have come back by now.
        assertEquals(1, young.getChildCount());
        assertEquals("Cached", name(young, 0));
    }
}
