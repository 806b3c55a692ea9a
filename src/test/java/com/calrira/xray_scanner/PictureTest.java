/*
 * Checks that Activity_Picture shows the photo inverted and saves it as a JPEG in the app's
 * Pictures folder. The save happens both from the save dialog and when the Unity interstitial's
 * show listener reports a completed show. Helpers build the screen on a fixed-color photo and
 * require exactly one saved file plus the image-saved toast.
 */
package com.calrira.xray_scanner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.os.Environment;
import android.widget.ImageView;

import com.unity3d.ads.UnityAds;

import java.io.File;
import java.util.List;
import java.util.Map;

import androidx.core.content.FileProvider;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

/** The X-ray view shows the inverted photo and saves it as a JPEG. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class PictureTest {
    /**
     * Each INVERTED channel is 255 minus PHOTO's: 255 - 200 = 55, 255 - 40 = 215 and 255 - 10 =
     * 245.
     */
    static final int PHOTO = Color.rgb(200, 40, 10);
    static final int INVERTED = Color.rgb(55, 215, 245);

    /** FileProvider caches its roots statically; each test has its own external storage. */
    @Before
    public void forgetFileProviderRoots() {
        // Clears the private static sCache by reflection; without this, a test could resolve file
        // paths against an earlier test's storage directory.
        ReflectionHelpers.<Map<?, ?>>getStaticField(FileProvider.class, "sCache").clear();
    }

    static File folder() {
        return new File(Environment.getExternalStorageDirectory(), "Pictures/"
                + RuntimeEnvironment.getApplication().getString(R.string.folder_name));
    }

    static Activity_Picture picture() {
        Activity_Start.capturedBitmap = PhotoTest.photo(PHOTO);
        return Robolectric.buildActivity(Activity_Picture.class).setup().get();
    }

    /**
     * Fails unless the folder holds exactly one file with the suffix and the latest toast is
     * image_saved; the file name serves as the failure message.
     */
    static File onlySavedFile(String suffix) {
        File[] saved = folder().listFiles();
        assertEquals(1, saved.length);
        assertTrue(saved[0].getName(), saved[0].getName().endsWith(suffix));
        assertEquals(RuntimeEnvironment.getApplication().getString(R.string.image_saved), ShadowToast.getTextOfLatestToast());
        return saved[0];
    }

    /**
     * JPEG is lossy, so each RGB channel may differ from the expected color by up to 3; alpha is
     * not compared, and the actual color in hex is the failure message.
     */
    static void assertColorNear(int expected, int actual) {
        assertTrue(Integer.toHexString(actual), Math.abs(Color.red(expected) - Color.red(actual)) < 4
                && Math.abs(Color.green(expected) - Color.green(actual)) < 4
                && Math.abs(Color.blue(expected) - Color.blue(actual)) < 4);
    }

    @Test
    public void savePhotoWritesTheInvertedJpegWhenTheAdFailsToShow() {
        Activity_Picture picture = picture();
        ImageView photo = picture.findViewById(R.id.image_photo);
        assertEquals(INVERTED, ((BitmapDrawable) photo.getDrawable()).getBitmap().getPixel(3, 3));

        picture.findViewById(R.id.btn_save).performClick();
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("Save Photo", shadowOf(dialog).getTitle());
        // The positive button saves at once, with no ad having shown.
        StepsTest.click(dialog, DialogInterface.BUTTON_POSITIVE);

        File jpeg = onlySavedFile(".jpg");
        assertTrue(jpeg.getName().startsWith("Img"));
        assertColorNear(INVERTED, BitmapFactory.decodeFile(jpeg.getPath()).getPixel(3, 3));
        List<Intent> broadcasts = shadowOf(RuntimeEnvironment.getApplication()).getBroadcastIntents();
        // The latest broadcast must ask the media scanner to scan the file through the app's
        // FileProvider authority.
        Intent scan = broadcasts.get(broadcasts.size() - 1);
        assertEquals(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, scan.getAction());
        assertEquals("com.calrira.xray_scanner.provider", scan.getData().getAuthority());

        picture.findViewById(R.id.btn_save).performClick();
        // The negative button in the save dialog opens Activity_Start; back then opens
        // Start_Main_Activity.
        StepsTest.click(ShadowAlertDialog.getLatestAlertDialog(), DialogInterface.BUTTON_NEGATIVE);
        assertEquals(Activity_Start.class.getName(), StepsTest.started(picture));
        picture.onBackPressed();
        assertEquals(Start_Main_Activity.class.getName(), StepsTest.started(picture));
    }

    @Test
    public void aCompletedAdSavesThePhotoToo() {
        Activity_Picture picture = picture();
        // Calls the show listener directly, as if the interstitial placement had finished with
        // COMPLETED; that alone must write one JPEG.
        new AdShowListener(picture).onUnityAdsShowComplete(picture.getString(R.string.unity_interstitial),
                UnityAds.UnityAdsShowCompletionState.COMPLETED);
        assertColorNear(INVERTED, BitmapFactory.decodeFile(onlySavedFile(".jpg").getPath()).getPixel(3, 3));
    }
}
