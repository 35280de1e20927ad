/*
 * Builds and caches two Retrofit 1 service proxies against the same endpoint. One serves the JSON
 * API, and its adapter adds a TOKEN header read from shared preferences on every request; the
 * other serves multipart picture uploads and adds no header. Each getter creates its adapter on
 * the first call and returns the cached proxy afterwards. Calls are asynchronous: the caller
 * passes a Callback, Retrofit runs the request off the calling thread and reports success or
 * failure through it. The token lives in a static field that the interceptor refreshes.
 */
package huawei.mossel.winenote.common.http;

import huawei.mossel.winenote.bean.answerdetailquery.AnswerDetailQueryRequest;
import huawei.mossel.winenote.bean.answerdetailquery.AnswerDetailQueryResponse;
import huawei.mossel.winenote.bean.answerlistquery.AnswerListQueryRequest;
import huawei.mossel.winenote.bean.answerlistquery.AnswerListQueryResponse;
import huawei.mossel.winenote.bean.count.CountRequest;
import huawei.mossel.winenote.bean.count.CountResponse;
import huawei.mossel.winenote.bean.deleteanswer.DeleteAnswerRequest;
import huawei.mossel.winenote.bean.deleteanswer.DeleteAnswerResponse;
import huawei.mossel.winenote.bean.deletecomment.DeleteCommentRequest;
import huawei.mossel.winenote.bean.deletecomment.DeleteCommentResponse;
import huawei.mossel.winenote.bean.deletedynamic.DeleteDynamicRequest;
import huawei.mossel.winenote.bean.deletedynamic.DeleteDynamicResponse;
import huawei.mossel.winenote.bean.deletereply.DeleteReplyRequest;
import huawei.mossel.winenote.bean.deletereply.DeleteReplyResponse;
import huawei.mossel.winenote.bean.drinkwanted.DrinkWantedRequest;
import huawei.mossel.winenote.bean.drinkwanted.DrinkWantedResponse;
import huawei.mossel.winenote.bean.drunktalkdetailquery.DrunkTalkDetailQueryRequest;
import huawei.mossel.winenote.bean.drunktalkdetailquery.DrunkTalkDetailQueryResponse;
import huawei.mossel.winenote.bean.drunktalklistquery.DrunkTalkListQueryRequest;
import huawei.mossel.winenote.bean.drunktalklistquery.DrunkTalkListQueryResponse;
import huawei.mossel.winenote.bean.editanswer.EditAnswerRequest;
import huawei.mossel.winenote.bean.editanswer.EditAnswerResponse;
import huawei.mossel.winenote.bean.likeanswer.LikeAnswerRequest;
import huawei.mossel.winenote.bean.likeanswer.LikeAnswerResponse;
import huawei.mossel.winenote.bean.nicknameisvalid.NickNameIsValidRequest;
import huawei.mossel.winenote.bean.nicknameisvalid.NickNameIsValidResponse;
import huawei.mossel.winenote.bean.passwordmodify.PasswordModifyRequest;
import huawei.mossel.winenote.bean.passwordmodify.PasswordModifyResponse;
import huawei.mossel.winenote.bean.passwordreset.PasswordResetRequest;
import huawei.mossel.winenote.bean.passwordreset.PasswordResetResponse;
import huawei.mossel.winenote.bean.pictureupload.PictureUploadResponse;
import huawei.mossel.winenote.bean.queryareahistorylist.QueryAreaHistoryListRequest;
import huawei.mossel.winenote.bean.queryareahistorylist.QueryAreaHistoryListResponse;
import huawei.mossel.winenote.bean.querycommentlist.QueryCommentListRequest;
import huawei.mossel.winenote.bean.querycommentlist.QueryCommentListResponse;
import huawei.mossel.winenote.bean.querydrinkedarealist.QueryDrinkedAreaListRequest;
import huawei.mossel.winenote.bean.querydrinkedarealist.QueryDrinkedAreaListResponse;
import huawei.mossel.winenote.bean.querydynamiclist.QueryDynamicListRequest;
import huawei.mossel.winenote.bean.querydynamiclist.QueryDynamicListResponse;
import huawei.mossel.winenote.bean.queryforuserhome.QueryForUserHomeRequest;
import huawei.mossel.winenote.bean.queryforuserhome.QueryForUserHomeResponse;
import huawei.mossel.winenote.bean.queryhistoryprice.QueryHistoryPriceRequest;
import huawei.mossel.winenote.bean.queryhistoryprice.QueryHistoryPriceResponse;
import huawei.mossel.winenote.bean.querymessages.QueryMessagesRequest;
import huawei.mossel.winenote.bean.querymessages.QueryMessagesResponse;
import huawei.mossel.winenote.bean.queryrecommendtaglist.QueryRecomTagListRequest;
import huawei.mossel.winenote.bean.queryrecommendtaglist.QueryRecomTagListResponse;
import huawei.mossel.winenote.bean.queryrecommendtagpiclist.QueryRecommendTagPicListRequest;
import huawei.mossel.winenote.bean.queryrecommendtagpiclist.QueryRecommendTagPicListResponse;
import huawei.mossel.winenote.bean.queryrecommendwinenoteslist.QueryRecommendWineNotesListRequest;
import huawei.mossel.winenote.bean.queryrecommendwinenoteslist.QueryRecommendWineNotesListResponse;
import huawei.mossel.winenote.bean.queryrecommendwinerslist.QueryRecommendWinersListRequest;
import huawei.mossel.winenote.bean.queryrecommendwinerslist.QueryRecommendWinersListResponse;
import huawei.mossel.winenote.bean.querytodaydiscountdetail.QueryTodayDiscountDetailRequest;
import huawei.mossel.winenote.bean.querytodaydiscountdetail.QueryTodayDiscountDetailResponse;
import huawei.mossel.winenote.bean.querytodaydiscountlist.QueryTodayDiscountListRequest;
import huawei.mossel.winenote.bean.querytodaydiscountlist.QueryTodayDiscountListResponse;
import huawei.mossel.winenote.bean.queryuserinfo.QueryUserInfoRequest;
import huawei.mossel.winenote.bean.queryuserinfo.QueryUserInfoResponse;
import huawei.mossel.winenote.bean.replyanswer.ReplyAnswerRequest;
import huawei.mossel.winenote.bean.replyanswer.ReplyAnswerResponse;
import huawei.mossel.winenote.bean.replylistquery.ReplyListQueryRequest;
import huawei.mossel.winenote.bean.replylistquery.ReplyListQueryResponse;
import huawei.mossel.winenote.bean.searchtaginfos.SearchTagInfosRequest;
import huawei.mossel.winenote.bean.searchtaginfos.SearchTagInfosResponse;
import huawei.mossel.winenote.bean.sendverifycode.SendVerifyCodeRequest;
import huawei.mossel.winenote.bean.sendverifycode.SendVerifyCodeResponse;
import huawei.mossel.winenote.bean.setmessagestatus.SetMessageStatusRequest;
import huawei.mossel.winenote.bean.setmessagestatus.SetMessageStatusResponse;
import huawei.mossel.winenote.bean.submitcomment.SubmitCommentRequest;
import huawei.mossel.winenote.bean.submitcomment.SubmitCommentResponse;
import huawei.mossel.winenote.bean.submitdynamicinfo.SubmitDynamicInfoRequest;
import huawei.mossel.winenote.bean.submitdynamicinfo.SubmitDynamicInfoResponse;
import huawei.mossel.winenote.bean.userinfomodify.UserInfoModifyRequest;
import huawei.mossel.winenote.bean.userinfomodify.UserInfoModifyResponse;
import huawei.mossel.winenote.bean.userlogin.UserLoginRequest;
import huawei.mossel.winenote.bean.userlogin.UserLoginResponse;
import huawei.mossel.winenote.bean.userregister.UserRegisterRequest;
import huawei.mossel.winenote.bean.userregister.UserRegisterResponse;
import huawei.mossel.winenote.common.activity.MyApplication;
import huawei.mossel.winenote.common.utils.SharedPreferencesUtil;

import retrofit.Callback;
import retrofit.RequestInterceptor;
import retrofit.RestAdapter;
import retrofit.http.Body;
import retrofit.http.Multipart;
import retrofit.http.POST;
import retrofit.http.Part;
import retrofit.mime.TypedFile;

/**
 * @ClassName: ApiClient
 * @Description: retrofit的客户端
 * 
 */
public final class ApiClient {
    /**
     * Created lazily by getWineNotePICInterface; stays null until its first call.
     */
    private static WineNotePICInterface sWineNotePicService;
    /**
     * Created lazily by getTwitchTvApiClient and reused for every later call, so the endpoint and
     * interceptor are fixed at first use.
     */
    private static WineNoteApiInterface sWineNoteService;
    /**
     * Shared by the whole process. The interceptor overwrites it before each API request with the
     * value stored under key_token, so a value given to setToken lasts only until the next
     * request.
     */
    private static String token;
    
    /**
     * 得到当前请求的token
     * 
     * @return token
     */
    public static String getToken() {
        // Returns the last value read by the interceptor or passed to setToken, or null if neither
        // has happened yet.
        return token;
    }
    
    /**
     * 设置当前的请求token
     * 
     * @param token
     */
    public static void setToken(String token) {
        // Changes only this field. The TOKEN header is taken from shared preferences, so what the
        // server receives changes only when the stored key_token changes.
        ApiClient.token = token;
    }
    
    public static WineNoteApiInterface getTwitchTvApiClient() {
        if (sWineNoteService == null) {
            RestAdapter restAdapter = new RestAdapter.Builder()
            // 这里是设置添加token
            .setRequestInterceptor(new RequestInterceptor() {
                @Override
                public void intercept(RequestFacade request) {
                    // Read on every request rather than cached, so a token saved to preferences is
                    // used by the very next call without rebuilding the adapter.
                    token = SharedPreferencesUtil.getString(MyApplication.getContext(), "key_token");
                    // The header is named TOKEN and is sent on every call made through this proxy,
                    // including userlogin and userregister.
                    request.addHeader("TOKEN", token);
                }
            })
            // 这里是设置日志（不记录请求头和请求体，以免泄露token和密码）
            .setLogLevel(RestAdapter.LogLevel.BASIC)
            // 这里是设置连接地址
            .setEndpoint("https://notes-api.example/service")
            .build();
            // create returns a dynamic proxy; each interface method call is turned into a POST
            // built from that method's annotations.
            sWineNoteService = restAdapter.create(WineNoteApiInterface.class);
        }
        
        return sWineNoteService;
    }
    
    /**
     * 获得图片服务
     */
    public static WineNotePICInterface getWineNotePICInterface() {
        // Same endpoint as the API client but a separate adapter with no request interceptor, so
        // uploads carry no TOKEN header; FULL logging also records headers and bodies.
        if (sWineNotePicService == null) {
            RestAdapter restAdapter = new RestAdapter.Builder()
            // 这里是设置日志
            .setLogLevel(RestAdapter.LogLevel.FULL).
            // 这里是设置连接地址
            setEndpoint("https://notes-api.example/service").build();
            
            // Cached so later uploads reuse the same proxy; the endpoint cannot change after this
            // point.
            sWineNotePicService = restAdapter.create(WineNotePICInterface.class);
        }
        
        return sWineNotePicService;
    }
    
    /**
     * 这里是 图片服务类，
     * 服务器返回的是服务器图片文件的关键字等信息
     */
    public interface WineNotePICInterface {
        /**
         * Sends the file as a multipart part named file to /pictureupload. TypedFile carries its
         * MIME type into the part header, so the caller must build it with the right type.
         */
        @Multipart
        @POST("/pictureupload")
        public void getStreams(@Part("file") TypedFile file, Callback<PictureUploadResponse> callback);
    }
    
    /**
     * @ClassName: WineNoteApiInterface
     * @Description: 用户操作抽象类
     * 
     */
    public interface WineNoteApiInterface {
        /**
         * Every method is named getStreams, and the compiler picks the overload from the request
         * type passed; for example, a UserLoginRequest argument selects /userlogin. Because
         * Callback<T> erases to Callback, each new endpoint needs its own request class, since two
         * overloads that differ only in response type would not compile. The adapter's default
         * converter serializes the request object as the body.
         */
        @POST("/answerdetailquery")
        public void getStreams(@Body AnswerDetailQueryRequest mRequest,
                Callback<AnswerDetailQueryResponse> callback);
        
        /**
         * A non-2xx status, a network loss or a body that cannot be converted into the response
         * type reaches callback.failure as a RetrofitError instead of success.
         */
        @POST("/answerlistquery")
        public void getStreams(@Body AnswerListQueryRequest mRequest,
                Callback<AnswerListQueryResponse> callback);
        
        /**
         * The full URL is the endpoint plus /count, with no path or query parameters; everything
         * travels in the JSON body.
         */
        @POST("/count")
        public void getStreams(@Body CountRequest mRequest,
                Callback<CountResponse> callback);
        
        @POST("/deleteanswer")
        public void getStreams(@Body DeleteAnswerRequest mRequest,
                Callback<DeleteAnswerResponse> callback);
        
        @POST("/deletecomment")
        public void getStreams(@Body DeleteCommentRequest mRequest,
                Callback<DeleteCommentResponse> callback);
        
        @POST("/deletedynamic")
        public void getStreams(@Body DeleteDynamicRequest mRequest,
                Callback<DeleteDynamicResponse> callback);
        
        @POST("/deletereply")
        public void getStreams(@Body DeleteReplyRequest mRequest,
                Callback<DeleteReplyResponse> callback);
        
        /**
         * Same pattern as the others: the serialized DrinkWantedRequest is the whole body, and the
         * parsed DrinkWantedResponse is handed to the callback.
         */
        @POST("/drinkwanted")
        public void getStreams(@Body DrinkWantedRequest mRequest,
                Callback<DrinkWantedResponse> callback);
        
        @POST("/drunktalkdetailquery")
        public void getStreams(@Body DrunkTalkDetailQueryRequest mRequest,
                Callback<DrunkTalkDetailQueryResponse> callback);
        
        @POST("/drunktalklistquery")
        public void getStreams(@Body DrunkTalkListQueryRequest mRequest,
                Callback<DrunkTalkListQueryResponse> callback);
        
        @POST("/editanswer")
        public void getStreams(@Body EditAnswerRequest mRequest,
                Callback<EditAnswerResponse> callback);
        
        @POST("/likeanswer")
        public void getStreams(@Body LikeAnswerRequest mRequest,
                Callback<LikeAnswerResponse> callback);
        
        @POST("/nicknameisvalid")
        public void getStreams(@Body NickNameIsValidRequest mRequest,
                Callback<NickNameIsValidResponse> callback);
        
        @POST("/passwordmodify")
        public void getStreams(@Body PasswordModifyRequest mRequest,
                Callback<PasswordModifyResponse> callback);
        
        /**
         * The request object is sent as the body; with the BASIC logging set above, its fields do
         * not appear in the log.
         */
        @POST("/passwordreset")
        public void getStreams(@Body PasswordResetRequest mRequest,
                Callback<PasswordResetResponse> callback);
        
        @POST("/queryareahistorylist")
        public void getStreams(@Body QueryAreaHistoryListRequest mRequest,
                Callback<QueryAreaHistoryListResponse> callback);
        
        @POST("/querycommentlist")
        public void getStreams(@Body QueryCommentListRequest mRequest,
                Callback<QueryCommentListResponse> callback);
        
        @POST("/querydrinkedarealist")
        public void getStreams(@Body QueryDrinkedAreaListRequest mRequest,
                Callback<QueryDrinkedAreaListResponse> callback);
        
        /**
         * Each path is the lowercase name of its request's package; for example, package
         * querydynamiclist pairs with /querydynamiclist.
         */
        @POST("/querydynamiclist")
        public void getStreams(@Body QueryDynamicListRequest mRequest,
                Callback<QueryDynamicListResponse> callback);
        
        @POST("/queryforuserhome")
        public void getStreams(@Body QueryForUserHomeRequest mRequest,
                Callback<QueryForUserHomeResponse> callback);
        
        @POST("/queryhistoryprice")
        public void getStreams(@Body QueryHistoryPriceRequest mRequest,
                Callback<QueryHistoryPriceResponse> callback);
        
        @POST("/querymessages")
        public void getStreams(@Body QueryMessagesRequest mRequest,
                Callback<QueryMessagesResponse> callback);
        
        @POST("/queryrecommendtaglist")
        public void getStreams(@Body QueryRecomTagListRequest mRequest,
                Callback<QueryRecomTagListResponse> callback);
        
        @POST("/queryrecommendtagpiclist")
        public void getStreams(@Body QueryRecommendTagPicListRequest mRequest,
                Callback<QueryRecommendTagPicListResponse> callback);
        
        /**
         * Overloads are independent; calling several in a row sends several requests, with no
         * order promised between their callbacks.
         */
        @POST("/queryrecommendwinenoteslist")
        public void getStreams(@Body QueryRecommendWineNotesListRequest mRequest,
                Callback<QueryRecommendWineNotesListResponse> callback);
        
        @POST("/queryrecommendwinerslist")
        public void getStreams(@Body QueryRecommendWinersListRequest mRequest,
                Callback<QueryRecommendWinersListResponse> callback);
        
        @POST("/querytodaydiscountdetail")
        public void getStreams(@Body QueryTodayDiscountDetailRequest mRequest,
                Callback<QueryTodayDiscountDetailResponse> callback);
        
        @POST("/querytodaydiscountlist")
        public void getStreams(@Body QueryTodayDiscountListRequest mRequest,
                Callback<QueryTodayDiscountListResponse> callback);
        
        /**
         * Methods return void, so the call does not block the caller, and any result arrives only
         * through the callback.
         */
        @POST("/queryuserinfo")
        public void getStreams(@Body QueryUserInfoRequest mRequest,
                Callback<QueryUserInfoResponse> callback);

        @POST("/replyanswer")
        public void getStreams(@Body ReplyAnswerRequest mRequest,
                Callback<ReplyAnswerResponse> callback);
        
        @POST("/replylistquery")
        public void getStreams(@Body ReplyListQueryRequest mRequest,
                Callback<ReplyListQueryResponse> callback);
        
        @POST("/searchtaginfos")
        public void getStreams(@Body SearchTagInfosRequest mRequest,
                Callback<SearchTagInfosResponse> callback);
        
        @POST("/sendverifycode")
        public void getStreams(@Body SendVerifyCodeRequest mRequest,
                Callback<SendVerifyCodeResponse> callback);
        
        /**
         * The callback runs on the Android main thread, so success and failure may update the UI
         * directly.
         */
        @POST("/setmessagestatus")
        public void getStreams(@Body SetMessageStatusRequest mRequest,
                Callback<SetMessageStatusResponse> callback);
        
        @POST("/submitcomment")
        public void getStreams(@Body SubmitCommentRequest mRequest,
                Callback<SubmitCommentResponse> callback);
        
        @POST("/submitdynamicinfo")
        public void getStreams(@Body SubmitDynamicInfoRequest mRequest,
                Callback<SubmitDynamicInfoResponse> callback);
        
        @POST("/userinfomodify")
        public void getStreams(@Body UserInfoModifyRequest mRequest,
                Callback<UserInfoModifyResponse> callback);

        /**
         * The interceptor adds the TOKEN header here as on all calls, using whatever key_token
         * holds at send time.
         */
        @POST("/userlogin")
        public void getStreams(@Body UserLoginRequest mRequest,
                Callback<UserLoginResponse> callback);       
        
        @POST("/userregister")
        public void getStreams(@Body UserRegisterRequest mRequest,
                Callback<UserRegisterResponse> callback);               
    }
    
}
