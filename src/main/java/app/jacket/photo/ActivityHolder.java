package app.jacket.photo;

import android.content.DialogInterface;

import com.flask.colorpicker.builder.ColorPickerClickListener;

import com.brirelin.modi.jacket.photo.editor.photosuit.ImageEdit_Activity;

/**
 * Gives the colour chosen in the colour picker to the text preview and the selected-colour
 * swatch.
 */
public class ActivityHolder implements ColorPickerClickListener {
    public final ImageEdit_Activity activity;

    public ActivityHolder(ImageEdit_Activity ac) {
        this.activity = ac;
    }

    @Override
    public void onClick(DialogInterface dialog, int color, Integer[] colors) {
        ImageEdit_Activity.getTextPreview(activity).setTextColor(color);
        activity.selectedColorView.setBackgroundColor(color);
    }
}
