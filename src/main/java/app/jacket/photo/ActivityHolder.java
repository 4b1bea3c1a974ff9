package app.jacket.photo;

import android.content.DialogInterface;

import app.widget.Widget.ActivityHolderListener;

import com.brirelin.modi.jacket.photo.editor.photosuit.ImageEdit_Activity;

/**
 * Gives the colour chosen in the colour picker to the text preview and the selected-colour
 * swatch.
 */
public class ActivityHolder implements ActivityHolderListener {
    public final ImageEdit_Activity activity;

    public ActivityHolder(ImageEdit_Activity ac) {
        this.activity = ac;
    }

    @Override
    public void onColorChosen(DialogInterface dialog, int color, Integer[] colors) {
        ImageEdit_Activity.getTextPreview(activity).setTextColor(color);
        activity.selectedColorView.setBackgroundColor(color);
    }
}
