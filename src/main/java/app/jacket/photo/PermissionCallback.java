/*
 * Permission-request callback for the image picker that does nothing when permission is denied.
 * checkPermissions logs the permissions set not to ask again, but only while PermissionLog.enabled
 * is set. It returns false in every case.
 */
package app.jacket.photo;

import android.content.Context;

import app.photo.permission.PermissionLog;
import app.photo.permission.PermissionRequester;
import app.support.AppSupport;

import com.brirelin.modi.jacket.photo.editor.photosuit.SelectImage_Activity;

import java.util.ArrayList;

public class PermissionCallback extends PermissionRequester {
    public final SelectImage_Activity activity;

    public PermissionCallback(SelectImage_Activity ac) {
        this.activity = ac;
    }

    @Override
    public void onDenied() {

    }

    @Override
    public boolean checkPermissions(Context context, ArrayList<String> denied) {
        if (PermissionLog.enabled) {
            // For a denied list of A and B the logged message reads: Set not to ask again: A B.
            StringBuilder sb = AppSupport.newBuilder("Set not to ask again:");

            for (String entry : denied) {
                sb.append(" ").append(entry);
            }

            PermissionLog.log(sb.toString());
        }

        return false;
    }
}
