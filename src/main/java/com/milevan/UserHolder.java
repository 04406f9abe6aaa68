/*
 * Acts as the process-wide Application object. onCreate stores the instance in a static field,
 * then sets up image loading, maps, push, sharing and preferences, and finally reads the device ID
 * and the channel. Login state, the logged-in user, the traveller list, search history, age range
 * and first-open flag are kept through PrefUtils. Objects are saved as Gson JSON using the date
 * pattern yyyy-MM-dd HH:mm:ss. Every non-null user that is set or lazily loaded pushes its uid and
 * token into HttpUtil as login headers. Activities register themselves so exitApp can finish them
 * all, and uncaughtException calls exitApp.
 */
package com.milevan;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.telephony.TelephonyManager;
import android.text.TextUtils;

import cn.jpush.android.api.JPushInterface;
import cn.sharesdk.framework.ShareSDK;

import com.baidu.mapapi.SDKInitializer;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.reflect.TypeToken;
import com.nostra13.universalimageloader.cache.disc.impl.UnlimitedDiscCache;
import com.nostra13.universalimageloader.cache.disc.naming.HashCodeFileNameGenerator;
import com.nostra13.universalimageloader.cache.disc.naming.Md5FileNameGenerator;
import com.nostra13.universalimageloader.cache.memory.impl.WeakMemoryCache;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.assist.QueueProcessingType;
import com.milevan.android.App;
import com.milevan.bean.SearchHistory;
import com.milevan.bean.TripPerson;
import com.milevan.bean.User;
import com.milevan.util.FileUtils;
import com.milevan.util.FlurryUtils;
import com.milevan.util.HttpUtil;
import com.milevan.util.PrefUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class UserHolder extends App implements Thread.UncaughtExceptionHandler {

	/**
	 * Assigned in onCreate; getInstance returns null before the Application has been created.
	 */
	private static UserHolder instance;
	/**
	 * Preference keys; the login flag is stored apart from the user JSON, and loginOut resets both
	 * entries.
	 */
	private static final String PREF_LOGINSTATE = "isLogined";
	private static final String PREF_LOGINUSER = "loginuser";
	private static final String PREF_CHUXINREN = "chuxinren";
	private static final String PREF_AGE = "age";
	private static final String PREF_SEARCHHISTORY = "searchHistory";
	private static final String PREF_ISFRISTOPEN = "isFristOpen";
	/**
	 * Manifest meta-data key read by initFlurryChannel; its value may be stored either as a string
	 * or as an integer.
	 */
	private static final String META_NAME_FLURRY_MILEVAN_CHANNEL = "com.flurry.MILEVAN_CHANNEL";
	/**
	 * Held only in memory, set from outside through setREGISTRATION_ID and never written to
	 * preferences here.
	 */
	private String REGISTRATION_ID;
	/**
	 * Filled lazily from preferences by getLoginUser; null means no user is stored.
	 */
	private User loginUser;//登录用户
	private String flurryChannel = "";  // FLURRY统计 渠道
	private String IMEI = "";  //IMEI
	/**
	 * Activities registered with addActivity and finished in list order by exitApp; an entry stays
	 * until removeActivity is called for it.
	 */
	private List<Activity> activities = new ArrayList<Activity>();

	public static UserHolder getInstance() {
		return instance;
	}

	@Override
	public void onCreate() {
		super.onCreate();
		// Assigned before the rest of the setup, so getInstance is non-null from here on.
		instance = this;
		initImageloader();
		SDKInitializer.initialize(this);
		JPushInterface.setDebugMode(true); 	//设置开启日志
        JPushInterface.init(this);     		// 初始化 JPush
        ShareSDK.initSDK(this);
        // Preference-backed getters and setters in this class depend on PrefUtils being
        // initialised at this step.
        PrefUtils.init(this);
        // Reads the device ID once at startup; getIMEI returns this value unless setIMEI replaces
        // it.
        IMEI = ((TelephonyManager) getSystemService(Context.TELEPHONY_SERVICE)).getDeviceId();
        initFlurryChannel();
	}
	
	//添加Activity到容器中
	public void addActivity(Activity activity)  {   
		activities.add(activity);
    }
	//从容器中删除Activity
	public void removeActivity(Activity activity){
		activities.remove(activity);
	}
   //遍历所有Activity并finish
    public void exitApp(){
    	super.onTerminate();
        // Clears the login flag and the stored user before any activity is finished, so the next
        // launch starts logged out.
        getInstance().loginOut(); // “退出登录”
    	// An exception while finishing an activity ends the loop early, but the finally block
    	// still stops the process.
    	try {
            for (Activity activity:activities) { 
            	activity.finish();
            }
    	} catch (Exception e) {
            e.printStackTrace();  
    	} finally {
    	    // Ends the process with status 0 whether or not every activity finished.
    	    System.exit(0);
        }
    }
    
	public User getLoginUser() {
		// Preferences are read only when no user is cached. A missing entry yields a null string,
		// which Gson turns into a null user.
		if (loginUser == null) {
			String userStr = PrefUtils.getString(this, PREF_LOGINUSER, null);
			// Uses the same date pattern as setLoginUser, so dates round-trip between save and
			// load.
			Gson gson = new GsonBuilder().setDateFormat("yyyy-MM-dd HH:mm:ss").create();
			loginUser = gson.fromJson(userStr, User.class);
			if (loginUser != null) {
				// Restores the uid and token headers when the user is first loaded from storage.
				HttpUtil.addLoginHeader(
						loginUser.getUid(),
						loginUser.getToken());
			}
		}
		return loginUser;
	}

	public void setLoginUser(User loginUser) {
	    
	    // For a null user Gson writes the JSON text null, which getLoginUser later reads back as
	    // null.
	    Gson gson = new GsonBuilder().setDateFormat("yyyy-MM-dd HH:mm:ss").create();
		String userStr = gson.toJson(loginUser);
		PrefUtils.putString(this, PREF_LOGINUSER, userStr);
		this.loginUser = loginUser;
		if (loginUser != null) {
		    // Logs a login event with the uid as text and the manifest channel each time a
		    // non-null user is passed in.
		    FlurryUtils.logEveLogin(loginUser.getUid()+"",
		    		getInstance().getFlurryChannel(), "", false);
			HttpUtil.addLoginHeader(
					loginUser.getUid(),
					loginUser.getToken());
		} else {
			// Clearing the user also drops the login headers, so later requests go out without
			// them.
			HttpUtil.removeLoginHeader();
		}
	}
	
	/**
	 * Returns null when nothing has been saved yet, so callers must handle a null list as well as
	 * an empty one.
	 */
	public ArrayList<TripPerson> getTripPerson() {
		String tripPersonStr = PrefUtils.getString(this,PREF_CHUXINREN,null);
		Gson gson = new GsonBuilder().setDateFormat("yyyy-MM-dd HH:mm:ss").create();
		// The TypeToken keeps the element type, so Gson builds TripPerson objects rather than
		// generic maps.
		ArrayList<TripPerson> list = (ArrayList<TripPerson>) gson.fromJson(tripPersonStr, 
				   new TypeToken<ArrayList<TripPerson>>() { }.getType());
		return list;
	}
	
	/**
	 * Replaces the whole stored list; there is no append, so callers pass the full list each time.
	 */
	public void setTripPerson(ArrayList<TripPerson> tripPersons) {
		Gson gson = new GsonBuilder().setDateFormat("yyyy-MM-dd HH:mm:ss").create();
		String tripPersonsStr = gson.toJson(tripPersons);
		PrefUtils.putString(this,PREF_CHUXINREN,tripPersonsStr);
	}
	
	/**
     * 初始化图片加载器
     */
    private void initImageloader() {
    	// These are the defaults for every displayImage call: a gray placeholder while loading, on
    	// failure and for empty URIs, and RGB_565 bitmaps at 2 bytes per pixel. Views are also
    	// cleared before loading.
    	DisplayImageOptions defaultDisplayImageOptions=new DisplayImageOptions.Builder()
    	        .cacheInMemory(true)
    	        .cacheOnDisc(true)
    	        .considerExifParams(true)
    	        .considerExifParams(true)
    	        .bitmapConfig(Bitmap.Config.RGB_565)
    	        .imageScaleType(ImageScaleType.IN_SAMPLE_INT)
    	        .resetViewBeforeLoading(true)
    	        .showImageOnLoading(R.color.gray)
    	        .showImageOnFail(R.color.gray)
    	        .showImageForEmptyUri(R.color.gray)
    	        .delayBeforeLoading(0)
    	        .build();
	    // Uses three loader threads and takes the newest task first (LIFO), so recently requested
	    // images start before older ones. The disc cache lives under FileUtils.getCachePath.
	    ImageLoaderConfiguration config = new ImageLoaderConfiguration.Builder(this)  
	    		.threadPoolSize(3)                 //线程池内加载的数量  
	    	    .threadPriority(3)                 //线程优先级  
	    	    .denyCacheImageMultipleSizesInMemory() 
	    	    .discCacheFileNameGenerator(new Md5FileNameGenerator()) //将保存的时候的URI名称用MD5 加密   
	    	    .tasksProcessingOrder(QueueProcessingType.LIFO)      //设置图片下载和显示的工作队列排序  
	    	    .denyCacheImageMultipleSizesInMemory()   						//内存中不缓存同一图片的多种尺寸
	    	    .memoryCache(new WeakMemoryCache())     //内存缓存策略
	    	    .memoryCacheSize(2 * 1024 * 1024)   //内存缓存的最大值
	    	    .memoryCacheSizePercentage(13)     //内存缓存的大小，默认全局是设置java虚拟机的1/8
	    	    .memoryCacheExtraOptions(480, 800) // default = device screen dimensions  
	    	    .discCache(new UnlimitedDiscCache(new File(FileUtils.getCachePath()))) 
	    	    .discCacheSize(50 * 1024 * 1024)   
	    	    .discCacheFileCount(100)                        //文件缓存的最大个数
	    	    .discCacheFileNameGenerator(new HashCodeFileNameGenerator()) //将保存的时候的URI名称用HASHCODE 加密  
	    	    .defaultDisplayImageOptions(defaultDisplayImageOptions)    //图片显示配置    
	    	    .build(); 
        // Adapters such as DetailsAdapter call displayImage on this singleton, so it has to be
        // initialised before any list shows images.
        ImageLoader.getInstance().init(config);  
	}
    
	@Override
	public void onLowMemory() {
		super.onLowMemory();
		System.gc();
	}
	
	public String getREGISTRATION_ID() {
		return REGISTRATION_ID;
	}

	public void setREGISTRATION_ID(String rEGISTRATION_ID) {
		REGISTRATION_ID = rEGISTRATION_ID;
	}

	/**
	 * Reads only the stored flag, not the user JSON. Any exception from PrefUtils is printed and
	 * reported as not logged in.
	 */
	public Boolean isLogined() {
		Boolean userStr = false;
		try {
			userStr = PrefUtils.getBoolean(this, PREF_LOGINSTATE,false);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return userStr;
	}
	
	public void loginOut() {
		setLoginState(false);
		setLoginUser(null);
	}

	/**
	 * Persists only the flag; the user object is stored separately through setLoginUser.
	 */
	public void setLoginState(Boolean isLogined) {
		PrefUtils.putBoolean(this, PREF_LOGINSTATE, isLogined);
	}
	
     public  void setIsFristOpen(boolean isFristOpen){
		PrefUtils.putBoolean(this,PREF_ISFRISTOPEN,false);
	}

	/**
	 * Defaults to true when the key has never been written.
	 */
	public boolean getIsFristOpen(){
		return PrefUtils.getBoolean(this,PREF_ISFRISTOPEN,true);
	}
	
	/**
	 * 设置年龄段
	 */
	 public  void setAge(Integer age){
			PrefUtils.putInteger(this, PREF_AGE, age);
			
		}
	 
	 public Integer getAge() {
			// Returns 0 when no age range has been stored.
			return PrefUtils.getInteger(this,PREF_AGE, 0);
		}

	    @Override
		public void uncaughtException(Thread thread, Throwable ex) {  
        	exitApp(); 
		}  

	public ArrayList<SearchHistory> getSearchHistory() {
		// Behaves like getTripPerson: the result is null when no history has been saved.
		String shStrs = PrefUtils.getString(this,PREF_SEARCHHISTORY,null);
		Gson gson = new GsonBuilder().setDateFormat("yyyy-MM-dd HH:mm:ss").create();
		ArrayList<SearchHistory> searchHistoryList = (ArrayList<SearchHistory>) gson.fromJson(
				shStrs,
		   new TypeToken<ArrayList<SearchHistory>>() { }.getType());
		return searchHistoryList;
	}
	
	public void setSearchHistory(ArrayList<SearchHistory> searchHistorys) {
		Gson gson = new GsonBuilder().setDateFormat("yyyy-MM-dd HH:mm:ss").create();
		String shStrs = gson.toJson(searchHistorys);
		PrefUtils.putString(this,PREF_SEARCHHISTORY,shStrs);
	}
	
	private void initFlurryChannel() {
		// Any exception, such as absent meta-data, is swallowed and leaves the channel at its
		// previous value, empty by default.
		try {
			ApplicationInfo ai = getPackageManager()
					.getApplicationInfo(getPackageName(),
							PackageManager.GET_META_DATA);
			// Tries the value as a string first and falls back to getInt when it is empty. For
			// example, an integer 5 becomes "5", and a missing key gives Bundle's default of "0".
			flurryChannel = ai.metaData.getString(META_NAME_FLURRY_MILEVAN_CHANNEL);
			if (TextUtils.isEmpty(flurryChannel))
				flurryChannel = ai.metaData.getInt(META_NAME_FLURRY_MILEVAN_CHANNEL) + "";
		} catch (Exception e) {
		}
	}
	
	public String getFlurryChannel() {
		return flurryChannel;
	}
	
	public void setFlurryChannel(String flurryChannel) {
		this.flurryChannel = flurryChannel;
	}
	
	public String getIMEI() {
		return IMEI;
	}
	
	public void setIMEI(String iMEI) {
		IMEI = iMEI;
	}

}
