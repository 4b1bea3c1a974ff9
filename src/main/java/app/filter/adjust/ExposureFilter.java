/*
 * Saturation step for PixelFilter: the grey is the pixel's luma, and each channel is moved away
 * from or toward it, e.g. level 0.5 turns a red of 200 in a pixel whose grey is 100 into 150.
 */
package app.filter.adjust;

import app.imagefilter.PixelFilter;

/**
 * Colour saturation: moves each channel away from the pixel's grey by a factor. 1 leaves the
 * image as it is, 0 or less turns it grey.
 */
public class ExposureFilter extends PixelFilter {
    public final float level;

    public ExposureFilter(float level) {
        this.level = level;
    }

    @Override
    public void pixel(float[] rgb, int x, int y, int width, int height) {
        float factor = Math.max(0f, level);
        float grey = 0.299f * rgb[0] + 0.587f * rgb[1] + 0.114f * rgb[2];
        for (int i = 0; i < 3; i++) {
            rgb[i] = grey + (rgb[i] - grey) * factor;
        }
    }
}
