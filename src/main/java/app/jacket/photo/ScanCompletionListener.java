/*
 * Receives media scanner completion callbacks and does nothing with them; the constructor ignores
 * its editor argument.
 */
package app.jacket.photo;

import android.media.MediaScannerConnection;
import android.net.Uri;

import com.brirelin.modi.jacket.photo.editor.photosuit.ImageEdit_Activity;

public class ScanCompletionListener implements MediaScannerConnection.OnScanCompletedListener {
    public ScanCompletionListener(ImageEdit_Activity imageEdit_Activity) {
    }

    @Override
    public void onScanCompleted(String path, Uri uri) {
    }
}
