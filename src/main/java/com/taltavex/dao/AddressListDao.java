/*
 * Stores the user's address list in the AddressListEntity table through the ORMLite DAOs that the
 * helper hands out. saveAll replaces the whole table, delete and the update methods change rows
 * matched by addressId, and the query methods read rows back with the default address first. Each
 * method catches SQLException and prints it, so callers see a failure only as false from saveAll
 * or null from a query method.
 */
package com.taltavex.dao;

import android.text.TextUtils;

import com.taltavex.cache.IWaterDatabaseHelper;
import com.taltavex.entity.AddressListEntity;
import com.j256.ormlite.dao.Dao;
import com.j256.ormlite.dao.GenericRawResults;
import com.j256.ormlite.stmt.DeleteBuilder;
import com.j256.ormlite.stmt.QueryBuilder;
import com.j256.ormlite.table.TableUtils;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 我的地址数据存取
 */
public class AddressListDao {
    /**
     * 存
     */
    public static boolean saveAll(IWaterDatabaseHelper helper, List<AddressListEntity> list) {
        boolean isSuccess = true;
        // The table is emptied before the insert, so the list replaces every stored address; a
        // failing clear is only printed and the insert still runs.
        clear(helper);
        try {
            // If this insert throws, the table is left empty and false is returned.
            helper.getDao(AddressListEntity.class).create(list);
        } catch (SQLException e) {
            isSuccess = false;
            e.printStackTrace();
        }
        return isSuccess;
    }

    /**
     * 删除一条item
     */
    public static void delete(IWaterDatabaseHelper helper, AddressListEntity addressListEntity) {
        try {
            DeleteBuilder<AddressListEntity, Integer> deleteBuilder = helper.getIntegerDao(AddressListEntity.class).deleteBuilder();
            // Every row whose addressId equals the entity's is removed; a failure is printed and
            // not reported.
            deleteBuilder.where().eq("addressId", addressListEntity.getAddressId());
            deleteBuilder.delete();
        } catch (SQLException e) {
            e.printStackTrace();
        }
    }

    /**
     * 更新一个字段
     */
    public static void updateField(IWaterDatabaseHelper helper, String id, String key, String value) {
        Map<String, String> keyMap = new HashMap<String, String>();
        keyMap.put(key, value);
        updateFields(helper, id, keyMap);
    }

    /**
     * 更新多个字段
     */
    public static void updateFields(IWaterDatabaseHelper helper, String id, Map<String, String> keyMap) {
        try {
            Dao<AddressListEntity, Integer> dao = helper.getDao(AddressListEntity.class);
            List<String> args = new ArrayList<String>();
            StringBuffer sb = new StringBuffer();
            sb.append("UPDATE AddressListEntity set ");
            for (Map.Entry<String, String> entry : keyMap.entrySet()) {
                // Entries with an empty key or value are skipped; each kept entry adds "key=?," to
                // the SQL and its value to args in the same pass, so placeholders and arguments
                // stay aligned whatever order the HashMap yields.
                if (!TextUtils.isEmpty(entry.getKey())
                        && !TextUtils.isEmpty(entry.getValue())) {
                    sb.append(entry.getKey());
                    sb.append("=");
                    sb.append("?");
                    sb.append(",");
                    args.add(entry.getValue());
                }
            }
            // Drops the trailing comma, e.g. {k1=a, k2=b} gives "UPDATE AddressListEntity set
            // k1=?,k2=?" before the where clause is added.
            sb.deleteCharAt(sb.length() - 1);
            sb.append(" where addressId = ?");
            // The id is bound last because its placeholder is the last one in the statement.
            args.add(id);
            dao.updateRaw(sb.toString(), args.toArray(new String[args.size()]));
        } catch (SQLException e) {
            e.printStackTrace();
        }
    }


    /**
     * 取
     */
    public static ArrayList<AddressListEntity> queryAll(IWaterDatabaseHelper helper) {
        ArrayList<AddressListEntity> arrayList = null;
        try {
            QueryBuilder<AddressListEntity, Integer> builder = helper.getIntegerDao(AddressListEntity.class).queryBuilder();
            // Both orders are descending, so rows with the higher addressDefault come first and
            // within each group the largest addressTime leads; null is returned if the query
            // throws.
            arrayList = (ArrayList<AddressListEntity>) builder.orderBy("addressDefault", false).orderBy("addressTime", false).query();
        } catch (SQLException e) {
            e.printStackTrace();
        }
        return arrayList;
    }

    /**
     * 取默认地址
     */
    public static List<AddressListEntity> queryDefault(IWaterDatabaseHelper helper) {
        List<AddressListEntity> arrayList = null;
        try {
            QueryBuilder<AddressListEntity, Integer> builder = helper.getIntegerDao(AddressListEntity.class).queryBuilder();
            // Only rows whose addressDefault equals 1 are returned; the result is null when the
            // query throws.
            builder.where().eq("addressDefault",1);
            arrayList = (List<AddressListEntity>) builder.query();
        } catch (SQLException e) {
            e.printStackTrace();
        }
        return arrayList;
    }

    public static GenericRawResults<String[]> getAddressListRaw(IWaterDatabaseHelper helper) {
        GenericRawResults<String[]> rawResults = null;
        try {
            // Each row comes back as a String array of every column; null is returned if the query
            // throws.
            rawResults = helper.getDao(AddressListEntity.class).queryRaw("select * from addresslistentity");
        } catch (SQLException e) {
            e.printStackTrace();
        }
        return rawResults;
    }



    /**
     * 清掉数据库
     */
    public static void clear(IWaterDatabaseHelper helper) {
        try {
            // Removes every row but keeps the table; a failure is printed and swallowed.
            TableUtils.clearTable(helper.getConnectionSource(), AddressListEntity.class);
        } catch (SQLException e) {
            e.printStackTrace();
        }
    }

}
