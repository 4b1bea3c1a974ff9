/*
 * Cancel listener with the same effect as PermissionCancelListener: a cancelled dialog reports
 * denial through PermissionsActivity.onPermissionsDenied with the stored activity.
 */
package app.photo.permission;

import android.content.DialogInterface;

import com.brirelin.modi.jacket.photo.editor.photosuit.Permission.PermissionsActivity;

public class PermissionDismissListener implements DialogInterface.OnCancelListener {
    public final PermissionsActivity activity;

    public PermissionDismissListener(PermissionsActivity permissionsActivity) {
        this.activity = permissionsActivity;
    }

    public void onCancel(DialogInterface dialogInterface) {
        PermissionsActivity.onPermissionsDenied(this.activity);
    }
}
