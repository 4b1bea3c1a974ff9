/*
 * Runs the screen where a frame image and a face image are moved, scaled and rotated beside a
 * background image, with frames and backgrounds drawn from StickerDatabase. onCreate fills two
 * horizontal thumbnail lists and picks the first stored frame and background as defaults. It also
 * restores the frame and face matrices kept in static AppUtils fields. Two touch listeners then
 * drag, pinch and rotate whichever of the two layers is enabled, writing the result back to
 * AppUtils when a finger lifts. A gallery pick is decoded, turned upright from EXIF, stored in
 * AppUtils.previewBitmap and handed to SquareCrop_Activity; a later creation with
 * AppUtils.isLoading set shows it as the background. Next snapshots mainLayout into
 * AppUtils.backgroundBitmap, and both Next and back show a progress dialog while an interstitial
 * loads, passing the dialog to an ad listener.
 */
package com.brirelin.modi.jacket.photo.editor.photosuit;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions;

import com.google.android.gms.ads.MobileAds;
import android.support.v7.app.AppCompatActivity;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.graphics.PointF;
import android.graphics.drawable.Drawable;
import android.media.ExifInterface;
import android.net.Uri;
import android.os.Bundle;
import android.os.StrictMode;
import android.provider.MediaStore;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import app.common.ads.request.AdRequestFactory;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;
import app.rate.RateDialog;
import app.jacket.photo.CoupleImageEditTask;
import app.jacket.photo.CoupleSelectTask;
import app.jacket.photo.CoupleThumbAdapter;
import app.jacket.photo.CoupleThumbLoadAdapter;
import app.jacket.photo.RateListener;
import app.database.StickerDatabase;
import app.animation.AppUtils;
import app.photo.model.StringPairAlt;
import photo.editor.thumbs.GenericAdapter;

import java.io.IOException;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.ArrayList;
import java.util.Collections;

/**
 * The activity is its own click listener, so onClick dispatches on the view id for all seven tabs
 * and buttons registered at the end of onCreate.
 */
public class CoupleJacket_Activity extends AppCompatActivity implements View.OnClickListener {

    /**
     * Only frameImage and faceImage get touch listeners. Android calls a view's touch listener
     * only while the view is enabled, so the paired enabled flags set by the frame and face tabs
     * decide which layer the gestures move.
     */
    public ImageView backgroundImage, frameImage, faceImage;
    public ImageView backButton, nextButton;
    public ImageView galleryButton, frameButton, backgroundButton;

    public RecyclerView framesList, backgroundRecyclerView;
    public RelativeLayout backgroundListLayout, framesListLayout, mainLayout;

    /**
     * Working matrices edited during a gesture. Each move rebuilds them from the AppUtils copy,
     * which holds the state at the gesture's start, and that copy changes only when a finger
     * lifts.
     */
    public Matrix faceMatrix = new Matrix();
    public Matrix frameMatrix = new Matrix();
    // 0 = idle, 1 = drag with one finger, 2 = pinch / rotate with two fingers
    public int touchMode = 0;
    /**
     * Shared by both touch listeners, as are the gesture fields below. startPoint is the first
     * finger's down position for drag offsets, and midPoint is the pinch pivot fixed when the
     * second finger lands.
     */
    public PointF startPoint = new PointF(),
            midPoint = new PointF();
    /**
     * oldDistance and oldAngle are captured when the second finger lands. Each move compares the
     * current span and angle to them, so scale and rotation are measured from that moment, not
     * from the previous move.
     */
    public float oldDistance = 1f,
            newAngle = 0f,
            oldAngle = 0f;

    /**
     * Set only between a second finger landing and a lift; its being non-null is what lets a
     * two-finger move apply rotation.
     */
    public float[] lastPoints = null;

    /**
     * Source of both thumbnail lists and of the default frame and background chosen in onCreate.
     */
    public StickerDatabase database;
    /**
     * Set to this in onCreate and used as the context for toasts, layout managers and AppUtils
     * calls.
     */
    public Activity activity;
    public TextView textFrame, textSticker;

    /**
     * Created once in onCreate; back and Next each load a fresh request into it and attach a new
     * listener that receives the progress dialog.
     */
    public InterstitialAd interstitialAd;
    // The Base64 images last chosen for the background and the suit
    public String firstImage, secondImage;

    /**
     * Turns the image picked from the gallery into AppUtils.previewBitmap and moves on to
     * SquareCrop_Activity; a non-OK result is ignored.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == Activity.RESULT_OK) {
            Uri uri = data.getData();
            String path = null;
            // With no URI the path stays null. The decode then yields nothing, the later bitmap
            // work throws, and the outer catch shows the toast.
            if (uri == null) {
                path = null;

            } else {
                // The MediaStore DATA column gives a file path for the picked image; only the
                // first row is read.
                Cursor cursor = getContentResolver().query(uri, new String[]{MediaStore.Images.Media.DATA}, null, null,
                        null);
                if (cursor != null) {
                    int column_index = cursor
                            .getColumnIndexOrThrow(MediaStore.Images.Media.DATA);
                    cursor.moveToFirst();
                    path = cursor.getString(column_index);
                    cursor.close();
                } else
                    path = uri.getPath();
            }
            try {
                AppUtils.getFreeMemoryMb();
                BitmapFactory.Options opt = new BitmapFactory.Options();
                // Asks the decoder to subsample to cut memory. BitmapFactory rounds a
                // non-power-of-two value down, so 3 may act as 2; a 4000x3000 photo would then
                // decode at 2000x1500.
                opt.inSampleSize = 3;

                Bitmap bitmap = BitmapFactory.decodeFile(path, opt);
                // EXIF orientation is mapped to clockwise degrees. Flipped or unknown orientations
                // stay at 0, and a missing or unreadable EXIF block also leaves 0 through the
                // inner catch.
                int rotate = 0;
                try {
                    ExifInterface exif = new ExifInterface(path);
                    int former_picture_rotation = exif.getAttributeInt(
                            ExifInterface.TAG_ORIENTATION, ExifInterface.ORIENTATION_NORMAL);

                    switch (former_picture_rotation) {
                        case ExifInterface.ORIENTATION_ROTATE_90:
                            rotate = 90;
                            break;
                        case ExifInterface.ORIENTATION_ROTATE_180:
                            rotate = 180;
                            break;
                        case ExifInterface.ORIENTATION_ROTATE_270:
                            rotate = 270;
                            break;
                    }

                } catch (Exception e) {
                    e.printStackTrace();
                }

                // createBitmap with the rotation matrix yields an upright bitmap, with filtering
                // smoothing the resample. At 90 or 270 degrees the sides swap, so 2000x1500
                // becomes 1500x2000.
                Matrix mt = new Matrix();
                mt.postRotate(rotate);
                AppUtils.previewBitmap = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(),
                        bitmap.getHeight(), mt, true); // rotating bitmap

                // previewBitmap travels through static AppUtils state, so it has to be set before
                // the crop screen starts; this activity is finished at the same time.
                AppUtils.startActivityAndFinish(activity, SquareCrop_Activity.class);
                System.gc();

            } catch (Exception e) {
                // Any failure while decoding or rotating, including a null bitmap, ends here with
                // only a toast, and this screen stays open.
                Toast.makeText(activity, "Unable to open this image", Toast.LENGTH_SHORT).show();
            }

        }

    }

    /**
     * Back first closes an open background list and does nothing more. Otherwise it shows a dialog
     * the user cannot cancel and loads an interstitial, leaving what follows to the
     * CoupleSelectTask listener that holds the dialog.
     */
    @Override
    public void onBackPressed() {
        if (backgroundListLayout.getVisibility() == View.VISIBLE) {
            AppUtils.collapseView(backgroundListLayout);
            dimControls();
        } else {

            ProgressDialog dialog = new ProgressDialog(this);
            dialog.setMessage("Loading...");
            dialog.setCancelable(false);
            dialog.show();

            // A new ad request is made on every press, and the listener is attached to the same
            // interstitial each time.
            AdRequest config = AdRequestFactory.create();
            interstitialAd.loadAd(config);
            interstitialAd.setAdListener(new CoupleSelectTask(this, dialog));
        }
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {

            case R.id.ic_next:

                if (backgroundListLayout.getVisibility() == View.VISIBLE) {
                    AppUtils.collapseView(backgroundListLayout);
                    dimControls();
                }

                // Captures mainLayout as currently drawn, with the frame and face matrices already
                // applied to their views, into AppUtils.backgroundBitmap. The background list is
                // closed just before, and the cache is switched off once the bitmap is made.
                mainLayout.setDrawingCacheEnabled(true);
                mainLayout.buildDrawingCache(true);
                AppUtils.backgroundBitmap = Bitmap.createBitmap(mainLayout.getDrawingCache());
                mainLayout.setDrawingCacheEnabled(false);

                ProgressDialog dialog = new ProgressDialog(this);
                dialog.setMessage("Loading...");
                dialog.setCancelable(false);
                dialog.show();

                AdRequest config = AdRequestFactory.create();
                interstitialAd.loadAd(config);
                // backgroundBitmap is set above before the ad request, so it is already in place
                // whatever the listener does next.
                interstitialAd.setAdListener(new CoupleImageEditTask(this, dialog));

                break;

            // Routes through onBackPressed so the button shares the list-closing and ad behavior.
            case R.id.ic_back:
                onBackPressed();
                break;

            // The frames and background lists toggle as a pair. Opening one closes the other,
            // dimControls resets both buttons to 0.7 alpha, and only the button whose list was
            // just opened goes back to full alpha.
            case R.id.ic_frames:
                if (backgroundListLayout.getVisibility() == View.VISIBLE) {
                    AppUtils.collapseView(backgroundListLayout);
                }

                dimControls();

                // Visibility is tested for GONE and VISIBLE explicitly, so a list that is
                // INVISIBLE is left as it is.
                if (framesListLayout.getVisibility() == View.GONE) {
                    AppUtils.expandView(framesListLayout);
                    frameButton.setAlpha(1f);
                } else if (framesListLayout.getVisibility() == View.VISIBLE) {
                    AppUtils.collapseView(framesListLayout);
                }
                break;

            // Starts the gallery picker with request code 1, and its result arrives in
            // onActivityResult. The background list is collapsed right after the picker is
            // launched.
            case R.id.ic_gallery:

                startActivityForResult(new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI), 1);

                AppUtils.collapseView(backgroundListLayout);

                break;

            case R.id.ic_background:
                if (framesListLayout.getVisibility() == View.VISIBLE) {
                    AppUtils.collapseView(framesListLayout);
                }

                dimControls();

                if (backgroundListLayout.getVisibility() == View.GONE) {
                    AppUtils.expandView(backgroundListLayout);
                    backgroundButton.setAlpha(1f);
                } else if (backgroundListLayout.getVisibility() == View.VISIBLE) {
                    AppUtils.collapseView(backgroundListLayout);
                }

                break;

            case R.id.txt_frame:

                // Acts only when the face is the active layer, so tapping an already active tab
                // changes nothing. The tabs swap background drawables to mark the selection, while
                // both keep the same text color.
                if (!frameImage.isEnabled() && faceImage.isEnabled()) {
                    frameImage.setEnabled(true);
                    faceImage.setEnabled(false);
                    textFrame.setBackground(getResources().getDrawable(R.drawable.bg_accent_round));
                    textFrame.setTextColor(getResources().getColor(R.color.colorText));
                    textSticker.setBackground(getResources().getDrawable(R.drawable.bg_accent_round_border));
                    textSticker.setTextColor(getResources().getColor(R.color.colorText));
                }

                break;

            case R.id.txt_face:

                // Mirror of the frame tab: hands the enabled state to the face image and swaps the
                // two tab drawables back.
                if (frameImage.isEnabled() && !faceImage.isEnabled()) {
                    frameImage.setEnabled(false);
                    faceImage.setEnabled(true);
                    textFrame.setBackground(getResources().getDrawable(R.drawable.bg_accent_round_border));
                    textFrame.setTextColor(getResources().getColor(R.color.colorText));
                    textSticker.setBackground(getResources().getDrawable(R.drawable.bg_accent_round));
                    textSticker.setTextColor(getResources().getColor(R.color.colorText));
                }

                break;
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Builds the screen in this order: ads, views, both thumbnail lists, the default frame and
        // background, the restored matrices, and finally the listeners.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.selection_frame_activity);

        MobileAds.initialize(this, getResources().getString(R.string.admob_app_id));

        interstitialAd = new InterstitialAd(this);
        interstitialAd.setAdUnitId(getResources().getString(R.string.interstitial_woman_frame));

        // Lifts all thread-policy checks before the AppUtils.readBitmap URL reads further down,
        // which run here on the main thread.
        StrictMode.ThreadPolicy policy = new StrictMode.ThreadPolicy.Builder().permitAll().build();
        StrictMode.setThreadPolicy(policy);

        activity = this;

        database = new StickerDatabase(this);

        backgroundImage = (ImageView) findViewById(R.id.IMG_BACKGROUND);
        backButton = (ImageView) findViewById(R.id.ic_back);
        nextButton = (ImageView) findViewById(R.id.ic_next);
        frameButton = (ImageView) findViewById(R.id.ic_frames);
        faceImage = (ImageView) findViewById(R.id.face_img);
        frameImage = (ImageView) findViewById(R.id.frame_img);
        backgroundButton = (ImageView) findViewById(R.id.ic_background);
        mainLayout = (RelativeLayout) findViewById(R.id.relative_main);
        galleryButton = (ImageView) findViewById(R.id.ic_gallery);

        backgroundListLayout = (RelativeLayout) findViewById(R.id.relative_bg_list);
        framesListLayout = (RelativeLayout) findViewById(R.id.relative_frames_list);

        textSticker = (TextView) findViewById(R.id.txt_face);
        textFrame = (TextView) findViewById(R.id.txt_frame);

        backgroundRecyclerView = (RecyclerView) findViewById(R.id.recycle_bg_list);
        backgroundRecyclerView.setLayoutManager(new LinearLayoutManager(activity, LinearLayoutManager.HORIZONTAL, false));
        framesList = (RecyclerView) findViewById(R.id.recycle_frames_list);
        framesList.setLayoutManager(new LinearLayoutManager(activity, LinearLayoutManager.HORIZONTAL, false));

        dimControls();

        ArrayList<StringPairAlt> couple = new ArrayList<StringPairAlt>();

        if (!couple.isEmpty()) {
            couple.clear();
        }

        couple.addAll(database.getFrames());

        Log.e("LLLLL_Frames: ", "" + couple.size() + database.getFrames().size());

        // The frames list is shuffled, so its thumbnails appear in a new order each time the
        // screen is created, while backgrounds keep database order.
        Collections.shuffle(couple);
        // GenericAdapter is given the item layout, and its binder fills each item:
        // CoupleThumbLoadAdapter for frames and CoupleThumbAdapter for backgrounds, each holding
        // the same list the adapter shows.
        GenericAdapter stickerAdapter = new GenericAdapter(couple, R.layout.graphics_wonder);
        stickerAdapter.binder = new CoupleThumbLoadAdapter(this, couple);
        framesList.setAdapter(stickerAdapter);

        ArrayList<StringPairAlt> background = new ArrayList<StringPairAlt>();

        if (!background.isEmpty()) {
            background.clear();
        }

        background.addAll(database.getBackgrounds());
        GenericAdapter backgroundAdapter = new GenericAdapter(background, R.layout.graphics_wonder);
        backgroundAdapter.binder = new CoupleThumbAdapter(this, background);
        backgroundRecyclerView.setAdapter(backgroundAdapter);

        // With isLoading set and a previewBitmap present, the picked image becomes the background
        // and the flag is cleared so this happens once. Since backgroundImage then has a drawable,
        // the default background below is skipped.
        if (AppUtils.isLoading) {
            if (AppUtils.previewBitmap != null) {
                backgroundImage.setImageBitmap(AppUtils.previewBitmap);
                AppUtils.isLoading = false;
                // Rebinds the background thumbnails after the background changed.
                backgroundRecyclerView.getAdapter().notifyDataSetChanged();
            }
        }

        // The face layer always shows AppUtils.stickerBitmap; a null bitmap leaves it empty.
        faceImage.setImageBitmap(AppUtils.stickerBitmap);

        ArrayList<StringPairAlt> arrayList = new ArrayList<StringPairAlt>();

        if (!arrayList.isEmpty()) {
            arrayList.clear();

        }

        // The first stored frame is the default. Its Base64 field is decoded when non-empty;
        // otherwise its URL is read, but only when the network is available. When either load goes
        // ahead, the frame becomes the enabled layer and the face is disabled.
        arrayList.addAll(database.getFrames());

        // No suit stored means the lists could not be fetched yet
        if (arrayList.isEmpty()) {
            Toast.makeText(activity, "Please Check Internet Connection...",
                    Toast.LENGTH_SHORT).show();
        }

        if(arrayList.size() != 0) {
            // An empty first field means no stored image, so the second field is taken as the URL.
            if (!arrayList.get(0).first.equals("")){
                RequestBuilder<Drawable> frameRequest = Glide.with(this).load(AppUtils.decodeBase64Bitmap(arrayList.get(0).first));
                frameRequest.transition(DrawableTransitionOptions.withCrossFade());
                frameRequest.into(frameImage);
                frameImage.setEnabled(true);
                faceImage.setEnabled(false);

            } else if (AppUtils.isNetworkAvailable(activity)) {

                String url = arrayList.get(0).second;
                try {

                    URL newurl = new URL(url);

                    // readBitmap returns the bitmap directly, so the download finishes here, and
                    // Glide only displays the bitmap it is handed.
                    Bitmap myBitmapDrawable = AppUtils.readBitmap(newurl);
                    RequestBuilder<Bitmap> bitmapRequest = Glide.with(this).asBitmap();
                    bitmapRequest.load(myBitmapDrawable);
                    bitmapRequest.into(frameImage);

                    frameImage.setEnabled(true);
                    faceImage.setEnabled(false);

                } catch (MalformedURLException e1) {
                    // A malformed URL or a read error leaves the frame empty and the enabled
                    // states as the layout set them.
                    e1.printStackTrace();
                } catch (IOException e) {
                    e.printStackTrace();
                }

            } else {
                Toast.makeText(activity, "Please Check Internet Connection...",
                        Toast.LENGTH_SHORT).show();
            }

        }

        ArrayList<StringPairAlt> bgArrayList = new ArrayList<StringPairAlt>();

        if (!bgArrayList.isEmpty()) {
            bgArrayList.clear();
        }

        bgArrayList.addAll(database.getBackgrounds());

        if (bgArrayList.isEmpty()) {
            Toast.makeText(activity, "Please Check Internet Connection...",
                    Toast.LENGTH_SHORT).show();
        }

        // The first background is only a default: a picked gallery background shown above stays
        if(bgArrayList.size() != 0 && backgroundImage.getDrawable() == null) {

            // Both sources are tried in turn. A non-empty Base64 image is shown first, and when
            // online the URL image is then loaded into the same view as well.
            if (!bgArrayList.get(0).first.equals("")){
                RequestBuilder<Drawable> backgroundRequest = Glide.with(this).load(AppUtils.decodeBase64Bitmap(bgArrayList.get(0).first));
                backgroundRequest.transition(DrawableTransitionOptions.withCrossFade());
                backgroundRequest.into(backgroundImage);
            }

            if (AppUtils.isNetworkAvailable(activity)) {
                String url = bgArrayList.get(0).second;
                try {
                    URL newurl = new URL(url);
                    Bitmap myBitmapDrawable = AppUtils.readBitmap(newurl);
                    RequestBuilder<Bitmap> bitmapRequest = Glide.with(this).asBitmap();
                    bitmapRequest.load(myBitmapDrawable);
                    bitmapRequest.into(backgroundImage);
                } catch (IOException e) {
                    e.printStackTrace();
                }
            } else {
                Toast.makeText(activity, "Please Check Internet Connection...",
                        Toast.LENGTH_SHORT).show();
            }

        }

        // The AppUtils matrices persist across instances of this screen, and the listeners'
        // working copies start from them. Without a prior touch they are replaced by identity
        // matrices.
        if (AppUtils.isFramesReady) {
            // The working copy and the view both take the stored matrix, so the frame reappears
            // where the last gesture left it.
            frameMatrix.set(AppUtils.frameMatrix);
            frameImage.setImageMatrix(AppUtils.frameMatrix);
        } else {
            AppUtils.frameMatrix = new Matrix();
        }

        if (AppUtils.isStickersReady) {
            // Same restore for the face layer, from AppUtils.stickerMatrix.
            faceMatrix.set(AppUtils.stickerMatrix);
            faceImage.setImageMatrix(AppUtils.stickerMatrix);
        } else {
            AppUtils.stickerMatrix = new Matrix();
        }

        textFrame.setOnClickListener(this);
        textSticker.setOnClickListener(this);
        galleryButton.setOnClickListener(this);
        backgroundButton.setOnClickListener(this);
        frameButton.setOnClickListener(this);
        nextButton.setOnClickListener(this);
        backButton.setOnClickListener(this);

        // Each layer gets its own listener, but the gesture fields they use are shared on the
        // activity.
        faceImage.setOnTouchListener(new FaceTouchListener());
        frameImage.setOnTouchListener(new FrameTouchListener());
    }

    @Override
    public void onResume() {
        super.onResume();
        // selectedIndex is a static counter incremented on every resume, so it also counts resumes
        // of earlier instances. Only on multiples of five (5, 10, 15 ...) is the rate dialog set
        // up and possibly shown.
        AppUtils.selectedIndex++;
        if (AppUtils.selectedIndex % 5 == 0) {

            RateDialog.Settings rateConfig = new RateDialog.Settings(1, 3);
            rateConfig.messageId = R.string.rate_app_description;
            // RateDialog is configured through static fields, so the settings and the callback are
            // assigned before onStart and showRateDialogIfNeeded read them.
            RateDialog.settings = rateConfig;

            RateDialog.callback = new RateListener(this);
            RateDialog.onStart(this);
            RateDialog.showRateDialogIfNeeded(this);
        }
    }

    /**
     * Puts both list buttons at 0.7 alpha. Callers then raise the button whose list they just
     * opened to 1, so full alpha marks the open list.
     */
    public final void dimControls() {
        frameButton.setAlpha(0.7f);
        backgroundButton.setAlpha(0.7f);
    }

    /**
     * Span in pixels between the first two pointers, so the event must carry at least two;
     * pointers at (0,0) and (30,40) give 50.
     */
    public final float distanceOf(MotionEvent e) {
        float x = e.getX(0) - e.getX(1);
        float y = e.getY(0) - e.getY(1);
        return (float) Math.sqrt(x * x + y * y);
    }

    /**
     * Writes the average of the first two pointers into the given point rather than allocating
     * one; (0,0) and (30,40) give (15,20).
     */
    public final void computeMidPoint(PointF point, MotionEvent event) {
        float x = event.getX(0) + event.getX(1);
        float y = event.getY(0) + event.getY(1);
        point.set(x / 2, y / 2);
    }

    /**
     * Direction from the second pointer to the first, in degrees within -180 to 180 from atan2.
     * With the first pointer at (30,40) and the second at (0,0) it is about 53.13, and since
     * screen y grows downward, a rising value turns clockwise.
     */
    public final float angleOf(MotionEvent e) {
        double delta_x = (e.getX(0) - e.getX(1));
        double delta_y = (e.getY(0) - e.getY(1));
        double radians = Math.atan2(delta_y, delta_x);
        return (float) Math.toDegrees(radians);// the corresponding angle
    }

    /**
     * Moves, scales and rotates the frame. Each move rebuilds frameMatrix from
     * AppUtils.frameMatrix plus the full change since the gesture began, so per-move errors do not
     * pile up. Returning true keeps the rest of the gesture coming to this listener.
     */
    private final class FrameTouchListener implements View.OnTouchListener {
        @Override
        public boolean onTouch(View v, MotionEvent event) {
            ImageView view = (ImageView) v;
            switch (event.getAction() & MotionEvent.ACTION_MASK) {
                case MotionEvent.ACTION_DOWN:
                    startPoint.set(event.getX(), event.getY());
                    touchMode = 1;
                    lastPoints = null;

                    break;

                // A second finger 10 px or closer keeps drag mode with the first finger's
                // startPoint, so no pinch or rotation is applied. The 10 px floor also keeps the
                // scale divisor used on moves above 10.
                case MotionEvent.ACTION_POINTER_DOWN:
                    oldDistance = distanceOf(event);
                    if (oldDistance > 10f) {
                        computeMidPoint(midPoint, event);
                        touchMode = 2;
                    }

                    lastPoints = new float[4];
                    lastPoints[3] = event.getY(1);
                    lastPoints[2] = event.getY(0);
                    lastPoints[1] = event.getX(1);
                    lastPoints[0] = event.getX(0);

                    oldAngle = angleOf(event);
                    Log.e("Rotate", "" + oldAngle);

                    break;

                case MotionEvent.ACTION_MOVE:
                    if (touchMode == 1) {// movement of 1 finger
                        frameMatrix.set(AppUtils.frameMatrix);
                        // full movement from the point where
                        // finger touched view
                        float dx = event.getX() - startPoint.x;
                        float dy = event.getY() - startPoint.y;
                        // The offset is total, not per event: a down at (100,100) and a finger now
                        // at (130,90) translate the saved matrix by (30,-10).
                        frameMatrix.postTranslate(dx, dy);
                    } else if (touchMode == 2) {
                        float distanceNew = distanceOf(event);
                        if (distanceNew > 10f) {
                            frameMatrix.set(AppUtils.frameMatrix);
                            // Scale is relative to the span when the second finger landed, about
                            // the midpoint fixed then; spans of 100 and then 150 give 1.5. A
                            // current span of 10 px or less skips this step.
                            float scale = distanceNew / oldDistance;

                            frameMatrix.postScale(scale, scale, midPoint.x, midPoint.y);
                        }

                        if (lastPoints != null) {
                            newAngle = angleOf(event);
                            // Rotation is also measured from oldAngle and applied after scaling.
                            // The pivot is the matrix translation plus a quarter of the view size,
                            // by integer division, times values[0]. With tx = ty = 0 and values[0]
                            // = 1 on a 402x400 view, it pivots at (100,100); once the saved matrix
                            // is rotated, values[0] is scale times cosine, so the pivot shifts.
                            float rotate = newAngle - oldAngle; // compute the angles
                            float[] values = new float[9];
                            frameMatrix.getValues(values); // read the matrix values
                            float tx = values[2];
                            float ty = values[5];
                            float sx = values[0];
                            float xc = (view.getWidth() / 4) * sx;
                            float yc = (view.getHeight() / 4) * sx;
                            frameMatrix.postRotate(rotate, tx + xc, ty + yc);

                        }
                    }

                    break;

                case MotionEvent.ACTION_UP:

                    // Lifting the last finger commits the working matrix, so the next gesture
                    // starts from it.
                    AppUtils.frameMatrix.set(frameMatrix);
                    touchMode = 0;
                    lastPoints = null;

                    break;

                case MotionEvent.ACTION_POINTER_UP:

                    // Lifting one of two fingers also commits and returns to idle, so moves by the
                    // remaining finger do nothing until a fresh first-finger down.
                    AppUtils.frameMatrix.set(frameMatrix);
                    touchMode = 0;
                    lastPoints = null;

                    break;
            }

            // Set on every event, even a touch that does not move, so onCreate will restore the
            // frame matrix from then on.
            AppUtils.isFramesReady = true;
            view.setImageMatrix(frameMatrix);
            return true;
        }

    }

    /**
     * Same gesture handling as FrameTouchListener, applied to faceMatrix and committed to
     * AppUtils.stickerMatrix, and sharing touchMode, the points, distance and angle fields with
     * it.
     */
    private final class FaceTouchListener implements View.OnTouchListener {
        @Override
        public boolean onTouch(View v, MotionEvent event) {
            ImageView view = (ImageView) v;
            switch (event.getAction() & MotionEvent.ACTION_MASK) {
                case MotionEvent.ACTION_DOWN:
                    startPoint.set(event.getX(), event.getY());
                    touchMode = 1;
                    lastPoints = null;

                    break;

                case MotionEvent.ACTION_POINTER_DOWN:
                    oldDistance = distanceOf(event);
                    if (oldDistance > 10f) {
                        computeMidPoint(midPoint, event);
                        touchMode = 2;
                    }

                    lastPoints = new float[4];
                    lastPoints[3] = event.getY(1);
                    lastPoints[2] = event.getY(0);
                    lastPoints[1] = event.getX(1);
                    lastPoints[0] = event.getX(0);

                    oldAngle = angleOf(event);

                    Log.e("Rotate", "" + oldAngle);

                    break;
                case MotionEvent.ACTION_MOVE:
                    if (touchMode == 1) { // movement of 1 finger
                        faceMatrix.set(AppUtils.stickerMatrix);
                        float dx = event.getX() - startPoint.x;
                        float dy = event.getY() - startPoint.y;
                        faceMatrix.postTranslate(dx, dy);
                    } else if (touchMode == 2) {
                        float distanceNew = distanceOf(event);
                        if (distanceNew > 10f) {
                            // As for the frame, the scale is measured from the span when the
                            // second finger landed, and the pivot is the midpoint fixed then.
                            faceMatrix.set(AppUtils.stickerMatrix);
                            float scale = distanceNew / oldDistance;
                            faceMatrix.postScale(scale, scale, midPoint.x, midPoint.y);
                        }

                        if (lastPoints != null) {
                            newAngle = angleOf(event);
                            float rotate = newAngle - oldAngle; // compute the angles
                            float[] values = new float[9];
                            faceMatrix.getValues(values); // read the matrix values
                            float tx = values[2];
                            float ty = values[5];
                            float sx = values[0];
                            float xc = (view.getWidth() / 4) * sx;
                            float yc = (view.getHeight() / 4) * sx;
                            // Pivot is the translation plus a quarter of the view size times
                            // values[0], as in the frame listener.
                            faceMatrix.postRotate(rotate, tx + xc, ty + yc);

                        }
                    }

                    break;
                case MotionEvent.ACTION_UP:

                    AppUtils.stickerMatrix.set(faceMatrix);
                    touchMode = 0;
                    lastPoints = null;

                    break;

                case MotionEvent.ACTION_POINTER_UP:

                    // Partial lift commits and goes idle; the remaining finger cannot drag until a
                    // new gesture starts.
                    AppUtils.stickerMatrix.set(faceMatrix);
                    touchMode = 0;
                    lastPoints = null;

                    break;
            }

            // Marks the sticker matrix for restoration the next time onCreate runs.
            AppUtils.isStickersReady = true;
            view.setImageMatrix(faceMatrix);
            return true;
        }
    }

    // The first thumbnail list is the backgrounds, the second the suits
    public static ImageView getFirstImageView(CoupleJacket_Activity activity) {
        return activity.backgroundImage;
    }

    /**
     * These static accessors return the live views and lists of the given instance.
     */
    public static ImageView getSecondImageView(CoupleJacket_Activity activity) {
        return activity.frameImage;
    }

    /**
     * Only records the string; the displayed image is not changed here.
     */
    public static void setFirstImage(CoupleJacket_Activity activity, String image) {
        activity.firstImage = image;
    }

    public static void setSecondImage(CoupleJacket_Activity activity, String image) {
        activity.secondImage = image;
    }

    public static RecyclerView getFirstThumbList(CoupleJacket_Activity activity) {
        return activity.backgroundRecyclerView;
    }

    public static RecyclerView getSecondThumbList(CoupleJacket_Activity activity) {
        return activity.framesList;
    }

    /**
     * Keeps the item_main layout and the img view of one list item, looked up once when the holder
     * is created.
     */
    public static class ItemViewHolder extends RecyclerView.ViewHolder {
        public ImageView imageView;
        public RelativeLayout itemLayout;

        public ItemViewHolder(View v) {
            super(v);
            itemLayout = (RelativeLayout) v.findViewById(R.id.item_main);
            imageView = (ImageView) v.findViewById(R.id.img);
        }

        /**
         * Static access to the holder's image view, returning the view found in the constructor.
         */
        public static ImageView getImageView(ItemViewHolder viewHolder) {
            return viewHolder.imageView;
        }
    }

}
