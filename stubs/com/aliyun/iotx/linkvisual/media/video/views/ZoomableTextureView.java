// Stand-in for the Aliyun LinkVisual media SDK: the players' TextureView, zoomed by pinch and panned by drag, reporting taps to its listener.
package com.aliyun.iotx.linkvisual.media.video.views;

import android.content.Context;
import android.graphics.Matrix;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.view.TextureView;

public class ZoomableTextureView extends TextureView {

    public interface OnZoomableTextureListener {
        void onScaleChanged(ZoomableTextureView view, float scaleFactor);

        boolean onDoubleTap(ZoomableTextureView view, MotionEvent e);

        boolean onSingleTapConfirmed(ZoomableTextureView view, MotionEvent e);

        void onLongPress(ZoomableTextureView view, MotionEvent e);
    }

    public interface OnViewEdgeListener {
        void onLeftEdge(ZoomableTextureView view, float d);

        void onRightEdge(ZoomableTextureView view, float d);

        void onTopEdge(ZoomableTextureView view, float d);

        void onBottomEdge(ZoomableTextureView view, float d);

        void onViewEdgeFirstTouched();
    }

    private static final float MAX_SCALE = 4f;
    private float mScale = 1f, mDx, mDy;
    private OnZoomableTextureListener mListener;
    private final ScaleGestureDetector mScaleDetector;
    private final GestureDetector mGestureDetector;

    public ZoomableTextureView(Context context) {
        this(context, null);
    }

    public ZoomableTextureView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mScaleDetector = new ScaleGestureDetector(context, new ScaleGestureDetector.SimpleOnScaleGestureListener() {
            @Override
            public boolean onScale(ScaleGestureDetector d) {
                setScale(mScale * d.getScaleFactor());
                return true;
            }
        });
        mGestureDetector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onDown(MotionEvent e) {
                return true;
            }

            @Override
            public boolean onScroll(MotionEvent e1, MotionEvent e2, float dx, float dy) {
                if (mScale > 1f) {
                    mDx -= dx;
                    mDy -= dy;
                    apply();
                }
                return true;
            }

            @Override
            public boolean onSingleTapConfirmed(MotionEvent e) {
                return mListener != null && mListener.onSingleTapConfirmed(ZoomableTextureView.this, e);
            }

            @Override
            public boolean onDoubleTap(MotionEvent e) {
                return mListener != null && mListener.onDoubleTap(ZoomableTextureView.this, e);
            }

            @Override
            public void onLongPress(MotionEvent e) {
                if (mListener != null) mListener.onLongPress(ZoomableTextureView.this, e);
            }
        });
    }

    public void setOnZoomableTextureListener(OnZoomableTextureListener listener) {
        mListener = listener;
    }

    public float getScale() {
        return mScale;
    }

    /** Back to the whole picture. */
    public void zoomOut(boolean animate) {
        mDx = mDy = 0;
        setScale(1f);
    }

    private void setScale(float scale) {
        scale = Math.max(1f, Math.min(MAX_SCALE, scale));
        if (scale == mScale) return;
        mScale = scale;
        apply();
        if (mListener != null) mListener.onScaleChanged(this, mScale);
    }

    private void apply() {
        float maxX = getWidth() * (mScale - 1f), maxY = getHeight() * (mScale - 1f);
        mDx = Math.max(-maxX, Math.min(0, mDx));
        mDy = Math.max(-maxY, Math.min(0, mDy));
        Matrix m = new Matrix();
        m.setScale(mScale, mScale);
        m.postTranslate(mDx, mDy);
        setTransform(m);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        mScaleDetector.onTouchEvent(event);
        mGestureDetector.onTouchEvent(event);
        return true;
    }
}
