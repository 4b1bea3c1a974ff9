/*
 * Offset brightness step for PixelFilter, separate from the preset class of the same name; e.g.
 * offset 30 turns 240 into 270, which is clamped to 255.
 */
package app.imagefilter.filters;

import app.imagefilter.PixelFilter;

/**
 * Adds the same offset, -100 to 100 in the editor, to every colour channel.
 */
public class BrightnessFilter extends PixelFilter {
    public final int offset;

    public BrightnessFilter(int offset) {
        this.offset = offset;
    }

    @Override
    public void pixel(float[] rgb, int x, int y, int width, int height) {
        for (int i = 0; i < 3; i++) {
            rgb[i] += offset;
        }
    }
}
