/*
 * A LinearLayout around a TuyaCameraView that plays recorded camera video and reports each step to
 * JavaScript as an "onEvent" event with an eventType string and an optional payload. setStartTime
 * stores a search time in seconds. initData then creates the P2P object for the device, wires the
 * video view and the listener, and connects. A successful connect posts message 2033, and the
 * handler queries the day's recorded slices. parsePlaybackData picks a slice near the search time
 * and reports it; setStartPlay(true) then plays that slice and false stops it. setStartTime has to
 * run before the connection succeeds, because the day query reads the search time at that point.
 * onDestroyView disconnects and releases the P2P object.
 */
package com.tuya.smart.rnsdk.camera;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;

import com.alibaba.fastjson.JSON;
import com.facebook.react.bridge.Arguments;
import com.facebook.react.bridge.ReactContext;
import com.facebook.react.bridge.ReadableMap;
import com.facebook.react.bridge.WritableMap;
import com.facebook.react.uimanager.events.RCTEventEmitter;
import com.evridex.thorsmart.R;
import com.evridex.thorsmart.utility.LogUtils;
import com.tuya.smart.android.camera.sdk.TuyaIPCSdk;
import com.tuya.smart.android.camera.sdk.api.ITuyaIPCCore;
import com.tuya.smart.camera.camerasdk.typlayer.callback.AbsP2pCameraListener;
import com.tuya.smart.camera.camerasdk.typlayer.callback.OperationDelegateCallBack;
import com.tuya.smart.camera.middleware.p2p.ITuyaSmartCameraP2P;
import com.tuya.smart.camera.middleware.widget.AbsVideoViewCallback;
import com.tuya.smart.camera.middleware.widget.TuyaCameraView;
import com.tuya.smart.rnsdk.utils.MessageUtil;

import java.nio.ByteBuffer;
import java.util.Calendar;
import java.util.List;

/**
 * Tuya playback view for RN
 */

public class TuyaPlaybackView extends LinearLayout {
    private static final String TAG = "TuyaPlaybackView";
    private TuyaCameraView mVideoView;
    private ITuyaSmartCameraP2P mCameraP2P;
    /**
     * Unix time in seconds; -1 until setStartTime is called.
     */
    private int searchStartTime = -1;
    /**
     * Set together with videoEndTime only by a successful search; both stay -1 otherwise, and
     * playback passes them as they are.
     */
    private int videoStartTime = -1;
    private int videoEndTime = -1;
    private String devId;
    private int p2pType;
    private ReactContext mRnContext;
    private RCTEventEmitter mEventEmitter;

    public static final String EVENT_TYPE = "eventType";
    public static final String EVENT_PAYLOAD = "payload";
    public static final String EVENT_ON_CHANGE = "onEvent";


    public TuyaPlaybackView(Context context) {
        this(context, null);
    }

    /**
     * attrs is not passed on. If context is not a ReactContext, mRnContext stays null and the
     * getJSModule call throws NullPointerException.
     */
    public TuyaPlaybackView(Context context, AttributeSet attrs) {
        super(context);

        if (context instanceof ReactContext) {
            mRnContext = (ReactContext) context;
        }
        mEventEmitter = mRnContext.getJSModule(RCTEventEmitter.class);

        initView(context);
    }

    private void initView(Context context) {
        LayoutInflater layoutInflater = LayoutInflater.from(context);
        // Inflates the panel layout as a child of this view; the camera view is then found inside
        // it by id.
        View layout = layoutInflater.inflate(R.layout.activity_camera_panel, this);
        mVideoView = layout.findViewById(R.id.camera_video_view);
    }

    //------------------------------------------------------------------------
    // P2P Camera Listener
    //------------------------------------------------------------------------
    private AbsP2pCameraListener p2pCameraListener = new AbsP2pCameraListener() {

        @Override
        public void onSessionStatusChanged(Object camera, int sessionId, int sessionStatus) {
            super.onSessionStatusChanged(camera, sessionId, sessionStatus);
            LogUtils.trace(TAG, "onSessionStatusChanged, sessionId: " + sessionId + ", sessionStatus: " + sessionStatus );

        }

        @Override
        public void onReceiveFrameYUVData(int sessionId, ByteBuffer y, ByteBuffer u, ByteBuffer v, int width, int height,
                                          int pix, int channel, long duration, long stride, long phyDevId, Object userData) {
            super.onReceiveFrameYUVData(sessionId, y, u, v, width, height, pix, channel, duration, stride,
                    phyDevId, userData);

            // Forwards any nonzero duration value of a received frame to JavaScript as the
            // playTime progress.
            if(duration != 0) {
                sendProgressEvent(duration);
            }
        }

        @Override
        public void onReceiveSpeakerEchoData(ByteBuffer pcm, int sampleRate) {
            if (mCameraP2P != null) {
                // Copies the buffer's full capacity into an array and sends it back to the device
                // as talk audio.
                int len = pcm.capacity();
                LogUtils.trace(TAG, "receiveSpeakerEchoData pcmlength "+ len +" sampleRate " +sampleRate);
                byte[] temp = new byte[len];
                pcm.get(temp, 0, len);
                mCameraP2P.sendAudioTalkData(temp, len);
            }
        }
    };


    public void initData(ReadableMap config) {
        String localKey = config.getString("localKey");
        devId = config.getString("devId");
        p2pType = config.getInt("p2pType");

        // the local key is a device secret and is not written to the log
        LogUtils.trace(TAG, "TuyaConfig#localKey: " + (localKey != null ? "***" : null));
        LogUtils.trace(TAG, "TuyaConfig#devId: " + devId);
        LogUtils.trace(TAG, "TuyaConfig#p2pType: " + p2pType);

        // create camera instance and register IPC camera Listener
        mCameraP2P = null;
        ITuyaIPCCore cameraInstance = TuyaIPCSdk.getCameraInstance();
        if(cameraInstance != null) {
            mCameraP2P = cameraInstance.createCameraP2P(devId);
        } else {
            LogUtils.trace(TAG, "cameraInstance is null");
        }


        // Set before createVideoView so it is in place when the view reports creation; it then
        // binds the P2P stream to the created view.
        mVideoView.setViewCallback(new AbsVideoViewCallback() {
            @Override
            public void onCreated(Object view) {
                super.onCreated(view);
                // start preview
                if(mCameraP2P != null) {
                    mCameraP2P.generateCameraView(view);
                }
            }
        });
        mVideoView.createVideoView(devId);

        // register Camera Listener
        if(mCameraP2P != null){
            LogUtils.trace(TAG, "registerP2PCameraListener");
            mCameraP2P.registerP2PCameraListener(p2pCameraListener);
        }else{
            LogUtils.trace(TAG, "mCameraP2P is null, cannot do registerP2PCameraListener()");
        }

        // Runs last, after the listener is registered, so events from the new session reach
        // p2pCameraListener.
        connect();
    }

    public void onDestroyView() {
        LogUtils.trace(TAG, "onDestroyView");

        if(mCameraP2P != null) {
            LogUtils.trace(TAG, "destroy camera P2P, disconnect and remove listener ");
            // Disconnect is asynchronous, so P2P_DISCONNECTED may be sent after the steps below
            // have already run.
            mCameraP2P.disconnect(new OperationDelegateCallBack() {
                @Override
                public void onSuccess(int sessionId, int requestId, String data) {
                    LogUtils.trace(TAG, "disconnect success");
                    sendEvent("P2P_DISCONNECTED");
                }

                @Override
                public void onFailure(int sessionId, int requestId, int errCode) {
                    LogUtils.trace(TAG, "disconnect fail");
                }
            });
            mCameraP2P.removeOnP2PCameraListener();

            mCameraP2P.destroyCameraBusiness();

            // 当前页面销毁
            mCameraP2P.destroyP2P();

            // Cleared so a second call does nothing and later camera calls take their null
            // branches.
            mCameraP2P = null;
        }
    }


    public void setStartPlay(boolean startPlay) {
        if (startPlay) {
            // Plays the slice from the last successful search; with no search result both times
            // are still -1.
            playback(videoStartTime, videoEndTime);
        } else {
            if(mCameraP2P != null) {
                // With no P2P object, stopping does nothing and no event is sent.
                mCameraP2P.stopPlayBack(new OperationDelegateCallBack() {
                    @Override
                    public void onSuccess(int sessionId, int requestId, String data) {
                        sendEvent("STOP_PLAYBACK_SUCCESS");
                    }

                    @Override
                    public void onFailure(int sessionId, int requestId, int errCode) {
                        sendEvent("STOP_PLAYBACK_FAILURE", errCode);
                    }
                });
            }

        }
    }

    public void setStartTime(int startTime) {
        this.searchStartTime = startTime;
    }

    //------------------------------------------------------------------------
    // Camera API
    //------------------------------------------------------------------------

    private final Handler mHandler = new Handler(new Handler.Callback() {
        @Override
        public boolean handleMessage(Message msg) {
            switch (msg.what) {
                case 2033://Connect
                    TuyaPlaybackView.this.handleConnect(msg);
                    break;
            }
            return true;
        }
    });


    private void connect(){
        if(mCameraP2P != null) {
            mCameraP2P.connect(devId, 0, new OperationDelegateCallBack() {
                @Override
                public void onSuccess(int sessionId, int requestId, String data) {
                    // Success posts 0 and failure posts 1 with the error code; handleConnect
                    // continues only when msg.arg1 is 0.
                    mHandler.sendMessage(MessageUtil.getMessage(2033, 0));
                    sendEvent("P2P_CONNECT_SUCCESS");

                }

                @Override
                public void onFailure(int sessionId, int requestId, int errCode) {
                    mHandler.sendMessage(MessageUtil.getMessage(2033, 1, errCode));
                    sendEvent("P2P_CONNECT_FAILURE", errCode);
                }
            });
        }else{
            LogUtils.trace(TAG, "mCameraP2P is null, cannot do connect()");
            sendEvent("P2P_CONNECT_FAILURE");
        }
    }

    // P2P Connect
    private void handleConnect(Message msg) {
        // A failed connect needs nothing more here, because connect has already sent
        // P2P_CONNECT_FAILURE.
        if (msg.arg1 == 0 && mCameraP2P != null) {
            
            LogUtils.trace(TAG, "start time " + searchStartTime);
            Calendar calendar = Calendar.getInstance();
            // Converts seconds to milliseconds. Calendar uses the device's default time zone, so
            // the queried day depends on it. MONTH is zero-based, hence the + 1.
            calendar.setTimeInMillis(searchStartTime * 1000L);
            int year = calendar.get(Calendar.YEAR);
            int month = calendar.get(Calendar.MONTH) + 1;
            int day = calendar.get(Calendar.DAY_OF_MONTH);

            mCameraP2P.queryRecordTimeSliceByDay(year, month, day, new OperationDelegateCallBack() {
                @Override
                public void onSuccess(int sessionId, int requestId, String data) {
                    parsePlaybackData(data);
                }

                @Override
                public void onFailure(int sessionId, int requestId, int errCode) {
                    LogUtils.trace(TAG, "Query timeline failure");
                    sendEvent("PLAYBACK_SEARCH_FAILURE", 1);
                }
            });

        }
    }

    /**
     * Failure codes: 1 means the query failed, 4 means a count of 0, 3 means no items and 2 means
     * no slice matched the time.
     */
    private void parsePlaybackData(Object data) {
        RecordInfoBean bean = JSON.parseObject(data.toString(),
                RecordInfoBean.class);
        if (bean.getCount() != 0) {

            List<TimePieceBean> timePieceBeans = bean.getItems();
            if (timePieceBeans == null || timePieceBeans.size() == 0) {
                LogUtils.trace(TAG, "Not found match day");
                sendEvent("PLAYBACK_SEARCH_FAILURE", 3);
                return;
            } else {
                LogUtils.trace(TAG, "record list size = " + timePieceBeans.size());
            }

            int offset = Integer.MAX_VALUE;
            int index = -1;
            final int VIDEO_LEN = 600;
            for (int i = 0; i < timePieceBeans.size(); i++) {

                LogUtils.trace(TAG, "getStartTime:" + timePieceBeans.get(i).getStartTime() + ", searchStartTime:" + searchStartTime + ", getEndTime:" + timePieceBeans.get(i).getEndTime());

                // d is how many seconds the search time lies after a slice's start. The loop keeps
                // the smallest d between 0 and 600; ties keep the earlier slice because of the
                // strict <. For example, a search at 1000 with starts at 500, 900 and 1100 gives d
                // = 500, 100 and −100, which picks start 900. Slice end times are not checked.
                long d = (searchStartTime - timePieceBeans.get(i).getStartTime());

                if (d >= 0 && d <= VIDEO_LEN && d < offset) {
                    offset = (int) d;
                    index = i;
                }
            }
            if (index != -1) {

                videoStartTime = timePieceBeans.get(index).getStartTime();
                videoEndTime = timePieceBeans.get(index).getEndTime();
                sendSearchedEvent();

            } else {
                LogUtils.trace(TAG, "Not found match time");
                sendEvent("PLAYBACK_SEARCH_FAILURE", 2);
            }
        } else {
            LogUtils.trace(TAG, "Not found match day");
            sendEvent("PLAYBACK_SEARCH_FAILURE", 4);
            return;
        }
    }

    private void playback(int startTime, int endTime) {
        if(mCameraP2P != null) {
            // Passes startTime both as the range start and as the play position. The first
            // callback reports the start result; the second reports when playback finishes.
            mCameraP2P.startPlayBack(startTime, endTime, startTime, new OperationDelegateCallBack() {
                @Override
                public void onSuccess(int sessionId, int requestId, String data) {
                    LogUtils.trace(TAG, "record play callBack onSuccess");
                    sendEvent("START_PLAYBACK_SUCCESS");
                }

                @Override
                public void onFailure(int sessionId, int requestId, int errCode) {
                    LogUtils.trace(TAG, "record play callBack onFailure " + errCode);
                    sendEvent("START_PLAYBACK_FAILURE", errCode);
                }
            }, new OperationDelegateCallBack() {

                @Override
                public void onSuccess(int sessionId, int requestId, String data) {
                    LogUtils.trace(TAG, "record play finishcallBack onSuccess");
                    sendEvent("STOP_PLAYBACK_SUCCESS");
                }

                @Override
                public void onFailure(int sessionId, int requestId, int errCode) {
                    LogUtils.trace(TAG, "record play finishcallBack onFailure");
                    sendEvent("STOP_PLAYBACK_FAILURE", errCode);
                }
            });
        }
    }

    //------------------------------------------------------------------------
    // Send React Native Event
    //------------------------------------------------------------------------
    private void sendEvent(String eventType) {

        LogUtils.trace(TAG, "sendEvent: "+ eventType);
        WritableMap event = Arguments.createMap();
        event.putString(EVENT_TYPE, eventType);
        // Events go to this view's id under "onEvent" and carry only the type string.
        mEventEmitter.receiveEvent(getId(),EVENT_ON_CHANGE, event);

    }

    private void sendEvent(String eventType, int code ) {

        LogUtils.trace(TAG, "sendEvent: "+ eventType);
        WritableMap event = Arguments.createMap();
        event.putString(EVENT_TYPE, eventType);

        WritableMap payload = Arguments.createMap();
        // The payload carries the SDK error code or this view's own search-failure code.
        payload.putInt("code", code);
        event.putMap(EVENT_PAYLOAD, payload);
        mEventEmitter.receiveEvent(getId(),EVENT_ON_CHANGE, event);

    }


    private void sendSearchedEvent() {

        LogUtils.trace(TAG, "sendEvent: PLAYBACK_SEARCH_SUCCESS");
        WritableMap event = Arguments.createMap();
        event.putString(EVENT_TYPE, "PLAYBACK_SEARCH_SUCCESS");

        WritableMap payload = Arguments.createMap();
        // Payload times are the chosen slice's start and end in seconds, which setStartPlay(true)
        // later plays.
        payload.putInt("startTime", videoStartTime);
        payload.putInt("endTime", videoEndTime);
        event.putMap(EVENT_PAYLOAD, payload);
        mEventEmitter.receiveEvent(getId(),EVENT_ON_CHANGE, event);

    }

    private void sendProgressEvent(double progress) {

        LogUtils.trace(TAG, "sendEvent: PLAYBACK_PROGRESS");
        WritableMap event = Arguments.createMap();
        event.putString(EVENT_TYPE, "PLAYBACK_PROGRESS");

        WritableMap payload = Arguments.createMap();
        // The long frame duration arrives here widened to a double.
        payload.putDouble("playTime", progress);
        event.putMap(EVENT_PAYLOAD, payload);
        mEventEmitter.receiveEvent(getId(),EVENT_ON_CHANGE, event);
    }
}
