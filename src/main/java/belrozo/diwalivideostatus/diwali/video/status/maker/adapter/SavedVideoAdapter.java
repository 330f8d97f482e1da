/*
 * Feeds a list widget with saved video file paths, one row per path. Each row shows the file name,
 * a size in KB or MB, a duration read from the file's metadata and a Glide thumbnail. Tapping the
 * thumbnail or the play button opens ShareActivity with a path taken from a fresh listing of the
 * app folder. Share scans the file and opens a system chooser, and delete asks for confirmation
 * before removing both the file and its list entry, then calls notifyDataSetChanged so rows rebind
 * with shifted indexes.
 */
package belrozo.diwalivideostatus.diwali.video.status.maker.adapter;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.media.MediaMetadataRetriever;
import android.media.MediaScannerConnection;
import android.net.Uri;
import android.os.Bundle;
import android.text.SpannableString;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.bumptech.glide.Glide;

import belrozo.diwalivideostatus.diwali.video.status.maker.Appin;
import belrozo.diwalivideostatus.diwali.video.status.maker.MyAlbumActivity;
import belrozo.diwalivideostatus.diwali.video.status.maker.R;
import belrozo.diwalivideostatus.diwali.video.status.maker.ShareActivity;
import belrozo.diwalivideostatus.diwali.video.status.maker.graphicstoolappsdata.constant.Glob;

import java.io.File;
import java.util.ArrayList;

public class SavedVideoAdapter extends BaseAdapter {
    /**
     * Static, and replaced by each constructor call.
     */
    private static LayoutInflater inflater;
    /**
     * One retriever is shared by all rows; each getView call points it at that row's file.
     */
    MediaMetadataRetriever retriever = new MediaMetadataRetriever();
    Context context;
    ArrayList<String> videoList;

    public SavedVideoAdapter(Activity a, ArrayList<String> videoList) {
        this.videoList = videoList;
        this.context = a;
        inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    @Override
    public int getCount() {
        return videoList.size();
    }

    @Override
    public Object getItem(int i) {
        // Returns the index itself, not the path.
        return i;
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        // A fresh layout and holder are made on every call, and convertView is not reused.
        final Holder holder = new Holder();

        View vi = inflater.inflate(R.layout.new_myvideo, null);


        holder.txtTitle = vi.findViewById(R.id.txttitle);
        holder.txtTime = vi.findViewById(R.id.txtTime);
        holder.txtSize = vi.findViewById(R.id.txtSize);
        holder.img = vi.findViewById(R.id.imageView1);
        holder.btnShare = vi.findViewById(R.id.btnShare);
        holder.btnDelete = vi.findViewById(R.id.btnDelete);
        holder.imgplay = vi.findViewById(R.id.btnPlay);

        String name = videoList.get(position);
        // The text between the folder prefix and .mp4 is only printed.
        String output = Appin.substringBetween(name, Appin.strAppFolder + "/", ".mp4");
        System.out.println("okko--" + output);

        // Size is whole KB, switched to whole MB above 1024 KB. Example: 3,500,000 bytes gives
        // 3417 KB, shown as 3MB; exactly 1024 KB is shown as 1024KB.
        int file_size = Integer.parseInt(String.valueOf(new File(videoList.get(position)).length() / 1024));
        if (file_size > 1024) {

            holder.txtSize.setText((file_size / 1024) + "MB");
        } else {
            holder.txtSize.setText(file_size + "KB");
        }
        holder.txtTitle.setText(new SpannableString(new File(videoList.get(position)).getName()));


        try {
            // If the duration is missing, extractMetadata returns null and parseLong throws, as it
            // also does for an unreadable file; both cases show unknown.
            retriever.setDataSource(context, Uri.parse(videoList.get(position)));
            holder.txtTime.setText(Appin.milliSecondsToTimer(Long.parseLong(retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION))));
        } catch (Exception e) {

            holder.txtTime.setText("unknown");

        }


        holder.img.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                // The path comes from a new listing of the app folder at this index, not from
                // videoList, so the row and the opened video match only when both lists share the
                // same order.
                String url = Appin.listAllVideo(Appin.strAppFolder).get(position);
                MyAlbumActivity.clickCheck = true;
                Bundle bn = new Bundle();
                bn.putString("key", url);
                Intent intent = new Intent(context, ShareActivity.class);
                intent.putExtra("url", url);
                context.startActivity(intent);
            }
        });


        holder.imgplay.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                String url = Appin.listAllVideo(Appin.strAppFolder).get(position);
                // Unlike the thumbnail tap, this hands the path over through Glob.Videouri rather
                // than an Intent extra.
                Glob.Videouri = Appin.listAllVideo(Appin.strAppFolder).get(position);
                MyAlbumActivity.clickCheck = true;
                Bundle bn = new Bundle();
                bn.putString("key", url);
                Intent intent = new Intent(context, ShareActivity.class);

                context.startActivity(intent);
            }
        });


        holder.btnShare.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {

                shareVideo("Share", videoList.get(position));

            }
        });

        holder.btnDelete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {


                final Dialog dialog = new Dialog(context, android.R.style.Theme_Translucent);
                dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                dialog.setContentView(R.layout.delete_confirmation);
                dialog.getWindow().setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));
                dialog.setCanceledOnTouchOutside(true);

                TextView delete_yes = dialog.findViewById(R.id.delete_yes);
                delete_yes.setOnClickListener(new View.OnClickListener() {
                    @Override
                    @SuppressLint({"WrongConstant"})
                    public void onClick(View v) {
                        // The list entry is removed even if the file was already gone. A scan
                        // broadcast then tells the media store that the file changed, and the list
                        // redraws with shifted positions.
                        File file = new File(SavedVideoAdapter.this.videoList.get(position));
                        if (file.exists()) {
                            file.delete();

                        }
                        SavedVideoAdapter.this.videoList.remove(position);
                        SavedVideoAdapter.this.context.sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, Uri.fromFile(file)));
                        SavedVideoAdapter.this.notifyDataSetChanged();
                        if (SavedVideoAdapter.this.videoList.size() == 0) {
                            Toast.makeText(SavedVideoAdapter.this.context, "No Video Found..", Toast.LENGTH_LONG).show();
                        }
                        dialog.dismiss();


                    }
                });

                TextView delete_no = dialog.findViewById(R.id.delete_no);
                delete_no.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        dialog.dismiss();
                    }
                });

                dialog.show();

            }
        });


        // Glide loads the row image from the file path, showing the launcher icon until it arrives
        // and then cross-fading it in.
        Glide.with(context).load(videoList.get(position)).centerCrop().placeholder(R.mipmap.ic_launcher).crossFade().into(holder.img);
        System.gc();
        return vi;
    }

    /**
     * Scans the file first, so the callback receives a media-store URI that is then sent as the
     * stream with read permission granted to the receiving app. The scanned path fills the subject
     * and title.
     */
    public void shareVideo(String caption, String VideoPath) {
        MediaScannerConnection.scanFile(context, new String[]{VideoPath}, null, new MediaScannerConnection.OnScanCompletedListener() {
            @SuppressLint({"WrongConstant"})
            @Override
            public void onScanCompleted(String path, Uri uri) {
                Intent share = new Intent(Intent.ACTION_SEND);
                share.setType("video/*");
                share.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                share.putExtra(Intent.EXTRA_TEXT, Glob.app_name + " Created By : " + Glob.app_link);
                share.putExtra(Intent.EXTRA_SUBJECT, path);
                share.putExtra(Intent.EXTRA_TITLE, path);
                share.putExtra(Intent.EXTRA_STREAM, uri);
                share.addFlags(Intent.FLAG_ACTIVITY_NEW_DOCUMENT);

                context.startActivity(Intent.createChooser(share, "Share Video"));
            }
        });
    }

    /**
     * Per-row view references, filled in by getView for each new layout.
     */
    public class Holder {

        ImageView btnDelete;
        TextView tv;
        ImageView img;
        ImageView btnShare;
        public ImageView imgplay;
        public TextView txtTitle;
        TextView txtTime;
        TextView txtSize;
    }
}
