/*
 * Drives Activity_Start's gallery and camera buttons by answering their result requests directly.
 * It checks which bitmap lands in Activity_Start.capturedBitmap and which screen opens next. The
 * camera path runs a timed countdown, advanced with the main looper's idleFor, and back during it
 * must stop the later launch. Permission denials are simulated by calling
 * onRequestPermissionsResult with every result denied, for Activity_Start, Activity_Picture and
 * Erase_Activity. The DecodingMedia shadow, registered for the whole class, lets a gallery uri
 * give real image bytes.
 */
package com.calrira.xray_scanner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.ContentResolver;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.net.Uri;
import android.os.Looper;
import android.provider.MediaStore;
import android.view.View;

import com.calrira.xray_scanner.eraser.Erase_Activity;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.time.Duration;
import java.util.Arrays;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

/** A photo from the gallery or the camera, and the permission prompts. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(shadows = PhotoTest.DecodingMedia.class)
public class PhotoTest {

    /** Robolectric's getBitmap gives a blank bitmap for any uri; this one decodes the uri's bytes. */
    @Implements(MediaStore.Images.Media.class)
    public static class DecodingMedia {
        /**
         * Stands in for MediaStore.Images.Media.getBitmap in this class: it decodes whatever
         * stream the resolver gives for the uri. A null decode becomes an IOException, so bad data
         * reaches the app as a failure rather than a null bitmap.
         */
        @Implementation
        protected static Bitmap getBitmap(ContentResolver resolver, Uri uri) throws IOException {
            // try-with-resources closes the stream on both the return and the throw.
            try (InputStream in = resolver.openInputStream(uri)) {
                Bitmap bitmap = BitmapFactory.decodeStream(in);
                if (bitmap == null) {
                    throw new IOException("not an image: " + uri);
                }
                return bitmap;
            }
        }
    }

    /**
     * A 40x30 bitmap filled with one color, so a pixel such as (5, 5) or (3, 3) reads that color
     * back.
     */
    static Bitmap photo(int color) {
        Bitmap bitmap = Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(color);
        return bitmap;
    }

    static Activity_Start activityStart(String option) {
        // The "Options" extra picks the flow. In these tests, "auto" takes a gallery pick to
        // Activity_Picture and "manual" takes a camera photo to Erase_Activity.
        Intent intent = new Intent(Intent.ACTION_MAIN).putExtra("Options", option);
        return Robolectric.buildActivity(Activity_Start.class, intent).setup().get();
    }

    /**
     * Clicks the button and returns the start-for-result it made. It then clears the recorded
     * starts, so a later getNextStartedActivity sees only activities started after this click.
     */
    static ShadowActivity.IntentForResult clickForResult(Activity activity, int button) {
        activity.findViewById(button).performClick();
        ShadowActivity.IntentForResult request = shadowOf(activity).getNextStartedActivityForResult();
        shadowOf(activity).clearNextStartedActivities();
        return request;
    }

    @Test
    public void galleryPickLoadsThePhotoAndOpensThePictureOnlyWhenReadable() {
        // Cleared first, so the null check after the failed picks shows that they stored nothing.
        Activity_Start.capturedBitmap = null;
        Activity_Start start = activityStart("auto");
        ShadowActivity shadow = shadowOf(start);
        ShadowActivity.IntentForResult pick = clickForResult(start, R.id.btn_gallery);
        // The gallery request uses code 101 and asks ACTION_PICK for any image type.
        assertEquals(101, pick.requestCode);
        assertEquals(Intent.ACTION_PICK, pick.intent.getAction());
        assertEquals("image/*", pick.intent.getType());

        Uri unreadable = Uri.parse("content://media/external/images/media/2");
        // A cancel, then an OK whose uri has no registered stream; neither may set a photo or open
        // a screen.
        shadow.receiveResult(pick.intent, Activity.RESULT_CANCELED, null);
        shadow.receiveResult(pick.intent, Activity.RESULT_OK, new Intent().setData(unreadable));
        assertNull(Activity_Start.capturedBitmap);
        assertNull(shadow.getNextStartedActivity());

        ByteArrayOutputStream png = new ByteArrayOutputStream();
        photo(Color.RED).compress(Bitmap.CompressFormat.PNG, 100, png);
        Uri uri = Uri.parse("content://media/external/images/media/1");
        // Registers the red PNG's bytes for this uri, which DecodingMedia decodes to a red bitmap.
        shadowOf(start.getContentResolver()).registerInputStream(uri, new ByteArrayInputStream(png.toByteArray()));
        shadow.receiveResult(pick.intent, Activity.RESULT_OK, new Intent().setData(uri));
        assertEquals(Color.RED, Activity_Start.capturedBitmap.getPixel(5, 5));
        assertEquals(Activity_Picture.class.getName(), shadow.getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void cameraThumbnailGoesThroughTheCountdownToTheEraser() {
        Activity_Start start = activityStart("manual");
        ShadowActivity shadow = shadowOf(start);
        ShadowActivity.IntentForResult capture = clickForResult(start, R.id.btn_camera);
        // The camera request uses code 100, and its thumbnail comes back as the "data" extra.
        assertEquals(100, capture.requestCode);
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, capture.intent.getAction());

        Bitmap thumbnail = photo(Color.BLUE);
        shadow.receiveResult(capture.intent, Activity.RESULT_OK, new Intent().putExtra("data", thumbnail));
        // Five seconds in, the loading animation is visible, the progress view is gone and nothing
        // has opened yet.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
        assertEquals(View.VISIBLE, start.findViewById(R.id.loading_animation).getVisibility());
        assertEquals(View.GONE, start.findViewById(R.id.progress).getVisibility());
        assertNull(shadow.getNextStartedActivity());

        // Six more seconds, eleven in all, end the countdown: the very thumbnail object is stored,
        // not a copy, and the eraser opens.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(6));
        assertSame(thumbnail, Activity_Start.capturedBitmap);
        assertEquals(Erase_Activity.class.getName(), shadow.getNextStartedActivity().getComponent().getClassName());
    }

    /**
     * Answers the last permission request with every permission denied under its own request code,
     * and returns it so the caller can tell whether a new request follows.
     */
    static ShadowActivity.PermissionsRequest deny(Activity activity) {
        ShadowActivity.PermissionsRequest request = shadowOf(activity).getLastRequestedPermission();
        int[] denied = new int[request.requestedPermissions.length];
        Arrays.fill(denied, PackageManager.PERMISSION_DENIED);
        activity.onRequestPermissionsResult(request.requestCode, request.requestedPermissions, denied);
        return request;
    }

    @Test
    public void backDuringTheCountdownOpensNothingMore() {
        Intent intent = new Intent(Intent.ACTION_MAIN).putExtra("Options", "auto");
        ActivityController<Activity_Start> controller = Robolectric.buildActivity(Activity_Start.class, intent).setup();
        Activity_Start start = controller.get();
        ShadowActivity.IntentForResult capture = clickForResult(start, R.id.btn_camera);
        shadowOf(start).receiveResult(capture.intent, Activity.RESULT_OK, new Intent().putExtra("data", photo(Color.BLUE)));
        // Back during the countdown opens Scanners_Options; the activity is then destroyed and
        // eleven seconds pass, longer than the countdown, and nothing more may open.
        start.onBackPressed();
        controller.pause().stop().destroy();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(11));
        assertEquals(Scanners_Options.class.getName(), StepsTest.started(start));
        assertNull(shadowOf(start).getNextStartedActivity());
    }

    /** Denies the last request; the system asks again only while it may still show its prompt. */
    static ShadowActivity.PermissionsRequest deny(Activity activity, boolean mayAskAgain) {
        // Sets shouldShowRequestPermissionRationale for each requested permission; true lets the
        // screen ask again and false makes it stop, as the next test checks.
        for (String permission : shadowOf(activity).getLastRequestedPermission().requestedPermissions) {
            shadowOf(activity.getPackageManager()).setShouldShowRequestPermissionRationale(permission, mayAskAgain);
        }
        return deny(activity);
    }

    @Test
    public void deniedPermissionsShowTheirPromptAndAskAgainUntilTheUserSaysNotTo() {
        Activity_Start start = activityStart("auto");
        ShadowActivity.PermissionsRequest request = deny(start, true);
        // Activity_Start asks for the camera and for reading images in one request, in that order.
        assertEquals(Arrays.asList(Manifest.permission.CAMERA, Manifest.permission.READ_MEDIA_IMAGES),
                Arrays.asList(request.requestedPermissions));
        assertEquals(start.getString(R.string.permission_denied_start), ShadowToast.getTextOfLatestToast());
        // A different request object means the screen asked again; assertSame below means it did
        // not.
        assertNotSame(request, shadowOf(start).getLastRequestedPermission());
        request = deny(start, false);
        assertSame(request, shadowOf(start).getLastRequestedPermission());

        // Activity_Picture and the eraser below both read their photo from this static field when
        // they are built.
        Activity_Start.capturedBitmap = photo(Color.RED);
        Activity_Picture picture = Robolectric.buildActivity(Activity_Picture.class).setup().get();
        request = deny(picture, true);
        assertEquals(Manifest.permission.READ_MEDIA_IMAGES, request.requestedPermissions[0]);
        assertEquals(picture.getString(R.string.permission_denied_picture), ShadowToast.getTextOfLatestToast());
        assertNotSame(request, shadowOf(picture).getLastRequestedPermission());
        request = deny(picture, false);
        assertSame(request, shadowOf(picture).getLastRequestedPermission());

        Erase_Activity eraser = Robolectric.buildActivity(Erase_Activity.class).setup().get();
        // The eraser is denied without setting the rationale flag. It answers with a "Permissions
        // Required!" dialog: the positive button asks again and the negative button finishes the
        // activity.
        request = deny(eraser);
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("Permissions Required!", shadowOf(dialog).getTitle());
        StepsTest.click(dialog, DialogInterface.BUTTON_POSITIVE);
        assertNotSame(request, shadowOf(eraser).getLastRequestedPermission());
        deny(eraser);
        StepsTest.click(ShadowAlertDialog.getLatestAlertDialog(), DialogInterface.BUTTON_NEGATIVE);
        assertTrue(eraser.isFinishing());
    }
}
