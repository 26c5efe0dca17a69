/*
 * Extracts a zip archive, either a bundled asset or a file on disk, into a target directory, and
 * wraps two fixed extractions in asynchronous work that reports the outcome. extractZip streams
 * the entries one at a time and writes only those whose canonical path passes isInsideDir.
 * unzipFromAssets and unzipFromPath both extract into FileUtils.getWebFilesDir() with overwrite
 * on. On success each stores a preference and posts true on its EventBus tag; when an IOException
 * occurred it posts false instead.
 */
package com.taltavex.utils;

import android.content.Context;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

import com.taltavex.config.AppConstants;

import org.simple.eventbus.EventBus;

public class UnzipUtils {
	/**
	 * 解析压缩文件
	 * 
	 * @param fileName
	 *            资源文件名
	 * @param extractDirName
	 *            解压目录
	 * @param override
	 *            强制解压
	 * @param isAsset
	 *            捆绑包
	 */
	public static void extractZip(Context context, String fileName,
			String extractDirName, boolean override,boolean isAsset)
			throws IOException {
		File toExtractDir = new File(extractDirName);

		if (!toExtractDir.exists()) {
			toExtractDir.mkdirs();
		}

		InputStream inputStream = null;// 压缩文件源
		// 获取输入Zip流
		if (isAsset) {
			// isAsset picks the source: fileName is either an asset path inside the app package or
			// a filesystem path read through a buffer.
			inputStream = context.getAssets().open(fileName);
		} else {
			inputStream = new BufferedInputStream(new FileInputStream(fileName));
		}
		ZipInputStream zipInputStream = new ZipInputStream(inputStream);
		// 获取Zip实体
		ZipEntry zipEntry = zipInputStream.getNextEntry();

		// A single 1 MiB buffer is reused for every entry.
		byte[] buffer = new byte[1024 * 1024];

		// 读取所有条目然后uncompress to the output directory
		while (zipEntry != null) {
			if (zipEntry.isDirectory()) {// 文件夹
				File registerFile = new File(extractDirName + File.separator
						+ zipEntry.getName());
				// An entry that already exists is skipped unless override is true. In both
				// branches, an entry that would resolve outside the target is skipped without any
				// error.
				if (isInsideDir(toExtractDir, registerFile)
						&& (override || !registerFile.exists())) {
					// mkdir creates only the last level. Missing parents of a file are created
					// further down by mkdirs.
					registerFile.mkdir();
				}

			} else {
				File registerFile = new File(extractDirName + File.separator
						+ zipEntry.getName());
				if (isInsideDir(toExtractDir, registerFile)
						&& (override || !registerFile.exists())) {
					LogUtils.logMessage("isAsset"+isAsset+"---file reWrite" + registerFile.getAbsolutePath());
					registerFile.getParentFile().mkdirs();
					registerFile.createNewFile();

					FileOutputStream fileOutputStream = new FileOutputStream(
							registerFile);
					int len = 0;
					// read returns only the current entry's data and -1 at its end, so this loop
					// copies exactly one entry before getNextEntry moves on.
					while ((len = zipInputStream.read(buffer)) > 0) {
						fileOutputStream.write(buffer, 0, len);
					}
					fileOutputStream.close();
				}
			}

			zipEntry = zipInputStream.getNextEntry();
		}

		// Close the input stream
		zipInputStream.close();

	}

	// 只允许写入解压目录内部的条目
	private static boolean isInsideDir(File dir, File file) throws IOException {
		// The trailing separator makes this a directory-prefix test. For target /data/web,
		// /data/web/a.js passes, while /data/web2/a.js, ../x (which resolves to /data/x) and an
		// entry resolving to the target itself all fail.
		String dirPath = dir.getCanonicalPath() + File.separator;
		return file.getCanonicalPath().startsWith(dirPath);
	}
	
	/**
	 * 解压捆绑包
	 */
	public static void unzipFromAssets(final Context context,final String assetName) {
		LogUtils.logMessage("-------------------unAsset start----------------------------------");
		RxUtils.runAsync(new RxUtils.AsyncWork() {
			
			@Override
			public Object compute() {
				return unpack();
			}
			
			@Override
			public void accept(Object v) throws IOException {
				onUnpacked((Boolean) v);
			}
			
			public Boolean unpack() {
				boolean success = true;
				try {
					extractZip(context,assetName,
							FileUtils.getWebFilesDir().getAbsolutePath(), true,true);
				} catch (IOException e) {
					success = false;
					e.printStackTrace();
				}
				return success;
			}

			public void onUnpacked(Boolean success) {
				if (success) {
					LogUtils.logMessage("-------------------unAsset success----------------------------------");
					// The current app version, converted to a string, is saved under
					// H5_ASSET_VERSION_PREF_KEY before true is posted on
					// action_update_assertstatus.
					PreferenceHelper
							.putString2(context, AppConstants.H5_ASSET_VERSION_PREF_KEY, AppUtils.getAppVersion(context)
									+ "");
					EventBus.getDefault()
							.post(true,
									"action_update_assertstatus");
				}else {
					LogUtils.logMessage("-------------------unAsset default----------------------------------");
					EventBus.getDefault().post(false,
									"action_update_assertstatus");
				}
			}
		});
	}
	
	/**
	 * 解压静态资源包
	 */
	public static void unzipFromPath(final Context context,final String assetName) {
		LogUtils.logMessage("-------------------unZip start----------------------------------");
		RxUtils.runAsync(new RxUtils.AsyncWork() {
			
			@Override
			public Object compute() {
				return unpack();
			}
			
			@Override
			public void accept(Object v) throws IOException {
				onUnpacked((Boolean) v);
			}
			
			public Boolean unpack() {
				boolean success = true;
				try {
					// The archive path comes from the H5_ZIP_URL_PREF_KEY preference. assetName
					// plays no part in extraction; it is only recorded under
					// H5_UNZIP_SUCCESS_URL_PREF_KEY on success.
					extractZip(context,PreferenceHelper.getString2
							(context, AppConstants.H5_ZIP_URL_PREF_KEY, ""),
							FileUtils.getWebFilesDir().getAbsolutePath(), true,false);
				} catch (IOException e) {
					e.printStackTrace();
					success = false;
				}
				return success;
			}

			public void onUnpacked(Boolean success) {
				if (success) {
					LogUtils.logMessage("-------------------unZip success----------------------------------");
					PreferenceHelper.putString2(context,
							AppConstants.H5_UNZIP_SUCCESS_URL_PREF_KEY,assetName);
					EventBus.getDefault().post(true,
										"action_update_pakgestatus");
				}else {
					LogUtils.logMessage("-------------------unZip default----------------------------------");
					EventBus.getDefault().post(false,
							"action_update_pakgestatus");
				}
			}
		});

	}
}
