/*
 * Defines a callback with two no-argument notifications, one for success and one for error.
 */
package ui.menu;

public interface TaskCallback {
    void onSuccess();

    void onError();
}
