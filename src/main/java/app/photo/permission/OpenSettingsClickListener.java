/*
 * Dialog click listener that, whatever button is pressed, opens the system's app details settings
 * screen for the stored activity's package name and starts it for a result under request code
 * 6739.
 */
package app.photo.permission;

import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;

import com.brirelin.modi.jacket.photo.editor.photosuit.Permission.PermissionsActivity;

public class OpenSettingsClickListener implements DialogInterface.OnClickListener {
    public final PermissionsActivity activity;

    public OpenSettingsClickListener(PermissionsActivity permissionsActivity) {
        this.activity = permissionsActivity;
    }

    public void onClick(DialogInterface dialogInterface, int i) {
        Intent intent = new Intent("android.settings.APPLICATION_DETAILS_SETTINGS", Uri.fromParts("package", this.activity.getPackageName(), null));
        this.activity.startActivityForResult(intent, 6739);
    }
}
