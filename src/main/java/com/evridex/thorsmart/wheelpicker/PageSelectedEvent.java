/*
 * Defines the event sent to JavaScript when a wheel picker page is selected, carrying the selected
 * index for the view it targets. Dispatch sends the event name with a payload map built from that
 * index.
 */
package com.evridex.thorsmart.wheelpicker;

import com.facebook.react.bridge.Arguments;
import com.facebook.react.bridge.WritableMap;
import com.facebook.react.uimanager.events.Event;
import com.facebook.react.uimanager.events.RCTEventEmitter;

class PageSelectedEvent extends Event<PageSelectedEvent> {
    private final int pageIndex;

    protected PageSelectedEvent(int viewId, int pageIndex) {
        super(viewId);
        this.pageIndex = pageIndex;
    }

    @Override
    public String getEventName() {
        return "wheelCurvedPickerPageSelected";
    }

    @Override
    public void dispatch(RCTEventEmitter rctEventEmitter) {
        // The view tag given at construction routes the event to that view.
        rctEventEmitter.receiveEvent(this.getViewTag(), getEventName(), buildPayload());
    }

    private WritableMap buildPayload() {
        WritableMap map = Arguments.createMap();
        map.putInt("data", pageIndex);

        return map;
    }

}
