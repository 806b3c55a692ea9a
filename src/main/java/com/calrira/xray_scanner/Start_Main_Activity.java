/*
 * Home screen: fades its content in, loads banner and native ads, and offers a start button that
 * leads to Gender_Activity. A text link opens a URL from a string resource in whatever app handles
 * VIEW intents. Back opens an exit dialog holding a Unity banner: Yes finishes this activity and
 * brings the device home screen forward, and No only closes the dialog.
 */
package com.calrira.xray_scanner;

import ads.AdUtils;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.TextView;

import com.unity3d.services.banners.BannerErrorInfo;
import com.unity3d.services.banners.BannerView;
import com.unity3d.services.banners.UnityBannerSize;

//Start main activity
public class Start_Main_Activity extends Activity {

    TextView privacyLink;
    Button startButton;
    /**
     * Must run after startButton is assigned; onCreate calls it last for that reason.
     */
    public void setupStartButton() {

        startButton.setOnClickListener(view -> openGenderActivity(view));
    }

    private void openGenderActivity(View v) {
        startActivity(new Intent(Start_Main_Activity.this, Gender_Activity.class));
        finish();
    }

    /**
     * Finishes this activity, then starts the launcher's HOME intent in a new task, so the device
     * home screen comes to the front. The app process itself is not ended here.
     */
    private void exitApp(DialogInterface dialogInterface, int i) {
        Start_Main_Activity.this.finish();
        Intent intent = new Intent("android.intent.action.MAIN");
        intent.addCategory("android.intent.category.HOME");
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        startActivity(intent);
        dialogInterface.cancel();
    }

    private void openLink(View v) {
        // The string is passed to Uri.parse as it is; Uri.parse does not check that it is a valid
        // link.
        String url = getString(2131820769);
        Intent intent = new Intent("android.intent.action.VIEW");
        intent.setData(Uri.parse(url));
        startActivity(intent);
    }


    @Override
    public void onBackPressed() {
        // A new 300x250 Unity banner is built on every back press and shown inside the exit
        // dialog, whether or not it loads. It is destroyed when the dialog closes.
        final BannerView bannerAd = new BannerView(this, getResources().getString(2131820788), new UnityBannerSize(300, 250));
        bannerAd.load();
        bannerAd.setListener(new BannerView.Listener() {
            @Override
            public void onBannerLoaded(BannerView bannerView) {
                super.onBannerLoaded(bannerView);
            }

            @Override
            public void onBannerFailedToLoad(BannerView bannerView, BannerErrorInfo bannerErrorInfo) {
                super.onBannerFailedToLoad(bannerView, bannerErrorInfo);
            }
        });
        AlertDialog.Builder builder = new AlertDialog.Builder(Start_Main_Activity.this);
        // The banner view becomes the dialog's custom content, shown with the title and message.
        builder.setView(bannerAd);

        builder.setTitle("Close App");
        builder.setIcon(2131623936);
        builder.setMessage("Do you want to close the application?");
        builder.setCancelable(true);
        // Runs however the dialog closes, whether by Yes, No or cancel, so each banner built on a
        // back press is destroyed.
        builder.setOnDismissListener(dialogInterface -> bannerAd.destroy());
        builder.setPositiveButton("Yes", (dialogInterface, i) -> exitApp(dialogInterface, i));

        builder.setNegativeButton("No", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int i) {
                        dialogInterface.cancel();
                    }
                }).show();


    }

    @Override
    protected void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        setContentView(2131492894);
        this.getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);

        // Zero for both animations turns off the window transition, so only the fade-in below is
        // seen.
        overridePendingTransition(0, 0);

        View startLayout = findViewById(2131296376);

        AdUtils.loadBanner(Start_Main_Activity.this, findViewById(2131296334), getString(2131820583), 0);
        AdUtils.loadNativeAd(Start_Main_Activity.this, findViewById(2131296361), findViewById(2131296362), getString(2131820572));

        Animation animation = AnimationUtils.loadAnimation(this, android.R.anim.fade_in);
        startLayout.startAnimation(animation);

        privacyLink = findViewById(2131296677);
        privacyLink.setOnClickListener(view -> openLink(view));

        startButton = findViewById(2131296755);

        // Called last, after startButton has been found.
        setupStartButton();
    }

}
