/*
 * Drives FreeCrop_Activity on a 300x200 red photo taken from AppUtils.frameBitmap. Outlines are
 * drawn by touches on cropView, and btn_next writes the cut to AppUtils.stickerBitmap before
 * starting CropEdit_Activity. Points inside the drawn shape must stay red, and points outside must
 * have alpha below 16, which allows for the feathered edge.
 */
package com.brirelin.modi.jacket.photo.editor.photosuit;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.view.MotionEvent;
import android.view.View;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import app.animation.AppUtils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Free crop: drawing round the face cuts the photo along the outline. */
@RunWith(RobolectricTestRunner.class)
public class FreeCropTest {

    @Before
    public void setUp() throws Exception {
        TestContent.start();
        Bitmap photo = Bitmap.createBitmap(300, 200, Bitmap.Config.ARGB_8888);
        photo.eraseColor(Color.RED);
        AppUtils.frameBitmap = photo;
        // Cleared so the assertions after next can only read what this screen writes.
        AppUtils.stickerBitmap = null;
    }

    private static FreeCrop_Activity screen() {
        FreeCrop_Activity activity = Robolectric.buildActivity(FreeCrop_Activity.class).setup().get();
        // Runs the work the screen posts during setup before it is touched.
        TestContent.idle(0);
        return activity;
    }

    private static String nextScreen(FreeCrop_Activity activity) {
        TestContent.idle(1);
        return shadowOf(activity).getNextStartedActivity().getComponent().getClassName();
    }

    @Test
    public void closedOutlineKeepsThePhotoInsideOnly() {
        FreeCrop_Activity activity = screen();
        // Tapping the relative_free_crop view hides it.
        activity.findViewById(R.id.relative_free_crop).performClick();
        assertEquals(View.GONE, activity.findViewById(R.id.relative_free_crop).getVisibility());

        // a rectangle from (100, 50) to (260, 170), drawn clockwise back to where it started
        TestContent.touch(activity.cropView, MotionEvent.ACTION_DOWN, 100, 50);
        // Each side is walked in steps of 20 px, ending each side at the next corner.
        for (int x = 120; x <= 260; x += 20) TestContent.touch(activity.cropView, MotionEvent.ACTION_MOVE, x, 50);
        for (int y = 70; y <= 170; y += 20) TestContent.touch(activity.cropView, MotionEvent.ACTION_MOVE, 260, y);
        for (int x = 240; x >= 100; x -= 20) TestContent.touch(activity.cropView, MotionEvent.ACTION_MOVE, x, 170);
        for (int y = 150; y >= 70; y -= 20) TestContent.touch(activity.cropView, MotionEvent.ACTION_MOVE, 100, y);
        // The last point (101,51) lands a pixel from the start, so the outline closes.
        TestContent.touch(activity.cropView, MotionEvent.ACTION_MOVE, 101, 51);
        TestContent.touch(activity.cropView, MotionEvent.ACTION_UP, 101, 51);

        activity.findViewById(R.id.btn_next).performClick();
        Bitmap cut = AppUtils.stickerBitmap;
        // (180,110) is the centre of the rectangle.
        assertEquals(Color.RED, cut.getPixel(180, 110));
        // outside: clear, but for the faint tail of the feathered edge
        assertTrue(Color.alpha(cut.getPixel(20, 180)) < 16);
        assertTrue(Color.alpha(cut.getPixel(290, 10)) < 16);
        // the top-left corner lies outside the outline too
        assertTrue(Color.alpha(cut.getPixel(30, 30)) < 16);
        assertEquals(CropEdit_Activity.class.getName(), nextScreen(activity));
    }

    @Test
    public void outlineLeftOpenClosesBackToItsStartNotThroughTheCorner() {
        FreeCrop_Activity activity = screen();
        // An open path from (120,40) to (280,60), (280,190) and (120,190) that does not return to
        // its start.
        TestContent.touch(activity.cropView, MotionEvent.ACTION_DOWN, 120, 40);
        TestContent.touch(activity.cropView, MotionEvent.ACTION_MOVE, 280, 60);
        TestContent.touch(activity.cropView, MotionEvent.ACTION_MOVE, 280, 190);
        TestContent.touch(activity.cropView, MotionEvent.ACTION_MOVE, 120, 190);
        TestContent.touch(activity.cropView, MotionEvent.ACTION_UP, 120, 190);

        activity.findViewById(R.id.btn_next).performClick();
        // (200,120) lies inside the shape closed by the straight edge from (120,190) back to
        // (120,40).
        assertEquals(Color.RED, AppUtils.stickerBitmap.getPixel(200, 120));
        // (60,80) lies left of x 120, so it is outside that closing edge.
        assertTrue(Color.alpha(AppUtils.stickerBitmap.getPixel(60, 80)) < 16);
    }

    @Test
    public void withoutAPhotoTheScreenReturnsToChoosingOne() {
        // No photo is set, so the screen must leave at once.
        AppUtils.frameBitmap = null;
        java.io.PrintStream out = System.out;
        // the fitting loop prints each step; a loop that never ends fails here instead of hanging
        System.setOut(new java.io.PrintStream(out) {
            int lines;

            @Override
            public void println(String line) {
                // Past 1000 lines the test fails instead of running on.
                if (++lines > 1000) {
                    throw new AssertionError("the fitting loop does not end");
                }
                super.println(line);
            }
        });
        try {
            FreeCrop_Activity activity = Robolectric.buildActivity(FreeCrop_Activity.class).setup().get();
            // Without a photo the screen finishes itself and starts SelectImage_Activity.
            assertTrue(activity.isFinishing());
            assertEquals(SelectImage_Activity.class.getName(), nextScreen(activity));
        } finally {
            // Restored in finally so later tests print to the real output.
            System.setOut(out);
        }
    }

    @Test
    public void nextWithoutOutlinePassesTheWholePhoto() {
        FreeCrop_Activity activity = screen();
        activity.findViewById(R.id.btn_next).performClick();
        // With no outline, the screen's own bitmap object is passed on unchanged.
        assertSame(activity.bitmap, AppUtils.stickerBitmap);
        assertEquals(Color.RED, AppUtils.stickerBitmap.getPixel(5, 5));
    }

    @Test
    public void rotateTurnsThePhotoAndBackReturnsToPhotoScreen() {
        FreeCrop_Activity activity = screen();
        // a photo smaller than the screen is fitted once: one crop view, and rotate and reset replace it
        assertEquals(1, activity.cropLayout.getChildCount());
        activity.findViewById(R.id.btn_rotate).performClick();
        // Rotating swaps the sides, so 300x200 becomes 200x300.
        assertEquals(200, activity.bitmap.getWidth());
        assertEquals(300, activity.bitmap.getHeight());
        activity.findViewById(R.id.btn_reset).performClick();
        assertEquals(1, activity.cropLayout.getChildCount());
        // The single child is the newly placed cropView.
        assertSame(activity.cropView, activity.cropLayout.getChildAt(0));

        activity.findViewById(R.id.ic_back).performClick();
        // Back returns to the photo-choosing screen.
        assertEquals(SelectImage_Activity.class.getName(), nextScreen(activity));
    }
}
