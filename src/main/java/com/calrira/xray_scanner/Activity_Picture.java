/*
 * Shows the photo from the start screen with its colours inverted and lets the user save it after
 * an ad. onCreate asks for the storage permission that fits the API level, reads the static
 * capturedBitmap set by Activity_Start, inverts it and puts the copy in photoView. The save button
 * opens a confirm dialog and calls the interstitial helper. Confirming shows a Unity ad, and its
 * AdShowListener calls saveImageToFile with the bitmap read back from photoView. Discarding
 * returns to Activity_Start, and back goes to the main menu.
 */
package com.calrira.xray_scanner;

import ads.AdUtils;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import com.unity3d.ads.UnityAds;

import java.io.File;
import java.io.FileOutputStream;
import java.util.Random;

public class Activity_Picture extends AppCompatActivity {
    /**
     * Checked and requested below API 33; from API 33 on, mediaPermissions is used instead.
     */
    private String[] storagePermissions = {"android.permission.WRITE_EXTERNAL_STORAGE"};
    private String[] mediaPermissions = {"android.permission.READ_MEDIA_IMAGES"};
    // Initialisation
    public ImageView photoView;
    Button saveButton;
    /**
     * Appended to every saved file name; saveImageToFile always compresses as JPEG, whatever this
     * holds.
     */
    public String imageExtension = ".jpg";

    /**
     * The dialog is cancelable, so back or a tap outside closes it with neither save nor discard.
     * Save runs showAd, which leaves the writing to AdShowListener; Discard leaves this screen.
     */
    private void showSaveDialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(Activity_Picture.this);
        builder.setTitle("Save Photo");
        builder.setMessage("Do you want to save the photo?");
        builder.setCancelable(true);
        builder.setIcon(2131623936);
        builder.setPositiveButton("Save Photo", (dialogInterface, i) -> showAd(dialogInterface, i));
        builder.setNegativeButton("Discard", (dialogInterface, i) -> onDiscardClicked(dialogInterface, i))
                .show();
    }

    private void requestStoragePermissions() {
        // for save image
        // API 33 and above check READ_MEDIA_IMAGES, older levels check WRITE_EXTERNAL_STORAGE. The
        // first missing permission requests the whole array once, then returns.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            for (String permission : mediaPermissions) {
                if (ContextCompat.checkSelfPermission(this, permission) != PackageManager.PERMISSION_GRANTED) {
                    ActivityCompat.requestPermissions(this, mediaPermissions, 100);
                    return;
                }
            }
            return;
        }
        for (String permission : storagePermissions) {
            if (ContextCompat.checkSelfPermission(this, permission) != PackageManager.PERMISSION_GRANTED) {
                ActivityCompat.requestPermissions(this, storagePermissions, 100);
                return;
            }
        }
    }

    /**
     * Returns a new bitmap and leaves the source untouched. Each RGB channel is inverted, so 200
     * becomes 55, and alpha is copied as is.
     */
    public Bitmap invertColors(Bitmap bitmap) {
        // Same width, height and config as the source, so the loops below fill every pixel of it.
        Bitmap invertedBitmap = Bitmap.createBitmap(bitmap.getWidth(), bitmap.getHeight(), bitmap.getConfig());
        int height = bitmap.getHeight();
        int width = bitmap.getWidth();

        // Uses one getPixel and one setPixel call per pixel, so a 1000 by 1000 image takes a
        // million of each. This runs on the main thread, because onCreate calls it.
        for (int y = 0; y < height; ++y) {
            for (int x = 0; x < width; ++x) {
                int pixel = bitmap.getPixel(x, y);

                // Invert the RGB values
                int red = 255 - Color.red(pixel);
                int green = 255 - Color.green(pixel);
                int blue = 255 - Color.blue(pixel);

                // Keep the alpha value unchanged
                int newPixel = Color.argb(Color.alpha(pixel), red, green, blue);

                // Update the pixel in the new filter bitmap
                invertedBitmap.setPixel(x, y, newPixel);
            }
        }

        return invertedBitmap;
    }

    /**
     * Builds the folder path from the external storage root, then Pictures, then a folder named by
     * a string resource, and creates the folder if it is missing. Writes the bitmap there and
     * returns the new file, or null when writing fails.
     */
    File saveImageToFile(Bitmap bitmap) {
        File sdCard = Environment.getExternalStorageDirectory();
        String folderPath = sdCard + "/" + Environment.DIRECTORY_PICTURES + "/" + getResources().getString(2131820580);
        File dir = new File(folderPath);
        File newImgFileName;

        if (dir.exists()) {
            // The name is random, so a collision is unlikely; a file of the same name is replaced.
            // A negative nextInt value gives a name such as "Img-123.jpg".
            newImgFileName = new File(dir, "Img" + new Random().nextInt() + imageExtension);
            if (newImgFileName.exists()) {
                newImgFileName.delete();
            }
        } else {
            // If the folder cannot be made, opening the stream below throws and the method returns
            // null.
            dir.mkdirs();
            newImgFileName = new File(dir, "Img" + new Random().nextInt() + imageExtension);
            if (newImgFileName.exists()) {
                newImgFileName.delete();
            }
        }
        // On failure the stack trace is printed and null is returned.
        try (FileOutputStream out = new FileOutputStream(newImgFileName)) {
            // Quality 100 is the highest JPEG setting; the output is still lossy.
            bitmap.compress(Bitmap.CompressFormat.JPEG, 100, out);
            out.flush();
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
        return newImgFileName;
    }

    /**
     * AdShowListener saves both on completion and on show failure, so the photo is saved whether
     * or not the ad plays. Both dialog arguments are ignored.
     */
    private void showAd(DialogInterface dialogInterface, int i) {
        UnityAds.show(this, getString(2131820790), new AdShowListener(Activity_Picture.this));
    }

    /**
     * Starts a new Activity_Start and finishes this screen; the current photo is not saved.
     */
    private void onDiscardClicked(DialogInterface dialogInterface, int i) {
        startActivity(new Intent(this, Activity_Start.class));
        Activity_Picture.this.finish();
        dialogInterface.cancel();
    }

    /**
     * The dialog opens first and the interstitial helper runs right after, so any interstitial it
     * shows appears over the dialog.
     */
    private void onSaveButtonClick(View v) {
        showSaveDialog();
        AdUtils.showInterstitial(Activity_Picture.this);
    }

    @Override
    public void onBackPressed() {
        // Back skips Activity_Start, goes straight to the main menu and finishes this screen.
        startActivity(new Intent(Activity_Picture.this, Start_Main_Activity.class));
        Activity_Picture.this.finish();
    }

    @Override
    protected void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        setContentView(2131492895);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        // The request is asynchronous: the image below is inverted and shown without waiting for
        // the answer.
        requestStoragePermissions();

        photoView = findViewById(2131296524);
        saveButton = findViewById(2131296699);

        AdUtils.loadBanner(this, findViewById(2131296334), getString(2131820582), 0);

        saveButton.setOnClickListener(v -> onSaveButtonClick(v));
        // Activity_Start assigns capturedBitmap before starting this screen. The inverted copy,
        // not the static original, becomes the view's drawable, and AdShowListener later reads it
        // back to save.
        photoView.setImageBitmap(invertColors(Activity_Start.capturedBitmap));
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // 100 is the code that requestStoragePermissions passes; results for other codes are
        // ignored.
        if (requestCode != 100) {
            return;
        }
        // Only the first denied entry is handled, because the loop returns after it.
        for (int i = 0; i < grantResults.length; i++) {
            if (grantResults[i] != PackageManager.PERMISSION_GRANTED) {
                AdUtils.showToast(Activity_Picture.this, getResources().getString(2131820639));
                // A denial shows a toast and asks again, unless the user chose not to be asked
                // again, as the system would then deny at once.
                if (ActivityCompat.shouldShowRequestPermissionRationale(this, permissions[i])) {
                    requestStoragePermissions();
                }
                return;
            }
        }
    }
}
