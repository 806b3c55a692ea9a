/*
 * Takes a photo with the camera app or picks one from the gallery, stores it in the static
 * capturedBitmap and opens the next screen. The "Options" extra from Scanners_Options picks that
 * screen: "auto" opens Activity_Picture and "manual" opens Erase_Activity. Camera results go
 * through a ten-second countdown with a loading animation before the bitmap is read from the
 * result extras. Gallery picks are decoded from their URI and forwarded at once. Each forward
 * finishes this activity, and Activity_Picture reads capturedBitmap in its onCreate, so the field
 * is assigned before the screen starts.
 */
package com.calrira.xray_scanner;

import ads.AdUtils;

import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.provider.MediaStore;
import android.view.View;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import com.airbnb.lottie.LottieAnimationView;
import com.calrira.xray_scanner.eraser.Erase_Activity;

public class Activity_Start extends AppCompatActivity {
    LinearLayout pickButton;
    LinearLayout cameraButton;
    LinearLayout progressLayout;
    LottieAnimationView loadingAnimation;
    FrameLayout overlayLayout;
    Intent launchIntent;
    CountDownTimer countDownTimer;
    String optionsExtra;
    /**
     * Used below API 33; from API 33 on, cameraMediaPermissions replaces it. Both arrays include
     * CAMERA.
     */
    private String[] cameraStoragePermissions = {"android.permission.CAMERA", "android.permission.WRITE_EXTERNAL_STORAGE"};
    private String[] cameraMediaPermissions = {"android.permission.CAMERA", "android.permission.READ_MEDIA_IMAGES"};
    /**
     * Static, so it outlives this activity and carries the image to the next screen. It keeps the
     * last image until it is replaced.
     */
    public static Bitmap capturedBitmap;

    /**
     * The first missing permission requests the whole array under code 100. When all are granted,
     * nothing is asked.
     */
    private void requestCameraPermissions() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            for (String permission : cameraMediaPermissions) {
                if (ContextCompat.checkSelfPermission(this, permission) != PackageManager.PERMISSION_GRANTED) {
                    ActivityCompat.requestPermissions(this, cameraMediaPermissions, 100);
                    return;
                }
            }
        } else {
            for (String permission : cameraStoragePermissions) {
                if (ContextCompat.checkSelfPermission(this, permission) != PackageManager.PERMISSION_GRANTED) {
                    ActivityCompat.requestPermissions(this, cameraStoragePermissions, 100);
                    return;
                }
            }
        }
    }

    /**
     * The value is compared ignoring case, so "AUTO" also matches. A null or any other value
     * leaves the result unused.
     */
    private void handleCapturedImage(Intent intent) {
        if (optionsExtra != null && optionsExtra.equalsIgnoreCase("auto")) {
            startCountdown(intent, Activity_Picture.class);
        } else if (optionsExtra != null && optionsExtra.equalsIgnoreCase("manual")) {
            startCountdown(intent, Erase_Activity.class);
        }
    }

    /**
     * Unlike the camera path, this decodes the full image from the returned URI and forwards at
     * once, with no countdown. Any exception while reading or decoding is printed, and the user
     * stays on this screen.
     */
    private void handlePickedImage(Intent intent) {
        try {
            Uri uri = intent.getData();
            capturedBitmap = MediaStore.Images.Media.getBitmap(getContentResolver(), uri);
            if (optionsExtra != null && optionsExtra.equalsIgnoreCase("auto")) {
                openAndFinish(Activity_Picture.class);
            } else if (optionsExtra != null && optionsExtra.equalsIgnoreCase("manual")) {
                openAndFinish(Erase_Activity.class);
            }
        } catch (Exception exception) {
            exception.printStackTrace();
        }
    }

    private void onCameraClick(View view) {
        // No output URI is set, so the camera app returns only a small bitmap in the "data" extra,
        // which startCountdown reads.
        startActivityForResult(new Intent("android.media.action.IMAGE_CAPTURE"), 100);
    }

    private void onPickClick(View view) {
        // Code 101 sends the result to handlePickedImage.
        Intent intent = new Intent("android.intent.action.PICK", MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
        intent.setType("image/*");
        startActivityForResult(intent, 101);
    }

    private void startCountdown(Intent intent, Class target) {
        // The timer runs 10000 ms in 1000 ms steps: onTick fires about once a second and onFinish
        // after ten seconds.
        countDownTimer = new CountDownTimer(10000L, 1000L) {
            @Override
            public void onFinish() {
                countDownTimer.cancel();
                loadingAnimation.setVisibility(View.GONE);
                // The image is read from the result extras only now, when the countdown ends, not
                // when the result arrives.
                capturedBitmap = (Bitmap) intent.getExtras().get("data");
                openAndFinish(target);
            }

            @Override
            public void onTick(long millisUntilFinished) {
                // The first tick comes with about 10000 ms left, so the animation shows at once.
                // The check only skips a tick within 100 ms of the end.
                if (millisUntilFinished > 100L) {
                    loadingAnimation.setVisibility(View.VISIBLE);
                }
                // Both layouts stay hidden for the whole countdown; nothing here makes them
                // visible again.
                progressLayout.setVisibility(View.GONE);
                overlayLayout.setVisibility(View.GONE);
            }
        }.start();
    }

    /**
     * Because this instance finishes, back from the next screen cannot return to it.
     */
    private void openAndFinish(Class target) {
        startActivity(new Intent(this, target));
        finish();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Cancelled pickers are ignored.
        if (resultCode == RESULT_OK) {
            // The codes match onCameraClick (100) and onPickClick (101).
            if (requestCode == 100) {
                handleCapturedImage(data);
            } else if (requestCode == 101) {
                handlePickedImage(data);
            }
        }
    }

    @Override
    public void onBackPressed() {
        // Back returns to the scanner choice and finishes this screen.
        startActivity(new Intent(Activity_Start.this, Scanners_Options.class));
        Activity_Start.this.finish();
    }

    @Override
    protected void onCreate(Bundle bundle) {
        super.onCreate(bundle);

        setContentView(2131492901);
        this.getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        requestCameraPermissions();

        AdUtils.loadBanner(this, this.findViewById(2131296334), getString(2131820583), 0);
        AdUtils.loadNativeAd(this, findViewById(2131296361), findViewById(2131296362), getString(2131820573));

        launchIntent = getIntent();
        // Read once here. It is null when the launching intent has no such extra, and then neither
        // result handler opens a next screen.
        optionsExtra = launchIntent.getStringExtra("Options");

        cameraButton = findViewById(2131296381);
        pickButton = findViewById(2131296490);
        progressLayout = findViewById(2131296376);
        overlayLayout = findViewById(2131296331);
        loadingAnimation = findViewById(2131296706);

        cameraButton.setOnClickListener(view -> onCameraClick(view));
        pickButton.setOnClickListener(view -> onPickClick(view));
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // A countdown left running would open the next screen from this finished one.
        if (countDownTimer != null) {
            countDownTimer.cancel();
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // 100 matches requestCameraPermissions. A denial shows a toast and asks again, unless the
        // user chose not to be asked again, as the system would then deny at once.
        if (requestCode == 100) {
            for (int i = 0; i < grantResults.length; i++) {
                if (grantResults[i] != PackageManager.PERMISSION_GRANTED) {
                    AdUtils.showToast(Activity_Start.this, getResources().getString(2131820765));
                    if (ActivityCompat.shouldShowRequestPermissionRationale(this, permissions[i])) {
                        requestCameraPermissions();
                    }
                    return;
                }
            }
        }
    }
}
