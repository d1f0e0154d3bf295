package com.quarotec.androidp2pclientwithlt;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Point;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

/**
 * Overlay on the live picture where the human detection area is drawn, in coordinates 0..100 of
 * the picture. Mode 0 is a rectangle dragged from corner to corner (four points); mode 1 a polygon
 * of tapped points, at most maxNum, started afresh by the first tap after initDraw/resetPoints.
 */
public class PDAreaView extends View {
    public interface PDAreaEventListener {
        void onPolygonPointMaxNum();
    }

    public List<Point> mPoints = new ArrayList<>();

    private int mMode = 0;
    private int mMaxNum = 0;
    private boolean mFresh = true;
    private Point mDragStart;
    private PDAreaEventListener mListener;
    private final Paint mLinePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint mPointPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public PDAreaView(Context context) {
        this(context, null);
    }

    public PDAreaView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mLinePaint.setColor(Color.RED);
        mLinePaint.setStyle(Paint.Style.STROKE);
        mLinePaint.setStrokeWidth(4);
        mPointPaint.setColor(Color.YELLOW);
    }

    /**
     * May be called off the main thread.
     */
    public void initDraw(int mode, List<Point> points, int maxNum) {
        mMode = mode;
        mMaxNum = maxNum;
        resetPoints(points);
    }

    public void setEventListener(PDAreaEventListener listener) {
        mListener = listener;
    }

    public void resetPoints(List<Point> points) {
        mPoints = new ArrayList<>(points);
        mFresh = true;
        postInvalidate();
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (getWidth() == 0 || getHeight() == 0) {
            return false;
        }
        Point pt = new Point(clamp(event.getX() * 100 / getWidth()), clamp(event.getY() * 100 / getHeight()));
        if (mMode == 0) {
            if (event.getAction() == MotionEvent.ACTION_DOWN) {
                mDragStart = pt;
            } else if (mDragStart != null) {
                List<Point> rect = new ArrayList<>();
                rect.add(new Point(Math.min(mDragStart.x, pt.x), Math.min(mDragStart.y, pt.y)));
                rect.add(new Point(Math.max(mDragStart.x, pt.x), Math.min(mDragStart.y, pt.y)));
                rect.add(new Point(Math.max(mDragStart.x, pt.x), Math.max(mDragStart.y, pt.y)));
                rect.add(new Point(Math.min(mDragStart.x, pt.x), Math.max(mDragStart.y, pt.y)));
                mPoints = rect;
                invalidate();
            }
        } else if (event.getAction() == MotionEvent.ACTION_UP) {
            if (mFresh) {
                mPoints = new ArrayList<>();
                mFresh = false;
            }
            if (mMaxNum > 0 && mPoints.size() >= mMaxNum) {
                if (mListener != null) {
                    mListener.onPolygonPointMaxNum();
                }
            } else {
                mPoints.add(pt);
                invalidate();
            }
        }
        return true;
    }

    private static int clamp(float v) {
        return (int) Math.max(0, Math.min(100, v));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        List<Point> pts = mPoints;
        float w = getWidth() / 100f;
        float h = getHeight() / 100f;
        for (int i = 0; i < pts.size(); i++) {
            Point a = pts.get(i);
            canvas.drawCircle(a.x * w, a.y * h, 8, mPointPaint);
            if (pts.size() > 1) {
                Point b = pts.get((i + 1) % pts.size());
                canvas.drawLine(a.x * w, a.y * h, b.x * w, b.y * h, mLinePaint);
            }
        }
    }
}
