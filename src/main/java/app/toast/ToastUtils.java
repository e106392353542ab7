/*
 * Shows toasts built on a custom inflated view, placed a quarter of the screen height below
 * centre. Single toasts are created fresh on each call. The msg-only helpers go through
 * showToastSafely with the application context, which moves the call onto the main thread.
 * showRepeatingToast keeps a toast on screen for a set time by showing it again from a
 * CountDownTimer. It tracks the shown toast and the timer in two static fields, so a later call or
 * the end of the timer can cancel them.
 */
package app.toast;

import android.content.Context;
import android.os.CountDownTimer;
import android.os.Handler;
import android.os.Looper;
import android.view.Gravity;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.brineria.xxyydct.application.MyApplication;

import syvalin.LayoutRes;
import syvalin.ResourceIds;

public abstract class ToastUtils {

    /**
     * Holds the toast most recently shown by showRepeatingToast. The timer callbacks read and
     * replace it through getCurrentToast and setCurrentToast.
     */
    public static Toast currentToast = null;
    public static CountDownTimer countDownTimer;

    public static void showToast(Context context, String msg, int duration) {
        if (context != null) {
            View view = View.inflate(context, LayoutRes.toast_message, null);
            TextView tv = (TextView) view.findViewById(ResourceIds.tv_text);
            tv.setText(msg);
            Toast toast = new Toast(context);
            // With centre gravity, a positive y offset moves the toast down; a screenHeight of
            // 1920 places it 480 px below centre.
            toast.setGravity(Gravity.CENTER_HORIZONTAL|Gravity.CENTER_VERTICAL, 0, MyApplication.getInstance().screenHeight/4);
            toast.setDuration(duration);
            toast.setView(view);
            toast.show();
        }
    }

    //连续重复show多次toast
    public static void showRepeatingToast(Context context,
                                          final String messageOne,
                                          final String messageTwo,
                                          final int millisInFuture) {
        if (context != null) {
            final View repeatingView = View.inflate(context, LayoutRes.toast_two_messages, null);
            TextView tvOne = (TextView) repeatingView.findViewById(ResourceIds.tv_text);
            tvOne.setText(messageOne);
            TextView tvTwo = (TextView) repeatingView.findViewById(ResourceIds.tv_text_second);
            tvTwo.setText(messageTwo);
            // Cancels any earlier repeating toast and timer first, so only one repeating sequence
            // runs at a time. Plain showToast never touches these fields.
            if (currentToast != null) {
                currentToast.cancel();
                currentToast = null;
            }
            if (countDownTimer != null) {
                countDownTimer.cancel();
                countDownTimer = null;
            }
            //每3.5秒重新显示一次toast直到计时结束
            countDownTimer = new CountDownTimer(Math.max(millisInFuture, 1000), 3500) {
                @Override
                public void onTick(long millisUntilFinished) {
                    Toast toast = new Toast(context);
                    toast.setDuration(Toast.LENGTH_LONG);
                    toast.setGravity(Gravity.CENTER_HORIZONTAL|Gravity.CENTER_VERTICAL,
                            0, MyApplication.getInstance().screenHeight/4);
                    // Every toast in the sequence gets the same inflated view.
                    toast.setView(repeatingView);
                    toast.show();
                    //避免第一次显示还未消失就要显示第二次
                    if (getCurrentToast() != null) {
                        getCurrentToast().cancel();
                        setCurrentToast(null);
                    }
                    setCurrentToast(toast);
                }

                @Override
                public void onFinish() {
                    // Cancelling the last toast here ends the sequence when the timer ends,
                    // instead of letting that toast run its full duration.
                    if (getCurrentToast() != null) {
                        getCurrentToast().cancel();
                        setCurrentToast(null);
                    }
                }
            }.start();
        }
    }

    public static void showShortToast(String msg) {
        showToastSafely(MyApplication.getInstance(), msg, Toast.LENGTH_SHORT);
    }

    public static Toast getCurrentToast() {
        return currentToast;
    }

    public static void setCurrentToast(Toast toast) {
        currentToast = toast;
    }

    public static void showLongToast(String msg) {
        showToastSafely(MyApplication.getInstance(), msg, Toast.LENGTH_LONG);
    }

    public static void show(String msg) { showShortToast(msg); }

    public static void showToast(String msg) { showShortToast(msg); }

    public static void showToastNow(String msg) { showShortToast(msg); }

    public static void showToastNow(Context context, String msg, int duration) {
        showToast(context, msg, duration);
    }

    //不在主线程时切换到主线程显示toast
    public static void showToastSafely(final Context context, final String message,
                                       final int duration) {
        final Context applicationContext = context;
        if (applicationContext == null) {
            return;
        }
        if (Looper.myLooper() == Looper.getMainLooper()) {
            showToast(applicationContext, message, duration);
        } else {
            new Handler(Looper.getMainLooper()).post(new Runnable() {
                @Override
                public void run() {
                    showToastNow(applicationContext, message, duration);
                }
            });
        }
    }
}
