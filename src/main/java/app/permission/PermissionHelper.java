package app.permission;

import android.app.Activity;
import android.content.Context;
import android.os.Build;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;

import java.util.List;

public abstract class PermissionHelper {
    public Object mHost;

    public PermissionHelper(Object host) {
        mHost = host;
    }

    /**
     * Below API 23 the legacy helper is returned, and its request methods throw.
     */
    public static PermissionHelper ofFragment(Fragment fragment) {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M)
            return new LegacyPermissionHelper(fragment);
        else
            return new FragmentPermissionHelper(fragment);
    }

    /**
     * A plain Activity that is not an AppCompatActivity gets the framework helper. Below API 23
     * the legacy helper is always returned, whatever the activity type.
     */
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
     * If hasPermission is true for any entry, the rationale is shown before the request; otherwise
     * the system request is made directly.
     */
    public void requestPermissions(String title, String message, String positiveBtn, int iconId, int requestCode, String...permissions) {
        if (hasAnyPermission(permissions)) {
            showRationaleThenRequest(title, message, positiveBtn, iconId, requestCode, permissions);
        } else {
            requestSystemPermissions(requestCode, permissions);
        }
    }

    /**
     * An empty list gives false.
     */
    public final boolean hasAnyPermission(String...permissions) {
        for (String perm : permissions) {
            if (hasPermission(perm)) {
                return true;
            }
        }
        return false;
    }

    /**
     * Checks whether the given permission is denied.
     * @return if the permission is denied
     */
    public boolean isDenied(String perm) {
        return !hasPermission(perm);
    }

    /**
     * An empty list gives false. The result is true as soon as one entry is denied.
     */
    public boolean hasDenied(List<String> permissions) {
        for (String perm : permissions) {
            if (isDenied(perm)) {
                return true;
            }
        }
        return false;
    }

    public abstract boolean hasPermission(String perm);

    public abstract void showRationaleThenRequest(final String title, final String message, final String positiveBtn, final int iconId, final int requestCode, final String...permissions);

    public Object getHost() {
        return mHost;
    }

    public abstract Context getContext();

}
