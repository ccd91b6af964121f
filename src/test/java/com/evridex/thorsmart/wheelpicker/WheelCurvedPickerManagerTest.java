/*
 * Drives the WheelCurvedPicker view manager through the JsSide harness. Props give a NumberPicker
 * its data, and a simulated turn fires the picker's value-change listener. The event the manager
 * queues on the dispatcher is then replayed into a recording emitter, so the test can check what
 * JavaScript would receive.
 */
package com.evridex.thorsmart.wheelpicker;

import static org.junit.Assert.assertEquals;
import static org.mockito.Mockito.verify;
import static org.robolectric.Shadows.shadowOf;

import android.widget.NumberPicker;

import com.evridex.thorsmart.JsSide;
import com.evridex.thorsmart.RecordingEmitter;
import com.facebook.react.bridge.JavaOnlyArray;
import com.facebook.react.bridge.ReadableMap;
import com.facebook.react.uimanager.ViewManager;
import com.facebook.react.uimanager.events.Event;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.mockito.ArgumentCaptor;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class WheelCurvedPickerManagerTest {

    @Test
    public void turningThePickerTellsJavaScriptTheSelectedIndex() throws Exception {
        JsSide js = new JsSide();
        ViewManager manager = js.viewManager("WheelCurvedPicker");
        NumberPicker picker = js.createView(manager, 7);
        JsSide.setProps(manager, picker, "data", JavaOnlyArray.of("a", "b", "c"), "selectedIndex", 0);
        // Three entries make the highest value 2, so picker values are zero-based indices into the
        // data.
        assertEquals(2, picker.getMaxValue());

        // what NumberPicker does when the user turns it
        picker.setValue(2);
        // NumberPicker.setValue does not notify the listener, so the listener is called by hand as
        // a real turn would.
        shadowOf(picker).getOnValueChangeListener().onValueChange(picker, 0, 2);

        ArgumentCaptor<Event> event = ArgumentCaptor.forClass(Event.class);
        verify(js.dispatcher).dispatchEvent(event.capture());
        // dispatch replays the captured event into js.emitter, so its target tag 7, its name and
        // its payload can be read back.
        event.getValue().dispatch(js.emitter);
        RecordingEmitter.Event received = js.emitter.events.get(0);
        assertEquals(7, received.targetTag);
        assertEquals("wheelCurvedPickerPageSelected", received.name);
        assertEquals(2, ((ReadableMap) received.data).getInt("data"));
    }
}
