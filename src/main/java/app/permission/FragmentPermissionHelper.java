/*
 * Carries permission calls for a Fragment host to the fragment's own methods, so results come back
 * to that fragment, and supplies its child fragment manager and its activity.
 */
package app.permission;

import android.content.Context;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

public class FragmentPermissionHelper extends Lesson {
    public FragmentPermissionHelper(Fragment fragment) {
        super(fragment);
    }

    @Override
    public void requestSystemPermissions(int requestCode, String... permissions) {
        Fragment fragment = (Fragment)getHost();
        fragment.requestPermissions(permissions, requestCode);
    }

    @Override
    public boolean shouldShowRequestPermissionRationale(String perm) {
        return ((Fragment)getHost()).shouldShowRequestPermissionRationale(perm);
    }
    @Override
    public FragmentManager getFragmentManager() {
        Fragment fragment = (Fragment)getHost();
        // The child manager nests any fragment shown through it under the host fragment.
        return fragment.getChildFragmentManager();
    }
    @Override
    public Context getContext() {
        // This is null while the fragment is not attached to an activity.
        return ((Fragment)getHost()).getActivity();
    }
}
