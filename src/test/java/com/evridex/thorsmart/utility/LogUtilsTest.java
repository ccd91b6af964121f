/*
 * Checks that LogUtils.trace writes time-stamped lines into one log file. It also checks that the
 * write position kept by LogPositionStore moves forward with each line and goes back to zero near
 * five megabytes.
 */
package com.evridex.thorsmart.utility;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

import logging.LogPositionStore;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class LogUtilsTest {
    private static final String STAMP = "\\d{4}-\\d{2}-\\d{2} \\d{2}:\\d{2}:\\d{2}\\.\\d{3} ";

    private static String logText() throws Exception {
        return new String(Files.readAllBytes(LogUtils.getLogFile().toPath()), StandardCharsets.UTF_8);
    }

    @Test
    public void linesFromJsAndNativeCodeGoIntoTheLogFile() throws Exception {
        LogUtils.trace("hello");
        LogUtils.trace("TuyaVideoView", "connect success");

        String[] lines = logText().split("\n");
        // The one-argument trace is labelled HomeHub.
        assertTrue(lines[0], lines[0].matches(STAMP + "\\[production\\] HomeHub: hello"));
        assertTrue(lines[2], lines[2].matches(STAMP + "\\[production\\] TuyaVideoView: connect success"));
        // The asserts imply that each entry is written as its text plus two newlines. So lines[1]
        // is the blank line between the entries, and the position is both line lengths plus 4.
        assertEquals(lines[0].length() + lines[2].length() + 4, LogPositionStore.getInstance().getPosition());
    }

    @Test
    public void aLineThatWouldEndPastFiveMegabytesStartsAgainAtZero() throws Exception {
        LogUtils.trace("first");
        // This offset is 10 bytes short of 5 MiB, which is too little room for the next stamped
        // line, so trace must start over at offset 0.
        LogPositionStore.getInstance().setPosition(5 * 1024 * 1024 - 10);
        LogUtils.trace("wrapped");

        String first = logText().split("\n")[0];
        assertTrue(first, first.matches(STAMP + "\\[production\\] HomeHub: wrapped"));
        assertEquals(first.length() + 2, LogPositionStore.getInstance().getPosition());
        // The file stays small, so nothing was written near the 5 MiB offset. The longer "wrapped"
        // line has overwritten "first" at the start.
        assertTrue(LogUtils.getLogFile().length() < 1024);
    }
}
