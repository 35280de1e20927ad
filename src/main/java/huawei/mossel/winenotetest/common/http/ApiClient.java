/*
 * Builds and caches two Retrofit clients for the server: a JSON API in which every call posts a
 * request bean and hands the parsed response bean to a callback, and a multipart API for picture
 * uploads. Each client is built by its getter on first use and reused afterwards, so endpoint,
 * logging and interceptor are fixed from that point. The JSON client reads the saved token from
 * shared preferences before every request and sends it as the TOKEN header, while the upload
 * client sends none. Paths are chosen by overload, since every JSON method is named getStreams and
 * differs only in its request and callback types.
 */
package huawei.mossel.winenotetest.common.http;

import huawei.mossel.winenotetest.bean.answerdetailquery.AnswerDetailQueryRequest;
import huawei.mossel.winenotetest.bean.answerdetailquery.AnswerDetailQueryResponse;
import huawei.mossel.winenotetest.bean.answerlistquery.AnswerListQueryRequest;
import huawei.mossel.winenotetest.bean.answerlistquery.AnswerListQueryResponse;
import huawei.mossel.winenotetest.bean.count.CountRequest;
import huawei.mossel.winenotetest.bean.count.CountResponse;
import huawei.mossel.winenotetest.bean.deleteanswer.DeleteAnswerRequest;
import huawei.mossel.winenotetest.bean.deleteanswer.DeleteAnswerResponse;
import huawei.mossel.winenotetest.bean.deletecomment.DeleteCommentRequest;
import huawei.mossel.winenotetest.bean.deletecomment.DeleteCommentResponse;
import huawei.mossel.winenotetest.bean.deletedynamic.DeleteDynamicRequest;
import huawei.mossel.winenotetest.bean.deletedynamic.DeleteDynamicResponse;
import huawei.mossel.winenotetest.bean.deletereply.DeleteReplyRequest;
import huawei.mossel.winenotetest.bean.deletereply.DeleteReplyResponse;
import huawei.mossel.winenotetest.bean.drinkwanted.DrinkWantedRequest;
import huawei.mossel.winenotetest.bean.drinkwanted.DrinkWantedResponse;
import huawei.mossel.winenotetest.bean.drunktalkdetailquery.DrunkTalkDetailQueryRequest;
import huawei.mossel.winenotetest.bean.drunktalkdetailquery.DrunkTalkDetailQueryResponse;
import huawei.mossel.winenotetest.bean.drunktalklistquery.DrunkTalkListQueryRequest;
import huawei.mossel.winenotetest.bean.drunktalklistquery.DrunkTalkListQueryResponse;
import huawei.mossel.winenotetest.bean.editanswer.EditAnswerRequest;
import huawei.mossel.winenotetest.bean.editanswer.EditAnswerResponse;
import huawei.mossel.winenotetest.bean.likeanswer.LikeAnswerRequest;
import huawei.mossel.winenotetest.bean.likeanswer.LikeAnswerResponse;
import huawei.mossel.winenotetest.bean.nicknameisvalid.NickNameIsValidRequest;
import huawei.mossel.winenotetest.bean.nicknameisvalid.NickNameIsValidResponse;
import huawei.mossel.winenotetest.bean.passwordmodify.PasswordModifyRequest;
import huawei.mossel.winenotetest.bean.passwordmodify.PasswordModifyResponse;
import huawei.mossel.winenotetest.bean.passwordreset.PasswordResetRequest;
import huawei.mossel.winenotetest.bean.passwordreset.PasswordResetResponse;
import huawei.mossel.winenotetest.bean.pictureupload.PictureUploadResponse;
import huawei.mossel.winenotetest.bean.queryareahistorylist.QueryAreaHistoryListRequest;
import huawei.mossel.winenotetest.bean.queryareahistorylist.QueryAreaHistoryListResponse;
import huawei.mossel.winenotetest.bean.querycommentlist.QueryCommentListRequest;
import huawei.mossel.winenotetest.bean.querycommentlist.QueryCommentListResponse;
import huawei.mossel.winenotetest.bean.querydrinkedarealist.QueryDrinkedAreaListRequest;
import huawei.mossel.winenotetest.bean.querydrinkedarealist.QueryDrinkedAreaListResponse;
import huawei.mossel.winenotetest.bean.querydynamiclist.QueryDynamicListRequest;
import huawei.mossel.winenotetest.bean.querydynamiclist.QueryDynamicListResponse;
import huawei.mossel.winenotetest.bean.queryforuserhome.QueryForUserHomeRequest;
import huawei.mossel.winenotetest.bean.queryforuserhome.QueryForUserHomeResponse;
import huawei.mossel.winenotetest.bean.queryhistoryprice.QueryHistoryPriceRequest;
import huawei.mossel.winenotetest.bean.queryhistoryprice.QueryHistoryPriceResponse;
import huawei.mossel.winenotetest.bean.querymessages.QueryMessagesRequest;
import huawei.mossel.winenotetest.bean.querymessages.QueryMessagesResponse;
import huawei.mossel.winenotetest.bean.queryrecommendtaglist.QueryRecomTagListRequest;
import huawei.mossel.winenotetest.bean.queryrecommendtaglist.QueryRecomTagListResponse;
import huawei.mossel.winenotetest.bean.queryrecommendtagpiclist.QueryRecommendTagPicListRequest;
import huawei.mossel.winenotetest.bean.queryrecommendtagpiclist.QueryRecommendTagPicListResponse;
import huawei.mossel.winenotetest.bean.queryrecommendwinenoteslist.QueryRecommendWineNotesListRequest;
import huawei.mossel.winenotetest.bean.queryrecommendwinenoteslist.QueryRecommendWineNotesListResponse;
import huawei.mossel.winenotetest.bean.queryrecommendwinerslist.QueryRecommendWinersListRequest;
import huawei.mossel.winenotetest.bean.queryrecommendwinerslist.QueryRecommendWinersListResponse;
import huawei.mossel.winenotetest.bean.querytodaydiscountdetail.QueryTodayDiscountDetailRequest;
import huawei.mossel.winenotetest.bean.querytodaydiscountdetail.QueryTodayDiscountDetailResponse;
import huawei.mossel.winenotetest.bean.querytodaydiscountlist.QueryTodayDiscountListRequest;
import huawei.mossel.winenotetest.bean.querytodaydiscountlist.QueryTodayDiscountListResponse;
import huawei.mossel.winenotetest.bean.queryuserinfo.QueryUserInfoRequest;
import huawei.mossel.winenotetest.bean.queryuserinfo.QueryUserInfoResponse;
import huawei.mossel.winenotetest.bean.replyanswer.ReplyAnswerRequest;
import huawei.mossel.winenotetest.bean.replyanswer.ReplyAnswerResponse;
import huawei.mossel.winenotetest.bean.replylistquery.ReplyListQueryRequest;
import huawei.mossel.winenotetest.bean.replylistquery.ReplyListQueryResponse;
import huawei.mossel.winenotetest.bean.searchtaginfos.SearchTagInfosRequest;
import huawei.mossel.winenotetest.bean.searchtaginfos.SearchTagInfosResponse;
import huawei.mossel.winenotetest.bean.sendverifycode.SendVerifyCodeRequest;
import huawei.mossel.winenotetest.bean.sendverifycode.SendVerifyCodeResponse;
import huawei.mossel.winenotetest.bean.setmessagestatus.SetMessageStatusRequest;
import huawei.mossel.winenotetest.bean.setmessagestatus.SetMessageStatusResponse;
import huawei.mossel.winenotetest.bean.submitcomment.SubmitCommentRequest;
import huawei.mossel.winenotetest.bean.submitcomment.SubmitCommentResponse;
import huawei.mossel.winenotetest.bean.submitdynamicinfo.SubmitDynamicInfoRequest;
import huawei.mossel.winenotetest.bean.submitdynamicinfo.SubmitDynamicInfoResponse;
import huawei.mossel.winenotetest.bean.userinfomodify.UserInfoModifyRequest;
import huawei.mossel.winenotetest.bean.userinfomodify.UserInfoModifyResponse;
import huawei.mossel.winenotetest.bean.userlogin.UserLoginRequest;
import huawei.mossel.winenotetest.bean.userlogin.UserLoginResponse;
import huawei.mossel.winenotetest.bean.userregister.UserRegisterRequest;
import huawei.mossel.winenotetest.bean.userregister.UserRegisterResponse;
import huawei.mossel.winenotetest.common.activity.MyApplication;
import huawei.mossel.winenotetest.common.utils.SharedPreferencesUtil;

import retrofit.Callback;
import retrofit.RequestInterceptor;
import retrofit.RestAdapter;
import retrofit.http.Body;
import retrofit.http.Multipart;
import retrofit.http.POST;
import retrofit.http.Part;
import retrofit.mime.TypedFile;

/**
 * api客户端
 */
public final class ApiClient {

    /**
     * Upload client cached after the first getWineNotePICInterface call; null until then.
     */
    private static WineNotePICInterface sWineNotePicService;
    /**
     * JSON client cached after the first getTwitchTvApiClient call; every caller shares this one
     * proxy and its settings.
     */
    private static WineNoteApiInterface sWineNoteService;
    /**
     * Mirrors the token sent with the latest JSON request: the interceptor overwrites it from
     * preferences on each request, so setToken changes what getToken returns but not what is sent.
     */
    private static String token;

    public static String getToken() {
        return token;
    }

    public static void setToken(String token) {
        ApiClient.token = token;
    }

    /**
     * Returns the shared JSON client, building it on first use; the endpoint comes from the
     * winenote.endpoint system property, or the built-in default when that property is unset.
     */
    public static WineNoteApiInterface getTwitchTvApiClient() {
        if (sWineNoteService == null) {

            // Built only once; the interceptor, log level and endpoint chosen here stay in force
            // for the life of the process.
            RestAdapter restAdapter = new RestAdapter.Builder()
                    .setRequestInterceptor(new RequestInterceptor() {

                        @Override
                        public void intercept(RequestFacade request) {
                            // Read afresh before every request so a token saved after login, or
                            // cleared, takes effect on the next call without rebuilding the
                            // client.
                            token = SharedPreferencesUtil.getString(MyApplication.getContext(), "key_token");
                            // Added to every call through this client, register and login
                            // included, with whatever value is stored at that moment.
                            request.addHeader("TOKEN", token);
                        }

                    })
                    // 不记录请求头和请求体，避免TOKEN和密码写入日志
                    .setLogLevel(RestAdapter.LogLevel.BASIC)
                    .setEndpoint(System.getProperty("winenote.endpoint", "http://203.0.113.10:7777/winenote"))
                    .build();

            // Retrofit builds a proxy for the annotated interface; each void method with a
            // Callback runs the request off the calling thread and, on Android, delivers success
            // or failure on the main thread.
            sWineNoteService = restAdapter.create(WineNoteApiInterface.class);
        }

        return sWineNoteService;
    }

    /**
     * winenoteapi
     */
    public interface WineNoteApiInterface {

        /**
         * All methods share the name getStreams, so the compile-time types of request and callback
         * pick the overload and with it the path; they must pair, e.g. a UserRegisterRequest with
         * a Callback<UserRegisterResponse>. Callback's type argument is erased, so two overloads
         * with the same request class would clash: each path needs its own request type.
         */
        @POST("/userregister")
        void getStreams(@Body UserRegisterRequest request, Callback<UserRegisterResponse> cb);

        /**
         * Each path is appended to the endpoint, so with endpoint E this posts to E/userlogin; the
         * request bean is written as the JSON body by the adapter's default converter.
         */
        @POST("/userlogin")
        void getStreams(@Body UserLoginRequest request, Callback<UserLoginResponse> cb);

        /**
         * Password reset and, below, password modify are separate paths with separate request
         * beans; both pass through the interceptor and carry the stored token header.
         */
        @POST("/passwordreset")
        void getStreams(@Body PasswordResetRequest request, Callback<PasswordResetResponse> cb);

        @POST("/userinfomodify")
        void getStreams(@Body UserInfoModifyRequest request, Callback<UserInfoModifyResponse> cb);

        /**
         * success fires only for a 2xx HTTP status with a body the converter can parse; network
         * errors, other statuses and parse errors all go to failure as a RetrofitError.
         */
        @POST("/submitcomment")
        void getStreams(@Body SubmitCommentRequest request, Callback<SubmitCommentResponse> cb);

        @POST("/deletecomment")
        void getStreams(@Body DeleteCommentRequest request, Callback<DeleteCommentResponse> cb);

        /**
         * Queries use POST with a JSON body like every other call here; no method sends
         * query-string parameters, so any filter fields travel inside the request bean.
         */
        @POST("/querycommentlist")
        void getStreams(@Body QueryCommentListRequest request, Callback<QueryCommentListResponse> cb);

        @POST("/answerlistquery")
        void getStreams(@Body AnswerListQueryRequest request, Callback<AnswerListQueryResponse> cb);

        @POST("/passwordmodify")
        void getStreams(@Body PasswordModifyRequest request, Callback<PasswordModifyResponse> cb);

        @POST("/answerdetailquery")
        void getStreams(@Body AnswerDetailQueryRequest request, Callback<AnswerDetailQueryResponse> cb);

        @POST("/replylistquery")
        void getStreams(@Body ReplyListQueryRequest request, Callback<ReplyListQueryResponse> cb);

        @POST("/replyanswer")
        void getStreams(@Body ReplyAnswerRequest request, Callback<ReplyAnswerResponse> cb);

        @POST("/deletereply")
        void getStreams(@Body DeleteReplyRequest request, Callback<DeleteReplyResponse> cb);

        /**
         * Each call returns void and completes only through its callback; nothing here offers a
         * blocking variant, so callers cannot wait for the result inline.
         */
        @POST("/querydrinkedarealist")
        void getStreams(@Body QueryDrinkedAreaListRequest request, Callback<QueryDrinkedAreaListResponse> cb);

        @POST("/drinkwanted")
        void getStreams(@Body DrinkWantedRequest request, Callback<DrinkWantedResponse> cb);

        @POST("/deleteanswer")
        void getStreams(@Body DeleteAnswerRequest request, Callback<DeleteAnswerResponse> cb);

        @POST("/editanswer")
        void getStreams(@Body EditAnswerRequest request, Callback<EditAnswerResponse> cb);

        @POST("/drunktalklistquery")
        void getStreams(@Body DrunkTalkListQueryRequest request, Callback<DrunkTalkListQueryResponse> cb);

        @POST("/queryhistoryprice")
        void getStreams(@Body QueryHistoryPriceRequest request, Callback<QueryHistoryPriceResponse> cb);

        @POST("/likeanswer")
        void getStreams(@Body LikeAnswerRequest request, Callback<LikeAnswerResponse> cb);

        @POST("/drunktalkdetailquery")
        void getStreams(@Body DrunkTalkDetailQueryRequest request, Callback<DrunkTalkDetailQueryResponse> cb);

        @POST("/submitdynamicinfo")
        void getStreams(@Body SubmitDynamicInfoRequest request, Callback<SubmitDynamicInfoResponse> cb);

        @POST("/deletedynamic")
        void getStreams(@Body DeleteDynamicRequest request, Callback<DeleteDynamicResponse> cb);

        /**
         * Callbacks land on the main thread, so they can update views directly, but slow work
         * inside them holds up the UI.
         */
        @POST("/querydynamiclist")
        void getStreams(@Body QueryDynamicListRequest request, Callback<QueryDynamicListResponse> cb);

        @POST("/querytodaydiscountlist")
        void getStreams(@Body QueryTodayDiscountListRequest request, Callback<QueryTodayDiscountListResponse> cb);

        @POST("/querytodaydiscountdetail")
        void getStreams(@Body QueryTodayDiscountDetailRequest request, Callback<QueryTodayDiscountDetailResponse> cb);

        @POST("/queryareahistorylist")
        void getStreams(@Body QueryAreaHistoryListRequest request, Callback<QueryAreaHistoryListResponse> cb);

        @POST("/queryuserinfo")
        void getStreams(@Body QueryUserInfoRequest request, Callback<QueryUserInfoResponse> cb);

        @POST("/queryforuserhome")
        void getStreams(@Body QueryForUserHomeRequest request, Callback<QueryForUserHomeResponse> cb);

        @POST("/nicknameisvalid")
        void getStreams(@Body NickNameIsValidRequest request, Callback<NickNameIsValidResponse> cb);

        /**
         * To add a service, add a request/response bean pair and one more overload with its path
         * here; no other registration is needed, since Retrofit reads these annotations itself.
         */
        @POST("/count")
        void getStreams(@Body CountRequest request, Callback<CountResponse> cb);

        @POST("/sendverifycode")
        void getStreams(@Body SendVerifyCodeRequest request, Callback<SendVerifyCodeResponse> cb);

        @POST("/querymessages")
        void getStreams(@Body QueryMessagesRequest request, Callback<QueryMessagesResponse> cb);

        @POST("/queryrecommendwinenoteslist")
        void getStreams(@Body QueryRecommendWineNotesListRequest request, Callback<QueryRecommendWineNotesListResponse> cb);

        @POST("/queryrecommendwinerslist")
        void getStreams(@Body QueryRecommendWinersListRequest request, Callback<QueryRecommendWinersListResponse> cb);

        @POST("/setmessagestatus")
        void getStreams(@Body SetMessageStatusRequest request, Callback<SetMessageStatusResponse> cb);

        @POST("/queryrecommendtaglist")
        void getStreams(@Body QueryRecomTagListRequest request, Callback<QueryRecomTagListResponse> cb);

        @POST("/queryrecommendtagpiclist")
        void getStreams(@Body QueryRecommendTagPicListRequest request, Callback<QueryRecommendTagPicListResponse> cb);

        /**
         * The converter also maps the response JSON onto the callback's bean type, so field names
         * in the response beans must match the server's keys.
         */
        @POST("/searchtaginfos")
        void getStreams(@Body SearchTagInfosRequest request, Callback<SearchTagInfosResponse> cb);


    }

    /**
     * Lazily creates the upload client; it reads the same winenote.endpoint property as the JSON
     * client, so the property must be set before each getter's first call to affect both.
     */
    public static WineNotePICInterface getWineNotePICInterface() {
        if (sWineNotePicService == null) {
            // Has no request interceptor, so uploads carry no TOKEN header; FULL logging prints
            // headers and bodies of each upload and reply.
            RestAdapter restAdapter = new RestAdapter.Builder()
                    .setLogLevel(RestAdapter.LogLevel.FULL)
                    .setEndpoint(System.getProperty("winenote.endpoint", "http://203.0.113.10:7777/winenote"))
                    .build();
            // Cached so later uploads reuse this adapter and its logging and endpoint settings.
            sWineNotePicService = restAdapter.create(WineNotePICInterface.class);
        }

        return sWineNotePicService;
    }

    /**
     * 图片上传api
     */
    public interface WineNotePICInterface {

        /**
         * Multipart request with a single part named "file"; TypedFile supplies the part's MIME
         * type and the file contents are read when the request is sent.
         */
        @Multipart
        @POST("/pictureupload")
        void getStreams(@Part("file") TypedFile file, Callback<PictureUploadResponse> cb);

    }
}
