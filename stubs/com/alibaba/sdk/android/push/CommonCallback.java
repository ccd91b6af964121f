// Stand-in for the Alibaba Cloud push SDK, which no registry serves: its result callback.
package com.alibaba.sdk.android.push;

public interface CommonCallback {
    void onSuccess(String response);

    void onFailed(String errorCode, String errorMessage);
}
