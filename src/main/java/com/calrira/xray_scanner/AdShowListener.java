/*
 * Holds the Activity_Picture that showed the ad and reads the bitmap back from its photoView, so
 * the inverted image on screen is the one saved. Both end callbacks run the same steps:
 * saveImageToFile, stop on null, scan the absolute path with MediaScannerConnection, broadcast a
 * scan request with a FileProvider content URI, then show a toast. The click and start callbacks
 * do nothing.
 */
package com.calrira.xray_scanner;

import ads.AdUtils;

import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.media.MediaScannerConnection;

import androidx.core.content.FileProvider;

import com.unity3d.ads.IUnityAdsShowListener;
import com.unity3d.ads.UnityAds;

import java.io.File;

/**
 * Saves the shown photo to public storage whether the Unity ad completes or fails, then, if it was
 * written, tells the media scanner about the file.
 */
class AdShowListener implements IUnityAdsShowListener {
    final Activity_Picture activity;

    AdShowListener(Activity_Picture activity) {
        this.activity = activity;
    }

    @Override
    public void onUnityAdsShowClick(String placementId) {
    }

    @Override
    public void onUnityAdsShowStart(String placementId) {
    }

    @Override
    public void onUnityAdsShowFailure(String placementId, UnityAds.UnityAdsShowError error, String message) {
        // The cast relies on photoView holding a BitmapDrawable, as setImageBitmap in
        // Activity_Picture.onCreate provides.
        File saved = activity.saveImageToFile(((BitmapDrawable) activity.photoView.getDrawable()).getBitmap());
        if (saved == null) {
            return;
        }
        MediaScannerConnection.scanFile(activity.getBaseContext(), new String[]{saved.getAbsolutePath()}, null, null);
        Intent scanIntent = new Intent("android.intent.action.MEDIA_SCANNER_SCAN_FILE");
        scanIntent.setData(FileProvider.getUriForFile(activity, "com.calrira.xray_scanner.provider", saved));
        // Only this path adds the read grant; onUnityAdsShowComplete sends the same broadcast
        // without it.
        scanIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        activity.sendBroadcast(scanIntent);
        AdUtils.showToast(activity, activity.getString(2131820779));
    }

    @Override
    public void onUnityAdsShowComplete(String placementId, UnityAds.UnityAdsShowCompletionState state) {
        File saved = activity.saveImageToFile(((BitmapDrawable) activity.photoView.getDrawable()).getBitmap());
        if (saved == null) {
            return;
        }
        MediaScannerConnection.scanFile(activity.getBaseContext(), new String[]{saved.getAbsolutePath()}, null, null);
        Intent scanIntent = new Intent("android.intent.action.MEDIA_SCANNER_SCAN_FILE");
        scanIntent.setData(FileProvider.getUriForFile(activity, "com.calrira.xray_scanner.provider", saved));
        activity.sendBroadcast(scanIntent);
        AdUtils.showToast(activity, activity.getString(2131820779));
    }
}
