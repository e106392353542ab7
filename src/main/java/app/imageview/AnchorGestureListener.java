/*
 * Routes GestureDetector callbacks to an AnchorImageView, forwarding only single tap-ups and only
 * while the view's ignoreTaps flag is false; scrolls, flings and long presses are left unhandled.
 */
package app.imageview;

import android.view.GestureDetector;
import android.view.MotionEvent;

import com.brineria.xxyydct.anchorimageview.widget.AnchorImageView;

public class AnchorGestureListener implements GestureDetector.OnGestureListener {

    public AnchorImageView anchorView;

    public AnchorGestureListener(AnchorImageView anchorView) {
        this.anchorView = anchorView;
    }

    /**
     * Returning true makes the detector's onTouchEvent report the down event as handled.
     */
    @Override
    public boolean onDown(MotionEvent motionEvent) {
        return true;
    }

    @Override
    public void onShowPress(MotionEvent motionEvent) {

    }

    @Override
    public boolean onSingleTapUp(MotionEvent motionEvent) {
        if (!anchorView.ignoreTaps) {
            anchorView.handleSingleTap(motionEvent);
        }
        return false;
    }

    @Override
    public boolean onScroll(MotionEvent motionEvent, MotionEvent motionEvent1, float v, float v1) {
        return false;
    }

    @Override
    public void onLongPress(MotionEvent motionEvent) {

    }

    @Override
    public boolean onFling(MotionEvent motionEvent, MotionEvent motionEvent1, float v, float v1) {
        return false;
    }
}
