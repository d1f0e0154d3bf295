// Stand-in for the recorder library com.zlw.main.recorderlib: told the file a finished recording went to.
package com.zlw.main.recorderlib.recorder.listener;

import java.io.File;

public interface RecordResultListener {
    void onResult(File result);
}
