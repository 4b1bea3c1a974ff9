/*
 * Starts ImageEdit_Activity on a 400x400 picture of rgb(200, 120, 60) placed in
 * AppUtils.backgroundBitmap. It then reads pixels of the bitmap shown in mainImage after using the
 * filter strip, the seek bars and the overlay lists. ThumbnailsManager.processedThumbs is a static
 * list that the filter panel fills from the picture, and the tests read it directly.
 */
package com.brirelin.modi.jacket.photo.editor.photosuit;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.support.v7.widget.RecyclerView;
import android.widget.SeekBar;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import app.animation.AppUtils;
import app.cybenia.ThumbnailsManager;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

/** The editor's filters, brightness, contrast, saturation and overlays. */
@RunWith(RobolectricTestRunner.class)
public class FilterOverlayTest {
    private static final int PICTURE = Color.rgb(200, 120, 60);
    private ImageEdit_Activity activity;

    @Before
    public void setUp() throws Exception {
        TestContent.start();
        Bitmap picture = Bitmap.createBitmap(400, 400, Bitmap.Config.ARGB_8888);
        picture.eraseColor(PICTURE);
        AppUtils.backgroundBitmap = picture;
        activity = Robolectric.buildActivity(ImageEdit_Activity.class).setup().get();
        TestContent.idle(1);
    }

    private int shown(int x, int y) {
        // Reads whatever bitmap the drawable holds now, so each check sees the latest result.
        return ((BitmapDrawable) activity.mainImage.getDrawable()).getBitmap().getPixel(x, y);
    }

    @Test
    public void presetThumbnailsComeFromThePictureAndATapAppliesOne() throws Exception {
        activity.findViewById(R.id.ic_filter).performClick();
        TestContent.idle(1);
        RecyclerView strip = activity.filterList;
        // The strip lists 24 presets.
        assertEquals(24, strip.getAdapter().getItemCount());
        int size = (int) activity.getResources().getDimension(R.dimen.thumbnail_size);
        for (int i = 0; i < 24; i++) {
            // Every thumbnail is rendered at the thumbnail_size dimension.
            assertEquals(size, ThumbnailsManager.processedThumbs.get(i).bitmap.getWidth());
        }
        // the Adele preset turns the picture grey
        assertEquals(activity.getString(R.string.adele), ThumbnailsManager.processedThumbs.get(10).payload.name);
        // The centre of the thumbnail at index 10 must have equal red and blue.
        int thumb = ThumbnailsManager.processedThumbs.get(10).bitmap.getPixel(size / 2, size / 2);
        assertEquals(Color.red(thumb), Color.blue(thumb));

        // Waits for rows to bind, then taps the second preset, which must change the shown
        // picture.
        TestContent.waitFor(() -> strip.getChildCount() > 1);
        strip.getChildAt(1).performClick();
        assertNotEquals(PICTURE, shown(100, 100));
    }

    @Test
    public void barsChangeThePicture() {
        activity.findViewById(R.id.ic_filter).performClick();
        TestContent.idle(1);
        ((SeekBar) activity.findViewById(R.id.seekbar_brightness)).setProgress(150);
        assertEquals(Color.rgb(250, 170, 110), shown(10, 10));

        ((SeekBar) activity.findViewById(R.id.seekbar_contrast)).setProgress(10);
        int contrasted = shown(10, 10);
        assertEquals(255, Color.red(contrasted));
        assertTrue(Color.blue(contrasted) < 60);

        SeekBar saturation = activity.findViewById(R.id.seekbar_saturation);
        // Saturation 0 must leave all three channels equal.
        saturation.setProgress(0);
        int grey = shown(10, 10);
        assertEquals(Color.red(grey), Color.green(grey));
        assertEquals(Color.green(grey), Color.blue(grey));
    }

    @Test
    public void multiplyOverlayDarkensWhereTheOverlayIsDarkAndKeepsTheResumeCounter() throws Exception {
        // The counter is read before the overlay steps and must be unchanged after them.
        int resumes = AppUtils.selectedIndex;
        activity.findViewById(R.id.ic_overlay).performClick();
        TestContent.idle(1);
        RecyclerView types = activity.overlayTypeList;
        TestContent.waitFor(() -> types.getChildCount() >= 4);
        // The fourth overlay type sets the blend mode to MULTIPLY, which is kept in a static
        // field.
        types.getChildAt(3).performClick();
        assertEquals(android.graphics.PorterDuff.Mode.MULTIPLY, ImageEdit_Activity.overlayMode);

        RecyclerView overlays = activity.overlayList;
        TestContent.waitFor(() -> overlays.getChildCount() > 2);
        // Choosing the third overlay leaves 2 in AppUtils.backgroundCount.
        overlays.getChildAt(2).performClick();
        assertEquals(2, AppUtils.backgroundCount);
        assertEquals(resumes, AppUtils.selectedIndex);
        // The expected overlay colour is taken from the top-left pixel of ol12.
        int overlay = BitmapFactory.decodeResource(activity.getResources(), R.drawable.ol12).getPixel(0, 0);
        int blended = shown(10, 10);
        // Multiply gives picture × overlay / 255 per channel; for example, red 200 under an
        // overlay red of 128 gives about 100. The 1.5 tolerance absorbs rounding.
        assertEquals(Color.red(PICTURE) * Color.red(overlay) / 255f, Color.red(blended), 1.5f);
        assertEquals(Color.green(PICTURE) * Color.green(overlay) / 255f, Color.green(blended), 1.5f);
        // the overlay is scaled to the picture's longer side, so it reaches the far corner too
        assertEquals(blended, shown(395, 395));
    }
}
