/*
 * Permission-asking screen. onCreate sends a request only on a fresh start, for the permissions
 * from the extras that are still missing. onRequestPermissionsResult sorts the answers into denied
 * and blocked ones and chooses a retry dialog, a settings dialog or an immediate denial.
 * onActivityResult checks the grants again after the settings page. The handler is a static field
 * that PermissionLog sets, and every path that ends the flow finishes the activity.
 */
package com.brirelin.modi.jacket.photo.editor.photosuit.Permission;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;

import app.photo.permission.OpenSettingsClickListener;
import app.photo.permission.PermissionCancelListener;
import app.photo.permission.PermissionDenyClickListener;
import app.photo.permission.PermissionDismissListener;
import app.photo.permission.PermissionLog;
import app.photo.permission.PermissionRequester;
import app.photo.permission.RetryPermissionClickListener;

import com.brirelin.modi.jacket.photo.editor.photosuit.R;

import java.util.ArrayList;

/**
 * Asks for the permissions PermissionLog hands it (request 6937). A denial that may be asked again
 * offers to ask again; a permanent one asks the handler's checkPermissions and then offers the
 * app's settings page (6739). Any denial ends in onPermissionsDenied.
 */
public class PermissionsActivity extends Activity {
    /**
     * Extra keys, shared with PermissionLog, that carry the names to ask for and the optional
     * rationale text.
     */
    public static final String EXTRA_PERMISSIONS = "permissions";
    public static final String EXTRA_RATIONALE = "rationale";
    public static final int REQUEST_PERMISSIONS = 6937;
    public static final int REQUEST_SETTINGS = 6739;

    /**
     * Set by PermissionLog before the activity starts; being static, it outlives the activity and
     * belongs to the latest flow.
     */
    public static PermissionRequester handler;

    public String[] permissions;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Read on every creation, so a recreated activity still knows what it asked for.
        permissions = getIntent().getStringArrayExtra(EXTRA_PERMISSIONS);
        // Only a fresh start sends the request, so a recreation does not ask again.
        if (savedInstanceState == null) {
            requestMissing();
        }
    }

    public void requestMissing() {
        // Checks again at this moment, so anything granted since PermissionLog ran is left out;
        // with nothing missing the activity just closes.
        String[] missing = getPermissionsToRequest(this, getPermissions(this));
        if (missing.length == 0) {
            finish();
        } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            requestPermissions(missing, REQUEST_PERMISSIONS);
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] requested, int[] grantResults) {
        if (requestCode != REQUEST_PERMISSIONS) {
            return;
        }
        ArrayList<String> denied = new ArrayList<String>();
        ArrayList<String> blocked = new ArrayList<String>();
        for (int i = 0; i < requested.length; i++) {
            // A missing result entry counts as a denial, e.g. when grantResults comes back shorter
            // than the requested list.
            if (grantResults.length <= i || grantResults[i] != PackageManager.PERMISSION_GRANTED) {
                denied.add(requested[i]);
                // After a denial, no rationale means the system will not ask again, so the
                // permission counts as blocked.
                if (!shouldShowRequestPermissionRationale(requested[i])) {
                    blocked.add(requested[i]);
                }
            }
        }
        if (denied.isEmpty()) {
            finish();
        } else if (blocked.size() < denied.size()) {
            String rationale = getIntent().getStringExtra(EXTRA_RATIONALE);
            RetryPermissionClickListener retry = new RetryPermissionClickListener(this);
            new AlertDialog.Builder(this)
                    .setMessage(rationale != null ? rationale : getString(R.string.permission_rationale))
                    .setPositiveButton(R.string.permission_retry, retry)
                    .setNegativeButton(android.R.string.cancel, retry)
                    .setOnCancelListener(new PermissionDismissListener(this))
                    .show();
        } else if (handler == null || !handler.checkPermissions(this, blocked)) {
            // Reached when every denied permission is blocked and there is no handler or it
            // returned false for them; a true answer skips this dialog and denies at once.
            new AlertDialog.Builder(this)
                    .setMessage(R.string.permission_settings)
                    .setPositiveButton(R.string.permission_open_settings, new OpenSettingsClickListener(this))
                    .setNegativeButton(android.R.string.cancel, new PermissionDenyClickListener(this))
                    .setOnCancelListener(new PermissionCancelListener(this))
                    .show();
        } else {
            // The handler dealt with the blocked permissions itself, so the flow ends as denied
            // without a dialog.
            onPermissionsDenied(this);
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only the settings page result counts; its result code is not used, and the grants are
        // checked again instead.
        if (requestCode == REQUEST_SETTINGS) {
            if (getPermissionsToRequest(this, getPermissions(this)).length == 0) {
                finish();
            } else {
                onPermissionsDenied(this);
            }
        }
    }

    /** Tells the handler and closes. */
    public static void onPermissionsDenied(PermissionsActivity activity) {
        // With no handler set, the activity only closes.
        if (handler != null) {
            handler.onDenied();
        }
        activity.finish();
    }

    public static String[] getPermissions(PermissionsActivity activity) {
        return activity.permissions;
    }

    /** Those of the permissions not granted yet. */
    public static String[] getPermissionsToRequest(PermissionsActivity activity, String[] permissions) {
        return PermissionLog.notGranted(activity, permissions);
    }
}
