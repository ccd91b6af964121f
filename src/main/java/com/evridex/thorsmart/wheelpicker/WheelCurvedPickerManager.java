/*
 * Backs the JavaScript WheelCurvedPicker with a platform NumberPicker. The data prop becomes its
 * labels over the range 0 to size−1, and selectedIndex sets its value. Each change the user makes
 * goes to the view's event dispatcher and reaches JavaScript as onValueChange.
 */
package com.evridex.thorsmart.wheelpicker;

import android.widget.NumberPicker;

import com.facebook.react.bridge.ReadableArray;
import com.facebook.react.common.MapBuilder;
import com.facebook.react.uimanager.SimpleViewManager;
import com.facebook.react.uimanager.ThemedReactContext;
import com.facebook.react.uimanager.UIManagerHelper;
import com.facebook.react.uimanager.annotations.ReactProp;

import java.util.Map;

/**
 * Wheel picker view; reports each value the user turns it to as a PageSelectedEvent.
 */
public class WheelCurvedPickerManager extends SimpleViewManager<NumberPicker> {

    public static final String REACT_CLASS = "WheelCurvedPicker";

    @Override
    public String getName() {
        return REACT_CLASS;
    }

    @Override
    protected NumberPicker createViewInstance(ThemedReactContext reactContext) {
        NumberPicker picker = new NumberPicker(reactContext);
        // The view id is the React tag, so the event is routed to this picker's component.
        // newIndex is a position in data, not a label.
        picker.setOnValueChangedListener((view, oldIndex, newIndex) ->
                UIManagerHelper.getEventDispatcherForReactTag(reactContext, view.getId())
                        .dispatchEvent(new PageSelectedEvent(view.getId(), newIndex)));
        return picker;
    }

    @ReactProp(name = "data")
    public void setData(NumberPicker picker, ReadableArray data) {
        // Every entry must be a string; labels keep data's order.
        String[] labels = new String[data.size()];
        for (int i = 0; i < labels.length; i++) {
            labels[i] = data.getString(i);
        }
        // The old labels are cleared first: NumberPicker refuses fewer labels than its range holds.
        picker.setDisplayedValues(null);
        picker.setMinValue(0);
        // Example: data ["Off","Low","High"] gives the range 0..2, and value 1 shows "Low".
        picker.setMaxValue(labels.length - 1);
        picker.setDisplayedValues(labels);
    }

    @ReactProp(name = "selectedIndex")
    public void setSelectedIndex(NumberPicker picker, int selectedIndex) {
        // Because the minimum is 0, selectedIndex is a position in data.
        picker.setValue(selectedIndex);
    }

    @Override
    public Map getExportedCustomDirectEventTypeConstants() {
        // Maps the native event name to the onValueChange prop on the JS side.
        return MapBuilder.of("wheelCurvedPickerPageSelected", MapBuilder.of("registrationName", "onValueChange"));
    }
}
