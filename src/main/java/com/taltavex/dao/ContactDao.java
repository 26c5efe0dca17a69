/*
 * Writes and reads contacts in the ContactEntity table; saveAll upserts the whole list inside one
 * savepoint on a thread-bound connection, so a failure part way rolls the batch back and is
 * reported as false.
 */
package com.taltavex.dao;

import com.taltavex.cache.IWaterDatabaseHelper;
import com.taltavex.entity.ContactEntity;
import com.j256.ormlite.dao.Dao;
import com.j256.ormlite.dao.GenericRawResults;
import com.j256.ormlite.stmt.QueryBuilder;
import com.j256.ormlite.support.DatabaseConnection;

import java.sql.SQLException;
import java.sql.Savepoint;
import java.util.List;

/**
 * 通讯录
 */
public class ContactDao {
    /**
     * Unlike the other saveAll methods this one does not clear the table, so stored contacts
     * absent from the list remain; createOrUpdate inserts or updates each entity by its id.
     */
    public static boolean saveAll(IWaterDatabaseHelper helper, List<ContactEntity> list) {
        boolean isSuccess = true;
        try {
            Dao<ContactEntity,Integer> dao = helper.getIntegerDao(ContactEntity.class);
            DatabaseConnection conn = dao.startThreadConnection();
            Savepoint savePoint = null;
            try {
                // If setting the savepoint throws, savePoint stays null and no rollback is
                // attempted.
                savePoint = conn.setSavePoint(null);
                for(ContactEntity entity : list){
                    dao.createOrUpdate(entity);
                }
                // On an exception the savepoint is rolled back; the thread connection is always ended.
                conn.commit(savePoint);
            } catch (SQLException e) {
                if (savePoint != null) {
                    conn.rollback(savePoint);
                }
                // Rethrowing lets the outer catch print the error and return false.
                throw e;
            } finally {
                dao.endThreadConnection(conn);
            }
        } catch (SQLException e) {
            isSuccess = false;
            e.printStackTrace();
        }
        return isSuccess;
    }


    /**
     * 取
     */
    public static List<ContactEntity> queryAll(IWaterDatabaseHelper helper) {
        // Returns every contact in no set order, or null when the query throws.
        List<ContactEntity> arrayList = null;
        try {
            QueryBuilder<ContactEntity, Integer> builder = helper.getIntegerDao(ContactEntity.class).queryBuilder();
            arrayList = builder.query();
        } catch (SQLException e) {
            e.printStackTrace();
        }
        return arrayList;
    }

    public static GenericRawResults<String[]> queryRaw5(IWaterDatabaseHelper helper) {
        GenericRawResults<String[]> rawResults = null;
        try {
            rawResults = helper.getIntegerDao(ContactEntity.class).queryRaw("select * from contactentity");
        } catch (SQLException e) {
            e.printStackTrace();
        }
        return rawResults;
    }
}
