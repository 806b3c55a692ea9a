package com.calrira.xray_scanner.eraser;

import android.Manifest;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Point;
import android.graphics.PointF;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.media.MediaScannerConnection;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.view.Display;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.SeekBar;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import com.calrira.xray_scanner.Activity_Start;
import com.calrira.xray_scanner.R;
import com.calrira.xray_scanner.Start_Main_Activity;
import com.bumptech.glide.Glide;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.OnUserEarnedRewardListener;
import com.google.android.gms.ads.rewarded.RewardItem;
import com.google.android.gms.ads.rewarded.RewardedAd;
import com.google.android.gms.ads.rewarded.RewardedAdLoadCallback;
import com.google.android.material.card.MaterialCardView;
import com.unity3d.services.banners.BannerView;
import com.unity3d.services.banners.UnityBannerSize;

import ads.AdUtils;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Locale;
import java.util.Vector;

/**
 * Eraser screen that makes pixels of the captured image transparent with finger strokes. It keeps
 * a bounded undo/redo history of strokes and a separate pan/zoom view.
 */
public class Erase_Activity extends AppCompatActivity {

    private int screenWidth;							//Width (pixels) of the screen
    private int viewHeight;							//Height (pixels) of the image view to work on the image

    /**
     * Once a stroke has this many points, a second finger no longer cancels it to pan or zoom.
     */
    private int maxPoints = 20;						//Points in a stroke after which multi-touch no longer zooms
    /**
     * The brush circle is drawn this many view pixels below the point that is erased, so the
     * finger does not hide the brush.
     */
    private int brushOffset = 250;						//This is the brush offset
    /**
     * Only this many strokes stay undoable. Older ones are merged into baseBitmap by pushUndo.
     */
    private int historyLimit = 10;						//Limiting the number of items in the history

    private int pointCount;							//This keeps track of the number of points in the current stroke
    /**
     * 0 means idle, 1 means a one-finger stroke is drawing, and 2 means pan/zoom is in progress.
     * ACTION_MOVE draws only in state 1.
     */
    private int touchState = 0;						//This is the touch state machine

    private float brushSize = 70;						//These are the brush parameters
    private int strokeWidth;

    private SeekBar brushSizeSeekBar;					//This is the seekbar to adjust the size of the brush
    private SeekBar offsetSeekBar;					//This is the seekbar to adjust the brush offset

    private float touchX;							//These are the Touch Points of the current event
    private float touchY;

    private boolean insideImage;						//Is inside the image
    private boolean pointLimitReached;				//Reached the limit of edit points
    private boolean imageScaled;						//Indicates that the image has been scaled

    private Point screenSize;						//Display information

    private LinearLayout bottomBar;					//Button bar at bottom of screen

    private ImageView undoButton;					//This is the undo button
    private ImageView redoButton;					//This is the redo button
    private Button saveButton;						//This is the save button

    private Path currentPath;						//This is the latest path stroke

    private ImageView previewView;					//Shows the inverted captured image
    private Canvas drawCanvas;						//The canvas object
    private Bitmap baseBitmap;             			//Copy of the scaled bitmap; strokes beyond the history limit are merged into it
    private Bitmap sourceBitmap;                     //This is the bitmap that we receive from the previous activity -- never modified
    private Bitmap scaledBitmap;                     //And a scaled and centered version of it -- for display and to handle strokes
    private Bitmap workBitmap;                       //This is what gets displayed and redrawn on -- may get modified
    private Bitmap tempBitmap;                       //Temporary bitmap, recycled on destroy
    /**
     * undoPaths and undoWidths are parallel lists. Index i in one always matches index i in the
     * other, so they must be added to and removed from together.
     */
    private ArrayList<Path> undoPaths = new ArrayList<>();    //This is the path stack for undo, containing strokes for my drawing functions
    private ArrayList<Path> redoPaths = new ArrayList<>();    //This is the path stack for redo
    /**
     * Each stroke is stored with its width in bitmap pixels, taken at the zoom when it was drawn.
     */
    private Vector<Integer> undoWidths = new Vector<>();         //This is the width stack for drawing all the strokes
    private Vector<Integer> redoWidths = new Vector<>();         //This is the width stack for redrawing

    private MediaScannerConnection scanConnection;	//Used to update the media library via a scanner

    private MaterialCardView imageCard;             //This holds the image to work on

    private TouchImageView zoomImageView;            //This is the image view that provides the pan/zoom controls
    private BrushImageView brushView;                //This is the target circle for the brush

    @Override
    protected void onDestroy() {
        super.onDestroy();

        // This runs before the recycling below, because it draws baseBitmap into workBitmap
        // through drawCanvas.
        redrawAll();    //Redraw the base bitmap and all undo strokes into the workBitmap

        //These recycle functions keep the system from allocating more memory than needed
        if (baseBitmap != null) {
            baseBitmap.recycle();
            baseBitmap = null;
        }
        if (sourceBitmap != null) {
            sourceBitmap.recycle();
            sourceBitmap = null;
        }

        if (scaledBitmap != null) {
            scaledBitmap.recycle();
            scaledBitmap = null;
        }

        if (workBitmap != null) {
            workBitmap.recycle();
            workBitmap = null;
        }

        if (tempBitmap != null) {
            tempBitmap.recycle();
            tempBitmap = null;
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    protected void onStop() {
        super.onStop();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);

        // 100 is the request code used by requestStoragePermission.
        if (requestCode == 100) {
            // An empty grantResults array is treated the same as a denial.
            if (!(grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED)) {
                new AlertDialog.Builder(Erase_Activity.this)
                        .setTitle("Permissions Required!")
                        .setCancelable(false)
                        .setMessage("Please Provide the Permission to Smoothly Use the App.")
                        .setIcon(2131623936)
                        .setPositiveButton("Ok", (dialog, which) -> retryPermission(dialog, which))
                        .setNegativeButton("No", (dialog, which) -> denyPermission(dialog, which))
                        .show();
            }
        }
    }

    @Override
    protected void onSaveInstanceState(Bundle savedInstanceState) {
        super.onSaveInstanceState(savedInstanceState);
    }

    public void showLoadingDialog(Context context) {
        Dialog dialog = new Dialog(context);
        dialog.setContentView(2131492924);
        dialog.setCancelable(false);

        ImageView gifImageView = dialog.findViewById(R.id.custom_loading_imageView);
        Button btnGotIt = dialog.findViewById(R.id.btn_got_it);
        btnGotIt.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
            }
        });

        Glide.with(context)
                .asGif()
                .load(2131165357)
                .into(gifImageView);
        dialog.show();

    }

    /**
     * Maps one view touch point into bitmap coordinates and extends the current stroke to it.
     */
    private void addPoint(Bitmap bitmap, float x, float y) {
        /**
         * This adds a point to the current path and handles the initialization as necessary
         *
         * @param bitmap - The bitmap the stroke is drawn on (used for the bounds check)
         * @param x - The touchpoint x coordinate
         * @param y - The touchpoint y coordinate
         */

        if (pointCount < maxPoints) {
            // The count stops at maxPoints. From then on, pointLimitReached stays set until the
            // stroke ends.
            pointCount++;                           //Adding a point to the current path

            if (pointCount == maxPoints) {           //Reached the limit on the number of points
                pointLimitReached = true;
            }
        }

        float s = getImageZoom();               //Account for the current zoom setting
        // The offset is subtracted before the view-to-bitmap mapping. This erases under the brush
        // circle, not under the finger.
        y = y - brushOffset;                    //Account for the cursor offset

        PointF f = getImageTransform();
        // With a zoom of 2, a pan of x = -100 and a touch at x = 300, the bitmap x is (300 + 100)
        // / 2 = 200.
        int _x = (int) ((x - f.x) / s);         //Account for any panning
        int _y = (int) ((y - f.y) / s);

        // The bounds check is strict, so a point exactly on row or column 0 does not count. A
        // stroke that never enters the image is not pushed to the undo stack.
        if (!insideImage)
            if ((_x > 0) && (_x < bitmap.getWidth()) && ((_y > 0) && (_y < bitmap.getHeight())))
                insideImage = true;

        currentPath.lineTo(_x, _y);         //This adds a point
    }

    /**
     * Fits the source into the view: wide images fill screenWidth and tall or square ones fill
     * viewHeight. The image is only ever shrunk, never enlarged.
     */
    public Bitmap scaleSourceBitmap() {
        /**
         * This function handles scaling (if needed) the source bitmap to fit into the display without clipping
         *
         * @param no parameters - works with instance values
         */

        float w = sourceBitmap.getWidth();
        float h = sourceBitmap.getHeight();
        float newW;
        float newH;

        // For a 2000x1000 source with screenWidth 1080, the result is 1080x540 and the scale s is
        // 0.54.
        if (w > h) {
            newW = screenWidth;                         //Scale according to the display width
            newH = screenWidth * h / w;
        } else {
            newW = viewHeight * w / h;                  //Scale according to the display height
            newH = viewHeight;
        }

        // If fitting would enlarge the image, the source bitmap itself is returned unscaled and
        // imageScaled stays false.
        if ((newW > w) || (newH > h)) {
            return sourceBitmap;
        }

        Bitmap newBitmap = Bitmap.createBitmap((int) newW, (int) newH, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(newBitmap);
        Matrix matrix = new Matrix();

        float s = newW / w;
        // This is the vertical centering offset. It is 0 whenever newH was computed from the same
        // ratio.
        float y = newH - (h * s);

        y /= 2;

        matrix.postTranslate(0, y);
        // preScale makes the scaling apply before the translation, so y is in destination pixels.
        matrix.preScale(s, s);

        Paint p = new Paint();
        // Filtering smooths the downscaled pixels.
        p.setFilterBitmap(true);
        canvas.drawBitmap(sourceBitmap, matrix, p);
        imageScaled = true;

        return newBitmap;
    }

    /**
     * Writes the bitmap as a PNG into a folder under the public Pictures directory. The file name
     * is made from the current month, day, year, hour, minute and second. Returns whether it was
     * written.
     */
    public boolean saveBitmap(Bitmap b) {
        String root = Environment.getExternalStorageDirectory() + "/" + Environment.DIRECTORY_PICTURES + "/" + getResources().getString(2131820580);
        File folder = new File(root);
        folder.mkdir();
        Calendar calendar = Calendar.getInstance();
        // Calendar.MONTH is zero-based. The fields are padded to two digits, so no two seconds
        // give the same name.
        String fname = String.format(Locale.US, "%02d%02d%d%02d%02d%02d", calendar.get(Calendar.MONTH), calendar.get(Calendar.DAY_OF_MONTH), calendar.get(Calendar.YEAR), calendar.get(Calendar.HOUR_OF_DAY), calendar.get(Calendar.MINUTE), calendar.get(Calendar.SECOND));

        File file = new File(folder, fname + ".png");
        boolean saved = false;
        try (FileOutputStream out = new FileOutputStream(file)) {
            b.compress(Bitmap.CompressFormat.PNG, 100, out);
            out.flush();
            saved = true;
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }


        // The passed bitmap is recycled after it is written, so callers must not use it again.
        if (b != null && !b.isRecycled()) {
            b.recycle();
        }

        // The media scan makes the new file appear in gallery apps.
        if (saved) {
            scanFile(file.toString());
        }
        return saved;
    }

    public void scanFile(String path) {
        // The client starts the scan once connected and disconnects when the scan completes.
        scanConnection = new MediaScannerConnection(this, new MediaScanClient(path));
        scanConnection.connect();
    }

    private void requestStoragePermission() {
        // Android 13 and above use the media images permission. Older versions use external
        // storage write.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) { // Android 13 and above
            ActivityCompat.requestPermissions(Erase_Activity.this,
                    new String[]{Manifest.permission.READ_MEDIA_IMAGES},
                    100);
        } else { // Android 12 and below
            ActivityCompat.requestPermissions(Erase_Activity.this,
                    new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE},
                    100);
        } }

    private boolean hasStoragePermission() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) { // Android 13+
            return ContextCompat.checkSelfPermission(this, Manifest.permission.READ_MEDIA_IMAGES)
                    == PackageManager.PERMISSION_GRANTED;
        } else { // Android 12 and below
            return ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE)
                    == PackageManager.PERMISSION_GRANTED;
        } }

    /**
     * Returns a new bitmap with the RGB channels inverted and alpha kept. For example, red 200
     * becomes 55.
     */
    private Bitmap invertBitmap(Bitmap src) {
        Bitmap dst = Bitmap.createBitmap(src.getWidth(), src.getHeight(), src.getConfig());

        int h = src.getHeight();
        int w = src.getWidth();
        for (int y = 0; y < h; y++) {
            for (int x = 0; x < w; x++) {
                int pixel = src.getPixel(x, y);
                int a = Color.alpha(pixel);
                int r = 255 - Color.red(pixel);
                int g = 255 - Color.green(pixel);
                int b = 255 - Color.blue(pixel);
                dst.setPixel(x, y, Color.argb(a, r, g, b));
            }
        }
        return dst;
    }

    /**
     * Rebuilds every bitmap from sourceBitmap and drops all undo and redo history. screenWidth and
     * viewHeight must already be set by bindViews.
     */
    public void resetCanvas() {

        imageScaled = false;

        if (scaledBitmap != null) {
            scaledBitmap.recycle();
            scaledBitmap = null;
        }

        if (workBitmap != null) {
            workBitmap.recycle();
            workBitmap = null;
        }

        drawCanvas = null;

        scaledBitmap = scaleSourceBitmap();

        // baseBitmap is a mutable copy, so strokes can later be merged into it without touching
        // scaledBitmap.
        baseBitmap = scaledBitmap.copy(Bitmap.Config.ARGB_8888, true);
        workBitmap = Bitmap.createBitmap(baseBitmap.getWidth(), baseBitmap.getHeight(), Bitmap.Config.ARGB_8888);

        // drawCanvas always targets the current workBitmap. It must be recreated whenever
        // workBitmap is replaced.
        drawCanvas = new Canvas(workBitmap);
        drawCanvas.drawBitmap(baseBitmap, 0, 0, null);

        zoomImageView.setImageBitmap(workBitmap);

        clearAllStacks();

        zoomImageView.setPan(false);
        brushView.invalidate();
    }

    private class DrawTouchListener implements View.OnTouchListener {

        @Override
        public boolean onTouch(View view, MotionEvent event) {
            /**
             * This is the handler that does all the work on the ImageView
             *
             * @param view - the current view
             * @param event - the current event
             */

            int action = event.getAction();         //Get the current event

            // A second finger early in a stroke means the user wants to zoom. The partial stroke
            // is erased from the screen and pan/zoom takes over.
            if ((event.getPointerCount() != 1) && !pointLimitReached) {  //More than one finger and the stroke has not reached the point limit

                if (pointCount > 0)            //In the process of picking up a stroke -- clean it up
                {
                    // This restores the image without the partial stroke, because the stroke was
                    // already drawn live into workBitmap.
                    redrawAll();                //Restore the original image with all undo's loaded
                    currentPath.reset();        //Remove the last path
                    pointCount = 0;             //Reset the point count since we are ending the stroke
                }

                zoomImageView.onTouchEvent(event);      //Handle the pan/zoom here
                touchState = 2;                         //Custom touch state -- pan/zoom in progress

            } else {

                if (action == MotionEvent.ACTION_DOWN) {

                    insideImage = false;
                    // The down event is also passed to the zoom view, so a following pinch has its
                    // starting point.
                    zoomImageView.onTouchEvent(event);
                    touchState = 1;                     //This indicates a touch is underway

                    pointCount = 0;                     //Reset the point count since we are starting a new stroke
                    pointLimitReached = false;          //Always start a touch with a new count and state

                    // startPath also clears the redo stacks, so any new stroke ends the redo
                    // history.
                    startPath(event.getX(), event.getY());
                    setBrushPosition(event.getX(), event.getY());

                } else if (action == MotionEvent.ACTION_MOVE) {

                    if (touchState == 1)                //A touch is NOT in progress if this is set to 2 (zooming) or 0
                    {
                        touchX = event.getX();
                        touchY = event.getY();
                        setBrushPosition(touchX, touchY);
                        addPoint(workBitmap, touchX, touchY);     //All we have to do in here is add the current point to the current path
                        drawCurrentStroke();        //Added this for dynamic drawing
                    }
                } else if ((action == MotionEvent.ACTION_UP) || (action == MotionEvent.ACTION_POINTER_UP)) {
                    if ((touchState == 1) && insideImage) {
                        // Only a one-finger stroke that touched the image becomes an undo entry.
                        // Otherwise the drawn path is dropped.
                        pushUndo();
                    } else {
                        currentPath.reset();
                    }
                    pointLimitReached = false;              //Stroke ended -- clear state
                    pointCount = 0;                         //Reset the point count since we are ending the stroke
                    touchState = 0;                         //Clear the touch state
                }
            }

            // This runs for both branches, so a pan/zoom state never survives a finger lift.
            if ((action == MotionEvent.ACTION_UP) || (action == MotionEvent.ACTION_POINTER_UP)) {
                touchState = 0;                     //Clear the touch state
            }
            return true;
        }
    }

    public PointF getImageTransform() {
        /**
         * This function returns the current pan values of the image in th view
         */

        return zoomImageView.getTransform();
    }

    public float getImageZoom() {
        /**
         * This function returns the current zoom of the image in the view
         */

        return zoomImageView.getCurrentZoom();
    }

    /**
     * Begins a stroke at the mapped touch point and fixes its width for the whole stroke.
     */
    private void startPath(float x, float y) {
        /**
         * This function starts a new swipe path on the current image
         *
         * @param x - The touch x coordinate
         * @param y - The touch y coordinate
         */

        float s = getImageZoom();       //Account for the current zoom setting
        y = y - brushOffset;            //Account for the cursor offset

        if (redoPaths.size() > 0) {   //If there are pending redo actions, the clear them
            clearRedoStacks();
        }

        PointF f = getImageTransform();
        double _x = (x - f.x) / s;      //Account for any panning
        double _y = (y - f.y) / s;

        currentPath.moveTo((int) _x, (int) _y);         //This begins a new stroke

        // Width is divided by zoom so the erased line matches the on-screen brush. A brush of 70
        // at zoom 2 gives a 35 pixel stroke.
        strokeWidth = (int) (brushSize / s);       //This is the width of the stroke (logical pixels)
    }

    /**
     * The oldest stroke must be committed before it is removed, or redrawAll would lose its
     * effect. After this it can no longer be undone.
     */
    private void pushUndo() {
        /**
         * This function pushes the current stroke on the undo stack, merging the oldest stroke into
         * the base bitmap when the history limit is reached
         */

        if (undoPaths.size() >= historyLimit)
        {
            commitOldestStroke();       //Save the oldest stroke
            undoPaths.remove(0);        //Remove the oldest
            undoWidths.remove(0);
        }

        // An empty stack here means this is the first undoable stroke.
        if (undoPaths.isEmpty()) {
            undoButton.setEnabled(true);
            redoButton.setEnabled(false);
        }

        undoWidths.add(strokeWidth);
        undoPaths.add(currentPath);
        // A new Path is made because the old object now belongs to the undo stack.
        currentPath = new Path();
    }

    /**
     * Draws the growing stroke straight into workBitmap so erasing is visible while the finger
     * moves.
     */
    private void drawCurrentStroke() {
        /**
         * This function adds the current stroke Path object to the current path of the workBitmap
         * Added for smooth drawing events
         */

        Paint undoPaint = new Paint();

        undoPaint.setStrokeWidth(strokeWidth);
        // A transparent colour with SRC mode replaces the pixels with full transparency instead of
        // blending, which makes this act as an eraser.
        undoPaint.setColor(Color.TRANSPARENT);
        undoPaint.setStyle(Paint.Style.STROKE);
        undoPaint.setAntiAlias(true);
        undoPaint.setStrokeJoin(Paint.Join.ROUND);
        undoPaint.setStrokeCap(Paint.Cap.ROUND);
        undoPaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC));

        drawCanvas.drawPath(currentPath, undoPaint);
        zoomImageView.invalidate();

    }

    /**
     * Order matters: clear, then the base, then the strokes oldest first. The result equals the
     * base plus every undoable stroke.
     */
    public void redrawAll() {
        /**
         * Clears the work bitmap and redraws the base bitmap with every stroke on the undo stack
         */

        drawCanvas.drawColor(Color.TRANSPARENT, PorterDuff.Mode.CLEAR);

        drawCanvas.drawBitmap(baseBitmap, 0, 0, null);

        for (int i = 0; i < undoPaths.size(); i++) {
            int width = undoWidths.get(i);

            Paint undoPaint = new Paint();
            undoPaint.setColor(Color.TRANSPARENT);
            undoPaint.setStyle(Paint.Style.STROKE);
            undoPaint.setAntiAlias(true);
            undoPaint.setStrokeJoin(Paint.Join.ROUND);
            undoPaint.setStrokeCap(Paint.Cap.ROUND);
            undoPaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC));
            undoPaint.setStrokeWidth(width);

            drawCanvas.drawPath(undoPaths.get(i), undoPaint);
        }
        zoomImageView.invalidate();

    }

    /**
     * Called only when the undo stack is full, so index 0 exists.
     */
    public void commitOldestStroke() {
        /**
         * Draws the oldest stroke on the undo stack permanently into the base bitmap
         */

        Canvas c = new Canvas(baseBitmap);

        int width = undoWidths.get(0);

        Paint undoPaint = new Paint();
        undoPaint.setColor(Color.TRANSPARENT);
        undoPaint.setStyle(Paint.Style.STROKE);
        undoPaint.setAntiAlias(true);
        undoPaint.setStrokeJoin(Paint.Join.ROUND);
        undoPaint.setStrokeCap(Paint.Cap.ROUND);
        undoPaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC));
        undoPaint.setStrokeWidth(width);

        c.drawPath(undoPaths.get(0), undoPaint);
    }

    /**
     * Moves the newest stroke, with its width, to the redo stack and repaints from the base.
     */
    public void undo() {
        /**
         * This is the undo function that handles the undo button push
         */

        int x = undoPaths.size();

        if (x == 0) //Nothing to undo
        {
            return;
        }

        if (x == 1) {         //There is only one undo left -- turn off the undo button
            undoButton.setEnabled(false);
        }

        x--;
        redoPaths.add(undoPaths.remove(x));   //Do the stack swap
        redoWidths.add(undoWidths.remove(x));

        if (!redoButton.isEnabled())          //If this is the first redo action, then turn on the button
        {
            redoButton.setEnabled(true);
        }

        redrawAll();
    }

    /**
     * Moves the newest redo stroke back onto the undo stack and repaints it.
     */
    public void redo() {
        /**
         * This is the redo function that handles the redo button push
         */

        int x = redoPaths.size();

        if (x == 0) //Nothing to redo
        {
            return;
        }

        if (x == 1) {         //There is only one redo left -- turn off the redo button
            redoButton.setEnabled(false);
        }

        x--;
        undoPaths.add(redoPaths.remove(x));   //Do the stack swap
        undoWidths.add(redoWidths.remove(x));

        if (!undoButton.isEnabled())          //If this is the first undo action, then turn on the button
        {
            undoButton.setEnabled(true);
        }

        redrawAll();
    }

    public void clearAllStacks() {
        /**
         * This function clears the undo and redo stacks and disables both buttons
         */

        undoButton.setEnabled(false);
        redoButton.setEnabled(false);
        undoPaths.clear();
        undoWidths.clear();
        redoPaths.clear();
        redoWidths.clear();
    }

    public void clearRedoStacks() {
        /**
         * This function clears the redo stacks and disables the redo button
         */

        redoButton.setEnabled(false);
        redoPaths.clear();
        redoWidths.clear();
    }

    public void bindViews() {
        zoomImageView = findViewById(R.id.imageview);
        brushView = findViewById(R.id.brush_view);
        bottomBar = findViewById(R.id.bottom_bar);
        imageCard = findViewById(R.id.imageCard);
        undoButton = findViewById(R.id.button_bar_undo);
        redoButton = findViewById(R.id.button_bar_redo);
        saveButton = findViewById(R.id.eraser_btn_save);
        offsetSeekBar = findViewById(R.id.offsetSeekBar);
        brushSizeSeekBar = findViewById(R.id.brushSizeSeekBar);
        ViewGroup.LayoutParams params = imageCard.getLayoutParams();
        // The image card takes the full screen height minus the bottom bar. That height becomes
        // viewHeight, which scaleSourceBitmap uses.
        params.height = screenSize.y - bottomBar.getLayoutParams().height;
        screenWidth = screenSize.x;
        viewHeight = imageCard.getLayoutParams().height;

        undoButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                undo();
            }
        });
        redoButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                redo();
            }
        });

        saveButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {
                showQualityChoice();
                AdUtils.showInterstitial(Erase_Activity.this);
            }
        });
        zoomImageView.setOnTouchListener(new DrawTouchListener());
        // Progress 0 to 50 maps to brush sizes 20 to 70, matching BrushSizeListener.
        brushSizeSeekBar.setMax(50);
        brushSizeSeekBar.setProgress((int) (brushSize - 10));
        brushSizeSeekBar.setOnSeekBarChangeListener(new BrushSizeListener());
        offsetSeekBar.setMax(100);
        // The bar's maximum is 100, so a larger offset shows as a full bar. brushOffset itself
        // changes only after the listener is attached.
        offsetSeekBar.setProgress(brushOffset);
        offsetSeekBar.setOnSeekBarChangeListener(new BrushOffsetListener());

    }

    private void showQualityChoice() {
        showQualityDialog();
    }

    private void showQualityDialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        BannerView bannerView = new BannerView(this, getString(2131820788), new UnityBannerSize(300, 250));
        bannerView.load();
        builder.setTitle("Choose Photo Quality");
        builder.setMessage("Choose Photo Quality to Save the Picture.");
        builder.setIcon(2131623936);
        builder.setView(bannerView);
        builder.setPositiveButton("HD Quality", (dialog, which) -> chooseHdQuality(dialog, which));
        builder.setNegativeButton("SD Quality", (dialog, which) -> chooseSdQuality(dialog, which)).show();
    }

    private void retryPermission(DialogInterface dialog, int which) {
        requestStoragePermission();
    }

    private void denyPermission(DialogInterface dialog, int which) {
        dialog.dismiss();
        finish();
    }

    private void showWatchAdDialog() {
        new AlertDialog.Builder(this)
                .setTitle("Watch Video Ad")
                .setMessage("Please Watch Video Ad to Save Photo in HD Quality.")
                .setIcon(2131623936)
                .setNegativeButton("Discard", (dialog, which) -> exitToStart(dialog, which))
                .setPositiveButton("Watch Ad", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        try {
                            MobileAds.initialize(Erase_Activity.this);
                            RewardedAd.load(Erase_Activity.this, getString(2131820577), new AdRequest.Builder().build(), new RewardedAdLoadCallback() {
                                @Override
                                public void onAdFailedToLoad(LoadAdError error) {
                                    AdUtils.rewardedAd = null;
                                }

                                @Override
                                public void onAdLoaded(RewardedAd ad) {
                                    AdUtils.rewardedAd = ad;
                                    ad.show(Erase_Activity.this, new OnUserEarnedRewardListener() {
                                        @Override
                                        public void onUserEarnedReward(RewardItem item) {
                                            AdUtils.rewardedAd = null;
                                            // The saved image is the inverted capture, not the
                                            // edited workBitmap.
                                            if (saveBitmap(invertBitmap(Activity_Start.capturedBitmap))) {
                                                AdUtils.showToast(Erase_Activity.this, getString(2131820779));
                                            }
                                            getWindow().clearFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE);
                                        }
                                    });
                                }
                            });
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                })
                .create()
                .show();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(2131492919);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);


        showLoadingDialog(this);

                // Storage permission is requested up front. The result is handled in
                // onRequestPermissionsResult.
                if (!hasStoragePermission()) {
                    requestStoragePermission();
                }

                currentPath = new Path();

                Display display = getWindowManager().getDefaultDisplay();      //Get the screen size
                screenSize = new Point();
                display.getSize(screenSize);

                previewView = findViewById(R.id.eraser_preview_imageview);
                previewView.setImageBitmap(invertBitmap(Activity_Start.capturedBitmap));

                // screenSize must be set before bindViews, and bindViews must run before
                // resetCanvas, which depends on the sizes it sets.
                bindViews();
                AdUtils.loadBanner(Erase_Activity.this, findViewById(R.id.drawerLayout), getString(2131820585), 0);

                // The edits work on a copy, so the shared captured bitmap is kept out of the
                // recycling in onDestroy and resetCanvas.
                sourceBitmap = Activity_Start.capturedBitmap.copy(Bitmap.Config.ARGB_8888, false);
                resetCanvas();
                setBrushPosition(screenSize.x / 2, screenSize.y / 2);

    }

    private class BrushSizeListener implements SeekBar.OnSeekBarChangeListener {

        @Override
        public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
            // Progress 0 to 50 gives a brush diameter of 20 to 70 view pixels.
            brushSize = progress + 20f;
            updateBrushRadius();
        }

        @Override
        public void onStartTrackingTouch(SeekBar seekBar) {
        }

        @Override
        public void onStopTrackingTouch(SeekBar seekBar) {
        }
    }

    public void setBrushPosition(float x, float y) {
        /**
         * This function sets the position within the View where the brush is to be located
         *
         * @param x - x coordinate
         * @param y - y coordinate
         */

        brushView.offset = brushOffset;
        brushView.centerX = x;
        brushView.centerY = y;
        brushView.radius = (brushSize / 2);
        brushView.invalidate();
    }

    public void shiftBrushOffset() {
        /**
         * This function shifts the brush center up or down on the view by the difference
         * between the new brush offset and the current brush offset
         */

        float shift = brushOffset - brushView.offset;
        brushView.centerY += shift;
        brushView.offset = brushOffset;
        brushView.invalidate();
    }

    public void updateBrushRadius() {

        brushView.radius = (brushSize / 2);
        brushView.invalidate();
    }

    private class BrushOffsetListener implements SeekBar.OnSeekBarChangeListener {

        @Override
        public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
            brushOffset = progress;
            shiftBrushOffset();
        }

        @Override
        public void onStartTrackingTouch(SeekBar seekBar) {
        }

        @Override
        public void onStopTrackingTouch(SeekBar seekBar) {
        }
    }

    @Override
    public void onBackPressed() {
        startActivity(new Intent(Erase_Activity.this, Start_Main_Activity.class));
        finish();
    }

    private void chooseSdQuality(DialogInterface dialog, int id) {
        // saveBitmap recycles this new bitmap, not the captured one.
        if (saveBitmap(invertBitmap(Activity_Start.capturedBitmap))) {
            AdUtils.showToast(this, getString(2131820779));
        }
        getWindow().clearFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE);
        AdUtils.showInterstitial(this);
    }

    private void chooseHdQuality(DialogInterface dialog, int id) {
        showWatchAdDialog();
    }

    private void exitToStart(DialogInterface dialog, int id) {
        startActivity(new Intent(Erase_Activity.this, Activity_Start.class));
        finish();
        dialog.cancel();
    }

    class MediaScanClient implements MediaScannerConnection.MediaScannerConnectionClient {
        final String filePath;

        MediaScanClient(String filePath) {
            super();
            this.filePath = filePath;
        }

        @Override
        public void onMediaScannerConnected() {
            scanConnection.scanFile(filePath, null);
        }

        @Override
        public void onScanCompleted(String path, Uri uri) {
            scanConnection.disconnect();
        }
    }
}
