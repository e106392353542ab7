/*
 * Serves hosts on Android versions below 23, where permissions are granted at install time: asking
 * for permissions or a rationale throws IllegalStateException, and getContext accepts an Activity
 * or a Fragment host.
 */
package app.permission;

import android.app.Activity;
import android.content.Context;

import androidx.fragment.app.Fragment;

/**
 * Helper class for dealing with permission requests.
 */
public class LegacyPermissionHelper extends PermissionHelper {
    public LegacyPermissionHelper(Object host) {
        super(host);
    }

    @Override
    public void requestSystemPermissions(int requestCode, String... permissions) {
        throw new IllegalStateException("Should never be requesting permissions on API < 23!");
    }

    /**
     * Always false. So permissionPermanentlyDenied is always true, and requestPermissions always
     * reaches requestSystemPermissions and throws.
     */
    @Override
    public boolean shouldShowRequestPermissionRationale(String perm) {
        return false;
    }

    @Override
    public void showRationaleThenRequest(final String title, final String message, final String positiveBtn, final int iconId, final int requestCode, final String...permissions) {
        // This is never reached through requestPermissions, since
        // shouldShowRequestPermissionRationale returns false here, but a direct call also throws.
        throw new IllegalStateException("Should never be requesting permissions on API < 23!");
    }

    @Override
    public Context getContext() {
        // Activity is tested first; any other host type, including null, throws.
        if (getHost() instanceof Activity) {
            return (Activity) getHost();
        } else if (getHost() instanceof Fragment) {
            // Fragment.getContext is null while the fragment is detached.
            return ((Fragment) getHost()).getContext();
        } else {
            throw new IllegalStateException("Unknown host: " + getHost());
        }
    }
}
