/*
 * Wraps the server's HTTP endpoints for the estate app behind one shared client object. The nested
 * Uri interface holds the endpoint paths. Each public method packs its arguments into named form
 * parameters and picks a parser for the reply. It then hands the path, an optional cache key, the
 * parser and the parameters to the inherited get, post or uploade call, and casts the parsed
 * object to its own return type. The private constructor means callers must obtain the single
 * instance through getDefaultApiManager before any request. Five read calls pass a cache key built
 * by ApiPreference from a path and a label; the others pass null.
 */
package com.welronia.smartestate.android.api;

import android.content.Context;

import com.welronia.smartestate.android.data.ApiPreference;
import com.welronia.smartestate.android.data.dto.AssociationSearchBeanDTO;
import com.welronia.smartestate.android.data.dto.BasicDTO;
import com.welronia.smartestate.android.data.dto.BuildCommentListBean2;
import com.welronia.smartestate.android.data.dto.CityListDTO;
import com.welronia.smartestate.android.data.dto.CoinListDto;
import com.welronia.smartestate.android.data.dto.CollectionNewHouseList;
import com.welronia.smartestate.android.data.dto.CollectionSpecialHouseList;
import com.welronia.smartestate.android.data.dto.CommentAgreeDTO;
import com.welronia.smartestate.android.data.dto.CommentListDTO;
import com.welronia.smartestate.android.data.dto.ConfigsDTO;
import com.welronia.smartestate.android.data.dto.HostKeyDTO;
import com.welronia.smartestate.android.data.dto.HouseHideBean2;
import com.welronia.smartestate.android.data.dto.HousePhotoDetailBean3;
import com.welronia.smartestate.android.data.dto.ImageHeadDto;
import com.welronia.smartestate.android.data.dto.InventRecBean3;
import com.welronia.smartestate.android.data.dto.MyMessBean3;
import com.welronia.smartestate.android.data.dto.QuestionContentResultDTO;
import com.welronia.smartestate.android.data.dto.QuestionMSGInfoDTO;
import com.welronia.smartestate.android.data.dto.QuestionNumberMessageDTO;
import com.welronia.smartestate.android.data.dto.QuestionResultDTO;
import com.welronia.smartestate.android.data.dto.Result;
import com.welronia.smartestate.android.data.dto.SearchMessageDTO;
import com.welronia.smartestate.android.data.dto.SpecialConfigsDTO;
import com.welronia.smartestate.android.data.dto.SpecialRoomDTO;
import com.welronia.smartestate.android.data.dto.SpecialRoomHasDataDTO;
import com.welronia.smartestate.android.data.dto.UnBuildHouseBean2;
import com.welronia.smartestate.android.data.dto.UpdateDto;
import com.welronia.smartestate.android.data.dto.UserCityDto;
import com.welronia.smartestate.android.data.dto.UserResponesDTO;
import com.welronia.smartestate.android.data.model.User;
import com.welronia.smartestate.android.exception.MessagingException;
import com.welronia.smartestate.android.parser.AssociationSearchParser;
import com.welronia.smartestate.android.parser.BasicDtoParser;
import com.welronia.smartestate.android.parser.BuildCommentsListParser;
import com.welronia.smartestate.android.parser.CityListParser;
import com.welronia.smartestate.android.parser.CoinListParser;
import com.welronia.smartestate.android.parser.CollectionNewHouseListParser;
import com.welronia.smartestate.android.parser.CollectionSpecialHouseListParser;
import com.welronia.smartestate.android.parser.CommentAgreeParser;
import com.welronia.smartestate.android.parser.CommentParser;
import com.welronia.smartestate.android.parser.CommonResultParser;
import com.welronia.smartestate.android.parser.HideHouseParser;
import com.welronia.smartestate.android.parser.HostKeyParser;
import com.welronia.smartestate.android.parser.HousePhotoAndTypeParser;
import com.welronia.smartestate.android.parser.ImageHeadParser;
import com.welronia.smartestate.android.parser.InventAndRecParser;
import com.welronia.smartestate.android.parser.MyMessageParser;
import com.welronia.smartestate.android.parser.QuestionConentListParser;
import com.welronia.smartestate.android.parser.QuestionListParser;
import com.welronia.smartestate.android.parser.QuestionMsgParser;
import com.welronia.smartestate.android.parser.QuestionNumberParser;
import com.welronia.smartestate.android.parser.SearchParser;
import com.welronia.smartestate.android.parser.SearchTypeConfigParser;
import com.welronia.smartestate.android.parser.SpecialRoomHasDataParser;
import com.welronia.smartestate.android.parser.SpecialRoomParser;
import com.welronia.smartestate.android.parser.SpecialSearchTypeConfigParser;
import com.welronia.smartestate.android.parser.UnBuildHouseDetailParser;
import com.welronia.smartestate.android.parser.UpdateParser;
import com.welronia.smartestate.android.parser.UserCityDtoParser;
import com.welronia.smartestate.android.parser.UserParser;

import java.io.File;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

/**
 * Subclass of Api that adds one method per endpoint. Every endpoint method declares
 * MessagingException but never throws it itself; the exception can only come from the inherited
 * request calls.
 */
public class ApiManager extends Api {

    /**
     * Endpoint paths passed unchanged as the first argument of the request calls. getCommentAgree
     * is the only method here that alters a path, by appending an id. Some paths start with a
     * slash and some do not; this class does not normalise them.
     */
    public static interface Uri {
        String OPEN_CITY = "/app/common/city/";
        String CHECK_CODE = "app/estate/user/verificationcode/";
        String FIND_PASSWORD_CEHCKCODE = "/app/estate/user/findpassword/verificationcode/";
        String PHONE_REGIST_USER = "app/estate/user/register/";
        String USER_LOGIN = "app/estate/user/login/";
        String LOGOUT = "/app/estate/user/logout/";
        String EMAIL_REGIST_USER = "registerByEmailUser";
        String SEARCH_SELLER = "searchSeller";
        String CIRCLE_SEARCH = "app/estate/searchEstate/";
        String CHANGE_PHONE = "/app/user/changePhone/";
        String MODIFI_PWD = "/app/estate/user/password/modify/";
        String MODIFI_USER = "/app/estate/user/info/modify/";
        String QUESTION_MESSAGE_NUMBER = "app/estate/qaCountMsg/";
        String QUESTION_LIST = "app/estate/qa/list/";
        String QUESTION_CONTENT_LIST = "app/estate/qa/questionList/";
        String QUESTION_DELETE_ANSWER = "app/estate/qa/delete/";
        String QUESTION_PRAISE_ANSWER = "app/estate/qaAgree/";
        String QUESTION_WRITE_REPLY = "app/estate/qaReply/";
        String SEARCH_TYPE = "app/estate/searchType/";
        String COMMENT_COMMIT= "/app/estate/comment/";
        String COMMENT_LIST = "/app/estate/comment/list/";
        String COMMENT_REPLAY = "/app/estate/commentReply/";
        String COMMENT_REPLAY_LIST = "/app/estate/commentBuildingList/";
        String COMMENT_AGREE_LIST = "/app/estate/commentAgreeList/";//评论点赞情况
        String COMMENT_AGREE = "/app/estate/commentAgree/";
        String PUBLISH_QUESTION = "app/estate/qa/create/";
        String UNBUILD_HOUSE_DETAIL = "app/estate/building/info/";
        String QUESTION_MESSAGE ="app/estate/qaMsg/";
        String SEND_BUILD_COMMENTS_REPLY = "app/estate/comment/reply/";
        String HOT_KEYS = "app/specialroomList/hotKeys/";
        /**
         * This string is identical to MY_ATTENTION, so attentionHouse and submitCommentsReply send
         * their requests to the same path.
         */
        String COLLECT_HOUSE = "/app/estate/myattention/";
        String DELETE_COLLECT = "/app/estate/building/attention/delete/";
        String IS_COLLECTION_HOUSE = "/app/estate/myattention/building/";
        String COLLECT_LIST = "/app/estate/myattention/list/";
        String BASE_BUILD = "app/estate/buildingMainPage/";
        String COIN_LIST = "/app/estate/user/gold/";
        String SPECIAL_SEARCH_TYPE = "app/specialroomList/searchType/";
        String SPECIAL_INDEX = "app/specialroomList/index";
        String GETCITYBYGPS = "app/common/locateCity/";//根据经纬度获取城市接口
        String UPDATE_VERSION = "/app/common/version/";
        String BUILD_ANALYSIS="/app/estate/buildingAnalysis/";
        String SHARE_URL = "/app/estate/shareUrl/";
        String BUILD_ALBUMS = "/app/estate/buildingAlbums/";
        String HOUSE_LIST = "/app/estate/search/list/";
        String MY_ATTENTION = "/app/estate/myattention/";
        String WANT_REDENVELOPE = "/app/estate/wantRedEnvelope/";
        String SHORT_URL = "s/build/shortUrl/";
        String PRICE_COMMENT_REASON_LIST = "app/estate/quotedprice/commentPrice/view/";
        String PRICE_SHARE_Record_LIST ="app/estate/quotedprice/shareRecord/";
        String PRICE_PRICE_DETAIL = "app/estate/quotedprice/searchBuilding/";
        String PRICE_REASON_LIST = "app/estate/quotedprice/commentPriceList/";
        String PRICE_IMPRESSTAG = "app/common/impresstag/";
        String PRICE_SEARCHBUILDING_LIST = "/app/estate/quotedprice/searchBuilding/";
        String PRICE_SHARE_URL = "app/estate/quotedprice/shareUrl/";
        /**
         * Fields of an interface are already implicitly public, static and final, so the explicit
         * modifiers here and on the next line change nothing.
         */
        public static final String GET_HOUSE_PHOTO_DETAIL = "/app/estate/photoAlbum/info/";
        public static final String GET_HOUSE_TYPE_DETAIL = "/app/estate/buildingSelling/info/";
        String ORDER_HOUSE_MAIN_DETAIL ="app/estate/kfc/intentionParams/";
        String ORDER_SAVE_HOUSE_MAIN_DETAIL ="app/estate/kfc/intentionOrder/";
        String LOOKHOUSE_MAIN_DETAIL ="app/estate/kfc/";
        String IMMEDIA_STATE_HOUSE_MAIN_DETAIL ="app/estate/kfc/query_request_immediatly_status/";
        String IMMEDIA_SAVE_HOUSE_MAIN_DETAIL ="app/estate/kfc/request_immediatly/";
        String ESATEATE_MAIN = "/app/estate/index/";
        String SPECIAL_HASDATA = "app/specialroomList/hasData";
        String GET_ALL_COLLECTION = "app/attention/list/";
        String AUTO = "app/estate/searchBuilding/";
        String UPDATE_SPECIALHOUSE = "app/attention/updateAttentionCount/";
        String ASSOCIATION_SEARCH = "merse/common/building/searchForApp/" ;
        String SHARE_BUILDING_URL="/app/estate/shareBuildingUrl/";
        //新房（合作楼盘） 更多信息
        String GET_COOPER_BUILD_DETAIL="/app/estate/building/url/";
        String DELETE_MSG = "/app/message/system/delete/";
        String COLLECTION_SPECIAL = "app/attention/list/v40";//二手房收藏接口
        String COLLECTION_NEW = "newhouse/attention/list";//新房收藏接口

        String UPLOAD_HEAD="/app/user/picUpload/";//头像上传
        String SUGGEST_CALLBACK="/app/feedback/add/";//意见反馈

        String BUILD_TASK_LIST="/app/redPackage/taskList/";
        String BUILD_NOTGET="/app/redPackage/notget/";
        String COIN_LOG="/app/redPackage/my/record/";
        String USE_MONEY="/app/redPackage/my/use_money/";
        String MSG_STATE="/app/message/system/readUpdate/";
        String SYS_MESSAGE="/app/user/sysMsg/";
        String SYS_PUSH="/app/message/system/pushMsg/";
        String FREE_COIN_TASK="/app/redPackage/my/redShareTaskList/";
        String FINISHTASK="/app/redPackage/finishTask/";
        String FINISH_BURIED="/app/redPackage/finishBuriedTask/";
        String MY_REDENVELOP_LIST="/app/user/redEnvelopList/";

        String GET_REC_INVENT_REC_CLIENTS = "/app/estate/influenceCustomer";
        String FEED_BACK = "/app/user/feedback/";//意见反馈
        String GET_MY_MESSAGE ="/app/estate/myInformation";
        String CREATE_QRCODE = "app/common/createQrcode/";

    }
    /**
     * Private so that getDefaultApiManager is the only way to build an instance; the context is
     * handed straight to Api.
     */
    private ApiManager(Context context) {
        super(context);
    }
    /**
     * Delegates to ApiPreference.getCacheKey. Callers pass an endpoint path and a fixed label such
     * as "SEARCH_TYPE", and the returned string becomes the second argument of get.
     */
    public String getCacheKey(String url, String key){
        return ApiPreference.getCacheKey(url, key);
    }
    /**
     * Lazily created single instance shared by all callers; it is only assigned inside the
     * synchronized getDefaultApiManager.
     */
    private static ApiManager mInstance;

    /**
     * Synchronized on the class so that two threads racing on the first call cannot create two
     * instances. Only the Context from the first call reaches the constructor; later calls return
     * the existing instance and ignore their argument.
     */
    public static synchronized ApiManager getDefaultApiManager(Context context) {
        if (mInstance == null)
            mInstance = new ApiManager(context);
        return mInstance;
    }
    /**
     * 更新头像
     */
    public ImageHeadDto updateAvatar(File imguri) throws MessagingException {
        // Sends the file through the inherited uploade call under the form field name "disPic",
        // with no cache key, and parses the reply with ImageHeadParser into ImageHeadDto.
        return (ImageHeadDto)uploade(Uri.UPLOAD_HEAD, "disPic", null, imguri, new ImageHeadParser());
    }
    /**
     * 版本更新约定参数appnametype为ESTATE
     */
    public UpdateDto update() throws MessagingException {
        // The only parameter is the fixed pair appnametype=ESTATE, so the request depends on no
        // caller input.
        return (UpdateDto) get(Uri.UPDATE_VERSION, null, new UpdateParser(),
                new BasicNameValuePair("appnametype", "ESTATE"));
    }

    /**
     * 描述：gps获取城市.
     *
     * @param gpsX
     * @param gpsY
     * @return
     * @throws MessagingException
     */
    public UserCityDto getUserCity(String gpsX, String gpsY)
            throws MessagingException {
        // The two coordinates are sent as strings named gpsX and gpsY exactly as given; nothing
        // here converts them or checks their range.
        return (UserCityDto) get(Uri.GETCITYBYGPS, null,
                new UserCityDtoParser(), new BasicNameValuePair("gpsX", gpsX),
                new BasicNameValuePair("gpsY", gpsY));
    }

    /**
     * 描述：删除收藏房源.
     *
     * @param ids
     * @return
     * @throws MessagingException
     */
    public BasicDTO deleteCollectHouse(List<String> ids) throws MessagingException {
        // Builds one pair per id, all under the same name "ids", so the list becomes repeated form
        // fields: ["7","9"] gives ids=7 and ids=9. An empty list yields a zero-length array and a
        // post with no parameters. A null list throws NullPointerException at ids.size() before
        // any request is made.
        BasicNameValuePair[] bnvp = new BasicNameValuePair[ids.size()];
        for (int i = 0; i < ids.size(); i++) {
            bnvp[i] = new BasicNameValuePair("ids", ids.get(i));
        }
        // The array fills the varargs parameter slot of post, so its length decides how many
        // fields are sent.
        return (BasicDTO) post(Uri.DELETE_COLLECT, null, new BasicDtoParser(), bnvp);
    }

    /**
     * 描述：我的收藏列表.
     *
     * @return
     * @throws MessagingException
     */
    public SearchMessageDTO getCollectList(String currentPage, String pageSize) throws MessagingException {
        // Reuses SearchParser, the same parser circleSearch uses, so both return SearchMessageDTO.
        // The paging values travel as strings with no validation here.
        return (SearchMessageDTO) get(Uri.COLLECT_LIST, null,
                new SearchParser(),
                new BasicNameValuePair("currentPage", currentPage),
                new BasicNameValuePair("pageSize", pageSize));
    }

    /**
     * 描述：我的金币
     *
     * @param currentPage
     * @param pageSize
     * @return
     * @throws MessagingException
     */
    public CoinListDto getCoinList(String currentPage, String pageSize) throws MessagingException {
        // Sends the same two paging fields as getCollectList, but to COIN_LIST, and parses the
        // reply with CoinListParser.
        return (CoinListDto) get(Uri.COIN_LIST, null,
                new CoinListParser(),
                new BasicNameValuePair("currentPage", currentPage),
                new BasicNameValuePair("pageSize", pageSize));
    }

    /**
     * 退出登录
     *
     * @return
     * @throws MessagingException
     */
    public BasicDTO logout() throws MessagingException {

        // Posts with no form parameters at all. Nothing in this method touches any locally stored
        // user state.
        return (BasicDTO) post(Uri.LOGOUT, null,
                new BasicDtoParser());
    }

    /**
     * 描述：修改密码.
     *
     * @param phone
     * @param password
     * @param code
     * @return
     * @throws MessagingException
     */
    public BasicDTO modifiPwd(String phone, String password, String code) throws MessagingException {

        // Sends the phone number, the new password and the verification code as three plain form
        // fields, parsed into a BasicDTO.
        return (BasicDTO) post(Uri.MODIFI_PWD, null,
                new BasicDtoParser(),
                new BasicNameValuePair("phone", phone),
                new BasicNameValuePair("password", password),
                new BasicNameValuePair("code", code));
    }

    /**
     * 描述：修改用户资料.
     *
     * @param user
     * @return
     * @throws MessagingException
     */
    public UserResponesDTO modifiUser(User user) throws MessagingException {

        // Every User field is read before the request, so a null user throws NullPointerException
        // first. pwd and newPwd are sent too. The picture goes under "pic", read from getUserPic.
        // UserParser, also used by login and registration, reads the reply.
        return (UserResponesDTO) post(Uri.MODIFI_USER, null,
                new UserParser(),
                new BasicNameValuePair("nickName", user.getNickName()),
                new BasicNameValuePair("gender", user.getGender()),
                new BasicNameValuePair("city", user.getCity()),
                new BasicNameValuePair("birth", user.getBirth()),
                new BasicNameValuePair("email", user.getEmail()),
                new BasicNameValuePair("pic", user.getUserPic()),
                new BasicNameValuePair("agreePush", user.getAgreePush()),
                new BasicNameValuePair("pushTime", user.getPushTime()),
                new BasicNameValuePair("pwd", user.getPwd()),
                new BasicNameValuePair("newPwd", user.getNewPwd()));
    }

    /**
     * 描述：用户登录.
     *
     * @param userName
     * @param password
     * @return
     * @throws MessagingException
     */
    public UserResponesDTO userLogin(String userName, String password)
            throws MessagingException {
                // The user name is sent under the field name "loginName", which is also the field
                // phoneregistUser uses for the phone number.
                return (UserResponesDTO) post(Uri.USER_LOGIN, null,
                        new UserParser(),
                        new BasicNameValuePair("loginName", userName),
                        new BasicNameValuePair("password", password));
            }

    /**
     * 描述：电话用户注册.
     *
     * @param tel
     * @param pwd
     * @param nickName
     * @param inviteCode
     * @return
     * @throws MessagingException
     */
    public UserResponesDTO phoneregistUser(String tel, String pwd,
                                           String nickName, String inviteCode) throws MessagingException {
                                // The phone number is sent as "loginName", and the invite code
                                // goes under the field name "code", not "inviteCode".
                                return (UserResponesDTO) post(Uri.PHONE_REGIST_USER, null,
                                        new UserParser(),
                                        new BasicNameValuePair("loginName", tel),
                                        new BasicNameValuePair("password", pwd),
                                        new BasicNameValuePair("nickName", nickName),
                                        new BasicNameValuePair("code", inviteCode));
                            }

    /**
     * 描述：获取电话验证码.
     *
     * @param tel
     * @param option
     * @return
     * @throws MessagingException
     */
    public BasicDTO getCheckCode(String tel, String option)
            throws MessagingException {
                // The option argument is sent under the name "newUser". getFindPassCheckCode sends
                // the same two fields to a different path.
                return (BasicDTO) post(Uri.CHECK_CODE, null, new BasicDtoParser(),
                        new BasicNameValuePair("phone", tel),
                        new BasicNameValuePair("newUser", option));
            }

    /**
     * 找回密码验证手机获取验证码
     */
    public BasicDTO getFindPassCheckCode(String tel, String option)
            throws MessagingException {
                // Uses exactly the same parameters as getCheckCode; only the endpoint differs.
                return (BasicDTO) post(Uri.FIND_PASSWORD_CEHCKCODE, null,
                        new BasicDtoParser(),
                        new BasicNameValuePair("phone", tel),
                        new BasicNameValuePair("newUser", option));
            }

    /**
     * 描述：搜索开通城市.
     *
     * @return
     * @throws MessagingException
     */
    public CityListDTO getOpenCity() throws MessagingException {
        // Passes no cache key, unlike the search configuration lookups, and parses the reply with
        // CityListParser into CityListDTO.
        return (CityListDTO) get(Uri.OPEN_CITY, null, new CityListParser(),
                new BasicNameValuePair("", ""));
    }

    /**
     * 描述：区域搜索.
     *
     * @return
     * @throws MessagingException
     */
        public SearchMessageDTO circleSearch(String currentPage, String pageSize,
                                             String city, String searchKey, String canton, String circle,
                                             String managerType, String priceType, String sortType,
                                             String houseType, String openDateType, String decorType,
                                             String feature, String loopLine, String metro, String site)
                    throws MessagingException {
                // The request goes to HOUSE_LIST, while the cache key is built from the
                // CIRCLE_SEARCH path with the label "CIRCLE_SEARCH". All sixteen arguments are
                // forwarded one-to-one as named pairs, in declaration order. The only renamed
                // field is loopLine, which is sent as the lowercase "loopline".
                return (SearchMessageDTO) get(Uri.HOUSE_LIST,
                        getCacheKey(Uri.CIRCLE_SEARCH, "CIRCLE_SEARCH"),
                        new SearchParser(),
                        new BasicNameValuePair("currentPage", currentPage),
                        new BasicNameValuePair("pageSize", pageSize),
                        new BasicNameValuePair("city", city),
                        new BasicNameValuePair("searchKey", searchKey),
                        new BasicNameValuePair("canton", canton),
                        new BasicNameValuePair("circle", circle),
                        new BasicNameValuePair("managerType", managerType),
                        new BasicNameValuePair("priceType", priceType),
                        new BasicNameValuePair("sortType", sortType),
                        new BasicNameValuePair("houseType", houseType),
                        new BasicNameValuePair("openDateType", openDateType),
                        new BasicNameValuePair("decorType", decorType),
                        new BasicNameValuePair("feature", feature),
                        new BasicNameValuePair("loopline", loopLine),
                        new BasicNameValuePair("metro", metro),
                        new BasicNameValuePair("site", site));
            }

    /**
     * 描述：获取区域搜索配置
     *
     * @param city
     * @return
     */
    public ConfigsDTO getSearchTypeConfig(String city)
            throws MessagingException {
                // Cached under a key built from the SEARCH_TYPE path and its own label. The city
                // is passed only as a request parameter and is not one of the arguments given to
                // getCacheKey.
                return (ConfigsDTO) get(Uri.SEARCH_TYPE,
                        getCacheKey(Uri.SEARCH_TYPE, "SEARCH_TYPE"),
                        new SearchTypeConfigParser(),
                        new BasicNameValuePair("city", city));
            }
    /**
     * 描述：获取二手房区域搜索配置
     *
     * @param city
     * @return
     */
    public SpecialConfigsDTO getSpecialSearchTypeConfig(String city)
            throws MessagingException {
                // Same shape as getSearchTypeConfig, but uses the second-hand path and label and
                // reads the reply with SpecialSearchTypeConfigParser.
                return (SpecialConfigsDTO) get(Uri.SPECIAL_SEARCH_TYPE,
                        getCacheKey(Uri.SPECIAL_SEARCH_TYPE, "SPECIAL_SEARCH_TYPE"),
                        new SpecialSearchTypeConfigParser(),
                        new BasicNameValuePair("city", city));
            }

    /**
     * 描述：获取问答消息的数量.
     *
     * @return
     * @throws MessagingException
     */
    public QuestionNumberMessageDTO getQuestionMsgNumber()
            throws MessagingException {
        // Sends no parameters and no cache key; QuestionNumberParser turns the reply into
        // QuestionNumberMessageDTO.
        return (QuestionNumberMessageDTO) get(
                Uri.QUESTION_MESSAGE_NUMBER,
                null, new QuestionNumberParser());
    }

    /**
     * 描述：询提问列表.
     *
     * @return
     * @throws MessagingException
     */
    public QuestionResultDTO getQuestionList(String currentPage, String pageSize,
                                             String orderType, String userId, String city, String searchKey)
            throws MessagingException {
        // Sends six fields in the same order as the method's arguments. No cache key is passed,
        // unlike getQuestionContentList.
        return (QuestionResultDTO) get(Uri.QUESTION_LIST, null,
                new QuestionListParser(),
                new BasicNameValuePair("currentPage", currentPage),
                new BasicNameValuePair("pageSize", pageSize),
                new BasicNameValuePair("orderType", orderType),
                new BasicNameValuePair("userId", userId),
                new BasicNameValuePair("city", city),
                new BasicNameValuePair("searchKey", searchKey)
        );
    }

    /**
     * 描述：询问回复列表.
     *
     * @param questionId
     * @return
     * @throws MessagingException
     */
    public QuestionContentResultDTO getQuestionContentList(String currentPage,
                                                           String pageSize, String questionId) throws MessagingException {
        // The question id is sent under the field name "id", and the call is cached under the
        // QUESTION_CONTENT_LIST key.
        return (QuestionContentResultDTO) get(Uri.QUESTION_CONTENT_LIST,
                getCacheKey(Uri.QUESTION_CONTENT_LIST, "QUESTION_CONTENT_LIST"),
                new QuestionConentListParser(), new BasicNameValuePair(
                        "currentPage", currentPage), new BasicNameValuePair(
                        "pageSize", pageSize), new BasicNameValuePair("id",
                        questionId));
    }

    /**
     * 描述：删除问答的回复内容.
     *
     * @param ids
     * @return
     * @throws MessagingException
     */
    public Result QuestionDeleteTask(String[] ids)
            throws MessagingException {
        // Uses the same repeated-field pattern as deleteCollectHouse, but reads an array. ["3"]
        // gives one ids=3 pair, an empty array gives a post with no pairs, and a null array throws
        // NullPointerException at ids.length.
        BasicNameValuePair[] bnvp = new BasicNameValuePair[ids.length];
        for (int i = 0; i < ids.length; i++) {
            bnvp[i] = new BasicNameValuePair("ids", ids[i]);
        }
        return (Result) post(Uri.QUESTION_DELETE_ANSWER, null,
                new CommonResultParser(), bnvp);
    }

    /**
     * 描述：对回复进行点赞操作.
     *
     * @param replyId
     * @param yesOrNo
     * @return
     * @throws MessagingException
     */
    public Result QuestionPraiseTask(String replyId, String yesOrNo)
            throws MessagingException {
        // Both values are forwarded exactly as given; this method does not check what yesOrNo
        // contains.
        return (Result) post(Uri.QUESTION_PRAISE_ANSWER, null,
                new CommonResultParser(), new BasicNameValuePair("replyId",
                replyId), new BasicNameValuePair("yesOrNo", yesOrNo));
    }

    /**
     * 描述：对问题进行回复或评论.
     *
     * @return
     * @throws MessagingException
     */
    public Result writeQuestionReply(String questionId, String replyId,
                                     String content, String atUserId, String answerType) throws MessagingException {
                // All five fields are always posted. The method drops none of them, whatever the
                // value of answerType.
                return (Result) post(Uri.QUESTION_WRITE_REPLY, null,
                        new CommonResultParser(),
                        new BasicNameValuePair("questionId", questionId),
                        new BasicNameValuePair("replyId", replyId),
                        new BasicNameValuePair("content", content),
                        new BasicNameValuePair("atUserId", atUserId),
                        new BasicNameValuePair("answerType", answerType));
            }

    /**
     * 发表评论
     */
    public Result commentCommit(String content, String scoreValue,
                                String comType, String buildingId) throws MessagingException {
        // Posts four fields and parses the reply with CommonResultParser into Result. scoreValue
        // is a plain string with no range check here.
        return (Result) post(Uri.COMMENT_COMMIT, null,
                new CommonResultParser(),
                new BasicNameValuePair("content", content),
                new BasicNameValuePair("scoreValue", scoreValue),
                new BasicNameValuePair("comType", comType),
                new BasicNameValuePair("buildingId", buildingId));
    }

    /**
     * 楼盘详情页 楼盘点评列表
     *
     * @param buildingId
     * @param currentPage
     * @param pageSize
     * @return
     * @throws MessagingException
     */
    public BuildCommentListBean2 getCommentListInBuildDetail(
            String buildingId, String currentPage, String pageSize)
            throws MessagingException {
        // Sends buildingId and the paging fields to COMMENT_LIST, with no cache key, and reads the
        // reply with BuildCommentsListParser.
        return (BuildCommentListBean2) get(Uri.COMMENT_LIST, null,
                new BuildCommentsListParser(),
                new BasicNameValuePair("buildingId", buildingId),
                new BasicNameValuePair("currentPage", currentPage),
                new BasicNameValuePair("pageSize", pageSize));
    }

    /**
     * 评论的回复
     *
     * @param :commentId
     */
    public void commentReplay(String commentId,
                              String commentEstateType, String replyType, String content,
                              String atUserId, String replyId) throws MessagingException {
        // Passes null as the parser and ignores whatever post returns. The caller can only tell
        // success by the method returning without a MessagingException.
        post(Uri.COMMENT_REPLAY, null, null,
                new BasicNameValuePair("commentId", commentId),
                new BasicNameValuePair("commentEstateType", commentEstateType),
                new BasicNameValuePair("replyType", replyType),
                new BasicNameValuePair("content", content),
                new BasicNameValuePair("atUserId", atUserId),
                new BasicNameValuePair("replyId", replyId));
    }
    /**
     * 评论回复列表
     *
     * @return
     * @throws MessagingException
     */
    public CommentListDTO getCommentReplayList(String id,
                                               String currentPage, String pageSize) throws MessagingException {
        // The comment id is sent as a named field "id", unlike getCommentAgree, which puts the id
        // into the path.
        return (CommentListDTO) get(Uri.COMMENT_REPLAY_LIST, null,
                new CommentParser(), new BasicNameValuePair("id", id),
                new BasicNameValuePair("currentPage", currentPage),
                new BasicNameValuePair("pageSize", pageSize));
    }
    /**
     * 评论点赞用户列表
     *
     */
    public CommentAgreeDTO getCommentAgree(String id,
                                           String currentPage, String pageSize, String comType) throws MessagingException {
        // The id is spliced into the path with a trailing slash: id "42" gives
        // "/app/estate/commentAgreeList/42/". The other three values remain named parameters.
        return (CommentAgreeDTO) get(Uri.COMMENT_AGREE_LIST+id+"/", null,
                new CommentAgreeParser(),
                new BasicNameValuePair("currentPage", currentPage),
                new BasicNameValuePair("pageSize", pageSize),
                new BasicNameValuePair("comType", comType));
    }

    /**
     * 描述：发布问题.
     *
     * @param content
     * @param name
     * @param city
     * @return
     * @throws MessagingException
     */
    public Result PublishQuestion(String content, String name, String city)
            throws MessagingException {
        // The pairs are listed as city, name, content, the reverse of the method's argument order;
        // each is matched by its field name, not by its position.
        return (Result) post(Uri.PUBLISH_QUESTION, null,
                new CommonResultParser(), new BasicNameValuePair("city", city),
                new BasicNameValuePair("name", name),
                new BasicNameValuePair("content", content));
    }

    /**
     * 描述：收藏房源操作.
     *
     * @return
     * @throws MessagingException
     */
    public Result attentionHouse(String buildingId, String attention)
            throws MessagingException {
        // Uses the same path and the same two fields as submitCommentsReply, so the two methods
        // send identical requests.
        return (Result) post(Uri.COLLECT_HOUSE, null,
                new CommonResultParser(),
                new BasicNameValuePair("buildingId", buildingId),
                new BasicNameValuePair("attention", attention));
    }

    //更新二手房收藏数量
    public Result attentionSpecialHouse(String specialroomId, String oper) throws MessagingException{
        // Uses get rather than post to update the count, and forwards oper unchanged alongside
        // specialroomId.
        return (Result) get(Uri.UPDATE_SPECIALHOUSE, null, new CommonResultParser(),
                new BasicNameValuePair("specialroomId",specialroomId),
                new BasicNameValuePair("oper",oper));
    }
    /**
     * 描述：获取非楼盘房源详情.
     *
     * @param buildingId
     * @return
     * @throws MessagingException
     */
    public UnBuildHouseBean2 getUnBuildHouseDetail(String buildingId)
            throws MessagingException {
        // Sends the single buildingId field and reads the reply with UnBuildHouseDetailParser into
        // UnBuildHouseBean2.
        return (UnBuildHouseBean2) get(Uri.UNBUILD_HOUSE_DETAIL, null,
                new UnBuildHouseDetailParser(), new BasicNameValuePair(
                "buildingId", buildingId));
    }

    /**
     * 提交收藏状态
     */
    public Result submitCommentsReply(String buildingId, String attention)
            throws MessagingException {
        // Posts to MY_ATTENTION, whose string equals COLLECT_HOUSE, with the same buildingId and
        // attention fields that attentionHouse sends.
        return (Result) post(Uri.MY_ATTENTION, null,
                new CommonResultParser(),
                new BasicNameValuePair("buildingId", buildingId),
                new BasicNameValuePair("attention", attention));
    }

    /**
     * 回复楼盘点评
     *
     * @param content
     * @param id
     * @param replyType
     * @param replyUID
     * @param pid
     * @return
     * @throws MessagingException
     */
    public Result sendBuildCommentsReply(String content, String id, String replyType, String replyUID, String pid) throws MessagingException {
        // Posts five fields; replyUID and pid keep the argument names as their field names, and
        // CommonResultParser reads the reply.
        return (Result) post(Uri.SEND_BUILD_COMMENTS_REPLY, null,
                new CommonResultParser(), new BasicNameValuePair("content",
                content), new BasicNameValuePair("id", id),
                new BasicNameValuePair("replyType", replyType),
                new BasicNameValuePair("replyUID", replyUID),
                new BasicNameValuePair("pid", pid));
    }

    /**
     * 问答列表--消息
     *
     * @param currentPage
     * @param pageSize
     * @return
     * @throws MessagingException
     */
    public QuestionMSGInfoDTO getQuestionMsgList(String currentPage,
                                                 String pageSize) throws MessagingException {
        // Cached under the QUESTION_MESSAGE key; the two paging values are the only parameters.
        return (QuestionMSGInfoDTO) get(Uri.QUESTION_MESSAGE,
                getCacheKey(Uri.QUESTION_MESSAGE, "QUESTION_MESSAGE"), new QuestionMsgParser(),
                new BasicNameValuePair("currentPage", currentPage),
                new BasicNameValuePair("pageSize", pageSize));
    }

    /**
     * 描述：合作楼盘url
     *
     * @param currentPage
     * @param pageSize
     * @return
     * @throws MessagingException
     */
    public QuestionMSGInfoDTO getCooperBuildUrl(String currentPage,
                                                String pageSize) throws MessagingException {
        // Reuses QuestionMsgParser and returns QuestionMSGInfoDTO, the same type as
        // getQuestionMsgList, while requesting GET_COOPER_BUILD_DETAIL.
        return (QuestionMSGInfoDTO) get(Uri.GET_COOPER_BUILD_DETAIL,
                null, new QuestionMsgParser(),
                new BasicNameValuePair("currentPage", currentPage),
                new BasicNameValuePair("pageSize", pageSize));
    }


    /**
     * Fetches GET_HOUSE_PHOTO_DETAIL for one building and parses it with HousePhotoAndTypeParser
     * into HousePhotoDetailBean3. getHouseTypeDetail below differs only in its path.
     */
    public HousePhotoDetailBean3 getHousePhotoDetail(String buildingId)
            throws MessagingException {
        return (HousePhotoDetailBean3) get(Uri.GET_HOUSE_PHOTO_DETAIL, null,
                new HousePhotoAndTypeParser(),
                new BasicNameValuePair("buildingId",
                        buildingId));
    }

    /**
     * Sends the same request as getHousePhotoDetail, against GET_HOUSE_TYPE_DETAIL, and uses the
     * same parser and return type.
     */
    public HousePhotoDetailBean3 getHouseTypeDetail(String buildingId)
            throws MessagingException {
        return (HousePhotoDetailBean3) get(Uri.GET_HOUSE_TYPE_DETAIL, null,
                new HousePhotoAndTypeParser(),
                new BasicNameValuePair("buildingId",
                        buildingId));
    }

    /**
     * 描述：提交意见反馈.
     *
     * @param person
     * @param mobile
     * @param content
     * @return
     * @throws MessagingException
     */
    public Result submitFeedBack(String person, String mobile, String content)
            throws MessagingException {
        // Posts person, mobile and content to SUGGEST_CALLBACK; this method does not use the
        // FEED_BACK path.
        return (Result) post(Uri.SUGGEST_CALLBACK, null,
                new CommonResultParser(),
                new BasicNameValuePair("person", person),
                new BasicNameValuePair("mobile", mobile),
                new BasicNameValuePair("content", content));
    }

    /**
     * 获取推荐用户
     */
    public InventRecBean3 getInventRecClients(String pageNo, String pageSize) throws MessagingException {
        // The pageNo argument is sent under the field name "currentPage", matching the paging
        // field the other list calls use.
        return (InventRecBean3) get(Uri.GET_REC_INVENT_REC_CLIENTS, null,
                new InventAndRecParser(),
                new BasicNameValuePair("currentPage",
                        pageNo), new BasicNameValuePair("pageSize",
                pageSize));
    }

    /**
     * 获取个人信息
     */
    public MyMessBean3 getMyMess() throws MessagingException {
        // Sends no parameters; MyMessageParser builds MyMessBean3 from the reply.
        return (MyMessBean3) get(Uri.GET_MY_MESSAGE, null,
                new MyMessageParser());
    }

    /**
     * 是否隐藏房源
     */
    public HouseHideBean2 isHideHouse(String buildingId) throws MessagingException {
        // Queries IS_COLLECTION_HOUSE with the building id and parses the reply with
        // HideHouseParser into HouseHideBean2.
        return (HouseHideBean2) get(Uri.IS_COLLECTION_HOUSE, null, new HideHouseParser(), new BasicNameValuePair("buildingId",
                buildingId));
    }
    /**
     * Fetches the HOT_KEYS list for one city without a cache key and parses it with HostKeyParser
     * into HostKeyDTO.
     */
    public HostKeyDTO getHostKey(String city) throws MessagingException {
        return (HostKeyDTO) get(Uri.HOT_KEYS, null, new HostKeyParser(),
                new BasicNameValuePair("city", city));
    }

    /**
     * Sends all ids in one string field, specialroomIds. Any joining of several ids into that
     * string must be done by the caller.
     */
    public SpecialRoomDTO getCollectionSpecialRoom(String specialroomIds) throws MessagingException {
        return (SpecialRoomDTO) get(Uri.GET_ALL_COLLECTION, null, new SpecialRoomParser(),
                new BasicNameValuePair("specialroomIds", specialroomIds));
    }

    /**
     * 二手房站点是否存在
     *
     * @return
     * @throws MessagingException
     */
    public boolean isSpecialRoomExist(String cityCode) throws MessagingException {
        // The city code is sent under the field name "city", and SpecialRoomHasDataParser reads
        // the reply.
        SpecialRoomHasDataDTO res = (SpecialRoomHasDataDTO) get(Uri.SPECIAL_HASDATA, null,
                new SpecialRoomHasDataParser(), new BasicNameValuePair("city", cityCode));
        // A null reply gives false. Otherwise the method returns false only when getInfo() is
        // exactly "false". For example, info "false" gives false, while info "true" or any other
        // text gives true.
        if (res == null || res.getInfo().equals("false")) {
            return false;
        }
        return true;
    }

    /**
     * 描述：获取楼盘关键字联想.
     *
     * @param searchKey
     * @return
     * @throws MessagingException
     */
    public AssociationSearchBeanDTO getAssociationSearch(String searchKey)
            throws MessagingException {
        // Sends the typed text as the single field searchKey to ASSOCIATION_SEARCH, with no cache
        // key.
        return (AssociationSearchBeanDTO) get(Uri.ASSOCIATION_SEARCH, null,
                new AssociationSearchParser(), new BasicNameValuePair(
                "searchKey", searchKey));
    }

    /**
     * 新房收藏列表
     */
    public CollectionNewHouseList getCollectionNewHouse(String ids, String currentPage, String pageSize) throws MessagingException {
        // The ids go as one string field, unlike deleteCollectHouse, which sends one repeated
        // field per id. Paging values follow as separate fields.
        return (CollectionNewHouseList) get(Uri.COLLECTION_NEW, null, new CollectionNewHouseListParser(),
                new BasicNameValuePair("ids", ids), new BasicNameValuePair("currentPage", currentPage),
                new BasicNameValuePair("pageSize", pageSize));
    }

    /**
     * 二手房收藏列表
     */
    public CollectionSpecialHouseList getCollectionSpecialHouse(String ids, String currentPage, String pageSize) throws MessagingException {
        // Same request shape as getCollectionNewHouse, but sent to COLLECTION_SPECIAL and parsed
        // by CollectionSpecialHouseListParser.
        return (CollectionSpecialHouseList) get(Uri.COLLECTION_SPECIAL, null, new CollectionSpecialHouseListParser(),
                new BasicNameValuePair("ids", ids), new BasicNameValuePair("currentPage", currentPage),
                new BasicNameValuePair("pageSize", pageSize));
    }

}
