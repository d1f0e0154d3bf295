/*
 * Fetches every device bound to the current account by paging through an HTTPS IoT API call, 100
 * devices per page, and hands the merged list to a Callback. request resets the page counter and
 * starts the chain. Each successful non-empty page is appended, and the next page is requested on
 * a new thread. An empty or missing page list ends the chain with onSuccess. A transport error, a
 * non-200 code or a null payload ends it with onFailed. The Callback decides whether results are
 * delivered on the main thread or on the thread that handled the reply.
 */
package com.quarotec.androidp2pclientwithlt.CW;

import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import androidx.collection.ArrayMap;

import com.aliyun.iot.aep.sdk.apiclient.IoTAPIClient;
import com.aliyun.iot.aep.sdk.apiclient.IoTAPIClientFactory;
import com.aliyun.iot.aep.sdk.apiclient.callback.IoTCallback;
import com.aliyun.iot.aep.sdk.apiclient.callback.IoTResponse;
import com.aliyun.iot.aep.sdk.apiclient.emuns.Scheme;
import com.aliyun.iot.aep.sdk.apiclient.request.IoTRequest;
import com.aliyun.iot.aep.sdk.apiclient.request.IoTRequestBuilder;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class ListBindingDeviceRequest {
    /**
     * Filter codes for requestInternal: TOTAL_DEVICE sends no subDevice parameter, and the other
     * two send it as true or false. Any unknown value behaves like TOTAL_DEVICE.
     */
    public static final int TOTAL_DEVICE = 0;
    public static final int SUB_DEVICE_ONLY = 1;
    public static final int NORMAL_DEVICE_ONLY = 2;

    private static final String TAG = "ListBindingDeviceRequest";
    /**
     * One-based number of the next page to request. It is shared by the whole chain and reset only
     * by request.
     */
    private int mPageNum = 1;

    /**
     * Builds and sends the request for page mPageNum, then advances the counter before the reply
     * arrives, so the follow-up call asks for the next page. Example: request sets 1, the first
     * call sends pageNo 1 and leaves the counter at 2.
     */
    private void requestInternal(int filterType, final ArrayList<AliDeviceInfo> deviceList, final Callback callback) {

        Log.d(TAG, "mPageNum:" + mPageNum);

        Map<String, Object> params = new ArrayMap<>();
        params.put("pageNo", mPageNum);
        params.put("pageSize", 100);
        switch (filterType) {
            case TOTAL_DEVICE:
                break;
            case SUB_DEVICE_ONLY:
                params.put("subDevice", true);
                break;
            case NORMAL_DEVICE_ONLY:
                params.put("subDevice", false);
                break;
        }
        mPageNum++;

        IoTRequest request = new IoTRequestBuilder()
                .setScheme(Scheme.HTTPS)
                .setPath("/uc/listBindingByAccount")
                .setApiVersion("1.0.8")
                .setAuthType("iotAuth")
                .setParams(params)
                .build();


        IoTAPIClient ioTAPIClient = new IoTAPIClientFactory().getClient();
        ioTAPIClient.send(request, new IoTCallback() {
            @Override
            public void onFailure(IoTRequest ioTRequest, Exception e) {
                Log.e(TAG, "onFailure error: " + e.getMessage());

                // Transport failures report code -1 together with the exception message.
                smartPostFail(callback, -1, e.getMessage());
            }

            @Override
            public void onResponse(IoTRequest ioTRequest, IoTResponse ioTResponse) {
                Log.d(TAG, "code: " + ioTResponse.getCode() + ", data: " + ioTResponse.getData());

                final int code = ioTResponse.getCode();
                // Only code 200 counts as success; any other code is passed to onFailed unchanged.
                if (200 == code) {
                    Object data = ioTResponse.getData();
                    if (data != null) {

                        Gson gson = new GsonBuilder().serializeNulls().create();
                        DeviceListResp deviceListResp = gson.fromJson(data.toString(), DeviceListResp.class);

                        // A null or empty page marks the end, so the last round trip always
                        // returns no devices. With 250 devices, pages 1 to 3 are appended and page
                        // 4 triggers onSuccess.
                        if (deviceListResp.getDeviceList() != null && deviceListResp.getDeviceList().size() > 0) {

                            // add to result
                            deviceList.addAll(deviceListResp.getDeviceList());

                            // 请求下一页数据
                            new Thread(new Runnable() {
                                @Override
                                public void run() {
                                    // Continues the chain with the same list and callback, so
                                    // deviceList keeps growing across pages until the end marker.
                                    ListBindingDeviceRequest.this.requestInternal(filterType, deviceList, callback);
                                }
                            }).start();

                        } else {

                            smartPostSuccess(callback, deviceList);

                        }
                    } else {
                        Log.w(TAG, "request failed. data is null;");

                        smartPostFail(callback, -1, "data is null");
                    }
                } else {
                    Log.w(TAG, "request failed. code; " + code + ", message: " + ioTResponse.getMessage() + ", localizedMsg: " + ioTResponse.getLocalizedMsg());

                    smartPostFail(callback, code, ioTResponse.getMessage());
                }
            }
        });
    }

    /**
     * Starts a fresh fetch with a new result list and page 1. Results arrive only through the
     * callback.
     */
    public void request(int filterType, final Callback callback) {

        final ArrayList<AliDeviceInfo> deviceList = new ArrayList<>();
        mPageNum = 1;

        requestInternal(filterType, deviceList, callback);

    }

    /**
     * Posts to the main looper when the callback asks for it; otherwise calls onSuccess directly
     * on the thread that handled the reply.
     */
    private void smartPostSuccess(final Callback callback, final List<AliDeviceInfo> deviceList) {
        if (callback.isPointToMainThread()) {
            new Handler(Looper.getMainLooper()).post(new Runnable() {
                @Override
                public void run() {
                    callback.onSuccess(deviceList);
                }
            });
        } else {
            callback.onSuccess(deviceList);
        }
    }

    private void smartPostFail(final Callback callback, final int code, final String errorMsg) {
        if (callback.isPointToMainThread()) {
            new Handler(Looper.getMainLooper()).post(new Runnable() {
                @Override
                public void run() {
                    callback.onFailed(code, errorMsg);
                }
            });
        } else {
            callback.onFailed(code, errorMsg);
        }
    }

    /**
     * Gson target for the payload. The data array maps to the device list, and only that list
     * decides whether paging continues.
     */
    private static class DeviceListResp {
        @SerializedName("total")
        private int total;

        @SerializedName("data")
        private List<AliDeviceInfo> deviceList;

        public int getTotal() {
            return total;
        }

        public void setTotal(int total) {
            this.total = total;
        }

        public List<AliDeviceInfo> getDeviceList() {
            return deviceList;
        }

        public void setDeviceList(List<AliDeviceInfo> deviceList) {
            this.deviceList = deviceList;
        }
    }

    public interface Callback {
        /**
         * Queried on every delivery to choose between posting to the main thread and calling on
         * the current thread.
         */
        boolean isPointToMainThread();

        void onSuccess(List<AliDeviceInfo> deviceList);

        void onFailed(int code, String errorMsg);
    }
}
