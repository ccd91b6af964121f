/*
 * Mutable holder for a recording piece's start, end and length as ints, with plain accessors. Each
 * setter stores its value as given, and no field is computed from the others.
 */
package com.tuya.smart.rnsdk.camera;

/**
 * One recording on the camera's card, in seconds.
 */
public class TimePieceBean {
    private int startTime;
    private int endTime;
    private int seconds;

    public int getStartTime() {
        return startTime;
    }

    public void setStartTime(int startTime) {
        this.startTime = startTime;
    }

    public int getEndTime() {
        return endTime;
    }

    public void setEndTime(int endTime) {
        this.endTime = endTime;
    }

    public int getSeconds() {
        return seconds;
    }

    public void setSeconds(int seconds) {
        this.seconds = seconds;
    }
}
