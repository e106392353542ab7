/*
 * Picks a permission helper by platform version and host type, then runs a shared flow on top of a
 * few host-specific calls. requestPermissions asks shouldShowRationale, which polls the subclass's
 * shouldShowRequestPermissionRationale for each permission, and then either shows a rationale or
 * goes straight to the system request; the denial checks reuse the same per-permission call.
 */
package app.permission;

import android.app.Activity;
import android.content.Context;
import android.os.Build;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;

import java.util.List;

public abstract class PermissionHelper {
    /**
     * Set once by the constructor and read through getHost; subclasses cast it to their own host
     * type.
     */
    public Object mHost;

    public PermissionHelper(Object host) {
        mHost = host;
    }

    public static PermissionHelper ofFragment(Fragment fragment) {
        // Below API 23 (M) the legacy helper is used whatever the host.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M)
            return new LegacyPermissionHelper(fragment);
        else
            return new FragmentPermissionHelper(fragment);
    }

    public static PermissionHelper ofActivity(Activity activity) {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M)
            return new LegacyPermissionHelper(activity);
        else if (activity instanceof AppCompatActivity)
            return new ActivityPermissionHelper((AppCompatActivity)activity);
        else
            return new FrameworkActivityPermissionHelper(activity);
    }


    public abstract void requestSystemPermissions(int requestCode, String... permissions);

    /**
     * If shouldShowRequestPermissionRationale is true for any entry, the rationale is shown before
     * the request; otherwise the system request is made directly.
     */
    public void requestPermissions(String title, String message, String positiveBtn, int iconId, int requestCode, String...permissions) {
        if (shouldShowRationale(permissions)) {
            showRationaleThenRequest(title, message, positiveBtn, iconId, requestCode, permissions);
        } else {
            requestSystemPermissions(requestCode, permissions);
        }
    }

    public final boolean shouldShowRationale(String...permissions) {
        // Stops at the first permission that needs a rationale; an empty array gives false.
        for (String perm : permissions) {
            if (shouldShowRequestPermissionRationale(perm)) {
                return true;
            }
        }
        return false;
    }

    /**
     * True when no rationale is to be shown for the permission: after the user denied it for good,
     * but also before it was ever asked for.
     */
    public boolean permissionPermanentlyDenied(String perm) {
        return !shouldShowRequestPermissionRationale(perm);
    }

    public boolean somePermissionPermanentlyDenied(List<String> permissions) {
        // One permanently denied entry is enough; an empty list gives false.
        for (String perm : permissions) {
            if (permissionPermanentlyDenied(perm)) {
                return true;
            }
        }
        return false;
    }

    public abstract boolean shouldShowRequestPermissionRationale(String perm);

    public abstract void showRationaleThenRequest(final String title, final String message, final String positiveBtn, final int iconId, final int requestCode, final String...permissions);

    public Object getHost() {
        return mHost;
    }

    public abstract Context getContext();

}
