package app.jacket.photo;

import app.widget.Widget.ActivityHolderListener;

import com.brirelin.modi.jacket.photo.editor.photosuit.ImageEdit_Activity;

/**
 * Only keeps the activity; it adds no behaviour of its own.
 */
public class ActivityHolder implements ActivityHolderListener {
    public final ImageEdit_Activity activity;

    public ActivityHolder(ImageEdit_Activity ac) {
        this.activity = ac;
    }
}
