// Stand-in for the recorder library com.zlw.main.recorderlib: spectrum data while recording (the stand-in computes none).
package com.zlw.main.recorderlib.recorder.listener;

public interface RecordFftDataListener {
    void onFftData(byte[] data);
}
