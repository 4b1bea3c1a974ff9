package c.d.a.a;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.widget.EditText;
import android.widget.LinearLayout;

import c.d.a.ColorWheelView;

/**
 * Stand-in for the colour picker library's dialog builder, with the fields the app fills in
 * itself: a the dialog (title, ok and cancel), b the picker's column, c_4 the wheel, d and e the
 * lightness and alpha sliders, f the hex field, g the preview, n the colours with up to l shown,
 * and h_3, i, j, k whether the sliders, the hex field and the preview are shown.
 */
public class c_2 {
    public final Dialog a;
    public final LinearLayout b;
    public final ColorWheelView c_4;
    public c.d.a.c.c_2 d;
    public c.d.a.c.b_2 e;
    public EditText f;
    public LinearLayout g;
    public boolean h_3 = true;
    public boolean i = true;
    public boolean j = true;
    public boolean k = true;
    public int l = 5;
    public Integer[] n = new Integer[l];

    public c_2(Context context) {
        b = new LinearLayout(context);
        b.setOrientation(LinearLayout.VERTICAL);
        c_4 = new ColorWheelView(context);
        int side = Math.round(240 * context.getResources().getDisplayMetrics().density);
        b.addView(c_4, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, side));
        a = new Dialog(context, b);
    }

    /** The dimension in pixels. */
    public static int a(Context context, int dimenId) {
        return context.getResources().getDimensionPixelSize(dimenId);
    }

    /** The colour to start from: the last one given, white when none is. */
    public int a(Integer[] colors) {
        Integer color = colors[b(colors)];
        return color == null ? 0xFFFFFFFF : color;
    }

    /** Index of the last colour given. */
    public int b(Integer[] colors) {
        int index = 0;
        for (int c = 0; c < colors.length && colors[c] != null; c++) {
            index = c;
        }
        return index;
    }

    /** The dialog's title, buttons and content. */
    public static class Dialog {
        public final Context context;
        public final LinearLayout content;
        public final Params a_5 = new Params();
        public CharSequence title;

        public Dialog(Context context, LinearLayout content) {
            this.context = context;
            this.content = content;
        }

        public void a(String title) {
            this.title = title;
        }

        public Context b() {
            return context;
        }

        public AlertDialog a() {
            return new AlertDialog.Builder(context)
                    .setTitle(title)
                    .setView(content)
                    .setPositiveButton(a_5.i, a_5.k)
                    .setNegativeButton(a_5.l, a_5.n)
                    .create();
        }
    }

    /** Texts and listeners of the ok (i, k) and cancel (l, n) buttons. */
    public static class Params {
        public CharSequence i;
        public DialogInterface.OnClickListener k;
        public CharSequence l;
        public DialogInterface.OnClickListener n;
    }
}
