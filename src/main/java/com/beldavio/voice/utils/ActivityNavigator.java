/*
 * Moves from the current screen to the one picked by a menu item, then closes the current screen.
 * Item types 1 to 5 each open one screen. A null item, or one whose type equals activityType (the
 * caller's own screen), does nothing at all.
 */
package com.beldavio.voice.utils;

import android.app.Activity;

import com.beldavio.voice.model.MagicItem;

public final class ActivityNavigator
{
    public static void navigate(Activity activity, MagicItem item, int activityType)
    {
        if (item != null && item.getType() != activityType) {
            CommonUtils.logDebug("index:" + item.getType());
            CommonUtils.logDebug("activityIndex:" + activityType);

            if (item != null) {
                try {
                    if (item.getType() == 1)
                        Navigator.openContacts(activity);
                    else if (item.getType() == 2)
                        Navigator.openHistory(activity);
                    else if (item.getType() == 3)
                        Navigator.openNotices(activity);
                    else if (item.getType() == 4)
                        Navigator.openSearch(activity);
                    else if (item.getType() == 5)
                        Navigator.openSettings(activity);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            // An activityType of 0 keeps the caller open. For example, type 2 from activityType 1
            // opens history and finishes the caller. A type outside 1 to 5 opens nothing but still
            // finishes it.
            if (activityType > 0) {
                try {
                    activity.finish();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    }
}
