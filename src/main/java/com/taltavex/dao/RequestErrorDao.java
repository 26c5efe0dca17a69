package com.taltavex.dao;

import android.text.TextUtils;

import com.taltavex.cache.IWaterDatabaseHelper;
import com.taltavex.entity.RequestErrorEntity;
import com.j256.ormlite.dao.Dao;
import com.j256.ormlite.stmt.QueryBuilder;
import com.j256.ormlite.table.TableUtils;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;

/**
 * 请求异常重传
 */
public class RequestErrorDao {
    /**
     * Cache shared by save and queryAll; null means nothing has been cached yet.
     */
    private static List<RequestErrorEntity> cachedErrors;//缓存

    public static boolean save(IWaterDatabaseHelper helper, RequestErrorEntity entity) {
        boolean isSuccess = true;

        try {
            Dao<RequestErrorEntity, Integer> dao = helper.getDao(RequestErrorEntity.class);

            //判重
            List<RequestErrorEntity> result = dao.queryBuilder().where().eq("methodName", entity.getMethodName()).query();


            if (result != null && result.size() > 0) {
                for (RequestErrorEntity itemEntity : result) {
                    // A duplicate means the same methodName and equal params; two null params also
                    // count as equal.
                    if (TextUtils.equals(entity.getParams(), itemEntity.getParams())){
                        //走到这那说明有个一模一样的了，不用再存了
                        return false;
                    }
                }
            }
            //走到这说明没存过
            if (cachedErrors != null) {
                cachedErrors.add(entity);
            }
            dao.create(entity);
        } catch (SQLException e) {
            isSuccess = false;
            e.printStackTrace();
        }
        return isSuccess;
    }


    /**
     * 读缓存，降低读DB频率
     */
    public static List<RequestErrorEntity> queryAll(IWaterDatabaseHelper helper) {
        // An empty cache means nothing was saved since the last read, so the DB is not read. Saved
        // errors are read from the DB once, which empties it and the cache again.
        if(cachedErrors != null && cachedErrors.isEmpty()){
            return cachedErrors;
        }
        List<RequestErrorEntity> arrayList = null;
        try {
            QueryBuilder<RequestErrorEntity, Integer> builder = helper.getIntegerDao(RequestErrorEntity.class).queryBuilder();
            arrayList = builder.query();

            // The DB is emptied after the read and an empty cache begins, so stored errors are
            // handed out once.
            cachedErrors = new ArrayList<>();

            clear(helper);
        } catch (SQLException e) {
            e.printStackTrace();
        }
        return arrayList;
    }

    /**
     * 清掉数据库
     */
    public static void clear(IWaterDatabaseHelper helper) {
        try {
            TableUtils.clearTable(helper.getConnectionSource(), RequestErrorEntity.class);
        } catch (SQLException e) {
            e.printStackTrace();
        }
    }

}
