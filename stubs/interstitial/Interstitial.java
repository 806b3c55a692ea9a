package interstitial;

import adbase.AdFailure;
import adbase.AdLoadFailure;
import adbase.FullScreenCallback;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.google.android.gms.ads.AdRequest;

/**
 * Stand-in for the ad SDK's interstitial ad. There is no ad service here: every load fails and
 * every show fails, reported to the caller's callback on the main looper as the real SDK does.
 */
public class Interstitial {
    private FullScreenCallback fullScreenCallback;

    public static void load(Context context, String adUnitId, AdRequest request, LoadCallback callback) {
        new Handler(Looper.getMainLooper()).post(() -> callback.onFailedToLoad(new AdLoadFailure()));
    }

    public void setFullScreenCallback(FullScreenCallback callback) {
        fullScreenCallback = callback;
    }

    public void show(Activity activity) {
        new Handler(Looper.getMainLooper()).post(() -> {
            if (fullScreenCallback != null) {
                fullScreenCallback.onFailedToShow(new AdFailure());
            }
        });
    }

    public abstract static class LoadCallback {
        public void onLoaded(Interstitial interstitial) {
        }

        public void onFailedToLoad(AdLoadFailure failure) {
        }
    }
}
