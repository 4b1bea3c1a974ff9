/*
 * Per-pixel contrast step for PixelFilter: each channel's distance from 128 is multiplied, e.g.
 * 200 with contrast 1.5 becomes 236; PixelFilter clamps results outside 0..255.
 */
package app.filter.adjust;

import app.imagefilter.PixelFilter;

/**
 * Spreads each channel away from mid grey by a factor: 1 leaves the image as it is.
 */
public class ContrastFilter extends PixelFilter {
    public final float contrast;

    public ContrastFilter(float contrast) {
        this.contrast = contrast;
    }

    @Override
    public void pixel(float[] rgb, int x, int y, int width, int height) {
        for (int i = 0; i < 3; i++) {
            rgb[i] = (rgb[i] - 128) * contrast + 128;
        }
    }
}
