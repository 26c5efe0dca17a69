/*
 * Reads and writes values in the private SharedPreferences file "mecare_sdk". The runtime type of
 * the value or default selects the typed accessor. Each write goes through ApplyCompat, which uses
 * Editor.apply when reflection finds it and commit otherwise. Callers in this codebase use it to
 * persist the flags "webAgreed" and "isLockMecare".
 */
package com.e.e;

import android.content.Context;
import android.content.SharedPreferences;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.Map;

public class PrefsUtil {

	public static final String PREFS_NAME = "mecare_sdk";

	/**
	 * Although public, the constructor always throws; only the static methods are meant for use.
	 */
	public PrefsUtil() {
		throw new UnsupportedOperationException("cannot be instantiated");
	}

	/**
	 * String, Integer, Boolean, Float and Long values keep their type. Any other object is stored
	 * as its toString(), so it can only be read back as a String. A null object reaches toString()
	 * and throws NullPointerException.
	 */
	public static void put(Context ctx, String key, Object object) {

		SharedPreferences sp = ctx.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = sp.edit();

		if (object instanceof String) {
			editor.putString(key, (String) object);
		} else if (object instanceof Integer) {
			editor.putInt(key, (Integer) object);
		} else if (object instanceof Boolean) {
			editor.putBoolean(key, (Boolean) object);
		} else if (object instanceof Float) {
			editor.putFloat(key, (Float) object);
		} else if (object instanceof Long) {
			editor.putLong(key, (Long) object);
		} else
			editor.putString(key, object.toString());
		ApplyCompat.applyOrCommit(editor);
	}

	/**
	 * 获取保存在手机里面的数据
	 *
	 * @param ctx 上下文
	 * @param key 参数名称
	 * @param defaultObject 需要给出一个默认值（与需要获取的数据类型一致）
	 * @return 返回消息的Object
	 */
	public static Object get(Context ctx, String key, Object defaultObject) {

		SharedPreferences sp = ctx.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);

		if (defaultObject instanceof String) {
			return sp.getString(key, (String) defaultObject);
		} else if (defaultObject instanceof Integer) {
			return sp.getInt(key, (Integer) defaultObject);
		} else if (defaultObject instanceof Boolean) {
			return sp.getBoolean(key, (Boolean) defaultObject);
		} else if (defaultObject instanceof Float) {
			return sp.getFloat(key, (Float) defaultObject);
		} else if (defaultObject instanceof Long) {
			return sp.getLong(key, (Long) defaultObject);
		}
		// A null default, or one of another type such as Double, returns null without reading the
		// file.
		return null;
	}

	/**
	 * 移除保存的数据
	 * 
	 * @param ctx
	 * @param key
	 */
	public static void remove(Context ctx, String key) {
		SharedPreferences sp = ctx.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = sp.edit();
		editor.remove(key);
		ApplyCompat.applyOrCommit(editor);
	}

	public static void clear(Context ctx) {
		SharedPreferences sp = ctx.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = sp.edit();
		editor.clear();
		ApplyCompat.applyOrCommit(editor);
	}

	/**
	 * 查询该sharedPreference文件中是否存在指定值
	 * 
	 * @param ctx 上下文
	 * @param key
	 * @return true存在；false不存在
	 */
	public static boolean contains2(Context ctx, String key) {
		SharedPreferences sp = ctx.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);

		return sp.contains(key);
	}

	/**
	 * 获取保存的所有数据
	 * 
	 * @param ctx 上下文
	 * @return
	 */
	public static Map<String, ?> getAll2(Context ctx) {
		SharedPreferences sp = ctx.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
		return sp.getAll();
	}

	/**
	 * 存在apply方法时使用apply提交，否则使用commit
	 */
	private static class ApplyCompat {

		/**
		 * The lookup runs once, when the class initialises, and is then reused by every write.
		 */
		private static final Method applyMethod = findApplyMethod();

		/**
		 * @return
		 * @方法功能说明 查询在API中Editor是否存在apply()
		 */
		private static Method findApplyMethod() {
			try {
				Class<SharedPreferences.Editor> cls = SharedPreferences.Editor.class;
				return cls.getMethod("apply");
			} catch (NoSuchMethodException unused) {
			}
			return null;
		}

		/**
		 * 如果找到则使用apply执行，否则使用commit
		 * 
		 * @param editor
		 */
		public static void applyOrCommit(SharedPreferences.Editor editor) {
			// If the reflective call fails with any of the three caught exceptions, control falls
			// through to commit. The write is therefore still attempted, just synchronously.
			try {
				if (applyMethod != null) {
					applyMethod.invoke(editor);

					return;
				}
			} catch (InvocationTargetException unused) {
			} catch (IllegalAccessException unused) {
			} catch (IllegalArgumentException unused) {

			}
			// The boolean result of commit is ignored, so a failed write is not reported to the
			// caller.
			editor.commit();
		}
	}
}
