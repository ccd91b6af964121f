/*
 * Keeps three 4x4 column-major matrices for android.opengl.Matrix: a projection matrix, a camera
 * (view) matrix and a current model matrix that starts as identity. getFinalMatrix combines them
 * as projection × camera × current. scale and translate edit the current matrix's x/y scale
 * entries (0, 5) and x/y offsets (12, 13). They keep each scale at 1 or more and each offset
 * within ±(scale − 1). pushMatrix and popMatrix save and restore copies of the current matrix on a
 * stack.
 */
package com.tuya.smart.ipc.yuv.monitor.utils;

import android.opengl.Matrix;

import com.tuya.smart.android.common.utils.L;

import java.util.Arrays;
import java.util.Stack;

public class VaryTools {

    private static final String TAG = "VaryTools";
    /**
     * All zeros until frustum or ortho fills it, so getFinalMatrix returns a zero matrix before
     * then.
     */
    private float[] mMatrixProjection = new float[16];
    /**
     * All zeros until setCamera runs, with the same effect on getFinalMatrix.
     */
    private float[] mMatrixCamera = new float[16];
    /**
     * Starts as identity; scale and translate read and write its entries 0, 5, 12 and 13 directly.
     */
    private float[] mMatrixCurrent = new float[]{
            1f, 0f, 0f, 0f,
            0f, 1f, 0f, 0f,
            0f, 0f, 1f, 0f,
            0f, 0f, 0f, 1f
    };

    /**
     * Starts all zeros; setFirstMatrixCurrent stores the caller's array itself, so the caller's
     * later writes to that array show up in translate's check.
     */
    private float[] mFirstMatrixCurrent = new float[16];

    private Stack<float[]> mStack = new Stack<>();

    /**
     * Returns the live array, so a caller's writes change this object's state.
     */
    public float[] getMatrixCurrent() {
        return mMatrixCurrent;
    }

    public float[] getFinalMatrix() {
        float[] mvpMatrix = new float[16];
        //相当于 mCamera矩阵
        Matrix.multiplyMM(mvpMatrix, 0, mMatrixCamera, 0, mMatrixCurrent, 0);
        //获取具体物体的总变换举证
        Matrix.multiplyMM(mvpMatrix, 0, mMatrixProjection, 0, Arrays.copyOf(mvpMatrix, 16), 0);
        return mvpMatrix;
    }

    public void setFirstMatrixCurrent(float[] firstMatrixCurrent) {
        this.mFirstMatrixCurrent = firstMatrixCurrent;
    }

    public void setCamera(float cx, float cy, float cz, float tx, float ty, float tz, float upx, float upy, float upz) {
        Matrix.setLookAtM(mMatrixCamera, 0, cx, cy, cz, tx, ty, tz, upx, upy, upz);
    }

    // 设置透视投影参数
    public void frustum(float left, float right, float bottom, float top, float near, float far) {
        Matrix.frustumM(mMatrixProjection, 0, left, right, bottom, top, near, far);
    }

    // 设置正交投影参数
    public void ortho(float left, float right, float bottom, float top, float near, float far) {
        Matrix.orthoM(mMatrixProjection, 0, left, right, bottom, top, near, far);
    }

    public void pushMatrix() {
        // Stores a copy, so later edits to the current matrix leave the saved one unchanged.
        mStack.push(Arrays.copyOf(mMatrixCurrent, 16));
    }

    public void popMatrix() {
        // Replaces the current array with the saved one; Stack.pop throws EmptyStackException when
        // nothing was pushed.
        mMatrixCurrent = mStack.pop();
    }

    public void clearStack() {
        mStack.clear();
    }

    /**
     * @param angle
     * @param x     x轴是否需要旋转
     * @param y     y轴是否需要旋转
     * @param z     z轴是否需要旋转
     */
    public void rotate(float angle, float x, float y, float z) {
        Matrix.rotateM(mMatrixCurrent, 0, angle, x, y, z);
    }

    public void scale(float x, float y, float z) {
        // Uses base scales of 1 on both axes, so x and y act as absolute zoom factors.
        scale(x, y, z, new float[]{1f, 1f});
    }

    /**
     * @param x 值大于1就放大
     * @param y
     * @param z
     */
    public void scale(float x, float y, float z, float[] scales) {
        L.d(TAG, " ************** scale **************  ");
        L.d(TAG, "sx:" + x + ", sy:" + y);
        //取原始图片缩放情况
        mMatrixCurrent[0] = scales[0];
        mMatrixCurrent[5] = scales[1];

        // Stops zooming out below scale 1; with scales {1, 1} and x = 0.5, 1 × 0.5 < 1, so the
        // entry and x both become 1.
        if (mMatrixCurrent[0] * x < 1.0f) {
            mMatrixCurrent[0] = 1.0f;
            x = 1.0f;
        }
        if (mMatrixCurrent[5] * y < 1.0f) {
            mMatrixCurrent[5] = 1.0f;
            y = 1.0f;
        }
        L.d(TAG, "before: " + Arrays.toString(mMatrixCurrent));
        // scaleM multiplies columns 0–2 by x, y and z; the offset column (12–15) is left as it
        // was.
        Matrix.scaleM(mMatrixCurrent, 0, x, y, z);
        L.d(TAG, "after : " + Arrays.toString(mMatrixCurrent));

        // Moves an axis that ends at scale 1 by its negated offset, which brings that offset back
        // to 0. A zoomed axis keeps its offset.
        if (x == 1f || y == 1f) {

            L.d(TAG, "before: " + Arrays.toString(mMatrixCurrent));
            Matrix.translateM(mMatrixCurrent, 0, x == 1f ? 0 - mMatrixCurrent[12] : 0,
                    y == 1f ? 0 - mMatrixCurrent[13] : 0, 0);
            L.d(TAG, "after : " + Arrays.toString(mMatrixCurrent));

        }
    }

    /**
     * Returns true when either offset hit its limit and was pinned there.
     */
    public boolean translate(float x, float y, float z) {
        boolean fit = false;
        float x_scale = mMatrixCurrent[0], y_scale = mMatrixCurrent[5];
        // Divides by the scale because translateM, with no rotation, multiplies the offset by the
        // scale entry; at scale 2, x = 0.4 gives xt = 0.2, which still moves entry 12 by 0.4.
        float xt = x / x_scale;
        float yt = y / y_scale;

        // Pins the offset to scale − 1 and drops the move; at scale 2 with offset 0.8 and x = 0.4,
        // 1.2 > 1, so the offset becomes 1 and fit is true. At scale 1 the range collapses to 0.
        if (mMatrixCurrent[12] + x > x_scale - 1) {
            mMatrixCurrent[12] = x_scale - 1;
            xt = 0;
            fit = true;
        }
        if (mMatrixCurrent[12] + x < 1 - x_scale) {
            mMatrixCurrent[12] = 1 - x_scale;
            xt = 0;
            fit = true;
        }

        // At scale 1 the vertical move is dropped without pinning or setting fit, unlike the
        // horizontal case.
        if (y_scale == 1) {
            yt = 0;
        } else if (mMatrixCurrent[13] + y > y_scale - 1) {
            mMatrixCurrent[13] = y_scale - 1;
            yt = 0;
            fit = true;
        }
        if (y_scale == 1) {
            yt = 0;
        } else if (mMatrixCurrent[13] + y < 1 - y_scale) {
            mMatrixCurrent[13] = 1 - y_scale;
            yt = 0;
            fit = true;
        }

        // Resets the vertical offset to 0 when either scale is below the stored first matrix's;
        // translateM below still adds any remaining yt.
        if (mMatrixCurrent[0] < mFirstMatrixCurrent[0] || mMatrixCurrent[5] < mFirstMatrixCurrent[5]) {
            //还原,到中间
            mMatrixCurrent[13] = 0;
        }

        L.d(TAG, " ************** translate **************  ");
        L.d(TAG, "tx:" + x + ", ty:" + y);

        L.d(TAG, "before: " + Arrays.toString(mMatrixCurrent));
        // With no rotation, adds xt × entry 0 to entry 12 and yt × entry 5 to entry 13.
        Matrix.translateM(mMatrixCurrent, 0, xt, yt, z);
        L.d(TAG, "after : " + Arrays.toString(mMatrixCurrent));
        return fit;
    }


    /**
     * Returns new arrays with copies of the entries, unlike getMatrixCurrent.
     */
    public float[] getScale() {
        return new float[]{mMatrixCurrent[0], mMatrixCurrent[5]};
    }

    public float[] getTranslate() {
        return new float[]{mMatrixCurrent[12], mMatrixCurrent[13]};
    }


}
