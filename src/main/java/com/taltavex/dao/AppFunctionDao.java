/*
 * Holds the current water corporation and city as a single AppFunctionEntity row. saveCorpInfo
 * turns a corp info entity into that row, with its menu and full JSON, stores it through save,
 * which clears the table before inserting, and then announces the change on the EventBus. query
 * returns the stored row or a new empty entity, and update rewrites columns on every row of the
 * table.
 */
package com.taltavex.dao;

import android.text.TextUtils;

import com.taltavex.application.AppContext;
import com.taltavex.cache.IWaterDatabaseHelper;
import com.taltavex.entity.AppFunctionEntity;
import com.taltavex.entity.MenuEntity;
import com.taltavex.entity.WaterCorpInfoEntity;
import com.taltavex.utils.LogUtils;
import com.j256.ormlite.dao.Dao;
import com.j256.ormlite.dao.GenericRawResults;
import com.j256.ormlite.table.TableUtils;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.simple.eventbus.EventBus;

public class AppFunctionDao {

    //存
    public static boolean save(IWaterDatabaseHelper helper, AppFunctionEntity entity) {
        boolean isSuccess = true;
        try {
            // Same clear-then-insert pattern, so the table holds at most the latest entity; a
            // failing clear skips the insert and returns false.
            TableUtils.clearTable(helper.getConnectionSource(), AppFunctionEntity.class);
            helper.getDao(AppFunctionEntity.class).create(entity);
        } catch (SQLException e) {
            isSuccess = false;
            e.printStackTrace();
        }
        return isSuccess;
    }

    //取
    public static AppFunctionEntity query(IWaterDatabaseHelper helper) {
        AppFunctionEntity entity = null;
        try {
            Dao<AppFunctionEntity, Integer> dao = helper.getDao(AppFunctionEntity.class);
            entity = dao.queryForFirst(dao.queryBuilder().prepare());
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (entity == null) entity = new AppFunctionEntity();
        return entity;
    }

    /**
     * The statement has no where clause, so the given columns change on every row; entries with an
     * empty key or value are skipped, and false is returned only when the SQL throws.
     */
    public static boolean update(IWaterDatabaseHelper helper, Map<String, String> keyMap) {
        boolean updateFieldSuccess = true;
        try {
            Dao<AppFunctionEntity, Integer> dao = helper.getDao(AppFunctionEntity.class);
            List<String> args = new ArrayList<String>();
            StringBuffer sb = new StringBuffer();
            sb.append("UPDATE appfunctionentity set ");
            for (Map.Entry<String, String> entry : keyMap.entrySet()) {
                if (!TextUtils.isEmpty(entry.getKey())
                        && !TextUtils.isEmpty(entry.getValue())) {
                    sb.append(entry.getKey());
                    sb.append("=");
                    sb.append("?");
                    sb.append(",");
                    args.add(entry.getValue());
                }
            }
            // Removes the trailing comma, e.g. {k=v} becomes "UPDATE appfunctionentity set k=?"
            // with args [v].
            sb.deleteCharAt(sb.length() - 1);
            dao.updateRaw(sb.toString(), args.toArray(new String[args.size()]));
        } catch (SQLException e) {
            updateFieldSuccess = false;
            e.printStackTrace();
        }
        return updateFieldSuccess;
    }

    public static GenericRawResults<String[]> getAppFunctionRaw(IWaterDatabaseHelper helper) {
        GenericRawResults<String[]> rawResults = null;
        try {
            rawResults = helper.getDao(AppFunctionEntity.class).queryRaw("select * from appfunctionentity");
        } catch (Exception e) {
            e.printStackTrace();
        }
        return rawResults;
    }

    public static void saveCorpInfo(WaterCorpInfoEntity corpInfoEntity, String currentCorpId,
    										String currentCityCode, String currentCityName, String currentCityLatitude, boolean needNotify) {
        // The whole corp info entity is serialized with the app's Gson and stored as the last
        // constructor argument, next to the reduced menu.
        String menu_str = AppContext.getInstance().getGson().toJson(corpInfoEntity);
        LogUtils.logWithTag("存储水司json：", "json长度：" + menu_str.length() + "---" + menu_str);

        List<MenuEntity> menuList = new ArrayList<>();
        // Builds the menu from each function's name and moduleCode; getFunction() must not return
        // null here.
        for (int i = 0; i < corpInfoEntity.getFunction().size(); i++) {
            menuList.add(new MenuEntity(corpInfoEntity.getFunction().get(i).getName(), corpInfoEntity.getFunction().get(i).getModuleCode()));
        }

        String menu = AppContext.getInstance().getGson().toJson(menuList);
        String version_code = "0";
        // 菜单json与传入的不一致时标记为1
        if (!TextUtils.equals(menu, currentCorpId))
            version_code = "1";

        AppFunctionEntity functionEntity = new AppFunctionEntity(
                corpInfoEntity.getWaterCorpId(), currentCityCode, currentCityName, currentCityLatitude,
                corpInfoEntity.getAgenctName(), menu, version_code, menu_str);
        LogUtils.logWithTag("functionEntity:",functionEntity.toString());
        // The row is saved before the events are posted, so a subscriber that calls query() sees
        // the new values unless the save failed; the save result is ignored.
        AppFunctionDao.save(AppContext.getInstance().getDbHelper(), functionEntity);
        EventBus.getDefault().post(corpInfoEntity, "action_watercorpchange");
        if (needNotify) {
            // The corp change event above is posted on every call, while this city switch event,
            // carrying the saved entity, is posted only when needNotify is true.
            EventBus.getDefault().post(functionEntity, "action_switchcity_success");
        }
    }
}
