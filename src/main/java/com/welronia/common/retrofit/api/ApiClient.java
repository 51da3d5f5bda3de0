/*
 * Typed entry point to the server's HTTP API. Each public method calls the matching ApiService
 * method and passes the Observable through envelope, which turns a non-success code into an error
 * and sets the threads. Most methods then pass it through data as well, which unwraps the payload
 * and turns a missing payload into an error. A subscriber gets either one value on the main thread
 * or onError; transport failures pass through as their original exception.
 */
package com.welronia.common.retrofit.api;

import com.welronia.common.retrofit.callback.BaseResponse;
import com.welronia.common.retrofit.client.RetrofitClient;
import com.welronia.common.retrofit.exception.ApiError;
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
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Function;
import io.reactivex.schedulers.Schedulers;

/**
 * The NEW API. Each call runs on a background thread and answers on the main thread with the
 * envelope's data; a code other than success arrives as an ApiError.ApiException with the
 * server's code and message.
 */
public class ApiClient {

    private static ApiClient instance;

    /**
     * Created on first use; synchronized so two threads cannot each create an instance.
     */
    public static synchronized ApiClient getInstance() {
        if (instance == null) {
            instance = new ApiClient();
        }
        return instance;
    }

    /**
     * Nothing is cached here: every request asks RetrofitClient for the ApiService anew.
     */
    private ApiService api() {
        return RetrofitClient.getInstance().create(ApiService.class);
    }

    /**
     * Checks the envelope's code. A response whose isSuccess is false becomes an ApiException
     * carrying its code and message, which RxJava delivers as onError instead of onNext.
     * subscribeOn(io) runs the HTTP call and this check on a background thread, and observeOn
     * moves every later step to the main thread.
     */
    private static <T> Observable<BaseResponse<T>> envelope(Observable<BaseResponse<T>> call) {
        return call.map(new Function<BaseResponse<T>, BaseResponse<T>>() {
            @Override
            public BaseResponse<T> apply(BaseResponse<T> response) throws Exception {
                if (!response.isSuccess()) {
                    throw new ApiError.ApiException(response.getCode(), response.getMessage(), null);
                }
                return response;
            }
        }).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread());
    }

    /**
     * Adds a step after envelope, so it runs on the main thread. It unwraps the payload, and a
     * null payload becomes an ApiException with CODE_NO_DATA. Throwing is needed because RxJava 2
     * does not let map emit null. Example: a success code with null data ends in onError, never in
     * an empty onNext.
     */
    private static <T> Observable<T> data(Observable<BaseResponse<T>> call) {
        return envelope(call).map(new Function<BaseResponse<T>, T>() {
            @Override
            public T apply(BaseResponse<T> response) throws Exception {
                if (response.getData() == null) {
                    throw new ApiError.ApiException(ApiError.CODE_NO_DATA, "暂无数据", null);
                }
                return response.getData();
            }
        });
    }

    /** isPhoneLogin: password is the SMS code sent to the phone. */
    public Observable<UserInfo> login(String mobile, String password, boolean isPhoneLogin) {
        // Example: isPhoneLogin true sends loginType "SMS", and false sends "PASSWORD"; the same
        // password field carries either the code or the password.
        return data(api().login(mobile, password, isPhoneLogin ? "SMS" : "PASSWORD"));
    }

    /**
     * The four values are sent as given, and the answer uses the same UserInfo type as login.
     */
    public Observable<UserInfo> loginByThird(String iconUrl, String uid, String type, String name) {
        return data(api().loginByThird(iconUrl, uid, type, name));
    }

    /**
     * Uses CreateHouseResponse as its payload type, as the other write calls here do; a
     * non-success code reaches onError before any payload is read.
     */
    public Observable<CreateHouseResponse> getVerifyCode(String mobile, String sign) {
        return data(api().getVerifyCode(mobile, sign));
    }

    /**
     * Takes no user argument, so the request carries no parameters of its own.
     */
    public Observable<UserInfo2> getUserInfo() {
        return data(api().getUserInfo());
    }

    public Observable<CreateHouseResponse> updateUserName(String userId, String name) {
        return data(api().updateUserName(userId, name));
    }

    /** A new member with a password (who then logs in). */
    public Observable<CreateHouseResponse> register(String mobile, String code, String password) {
        return data(api().register(mobile, code, password));
    }

    /**
     * Like register, it takes the code sent to the phone and answers with CreateHouseResponse.
     */
    public Observable<CreateHouseResponse> resetPassword(String mobile, String code, String password) {
        return data(api().resetPassword(mobile, code, password));
    }

    /** Gives the logged-in member the phone the code was sent to. */
    public Observable<CreateHouseResponse> bindMobile(String mobile, String code) {
        return data(api().bindMobile(mobile, code));
    }

    /** The member's paid evaluation reports, newest first. */
    public Observable<AssessReportResponse> getAssessReports(String currentPage, String pageSize) {
        // The paging arguments are strings and are sent as given, with no check that they are
        // numbers.
        return data(api().getAssessReports(currentPage, pageSize));
    }

    public Observable<OwnerIdType> getOwnerIdType() {
        return data(api().getOwnerIdType());
    }

    /**
     * Unlike most paged calls here, this one takes int page values; they reach the server as
     * decimal text, so 2 is sent as "2".
     */
    public Observable<ScanHistory> getScanHistory(int currentPage, int pageSize) {
        return data(api().getScanHistory(currentPage, pageSize));
    }

    /**
     * Longitude comes first, in the same order as the gpsX and gpsY values that LocationHelper
     * writes to UserManager.
     */
    public Observable<CityInfo> getCityByLocation(String lng, String lat) {
        return data(api().getCityByLocation(lng, lat));
    }

    /**
     * An empty list is still data and arrives as onNext; only a null list becomes the no-data
     * error.
     */
    public Observable<List<CityInfo>> getCityList() {
        return data(api().getCityList());
    }

    public Observable<CityInfo> getCityInfo(String cityCode) {
        return data(api().getCityInfo(cityCode));
    }

    /**
     * Overloaded with the project form below. This one-argument form reads the home banners for a
     * city from its own path.
     */
    public Observable<List<BannerItem>> getBanners(String cityCode) {
        return data(api().getBanners(cityCode));
    }

    /** A project's banners. */
    public Observable<List<BannerItem>> getBanners(String splitType, String splitIds) {
        return data(api().getProjectBanners(splitType, splitIds));
    }

    public Observable<List<BannerItem>> getNewHouseBanners(String cityCode) {
        return data(api().getNewHouseBanners(cityCode));
    }

    public Observable<List<BannerItem>> getSecondHandBanners() {
        return data(api().getSecondHandBanners());
    }

    public Observable<List<BannerItem>> getRentBanners() {
        return data(api().getRentBanners());
    }

    /**
     * Answers a single BannerItem, not a list; if the server sends no data, the subscriber gets
     * the no-data error.
     */
    public Observable<BannerItem> getRoomPic(String roomId) {
        return data(api().getRoomPic(roomId));
    }

    /**
     * Retrofit leaves a null userId out of the query.
     */
    public Observable<SystemMessage> getSystemMessage(String userId) {
        return data(api().getSystemMessage(userId));
    }

    /** The whole envelope: its data is null when there is no house message. */
    public Observable<BaseResponse<HouseMessage>> getHouseMessage() {
        // Skips data so that a null payload reaches the subscriber as an ordinary value inside the
        // envelope instead of an error; the code check and the threads still apply.
        return envelope(api().getHouseMessage());
    }

    /**
     * Retrofit leaves a null buildingName out of the query.
     */
    public Observable<PreSaleListResponse> getPreSaleList(String currentPage, String pageSize, String buildingName) {
        return data(api().getPreSaleList(currentPage, pageSize, buildingName));
    }

    public Observable<RecommendHouseListResponse> getRecommendHouses(String cityCode, String currentPage, String pageSize) {
        return data(api().getRecommendHouses(cityCode, currentPage, pageSize));
    }

    /** The city's latest new houses. */
    public Observable<List<NewHouseItem>> getNewHouseList(String cityCode) {
        // Has the same Java name as the map overload below but uses a different path, takes a
        // fixed argument and answers a plain list.
        return data(api().getLatestNewHouses(cityCode));
    }

    public Observable<HouseListResponse> getNewHouseList(Map<String, String> params) {
        // The map's keys become query parameter names unchanged, so the caller has to use the
        // names the server expects.
        return data(api().getNewHouseList(params));
    }

    public Observable<List<SaleHouseItem>> getSecondHouseList(String cityCode) {
        return data(api().getSecondHouseList(cityCode));
    }

    public Observable<List<RentalHouseItem>> getRentalHouseList(String cityCode) {
        return data(api().getRentalHouseList(cityCode));
    }

    public Observable<HouseSourceListResponse> getHotHouses(String currentPage, String pageSize) {
        return data(api().getHotHouses(currentPage, pageSize));
    }

    /**
     * gpsX and gpsY are the longitude and latitude strings that LocationHelper stores in
     * UserManager; all three filter calls take the same pair.
     */
    public Observable<FilterOptionsResponse> getNewHouseFilters(String gpsX, String gpsY) {
        return data(api().getNewHouseFilters(gpsX, gpsY));
    }

    public Observable<SecondHandFilterGroup> getSecondHandFilters(String gpsX, String gpsY) {
        return data(api().getSecondHandFilters(gpsX, gpsY));
    }

    public Observable<FilterGroup> getRentFilters(String gpsX, String gpsY) {
        return data(api().getRentFilters(gpsX, gpsY));
    }

    /**
     * The map goes through unchanged as query values, so paging and filter names come from the
     * caller's keys.
     */
    public Observable<SecondHandHouseResult> getSecondHandHouses(Map<String, String> params) {
        return data(api().getSecondHandHouses(params));
    }

    public Observable<RentHouseResult> getRentHouses(Map<String, String> params) {
        return data(api().getRentHouses(params));
    }

    public Observable<SpecialHouseFilterOptions> getSpecialHouseFilters() {
        return data(api().getSpecialHouseFilters());
    }

    /**
     * All seven values are sent as query parameters, and the ints go as decimal text.
     */
    public Observable<SpecialHouseResponse> getSpecialHouseList(int tagIndex, int bedroomIndex, int priceIndex, int areaIndex, int currentPage, int pageSize, String name) {
        return data(api().getSpecialHouseList(tagIndex, bedroomIndex, priceIndex, areaIndex, currentPage, pageSize, name));
    }

    /**
     * The splitType and splitIds pair matches the project form of getBanners.
     */
    public Observable<ConsultantInfo> getConsultant(String splitType, String splitIds) {
        return data(api().getConsultant(splitType, splitIds));
    }

    /**
     * Takes the same arguments and answers the same type as getPreSaleBuildingList, but reads a
     * different server path.
     */
    public Observable<PreSaleBuildingResponse> getBuildingList(String currentPage, String pageSize, String splitIds) {
        return data(api().getBuildingList(currentPage, pageSize, splitIds));
    }

    public Observable<PreSaleBuildingResponse> getPreSaleBuildingList(String currentPage, String pageSize, String splitIds) {
        return data(api().getPreSaleBuildingList(currentPage, pageSize, splitIds));
    }

    public Observable<PreSaleDetail> getPreSaleDetail(String id) {
        return data(api().getPreSaleDetail(id));
    }

    /**
     * roomId is an int here, while getRoomPic takes the room id as a String.
     */
    public Observable<HouseInfo> getHouseInfo(int roomId) {
        return data(api().getHouseInfo(roomId));
    }

    public Observable<UnitListResponse> getUnitFloors(String currentPage, String pageSize, String buildingId, String layoutId) {
        return data(api().getUnitFloors(currentPage, pageSize, buildingId, layoutId));
    }

    /**
     * getBuildings, getUnits and getFloors each take one int id and answer a list; an empty list
     * arrives as onNext.
     */
    public Observable<List<Building>> getBuildings(int estateId) {
        return data(api().getBuildings(estateId));
    }

    public Observable<List<Unit>> getUnits(int buildingId) {
        return data(api().getUnits(buildingId));
    }

    public Observable<List<Floor>> getFloors(int unitId) {
        return data(api().getFloors(unitId));
    }

    public Observable<List<AreaItem>> searchCommunity(String keyword) {
        return data(api().searchCommunity(keyword));
    }

    /**
     * buildingId is an int, while buildingNo, unit and doorNo are free text sent as given.
     */
    public Observable<HousePriceInfo> getPriceInfo(int buildingId, String buildingNo, String unit, String doorNo) {
        return data(api().getPriceInfo(buildingId, buildingNo, unit, doorNo));
    }

    /**
     * createHouse and publishHouse send the map as form fields in a POST body, not as query
     * values.
     */
    public Observable<CreateHouseResponse> createHouse(Map<String, String> params) {
        return data(api().createHouse(params));
    }

    public Observable<CreateHouseResponse> publishHouse(Map<String, String> params) {
        return data(api().publishHouse(params));
    }

    /**
     * The same kind of id string leads to a resale detail here and to a rental detail in
     * getRentHouseDetail, each from its own path and type.
     */
    public Observable<SecondHouseDetail> getHouseDetail(String id) {
        return data(api().getHouseDetail(id));
    }

    public Observable<HouseDetailBean> getRentHouseDetail(String id) {
        return data(api().getRentHouseDetail(id));
    }

    public Observable<HouseVerifyInfo> getVerifyInfo(String id) {
        return data(api().getVerifyInfo(id));
    }

    public Observable<ConstructTypeResponse> getConstructTypes() {
        return data(api().getConstructTypes());
    }

    public Observable<List<FeatureItem>> getFeatures() {
        return data(api().getFeatures());
    }

    public Observable<AddressInfo> getAddressList(String parent) {
        return data(api().getAddressList(parent));
    }

    /**
     * getHouseConfigs and getHouseLabels share a signature and item type but read different paths.
     */
    public Observable<List<HouseConfigItem>> getHouseConfigs(String type) {
        return data(api().getHouseConfigs(type));
    }

    public Observable<List<HouseConfigItem>> getHouseLabels(String type) {
        return data(api().getHouseLabels(type));
    }

    public Observable<MyPropertyBean> getMyProperties(String currentPage, String pageSize, String houseType) {
        return data(api().getMyProperties(currentPage, pageSize, houseType));
    }

    public Observable<HouseCount> getHouseCount() {
        return data(api().getHouseCount());
    }

    /**
     * A Boolean payload: false still arrives through onNext, and only a missing value becomes the
     * no-data error, so callers have to check the value itself.
     */
    public Observable<Boolean> saveBoughtProperty(Map<String, String> params) {
        return data(api().saveBoughtProperty(params));
    }

    public Observable<Boolean> deleteBoughtProperty(int id) {
        return data(api().deleteBoughtProperty(id));
    }

    public Observable<HouseNoticeResponse> getHouseNotices(String currentPage, String pageSize) {
        return data(api().getHouseNotices(currentPage, pageSize));
    }

    /**
     * The same Boolean rule as saveBoughtProperty applies here.
     */
    public Observable<Boolean> markHouseNoticeRead(String id) {
        return data(api().markHouseNoticeRead(id));
    }

    public Observable<HouseNoticeInfo> getNoticeDetail(String id, String noticeType) {
        return data(api().getNoticeDetail(id, noticeType));
    }

    public Observable<SysNoticeResponse> getSysNotices(String currentPage, String pageSize, String userId) {
        return data(api().getSysNotices(currentPage, pageSize, userId));
    }

    /**
     * Answers one SysNotice, the nested type of SysNoticeResponse, rather than a page.
     */
    public Observable<SysNoticeResponse.SysNotice> getSysMsgDetail(String id) {
        return data(api().getSysMsgDetail(id));
    }

    public Observable<AgentInfo> getAgentInfo(String account) {
        return data(api().getAgentInfo(account));
    }

    public Observable<CreateHouseResponse> saveChatRecord(String userAccount, String content, String chatAccount) {
        return data(api().saveChatRecord(userAccount, content, chatAccount));
    }

    public Observable<OrderInfo> getOrderInfo(String houseId) {
        return data(api().getOrderInfo(houseId));
    }

    /**
     * The payload is a plain String and is handed to the caller as received.
     */
    public Observable<String> getAliPayOrderString(String productType, String houseId) {
        return data(api().getAliPayOrderString(productType, houseId));
    }

    public Observable<PrepayInfo> getWxPrepayInfo(String productType, String houseId) {
        return data(api().getWxPrepayInfo(productType, houseId));
    }

    /**
     * The three map calls pass their map through as query values and answer lists; an empty list
     * is ordinary data.
     */
    public Observable<List<HouseSearchResult>> searchHouses(Map<String, String> params) {
        return data(api().searchHouses(params));
    }

    public Observable<List<HouseCluster>> getMapHouses(Map<String, String> params) {
        return data(api().getMapHouses(params));
    }

    public Observable<List<HouseItem>> getMapBuildingHouses(Map<String, String> params) {
        // Follows the same rules as getMapHouses, but answers HouseItem entries instead of
        // clusters.
        return data(api().getMapBuildingHouses(params));
    }
}
