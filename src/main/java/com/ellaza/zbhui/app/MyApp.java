/*
 * Application subclass that sets up shared app state when the process starts, keeping most of it
 * in public static fields that other classes read through MyApp. onCreate configures the image
 * loader and two display styles, reads the saved user, starts push, map and location services and
 * crash reporting, then makes two server requests. Clock settings are fetched only when a "KEY_U"
 * preference exists and the clock service is not reported running, and the result is handed to
 * ClockSetService. AP server addresses are fetched on every start and passed to
 * AppInterface.setUrl. A list of DBDateChanged listeners is kept and notified by AllDBDateChanged.
 */
package com.ellaza.zbhui.app;

import android.app.Application;
import android.content.Intent;
import android.graphics.Bitmap;
import android.util.Log;

import com.baidu.android.pushservice.PushManager;
import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
import com.baidu.mapapi.SDKInitializer;
import com.ellaza.zbhui.app.bean.ClockSetBean;
import com.ellaza.zbhui.app.bean.UserBean;
import com.ellaza.zbhui.app.constants.AppCode;
import com.ellaza.zbhui.app.constants.AppConfig;
import com.ellaza.zbhui.app.constants.AppInterface;
import com.ellaza.zbhui.app.net.AsyncHttpClientUtil;
import com.ellaza.zbhui.app.net.DefaultAsyncCallback;
import com.ellaza.zbhui.app.service.ClockSetService;
import com.ellaza.zbhui.app.util.AppInfoUtil;
import com.ellaza.zbhui.app.util.ScreenUtil;
import com.ellaza.zbhui.app.util.SharedPreferencesUtil;
import com.ellaza.zbhui.app.util.ZBHPushUtil;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.nostra13.universalimageloader.cache.disc.DiskCache;
import com.nostra13.universalimageloader.cache.disc.impl.UnlimitedDiscCache;
import com.nostra13.universalimageloader.cache.disc.impl.ext.LruDiscCache;
import com.nostra13.universalimageloader.cache.disc.naming.Md5FileNameGenerator;
import com.nostra13.universalimageloader.cache.memory.impl.WeakMemoryCache;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.assist.QueueProcessingType;
import com.nostra13.universalimageloader.core.display.FadeInBitmapDisplayer;
import com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer;
import com.nostra13.universalimageloader.utils.StorageUtils;
import com.tencent.bugly.crashreport.CrashReport;

import java.io.File;
import java.io.IOException;
import java.io.Serializable;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class MyApp extends Application {


    /**
     * Relative path under the app's own cache directory; the image disk cache lives in its "/img"
     * subfolder.
     */
    public static final String CACHEFILE = "com/ellaza/zbh/cache" ;

    /**
     * Assigned as the first step of onCreate, so static helpers that read it, such as
     * initUserInfo, must not run before onCreate.
     */
    public static MyApp Instance;
    /**
     * Refreshed only by initUserInfo, which also copies its values into uid and u; call
     * initUserInfo again after the saved user changes to keep all three in step.
     */
    public static UserBean mUserBean;

    /**
     * Style for ordinary images: image_loading is shown while loading and for an empty URI, and
     * images fade in over 300 ms.
     */
    public static DisplayImageOptions mImageLoderOptions;
    /**
     * Style for avatars: head_icon is shown while loading, for an empty URI and on failure, and
     * corners are rounded with radius 200 and no margin.
     */
    public static DisplayImageOptions mImageLoderRoundOptions;


    public static String u;
    public static String uid;

    /**
     * Listeners notified by AllDBDateChanged, in registration order; setOnDBDateChanged keeps it
     * free of entries that are equal.
     */
    private List<AppConfig.DBDateChanged> mDBDateChangedList = new ArrayList<>();

    @Override
    public void onCreate() {
        super.onCreate();
        // Must be set before initUserInfo and the service intents below, which all use Instance.
        Instance = this;

        // ImageLoader has to be initialized before any screen asks it to display an image.
        initImageLoader();
        initUserInfo();

        // 初始化百度推送
        PushManager.startWork(getApplicationContext(), 0, ZBHPushUtil.getMetaValue(this, "com.baidu.lbsapi.API_KEY"));
        //初始化百度地图 自动定位
        SDKInitializer.initialize(getApplicationContext());
        BDLocation();
        // 初始化腾讯调试平台信息
        initDebugPlugin();

        // Clock settings are fetched only when a "KEY_U" value has been stored.
        if (SharedPreferencesUtil.read(this, "KEY_U") != null) {
            // Class.toString() yields "class " followed by the qualified class name, and that
            // string is what isServiceRunning is given.
            if (!AppInfoUtil.isServiceRunning(this, ClockSetService.class.toString())) {
                Intent mIntent = new Intent(Instance, ClockSetService.class);
                // The service is stopped first; loadClockSet starts it again only after a
                // successful response, with the freshly loaded settings.
                Instance.stopService(mIntent);
                //加载闹钟设置信息 并设置闹钟
                loadClockSet();
            }
        }
        //请求ap服务器地址
        LoadApAddress();
    }


    /**
     * 初始化用户基本信息
     */
    public static void initUserInfo() {
        // Reads the saved user; uid and u then copy its current fields.
        mUserBean = SharedPreferencesUtil.getUser(Instance);
        uid = mUserBean.getUid();
        u = mUserBean.getU();
    }

    /**
     * 初始化腾讯调试平台信息
     */
    private void initDebugPlugin() {
        boolean isDebug = BuildConfig.DEBUG;
        String appId = "YOUR_BUGLY_APP_ID";
        // The debug flag comes from BuildConfig.DEBUG, which is true here.
        CrashReport.initCrashReport(this, appId, isDebug);
    }

    /**
     * 初始化图片异步加载器
     */
    private void initImageLoader() {
        /**创建默认的ImageLoader配置参数*/
        int w = ScreenUtil.getScreenWidth(getApplicationContext());
        // Screen width and height cap the size of decoded images kept in memory, through
        // memoryCacheExtraOptions.
        int h = ScreenUtil.getScreenHeight(getApplicationContext());


        File cacheDir = StorageUtils.getOwnCacheDirectory(getApplicationContext(), CACHEFILE + "/img");
        // A disk cache given to the builder ignores its diskCacheSize and diskCacheFileCount, so
        // the cache itself keeps the limits.
        DiskCache diskCache;
        try {
            // LRU cache capped at 50 MB (50 × 1024 × 1024 = 52,428,800 bytes) and 100 files, with
            // no reserve directory and file names taken from the MD5 of the URI; if it throws
            // IOException, the same directory is used with no size or count limit.
            diskCache = new LruDiscCache(cacheDir, null, new Md5FileNameGenerator(), 50 * 1024 * 1024, 100);
        } catch (IOException e) {
            diskCache = new UnlimitedDiscCache(cacheDir);
        }
        // Two loader threads at priority 4; LIFO order means the most recently requested images
        // load first; the weak memory cache keeps one size per image.
        ImageLoaderConfiguration config = new ImageLoaderConfiguration.Builder(
                getApplicationContext()).memoryCacheExtraOptions(w, h)
                .threadPoolSize(2).threadPriority(4)
                .denyCacheImageMultipleSizesInMemory()
                .memoryCache(new WeakMemoryCache())
                .memoryCacheSize(10 * 1024 * 1024).diskCacheSize(50 * 1024 * 1024)
                .diskCacheFileNameGenerator(new Md5FileNameGenerator())
                .tasksProcessingOrder(QueueProcessingType.LIFO)
                .diskCacheFileCount(100)
                .diskCache(diskCache)
                .defaultDisplayImageOptions(DisplayImageOptions.createSimple())
                .writeDebugLogs().build();
        ImageLoader.getInstance().init(config);

        // EXACTLY scaling with RGB_565 uses 2 bytes per pixel instead of 4; the fade-in runs only
        // for images that come from the network.
        mImageLoderOptions = new DisplayImageOptions.Builder().showImageForEmptyUri(R.drawable
                .image_loading).showImageOnLoading(R.drawable.image_loading)
                .imageScaleType(ImageScaleType.EXACTLY).bitmapConfig(Bitmap.Config.RGB_565)
                .cacheInMemory(true).cacheOnDisk(true)
                .displayer(new FadeInBitmapDisplayer(300, true, false, false)).build();

        mImageLoderRoundOptions = new DisplayImageOptions.Builder().showImageForEmptyUri(R.drawable
                .head_icon).showImageOnLoading(R.drawable.head_icon)
                .imageScaleType(ImageScaleType.EXACTLY).bitmapConfig(Bitmap.Config.RGB_565)
                .cacheInMemory(true).showImageOnFail(R.drawable.head_icon)
                .cacheOnDisk(true).displayer(new RoundedBitmapDisplayer(200, 0)).build();

    }

    //获取当前所在城市 记录经纬度
    public static double Latitude;
    /**
     * Both coordinates stay 0 and city_name stays null until the first non-null fix arrives in
     * BDLocationCallBack.
     */
    public static double Longitude;
    public static String city_name;
    /**
     * The client is a local variable, so results keep arriving only through the registered
     * callback. GPS is off, and address lookup is on so that getCity can return a city.
     */
    public void BDLocation(){
        //声明LocationClient类
        LocationClient mLocationClient = new LocationClient(this);
        //自定义监听器
        BDLocationListener mLocationListener = new BDLocationCallBack();
        //配置定位SDK参数
        LocationClientOption option = new LocationClientOption();
        option.setIsNeedAddress(true);
        option.setCoorType("bd09ll"); // 设置坐标类型
        option.setOpenGps(false);
        option.setLocationNotify(true);
        option.setIsNeedAddress(true);//可选，设置是否需要地址信息，默认不需要
        option.setLocationNotify(true);//可选，设置是否当GPS有效时按照1S/1次频率输出GPS结果，默认false
        mLocationClient.setLocOption(option);
        //注册监听函数
        mLocationClient.registerLocationListener(mLocationListener);
        //开始请求
        mLocationClient.start();
    }

    /**
     * Copies each non-null fix into the static fields; a null location leaves the previous values
     * in place.
     */
    private class BDLocationCallBack implements BDLocationListener {
        @Override
        public void onReceiveLocation(BDLocation location) {

            if (location != null) {
                city_name=location.getCity();
                Longitude=location.getLongitude();
                Latitude=location.getLatitude();
                Log.d("tag","经度 ： " + location.getLongitude());
                Log.d("tag","纬度 ： " + location.getLatitude());
                Log.d("tag","城市 ： " + location.getCity());
                Log.d("tag"," ---------------------- ");
            }
        }
    }


    /**
     * A listener that is already in the list (by equals) is ignored, so each one is notified once
     * per AllDBDateChanged call.
     */
    public void  setOnDBDateChanged(AppConfig.DBDateChanged dbDateChanged) {
        if (!mDBDateChangedList.contains(dbDateChanged)) {
            mDBDateChangedList.add(dbDateChanged);
        }
    }

    /**
     * Runs on the caller's thread; a listener must not register another during this loop, since
     * changing the ArrayList while iterating it throws ConcurrentModificationException.
     */
    public void AllDBDateChanged() {
        for (AppConfig.DBDateChanged dbDC : mDBDateChangedList) {
            dbDC.onDBDateChanged();
        }
    }

    /**
     * 加载闹钟设置信息
     */
    private void loadClockSet() {
        AsyncHttpClientUtil.getInstance(this).loadClockSet(new DefaultAsyncCallback(this) {
            @Override
            public void onSuccess(String content) {
                super.onSuccess(content);
                try {
                    JSONObject jsonObject = new JSONObject(content);
                    // A missing "code" throws JSONException, which is caught below; any code other
                    // than success is ignored and no service is started.
                    int code = jsonObject.getInt("code");

                    if (code == AppCode.CODE_SUCCESS) {
                        // "items" inside "data" is a JSON array string, which Gson parses into a
                        // list of ClockSetBean.
                        String item = jsonObject.getJSONObject("data").getString("items");
                        //解析数据 得到要显示的数据集
                        Type type = new TypeToken<List<ClockSetBean>>() {
                        }.getType();
                        List<ClockSetBean> clockSets = new Gson().fromJson(item, type);
                        //启动service
                        Intent mIntent = new Intent(Instance, ClockSetService.class);
                        // The cast holds because Gson builds an ArrayList for a List type, and
                        // ArrayList is Serializable.
                        mIntent.putExtra("KEY_DATA", (Serializable) clockSets);
                        startService(mIntent);
                    }
                } catch (JSONException e) {
                    // A malformed response is only logged, and ClockSetService stays stopped.
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * 请求ap服务器地址
     */
    private void LoadApAddress() {
        AsyncHttpClientUtil.getInstance(this).loadApAddress(new DefaultAsyncCallback(this) {
            @Override
            public void onSuccess(String content) {
                super.onSuccess(content);
                try {
                    JSONObject jsonObject = new JSONObject(content);
                    int code = jsonObject.getInt("code");
                    if (code == AppCode.CODE_SUCCESS) {
                        String apTestUrl = jsonObject.getJSONObject("data").getString("apTestUrl");
                        String apUrl = jsonObject.getJSONObject("data").getString("apUrl");
                        // Both URLs are set together, only on success; on any other code or a
                        // parse error AppInterface keeps what it had.
                        AppInterface.setUrl(apTestUrl,apUrl);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });
    }
}
