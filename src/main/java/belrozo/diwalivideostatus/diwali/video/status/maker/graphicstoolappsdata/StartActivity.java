/*
 * Home screen: onCreate routes the three buttons to this activity's onClick, which picks
 * Videolist, MyAlbumActivity or Moreapps by view id. Back goes through the exitShown flag: the
 * first press only shows a BottomSheetFragment tagged "exit", and any later press falls through to
 * the normal back behaviour.
 */
package belrozo.diwalivideostatus.diwali.video.status.maker.graphicstoolappsdata;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;

import belrozo.diwalivideostatus.diwali.video.status.maker.MyAlbumActivity;
import belrozo.diwalivideostatus.diwali.video.status.maker.R;
import belrozo.diwalivideostatus.diwali.video.status.maker.Videolist;

/**
 * Start screen: opens the video list, the album and more apps. The first back shows the exit sheet.
 */
public class StartActivity extends AppCompatActivity implements View.OnClickListener {

    /**
     * Never reset, so once the sheet has been shown, every later back press leaves the screen,
     * even after the sheet is dismissed. It starts false again if the activity is recreated.
     */
    private boolean exitShown = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_start);
        findViewById(R.id.btnVideos).setOnClickListener(this);
        findViewById(R.id.btnMyAlbum).setOnClickListener(this);
        findViewById(R.id.btnMoreApps).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // Any other id falls through the switch and does nothing.
        switch (v.getId()) {
            case R.id.btnVideos:
                startActivity(new Intent(this, Videolist.class));
                break;
            case R.id.btnMyAlbum:
                startActivity(new Intent(this, MyAlbumActivity.class));
                break;
            case R.id.btnMoreApps:
                startActivity(new Intent(this, Moreapps.class));
                break;
        }
    }

    @Override
    public void onBackPressed() {
        if (exitShown) {
            super.onBackPressed();
        } else {
            exitShown = true;
            new BottomSheetFragment().show(getSupportFragmentManager(), "exit");
        }
    }
}
