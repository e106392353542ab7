/*
 * Carries permission calls for an AppCompatActivity host to ActivityCompat, and hands out the
 * activity's support fragment manager and the activity itself as the context.
 */
package app.permission;

import android.app.Activity;
import android.content.Context;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.FragmentManager;

import androidx.core.app.ActivityCompat;

public class ActivityPermissionHelper extends Lesson {
    public ActivityPermissionHelper(AppCompatActivity host) {
        super(host);
    }

    @Override
    public void requestSystemPermissions(int requestCode, String... permissions) {
        Activity host = (Activity)getHost();
        // ActivityCompat delivers the grant result to the activity's onRequestPermissionsResult
        // with this request code.
        ActivityCompat.requestPermissions(host, permissions, requestCode);
    }

    @Override
    public boolean shouldShowRequestPermissionRationale(String perm) {
        Activity host = (Activity)getHost();
        return ActivityCompat.shouldShowRequestPermissionRationale(host, perm);
    }

    @Override
    public FragmentManager getFragmentManager() {
        AppCompatActivity host = (AppCompatActivity)getHost();
        // Only AppCompatActivity exposes getSupportFragmentManager, which is why the constructor
        // takes that type.
        return host.getSupportFragmentManager();
    }

    @Override
    public Context getContext() {
        return (Context)getHost();
    }
}
