package zzuistubstmp;

import android.app.Activity;
import android.app.Dialog;
import android.graphics.Bitmap;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import androidx.appcompat.app.AppCompatActivity;

import com.github.yoojia.zxing.qrcode.Encoder;
import com.hjq.permissions.OnPermissionCallback;
import com.hjq.permissions.XXPermissions;
import com.kongzue.dialog.v3.MessageDialog;
import com.kongzue.dialog.v3.TipDialog;
import com.kongzue.dialog.v3.WaitDialog;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadMoreListener;
import com.wdullaer.materialdatetimepicker.time.TimeRangePickerDialog;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.*;

@RunWith(RobolectricTestRunner.class)
public class UiStubsSmokeTest {
    public static class A extends AppCompatActivity {
        @Override protected void onCreate(android.os.Bundle b) { setTheme(androidx.appcompat.R.style.Theme_AppCompat_Light); super.onCreate(b); }
    }

    @Test public void all() {
        A a = Robolectric.buildActivity(A.class).setup().get();
        WaitDialog w = WaitDialog.show(a, "wait");
        Dialog wd = ShadowDialog.getLatestDialog();
        assertTrue(wd.isShowing());
        TipDialog t = TipDialog.show(a, "ok", TipDialog.TYPE.SUCCESS).setTipTime(2000);
        assertFalse(wd.isShowing());
        Dialog td = ShadowDialog.getLatestDialog();
        assertTrue(td.isShowing());
        ShadowLooper.idleMainLooper(2100, java.util.concurrent.TimeUnit.MILLISECONDS);
        assertFalse(td.isShowing());

        final boolean[] clicked = {false};
        MessageDialog.show(a, "t", "", "OK", "Cancel").setOnOkButtonClickListener((d, v) -> { clicked[0] = true; return false; });
        Dialog md = ShadowDialog.getLatestDialog();
        List<View> buttons = new ArrayList<>();
        collect(md.getWindow().getDecorView(), buttons);
        for (View b : buttons) if ("OK".contentEquals(((Button) b).getText())) b.performClick();
        assertTrue(clicked[0]);
        assertFalse(md.isShowing());

        Bitmap bm = new Encoder.Builder().setOutputBitmapWidth(200).setOutputBitmapHeight(200).build().encode("hello");
        assertEquals(200, bm.getWidth());

        SmartRefreshLayout srl = new SmartRefreshLayout(a, null);
        final int[] n = {0};
        srl.setOnRefreshLoadMoreListener(new OnRefreshLoadMoreListener() {
            public void onRefresh(RefreshLayout r) { n[0]++; }
            public void onLoadMore(RefreshLayout r) { n[0] += 10; }
        });
        srl.autoRefresh(0, 100, 1, false);
        ShadowLooper.idleMainLooper(10, java.util.concurrent.TimeUnit.MILLISECONDS);
        assertEquals(1, n[0]);
        srl.finishRefresh();

        final List<String> got = new ArrayList<>();
        XXPermissions.with(a).permission(android.Manifest.permission.CAMERA).request(new OnPermissionCallback() {
            public void onGranted(List<String> p, boolean all) { got.add("g" + all); }
            public void onDenied(List<String> p, boolean never) { got.add("d" + never); }
        });
        ShadowLooper.idleMainLooper();
        System.out.println("frag: " + a.getFragmentManager().findFragmentByTag("XXPermissions"));
        System.out.println("perm: " + got + " " + org.robolectric.Shadows.shadowOf(a).getLastRequestedPermission());

        TimeRangePickerDialog tpd = new TimeRangePickerDialog();
        tpd.initialize((v, a1, b1, c1, d1, e1, f1) -> got.add("t"), 0, 0, 0, true);
        tpd.enableSeconds(true);
        tpd.show(a.getFragmentManager(), "x");
        a.getFragmentManager().executePendingTransactions();
        ShadowLooper.idleMainLooper();
        android.app.AlertDialog ad = (android.app.AlertDialog) tpd.getDialog();
        ad.getButton(android.content.DialogInterface.BUTTON_POSITIVE).performClick();
        assertTrue(got.contains("t"));
        assertTrue(ad.isShowing());
    }

    static void collect(View v, List<View> out) {
        if (v instanceof Button) out.add(v);
        if (v instanceof ViewGroup) for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) collect(((ViewGroup) v).getChildAt(i), out);
    }
}
