/*
 * Builds a camera pan-tilt-zoom control panel as a custom RelativeLayout. initView inflates the
 * layout, looks up every widget and wires tags and listeners. initPtzView then rebuilds the
 * visible tree from the theme and the camera's capabilities. A touch on the direction circle or on
 * a zoom, focus or iris button goes through onTouch, which starts a worker thread that sends one
 * action for a short press or repeats it every 400 ms while held; a second thread then sends
 * PTZ_STOP. Preset buttons show thumbnails and forward clicks to OnPTZCtrlListener, which must be
 * set before any touch or click because each callback path calls mListener directly.
 */
package com.quarotec.androidp2pclientwithlt.components;

import android.content.Context;
import android.net.Uri;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import com.quarotec.androidp2pclientwithlt.R;
import com.quarotec.androidp2pclientwithlt.ext.MyViewPagerAdapter;
import com.quarotec.androidp2pclientwithlt.utils.DensityUtils;
import com.blankj.utilcode.util.FileUtils;
import com.facebook.drawee.view.SimpleDraweeView;
import com.google.android.material.tabs.TabLayout;

import deadline.statebutton.StateButton;

import java.io.File;
import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

/**
 * A single instance serves as touch listener for all PTZ buttons and click listener for all preset
 * buttons, telling them apart by view tag and view id.
 */
public class PTZNewCtrlView extends RelativeLayout implements View.OnTouchListener, View.OnClickListener {
    private static final String TAG = "PTZNewCtrlView";
    /**
     * Receives every action and dialog request; set through setPtzListener and null until then.
     */
    OnPTZCtrlListener mListener;

    //preset button related
    SimpleDraweeView btn_preset0, btn_preset1, btn_preset2, btn_preset3, btn_preset4, btn_preset5;
    StateButton btn_preset_set, btn_preset_del;
    /**
     * Holds only btn_preset0 to btn_preset4, so the index accepted by the preview methods runs
     * from 0 to 4, matching PTZ_PRESET_VISIBLE_NUM; LinkedList.get throws
     * IndexOutOfBoundsException outside that range.
     */
    LinkedList<SimpleDraweeView> btn_preset_list = new LinkedList<SimpleDraweeView>();

    /**
     * Top-level container that initPtzView empties and refills; initView leaves it empty, so
     * nothing is shown until initPtzView runs.
     */
    LinearLayout ptz_root_view;

    //view related to ptz menus
    RelativeLayout ptz_tab_bar_layout;
    ViewPager vp_ptz_tabs;
    TabLayout ptz_tab_bar;
    LinearLayout ptz_direction_circle_layout;
    LinearLayout scene1_btn_zoom_in_layout, scene1_btn_zoom_out_layout;
    LinearLayout scene2_btn_zoom_vertical_layout, scene2_btn_focus_vertical_layout;
    LinearLayout scene3_btn_scale_focus_iris_layout;

    ImageView ptz_direction_circle, scene1_btn_zoom_in, scene1_btn_zoom_out;
    LinearLayout scene2_btn_zoom_background, scene2_btn_focus_background, scene3_btn_zoom_background,
            scene3_btn_focus_background, scene3_btn_iris_background;
    ImageView scene2_btn_zoom_in, scene2_btn_zoom_out, scene2_btn_focus_in, scene2_btn_focus_out;
    ImageView scene3_btn_zoom_in, scene3_btn_zoom_out, scene3_btn_focus_in, scene3_btn_focus_out, scene3_btn_iris_in, scene3_btn_iris_out;

    /**
     * Drawable ids for the direction circle at rest and while pressed, chosen by theme in
     * initPtzView and read by onTouch; both are 0 until initPtzView has run.
     */
    private int resCircleDirection, resCircleDirectionPressed;

    //view that includes ptz a set of tabs
    LinearLayout ptz_scene_normal, ptz_scene_preset, preset_layout;

    //ptz direction related
    public static final int PTZ_STOP = 0;
    /**
     * Direction codes run from 1 to 4. onTouch treats any tag not greater than
     * PTZ_ZOOM_IRIS_FOCUS_START as the direction circle, and PTZ_STOP (0) is sent only by the stop
     * thread.
     */
    public static final int PTZ_LEFT = 1;
    public static final int PTZ_TOP = 2;
    public static final int PTZ_RIGHT = 3;
    public static final int PTZ_BOTTOM = 4;

    //ptz zoom, iris, focus and preset related
    public static final int PTZ_PRESET_VISIBLE_NUM = 5;
    /**
     * Codes above 10 mark zoom, iris and focus buttons; onTouch compares only against this lower
     * bound.
     */
    public static final int PTZ_ZOOM_IRIS_FOCUS_START = 10;
    public static final int PTZ_ZOOM_IN = 11;
    public static final int PTZ_ZOOM_OUT = 12;
    public static final int PTZ_IRIS_IN = 13;
    public static final int PTZ_IRIS_OUT = 14;
    public static final int PTZ_FOCUS_IN = 15;
    public static final int PTZ_FOCUS_OUT = 16;
    public static final int PTZ_ZOOM_IRIS_FOCUS_END = 19;
    public static final int PTZ_PRESET_SET = 20;
    /**
     * Sent with the preset number (1 to 5) as arg0, while movement and stop actions are sent with
     * arg0 = 0.
     */
    public static final int PTZ_PRESET_CALL = 21;

    //theme related
    public static final int THEME_STYLE_WHITE = 0;
    public static final int THEME_STYLE_BLACK_TRANS = 1;
    private int mThemeStyle = THEME_STYLE_WHITE;

    //style related
    private static final int PTZ_STYLE_MOVE_ONLY = 0;
    private static final int PTZ_STYLE_ZOOM_ONLY = 1;
    private static final int PTZ_STYLE_ZOOM_FOCUS = 2;
    private static final int PTZ_STYLE_ZOOM_FOCUS_IRIS = 3;
    /**
     * Set by initPtzView from the capability flags; it selects which widget group
     * SetPtzButtonStateBackground repaints.
     */
    private int mPtzStyle = PTZ_STYLE_MOVE_ONLY;

    //delay related, used to control delay of continuous click and stop of long click
    Thread delayActionThread = null;
    Thread delayStopThread = null;
    /**
     * Command code of the current press, written on the UI thread and read by the worker threads.
     * Its starting value of -1 fails their > 0 check, so nothing is sent for it.
     */
    private int lastPtzDirection = -1;

    public PTZNewCtrlView(Context context) {
        super(context);
        initView();
    }

    /**
     * Constructor used when the view is inflated from XML; like the one above, it builds the
     * widget tree at once.
     */
    public PTZNewCtrlView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    private void initView() {
        LayoutInflater li = LayoutInflater.from(getContext());
        // attachToRoot is true, so the inflated layout becomes a child of this view and the
        // findViewById calls below search it.
        li.inflate(R.layout.ptz_new_ctrl_view, this, true);

        //widgets in the main layout
        ptz_root_view = (LinearLayout) findViewById(R.id.ptz_root_view);
        vp_ptz_tabs = (ViewPager) findViewById(R.id.vp_ptz_tabs);
        ptz_tab_bar_layout = (RelativeLayout) findViewById(R.id.ptz_tab_bar_layout);
        ptz_tab_bar = (TabLayout) findViewById(R.id.ptz_tab_bar);

        //tab views are controlled by ViewPager
        ptz_scene_normal = (LinearLayout) findViewById(R.id.ptz_scene_normal);
        ptz_scene_preset = (LinearLayout) findViewById(R.id.ptz_scene_preset);
        ptz_direction_circle_layout = (LinearLayout) findViewById(R.id.ptz_direction_circle_layout);
        scene1_btn_zoom_in_layout = (LinearLayout) findViewById(R.id.scene1_btn_zoom_in_layout);
        scene1_btn_zoom_out_layout = (LinearLayout) findViewById(R.id.scene1_btn_zoom_out_layout);
        scene3_btn_scale_focus_iris_layout = (LinearLayout) findViewById(R.id.scene3_btn_scale_focus_iris_layout);
        scene2_btn_zoom_vertical_layout = (LinearLayout) findViewById(R.id.scene2_btn_zoom_vertical_layout);
        scene2_btn_focus_vertical_layout = (LinearLayout) findViewById(R.id.scene2_btn_focus_vertical_layout);

        //widgets in the tab for ptz
        ptz_direction_circle = (ImageView) findViewById(R.id.ptz_direction_circle);
        scene1_btn_zoom_in = (ImageView) findViewById(R.id.scene1_btn_zoom_in);
        scene1_btn_zoom_out = (ImageView) findViewById(R.id.scene1_btn_zoom_out);

        scene2_btn_zoom_background = (LinearLayout) findViewById(R.id.scene2_btn_zoom_background);
        scene2_btn_zoom_in = (ImageView) findViewById(R.id.scene2_btn_zoom_in);
        scene2_btn_zoom_out = (ImageView) findViewById(R.id.scene2_btn_zoom_out);

        scene2_btn_focus_background = (LinearLayout) findViewById(R.id.scene2_btn_focus_background);
        scene2_btn_focus_in = (ImageView) findViewById(R.id.scene2_btn_focus_in);
        scene2_btn_focus_out = (ImageView) findViewById(R.id.scene2_btn_focus_out);

        scene3_btn_zoom_background = (LinearLayout) findViewById(R.id.scene3_btn_zoom_background);
        scene3_btn_zoom_in = (ImageView) findViewById(R.id.scene3_btn_zoom_in);
        scene3_btn_zoom_out = (ImageView) findViewById(R.id.scene3_btn_zoom_out);

        scene3_btn_focus_background = (LinearLayout) findViewById(R.id.scene3_btn_focus_background);
        scene3_btn_focus_in = (ImageView) findViewById(R.id.scene3_btn_focus_in);
        scene3_btn_focus_out = (ImageView) findViewById(R.id.scene3_btn_focus_out);

        scene3_btn_iris_background = (LinearLayout) findViewById(R.id.scene3_btn_iris_background);
        scene3_btn_iris_in = (ImageView) findViewById(R.id.scene3_btn_iris_in);
        scene3_btn_iris_out = (ImageView) findViewById(R.id.scene3_btn_iris_out);

        //widgets in the tab for preset
        preset_layout = (LinearLayout) findViewById(R.id.preset_layout);
        btn_preset0 = (SimpleDraweeView) findViewById(R.id.btn_preset0);
        btn_preset1 = (SimpleDraweeView) findViewById(R.id.btn_preset1);
        btn_preset2 = (SimpleDraweeView) findViewById(R.id.btn_preset2);
        btn_preset3 = (SimpleDraweeView) findViewById(R.id.btn_preset3);
        btn_preset4 = (SimpleDraweeView) findViewById(R.id.btn_preset4);
        btn_preset5 = (SimpleDraweeView) findViewById(R.id.btn_preset5);
        btn_preset_set = (StateButton) findViewById(R.id.btn_preset_set);
        btn_preset_del = (StateButton) findViewById(R.id.btn_preset_del);

        // btn_preset5 stays out of the list because its click opens a dialog instead of calling a
        // preset, and clearPresetPreviews gives it a different image.
        btn_preset_list.add(btn_preset0);
        btn_preset_list.add(btn_preset1);
        btn_preset_list.add(btn_preset2);
        btn_preset_list.add(btn_preset3);
        btn_preset_list.add(btn_preset4);

        btn_preset0.setOnClickListener(this);
        btn_preset1.setOnClickListener(this);
        btn_preset2.setOnClickListener(this);
        btn_preset3.setOnClickListener(this);
        btn_preset4.setOnClickListener(this);
        btn_preset5.setOnClickListener(this);

        btn_preset_set.setOnClickListener(this);
        btn_preset_del.setOnClickListener(this);

        // onClick reads these tags back as preset numbers, so btn_preset2 calls preset 3.
        btn_preset0.setTag(1);//preset numbers start with 1
        btn_preset1.setTag(2);
        btn_preset2.setTag(3);
        btn_preset3.setTag(4);
        btn_preset4.setTag(5);
        btn_preset5.setTag(6);

        // The circle's tag only routes it into the direction branch of onTouch, since 1 is not
        // above PTZ_ZOOM_IRIS_FOCUS_START; the real direction is worked out from the touch
        // position. Every view given this touch listener needs an Integer tag, because onTouch
        // unboxes it.
        ptz_direction_circle.setTag(PTZ_LEFT);

        ptz_direction_circle.setOnTouchListener(this);

        // The same command codes are used in all three scene layouts, so the listener receives
        // PTZ_ZOOM_IN no matter which zoom button was used.
        scene1_btn_zoom_in.setTag(PTZ_ZOOM_IN);
        scene1_btn_zoom_out.setTag(PTZ_ZOOM_OUT);
        scene1_btn_zoom_in.setOnTouchListener(this);
        scene1_btn_zoom_out.setOnTouchListener(this);

        scene2_btn_zoom_in.setTag(PTZ_ZOOM_IN);
        scene2_btn_zoom_out.setTag(PTZ_ZOOM_OUT);
        scene2_btn_focus_in.setTag(PTZ_FOCUS_IN);
        scene2_btn_focus_out.setTag(PTZ_FOCUS_OUT);
        scene2_btn_zoom_in.setOnTouchListener(this);
        scene2_btn_zoom_out.setOnTouchListener(this);
        scene2_btn_focus_in.setOnTouchListener(this);
        scene2_btn_focus_out.setOnTouchListener(this);

        scene3_btn_zoom_in.setTag(PTZ_ZOOM_IN);
        scene3_btn_zoom_out.setTag(PTZ_ZOOM_OUT);
        scene3_btn_focus_in.setTag(PTZ_FOCUS_IN);
        scene3_btn_focus_out.setTag(PTZ_FOCUS_OUT);
        scene3_btn_iris_in.setTag(PTZ_IRIS_IN);
        scene3_btn_iris_out.setTag(PTZ_IRIS_OUT);
        scene3_btn_zoom_in.setOnTouchListener(this);
        scene3_btn_zoom_out.setOnTouchListener(this);
        scene3_btn_focus_in.setOnTouchListener(this);
        scene3_btn_focus_out.setOnTouchListener(this);
        scene3_btn_iris_in.setOnTouchListener(this);
        scene3_btn_iris_out.setOnTouchListener(this);


        // Detaches every inflated child from the root so initPtzView can add the groups found
        // above to new parents. addView throws IllegalStateException for a view that still has a
        // parent.
        ptz_root_view.removeAllViews();
    }

    /**
     * onPTZAction gets a PTZ_* code as mode. Calls that come from touches run on a worker thread,
     * not the UI thread; preset calls come from onClick on the UI thread. The other three
     * callbacks ask the host to open dialogs.
     */
    public interface OnPTZCtrlListener {
        void onPTZAction(int mode, int arg0);

        void onPresetConfigDialogOpen();

        void onDeleteConfigDialogOpen();

        void onPresetCallDialogOpen();
    }

    public void setPtzListener(OnPTZCtrlListener listener) {
        mListener = listener;
    }

    public void setPresetPreview(int index, String filePath) {
        if (TextUtils.isEmpty(filePath)) {
            btn_preset_list.get(index).setImageURI(Uri.parse("res:///2131231717"));
        } else {
            btn_preset_list.get(index).setImageURI(Uri.parse(filePath));
        }
    }

    public void delPresetPreviewFile(int index, String filePath) {
        Log.d(TAG, "filePath:" + filePath);

        if(TextUtils.isEmpty(filePath)) {
            btn_preset_list.get(index).setImageURI(Uri.parse("res:///2131231717"));
            return;
        }
        // The File is built before the existence check but is used only for the final delete.
        File file = new File(filePath);

        if (!FileUtils.isFileExists(filePath)) {
            btn_preset_list.get(index).setImageURI(Uri.parse("res:///2131231717"));
            return;
        }

        btn_preset_list.get(index).setImageURI(Uri.parse("res:///2131231717"));
        file.delete();
    }

    /**
     * Deletes the file without touching any thumbnail; new File(null) throws NullPointerException,
     * so the path must not be null.
     */
    public void clearPreset(String filePath) {
        File file = new File(filePath);
        file.delete();
    }

    public void setPresetPreviewFile(int index, String filePath) {
        Log.d(TAG, "filePath:" + filePath);
        if (TextUtils.isEmpty(filePath)) {
            btn_preset_list.get(index).setImageURI(Uri.parse("res:///2131231717"));
            return;
        }

        if (!FileUtils.isFileExists(filePath)) {
            btn_preset_list.get(index).setImageURI(Uri.parse("res:///2131231717"));
            return;
        }

        btn_preset_list.get(index).setImageURI(Uri.parse("file://" + filePath));
    }

    public void clearPresetPreviews() {
        for (SimpleDraweeView preset : btn_preset_list) {
            preset.setImageURI(Uri.parse("res:///2131231717"));
        }
        btn_preset5.setImageURI(Uri.parse("res:///2131231716"));
    }

    public OnPTZCtrlListener getPtzListener() {
        return mListener;
    }

    // builds the ptz layout according to the supported features
    public void initPtzView(int themeStyle, int ptzModes, boolean hasZoom, boolean hasFocus, boolean hasIris, boolean hasPreset) {
        // Clearing all three containers first frees every widget group from its old parent before
        // it is re-added below, so repeated calls neither throw nor add duplicates.
        ptz_root_view.removeAllViews();
        ptz_scene_normal.removeAllViews();
        ptz_scene_preset.removeAllViews();

        mThemeStyle = themeStyle;

        // The theme only picks the circle's drawable pair; onTouch swaps between these two ids.
        if (mThemeStyle == THEME_STYLE_BLACK_TRANS) {
            resCircleDirection = R.drawable.direct_normal_ipc_overlay;
            resCircleDirectionPressed = R.drawable.direct_normal_ipc_overlay_right;
        } else {
            resCircleDirection = R.drawable.direct_normal_ipc;
            resCircleDirectionPressed = R.drawable.direct_right_ipc;
        }

        ptz_direction_circle.setImageResource(resCircleDirection);

        // With presets, the root gets a tab bar of 166 x 48 dp over a ViewPager with two pages,
        // normal controls then presets; setupWithViewPager builds the tabs from the adapter's
        // titles. Without presets, ptz_scene_normal goes straight into the root.
        if (hasPreset) {
            LinearLayout.LayoutParams p_tab = new LinearLayout.LayoutParams(
                    DensityUtils.dp2px(getContext(),166),
                    DensityUtils.dp2px(getContext(),48)
            );
            ptz_root_view.addView(ptz_tab_bar_layout, p_tab);

            LinearLayout.LayoutParams p_tab_vp = new LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.MATCH_PARENT,
                    LinearLayout.LayoutParams.WRAP_CONTENT
            );
            ptz_root_view.addView(vp_ptz_tabs, p_tab_vp);

            List<View> viewPages = new ArrayList<>();
            List<String> viewPagesTitles = new ArrayList<>();
            viewPages.add(ptz_scene_normal);
            viewPages.add(ptz_scene_preset);
            viewPagesTitles.add(getContext().getString(R.string.ptz));
            viewPagesTitles.add(getContext().getString(R.string.ptz_preset));
            MyViewPagerAdapter myViewPagerAdapter= new MyViewPagerAdapter(viewPages, viewPagesTitles, getContext());
            vp_ptz_tabs.setAdapter(myViewPagerAdapter);
            ptz_tab_bar.setupWithViewPager(vp_ptz_tabs);

            LinearLayout.LayoutParams p_main = new LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.MATCH_PARENT,
                    LinearLayout.LayoutParams.WRAP_CONTENT
            );
            // The preset buttons go into the second ViewPager page.
            ptz_scene_preset.addView(preset_layout, p_main);
        } else {
            LinearLayout.LayoutParams p_main_nopreset = new LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.MATCH_PARENT,
                    LinearLayout.LayoutParams.WRAP_CONTENT
            );
            ptz_root_view.addView(ptz_scene_normal, p_main_nopreset);
        }

        // Only the first three flag combinations are matched exactly. Every other combination
        // falls to the final else and gets the full three-row layout; for example hasIris alone,
        // or hasFocus without hasZoom, both become PTZ_STYLE_ZOOM_FOCUS_IRIS.
        if (!hasZoom && !hasFocus && !hasIris) {//direction only
            mPtzStyle = PTZ_STYLE_MOVE_ONLY;

            //place-holding views, they have no contents
            LinearLayout.LayoutParams p2 = new LinearLayout.LayoutParams(
                    0,
                    LinearLayout.LayoutParams.WRAP_CONTENT,
                    1
            );
            // Empty TextViews with weight 1 and width 0 at both ends share the leftover width
            // equally, which centres the circle. On a 400 px row with a 200 px circle, each spacer
            // gets 100 px.
            ptz_scene_normal.addView(new TextView(getContext()), p2);

            //directional button circle
            LinearLayout.LayoutParams p2_button = new LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.WRAP_CONTENT,
                    LinearLayout.LayoutParams.WRAP_CONTENT
            );
            ptz_scene_normal.addView(ptz_direction_circle_layout, p2_button);

            LinearLayout.LayoutParams p3 = new LinearLayout.LayoutParams(
                    0,
                    LinearLayout.LayoutParams.WRAP_CONTENT,
                    1
            );
            ptz_scene_normal.addView(new TextView(getContext()), p3);

        } else if (hasZoom && !hasFocus && !hasIris) {//direction with zoom
            mPtzStyle = PTZ_STYLE_ZOOM_ONLY;

            LinearLayout.LayoutParams p2 = new LinearLayout.LayoutParams(
                    0,
                    LinearLayout.LayoutParams.WRAP_CONTENT,
                    1
            );
            ptz_scene_normal.addView(new TextView(getContext()), p2);


            // Zoom-in sits left of the circle and zoom-out to its right, each with a 6 dp gap
            // toward the circle, and spacers on both ends keep the group centred.
            LinearLayout.LayoutParams p2_button_layout = new LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.WRAP_CONTENT,
                    LinearLayout.LayoutParams.WRAP_CONTENT
            );
            p2_button_layout.setMargins(0,0,DensityUtils.dp2px(getContext(),6),0);
            ptz_scene_normal.addView(scene1_btn_zoom_in_layout, p2_button_layout);

            LinearLayout.LayoutParams p3 = new LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.WRAP_CONTENT,
                    LinearLayout.LayoutParams.WRAP_CONTENT
            );
            ptz_scene_normal.addView(ptz_direction_circle_layout, p3);

            LinearLayout.LayoutParams p4 = new LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.WRAP_CONTENT,
                    LinearLayout.LayoutParams.WRAP_CONTENT
            );
            p4.setMargins(DensityUtils.dp2px(getContext(),6),0,0,0);
            ptz_scene_normal.addView(scene1_btn_zoom_out_layout, p4);

            LinearLayout.LayoutParams p5 = new LinearLayout.LayoutParams(
                    0,
                    LinearLayout.LayoutParams.WRAP_CONTENT,
                    1
            );
            ptz_scene_normal.addView(new TextView(getContext()), p5);
        } else if (hasZoom && hasFocus && !hasIris) { //direction with zoom and focus
            mPtzStyle = PTZ_STYLE_ZOOM_FOCUS;
            Log.d(TAG, "circle, zoom and focus");

            LinearLayout.LayoutParams p2 = new LinearLayout.LayoutParams(
                    0,
                    LinearLayout.LayoutParams.WRAP_CONTENT,
                    1
            );
            ptz_scene_normal.addView(new TextView(getContext()), p2);


            // The vertical zoom pair sits left of the circle and the vertical focus pair to its
            // right, 16 dp from it, centred by the same weighted spacers.
            LinearLayout.LayoutParams p2_button_layout = new LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.WRAP_CONTENT,
                    LinearLayout.LayoutParams.WRAP_CONTENT
            );
            p2_button_layout.setMargins(0,0,DensityUtils.dp2px(getContext(),16),0);
            ptz_scene_normal.addView(scene2_btn_zoom_vertical_layout, p2_button_layout);

            LinearLayout.LayoutParams p3 = new LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.WRAP_CONTENT,
                    LinearLayout.LayoutParams.WRAP_CONTENT
            );
            ptz_scene_normal.addView(ptz_direction_circle_layout, p3);

            LinearLayout.LayoutParams p4 = new LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.WRAP_CONTENT,
                    LinearLayout.LayoutParams.WRAP_CONTENT
            );
            p4.setMargins(DensityUtils.dp2px(getContext(),16),0,0,0);
            ptz_scene_normal.addView(scene2_btn_focus_vertical_layout, p4);

            LinearLayout.LayoutParams p5 = new LinearLayout.LayoutParams(
                    0,
                    LinearLayout.LayoutParams.WRAP_CONTENT,
                    1
            );
            ptz_scene_normal.addView(new TextView(getContext()), p5);

        } else {//direction with zoom, focus and iris
            Log.d(TAG, "left circle, right 3 line!");
            mPtzStyle = PTZ_STYLE_ZOOM_FOCUS_IRIS;

            // The circle and the three-row zoom, focus and iris group each get weight 1 and width
            // 0, so each takes half the row and no spacers are added.
            LinearLayout.LayoutParams p2 = new LinearLayout.LayoutParams(
                    0,
                    LinearLayout.LayoutParams.WRAP_CONTENT,
                    1
            );
            ptz_scene_normal.addView(ptz_direction_circle_layout, p2);

            LinearLayout.LayoutParams p3 = new LinearLayout.LayoutParams(
                    0,
                    LinearLayout.LayoutParams.WRAP_CONTENT,
                    1
            );
            ptz_scene_normal.addView(scene3_btn_scale_focus_iris_layout, p3);

        }
    }
    /**
     * Called at each ACTION_DOWN so that a stop thread left over from the last press cannot send
     * PTZ_STOP after the new press has begun; the interrupt ends that thread through its catch.
     */
    public void stop() {
        try{
            if(delayStopThread != null){
                delayStopThread.interrupt();
            }
            delayStopThread = null;
        }catch (Exception e){
            e.printStackTrace();
        }

    }

    //an interrupt within the first 400ms is a click, otherwise the action repeats until interrupted
    private Runnable delayActionRunnalbe = new Runnable() {
        @Override
        public void run() {
            try {
                Thread.sleep(400);
            } catch (Exception e) {
                // Only positive codes are sent, so the initial -1 never reaches the listener.
                if (lastPtzDirection > 0) {
                    Log.d(TAG, "click happen.");
                    mListener.onPTZAction(lastPtzDirection, 0);

                    delayStopThread = new Thread(delayStopRunnable);
                    delayStopThread.start();
                }
                return;
            }
            Log.d(TAG, "long click happen.");
            int count = 100;
            while (count-- > 0) {
                if (lastPtzDirection > 0) {
                    mListener.onPTZAction(lastPtzDirection, 0);
                }

                try {
                    Thread.sleep(400);
                } catch (Exception e) {
                    break;
                }
            }
            // Runs after the loop ends, whether by interrupt or after 100 rounds, so a held press
            // always finishes with stop messages.
            delayStopThread = new Thread(delayStopRunnable);
            delayStopThread.start();
        }
    };
    /**
     * Waits 100 ms, then sends PTZ_STOP twice, 400 ms apart. An interrupt during any sleep ends it
     * silently, so a new press can cancel the remaining stops.
     */
    private Runnable delayStopRunnable = new Runnable() {
        @Override
        public void run() {
            try {
                Thread.sleep(100);
                int count = 2;
                while (count-- > 0) {
                    mListener.onPTZAction(PTZ_STOP, 0);
                    Thread.sleep(400);
                }
            } catch (Exception e) {
            }
        }
    };

    @Override
    public void onClick(View v) {
        // Dispatches on view id; the preset numbers come from the tags set in initView, not from
        // the ids.
        switch (v.getId()) {
            case R.id.btn_preset_del:
                mListener.onDeleteConfigDialogOpen();
                break;
            case R.id.btn_preset_set:
                mListener.onPresetConfigDialogOpen();
                break;
            case R.id.btn_preset0:
            case R.id.btn_preset1:
            case R.id.btn_preset2:
            case R.id.btn_preset3:
            case R.id.btn_preset4:
                try {
                    // Unboxes the Integer tag set in initView, so btn_preset0 sends
                    // PTZ_PRESET_CALL with 1; the catch only logs a failed cast.
                    int position = (int) v.getTag();//preset numbers start with 1
                    mListener.onPTZAction(PTZ_PRESET_CALL, position);
                } catch (Exception e) {
                    e.printStackTrace();
                }

                break;

            // The sixth preset button asks the host for a preset-call dialog instead of calling a
            // preset.
            case R.id.btn_preset5:
                mListener.onPresetCallDialogOpen();
                break;
        }
    }

    /**
     * Repaints the pressed or released look of the button for nCmd, using the widgets of the
     * current mPtzStyle; in move-only style there is nothing to repaint. In the zoom-and-focus
     * style the focus pair reuses the zoom drawables, and in the three-row style every row uses
     * the same in, out and neutral drawables.
     */
    private void SetPtzButtonStateBackground(int nCmd, View v, boolean isPressed) {
        switch (mPtzStyle) {
            case PTZ_STYLE_MOVE_ONLY:
                break;
            case PTZ_STYLE_ZOOM_ONLY:
                if (nCmd == PTZ_ZOOM_IN) {
                    if (isPressed)
                        scene1_btn_zoom_in.setBackgroundResource(R.drawable.ptz_zoomin_circle_btn_pressed);
                    else
                        scene1_btn_zoom_in.setBackgroundResource(R.drawable.ptz_zoomin_circle_btn);
                } else if (nCmd == PTZ_ZOOM_OUT) {
                    if (isPressed)
                        scene1_btn_zoom_out.setBackgroundResource(R.drawable.ptz_zoomout_circle_btn_pressed);
                    else
                        scene1_btn_zoom_out.setBackgroundResource(R.drawable.ptz_zoomout_circle_btn);
                }
                break;
            case PTZ_STYLE_ZOOM_FOCUS:
                if (nCmd == PTZ_ZOOM_IN) {
                    if (isPressed)
                        scene2_btn_zoom_background.setBackgroundResource(R.drawable.ptz_vertical_zoom_in_pressed);
                    else
                        scene2_btn_zoom_background.setBackgroundResource(R.drawable.ptz_vertical_zoom_btns);
                } else if (nCmd == PTZ_ZOOM_OUT) {
                    if (isPressed)
                        scene2_btn_zoom_background.setBackgroundResource(R.drawable.ptz_vertical_zoom_out_pressed);
                    else
                        scene2_btn_zoom_background.setBackgroundResource(R.drawable.ptz_vertical_zoom_btns);
                } else if (nCmd == PTZ_FOCUS_IN) {
                    if (isPressed)
                        scene2_btn_focus_background.setBackgroundResource(R.drawable.ptz_vertical_zoom_in_pressed);
                    else
                        scene2_btn_focus_background.setBackgroundResource(R.drawable.ptz_vertical_zoom_btns);
                } else if (nCmd == PTZ_FOCUS_OUT) {
                    if (isPressed)
                        scene2_btn_focus_background.setBackgroundResource(R.drawable.ptz_vertical_zoom_out_pressed);
                    else
                        scene2_btn_focus_background.setBackgroundResource(R.drawable.ptz_vertical_zoom_btns);
                }
                break;
            case PTZ_STYLE_ZOOM_FOCUS_IRIS:
                if (nCmd == PTZ_ZOOM_IN) {
                    if (isPressed)
                        scene3_btn_zoom_background.setBackgroundResource(R.drawable.ptz_zoomin_btn_group_horizontal);
                    else
                        scene3_btn_zoom_background.setBackgroundResource(R.drawable.ptz_zoom_btn_group_horizontal);
                } else if (nCmd == PTZ_ZOOM_OUT) {
                    if (isPressed)
                        scene3_btn_zoom_background.setBackgroundResource(R.drawable.ptz_zoomout_btn_group_horizontal);
                    else
                        scene3_btn_zoom_background.setBackgroundResource(R.drawable.ptz_zoom_btn_group_horizontal);
                } else if (nCmd == PTZ_FOCUS_IN) {
                    if (isPressed)
                        scene3_btn_focus_background.setBackgroundResource(R.drawable.ptz_zoomin_btn_group_horizontal);
                    else
                        scene3_btn_focus_background.setBackgroundResource(R.drawable.ptz_zoom_btn_group_horizontal);
                } else if (nCmd == PTZ_FOCUS_OUT) {
                    if (isPressed)
                        scene3_btn_focus_background.setBackgroundResource(R.drawable.ptz_zoomout_btn_group_horizontal);
                    else
                        scene3_btn_focus_background.setBackgroundResource(R.drawable.ptz_zoom_btn_group_horizontal);
                } else if (nCmd == PTZ_IRIS_IN) {
                    if (isPressed)
                        scene3_btn_iris_background.setBackgroundResource(R.drawable.ptz_zoomin_btn_group_horizontal);
                    else
                        scene3_btn_iris_background.setBackgroundResource(R.drawable.ptz_zoom_btn_group_horizontal);
                } else if (nCmd == PTZ_IRIS_OUT) {
                    if (isPressed)
                        scene3_btn_iris_background.setBackgroundResource(R.drawable.ptz_zoomout_btn_group_horizontal);
                    else
                        scene3_btn_iris_background.setBackgroundResource(R.drawable.ptz_zoom_btn_group_horizontal);
                }
                break;
        }
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        // Every view with this listener carries an Integer tag, set in initView, and the unboxing
        // depends on it.
        int nCmd = (int) v.getTag();
        int id = event.getAction();
        if (id == MotionEvent.ACTION_DOWN) {
            // Cancels a pending stop thread before a new action thread can start.
            stop();
            int w, h;
            boolean isValid = true;

            // Tags above 10 are zoom, focus or iris buttons; the circle's tag of 1 goes to the
            // else branch, where the real direction is worked out from the touch position.
            if (nCmd > PTZ_ZOOM_IRIS_FOCUS_START) {
                SetPtzButtonStateBackground(nCmd, v, true);
            } else {
                w = ptz_direction_circle.getWidth();
                h = ptz_direction_circle.getHeight();

                Log.w(TAG, "event.getX()" + event.getX() + " " + event.getY());
                Log.w(TAG, "  w h " + w + " " + h);


                if (v instanceof ImageView) {
                    ImageView i = (ImageView) v;

                    //the circle is split into a 3x3 grid, the middle cells of each edge are the directions
                    if (event.getX() < w / 3 && event.getY() > h / 3 && event.getY() < 2 * h / 3) {
                        Log.w(TAG, "left pressed");
                        // One pressed drawable serves all four directions: it is shown unrotated
                        // for right and turned -90 for top, 90 for bottom and -180 for left.
                        i.setImageResource(resCircleDirectionPressed);
                        i.setRotation(-180);
                        nCmd = PTZ_LEFT;

                    } else if (event.getX() > w / 3 && event.getX() < 2 * w / 3 && event.getY() < h / 3) {
                        Log.w(TAG, "top pressed");
                        i.setImageResource(resCircleDirectionPressed);
                        i.setRotation(-90);

                        nCmd = PTZ_TOP;

                    } else if (event.getX() > 2 * w / 3 && event.getY() > h / 3 && event.getY() < 2 * h / 3) {
                        Log.w(TAG, "right pressed");
                        i.setImageResource(resCircleDirectionPressed);
                        i.setRotation(0);

                        nCmd = PTZ_RIGHT;
                    } else if (event.getX() > w / 3 && event.getX() < 2 * w / 3 && event.getY() > 2 * h / 3) {
                        Log.w(TAG, "bottom pressed");
                        i.setImageResource(resCircleDirectionPressed);
                        i.setRotation(90);
                        nCmd = PTZ_BOTTOM;

                    } else {
                        isValid = false;
                    }


                } else {
                    Log.e(TAG, "if(v instanceof  ImageView) fail!!");

                }
            }


            // lastPtzDirection is written before start(), and Thread.start makes that write
            // visible to the new thread. An invalid press starts no thread, so the release has
            // nothing to interrupt.
            if (isValid) {
                lastPtzDirection = nCmd;
                delayActionThread = new Thread(delayActionRunnalbe);
                delayActionThread.start();
            }

        } else if (id == MotionEvent.ACTION_UP ||
                id == MotionEvent.ACTION_CANCEL) {

            // Release restores the button's resting background; for the circle, the rotation and
            // rest image are reset whatever region was pressed.
            if (nCmd > PTZ_ZOOM_IRIS_FOCUS_START) {
                SetPtzButtonStateBackground(nCmd, v, false);
            } else {
                if (v instanceof ImageView) {
                    ImageView i = (ImageView) v;

                    i.setRotation(0);
                    i.setImageResource(resCircleDirection);
                }
            }


            // Interrupting within the first 400 ms turns the press into a single click. Later, it
            // ends the repeat loop. Either way the worker then starts the stop thread itself.
            try {
                if(delayActionThread != null){
                    delayActionThread.interrupt();
                }
                delayActionThread = null;

            } catch (Exception e) {

            }
        }
        // Returning true consumes ACTION_DOWN, which makes the view go on receiving ACTION_UP and
        // ACTION_CANCEL for the same gesture.
        return true;
    }
}
