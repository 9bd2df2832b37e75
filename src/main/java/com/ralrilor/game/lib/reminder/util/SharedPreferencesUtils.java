/*
 * Persists reminder maps as JSON strings in a private preferences file. setMap serializes each
 * bean through ReminderBean.toJsonString, and getReminderMap rebuilds the beans through
 * ReminderBean.parse, both keyed by the bean's notifyId.
 */
package com.ralrilor.game.lib.reminder.util;

import android.content.Context;
import android.content.SharedPreferences;

import com.ralrilor.game.lib.reminder.bean.ReminderBean;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class SharedPreferencesUtils {
    private static final String NOTIFICATION_SHARED_PREFERENCES = "notification_shared_preferences";

    public static SharedPreferences getSharedPreference() {
        return AppUtils.getApp().getSharedPreferences(NOTIFICATION_SHARED_PREFERENCES, Context.MODE_PRIVATE);
    }

    public static void clear() {
        // Removes every key in this file, including all stored reminder maps.
        getSharedPreference().edit().clear().apply();
    }

    /**
     * 存储一个map到本地
     *
     * @param key 存储与本地的键
     * @param map map对象
     */
    public static void setMap(final String key, final Map<Integer, ReminderBean> map) {
        JSONArray jsonArray = new JSONArray();
        Iterator<Map.Entry<Integer, ReminderBean>> iterator = map.entrySet().iterator();
        JSONObject jsonObject = new JSONObject();
        while (iterator.hasNext()) {
            Map.Entry<Integer, ReminderBean> next = iterator.next();
            try {
                String jsonString = ReminderBean.toJsonString(next.getValue());
                // Keys come from the bean's notifyId, not the map key, and each value is a nested
                // JSON string. For example, a bean with id 5 is stored as
                // [{"5":"{\"notifyId\":5,...}"}], and if two beans share an id only the last one
                // is kept.
                jsonObject.put(String.valueOf(next.getValue().getNotifyId()), jsonString);
            } catch (JSONException e) {
                LogUtils.e(e.toString());
            }
        }
        jsonArray.put(jsonObject);
        // apply writes asynchronously, so the value is in memory at once but reaches disk later.
        getSharedPreference().edit().putString(key, jsonArray.toString()).apply();
    }

    public static Map<Integer, ReminderBean> getReminderMap(final String key) {
        Map<Integer, ReminderBean> map = new HashMap<>();
        String jsonString = getSharedPreference().getString(key, "");
        // A key that was never saved yields an empty map.
        if (jsonString.isEmpty()) return map;
        try {
            JSONArray jsonArray = new JSONArray(jsonString);
            for (int i = 0; i < jsonArray.length(); i++) {
                JSONObject jsonObject = jsonArray.getJSONObject(i);
                JSONArray names = jsonObject.names();
                if (names != null) {
                    for (int j = 0; j < names.length(); j++) {
                        String name = names.getString(j);
                        String string = jsonObject.getString(name);
                        ReminderBean reminderBean = ReminderBean.parse(new JSONObject(string));
                        // The map key is re-read from the parsed bean, so a value without notifyId
                        // lands under key 0.
                        map.put(reminderBean.getNotifyId(), reminderBean);
                    }
                }
            }
        } catch (JSONException e) {
            // A malformed entry stops parsing, but the beans read before it are still returned.
            e.printStackTrace();
        }
        return map;
    }
}
