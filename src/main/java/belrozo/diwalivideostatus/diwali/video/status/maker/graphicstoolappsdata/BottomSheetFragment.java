/*
 * Shows a bottom sheet with a three-column grid of apps read from a JSON string cached in
 * preferences. onCreateView builds the grid and calls setAppInList, which measures the hours since
 * the last stored fetch time and either shows the cache through showMoreApps or starts
 * callApiForApplist. A successful fetch on a background thread stores the response and a new
 * timestamp, then reruns setAppInList, which now finds a fresh cache and shows it. Tapping a cell
 * opens that entry's link with an ACTION_VIEW intent.
 */
package belrozo.diwalivideostatus.diwali.video.status.maker.graphicstoolappsdata;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Bundle;
import android.support.design.widget.BottomSheetDialogFragment;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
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

public class BottomSheetFragment extends BottomSheetDialogFragment {


    private static final String ARG_PARAM1 = "param1";
    private static final String ARG_PARAM2 = "param2";

    private String mParam1;
    private String mParam2;
    private View view;
    RecyclerView app_list;
    /**
     * Set once a fetch succeeds; showMoreApps checks it so that an empty or missing cache does not
     * start another fetch after one has already answered.
     */
    private boolean isAlreadyCall = false;
    private PreferencesUtils pref;
    /**
     * Whole hours since the stored fetch time, truncated toward zero, or 0 when either time fails
     * to parse.
     */
    private int totalHours;
    FrameAdapter adapterApp;
    private ArrayList<SplashModel> exitList1;
    private LinearLayout adViewLayout;
    private NativeAd nativeAd;
    LinearLayout nativeAdContainer;
    int scrollCount = 0;
    private TextView btn_yes, btn_no;

    /**
     * True while a network is connected or connecting; it calls getActivity(), so it needs the
     * fragment to be attached.
     */
    public boolean isOnline() {
        ConnectivityManager cm =
                (ConnectivityManager) getActivity().getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo netInfo = cm.getActiveNetworkInfo();
        return netInfo != null && netInfo.isConnectedOrConnecting();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            mParam1 = getArguments().getString(ARG_PARAM1);
            mParam2 = getArguments().getString(ARG_PARAM2);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.moreapps, container, false);
        pref = PreferencesUtils.getInstance(getContext());
        exitList1=new ArrayList<>();
        app_list = view.findViewById(R.id.grid_More_Apps);
        app_list.setLayoutManager(new GridLayoutManager(getActivity().getApplicationContext(), 3));
        setAppInList();

        return view;
    }

    private void setAppInList() {
        Calendar cal = Calendar.getInstance();
        SimpleDateFormat dateFormat = new SimpleDateFormat("dd-MM-yyyy HH:mm:ss");
        String currentTime = dateFormat.format(cal.getTime());
        // Written by setTimeForApp after each successful fetch, in the same pattern used to parse
        // it below.
        String dateStart = pref.getPrefString("time_of_get_app_EXIT");

        Date d1 = null;
        Date d2 = null;

        try {
            // The current time is formatted and then parsed back, so both dates are compared at
            // the same one-second precision.
            d1 = dateFormat.parse(currentTime);
            d2 = dateFormat.parse(dateStart);


            long diff = d1.getTime() - d2.getTime();
            // Integer division truncates: a difference of 7,200,000 ms gives 2, and 21,599,999 ms
            // (just under six hours) gives 5, which still counts as fresh.
            totalHours = (int) (diff / (1000 * 60 * 60));

        } catch (Exception e) {
            e.printStackTrace();
            // A time that fails to parse counts as zero hours, so the cached list is used; if that
            // list is empty, showMoreApps starts a fetch itself.
            totalHours = 0;
        }

        // the cached list is reused for six hours before it is fetched again
        if (totalHours >= 0 && totalHours < 6) {
            showMoreApps();
        } else {
            // A stale cache is refreshed only when online. A negative difference, from a clock set
            // back, takes this path too. Offline, the stale list is still shown.
            if (isOnline()) {

                callApiForApplist();
            } else {
                showMoreApps();
            }

        }
    }

    private void callApiForApplist() {
        // The request runs on its own thread; showMoreApps later hands the adapter change to the
        // UI thread.
        Thread thread = new Thread(new Runnable() {
            public void run() {
                String url = "exit_16/" + Glob.appID;
                CallAPI.callGet("", url, false, new CallAPI.ResultCallBack() {
                    @Override
                    public void onSuccess(int code, String response) {
                        isAlreadyCall = true;
                        System.out.println("Response-" + response);
                        System.out.println("Code-" + code);

                        // Saving the raw response and resetting the timestamp makes the following
                        // setAppInList see zero hours and read this cache instead of fetching
                        // again.
                        pref.setPrefString("exit_json", response);
                        setTimeForApp();
                        // A sheet dismissed while the request ran has no activity left to show it in.
                        if (getActivity() != null) {
                            setAppInList();
                        }

                    }

                    @Override
                    public void onFailure(int code, String response) {

                    }

                    @Override
                    public void onCancelled() {

                    }
                });


            }
        });

        thread.start();
    }


    private void showMoreApps() {
        // Expected to hold a JSON object whose "data" array has entries with application_name,
        // application_link and icon strings.
        String result = pref.getPrefString("exit_json");

        if (!TextUtils.isEmpty(result)) {

            try {
                JSONObject json = new JSONObject(result);

                JSONArray data = json.getJSONArray("data");

                if (data.length() > 0) {
                    // Clearing first keeps repeated calls from adding the same apps twice.
                    exitList1.clear();
                    for (int i = 0; i < data.length(); ++i) {
                        JSONObject appdetail = data.getJSONObject(i);
                        String appname = appdetail.getString("application_name");
                        String appurl = appdetail.getString("application_link");
                        String icon = appdetail.getString("icon");
                        // The icon field is a file name, joined to a fixed image base URL to form
                        // the address Glide loads.
                        exitList1.add(new SplashModel("http://apps.example/appadmin/images/" + icon, appname, appurl));
                    }

                    adapterApp = new FrameAdapter(getActivity(), exitList1, getActivity().getApplicationContext());

                    // runOnUiThread is needed because this method is also reached from the fetch
                    // thread.
                    getActivity().runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            Log.e("hello", "" + exitList1.size());
                            app_list.setAdapter(adapterApp);
                        }
                    });

                } else {

                    // An empty array starts a fetch, unless one has already answered.
                    if (!isAlreadyCall) {
                        callApiForApplist();
                    }

                }

            } catch (JSONException e) {
                e.printStackTrace();
            }

        } else if (!isAlreadyCall) {

            callApiForApplist();
        }
        app_list.addOnItemTouchListener(
                new RecyclerItemClickListener(getContext(), app_list, new RecyclerItemClickListener.OnItemClickListener() {
                    @Override
                    public void onItemClick(View view, int position) {

                        // The position indexes exitList1, the same list the adapter displays, so
                        // clicks and cells line up.
                        Uri uri = Uri.parse(exitList1.get(position).getAppLink());
                        Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                        try {
                            startActivity(intent);
                        } catch (ActivityNotFoundException e) {
                            // ActivityNotFoundException means no installed app handles the link.
                            Toast.makeText(getContext(), "You don't have Google Play installed", Toast.LENGTH_LONG).show();
                        }
                    }

                    @Override
                    public void onLongItemClick(View view, int position) {

                    }
                })
        );
    }

    /**
     * Stores the current time in the pattern setAppInList parses, which starts a new six-hour
     * window.
     */
    void setTimeForApp() {
        Calendar cal = Calendar.getInstance();
        SimpleDateFormat dateFormat = new SimpleDateFormat("dd-MM-yyyy HH:mm:ss");
        String currentTime = dateFormat.format(cal.getTime());
        pref.setPrefString("time_of_get_app_EXIT", currentTime);
    }

}
