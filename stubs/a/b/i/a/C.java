package a.b.i.a;

import c.d.a.e_2;

/**
 * Stand-in for the colour picker's helpers, which are not served: a(wheel type) gives the wheel's
 * renderer, a(int, boolean) the hex text of a colour.
 */
public final class C {
    private C() {
    }

    public static e_2 a(e_2.a_2 type) {
        return new e_2(type);
    }

    /** "#AARRGGBB" with alpha, "#RRGGBB" without. */
    public static String a(int color, boolean alpha) {
        return alpha ? String.format("#%08X", color) : String.format("#%06X", color & 0xFFFFFF);
    }
}
