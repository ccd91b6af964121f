/*
 * Exercises VaryTools, which keeps a current transform and reports its scale and translation.
 * Scale is held at no less than one per axis. Translation is clamped to the edges, and translate
 * reports whether it clamped. pushMatrix and popMatrix save and restore the transform. The final
 * matrix combines projection, camera and the current transform.
 */
package com.tuya.smart.ipc.yuv.monitor.utils;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.opengl.Matrix;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class VaryToolsTest {

    @Test
    public void scaleBelowOneIsHeldAtOneAndOnlyAnAxisBackAtOneIsCentred() {
        VaryTools tools = new VaryTools();
        tools.scale(0.5f, 0.5f, 1f);
        // A scale of 0.5 is held at 1 on both axes.
        assertArrayEquals(new float[]{1f, 1f}, tools.getScale(), 0f);
        tools.scale(2f, 3f, 1f);
        assertArrayEquals(new float[]{2f, 3f}, tools.getScale(), 0f);

        tools.translate(0.4f, 0.4f, 0f);
        tools.scale(1f, 3f, 1f);
        // After scale(1, 3), the x axis is back at 1 and its offset is reset to 0. The y axis is
        // still scaled, so it keeps 0.4.
        assertArrayEquals(new float[]{0f, 0.4f}, tools.getTranslate(), 1e-6f);
    }

    @Test
    public void translateStaysWithinTheEdges() {
        VaryTools tools = new VaryTools();
        tools.scale(2f, 2f, 1f);
        // At scale 2 a move of 0.4 stays inside the ±1 edges, so translate returns false. Adding 1
        // makes x 1.4, which is cut to 1 and returns true while y keeps 0.4. A move of -3 pins
        // both axes at -1.
        assertFalse(tools.translate(0.4f, 0.4f, 0f));
        assertArrayEquals(new float[]{0.4f, 0.4f}, tools.getTranslate(), 1e-6f);
        assertTrue(tools.translate(1f, 0f, 0f));
        assertArrayEquals(new float[]{1f, 0.4f}, tools.getTranslate(), 1e-6f);
        assertTrue(tools.translate(-3f, -3f, 0f));
        assertArrayEquals(new float[]{-1f, -1f}, tools.getTranslate(), 1e-6f);
    }

    @Test
    public void popRestoresThePushedMatrixAndTheFinalMatrixIsProjectionCameraCurrent() {
        VaryTools tools = new VaryTools();
        tools.pushMatrix();
        tools.scale(2f, 2f, 1f);
        tools.popMatrix();
        // pushMatrix saved the unscaled state, so popMatrix undoes scale(2, 2).
        assertArrayEquals(new float[]{1f, 1f}, tools.getScale(), 0f);

        tools.ortho(-1f, 1f, -2f, 2f, 1f, 10f);
        tools.setCamera(0f, 0f, 3f, 0f, 0f, 0f, 0f, 1f, 0f);
        tools.rotate(30f, 0f, 0f, 1f);
        float[] projection = new float[16];
        float[] camera = new float[16];
        float[] expected = new float[16];
        Matrix.orthoM(projection, 0, -1f, 1f, -2f, 2f, 1f, 10f);
        Matrix.setLookAtM(camera, 0, 0f, 0f, 3f, 0f, 0f, 0f, 0f, 1f, 0f);
        // The expected matrix is projection × (camera × current), built with
        // android.opengl.Matrix. The clone keeps multiplyMM from reading the array it is writing.
        Matrix.multiplyMM(expected, 0, camera, 0, tools.getMatrixCurrent(), 0);
        Matrix.multiplyMM(expected, 0, projection, 0, expected.clone(), 0);
        assertArrayEquals(expected, tools.getFinalMatrix(), 1e-6f);
    }
}
