/*
 * Tests the live TuyaVideoView through its view manager. Props drive connection, snapshot,
 * recording, mute and talk, and each prop change is followed by running the main looper. The
 * events sent to JavaScript for tag 3 are then compared in order. Snapshots and recordings are
 * checked both as files on disk and as rows inserted into MediaStore, read through Robolectric's
 * content resolver shadow.
 */
package com.tuya.smart.rnsdk.camera;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ContentValues;
import android.os.Looper;
import android.provider.MediaStore;

import com.evridex.thorsmart.JsSide;
import com.facebook.react.bridge.JavaOnlyMap;
import com.facebook.react.bridge.ReadableMap;
import com.facebook.react.uimanager.ViewManager;
import com.tuya.smart.camera.middleware.p2p.LocalCameraP2P;

import java.io.File;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowContentResolver;

@RunWith(RobolectricTestRunner.class)
public class TuyaVideoViewTest {
    private static final int TAG = 3;
    private JsSide js;
    private ViewManager manager;
    private TuyaVideoView view;

    @Before
    public void setUp() throws Exception {
        js = new JsSide();
        manager = js.viewManager("TuyaVideoView");
        view = js.createView(manager, TAG);
    }

    /**
     * Running the queued main-looper tasks means every event is in place once props returns.
     */
    private void props(Object... keysAndValues) {
        JsSide.setProps(manager, view, keysAndValues);
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Returns only the events the action adds, by counting the events that were there before it.
     */
    private List<String> newEvents(Runnable action) {
        int before = js.eventTypes(TAG).size();
        action.run();
        List<String> all = js.eventTypes(TAG);
        return all.subList(before, all.size());
    }

    private void connect() {
        props("tuyaConfig", JavaOnlyMap.of("devId", "cam1", "localKey", "k", "p2pType", 2));
    }

    /**
     * The shadow resolver records each insert, so the latest one is the MediaStore row of the
     * newest saved file. With no inserts, get(-1) throws.
     */
    private ContentValues lastInsert() {
        List<ShadowContentResolver.InsertStatement> inserts =
                shadowOf(RuntimeEnvironment.getApplication().getContentResolver()).getInsertStatements();
        return inserts.get(inserts.size() - 1).getContentValues();
    }

    @Test
    public void connectsAndPreviews() {
        connect();
        // One config with devId, localKey and p2pType both connects and starts the preview.
        assertEquals(Arrays.asList("P2P_CONNECTING", "P2P_CONNECT_SUCCESS", "VIDEO_PREVIEWING", "VIDEO_PREVIEW_SUCCESS"),
                js.eventTypes(TAG));
    }

    @Test
    public void refusedConfigDoesNothingAndAnEmptyDeviceFailsToConnect() {
        // Without localKey the config is refused. No events follow, and dropping the unconnected
        // view sends none either.
        props("tuyaConfig", JavaOnlyMap.of("devId", "cam1", "p2pType", 2));
        manager.onDropViewInstance(view);
        assertEquals(Collections.emptyList(), js.eventTypes(TAG));

        // An empty devId still tries to connect, and it fails with LocalCameraP2P.ERROR_CONNECT.
        props("tuyaConfig", JavaOnlyMap.of("devId", "", "localKey", "k", "p2pType", 2));
        assertEquals(Arrays.asList("P2P_CONNECTING", "P2P_CONNECT_FAILURE"), js.eventTypes(TAG));
        assertEquals(LocalCameraP2P.ERROR_CONNECT, js.lastEvent(TAG).getMap("payload").getInt("code"));
    }

    @Test
    public void takesASnapshotIntoMediaStore() {
        connect();
        assertEquals(Arrays.asList("SNAPSHOTTING", "SNAPSHOT_SUCCESS"), newEvents(() -> props("snapshot", true)));
        // fileUri is used as a filesystem path, opened with new File.
        assertTrue(new File(js.lastEvent(TAG).getMap("payload").getString("fileUri")).isFile());
        assertEquals("image/jpeg", lastInsert().getAsString(MediaStore.MediaColumns.MIME_TYPE));
        // The row goes under DCIM, in a folder named after the device id.
        assertEquals("DCIM/ThorSmart-cam1", lastInsert().getAsString(MediaStore.MediaColumns.RELATIVE_PATH));
    }

    @Test
    public void recordsAVideoWithItsThumbnail() {
        connect();
        assertEquals(Arrays.asList("START_RECORD", "START_RECORD_SUCCESS"), newEvents(() -> props("recording", true)));
        assertEquals(Collections.singletonList("STOP_RECORD_SUCCESS"), newEvents(() -> props("recording", false)));
        File thumbnail = new File(js.lastEvent(TAG).getMap("payload").getString("fileUri"));
        assertTrue(thumbnail.getName().endsWith(".jpg"));
        assertTrue(thumbnail.isFile());
        // The video sits beside its thumbnail with the same base name and .mp4. Its insert is the
        // latest one.
        assertTrue(new File(thumbnail.getParent(), thumbnail.getName().replace(".jpg", ".mp4")).isFile());
        assertEquals("video/mp4", lastInsert().getAsString(MediaStore.MediaColumns.MIME_TYPE));
    }

    @Test
    public void mutesAndTalks() {
        connect();
        assertEquals(Arrays.asList("START_MUTE_SUCCESS", "STOP_MUTE_SUCCESS"),
                newEvents(() -> { props("muted", true); props("muted", false); }));
        assertEquals(Arrays.asList("START_TALKED_SUCCESS", "STOP_TALKED_SUCCESS"),
                newEvents(() -> { props("talked", true); props("talked", false); }));
    }

    @Test
    public void droppingTheViewStopsPreviewAndDisconnects() {
        connect();
        // The preview is stopped before the disconnect.
        assertEquals(Arrays.asList("STOP_VIDEO_PREVIEW_SUCCESS", "P2P_DISCONNECTED"),
                newEvents(() -> manager.onDropViewInstance(view)));
    }
}
