/*
 * Splash screen that waits three seconds, then tries one interstitial and moves on to
 * Start_Main_Activity once the ad has ended in any way. Each outcome path calls onAdDone: a failed
 * load, a dismissal, a failure to show, or the branch without a unit id. Its counter lets only the
 * call that brings it to exactly 1 launch the main screen, so a second callback cannot start it
 * twice.
 */
package com.calrira.xray_scanner;

import ads.AdUtils;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;

import androidx.appcompat.app.AppCompatActivity;

import com.google.android.gms.ads.AdError;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.FullScreenContentCallback;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.interstitial.InterstitialAd;
import com.google.android.gms.ads.interstitial.InterstitialAdLoadCallback;

//Splashad activity
public class SplashAd extends AppCompatActivity {
    /**
     * Counts ad outcomes; only the first one launches the next screen.
     */
    int adOutcomeCount = 0;
    private InterstitialAdLoadCallback adCallback;

    private void onAdDone(int i) {
        this.adOutcomeCount++;
        if (this.adOutcomeCount == 1) {
            launchMainActivity();
        }
    }

    private void launchMainActivity() {
        startActivity(new Intent(this, Start_Main_Activity.class));
        finish();
    }

    private void scheduleAdLoad() {
        // Handler() binds to the calling thread's looper, here the main thread from onCreate, so
        // loadAd runs there after 3000 ms.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                loadAd();
            }
        }, 3000);
    }

    public void loadAd() {
        try {
            if (!getString(2131820575).equals("")) {
                String adUnitId = getString(2131820575);
                adCallback = new InterstitialAdLoadCallback() {
                    @Override
                    public void onAdFailedToLoad(LoadAdError loadAdError) {
                        super.onAdFailedToLoad(loadAdError);
                        onAdDone(1);
                    }

                    @Override
                    public void onAdLoaded(InterstitialAd interstitialAd) {
                        super.onAdLoaded(interstitialAd);
                        interstitialAd.setFullScreenContentCallback(new FullScreenContentCallback() {
                            @Override
                            public void onAdDismissedFullScreenContent() {
                                super.onAdDismissedFullScreenContent();
                                onAdDone(1);
                            }

                            @Override
                            public void onAdShowedFullScreenContent() {
                                super.onAdShowedFullScreenContent();
                            }

                            @Override
                            public void onAdFailedToShowFullScreenContent(AdError adError) {
                                super.onAdFailedToShowFullScreenContent(adError);
                                onAdDone(1);
                            }
                        });
                        // The ad is shown as soon as it loads, over this splash screen.
                        interstitialAd.show(SplashAd.this);
                    }
                };

                InterstitialAd.load(this, adUnitId, new AdRequest.Builder().build(), adCallback);

            } else {
                onAdDone(1);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    @Override
    protected void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        setContentView(2131492897);
        // The ad helper is initialised before the delayed load is scheduled.
        AdUtils.initialize(this);
        scheduleAdLoad();
    }
}
