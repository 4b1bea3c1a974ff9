/*
 * Starts the permission flow. requestPermissions filters out what is already granted. If anything
 * is left, it stores the handler in PermissionsActivity's static field and starts that activity
 * with the missing names and the rationale as extras. Because the handler travels through that
 * static field, a later request replaces the handler of an earlier one. When everything is already
 * granted, no activity starts and the handler is never called.
 */
package app.photo.permission;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.util.Log;

import com.brirelin.modi.jacket.photo.editor.photosuit.Permission.PermissionsActivity;

import java.util.ArrayList;

/**
 * Entry point of the permission flow: hands the permissions not yet granted to
 * PermissionsActivity, which asks for them and reports to the handler.
 */
public final class PermissionLog {
    public static boolean enabled = true;

    private PermissionLog() {
    }

    /**
     * Writes a debug line under the tag Permissions.
     */
    public static void log(String message) {
        Log.d("Permissions", message);
    }

    /** Those of the permissions not granted yet. */
    public static String[] notGranted(Context context, String[] permissions) {
        ArrayList<String> missing = new ArrayList<String>();
        for (String permission : permissions) {
            // Keeps the input order and any duplicates; an empty input gives an empty array.
            if (context.checkCallingOrSelfPermission(permission) != PackageManager.PERMISSION_GRANTED) {
                missing.add(permission);
            }
        }
        return missing.toArray(new String[0]);
    }

    /**
     * rationale, when given, replaces the text of the dialog shown after a denial; options is
     * handed on to PermissionsActivity as extras.
     */
    public static void requestPermissions(Context context, String[] permissions, String rationale,
                                          android.os.Bundle options, PermissionRequester handler) {
        String[] missing = notGranted(context, permissions);
        if (missing.length == 0) {
            return;
        }
        // Set before the activity starts, so it is in place when the result arrives there.
        PermissionsActivity.handler = handler;
        Intent intent = new Intent(context, PermissionsActivity.class)
                .putExtra(PermissionsActivity.EXTRA_PERMISSIONS, missing)
                .putExtra(PermissionsActivity.EXTRA_RATIONALE, rationale);
        if (options != null) {
            // putExtras copies the bundle's entries onto the intent, so a key equal to the
            // permissions or rationale key replaces that value.
            intent.putExtras(options);
        }
        context.startActivity(intent);
    }
}
