// Stand-in for a Tuya IPC camera, a device that can't be had here: one per device id, it keeps its
// session state and the recordings on its card, writes plain placeholder pictures and videos, and
// plays recordings back as frames on the main looper, one per second.
package com.tuya.smart.camera.middleware.p2p;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.tuya.smart.camera.camerasdk.typlayer.callback.AbsP2pCameraListener;
import com.tuya.smart.camera.camerasdk.typlayer.callback.OperationDelegateCallBack;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.nio.ByteBuffer;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class LocalCameraP2P implements ITuyaSmartCameraP2P {
    public static final int ERROR_CONNECT = -3;
    public static final int ERROR_NO_RECORDING = -4;
    public static final int ERROR_WRITE = -5;

    private static final Map<String, LocalCameraP2P> CAMERAS = new HashMap<>();
    private static int nextSessionId = 1;

    private final List<int[]> recordings = new ArrayList<>();
    private final Handler handler = new Handler(Looper.getMainLooper());
    private AbsP2pCameraListener listener;
    private Object renderView;
    private int sessionId = -1;
    private boolean previewing;
    private boolean muted;
    private boolean talking;
    private long talkBytes;
    private File recording;
    private int playPosition;
    private int playEnd;
    private OperationDelegateCallBack playFinish;

    private final Runnable playStep = new Runnable() {
        @Override
        public void run() {
            if (playPosition >= playEnd) {
                OperationDelegateCallBack finish = playFinish;
                playFinish = null;
                succeed(finish, null);
                return;
            }
            if (listener != null) {
                ByteBuffer plane = ByteBuffer.allocate(4);
                listener.onReceiveFrameYUVData(sessionId, plane, plane, plane, 2, 2, 0, 0, playPosition, 2, 0, null);
            }
            playPosition++;
            handler.postDelayed(this, 1000);
        }
    };

    public static synchronized LocalCameraP2P forDevice(String devId) {
        return CAMERAS.computeIfAbsent(devId, id -> new LocalCameraP2P());
    }

    /** Puts a recording on the camera's card, start and end in seconds. */
    public void addRecording(int startTime, int endTime) {
        recordings.add(new int[]{startTime, endTime});
    }

    private void succeed(OperationDelegateCallBack callBack, String data) {
        if (callBack != null) {
            callBack.onSuccess(sessionId, 0, data);
        }
    }

    private void fail(OperationDelegateCallBack callBack, int errCode) {
        if (callBack != null) {
            callBack.onFailure(sessionId, 0, errCode);
        }
    }

    private void endSession() {
        handler.removeCallbacks(playStep);
        playFinish = null;
        sessionId = -1;
        previewing = false;
        talking = false;
    }

    @Override
    public void generateCameraView(Object renderView) {
        this.renderView = renderView;
    }

    @Override
    public void registerP2PCameraListener(AbsP2pCameraListener listener) {
        this.listener = listener;
    }

    @Override
    public void removeOnP2PCameraListener() {
        listener = null;
        endSession();
    }

    /**
     * Answers at once on the calling thread with a new session id, unlike the Tuya SDK, which
     * reaches the camera over the network and answers later; only a null or empty id fails.
     */
    @Override
    public void connect(String devId, int mode, OperationDelegateCallBack callBack) {
        if (devId == null || devId.isEmpty()) {
            fail(callBack, ERROR_CONNECT);
            return;
        }
        synchronized (LocalCameraP2P.class) {
            sessionId = nextSessionId++;
        }
        succeed(callBack, null);
    }

    @Override
    public void disconnect(OperationDelegateCallBack callBack) {
        endSession();
        succeed(callBack, null);
    }

    /**
     * Only sets a flag and ignores clarity, so no live frames reach the listener, unlike the Tuya
     * SDK, which streams the camera's video.
     */
    @Override
    public void startPreview(int clarity, OperationDelegateCallBack callBack) {
        previewing = true;
        succeed(callBack, null);
    }

    @Override
    public void stopPreview(OperationDelegateCallBack callBack) {
        previewing = false;
        succeed(callBack, null);
    }

    @Override
    public void setMute(int mute, OperationDelegateCallBack callBack) {
        muted = mute == 1;
        succeed(callBack, String.valueOf(mute));
    }

    @Override
    public void startAudioTalk(OperationDelegateCallBack callBack) {
        talking = true;
        succeed(callBack, null);
    }

    @Override
    public void stopAudioTalk(OperationDelegateCallBack callBack) {
        talking = false;
        succeed(callBack, null);
    }

    @Override
    public void sendAudioTalkData(byte[] data, int length) {
        if (talking) {
            talkBytes += length;
        }
    }

    private static void writePicture(File file) throws IOException {
        Bitmap bitmap = Bitmap.createBitmap(16, 16, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(Color.GRAY);
        try (OutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
    }

    /**
     * Writes a 16x16 grey JPEG, where the Tuya SDK saves a frame of the camera's video.
     */
    @Override
    public void snapshot(String dir, String fileName, Context context, OperationDelegateCallBack callBack) {
        File picture = new File(dir, fileName);
        try {
            writePicture(picture);
        } catch (IOException e) {
            fail(callBack, ERROR_WRITE);
            return;
        }
        succeed(callBack, picture.getPath());
    }

    @Override
    public void startRecordLocalMp4(String folder, String fileName, Context context, OperationDelegateCallBack callBack) {
        recording = new File(folder, fileName);
        succeed(callBack, recording.getPath());
    }

    /**
     * Writes no video from the camera, only the box below and a grey thumbnail, where the Tuya SDK
     * saves the recorded stream.
     */
    @Override
    public void stopRecordLocalMp4(OperationDelegateCallBack callBack) {
        File video = recording;
        recording = null;
        if (video == null) {
            fail(callBack, ERROR_NO_RECORDING);
            return;
        }
        String name = video.getName();
        File thumbnail = new File(video.getParentFile(), name.substring(0, name.lastIndexOf('.')) + ".jpg");
        try (OutputStream out = new FileOutputStream(video)) {
            // an empty ISO media file: just its file-type box
            out.write(new byte[]{0, 0, 0, 16, 'f', 't', 'y', 'p', 'i', 's', 'o', 'm', 0, 0, 2, 0});
            writePicture(thumbnail);
        } catch (IOException e) {
            fail(callBack, ERROR_WRITE);
            return;
        }
        succeed(callBack, video.getParent() + "/" + name);
    }

    @Override
    public void queryRecordTimeSliceByDay(int year, int month, int day, OperationDelegateCallBack callBack) {
        JSONArray items = new JSONArray();
        Calendar calendar = Calendar.getInstance();
        for (int[] record : recordings) {
            calendar.setTimeInMillis(record[0] * 1000L);
            if (calendar.get(Calendar.YEAR) == year && calendar.get(Calendar.MONTH) + 1 == month
                    && calendar.get(Calendar.DAY_OF_MONTH) == day) {
                JSONObject item = new JSONObject();
                item.put("startTime", record[0]);
                item.put("endTime", record[1]);
                items.add(item);
            }
        }
        JSONObject result = new JSONObject();
        result.put("count", items.size());
        result.put("items", items);
        succeed(callBack, result.toJSONString());
    }

    /**
     * Ignores startTime and the card's recordings: from playTime to endTime it posts one
     * zero-filled 2x2 frame a second on the main looper, with one buffer for all planes, then
     * calls finishCallback.
     */
    @Override
    public void startPlayBack(int startTime, int endTime, int playTime, OperationDelegateCallBack startCallBack,
                              OperationDelegateCallBack finishCallBack) {
        handler.removeCallbacks(playStep);
        playPosition = playTime;
        playEnd = endTime;
        playFinish = finishCallBack;
        succeed(startCallBack, null);
        handler.post(playStep);
    }

    @Override
    public void stopPlayBack(OperationDelegateCallBack callBack) {
        handler.removeCallbacks(playStep);
        playFinish = null;
        succeed(callBack, null);
    }

    @Override
    public void destroyCameraBusiness() {
        endSession();
    }

    @Override
    public void destroyP2P() {
        endSession();
    }
}
