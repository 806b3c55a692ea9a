package com.calrira.xray_scanner;

import ads.AdUtils;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;


//Gender activity
public class Gender_Activity extends Activity {

    /**
     * Bound from the layout. Like the other steps, it finishes this activity, as back from the next
     * step starts a new one.
     */
    public void next(View view) {

        startActivity(new Intent(this, Front_Back_Activity.class));
        finish();
    }

    @Override
    public void onBackPressed() {

        // Back goes to the start screen explicitly instead of popping the stack.
        startActivity(new Intent(Gender_Activity.this, Start_Main_Activity.class));
        finish();
    }
    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        setContentView(2131492893);
        this.getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);

        AdUtils.loadBanner(Gender_Activity.this, findViewById(2131296334), getString(2131820585), 0);
        AdUtils.loadNativeAd(Gender_Activity.this, findViewById(2131296361), findViewById(2131296362), getString(2131820574));
    }

}
