package com.taobao.nbcache;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Environment;
import android.preference.PreferenceManager;
import android.text.TextUtils;

import java.io.UnsupportedEncodingException;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * This is a cache manager, which maintains the multiple cache instances, one per block.
 * You should invoke init function first, then configure the blocks with setBlockConfig, and then
 * use the other functions of the cache.
 * We can delete a whole block or single key-value pairs in this cache.
 */
public class MultiNBCache {
	
	private static Context mContext;
	
	private static String mCacheDir = "apicache";
	
	private static String mPackageName;
	
	private static ConcurrentHashMap<String,CacheImp> mCachesMap = new ConcurrentHashMap<String,CacheImp>();
	
	private static ConcurrentHashMap<String,ConfigObject> mConfigMap = new ConcurrentHashMap<String,ConfigObject>();
	
	private static SharedPreferences mPreferences;
	
	private static SharedPreferences.Editor mEditor;

	private static final String TAG = "newCache";
	
	private static boolean mDownGradeFlag = false;
	
	private static final String CO_BLOCK_SIZE_INT = "blocksize";
	
	private static final String CO_COMPRESS_BOOL = "compress";
	
	private static final String CO_ENCRYPT_BOOL = "encrypt";
	
	private static final String CO_REMOVEABLE_BOOL = "removeable";
	
	private static boolean mInited = false;
	
	private static final String DEFAULT_BLOCK = "defaultBlock";
	
	/**
	 * The status query.
	 * @return The cache inited or not.
	 */
	public static boolean isInited() {
		return mInited;
	}
	
	/**
	 * Cache init method. This function will initialize the cache system.
	 * @param dir Cache directory name, at most 20 characters.
	 * @param context The Android context used to get the application context and preferences.
	 * @return If return true, the cache is initialized successfully. Otherwise, if it return false,
	 *         you must do nothing to the cache interface, because it doesn't initialize successfully.
	 *         You can continue to run other code in your logic.
	 */
	public static synchronized boolean init(String dir, Context context) {
		// Checked before mInited, so once the downgrade flag is set, init fails even if it
		// succeeded earlier.
		if (mDownGradeFlag) {
			return false;
		}
		
		// After a successful init, later calls return true without checking dir or context, so the
		// first directory stays in use.
		if (mInited) {
			return true;
		}
		
		if (context == null) {
			return false;
		}
		
		mContext = context.getApplicationContext();
		mPackageName = context.getPackageName();
		
		if (mContext == null) {
			return false;
		}
		if (dir == null || TextUtils.isEmpty(dir) || dir.length() > 20) {
			return false;
		}
		
		//check whether the external storage (such as the SD card) is available
		//for read and write
		String state = Environment.getExternalStorageState();
		// Init fails unless external storage is mounted for read and write.
		if (state == null || !state.equals(Environment.MEDIA_MOUNTED)) {
			return false;
		}
		
		try {
			mPreferences = PreferenceManager.getDefaultSharedPreferences(mContext);
		} catch (Exception e) {
			return false;
		}
		
		if (mPreferences == null) {
			return false;
		}
		
		mEditor = mPreferences.edit();
		
		if (mEditor == null) {
			mInited = false;
			return false;
		}
		
		// The directory is stored only after every check has passed, so a failed init leaves
		// mCacheDir unchanged.
		MultiNBCache.mCacheDir = dir;
		mInited = true;
		return true;
	}
	
	private static ConfigObject getCacheConfig(String blockName) {
		ConfigObject config = mConfigMap.get(blockName);
		if (config == null ) {
			// If the block has no config in memory, the config saved in the preferences is used,
			// and it is not put into mConfigMap. Any failure to read or parse gives a new
			// ConfigObject.
			if (mPreferences == null) {
				return new ConfigObject();
			}
			try {
				String value = mPreferences.getString(blockName, null); 
				config = parseConfigObject(value);
			} catch (Exception e) {
				return new ConfigObject();
			}
		}
		return config;
	}
	
	/**
	 * Configure the block with the name and some configuration parameters. The config is kept in
	 * memory and saved into the preferences, and the maximum size of the block is reset.
	 * @param cacheBlockName The identity of the cache, it will become the part of the cache path.
	 * @param config The configuration of the block, its blockSize must be between 2 and 100.
	 * @return If return true, the cache config success. Otherwise,
	 *         if it return false, you must do nothing to the cache interface, because it doesn't configure
	 *         successfully. You can continue to run other code in your logic.
	 */
	public static boolean setBlockConfig(String cacheBlockName, ConfigObject config) {
		if (cacheBlockName == null || TextUtils.isEmpty(cacheBlockName)) {
			// Null or empty block names map to DEFAULT_BLOCK. The same rule and the 20-character
			// limit are applied by every block-name entry point.
			cacheBlockName = DEFAULT_BLOCK;
		}
		if (cacheBlockName.length() > 20) {
			return false;
		}
		if (config == null || config.blockSize > 100 || config.blockSize < 2) {
			return false;
		}
		
		if (!checkStatus("setBlockConfig")) {
			return false;
		}
		
		//save config into map
		mConfigMap.put(cacheBlockName, config);
		
		//pre-create cache block
		CacheImp imp = getCacheImp(cacheBlockName);
		if (imp == null) {
			return false;
		}
		//save config into SP
		if (mEditor != null) {
			String value = serializeConfigObject(config);
			if (value != null) {
				mEditor.putString(cacheBlockName, value);
				// commit writes synchronously, so the saved config is available to getCacheConfig
				// after a restart.
				mEditor.commit();
			}
		}
		return imp.reSetMaxSize(config.blockSize);
	}
	
	private static boolean checkStatus(String funcName) {
		// Only the init state is checked; funcName does not affect the result. Every public entry
		// point returns early through this check before it opens a block.
		return mInited;
	}
	
	private static synchronized CacheImp getCacheImp(String blockName) {
		if (CacheImp.isDownGraded()) {
			return null;
		}
		// Open blocks are kept in mCachesMap, so each block name is opened once and reused until
		// the map is cleared.
		if (mCachesMap.containsKey(blockName)) {
			return mCachesMap.get(blockName);
		}
		
		//More than 25 open blocks: close and drop all of them.
		if (mCachesMap.size() > 25) {
			for (Map.Entry<String, CacheImp> entry : mCachesMap.entrySet()) {
				entry.getValue().close();
			}
			mCachesMap.clear();
		}
		
		ConfigObject config = getCacheConfig(blockName);
		if (config == null) {
			return null;
		}
		CacheImp imp = new CacheImp(mContext, blockName, mCacheDir, mPackageName, config);
		// A block that fails to open is not stored, so the next call for that name tries to open
		// it again.
		if (imp.init()) {
			mCachesMap.put(blockName, imp);
			return imp;
		}
		return null;
	}
	
	/**
	 * Clean the whole block, if its configuration allows removal.
	 * @param blockName The identity of the cache.
	 * @return If return true, the cache clean success. Otherwise,
	 *         if it return false, you must do nothing to the cache interface, 
	 *         because it doesn't clean
	 *         successfully. You can continue to run other code in your logic.
	 */
	public static boolean removeBlock(String blockName) {
		if (blockName == null || TextUtils.isEmpty(blockName)) {
			blockName = DEFAULT_BLOCK;
		}
		if (blockName.length() > 20) {
			return false;
		}
		if (!checkStatus("removeBlock")) {
			return false;
		}
		
		// The removable flag is checked before the block is opened, so a block that is not
		// removable is never opened by this call.
		if (!getCacheConfig(blockName).isRemovable) {
			return false;
		}
		CacheImp imp = getCacheImp(blockName);
		if (imp == null) {
			return false;
		}else {
			return imp.clear();
		}
	}
	
	/**
	 * Write the data in the byte array into the cache. The key is stored as its MD5 hash.
	 * @param blockName The block name.
	 * @param key The key to identify the item in the cache file.
	 * @param data The byte array contains all the data.
	 * @param isOverWrite The flag to overwrite the old data or not.
	 * @param compressMode The compress mode passed to the cache block.
	 * @return If it's true, it write the data in the cache file successfully. If it's false,
	 *         it write the data in the cache file failed.
	 */
	public static boolean write(String blockName,String key,byte[] data,boolean isOverWrite,int compressMode) {
		if (TextUtils.isEmpty(key)) {
			return false;
		}
		// Items written here are stored under the MD5 hex of the key. They can be found through
		// read and remove, but not by passing the plain key to readWithNoEncrypt.
		return writeWithNoEncrypt(blockName,MD5(key),data,isOverWrite,compressMode);
	}
	
	private static String MD5(String s) {
        try {
            MessageDigest digest = MessageDigest.getInstance("MD5");
            // The key is encoded with the platform default charset, so the same key gives the same
            // hash only where that charset does not change.
            digest.update(s.getBytes());
            byte messageDigest[] = digest.digest();
            return byteArrayToHex(messageDigest);
 
        } catch (NoSuchAlgorithmException e) {
            // A null hash reaches writeWithNoEncrypt, readWithNoEncrypt or removeWithNoEncrypt as
            // a null key, and those return false or null.
            return null;
        }
    }

	private static String byteArrayToHex(byte[] a) {
		char[] hexArray = { '0', '1', '2', '3', '4', '5', '6', '7', '8', '9',
				'A', 'B', 'C', 'D', 'E', 'F' };
		char[] hexChars = new char[a.length * 2];
		int i = 0;
		for (byte b : a) {
			// Extracts the high nibble of the sign-extended byte; for example b = (byte) 0xA5
			// gives 0xFFFFFFAF after the OR, then 0x0FFFFFFA after the shift, then 0xA after the
			// mask. The result is "A5", so an MD5 digest becomes 32 uppercase hex characters.
			int upper = (b | 0x0F) >>> 4 & 0xF;
			int lower = b & 0x0F;
			hexChars[i++] = hexArray[upper];
			hexChars[i++] = hexArray[lower];
		}
		return new String(hexChars);
	}       	

	/**
	 * This method will write number of length data from the data into cache under the key
	 * joined with the catalog, and records the catalog for the key.
	 * @param blockName The block name.
	 * @param key The key to identify the item in the cache file.
	 * @param catalog The catalog of the data.
	 * @param data The byte array contains all the data.
	 * @param len The length of the data you want to write. If "len" is greater than the length of "data", 
	 *            the method returns false.
	 * @param isOverWrite The flag to overwrite the old data or not.
	 * @param compressMode The compress mode passed to the cache block.
	 * @return If it's true, it write the data in the cache file successfully. If it's false,
	 *         it write the data in the cache file failed.
	 */
	public static boolean writeCatalog(String blockName, String key, int catalog, byte[] data,
			int len, boolean isOverWrite, int compressMode) {
		if (blockName == null || TextUtils.isEmpty(blockName)) {
			blockName = DEFAULT_BLOCK;
		}
		if (key == null || blockName.length() > 20 || data == null) {
			return false;
		}
		if (data.length < len) {
			return false;
		}
		if (!checkStatus("writeCatalog2")) {
			return false;
		}
		CacheImp imp = getCacheImp(blockName);
		if (imp == null) {
			return false;
		}
		
		// The item key is key followed by the decimal catalog; for example, key "img" with catalog
		// 3 gives "img3".
		if (!imp.writeFromBuffer(key+catalog, data, len, isOverWrite, compressMode)) {
			return false;
		}
		
		//catalog for this key were saved here, step 2 of this method
		if (!writeNewCatalog(blockName, key, catalog)) {
			return false;
		}
		return true;	
	}
	
	/**
	 * Write the data into the cache with the key as given.
	 * @param blockName The block name.
	 * @param key The key to identify the item in the cache file.
	 * @param data The byte array contains all the data.
	 * @param isOverWrite The flag to overwrite the old data or not.
	 * @param compressMode The compress mode passed to the cache block.
	 * @return If it's true, it write the data in the cache file successfully. If it's false,
	 *         it write the data in the cache file failed.
	 */
	public static boolean writeWithNoEncrypt(String blockName, String key, byte[] data,boolean isOverWrite,
			int compressMode) {
		if (blockName == null || TextUtils.isEmpty(blockName)) {
			blockName = DEFAULT_BLOCK;
		}
		if (key == null || blockName.length() > 20 || data == null) {
			return false;
		}
		if (!checkStatus("writeWithNoEncrypt")) {
			return false;
		}
		CacheImp imp = getCacheImp(blockName);
		if (imp == null) {
			return false;
		}
		return imp.write(key, data, isOverWrite, compressMode);
	}
	
	/**
	 * Write the data under the key joined with the catalog, and records the catalog for the key.
	 * @param blockName The block name.
	 * @param key The key to identify the item in the cache file.
	 * @param catalog The catalog of the data.
	 * @param data The byte array contains all the data.
	 * @param isOverWrite The flag to overwrite the old data or not.
	 * @param compressMode The compress mode passed to the cache block.
	 * @return If it's true, it write the data in the cache file successfully. If it's false,
	 *         it write the data in the cache file failed.
	 */
	public static boolean writeCatalog(String blockName,String key,int catalog,byte[] data,boolean isOverWrite,int compressMode) {
		if (!writeWithNoEncrypt(blockName, key+catalog, data, isOverWrite, compressMode)) {
			return false;
		}
		
		//catalog for this key were saved here, step 2 of this method
		if (!writeNewCatalog(blockName, key, catalog)) {
			return false;
		}
		
		return true;
	}
	
	/**
	 * write image into cache block
	 * @param img the image entry to store
	 * @return true if the image and its catalog were written
	 */
	public static boolean writeImage(ImageCache img) {
		if (img.blockName == null || TextUtils.isEmpty(img.blockName)) {
			img.blockName = DEFAULT_BLOCK;
		}
		// Unlike the other entry points, invalid input throws here instead of returning false, and
		// an over-long block name throws as well.
		if (img.key == null || img.blockName.length() > 20 || img.value == null) {
			throw new NullPointerException("key and value must be not null.");
		}
		if (!checkStatus("writeImage")) {
			return false;
		}
		
		// The stored value is img.joinValueUserData(), and readImage turns it back with
		// parseValueUserData.
		if (!writeWithNoEncrypt(img.blockName, img.key + img.index, img.joinValueUserData(),
				img.isOverWrite, img.compressMode)) {
			return false;
		}
		
		//catalog for this key were saved here, step 2 of this method
		if (!writeNewCatalog(img.blockName, img.key, img.index)) {
			return false;
		}
		
		return true;
	}	
	
	/**
	 * Adds the catalog to the "|"-separated catalog list of the key, which is kept in the
	 * block named blockName + "Index".
	 * @param blockName
	 * @param key
	 * @param catalog
	 * @return true if the catalog is already listed or was written
	 */
	private static boolean writeNewCatalog(String blockName, String key, int catalog) {
		//update catalog info for this key
		StringBuilder catalogName = new StringBuilder(256);
		String indexBlockName = blockName + "Index";
		// The index block is blockName + "Index". A block name longer than 15 characters makes
		// this name longer than 20, so the index read gives null, the index write is refused, and
		// this method returns false.
		byte[] catalogData = readWithNoEncrypt(indexBlockName, key);
		if (catalogData != null) {
			try {
				String catalogString = new String(catalogData,"utf-8");
				catalogName.append(catalogString);
				String[] catalogs = null;
				boolean match = false;
				if (!TextUtils.isEmpty(catalogString)) {
					// Matching is done on the decimal text of the catalog. For example, with the
					// list "1|3", catalog 3 matches and nothing is written, while catalog 5 makes
					// the list "1|3|5".
					catalogs = catalogString.split("\\|");
					for (String iter : catalogs) {
						if (iter.equalsIgnoreCase(String.valueOf(catalog))) {
							match = true;
							break;
						}
					}
				}
				
				if (match) {
					return true;
				}
			} catch (UnsupportedEncodingException e) {
				e.printStackTrace();
			}
			catalogName.append("|");
		}	
		byte[] catalogDataBuf = null;
		catalogName.append(catalog);
		try {
			catalogDataBuf = catalogName.toString().getBytes("utf-8");
		} catch (UnsupportedEncodingException e) {
			return false;
		}
		// The list is rewritten with overwrite on and compress mode -1, replacing the previous
		// list for the key.
		if(!writeWithNoEncrypt(indexBlockName, key, catalogDataBuf, true, -1)) {
			return false;
		}
		return true;
	}
	
	/**
	 * Read the cache data according to the key, which is looked up by its MD5 hash.
	 * @param blockName The block name.
	 * @param key The key to identify the item in the cache file.
	 * @return The data, or null if it could not be read.
	 * @see #write(String, String, byte[], boolean, int)
	 * @see #remove(String, String)
	 */
	public static byte[] read(String blockName, String key) {
		if (TextUtils.isEmpty(key)) {
			return null;
		}
		
		return readWithNoEncrypt(blockName,MD5(key));
	}	
	
	/**
	 * read image stored in cache
	 * @param img : ImageCache you write to cache before
	 * @return the filled image entry, or null if nothing was read
	 */	
	public static ImageCache readImage(ImageCache img) {
		if (img.blockName == null || TextUtils.isEmpty(img.blockName)) {
			img.blockName = DEFAULT_BLOCK;
		}
		if (img.key == null || img.blockName.length() > 20) {
			throw new NullPointerException("key and value must be not null.");
		}
		if (!checkStatus("readImage")) {
			return null;
		}
		
		byte[] buf = readWithNoEncrypt(img.blockName, img.key + img.index);
		if (buf == null) {
			return null;
		}
		
		img.parseValueUserData(buf);
		return img;
	}
	
	/**
	 * Read the cache data of the key into the given buffer.
	 * @param blockName The block name.
	 * @param key The key to identify the item in the cache file.
	 * @param buffer The byte array that receives the data.
	 * @return -1 for an invalid block name or key, -2 if the cache is not inited, 0 if the block
	 *         could not be opened, otherwise the result of the cache block.
	 * @see #write(String, String, byte[], boolean, int)
	 * @see #remove(String, String)
	 */
	public static int readWithNoEncrypt(String blockName, String key, byte[] buffer) {
		if (blockName == null || TextUtils.isEmpty(blockName)) {
			blockName = DEFAULT_BLOCK;
		}
		if (key == null || blockName.length() > 20) {
			return -1;
		}
		if (!checkStatus("readWithNoEncrypt2")) {
			return -2;
		}
		CacheImp imp = getCacheImp(blockName);
		if (imp == null) {
			return 0;
		}
		return imp.readIntoBuffer(key, buffer);
	}
	
	/**
	 * Read the cache data of the key as given.
	 * @param blockName The block name.
	 * @param key The key to identify the item in the cache file.
	 * @return The data, or null if it could not be read.
	 * @see #write(String, String, byte[], boolean, int)
	 * @see #remove(String, String)
	 */
	public static byte[] readWithNoEncrypt(String blockName, String key) {
		if (blockName == null || TextUtils.isEmpty(blockName)) {
			blockName = DEFAULT_BLOCK;
		}
		if (key == null || blockName.length() > 20) {
			return null;
		}
		if (!checkStatus("readWithNoEncrypt")) {
			return null;
		}
		CacheImp imp = getCacheImp(blockName);
		byte[] result = null;
		if (imp != null) {
			result = imp.read(key);
		}
		
		return result;	
	}
	
	/**
	 * Used for testing, normal use of cache should never use this API
	 * @param blockName
	 * @param key
	 * @return
	 */
	public static byte[] testGetCacheByteArray(String blockName, String key) {
		if (blockName == null || TextUtils.isEmpty(blockName)) {
			blockName = DEFAULT_BLOCK;
		}
		if (key == null || blockName.length() > 20) {
			return null;
		}
		if (!checkStatus("testGetCacheByteArray")) {
			return null;
		}
		CacheImp imp = getCacheImp(blockName);
		if (imp == null) {
			return null;
		}
		return imp.testGetCacheByteArray(key);
	}

	/**
	 * Get the catalogs of a key, stored as a "|"-separated list.
	 * @param blockName
	 * @param key
	 * @return
	 */
	public static int[] getCatalog(String blockName, String key) {
		if (blockName == null || TextUtils.isEmpty(blockName)) {
			blockName = DEFAULT_BLOCK;
		}
		if (key == null || blockName.length() > 20) {
			return null;
		}
		if (!checkStatus("getCatalog")) {
			return null;
		}
		
		// The list is read from the block exactly as named, so callers pass the index block name
		// (blockName + "Index") that writeNewCatalog uses. An empty list gives null.
		byte[] data = readWithNoEncrypt(blockName, key);
		if (data == null) {
			return null;
		}
		
		int[] catalogSet = null;
		try {
			String tmp = new String(data,"utf-8");
			if (!TextUtils.isEmpty(tmp)) {
				String[] catalogs = tmp.split("\\|");
				catalogSet = new int[catalogs.length];
				for (int i=0;i<catalogs.length;++i) {
					catalogSet[i] = Integer.valueOf(catalogs[i]);
				}
			}
		} catch (UnsupportedEncodingException e) {
			remove(blockName, key);
		} catch (NumberFormatException e) {
			remove(blockName, key);
		}
		return catalogSet;
	}
	
	public static String[] getAllKey(String blockName) {
		if (blockName == null || TextUtils.isEmpty(blockName)) {
			blockName = DEFAULT_BLOCK;
		}
		if (blockName.length() > 20) {
			return null;
		}
		if (!checkStatus("getAllKey")) {
			return null;
		}
		CacheImp imp = getCacheImp(blockName);
		if (imp == null) {
			return null;
		}
		return imp.getAllKey();
	}
	
	/**
	 * APIs for Memory cache service.
	 */
	
	/**
	 * Append specified data into memory cache item with given ID .
	 * @param blockName
	 * @param key
	 * @param data
	 * @param len
	 * @return
	 */
	public static boolean appendMemCacheItem(String blockName, String key, byte[] data, int len) {
		if (blockName == null || TextUtils.isEmpty(blockName)) {
			blockName = DEFAULT_BLOCK;
		}
		if (key == null || blockName.length() > 20 || data == null) {
			return false;
		}
		if (!checkStatus("appendMemCacheItem")) {
			return false;
		}
		
		CacheImp imp = getCacheImp(blockName);
		if (imp == null) {
			return false;
		}
		return imp.appendMemCacheItem(key, data, len);
	}
	
	/**
	 * Append specified data into the memory cache item of the key joined with the catalog.
	 * @param blockName
	 * @param key
	 * @param catalog
	 * @param data
	 * @param len
	 * @return
	 */
	public static boolean appendMemCatalogCacheItem(String blockName, String key, int catalog, byte[] data, int len) {
		// Only the data is appended here. The catalog is recorded by
		// commitMemCacheItemIntoCatalogCacheDB.
		return appendMemCacheItem(blockName, key+catalog, data, len);
	}
	
	/**
	 * Get data stored in app memory
	 * @param blockName
	 * @param key
	 * @return {dataAddress, dataLen}
	 */
	public static long[] getCacheDataIntoMemCacheItem(String blockName, String key) {
		if (blockName == null || TextUtils.isEmpty(blockName)) {
			blockName = DEFAULT_BLOCK;
		}
		if (key == null || blockName.length() > 20) {
			return null;
		}
		if (!checkStatus("getCacheDataIntoMemCacheItem")) {
			return null;
		}
		
		CacheImp imp = getCacheImp(blockName);
		if (imp == null) {
			return null;
		}
		
		return imp.getCacheDataIntoMemCacheItem(key);	
	}
	
	/**
	 * check block is availiable
	 */
	public static boolean testBlock(String blockName){
		String key = "testkey";
		String value = "testValue";
        byte[] byteValue = value.getBytes();
	    if (!MultiNBCache.appendMemCacheItem(blockName, key, byteValue, byteValue.length)) {
	    	return false;
	    }
	    // The commit result is not checked. The later lookup must return a non-zero address and
	    // length for the block to count as usable.
	    MultiNBCache.commitMemCacheItemIntoCacheDB(blockName, key, true, -1);
	    long[] codeData = MultiNBCache.getCacheDataIntoMemCacheItem(blockName, key);
	    if (codeData[0] == 0 || codeData[1] == 0) {
	    	return false;
	    }
	    // The committed "testkey" item remains in the block; only its memory item is released.
	    if (!MultiNBCache.releaseMemCacheItem(blockName, key)) {
	    	return false;
	    }
		return true;
	}
	
	/**
	 * remove cache in app memory
	 * @param blockName
	 * @param key
	 * @return
	 */
	public static boolean releaseMemCacheItem(String blockName, String key) {
		if (blockName == null || TextUtils.isEmpty(blockName)) {
			blockName = DEFAULT_BLOCK;
		}
		if (key == null || blockName.length() > 20) {
			return false;
		}
		if (!checkStatus("releaseMemCacheItem")) {
			return false;
		}
		CacheImp imp = getCacheImp(blockName);
		if (imp == null) {
			return false;
		}
		
		return imp.releaseMemCacheItem(key);	
	}
	
	/**
	 * Persist data in memory to disk, choose to compress this item or not
	 * @param blockName
	 * @param key
	 * @param compress
	 * @param t
	 * @return
	 */
	public static boolean commitMemCacheItemIntoCacheDB(String blockName, String key, boolean compress, int t) {
		if (blockName == null || TextUtils.isEmpty(blockName)) {
			blockName = DEFAULT_BLOCK;
		}
		if (key == null || blockName.length() > 20) {
			return false;
		}
		if (!checkStatus("commitMemCacheItemIntoCacheDB")) {
			return false;
		}
		
		CacheImp imp = getCacheImp(blockName);
		if (imp == null) {
			return false;
		}
		return imp.commitMemCacheItemIntoCacheDB(key, compress, t);
	}
	
	/**
	 * Persist data in memory to disk
	 * @param blockName
	 * @param key
	 * @param catalog
	 * @param compress
	 * @param t
	 * @return
	 */
	public static boolean commitMemCacheItemIntoCatalogCacheDB(String blockName, String key, int catalog, boolean compress, int t) {
		// The catalog is added to the key's list only after the commit succeeds.
		if (!commitMemCacheItemIntoCacheDB(blockName, key+catalog, compress, t)) {
			return false;
		}
		
		//catalog for this key is saved here
		if (!writeNewCatalog(blockName, key, catalog)) {
			return false;
		}
		return true;
	}
	
	/**
	 * Remove the item of the key, which is looked up by its MD5 hash.
	 * @param blockName
	 * @param key
	 * @return
	 */
	public static boolean remove(String blockName, String key) {
		if (TextUtils.isEmpty(key)) {
			return false;
		}
		return removeWithNoEncrypt(blockName,MD5(key));
	}
	
	public static boolean removeCatalog(String blockName, String key, int catalog) {
		return removeWithNoEncrypt(blockName, key+catalog);
	}
	
	public static boolean removeWithNoEncrypt(String blockName, String key) {
		if (blockName == null || TextUtils.isEmpty(blockName)) {
			blockName = DEFAULT_BLOCK;
		}
		if (key == null || blockName.length() > 20) {
			return false;
		}
		if (!checkStatus("removeWithNoEncrypt")) {
			return false;
		}
		
		if (!getCacheConfig(blockName).isRemovable) {
			return false;
		}
		CacheImp imp = getCacheImp(blockName);
		if (imp == null) {
			return false;
		}
		
		return imp.remove(key);	
	}
	
	public static boolean closeBlock(String blockName) {
		if (blockName == null || TextUtils.isEmpty(blockName)) {
			blockName = DEFAULT_BLOCK;
		}
		if (blockName.length() > 20) {
			return false;
		}
		if (!checkStatus("closeBlock")) {
			return false;
		}
		
		// If the block is not open yet, it is opened first and then closed.
		CacheImp imp = getCacheImp(blockName);
		if (imp == null) {
			return false;
		}
		
		return imp.close();
	}
	
	/**
	 * Parses a block config saved as a JSON string in the SharedPreferences.
	 * @return
	 */
	private static ConfigObject parseConfigObject(String config) {
		ConfigObject configObj = new ConfigObject();
		try {
			JSONObject jObject = new JSONObject(config);
			// Missing fields fall back to blockSize 0 and true for every flag. A blockSize of 0 is
			// accepted here although setBlockConfig rejects it.
			configObj.blockSize = jObject.optInt(CO_BLOCK_SIZE_INT);
			configObj.isCompress = jObject.optBoolean(CO_COMPRESS_BOOL, true);
			configObj.isEncrypt = jObject.optBoolean(CO_ENCRYPT_BOOL, true);
			configObj.isRemovable = jObject.optBoolean(CO_REMOVEABLE_BOOL, true);
		} catch (JSONException e) {
		}
		return configObj;
	}
	
	private static String serializeConfigObject(ConfigObject config) {
	    JSONObject object = new JSONObject();
	    try {
	        object.put(CO_BLOCK_SIZE_INT, config.blockSize);
	        object.put(CO_COMPRESS_BOOL, config.isCompress);
	        object.put(CO_ENCRYPT_BOOL, config.isEncrypt);
	        object.put(CO_REMOVEABLE_BOOL, config.isRemovable);
	    } catch (JSONException e) {
	    }
	    return object.toString();
	  }
	
}
