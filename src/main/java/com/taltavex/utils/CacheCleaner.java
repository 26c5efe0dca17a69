/*
 * Deletes the app's stored data and measures or formats directory sizes. Each clear method
 * resolves one app directory from the Context, and clearAll also takes extra paths, then hands
 * every directory to deleteFilesIn, which empties only its top level. Sizing is separate:
 * calculateSize walks a tree recursively and formatSize turns the byte count into a two-decimal
 * string with a unit. No state is kept between calls.
 */
package com.taltavex.utils;

import android.content.Context;
import android.os.Environment;

import java.io.File;
import java.math.BigDecimal;

public class CacheCleaner {  

	/**
	 * 清除本应用内部缓存(/data/data/com.xxx.xxx/cache)
	 * @param context
	 */
	public static void clearAppCache(Context context) {
		deleteFilesIn(context.getCacheDir());
	}

	/**
	 * 清除本应用数据库(/data/data/com.xxx.xxx/databases)
	 * @param context
	 */
	public static void clearDatabases(Context context) {
		// The databases folder is found as a sibling of the files directory, inside its parent,
		// the app data directory.
		deleteFilesIn(new File(context.getFilesDir().getParentFile(), "databases"));
	}
	
	/**
	 * 清除本应用 SharedPreference(/data/data/com.xxx.xxx/shared_prefs)
	 * @param context
	 */
	public static void clearSharedPrefs(Context context) {
		// Shared preferences are found the same way, in the shared_prefs sibling of the files
		// directory.
		deleteFilesIn(new File(context.getFilesDir().getParentFile(), "shared_prefs"));
	}
	
	public static void deleteDatabaseNamed(Context context,String dbName) {
		// Context.deleteDatabase removes the named database through the platform instead of
		// deleting files here.
		context.deleteDatabase(dbName);
	}

	/**
	 * 清除/data/data/com.xxx.xxx/files下的内容
	 * @param context
	 */
	public static void clearFilesDir(Context context) {
		deleteFilesIn(context.getFilesDir());
	}

	/**
	 * 清除外部cache下的内容(/mnt/sdcard/android/data/com.xxx.xxx/cache)
	 * @param context
	 */
	public static void clearExternalCache(Context context) {
		// The external cache is only cleared when external storage is mounted; getExternalCacheDir
		// can still return null, and deleteFilesIn ignores that.
		if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
			deleteFilesIn(context.getExternalCacheDir());
		}
	}
	
	/**
	 * 清除某文件夹下所有文件
	 * @param dir
	 */
	public static void clearDirectory(String dir) {
		deleteFilesIn(new File(dir));
	}
	
	/**
	 * 清除所有
	 */
	public static void clearAll(Context context, String... directorys) {
		// Steps run in a fixed order: internal cache, external cache, databases, preferences,
		// files, then each extra path. With no extra paths, the loop does nothing.
		clearAppCache(context);
		clearExternalCache(context);
		clearDatabases(context);
		clearSharedPrefs(context);
		clearFilesDir(context);
		for (String dir : directorys) {
            clearDirectory(dir);
        }
	}
	
	/**
	 * 删除dir下所有的文件
	 * @param dir
	 */
	private static void deleteFilesIn(File dir) {
		// A null, missing or non-directory argument returns quietly with nothing deleted.
		if (dir == null || !dir.exists() || !dir.isDirectory()) 
			return;
		// Only direct children are removed and each delete result is ignored; File.delete returns
		// false for a non-empty subdirectory, so it stays with its contents.
		for (File file : dir.listFiles()) {
			file.delete();
		}
	}
	
	/**
	 * 获取目录文件大小
	 * @param file
	 * @return
	 * @throws Exception
	 */
	public static long calculateSize(File file)  throws Exception {
        long size = 0;
        try {
            // On a plain file listFiles returns null, so reading its length throws; the catch
            // prints it and returns what was summed so far, 0 at the top level.
            File flist[] = file.listFiles();
            for (int i = 0; i < flist.length; i++) {
                if (flist[i].isDirectory()) {
                	// Subdirectories add their recursive total, so the result counts files at
                	// every depth.
                	size = size + calculateSize(flist[i]);
                } else {
                    size =size + flist[i].length();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return size;
    }
     
	public static String getFormattedSize(File file)  throws Exception {
		return formatSize(calculateSize(file));
	}
	
	/**
	 * 格式化单位
	 * @param size
	 * @return
	 */
	public static String formatSize(double size) {
        double kiloByte = size/1024;
        // The unit is chosen by dividing by 1024 until the value drops below 1: 500 gives
        // "500.0Byte", 1536 gives 1.5 and then "1.50KB".
        if(kiloByte < 1) {
            return size + "Byte";
        }
         
        double megaByte = kiloByte/1024;
        if(megaByte < 1) {
            BigDecimal result1 = new BigDecimal(Double.toString(kiloByte));  
            // Double.toString before BigDecimal keeps the printed decimal value, and HALF_UP with
            // scale 2 rounds 1.005 up to 1.01.
            return result1.setScale(2, BigDecimal.ROUND_HALF_UP).toPlainString() + "KB";  
        }
         
        double gigaByte = megaByte/1024;  
        if(gigaByte < 1) {  
            BigDecimal result2  = new BigDecimal(Double.toString(megaByte));  
            return result2.setScale(2, BigDecimal.ROUND_HALF_UP).toPlainString() + "MB";  
        }
         
        double teraBytes = gigaByte/1024;  
        if(teraBytes < 1) {  
            BigDecimal result3 = new BigDecimal(Double.toString(gigaByte));  
            return result3.setScale(2, BigDecimal.ROUND_HALF_UP).toPlainString() + "GB";  
        }
        // Anything of 1024 GB or more ends here, so all larger sizes are shown in TB.
        BigDecimal result4 = new BigDecimal(teraBytes);  
        return result4.setScale(2, BigDecimal.ROUND_HALF_UP).toPlainString() + "TB";  
    }
	
}
