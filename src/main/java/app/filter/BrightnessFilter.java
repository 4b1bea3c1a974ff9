/*
 * Named preset that chains ImageFilter steps: apply copies the input once, then feeds each step's
 * output into the next in list order, so the order of steps changes the result; an empty list
 * returns a plain ARGB_8888 copy.
 */
package app.filter;

import android.graphics.Bitmap;

import app.imagefilter.ImageFilter;

import java.util.ArrayList;
import java.util.List;

/**
 * A preset of the filter strip: a name and the steps it applies in order.
 */
public class BrightnessFilter {
    public String name;
    public List<ImageFilter> filters = new ArrayList<ImageFilter>();

    public BrightnessFilter() {
        this("");
    }

    public BrightnessFilter(String name) {
        this.name = name;
    }

    /** Runs every step on a mutable copy, so the given bitmap stays as it was. */
    public Bitmap apply(Bitmap bitmap) {
        Bitmap out = bitmap.copy(Bitmap.Config.ARGB_8888, true);
        for (ImageFilter filter : filters) {
            out = filter.apply(out);
        }
        return out;
    }
}
