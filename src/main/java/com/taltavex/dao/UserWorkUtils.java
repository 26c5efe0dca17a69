/*
 * Static helpers that keep a local ORMLite table of UserWorkEntity rows in step with a given list.
 * replaceUserWorks swaps the whole table, queryUserWorks reads every row back, and
 * getUserWorkTypeByName reads one row's type by its name column. They hold no state and get the
 * DAO from the helper passed on each call. Each catches SQLException and prints it, then returns
 * false, an empty list or 0 instead of throwing.
 */
package com.taltavex.dao;

import com.taltavex.cache.IWaterDatabaseHelper;
import com.taltavex.entity.UserWorkEntity;
import com.j256.ormlite.dao.Dao;
import com.j256.ormlite.table.TableUtils;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;

public class UserWorkUtils {
    
    public static  boolean replaceUserWorks(IWaterDatabaseHelper databaseHelper,List<UserWorkEntity> userWorkEntities){
        boolean isSuccess=true;
        try {
            // Clearing first leaves only the new list in the table; if create then fails, the
            // table stays empty and false is returned.
            TableUtils.clearTable(databaseHelper.getConnectionSource(),UserWorkEntity.class);
            Dao dao=databaseHelper.getEntityDao(UserWorkEntity.class);
            dao.create(userWorkEntities);
        } catch (SQLException e) {
            isSuccess=false;
            e.printStackTrace();
        }
        return isSuccess;
    }
    
    public static List<UserWorkEntity> queryUserWorks(IWaterDatabaseHelper databaseHelper){
        List<UserWorkEntity> data=null;
        try {
            Dao dao=databaseHelper.getEntityDao(UserWorkEntity.class);
            data= dao.queryBuilder().query();
            // A null or empty result becomes a fresh list, so callers never get null.
            if(data==null||data.isEmpty()){
                data=new ArrayList<UserWorkEntity>();
            }
            return data;
        } catch (SQLException e) {
            data=new ArrayList<UserWorkEntity>();
            e.printStackTrace();
        }
        return data;
    }
    
    public static int getUserWorkTypeByName(IWaterDatabaseHelper databaseHelper,String name){
        // 0 also comes back when nothing matches or the query fails, so it can't be told apart
        // from a stored type of 0.
        int temp=0;
        try {
            Dao dao=databaseHelper.getEntityDao(UserWorkEntity.class);
            List<UserWorkEntity> list= dao.queryBuilder().where().eq("name",name).query();
            if(list!=null&&!list.isEmpty()){
                // If several rows share the name, only the first one returned is used.
                UserWorkEntity userWorkEntity=list.get(0);
                temp=userWorkEntity.getType();
            }
        } catch (SQLException e) {
            e.printStackTrace();
        }
        return  temp;
    }
}
