/*
 * Adds to PermissionHelper a rationale dialog and an abstract FragmentManager hook; subclasses
 * supply the context for the dialog and requestSystemPermissions, which only the dialog's positive
 * button calls.
 */
package app.permission;

import android.app.AlertDialog;
import android.content.DialogInterface;

import androidx.fragment.app.FragmentManager;

/** 支持库宿主（AppCompatActivity、Fragment）的权限助手基类：先说明理由，用户确认后再申请 */
public abstract class Lesson extends PermissionHelper {
    public Lesson(Object host) {
        super(host);
    }

    public abstract FragmentManager getFragmentManager();

    @Override
    public void showRationaleThenRequest(final String title, final String message, final String positiveBtn, final int iconId, final int requestCode, final String... permissions) {
        // Only a positive button is set, so closing the dialog any other way requests nothing and
        // sends no callback.
        new AlertDialog.Builder(getContext()).setTitle(title).setMessage(message).setIcon(iconId)
                .setPositiveButton(positiveBtn, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // The final parameters are captured by the listener, so the same request
                        // code and permission list are requested when the user confirms.
                        requestSystemPermissions(requestCode, permissions);
                    }
                }).show();
    }
}
