/*
 * Fetches two JSON lists from Appin.musicallyvideolist and Appin.musicallyimagelist on a
 * background task. Each name in a "data" array becomes a model holding Appin.video_url + name
 * together with the name. Both lists are shown in a two-column grid through LangVideoListAdapter.
 * The video list is static so VideoViewActivity can read the same entries by index. onCreate also
 * makes the app folder on external storage and prepares an AdMob interstitial; showAdmobFullAd
 * must assign mInterstitialAdMob before loadAdmobAd uses it.
 */
package belrozo.diwalivideostatus.diwali.video.status.maker;

import android.app.ProgressDialog;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.support.annotation.RequiresApi;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;

import belrozo.diwalivideostatus.diwali.video.status.maker.adapter.LangVideoListAdapter;
import belrozo.diwalivideostatus.diwali.video.status.maker.graphicstoolappsdata.constant.Glob;
import belrozo.diwalivideostatus.diwali.video.status.maker.model.ModelClassForVideoList;
import belrozo.diwalivideostatus.diwali.video.status.maker.model.ModelClassForVideoList1;

import java.io.File;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class Videolist extends AppCompatActivity {

    private RecyclerView rv_list;
    public  ImageView backpress;
    private ProgressDialog progressDialog;
    private String link;
    private JSONArray videoNames,imageNames;
    private LangVideoListAdapter langvideoListAdapter;
    /**
     * Static and shared with VideoViewActivity. bind() replaces it with a new list on each
     * onCreate.
     */
    public static ArrayList<ModelClassForVideoList> modelClassForVideoLists;
    private ArrayList<ModelClassForVideoList1> modelClassForVideoLists1;
    private TextView tv_title,txt;
    private  GridLayoutManager layoutManager;
    /**
     * Null until onCreate assigns it. loadAdmobAd and showAdmobInterstitial both read it.
     */
    public static InterstitialAd mInterstitialAdMob;
    public TextView toolbar_tittle;
    Handler handler = new Handler();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_videolist);
        // mkdirs also creates any missing parent folders. Its result is not checked.
        String path = Environment.getExternalStorageDirectory().getAbsolutePath() + "/" + Glob.app_name;
        File myDir = new File(path);
        if (!myDir.exists()) {
            myDir.mkdirs();
        }
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        bind();
        // The ad must be created before loadAdmobAd runs, because that method dereferences the
        // static field.
        mInterstitialAdMob =  showAdmobFullAd();
        loadAdmobAd();

    }

    private void bind(){

        backpress = findViewById(R.id.backpress);
        backpress.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onBackPressed();
            }
        });

        toolbar_tittle = findViewById(R.id.toolbar_tittle);


         rv_list = findViewById(R.id.rv_list);
        rv_list.setLayoutManager(new GridLayoutManager(this, 2));

        // Both branches reset the lists and start the task. The first pass also clears
        // Glob.firsttime so later passes take the else branch.
        if (Glob.firsttime) {
            Log.e("else","if");
            modelClassForVideoLists = new ArrayList<>();
            modelClassForVideoLists.clear();

            modelClassForVideoLists1 = new ArrayList<>();
            modelClassForVideoLists1.clear();
            new ShowDialog().execute();
            Glob.firsttime = false;
        } else {
            modelClassForVideoLists = new ArrayList<>();
            modelClassForVideoLists.clear();

            modelClassForVideoLists1 = new ArrayList<>();
            modelClassForVideoLists1.clear();
            new ShowDialog().execute();
            Log.e("else","else");
        }
    }


    @Override
    public void onBackPressed() {
        finish();
    }
    private class ShowDialog extends AsyncTask {

        private ProgressDialog progressDialog;

        @Override
        public void onPreExecute() {
            super.onPreExecute();
            progressDialog = new ProgressDialog(Videolist.this);
            // Not cancelable, so the user waits until the delayed adapter setup dismisses it.
            progressDialog.setCancelable(false);
            progressDialog.setMessage("Loading Video List");
            progressDialog.setTitle("Please Wait... ");
            progressDialog.show();
        }


        @RequiresApi(api = Build.VERSION_CODES.KITKAT)
        @Override
        public Object doInBackground(Object[] params) {

            // A null result skips parsing, leaving the video list empty.
            JSONObject json = new JSONParser().getJSONFromUrl(Appin.musicallyvideolist);
            if (json != null) {
                try {
                    videoNames = json.getJSONArray("data");
                    // Paths are video_url + name with no separator: a base U and an entry N give U
                    // + N.
                    for (int i = 0; i < videoNames.length(); i++) {
                        String videoPath = Appin.video_url + videoNames.getString(i);
                        modelClassForVideoLists.add(new ModelClassForVideoList(videoPath, videoNames.getString(i)));


                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            JSONObject images = new JSONParser().getJSONFromUrl(Appin.musicallyimagelist);
            if (images != null) {
                try {
                    imageNames = images.getJSONArray("data");
                    for (int j = 0; j < imageNames.length(); j++) {
                        // Image paths are built from the same video_url base as the videos.
                        String imagePath = Appin.video_url + imageNames.getString(j);
                        modelClassForVideoLists1.add(new ModelClassForVideoList1(imagePath, imageNames.getString(j)));

                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            return null;
        }

        @Override
        public void onPostExecute(Object result) {
            super.onPostExecute(result);

            // The adapter is attached and the dialog closed 3000 ms after the background work
            // ends. This happens on the main thread that owns this Handler.
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    langvideoListAdapter = new LangVideoListAdapter(Videolist.modelClassForVideoLists, modelClassForVideoLists1, Videolist.this);
                    rv_list.setAdapter(langvideoListAdapter);
                    // This refers to ShowDialog's own progressDialog, which hides the activity
                    // field of the same name.
                    progressDialog.dismiss();

                }
            }, 3000);

        }
    }
    /**
     * Creates the interstitial with the unit id from resources and attaches its listener. Nothing
     * is loaded or shown here.
     */
    private InterstitialAd showAdmobFullAd() {
        InterstitialAd mInterstitialAd = new InterstitialAd(this);
        mInterstitialAd.setAdUnitId(getString(R.string.admob_interstitial));
        mInterstitialAd.setAdListener(new AdListener() {
            @Override
            public void onAdLoaded() {
                Log.e("admob","load");
            }

            @Override
            public void onAdOpened() {
            }

            @Override
            public void onAdClosed() {
                // Preload the next interstitial once this one is closed
                loadAdmobAd();
                Log.e("admob","loadclosed");
                // After each close, a new ad starts loading and LangVideoListAdapter.callthe()
                // runs.
                LangVideoListAdapter.callthe();

            }
        });
        return mInterstitialAd;
    }

    /**
     * Must run after onCreate has assigned mInterstitialAdMob. Each call sends a new, empty
     * AdRequest.
     */
    public static void loadAdmobAd() {
        mInterstitialAdMob.loadAd(new AdRequest.Builder().build());
    }

    /**
     * Shows the ad only when one has finished loading; otherwise the call is ignored.
     */
    public static void showAdmobInterstitial() {
        if (mInterstitialAdMob != null && mInterstitialAdMob.isLoaded()) {
            mInterstitialAdMob.show();
        }
    }
}
