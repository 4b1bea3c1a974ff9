/*
 * Base for per-pixel steps: apply reads all pixels into one int array, hands each pixel's channels
 * as floats to pixel along with its position, and writes the clamped results back in one call.
 * Subclasses only supply pixel. The rgb array is reused for every pixel, so pixel must not keep
 * it.
 */
package app.imagefilter;

import android.graphics.Bitmap;
import android.graphics.Color;

/**
 * A filter that changes each pixel's red, green and blue by a rule; alpha is kept.
 */
public abstract class PixelFilter implements ImageFilter {

    /** Changes rgb (each 0..255, clamped after) of the pixel at x, y of a width x height image. */
    public abstract void pixel(float[] rgb, int x, int y, int width, int height);

    @Override
    public Bitmap apply(Bitmap bitmap) {
        // An immutable bitmap cannot take setPixels, so it is copied; a mutable one is changed and
        // returned as it is.
        Bitmap out = bitmap.isMutable() ? bitmap : bitmap.copy(Bitmap.Config.ARGB_8888, true);
        int width = out.getWidth();
        int height = out.getHeight();
        int[] pixels = new int[width * height];
        out.getPixels(pixels, 0, width, 0, 0, width, height);
        float[] rgb = new float[3];
        for (int y = 0; y < height; y++) {
            for (int x = 0; x < width; x++) {
                int c = pixels[y * width + x];
                rgb[0] = Color.red(c);
                rgb[1] = Color.green(c);
                rgb[2] = Color.blue(c);
                pixel(rgb, x, y, width, height);
                pixels[y * width + x] = Color.argb(Color.alpha(c), clamp(rgb[0]), clamp(rgb[1]), clamp(rgb[2]));
            }
        }
        out.setPixels(pixels, 0, width, 0, 0, width, height);
        return out;
    }

    public static int clamp(float value) {
        // Values outside 0..255 go to the nearest limit and the rest are rounded, e.g. 255.6 gives
        // 255 and 127.5 gives 128.
        return value < 0 ? 0 : value > 255 ? 255 : Math.round(value);
    }
}
