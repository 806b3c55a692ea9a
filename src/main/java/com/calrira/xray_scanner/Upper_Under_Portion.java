/*
 * Third step of the chain after Front_Back_Activity: next opens Scanners_Options, and back returns
 * to Front_Back_Activity and finishes this screen. onCreate loads a banner and a native ad.
 */
package com.calrira.xray_scanner;

import ads.AdUtils;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;


//upper under portion

public class Upper_Under_Portion extends Activity {

    public void next(View view) {

        // Unlike the other steps, next does not finish this screen, so it stays on the back stack
        // under Scanners_Options.
        startActivity(new Intent(this, Scanners_Options.class));
    }

    @Override
    public void onBackPressed() {

        startActivity(new Intent(Upper_Under_Portion.this, Front_Back_Activity.class));
        Upper_Under_Portion.this.finish();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        setContentView(2131492896);
        this.getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);

        AdUtils.loadBanner(Upper_Under_Portion.this, findViewById(2131296334), getString(2131820584), 0);
        AdUtils.loadNativeAd(Upper_Under_Portion.this, findViewById(2131296361), findViewById(2131296362), getString(2131820573));
    }
}
