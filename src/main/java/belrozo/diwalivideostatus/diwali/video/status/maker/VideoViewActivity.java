/*
 * Shows the remote videos from Videolist.modelClassForVideoLists in a vertical paging list,
 * starting at the index passed in the "position" extra. Items are rescaled as they scroll. The
 * "video_name" extra fixes a target file in Appin.strAppFolder, which DownloadingTask fills from
 * Appin.video_url, reporting a percentage. A network receiver is registered for the activity's
 * life, and a Facebook interstitial is loaded so the static showFBInterstitial can show it later.
 * Videolist must have filled its static list before this screen opens, because every index here
 * points into that list.
 */
package belrozo.diwalivideostatus.diwali.video.status.maker;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiManager;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.PagerSnapHelper;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.SnapHelper;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.MediaController;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.VideoView;

import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.InterstitialAd;
import com.facebook.ads.InterstitialAdListener;
import com.google.android.gms.ads.AdView;

import belrozo.diwalivideostatus.diwali.video.status.maker.adapter.Recyclerviewadpater;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

public class VideoViewActivity extends AppCompatActivity implements View.OnClickListener {
    private ImageView showmyalbum;
    private VideoView vd_show;
    private IntentFilter filter;
    private NetworkChangeReceiver networkChangeReceiver;
    private MediaController mediaController;
    private String strVideoPath, strVideoName;
    private ProgressBar progress1;
    private File outputFile;
    /**
     * Static, so the value is shared by all instances and outlives the activity.
     */
    static int id;
    ImageView play_video;
    private ProgressDialog progressDialog;
    private String link;
    /**
     * Running count of bytes written by DownloadingTask, used with fileLength to work out the
     * percentage.
     */
    private long len1;
    private int fileLength;
    public TextView showmsg;
    /**
     * Set in onCreate from the intent. Being static, it keeps the last opened index after the
     * activity finishes.
     */
    public static int position;
    public ImageView hikeshare, instragramshare, facebookshare, download;
    /**
     * Static, so the list can be reached through the class without an activity reference.
     */
    public static RecyclerView recyclerview;
    public static final String TAG = "VideoViewActivity";
    public RecyclerView recentvideo;
    Handler handler = new Handler();
    private ImageView Iv_back, Iv_share;
    private ProgressBar progress;

    /**
     * Replaced each time loadFBInterstitialAd runs, which happens in every onCreate.
     */
    public static InterstitialAd interstitialAdFB;
    private com.google.android.gms.ads.InterstitialAd mInterstitialAdMob;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_video_view);
        recyclerview = findViewById(R.id.recyclerview);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        // Defaults to 0 when the extra is missing. It must lie inside the static list's range, or
        // get() below throws IndexOutOfBoundsException.
        position = getIntent().getIntExtra("position", 0);
        // In the shown code this path is only logged.
        strVideoPath = Videolist.modelClassForVideoLists.get(position).getStrVideoPath();
        recyclerview.setLayoutManager(new LinearLayoutManager(getApplicationContext(), LinearLayoutManager.VERTICAL, false));
        // The adapter gets the same static list, so the position indices line up with it.
        recyclerview.setAdapter(new Recyclerviewadpater(VideoViewActivity.this, getApplicationContext(), Videolist.modelClassForVideoLists));
        recyclerview.scrollToPosition(position);


        // PagerSnapHelper makes each fling settle on exactly one item.
        SnapHelper helper = new PagerSnapHelper();
        helper.attachToRecyclerView(recyclerview);

        recyclerview.setOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                final int childcount = recyclerview.getChildCount();
                // The first attached child's width stands for every item's width. Padding is half
                // the space left beside it: parent 1000, child 800 gives padding 100.
                final int width = recyclerview.getChildAt(0).getWidth();
                final int padding = (recyclerview.getWidth() - width) / 2;

                // Shrink items vertically as they move away from the centre
                for (int i = 0; i < childcount; i++) {
                    View child = recyclerView.getChildAt(i);
                    float rate = 0;

                    // An item whose left edge is at or before the centre slot. With padding 100
                    // and width 800, left 50 gives rate (100-50)/800 = 0.0625 and scaleY 0.99375.
                    if (child.getLeft() <= padding) {

                        if (child.getLeft() >= padding - child.getWidth()) {
                            rate = (padding - child.getLeft() )
                                    * 1f / child.getWidth();
                        } else {
                            // An item a full width or more past the slot is clamped to rate 1, so
                            // it never shrinks below 0.9.
                            rate = 1;
                        }

                        child.setScaleY(1 - rate * 0.1f);

                    } else {
                        // An item to the right of the slot. With parent 1000, left 500 gives rate
                        // (900-500)/800 = 0.5 and scaleY 0.95. Beyond 900 the rate stays 0, giving
                        // 0.9.
                        if (child.getLeft() <= recyclerView.getWidth() - padding) {
                            rate = (recyclerView.getWidth() - padding - child.getLeft())
                                    * 1f / child.getWidth();
                        }

                        child.setScaleY(0.9f + rate * 0.1f);

                    }
                }
            }

            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
            }

        });


        Log.e("Video_path", "" + strVideoPath);
        // If the extra is missing this is null, and string concatenation then names the file
        // "null".
        strVideoName = getIntent().getStringExtra("video_name");
        // This is both the download target and the failure flag. DownloadingTask sets it to null
        // when the download throws.
        outputFile = new File(Appin.strAppFolder + "/" + strVideoName);
        filter = new IntentFilter();
        filter.addAction(WifiManager.WIFI_STATE_CHANGED_ACTION);
        filter.addAction(WifiManager.NETWORK_STATE_CHANGED_ACTION);
        filter.addAction(ConnectivityManager.CONNECTIVITY_ACTION);
        networkChangeReceiver = new NetworkChangeReceiver();
        // Paired with onPause, which unregisters, and onResume, which registers again.
        registerReceiver(networkChangeReceiver, filter);
        // Bind reads outputFile, so it has to run after outputFile is assigned above.
        Bind();
        loadFBInterstitialAd();

    }

    /**
     * Downloads Appin.video_url + "/" + strVideoName into outputFile. A dialog that cannot be
     * dismissed shows the percentage passed as strings through publishProgress.
     */
    private class DownloadingTask extends AsyncTask<String, String, String> {


        private Dialog dialog;
        ProgressBar progress;
        TextView progress_text;
        AdView adView;

        @Override
        public void onPreExecute() {
            super.onPreExecute();
            dialog = new Dialog(VideoViewActivity.this);
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            dialog.setContentView(R.layout.custom_processdialog);
            // The dialog cannot be dismissed by the user. Only onPostExecute closes it, and tells
            // of a failed download.
            dialog.setCancelable(false);
            // A transparent window background leaves only the custom layout visible.
            dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

            progress_text = dialog.findViewById(R.id.progress_text);
            progress = dialog.findViewById(R.id.progress);
            // A max of 100 matches the whole-percent values published by doInBackground.
            progress.setMax(100);
            dialog.show();

        }

        @Override
        public void onProgressUpdate(String... progres) {
            super.onProgressUpdate();
            // The percent arrives as text and is parsed back into an int for both the label and
            // the bar.
            progress_text.setText(Integer.parseInt(progres[0]) + "%");
            progress.setProgress(Integer.parseInt(progres[0]));

        }

        @Override
        public void onPostExecute(String s) {
            super.onPostExecute(s);
            dialog.dismiss();
            // A null outputFile is the only failure signal, because doInBackground always returns
            // null.
            if (outputFile == null) {
                Toast.makeText(VideoViewActivity.this, "Video Download Failed.", Toast.LENGTH_SHORT).show();
            }
        }

        @Override
        public String doInBackground(String... strings) {
            try {
                // A "/" is inserted here, whereas Videolist builds its paths as video_url + name
                // with no separator.
                String str = Appin.video_url  + "/" + strVideoName;
                URL url = new URL(str);
                HttpURLConnection c = (HttpURLConnection) url.openConnection();
                c.setRequestMethod("GET");
                c.connect();
                // This is -1 when the server sends no length, and then no progress is shown.
                fileLength = c.getContentLength();
                // A non-200 status is only logged. getInputStream throws for error statuses, before
                // the file is opened and truncated.
                if (c.getResponseCode() != HttpURLConnection.HTTP_OK) {
                    Log.e("Videoview server", "Server returned HTTP " + c.getResponseCode() + " " + c.getResponseMessage());
                }
                InputStream is = c.getInputStream();
                // FileOutputStream truncates an existing file, so a repeat download overwrites the
                // old copy.
                if (!outputFile.exists()) {
                    outputFile.createNewFile();
                }
                FileOutputStream fos = new FileOutputStream(outputFile);

                byte[] buffer = new byte[1024];
                int noOfReadFile;
                len1 = 0;
                while ((noOfReadFile = is.read(buffer)) != -1) {
                    fos.write(buffer, 0, noOfReadFile);
                    len1 = len1 + noOfReadFile;
                    if (fileLength > 0) {
                        // len1 is a long, so len1 * 100 does not overflow. For example, 512000
                        // bytes of 1024000 gives 50.
                        publishProgress("" + (int) ((len1 * 100) / fileLength));
                    }
                }
                fos.close();
                is.close();
            } catch (Exception e) {
                e.printStackTrace();
                // Any failure lands here, including a bad URL, an error status or a write error,
                // and outputFile is cleared.
                outputFile = null;
            }
            return null;
        }

    }

    /**
     * Looks up the video and progress views. When the target file already exists, it also builds a
     * path label for it.
     */
    private void Bind() {
        vd_show = findViewById(R.id.vd_show);
        progress1 = findViewById(R.id.progress);




        if (outputFile.exists())
        {
            String VideoPath = "Path :-  "+Appin.strAppFolder+"/"+strVideoName;


        }
    }


    @SuppressLint("WrongConstant")
    @Override
    public void onClick(View v) {
        // A fresh ACTION_SEND intent is created on every click, before the switch on the clicked
        // view's id.
        Intent sendIntent = new Intent(Intent.ACTION_SEND);
        switch (v.getId()) {

        }

    }


    /**
     * Takes a package name and returns true when PackageManager knows it. NameNotFoundException is
     * the not-installed case and falls through to false.
     */
    @SuppressLint("WrongConstant")
    private boolean appInstalledOrNot(String uri) {
        PackageManager pm = getPackageManager();
        try {
            pm.getPackageInfo(uri, PackageManager.GET_ACTIVITIES);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
        }

        return false;
    }

    /**
     * Receives the Wi-Fi state, network state and connectivity broadcasts listed in filter.
     */
    private class NetworkChangeReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(final Context context, final Intent intent) {

        }
    }

    @Override
    public void onPause() {
        super.onPause();
        unregisterReceiver(networkChangeReceiver);
    }

    /**
     * Returns false when there is no active network (netInfo is null). Otherwise it returns true
     * once the network is connected or still connecting.
     */
    public boolean isOnline() {
        ConnectivityManager cm =
                (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);

        NetworkInfo netInfo = cm.getActiveNetworkInfo();
        return netInfo != null && netInfo.isConnectedOrConnecting();
    }


    /**
     * Builds a new interstitial for the placement id in the string resources, attaches a listener
     * that only logs dismissal, and starts the load.
     */
    public void loadFBInterstitialAd() {
        interstitialAdFB = new InterstitialAd(this, getResources().getString(R.string.fb_interstitial_2));
        interstitialAdFB.setAdListener(new InterstitialAdListener() {
            @Override
            public void onInterstitialDisplayed(Ad ad) {
            }

            @Override
            public void onInterstitialDismissed(Ad ad) {
                Log.e("error", "ad is dismiss");

            }

            @Override
            public void onError(Ad ad, AdError adError) {
            }

            @Override
            public void onAdLoaded(Ad ad) {
            }

            @Override
            public void onAdClicked(Ad ad) {
            }

            @Override
            public void onLoggingImpression(Ad ad) {
            }
        });
        interstitialAdFB.loadAd();
    }


    /**
     * Static, so other classes can call it. It shows the ad only once loading has finished;
     * otherwise the call does nothing.
     */
    public static void showFBInterstitial() {
        if (interstitialAdFB != null && interstitialAdFB.isAdLoaded()) {
            interstitialAdFB.show();
        }
    }

    @Override
    public void onBackPressed() {
        // Closes the activity with finish() instead of running the default back handling.
        finish();
    }

    @Override
    public void onResume() {
        super.onResume();
        registerReceiver(networkChangeReceiver, filter);
    }
}
