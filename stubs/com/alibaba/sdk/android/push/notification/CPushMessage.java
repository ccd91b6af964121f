// Stand-in for the Alibaba Cloud push SDK, which no registry serves: a message pushed to the app.
package com.alibaba.sdk.android.push.notification;

public class CPushMessage {
    private final String messageId;
    private final String traceInfo;
    private final String title;
    private final String content;

    public CPushMessage(String messageId, String traceInfo, String title, String content) {
        this.messageId = messageId;
        this.traceInfo = traceInfo;
        this.title = title;
        this.content = content;
    }

    public String getMessageId() {
        return messageId;
    }

    public String getTraceInfo() {
        return traceInfo;
    }

    public String getTitle() {
        return title;
    }

    public String getContent() {
        return content;
    }
}
