/*
 * Dialog click listener: the positive button requests again the permissions that
 * getPermissionsToRequest selects from getPermissions, under request code 6937, and any other
 * button reports denial through onPermissionsDenied.
 */
package app.photo.permission;

import android.content.DialogInterface;

import com.brirelin.modi.jacket.photo.editor.photosuit.Permission.PermissionsActivity;

public class RetryPermissionClickListener implements DialogInterface.OnClickListener {
    public final PermissionsActivity activity;

    public RetryPermissionClickListener(PermissionsActivity permissionsActivity) {
        this.activity = permissionsActivity;
    }

    public void onClick(DialogInterface dialogInterface, int i) {
        // -1 is the dialog's positive button
        if (i == -1) {
            PermissionsActivity permissionsActivity = this.activity;
            permissionsActivity.requestPermissions(PermissionsActivity.getPermissionsToRequest(permissionsActivity, PermissionsActivity.getPermissions(permissionsActivity)), 6937);
            // The early return keeps a retry from also reporting denial.
            return;
        }
        PermissionsActivity.onPermissionsDenied(this.activity);
    }
}
