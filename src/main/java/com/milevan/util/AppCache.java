/*
 * Caches string values in two layers: an in-process LruCache sized to a tenth of the heap, and
 * plain files under a cache folder on external storage or the app's cache dir. Keys and optional
 * tags are MD5-hashed; a tag becomes a subfolder on disk and also groups memory keys so they can
 * be dropped together. Loads try memory first, fall back to the file and copy a file hit back into
 * memory, while saves write both layers. init should run first: it supplies the Context used when
 * external storage is not mounted, and it wipes the files whenever the recorded app version
 * changes.
 */
package com.milevan.util;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Environment;
import android.support.v4.util.LruCache;
import android.text.TextUtils;

import com.milevan.tools.ELog;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.Closeable;
import java.io.File;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;
import java.io.StringWriter;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 存放数据缓存的类 包括内存缓存，本地缓存
 * 
 */
public class AppCache {
	public static final String TAG = AppCache.class.getSimpleName();
	private static Context mContext = null;
	public static final String CACHE_ROOT = "milevan/cache";
	/**
	 * Keyed by MD5 of the caller's key; each entry's weight comes from CacheBean.getSize.
	 */
	private LruCache<String, CacheBean> mMemCache = null;
	/**
	 * Maps an MD5 tag to the MD5 keys saved under it in memory, guarded by synchronizing on the
	 * singleton.
	 */
	private Map<String, List<String>> mMemCacheTags = null;
	/**
	 * Built at class load, before init runs, so the constructor must not need a Context.
	 */
	private static AppCache mInstance = new AppCache();
	
	
	private AppCache() {
		float maxMemory = (int) Runtime.getRuntime().maxMemory();
		// For example a 64 MiB heap limit gives about 6.7 million units, measured against getSize
		// (string byte length plus 16).
		int mCacheSize = (int) (maxMemory * 0.1);// 最大能分配内存的10%用作缓存
		mMemCache = new LruCache<String, CacheBean>(mCacheSize) {
			@Override
			protected int sizeOf(String key, CacheBean value) {
				return value == null ? 0 : value.getSize();
			}
		};
		mMemCacheTags = new HashMap<String, List<String>>();
	}
	
	public static void init(Context mContext) {
		// Kept statically because getLocalCacheDir reads it when external storage is unavailable.
		AppCache.mContext = mContext;
		// 校验版本号
		String mVnNow = getAppVersionName(mContext);
		String mVnCache = getCacheVersion();
		// On first run there is no version file, so nothing is cleared.
		if (!TextUtils.isEmpty(mVnCache)) {
			if (!mVnCache.equals(mVnNow)) {
				AppCache.clearLocalCache();
			}
		}
		// Runs after clearing because clearLocalCache also deletes the version file; rewriting it
		// records the current version.
		addCacheVersion(mVnNow);
	}
	
	/**
	 * 获取应用的版本号
	 * 
	 * @param context
	 * @return
	 */
	public static String getAppVersionName(Context context) {
		String versionName = "";
		try {
			// ---get the package info---
			PackageManager pm = context.getPackageManager();
			PackageInfo pi = pm.getPackageInfo(context.getPackageName(), 0);
			versionName = pi.versionName;
			// A null or empty name yields "", the same result as the exception path.
			if (versionName == null || versionName.length() <= 0) {
				return "";
			}
		} catch (Exception e) {
			ELog.i(e.getMessage());
		}
		return versionName;
	}
	
	/**
	 * 写入版本号
	 * 
	 * @param version
	 */
	private static void addCacheVersion(String version) {
		// Uses a null tag and an unhashed name, so the file sits at the cache root apart from the
		// hashed entries.
		AppCache.getInstance().saveCacheToLocal(null, ".version", version);
	}
	
	/**
	 * 获取缓存版本号
	 * 
	 * @return
	 */
	private static String getCacheVersion() {
		// The expiry is now plus a large constant, so any existing file reads as unexpired; a
		// missing file yields a bean whose mSValue is null.
		CacheBean cacheBean = AppCache.getInstance().loadCacheFromLocal(null, ".version", System.currentTimeMillis() + 1827387392L);
		return cacheBean.mSValue;
	}
	
	public static AppCache getInstance() {
		return mInstance;
	}
	
	/**
	 * 获取本地缓存文件夹。
	 * 
	 * @return
	 */
	public static File getLocalCacheDir() {
		File cacheDir;
		// Chooses external storage when mounted, otherwise the internal cache dir, which needs
		// mContext from init.
		if (Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())) {
			cacheDir = new File(Environment.getExternalStorageDirectory(), CACHE_ROOT);
		} else {
			cacheDir = new File(mContext.getCacheDir(), CACHE_ROOT);
		}
		if (!cacheDir.exists())
			cacheDir.mkdirs();
		return cacheDir;
	}
	
	/**
	 * 加载缓存
	 * 
	 * @param key
	 *            缓存key
	 * @param expireTime
	 *            超时时间
	 * @return
	 */
	public CacheBean loadCache(String key, long expireTime, boolean useMemCache) {
		return loadCache(null, key, expireTime, useMemCache);
	}
	
	/**
	 * 默认使用内存缓存
	 * 
	 * @param key
	 *            缓存key
	 * @param expireTime
	 *            超时时间
	 * @return
	 */
	public CacheBean loadCache(String key, long expireTime) {
		return loadCache(null, key, expireTime);
	}
	
	/**
	 * 加载缓存
	 * 
	 * @param key
	 *            缓存key
	 * @param expireTime
	 *            超时时间
	 * @param useMemCache
	 *            是否使用内存缓存
	 * @return
	 */
	public CacheBean loadCache(String tag, String key, long expireTime, boolean useMemCache) {
		// Hashing matches saveCache, so the same raw key and tag find the same entry.
		String md5key = MD5Util.getMD5String(key);
		String md5TagKey = TextUtils.isEmpty(tag) ? null : MD5Util.getMD5String(tag);	
		
		CacheBean mCache = null;
		if (useMemCache) {
			mCache = loadCacheFromMem(md5key);
		}
		// loadCacheFromMem never returns null, so a miss is detected by the empty value; an
		// expired memory entry that still has a value is returned without reading the file.
		if (mCache == null || TextUtils.isEmpty(mCache.mSValue)) {
			mCache = loadCacheFromLocal(md5TagKey, md5key, expireTime);
			if ((mCache != null) && !TextUtils.isEmpty(mCache.mSValue) && useMemCache) {
				// Passes the file's modify time, so the memory copy expires when the file would:
				// written at T with expireTime 60000 and read at T+20000, it stays fresh until
				// T+60000.
				saveCacheToMem(md5TagKey, md5key, mCache.mSValue, mCache.mLastModify, expireTime);
			}
		}
		// Values come back even when expired, so callers must check isExpire; a bean with a null
		// value means nothing was stored.
		return mCache;
	}
	
	/**
	 * 加载一个有标签的Cache
	 * 
	 * @param tag
	 * @param key
	 * @param expireTime
	 * @return
	 */
	public CacheBean loadCache(String tag, String key, long expireTime) {
		return loadCache(tag, key, expireTime, true);
	}
	
	/**
	 * 保存缓存
	 * 
	 * @param tag
	 *            可为null
	 * @param key
	 * @param value
	 * @param expirTime
	 * @param useMemCache
	 */
	public void saveCache(String tag, String key, String value, long expirTime, boolean useMemCache) {
		String md5key = MD5Util.getMD5String(key);
		String md5TagKey = TextUtils.isEmpty(tag) ? null : MD5Util.getMD5String(tag);
		if (useMemCache) {
			// The memory entry is stamped now and the file's modify time is set by the write just
			// after, so both layers age alike.
			saveCacheToMem(md5TagKey, md5key, value, System.currentTimeMillis(), expirTime);
		}
		saveCacheToLocal(md5TagKey, md5key, value);
	}
	
	/**
	 * 保存Tag Cache
	 * 
	 * @param tag
	 * @param key
	 * @param value
	 * @param expirTime
	 */
	public void saveCache(String tag, String key, String value, long expirTime) {
		saveCache(tag, key, value, expirTime, true);
	}
	
	/**
	 * 保存缓存
	 * 
	 * @param key
	 * @param value
	 * @param expirTime
	 */
	public void saveCache(String key, String value, long expirTime) {
		saveCache(null, key, value, expirTime, true);
	}
	
	/**
	 * 存入本地文件内。
	 * 
	 * @param tag
	 * @param key
	 * @param value
	 */
	private void saveCacheToLocal(String tag, String key, String value) {
		File cacheFile = getLocalCacheFile(tag, key);
		BufferedWriter bw = null;
		try {
			// FileWriter replaces the whole file rather than appending.
			bw = new BufferedWriter(new FileWriter(cacheFile));
			bw.write(value);
			bw.flush();
			ELog.d("[lfd]-" + "local-cache-save-[key" + key + "]");
		} catch (IOException e) {
			e.printStackTrace();
		} finally {
			closeSilently(bw);
		}
	}
	
	private CacheBean loadCacheFromLocal(String tag, String key, long expireTime) {
		File cacheFile = getLocalCacheFile(tag, key);
		CacheBean cacheBean = new CacheBean();
		if (cacheFile.exists()) {
			long lastModify = cacheFile.lastModified();
			// With lastModify 1000 and expireTime 500 the entry is expired from 1500 on; a modify
			// time of 0 is treated as fresh.
			if (0l != lastModify && (System.currentTimeMillis() >= lastModify + expireTime)) {// 超时
				cacheBean.isExpire = true;
				cacheBean.mLastModify = cacheFile.lastModified();
				cacheBean.mSValue = read(cacheFile);
			} else {
				ELog.d("[lfd]-" + "local-cache-load-[key" + key + "]");
				cacheBean.isExpire = false;
				cacheBean.mLastModify = lastModify;
				cacheBean.mSValue = read(cacheFile);
			}
		}
		return cacheBean;
	}
	
	/**
	 * local缓存文件
	 * 
	 * @param key
	 * @return
	 */
	private File getLocalCacheFile(String key) {
		return new File(getLocalCacheDir(), key);
	}
	
	private File getLocalCacheFile(String tag, String key) {
		File localCacheFile = null;
		if (TextUtils.isEmpty(tag)) {
			localCacheFile = getLocalCacheFile(key);
		} else {
			// The tag folder is created on demand so the following write has a parent directory.
			File tagFileDir = new File(getLocalCacheDir() + "/" + tag);
			if (!tagFileDir.exists()) {
				tagFileDir.mkdirs();
			}
			localCacheFile = new File(tagFileDir, key);
		}
		return localCacheFile;
	}
	
	/**
	 * 写入内存上；
	 * 
	 * @param tag
	 *            可以为null
	 * @param key
	 * @param value
	 */
	private void saveCacheToMem(String tag, String key, String value, long lastModify, long expireTime) {
		CacheBean cb = new CacheBean();
		cb.mExpireTime = expireTime;
		cb.mLastModify = lastModify;
		cb.mSValue = value;
		if (!TextUtils.isEmpty(tag)) {
			synchronized (this) {
				if (mMemCacheTags.containsKey(tag)) {
					List<String> keys = mMemCacheTags.get(tag);
					if (keys == null) {
						keys = new ArrayList<String>();
					}
					// Saving the same key under a tag again appends it once more.
					keys.add(key);
				} else {
					List<String> keys = new ArrayList<String>();
					keys.add(key);
					mMemCacheTags.put(tag, keys);
				}
			}
		}
		ELog.d("[lfd]-" + "mem-cache-save-[key" + key + "]");
		mMemCache.put(key, cb);
	}
	
	private CacheBean loadCacheFromMem(String key) {
		CacheBean cb = mMemCache.get(key);
		if (cb == null) {
			cb = new CacheBean();
		} else {
			// Expiry is derived from the stored start time plus duration at each read, not fixed
			// when saved.
			if (System.currentTimeMillis() >= cb.mExpireTime + cb.mLastModify) {
				ELog.d("[lfd]-" + "mem-cache-has-expired-[key" + key + "]");
				cb.isExpire = true;
			} else {
				ELog.d("[lfd]-" + "mem-cache-load-[key" + key + "]");
				cb.isExpire = false;
			}
		}
		return cb;
	}
	
	/**
	 * 清除所有有效or无效的cache；
	 */
	public static void clearMemCache() {
		// Tag lists in mMemCacheTags are left as they are.
		AppCache.getInstance().mMemCache.evictAll();
	}
	
	/**
	 * 清楚一个Tag中的所有Cache
	 * 
	 * @param tag
	 */
	public static void clearMemCache(String tag) {
		// Hashed the same way as on save; the removed keys stay listed under the tag.
		String md5Tag = MD5Util.getMD5String(tag);
		List<String> keys;
		synchronized (AppCache.getInstance()) {
			keys = AppCache.getInstance().mMemCacheTags.get(md5Tag);
			if (keys == null) {
				return;
			}
			for (String skey : keys) {
				AppCache.getInstance().mMemCache.remove(skey);
			}
		}
	}
	
	/**
	 * 清除本地缓存下缓存文件；
	 */
	public static void clearLocalCache() {
		ELog.d("[lfd]-start-");
		File cacheDir = AppCache.getLocalCacheDir();
		// Deletes every file, including the version file, but keeps the folders.
		deleteFile(cacheDir);
		ELog.d("[lfd]-end-");
	}
	
	/**
	 * 清除自定有Tag的缓存
	 */
	public static void clearLocalCache(String tag) {
		ELog.d("[lfd]-start-");
		String md5Tag = MD5Util.getMD5String(tag);
		File cacheDir = AppCache.getLocalCacheDir();
		File cacheDir1 = new File(cacheDir + "/" + md5Tag);
		if (cacheDir1.exists()) {// 如果存在的话；
			deleteFile(cacheDir1);
		}
		ELog.d("[lfd]-end-");
	}
	
	/**
	 * 删除文件，或文件夹下面所有文件（保留文件夹本身）
	 * @param file
	 */
	public static void deleteFile(File file) {
		// Files are deleted and directories only emptied, recursing to any depth.
		if (file.exists()) {
			if (file.isFile()) {
				file.delete();
			} else if (file.isDirectory()) {
				File[] fs = file.listFiles();
				for (File f : fs) {
					deleteFile(f);
				}
			}
		}
	}
	
	public static String read(File file) {
		if (!file.exists()) {
			return "";
		}
		BufferedReader br = null;
		char[] buffer = new char[512];
		int len;
		StringWriter sw = new StringWriter();
		try {
			br = new BufferedReader(new FileReader(file));
			// Reads in 512-char chunks; a read error returns whatever was gathered so far.
			while ((len = br.read(buffer)) != -1) {
				sw.write(buffer, 0, len);
			}
		} catch (Exception ex) {
			// ignore;
		} finally {
			closeSilently(br);
			closeSilently(sw);
		}
		return sw.toString();
	}
	
	public static void closeSilently(Closeable closeable) {
		// Null is ignored and close errors are swallowed.
		if (closeable != null) {
			try {
				closeable.close();
			} catch (Exception e) {
				// ignore;
			}
		}
	}
	
	/**
	 * An inner class, so instances are only created through an AppCache instance.
	 */
	public class CacheBean {
		/**
		 * Duration in milliseconds; it is set only for memory entries and stays 0 on beans read
		 * from disk.
		 */
		long mExpireTime;// 缓存有效时间
		public boolean isExpire;// 是否过期;
		public String mSValue;// 缓存值
		long mLastModify;
		
		int getSize() {
			int size;
			// Counts bytes in the platform default charset plus a fixed 16, so "abc" weighs 19.
			size = TextUtils.isEmpty(mSValue) ? 0 : mSValue.getBytes().length;
			return 16 + size;
		}
		
	}
	
}
