package com.taltavex.protocol;

import android.app.ProgressDialog;
import android.os.Build;
import android.text.TextUtils;

import b.ab;
import b.ac;
import b.ad;
import b.c;
import b.v;
import b.w;
import b.y;

import com.google.gson.Gson;
import com.taltavex.application.AppContext;
import com.taltavex.dao.UserDao;
import com.taltavex.entity.RequestErrorEntity;
import com.taltavex.exception.ApiException;
import com.taltavex.utils.AppUtils;
import com.taltavex.utils.FileUtils;
import com.taltavex.utils.LogUtils;
import com.taltavex.utils.Md5Utils;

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

import rx.a.b.a_2;
import rx.c_2;
import rx.d.o;
import rx.h.e;
import rx.i_2;

public class HttpMethods_device {

  private ProgressDialog pd;

  protected ProgressDialog getPd() {
    return pd;
  }

  protected void setPd(ProgressDialog pd) {
    this.pd = pd;
  }

  private static final int DEFAULT_TIMEOUT = 20;

  private Protocol_Device protocol;
  private y httpClient;

  private final v REWRITE_CACHE_CONTROL_INTERCEPTOR = chain -> {
    ab originalRequest = chain.a();
    LogUtils.logMessage("Request:" + originalRequest.a());
    ad originalResponse = chain.a(originalRequest);
    String cacheControl = originalRequest.g().toString();
    if (TextUtils.isEmpty(cacheControl)) {
      cacheControl = originalRequest.g().toString();
    }
    return originalResponse.i().a("Cache-Control", cacheControl)
        .b("Pragma")
        .a();
  };

  private Gson gson;

  private HttpMethods_device() {
    File httpCacheDirectory = new File(FileUtils.getAppDataDir(), "responses");
    //设置缓存 10M
    int cacheSize = 10 * 1024 * 1024;
    c cache = new c(httpCacheDirectory, cacheSize);

    //手动创建一个OkHttpClient并设置超时时间
    httpClient = new y.a_2()
        .a(DEFAULT_TIMEOUT, TimeUnit.SECONDS)
        .b(REWRITE_CACHE_CONTROL_INTERCEPTOR)
        .a(cache)
        .c();
    Retrofit retrofit = new Retrofit.Builder()
        .client(httpClient)
        .addConverterFactory(GsonConverterFactory.create())
        .addCallAdapterFactory(RxJavaCallAdapterFactory.create())
        .baseUrl("http://api.example:8080/")
        .build();
    protocol = retrofit.create(Protocol_Device.class);
    gson = new Gson();
  }

  //在访问HttpMethods时创建单例
  private static class SingletonHolder {
    private static final HttpMethods_device INSTANCE = new HttpMethods_device();
  }

  //获取单例
  public static HttpMethods_device getInstance() {
    return SingletonHolder.INSTANCE;
  }

  private void toSubscribe(c_2 o, i_2 s) {
    o.d(e.e())
        .g(e.e())
        .a(a_2.a())
        .b(s);
  }


  private String getParams(Map<String, Object> map) {
    if (map == null) {
      map = new HashMap<>();
    }

    if (!map.containsKey("sdkVersion")) {
      map.remove("res_sign");
      String token = UserDao.getToken(AppContext.getInstance().getDatabaseHelper());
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

  private String getDecodeParam(String value) {
    try {
      value = URLDecoder.decode(value, "UTF-8"); //URL解码
    } catch (UnsupportedEncodingException e) {
      e.printStackTrace();
    }
    return value;
  }

  private class HttpResultFunc<T> implements o<HttpResult<T>, T> {
    @Override
    public T call(HttpResult<T> httpResult) {
      try {
        LogUtils.logMessage("Response:  " + new Gson().toJson(httpResult));
      } catch (Exception e) {
        // a failed log line is ignored
      }
      if (httpResult.getStatus() != 0) {
        throw new ApiException(httpResult.getStatus(), httpResult.getMessage(), new Gson().toJson(httpResult));
      }
      return httpResult.getData();
    }
  }

  public void sampleMethod(i_2 subscriber, Map<String, Object> map) {
    c_2 observable = protocol.sampleMethod(getParams(map))
        .p(new HttpResultFunc<Object>());
    toSubscribe(observable, subscriber);
  }

  public void sampleRetryMethod(ProgressSubscriber subscriber, Map<String, Object> map) {
    String params = getParams(map);
    c_2 observable = protocol.sampleMethod(params)
        .p(new HttpResultFunc<Object>());
    subscriber.setRequestErrorEntity(new RequestErrorEntity(params, "sampleRetryMethod", 1L));
    toSubscribe(observable, subscriber);
  }


  //upload file
  public void upload(i_2 subscriber) {
    List<b.x.b_2> parts = new ArrayList<>();
    File file = new File("");
    ac requestFile =
        ac.create(w.a("application/otcet-stream"), file);
    b.x.b_2 filePart = b.x.b_2.a("aFile", file.getName(), requestFile);
    parts.add(filePart);

    ac description =
        ac.create(w.a("multipart/form-data"), "This is a description");
    c_2 observable = protocol.upload(description, parts);
    toSubscribe(observable, subscriber);
  }

  public void bindZQDevice(i_2 subscriber, Map<String, Object> map, String authorization) {
    c_2 observable = protocol.bindZQDevice(getParams(map), authorization)
        .p(new HttpResultFunc<Object>());
    toSubscribe(observable, subscriber);
  }

  public void actvateDevice(i_2 subscriber, Map<String, Object> map, String authorization) {
    c_2 observable = protocol.actvateDevice(getParams(map), authorization)
        .p(new HttpResultFunc<Object>());
    toSubscribe(observable, subscriber);
  }


}
