package com.quarotec.androidp2pclientwithlt;

import android.app.Application;
import android.util.Log;

import com.blankj.utilcode.util.FileIOUtils;
import com.blankj.utilcode.util.Utils;
import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.imagepipeline.core.ImagePipelineConfig;
import com.facebook.imagepipeline.core.ImageTranscoderType;
import com.facebook.imagepipeline.core.MemoryChunkType;
import com.github.piasy.biv.BigImageViewer;
import com.github.piasy.biv.loader.fresco.FrescoImageLoader;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

public class P2PApplication extends Application
{
    private static P2PApplication instance;

    //微信接口, WXEntryActivity用它处理微信的回调
    public static IWXAPI mWxApi;

    public static P2PApplication getInstance()
    {
        return instance;
    }

    @Override
    public void onCreate()
    {
        super.onCreate();
        instance = this;
        Utils.init(this);
        //Fresco的纯Java解码, 不需要native库
        Fresco.initialize(this, ImagePipelineConfig.newBuilder(this)
                .setMemoryChunkType(MemoryChunkType.BUFFER_MEMORY)
                .setImageTranscoderType(ImageTranscoderType.JAVA_TRANSCODER)
                .experiment().setNativeCodeDisabled(true)
                .build(), null, false);
        BigImageViewer.initialize(FrescoImageLoader.with(this));
        mWxApi = WXAPIFactory.createWXAPI(this, GlobalData.WECHAT_PAY_ID);
        keepCrashLog();
    }

    /**
     * An uncaught exception's stack trace goes to the crash log that the feedback screen attaches; the
     * exception then goes on to the handler that was there before.
     */
    private void keepCrashLog()
    {
        final Thread.UncaughtExceptionHandler previous = Thread.getDefaultUncaughtExceptionHandler();
        Thread.setDefaultUncaughtExceptionHandler((thread, e) -> {
            FileIOUtils.writeFileFromString(UserFeedbackActivity.crashLogPath(), Log.getStackTraceString(e));
            if (previous != null) {
                previous.uncaughtException(thread, e);
            }
        });
    }
}
