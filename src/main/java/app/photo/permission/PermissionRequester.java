/*
 * Abstract contract in which subclasses check a list of permissions against a context and handle
 * denial.
 */
package app.photo.permission;

import android.content.Context;

import java.util.ArrayList;

public abstract class PermissionRequester {

    public abstract boolean checkPermissions(Context context, ArrayList<String> permissions);

    public abstract void onDenied();
}
