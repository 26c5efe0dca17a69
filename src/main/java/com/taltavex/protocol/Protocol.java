/*
 * Declares the client's HTTP endpoints as one Retrofit service interface. Retrofit turns each
 * method into a request whose response body is converted into an HttpResult holding the typed
 * payload, delivered through an RxJava 1 Observable. Nearly every method carries one serialized
 * string named requestPara, sent as a form field, a query parameter or a multipart part. Several
 * methods post to the same shared path with the same field, so the content of requestPara is the
 * only difference between them on the wire. The device activation and binding calls instead send a
 * raw RequestBody and an x-access-token header. The two download methods instead take a full URL
 * and return the raw streamed body.
 */
package com.taltavex.protocol;

import okhttp3.MultipartBody;
import okhttp3.RequestBody;
import okhttp3.ResponseBody;

import com.taltavex.entity.AddressListEntity;
import com.taltavex.entity.AppConfigEntity;
import com.taltavex.entity.AppVersionEntity;
import com.taltavex.entity.BankCardEntity;
import com.taltavex.entity.CartEntity;
import com.taltavex.entity.CityEntity;
import com.taltavex.entity.CommandEntity;
import com.taltavex.entity.CouponEntity;
import com.taltavex.entity.DailyTaskEntity;
import com.taltavex.entity.DeviceEntity;
import com.taltavex.entity.DeviceExisteEntity;
import com.taltavex.entity.EventEntity;
import com.taltavex.entity.ExchangeRecordEntity;
import com.taltavex.entity.FeedBackListEntity;
import com.taltavex.entity.FriendEntity;
import com.taltavex.entity.LevelPopEntity;
import com.taltavex.entity.LoginEntity;
import com.taltavex.entity.MallMainEntity;
import com.taltavex.entity.MedalEntity;
import com.taltavex.entity.MedalListEntity;
import com.taltavex.entity.MeterListEntity;
import com.taltavex.entity.MineMsgEntity;
import com.taltavex.entity.MineUserInfoEntity;
import com.taltavex.entity.MovieEntity;
import com.taltavex.entity.OrderDetailEntity;
import com.taltavex.entity.OrderEntity;
import com.taltavex.entity.OrderPayEntity;
import com.taltavex.entity.PayFeeNoticeEntity;
import com.taltavex.entity.PayInfoEntity;
import com.taltavex.entity.PaySuccessEntity;
import com.taltavex.entity.PaySuccessInfoEntity;
import com.taltavex.entity.PaymentRecordsEntity;
import com.taltavex.entity.PrivateMsgEntity;
import com.taltavex.entity.ProductEntity;
import com.taltavex.entity.QuickPaymentEntity;
import com.taltavex.entity.SYClearEntity;
import com.taltavex.entity.ScratchEntity;
import com.taltavex.entity.SystemMsgEntity;
import com.taltavex.entity.TaskForwardEntity;
import com.taltavex.entity.WaterBaoBankEntity;
import com.taltavex.entity.WaterBaoBankInfoEntity;
import com.taltavex.entity.WaterBaoBindbankEntity;
import com.taltavex.entity.WaterBaoCityEntity;
import com.taltavex.entity.WaterBaoDetailsEntity;
import com.taltavex.entity.WaterBaoNavEntity;
import com.taltavex.entity.WaterBaoProfitEntity;
import com.taltavex.entity.WaterBaoTreasureEntity;
import com.taltavex.entity.WaterCircleCardEntity;
import com.taltavex.entity.WaterCircleCommentEntity;
import com.taltavex.entity.WaterCircleMineInfoEntity;
import com.taltavex.entity.WaterCircleReportInfoEntity;
import com.taltavex.entity.WaterCorpInfoEntity;
import com.taltavex.entity.WaterDeviceInfoEntity;
import com.taltavex.entity.WaterDropDetailsEntity;
import com.taltavex.entity.WaterMeterEntity;
import com.taltavex.entity.WaterQualityIndexEntity;
import com.taltavex.entity.WaterRankEntity;
import com.taltavex.entity.WeatherEntity;
import com.taltavex.entity.ZQClearEntity;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import retrofit2.http.Body;
import retrofit2.http.Field;
import retrofit2.http.FieldMap;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.Header;
import retrofit2.http.Multipart;
import retrofit2.http.POST;
import retrofit2.http.Part;
import retrofit2.http.Path;
import retrofit2.http.Query;
import retrofit2.http.Streaming;
import retrofit2.http.Url;

import rx.Observable;

public interface Protocol {

    /**
     * demo 示例
     * jsonP 用法
     */
    @GET("v1/sys/nt/appconfig/v1.json")
    Observable<HttpResult<AppConfigEntity>> sampleMethod(
            @Query("requestPara") String params);


    /**
     * 电子杯设备激活设备
     */
    @POST("api/v1/device/{logic_address}/activate")
    Observable<HttpResult<String>> activateDevice(
            @Body RequestBody body,
            @Header("x-access-token") String token,
            @Path("logic_address") String path
        );


    /**
     * 电子杯绑定设备
     */
    @POST("api/v1/device")
    Observable<HttpResult<String>> bindZQDevice(
        @Body RequestBody requestPara,
        @Header("x-access-token") String token);


    /**
     * 用户登录接口
     * jsonP 用法
     */
    @FormUrlEncoded
    @POST("iwaterapi/nt.json")
    Observable<HttpResult<LoginEntity>> userLogin(
            @Field("requestPara") String params);

    /**
     * 第三方登录接口
     * jsonP 用法
     */
    @FormUrlEncoded
    @POST("iwaterapi/nt.json")
    Observable<HttpResult<LoginEntity>> loginForOtherWay(
            @Field("requestPara") String params);


    /**
     * 快速登录接口
     * jsonP 用法
     */
    @FormUrlEncoded
    @POST("iwaterapi/nt.json")
    Observable<HttpResult<LoginEntity>> fastLogin(
            @Field("requestPara") String params);

    /**
     * 查看app版本更新
     * jsonP 用法
     */
    @GET("iwaterapi/nt.json")
    Observable<HttpResult<AppVersionEntity>> checkAppVersion(
            @Query("requestPara") String params);

    /**
     * app配置信息
     * jsonP 用法
     */
    @GET("iwaterapi/nt.json")
    Observable<HttpResult<AppConfigEntity>> getAppConfig(
            @Query("requestPara") String params);


    /**
     * 上传paths图片
     */
    @Multipart
    @POST("v1/usercenter/updateUserHead/v1.json")
    Observable<HttpResult<Object>> uploadUserHeadPic(
            @Part("requestPara") RequestBody params,
            @Part List<MultipartBody.Part> files
    );

    /**
     * 完善用户信息
     */
    @FormUrlEncoded
    @POST("v1/usercenter/updateBasicInfo/v1.json")
    Observable<HttpResult<Object>> uploadUserInfo(
            @Field("requestPara") String params);

    /**
     * 找回密码
     */
    @FormUrlEncoded
    @POST("v1/user/nt/updatepassword/v1.json")
    Observable<HttpResult<Object>> forgetPass(
            @Field("requestPara") String params);


    /**
     * user center 签名
     */
    @FormUrlEncoded
    @POST("v1/usercenter/sign/v1.json")
    Observable<HttpResult<Object>> userCenterSign(
            @Field("requestPara") String params);

    /***
     * 注册用户
     * @param params
     * @return
     */
    @FormUrlEncoded
    @POST("iwaterapi/nt.json")
    Observable<HttpResult<LoginEntity>> registerForApp(
            @Field("requestPara") String params);


    /**
     * 通知发奖
     * @return
     */
    @FormUrlEncoded
    @POST("iwaterapi.json")
    Observable<HttpResult<Object>> informOfferPrize(
            @Field("requestPara") String params);


    /***
     * 刮刮卡列表
     * @return
     */
    @FormUrlEncoded
    @POST("iwaterapi.json")
    Observable<HttpResult<List<ScratchEntity>>> getScratchList(
            @Field("requestPara") String params);


    /***
     * 刮刮卡奖品
     * @return
     */
    @FormUrlEncoded
    @POST("iwaterapi.json")
    Observable<HttpResult<ScratchEntity>> getScratchPrize(
            @Field("requestPara") String params);


    /***
     * 零元支付
     * @param params
     * @return
     */
    @FormUrlEncoded
    @POST("iwaterapi.json")
    Observable<HttpResult<Object>> loadZeroPay(
            @Field("requestPara") String params);

    /***
     * 产生订单
     * @param params
     * @return
     */
    @FormUrlEncoded
    @POST("iwaterapi.json")
    Observable<HttpResult<OrderPayEntity>> generateOder(
            @Field("requestPara") String params);


    /***
     * 水费支付产生订单
     * @param params
     * @return
     */
    @FormUrlEncoded
    @POST("iwaterapi.json")
    Observable<HttpResult<OrderPayEntity>> loadWaterFeeOrder(
            @Field("requestPara") String params);


    /***
     * 支付宝下单
     * @param params
     * @return
     */
    @FormUrlEncoded
    @POST("v1/pay/nt/getPayRequestInfo/v1.json")
    Observable<HttpResult<Object>> loadDataAliOrder(
            @Field("requestPara") String params);


    /***
     * 获取全部支付信息
     * @param params
     * @return
     */
    @GET("v1/pay/nt/getPayRequestInfo/v2.json")
    Observable<HttpResult<Object>> getAllPayInfo(
            @Query("requestPara") String params);


    /***
     * 水费支付下单
     * @param params
     * @return
     */
    @FormUrlEncoded
    @POST("v1/pay/nt/getWaterPayRequestInfo/v1.json")
    Observable<HttpResult<Object>> loadWaterFeePayInfo(
            @Field("requestPara") String params);


    /***
     * 支付成功信息
     * @return
     */
    @FormUrlEncoded
    @POST("v1/pay/paySuccessInfo.json")
    Observable<HttpResult<PaySuccessInfoEntity>> getPaySuccessInfo(
            @Field("requestPara") String params);


    /***
     * 下载
     * @return
     */
    @Streaming
    @GET
    Observable<ResponseBody> downloadFile(
            @Url String folderPath);


    /***
     * 下载
     * @return
     */
    @Streaming
    @GET
    Observable<ResponseBody> downloadBigFile(
            @Url String folderPath);

    /***
     * 分享回调
     * @return
     */
    @GET("v1/sys/nt/sharelog/v1.json")
    Observable<HttpResult<Object>> shareCallBack(
            @Query("requestPara") String params);

    /**
     * 更新昵称
     */
    @FormUrlEncoded
    @POST("")
    Observable<HttpResult<Object>> updateNickName(
            @Field("requestPara") String code
    );

    /**
     * 首页天气
     */
    @GET("v1/waterquality/nt/getWeatherCond/v1.json")
    Observable<HttpResult<WeatherEntity>> queryWeatherData(
            @Query("requestPara") String params
    );

    /**
     * 首页四项水指标
     */
    @GET("v1/waterquality/nt/WaterQuality4Items/v1.json")
    Observable<HttpResult<WaterQualityIndexEntity>> queryWaterQulityData(
            @Query("requestPara") String params
    );

    /**
     * 根据经纬度，计算最近地址名称
     */
    @GET("v1/waterquality/nt/queryWQByLongAndLati/v1.json")
    Observable<HttpResult<Map>> queryWaterQulityAllItem(
            @Query("requestPara") String params
    );

    /**
     * 根据省，市，区的CityId,获取该区域的水指标
     */
    @GET("v1/waterquality/nt/queryCityOrCouWd/v1.json")
    Observable<HttpResult<Map>> queryWaterQulityItem(
            @Query("requestPara") String params
    );

    /**
     * 根据区的CityId,获取该区的历史水指标
     */
    @GET("v1/waterquality/nt/queryCityWQHistory/v1.json")
    Observable<HttpResult<Map>> queryWaterQulityHistory(
            @Query("requestPara") String params
    );

    /**
     * 获取所有城市
     */
    @GET("v1/waterquality/nt/queryAreasAllInfo/v1.json")
    Observable<HttpResult<List<CityEntity>>> queryAllCity(
            @Query("requestPara") String params
    );

    /**
     * 创建设备
     */
    @FormUrlEncoded
    @POST("v1/device/createDevice/v1.json")
    Observable<HttpResult<Object>> createDevice(
            @Field("requestPara") String code
    );

    /**
     * 绑定设备
     */
    @FormUrlEncoded
    @POST("v1/device/addDevice/v1.json")
    Observable<HttpResult<String>> bindDevice(
            @Field("requestPara") String qrCode
    );

    /**
     * 绑定设备
     */
    @FormUrlEncoded
    @POST("v1/device/binding.json")
    Observable<HttpResult<String>> bindZQClearDevice(
            @Field("requestPara") String qrCode
    );

    /**
     * 更新设备
     */
    @FormUrlEncoded
    @POST("")
    Observable<HttpResult<Object>> updateDevice(
            @Field("requestPara") String code
    );

    /**
     * 我的设备列表
     */
    @FormUrlEncoded
    @POST("v1/device/getDeviceList.json")
    Observable<HttpResult<List<DeviceEntity>>> getMyDeviceList(
            @Field("requestPara") String params
    );

    /**
     * 我的个人信息
     */
    @FormUrlEncoded
    @POST("iwaterapi.json")
    Observable<HttpResult<MineUserInfoEntity>> getMyUserInfo(
            @Field("requestPara") String params);

    /***
     * 获取单属性信息
     * @param params
     * @return
     */
    @FormUrlEncoded
    @POST("")
    Observable<HttpResult<DeviceEntity>> getUserDevicesByCategory(
            @Field("requestPara") String params);

    /**
     * 获取所有勋章列表
     *
     * @param params
     * @return
     */
    @FormUrlEncoded
    @POST("iwaterapi.json")
    Observable<HttpResult<List<MedalListEntity>>> getMedalWall(
            @Field("requestPara") String params
    );

    /***
     * 获取勋章任务列表
     * @param params
     * @return
     */
    @FormUrlEncoded
    @POST("iwaterapi.json")
    Observable<HttpResult<List<MedalEntity>>> getMedalList(@Field("requestPara") String params
    );

    /***
     * 获取勋章任务列表
     * @param params
     * @return
     */
    @FormUrlEncoded
    @POST("v1/medal/get/v1.json")
    Observable<HttpResult<Object>> getMedalTask(@Field("requestPara") String params
    );

    /***
     * 领取勋章
     * @param params
     * @return
     */
    @FormUrlEncoded
    @POST("iwaterapi.json")
    Observable<HttpResult<Object>> getMedalTaskAward(@Field("requestPara") String params
    );


    /**
     * 获取我的水滴明细列表
     *
     * @param params
     * @return
     */
    @FormUrlEncoded
    @POST("v1/usercenter/queryUserDro/v1.json")
    Observable<HttpResult<WaterDropDetailsEntity>> getWaterDropDetailList(
            @Field("requestPara") String params
    );


    /**
     * 获取商品
     *
     * @param params
     * @return
     */
    @GET("v1/shop/nt/queryShopCateGory/v1.json")
    Observable<HttpResult<MallMainEntity>> getMallCategoryList(
            @Query("requestPara") String params
    );


    /**
     * 返回商品列表
     *
     * @param params
     * @return
     */
    @GET("v1/shop/nt/queryShopList/v2.json")
    Observable<HttpResult<List<ProductEntity>>> getAllProductList(
            @Query("requestPara") String params
    );


    /**
     * 商品列表
     *
     * @param params
     * @return
     */
    @GET("v1/shop/nt/queryShopList/v1.json")
    Observable<HttpResult<List<ProductEntity>>> getProductList(
            @Query("requestPara") String params
    );


    /**
     * 水费可用优惠券列表
     *
     * @param params
     * @return
     */
    @FormUrlEncoded
    @POST("iwaterapi.json")
    Observable<HttpResult<List<CouponEntity>>> getWaterFeeAvailableCouponList(
            @Field("requestPara") String params
    );


    /**
     * 查询活动列表
     *
     * @param params
     * @return
     */
    @FormUrlEncoded
    @POST("v1/activity/nt/getActivityList/v1.json")
    Observable<HttpResult<List<EventEntity>>> getEventList(
            @Field("requestPara") String params
    );

    /**
     * 产生订单
     *
     * @param params
     * @return
     */
    @FormUrlEncoded
    @POST("v1/shop/waterPay/v1.json")
    Observable<HttpResult<Object>> waterPay(@Field("requestPara") String params
    );


    /**
     * 获取订单列表
     *
     * @param params
     * @return
     */
    @FormUrlEncoded
    @POST("v1/shop/getOrderList/v1.json")
    Observable<HttpResult<List<OrderEntity>>> getOrderList(@Field("requestPara") String params
    );

    /**
     * 获取订单详情
     *
     * @param params
     * @return
     */
    @FormUrlEncoded
    @POST("v1/shop/getOrderDetail/v1.json")
    Observable<HttpResult<OrderDetailEntity>> getOrderDetailInfo(@Field("requestPara") String params
    );


    /**
     * 确认收货
     *
     * @param params
     * @return
     */
    @FormUrlEncoded
    @POST("v1/shop/confirmReceipt/v1.json")
    Observable<HttpResult<Object>> affirmReceipt(@Field("requestPara") String params
    );


    /**
     * 删除订单
     *
     * @param params
     * @return
     */
    @FormUrlEncoded
    @POST("v1/shop/delOrder/v1.json")
    Observable<HttpResult<Object>> deleteOrder(@Field("requestPara") String params
    );

    /**
     * 获取我的好友
     *
     * @param params
     * @return
     */
    @FormUrlEncoded
    @POST("v1/usercenter/getMyFriendList/v1.json")
    Observable<HttpResult<List<FriendEntity>>> getMyFriendList(@Field("requestPara") String params
    );

    /**
     * 获取好友申请列表
     *
     * @param params
     * @return
     */
    @FormUrlEncoded
    @POST("v1/usercenter/getMyFriendApplyList/v1.json")
    Observable<HttpResult<List<FriendEntity>>> getFriendApplyList(@Field("requestPara") String params
    );

    /**
     * 同意申请
     *
     * @param params
     * @return
     */
    @FormUrlEncoded
    @POST("v1/usercenter/passOrRefuse/v1.json")
    Observable<HttpResult<FriendEntity>> passOrRefuseApply(@Field("requestPara") String params
    );

    /**
     * 领取日常任务奖励
     *
     * @param params
     * @return
     */
    @FormUrlEncoded
    @POST("v1/dayjob/award/v1.json")
    Observable<HttpResult<Object>> getDailyTaskAward(@Field("requestPara") String params
    );

    /**
     * 水滴兑换记录
     *
     * @param params
     * @return
     */
    @FormUrlEncoded
    @POST("v1/usercenter/getDroExchangeRecord/v1.json")
    Observable<HttpResult<List<ExchangeRecordEntity>>> getShuidiExchangeRecord(@Field("requestPara") String params
    );


    /**
     * 搜索好友
     *
     * @param params
     * @return
     */
    @FormUrlEncoded
    @POST("v1/usercenter/nt/getUserInfoByMobile/v2.json")
    Observable<HttpResult<List<FriendEntity>>> getUserByMobile(@Field("requestPara") String params
    );


    /**
     * 解除绑定
     */
    @FormUrlEncoded
    @POST("v1/device/unbind/v1.json")
    Observable<HttpResult<Object>> unBindDevice(
            @Field("requestPara") String qrCode
    );


    @FormUrlEncoded
    @POST("v1/shop/addProductToCart/v1.json")
    Observable<HttpResult<Object>> addProductToCart(
            @Field("requestPara") String qrCode
    );


    /**
     * 获取购物车列表
     */
    @FormUrlEncoded
    @POST("v1/shop/getCartListByUserId/v2.json")
    Observable<HttpResult<CartEntity>> getCartList(
            @Field("requestPara") String qrCode
    );

    /**
     * 删除购物车中的商品
     */
    @FormUrlEncoded
    @POST("v1/shop/delCart/v1.json")
    Observable<HttpResult<Object>> deleteCartProduct(
            @Field("requestPara") String qrCode
    );

    /**
     * 更新商品数量(最小一件)
     */
    @FormUrlEncoded
    @POST("v1/shop/updateCart/v1.json")
    Observable<HttpResult<Object>> updateCartProductNum(
            @Field("requestPara") String qrCode
    );

    /**
     * 获取优惠券列表
     */
    @FormUrlEncoded
    @POST("iwaterapi.json")
    Observable<HttpResult<List<CouponEntity>>> getCouponList(
            @Field("requestPara") String qrCode
    );


    /**
     * 兑换优惠券
     */
    @FormUrlEncoded
    @POST("v1/shop/exchangeCoupon/v1.json")
    Observable<HttpResult<CouponEntity>> exchangeCoupon(
            @Field("requestPara") String qrCode
    );

    /**
     * 获取日常任务
     */
    @FormUrlEncoded
    @POST("iwaterapi.json")
    Observable<HttpResult<List<DailyTaskEntity>>> getDailyTask(
            @Field("requestPara") String qrCode
    );

    /**
     * 获取可用优惠券
     */
    @FormUrlEncoded
    @POST("v1/shop/getShopAvailablecoupons/v1.json")
    Observable<HttpResult<List<CouponEntity>>> getAvailableCouponList(
            @Field("requestPara") String qrCode
    );

    /**
     * This method posts the same single requestPara form field as its neighbours, but the reply is
     * converted into one ProductEntity rather than a list. A server reply shaped as an array would
     * therefore fail conversion and reach the subscriber as an error instead of a value. The
     * qrCode parameter name is only a Java identifier and is sent under the key requestPara.
     */
    @FormUrlEncoded
    @POST("v1/shop/getProductInfo/v1.json")
    Observable<HttpResult<ProductEntity>> getProductInfo(
            @Field("requestPara") String qrCode
    );

    /**
     * 用户地址列表查询
     */
    @FormUrlEncoded
    @POST("v1/usercenter/queryUserAddressList/v1.json")
    Observable<HttpResult<List<AddressListEntity>>> getUserAddressList(
            @Field("requestPara") String qrCode
    );


    /**
     * 支出明细
     */
    @GET("v1/usercenter/queryWalletDetails/v1.json")
    Observable<HttpResult<WaterDropDetailsEntity>> getWalletDetailList(
            @Query("requestPara") String qrCode
    );

    /**
     * 钱包充值订单
     */
    @FormUrlEncoded
    @POST("v1/usercenter/createWalletRechargeOrder/v1.json")
    Observable<HttpResult<OrderPayEntity>> getWalletOrder(
            @Field("requestPara") String qrCode
    );

    /**
     * 取消订单
     */
    @FormUrlEncoded
    @POST("v1/shop/cancelOrder/v1.json")
    Observable<HttpResult<Object>> cancleOrder(
            @Field("requestPara") String qrCode
    );


    /**
     * 添加地址
     */
    @FormUrlEncoded
    @POST("v1/usercenter/addUserAddress/v1.json")
    Observable<HttpResult<List<AddressListEntity>>> addUserAddress(
            @Field("requestPara") String qrCode
    );


    /**
     * 删除地址
     */
    @FormUrlEncoded
    @POST("v1/usercenter/deleteAddress/v1.json")
    Observable<HttpResult<List<AddressListEntity>>> deleteUserAddress(
            @Field("requestPara") String qrCode
    );

    /**
     * 更新地址
     */
    @FormUrlEncoded
    @POST("v1/usercenter/updateUserAddress/v1.json")
    Observable<HttpResult<List<AddressListEntity>>> updateUserAddress(
            @Field("requestPara") String qrCode
    );

    /**
     * 设置默认地址
     */
    @FormUrlEncoded
    @POST("v1/usercenter/setupDefaultAddress/v1.json")
    Observable<HttpResult<List<AddressListEntity>>> setUserDefaultAddress(
            @Field("requestPara") String qrCode
    );


    /**
     * 添加手机号码
     *
     * @param params
     * @return
     */
    @FormUrlEncoded
    @POST("v1/userAddressBook/addMobile.json")
    Observable<HttpResult<Object>> addMobile(@Field("requestPara") String params
    );

    /**
     * 求助
     *
     * @param params
     * @return
     */
    @FormUrlEncoded
    @POST("v1/sys/askForHelp/v1.json")
    Observable<HttpResult<Object>> askForHelp(@Field("requestPara") String params
    );
    /**
     * 请求提醒
     *
     * @param params
     * @return
     */
    @FormUrlEncoded
    @POST("iwaterapi.json")
    Observable<HttpResult<Object>> askForAlert(@Field("requestPara") String params
    );

    /**
     * 取出
     *
     * @param params
     * @return
     */
    @FormUrlEncoded
    @POST("v1/usercenter/takeMoney/v1.json")
    Observable<HttpResult<Object>> takeMoney(@Field("requestPara") String params
    );

    /**
     * 水费缴费回显
     *
     * @param params
     * @return
     */
    @FormUrlEncoded
    @POST("meterpay/payMentInfo.json")
    Observable<HttpResult<List<PayInfoEntity>>> getPayMentHistory(@Field("requestPara") String params
    );

    /**
     * 检测备案导
     *
     * @param
     * @return
     */
    @GET("v1/usercenter/nt/judgeAuthCode/v1.json")
    Observable<HttpResult<Object>> checkOutAuthCode(@Query("requestPara") String params
    );

    /**
     * 发送验证码
     *
     * @param params
     * @return
     */
    @GET("v1/usercenter/nt/sendAuthCode/v1.json")
    Observable<HttpResult<Object>> sendAuthCode(@Query("requestPara") String params
    );

    /**
     * 检测备案导
     *
     * @param params
     * @return
     */
    @FormUrlEncoded
    @POST("v1/usercenter/treCheck/v1.json")
    Observable<HttpResult<Object>> checkBankAuthCode(@Field("requestPara") String params
    );

    /**
     * 添加备案导
     *
     * @param params
     * @return
     */
    @FormUrlEncoded
    @POST("v1/usercenter/authentication/v1.json")
    Observable<HttpResult<Object>> sendAuthentication(@Field("requestPara") String params
    );

    /**
     * 收益明细
     *
     * @param params
     * @return
     */
    @FormUrlEncoded
    @POST("v1/usercenter/queryShuibaoProceedsHist/v1.json")
    Observable<HttpResult<WaterBaoProfitEntity>> getProfitDetails(@Field("requestPara") String params
    );

    /**
     * 点击收藏
     *
     * @param params
     * @return
     */
    @POST("v1/iwateressay/clickcollect/v1.json")
    Observable<HttpResult<Object>> clickCollect(@Query("requestPara") String params
    );

    /**
     * 关注
     *
     * @param params
     * @return
     */
    @POST("v1/iwateressay/clickAttention/v1.json")
    Observable<HttpResult<Object>> addAttention(@Query("requestPara") String params
    );


    /**
     * 点击点赞
     *
     * @param params
     * @return
     */
    @POST("v1/iwateressay/clicklike/v1.json")
    Observable<HttpResult<Object>> clickLike(@Query("requestPara") String params
    );

    /**
     * 举报
     *
     * @param params
     * @return
     */
    @POST("v1/iwateressay/report/v1.json")
    Observable<HttpResult<Object>> reportWaterCircleInfo(@Query("requestPara") String params
    );

    /**
     * 评论
     *
     * @param params
     * @return
     */
    @POST("v1/iwateressay/comment/v1.json")
    Observable<HttpResult<WaterCircleCommentEntity>> comment(@Query("requestPara") String params
    );

    /**
     * 回复
     *
     * @param params
     * @return
     */
    @POST("v1/iwateressay/reply/v1.json")
    Observable<HttpResult<WaterCircleCommentEntity>> replayComment(@Query("requestPara") String params
    );

    /**
     * 查看水印记举报信息
     *
     * @param params
     * @return
     */
    @GET("v1/iwateressay/nt/queryReportReasonList/v1.json")
    Observable<HttpResult<List<WaterCircleReportInfoEntity>>> getWaterCircleReportInfo(@Query("requestPara") String params
    );


    /**
     * 获取帮助列表
     */
    @FormUrlEncoded
    @POST("v1/sys/queryHelpList/v1.json")
    Observable<HttpResult<List<FeedBackListEntity>>> getFeedHelpList(
            @Field("requestPara") String qrCode
    );

    /**
     * 上传图片资料
     */
    @Multipart
    @POST("/files")
    Observable<HttpResult<Object>> upload(@Part("description") RequestBody description, @Part List<MultipartBody.Part> files
    );

    /**
     * 发布水圈文章
     */
    @Multipart
    @POST("v1/iwateressay/publishEssay/v1.json")
    Observable<HttpResult<Object>> uploadWaterEssay(@Part("requestPara") RequestBody params, @Part List<MultipartBody.Part> files
    );

    /***
     * 水表列表
     * @param
     * @return
     */
    @FormUrlEncoded
    @POST("v1/watermeter/queryUserMeterList/v1.json")
    Observable<HttpResult<List<MeterListEntity>>> getMeterList(
            @Field("requestPara") String params
    );

    /***
     * 水表信息
     * @param
     * @return
     */
    @FormUrlEncoded
    @POST("v1/watermeter/getMeterListByMobile/v1.json")
    Observable<HttpResult<ArrayList<WaterDeviceInfoEntity>>> getWaterMeterByMobile(
            @Field("requestPara") String params
    );

    /***
     * 通过维保获取表信息
     * @param
     * @return
     */
    @FormUrlEncoded
    @POST("v1/watermeter/getMeterInfoByUId/v1.json")
    Observable<HttpResult<List<WaterMeterEntity>>> getMeterInfoByIDName(
            @Field("requestPara") String params
    );

    /***
     * 添加水表
     * @param
     * @return
     */
    @FormUrlEncoded
    @POST("v1/watermeter/addMeter/v1.json")
    Observable<HttpResult<Object>> addMeter(
            @Field("requestPara") String params
    );

    /***
     * 编辑水表
     * @param
     * @return
     */
    @FormUrlEncoded
    @POST("v1/watermeter/modifyMeter/v1.json")
    Observable<HttpResult<Object>> updateMeter(
            @Field("requestPara") String params
    );

    /***
     * 删除水表
     * @param
     * @return
     */
    @FormUrlEncoded
    @POST("v1/watermeter/deleteMeter/v1.json")
    Observable<HttpResult<Object>> delMeter(
            @Field("requestPara") String params
    );

    /***
     * 查询获取缴费信息
     * @param
     * @return
     */
    @FormUrlEncoded
    @POST("v1/watermeter/queryPayInfo/v2.json")
    Observable<HttpResult<QuickPaymentEntity>> getPayInfo(
            @Field("requestPara") String params
    );

    /***
     * 快捷缴费
     * @param
     * @return
     */
    @FormUrlEncoded
    @POST("iwaterapi.json")
    Observable<HttpResult<QuickPaymentEntity>> quickPayment(
            @Field("requestPara") String params
    );

    /***
     * 自动抄表与缴费查询接口
     * @param
     * @return
     */
    @FormUrlEncoded
    @POST("v1/watermeter/queryPayMentInfo/v2.json")
    Observable<HttpResult<List<PayInfoEntity>>> getReadRecordPayMentInfo(
            @Field("requestPara") String params
    );

    /***
     * 自动抄表与缴费查询接口
     * @param
     * @return
     */
    @FormUrlEncoded
    @POST("v1/watermeter/queryPayMentInfo/v1.json")
    Observable<HttpResult<List<PayInfoEntity>>> getPayMentInfo(
            @Field("requestPara") String params
    );


    /***
     * 缴费记录查询接口
     * @param
     * @return
     */
    @FormUrlEncoded
    @POST("v1/watermeter/getPaymentRecords/v1.json")
    Observable<HttpResult<List<PaymentRecordsEntity>>> getPaymentRecords(
            @Field("requestPara") String params
    );


    /***
     * 自动抄表与缴费切换接口
     * @param
     * @return
     */
    @FormUrlEncoded
    @POST("v1/watermeter/setMeterAutPayment.json")
    Observable<HttpResult<Object>> setAutoPayment(
            @Field("requestPara") String params
    );


    /***
     * 设置闹钟接口
     * @param
     * @return
     */
    @FormUrlEncoded
    @POST("v1/watermeter/setMeterAlert/v1.json")
    Observable<HttpResult<Object>> setMeterAlert(
            @Field("requestPara") String params
    );


    /***
     * 修改水表昵称
     * @param
     * @return
     */
    @FormUrlEncoded
    @POST("v1/watermeter/setMeterNick.json")
    Observable<HttpResult<Object>> updateMeterNick(
            @Field("requestPara") String params
    );


    /***
     * 获取缴费通知
     * @param
     * @return
     */
    @GET("v1/watermeter/nt/getnotice/v1.json")
    Observable<HttpResult<PayFeeNoticeEntity>> getPayFeeNotice(
            @Query("requestPara") String params
    );

    /***
     * 净化器信息查询接口
     * @param
     * @return
     */
    @FormUrlEncoded
    @POST("v1/device/getwaterpurifierInfo/v1.json")
    Observable<HttpResult<List<SYClearEntity>>> getSYClearInfo(
            @Field("requestPara") String params
    );

    /***
     * 净化器查询时间接口
     * @param
     * @return
     */
    @FormUrlEncoded
    @POST("v1/device/getwaterpurifierInfo/v1.json")
    Observable<HttpResult<ZQClearEntity>> getZQClearInfo(
            @Field("requestPara") String params
    );

    /***
     * 检查设备是否存在
     * @param
     * @return
     */
    @GET("v1/device/existance/v1.json")
    Observable<HttpResult<DeviceExisteEntity>> checkExistance(
            @Query("requestPara") String params
    );

    /***
     * 接收指令接口
     * @param
     * @return
     */
    @FormUrlEncoded
    @POST("v1/device/task/v1.json")
    Observable<HttpResult<CommandEntity>> sendDeviceCommand(
            @Field("requestPara") String params
    );

    /***
     * 获取种子杯设备信息
     * @param
     * @return
     */
    @GET("v1/device/getSeedCupDeviceInfo/v1.json")
    Observable<HttpResult<Object>> getSeedCupDeviceInfo(
            @Query("requestPara") String params
    );

    /***
     * 电子杯水量接口
     * @param
     * @return
     */
    @FormUrlEncoded
    @POST("v1/drink/drinkWater/v1.json")
    Observable<HttpResult<Object>> uploadDrinkwaterList(
            @Field("requestPara") String params
    );

    /***
     * 同步喝水提醒
     * @param
     * @return
     */
    @FormUrlEncoded
    @POST("v1/drink/synchronousRemind/v1.json")
    Observable<HttpResult<Object>> uploadDrinkwaterAlarm(
            @Field("requestPara") String params
    );

    /***
     * 同步喝水计划
     * @param
     * @return
     */
    @FormUrlEncoded
    @POST("v1/drink/synchronousDrinkPlan/v1.json")
    Observable<HttpResult<Object>> uploadDrinkwaterPlan(
            @Field("requestPara") String params
    );

    /***
     * 喝水数据分析
     * @param
     * @return
     */
    @FormUrlEncoded
    @POST("v1/drinkdata/analysis/v1.json")
    Observable<HttpResult<Object>> drinkwaterReportNotify(
            @Field("requestPara") String params
    );

    /***
     * 喝水建议
     * @param
     * @return
     */
    @FormUrlEncoded
    @POST("v1/drink/nt/getDrinkSuggestions/v1.json")
    Observable<HttpResult<Object>> getDrinkwaterSuggest(
            @Field("requestPara") String params
    );

    /***
     * 存入
     * @param
     * @return
     */
    @FormUrlEncoded
    @POST("v1/usercenter/saveMoney/v1.json")
    Observable<HttpResult<Object>> saveMoney(
            @Field("requestPara") String params
    );

    /***
     * 水圈-评论列表
     * @param
     * @return
     */
    @POST("v1/iwateressay/nt/queryCommentList/v1.json")
    Observable<HttpResult<List<WaterCircleCommentEntity>>> getCommentList(
            @Query("requestPara") String params
    );

    /***
     * 水圈-全部文章列表
     * @param
     * @return
     */
    @GET("v1/iwateressay/nt/queryAllEssayList/v1.json")
    Observable<HttpResult<List<WaterCircleCardEntity>>> getWaterCircleAllList(
            @Query("requestPara") String params
    );


    /***
     * 水圈-关注文章列表
     * @param
     * @return
     */
    @GET("v1/iwateressay/myattentessay/v1.json")
    Observable<HttpResult<List<WaterCircleCardEntity>>> getWaterCircleAttentionList(
            @Query("requestPara") String params
    );

    /***
     * 水圈-我的评论列表
     * @param
     * @return
     */
    @POST("v1/iwateressay/getMyCommentList/v1.json")
    Observable<HttpResult<WaterCircleMineInfoEntity>> getWaterCircleMyCommentList(
            @Query("requestPara") String params
    );

    /***
     * 水圈-我的收藏列表
     * @param
     * @return
     */
    @POST("v1/iwateressay/queryMyCollectList/v1.json")
    Observable<HttpResult<WaterCircleMineInfoEntity>> getMyCollectList(
            @Query("requestPara") String params
    );

    /***
     * 展示排行榜
     * @param
     * @return
     */
    @FormUrlEncoded
    @POST("v1/drink/getDrinkRanking/v1.json")
    Observable<HttpResult<WaterRankEntity>> getWaterDrinkRanking(
            @Field("requestPara") String params
    );

    /***
     * 展示水司
     * @param
     * @return
     */
    @FormUrlEncoded
    @POST("v1/watercorp/nt/watercorpinfo/v4.json")
    Observable<HttpResult<WaterCorpInfoEntity>> getWaterCorpInfo(
            @Field("requestPara") String params
    );

    /***
     * 展示水司列表
     * @param
     * @return
     */
    @FormUrlEncoded
    @POST("v1/watercorp/nt/watercorpList.json")
    Observable<HttpResult<List<WaterCorpInfoEntity>>> getWaterCorpInfoList(
            @Field("requestPara") String params
    );


    /***
     * 更新用户昵称
     * @param
     * @return
     */
    @FormUrlEncoded
    @POST("v1/usercenter/updateUserNick/v1.json")
    Observable<HttpResult<Object>> updateUserNick(
            @Field("requestPara") String params
    );

    /***
     * 更新用户手机号
     * @param
     * @return
     */ 
    @FormUrlEncoded
    @POST("v1/usercenter/updateMobile/v1.json")
    Observable<HttpResult<Object>> updateUserMobile(
            @Field("requestPara") String params
    );

    /***
     * 更新用户真实信息
     * @param
     * @return
     */
    @FormUrlEncoded
    @POST("v1/usercenter/updateRealInfo/v1.json")
    Observable<HttpResult<Object>> updateUserinfo(
            @Field("requestPara") String params
    );

    /***
     * 用户更新个性签名
     * @param
     * @return
     */
    @FormUrlEncoded
    @POST("v1/usercenter/updateSignature/v1.json")
    Observable<HttpResult<Object>> updateUserSign(
            @Field("requestPara") String params
    );

    /***
     * 用户发送邀请接口
     * @param
     * @return
     */
    @FormUrlEncoded
    @POST("v1/usercenter/addFriend/v1.json")
    Observable<HttpResult<Object>> addFriend(
            @Field("requestPara") String params
    );

    /***
     * 用户拒绝邀请接口
     * @param
     * @return
     */
    @FormUrlEncoded
    @POST("v1/usercenter/refuseApplying/v1.json")
    Observable<HttpResult<Object>> refuseApply(
            @Field("requestPara") String params
    );

    /***
     * 查询收支明细记录接口
     * @param
     * @return
     */
    @FormUrlEncoded 
    @POST("v1/usercenter/queryTreDetails/v1.json")
    Observable<HttpResult<List<WaterBaoDetailsEntity>>> getTreDetails(
            @Field("requestPara") String params
    );

    /***
     * 查询钱包余额
     * @param
     * @return
     */
    @FormUrlEncoded 
    @POST("v1/usercenter/queryTreasureBalance/v1.json")
    Observable<HttpResult<WaterBaoTreasureEntity>> queryTreasureBalance(
            @Field("requestPara") String params
    );

    /***
     * 获取用户底部栏目
     * @param
     * @return
     */
    @FormUrlEncoded 
    @POST("v1/usercenter/getNav/v1.json")
    Observable<HttpResult<List<WaterBaoNavEntity>>> getUserNav(
            @Field("requestPara") String params
    );

    /***
     * 绑定银行卡信息
     * @param
     * @return
     */
    @FormUrlEncoded 
    @POST("v1/usercenter/getinfo/v1.json")
    Observable<HttpResult<WaterBaoBindbankEntity>> getBindbankInfo(
            @Field("requestPara") String params
    );



    /***
     *
     * 银行信息列表
     * @param
     * @return
     */
    @FormUrlEncoded 
    @POST("v1/usercenter/queryBankInfoList/v1.json")
    Observable<HttpResult<List<WaterBaoBankInfoEntity>>> getBankInfoList(
            @Field("requestPara") String params
    );

    /***
     * 选择城市查询所开放的城市
     * @param
     * @return
     */
    @FormUrlEncoded 
    @POST("v1/usercenter/queryCityList/v1.json")
    Observable<HttpResult<List<WaterBaoCityEntity>>> getCityList(
            @Field("requestPara") String params
    );

    /***
     * 银行列表
     * @param
     * @return
     */
    @FormUrlEncoded 
    @POST("v1/usercenter/queryBankList/v1.json")
    Observable<HttpResult<List<WaterBaoBankEntity>>> getBankList(
            @Field("requestPara") String params
    );

    /***
     *
     * 绑定第三方账号接口
     * @param
     * @return
     */
    @FormUrlEncoded
    @POST("v1/user/boundthirdaccount/v1.json")
    Observable<HttpResult<Object>> boundThirdAccount(
            @Field("requestPara") String params
    );

    /***
     *
     * 第三方账号获取验证码
     * @param
     * @return
     */
    @FormUrlEncoded
    @POST("v1/user/thirdSendAuthCode/v1.json")
    Observable<HttpResult<Object>> getValidateCodeByOpen(
            @Field("requestPara") String params
    );

    /***
     *
     * 解绑第三方账号接口
     * @param
     * @return
     */
    @FormUrlEncoded
    @POST("v1/user/third/unbind/v1.json")
    Observable<HttpResult<Object>> unBoundThirdAccount(
            @Field("requestPara") String params
    );

    /***
     * 删除私信
     * @param
     * @return
     */
    @FormUrlEncoded
    @POST("v1/iwateressay/delletter.json")
    Observable<HttpResult<Object>> delPrivateMsg(
            @Field("requestPara") String params
    );

    /***
     * 发送私信
     * @param
     * @return
     */
    @POST("v1/iwateressay/sendPrivateLetter.json")
    Observable<HttpResult<PrivateMsgEntity>> sendPrivateMsg(
            @Query("requestPara") String params
    );

    /**
     * This method builds its form body from a map, one field per entry, instead of the single
     * requestPara string that most other methods use. Its path also has no .json suffix. Retrofit
     * throws IllegalArgumentException for a null map, a null key or a null value, so callers must
     * drop null entries before calling. Non-string values are turned into text by the Retrofit
     * converter, which by default calls toString. With an empty map Retrofit sends the request
     * with an empty form body.
     */
    @FormUrlEncoded
    @POST("api/post/getPostInCate")
    Observable<HttpResult<List<MovieEntity>>> testMovie(
            @FieldMap Map<String, Object> params
    );

    /***
     * 私信详情
     * @param
     * @return
     */
    @POST("v1/iwateressay/getPrivateDetail.json")
    Observable<HttpResult<List<PrivateMsgEntity>>> getPrivateMsgDetail(
            @Query("requestPara") String params
    );


    /***
     * 私信列表
     * @param
     * @return
     */
    @FormUrlEncoded
    @POST("v1/iwateressay/getPrivateLetterList.json")
    Observable<HttpResult<List<PrivateMsgEntity>>> getPrivateMsgList(
            @Field("requestPara") String params
    );


    /*
     获取系统消息列表
     */
    @FormUrlEncoded
    @POST("v1/sys/querySysNotice/v1.json")
    Observable<HttpResult<List<SystemMsgEntity>>> getSystemMsgList(
            @Field("requestPara") String params
    );

    /*
    获取个人消息列表
     */
    @FormUrlEncoded
    @POST("v1/sys/queryMsgList/v1.json")
    Observable<HttpResult<List<MineMsgEntity>>> getMineMsgList(
            @Field("requestPara") String params
    );

    /***
     * 系统信息读后删除
     * @param
     * @return
     */
    @FormUrlEncoded
    @POST("iwaterapi.json")
    Observable<HttpResult<Object>> redSystemMsg(
            @Field("requestPara") String params
    );

    /***
     * 获取红包分享信息
     * @param
     * @return
     */
    @FormUrlEncoded
    @POST("v1/sysShareInfo/nt/getRedShareInfo.json")
    Observable<HttpResult<Object>> getRedShareInfo(
            @Field("requestPara") String params
    );

    /***
     * 领取能量币
     * @param
     * @return
     */
    @FormUrlEncoded
    @POST("iwaterapi.json")
    Observable<HttpResult<TaskForwardEntity>> getDropAward(
            @Field("requestPara") String params
    );

    /***
     * 支持银行卡列表
     * @param
     * @return
     */
    @FormUrlEncoded
    @POST("iwaterapi.json")
    Observable<HttpResult<List<BankCardEntity>>> getBankCardList(
            @Field("requestPara") String params
    );

    /***
     * 绑定银行卡
     * @param
     * @return
     */
    @FormUrlEncoded
    @POST("iwaterapi.json")
    Observable<HttpResult<Object>> bindBankCard(
            @Field("requestPara") String params
    );

    /***
     * 解绑银行卡
     * @param
     * @return
     */
    @FormUrlEncoded
    @POST("iwaterapi.json")
    Observable<HttpResult<Object>> unbindBankCard(
            @Field("requestPara") String params
    );

    /***
     * 获取等级信息
     * @param
     * @return
     */
    @FormUrlEncoded
    @POST("iwaterapi.json")
    Observable<HttpResult<LevelPopEntity>> getLevelInfo(
            @Field("requestPara") String params
    );

    /***
     * 订单结果查询
     * @param
     * @return
     */
    @FormUrlEncoded
    @POST("iwaterapi.json")
    Observable<HttpResult<PaySuccessEntity>> orderPayQuery(
            @Field("requestPara") String params
    );

    /***
     * 零元支付
     * @param
     * @return
     */
    @FormUrlEncoded
    @POST("v1/shop/zeroPayShop.json")
    Observable<HttpResult<PaySuccessEntity>> zeroPay(
            @Field("requestPara") String params
    );


    /***
     * 勋章墙-勋章数据列表（包含个人）
     * @param
     * @return
     */
    @FormUrlEncoded
    @POST("v1/medal/friend/userid/v1.json")
    Observable<HttpResult<List<MedalEntity>>> getMedalByFriendId(
            @Field("requestPara") String params
    );

    /***
     * 全部功能接口
     * @param
     * @return
     */
    @GET("v1/appFunction/nt/getFunctionList.json")
    Observable<HttpResult<WaterDropDetailsEntity>> getAppFunctionList(
            @Query("requestPara") String params
    );


}
