package ads;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import com.calrira.xray_scanner.R;
import com.google.android.ads.nativetemplates.TemplateView;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdLoader;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.interstitial.InterstitialAd;
import com.google.android.gms.ads.interstitial.InterstitialAdLoadCallback;
import com.google.android.gms.ads.rewarded.RewardedAd;
import com.unity3d.services.banners.BannerView;
import com.unity3d.services.banners.UnityBannerSize;

/**
 * The app's ad helper: every screen's banner, native ad, interstitial and toast go through it.
 */
public class AdUtils {
    /**
     * The rewarded ad that the eraser has loaded and is showing, or null.
     */
    public static RewardedAd rewardedAd;
    /**
     * The interstitial loaded ahead for the next showInterstitial, or null while none is loaded.
     */
    private static InterstitialAd interstitial;

    /**
     * Call this before any ad load, since each load needs the MobileAds runtime up.
     */
    public static void initialize(Context context) {
        MobileAds.initialize(context);
    }

    /**
     * Puts a standard 320x50 banner for the ad unit into the container and loads it. Every caller
     * passes 0 as bannerType.
     */
    public static void loadBanner(Activity activity, ViewGroup container, String adUnitId, int bannerType) {
        // The banner size is always 320x50, whatever bannerType is.
        BannerView bannerView = new BannerView(activity, adUnitId, new UnityBannerSize(320, 50));
        container.addView(bannerView);
        bannerView.load();
    }

    /**
     * The template view shows the native ad when one loads; when none does, its container is
     * hidden so the screen keeps no empty space.
     */
    public static void loadNativeAd(Activity activity, TemplateView templateView, ViewGroup container, String adUnitId) {
        new AdLoader.Builder(activity, adUnitId)
                .forNativeAd(templateView::setNativeAd)
                .withAdListener(new AdListener() {
                    @Override
                    public void onAdFailedToLoad(LoadAdError error) {
                        // Only a failed load hides the container. A loaded ad goes to the
                        // template, and the container keeps its layout visibility.
                        container.setVisibility(View.GONE);
                    }
                })
                .build()
                .loadAd(new AdRequest.Builder().build());
    }

    /**
     * Shows the interstitial loaded ahead, if any, and requests the next one. With none loaded,
     * nothing shows and the screen goes on.
     */
    public static void showInterstitial(Activity activity) {
        if (interstitial != null) {
            interstitial.show(activity);
            // Cleared right after show, so one loaded ad is shown at most once.
            interstitial = null;
        }
        // A new load starts on every call, whether or not an ad was just shown, so the next call
        // may find one ready. A failed load leaves interstitial null.
        InterstitialAd.load(activity, activity.getString(R.string.interstitial_ad_unit), new AdRequest.Builder().build(),
                new InterstitialAdLoadCallback() {
                    @Override
                    public void onAdLoaded(InterstitialAd loaded) {
                        // This runs later and off this call's stack. Until it runs, calls show
                        // nothing.
                        interstitial = loaded;
                    }
                });
    }

    public static void showToast(Context context, String message) {
        Toast.makeText(context, message, Toast.LENGTH_SHORT).show();
    }
}
