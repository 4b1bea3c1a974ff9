/*
 * Drives CoupleJacket_Activity, where a face image from AppUtils.stickerBitmap, a suit layer and a
 * background are stacked. setUp fills the suit and background tables through the fetch tasks,
 * stores one suit's image in its row and clears static AppUtils flags. The layer matrices live in
 * static AppUtils fields, so placements survive a reopened screen. Thumbnails are found by the
 * colour they show, compared with a pixel of the served file, rather than by their position in a
 * list.
 */
package com.brirelin.modi.jacket.photo.editor.photosuit;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.Matrix;
import android.net.Uri;
import android.os.SystemClock;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.Collections;
import java.util.concurrent.CountDownLatch;

import app.animation.AppUtils;
import app.database.StickerDatabase;
import app.jacket.photo.CoupleThumbAdapter;
import app.jacket.photo.CoupleThumbClickListener;
import app.jacket.photo.CoupleThumbLoadAdapter;
import app.jacket.photo.CoupleThumbLoadListener;
import app.media.sync.BackgroundFetchTask;
import app.media.sync.FrameFetchTask;
import app.photo.model.StringPairAlt;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Dressing the face: suits, backgrounds and placing the layers. */
@RunWith(RobolectricTestRunner.class)
public class CoupleJacketTest {

    @Before
    public void setUp() throws Exception {
        TestContent.start();
        // the suit and background lists from the content stand-in; the first suit also has its image
        new FrameFetchTask(RuntimeEnvironment.getApplication()).execute();
        new BackgroundFetchTask(RuntimeEnvironment.getApplication()).execute();
        // Runs the posted fetch callbacks so both tables are filled before any screen opens.
        TestContent.idle(0);
        Bitmap suit = BitmapFactory.decodeFile("stubs/content/suits/suit1.png");
        // Only the row with id "1" gets an image here, in the Base64 form AppUtils produces.
        new StickerDatabase(RuntimeEnvironment.getApplication()).updateFrameImage("1", AppUtils.encodeBitmapToBase64(suit));
        Bitmap face = Bitmap.createBitmap(60, 60, Bitmap.Config.ARGB_8888);
        // A plain yellow 60x60 face is used as the face layer.
        face.eraseColor(Color.YELLOW);
        AppUtils.stickerBitmap = face;
        // The chained assignment sets all three flags to false before each screen starts.
        AppUtils.isFramesReady = AppUtils.isStickersReady = AppUtils.isLoading = false;
    }

    private static CoupleJacket_Activity screen() {
        // TestContent.idle runs the work the new screen posts before the tests touch it.
        CoupleJacket_Activity activity = Robolectric.buildActivity(CoupleJacket_Activity.class).setup().get();
        TestContent.idle(1);
        return activity;
    }

    private static int servedColor(String file) {
        Bitmap bitmap = BitmapFactory.decodeFile("stubs/content/" + file);
        // The sample point at half the width and three quarters of the height matches the point
        // read from the shown views, so colours compare like for like.
        return bitmap.getPixel(bitmap.getWidth() / 2, bitmap.getHeight() * 3 / 4);
    }

    /**
     * Waits for both rows to be bound, then for each thumbnail's drawable, and taps the first one
     * whose colour matches the file. Their order in the list is not relied on.
     */
    private static void tapThumbnail(RecyclerView list, String file) throws InterruptedException {
        TestContent.waitFor(() -> list.getChildCount() == 2);
        for (int i = 0; i < 2; i++) {
            ImageView thumb = list.getChildAt(i).findViewById(R.id.img);
            TestContent.waitFor(() -> thumb.getDrawable() != null);
            if (TestContent.colorShown(thumb, 0.5f, 0.75f) == servedColor(file)) {
                TestContent.tap(thumb);
                return;
            }
        }
        // Neither of the two thumbnails matched the file's colour.
        throw new AssertionError("no thumbnail shows " + file);
    }

    @Test
    public void stripsListTheRowsAndATapSetsTheLayer() throws Exception {
        CoupleJacket_Activity activity = screen();
        activity.findViewById(R.id.ic_frames).performClick();
        // The strip's show animation is played through before any thumbnail is looked up.
        TestContent.playAnimation(activity.findViewById(R.id.relative_frames_list));
        for (String suit : new String[]{"suits/suit1.png", "suits/suit2.png"}) {
            tapThumbnail(activity.framesList, suit);
            // Waits until the suit layer shows the tapped file's colour at the same sample point.
            TestContent.waitFor(() -> activity.frameImage.getDrawable() != null
                    && TestContent.colorShown(activity.frameImage, 0.5f, 0.75f) == servedColor(suit));
        }

        activity.findViewById(R.id.ic_background).performClick();
        TestContent.playAnimation(activity.findViewById(R.id.relative_bg_list));
        // Backgrounds are compared at the centre, at (0.5, 0.5) rather than (0.5, 0.75).
        tapThumbnail(activity.backgroundRecyclerView, "backgrounds/bg2.png");
        TestContent.waitFor(() -> activity.backgroundImage.getDrawable() != null
                && TestContent.colorShown(activity.backgroundImage, 0.5f, 0.5f) == servedColor("backgrounds/bg2.png"));
    }

    /** A one-item list whose image is only at the server's URL. */
    private static ArrayList<StringPairAlt> remoteItem(HttpServer server) {
        StringPairAlt item = new StringPairAlt();
        // An empty first means the item has no kept image, so the URL in second is what must be
        // loaded.
        item.first = "";
        item.second = "http://127.0.0.1:" + server.getAddress().getPort() + "/image.png";
        return new ArrayList<>(Collections.singletonList(item));
    }

    @Test
    public void tapsOnDownloadedLayersReturnBeforeTheImagesArrive() throws Exception {
        CoupleJacket_Activity activity = screen();
        // One latch holds back the responses of both servers until it is counted down.
        CountDownLatch release = new CountDownLatch(1);
        HttpServer suits = TestContent.holdBack("suits/suit2.png", release);
        HttpServer backgrounds = TestContent.holdBack("backgrounds/bg2.png", release);
        try {
            // Both clicks happen while the servers still withhold their images, so each listener
            // must return without the download having finished.
            TestContent.tapWithoutWaiting(new CoupleThumbClickListener(new CoupleThumbAdapter(activity, remoteItem(backgrounds)), 0));
            TestContent.tapWithoutWaiting(new CoupleThumbLoadListener(new CoupleThumbLoadAdapter(activity, remoteItem(suits)), 0));
            // Releasing the latch after both taps lets the downloads complete, and the waits below
            // then see both layers change.
            release.countDown();
            TestContent.waitFor(() -> activity.frameImage.getDrawable() != null
                    && TestContent.colorShown(activity.frameImage, 0.5f, 0.75f) == servedColor("suits/suit2.png"));
            TestContent.waitFor(() -> activity.backgroundImage.getDrawable() != null
                    && TestContent.colorShown(activity.backgroundImage, 0.5f, 0.5f) == servedColor("backgrounds/bg2.png"));
        } finally {
            // A latch already at zero stays open, so counting down again is harmless. It also
            // frees the server threads if an assert failed before the first count-down.
            release.countDown();
            suits.stop(0);
            backgrounds.stop(0);
        }
    }

    /**
     * Builds one MotionEvent with a pointer for each element of xs and ys, with ids 0 upward, and
     * dispatches it to the view.
     */
    private static void touch(View view, int action, float[] xs, float[] ys) {
        MotionEvent.PointerProperties[] properties = new MotionEvent.PointerProperties[xs.length];
        MotionEvent.PointerCoords[] coords = new MotionEvent.PointerCoords[xs.length];
        for (int i = 0; i < xs.length; i++) {
            properties[i] = new MotionEvent.PointerProperties();
            properties[i].id = i;
            coords[i] = new MotionEvent.PointerCoords();
            coords[i].x = xs[i];
            coords[i].y = ys[i];
        }
        long now = SystemClock.uptimeMillis();
        // After the pointer arrays come meta state 0, button state 0, x and y precision 1, then
        // device id, edge flags, source and flags all 0.
        MotionEvent event = MotionEvent.obtain(now, now, action, xs.length, properties, coords, 0, 0, 1, 1, 0, 0, 0, 0);
        view.dispatchTouchEvent(event);
        event.recycle();
    }

    /** The layer's matrix as the screen keeps it once a gesture ends. */
    private static float[] values(Matrix matrix) {
        float[] values = new float[9];
        matrix.getValues(values);
        return values;
    }

    @Test
    public void dragMovesAndPinchScalesTheChosenLayer() {
        CoupleJacket_Activity activity = screen();
        // with suits listed, the suit is the layer that moves
        View layers = activity.findViewById(R.id.relative_main);
        // A drag from (50,50) to (80,90) shifts by (30,40), which the asserts read back from
        // frameMatrix.
        touch(layers, MotionEvent.ACTION_DOWN, new float[]{50}, new float[]{50});
        touch(layers, MotionEvent.ACTION_MOVE, new float[]{80}, new float[]{90});
        touch(layers, MotionEvent.ACTION_UP, new float[]{80}, new float[]{90});
        assertEquals(30f, values(AppUtils.frameMatrix)[Matrix.MTRANS_X], 0.01f);
        assertEquals(40f, values(AppUtils.frameMatrix)[Matrix.MTRANS_Y], 0.01f);
        // The face matrix keeps zero translation because only the suit layer was chosen.
        assertEquals(0f, values(AppUtils.stickerMatrix)[Matrix.MTRANS_X], 0.01f);

        activity.findViewById(R.id.txt_face).performClick();
        touch(layers, MotionEvent.ACTION_DOWN, new float[]{100}, new float[]{100});
        // The second pointer goes down with index 1 encoded in the action bits. The pointers start
        // 100 px apart.
        touch(layers, MotionEvent.ACTION_POINTER_DOWN | (1 << MotionEvent.ACTION_POINTER_INDEX_SHIFT), new float[]{100, 200}, new float[]{100, 100});
        // The pointers move to x 50 and 250, now 200 px apart, so the distance ratio 200/100 gives
        // scale 2.
        touch(layers, MotionEvent.ACTION_MOVE, new float[]{50, 250}, new float[]{100, 100});
        touch(layers, MotionEvent.ACTION_POINTER_UP | (1 << MotionEvent.ACTION_POINTER_INDEX_SHIFT), new float[]{50, 250}, new float[]{100, 100});
        assertEquals(2f, values(AppUtils.stickerMatrix)[Matrix.MSCALE_X], 0.01f);
        // The suit keeps its earlier 30 px shift, because only the face was scaled.
        assertEquals(30f, values(AppUtils.frameMatrix)[Matrix.MTRANS_X], 0.01f);

        // on a reopened screen a tap on either layer keeps where it was placed
        activity = screen();
        layers = activity.findViewById(R.id.relative_main);
        for (int layer : new int[]{R.id.txt_frame, R.id.txt_face}) {
            activity.findViewById(layer).performClick();
            // A down and up at one point, with no move in between, must not reset the chosen
            // layer.
            touch(layers, MotionEvent.ACTION_DOWN, new float[]{60}, new float[]{60});
            touch(layers, MotionEvent.ACTION_UP, new float[]{60}, new float[]{60});
        }
        // The values set before the reopen remain: suit y shift 40 and face scale 2.
        assertEquals(40f, values(AppUtils.frameMatrix)[Matrix.MTRANS_Y], 0.01f);
        assertEquals(2f, values(AppUtils.stickerMatrix)[Matrix.MSCALE_X], 0.01f);
    }

    /**
     * Writes a green JPEG into the cache directory and returns a file Uri, as a gallery pick would
     * deliver.
     */
    private static Uri photo(int width, int height) throws Exception {
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(Color.GREEN);
        File file = new File(RuntimeEnvironment.getApplication().getCacheDir(), "pick.jpg");
        FileOutputStream out = new FileOutputStream(file);
        bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
        out.close();
        return Uri.fromFile(file);
    }

    private static SquareCrop_Activity pickBackground() throws Exception {
        CoupleJacket_Activity activity = screen();
        activity.findViewById(R.id.ic_gallery).performClick();
        // The gallery button starts an ACTION_PICK intent. Its result is then fed back directly
        // with request code 1.
        assertEquals(Intent.ACTION_PICK, shadowOf(activity).getNextStartedActivity().getAction());
        activity.onActivityResult(1, Activity.RESULT_OK, new Intent().setData(photo(480, 480)));
        assertEquals(SquareCrop_Activity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        // The crop screen is built separately, because the started intent is only recorded and
        // never launched.
        return Robolectric.buildActivity(SquareCrop_Activity.class).setup().get();
    }

    @Test
    public void galleryBackgroundIsCroppedAtNineBySixteen() throws Exception {
        SquareCrop_Activity crop = pickBackground();
        // previewBitmap is read before next, while it still holds the uncropped image.
        Bitmap uncropped = AppUtils.previewBitmap;
        crop.findViewById(R.id.ic_next).performClick();
        Bitmap cropped = AppUtils.previewBitmap;
        assertEquals(uncropped.getHeight(), cropped.getHeight());
        // The crop keeps the height and narrows the width to a 9:16 ratio; for example, a height
        // of 480 gives a width of 270.
        assertEquals(9f / 16f, cropped.getWidth() / (float) cropped.getHeight(), 0.01f);
        CoupleJacket_Activity activity = screen();
        // assertSame requires the reopened screen to show the very cropped bitmap object, not a
        // copy.
        assertSame(cropped, ((android.graphics.drawable.BitmapDrawable) activity.backgroundImage.getDrawable()).getBitmap());

        crop = pickBackground();
        uncropped = AppUtils.previewBitmap;
        crop.findViewById(R.id.ic_back).performClick();
        // Back leaves previewBitmap untouched and returns to the suit screen.
        assertSame(uncropped, AppUtils.previewBitmap);
        assertEquals(CoupleJacket_Activity.class.getName(), shadowOf(crop).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void nextCapturesThePictureAndBackLeavesTheStripThenTheScreen() {
        CoupleJacket_Activity activity = screen();
        activity.findViewById(R.id.ic_next).performClick();
        TestContent.idle(1);
        View layers = activity.findViewById(R.id.relative_main);
        // The captured picture has the size of the layers view.
        assertEquals(layers.getWidth(), AppUtils.backgroundBitmap.getWidth());
        assertEquals(layers.getHeight(), AppUtils.backgroundBitmap.getHeight());
        assertEquals(ImageEdit_Activity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());

        activity.findViewById(R.id.ic_background).performClick();
        // With the background strip open, the first back only hides the strip and starts nothing.
        activity.onBackPressed();
        TestContent.idle(1);
        assertEquals(View.GONE, activity.findViewById(R.id.relative_bg_list).getVisibility());
        assertTrue(shadowOf(activity).getNextStartedActivity() == null);
        // The second back leaves the screen for SelectImage_Activity.
        activity.onBackPressed();
        TestContent.idle(1);
        assertEquals(SelectImage_Activity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }
}
