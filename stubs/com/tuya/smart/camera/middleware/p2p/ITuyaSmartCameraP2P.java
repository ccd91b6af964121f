// Stand-in for the Tuya IPC camera SDK, which no registry serves: one camera's P2P session.
package com.tuya.smart.camera.middleware.p2p;

import android.content.Context;

import com.tuya.smart.camera.camerasdk.typlayer.callback.AbsP2pCameraListener;
import com.tuya.smart.camera.camerasdk.typlayer.callback.OperationDelegateCallBack;

public interface ITuyaSmartCameraP2P {
    void generateCameraView(Object renderView);

    void registerP2PCameraListener(AbsP2pCameraListener listener);

    void removeOnP2PCameraListener();

    void connect(String devId, int mode, OperationDelegateCallBack callBack);

    void disconnect(OperationDelegateCallBack callBack);

    void startPreview(int clarity, OperationDelegateCallBack callBack);

    void stopPreview(OperationDelegateCallBack callBack);

    void setMute(int mute, OperationDelegateCallBack callBack);

    void startAudioTalk(OperationDelegateCallBack callBack);

    void stopAudioTalk(OperationDelegateCallBack callBack);

    void sendAudioTalkData(byte[] data, int length);

    void snapshot(String dir, String fileName, Context context, OperationDelegateCallBack callBack);

    void startRecordLocalMp4(String folder, String fileName, Context context, OperationDelegateCallBack callBack);

    void stopRecordLocalMp4(OperationDelegateCallBack callBack);

    void queryRecordTimeSliceByDay(int year, int month, int day, OperationDelegateCallBack callBack);

    void startPlayBack(int startTime, int endTime, int playTime, OperationDelegateCallBack startCallBack,
                       OperationDelegateCallBack finishCallBack);

    void stopPlayBack(OperationDelegateCallBack callBack);

    void destroyCameraBusiness();

    void destroyP2P();
}
