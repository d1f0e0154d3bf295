package com.quarotec.androidp2pclientwithlt.MainFragments;

import static com.quarotec.androidp2pclientwithlt.testsupport.CloudTestSupport.idleUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.os.FileObserver;
import android.os.Looper;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.VideoView;

import androidx.fragment.app.Fragment;

import com.ashokvarma.bottomnavigation.BottomNavigationBar;
import com.blankj.utilcode.util.FileUtils;
import com.github.piasy.biv.view.BigImageView;
import com.quarotec.androidp2pclientwithlt.GlobalData;
import com.quarotec.androidp2pclientwithlt.HomeActivity;
import com.quarotec.androidp2pclientwithlt.ImageViewerActivity;
import com.quarotec.androidp2pclientwithlt.P2PDefines;
import com.quarotec.androidp2pclientwithlt.R;
import com.quarotec.androidp2pclientwithlt.SimpleVideoPlayer2Activity;
import com.quarotec.androidp2pclientwithlt.testsupport.CloudTestSupport;
import com.quarotec.androidp2pclientwithlt.utils.ExtraFunc;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowVideoView;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * The home screen's files tab: snapshots and recordings saved under GlobalData.storage_dir0, opened, deleted and shared.
 */
@RunWith(RobolectricTestRunner.class)
public class HistoryFilesTest {
    private ActivityController<HomeActivity> home;
    private HistoryFileFragment tab;

    @Before
    public void openHome() {
        CloudTestSupport.signInNewUser();
        home = Robolectric.buildActivity(HomeActivity.class).setup();
        idle();
        FileUtils.deleteAllInDir(GlobalData.storage_dir0 + P2PDefines.RECORD_DIR);
        for (Fragment f : home.get().getSupportFragmentManager().getFragments()) {
            if (f instanceof HistoryFileFragment) tab = (HistoryFileFragment) f;
        }
    }

    @After
    public void closeHome() {
        home.pause().stop().destroy();
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** A snapshot as the live view saves it: the picture and its thumbnail, named by the time. */
    private static String snapshot(long time) {
        Bitmap bmp = Bitmap.createBitmap(64, 48, Bitmap.Config.ARGB_8888);
        bmp.eraseColor(Color.BLUE);
        String path = GlobalData.storage_dir0 + P2PDefines.RECORD_DIR + "/" + time + ".jpg";
        ExtraFunc.SaveBitmapToImage(bmp, path, GlobalData.storage_dir0 + P2PDefines.RECORD_THUMBNAIL_DIR + "/" + time + ".jpg");
        return path;
    }

    /** A recording as the live view leaves it: the .mp4 and its thumbnail. */
    private static String recording(long time) throws IOException {
        String path = GlobalData.storage_dir0 + P2PDefines.RECORD_DIR + "/" + time + ".mp4";
        try (FileOutputStream out = new FileOutputStream(path)) {
            out.write(new byte[1024]);
        }
        ExtraFunc.SaveBitmapToImage(Bitmap.createBitmap(64, 48, Bitmap.Config.ARGB_8888), null,
                GlobalData.storage_dir0 + P2PDefines.RECORD_THUMBNAIL_DIR + "/" + time + ".jpg");
        return path;
    }

    private ListView openFilesTab(int expectedRows) {
        ((BottomNavigationBar) home.get().findViewById(R.id.bottom_navigation_bar)).selectTab(1);
        ListView list = tab.getView().findViewById(R.id.lv_record_files);
        idleUntil(() -> list.getAdapter().getCount() == expectedRows);
        idle();
        return list;
    }

    private static View row(ListView list, int position) {
        return list.getAdapter().getView(position, null, list);
    }

    private static String rowText(ListView list, int position) {
        View row = row(list, position);
        return ((TextView) row.findViewById(R.id.tv_sub_title)).getText() + " " + ((TextView) row.findViewById(R.id.tv_title)).getText();
    }

    @Test
    public void savedFilesAreListedNewestFirst() throws IOException {
        snapshot(1600000000000L);
        recording(1700000000000L);
        snapshot(1650000000000L);

        ListView list = openFilesTab(3);

        assertEquals(View.VISIBLE, list.getVisibility());
        assertEquals(View.GONE, tab.getView().findViewById(R.id.tip_empty_list).getVisibility());
        SimpleDateFormat f = new SimpleDateFormat(RuntimeEnvironment.getApplication().getString(R.string.format_rec_file_name), Locale.getDefault());
        assertEquals(f.format(new Date(1700000000000L)), rowText(list, 0));
        assertEquals(f.format(new Date(1650000000000L)), rowText(list, 1));
        assertEquals(f.format(new Date(1600000000000L)), rowText(list, 2));
        assertEquals(View.VISIBLE, row(list, 0).findViewById(R.id.id_is_video_mask).getVisibility());
        assertEquals(View.GONE, row(list, 1).findViewById(R.id.id_is_video_mask).getVisibility());
    }

    @Test
    public void fileSavedWhileTabIsOpenAppearsOnTop() {
        snapshot(1600000000000L);
        ListView list = openFilesTab(1);

        snapshot(1700000000000L);
        // The kernel reports the closed write to the tab's observer; Robolectric's FileObserver does not watch CLOSE_WRITE.
        ((FileObserver) (Object) tab.mRecObserver).onEvent(FileObserver.CLOSE_WRITE, "1700000000000.jpg");
        idleUntil(() -> list.getAdapter().getCount() == 2);

        assertEquals(GlobalData.storage_dir0 + P2PDefines.RECORD_DIR + "/1700000000000.jpg",
                ((HistoryFileFragment.RecordFileInfo) list.getAdapter().getItem(0)).absolute_path);
    }

    @Test
    public void tappingPictureOpensImageViewer() {
        String path = snapshot(1600000000000L);
        ListView list = openFilesTab(1);

        list.performItemClick(row(list, 0), 0, 0);
        Intent started = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(ImageViewerActivity.class.getName(), started.getComponent().getClassName());
        ImageViewerActivity viewer = Robolectric.buildActivity(ImageViewerActivity.class, started).setup().get();
        idle();

        assertEquals(new File(path), ((BigImageView) viewer.findViewById(R.id.mBigImage)).getCurrentImageFile());
        viewer.findViewById(R.id.back_btn).performClick();
        assertTrue(viewer.isFinishing());
    }

    @Test
    public void tappingRecordingOpensVideoPlayer() throws IOException {
        String path = recording(1700000000000L);
        ListView list = openFilesTab(1);

        list.performItemClick(row(list, 0), 0, 0);
        Intent started = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(SimpleVideoPlayer2Activity.class.getName(), started.getComponent().getClassName());
        SimpleVideoPlayer2Activity player = Robolectric.buildActivity(SimpleVideoPlayer2Activity.class, started).setup().get();

        assertEquals("1700000000000.mp4", ((TextView) player.findViewById(R.id.toolbar_title)).getText().toString());
        VideoView video = player.findViewById(R.id.video_view);
        assertEquals(path, shadowOf(video).getVideoPath());
        assertEquals(ShadowVideoView.START, shadowOf(video).getCurrentVideoState());
    }

    @Test
    public void deletingSelectedFileRemovesRowAndFiles() {
        String kept = snapshot(1600000000000L);
        String gone = snapshot(1700000000000L);
        ListView list = openFilesTab(2);

        tab.getView().findViewById(R.id.main_toolbar_iv_right).performClick();
        list.performItemClick(row(list, 0), 0, 0);
        tab.getView().findViewById(R.id.btn_delete).performClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        File thumbnail = new File(GlobalData.storage_dir0 + P2PDefines.RECORD_THUMBNAIL_DIR + "/1700000000000.jpg");
        idleUntil(() -> !thumbnail.exists());

        assertFalse(new File(gone).exists());
        assertEquals(1, list.getAdapter().getCount());
        assertEquals(kept, ((HistoryFileFragment.RecordFileInfo) list.getAdapter().getItem(0)).absolute_path);
    }

    @Test
    public void sendingSelectedPictureOpensShareChooser() {
        String path = snapshot(1600000000000L);
        ListView list = openFilesTab(1);

        tab.getView().findViewById(R.id.main_toolbar_iv_right).performClick();
        list.performItemClick(row(list, 0), 0, 0);
        tab.getView().findViewById(R.id.btn_send).performClick();

        Intent chooser = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        assertEquals("image/*", send.getType());
        assertEquals(Uri.fromFile(new File(path)), send.getParcelableExtra(Intent.EXTRA_STREAM));
    }

    @Test
    public void emptyFolderShowsEmptyView() {
        ListView list = openFilesTab(0);

        assertEquals(View.VISIBLE, tab.getView().findViewById(R.id.tip_empty_list).getVisibility());
        assertEquals(View.GONE, list.getVisibility());
    }
}
