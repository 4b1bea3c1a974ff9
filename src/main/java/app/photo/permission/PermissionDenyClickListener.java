/*
 * Dialog click listener that, whatever button was pressed, passes the stored activity to
 * PermissionsActivity.onPermissionsDenied, just as the cancel listeners do.
 */
package app.photo.permission;

import android.content.DialogInterface;

import com.brirelin.modi.jacket.photo.editor.photosuit.Permission.PermissionsActivity;

public class PermissionDenyClickListener implements DialogInterface.OnClickListener {
    public final PermissionsActivity activity;

    public PermissionDenyClickListener(PermissionsActivity permissionsActivity) {
        this.activity = permissionsActivity;
    }

    public void onClick(DialogInterface dialogInterface, int i) {
        PermissionsActivity.onPermissionsDenied(this.activity);
    }
}
