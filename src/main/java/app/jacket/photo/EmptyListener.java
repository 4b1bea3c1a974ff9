package app.jacket.photo;

import app.widget.ListenerStub;

import com.brirelin.modi.jacket.photo.editor.photosuit.ImageEdit_Activity;

/**
 * Ignores size changes. The constructor argument is not kept.
 */
public class EmptyListener implements ListenerStub {

    public void onSizeChanged(int s) {
        // DO NOTHING
    }

    public EmptyListener(ImageEdit_Activity activity) {
    }
}
