/*
 * Binds a list of SplashModel entries to grid cells, each showing the app name and an icon that
 * Glide loads from the entry's URL, with a placeholder shown until the image arrives. The adapter
 * keeps the caller's list rather than a copy, so the item count and the bound rows follow whatever
 * that list holds.
 */
package belrozo.diwalivideostatus.diwali.video.status.maker.graphicstoolappsdata;

import android.app.Activity;
import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.util.SparseBooleanArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;

import belrozo.diwalivideostatus.diwali.video.status.maker.R;

import java.util.ArrayList;

public class FrameAdapter extends RecyclerView.Adapter<FrameAdapter.ProductViewHolder> {

    private Context mCtx;
    ArrayList<Integer> productList;
    private Activity activity;

    ArrayList<SplashModel> exitList = new ArrayList<>();

    SparseBooleanArray mSparseBooleanArray;



    //getting the activity, the app list and the context with constructor
    public FrameAdapter(Activity appAdd,ArrayList<SplashModel> exitList, Context mCtx
                      ) {
        // The activity scopes the Glide image loads, while mCtx supplies the inflater used for
        // rows.
        this.activity = appAdd;
        this.exitList = exitList;
        this.mSparseBooleanArray = new SparseBooleanArray(exitList.size());
        this.mCtx = mCtx;
    }

    @Override
    public ProductViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        LayoutInflater inflater = LayoutInflater.from(mCtx);
        View view = inflater.inflate(R.layout.list_appstore_back, null);

        return new ProductViewHolder(view);
    }

    @Override
    public void onBindViewHolder(ProductViewHolder holder, int position) {

        holder.txtname.setText( exitList.get(position).getAppName());
        // Selecting the label lets a marquee-styled TextView scroll names that are too long to
        // fit.
        holder.txtname.setSelected(true);
        Glide.with(activity).load( exitList.get(position).getAppUrl()).placeholder(R.drawable.appicon).into(holder.imgIcon);
        Log.e("hello1", exitList.toString());
    }



    @Override
    public int getItemCount() {
        return exitList.size();
    }


    /**
     * Holds each row's icon and name views, found once when the row is created and reused every
     * time it is rebound.
     */
    class ProductViewHolder extends RecyclerView.ViewHolder {


        ImageView imgIcon;
        TextView txtname,tv_install;

        public ProductViewHolder(View itemView) {
            super(itemView);

            imgIcon = itemView.findViewById(R.id.imglogo);
            txtname = itemView.findViewById(R.id.txtname);
        }
    }

}
