/*
 * Adapts the rationale-then-request flow of Lesson to a plain Activity host: the host object is
 * cast to Activity for the system permission calls and to Context for dialogs, and no
 * FragmentManager is offered.
 */
package app.permission;

import android.app.Activity;
import android.content.Context;

import androidx.core.app.ActivityCompat;
import androidx.fragment.app.FragmentManager;

/** 非 AppCompat 的 Activity 宿主：没有支持库的 FragmentManager */
public class FrameworkActivityPermissionHelper extends Lesson {
    public FrameworkActivityPermissionHelper(Activity host) {
        super(host);
    }

    @Override
    public void requestSystemPermissions(int requestCode, String... permissions) {
        // ActivityCompat delivers the outcome to the host Activity's onRequestPermissionsResult
        // with this same requestCode.
        ActivityCompat.requestPermissions((Activity) getHost(), permissions, requestCode);
    }

    @Override
    public boolean shouldShowRequestPermissionRationale(String perm) {
        return ActivityCompat.shouldShowRequestPermissionRationale((Activity) getHost(), perm);
    }

    @Override
    public FragmentManager getFragmentManager() {
        // Always null, so any caller that needs a FragmentManager from this helper must check for
        // null first.
        return null;
    }

    @Override
    public Context getContext() {
        // The constructor only accepts an Activity, which is a Context, so this cast holds for
        // hosts built here.
        return (Context) getHost();
    }
}
