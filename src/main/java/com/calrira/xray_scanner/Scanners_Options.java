/*
 * Offers the auto or manual scanner. Each button starts Activity_Start with the "Options" extra
 * set to "auto" or "manual" and finishes this screen, and Activity_Start uses that value to choose
 * between Activity_Picture and the eraser screen. Back returns to Upper_Under_Portion. onCreate
 * loads a banner and a native ad and shows an interstitial.
 */
package com.calrira.xray_scanner;

import ads.AdUtils;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;


//scanner options
public class Scanners_Options extends Activity {
    String s;

    Button autoButton;
    Button manualButton;

    @Override
    public void onBackPressed() {
        startActivity(new Intent(Scanners_Options.this, Upper_Under_Portion.class));
        Scanners_Options.this.finish();
    }

    @Override
    protected void onCreate(Bundle bundle) {

        super.onCreate(bundle);

        setContentView(2131492985);
        this.getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);

        AdUtils.loadBanner(Scanners_Options.this, findViewById(2131296334), getString(2131820582), 0);
        AdUtils.showInterstitial(this);
        AdUtils.loadNativeAd(Scanners_Options.this, findViewById(2131296361), findViewById(2131296362), getString(2131820572));

        autoButton = findViewById(2131296347);
        manualButton = findViewById(2131296557);

        s = "scanner options";
        autoButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                Intent intent = new Intent(Scanners_Options.this, Activity_Start.class);
                // Activity_Start compares this value ignoring case against "auto" and "manual";
                // any other value would open no next screen there.
                intent.putExtra("Options", "auto");
                startActivity(intent);
                Scanners_Options.this.finish();
            }
        });
        manualButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {

                Intent intent = new Intent(Scanners_Options.this, Activity_Start.class);
                intent.putExtra("Options", "manual");
                startActivity(intent);
                finish();
            }
        });
    }

}
