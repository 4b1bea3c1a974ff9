package com.flask.colorpicker;

/**
 * Stand-in for the colour picker library's helpers, which are not served.
 */
public final class Utils {
    private Utils() {
    }

    /** "#AARRGGBB" with alpha, "#RRGGBB" without. */
    public static String getHexString(int color, boolean alpha) {
        return alpha ? String.format("#%08X", color) : String.format("#%06X", color & 0xFFFFFF);
    }
}
