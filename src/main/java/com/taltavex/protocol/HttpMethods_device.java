/*
 * Singleton gateway for the device API. It builds one OkHttpClient with a disk cache and a logging
 * network interceptor, plus a Retrofit proxy of Protocol_Device whose base URL comes from a
 * preference; getInstance rebuilds the proxy whenever that preference differs from the URL last
 * used. Most public calls turn their parameter map into JSON with getParams, which adds the common
 * device and token fields. They then call the matching protocol method and map the HttpResult
 * envelope through HttpResultFunc, so non-zero statuses become ApiException. toSubscribe runs the
 * work on the IO scheduler and delivers results on the Android main thread.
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

import com.google.gson.Gson;
import com.taltavex.application.AppContext;
import com.taltavex.config.AppConstants;
import com.taltavex.dao.UserDao;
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

import rx.android.schedulers.AndroidSchedulers;
import rx.Observable;
import rx.functions.Func1;
import rx.schedulers.Schedulers;
import rx.Subscriber;

public class HttpMethods_device {

  /**
   * Progress dialog held for subclasses and same-package code through getPd and setPd.
   */
  private ProgressDialog pd;

  protected ProgressDialog getPd() {
    return pd;
  }

  protected void setPd(ProgressDialog pd) {
    this.pd = pd;
  }

  /**
   * In seconds; used only as the connect timeout.
   */
  private static final int DEFAULT_TIMEOUT = 20;
  private static final String DEFAULT_BASE_URL = "http://api.example:8080/";

  private Protocol_Device protocol;
  private String baseUrl;
  private OkHttpClient httpClient;

  private final Interceptor REWRITE_CACHE_CONTROL_INTERCEPTOR = chain -> {
    Request originalRequest = chain.request();
    LogUtils.logMessage("Request:" + originalRequest.url());
    Response originalResponse = chain.proceed(originalRequest);
    String cacheControl = originalRequest.cacheControl().toString();
    if (TextUtils.isEmpty(cacheControl)) {
      cacheControl = originalRequest.cacheControl().toString();
    }
    return originalResponse.newBuilder().header("Cache-Control", cacheControl)
        .removeHeader("Pragma")
        .build();
  };

  private Gson gson;

  private HttpMethods_device() {
    // The cache lives in a "responses" folder under the app data dir and holds up to 10 * 1024 *
    // 1024 = 10485760 bytes.
    File httpCacheDirectory = new File(FileUtils.getAppDataDir(), "responses");
    //设置缓存 10M
    int cacheSize = 10 * 1024 * 1024;
    Cache cache = new Cache(httpCacheDirectory, cacheSize);

    //手动创建一个OkHttpClient并设置超时时间
    httpClient = new OkHttpClient.Builder()
        .connectTimeout(DEFAULT_TIMEOUT, TimeUnit.SECONDS)
        .addNetworkInterceptor(REWRITE_CACHE_CONTROL_INTERCEPTOR)
        .cache(cache)
        .build();
    // httpClient has to be built first, because buildProtocol hands it to Retrofit.
    buildProtocol(getBaseUrl());
    gson = new Gson();
  }

  //服务器地址取自设置(SetServiceApiActivity)，未设置时用默认地址
  private static String getBaseUrl() {
    return PreferenceHelper.getString2(AppContext.getInstance().getContext(),
        AppConstants.SERVICE_API_PREF_KEY, DEFAULT_BASE_URL);
  }

  private void buildProtocol(String url) {
    Retrofit retrofit = new Retrofit.Builder()
        .client(httpClient)
        .addConverterFactory(GsonConverterFactory.create())
        .addCallAdapterFactory(RxJavaCallAdapterFactory.create())
        .baseUrl(url)
        .build();
    // The proxy and baseUrl are replaced together, so baseUrl always names the URL the current
    // proxy was built for, which getInstance compares against.
    protocol = retrofit.create(Protocol_Device.class);
    baseUrl = url;
  }

  //在访问HttpMethods时创建单例
  private static class SingletonHolder {
    /**
     * Holder idiom: the JVM creates INSTANCE on first access to SingletonHolder, which is the
     * first getInstance call.
     */
    private static final HttpMethods_device INSTANCE = new HttpMethods_device();
  }

  //获取单例
  public static HttpMethods_device getInstance() {
    HttpMethods_device instance = SingletonHolder.INSTANCE;
    //设置的服务器地址变了就按新地址重建
    String url = getBaseUrl();
    // The preference is read on every call. After the setting changes from the default to another
    // host, the next getInstance builds a new Retrofit proxy for it, keeping the same client and
    // cache.
    if (!url.equals(instance.baseUrl)) {
      instance.buildProtocol(url);
    }
    return instance;
  }

  private void toSubscribe(Observable o, Subscriber s) {
    // Subscribing and unsubscribing happen on the IO scheduler, while onNext, onError and
    // onCompleted reach the subscriber on the main thread.
    o.subscribeOn(Schedulers.io())
        .unsubscribeOn(Schedulers.io())
        .observeOn(AndroidSchedulers.mainThread())
        .subscribe(s);
  }


  /**
   * Changes the caller's map in place: a null map is replaced by a fresh HashMap, and the common
   * fields are added directly to it.
   */
  private String getParams(Map<String, Object> map) {
    if (map == null) {
      map = new HashMap<>();
    }

    // sdkVersion marks a map that already went through this step, such as parameters restored from
    // a stored failed request, so the common fields are not added twice.
    if (!map.containsKey("sdkVersion")) {
      // res_sign is dropped before the common fields are added.
      map.remove("res_sign");
      String token = UserDao.getToken(AppContext.getInstance().getDbHelper());
      // When no token is stored, the token key is left out entirely.
      if (!TextUtils.isEmpty(token)) {
        map.put("token", token);
      }
      map.put("device", android.os.Build.MODEL);
      map.put("sdkVersion", android.os.Build.VERSION.SDK_INT);
      map.put("appVersion", AppUtils.getAppVersion(AppContext.getInstance().getContext()));
      map.put("platform", AppUtils.getPlatform(AppContext.getInstance().getContext()));
      map.put("deviceId", AppUtils.getDeviceId(AppContext.getInstance().getContext()));
    }

    String json = gson.toJson(map);
    // the session token is kept out of the log
    Map<String, Object> loggedMap = new HashMap<>(map);
    loggedMap.remove("token");
    LogUtils.logMessage("requestPara:" + gson.toJson(loggedMap));

    return json;
  }

  /**
   * Builds an MD5 signature. Entries are sorted by key and each value is JSON-encoded with the app
   * Gson, skipping null or empty values. The rest are URL-decoded and joined as key=value&, with
   * the fixed partner key last. For {b:2, a:"x"} the string is a="x"&b=2&paterner_key=..., because
   * Gson wraps strings in quotes.
   */
  private String getHttpSign(Map<String, Object> map) {
    List<Map.Entry<String, Object>> list = new ArrayList<>(map.entrySet());
    Collections.sort(list, (lhs, rhs) -> lhs.getKey().compareTo(rhs.getKey()));
    StringBuilder sb = new StringBuilder();
    for (Map.Entry<String, Object> item : list) {
      String value = AppContext.getInstance().getGson().toJson(item.getValue());
      if (!TextUtils.isEmpty(value) && !"null".equalsIgnoreCase(value)) {
        sb.append(item.getKey());
        sb.append("=");
        sb.append(getDecodeParam(value));
        sb.append("&");
      }
    }
    sb.append("paterner_key=").append("123456789");
    return Md5Utils.md5(sb.toString());
  }

  /**
   * If the encoding is unsupported, the value is returned undecoded.
   */
  private String getDecodeParam(String value) {
    try {
      value = URLDecoder.decode(value, "UTF-8"); //URL解码
    } catch (UnsupportedEncodingException e) {
      e.printStackTrace();
    }
    return value;
  }

  private class HttpResultFunc<T> implements Func1<HttpResult<T>, T> {
    @Override
    public T call(HttpResult<T> httpResult) {
      // Logging is wrapped so a serialization failure cannot stop the status check below.
      try {
        LogUtils.logMessage("Response:  " + new Gson().toJson(httpResult));
      } catch (Exception e) {
        // a failed log line is ignored
      }
      // Any non-zero status becomes an ApiException carrying the status, the message and the whole
      // envelope as JSON, which reaches the subscriber's onError; status 0 returns the data field.
      if (httpResult.getStatus() != 0) {
        throw new ApiException(httpResult.getStatus(), httpResult.getMessage(), new Gson().toJson(httpResult));
      }
      return httpResult.getData();
    }
  }

  public void sampleMethod(Subscriber subscriber, Map<String, Object> map) {
    Observable observable = protocol.sampleMethod(getParams(map))
        .map(new HttpResultFunc<Object>());
    toSubscribe(observable, subscriber);
  }

  /**
   * Same call as sampleMethod, but it also attaches a RequestErrorEntity holding the JSON
   * parameters and this method's name. ProgressSubscriber saves that entity when the request
   * fails, then looks up a method of that name with (ProgressSubscriber, Map) parameters to call
   * it again.
   */
  public void sampleRetryMethod(ProgressSubscriber subscriber, Map<String, Object> map) {
    String params = getParams(map);
    Observable observable = protocol.sampleMethod(params)
        .map(new HttpResultFunc<Object>());
    subscriber.setRequestErrorEntity(new RequestErrorEntity(params, "sampleRetryMethod", 1L));
    toSubscribe(observable, subscriber);
  }


  //upload file
  public void upload(Subscriber subscriber) {
    // Sends one file part under the form field "aFile" plus a text description. The result skips
    // HttpResultFunc, so the subscriber receives the raw response type.
    List<MultipartBody.Part> parts = new ArrayList<>();
    File file = new File("");
    RequestBody requestFile =
        RequestBody.create(MediaType.parse("application/otcet-stream"), file);
    MultipartBody.Part filePart = MultipartBody.Part.createFormData("aFile", file.getName(), requestFile);
    parts.add(filePart);

    RequestBody description =
        RequestBody.create(MediaType.parse("multipart/form-data"), "This is a description");
    Observable observable = protocol.upload(description, parts);
    toSubscribe(observable, subscriber);
  }

  /**
   * The authorization value goes to the protocol as its own argument, separate from the JSON body.
   */
  public void bindZQDevice(Subscriber subscriber, Map<String, Object> map, String authorization) {
    Observable observable = protocol.bindZQDevice(getParams(map), authorization)
        .map(new HttpResultFunc<Object>());
    toSubscribe(observable, subscriber);
  }

  /**
   * Same shape as bindZQDevice, against the activation endpoint.
   */
  public void actvateDevice(Subscriber subscriber, Map<String, Object> map, String authorization) {
    Observable observable = protocol.actvateDevice(getParams(map), authorization)
        .map(new HttpResultFunc<Object>());
    toSubscribe(observable, subscriber);
  }


}
