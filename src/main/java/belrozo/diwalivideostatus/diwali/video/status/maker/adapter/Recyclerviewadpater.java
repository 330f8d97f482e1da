/*
 * Plays a list of remote videos, one VideoView per row, and downloads a chosen video into the app
 * folder. Binding points each VideoView at its path. When a video is prepared it starts playing
 * and records its row in pos, and when it finishes the list scrolls one row on. Either download
 * button stores the name and target File in adapter fields, then runs DownloadingTask, which reads
 * those fields. The task checks that the path stays inside the app folder, streams the file behind
 * a percent progress dialog, and on success opens ShareActivity after a 4000 ms wait.
 */
package belrozo.diwalivideostatus.diwali.video.status.maker.adapter;

import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.media.MediaPlayer;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Handler;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.VideoView;

import com.google.android.gms.ads.AdView;

import belrozo.diwalivideostatus.diwali.video.status.maker.Appin;
import belrozo.diwalivideostatus.diwali.video.status.maker.R;
import belrozo.diwalivideostatus.diwali.video.status.maker.ShareActivity;
import belrozo.diwalivideostatus.diwali.video.status.maker.VideoViewActivity;
import belrozo.diwalivideostatus.diwali.video.status.maker.graphicstoolappsdata.constant.Glob;
import belrozo.diwalivideostatus.diwali.video.status.maker.model.ModelClassForVideoList;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;

public class Recyclerviewadpater extends RecyclerView.Adapter<Recyclerviewadpater.MyViewHolder> {
    /**
     * Static: the last row whose video finished preparing, logged when a video completes.
     */
    public static int pos = 0;
    /**
     * Set to true after any video completes; nothing in this adapter resets it.
     */
    public static boolean firsttime;
    ArrayList<ModelClassForVideoList> dLink = new ArrayList<>();
    Activity activity;
    private Context context;
    private String strVideoName;
    /**
     * Target for the current download. A download click sets it, doInBackground nulls it on any
     * failure, and onPostExecute checks it for null.
     */
    private File outputFile;
    private int fileLength;
    /**
     * Bytes written so far in the current download. It is reset at the start of each download
     * because the field outlives each task.
     */
    private long len1 = 0;

    public Recyclerviewadpater(Activity a, Context con, ArrayList<ModelClassForVideoList> dLink) {
        this.context = con;
        this.dLink = dLink;
        activity = a;
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        return new MyViewHolder(LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.custom_layout_file, viewGroup, false));
    }


    @Override
    public void onBindViewHolder(final MyViewHolder holder, final int position) {
        // Each bind sets the path, and playback waits for onPrepared.
        holder.videoView.setVideoURI(Uri.parse(dLink.get(position).getStrVideoPath()));
        holder.videoView.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
            @Override
            public void onPrepared(MediaPlayer mp) {
                // Once preparation is done, the spinner is hidden and the play button shown before
                // the checks below.
                holder.ProgressBar.setVisibility(View.GONE);
                holder.play_video.setVisibility(View.VISIBLE);


                if (VideoViewActivity.position == position) {
                    holder.videoView.start();
                    holder.play_video.setVisibility(View.GONE);

                }

                // Playback starts here whether or not the row matched VideoViewActivity.position,
                // so every prepared row plays, and pos then records it.
                holder.videoView.start();
                holder.play_video.setVisibility(View.GONE);
                pos = position;

            }
        });
        holder.play_video.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Starts playback by hand for a row that is not playing.
                holder.play_video.setVisibility(View.GONE);
                holder.videoView.start();
            }
        });
        holder.videoView.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(MediaPlayer mp) {
                holder.videoView.pause();

                Log.e("size1", "" + pos);
                Log.e("data size", "" + dLink.size());

                // move on to the next video unless this was the last one
                if (position != dLink.size() - 1) {
                    VideoViewActivity.recyclerview.scrollToPosition(position + 1);
                }
                // Set even when the last row finished. Example: with 5 rows, completing row 4
                // skips the scroll but still sets this.
                firsttime = true;


            }
        });
        holder.download.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // strVideoName and outputFile are fields that the task reads later, so they are
                // set before execute(); a second click before the task runs overwrites them.
                // Example: folder /x and name a.mp4 give /x/a.mp4, which also goes into
                // Glob.Videouri.
                strVideoName = dLink.get(position).getStrVideoName();
                Log.e("onPrepared", "onPrepared");
                Glob.Videouri = Appin.strAppFolder + "/" + strVideoName;
                outputFile = new File(Glob.Videouri);
                new DownloadingTask().execute();
            }

        });
        holder.downloadshare.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Same download flow as the download button above.
                strVideoName = dLink.get(position).getStrVideoName();
                Log.e("onPrepared", "onPrepared");
                Glob.Videouri = Appin.strAppFolder + "/" + strVideoName;
                outputFile = new File(Glob.Videouri);
                new DownloadingTask().execute();
            }

        });

        System.gc();

    }

    @Override
    public int getItemViewType(int position) {
        return super.getItemViewType(position);
    }

    @Override
    public int getItemCount() {
        return dLink.size();
    }

    /**
     * True only when there is an active network that is connected or connecting; having no active
     * network gives false.
     */
    public boolean isOnline() {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo netInfo = cm.getActiveNetworkInfo();
        return netInfo != null && netInfo.isConnectedOrConnecting();
    }

    /**
     * Compares canonical paths, which resolve .. segments and symbolic links, so a name such as
     * ../other.mp4 is rejected. The separator is appended so a sibling folder that shares the
     * prefix fails: base /data/App with file /data/AppOther/v.mp4 would match without it. Throws
     * IOException if a path cannot be resolved.
     */
    private static boolean isInsideAppFolder(File file) throws IOException {
        String base = new File(Appin.strAppFolder).getCanonicalPath();
        if (!base.endsWith(File.separator)) {
            base = base + File.separator;
        }
        return file.getCanonicalPath().startsWith(base);
    }

    private class DownloadingTask extends AsyncTask<String, String, String> {
        private Dialog dialog;
        ProgressBar progress;
        TextView progress_text;
        AdView adView;

        @Override
        public void onPreExecute() {
            super.onPreExecute();
            // Not cancelable, so the dialog stays up until onPostExecute dismisses it.
            dialog = new Dialog(activity);
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            dialog.setContentView(R.layout.custom_processdialog);
            dialog.setCancelable(false);
            dialog.getWindow().setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));


            progress_text = dialog.findViewById(R.id.progress_text);
            progress = dialog.findViewById(R.id.progress);


            // A maximum of 100 matches the percent values that doInBackground publishes.
            progress.setMax(100);
            dialog.show();

        }

        @Override
        public void onProgressUpdate(String... s) {
            super.onProgressUpdate();
            // s[0] is the percent string from publishProgress, in the range 0..100.
            progress_text.setText(Integer.parseInt(s[0]) + "%");
            progress.setProgress(Integer.parseInt(s[0]));

        }

        @Override
        public void onPostExecute(String result) {
            super.onPostExecute(result);

            // A failed download has cleared outputFile. Otherwise ShareActivity opens 4000 ms later.
            if (outputFile == null) {
                Toast.makeText(activity, "Video Download Failed.", Toast.LENGTH_SHORT).show();
                dialog.dismiss();
                return;
            }
            Toast.makeText(activity, "Video Successfully Saved.", Toast.LENGTH_SHORT).show();
            dialog.dismiss();


            // Covers the 4000 ms delay before ShareActivity opens.
            final ProgressDialog progressBar = new ProgressDialog(activity);
            progressBar.setTitle("Loading...");
            progressBar.setMessage("Please Wait");
            progressBar.show();

            // The Handler is tied to the thread running onPostExecute, which is the UI thread, so
            // run() can start activities and dismiss dialogs.
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    progressBar.dismiss();
                    // ShareActivity starts in both branches; the VideoViewActivity interstitial is
                    // shown only when the device is online and the ad is loaded.
                    if (isOnline() && VideoViewActivity.interstitialAdFB.isAdLoaded()) {
                        activity.startActivity(new Intent(activity, ShareActivity.class));
                        VideoViewActivity.showFBInterstitial();
                    } else {
                        activity.startActivity(new Intent(activity, ShareActivity.class));

                    }
                }

            }, 4000);

        }

        @Override
        public String doInBackground(String... arg0) {
            try {
                // Checked before any network work, so a path outside the folder ends in the catch
                // with outputFile nulled.
                if (!isInsideAppFolder(outputFile)) {
                    throw new IOException("Video path is outside the app folder: " + strVideoName);
                }
                // The server path is the base URL plus the same name used for the local file.
                String url = Appin.video_url + "/" + strVideoName;

                URL downloadUrl = new URL(url);
                HttpURLConnection c = (HttpURLConnection) downloadUrl.openConnection();
                c.setRequestMethod("GET");
                c.connect();
                // getContentLength gives -1 when the server sends no length, and progress is then
                // skipped by the check inside the loop.
                fileLength = c.getContentLength();
                // A non-200 status is only logged. For 4xx/5xx responses getInputStream throws,
                // which ends in the catch below before the file is touched.
                if (c.getResponseCode() != HttpURLConnection.HTTP_OK) {
                    Log.e("Videoview server", "Server returned HTTP " + c.getResponseCode() + " " + c.getResponseMessage());
                }
                InputStream is = c.getInputStream();
                if (!outputFile.exists()) {
                    outputFile.createNewFile();
                }
                // Opening the stream truncates any existing file of the same name, so a
                // re-download replaces it.
                FileOutputStream fos = new FileOutputStream(outputFile);
                // Copies in 1024-byte chunks; read returns -1 at the end of the stream, which ends
                // the loop.
                byte[] buffer = new byte[1024];
                int read;
                len1 = 0;
                while ((read = is.read(buffer)) != -1) {
                    fos.write(buffer, 0, read);
                    len1 = len1 + read;

                    // len1 is a long, so len1 * 100 does not overflow for large files. Example:
                    // 512,000 of 1,024,000 bytes gives 50. An unknown length shows no progress.
                    if (fileLength > 0) {
                        publishProgress(String.valueOf((int) (len1 * 100 / fileLength)));
                    }
                }
                fos.close();
                is.close();
            } catch (Exception e) {
                e.printStackTrace();
                // Any failure clears outputFile, which onPostExecute reports.
                outputFile = null;

            }
            // The result is unused; success or failure is signalled only through outputFile.
            return null;
        }
    }

    public class MyViewHolder extends RecyclerView.ViewHolder {

        public ImageView download, downloadshare;
        public VideoView videoView;
        public ProgressBar ProgressBar;
        public ImageView play_video;
        /**
         * Read once while the holder is built, before any binding; onBindViewHolder uses its own
         * position parameter instead.
         */
        public int position = getAdapterPosition();

        public MyViewHolder(View view) {
            super(view);
            download = view.findViewById(R.id.download);
            downloadshare = view.findViewById(R.id.downloadshare);
            videoView = view.findViewById(R.id.vd_show);
            ProgressBar = view.findViewById(R.id.progress);
            play_video = view.findViewById(R.id.play_video);

        }

    }
}
