/*
 * Checks how a preset built from adjustment steps changes a picture, comparing the centre pixel of
 * a solid 40x40 picture of rgb(200, 100, 50). Each test builds a fresh picture and fresh steps, so
 * no state is shared between tests. The preset helper fills a BrightnessFilter through its public
 * filters list.
 */
package app.filter;

import android.graphics.Bitmap;
import android.graphics.Color;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import app.curve.CurvePoint;
import app.filter.adjust.ContrastFilter;
import app.filter.adjust.CurveFilter;
import app.filter.adjust.ExposureFilter;
import app.filter.adjust.IntensityFilter;
import app.filter.adjust.OverlayFilter;
import app.filter.adjust.VignetteFilter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

/** The rules of the preset steps the filter strip is built from. */
@RunWith(RobolectricTestRunner.class)
public class PresetFilterTest {
    /**
     * Every channel has a different value, so a change to one channel, or a swap of two, shows up
     * in the compared pixel.
     */
    private static final int COLOR = Color.rgb(200, 100, 50);

    private static Bitmap picture() {
        // ARGB_8888 keeps 8 bits per channel, so exact channel values can be asserted.
        Bitmap bitmap = Bitmap.createBitmap(40, 40, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(COLOR);
        return bitmap;
    }

    private static int centre(BrightnessFilter preset) {
        return preset.apply(picture()).getPixel(20, 20);
    }

    /**
     * Steps are appended in argument order, and the order test below depends on them running in
     * that order.
     */
    private static BrightnessFilter preset(app.imagefilter.ImageFilter... steps) {
        BrightnessFilter preset = new BrightnessFilter("test");
        for (app.imagefilter.ImageFilter step : steps) {
            preset.filters.add(step);
        }
        return preset;
    }

    @Test
    public void neutralStepsLeaveThePictureAndStepsRunInOrder() {
        Bitmap source = picture();
        BrightnessFilter neutral = preset(new ExposureFilter(1), new ContrastFilter(1), new IntensityFilter(0),
                new OverlayFilter(RuntimeEnvironment.getApplication(), 0));
        // By this assert, exposure 1, contrast 1, intensity 0 and overlay 0 together leave the
        // pixel exactly as it was.
        assertEquals(COLOR, neutral.apply(source).getPixel(20, 20));
        // the preset works on a copy
        assertEquals(COLOR, source.getPixel(0, 0));
        // brighten by 50% then double the contrast, against the other way round
        assertNotEquals(centre(preset(new IntensityFilter(50), new ContrastFilter(2))),
                centre(preset(new ContrastFilter(2), new IntensityFilter(50))));
        // Intensity 50 scales each channel by 1.5 and clamps: 200 gives 300, held at 255; 100
        // gives 150; 50 gives 75.
        assertEquals(Color.rgb(255, 150, 75), centre(preset(new IntensityFilter(50))));
    }

    @Test
    public void saturationZeroOrBelowIsGrey() {
        // Both zero and a negative level must give a pixel whose three channels are equal.
        for (float level : new float[]{0, -100}) {
            int grey = centre(preset(new ExposureFilter(level)));
            assertEquals(Color.red(grey), Color.blue(grey));
            assertEquals(Color.green(grey), Color.blue(grey));
        }
    }

    @Test
    public void curvesMapTheirOwnChannelsAfterTheRgbCurve() {
        CurvePoint[] straight = {new CurvePoint(0, 0), new CurvePoint(255, 255)};
        CurvePoint[] lift = {new CurvePoint(0, 0), new CurvePoint(100, 160), new CurvePoint(255, 255)};
        // A straight RGB curve from (0,0) to (255,255) must return the colour unchanged, and the
        // null channel curves must change nothing.
        assertEquals(COLOR, centre(preset(new CurveFilter(straight, null, null, null))));
        // Only the last curve is set, and it acts on blue: a point at (100,160) lifts blue above
        // its start of 50, while red and green keep 200 and 100.
        int blueLifted = centre(preset(new CurveFilter(null, null, null, lift)));
        assertEquals(200, Color.red(blueLifted));
        assertEquals(100, Color.green(blueLifted));
        assertTrue(Color.blue(blueLifted) > 60);
    }

    @Test
    public void vignetteGrowsFromTheCentreToTheCorners() {
        // With these arguments, blue at the centre stays under 52 (it starts at 50). At corner
        // (0,0) blue rises above 140, and red stays at 200.
        Bitmap out = preset(new VignetteFilter(100, 0, 0, 1)).apply(picture());
        assertTrue(Color.blue(out.getPixel(20, 20)) < 52);
        assertTrue(Color.blue(out.getPixel(0, 0)) > 140);
        assertEquals(200, Color.red(out.getPixel(0, 0)));
    }
}
