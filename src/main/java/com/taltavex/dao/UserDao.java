/*
 * Keeps the single signed-in user in the user table and mirrors it in a static cache. Saving
 * clears the user table before inserting, so at most one user row exists after a successful save.
 * Reads go through the cache, and a miss reloads the first row marked islogin 'true'. Updates
 * write columns by name and then reload the cache, which is how logout makes isLoggedIn turn
 * false. clearAllData empties every user-related table and tells listeners through EventBus.
 */
package com.taltavex.dao;

import android.text.TextUtils;

import com.taltavex.application.AppContext;
import com.taltavex.cache.IWaterDatabaseHelper;
import com.taltavex.config.AppConstants;
import com.taltavex.entity.AddressListEntity;
import com.taltavex.entity.FriendEntity;
import com.taltavex.entity.PushDataEntity;
import com.taltavex.entity.UserAlarmClockEntity;
import com.taltavex.entity.UserCupEntity;
import com.taltavex.entity.UserDrinkwaterEntity;
import com.taltavex.entity.UserEntity;
import com.taltavex.entity.UserWaterPlanEntity;
import com.taltavex.module.drinkwater.SuggestionHelper;
import com.taltavex.utils.PreferenceHelper;
import com.j256.ormlite.dao.Dao;
import com.j256.ormlite.dao.GenericRawResults;
import com.j256.ormlite.stmt.QueryBuilder;
import com.j256.ormlite.table.TableUtils;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.simple.eventbus.EventBus;

/**
 * 用户DAO
 *
 */
public class UserDao {
    /**
     * Cached signed-in user. It is null until loaded, and it is reset by updateUser and
     * clearAllData.
     */
    private static UserEntity currentUser;

    public static boolean saveUser(IWaterDatabaseHelper helper, UserEntity user, boolean isLogin){
        boolean success = true;
        try {
            AppContext.getInstance().resetUserSession();
            // The user table is emptied first, so the new user becomes its only row.
            TableUtils.clearTable(helper.getConnectionSource(), UserEntity.class);
            Dao<UserEntity, ?> userDao = helper.getEntityDao(UserEntity.class);
            if (isLogin) {
                AppContext.getInstance().setAlias(user.getAlias());
                // Marking islogin "true" is what lets getCurrentUser find this row again after the
                // cache is dropped.
                user.setIsLogin("true");
                currentUser = user;
                userDao.create(user);
                // Only a login posts the user on the EventBus; a plain save stays silent.
                EventBus.getDefault().post(user);
            }else {
                currentUser = user;
                userDao.create(user);
            }
        }catch (SQLException e){
            success = false;
            e.printStackTrace();
        }
        return success;
    }

    public static UserEntity getCurrentUser(IWaterDatabaseHelper helper){
        if (  currentUser != null){
            // Cache hits return a new UserEntity built from the cache; a database load returns the
            // cached object itself.
            return new UserEntity(currentUser);
        }
        try {
            Dao<UserEntity, ?> userDao = helper.getEntityDao(UserEntity.class);
            QueryBuilder queryBuilder = userDao.queryBuilder();
            queryBuilder.where().eq("islogin", "true");
            // Loads the first row with islogin 'true'; null when there is none or the query fails.
            currentUser = userDao.queryForFirst(queryBuilder.prepare());
        }catch (SQLException e){
            e.printStackTrace();
        }
        return currentUser;
    }

    public static GenericRawResults<String[]> getUserRaw(IWaterDatabaseHelper helper){
        GenericRawResults rawResults = null;
        try {
            Dao<UserEntity,?> userDao = helper.getEntityDao(UserEntity.class);
            rawResults = userDao.queryRaw("select * from userentity where islogin = 'true'");
        }catch (SQLException e){
            e.printStackTrace();
        }
        return rawResults;
    }

    // 优先从缓存中得到token
    public static String getToken(IWaterDatabaseHelper helper){
        // Returns "" when no user is signed in.
        String token = "";
        if (currentUser != null) {
            token = currentUser.getToken();
        }else {
            // Called for its side effect of filling the cache.
            getCurrentUser(helper);
            if (currentUser != null) {
                token = currentUser.getToken();
            }
        }
        return token;
    }

    public static String getUserId(IWaterDatabaseHelper helper) {
        String userId = "";
        if (currentUser != null) {
            userId = currentUser.getUserid();
        }else {
            getCurrentUser(helper);
            if (currentUser != null) {
                userId = currentUser.getUserid();
            }
        }
        return userId;
    }

    public static void logout(IWaterDatabaseHelper helper){
        updateUserField(helper, getUserId(helper), "islogin", "false");
    }

    public static void updateUserField(IWaterDatabaseHelper helper, String userId, String fieldName, String fieldValue){
        Map<String, String> updateMap = new HashMap<String, String>();
        updateMap.put(fieldName, fieldValue);
        updateUser(helper, userId, updateMap);
    }

    public static void updateUser(IWaterDatabaseHelper helper, String userId, Map<String, String> headerMap){
        try {
            Dao<UserEntity,?> userDao = helper.getEntityDao(UserEntity.class);
            StringBuffer buffer = new StringBuffer();
            List<String> arguments = new ArrayList<String>();
            buffer.append("UPDATE userentity set ");
            Set<Map.Entry<String, String>> entrySet = headerMap.entrySet();
            for (Map.Entry<String, String> entry : entrySet) {
                buffer.append(entry.getKey());
                // Each key is written as a column name with a placeholder, and its value goes into
                // arguments in the same order.
                buffer.append("=?,");
                arguments.add(entry.getValue());
            }
            // Drops the trailing comma. For example, {islogin: false} yields "UPDATE userentity
            // set islogin=? where userid = ?" with arguments ["false", userId].
            buffer.deleteCharAt(buffer.length()-1);
            buffer.append(" where userid = ?");
            arguments.add(userId);
            userDao.updateRaw(buffer.toString(), arguments.toArray(new String[arguments.size()]));
            currentUser = null;
            // Reloads from the database so the cache matches the update. After logout no row has
            // islogin 'true', so the cache becomes null.
            currentUser = getCurrentUser(helper);
        }catch (SQLException e){
            e.printStackTrace();
        }
    }

    public static boolean isLoggedIn(IWaterDatabaseHelper helper){
        // Signed in means the current user has a non-empty token.
        return !TextUtils.isEmpty(getToken(helper));
    }

    public static void clearAllData(IWaterDatabaseHelper helper){
        try {
            // A failure on any table skips the remaining clears and all the resets and events
            // after it.
            TableUtils.clearTable(helper.getConnectionSource(), UserEntity.class);
            TableUtils.clearTable(helper.getConnectionSource(), UserAlarmClockEntity.class);
            TableUtils.clearTable(helper.getConnectionSource(), UserDrinkwaterEntity.class);
            TableUtils.clearTable(helper.getConnectionSource(), UserWaterPlanEntity.class);
            TableUtils.clearTable(helper.getConnectionSource(), FriendEntity.class);
            TableUtils.clearTable(helper.getConnectionSource(), AddressListEntity.class);
            TableUtils.clearTable(helper.getConnectionSource(), UserCupEntity.class);
            TableUtils.clearTable(helper.getConnectionSource(), PushDataEntity.class);
            AppContext.getInstance().setAlias("");
            currentUser = null;
            EventBus.getDefault().post("", "action_drinkwater_main");
            EventBus.getDefault().post("", "action_drinkwater_smart_add");
            String date = "";
            PreferenceHelper.putString2(AppContext.getInstance().getContext(), AppConstants.QIANDAO_DATE_PREF_KEY, date);
            SuggestionHelper.clear(AppContext.getInstance().getContext());
            EventBus.getDefault().post("", "action_clearuser");
        }catch (SQLException e){
            e.printStackTrace();
        }
    }
}
