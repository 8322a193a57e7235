/*
 * Stores the strings left by the game server's answers in one private SharedPreferences file, one
 * key per value. The singleton holds no state of its own, so every call opens the file through the
 * Context it is given.
 */
package com.obnorex.merge.data;

import android.content.Context;

/**
 * What the server's answers leave behind, one key each in the game's SharedPreferences.
 */
public final class DataStore {

    /**
     * Every key shares this one file name.
     */
    private static final String PREFS = "me_sdk_data";

    private static DataStore sInstance;

    /**
     * Synchronized so that concurrent first calls still create a single instance.
     */
    public static synchronized DataStore getInstance() {
        if (sInstance == null) {
            sInstance = new DataStore();
        }
        return sInstance;
    }

    public void saveUserId(Context context, String userId) {
        save(context, "userId", userId);
    }

    public void saveQmhdId(Context context, String qmhdId) {
        save(context, "qmhdId", qmhdId);
    }

    public void saveOpenId(Context context, String openId) {
        save(context, "openId", openId);
    }

    public void saveNickname(Context context, String nickname) {
        save(context, "nickname", nickname);
    }

    public void saveHeadImgUrl(Context context, String headImgUrl) {
        save(context, "headImgUrl", headImgUrl);
    }

    public void saveWeChatUserId(Context context, String weChatUserId) {
        save(context, "weChatUserId", weChatUserId);
    }

    public String getWeChatUserId(Context context) {
        return get(context, "weChatUserId");
    }

    public void saveZfbId(Context context, String zfbId) {
        save(context, "zfbId", zfbId);
    }

    public void saveStrategyBiz(Context context, String biz) {
        save(context, "strategyBiz", biz);
    }

    /**
     * Read back from the same "strategyBiz" key that saveStrategyBiz writes; the condition and
     * track-condition pairs work the same way.
     */
    public String getStrategyBiz(Context context) {
        return get(context, "strategyBiz");
    }

    public void saveConditionBiz(Context context, String biz) {
        save(context, "conditionBiz", biz);
    }

    public String getConditionBiz(Context context) {
        return get(context, "conditionBiz");
    }

    public void saveTrackConditionBiz(Context context, String biz) {
        save(context, "trackConditionBiz", biz);
    }

    public String getTrackConditionBiz(Context context) {
        return get(context, "trackConditionBiz");
    }

    private static void save(Context context, String key, String value) {
        // apply() updates the in-memory copy at once and writes to disk in the background, so a
        // get right after sees the new value.
        context.getSharedPreferences(PREFS, Context.MODE_PRIVATE).edit().putString(key, value).apply();
    }

    private static String get(Context context, String key) {
        // A missing key gives "" rather than null, so a caller cannot tell an unset value from a
        // saved empty one.
        return context.getSharedPreferences(PREFS, Context.MODE_PRIVATE).getString(key, "");
    }
}
