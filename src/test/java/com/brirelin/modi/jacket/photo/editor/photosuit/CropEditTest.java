/*
 * Opens FreeCrop_Activity and then CropEdit_Activity on a 300x200 red cut passed through AppUtils,
 * and erases by dispatching touches to cropView. Positions are given in result-bitmap pixels: drag
 * adds view.left and view.top. The free-crop screen is kept so a test can check that it finishes
 * once the edit moves on.
 */
package com.brirelin.modi.jacket.photo.editor.photosuit;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.SeekBar;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import app.animation.AppUtils;
import app.photo.crop.CircleEraseView;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Erasing round the face on the cut from the free crop. */
@RunWith(RobolectricTestRunner.class)
public class CropEditTest {
    private FreeCrop_Activity freeCrop;
    private CropEdit_Activity activity;

    @Before
    public void setUp() throws Exception {
        TestContent.start();
        Bitmap cut = Bitmap.createBitmap(300, 200, Bitmap.Config.ARGB_8888);
        cut.eraseColor(Color.RED);
        AppUtils.frameBitmap = cut;
        // The free-crop screen is built first and kept for the finishing check.
        freeCrop = Robolectric.buildActivity(FreeCrop_Activity.class).setup().get();
        // The edit screen takes its cut from stickerBitmap, which is set only after the free-crop
        // screen is built.
        AppUtils.stickerBitmap = cut;
        activity = Robolectric.buildActivity(CropEdit_Activity.class).setup().get();
        TestContent.idle(1);
    }

    /** A horizontal drag across the cut at bitmap row y, from x1 to x2. */
    private void drag(int y, int x1, int x2) {
        CircleEraseView view = activity.cropView;
        long now = SystemClock.uptimeMillis();
        int[] actions = {MotionEvent.ACTION_DOWN, MotionEvent.ACTION_MOVE, MotionEvent.ACTION_UP};
        // The up event repeats the last move point, so the drag ends where it stopped.
        int[] xs = {x1, x2, x2};
        for (int i = 0; i < 3; i++) {
            // The view offsets are added so that y and x line up with rows and columns of the
            // result bitmap.
            MotionEvent event = MotionEvent.obtain(now, now, actions[i], view.left + xs[i], view.top + y, 0);
            view.dispatchTouchEvent(event);
            event.recycle();
        }
    }

    private int alphaAt(int x, int y) {
        return Color.alpha(activity.cropView.getResultBitmap().getPixel(x, y));
    }

    @Test
    public void dragErasesAndUndoRedoResetStepThroughIt() {
        // the cut fills the screen's width, 320 px
        assertEquals(320, activity.cropView.getResultBitmap().getWidth());
        // The 300-px cut is scaled to 320 wide, so its height is about 213 and row 100 lies inside
        // it.
        drag(100, 50, 150);
        // The dragged row is erased at x 100, while row 10 and column 250, beyond the drag and the
        // circle, stay opaque.
        assertEquals(0, alphaAt(100, 100));
        assertEquals(255, alphaAt(100, 10));
        assertEquals(255, alphaAt(250, 100));

        // Undo restores the erased pixel, redo erases it again, and reset brings it back.
        activity.findViewById(R.id.btn_undo).performClick();
        assertEquals(255, alphaAt(100, 100));
        activity.findViewById(R.id.btn_redo).performClick();
        assertEquals(0, alphaAt(100, 100));
        activity.findViewById(R.id.btn_reset).performClick();
        assertEquals(255, alphaAt(100, 100));
    }

    @Test
    public void seekBarsSetCircleSizeAndHeightAboveFinger() {
        activity.findViewById(R.id.btn_eraser).performClick();
        assertEquals(View.VISIBLE, activity.findViewById(R.id.linear_erase).getVisibility());
        ((SeekBar) activity.findViewById(R.id.seekbar_radius)).setProgress(10);
        drag(150, 50, 150);
        // With radius 10, row 150 is erased but row 165, 15 rows away, is kept.
        assertEquals(0, alphaAt(100, 150));
        assertEquals(255, alphaAt(100, 165));

        ((SeekBar) activity.findViewById(R.id.seekbar_offset)).setProgress(20);
        drag(100, 200, 250);
        assertEquals(0, alphaAt(225, 60));
        assertEquals(255, alphaAt(225, 100));
    }

    @Test
    public void flipMirrorsTheResultAndNextCarriesItOn() {
        // Erases row 100 from x 20 to 60, centred on x 40.
        drag(100, 20, 60);
        activity.findViewById(R.id.btn_flip).performClick();
        TestContent.idle(1);
        // The flip mirrors across the 320-px width, so the erased x 40 moves to 319 - 40 = 279 and
        // x 40 is opaque again.
        assertEquals(0, alphaAt(319 - 40, 100));
        assertEquals(255, alphaAt(40, 100));

        activity.findViewById(R.id.btn_next).performClick();
        TestContent.idle(1);
        // Next stores the flipped result in stickerBitmap and finishes the free-crop screen.
        assertEquals(0, Color.alpha(AppUtils.stickerBitmap.getPixel(319 - 40, 100)));
        assertTrue(freeCrop.isFinishing());
        assertEquals(CoupleJacket_Activity.class.getName(),
                shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void backOpensFreeCrop() {
        // Back starts the free-crop screen anew.
        activity.onBackPressed();
        TestContent.idle(1);
        assertEquals(FreeCrop_Activity.class.getName(),
                shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }
}
