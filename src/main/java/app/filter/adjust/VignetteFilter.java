/*
 * Tinting vignette step for PixelFilter: each channel gets depth times its own factor times a
 * weight taken from the pixel's position.
 */
package app.filter.adjust;

import app.imagefilter.PixelFilter;

/**
 * Coloured vignette: adds depth times each channel's factor, growing with the square of the
 * distance from the centre, from nothing at the centre to the full amount at the corners.
 */
public class VignetteFilter extends PixelFilter {
    public final int depth;
    public final float[] factors;

    public VignetteFilter(int depth, float red, float green, float blue) {
        this.depth = depth;
        this.factors = new float[]{red, green, blue};
    }

    @Override
    public void pixel(float[] rgb, int x, int y, int width, int height) {
        // dx and dy run from about -1 at one edge to about 1 at the other, so weight is 0 at the
        // centre and about 1 at a corner, e.g. width 101 gives dx 0 at x 50 and about 0.99 at x
        // 100.
        float dx = (x - (width - 1) / 2f) / (width / 2f);
        float dy = (y - (height - 1) / 2f) / (height / 2f);
        float weight = (dx * dx + dy * dy) / 2f;
        for (int i = 0; i < 3; i++) {
            rgb[i] += depth * factors[i] * weight;
        }
    }
}
