/*
 * Tests TuyaPlaybackView through its view manager against the local camera P2P object. Each search
 * seeds 3-second recordings on a device, sets the startTime and tuyaConfig props, runs the main
 * looper, and reads the events sent to JavaScript for the view's tag. The search picks the latest
 * recording starting at or before startTime, at most 600 seconds earlier. It reports code 2 when
 * no recording falls in that window and code 4 when the only recording is two days back. Playing
 * sends progress events until the clip ends or playing is set false, and dropping the view
 * disconnects.
 */
package com.tuya.smart.rnsdk.camera;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.evridex.thorsmart.JsSide;
import com.facebook.react.bridge.JavaOnlyMap;
import com.facebook.react.bridge.ReadableMap;
import com.facebook.react.uimanager.ViewManager;
import com.tuya.smart.android.camera.sdk.TuyaIPCSdk;
import com.tuya.smart.camera.middleware.p2p.LocalCameraP2P;

import java.time.Duration;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Collections;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class TuyaPlaybackViewTest {
    private JsSide js;
    private ViewManager manager;
    /**
     * Noon today in epoch seconds, with minutes and seconds left as they are now. This keeps the
     * offsets used here on the same day.
     */
    private int searchTime;
    /**
     * Raised by 2 for each new view, so every search reads only its own events; the first view
     * gets tag 7.
     */
    private int tag = 5;

    @Before
    public void setUp() throws Exception {
        js = new JsSide();
        manager = js.viewManager("TuyaPlaybackView");
        Calendar noon = Calendar.getInstance();
        noon.set(Calendar.HOUR_OF_DAY, 12);
        searchTime = (int) (noon.getTimeInMillis() / 1000);
    }

    /** A new view searching the given camera, whose card holds 3-second recordings starting at the offsets. */
    private TuyaPlaybackView search(String devId, int... startOffsets) {
        // The view later finds these recordings through the same devId, so they stay reachable by
        // device id.
        LocalCameraP2P camera = (LocalCameraP2P) TuyaIPCSdk.getCameraInstance().createCameraP2P(devId);
        for (int offset : startOffsets) {
            camera.addRecording(searchTime + offset, searchTime + offset + 3);
        }
        tag += 2;
        TuyaPlaybackView view = js.createView(manager, tag);
        JsSide.setProps(manager, view, "startTime", searchTime);
        JsSide.setProps(manager, view, "tuyaConfig", JavaOnlyMap.of("devId", devId, "localKey", "k", "p2pType", 2));
        // Connecting and searching run as main-looper tasks; idle runs them before any event is
        // read.
        shadowOf(Looper.getMainLooper()).idle();
        return view;
    }

    private int failureCode() {
        // Insists that the newest event for the current tag is a search failure before returning
        // its payload code.
        ReadableMap event = js.lastEvent(tag);
        assertEquals("PLAYBACK_SEARCH_FAILURE", event.getString("eventType"));
        return event.getMap("payload").getInt("code");
    }

    @Test
    public void findsTheRecordingClosestBeforeTheStartTime() {
        search("cam1", -500, -100, 100);
        assertEquals(Arrays.asList("P2P_CONNECT_SUCCESS", "PLAYBACK_SEARCH_SUCCESS"), js.eventTypes(tag));
        ReadableMap payload = js.lastEvent(tag).getMap("payload");
        // Of the offsets -500, -100 and 100, the latest one at or before the start wins. That is
        // -100, which ends 3 s later at -97.
        assertEquals(searchTime - 100, payload.getInt("startTime"));
        assertEquals(searchTime - 97, payload.getInt("endTime"));
    }

    @Test
    public void searchRuleAndFailureCodes() {
        // Cases: "edge" keeps -600, and 1 is after the start so it is ignored; "exact" takes a
        // recording starting right at startTime; "far" has -700, beyond 600 s, and 100, after the
        // start; "otherDay" has only a recording two days back.
        search("edge", -601, -600, 1);
        assertEquals(searchTime - 600, js.lastEvent(tag).getMap("payload").getInt("startTime"));
        search("exact", -10, 0);
        assertEquals(searchTime, js.lastEvent(tag).getMap("payload").getInt("startTime"));
        search("far", -700, 100);
        assertEquals(2, failureCode());
        search("otherDay", -2 * 24 * 3600);
        assertEquals(4, failureCode());

        tag += 2;
        TuyaPlaybackView view = js.createView(manager, tag);
        // A tuyaConfig without devId sends no events at all, not even a connect.
        JsSide.setProps(manager, view, "tuyaConfig", JavaOnlyMap.of("localKey", "k", "p2pType", 2));
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(Collections.emptyList(), js.eventTypes(tag));
    }

    @Test
    public void playsWithProgressUntilFinishedOrStopped() {
        TuyaPlaybackView view = search("cam1", -100);
        JsSide.setProps(manager, view, "playing", true);
        // Ten fake seconds cover the whole 3-second clip: three progress events, then a stop once
        // it finishes.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(10));
        List<String> events = js.eventTypes(tag);
        assertEquals(Arrays.asList("START_PLAYBACK_SUCCESS", "PLAYBACK_PROGRESS", "PLAYBACK_PROGRESS",
                "PLAYBACK_PROGRESS", "STOP_PLAYBACK_SUCCESS"), events.subList(2, events.size()));
        // Index 3 is the first progress event, and its playTime equals the recording's start.
        assertEquals(searchTime - 100, js.events(tag).get(3).getMap("payload").getDouble("playTime"), 0);

        JsSide.setProps(manager, view, "playing", true);
        // Playing again sends one progress event at once. Setting playing false then stops the
        // clip before it ends. Index 7 skips the seven events of the first run.
        shadowOf(Looper.getMainLooper()).idle();
        JsSide.setProps(manager, view, "playing", false);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(10));
        events = js.eventTypes(tag);
        assertEquals(Arrays.asList("START_PLAYBACK_SUCCESS", "PLAYBACK_PROGRESS", "STOP_PLAYBACK_SUCCESS"),
                events.subList(7, events.size()));
    }

    @Test
    public void propsReachTheViewTheyAreSetOnAndNotTheLastCreated() {
        ((LocalCameraP2P) TuyaIPCSdk.getCameraInstance().createCameraP2P("first")).addRecording(searchTime - 100, searchTime - 97);
        TuyaPlaybackView first = js.createView(manager, 21);
        js.createView(manager, 23);
        // Tag 23 is created after view 21, yet props set on view 21 must reach it alone.
        JsSide.setProps(manager, first, "startTime", searchTime);
        JsSide.setProps(manager, first, "tuyaConfig", JavaOnlyMap.of("devId", "first", "localKey", "k", "p2pType", 2));
        shadowOf(Looper.getMainLooper()).idle();
        JsSide.setProps(manager, first, "playing", true);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(Arrays.asList("P2P_CONNECT_SUCCESS", "PLAYBACK_SEARCH_SUCCESS", "START_PLAYBACK_SUCCESS"),
                js.eventTypes(21).subList(0, 3));
        assertEquals(Collections.emptyList(), js.eventTypes(23));
    }

    @Test
    public void droppingTheViewDisconnects() {
        TuyaPlaybackView view = search("cam1", -100);
        // Dropping the view ends with a P2P_DISCONNECTED event for that view's tag.
        manager.onDropViewInstance(view);
        assertEquals("P2P_DISCONNECTED", js.lastEvent(tag).getString("eventType"));
    }
}
