/*
 * Tone-curve step: the constructor turns each knot array into a lookup table once, and pixel maps
 * each channel through the shared rgb table and then through its own channel table.
 */
package app.filter.adjust;

import app.animation.CurveLut;
import app.curve.CurvePoint;
import app.imagefilter.PixelFilter;

/**
 * Tone curves: the rgb curve maps all three channels, then the red, green and blue curves map
 * their own channel. A null curve leaves its channels as they are.
 */
public class CurveFilter extends PixelFilter {
    public final int[] rgbTable, redTable, greenTable, blueTable;
    /** The red, green and blue tables, by channel. */
    public final int[][] channelTables;

    public CurveFilter(CurvePoint[] rgb, CurvePoint[] red, CurvePoint[] green, CurvePoint[] blue) {
        rgbTable = rgb == null ? null : CurveLut.buildLookupTable(rgb);
        redTable = red == null ? null : CurveLut.buildLookupTable(red);
        greenTable = green == null ? null : CurveLut.buildLookupTable(green);
        blueTable = blue == null ? null : CurveLut.buildLookupTable(blue);
        // The order matches rgb indices 0, 1 and 2 in pixel, so channelTables[i] is the curve for
        // rgb[i]; null entries are kept here and skipped there.
        channelTables = new int[][]{redTable, greenTable, blueTable};
    }

    @Override
    public void pixel(float[] rgb, int x, int y, int width, int height) {
        for (int i = 0; i < 3; i++) {
            // Rounds and limits the channel to 0..255 first so it can serve as a table index; with
            // both tables null the value is only rounded.
            int value = clamp(rgb[i]);
            if (rgbTable != null) {
                value = rgbTable[value];
            }
            if (channelTables[i] != null) {
                value = channelTables[i][value];
            }
            rgb[i] = value;
        }
    }
}
