package com.tuya.smart.rnsdk.utils;

import com.facebook.react.bridge.ReadableMap;

import java.util.List;

/**
 * Reports whether a ReadableMap has every listed key. A null map fails at the first key, yet an
 * empty key list passes even for null.
 */
public class ReactParamsCheck {

    /**
     * True when the map holds every key.
     */
    public static boolean checkParams(List<String> keys, ReadableMap params) {
        for (String key : keys) {
            if (params == null || !params.hasKey(key)) {
                return false;
            }
        }
        return true;
    }
}
