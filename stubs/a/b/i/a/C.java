package a.b.i.a;

import android.content.Context;

import c.d.a.e_2;

/**
 * Stand-in for two libraries that are not served, under the one name the code calls: the ads
 * SDK's start-up (a(Context, String)) and the colour picker's helpers (a(wheel type) gives the
 * wheel's renderer, a(int, boolean) the hex text of a colour).
 */
public final class C {
    private C() {
    }

    /** Starts the ads SDK for the app id; the stand-in has nothing to start. */
    public static void a(Context context, String appId) {
    }

    public static e_2 a(e_2.a_2 type) {
        return new e_2(type);
    }

    /** "#AARRGGBB" with alpha, "#RRGGBB" without. */
    public static String a(int color, boolean alpha) {
        return alpha ? String.format("#%08X", color) : String.format("#%06X", color & 0xFFFFFF);
    }
}
