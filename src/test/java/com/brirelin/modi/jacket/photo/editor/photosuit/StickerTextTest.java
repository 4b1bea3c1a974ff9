/*
 * Robolectric checks of the editor's sticker and text tools in ImageEdit_Activity. setUp runs
 * StickerFetchTask and idles before building the editor over a blank 300 by 400 background. It
 * also clears the static stickerViews list and currentStickerView, which belong to the class, not
 * to one activity, and would otherwise carry stickers between tests. Stickers are read back by
 * index from that list, and their positions come from corners(), a flat array of x,y pairs. The
 * text tests go through the text dialog, the colour picker dialog and the font list, then turn the
 * text into a sticker.
 */
package com.brirelin.modi.jacket.photo.editor.photosuit;

import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Typeface;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import java.util.ArrayList;
import java.util.Collections;
import java.util.concurrent.CountDownLatch;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

import app.animation.AppUtils;
import app.media.sync.StickerFetchTask;
import app.photo.crop.StickerView;
import app.photo.model.StringPairAlt;
import com.sun.net.httpserver.HttpServer;
import photo.editor.thumbs.StickerAdapter;
import photo.editor.thumbs.StickerClickListener;
import com.flask.colorpicker.ColorPickerView;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

/** The editor's stickers and text. */
@RunWith(RobolectricTestRunner.class)
public class StickerTextTest {
    private ImageEdit_Activity activity;

    @Before
    public void setUp() throws Exception {
        TestContent.start();
        // The fetch task is run and idled before the editor is built, so the sticker strip has its
        // items.
        new StickerFetchTask(RuntimeEnvironment.getApplication()).execute();
        TestContent.idle(0);
        AppUtils.backgroundBitmap = Bitmap.createBitmap(300, 400, Bitmap.Config.ARGB_8888);
        // Static state is cleared before building the activity, so index 0 is always the first
        // sticker this test adds.
        ImageEdit_Activity.stickerViews.clear();
        ImageEdit_Activity.currentStickerView = null;
        activity = Robolectric.buildActivity(ImageEdit_Activity.class).setup().get();
        TestContent.idle(1);
    }

    /**
     * Indexes follow the order stickers were added to the static list.
     */
    private StickerView sticker(int index) {
        return (StickerView) ImageEdit_Activity.stickerViews.get(index);
    }

    @Test
    public void stickersAreAddedMovedAndDeleted() throws Exception {
        activity.findViewById(R.id.ic_sticker).performClick();
        RecyclerView strip = activity.stickerList;
        // The strip must hold its two items before their thumbnails can be tapped.
        TestContent.waitFor(() -> strip.getChildCount() == 2);
        TestContent.playAnimation(strip);
        for (int i = 0; i < 2; i++) {
            TestContent.tap(strip.getChildAt(i).findViewById(R.id.img_thumb));
        }
        TestContent.idle(0);
        assertEquals(2, ImageEdit_Activity.stickerLayout.getChildCount());
        // Only the sticker added last is left in edit mode.
        assertFalse(sticker(0).inEdit);
        assertTrue(sticker(1).inEdit);

        // corners() lists x,y pairs, so indexes 0,1 and 4,5 are opposite corners and their
        // midpoint is the centre. For example, corners at (10,10) and (110,60) give a centre of
        // (60,35).
        float[] before = sticker(1).corners();
        float x = (before[0] + before[4]) / 2, y = (before[1] + before[5]) / 2;
        ViewGroup layer = ImageEdit_Activity.stickerLayout;
        TestContent.touch(layer, MotionEvent.ACTION_DOWN, x, y);
        TestContent.touch(layer, MotionEvent.ACTION_MOVE, x + 30, y + 20);
        TestContent.touch(layer, MotionEvent.ACTION_UP, x + 30, y + 20);
        // Dragging from the centre by (30,20) must shift the first corner by exactly that much,
        // within 0.01.
        assertEquals(before[0] + 30, sticker(1).corners()[0], 0.01f);
        assertEquals(before[1] + 20, sticker(1).corners()[1], 0.01f);

        StickerView moved = sticker(1);
        // A down and up on the first corner of the moved sticker removes it from both the static
        // list and the layer, leaving the other sticker.
        TestContent.touch(layer, MotionEvent.ACTION_DOWN, moved.corners()[0], moved.corners()[1]);
        TestContent.touch(layer, MotionEvent.ACTION_UP, moved.corners()[0], moved.corners()[1]);
        assertEquals(1, ImageEdit_Activity.stickerViews.size());
        assertEquals(1, layer.getChildCount());
        assertFalse(ImageEdit_Activity.stickerViews.contains(moved));
    }

    @Test
    public void tapOnADownloadedStickerReturnsBeforeItArrives() throws Exception {
        // The latch is given to the server from TestContent.holdBack and is counted down only
        // after the test has seen that the tap returned with no sticker added.
        CountDownLatch release = new CountDownLatch(1);
        HttpServer server = TestContent.holdBack("sticker/circle.png", release);
        try {
            StringPairAlt item = new StringPairAlt();
            item.first = "";
            // The item points at the local server's port, so the sticker can only arrive after the
            // latch is released.
            item.second = "http://127.0.0.1:" + server.getAddress().getPort() + "/circle.png";
            TestContent.tapWithoutWaiting(new StickerClickListener(new StickerAdapter(activity, new ArrayList<>(Collections.singletonList(item))), 0));
            assertEquals(0, ImageEdit_Activity.stickerViews.size());
            release.countDown();
            // Once the latch is released, the downloaded sticker must appear without another tap.
            TestContent.waitFor(() -> ImageEdit_Activity.stickerViews.size() == 1);
        } finally {
            // A second countDown does nothing once the count is zero, and it releases the latch if
            // an assertion above threw first.
            release.countDown();
            server.stop(0);
        }
    }

    /**
     * Opens the text dialog, enters text and presses OK, then idles so the panel reflects the
     * result.
     */
    private void writeText(String text) {
        activity.findViewById(R.id.ic_text).performClick();
        ((EditText) ShadowDialog.getLatestDialog().findViewById(R.id.editText)).setText(text);
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_ok).performClick();
        TestContent.idle(1);
    }

    @Test
    public void textWithColourAndFontBecomesASticker() throws Exception {
        // Empty text leaves the text panel hidden and the preview blank.
        writeText("");
        assertEquals(View.GONE, activity.textPanel.getVisibility());
        assertEquals("", activity.textPreview.getText().toString());

        writeText("Hi");
        assertEquals(View.VISIBLE, activity.textPanel.getVisibility());
        assertEquals("Hi", activity.textPreview.getText().toString());

        activity.findViewById(R.id.img_select_color).performClick();
        TestContent.idle(0);
        android.app.AlertDialog picker = ShadowAlertDialog.getLatestAlertDialog();
        // The picker's wheel is found by searching its dialog's view tree, since only its class is
        // known here.
        ColorPickerView wheel = find(picker.getWindow().getDecorView(), ColorPickerView.class);
        // the right edge of the wheel: hue 0 at full saturation, a red
        TestContent.touch(wheel, MotionEvent.ACTION_DOWN, wheel.getWidth() - 1, wheel.getHeight() / 2f);
        TestContent.touch(wheel, MotionEvent.ACTION_UP, wheel.getWidth() - 1, wheel.getHeight() / 2f);
        // Only red may be non-zero, so the chosen colour is a pure red of some strength.
        int picked = wheel.getSelectedColor();
        assertTrue(Color.red(picked) > 0 && Color.green(picked) == 0 && Color.blue(picked) == 0);
        picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        TestContent.idle(0);
        assertEquals(picked, activity.textPreview.getCurrentTextColor());

        Typeface before = activity.textPreview.getTypeface();
        // The font list fills in later, so the test waits for a row before tapping the first one.
        TestContent.waitFor(() -> activity.fontList.getChildCount() > 0);
        activity.fontList.getChildAt(0).findViewById(R.id.relative_back).performClick();
        assertNotEquals(before, activity.textPreview.getTypeface());

        // Done turns the styled text into one sticker, whose bitmap is then searched.
        activity.findViewById(R.id.textView_done).performClick();
        assertEquals(1, ImageEdit_Activity.stickerViews.size());
        Bitmap text = sticker(0).bitmap;
        boolean coloured = false;
        // The scan stops at the first pixel that equals the picked colour exactly; coloured is
        // tested in both loop conditions to end both loops.
        for (int x = 0; x < text.getWidth() && !coloured; x++) {
            for (int y = 0; y < text.getHeight() && !coloured; y++) {
                coloured = text.getPixel(x, y) == picked;
            }
        }
        assertTrue(coloured);
    }

    /**
     * Depth-first search that checks the root itself first and returns the first view of the given
     * type in tree order, or null if the tree has none.
     */
    private static <T extends View> T find(View view, Class<T> type) {
        if (type.isInstance(view)) {
            return type.cast(view);
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                T found = find(((ViewGroup) view).getChildAt(i), type);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }
}
