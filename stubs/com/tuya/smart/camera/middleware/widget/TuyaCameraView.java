// Stand-in for the Tuya IPC camera SDK, which no registry serves: the video view, which is its own
// render target.
package com.tuya.smart.camera.middleware.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

public class TuyaCameraView extends View {
    private AbsVideoViewCallback callback;

    public TuyaCameraView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setViewCallback(AbsVideoViewCallback callback) {
        this.callback = callback;
    }

    public void createVideoView(String devId) {
        if (callback != null) {
            callback.onCreated(this);
        }
    }
}
