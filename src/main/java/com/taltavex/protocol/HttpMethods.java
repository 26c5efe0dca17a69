/*
 * Builds and holds a single Retrofit client for the app's server API and exposes one void method
 * per endpoint. Most methods pass the caller's parameter map through getParams, which adds shared
 * device, user and location fields and serializes the map to JSON. The JSON goes to the matching
 * Protocol call. HttpResultFunc then unwraps the server envelope, and toSubscribe runs the call on
 * an io thread and delivers results on the Android main thread. The base URL comes from a stored
 * preference, and getInstance rebuilds the Retrofit proxy whenever that preference changes.
 */
package com.taltavex.protocol;

import android.app.ProgressDialog;
import android.os.Build;
import android.text.TextUtils;

import okhttp3.Cache;
import okhttp3.Interceptor;
import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

import com.amap.api.location.AMapLocation;
import com.google.gson.Gson;
import com.taltavex.application.AppContext;
import com.taltavex.cache.IWaterDatabaseHelper;
import com.taltavex.config.AppConstants;
import com.taltavex.dao.AppFunctionDao;
import com.taltavex.dao.UserDao;
import com.taltavex.entity.AppFunctionEntity;
import com.taltavex.entity.RequestErrorEntity;
import com.taltavex.exception.ApiException;
import com.taltavex.utils.AppUtils;
import com.taltavex.utils.FileUtils;
import com.taltavex.utils.LogUtils;
import com.taltavex.utils.Md5Utils;
import com.taltavex.utils.PreferenceHelper;

import java.io.File;
import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import retrofit2.Retrofit;
import retrofit2.adapter.rxjava.RxJavaCallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;

import rx.Observable;
import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Func1;
import rx.schedulers.Schedulers;

/**
 * All requests share one OkHttpClient and its disk cache, one Gson and one Protocol proxy. The
 * instance is reached only through getInstance. Every public method returns nothing and reports
 * its outcome through the Subscriber it is given, so callers must handle both onNext and onError
 * there.
 */
public class HttpMethods {

    /**
     * Measured in seconds and applied only as the connect timeout; read and write timeouts stay at
     * OkHttp's defaults.
     */
    private static final int DEFAULT_TIMEOUT = 20;
    /**
     * Passed as the fallback to the preference lookup in getBaseUrl. Retrofit rejects a base URL
     * whose path does not end in '/', which holds for this value and must also hold for any stored
     * setting.
     */
    private static final String DEFAULT_BASE_URL = "http://api.host.example:8080/";

    /**
     * Replaced by buildProtocol each time the configured URL changes. Observables already created
     * from the previous proxy keep running against the old address.
     */
    private Protocol protocol;
    /**
     * The URL the current protocol was built with. getInstance compares it with the stored setting
     * on every call to decide whether to rebuild.
     */
    private String baseUrl;
    /**
     * Created once in the constructor and handed to every rebuilt Retrofit, so the response cache
     * and the interceptor survive a change of server.
     */
    private OkHttpClient httpClient;
    /**
     * Serializes request maps and log output. Signing in getHttpSign uses AppContext's Gson
     * instead, so a change to this instance does not affect signatures.
     */
    private Gson gson;

    private ProgressDialog pd;
    
    protected ProgressDialog getPd()
    {
    	return pd;
    }
    protected void setPd(ProgressDialog _pd)
    {
       pd = _pd;
    }

    /**
     * Registered as a network interceptor, so it runs only for exchanges that actually reach the
     * network, not for cache hits. It rewrites the response before OkHttp's cache stores it, so
     * the stored entry follows the request's directive. For example, a request sent with
     * "max-age=60" gets a response cached under "Cache-Control: max-age=60".
     */
    private final Interceptor REWRITE_CACHE_CONTROL_INTERCEPTOR = chain->{
            Request originalRequest = chain.request();
            LogUtils.logMessage("Request:" + originalRequest.url());
            // The request is sent unchanged; only the response headers are altered afterwards.
            Response originalResponse = chain.proceed(originalRequest);
            String cacheControl = originalRequest.cacheControl().toString();
            if (TextUtils.isEmpty(cacheControl)) {
            	cacheControl = originalRequest.cacheControl().toString();
            }
            return originalResponse.newBuilder().header("Cache-Control", cacheControl)
                .removeHeader("Pragma").build();
    };

    //构造方法私有
    private HttpMethods() {
        // Cached responses live in a "responses" subfolder of the app data directory and persist
        // across process restarts.
        File httpCacheDirectory = new File(FileUtils.getAppDataDir(), "responses");
        // 10 * 1024 * 1024 = 10,485,760 bytes. OkHttp evicts the least recently used entries once
        // the cache grows past this size.
        Cache cache = new Cache(httpCacheDirectory, 10*1024*1024);

        //creat httpClient
        httpClient = new OkHttpClient.Builder()
                .connectTimeout(DEFAULT_TIMEOUT, TimeUnit.SECONDS)
                .addNetworkInterceptor(REWRITE_CACHE_CONTROL_INTERCEPTOR)
                .cache(cache)
                .build();

        // httpClient must already be assigned at this point, because buildProtocol passes it to
        // Retrofit's builder, which refuses a null client.
        buildProtocol(getBaseUrl());

        gson = new Gson();
    }

    //服务器地址取自设置(SetServiceApiActivity)，未设置时用默认地址
    private static String getBaseUrl() {
        // Read fresh on every call rather than cached, so a server address saved in settings takes
        // effect at the next getInstance call without restarting the app.
        return PreferenceHelper.getString2(AppContext.getInstance().getContext(),
                AppConstants.SERVICE_API_PREF_KEY, DEFAULT_BASE_URL);
    }

    private void buildProtocol(String url) {
        // A new Retrofit is built on each call. GsonConverterFactory.create() makes its own
        // default Gson for response bodies, and the RxJava adapter makes each Protocol method
        // return an Observable instead of a Call.
        protocol = new Retrofit.Builder()
                .client(httpClient)
                .addConverterFactory(GsonConverterFactory.create())
                .addCallAdapterFactory(RxJavaCallAdapterFactory.create())
                .baseUrl(url)
                .build()
                .create(Protocol.class);
        // Assigned only after the build succeeds. If Retrofit throws on a malformed URL, the
        // previous protocol and baseUrl stay in place, and the next getInstance tries again.
        baseUrl = url;
    }

    //在访问HttpMethods时创建单例
    private static class SingletonHolder{
        /**
         * The JVM initializes this holder class on first access to INSTANCE, which happens in
         * getInstance. Class initialization runs once, so the private constructor, with its disk
         * cache and client, is built a single time.
         */
        private static final HttpMethods INSTANCE = new HttpMethods();
    }

    //获取单例
    public static HttpMethods getInstance(){
        // Touching the holder here triggers construction on the first call, and later calls get
        // the same object.
        HttpMethods instance = SingletonHolder.INSTANCE;
        //设置的服务器地址变了就按新地址重建
        String url = getBaseUrl();
        if (!url.equals(instance.baseUrl)) {
            instance.buildProtocol(url);
        }
        return instance;
    }
    //统一处理方法
    private void toSubscribe(Observable o, Subscriber s){
        // The request is subscribed on an io thread, so network I/O never blocks the UI. Results
        // and errors are observed on the main thread, so subscribers may update views directly.
        // The raw types let any Observable pair with any Subscriber; a mismatch between the
        // Observable's element type and what the subscriber expects appears only at run time, as a
        // ClassCastException.
        o.subscribeOn(Schedulers.io())
                .unsubscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(s);
    }
    
    /**
     * Returns the JSON body sent by almost every endpoint. The caller's map is modified in place:
     * shared fields are added to it and "res_sign" may be removed. A caller that reuses a map will
     * see those keys on its next use.
     */
    private String getParams(Map<String, Object> map)
	{
		// A null map produces a fresh map, so the request carries only the shared fields, as in
		// userCenterSign.
		if (map == null) {
			map = new HashMap<String, Object>();
		}

		// 参数中还没有公共参数时才补充公共参数
		if (!map.containsKey("sdkVersion")) {
			// Stripped only on a map's first pass through here; a map that already carries
			// "sdkVersion" keeps whatever "res_sign" it has.
			map.remove("res_sign");
			
			// Token and app-function data are read from the local database on the calling thread,
			// before the request is handed to the io scheduler.
			IWaterDatabaseHelper dbHelper = AppContext.getInstance().getDbHelper();
			String token = UserDao.getToken(dbHelper);

			// With no stored token, for example before login, the key is left out entirely rather
			// than sent as an empty string.
			if (!TextUtils.isEmpty(token))
				map.put("token", token);
			AppFunctionEntity _appFuntion = AppFunctionDao.query(dbHelper);
			// A waterCorpId the caller set explicitly wins; otherwise the locally stored value is
			// used.
			if(!map.containsKey("waterCorpId")) {
				map.put("waterCorpId", _appFuntion.getWaterCorpId());
			} 
			
			AMapLocation location = AppContext.getInstance().getLocation();
			// Coordinates are added only as a pair, only when a location is known, and only when
			// the caller has set neither key. A caller supplying just "latitude" therefore
			// suppresses both automatic values.
			if (location != null && !map.containsKey("longitude") && !map.containsKey("latitude")) {
				map.put("longitude", location.getLongitude());
				map.put("latitude", location.getLatitude());
			}
			// Unlike token and waterCorpId, these seven fields overwrite any value the caller put
			// under the same key.
			map.put("device", Build.MODEL);
			map.put("sdkVersion", Build.VERSION.SDK_INT);
			map.put("appVersion", AppUtils.getAppVersion(AppContext.getInstance().getContext()));
			map.put("platform", AppUtils.getPlatform(AppContext.getInstance().getContext()));
			map.put("deviceId", AppUtils.getDeviceId(AppContext.getInstance().getContext()));
			map.put("clientType", "android");
			map.put("apiType", "APP");
		}

		// The serialized body includes the token; only the log copy below removes it.
		String param = gson.toJson(map);

		// 日志中不输出token
		Map<String, Object> logMap = new HashMap<String, Object>(map);
		logMap.remove("token");
		LogUtils.logMessage( "requestPara:" + gson.toJson(logMap));
		return param;

	}
    
    
    /**
     * Produces an MD5 digest over the parameters, with entries sorted by key, each value
     * JSON-encoded and URL-decoded. Empty and null values are left out, and the partner key field
     * is appended last. Every key must be a String, or the cast in the comparator throws
     * ClassCastException.
     */
    private String getHttpSign(Map<String, Object> params) {
		List<Map.Entry<String, Object>> paramsList = new ArrayList<Map.Entry<String, Object>>(
				params.entrySet());

		// String.compareTo orders by UTF-16 code unit, so it is case sensitive: "Zone" sorts
		// before "apple", and "b" sorts after "B".
		Collections.sort(paramsList,
				(o1, o2) -> {
					return ((String) o1.getKey()).compareTo((String) o2.getKey());
				});

		StringBuilder paramsBuilder = new StringBuilder();
		for (Map.Entry<String, Object> item : paramsList) {
			// Values are JSON-encoded, so strings keep their quotes. A value of abc becomes "abc"
			// with the quote marks, while the number 5 becomes 5.
			String value = AppContext.getInstance().getGson().toJson(item.getValue());
			// Null values serialize to "null" and are skipped, as are empty results, so absent and
			// null parameters contribute nothing to the signature.
			if (!TextUtils.isEmpty(value)
					&& !"null"
							.equalsIgnoreCase(value))
				paramsBuilder.append(item.getKey()).append("=")
						.append(getDecodeParam(value)).append("&");
		}
		// Example: with {b=5, a="x"}, the sorted pairs give a="x"&b=5&, then the partner key field
		// is appended. The MD5 of that whole string is returned.
		paramsBuilder.append("paterner_key=")
				.append("PARTNER_KEY_PLACEHOLDER");
		return Md5Utils.md5(paramsBuilder.toString());
	}
    
    
    /**
     * URL-decodes a value as UTF-8 and falls back to the input unchanged if decoding reports
     * UnsupportedEncodingException.
     */
    private String getDecodeParam(String param) {
		String decodeStridng = param;
		try {
			// URLDecoder turns '+' into a space and "%2F" into '/'. A malformed escape such as
			// "%zz" throws IllegalArgumentException, which is not caught here and propagates out
			// of getHttpSign.
			decodeStridng = URLDecoder.decode(param, "UTF-8");
		} catch (UnsupportedEncodingException e) {
			// UTF-8 support is required of every Java platform, so this branch only guards the
			// checked exception; on it, the raw value is returned.
			e.printStackTrace();
		}
		return decodeStridng;
	}

    /**
     * 用来统一处理Http的resultCode,并将HttpResult的Data部分剥离出来返回给subscriber
     *
     * @param <T>   Subscriber真正需要的数据类型，也就是Data部分的数据类型
     */
    private class HttpResultFunc<T> implements Func1<HttpResult<T>, T> {

        /**
         * Runs inside map(), on the io thread, for each envelope the Protocol call emits.
         */
        @Override
        public T call(HttpResult<T> httpResult) {
            try {
                // Any exception from serializing the envelope for the log is swallowed, so a
                // logging failure cannot turn a successful response into an error.
                LogUtils.logMessage("Response:  "+new Gson().toJson(httpResult));
            } catch (Exception e) {
            }

            // Status 0 is the only success value; any other number, positive or negative, is
            // treated as a failure.
            if (httpResult.getStatus() != 0) {
                // Throwing inside map() makes RxJava cancel the stream and deliver the
                // ApiException to onError. The exception carries the status, the server message
                // and the full envelope as JSON.
                throw new ApiException(httpResult.getStatus(), httpResult.getMessage(), new Gson().toJson(httpResult));
            }
            // RxJava 1 permits null items, so a success envelope with no data reaches onNext as
            // null.
            return httpResult.getData();
        }

    }

    /**
     * The basic pattern every wrapper below follows: build the JSON with getParams, call the
     * Protocol method, unwrap with HttpResultFunc, and subscribe through toSubscribe.
     */
    public  void sampleMethod(Subscriber subscriber, Map<String, Object> params)
    {
        toSubscribe(protocol.sampleMethod(getParams(params))
                .map(new HttpResultFunc<>()), subscriber);

    }


    public  void sampleRetryMethod(ProgressSubscriber subscriber, Map<String, Object> params)
    {
		// The JSON is built once and reused, so the recorded entity holds exactly the body that
		// was sent.
		String newParam = getParams(params);
		
        Observable observable = protocol.sampleMethod(newParam)
                .map(new HttpResultFunc<>());
        // Attached before toSubscribe, so the entity is already on the subscriber when any error
        // callback runs.
        subscriber.setRequestErrorEntity(new RequestErrorEntity(newParam,"sampleRetryMethod", 1L));

        toSubscribe(observable, subscriber);
    }

    /**
     * Returns the raw upload result without HttpResultFunc, so a non-zero status is not turned
     * into an ApiException; the subscriber receives the whole response.
     */
    public  void upload(Subscriber subscriber)
    {

        //使用RequestBody来包装二进制数据，RequestBody是okHttp3的
        List<MultipartBody.Part> partList = new ArrayList<>();
        // The multipart file part is named "aFile", and a separate text part is sent alongside it.
        File file = new File("");
        //创建RequestBody，把上传的文件放入，并标注好传输的多媒体类型
        RequestBody body = RequestBody.create(MediaType.parse("application/otcet-stream"), file);
        //添加到partList中，
        // 第一个参数是后台需要的参数名称，如果你是传文件的话，第一个参数肯定是file啦
        //第二个参数是你需要上传的文件的名称啦，是String类型
        //第三个参数就是你需要上传的文件啦！类型是RequestBody咯~
        partList.add(MultipartBody.Part.createFormData("aFile", file.getName(), body));
        //和其他普通参数一样创建
        RequestBody pictureType = RequestBody.create(MediaType.parse("multipart/form-data"), "This is a description");
        toSubscribe(protocol.upload(pictureType,partList), subscriber);
    }

    public  void downloadFile(Subscriber subscriber, String url)
    {
        // Takes a full URL rather than a path relative to the base URL. Results are observed on an
        // io thread, not the main thread, so the subscriber can read a large body without blocking
        // the UI but must not touch views directly.
        protocol.downloadFile(url)
                .subscribeOn(Schedulers.io())
                .unsubscribeOn(Schedulers.io())
                .observeOn(Schedulers.io())
                .subscribe(subscriber);
    }

    public  void queryAllCity(Subscriber subscriber, Map<String, Object> params)
    {
        // Each of these wrappers mutates the caller's map through getParams; pass a fresh map per
        // call if the shared fields should be refreshed.
        toSubscribe(protocol.queryAllCity(getParams(params))
                .map(new HttpResultFunc<>()), subscriber);
    }

    public  void queryWaterQulityItem(Subscriber subscriber, Map<String, Object> params)
    {
        toSubscribe(protocol.queryWaterQulityItem(getParams(params))
                .map(new HttpResultFunc<>()), subscriber);
    }

    public  void queryWaterQulityData(Subscriber subscriber, Map<String, Object> params)
    {

        toSubscribe(protocol.queryWaterQulityData(getParams(params))
                .map(new HttpResultFunc<>()), subscriber);
    }

    public  void queryWeatherData(Subscriber subscriber, Map<String, Object> params)
    {
        toSubscribe(protocol.queryWeatherData(getParams(params))
                .map(new HttpResultFunc<>()), subscriber);
    }

    public  void uploadDrinkwaterList(Subscriber subscriber, Map<String, Object> params)
    {
        // The upload endpoints here send plain JSON like the queries; only the Protocol method
        // differs.
        toSubscribe(protocol.uploadDrinkwaterList(getParams(params))
                .map(new HttpResultFunc<>()), subscriber);
    }

    public  void uploadDrinkwaterPlan(Subscriber subscriber, Map<String, Object> params)
    {
        toSubscribe(protocol.uploadDrinkwaterPlan(getParams(params))
                .map(new HttpResultFunc<>()), subscriber);
    }

    public  void uploadDrinkwaterAlarm(Subscriber subscriber, Map<String, Object> params)
    {
        toSubscribe(protocol.uploadDrinkwaterAlarm(getParams(params))
                .map(new HttpResultFunc<>()), subscriber);
    }

    public  void uploadUserInfo(Subscriber subscriber, Map<String, Object> params)
    {
        toSubscribe(protocol.uploadUserInfo(getParams(params))
                .map(new HttpResultFunc<>()), subscriber);
    }

    public  void getDrinkwaterSuggest(Subscriber subscriber, Map<String, Object> params)
    {
        toSubscribe(protocol.getDrinkwaterSuggest(getParams(params))
                .map(new HttpResultFunc<>()), subscriber);
    }

    public  void getEventList(ProgressSubscriber subscriber, Map<String, Object> params)
    {
    	String newParam = getParams(params);
        // Takes a ProgressSubscriber but, unlike sampleRetryMethod, attaches no RequestErrorEntity
        // to it.
        toSubscribe(protocol.getEventList(newParam)
                .map(new HttpResultFunc<>()), subscriber);
    }

    public  void drinkwaterReportNotify(Subscriber subscriber, Map<String, Object> params)
    {
        toSubscribe(protocol.drinkwaterReportNotify(getParams(params))
                .map(new HttpResultFunc<>()), subscriber);
    }

    public  void userLogin(Subscriber subscriber, Map<String, Object> params)
    {
        // If no token is stored yet, getParams sends the login request without a token key.
        toSubscribe(protocol.userLogin(getParams(params)).map(new HttpResultFunc<>()), subscriber);
    }

    public  void registerForApp(Subscriber subscriber, Map<String, Object> params)
    {
        toSubscribe(protocol.registerForApp(getParams(params)).map(new HttpResultFunc<>()), subscriber);
    }

    public  void forgetPass(Subscriber subscriber, Map<String, Object> params)
    {
        toSubscribe(protocol.forgetPass(getParams(params)).map(new HttpResultFunc<>()), subscriber);
    }

    /**
     * 第三方方式登陆
     */
    public  void loginForOtherWay(Subscriber subscriber, Map<String, Object> params)
    {
        toSubscribe(protocol.loginForOtherWay(getParams(params)).map(new HttpResultFunc<>()), subscriber);
    }

    /**
     * <p>短信快捷登录
     */
    public  void fastLogin(Subscriber subscriber, Map<String, Object> params)
    {
        toSubscribe(protocol.fastLogin(getParams(params)).map(new HttpResultFunc<>()), subscriber);
    }

    /**
     * <p>获取第三方登录验证码
     */
    public  void getValidateCodeByOpen(Subscriber subscriber, Map<String, Object> params)
    {
        toSubscribe(protocol.getValidateCodeByOpen(getParams(params)).map(new HttpResultFunc<>()), subscriber);
    }

    public void userCenterSign(Subscriber subscriber)
    {
        // Passing null makes getParams start from an empty map, so the body holds only the shared
        // device, user and location fields.
        toSubscribe(protocol.userCenterSign(getParams(null)).map(new HttpResultFunc<>()), subscriber);

    }



    /**
     * 首页获取对应热点信息
     * @param subscriber
     * @param params
     */
    public  void getAppConfig(Subscriber subscriber, Map<String, Object> params,int timeOut)
    {
        // The timeout, in milliseconds, is applied after unwrapping and covers the whole wait for
        // the first result. Example: 5000 means that if no item arrives within 5 seconds, onError
        // receives a TimeoutException and the request is unsubscribed.
        toSubscribe(protocol.getAppConfig(getParams(params))
                .map(new HttpResultFunc<>()).timeout(timeOut, TimeUnit.MILLISECONDS), subscriber);
    }

    /**
     * 检测app更新
     * @param subscriber
     */
    public  void checkAppVersion(Subscriber subscriber)
    {

        Map<String, Object> params = new HashMap<>();

        // Both fixed entries are sent alongside the shared fields that getParams adds.
        params.put("command", "10002.206");
        params.put("value", 1);
        String content = getParams(params);

        toSubscribe(protocol.checkAppVersion(content)
                .map(new HttpResultFunc<>()), subscriber);
    }


    /**
     * 反馈给服务器分享成功
     * @param subscriber
     * @param params
     */
    public  void shareCallBack(Subscriber subscriber, Map<String, Object> params)
    {
        toSubscribe(protocol.shareCallBack(getParams(params))
                .map(new HttpResultFunc<>()), subscriber);
    }


    public void testMovie(Subscriber subscriber, int page){
    	// Skips getParams, so no shared fields, token or logging are added. The Protocol method
    	// takes the map itself. The page number is sent as a string: page 3 becomes "3".
    	Map<String,Object> map = new HashMap<>();
    	map.put("cateid", "0");
    	map.put("p", ""+page);
        toSubscribe(protocol.testMovie(map)
                .map(new HttpResultFunc<>()), subscriber);
	}

	/**
     * <p>根据户号信息查询燃气信息
     */
    public void getMeterInfoByIDName(Subscriber subscriber, Map<String, Object> params){
        toSubscribe(protocol.getMeterInfoByIDName(getParams(params))
                .map(new HttpResultFunc<>()), subscriber);
    }

	/**
     * <p>绑定燃气户号和手机
     */
    public void addMeter(Subscriber subscriber, Map<String, Object> params) {
        toSubscribe(protocol.addMeter(getParams(params))
                .map(new HttpResultFunc<>()), subscriber);
    }

    public void getMeterList(Subscriber subscriber, Map<String, Object> params){
        toSubscribe(protocol.getMeterList(getParams(params))
                .map(new HttpResultFunc<>()), subscriber);
    }

	/**
     * <p>根据户号查询缴费信息
     */
    public void queryPayMentInfo(Subscriber subscriber, Map<String, Object> params){
        toSubscribe(protocol.getPayMentInfo(getParams(params))
                .map(new HttpResultFunc<>()), subscriber);
    }

	/**
     * <p>提交抄表记录获取最终缴费数据
     */
    public void getReadRecordPayMentInfo(Subscriber subscriber, Map<String, Object> params){
        toSubscribe(protocol.getReadRecordPayMentInfo(getParams(params))
                .map(new HttpResultFunc<>()), subscriber);
    }

	/**
     * <p>获取缴费记录
     */
    public void getPayMentHistory(Subscriber subscriber, Map<String, Object> params
    ) {
        toSubscribe(protocol.getPayMentHistory(getParams(params))
                .map(new HttpResultFunc<>()), subscriber);
    }


    /**
     * <p>燃气设置提醒
     */
    public void setMeterAlert(Subscriber subscriber, Map<String, Object> params
            ) {
        toSubscribe(protocol.setMeterAlert(getParams(params))
                .map(new HttpResultFunc<>()), subscriber);
    }

	/**
     * <p>自动代扣
     */
    public void setAutoPayment(Subscriber subscriber, Map<String, Object> params
    ) {
        toSubscribe(protocol.setAutoPayment(getParams(params))
                .map(new HttpResultFunc<>()), subscriber);
    }

	/**
     * <p>删除燃气
     */
    public void delMeter(Subscriber subscriber, Map<String, Object> params) {
        toSubscribe(protocol.delMeter(getParams(params))
                .map(new HttpResultFunc<>()), subscriber);
    }

	/**
     * <p>更新燃气信息
     */
    public void updateMeter(Subscriber subscriber, Map<String, Object> params
    ) {
        toSubscribe(protocol.updateMeter(getParams(params))
                .map(new HttpResultFunc<>()), subscriber);
    }

    public void updateMeterNick(Subscriber subscriber, Map<String, Object> params) {
        toSubscribe(protocol.updateMeterNick(getParams(params))
                .map(new HttpResultFunc<>()), subscriber);
    }

    public void getWaterMeterByMobile(Subscriber subscriber, Map<String, Object> params) {
        // A fixed 3000 ms limit: if no result arrives within 3 seconds, the subscriber gets a
        // TimeoutException in onError instead of waiting for the connect timeout.
        toSubscribe(protocol.getWaterMeterByMobile(getParams(params))
                .map(new HttpResultFunc<>())
                .timeout(3000, TimeUnit.MILLISECONDS), subscriber);
    }

	/**
     * <p>查询支付账单
     */
    public void getPayInfo(Subscriber subscriber, Map<String, Object> params) {
        toSubscribe(protocol.getPayInfo(getParams(params))
                .map(new HttpResultFunc<>()), subscriber);
    }


    /**
     * <p>查询支付账单
     */
    public void loadWaterFeeOrder(Subscriber subscriber, Map<String, Object> params) {
        // No retry is attempted anywhere in this pipeline; a failed payment query reaches onError
        // once.
        toSubscribe(protocol.loadWaterFeeOrder(getParams(params)).map(new HttpResultFunc<>()), subscriber);
    }

    public void loadZeroPay(Subscriber subscriber, Map<String, Object> params) {
        toSubscribe(protocol.loadZeroPay(getParams(params))
                .map(new HttpResultFunc<>()), subscriber);
    }

    public void getPayFeeNotice(Subscriber subscriber, Map<String, Object> params) {
        toSubscribe(protocol.getPayFeeNotice(getParams(params))
                .map(new HttpResultFunc<>()), subscriber);
    }

    public void loadWaterFeePayInfo(Subscriber subscriber, Map<String, Object> params) {
        toSubscribe(protocol.loadWaterFeePayInfo(getParams(params)).map(new HttpResultFunc<>()), subscriber);
    }


    public  void queryWaterQulityAllItem(Subscriber subscriber, Map<String, Object> params)
    {
        toSubscribe(protocol.queryWaterQulityAllItem(getParams(params))
                .map(new HttpResultFunc<>()), subscriber);
    }

    /**
     * <p>水质历史数据查询
     */
    public  void queryWaterQulityHistory(Subscriber subscriber, Map<String, Object> params)
    {
        toSubscribe(protocol.queryWaterQulityHistory(getParams(params))
                .map(new HttpResultFunc<>()), subscriber);
    }

    public void getWaterCircleAllList(Subscriber subscriber,
                                                            Map<String, Object> params){
        toSubscribe(protocol.getWaterCircleAllList(getParams(params))
                .map(new HttpResultFunc<>()), subscriber);
    }
    public void getWaterCircleAttentionList(Subscriber subscriber,Map<String, Object> params){
        toSubscribe(protocol.getWaterCircleAttentionList(getParams(params))
                .map(new HttpResultFunc<>()), subscriber);
    }

    public void getMyCollectList(Subscriber subscriber,Map<String, Object> params){
        toSubscribe(protocol.getMyCollectList(getParams(params))
                .map(new HttpResultFunc<>()), subscriber);
    }
    public void getWaterCircleMyCommentList(Subscriber subscriber,Map<String, Object> params){
        toSubscribe(protocol.getWaterCircleMyCommentList(getParams(params))
                .map(new HttpResultFunc<>()), subscriber);
    }


    /**
     * 水圈收藏 取消收藏
     * @param subscriber
     * @param params
     */
    public void clickCollect(Subscriber subscriber,
                            Map<String, Object> params){
        toSubscribe(protocol.clickCollect(getParams(params))
                .map(new HttpResultFunc<>()), subscriber);
    }

    /**
     * 水圈点赞 取消点赞
     * @param subscriber
     * @param params
     */
    public void clickLike(Subscriber subscriber,
                             Map<String, Object> params){
        toSubscribe(protocol.clickLike(getParams(params))
                .map(new HttpResultFunc<>()), subscriber);
    }

    /**
     * 水圈举报
     * @param subscriber
     * @param params
     */
    public void getWaterCircleReportInfo(Subscriber subscriber,
                          Map<String, Object> params){
        toSubscribe(protocol.getWaterCircleReportInfo(getParams(params))
                .map(new HttpResultFunc<>()), subscriber);
    }
    public void reportWaterCircleInfo(Subscriber subscriber,Map<String, Object> params){
        toSubscribe(protocol.reportWaterCircleInfo(getParams(params))
                .map(new HttpResultFunc<>()), subscriber);
    }

    /**
     * 水圈评论
     * @param subscriber
     * @param params
     */
    public void getCommentList(Subscriber subscriber,
                               Map<String, Object> params){
        toSubscribe(protocol.getCommentList(getParams(params))
                .map(new HttpResultFunc<>()), subscriber);
    }
    /**
     * 评论和回复也用返回数据
     * @param subscriber
     * @param params
     */
    public void comment(Subscriber subscriber,
            Map<String, Object> params){
        toSubscribe(protocol.comment(getParams(params))
                .map(new HttpResultFunc<>()), subscriber);
    }
    public void replayComment(Subscriber subscriber,
                      Map<String, Object> params){
        toSubscribe(protocol.replayComment(getParams(params))
                .map(new HttpResultFunc<>()), subscriber);
    }

    /**
     * 水圈添加好友
     * @param subscriber
     * @param params
     */
    public void addAttention(Subscriber subscriber,
            Map<String, Object> params){
        toSubscribe(protocol.addAttention(getParams(params))
                .map(new HttpResultFunc<>()), subscriber);
    }

    /**
     * 水圈私信
     * @param subscriber
     * @param params
     */
    public void sendPrivateMsg(Subscriber subscriber,
                               Map<String, Object> params){
        toSubscribe(protocol.sendPrivateMsg(getParams(params))
                .map(new HttpResultFunc<>()), subscriber);
    }
    public void getPrivateMsgDetail(Subscriber subscriber,Map<String, Object> params){
        toSubscribe(protocol.getPrivateMsgDetail(getParams(params))
                .map(new HttpResultFunc<>()), subscriber);
    }

    /**
     * 商城品类列表
     * @param subscriber
     * @param params
     */
    public void getMallCategoryList(Subscriber subscriber,
                               Map<String, Object> params){
        toSubscribe(protocol.getMallCategoryList(getParams(params))
                .map(new HttpResultFunc<>()), subscriber);
    }
    /**
     * 商品列表
     * @param subscriber
     * @param params
     */
    public void getProductList(Subscriber subscriber,
                                    Map<String, Object> params){
        toSubscribe(protocol.getProductList(getParams(params))
                .map(new HttpResultFunc<>()), subscriber);
    }

    /**
     * 获取所有商品
     * @param subscriber
     * @param params
     */
    public void getAllProductList(Subscriber subscriber,
                               Map<String, Object> params){
        toSubscribe(protocol.getAllProductList(getParams(params))
                .map(new HttpResultFunc<>()), subscriber);
    }
    /**
     * 根据productId获取产品详情
     * @param subscriber
     * @param params
     */
    public void getProductInfo(Subscriber subscriber,
                                    Map<String, Object> params){
        toSubscribe(protocol.getProductInfo(getParams(params))
                .map(new HttpResultFunc<>()), subscriber);
    }

    /**
     * 加入购物车
     * @param subscriber
     * @param params
     */
    public void addProductToCart(Subscriber subscriber,
                               Map<String, Object> params){
        toSubscribe(protocol.addProductToCart(getParams(params))
                .map(new HttpResultFunc<>()), subscriber);
    }

    /**
     * 获取购物车列表
     * @param subscriber
     * @param params
     */
    public void getCartList(Subscriber subscriber,
                               Map<String, Object> params){
        toSubscribe(protocol.getCartList(getParams(params))
                .map(new HttpResultFunc<>()), subscriber);
    }

    /**
     * 删除购物车中商品
     * @param subscriber
     * @param params
     */
    public void deleteCartProduct(Subscriber subscriber,
                            Map<String, Object> params){
        toSubscribe(protocol.deleteCartProduct(getParams(params))
                .map(new HttpResultFunc<>()), subscriber);
    }
    /**
     * 更新购物车中商品数量
     * @param subscriber
     * @param params
     */
    public void updateCartProductNum(Subscriber subscriber,
                            Map<String, Object> params){
        toSubscribe(protocol.updateCartProductNum(getParams(params))
                .map(new HttpResultFunc<>()), subscriber);
    }
    /**
     * 商城操作，产生订单
     * @param subscriber
     * @param params
     */
    public void generateOder(Subscriber subscriber,
             Map<String, Object> params){
        toSubscribe(protocol.generateOder(getParams(params))
                .map(new HttpResultFunc<>()), subscriber);
    }
    /**
     * 水卡充值产生订单
     * @param subscriber
     * @param params
     */
    public void loadDataAliOrder(Subscriber subscriber,
                          Map<String, Object> params){
        toSubscribe(protocol.loadDataAliOrder(getParams(params))
                .map(new HttpResultFunc<>()), subscriber);
    }

    /**
     * 缴费页面返回数据
     * @param subscriber
     * @param params
     */
    public void waterPay(Subscriber subscriber,
    		Map<String, Object> params){
        // Payment calls use the same envelope check, so a refused payment with a non-zero status
        // arrives as ApiException, not as onNext.
        toSubscribe(protocol.waterPay(getParams(params))
            .map(new HttpResultFunc<>()), subscriber);
    }

    public void zeroPay(Subscriber subscriber,
	    		Map<String, Object> params){
	    toSubscribe(protocol.zeroPay(getParams(params))
	    	.map(new HttpResultFunc<>()), subscriber);
	}
     
    /**
     * 获取刮刮卡信息
     * @param subscriber
     * @param params
     */
    public void getScratchPrize(Subscriber subscriber, Map<String, Object> params){
        toSubscribe(protocol.getScratchPrize(getParams(params))
                .map(new HttpResultFunc<>()), subscriber);
    }
    /**
     * 获取支付关联信息
     * @param subscriber
     * @param params
     */
    public void getPaySuccessInfo(Subscriber subscriber, Map<String, Object> params){
        toSubscribe(protocol.getPaySuccessInfo(getParams(params))
                .map(new HttpResultFunc<>()), subscriber);
    }
    /**
     * 通知奖品处理结果
     * @param subscriber
     * @param params
     */
    public void informOfferPrize(Subscriber subscriber, Map<String, Object> params){
        toSubscribe(protocol.informOfferPrize(getParams(params))
                .map(new HttpResultFunc<>()), subscriber);
    }
    
    /**
     * 我的刮刮卡列表
     * @param subscriber
     * @param params
     */
    public void getScratchList(Subscriber subscriber, Map<String, Object> params){
    	toSubscribe(protocol.getScratchList(getParams(params))
    			.map(new HttpResultFunc<>()), subscriber);
    }
    
    /**
     * 获取我的商城订单列表
     * @param subscriber
     * @param params
     */
    public void getOrderList(Subscriber subscriber,
    		Map<String, Object> params){
    	toSubscribe(protocol.getOrderList(getParams(params))
    			.map(new HttpResultFunc<>()), subscriber);
    }
    
    /**
     * 获取我的商城订单详情
     * @param subscriber
     * @param params
     */
    public void getOrderDetailInfo(Subscriber subscriber,
    		Map<String, Object> params){
    	toSubscribe(protocol.getOrderDetailInfo(getParams(params))
    			.map(new HttpResultFunc<>()), subscriber);
    }
    
    /**
     * 取消商城订单
     * @param subscriber
     * @param params
     */
    public void cancleOrder(Subscriber subscriber,
    		Map<String, Object> params){
    	toSubscribe(protocol.cancleOrder(getParams(params))
    			.map(new HttpResultFunc<>()), subscriber);
    }
    
    /**
     * 删除商城订单
     * @param subscriber
     * @param params
     */
    public void deleteOrder(Subscriber subscriber,
    		Map<String, Object> params){
    	toSubscribe(protocol.deleteOrder(getParams(params))
    			.map(new HttpResultFunc<>()), subscriber);
    }
    
    /**
     * 确认收货
     * @param subscriber
     * @param params
     */
    public void affirmReceipt(Subscriber subscriber,
    		Map<String, Object> params){
    	toSubscribe(protocol.affirmReceipt(getParams(params))
    			.map(new HttpResultFunc<>()), subscriber);
    }
    
    /**
     * 兑换优惠券
     * @param subscriber
     * @param params
     */
    public void exchangeCoupon(Subscriber subscriber,
    		Map<String, Object> params){
    	toSubscribe(protocol.exchangeCoupon(getParams(params))
    			.map(new HttpResultFunc<>()), subscriber);
    }
    
    /**
     * 优惠券
     * @param subscriber
     * @param params
     */
    public void getCouponList(Subscriber subscriber,
    		Map<String, Object> params){
    	toSubscribe(protocol.getCouponList(getParams(params))
    			.map(new HttpResultFunc<>()), subscriber);
    }

    /**
     * 可用优惠券
     * @param subscriber
     * @param params
     */
    public void getAvailableCouponList(Subscriber subscriber,
                             Map<String, Object> params){
	        toSubscribe(protocol.getAvailableCouponList(getParams(params))
	                .map(new HttpResultFunc<>()), subscriber);
	}

	/**
    * 阶梯水费可用优惠券
    * @param subscriber
    * @param params
    */
   public void getWaterFeeAvailableCouponList(Subscriber subscriber,
                            Map<String, Object> params){
       toSubscribe(protocol.getWaterFeeAvailableCouponList(getParams(params))
               .map(new HttpResultFunc<>()), subscriber);
   }
    /**
     * 我的水滴明细
     * @param subscriber
     * @param params
     */
    public void getWaterDropDetailList(Subscriber subscriber,
                               Map<String, Object> params){
        toSubscribe(protocol.getWaterDropDetailList(getParams(params))
                .map(new HttpResultFunc<>()), subscriber);
    }
    /**
     * 我的兑换记录
     * @param subscriber
     * @param params
     */
    public void getShuidiExchangeRecord(Subscriber subscriber,
                                       Map<String, Object> params){
        toSubscribe(protocol.getShuidiExchangeRecord(getParams(params))
                .map(new HttpResultFunc<>()), subscriber);
    }
    /**
     * 设备绑定
     * @param subscriber
     * @param params
     */
    public void bindZQDevice(Subscriber subscriber,
    		Map<String, Object> params,String deviceSn){
    	// Unlike most wrappers, the JSON is wrapped in an application/json request body, and the
    	// device serial is passed to the Protocol method as a separate argument.
    	RequestBody requestBody = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), getParams(params));
        toSubscribe(protocol.bindZQDevice(requestBody, deviceSn)
                .map(new HttpResultFunc<>()), subscriber);
    }
    /**
     * 激活设备
     * @param subscriber
     * @param params
     */
    public void actvateDevice(Subscriber subscriber,
    		Map<String, Object> params,String deviceSn,String cupSN){
    	RequestBody requestBody = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), getParams(params));
    	
        // The same JSON body approach as bindZQDevice, with both the device serial and the cup
        // serial passed as separate arguments.
        toSubscribe(protocol.activateDevice(requestBody,deviceSn,cupSN)
                .map(new HttpResultFunc<>()), subscriber);
    }
    /**
     * 设备绑定
     * @param subscriber
     * @param params
     */
    public void bindZQClearDevice(Subscriber subscriber,
                            Map<String, Object> params){
        // Sends the parameters as a plain JSON string through getParams, not as a RequestBody like
        // bindZQDevice.
        toSubscribe(protocol.bindZQClearDevice(getParams(params))
                .map(new HttpResultFunc<>()), subscriber);
    }
    
    /**
     * 我的设备
     * @param subscriber
     * @param params
     */
    public void getMyDeviceList(Subscriber subscriber,
    		Map<String, Object> params){
    	toSubscribe(protocol.getMyDeviceList(getParams(params))
    			.map(new HttpResultFunc<>()), subscriber);
    }
    /**
     * 修改用户设备昵称
     * @param subscriber
     * @param params
     */
    public void updateNickName(Subscriber subscriber,
    		Map<String, Object> params){
    	toSubscribe(protocol.updateNickName(getParams(params))
    			.map(new HttpResultFunc<>()), subscriber);
    }



    /**
     * 检查设备是否存在数据库中
     * @param subscriber
     * @param params
     */
    public void checkExistance(Subscriber subscriber,
    		Map<String, Object> params){
    	toSubscribe(protocol.checkExistance(getParams(params))
    			.map(new HttpResultFunc<>()), subscriber);
    }
    /**
     * 将设备插入到数据库
     * @param subscriber
     * @param params
     */
    public void createDevice(Subscriber subscriber,
    		Map<String, Object> params){
    	toSubscribe(protocol.createDevice(getParams(params))
    			.map(new HttpResultFunc<>()), subscriber);
    }
    
    /**
     * 返回设备正式名称
     * @param subscriber
     * @param params
     */
    public void bindDevice(Subscriber subscriber,
    		Map<String, Object> params){
    	toSubscribe(protocol.bindDevice(getParams(params))
    			.map(new HttpResultFunc<>()), subscriber);
    }
    
    /**
     * 修改设备信息
     * @param subscriber
     * @param params
     */
    public void updateDevice(Subscriber subscriber,
    		Map<String, Object> params){
    	toSubscribe(protocol.updateDevice(getParams(params))
    			.map(new HttpResultFunc<>()), subscriber);
    }
    
    /**
     * 解绑设备
     * @param subscriber
     * @param params
     */
    public void unBindDevice(Subscriber subscriber,
    		Map<String, Object> params){
    	toSubscribe(protocol.unBindDevice(getParams(params))
    			.map(new HttpResultFunc<>()), subscriber);
    }
    
    /**
     * 获取用户指定类型设备
     * @param subscriber
     * @param params
     */
    public void getUserDevicesByCategory(Subscriber subscriber,
    		Map<String, Object> params){
    	toSubscribe(protocol.getUserDevicesByCategory(getParams(params))
    			.map(new HttpResultFunc<>()), subscriber);
    }
    /**
     * 用户发送命令到设备
     * @param subscriber
     * @param params
     */
    public void sendDeviceCommand(Subscriber subscriber,
                              Map<String, Object> params){
        // Device commands take the same path; the call only completes once the server answers,
        // with success in onNext and failure in onError on the main thread.
        toSubscribe(protocol.sendDeviceCommand(getParams(params))
                .map(new HttpResultFunc<>()), subscriber);
    }
    
    /**
     * 生鲜测试机
     * @param subscriber
     * @param params
     */
    public void getSYClearInfo(Subscriber subscriber,
    		Map<String, Object> params){
    	toSubscribe(protocol.getSYClearInfo(getParams(params))
    			.map(new HttpResultFunc<>()), subscriber);
    }
    
    /**
     * 净水器
     * @param subscriber
     * @param params
     */
    public void getZQClearInfo(Subscriber subscriber,
    		Map<String, Object> params){
    	toSubscribe(protocol.getZQClearInfo(getParams(params))
    			.map(new HttpResultFunc<>()), subscriber);
    }
    
    /**
     * 修改用户昵称
     * @param subscriber
     * @param params
     */
    public void updateUserNick(Subscriber subscriber,
    		Map<String, Object> params){
    	toSubscribe(protocol.updateUserNick(getParams(params))
    			.map(new HttpResultFunc<>()), subscriber);
    }
    
    /**
     * 修改用户个性签名
     * @param subscriber
     * @param params
     */
    public void updateUserSign(Subscriber subscriber,
    		Map<String, Object> params){
    	toSubscribe(protocol.updateUserSign(getParams(params))
    			.map(new HttpResultFunc<>()), subscriber);
    }
    /**
     * 获取用户地址列表
     * @param subscriber
     * @param params
     */
    public void getUserAddressList(Subscriber subscriber,
    		Map<String, Object> params){
    	toSubscribe(protocol.getUserAddressList(getParams(params))
    			.map(new HttpResultFunc<>()), subscriber);
    }
    /**
     * 删除地址
     * @param subscriber
     * @param params
     */
    public void deleteUserAddress(Subscriber subscriber,
    		Map<String, Object> params){
    	toSubscribe(protocol.deleteUserAddress(getParams(params))
    			.map(new HttpResultFunc<>()), subscriber);
    }
    /**
     * 设置默认地址
     * @param subscriber
     * @param params
     */
    public void setUserDefaultAddress(Subscriber subscriber,
    		Map<String, Object> params){
    	toSubscribe(protocol.setUserDefaultAddress(getParams(params))
    			.map(new HttpResultFunc<>()), subscriber);
    }
    
    /**
     * 添加地址
     * @param subscriber
     * @param params
     */
    public void addUserAddress(Subscriber subscriber,
    		Map<String, Object> params){
    	toSubscribe(protocol.addUserAddress(getParams(params))
    			.map(new HttpResultFunc<>()), subscriber);
    }
    /**
     * 修改用户地址
     * @param subscriber
     * @param params
     */
    public void updateUserAddress(Subscriber subscriber,
    		Map<String, Object> params){
    	toSubscribe(protocol.updateUserAddress(getParams(params))
    			.map(new HttpResultFunc<>()), subscriber);
    }
    /**
     * 绑定第三方账号
     * @param subscriber
     * @param params
     */
    public void boundThirdAccount(Subscriber subscriber,
                            Map<String, Object> params){
        toSubscribe(protocol.boundThirdAccount(getParams(params))
                .map(new HttpResultFunc<>()), subscriber);
    }

	/**
	 * 解绑第三方账号
	 * @param subscriber
	 * @param params
     */
	public void unBoundThirdAccount(Subscriber subscriber, Map<String, Object> params) {
		toSubscribe(protocol.unBoundThirdAccount(getParams(params))
				.map(new HttpResultFunc<>()), subscriber);
	}

	/**
     * 将会来去玩消息列表
     * @param subscriber
     * @param params
     */
    public void getMineMsgList(Subscriber subscriber,
    		Map<String, Object> params){
    	toSubscribe(protocol.getMineMsgList(getParams(params))
    			.map(new HttpResultFunc<>()), subscriber);
    }
    /**
     * 将会系统消息列表
     * @param subscriber
     * @param params
     */
    public void getSystemMsgList(Subscriber subscriber,
    		Map<String, Object> params){
    	toSubscribe(protocol.getSystemMsgList(getParams(params))
    			.map(new HttpResultFunc<>()), subscriber);
    }
    
    /**
     * 将会私信消息列表
     * @param subscriber
     * @param params
     */
    public void getPrivateMsgList(Subscriber subscriber,
    		Map<String, Object> params){
    	toSubscribe(protocol.getPrivateMsgList(getParams(params))
    			.map(new HttpResultFunc<>()), subscriber);
    }
    
    /**
     * 删除私信
     * @param subscriber
     * @param params
     */
    public void delPrivateMsg(Subscriber subscriber,
    		Map<String, Object> params){
    	toSubscribe(protocol.delPrivateMsg(getParams(params))
    			.map(new HttpResultFunc<>()), subscriber);
    }
    /**
     * 标记已读系统消息
     * @param subscriber
     * @param params
     */
    public void redSystemMsg(Subscriber subscriber,
    		Map<String, Object> params){
    	toSubscribe(protocol.redSystemMsg(getParams(params))
    			.map(new HttpResultFunc<>()), subscriber);
    }
    /**
     * 发送修改手机验证码
     * @param subscriber
     * @param params
     */
    public void sendAuthCode(Subscriber subscriber,
    		Map<String, Object> params){
    	toSubscribe(protocol.sendAuthCode(getParams(params))
    			.map(new HttpResultFunc<>()), subscriber);
    }
    /**
     * 校验验证码
     * @param subscriber
     * @param params
     */
    public void checkOutAuthCode(Subscriber subscriber,
    		Map<String, Object> params){
    	toSubscribe(protocol.checkOutAuthCode(getParams(params))
    			.map(new HttpResultFunc<>()), subscriber);
    }
    
    /**
     * 修改手机号
     * @param subscriber
     * @param params
     */
    public void updateUserMobile(Subscriber subscriber,
    		Map<String, Object> params){
    	toSubscribe(protocol.updateUserMobile(getParams(params))
    			.map(new HttpResultFunc<>()), subscriber);
    }
    /**
     * 求助
     * @param subscriber
     * @param params
     */
    public void askForHelp(Subscriber subscriber,
    		Map<String, Object> params){
    	toSubscribe(protocol.askForHelp(getParams(params))
    			.map(new HttpResultFunc<>()), subscriber);
    }
    /**
     * 用户提醒
     * @param subscriber
     * @param params
     */
    public void askForAlert(Subscriber subscriber,
    		Map<String, Object> params){
    	toSubscribe(protocol.askForAlert(getParams(params))
    			.map(new HttpResultFunc<>()), subscriber);
    }
    /**
     * 获取反馈列表
     * @param subscriber
     * @param params
     */
    public void getFeedHelpList(Subscriber subscriber,
    		Map<String, Object> params){
    	toSubscribe(protocol.getFeedHelpList(getParams(params))
    			.map(new HttpResultFunc<>()), subscriber);
    }
    /**
     * 修改用户信息
     * @param subscriber
     * @param params
     */
    public void updateUserinfo(Subscriber subscriber,
    		Map<String, Object> params){
    	toSubscribe(protocol.updateUserinfo(getParams(params))
    			.map(new HttpResultFunc<>()), subscriber);
    }
    
    /**
     * 上传图片
     * @param subscriber
     * @param params
     */
    public void uploadUserHeadPic(Subscriber subscriber,
			Map<String, Object> params, String url) {
		// 使用RequestBody来包装二进制数据，RequestBody是okHttp3的
    	List<MultipartBody.Part> partList = new ArrayList<MultipartBody.Part>();
		// The path is logged before the File is created. If the file does not exist, the failure
		// appears when OkHttp writes the body on the io thread and reaches onError, not as an
		// exception thrown here.
		LogUtils.logMessage("path" + url);
		File file = new File(url);
		// 创建RequestBody，把上传的文件放入，并标注好传输的多媒体类型
		RequestBody body = RequestBody.create(MediaType.parse("application/otcet-stream"), file);
		// 添加到partList中，
		// 第一个参数是后台需要的参数名称，如果你是传文件的话，第一个参数肯定是file啦
		// 第二个参数是你需要上传的文件的名称啦，是String类型
		// 第三个参数就是你需要上传的文件啦！类型是RequestBody咯~
		partList.add(MultipartBody.Part.createFormData("headPic", file.getName(), body));
		// 和其他普通参数一样创建,注意这里是String类型
		String paraStr = getParams(params);
		// The parameter JSON, with its shared fields, is sent as a text part next to the "headPic"
		// file part.
		RequestBody pictureType = RequestBody.create(MediaType.parse("multipart/form-data"), paraStr);
		toSubscribe(protocol.uploadUserHeadPic(pictureType, partList).map(new HttpResultFunc<>()), subscriber);
    }
	/**
	 * 上传委员会文章
	 * @param subscriber
	 * @param params
	 * @param urlList
     */
	public void uploadWaterEssay(Subscriber subscriber,
								Map<String, Object> params, List<String> urlList) {
		// 使用RequestBody来包装二进制数据，RequestBody是okHttp3的
		List<MultipartBody.Part> partList = new ArrayList<MultipartBody.Part>();

		// Every path becomes its own part, all sharing the name "headPic". An empty list sends
		// only the parameter part, and a null list throws NullPointerException before any request
		// starts.
		for (String url : urlList) {
			File file = new File(url);
			// 创建RequestBody，把上传的文件放入，并标注好传输的多媒体类型
			RequestBody body = RequestBody.create(MediaType.parse("application/otcet-stream"), file);
			// 添加到partList中，
			// 第一个参数是后台需要的参数名称，如果你是传文件的话，第一个参数肯定是file啦
			// 第二个参数是你需要上传的文件的名称啦，是String类型
			// 第三个参数就是你需要上传的文件啦！类型是RequestBody咯~
			partList.add(MultipartBody.Part.createFormData("headPic", file.getName(), body));
		}


		// 和其他普通参数一样创建,注意这里是String类型
		String paraStr = getParams(params);
		// getParams runs after the file parts are built, so the parameter map is mutated only once
		// the list has been fully walked.
		RequestBody pictureType = RequestBody.create(MediaType.parse("multipart/form-data"), paraStr);
		toSubscribe(protocol.uploadWaterEssay(pictureType, partList).map(new HttpResultFunc<>()), subscriber);
	}
	/**
	 * 获取银行列表
	 * @param subscriber
	 * @param params
     */
	public void getBankList(Subscriber subscriber,
			Map<String, Object> params) {
		// The lookup endpoints from here on take the standard path; their responses are cached
		// only as far as the interceptor's request directives allow.
		toSubscribe(protocol.getBankList(getParams(params))
				.map(new HttpResultFunc<>()), subscriber);
	}
	/**
	 * 获取城市列表
	 * @param subscriber
	 * @param params
     */
	public void getCityList(Subscriber subscriber,
			Map<String, Object> params) {
		toSubscribe(protocol.getCityList(getParams(params))
				.map(new HttpResultFunc<>()), subscriber);
	}
	/**
	 * 获取银行卡列表
	 * @param subscriber
	 * @param params
     */
	public void getBankInfoList(Subscriber subscriber,
			Map<String, Object> params) {
		toSubscribe(protocol.getBankInfoList(getParams(params))
				.map(new HttpResultFunc<>()), subscriber);
	}
	/**
	 * 发送验证码
	 * @param subscriber
	 * @param params
     */
	public void sendAuthentication(Subscriber subscriber,Map<String, Object> params) {
		toSubscribe(protocol.sendAuthentication(getParams(params))
				.map(new HttpResultFunc<>()), subscriber);
	}
	/**
	 * 校验银行验证码
	 * @param subscriber
	 * @param params
     */
	public void checkBankAuthCode(Subscriber subscriber,Map<String, Object> params) {
		toSubscribe(protocol.checkBankAuthCode(getParams(params))
				.map(new HttpResultFunc<>()), subscriber);
	}
	/**
	 * 获取个人账户信息
	 * @param subscriber
	 * @param params
     */
	public void getMyUserInfo(Subscriber subscriber,Map<String, Object> params) {
		toSubscribe(protocol.getMyUserInfo(getParams(params))
				.map(new HttpResultFunc<>()), subscriber);
	}
	/**
	 * 获取用户等级
	 * @param subscriber
	 * @param params
     */
	public void getLevelInfo(Subscriber subscriber,Map<String, Object> params) {
		toSubscribe(protocol.getLevelInfo(getParams(params))
				.map(new HttpResultFunc<>()), subscriber);
	}
	/**
	 * 获取个人中心导航信息
	 * @param subscriber
	 * @param params
     */
	public void getUserNav(Subscriber subscriber,Map<String, Object> params) {
		toSubscribe(protocol.getUserNav(getParams(params))
				.map(new HttpResultFunc<>()), subscriber);
	}

	/**
	 * 查询理财余额
	 * @param subscriber
	 * @param params
     */
	public void queryTreasureBalance(Subscriber subscriber, Map<String, Object> params) {
		toSubscribe(protocol.queryTreasureBalance(getParams(params))
				.map(new HttpResultFunc<>()), subscriber);
	}

	/**
	 * 获取银行卡信息
	 * @param subscriber
	 * @param params
     */
	public void getBindbankInfo(Subscriber subscriber,Map<String, Object> params) {
		toSubscribe(protocol.getBindbankInfo(getParams(params))
				.map(new HttpResultFunc<>()), subscriber);
	}

	/**
	 * 存入理财
	 * @param subscriber
	 * @param params
     */
	public void saveMoney(Subscriber subscriber,Map<String, Object> params) {
		// Money transfers get no special handling here; success and failure follow the same
		// status-0 rule as every other call.
		toSubscribe(protocol.saveMoney(getParams(params))
				.map(new HttpResultFunc<>()), subscriber);
	}
	/**
	 * 取出理财
	 * @param subscriber
	 * @param params
     */
	public void takeMoney(Subscriber subscriber,Map<String, Object> params) {
		toSubscribe(protocol.takeMoney(getParams(params))
				.map(new HttpResultFunc<>()), subscriber);
	}

	/**
	 * 获取理财明细
	 * @param subscriber
	 * @param params
     */
	public void getTreDetails(Subscriber subscriber,Map<String, Object> params) {
		toSubscribe(protocol.getTreDetails(getParams(params))
				.map(new HttpResultFunc<>()), subscriber);
	}


	/**
	 * 获取收益明细
	 * @param subscriber
	 * @param params
     */
	public void getProfitDetails(Subscriber subscriber,Map<String, Object> params) {
		toSubscribe(protocol.getProfitDetails(getParams(params))
				.map(new HttpResultFunc<>()), subscriber);
	}

	/**
	 * 获取我的好友
	 * @param subscriber
	 * @param params
     */
	public void getMyFriendList(Subscriber subscriber,Map<String, Object> params) {
		toSubscribe(protocol.getMyFriendList(getParams(params))
				.map(new HttpResultFunc<>()), subscriber);
	}
	/**
	 * 根据手机号查找用户
	 * @param subscriber
	 * @param params
     */
	public void getUserByMobile(Subscriber subscriber,Map<String, Object> params) {
		toSubscribe(protocol.getUserByMobile(getParams(params))
				.map(new HttpResultFunc<>()), subscriber);
	}
	/**
	 * 添加好友
	 * @param subscriber
	 * @param params
     */
	public void addFriend(Subscriber subscriber,Map<String, Object> params) {
		toSubscribe(protocol.addFriend(getParams(params))
				.map(new HttpResultFunc<>()), subscriber);
	}
	/**
	 * 获取好友申请列表
	 * @param subscriber
	 * @param params
     */
	public void getFriendApplyList(Subscriber subscriber,Map<String, Object> params) {
		toSubscribe(protocol.getFriendApplyList(getParams(params))
				.map(new HttpResultFunc<>()), subscriber);
	}

	public void passOrRefuseApply(Subscriber subscriber,Map<String, Object> params) {
		// One endpoint handles both accepting and refusing; which one happens is decided entirely
		// by the caller's map.
		toSubscribe(protocol.passOrRefuseApply(getParams(params))
				.map(new HttpResultFunc<>()), subscriber);
	}

	public void refuseApply(Subscriber subscriber,Map<String, Object> params) {
		toSubscribe(protocol.refuseApply(getParams(params))
				.map(new HttpResultFunc<>()), subscriber);
	}

	public void quickPayment(Subscriber subscriber,Map<String, Object> params) {
		toSubscribe(protocol.quickPayment(getParams(params))
				.map(new HttpResultFunc<>()), subscriber);
	}

	public void getPaymentRecords(Subscriber subscriber,Map<String, Object> params) {
		toSubscribe(protocol.getPaymentRecords(getParams(params))
				.map(new HttpResultFunc<>()), subscriber);
	}
	/**
	 * 饮水量排行榜
	 * @param subscriber
	 * @param params
     */
	public void getWaterDrinkRanking(Subscriber subscriber,Map<String, Object> params) {
		toSubscribe(protocol.getWaterDrinkRanking(getParams(params))
				.map(new HttpResultFunc<>()), subscriber);
	}
	/**
	 * 获取饮用水企业详情
	 * @param subscriber
	 * @param params
     */
	public void getWaterCorpInfo(Subscriber subscriber,Map<String, Object> params) {
		toSubscribe(protocol.getWaterCorpInfo(getParams(params))
				.map(new HttpResultFunc<>()), subscriber);
	}
	/**
	 * 获取饮用水企业列表
	 * @param subscriber
	 * @param params
     */
	public void getWaterCorpInfoList(Subscriber subscriber,Map<String, Object> params) {
		toSubscribe(protocol.getWaterCorpInfoList(getParams(params))
				.map(new HttpResultFunc<>()), subscriber);

	}
	/**
	 * 获取我的勋章列表
	 * @param subscriber
	 * @param params
     */
	public void getMedalList(Subscriber subscriber,Map<String, Object> params) {
		toSubscribe(protocol.getMedalList(getParams(params))
				.map(new HttpResultFunc<>()), subscriber);

	}
	/**
	 * 获取勋章任务列表
	 * @param subscriber
	 * @param params
     */
	public void getMedalTask(Subscriber subscriber,Map<String, Object> params) {
		toSubscribe(protocol.getMedalTask(getParams(params))
				.map(new HttpResultFunc<>()), subscriber);

	}

	/**
	 * 点击奖励
	 * @param subscriber
	 * @param params
     */
	public void getMedalTaskAward(Subscriber subscriber,Map<String, Object> params) {
		toSubscribe(protocol.getMedalTaskAward(getParams(params))
				.map(new HttpResultFunc<>()), subscriber);
	}

	/**
	 * 每日勋章墙
	 * @param subscriber
	 * @param params
     */
	public void getMedalWall(Subscriber subscriber,Map<String, Object> params) {
		toSubscribe(protocol.getMedalWall(getParams(params))
				.map(new HttpResultFunc<>()), subscriber);
	}

	/**
	 * 扭蛋中心
	 * @param subscriber
	 * @param params
     */
	public void getDropAward(Subscriber subscriber,Map<String, Object> params) {
		toSubscribe(protocol.getDropAward(getParams(params))
				.map(new HttpResultFunc<>()), subscriber);
	}
	/**
	 * 我的每日任务
	 * @param subscriber
	 * @param params
     */
	public void getDailyTask(Subscriber subscriber,Map<String, Object> params) {
		toSubscribe(protocol.getDailyTask(getParams(params))
				.map(new HttpResultFunc<>()), subscriber);
	}
	/**
	 * 点击奖励
	 * @param subscriber
	 * @param params
     */
	public void getDailyTaskAward(Subscriber subscriber,Map<String, Object> params) {
		toSubscribe(protocol.getDailyTaskAward(getParams(params))
				.map(new HttpResultFunc<>()), subscriber);
	}
	/**
	 * 获取好友勋章
	 * @param subscriber
	 * @param params
     */
	public void getMedalByFriendId(Subscriber subscriber,Map<String, Object> params) {
		toSubscribe(protocol.getMedalByFriendId(getParams(params))
				.map(new HttpResultFunc<>()), subscriber);
	}
	/**
	 * 获取用户绑定银行卡列表
	 * @param subscriber
	 * @param params
     */
	public void getBankCardList(Subscriber subscriber,Map<String, Object> params) {
		toSubscribe(protocol.getBankCardList(getParams(params))
				.map(new HttpResultFunc<>()), subscriber);
	}
	/**
	 * 绑定银行卡
	 * @param subscriber
	 * @param params
     */
	public void bindBankCard(Subscriber subscriber,Map<String, Object> params) {
		toSubscribe(protocol.bindBankCard(getParams(params))
				.map(new HttpResultFunc<>()), subscriber);
	}
	/**
	 * 解绑银行卡
	 * @param subscriber
	 * @param params
     */
	public void unbindBankCard(Subscriber subscriber,Map<String, Object> params) {
		toSubscribe(protocol.unbindBankCard(getParams(params))
				.map(new HttpResultFunc<>()), subscriber);
	}
	/**
	 *获取订单支付结果
	 * @param subscriber
	 * @param params
     */
	public void orderPayQuery(Subscriber subscriber,Map<String, Object> params) {
		// Pair this with the payment calls above: the subscriber receives only the unwrapped data,
		// and any non-zero status becomes ApiException.
		toSubscribe(protocol.orderPayQuery(getParams(params))
				.map(new HttpResultFunc<>()), subscriber);
	}
	/**
	 * 充值缴费接口获取支付页面
	 * @param subscriber
	 * @param params
     */
	public void getAllPayInfo(Subscriber subscriber,Map<String, Object> params) {
		toSubscribe(protocol.getAllPayInfo(getParams(params))
				.map(new HttpResultFunc<>()), subscriber);
	}

	/**
	 * 获取钱包明细
	 * @param subscriber
	 * @param params
     */
	public void getWalletDetailList(Subscriber subscriber,Map<String, Object> params) {
		toSubscribe(protocol.getWalletDetailList(getParams(params))
				.map(new HttpResultFunc<>()), subscriber);
	}

	/**
	 * app功能开关
	 * @param subscriber
	 * @param params
     */
	public void getAppFunctionList(Subscriber subscriber, Map<String, Object> params) {
		// Reads the feature switch list from the server; getParams itself uses the waterCorpId
		// from the locally stored app-function record when building this request.
		toSubscribe(protocol.getAppFunctionList(getParams(params))
				.map(new HttpResultFunc<>()), subscriber);
	}

	/**
	 * 获取钱包订单
	 * @param subscriber
	 * @param params
     */
	public void getWalletOrder(Subscriber subscriber,Map<String, Object> params) {
		toSubscribe(protocol.getWalletOrder(getParams(params))
				.map(new HttpResultFunc<>()), subscriber);
	}

	/**
	 * 添加紧急联系人
	 * @param subscriber
	 * @param params
     */
	public void addMobile(Subscriber subscriber,Map<String, Object> params) {
		toSubscribe(protocol.addMobile(getParams(params))
				.map(new HttpResultFunc<>()), subscriber);
	}

	/**
	 * 获取抢红包分享内容
	 * @param subscriber
	 * @param params
     */
	public void getRedShareInfo(Subscriber subscriber,Map<String, Object> params) {
		toSubscribe(protocol.getRedShareInfo(getParams(params))
				.map(new HttpResultFunc<>()), subscriber);
	}

	/**
	 * 通过sn获取饮水机设备绑定
	 * @param subscriber
	 * @param params
     */
	public void getSeedCupDeviceInfo(Subscriber subscriber,Map<String, Object> params) {
		// The last wrapper, with the same contract as the rest: the caller's map is filled in
		// place, serialized, sent on an io thread, and its data unwrapped for the main-thread
		// subscriber.
		toSubscribe(protocol.getSeedCupDeviceInfo(getParams(params))
				.map(new HttpResultFunc<>()), subscriber);
	}

}
