/*
 * Shows a camera's live video inside a React Native view and reports each step to JavaScript as an
 * onEvent event that carries an eventType and sometimes a payload. initData creates the camera P2P
 * session, binds the render view and connects. A connect success posted to mHandler starts
 * preview, and preview success sets isPlay, which recordClick and snapShotClick require. SDK
 * callbacks either emit events directly or post numbered messages to mHandler, whose handle
 * methods log and emit result events. On Android Q and later, finished snapshots and recordings
 * are copied from app-specific storage into the shared DCIM media collection.
 */
package com.tuya.smart.rnsdk.camera;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.LinearLayout;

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

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.nio.ByteBuffer;

public class TuyaVideoView extends LinearLayout {
    private static final String TAG = "TuyaVideoView";
    /**
     * Both prefixes are equal, so snapshots and recordings for one device go to the same folder
     * name, the prefix followed by devId.
     */
    private static final String SNAPSHOT_DIR = "ThorSmart-";
    private static final String RECORD_DIR = "ThorSmart-";
    private static final String APP_DIR = "ThorSmart";
    /**
     * JavaScript receives every event under this name; the event type and any payload sit under
     * the EVENT_TYPE and EVENT_PAYLOAD keys.
     */
    public static final String EVENT_ON_CHANGE = "onEvent";
    public static final String EVENT_TYPE = "eventType";
    public static final String EVENT_PAYLOAD = "payload";

    private Context mContext;
    private TuyaCameraView mVideoView;
    /**
     * Set only when the SDK reports that recording started, and cleared by either stop callback;
     * recordClick reads it to choose between starting and stopping.
     */
    private boolean isRecording = false;
    /**
     * True only after preview succeeds. It makes initData return early, and record and snapshot
     * requests are ignored while it is false.
     */
    private boolean isPlay = false;
    private ITuyaSmartCameraP2P mCameraP2P;
    /**
     * Passed unchanged to startPreview as the requested clarity.
     */
    private int videoClarity = 4;
    private String devId;
    /**
     * Read from the props and logged; nothing else in this class uses it.
     */
    private int p2pType;
    private File tempFile = null;
    private ReactContext mRnContext;
    /**
     * Obtained once in the constructor from the React context and used for every event this view
     * emits.
     */
    private RCTEventEmitter mEventEmitter;

    /**
     * Emits an event whose map holds only the eventType, tagged with this view's id so React
     * Native delivers it to the matching component.
     */
    private void sendEvent(String eventType) {
        WritableMap event = Arguments.createMap();
        event.putString(EVENT_TYPE, eventType);
        mEventEmitter.receiveEvent(getId(), EVENT_ON_CHANGE, event);
    }

    /**
     * Same as the one-argument form, plus a payload map holding the numeric code, for example an
     * SDK error code from a failure callback.
     */
    private void sendEvent(String eventType, int code) {
        WritableMap event = Arguments.createMap();
        event.putString(EVENT_TYPE, eventType);
        WritableMap payload = Arguments.createMap();
        payload.putInt("code", code);
        event.putMap(EVENT_PAYLOAD, payload);
        mEventEmitter.receiveEvent(getId(), EVENT_ON_CHANGE, event);
    }

    /**
     * The handler is built on the Looper of the thread that constructs the view, so the handle
     * methods run there. It maps each message code to its handle method, and codes 2019 and 2018
     * are only logged. Returning true marks every message as consumed, including unknown ones.
     */
    private final Handler mHandler = new Handler(new Handler.Callback() {
        @Override
        public boolean handleMessage(Message msg) {
            switch (msg.what) {
                case 2019: {
                    LogUtils.trace(TAG, "record start success");
                    break;
                }
                case 2018: {
                    LogUtils.trace(TAG, "record start fail");
                    break;
                }
                case 2020: {
                    handleVideoRecordOver(msg);
                    break;
                }
                case 2017: {
                    handleSnapshot(msg);
                    break;
                }
                case 2022: {
                    handleStartTalk(msg);
                    break;
                }
                case 2023: {
                    handleStopTalk(msg);
                    break;
                }
                case 2033: {
                    handleConnect(msg);
                    break;
                }
                default:
                    break;

            }
            return true;
        }
    });
    /**
     * Registered on the P2P object in initData and removed in onDestroyView.
     */
    private AbsP2pCameraListener p2pCameraListener = new AbsP2pCameraListener() {
        @Override
        public void onReceiveSpeakerEchoData(ByteBuffer pcmData, int sampleRate) {
            // While a session exists, each speaker echo buffer is forwarded back to the camera as
            // talk audio.
            if (mCameraP2P != null) {
                // talk
                int length = pcmData.capacity();
                LogUtils.trace(TAG, "receiveSpeakerEchoData pcmlength " + length + " sampleRate " + sampleRate);
                // The whole buffer is copied, sized by its capacity rather than by its remaining
                // bytes.
                byte[] pcm = new byte[length];
                pcmData.get(pcm, 0, length);
                mCameraP2P.sendAudioTalkData(pcm, length);
            }
        }

        @Override
        public void onSessionStatusChanged(Object camera, int sessionId, int sessionStatus) {
            // Keeps the default handling and only adds a log line.
            super.onSessionStatusChanged(camera, sessionId, sessionStatus);
            LogUtils.trace(TAG, "onSessionStatusChanged, sessionId: " + sessionId + ", sessionStatus: " + sessionStatus);
        }
    };

    /**
     * arg1 of 0 means connect succeeded and preview is started; otherwise obj holds the error code
     * posted by connect's failure callback.
     */
    private void handleConnect(Message msg) {
        if (msg.arg1 == 0) {
            LogUtils.trace(TAG, "connect success");
            preview();
        } else {
            LogUtils.trace(TAG, "connect fail: " + msg.obj);
        }
    }

    /**
     * On success, obj is the data string from the snapshot callback and is sent unchanged as
     * fileUri.
     */
    private void handleSnapshot(Message msg) {
        if (msg.arg1 == 0) {
            LogUtils.trace(TAG, "snapshot success " + msg.obj);
            WritableMap event = Arguments.createMap();
            event.putString(EVENT_TYPE, "SNAPSHOT_SUCCESS");

            WritableMap payload = Arguments.createMap();
            payload.putString("fileUri", (String) msg.obj);
            event.putMap(EVENT_PAYLOAD, payload);
            mEventEmitter.receiveEvent(getId(), EVENT_ON_CHANGE, event);
        } else {
            LogUtils.trace(TAG, "snapshot fail");
            sendEvent("SNAPSHOT_FAILURE");
        }
    }

    private void handleStartTalk(Message msg) {
        if (msg.arg1 == 0) {
            LogUtils.trace(TAG, "start talk success " + msg.obj);
        } else {
            LogUtils.trace(TAG, "start talk fail");
        }
    }

    private void handleStopTalk(Message msg) {
        if (msg.arg1 == 0) {
            LogUtils.trace(TAG, "stop talk success " + msg.obj);
        } else {
            LogUtils.trace(TAG, "stop talk fail");
        }
    }

    /**
     * The path is split so the last 17 characters become their own segment, and the extension is
     * swapped to jpg. Example: "/dir/dev1700000000000.mp4" becomes "/dir/dev/1700000000000.mp4",
     * then "/dir/dev/1700000000000.jpg", which is sent as fileUri.
     */
    private void handleVideoRecordOver(Message msg) {
        if (msg.arg1 == 0) {
            LogUtils.trace(TAG, "record over success " + msg.obj);
            // If obj is not a String of more than 17 characters, no event is sent at all.
            if (!(msg.obj instanceof String && ((String) msg.obj).length() > 17)) {
                return;
            }

            String path = (String) msg.obj;
            // A name from recordClick is 13 millisecond digits plus ".mp4", which is 17
            // characters.
            path = new StringBuilder(path).insert(path.length() - 17, "/").toString();
            // replace changes every "mp4" in the path, not only the extension.
            String imgPath = path.replace("mp4", "jpg");

            WritableMap event = Arguments.createMap();
            event.putString(EVENT_TYPE, "STOP_RECORD_SUCCESS");

            WritableMap payload = Arguments.createMap();
            payload.putString("fileUri", imgPath);
            event.putMap(EVENT_PAYLOAD, payload);
            mEventEmitter.receiveEvent(getId(), EVENT_ON_CHANGE, event);

        } else {
            sendEvent("STOP_RECORD_FAILURE");
            LogUtils.trace(TAG, "record over fail");
        }
    }

    /**
     * Inflates into this LinearLayout, so the layout must contain camera_video_view for mVideoView
     * to be found.
     */
    private void initView(Context context) {
        LayoutInflater.from(context).inflate(R.layout.activity_camera_panel, this);
        mVideoView = findViewById(R.id.camera_video_view);
    }

    /**
     * VIDEO_PREVIEWING is emitted before the asynchronous start; a success or failure event
     * follows from the callback.
     */
    private void preview() {
        if (mCameraP2P != null) {
            sendEvent("VIDEO_PREVIEWING");
            mCameraP2P.startPreview(videoClarity, new OperationDelegateCallBack() {
                @Override
                public void onSuccess(int sessionId, int requestId, String data) {
                    LogUtils.trace(TAG, "start preview success");
                    isPlay = true;
                    sendEvent("VIDEO_PREVIEW_SUCCESS");

                }

                @Override
                public void onFailure(int sessionId, int requestId, int errCode) {
                    LogUtils.trace(TAG, "start preview fail: " + errCode);
                    isPlay = false;
                    sendEvent("VIDEO_PREVIEW_FAILURE", errCode);
                }
            });
        }
    }

    /**
     * Called only on Q and later, from the snapshot success callback. It decodes the JPEG the SDK
     * wrote at path/uniqueFilename and re-encodes it at quality 100 into a new MediaStore image
     * under DCIM/<SNAPSHOT_DIR><devId>.
     */
    private void saveImageToStorage(String path, String uniqueFilename) {
        ContentResolver resolver = mContext.getContentResolver();
        ContentValues values = new ContentValues();
        values.put(MediaStore.MediaColumns.TITLE, uniqueFilename);
        values.put(MediaStore.MediaColumns.DISPLAY_NAME, uniqueFilename);
        values.put(MediaStore.MediaColumns.MIME_TYPE, "image/jpeg");
        values.put(MediaStore.MediaColumns.RELATIVE_PATH,
                Environment.DIRECTORY_DCIM + File.separator + SNAPSHOT_DIR + devId);

        Uri imageUri = resolver.insert(MediaStore.Images.Media.getContentUri(MediaStore.VOLUME_EXTERNAL), values);
        LogUtils.trace(TAG, "insert imageUri: " + imageUri);
        OutputStream os = null;
        try {
            // If insert returned no Uri, no stream is opened and nothing is written.
            if (imageUri != null) {
                os = resolver.openOutputStream(imageUri);
            }
            File img = new File(path + File.separator + uniqueFilename);

            if (os != null) {
                Bitmap bitmap = BitmapFactory.decodeFile(img.getAbsolutePath());
                bitmap.compress(Bitmap.CompressFormat.JPEG, 100, os);
            }
        } catch (IOException e) {
            // Only the cause of the IOException is logged; the broadcast below still runs.
            LogUtils.trace(TAG, "fail: " + e.getCause());
        } finally {
            try {
                if (os != null) {
                    os.close();
                }
            } catch (IOException e) {
                LogUtils.trace(TAG, "fail in close: " + e.getCause());
            }
        }
        // Asks the media scanner to index the new entry.
        mContext.sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, imageUri));
    }

    /**
     * Rebuilds the same app-specific folder that recordClick uses on Q and later; the two must
     * stay in step or the source file is not found.
     */
    private void saveVideoToStorage(String uniqueVideoFile) {
        // Example: devId "d1" and file "1700000000000.mp4" give <external files
        // dir>/ThorSmart-d1/1700000000000.mp4.
        String path = mContext.getExternalFilesDir(null).getPath() + File.separator + RECORD_DIR + devId;
        path = path + File.separator + uniqueVideoFile;
        ContentResolver resolver = mContext.getContentResolver();
        ContentValues videoValues = new ContentValues();
        videoValues.put(MediaStore.MediaColumns.TITLE, uniqueVideoFile);
        videoValues.put(MediaStore.MediaColumns.DISPLAY_NAME, uniqueVideoFile);
        videoValues.put(MediaStore.MediaColumns.MIME_TYPE, "video/mp4");
        videoValues.put(MediaStore.MediaColumns.RELATIVE_PATH,
                Environment.DIRECTORY_DCIM + File.separator + RECORD_DIR + devId);

        Uri videoUri = resolver.insert(MediaStore.Video.Media.getContentUri(MediaStore.VOLUME_EXTERNAL),
                videoValues);
        LogUtils.trace(TAG, "insert videoUri: " + videoUri);
        // No gallery entry could be created, so nothing is copied and no scan is sent.
        if (videoUri == null) {
            return;
        }

        // Any exception ends the copy, closes both streams and removes the gallery entry; it is
        // logged, and the update and scan below are skipped.
        File video = new File(path);
        try (InputStream in = new FileInputStream(video);
             OutputStream out = resolver.openOutputStream(videoUri)) {
            int bytesRead;
            // The file is copied in chunks of up to 4096 bytes until read returns -1 at end of
            // file.
            byte[] buffer = new byte[4096];
            while ((bytesRead = in.read(buffer)) != -1) {
                out.write(buffer, 0, bytesRead);
            }

            out.flush();
        } catch (Exception e) {
            LogUtils.trace(TAG, "exception while writing video: " + e);
            resolver.delete(videoUri, null, null);
            return;
        }

        // After a complete copy, the same values are written back to the entry before the scan
        // broadcast.
        resolver.update(videoUri, videoValues, null, null);
        mContext.sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, videoUri));
    }

    public TuyaVideoView(Context context) {
        this(context, null);
    }

    /**
     * attrs is not passed to the superclass. The context must be a ReactContext, because the event
     * emitter is taken from mRnContext.
     */
    public TuyaVideoView(Context context, AttributeSet attrs) {
        super(context);

        this.mContext = context;
        if (mContext instanceof ReactContext) {
            this.mRnContext = (ReactContext) mContext;
        }
        mEventEmitter = mRnContext.getJSModule(RCTEventEmitter.class);
        initView(context);
    }

    /**
     * Entry point from the React props. It reads localKey, devId and p2pType, builds a new P2P
     * object for devId, attaches it to the render view, registers the listener, then connects.
     */
    public void initData(ReadableMap args) {
        // While preview is running, repeated calls are ignored, so a live session is not rebuilt.
        if (isPlay) {
            return;
        }

        String localKey = args.getString("localKey");
        this.devId = args.getString("devId");
        p2pType = args.getInt("p2pType");
        // the local key is a device secret, so only its presence is logged
        LogUtils.trace(TAG, "TuyaConfig#localKey: " + (localKey != null ? "***" : null));
        LogUtils.trace(TAG, "TuyaConfig#devId: " + devId);
        LogUtils.trace(TAG, "TuyaConfig#p2pType: " + p2pType);

        mCameraP2P = null;
        ITuyaIPCCore cameraInstance = TuyaIPCSdk.getCameraInstance();
        if (cameraInstance != null) {
            mCameraP2P = cameraInstance.createCameraP2P(devId);
        } else {
            LogUtils.trace(TAG, "cameraInstance is null");
        }

        // The callback is set before createVideoView so that onCreated can hand the newly created
        // render view to the P2P object.
        mVideoView.setViewCallback(new AbsVideoViewCallback() {
            @Override
            public void onCreated(Object view) {
                super.onCreated(view);
                if (mCameraP2P != null) {
                    mCameraP2P.generateCameraView(view);
                }
            }
        });
        mVideoView.createVideoView(devId);

        if (mCameraP2P != null) {
            LogUtils.trace(TAG, "registerP2PCameraListener");
            mCameraP2P.registerP2PCameraListener(p2pCameraListener);
        } else {
            LogUtils.trace(TAG, "mCameraP2P is null, cannot do registerP2PCameraListener()");
        }
        // connect runs even without a P2P object; in that case it only reports
        // P2P_CONNECT_FAILURE.
        connect();
    }

    /**
     * Connect result events are emitted straight from the SDK callback. The preview step goes
     * through mHandler: code 2033 with arg 0 reaches handleConnect, which calls preview.
     */
    private void connect() {
        if (mCameraP2P != null) {
            sendEvent("P2P_CONNECTING");
            mCameraP2P.connect(devId, 0, new OperationDelegateCallBack() {
                @Override
                public void onSuccess(int sessionId, int requestId, String data) {
                    mHandler.sendMessage(MessageUtil.getMessage(2033, 0));
                    sendEvent("P2P_CONNECT_SUCCESS");
                }

                @Override
                public void onFailure(int sessionId, int requestId, int errCode) {
                    mHandler.sendMessage(MessageUtil.getMessage(2033, 1, errCode));
                    sendEvent("P2P_CONNECT_FAILURE", errCode);
                }
            });
        } else {
            LogUtils.trace(TAG, "mCameraP2P is null, cannot do connect()");
            sendEvent("P2P_CONNECT_FAILURE");
        }

    }

    /**
     * When a camera session exists, the steps run in order: stop talk, stop preview, disconnect,
     * remove listener, then destroy; without one nothing is done. isPlay is cleared straight away
     * without waiting for the stop callback.
     */
    public void onDestroyView() {
        LogUtils.trace(TAG, "onDestroyView");

        if (mCameraP2P != null) {
            // A null callback is passed, so stopping talk here emits no event.
            mCameraP2P.stopAudioTalk(null);
            // close video
            if (isPlay) {
                LogUtils.trace(TAG, "stop preview");
                mCameraP2P.stopPreview(new OperationDelegateCallBack() {
                    @Override
                    public void onSuccess(int sessionId, int requestId, String data) {
                        sendEvent("STOP_VIDEO_PREVIEW_SUCCESS");
                    }

                    @Override
                    public void onFailure(int sessionId, int requestId, int errCode) {
                    }
                });
                isPlay = false;
            }
            // disconnect
            LogUtils.trace(TAG, "destroy camera P2P, disconnect and remove listener");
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
            // Teardown calls are issued right after the disconnect request without waiting for its
            // callback, so P2P_DISCONNECTED may never arrive.
            mCameraP2P.removeOnP2PCameraListener();
            mCameraP2P.destroyCameraBusiness();
            mCameraP2P.destroyP2P();
            // With the field null, later control calls do nothing until initData creates a new
            // session.
            mCameraP2P = null;
        }
    }

    /**
     * The argument is only logged; whether recording starts or stops depends on the isRecording
     * field. Nothing happens unless a session exists, devId is set and preview is running.
     */
    public void recordClick(boolean isRecording) {
        if (mCameraP2P != null && devId != null && isPlay) {
            LogUtils.trace(TAG, "recordClick " + isRecording);

            if (!this.isRecording) {
                String videoPath;
                // On Q and later the recording goes to app-specific external storage and is copied
                // to the gallery when it stops; on older versions it goes directly under the
                // external storage root.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                    videoPath = mContext.getExternalFilesDir(null).getPath() + File.separator + RECORD_DIR + devId;
                } else {
                    videoPath = Environment.getExternalStorageDirectory().getAbsolutePath() + "/" + RECORD_DIR + devId;
                }

                File videoFileDir = new File(videoPath);
                if (!videoFileDir.exists()) {
                    videoFileDir.mkdirs();
                }

                // The millisecond timestamp plus ".mp4" gives the 17-character name that
                // handleVideoRecordOver splits on.
                String uniqueVideoFile = System.currentTimeMillis() + ".mp4";
                LogUtils.trace(TAG, "videoPath: " + videoPath);
                LogUtils.trace(TAG, "context: " + mRnContext);

                sendEvent("START_RECORD");
                mCameraP2P.startRecordLocalMp4(videoPath, uniqueVideoFile, mRnContext,
                        new OperationDelegateCallBack() {
                            @Override
                            public void onSuccess(int sessionId, int requestId, String data) {
                                sendEvent("START_RECORD_SUCCESS");
                                // The flag is set only on success, so after a failed start the
                                // next click tries to start again.
                                TuyaVideoView.this.isRecording = true;
                                mHandler.sendEmptyMessage(2019);
                                tempFile = new File(data);
                            }

                            @Override
                            public void onFailure(int sessionId, int requestId, int errCode) {
                                sendEvent("START_RECORD_FAILURE");
                                mHandler.sendEmptyMessage(2018);
                            }
                        });
            } else {
                mCameraP2P.stopRecordLocalMp4(new OperationDelegateCallBack() {
                    @Override
                    public void onSuccess(int sessionId, int requestId, String data) {
                        // Keeps only the text after the last "/", for example "1700000000000.mp4",
                        // which saveVideoToStorage joins back onto the known folder.
                        String uniqueVideoFile = data.substring(data.lastIndexOf("/") + 1);
                        LogUtils.trace(TAG, "stopRecordLocalMp4 onSuccess, data: " + data);

                        TuyaVideoView.this.isRecording = false;

                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                            saveVideoToStorage(uniqueVideoFile);
                        }

                        // The full path in data goes to handleVideoRecordOver, which emits
                        // STOP_RECORD_SUCCESS with the derived jpg path.
                        mHandler.sendMessage(MessageUtil.getMessage(2020,
                                0, data));
                        LogUtils.trace(TAG, "record onSuccess:" + data);
                    }

                    @Override
                    public void onFailure(int sessionId, int requestId, int errCode) {
                        // JavaScript gets two events on failure: this one, then
                        // STOP_RECORD_FAILURE from handleVideoRecordOver, because the message
                        // below carries arg1 of 1. isRecording is cleared either way.
                        sendEvent("INSUFFICIENT_RECORDING_SECONDS");
                        LogUtils.trace(TAG, "STOP_RECORD_FAILURE:" + "2020///1");
                        TuyaVideoView.this.isRecording = false;

                        mHandler.sendMessage(MessageUtil.getMessage(2020,
                                1));
                    }
                });
            }
        }
    }

    /**
     * true maps to 1 and false to 0. The success and failure event names follow the requested
     * state, not the state the SDK reports.
     */
    public void setMutedModifier(boolean muted) {
        if (mCameraP2P != null) {
            LogUtils.trace(TAG, "muted: " + muted);
            mCameraP2P.setMute(muted ? 1 : 0, new OperationDelegateCallBack() {
                @Override
                public void onSuccess(int sessionId, int requestId, String data) {
                    if (muted) {
                        sendEvent("START_MUTE_SUCCESS");
                    } else {
                        sendEvent("STOP_MUTE_SUCCESS");
                    }
                }

                @Override
                public void onFailure(int sessionId, int requestId, int errCode) {
                    if (muted) {
                        sendEvent("START_MUTE_FAILURE");
                    } else {
                        sendEvent("STOP_MUTE_FAILURE");
                    }
                }
            });
        }
    }

    /**
     * false stops talk and true starts it; each result is reported by its own event, with the
     * error code on failure.
     */
    public void setTalkedModifier(boolean talked) {
        if (mCameraP2P != null) {
            LogUtils.trace(TAG, "talked " + talked);
            if (!talked) {
                mCameraP2P.stopAudioTalk(new OperationDelegateCallBack() {
                    @Override
                    public void onSuccess(int sessionId, int requestId, String data) {
                        sendEvent("STOP_TALKED_SUCCESS");
                    }

                    @Override
                    public void onFailure(int sessionId, int requestId, int errCode) {
                        sendEvent("STOP_TALKED_FAILURE", errCode);
                    }
                });
            } else {
                mCameraP2P.startAudioTalk(new OperationDelegateCallBack() {
                    @Override
                    public void onSuccess(int sessionId, int requestId, String data) {
                        sendEvent("START_TALKED_SUCCESS");
                    }

                    @Override
                    public void onFailure(int sessionId, int requestId, int errCode) {
                        sendEvent("START_TALKED_FAILURE", errCode);
                    }
                });
            }
        }
    }

    /**
     * Runs only when isTaken is true, a session and devId exist and preview is running.
     */
    public void snapShotClick(boolean isTaken) {
        if (mCameraP2P != null && isTaken && devId != null && isPlay) {
            LogUtils.trace(TAG, "snapShotClick");
            String picPath;
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                picPath = mContext.getExternalFilesDir(null).getPath() + File.separator + SNAPSHOT_DIR + devId;
            } else {
                picPath = Environment.getExternalStorageDirectory().getAbsolutePath() + "/" + SNAPSHOT_DIR + devId;
            }

            File capturedImageDir = new File(picPath);
            if (!capturedImageDir.exists()) {
                capturedImageDir.mkdirs();
            }

            // The timestamp name must be kept for saveImageToStorage, which reopens
            // path/uniqueFilename.
            String uniqueFilename = System.currentTimeMillis() + ".jpg";

            LogUtils.trace(TAG, "path: " + picPath);

            sendEvent("SNAPSHOTTING");
            mCameraP2P.snapshot(picPath, uniqueFilename, mContext, new OperationDelegateCallBack() {
                @Override
                public void onSuccess(int sessionId, int requestId, String data) {
                    LogUtils.trace(TAG, "snapshot onSuccess, data: " + data);
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                        // On Q and later, the gallery copy finishes before the success message is
                        // posted.
                        saveImageToStorage(picPath, uniqueFilename);
                    }
                    mHandler.sendMessage(MessageUtil.getMessage(2017, 0,
                            data));
                }

                @Override
                public void onFailure(int sessionId, int requestId, int errCode) {
                    // arg1 of 1 sends handleSnapshot down its failure branch, which emits
                    // SNAPSHOT_FAILURE without a payload.
                    mHandler.sendMessage(MessageUtil.getMessage(2017, 1));
                }
            });
        }
    }
}
