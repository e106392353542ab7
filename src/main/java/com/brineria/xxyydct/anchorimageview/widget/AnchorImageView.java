/*
 * Draws tappable boxes over the image and reports taps on them. Anchors come in a TreeMap keyed by
 * Integer position; onDraw walks its values in key order, filling the current anchor with the
 * highlight paint and, when showClickableAnchor is on, the others with the faint paint, then lets
 * the draw listener add its own marks. Every touch goes to a GestureDetector whose
 * AnchorGestureListener is given this view, and handleSingleTap matches a tap to the first anchor,
 * in key order, whose box holds the point.
 */
package com.brineria.xxyydct.anchorimageview.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.widget.ImageView;

import java.util.TreeMap;

import app.imageview.AnchorGestureListener;
import app.player.VideoInfo;

/**
 * 点读页图片：在图片上画出可点的句子框（锚点），点一下回调被点的锚点。
 * 锚点是 VideoInfo：width=编号，height=左，frameRate=右，bitRate=上，duration=下（像素），trackIndex=序号。
 */
public class AnchorImageView extends ImageView {

    public interface OnDrawAnchorListener {
        void onDrawAnchor(VideoInfo anchor, RectF rect, Canvas canvas);
    }

    public interface OnAnchorClickListener {
        void onAnchorClick(VideoInfo anchor, int position, float x, float y);
    }

    public float cornerRadius;
    public boolean ignoreTaps;
    public TreeMap anchors;
    public VideoInfo currentClickAnchor;
    public boolean showClickableAnchor;
    public int viewWidth;
    public int viewHeight;
    public OnDrawAnchorListener onDrawAnchorListener;
    public OnAnchorClickListener onAnchorClickListener;
    public GestureDetector gestureDetector;
    public Paint anchorPaint;
    public Paint currentPaint;
    /**
     * One RectF is reused by rectOf for every anchor, so the rect handed to the draw listener is
     * overwritten by the next anchor; a listener must copy it to keep it.
     */
    public RectF rect = new RectF();

    public AnchorImageView(Context context) {
        super(context);
        init(context);
    }

    public AnchorImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public AnchorImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    private void init(Context context) {
        // With the 4dp radius, a display of density 3.0 gives 12 px corners.
        cornerRadius = toPx(4);
        gestureDetector = new GestureDetector(context, new AnchorGestureListener(this));
        anchorPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        anchorPaint.setStyle(Paint.Style.FILL);
        // Alpha 40 of 255 keeps the clickable boxes faint; the current box uses alpha 90 so it
        // stands out over them.
        anchorPaint.setColor(Color.argb(40, 0, 120, 255));
        currentPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        currentPaint.setStyle(Paint.Style.FILL);
        currentPaint.setColor(Color.argb(90, 255, 160, 0));
    }

    public int toPx(int dp) {
        // applyDimension multiplies dp by the display density and the int cast truncates, so 4dp
        // at density 2.625 gives 10.5, stored as 10.
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, getResources().getDisplayMetrics());
    }

    public void setOnDrawAnchorListener(OnDrawAnchorListener listener) {
        this.onDrawAnchorListener = listener;
    }

    public void setOnAnchorClickListener(OnAnchorClickListener listener) {
        this.onAnchorClickListener = listener;
    }

    public void setViewSize(int width, int height) {
        this.viewWidth = width;
        this.viewHeight = height;
    }

    /**
     * Stores the caller's map itself; keys must be Integer and values VideoInfo, because onDraw
     * and handleSingleTap cast them.
     */
    public void setAnchors(TreeMap anchors) {
        this.anchors = anchors;
        invalidate();
    }

    public void setIShowClickableAnchor(boolean show) {
        this.showClickableAnchor = show;
        invalidate();
    }

    public void setCurrentClickAnchor(VideoInfo anchor) {
        this.currentClickAnchor = anchor;
        invalidate();
    }

    private RectF rectOf(VideoInfo anchor) {
        // Anchor values are used as view pixels as they stand; no scaling by the image matrix or
        // view size is applied.
        rect.set(anchor.height, anchor.bitRate, anchor.frameRate, anchor.duration);
        return rect;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (anchors == null) return;
        for (Object value : anchors.values()) {
            VideoInfo anchor = (VideoInfo) value;
            RectF r = rectOf(anchor);
            // A null currentClickAnchor never matches, so every box then follows
            // showClickableAnchor alone.
            if (anchor.equals(currentClickAnchor)) {
                canvas.drawRoundRect(r, cornerRadius, cornerRadius, currentPaint);
            } else if (showClickableAnchor) {
                canvas.drawRoundRect(r, cornerRadius, cornerRadius, anchorPaint);
            }
            // The listener runs for every anchor, filled or not, after its fill, so its marks are
            // drawn on top.
            if (onDrawAnchorListener != null) {
                onDrawAnchorListener.onDrawAnchor(anchor, r, canvas);
            }
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Returning true claims every touch, including the down event the detector needs to
        // recognise taps; ImageView's own touch and click handling is never called.
        gestureDetector.onTouchEvent(event);
        return true;
    }

    /** 找到点中的锚点并回调；没点中任何框时不回调。 */
    public void handleSingleTap(MotionEvent event) {
        if (anchors == null || onAnchorClickListener == null) return;
        float x = event.getX();
        float y = event.getY();
        // TreeMap gives keys in ascending order, so where boxes overlap the lowest key wins: keys
        // 2 and 5 both covering the tap report 2.
        for (Object key : anchors.keySet()) {
            VideoInfo anchor = (VideoInfo) anchors.get(key);
            if (rectOf(anchor).contains(x, y)) {
                // The position passed on is the map key, unboxed from Integer, not the anchor's
                // trackIndex.
                onAnchorClickListener.onAnchorClick(anchor, (Integer) key, x, y);
                return;
            }
        }
    }
}
