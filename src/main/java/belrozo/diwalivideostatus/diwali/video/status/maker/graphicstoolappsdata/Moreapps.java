/*
 * Shows a three-column grid of other apps, read from a JSON list cached in preferences along with
 * the time it was saved. onCreate calls setAppInList, which works out how old the cache is and
 * either renders it through showMoreApps or starts callApiForApplist on a background thread. A
 * successful response overwrites the cache, stamps the time with setTimeForApp and runs
 * setAppInList again, so the fresh list takes the same rendering path. The isAlreadyCall flag
 * keeps an empty result from triggering another request once one has answered. Tapping an item
 * opens its link with an ACTION_VIEW intent.
 */
package belrozo.diwalivideostatus.diwali.video.status.maker.graphicstoolappsdata;

import android.annotation.TargetApi;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.facebook.ads.NativeAd;

import belrozo.diwalivideostatus.diwali.video.status.maker.R;
import belrozo.diwalivideostatus.diwali.video.status.maker.graphicstoolappsdata.constant.Glob;
import belrozo.diwalivideostatus.diwali.video.status.maker.graphicstoolappsdata.constant.PreferencesUtils;
import belrozo.diwalivideostatus.diwali.video.status.maker.graphicstoolappsdata.webservice.CallAPI;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class Moreapps extends AppCompatActivity {

    RecyclerView app_list;
    private LinearLayout adViewLayout;
    FrameAdapter adapterApp;
    LinearLayout nativeAdContainer;
    private ArrayList<SplashModel> exitList1;
    private PreferencesUtils pref;
    /**
     * Set once a request has succeeded, so an empty or missing list asks the server at most once
     * after a success.
     */
    private boolean isAlreadyCall=false;
    /**
     * Whole hours since the cached list was saved, truncated; 0 when the saved time can't be
     * parsed.
     */
    private int totalHours;
    private NativeAd nativeAd;
    private TextView btn_no,btn_yes;
    int scrollCount=0;
    @Override
    @TargetApi(Build.VERSION_CODES.JELLY_BEAN)
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.moreapps);
        this.getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        pref = PreferencesUtils.getInstance(this);
        exitList1=new ArrayList<>();
        app_list = findViewById(R.id.grid_More_Apps);
        RecyclerView.LayoutManager mLayoutManager=new GridLayoutManager(this,3);
        app_list.setLayoutManager(mLayoutManager);


        // Runs on the main thread here, and again from the request thread after a successful
        // fetch.
        setAppInList();

    }

    /**
     * A network that is still connecting counts as online, so a fetch may be tried before the link
     * is usable.
     */
    public boolean isOnline() {
        ConnectivityManager cm = (ConnectivityManager) this.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo netInfo = cm.getActiveNetworkInfo();
        if (netInfo != null && netInfo.isConnectedOrConnecting()) {
            return true;
        }
        return false;
    }
    private void callApiForApplist(){
        new Thread(new Runnable() {
            @Override
            public void run() {
                // The path ends with the app ID from Glob; failures and cancellations are ignored,
                // so the grid keeps whatever the cache already held.
                CallAPI.callGet("","exit_17/"+ Glob.appID,false, new CallAPI.ResultCallBack() {
                    @Override
                    public void onSuccess(int code, String response) {
                        isAlreadyCall=true;
                        System.out.println("Response-"+response);
                        System.out.println("Code-"+code);
                        pref.setPrefString("exit_json",response);
                        // The stamp is written before setAppInList runs, so the age computed there
                        // is 0 and the new cache is shown rather than fetched again.
                        setTimeForApp();
                        setAppInList();
                    }
                    @Override
                    public void onFailure(int code, String message) {
                    }
                    @Override
                    public void onCancelled() {

                    }
                });
            }
        }).start();
    }
    private void setAppInList() {

        // The current time is formatted and parsed back with the same pattern, so both dates lose
        // their milliseconds and compare at one-second resolution.
        Calendar cal = Calendar.getInstance();
        SimpleDateFormat sf = new SimpleDateFormat("dd-MM-yyyy HH:mm:ss");
        String currentDateandTime = sf.format(cal.getTime());
        String pref_date=pref.getPrefString("time_of_get_app_EXIT");
        try {
            Date current_date= sf.parse(currentDateandTime);
            Date old_date=sf.parse(pref_date);
            long diff=current_date.getTime()-old_date.getTime();
            // Integer division truncates at each step: saved at 10:00:00 and checked at 15:59:59
            // gives 21599 s, 359 min and 5 h, so the cache is still used.
            long seconds=diff/1000;
            long minutes=seconds/60;
            long hours=minutes/60;
            totalHours= (int) hours;

        } catch (Exception e) {
            e.printStackTrace();
            // A missing or unreadable timestamp, as on first launch, counts as age 0 and goes to
            // showMoreApps, whose empty-cache branch then fetches.
            totalHours=0;
        }
        // The cached list is reused for up to 6 hours before it is fetched again
        if (totalHours>=0 && totalHours<6){
            showMoreApps();
        }else {
            // A negative age, from a clock set back, also lands here and forces a fetch when the
            // device is online.
            boolean conn=isOnline();
            if(conn){
                callApiForApplist();
            }else {
                showMoreApps();
            }
        }

    }
    private void showMoreApps(){
        String appJson=pref.getPrefString("exit_json");
        String appLink;
        if (!TextUtils.isEmpty(appJson)){
            try {
                // Every entry in "data" needs application_name, application_link and icon; a
                // missing key throws JSONException, which is logged and leaves the grid unchanged.
                JSONObject json=new JSONObject(appJson);
                JSONArray jsonArray=json.getJSONArray("data");
                if (jsonArray.length()>0){
                    // Clearing before refilling stops the list from doubling when this runs again
                    // after a fetch.
                    exitList1.clear();
                    for (int s=0;s<jsonArray.length();s++){
                        JSONObject appObj=jsonArray.getJSONObject(s);
                        String name=appObj.getString("application_name");
                        appLink=appObj.getString("application_link");
                        String icon=appObj.getString("icon");
                        exitList1.add(new SplashModel("http://images.example/appadmin/images/"+icon,name,appLink));
                    }
                    // When called from the request thread, the adapter is built off the UI thread,
                    // so only setAdapter is posted to it.
                    adapterApp=new FrameAdapter(Moreapps.this,exitList1,getApplicationContext());
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            app_list.setAdapter(adapterApp);
                        }
                    });

                }else {
                    if (!isAlreadyCall){
                        callApiForApplist();
                    }
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }else if (!isAlreadyCall){
            // An empty cache triggers a request, unless one has already answered.
            callApiForApplist();
        }
        // The listener reads exitList1 by position at tap time, so it sees the most recently
        // filled list.
        app_list.addOnItemTouchListener(new RecyclerItemClickListener(getApplicationContext(), app_list, new RecyclerItemClickListener.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                    Uri uri = Uri.parse(exitList1.get(position).getAppLink());
                    Intent goToMarket = new Intent(Intent.ACTION_VIEW, uri);
                    try {
                        startActivity(goToMarket);
                    } catch (ActivityNotFoundException e) {
                        // Any link that no installed activity can open ends here, not only store
                        // links.
                        Toast.makeText(Moreapps.this, "You don't have Google Play installed", Toast.LENGTH_LONG).show();
                    }
            }
            @Override
            public void onLongItemClick(View view, int position) {
            }
        }));
    }
    void setTimeForApp(){

        Calendar cal = Calendar.getInstance();
        SimpleDateFormat sf = new SimpleDateFormat("dd-MM-yyyy HH:mm:ss");

        String currentDateandTime = sf.format(cal.getTime());

        pref.setPrefString("time_of_get_app_EXIT", currentDateandTime);
    }
    @Override
    public void onBackPressed(){
        super.onBackPressed();
    }
}
