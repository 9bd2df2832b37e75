/*
 * Holds one local reminder (id, title, text, repeat flag and an hour/minute pair) and converts it
 * to and from JSON. toJsonString writes the same five keys that parse reads, so beans saved by
 * SharedPreferencesUtils.setMap are rebuilt by getReminderMap through parse.
 */
package com.ralrilor.game.lib.reminder.bean;

import com.ralrilor.game.lib.reminder.util.LogUtils;

import org.json.JSONArray;
import org.json.JSONObject;

public class ReminderBean {
    //通知id
    private int notifyId;

    //通知标题
    private String title;
    //通知内容
    private String content;
    //通知是否重复,-1为重复
    private int repeatCount = -1;
    //通知时间,小时和分钟两个数字
    private int[] time = new int[]{-1, -1};

    public ReminderBean() {
    }

    /**
     * 基础的本地推送bean
     *
     * @param notifyId id
     * @param title    标题
     * @param content  内容
     */
    public ReminderBean(int notifyId, String title, String content) {
        this.notifyId = notifyId;
        this.title = title;
        this.content = content;
    }

    public int getNotifyId() {
        return notifyId;
    }

    public void setNotifyId(int notifyId) {
        this.notifyId = notifyId;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public int getRepeatCount() {
        return repeatCount;
    }

    /**
     * The field starts at -1, so a bean from either constructor counts as repeating until
     * setRepeatCount changes it.
     */
    public boolean isRepeat() {
        return repeatCount == -1;
    }

    public void setRepeatCount(int repeatCount) {
        this.repeatCount = repeatCount;
    }

    public int[] getTime() {
        return time;
    }

    public void setTime(int[] time) {
        this.time = time;
    }

    /**
     * Time defaults to {-1, -1}, and this needs exactly two entries with an hour other than -1;
     * for example {10, 1} passes, while the default or a three-entry array parsed from JSON fails.
     */
    public boolean hasReminderTime() {
        return time != null && time.length == 2 && time[0] != -1;
    }

    public static String toJsonString(ReminderBean bean) {
        try {
            JSONObject object = new JSONObject();
            object.put("notifyId", bean.notifyId);
            object.put("title", bean.title);
            object.put("content", bean.content);
            object.put("repeatCount", bean.repeatCount);
            object.put("time", new JSONArray(bean.time));
            return object.toString();
        } catch (Exception e) {
            // Any failure is logged and yields an empty string instead of an exception, including
            // the NullPointerException from a null bean.
            LogUtils.e(e.toString());
        }
        return "";
    }

    public static ReminderBean parse(JSONObject object) {
        ReminderBean reminderBean = new ReminderBean();
        // A null object gives a default bean: id 0, null title and content, repeating, and no
        // time.
        if (object == null) {
            return reminderBean;
        }
        reminderBean.notifyId = object.optInt("notifyId");
        reminderBean.title = object.optString("title");
        reminderBean.content = object.optString("content");
        // A missing repeatCount reads as 0 here, not the field default -1, so such a bean is not
        // repeating.
        reminderBean.repeatCount = object.optInt("repeatCount");

        try {
            JSONArray time = object.optJSONArray("time");
            // An absent or empty array keeps the default time; if getInt fails partway, the later
            // entries stay 0.
            if (time != null && time.length() > 0) {
                reminderBean.time = new int[time.length()];
                for (int i = 0; i < time.length(); i++) {
                    reminderBean.time[i] = time.getInt(i);
                }
            }
        } catch (Exception e) {
            LogUtils.e(e.toString());
        }

        return reminderBean;
    }


}
