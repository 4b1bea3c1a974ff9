package c.d.a.a;

import android.content.DialogInterface;

import app.widget.Widget.ActivityHolderListener;

/**
 * Stand-in for the colour picker library's ok button: hands the wheel's colour to the listener.
 */
public class b_2 implements DialogInterface.OnClickListener {
    public final c_2 builder;
    public final ActivityHolderListener listener;

    public b_2(c_2 builder, ActivityHolderListener listener) {
        this.builder = builder;
        this.listener = listener;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        int color = builder.c_4.getSelectedColor();
        builder.n[builder.b(builder.n)] = color;
        listener.onColorChosen(dialog, color, builder.n);
    }
}
