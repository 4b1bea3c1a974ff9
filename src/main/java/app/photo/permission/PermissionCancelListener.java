/*
 * When the dialog is cancelled, passes the stored activity to
 * PermissionsActivity.onPermissionsDenied, the same call the deny and dismiss listeners make.
 */
package app.photo.permission;

import android.content.DialogInterface;

import com.brirelin.modi.jacket.photo.editor.photosuit.Permission.PermissionsActivity;

public class PermissionCancelListener implements DialogInterface.OnCancelListener {
    public final PermissionsActivity activity;

    public PermissionCancelListener(PermissionsActivity permissionsActivity) {
        this.activity = permissionsActivity;
    }

    public void onCancel(DialogInterface dialogInterface) {
        PermissionsActivity.onPermissionsDenied(this.activity);
    }
}
