/*
 * A Retrofit interface declaring the server's HTTP endpoints. Retrofit builds an implementation
 * from the annotations: GET methods put @Query values in the URL, and @FormUrlEncoded POST methods
 * send @Field or @FieldMap values as a form body. Every method returns an RxJava Observable of the
 * JSON envelope, which ApiClient then checks and unwraps. The interface is package-private, so
 * code outside this package reaches it only through ApiClient.
 */
package com.welronia.common.retrofit.api;

import com.welronia.common.retrofit.callback.BaseResponse;
import com.welronia.smartestate.android.entry.AddressInfo;
import com.welronia.smartestate.android.entry.AgentInfo;
import com.welronia.smartestate.android.entry.AssessReportResponse;
import com.welronia.smartestate.android.entry.AreaItem;
import com.welronia.smartestate.android.entry.BannerItem;
import com.welronia.smartestate.android.entry.Building;
import com.welronia.smartestate.android.entry.CityInfo;
import com.welronia.smartestate.android.entry.ConstructTypeResponse;
import com.welronia.smartestate.android.entry.ConsultantInfo;
import com.welronia.smartestate.android.entry.CreateHouseResponse;
import com.welronia.smartestate.android.entry.FeatureItem;
import com.welronia.smartestate.android.entry.FilterGroup;
import com.welronia.smartestate.android.entry.FilterOptionsResponse;
import com.welronia.smartestate.android.entry.Floor;
import com.welronia.smartestate.android.entry.HouseConfigItem;
import com.welronia.smartestate.android.entry.HouseCount;
import com.welronia.smartestate.android.entry.HouseDetailBean;
import com.welronia.smartestate.android.entry.HouseInfo;
import com.welronia.smartestate.android.entry.HouseListResponse;
import com.welronia.smartestate.android.entry.HouseMessage;
import com.welronia.smartestate.android.entry.HouseNoticeInfo;
import com.welronia.smartestate.android.entry.HouseNoticeResponse;
import com.welronia.smartestate.android.entry.HousePriceInfo;
import com.welronia.smartestate.android.entry.HouseSourceListResponse;
import com.welronia.smartestate.android.entry.HouseVerifyInfo;
import com.welronia.smartestate.android.entry.MyPropertyBean;
import com.welronia.smartestate.android.entry.NewHouseItem;
import com.welronia.smartestate.android.entry.OrderInfo;
import com.welronia.smartestate.android.entry.OwnerIdType;
import com.welronia.smartestate.android.entry.PreSaleBuildingResponse;
import com.welronia.smartestate.android.entry.PreSaleDetail;
import com.welronia.smartestate.android.entry.PreSaleListResponse;
import com.welronia.smartestate.android.entry.PrepayInfo;
import com.welronia.smartestate.android.entry.RecommendHouseListResponse;
import com.welronia.smartestate.android.entry.RentHouseResult;
import com.welronia.smartestate.android.entry.RentalHouseItem;
import com.welronia.smartestate.android.entry.SaleHouseItem;
import com.welronia.smartestate.android.entry.ScanHistory;
import com.welronia.smartestate.android.entry.SecondHandFilterGroup;
import com.welronia.smartestate.android.entry.SecondHandHouseResult;
import com.welronia.smartestate.android.entry.SecondHouseDetail;
import com.welronia.smartestate.android.entry.SpecialHouseFilterOptions;
import com.welronia.smartestate.android.entry.SpecialHouseResponse;
import com.welronia.smartestate.android.entry.SysNoticeResponse;
import com.welronia.smartestate.android.entry.SystemMessage;
import com.welronia.smartestate.android.entry.Unit;
import com.welronia.smartestate.android.entry.UnitListResponse;
import com.welronia.smartestate.android.entry.UserInfo;
import com.welronia.smartestate.android.entry.UserInfo2;
import com.welronia.smartestate.android.map.model.HouseCluster;
import com.welronia.smartestate.android.map.model.HouseItem;
import com.welronia.smartestate.android.map.model.HouseSearchResult;

import java.util.List;
import java.util.Map;

import io.reactivex.Observable;
import retrofit2.http.Field;
import retrofit2.http.FieldMap;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Query;
import retrofit2.http.QueryMap;

/**
 * The NEW API's paths and parameters. Every answer is a BaseResponse envelope.
 */
interface ApiService {

    /**
     * loginType is the literal that ApiClient.login chooses, and password carries either the
     * password or the code sent by SMS.
     */
    @FormUrlEncoded
    @POST("api/user/login")
    Observable<BaseResponse<UserInfo>> login(@Field("mobile") String mobile, @Field("password") String password, @Field("loginType") String loginType);

    /**
     * Retrofit leaves out a form field whose value is null, so a missing iconUrl or name is simply
     * not sent.
     */
    @FormUrlEncoded
    @POST("api/user/loginByThird")
    Observable<BaseResponse<UserInfo>> loginByThird(@Field("iconUrl") String iconUrl, @Field("uid") String uid, @Field("type") String type, @Field("name") String name);

    /**
     * Both values go in the form body, so neither appears in the URL.
     */
    @FormUrlEncoded
    @POST("api/user/verifyCode")
    Observable<BaseResponse<CreateHouseResponse>> getVerifyCode(@Field("mobile") String mobile, @Field("sign") String sign);

    /**
     * Takes no parameters, so the request URL is the bare path.
     */
    @GET("api/user/info")
    Observable<BaseResponse<UserInfo2>> getUserInfo();

    @FormUrlEncoded
    @POST("api/user/updateName")
    Observable<BaseResponse<CreateHouseResponse>> updateUserName(@Field("userId") String userId, @Field("name") String name);

    /**
     * register, resetPassword and bindMobile all send mobile and code as form fields and answer a
     * CreateHouseResponse envelope.
     */
    @FormUrlEncoded
    @POST("api/user/register")
    Observable<BaseResponse<CreateHouseResponse>> register(@Field("mobile") String mobile, @Field("code") String code, @Field("password") String password);

    @FormUrlEncoded
    @POST("api/user/resetPassword")
    Observable<BaseResponse<CreateHouseResponse>> resetPassword(@Field("mobile") String mobile, @Field("code") String code, @Field("password") String password);

    @FormUrlEncoded
    @POST("api/user/bindMobile")
    Observable<BaseResponse<CreateHouseResponse>> bindMobile(@Field("mobile") String mobile, @Field("code") String code);

    /**
     * Paging goes as string query values; currentPage and pageSize recur under the same names in
     * most list endpoints below.
     */
    @GET("api/user/reports")
    Observable<BaseResponse<AssessReportResponse>> getAssessReports(@Query("currentPage") String currentPage, @Query("pageSize") String pageSize);

    @GET("api/user/counts")
    Observable<BaseResponse<OwnerIdType>> getOwnerIdType();

    /**
     * Here the paging values are typed int, and Retrofit writes them as text, so page 1 is sent as
     * currentPage=1.
     */
    @GET("api/user/scanHistory")
    Observable<BaseResponse<ScanHistory>> getScanHistory(@Query("currentPage") int currentPage, @Query("pageSize") int pageSize);

    /**
     * The query names are lng and lat, though the filter endpoints carry the same longitude and
     * latitude as gpsX and gpsY.
     */
    @GET("api/city/locate")
    Observable<BaseResponse<CityInfo>> getCityByLocation(@Query("lng") String lng, @Query("lat") String lat);

    @GET("api/city/list")
    Observable<BaseResponse<List<CityInfo>>> getCityList();

    @GET("api/city/info")
    Observable<BaseResponse<CityInfo>> getCityInfo(@Query("cityCode") String cityCode);

    /**
     * This is the home banner path; getProjectBanners below serves the two-argument getBanners
     * overload in ApiClient.
     */
    @GET("api/banner/home")
    Observable<BaseResponse<List<BannerItem>>> getBanners(@Query("cityCode") String cityCode);

    @GET("api/banner/project")
    Observable<BaseResponse<List<BannerItem>>> getProjectBanners(@Query("splitType") String splitType, @Query("splitIds") String splitIds);

    @GET("api/banner/newHouse")
    Observable<BaseResponse<List<BannerItem>>> getNewHouseBanners(@Query("cityCode") String cityCode);

    /**
     * The secondHouse and rentHouse banners take no city argument, unlike the home and newHouse
     * banners.
     */
    @GET("api/banner/secondHouse")
    Observable<BaseResponse<List<BannerItem>>> getSecondHandBanners();

    @GET("api/banner/rentHouse")
    Observable<BaseResponse<List<BannerItem>>> getRentBanners();

    @GET("api/room/pic")
    Observable<BaseResponse<BannerItem>> getRoomPic(@Query("roomId") String roomId);

    /**
     * A null userId is left out of the URL by Retrofit.
     */
    @GET("api/message/system/latest")
    Observable<BaseResponse<SystemMessage>> getSystemMessage(@Query("userId") String userId);

    /**
     * The envelope's data may be null here, which is why ApiClient returns this envelope whole
     * instead of unwrapping it.
     */
    @GET("api/message/house/latest")
    Observable<BaseResponse<HouseMessage>> getHouseMessage();

    @GET("api/presale/list")
    Observable<BaseResponse<PreSaleListResponse>> getPreSaleList(@Query("currentPage") String currentPage, @Query("pageSize") String pageSize, @Query("buildingName") String buildingName);

    @GET("api/newHouse/recommend")
    Observable<BaseResponse<RecommendHouseListResponse>> getRecommendHouses(@Query("cityCode") String cityCode, @Query("currentPage") String currentPage, @Query("pageSize") String pageSize);

    /**
     * Declared as getLatestNewHouses, but ApiClient exposes it under the name getNewHouseList.
     */
    @GET("api/newHouse/latest")
    Observable<BaseResponse<List<NewHouseItem>>> getLatestNewHouses(@Query("cityCode") String cityCode);

    @GET("api/newHouse/list")
    Observable<BaseResponse<HouseListResponse>> getNewHouseList(@QueryMap Map<String, String> params);

    @GET("api/secondHouse/latest")
    Observable<BaseResponse<List<SaleHouseItem>>> getSecondHouseList(@Query("cityCode") String cityCode);

    @GET("api/rentHouse/latest")
    Observable<BaseResponse<List<RentalHouseItem>>> getRentalHouseList(@Query("cityCode") String cityCode);

    /**
     * Pages through the same currentPage and pageSize names as the other lists.
     */
    @GET("api/newHouse/hot")
    Observable<BaseResponse<HouseSourceListResponse>> getHotHouses(@Query("currentPage") String currentPage, @Query("pageSize") String pageSize);

    /**
     * The three filter endpoints take the same gpsX and gpsY pair; Retrofit skips either one when
     * it is null.
     */
    @GET("api/newHouse/filters")
    Observable<BaseResponse<FilterOptionsResponse>> getNewHouseFilters(@Query("gpsX") String gpsX, @Query("gpsY") String gpsY);

    @GET("api/secondHouse/filters")
    Observable<BaseResponse<SecondHandFilterGroup>> getSecondHandFilters(@Query("gpsX") String gpsX, @Query("gpsY") String gpsY);

    @GET("api/rentHouse/filters")
    Observable<BaseResponse<FilterGroup>> getRentFilters(@Query("gpsX") String gpsX, @Query("gpsY") String gpsY);

    /**
     * The resale and rental list endpoints take all their filters and paging through the caller's
     * map.
     */
    @GET("api/secondHouse/list")
    Observable<BaseResponse<SecondHandHouseResult>> getSecondHandHouses(@QueryMap Map<String, String> params);

    @GET("api/rentHouse/list")
    Observable<BaseResponse<RentHouseResult>> getRentHouses(@QueryMap Map<String, String> params);

    @GET("api/specialHouse/filters")
    Observable<BaseResponse<SpecialHouseFilterOptions>> getSpecialHouseFilters();

    /**
     * Seven query parameters, appended in declaration order; the four ints go as decimal text, and
     * a null name is left out.
     */
    @GET("api/specialHouse/list")
    Observable<BaseResponse<SpecialHouseResponse>> getSpecialHouseList(@Query("tagIndex") int tagIndex, @Query("bedroomIndex") int bedroomIndex, @Query("priceIndex") int priceIndex, @Query("areaIndex") int areaIndex, @Query("currentPage") int currentPage, @Query("pageSize") int pageSize, @Query("name") String name);

    /**
     * splitType and splitIds appear together here and in getProjectBanners, while the building
     * lists take splitIds alone.
     */
    @GET("api/project/consultant")
    Observable<BaseResponse<ConsultantInfo>> getConsultant(@Query("splitType") String splitType, @Query("splitIds") String splitIds);

    @GET("api/project/buildings")
    Observable<BaseResponse<PreSaleBuildingResponse>> getBuildingList(@Query("currentPage") String currentPage, @Query("pageSize") String pageSize, @Query("splitIds") String splitIds);

    /**
     * Takes the same parameters and envelope type as getBuildingList, at a different path.
     */
    @GET("api/presale/buildings")
    Observable<BaseResponse<PreSaleBuildingResponse>> getPreSaleBuildingList(@Query("currentPage") String currentPage, @Query("pageSize") String pageSize, @Query("splitIds") String splitIds);

    @GET("api/presale/detail")
    Observable<BaseResponse<PreSaleDetail>> getPreSaleDetail(@Query("id") String id);

    /**
     * roomId is an int query value here but a String in api/room/pic.
     */
    @GET("api/room/info")
    Observable<BaseResponse<HouseInfo>> getHouseInfo(@Query("roomId") int roomId);

    @GET("api/building/floors")
    Observable<BaseResponse<UnitListResponse>> getUnitFloors(@Query("currentPage") String currentPage, @Query("pageSize") String pageSize, @Query("buildingId") String buildingId, @Query("layoutId") String layoutId);

    /**
     * estateId, buildingId and unitId are int query values, and each of these endpoints answers a
     * list.
     */
    @GET("api/estate/buildings")
    Observable<BaseResponse<List<Building>>> getBuildings(@Query("estateId") int estateId);

    @GET("api/estate/units")
    Observable<BaseResponse<List<Unit>>> getUnits(@Query("buildingId") int buildingId);

    @GET("api/estate/floors")
    Observable<BaseResponse<List<Floor>>> getFloors(@Query("unitId") int unitId);

    @GET("api/estate/search")
    Observable<BaseResponse<List<AreaItem>>> searchCommunity(@Query("keyword") String keyword);

    /**
     * Mixes one int with three string values, each sent under its own query name.
     */
    @GET("api/estate/price")
    Observable<BaseResponse<HousePriceInfo>> getPriceInfo(@Query("buildingId") int buildingId, @Query("buildingNo") String buildingNo, @Query("unit") String unit, @Query("doorNo") String doorNo);

    @FormUrlEncoded
    @POST("api/secondHouse/save")
    Observable<BaseResponse<CreateHouseResponse>> createHouse(@FieldMap Map<String, String> params);

    /**
     * Has the same form-map shape as createHouse but posts to the rental save path.
     */
    @FormUrlEncoded
    @POST("api/rentHouse/save")
    Observable<BaseResponse<CreateHouseResponse>> publishHouse(@FieldMap Map<String, String> params);

    /**
     * Detail lookups take the id as a string query value.
     */
    @GET("api/secondHouse/detail")
    Observable<BaseResponse<SecondHouseDetail>> getHouseDetail(@Query("id") String id);

    /**
     * A rental detail arrives as HouseDetailBean and a resale one as SecondHouseDetail, though
     * both take an id.
     */
    @GET("api/rentHouse/detail")
    Observable<BaseResponse<HouseDetailBean>> getRentHouseDetail(@Query("id") String id);

    @GET("api/secondHouse/verifyInfo")
    Observable<BaseResponse<HouseVerifyInfo>> getVerifyInfo(@Query("id") String id);

    /**
     * The dict paths below take at most one parameter each.
     */
    @GET("api/dict/constructTypes")
    Observable<BaseResponse<ConstructTypeResponse>> getConstructTypes();

    @GET("api/dict/features")
    Observable<BaseResponse<List<FeatureItem>>> getFeatures();

    @GET("api/dict/address")
    Observable<BaseResponse<AddressInfo>> getAddressList(@Query("parent") String parent);

    /**
     * houseConfigs and houseLabels share the type parameter name and the item type.
     */
    @GET("api/dict/houseConfigs")
    Observable<BaseResponse<List<HouseConfigItem>>> getHouseConfigs(@Query("type") String type);

    @GET("api/dict/houseLabels")
    Observable<BaseResponse<List<HouseConfigItem>>> getHouseLabels(@Query("type") String type);

    /**
     * houseType is sent as given, next to the paging values.
     */
    @GET("api/property/list")
    Observable<BaseResponse<MyPropertyBean>> getMyProperties(@Query("currentPage") String currentPage, @Query("pageSize") String pageSize, @Query("houseType") String houseType);

    @GET("api/property/counts")
    Observable<BaseResponse<HouseCount>> getHouseCount();

    /**
     * Answers a Boolean envelope, as the delete and notice-read posts also do.
     */
    @FormUrlEncoded
    @POST("api/property/save")
    Observable<BaseResponse<Boolean>> saveBoughtProperty(@FieldMap Map<String, String> params);

    /**
     * A single int form field, which Retrofit writes as id followed by the decimal value.
     */
    @FormUrlEncoded
    @POST("api/property/delete")
    Observable<BaseResponse<Boolean>> deleteBoughtProperty(@Field("id") int id);

    /**
     * Paged house notices; the read and detail endpoints below each take a single notice id.
     */
    @GET("api/notice/house/list")
    Observable<BaseResponse<HouseNoticeResponse>> getHouseNotices(@Query("currentPage") String currentPage, @Query("pageSize") String pageSize);

    /**
     * Marks a notice by id through a form post rather than a query.
     */
    @FormUrlEncoded
    @POST("api/notice/house/read")
    Observable<BaseResponse<Boolean>> markHouseNoticeRead(@Field("id") String id);

    @GET("api/notice/house/detail")
    Observable<BaseResponse<HouseNoticeInfo>> getNoticeDetail(@Query("id") String id, @Query("noticeType") String noticeType);

    /**
     * userId is sent along with the paging values, and a null userId is left out.
     */
    @GET("api/notice/system/list")
    Observable<BaseResponse<SysNoticeResponse>> getSysNotices(@Query("currentPage") String currentPage, @Query("pageSize") String pageSize, @Query("userId") String userId);

    /**
     * The payload is the nested SysNotice type of SysNoticeResponse: one item rather than a page.
     */
    @GET("api/notice/system/detail")
    Observable<BaseResponse<SysNoticeResponse.SysNotice>> getSysMsgDetail(@Query("id") String id);

    @GET("api/agent/info")
    Observable<BaseResponse<AgentInfo>> getAgentInfo(@Query("account") String account);

    /**
     * Three form fields, so the chat content travels in the POST body.
     */
    @FormUrlEncoded
    @POST("api/chat/record")
    Observable<BaseResponse<CreateHouseResponse>> saveChatRecord(@Field("userAccount") String userAccount, @Field("content") String content, @Field("chatAccount") String chatAccount);

    /**
     * houseId is the only query value, and the order payload comes back inside the usual envelope.
     */
    @GET("api/order/info")
    Observable<BaseResponse<OrderInfo>> getOrderInfo(@Query("houseId") String houseId);

    /**
     * The envelope's data is a bare string.
     */
    @FormUrlEncoded
    @POST("api/order/alipay")
    Observable<BaseResponse<String>> getAliPayOrderString(@Field("productType") String productType, @Field("houseId") String houseId);

    /**
     * Takes the same fields as the string variant above, but its payload is a PrepayInfo object.
     */
    @FormUrlEncoded
    @POST("api/order/wxpay")
    Observable<BaseResponse<PrepayInfo>> getWxPrepayInfo(@Field("productType") String productType, @Field("houseId") String houseId);

    /**
     * The three map endpoints take only a query map, so every parameter name comes from the
     * caller's keys.
     */
    @GET("api/map/search")
    Observable<BaseResponse<List<HouseSearchResult>>> searchHouses(@QueryMap Map<String, String> params);

    @GET("api/map/houses")
    Observable<BaseResponse<List<HouseCluster>>> getMapHouses(@QueryMap Map<String, String> params);

    /**
     * The last of the map endpoints; it answers HouseItem entries rather than clusters.
     */
    @GET("api/map/buildingHouses")
    Observable<BaseResponse<List<HouseItem>>> getMapBuildingHouses(@QueryMap Map<String, String> params);
}
