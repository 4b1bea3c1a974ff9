/*
 * The common type of every filter step; the preset's apply chains these steps in order.
 */
package app.imagefilter;

import android.graphics.Bitmap;

/**
 * One step of a filter: returns the bitmap with the step applied, changing a mutable input in
 * place.
 */
public interface ImageFilter {
    Bitmap apply(Bitmap bitmap);
}
