/*
 * Maps a recognized spoken phrase to an app action. parseCommand strips punctuation from the text,
 * tests it against fixed Chinese word lists in a set order and wraps the result in a
 * RequestWrapper. The result is mostly an Intent to open an activity, otherwise a location refresh
 * or a toast message. Search and feedback phrases are matched by prefix and pass the rest of the
 * phrase as an extra, while the other lists are matched with containsExact. Unmatched phrases and
 * any exception give null.
 */
package com.beldavio.voice.utils;

import android.app.Activity;
import android.content.Intent;

import com.beldavio.voice.NoticeType;
import com.beldavio.voice.activities.CommonActivity;
import com.beldavio.voice.activities.ContactsActivity;
import com.beldavio.voice.activities.FeedbackActivity;
import com.beldavio.voice.activities.HistoryActivity;
import com.beldavio.voice.activities.SearchActivity;
import com.beldavio.voice.activities.SearchResultActivity;
import com.beldavio.voice.activities.SettingsActivity;
import com.beldavio.voice.model.ActionType;
import com.beldavio.voice.model.RequestWrapper;

/**
 * Speech parser.
 */
public final class VoiceCommandParser {

    /**
     * The lists are tested in the order of the if chain in parseCommand, not in the order they are
     * declared here.
     */
    private static String[] settingsWords = new String[] { "设置", "打开设置", "设定", "打开设定" };
    private static String[] searchWords = new String[] { "搜索", "打开搜索", "查找", "打开查找" };
    private static String[] friendWords = new String[] { "饭友", "打开饭友", "好友", "打开好友" };
    private static String[] favoriteWords = new String[] { "饭夹", "打开饭夹", "收藏", "打开收藏" };
    private static String[] messageWords = new String[] { "消息", "打开消息", "通知", "打开通知" };
    private static String[] locationWords = new String[] { "定位", "重新定位", "刷新位置" };
    /**
     * parseCommand reads these prefixes by index, so their order must stay in step with the
     * startsWith branches there.
     */
    private static String[] searchPrefixes = new String[] { "搜索", "查找" };
    private static String[] feedbackWords = new String[] { "意见反馈", "我有意见", "意见", "打开意见反馈" };
    private static String[] shakeWords = new String[] { "食神来摇摇", "食神摇摇" };

    /**
     * Parse classic command.
     * 
     * @param callerActivity
     *            the caller
     * @param command
     *            command
     * @return the action to run, or null if the command is not recognized
     */
    public static RequestWrapper parseCommand(Activity callerActivity, String command) {
        try {
            String trimedCmd = TextFormatUtils.stripPunctuation(command);
            Intent intent = null;
            // The exact search test comes before the prefix test. A bare "搜索" therefore opens
            // SearchActivity rather than a result page with an empty key.
            if (TextFormatUtils.containsExact(settingsWords, trimedCmd)) {
                intent = new Intent(callerActivity, SettingsActivity.class);
                return new RequestWrapper(ActionType.OPEN_ACTIVITY, intent);
            } else if (TextFormatUtils.containsExact(searchWords, trimedCmd)) {
                intent = new Intent(callerActivity, SearchActivity.class);
                return new RequestWrapper(ActionType.OPEN_ACTIVITY, intent);
            } else if (TextFormatUtils.startsWithAny(searchPrefixes, trimedCmd)) {
                String searchKey = "";
                if (trimedCmd.startsWith(searchPrefixes[0])) {
                    // replaceFirst takes a regular expression. These prefixes hold no special
                    // characters, so only the leading word is removed, e.g. "搜索火锅" gives the key
                    // "火锅".
                    searchKey = trimedCmd.replaceFirst(searchPrefixes[0], "");
                } else if (trimedCmd.startsWith(searchPrefixes[1])) {
                    searchKey = trimedCmd.replaceFirst(searchPrefixes[1], "");
                }
                intent = new Intent(callerActivity, SearchResultActivity.class);
                intent.putExtra("EXTRA_SEARCH_KEY", searchKey);
                return new RequestWrapper(ActionType.OPEN_ACTIVITY, intent);
            } else if (TextFormatUtils.startsWithAny(feedbackWords, trimedCmd)) {
                // The feedback word is stripped and the rest becomes the content. "意见反馈" is
                // tested before the shorter "意见", so its full text is removed.
                String content = "";
                // Example: "打开意见反馈" fails the first three tests and matches the fourth, leaving
                // empty content.
                if (trimedCmd.startsWith(feedbackWords[0])) {
                    content = trimedCmd.replaceFirst(feedbackWords[0], "");
                } else if (trimedCmd.startsWith(feedbackWords[1])) {
                    content = trimedCmd.replaceFirst(feedbackWords[1], "");
                } else if (trimedCmd.startsWith(feedbackWords[2])) {
                    content = trimedCmd.replaceFirst(feedbackWords[2], "");
                } else if (trimedCmd.startsWith(feedbackWords[3])) {
                    content = trimedCmd.replaceFirst(feedbackWords[3], "");
                }
                intent = new Intent(callerActivity, FeedbackActivity.class);
                intent.putExtra("EXTRA_CONTENT", content);
                return new RequestWrapper(ActionType.OPEN_ACTIVITY, intent);
            } else if (TextFormatUtils.containsExact(friendWords, trimedCmd)) {
                intent = new Intent(callerActivity, ContactsActivity.class);
                return new RequestWrapper(ActionType.OPEN_ACTIVITY, intent);
            } else if (TextFormatUtils.containsExact(favoriteWords, trimedCmd)) {
                intent = new Intent(callerActivity, HistoryActivity.class);
                return new RequestWrapper(ActionType.OPEN_ACTIVITY, intent);
            } else if (TextFormatUtils.containsExact(messageWords, trimedCmd)) {
                intent = new Intent(callerActivity, CommonActivity.class);
                intent.putExtra("EXTRA_COMMON_ACTIVITY_TYPE", NoticeType.NOTICE);
                return new RequestWrapper(ActionType.OPEN_ACTIVITY, intent);
            } else if (TextFormatUtils.containsExact(locationWords, trimedCmd)) {
                // Unlike the activity actions, this action is returned without an Intent.
                return new RequestWrapper(ActionType.REFRESH_LOCATION);
            } else if (TextFormatUtils.containsExact(shakeWords, trimedCmd)) {
                return new RequestWrapper(ActionType.SHOW_TOAST, "亲，摇摇是不能吃的哦。");
            }
        } catch (Exception e) {
            // Errors are only printed, so the caller gets the same null as for an unknown command.
            e.printStackTrace();
        }
        return null;
    }

}
