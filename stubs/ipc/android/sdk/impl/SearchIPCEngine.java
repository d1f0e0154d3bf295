// Stand-in for the camera maker's LAN discovery (SearchIPCEngine): while searching, every camera of the stand-in LAN (LanCameras) answers once a second.
package ipc.android.sdk.impl;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import ipc.android.sdk.com.NetSDK_IPC_ENTRY;

public class SearchIPCEngine {

    public interface OnIPCSearchedListener {
        void OnIPCSearched(NetSDK_IPC_ENTRY ipc);
    }

    static final int ROUND_MS = 1000;
    private final Handler mHandler = new Handler(Looper.getMainLooper());
    private OnIPCSearchedListener mListener;
    private boolean mSearching;
    private final Runnable mRound = new Runnable() {
        @Override
        public void run() {
            for (LanCameras.Camera c : LanCameras.all()) {
                if (!mSearching) return;
                NetSDK_IPC_ENTRY e = new NetSDK_IPC_ENTRY();
                e.setP2PID(c.id);
                e.setP2PNETCFGCODE(c.netCfgCode);
                e.setIpc_sn(c.serial);
                e.setDeviceType(c.type);
                e.getLanCfg().setIPAddress(c.ip);
                e.getUserCfg().addAccount(new NetSDK_IPC_ENTRY.UserAccount(c.user, c.password));
                OnIPCSearchedListener l = mListener;
                if (l != null) l.OnIPCSearched(e);
            }
            if (mSearching) mHandler.postDelayed(this, ROUND_MS);
        }
    };

    public static SearchIPCEngine newInstance(Context context) {
        return new SearchIPCEngine();
    }

    public void setListener(OnIPCSearchedListener listener) {
        mListener = listener;
    }

    public void startSearch() {
        mSearching = true;
        mHandler.removeCallbacks(mRound);
        mHandler.post(mRound);
    }

    public void stopSearch() {
        mSearching = false;
        mHandler.removeCallbacks(mRound);
    }

    public void release() {
        stopSearch();
        mListener = null;
    }
}
