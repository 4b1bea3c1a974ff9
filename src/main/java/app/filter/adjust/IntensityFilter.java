/*
 * Brightness-by-scale step for PixelFilter: every channel is multiplied by 1 + percent / 100, so
 * 25 turns 100 into 125 and -100 gives black.
 */
package app.filter.adjust;

import app.imagefilter.PixelFilter;

/**
 * Scales every channel by a percentage: 10 makes the image 10% brighter, -10 10% darker.
 */
public class IntensityFilter extends PixelFilter {
    public final int percent;

    public IntensityFilter(int percent) {
        this.percent = percent;
    }

    @Override
    public void pixel(float[] rgb, int x, int y, int width, int height) {
        for (int i = 0; i < 3; i++) {
            rgb[i] *= 1 + percent / 100f;
        }
    }
}
