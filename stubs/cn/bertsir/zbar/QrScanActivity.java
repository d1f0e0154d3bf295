// Stand-in for the ZBar QR scanner library (cn.bertsir.zbar): the scan screen. There is no camera here; its
// "camera" sees the picture file named by the system property zbar.camera.picture and decodes it with zxing.
package cn.bertsir.zbar;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.google.zxing.BinaryBitmap;
import com.google.zxing.DecodeHintType;
import com.google.zxing.MultiFormatReader;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.Result;
import com.google.zxing.common.HybridBinarizer;

import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.EnumMap;
import java.util.Map;

import cn.bertsir.zbar.Qr.ScanResult;

public class QrScanActivity extends AppCompatActivity {
    public static final String CAMERA_PICTURE_PROPERTY = "zbar.camera.picture";
    private static final String TAG = "QrScanActivity";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        setTheme(androidx.appcompat.R.style.Theme_AppCompat_Light_NoActionBar);
        super.onCreate(savedInstanceState);
        final QrManager manager = QrManager.getInstance();
        LinearLayout root = new LinearLayout(this);
        root.setOrientation(LinearLayout.VERTICAL);
        TextView title = new TextView(this);
        title.setText(manager.config.titleText);
        root.addView(title);
        TextView des = new TextView(this);
        des.setText(manager.config.desText);
        root.addView(des);
        if (manager.config.showInput) {
            Button input = new Button(this);
            input.setText("Input");
            input.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (manager.callback != null) manager.callback.onOpenInputDialog(QrScanActivity.this);
                }
            });
            root.addView(input);
        }
        setContentView(root);
    }

    @Override
    protected void onResume() {
        super.onResume();
        String text = decode(System.getProperty(CAMERA_PICTURE_PROPERTY));
        if (text == null) return;
        onScanned(text);
    }

    private void onScanned(String text) {
        QrManager.OnScanResultCallback cb = QrManager.getInstance().callback;
        finish();
        if (cb != null) cb.onScanSuccess(new ScanResult(text));
    }

    /**
     * The text of the QR code in the picture, or null when there is no picture or no code in it.
     */
    static String decode(String path) {
        if (path == null || path.isEmpty()) return null;
        Bitmap bmp;
        try (InputStream in = new FileInputStream(path)) {
            bmp = BitmapFactory.decodeStream(in);
        } catch (IOException e) {
            return null;
        }
        if (bmp == null) return null;
        int w = bmp.getWidth(), h = bmp.getHeight();
        int[] pixels = new int[w * h];
        bmp.getPixels(pixels, 0, w, 0, 0, w, h);
        Map<DecodeHintType, Object> hints = new EnumMap<>(DecodeHintType.class);
        hints.put(DecodeHintType.TRY_HARDER, Boolean.TRUE);
        hints.put(DecodeHintType.CHARACTER_SET, "UTF-8");
        try {
            Result r = new MultiFormatReader().decode(new BinaryBitmap(new HybridBinarizer(new RGBLuminanceSource(w, h, pixels))), hints);
            return r.getText();
        } catch (Exception e) {
            Log.d(TAG, "no code in " + path);
            return null;
        }
    }
}
