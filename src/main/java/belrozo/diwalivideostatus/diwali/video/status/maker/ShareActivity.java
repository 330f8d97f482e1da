/*
 * Resolves one video path at creation, from the "url" extra when present and otherwise from
 * Glob.Videouri, and uses that same path both to start the VideoView at once and for the share
 * button's click.
 */
package belrozo.diwalivideostatus.diwali.video.status.maker;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.VideoView;

import belrozo.diwalivideostatus.diwali.video.status.maker.adapter.SavedVideoAdapter;
import belrozo.diwalivideostatus.diwali.video.status.maker.graphicstoolappsdata.constant.Glob;

import java.util.ArrayList;

/**
 * Plays a saved video, the extra "url" or else Glob.Videouri, and shares it to other apps.
 */
public class ShareActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_share);
        String url = getIntent().getStringExtra("url");
        // Resolved once into a final local, so the click listener shares exactly the file being
        // played even if Glob.Videouri changes while this screen is open.
        final String path = url != null ? url : Glob.Videouri;
        VideoView videoView = findViewById(R.id.videoView);
        videoView.setVideoPath(path);
        videoView.start();
        findViewById(R.id.btnShare).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // An adapter with an empty list and this activity as context is made just for this
                // one shareVideo call.
                new SavedVideoAdapter(ShareActivity.this, new ArrayList<String>()).shareVideo("Share", path);
            }
        });
    }
}
