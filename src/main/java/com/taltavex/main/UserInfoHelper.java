package com.taltavex.main;

import com.taltavex.cache.IWaterDatabaseHelper;
import com.taltavex.dao.UserDao;
import com.taltavex.entity.MineUserInfoEntity;
import com.taltavex.entity.UserEntity;

import org.simple.eventbus.EventBus;

import java.util.HashMap;
import java.util.Map;

/**
 * Keeps the logged-in user's row in step with the user info the server sends for the profile tab.
 */
public class UserInfoHelper {

    /**
     * Writes nick, picture, signature, level, level image, water vitality and fans of info into
     * the userentity row of userId, so the next UserDao.getCurrentUser reads them. Text fields the
     * reply leaves out keep their stored values. A level other than the stored one is posted as
     * "action_level_changed": the level as text, and the stored level progress for the drink home.
     */
    public static void postUserInfo(MineUserInfoEntity info, IWaterDatabaseHelper helper, String userId) {
        // A null reply leaves the row untouched and posts nothing.
        if (info == null) {
            return;
        }
        Map<String, String> fields = new HashMap<String, String>();
        putIfPresent(fields, "usernick", info.getUserNick());
        putIfPresent(fields, "userpic", info.getUserPic());
        putIfPresent(fields, "signature", info.getSignature());
        // Numbers are always written, even where the text fields above would be skipped.
        fields.put("level", String.valueOf(info.getLevel()));
        fields.put("waterVitality", String.valueOf(info.getWaterVitality()));
        fields.put("fansNum", String.valueOf(info.getFansNum()));
        if (info.getExtParams() != null) {
            putIfPresent(fields, "levelImageUrl", info.getExtParams().getLevelImageUrl());
        }
        // Read before the update, so stored still holds the old level to compare against.
        UserEntity stored = UserDao.getCurrentUser(helper);
        UserDao.updateUser(helper, userId, fields);
        // Without a stored user there is nothing to compare and no event is posted. The levels are
        // compared as text.
        if (stored != null && !fields.get("level").equals(stored.getLevel())) {
            EventBus.getDefault().post(fields.get("level"), "action_level_changed");
            EventBus.getDefault().post(stored.getLevelProgress(), "action_level_changed");
        }
    }

    private static void putIfPresent(Map<String, String> fields, String column, String value) {
        if (value != null) {
            fields.put(column, value);
        }
    }
}
