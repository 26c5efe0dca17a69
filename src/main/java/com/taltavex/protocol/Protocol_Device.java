package com.taltavex.protocol;

import okhttp3.MultipartBody;
import okhttp3.RequestBody;

import java.util.List;

import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.Header;
import retrofit2.http.Multipart;
import retrofit2.http.POST;
import retrofit2.http.Part;
import retrofit2.http.Query;

import rx.Observable;

/**
 * 设备接口，路径相对于HttpMethods_device的服务器地址
 */
public interface Protocol_Device {

    /**
     * demo 示例
     */
    @GET("v1/sys/nt/appconfig/v1.json")
    Observable<HttpResult<Object>> sampleMethod(
            @Query("requestPara") String params);

    /**
     * 上传图片资料
     */
    @Multipart
    @POST("/files")
    Observable<HttpResult<Object>> upload(@Part("description") RequestBody description, @Part List<MultipartBody.Part> files
    );

    /**
     * 电子杯绑定设备
     */
    @FormUrlEncoded
    @POST("api/v1/device")
    Observable<HttpResult<Object>> bindZQDevice(
            @Field("requestPara") String params,
            @Header("x-access-token") String token);

    /**
     * 电子杯激活设备
     */
    @FormUrlEncoded
    @POST("api/v1/device/activate")
    Observable<HttpResult<Object>> actvateDevice(
            @Field("requestPara") String params,
            @Header("x-access-token") String token);
}
