package app.widget;

import android.content.DialogInterface;

/**
 * Listeners of the colour picker dialog.
 */
public final class Widget {
    private Widget() {
    }

    /** Given the chosen colour when the colour picker's ok is pressed. */
    public interface ActivityHolderListener {
        void onColorChosen(DialogInterface dialog, int color, Integer[] colors);
    }
}
