/*
 * One step in a fixed chain of screens: next opens Upper_Under_Portion and back returns to
 * Gender_Activity, and both finish this screen. onCreate loads a banner and a native ad, and shows
 * an interstitial on every entry.
 */
package com.calrira.xray_scanner;

import ads.AdUtils;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;


//front back activity
public class Front_Back_Activity extends Activity {

    public void next(View view) {

        startActivity(new Intent(this, Upper_Under_Portion.class));
        finish();
    }

    @Override
    public void onBackPressed() {

        startActivity(new Intent(Front_Back_Activity.this, Gender_Activity.class));
        finish();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        setContentView(2131492892);
        this.getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);

        AdUtils.loadBanner(Front_Back_Activity.this, findViewById(2131296334), getString(2131820584), 0);
        AdUtils.loadNativeAd(Front_Back_Activity.this, findViewById(2131296361), findViewById(2131296362), getString(2131820574));

        AdUtils.showInterstitial(this);
    }

}
