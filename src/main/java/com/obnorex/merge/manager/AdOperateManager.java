/*
 * Counts requests, fills, shows and clicks per ad slot id in memory, and logs the running count at
 * each event. The four public methods feed one synchronized counter.
 */
package com.obnorex.merge.manager;

import com.obnorex.merge.util.LogInfo;

import java.util.HashMap;
import java.util.Map;

/**
 * Per-slot request, fill, show and click counts.
 */
public final class AdOperateManager {

    /**
     * These indexes serve both the per-slot array and NAMES, so their order must match.
     */
    private static final int REQUEST = 0;
    private static final int FILL = 1;
    private static final int SHOW = 2;
    private static final int CLICK = 3;
    private static final String[] NAMES = {"request", "fill", "show", "click"};

    private static AdOperateManager sInstance;

    /**
     * Maps a slot id to its four counters; nothing removes an entry.
     */
    private final Map<String, int[]> counts = new HashMap<>();

    public static synchronized AdOperateManager getInstance() {
        if (sInstance == null) {
            sInstance = new AdOperateManager();
        }
        return sInstance;
    }

    public void countRequest(String adSid) {
        // Requests and fills carry no position, so their log line shows an empty position name.
        count(adSid, REQUEST, "");
    }

    public void countFill(String adSid) {
        count(adSid, FILL, "");
    }

    public void countShow(String positionName, String adSid) {
        count(adSid, SHOW, positionName);
    }

    public void countClick(String positionName, String adSid) {
        count(adSid, CLICK, positionName);
    }

    private synchronized void count(String adSid, int kind, String positionName) {
        // A slot's first event creates a zeroed array. For example, countShow("launch", "s1")
        // twice logs "count show s1 launch: 1", then ": 2". HashMap accepts a null id as one slot.
        int[] slot = counts.get(adSid);
        if (slot == null) {
            slot = new int[NAMES.length];
            counts.put(adSid, slot);
        }
        slot[kind]++;
        LogInfo.info("count " + NAMES[kind] + " " + adSid + " " + positionName + ": " + slot[kind]);
    }
}
