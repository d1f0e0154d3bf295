// Stand-in for polohalo ZoomableTextureView (with the app's render additions): shows the frames the decoder (SJPlayController) decoded, pinch-zooms, reports taps and saves snapshots.
// It draws them itself as a plain View, since the host (Robolectric) shows no TextureView.
package ua.polohalo.zoomabletextureview;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.view.View;

import com.sjplaycontroller.SJPlayController;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;

public class ZoomableTextureView extends View {

    private static final float MAX_ZOOM = 4f;
    private static final int THUMB_WIDTH = 320;

    private final ScaleGestureDetector scaleDetector;
    private final GestureDetector gestureDetector;
    private OnClickListener listener;
    private int viewMode; // 0 stretches the frame over the view, 1 keeps its aspect ratio
    private int videoWidth;
    private int videoHeight;
    private float zoom = 1f;
    private float panX;
    private float panY;
    private final Matrix transform = new Matrix();
    private volatile Bitmap lastFrame;

    public ZoomableTextureView(Context context, AttributeSet attrs) {
        super(context, attrs);
        scaleDetector = new ScaleGestureDetector(context, new ScaleGestureDetector.SimpleOnScaleGestureListener() {
            @Override
            public boolean onScale(ScaleGestureDetector detector) {
                zoom = Math.max(1f, Math.min(MAX_ZOOM, zoom * detector.getScaleFactor()));
                updateTransform();
                return true;
            }
        });
        gestureDetector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onSingleTapConfirmed(MotionEvent e) {
                if (listener != null) {
                    listener.onClick(ZoomableTextureView.this);
                }
                return true;
            }

            @Override
            public boolean onScroll(MotionEvent e1, MotionEvent e2, float dx, float dy) {
                panX -= dx;
                panY -= dy;
                updateTransform();
                return true;
            }
        });
    }

    public void setViewMode(int mode) {
        viewMode = mode;
        updateTransform();
    }

    public void setListener(OnClickListener l) {
        listener = l;
    }

    // data holds the frame's timestamp (native byte order); the decoder's picture of width x height with that timestamp is drawn.
    public void Render(byte[] data, int type, int width, int height, int connectStatus) {
        if (width != videoWidth || height != videoHeight) {
            videoWidth = width;
            videoHeight = height;
            post(new Runnable() {
                @Override
                public void run() {
                    updateTransform();
                }
            });
        }
        byte[] yuv = data == null || data.length < 8 ? null
                : SJPlayController.decodedPicture(ByteBuffer.wrap(data).order(ByteOrder.nativeOrder()).getLong(), width, height);
        if (yuv == null) {
            return;
        }
        lastFrame = Bitmap.createBitmap(i420ToArgb(yuv, width, height), width, height, Bitmap.Config.ARGB_8888);
        postInvalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        Bitmap frame = lastFrame;
        if (frame != null) {
            canvas.concat(transform);
            canvas.drawBitmap(frame, null, new Rect(0, 0, getWidth(), getHeight()), null);
        }
    }

    // Saves the picture shown last: in full to jpgFile and a small copy to thumbFile; either may be null.
    public void shotScreen(String jpgFile, String thumbFile) {
        Bitmap shot = lastFrame;
        if (shot == null) {
            return;
        }
        if (jpgFile != null) {
            save(shot, jpgFile);
        }
        if (thumbFile != null) {
            int h = Math.max(1, shot.getHeight() * THUMB_WIDTH / shot.getWidth());
            save(Bitmap.createScaledBitmap(shot, THUMB_WIDTH, h, true), thumbFile);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        scaleDetector.onTouchEvent(event);
        gestureDetector.onTouchEvent(event);
        return true;
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        updateTransform();
    }

    private void updateTransform() {
        float w = getWidth();
        float h = getHeight();
        if (w == 0 || h == 0) {
            return;
        }
        float sx = 1f;
        float sy = 1f;
        if (viewMode == 1 && videoWidth > 0 && videoHeight > 0) {
            float fit = Math.min(w / videoWidth, h / videoHeight);
            sx = videoWidth * fit / w;
            sy = videoHeight * fit / h;
        }
        float maxPanX = w * (zoom - 1) / 2;
        float maxPanY = h * (zoom - 1) / 2;
        panX = Math.max(-maxPanX, Math.min(maxPanX, panX));
        panY = Math.max(-maxPanY, Math.min(maxPanY, panY));
        transform.setScale(sx * zoom, sy * zoom, w / 2, h / 2);
        transform.postTranslate(panX, panY);
        invalidate();
    }

    private static int[] i420ToArgb(byte[] data, int width, int height) {
        int[] out = new int[width * height];
        int uBase = width * height;
        int vBase = uBase + uBase / 4;
        for (int y = 0; y < height; y++) {
            for (int x = 0; x < width; x++) {
                int yy = (data[y * width + x] & 0xFF) - 16;
                int c = (y / 2) * (width / 2) + x / 2;
                int u = (data[uBase + c] & 0xFF) - 128;
                int v = (data[vBase + c] & 0xFF) - 128;
                int r = clamp((298 * yy + 409 * v + 128) >> 8);
                int g = clamp((298 * yy - 100 * u - 208 * v + 128) >> 8);
                int b = clamp((298 * yy + 516 * u + 128) >> 8);
                out[y * width + x] = 0xFF000000 | (r << 16) | (g << 8) | b;
            }
        }
        return out;
    }

    private static int clamp(int v) {
        return v < 0 ? 0 : Math.min(255, v);
    }

    private static void save(Bitmap bitmap, String path) {
        File file = new File(path);
        if (file.getParentFile() != null) {
            file.getParentFile().mkdirs();
        }
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
        } catch (IOException e) {
            e.printStackTrace();
        }
    }
}
