/*
 * Shows a list of video entries, each built from two lists read at the same index: the first
 * supplies the caption title and the name sent on a click, and the second supplies the thumbnail
 * path. Each bind also writes two random counters into the row. A row click checks connectivity,
 * then either shows the Videolist interstitial or starts VideoViewActivity directly. The pending
 * Intent and the Context are kept in static fields, so callthe() can start that same activity
 * afterwards.
 */
package belrozo.diwalivideostatus.diwali.video.status.maker.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.support.v7.widget.CardView;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.MediaController;
import android.widget.TextView;
import android.widget.Toast;

import com.bumptech.glide.Glide;

import belrozo.diwalivideostatus.diwali.video.status.maker.R;
import belrozo.diwalivideostatus.diwali.video.status.maker.VideoViewActivity;
import belrozo.diwalivideostatus.diwali.video.status.maker.Videolist;
import belrozo.diwalivideostatus.diwali.video.status.maker.model.ModelClassForVideoList;
import belrozo.diwalivideostatus.diwali.video.status.maker.model.ModelClassForVideoList1;

import java.util.ArrayList;
import java.util.Random;

/**
 * Binds two parallel lists by index. Rows are counted from the shorter of the two, so a row is
 * shown only where both lists have an entry.
 */
public class LangVideoListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * Holds the Intent built by the last row click, so callthe() can start it later; each click
     * replaces it.
     */
    public static Intent intent;
    public static boolean fb_select_show;
    /**
     * Static, so it is shared by every instance and replaced by each constructor call; the click
     * handler and callthe() both use it.
     */
    private static Context mContext;
    private ArrayList<ModelClassForVideoList> mRecyclerViewItems;
    private ArrayList<ModelClassForVideoList1> mRecyclerViewItems1;
    private MediaController mediaController;

    public LangVideoListAdapter(ArrayList<ModelClassForVideoList> recyclerViewItems, ArrayList<ModelClassForVideoList1> recyclerViewItems1, Context context) {
        this.mRecyclerViewItems = recyclerViewItems;
        this.mRecyclerViewItems1 = recyclerViewItems1;
        mContext = context;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.trendvideo_list_item, parent, false));
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        ViewHolder viewHolder = (ViewHolder) holder;
        // Both lists are read with the same index; getItemCount keeps position below both sizes,
        // so neither get() goes past the end.
        final ModelClassForVideoList modelClassForVideoList = mRecyclerViewItems.get(position);
        final ModelClassForVideoList1 modelClassForVideoList1 = mRecyclerViewItems1.get(position);
        String str = "Diwali";
        viewHolder.tvVideoListItem.setText(str + "_Video_Status_" + modelClassForVideoList.getStrVideoName());
        // Only paths ending in the exact lowercase suffix .jpg get a Glide load, with latest_new
        // shown until the image arrives.
        if (this.mRecyclerViewItems1.get(position).getStrVideoPath().endsWith(".jpg")) {
            Log.e("images", modelClassForVideoList1.getStrVideoName());
            Log.e("images", modelClassForVideoList1.getStrVideoPath());
            Glide.with(mContext).load(modelClassForVideoList1.getStrVideoPath()).placeholder(R.drawable.latest_new).into(viewHolder.ivVideoListItem);
        }
        Random r = new Random();
        // nextInt(4000) yields 0..3999, so this count lies in 1000..4999; the second value below
        // works the same way and lies in 100..499.
        int randomNumber2 = r.nextInt(5000 - 1000) + 1000;
        viewHolder.tv_random_number.setText("" + randomNumber2);
        Random r1 = new Random();
        int randomNumber3 = r1.nextInt(500 - 100) + 100;
        viewHolder.tv_random_number2.setText("" + randomNumber3);

        viewHolder.llVideoListItemContainer.setOnClickListener(new View.OnClickListener() {
            @Override
            @SuppressLint({"WrongConstant"})
            public void onClick(View v) {


                Log.e("video_name", modelClassForVideoList.getStrVideoPath());
                if (isOnline()) {
                    intent = new Intent(LangVideoListAdapter.mContext, VideoViewActivity.class);
                    // position is the bind-time index captured by this listener.
                    intent.putExtra("position", position);
                    intent.putExtra("video_name", modelClassForVideoList.getStrVideoName());
                    // NEW_TASK lets startActivity work when mContext is not an Activity.
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    // When the ad is ready, the activity is not started here, and the Intent stays
                    // in the static field for callthe().
                    if (Videolist.mInterstitialAdMob.isLoaded()) {
                        Videolist.showAdmobInterstitial();
                    } else {
                        LangVideoListAdapter.mContext.startActivity(LangVideoListAdapter.intent);
                    }
                } else {
                    // Offline clicks only show this toast.
                    Toast.makeText(LangVideoListAdapter.mContext, "Please Enable Network Connection and Try Again...", Toast.LENGTH_SHORT).show();
                    return;
                }
            }
        });
    }

    /**
     * True only when there is an active network that is connected or connecting; having no active
     * network gives false.
     */
    public boolean isOnline() {
        ConnectivityManager cm = (ConnectivityManager) mContext.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo netInfo = cm.getActiveNetworkInfo();
        return netInfo != null && netInfo.isConnectedOrConnecting();
    }

    /**
     * Needs a row click to have set intent first; it uses the Context stored by the most recent
     * constructor call.
     */
    public static void callthe() {

        mContext.startActivity(intent);

    }

    @Override
    public int getItemCount() {
        // Example: with 10 and 7 entries, 7 rows are shown.
        return Math.min(this.mRecyclerViewItems.size(), this.mRecyclerViewItems1.size());
    }

    /**
     * Caches the row's views once per inflated layout, so each bind reuses them instead of
     * searching again.
     */
    private class ViewHolder extends RecyclerView.ViewHolder {

        CardView c1;
        private ImageView ivVideoListItem;
        private LinearLayout llVideoListItemContainer;
        private TextView tvVideoListItem;
        private TextView tv_random_number, tv_random_number2;

        public ViewHolder(View itemView) {
            super(itemView);
            this.tvVideoListItem = itemView.findViewById(R.id.tvVideoListItem);
            this.ivVideoListItem = itemView.findViewById(R.id.ivVideoListItem);
            this.llVideoListItemContainer = itemView.findViewById(R.id.llVideoListItemContainer);
            this.tv_random_number = itemView.findViewById(R.id.tv_random_number);
            this.tv_random_number2 = itemView.findViewById(R.id.tv_random_number2);
        }
    }
}
