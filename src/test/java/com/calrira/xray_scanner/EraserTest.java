/*
 * Drives Erase_Activity by dispatching touch events to its TouchImageView, then reads pixels of
 * the working bitmap. The tests cover erasing, the brush circle, undo and redo with the ten-stroke
 * limit, two-finger zoom, and saving through the quality and video-ad dialogs. Each eraser is
 * built on a solid PHOTO-colored bitmap handed over through the static
 * Activity_Start.capturedBitmap, so that field is set before the activity is built. Native
 * graphics mode makes pixel reads return real drawn values.
 */
package com.calrira.xray_scanner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;
import android.view.MotionEvent;
import android.widget.ImageView;
import android.widget.SeekBar;

import ads.AdUtils;

import com.calrira.xray_scanner.eraser.BrushImageView;
import com.calrira.xray_scanner.eraser.Erase_Activity;
import com.calrira.xray_scanner.eraser.TouchImageView;
import com.unity3d.services.banners.BannerView;

import java.io.File;
import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

/** Erasing with undo/redo, brush and pan/zoom, and saving the eraser's photo. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class EraserTest {

    /** Opens the eraser on a 300x200 photo, which fits the screen unscaled, with a 20 px brush. */
    static Erase_Activity eraser(int offset) {
        // With the image matrix still at identity, view point (x, y) is image pixel (x, y), which
        // the stroke checks rely on.
        Bitmap photo = Bitmap.createBitmap(300, 200, Bitmap.Config.ARGB_8888);
        photo.eraseColor(PictureTest.PHOTO);
        Activity_Start.capturedBitmap = photo;
        Erase_Activity eraser = Robolectric.buildActivity(Erase_Activity.class).setup().get();
        ((SeekBar) eraser.findViewById(R.id.brushSizeSeekBar)).setProgress(0);
        ((SeekBar) eraser.findViewById(R.id.offsetSeekBar)).setProgress(offset);
        // Progress 0 on the size bar gives the brush radius of 10 asserted later; the first test
        // shows that offset progress 50 moves the erase point 50 px up.
        return eraser;
    }

    /**
     * Builds a MotionEvent with one pointer per (x, y) pair, ids 0, 1, ... in order; count rounds
     * down, so a trailing odd value is ignored. Example: event(ACTION_MOVE, 10, 50, 210, 50) gives
     * pointer 0 at (10, 50) and pointer 1 at (210, 50).
     */
    static MotionEvent event(int action, float... xy) {
        int count = xy.length / 2;
        MotionEvent.PointerProperties[] properties = new MotionEvent.PointerProperties[count];
        MotionEvent.PointerCoords[] coords = new MotionEvent.PointerCoords[count];
        for (int i = 0; i < count; i++) {
            properties[i] = new MotionEvent.PointerProperties();
            properties[i].id = i;
            coords[i] = new MotionEvent.PointerCoords();
            coords[i].x = xy[2 * i];
            coords[i].y = xy[2 * i + 1];
        }
        return MotionEvent.obtain(0, 0, action, count, properties, coords, 0, 0, 1, 1, 0, 0, 0, 0);
    }

    /** A one-finger stroke, 4 px long, through view point (x, y). */
    static void stroke(Erase_Activity eraser, float x, float y) {
        TouchImageView view = eraser.findViewById(R.id.imageview);
        // Down, move and up reach the view in that order; with an offset the erased point lies
        // that many pixels above y.
        view.dispatchTouchEvent(event(MotionEvent.ACTION_DOWN, x - 2, y));
        view.dispatchTouchEvent(event(MotionEvent.ACTION_MOVE, x + 2, y));
        view.dispatchTouchEvent(event(MotionEvent.ACTION_UP, x + 2, y));
    }

    static Bitmap work(Erase_Activity eraser) {
        // Reads the bitmap back from the touch view's drawable, so erasing, undo and redo show up
        // here only if they update that drawable.
        return ((BitmapDrawable) ((ImageView) eraser.findViewById(R.id.imageview)).getDrawable()).getBitmap();
    }

    static void click(Erase_Activity eraser, int id) {
        eraser.findViewById(id).performClick();
    }

    @Test
    public void aStrokeErasesUnderTheBrushAndUndoRedoRestoreAndEraseAgain() {
        Erase_Activity eraser = eraser(50);
        Dialog loading = ShadowDialog.getLatestDialog();
        // The dialog shown on opening must close on btn_got_it before any stroke.
        loading.findViewById(R.id.btn_got_it).performClick();
        assertFalse(loading.isShowing());
        ImageView preview = eraser.findViewById(R.id.eraser_preview_imageview);
        assertEquals(PictureTest.INVERTED, ((BitmapDrawable) preview.getDrawable()).getBitmap().getPixel(5, 5));

        stroke(eraser, 100, 150);
        // The finger at y 150 with offset 50 erases at (100, 100); (100, 130) is 30 px lower,
        // outside the radius of 10, so it keeps PHOTO.
        assertEquals(0, Color.alpha(work(eraser).getPixel(100, 100)));
        assertEquals(PictureTest.PHOTO, work(eraser).getPixel(100, 130));
        BrushImageView brush = eraser.findViewById(R.id.brush_view);
        Bitmap drawn = Bitmap.createBitmap(300, 300, Bitmap.Config.ARGB_8888);
        brush.draw(new Canvas(drawn));
        assertEquals(10f, brush.radius, 0f);
        // The finger last moved to (102, 150), so the circle sits at (102, 100); its rightmost
        // point (112, 100) must be painted by the red outline.
        assertTrue(Color.alpha(drawn.getPixel(102 + 10, 100)) > 0);

        click(eraser, R.id.button_bar_undo);
        assertEquals(PictureTest.PHOTO, work(eraser).getPixel(100, 100));
        // With the one stroke undone, undo is disabled; redo then reapplies the same erase.
        assertFalse(eraser.findViewById(R.id.button_bar_undo).isEnabled());
        click(eraser, R.id.button_bar_redo);
        assertEquals(0, Color.alpha(work(eraser).getPixel(100, 100)));
    }

    @Test
    public void aSecondFingerCancelsTheStrokeAndZoomsWhichLaterStrokesFollow() {
        Erase_Activity eraser = eraser(0);
        TouchImageView view = eraser.findViewById(R.id.imageview);
        // With offset 0 the first finger erases directly under itself, so (55, 50) clears during
        // the move from x 50 to x 60.
        view.dispatchTouchEvent(event(MotionEvent.ACTION_DOWN, 50, 50));
        view.dispatchTouchEvent(event(MotionEvent.ACTION_MOVE, 60, 50));
        assertEquals(0, Color.alpha(work(eraser).getPixel(55, 50)));
        // The second finger lands at pointer index 1, 100 px from the first, which is above the 10
        // px minimum, so zoom starts with midpoint (110, 50).
        view.dispatchTouchEvent(event(MotionEvent.ACTION_POINTER_DOWN | (1 << MotionEvent.ACTION_POINTER_INDEX_SHIFT), 60, 50, 160, 50));
        // Spacing grows from 100 to 200, so the matrix scales by 2 about (110, 50): translate x
        // becomes 110 - 2 × 110 = -110 and y becomes -50. The midpoint stays put, so no extra pan
        // is added.
        view.dispatchTouchEvent(event(MotionEvent.ACTION_MOVE, 10, 50, 210, 50));
        view.dispatchTouchEvent(event(MotionEvent.ACTION_POINTER_UP | (1 << MotionEvent.ACTION_POINTER_INDEX_SHIFT), 10, 50, 210, 50));
        view.dispatchTouchEvent(event(MotionEvent.ACTION_UP, 10, 50));
        // The first finger's erase is rolled back and no undo step is left, so the second finger
        // cancelled the stroke.
        assertEquals(PictureTest.PHOTO, work(eraser).getPixel(55, 50));
        assertFalse(eraser.findViewById(R.id.button_bar_undo).isEnabled());
        assertEquals(2f, view.getCurrentZoom(), 0.001f);
        assertEquals(-110f, view.getTransform().x, 0.001f);

        // View (190, 250) maps to image ((190 + 110) / 2, (250 + 50) / 2) = (150, 150); that pixel
        // must be erased while (150, 170) stays untouched.
        stroke(eraser, 190, 250);
        assertEquals(0, Color.alpha(work(eraser).getPixel(150, 150)));
        assertEquals(PictureTest.PHOTO, work(eraser).getPixel(150, 170));
    }

    @Test
    public void pastTenStrokesTheOldestIsMergedIntoTheBase() {
        Erase_Activity eraser = eraser(0);
        for (int i = 0; i < 11; i++) {
            // Eleven strokes along y 50 at x = 15, 40, ..., 265, 25 px apart, so no two brush
            // circles overlap.
            stroke(eraser, 15 + 25 * i, 50);
        }
        for (int i = 0; i < 11; i++) {
            click(eraser, R.id.button_bar_undo);
        }
        // After eleven undo clicks, undo is disabled. The first stroke at x 15 stays erased
        // because it was merged into the base, while the stroke at x 40 is restored.
        assertFalse(eraser.findViewById(R.id.button_bar_undo).isEnabled());
        assertEquals(0, Color.alpha(work(eraser).getPixel(15, 50)));
        assertEquals(PictureTest.PHOTO, work(eraser).getPixel(40, 50));
    }

    @Test
    public void sdQualitySavesTheInvertedPngAndHdSavesNothingWithoutAReward() {
        Erase_Activity eraser = eraser(0);
        // A device has a Pictures folder; the host's fresh external storage does not.
        PictureTest.folder().getParentFile().mkdirs();

        // Save opens the quality dialog with a Unity banner as its view; its negative button
        // writes a PNG right away.
        click(eraser, R.id.eraser_btn_save);
        AlertDialog quality = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("Choose Photo Quality", shadowOf(quality).getTitle());
        assertTrue(shadowOf(quality).getView() instanceof BannerView);
        StepsTest.click(quality, DialogInterface.BUTTON_NEGATIVE);
        File png = PictureTest.onlySavedFile(".png");
        assertEquals(PictureTest.INVERTED, BitmapFactory.decodeFile(png.getPath()).getPixel(5, 5));
        png.delete();

        click(eraser, R.id.eraser_btn_save);
        // The positive button asks to watch a rewarded video first; after accepting and waiting
        // five seconds, nothing is saved and rewardedAd is null.
        StepsTest.click(ShadowAlertDialog.getLatestAlertDialog(), DialogInterface.BUTTON_POSITIVE);
        AlertDialog watch = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("Watch Video Ad", shadowOf(watch).getTitle());
        StepsTest.click(watch, DialogInterface.BUTTON_POSITIVE);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
        assertEquals(0, PictureTest.folder().listFiles().length);
        assertNull(AdUtils.rewardedAd);

        click(eraser, R.id.eraser_btn_save);
        StepsTest.click(ShadowAlertDialog.getLatestAlertDialog(), DialogInterface.BUTTON_POSITIVE);
        // Declining the video opens Activity_Start, and back from the eraser then opens
        // Start_Main_Activity.
        StepsTest.click(ShadowAlertDialog.getLatestAlertDialog(), DialogInterface.BUTTON_NEGATIVE);
        assertEquals(Activity_Start.class.getName(), StepsTest.started(eraser));
        eraser.onBackPressed();
        assertEquals(Start_Main_Activity.class.getName(), StepsTest.started(eraser));
    }

    @Test
    public void aRebuiltEraserStillHasTheDecodedPhoto() {
        // Immutable, as a decoded photo is.
        Activity_Start.capturedBitmap = PhotoTest.photo(PictureTest.PHOTO).copy(Bitmap.Config.ARGB_8888, false);
        // recreate() tears the activity down and builds it again; the immutable photo must still
        // reach the preview as INVERTED.
        Erase_Activity eraser = Robolectric.buildActivity(Erase_Activity.class).setup().recreate().get();
        ImageView preview = eraser.findViewById(R.id.eraser_preview_imageview);
        assertEquals(PictureTest.INVERTED, ((BitmapDrawable) preview.getDrawable()).getBitmap().getPixel(5, 5));
    }
}
