/*
 * Lists the videos found in Appin.strAppFolder and shows them in a grid through a
 * SavedVideoAdapter. The back image runs the same back handling as the system back key.
 */
package belrozo.diwalivideostatus.diwali.video.status.maker;

import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.GridLayoutManager;
import android.view.View;
import android.view.WindowManager;
import android.widget.GridView;
import android.widget.ImageView;

import belrozo.diwalivideostatus.diwali.video.status.maker.adapter.SavedVideoAdapter;

public class MyAlbumActivity extends AppCompatActivity {

    private ImageView backpress;
    public static boolean clickCheck = false;
    public Uri uri = null;
    private final Handler mHandler = new Handler();
    private GridView rvMyDownloads;
    SavedVideoAdapter fvideoAdp;
    private GridLayoutManager layoutManager;



    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_album);
        // Fullscreen hides the status bar while the album is open.
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        rvMyDownloads = findViewById(R.id.rvMyDownloads);
        backpress = findViewById(R.id.backpress);
        backpress.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onBackPressed();
            }
        });

        // The folder is listed once, in onCreate, and that list is handed to the adapter. Videos
        // saved while the screen stays open are not picked up until the activity is created again.
        fvideoAdp = new SavedVideoAdapter(this, Appin.listAllVideo(Appin.strAppFolder));
        rvMyDownloads.setAdapter(fvideoAdp);
        // Both log lines list the folder again rather than reusing the adapter's list. This costs
        // two more directory scans.
        System.out.println("DD--"+ Appin.listAllVideo(Appin.strAppFolder));
        System.out.println("DD--"+ Appin.listAllVideo(Appin.strAppFolder).size());

    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

}
