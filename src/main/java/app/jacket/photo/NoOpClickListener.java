/*
 * Dialog button listener that does nothing when clicked; the activity passed to the constructor is
 * not kept.
 */
package app.jacket.photo;

import android.content.DialogInterface;

import com.brirelin.modi.jacket.photo.editor.photosuit.ImageEdit_Activity;

public class NoOpClickListener implements DialogInterface.OnClickListener {

    public NoOpClickListener(ImageEdit_Activity activity) {
    }

    @Override
    public void onClick(DialogInterface dialog, int whichButton) {
    }
}
