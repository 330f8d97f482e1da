/*
 * Checks both sources of ShareActivity's path. A "url" extra wins over Glob.Videouri, and without
 * the extra the saved path plays and is the one shared. What was shared is read from the media
 * scanner shadow's recorded paths.
 */
package belrozo.diwalivideostatus.diwali.video.status.maker;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.VideoView;

import belrozo.diwalivideostatus.diwali.video.status.maker.graphicstoolappsdata.constant.Glob;

import java.util.Collections;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowMediaScannerConnection;
import org.robolectric.shadows.ShadowVideoView;

@RunWith(RobolectricTestRunner.class)
public class ShareActivityTest {

    @Test
    public void playsTheGivenVideoElseTheLastSavedOneAndSharesIt() {
        // Set before the first launch, so a wrong fallback would show up as this path instead of
        // the chosen one.
        Glob.Videouri = "/storage/saved.mp4";
        ShareActivity chosen = Robolectric.buildActivity(ShareActivity.class,
                new Intent().putExtra("url", "/storage/chosen.mp4")).setup().get();
        ShadowVideoView video = shadowOf((VideoView) chosen.findViewById(R.id.videoView));
        assertEquals("/storage/chosen.mp4", video.getVideoPath());
        assertEquals(ShadowVideoView.START, video.getCurrentVideoState());

        ShareActivity saved = Robolectric.buildActivity(ShareActivity.class).setup().get();
        assertEquals("/storage/saved.mp4", shadowOf((VideoView) saved.findViewById(R.id.videoView)).getVideoPath());
        saved.findViewById(R.id.btnShare).performClick();
        // The shared path reaches the media scanner, so its recorded set shows exactly which file
        // was shared.
        assertEquals(Collections.singleton("/storage/saved.mp4"), ShadowMediaScannerConnection.getSavedPaths());
    }
}
