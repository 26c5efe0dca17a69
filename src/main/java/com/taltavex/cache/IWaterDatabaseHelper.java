/*
 * Opens the app's ORMLite-managed database and keeps its schema in step with DB_VERSION. When the
 * database is first created, all fourteen entity tables are built. On a version change, the
 * current data is read out through raw queries, turned into entity objects with Gson and held in
 * fields. Then every table is dropped and onCreate rebuilds them, and onCreate's saveCache call
 * writes the held objects back and clears the fields. DAOs handed to callers are cached by entity
 * class name until close.
 */
package com.taltavex.cache;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import com.google.gson.Gson;
import com.taltavex.application.AppContext;
import com.taltavex.dao.AddressListDao;
import com.taltavex.dao.AlarmClockDao;
import com.taltavex.dao.AppConfigDao;
import com.taltavex.dao.AppFunctionDao;
import com.taltavex.dao.CupDao;
import com.taltavex.dao.DrinkwaterDao;
import com.taltavex.dao.FriendDao;
import com.taltavex.dao.QuickPaymentDao;
import com.taltavex.dao.PushDataDao;
import com.taltavex.dao.UserDao;
import com.taltavex.dao.WaterPlanDao;
import com.taltavex.entity.AddressListEntity;
import com.taltavex.entity.AppConfigEntity;
import com.taltavex.entity.AppFunctionEntity;
import com.taltavex.entity.ContactEntity;
import com.taltavex.entity.FriendEntity;
import com.taltavex.entity.PushDataEntity;
import com.taltavex.entity.QuickPaymentEntity;
import com.taltavex.entity.RequestErrorEntity;
import com.taltavex.entity.UserAlarmClockEntity;
import com.taltavex.entity.UserCupEntity;
import com.taltavex.entity.UserDrinkwaterEntity;
import com.taltavex.entity.UserEntity;
import com.taltavex.entity.UserWaterPlanEntity;
import com.taltavex.entity.UserWorkEntity;
import com.j256.ormlite.android.apptools.OpenHelperManager;
import com.j256.ormlite.android.apptools.OrmLiteSqliteOpenHelper;
import com.j256.ormlite.dao.Dao;
import com.j256.ormlite.dao.GenericRawResults;
import com.j256.ormlite.support.ConnectionSource;
import com.j256.ormlite.table.TableUtils;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class IWaterDatabaseHelper extends OrmLiteSqliteOpenHelper {

	/**
	 * Shared by getIntegerDao and getLongDao and keyed by simple class name, so a class gets the
	 * same DAO object whichever getter asks first; close sets it to null.
	 */
	@SuppressWarnings("rawtypes")
	private Map<String, Dao> daoCache = new HashMap<String, Dao>();

	private static final String DB_NAME = "db_iwater";
	/**
	 * Changing this number makes the platform call onUpgrade on existing installs, which rebuilds
	 * every table.
	 */
	private static final int DB_VERSION = 11;

	public IWaterDatabaseHelper(Context context) {
        super(context, DB_NAME, null, DB_VERSION);
    }

	@SuppressWarnings("rawtypes")
	@Override
    public void onCreate(SQLiteDatabase database, ConnectionSource connectionSource) {
		try {
			TableUtils.createTable(connectionSource, AppConfigEntity.class);
			TableUtils.createTable(connectionSource, UserEntity.class);
			TableUtils.createTable(connectionSource, UserAlarmClockEntity.class);
			TableUtils.createTable(connectionSource, UserDrinkwaterEntity.class);
			TableUtils.createTable(connectionSource, UserWaterPlanEntity.class);
			TableUtils.createTable(connectionSource, FriendEntity.class);
			TableUtils.createTable(connectionSource, AddressListEntity.class);
			TableUtils.createTable(connectionSource, UserCupEntity.class);
			TableUtils.createTable(connectionSource, PushDataEntity.class);
			TableUtils.createTable(connectionSource, QuickPaymentEntity.class);
			TableUtils.createTable(connectionSource, RequestErrorEntity.class);
			TableUtils.createTable(connectionSource, UserWorkEntity.class);
			TableUtils.createTable(connectionSource, AppFunctionEntity.class);
			TableUtils.createTable(connectionSource, ContactEntity.class);
			// On a fresh install every cache field is null and nothing is written; during an
			// upgrade, this is where the rows read by loadCache go into the new tables.
			saveCache();
		} catch (SQLException e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * The old and new version numbers are not consulted, so any version change takes the same
	 * read, drop and recreate path.
	 */
	@SuppressWarnings("rawtypes")
	@Override
    public void onUpgrade(SQLiteDatabase database, ConnectionSource connectionSource, int arg2, int arg3) {
		// Must run before the drops, because afterwards there is nothing left to read. Only types
		// with a load method carry over; RequestErrorEntity, UserWorkEntity and ContactEntity rows
		// are dropped and not restored.
		loadCache();
		try {
			TableUtils.dropTable(connectionSource, AppConfigEntity.class,
					true);
			TableUtils.dropTable(connectionSource, UserEntity.class,
					true);
			TableUtils.dropTable(connectionSource, UserAlarmClockEntity.class, true);
			TableUtils.dropTable(connectionSource, UserDrinkwaterEntity.class, true);
			TableUtils.dropTable(connectionSource, UserWaterPlanEntity.class, true);
			TableUtils.dropTable(connectionSource, FriendEntity.class, true);
			TableUtils.dropTable(connectionSource, AddressListEntity.class, true);
			TableUtils.dropTable(connectionSource, UserCupEntity.class, true);
			TableUtils.dropTable(connectionSource, PushDataEntity.class, true);
			TableUtils.dropTable(connectionSource, QuickPaymentEntity.class, true);
			TableUtils.dropTable(connectionSource, RequestErrorEntity.class, true);
			TableUtils.dropTable(connectionSource, UserWorkEntity.class, true);
			TableUtils.dropTable(connectionSource, AppFunctionEntity.class, true);
			TableUtils.dropTable(connectionSource, ContactEntity.class, true);
			// Re-running onCreate both recreates the tables and triggers saveCache; an exception
			// from any drop skips the remaining drops, onCreate and the restore.
			onCreate(database, connectionSource);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * These hold rows between loadCache and saveCache during an upgrade, and null means there is
	 * nothing to restore for that type.
	 */
	private AppConfigEntity appConfig;
	private UserEntity user;
	private UserWaterPlanEntity waterPlan;
	private List<UserAlarmClockEntity> alarmClocks;
	private List<FriendEntity> friends;
	private List<AddressListEntity> addressList;
	private List<UserCupEntity> cups;
	private List<UserDrinkwaterEntity> drinkwaterRecords;
	private List<PushDataEntity> pushData;
	private List<QuickPaymentEntity> quickPayments;
	private AppFunctionEntity appFunction;
	
	@SuppressWarnings("rawtypes")
	private void loadCache() {
		IWaterDatabaseHelper helper = OpenHelperManager.getHelper(AppContext.getInstance().getContext(), IWaterDatabaseHelper.class);
		Gson gson = AppContext.getInstance().getGson();
		loadAppConfig(helper, gson);
		loadUser(helper, gson);
		loadFriends(helper, gson);
		loadAddressList(helper, gson);
		loadPushData(helper, gson);
		loadQuickPayments(helper, gson);
		// The per-user loads below query by user.getUserid(), so they run only when a user row was
		// read, and loadUser must come before them.
		if (user != null) {
			loadCups(helper, gson);
			loadAlarmClocks(helper, gson);
			loadDrinkwater(helper, gson);
			loadWaterPlan(helper, gson);
			loadAppFunction(helper, gson);
		}
	}
	
	/**
	 * Each field is reset to null after saving, so a later onCreate does not write the same
	 * objects again; an empty list from toMapList is non-null and is still passed to its save
	 * method.
	 */
	private void saveCache() {
		IWaterDatabaseHelper helper = AppContext.getInstance().getDbHelper();
		if (appConfig != null) {
			AppConfigDao.save(helper, appConfig);
			appConfig = null;
		}
		if (appFunction != null) {
			AppFunctionDao.save(helper, appFunction);
			appFunction = null;
		}
		if (user != null) {
			UserDao.saveUser(helper, user, false);
			user = null;
		}
		if (alarmClocks != null) {
			AlarmClockDao.saveAlarmClocks(helper, alarmClocks);
			alarmClocks = null;
		}
		if (drinkwaterRecords != null) {
			DrinkwaterDao.saveDrinkwaterRecords(helper, drinkwaterRecords);
			drinkwaterRecords = null;
		}
		if (waterPlan != null) {
			WaterPlanDao.saveWaterPlan(helper, waterPlan);
			waterPlan = null;
		}
		if (friends != null) {
			FriendDao.saveAll(helper, friends);
			friends = null;
		}
		if (addressList != null) {
			AddressListDao.saveAll(helper, addressList);
			addressList = null;
		}
		if (cups != null) {
			CupDao.saveCups(helper, cups);
			cups = null;
		}
		if (pushData != null) {
			PushDataDao.saveAll(helper, pushData);
			pushData = null;
		}
		if (quickPayments != null) {
			QuickPaymentDao.saveAll(helper, quickPayments);
			quickPayments = null;
		}
	}
	
	/**
	 * Every load method follows this pattern. A raw result becomes a map from column name to text,
	 * Gson serialises the map to JSON and parses it as the entity. Column names must therefore
	 * match the entity's JSON field names for a value to carry over, and a null map leaves the
	 * field null.
	 */
	private void loadAppConfig(IWaterDatabaseHelper helper, Gson gson) {
		Map<String, String> map = toMap(AppConfigDao.getAppConfigRaw(helper));
		if (map != null) {
			appConfig = gson.fromJson(gson.toJson(map), AppConfigEntity.class);
		}
	}
	
	private void loadUser(IWaterDatabaseHelper helper, Gson gson) {
		Map<String, String> map = toMap(UserDao.getUserRaw(helper));
		if (map != null) {
			user = gson.fromJson(gson.toJson(map), UserEntity.class);
		}
	}
	
	private void loadWaterPlan(IWaterDatabaseHelper helper, Gson gson) {
		Map<String, String> map = toMap(WaterPlanDao.getWaterPlanRaw(helper, user.getUserid()));
		if (map != null) {
			waterPlan = gson.fromJson(gson.toJson(map), UserWaterPlanEntity.class);
		}
	}
	
	private void loadAlarmClocks(IWaterDatabaseHelper helper, Gson gson) {
		List<Map<String, String>> list = toMapList(AlarmClockDao.getAlarmClocksRaw(helper, user.getUserid()));
		if (list != null) {
			// Arrays.asList returns a fixed-size list backed by the parsed array.
			alarmClocks = Arrays.asList(gson.fromJson(gson.toJson(list), UserAlarmClockEntity[].class));
		}
	}
	
	private void loadFriends(IWaterDatabaseHelper helper, Gson gson) {
		List<Map<String, String>> list = toMapList(FriendDao.getFriendsRaw(helper));
		if (list != null) {
			friends = Arrays.asList(gson.fromJson(gson.toJson(list), FriendEntity[].class));
		}
	}
	
	private void loadAddressList(IWaterDatabaseHelper helper, Gson gson) {
		List<Map<String, String>> list = toMapList(AddressListDao.getAddressListRaw(helper));
		if (list != null) {
			addressList = Arrays.asList(gson.fromJson(gson.toJson(list), AddressListEntity[].class));
		}
	}
	
	private void loadCups(IWaterDatabaseHelper helper, Gson gson) {
		List<Map<String, String>> list = toMapList(CupDao.getCupsRaw(helper, user.getUserid()));
		if (list != null) {
			cups = Arrays.asList(gson.fromJson(gson.toJson(list), UserCupEntity[].class));
		}
	}
	
	private void loadDrinkwater(IWaterDatabaseHelper helper, Gson gson) {
		List<Map<String, String>> list = toMapList(DrinkwaterDao.getDrinkwaterRaw(helper, user.getUserid()));
		if (list != null) {
			drinkwaterRecords = Arrays.asList(gson.fromJson(gson.toJson(list), UserDrinkwaterEntity[].class));
		}
	}
	
	private void loadPushData(IWaterDatabaseHelper helper, Gson gson) {
		List<Map<String, String>> list = toMapList(PushDataDao.getPushDataRaw(helper));
		if (list != null) {
			pushData = Arrays.asList(gson.fromJson(gson.toJson(list), PushDataEntity[].class));
		}
	}
	
	private void loadQuickPayments(IWaterDatabaseHelper helper, Gson gson) {
		List<Map<String, String>> list = toMapList(QuickPaymentDao.getQuickPaymentsRaw(helper));
		if (list != null) {
			quickPayments = Arrays.asList(gson.fromJson(gson.toJson(list), QuickPaymentEntity[].class));
		}
	}
	
	private void loadAppFunction(IWaterDatabaseHelper helper, Gson gson) {
		Map<String, String> map = toMap(AppFunctionDao.getAppFunctionRaw(helper));
		if (map != null) {
			appFunction = gson.fromJson(gson.toJson(map), AppFunctionEntity.class);
		}
	}
	
	/**
	 * Reads only the first row. With no row, getFirstResult yields null and the indexing throws;
	 * that is caught and returned as null, so an empty table restores nothing rather than a blank
	 * entity.
	 */
	private Map<String, String> toMap(GenericRawResults<String[]> rawResults) {
		Map<String, String> map = new HashMap<String, String>();
		try {
			String[] results = rawResults.getFirstResult();
			String[] names = rawResults.getColumnNames();
			int size = names.length;
			for (int i = 0; i < size; i++) {
				map.put(names[i], results[i]);
			}
		} catch (Exception e) {
			e.printStackTrace();
			map = null;
		}
		return map;
	}
	
	/**
	 * Unlike toMap, this returns an empty list for an empty result and null only when reading
	 * fails. Each row gets its own map: columns id,name with row 1,a give {id=1, name=a}.
	 */
	private List<Map<String, String>> toMapList(GenericRawResults<String[]> rawResults) {
		List<Map<String, String>>  list = new ArrayList<Map<String,String>>();
		try {
			List<String[]> results = rawResults.getResults();
			String[] names = rawResults.getColumnNames();
			int size = names.length;
			for (String[] objs : results) {
				Map<String, String> map = new HashMap<String, String>();
				for (int i = 0; i < size; i++) {
					map.put(names[i], objs[i]);
				}
				list.add(map);
			}
		} catch (Exception e) {
			e.printStackTrace();
			list = null;
		}
		return list;
	}

	/**
	 * Returns the cached DAO for this simple class name, or else asks ORMLite for it and caches
	 * it. Any failure is printed and yields null, including a call after close, when the cache map
	 * is null.
	 */
	@SuppressWarnings("unchecked")
	public <T> Dao<T, Integer> getIntegerDao(Class<T> clazz) {
		Dao<T, Integer> dao = null;
		try {
			String className = clazz.getSimpleName();
			if (daoCache.containsKey(className)) {
				dao = daoCache.get(className);
			} else {
				dao = getDao(clazz);
				daoCache.put(className, dao);
			}

		} catch (Exception e) {
			e.printStackTrace();
			dao = null;
		}
		return dao;
	}
	
	/**
	 * Uses the same cache and failure handling as getIntegerDao, and only the declared id type
	 * differs; the cast is unchecked, so Long must match the entity's real id type.
	 */
	@SuppressWarnings("unchecked")
	public <T> Dao<T, Long> getLongDao(Class<T> clazz) {
		Dao<T, Long> dao = null;
		try {
			String className = clazz.getSimpleName();
			if (daoCache.containsKey(className)) {
				dao = daoCache.get(className);
			} else {
				dao = getDao(clazz);
				daoCache.put(className, dao);
			}

		} catch (Exception e) {
			e.printStackTrace();
			dao = null;
		}
		return dao;
	}

	/**
	 * Delegates to getIntegerDao, so it shares that method's cache entry for the class.
	 */
	public <T> Dao<T, Integer> getEntityDao(Class<T> clazz) {
		return getIntegerDao(clazz);
	}

	@SuppressWarnings("rawtypes")
	@Override
    public void close() {
        super.close();
        // Clearing and then nulling the map discards every cached DAO once the connection is
        // closed; after this, both getters return null.
        daoCache.clear();
        daoCache = null;
	}
}
