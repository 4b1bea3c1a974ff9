package app.jacket.photo;

import com.flask.colorpicker.OnColorSelectedListener;

import com.brirelin.modi.jacket.photo.editor.photosuit.ImageEdit_Activity;

/**
 * Ignores each colour picked on the wheel. The constructor argument is not kept.
 */
public class EmptyListener implements OnColorSelectedListener {

    public void onColorSelected(int s) {
        // DO NOTHING
    }

    public EmptyListener(ImageEdit_Activity activity) {
    }
}
