/*
 * Shows the splash layout for 3.5 seconds while an AdMob interstitial loads, then opens
 * StartActivity. If the ad has loaded when the delay ends, it is shown and StartActivity starts
 * only after the ad closes; otherwise StartActivity starts at once. The splash finishes in both
 * cases.
 */
package belrozo.diwalivideostatus.diwali.video.status.maker.graphicstoolappsdata;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.WindowManager;

import com.facebook.ads.AdSettings;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;

import belrozo.diwalivideostatus.diwali.video.status.maker.R;

public class SplashScreenActivity extends Activity {

    private InterstitialAd mInterstitialAdMob;
    /**
     * Delay in milliseconds before the ad check runs.
     */
    private static int SPLASH_TIME_OUT = 3500;
    private Handler handler = new Handler();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_spash_screen);
        // The ad object has to exist before loadAdmobAd, which calls loadAd on this field.
        mInterstitialAdMob = showAdmobFullAd();
        loadAdmobAd();

        // Registers the device whose ID is in the device_id string as a test device for Facebook
        // ads.
        AdSettings.addTestDevice(getResources().getString(R.string.device_id));
        this.getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);

        handler.postDelayed(new Runnable() {

            @Override
            public void run() {
                // An ad that is still loading at 3.5 seconds is not waited for; the splash moves
                // on without it.
                if(mInterstitialAdMob.isLoaded())
                {
                    showAdmobInterstitial();
                }
                else {
                    Intent intent = new Intent(SplashScreenActivity.this, StartActivity.class);
                    startActivity(intent);
                    finish();
                }
            }
        }, SPLASH_TIME_OUT);

    }
    @Override
    protected void onDestroy() {
        // A splash left before the time is up opens nothing.
        handler.removeCallbacksAndMessages(null);
        super.onDestroy();
    }

    /**
     * Builds and configures the interstitial without loading or showing it; when an ad is shown,
     * navigation happens in its onAdClosed.
     */
    private InterstitialAd showAdmobFullAd() {
        InterstitialAd mInterstitialAdMob;
        mInterstitialAdMob = new InterstitialAd(this);
        mInterstitialAdMob.setAdUnitId(getString(R.string.admob_interstitial));
        mInterstitialAdMob.setAdListener(new AdListener() {
            @Override
            public void onAdLoaded() {
            }

            @Override
            public void onAdClosed() {
                loadAdmobAd();
                Intent intent = new Intent(SplashScreenActivity.this, StartActivity.class);
                startActivity(intent);
                finish();
            }

            @Override
            public void onAdOpened() {
            }
        });
        return mInterstitialAdMob;
    }

    private void loadAdmobAd() {
        mInterstitialAdMob.loadAd(new AdRequest.Builder().build());
    }

    private void showAdmobInterstitial() {
        // Rechecks the loaded state, so a call with no ready ad does nothing.
        if (mInterstitialAdMob != null && mInterstitialAdMob.isLoaded()) {
            mInterstitialAdMob.show();
        }
    }
}
