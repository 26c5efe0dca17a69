/*
 * Serves city records from a prebuilt SQLite file that ships as an app asset. The constructor
 * works out the app's databases directory and copies the asset there under a different file name
 * before any query can run. Each query method opens that file and runs one select over the city
 * table. It turns every row into a CityEntity through readCity, then closes the cursor and the
 * database before returning, so no connection is held between calls. All results are ordered by
 * pinyin.
 */
package com.taltavex.cache;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Environment;

import com.taltavex.entity.CityEntity;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.List;

public class CityDatabase {

	private static final String DB_NAME = "china_cities.db";
	private static final String DB_ASSET_NAME = "db_iwater_city.db";
	private static final String TABLE_NAME = "cityentity";
	private static final int BUFFER_SIZE = 1024;

	private Context context;
	private String dbPath;

	public CityDatabase(Context context) {
		super();
		this.context = context;

		// With the usual data directory /data this gives /data/data/<package>/databases/, which
		// ends with a separator so DB_NAME can be appended directly.
		dbPath = File.separator + "data"
				+ Environment.getDataDirectory().getAbsolutePath()
				+ File.separator + context.getPackageName() + File.separator
				+ "databases" + File.separator;
		// Copying here puts the file in place before any query opens it; otherwise
		// openOrCreateDatabase would make an empty file that has no city table.
		copyDatabase();
	}

	public void copyDatabase() {
		File dir = new File(dbPath);
		if (!dir.exists()) {
			// 判断数据库文件夹是否存在，不存在就创建
			dir.mkdirs();
		}
		File file = new File(dbPath + DB_NAME);
		// The bundled asset is copied only when no file exists yet; a copy left half-written by
		// an IOException is deleted so that a later run copies it again.
		if (!file.exists()) {
			try {
				InputStream is = context.getResources().getAssets()
						.open(DB_ASSET_NAME);
				OutputStream os = new FileOutputStream(file);
				byte[] buffer = new byte[BUFFER_SIZE];
				int length;
				// read returns -1 at end of stream, which ends the loop, and each pass writes only
				// the bytes actually read.
				while ((length = is.read(buffer, 0, buffer.length)) > 0) {
					os.write(buffer, 0, length);
				}
				os.flush();
				os.close();
				is.close();
			} catch (IOException e) {
				e.printStackTrace();
				file.delete();
			}
		}
	}

	/**
	 * The level text goes into the SQL unquoted, so it is compared exactly as written: passing 2
	 * gives where level = 2.
	 */
	public List<CityEntity> queryByLevel(String level) {
		SQLiteDatabase database = SQLiteDatabase.openOrCreateDatabase(dbPath
				+ DB_NAME, null);
		Cursor cursor = database
				.rawQuery(
						"select firstName,secondName,thirdName,id,level,parentId,pinyin,firstLetter,hasNext from "
								+ TABLE_NAME + " where level = " + level
								+ " order by pinyin", null);
		List<CityEntity> list = new ArrayList<CityEntity>();
		while (cursor.moveToNext()) {
			list.add(readCity(cursor));
		}
		cursor.close();
		database.close();
		return list;
	}

	/**
	 * Returns the rows whose parentId equals the given value, sorted by pinyin, or an empty list
	 * when none match.
	 */
	public List<CityEntity> getCitiesByParentId(String parentId) {
		SQLiteDatabase database = SQLiteDatabase.openOrCreateDatabase(dbPath
				+ DB_NAME, null);
		Cursor cursor = database
				.rawQuery(
						"select firstName,secondName,thirdName,id,level,parentId,pinyin,firstLetter,hasNext from "
								+ TABLE_NAME + " where parentId = "
								+ parentId + " order by pinyin", null);
		List<CityEntity> list = new ArrayList<CityEntity>();
		while (cursor.moveToNext()) {
			list.add(readCity(cursor));
		}
		cursor.close();
		database.close();
		return list;
	}

	/**
	 * The keyword is wrapped as %keyword% and bound to all twelve placeholders, so bei matches
	 * anywhere inside a name, pinyin or firstLetter; % or _ in the keyword act as wildcards, and a
	 * null keyword becomes the text %null%.
	 */
	public List<CityEntity> searchCity(String keyword) {
		String pattern = "%" + keyword + "%";
		// Each branch chooses which name column is searched: level 3 rows by thirdName, the listed
		// ids by firstName, level 2 rows by secondName; pinyin and firstLetter are searched in
		// every branch.
		String sql = "select firstName,secondName,thirdName,id,level,parentId,pinyin,firstLetter,hasNext from "
				+ TABLE_NAME
				+ " where (level = '3'  and (thirdName like ? or pinyin like ? or firstLetter like ?) ) "
				+ "or ( id in(10,11,30,60)  and (firstName like ? or pinyin like ? or firstLetter like ?) ) "
				+ "or ( id in(90,91)  and (firstName like ? or pinyin like ? or firstLetter like ?) ) "
				+ "or ( level = '2' and (secondName like ? or pinyin like ? or firstLetter like ?)  ) order by pinyin";
		SQLiteDatabase database = SQLiteDatabase.openOrCreateDatabase(dbPath
				+ DB_NAME, null);
		Cursor cursor = database.rawQuery(sql, new String[] { pattern,
				pattern, pattern, pattern, pattern, pattern, pattern,
				pattern, pattern, pattern, pattern, pattern });
		List<CityEntity> list = new ArrayList<CityEntity>();
		while (cursor.moveToNext()) {
			list.add(readCity(cursor));
		}
		cursor.close();
		database.close();
		return list;
	}

	/**
	 * Columns are looked up by name, so their order in the select lists does not matter, but every
	 * name read here must be selected.
	 */
	private CityEntity readCity(Cursor cursor) {
		String firstName = cursor.getString(cursor
				.getColumnIndex("firstName"));
		String secondName = cursor.getString(cursor
				.getColumnIndex("secondName"));
		String thirdName = cursor.getString(cursor
				.getColumnIndex("thirdName"));
		String id = cursor.getString(cursor.getColumnIndex("id"));
		String level = cursor.getString(cursor.getColumnIndex("level"));
		String parentId = cursor.getString(cursor
				.getColumnIndex("parentId"));
		String pinyin = cursor.getString(cursor.getColumnIndex("pinyin"));
		String firstLetter = cursor.getString(cursor
				.getColumnIndex("firstLetter"));
		String hasNext = cursor.getString(cursor.getColumnIndex("hasNext"));
		return new CityEntity(firstName, secondName, thirdName, id, level,
				parentId, pinyin, firstLetter, hasNext);
	}
}
