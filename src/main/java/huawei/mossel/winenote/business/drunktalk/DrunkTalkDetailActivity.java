/*
 * Shows one discussion topic, whose id comes in through the KEY_TALK_ID extra, with its hot
 * answers and a paged list of all answers inside a pull-to-refresh scroll view. A pull-down calls
 * onRefresh, which loads the topic detail; initDataView then fills the header and asks queryAnswer
 * for page 1. Pages are merged into answers, and answerIds is kept index-aligned with it so
 * answers can be found by id. handleAnswers shows or hides the hot and all-answer sections from
 * total and hotAnswerList, and results from the edit and detail screens come back through
 * onActivityResult, which patches these lists, total and the views in place. Sharing builds
 * web-page messages for WeChat chat, WeChat moments and Weibo, and Weibo results reach onResponse
 * through handleWeiboResponse, called from onCreate on recreation and from onNewIntent.
 */
package huawei.mossel.winenote.business.drunktalk;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListAdapter;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.sina.weibo.sdk.api.TextObject;
import com.sina.weibo.sdk.api.WebpageObject;
import com.sina.weibo.sdk.api.WeiboMultiMessage;
import com.sina.weibo.sdk.api.share.BaseResponse;
import com.sina.weibo.sdk.api.share.IWeiboHandler;
import com.sina.weibo.sdk.api.share.IWeiboShareAPI;
import com.sina.weibo.sdk.api.share.SendMultiMessageToWeiboRequest;
import com.sina.weibo.sdk.api.share.WeiboShareSDK;
import com.sina.weibo.sdk.utils.Utility;
import com.tencent.mm.sdk.modelmsg.SendMessageToWX;
import com.tencent.mm.sdk.modelmsg.WXMediaMessage;
import com.tencent.mm.sdk.modelmsg.WXWebpageObject;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

import huawei.mossel.winenote.R;
import huawei.mossel.winenote.bean.answerlistquery.AnswerListQueryRequest;
import huawei.mossel.winenote.bean.answerlistquery.AnswerListQueryResponse;
import huawei.mossel.winenote.bean.answerlistquery.answer;
import huawei.mossel.winenote.bean.deleteanswer.DeleteAnswerRequest;
import huawei.mossel.winenote.bean.deleteanswer.DeleteAnswerResponse;
import huawei.mossel.winenote.bean.drunktalkdetailquery.DrunkTalkDetailQueryRequest;
import huawei.mossel.winenote.bean.drunktalkdetailquery.DrunkTalkDetailQueryResponse;
import huawei.mossel.winenote.business.drunktalk.adapter.AnswerAdapter;
import huawei.mossel.winenote.common.activity.BaseActivity;
import huawei.mossel.winenote.common.http.ApiClient;
import huawei.mossel.winenote.common.utils.DialogUtil;
import huawei.mossel.winenote.common.utils.SharedPreferencesUtil;
import huawei.mossel.winenote.common.utils.Tools;
import huawei.mossel.winenote.common.view.MyListView;
import huawei.mossel.winenote.common.view.MyOnClickListener;
import huawei.mossel.winenote.common.view.xlistview.XScrollView;

import java.util.ArrayList;
import java.util.List;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

/**
 * Drunk Talk 答案界面
 */
@SuppressLint("InflateParams")
public class DrunkTalkDetailActivity extends BaseActivity implements
        XScrollView.IXScrollViewListener, IWeiboHandler.Response {
    /**
     * Intent extra key under which the caller passes the topic id; initView reads it only while no
     * detail response has been loaded.
     */
    public static final String KEY_TALK_ID = "key_talk_id";
    private LinearLayout allAnswerLL;
    private LinearLayout hotAnswerLL;
    private LinearLayout hotAnswerListLL;
    private XScrollView scrollView;
    private RelativeLayout backLayout;
    private Button shareBT;
    private Button editBT;
    private TextView drunkQuestionTV;
    private TextView drunkContentTV;
    private TextView awardTV;
    private TextView awardRuleTV;
    private TextView hotAnswerNumTV;
    private TextView allAnswerNumTV;
    private ImageView awardIV;
    private MyListView answerList;
    /**
     * Last detail response with result code "0"; it stays null until onRefresh succeeds. The edit
     * button, editAnswerView, the share messages and getSharedText all read its question, so they
     * expect it to be set.
     */
    private DrunkTalkDetailQueryResponse drunkTalkResponse;
    private View allView;
    private View hotView;
    /**
     * Rows bound to answerList through answerAdapter; a page-1 result replaces both this list and
     * the adapter, and later pages append to it.
     */
    protected List<answer> answers = new ArrayList<answer>();
    protected AnswerAdapter answerAdapter = new AnswerAdapter(answers, this);
    /**
     * Answer ids at the same positions as answers, so indexOf on an id gives that answer's index
     * in answers; each add or remove on one list is mirrored on the other. queryAnswer also checks
     * it to skip answers it already holds.
     */
    private ArrayList<String> answerIds = new ArrayList<String>();
    private String drunkTalkId;
    /**
     * Answer count from the server, then adjusted here by +1 for a new answer and -1 for each
     * delete; handleAnswers hides the all-answers section when it is 0.
     */
    private Integer total;
    private Dialog shareDialog;
    private Dialog conductDialog;
    /**
     * Hot answers from the latest page response; they are drawn as plain child views of
     * hotAnswerListLL, so any change needs a rebuild of those views.
     */
    private List<answer> hotAnswerList;
    /**
     * Tells onActivityResult whether the edit screen's result is a new answer (set by editBT) or a
     * changed existing one (cleared by editAnswerView).
     */
    private boolean isNew = false;
    private IWXAPI api;
    private IWeiboShareAPI mWeiboShareAPI = null;
    /**
     * Last page loaded with a "0" result; onLoadMore asks for currentpage + 1, and handleAnswers
     * resets it to 0 when there are no answers, so the next load asks for page 1.
     */
    private int currentpage;

    @Override
    @SuppressLint("InflateParams")
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getTitleLayout().setVisibility(View.GONE);
        // Both share clients are created and registered before any Weibo response is handed to
        // handleWeiboResponse below or in onNewIntent.
        api = WXAPIFactory.createWXAPI(this, "WX_APP_ID_PLACEHOLDER", true);
        api.registerApp("WX_APP_ID_PLACEHOLDER");
        mWeiboShareAPI = WeiboShareSDK.createWeiboAPI(this, "WEIBO_APP_KEY_PLACEHOLDER");
        mWeiboShareAPI.registerApp();
        // On recreation, a pending Weibo share result is carried in the current intent, so it is
        // passed to onResponse here; later results arrive through onNewIntent.
        if (savedInstanceState != null) {
            mWeiboShareAPI.handleWeiboResponse(getIntent(), this);
        }
        setContentView(R.layout.mossel_drunktalk_detail);
    }

    @Override
    protected void initView() {
        scrollView = (XScrollView) findViewById(R.id.scrollView);
        editBT = (Button) findViewById(R.id.editBT);
        shareBT = (Button) findViewById(R.id.shareBT);
        backLayout = (RelativeLayout) findViewById(R.id.backLayout);
        // Both IXScrollViewListener callbacks are switched on: pull-down calls onRefresh and
        // load-more calls onLoadMore.
        scrollView.setPullRefreshEnable(true);
        scrollView.setPullLoadEnable(true);
        scrollView.setAutoLoadEnable(true);
        scrollView.setIXScrollViewListener(this);
        scrollView.setmEnableOverUpPull(true);
        scrollView.setmEnableOverDownPull(true);
        // The header and list are inflated with no parent and handed to the scroll view through
        // setView, so the lookups below go through content, not the activity.
        View content = this.getLayoutInflater().inflate(
                R.layout.mossel_drunktalk_detail_content, null);
        drunkContentTV = (TextView) content.findViewById(R.id.drunkContentTV);
        awardRuleTV = (TextView) content.findViewById(R.id.awardRuleTV);
        hotAnswerLL = (LinearLayout) content.findViewById(R.id.hotAnswerLL);
        awardTV = (TextView) content.findViewById(R.id.awardTV);
        hotAnswerNumTV = (TextView) content.findViewById(R.id.hotAnswerNumTV);
        awardIV = (ImageView) content.findViewById(R.id.awardIV);
        drunkQuestionTV = (TextView) content.findViewById(R.id.drunkQuestionTV);
        hotAnswerListLL = (LinearLayout) content
                .findViewById(R.id.hotAnswerListLL);
        allAnswerLL = (LinearLayout) content.findViewById(R.id.allAnswerLL);
        answerList = (MyListView) content.findViewById(R.id.answerList);
        allAnswerNumTV = (TextView) content.findViewById(R.id.allAnswerNumTV);
        allView = (View) content.findViewById(R.id.allView);
        hotView = (View) content.findViewById(R.id.hotView);
        // The embedded list does not take focus, so focus stays with the enclosing scroll view.
        answerList.setFocusable(false);
        scrollView.setView(content);
        // Data is loaded only when no detail is held yet: the id is read from the intent and
        // onRefresh sends the same request a pull-down does.
        if (drunkTalkResponse == null) {
            drunkTalkId = getIntent().getStringExtra(KEY_TALK_ID);
            onRefresh();
        }
        editBT.setOnClickListener(new MyOnClickListener() {

            @Override
            protected void onMyClick(View view) {
                if (!Tools.goToGuestLogin(getActivity())) {
                    // isNew is set before launching, so onActivityResult inserts the returned
                    // answer at the top instead of replacing one by id; the screen opens only when
                    // goToGuestLogin returns false.
                    isNew = true;
                    Intent intent = new Intent(getActivity(),
                            EditAnswerActivity.class);
                    intent.putExtra("key_talkid", drunkTalkId);
                    intent.putExtra("key_question",
                            drunkTalkResponse.getQuestion());
                    // The button id is used as the request code, and onActivityResult matches
                    // R.id.editBT for both new and edited answers.
                    startActivityForResult(intent, R.id.editBT);
                    overridePendingTransition(
                            R.anim.mossel_start_activity_enter_anim,
                            R.anim.mossel_start_activity_exit_anim);
                }
            }
        });

        shareBT.setOnClickListener(new MyOnClickListener() {

            @Override
            protected void onMyClick(View view) {
                // Records a count call for this topic with the value "2" before the share sheet is
                // shown.
                Tools.count(getActivity(), drunkTalkId, "2");
                showShareDialog();
            }
        });
        backLayout.setOnClickListener(new MyOnClickListener() {

            @Override
            protected void onMyClick(View v) {
                onBackPressed();
            }
        });
    }

    /**
     * Builds a bottom sheet with close, WeChat chat, WeChat moments and Weibo buttons. Each share
     * button first checks that its app is installed; if it is not, a toast is shown. The sheet is
     * closed through dismiss in both cases, so it never stays open after a choice.
     */
    private void showShareDialog() {
        View popupView = getLayoutInflater().inflate(
                R.layout.mossel_drunktalk_share, null);
        ImageView shareCloseIV = (ImageView) popupView
                .findViewById(R.id.shareCloseIV);
        ImageView weixinIV = (ImageView) popupView.findViewById(R.id.weixinIV);
        ImageView pengyouquanIV = (ImageView) popupView
                .findViewById(R.id.pengyouquanIV);
        ImageView weiboIV = (ImageView) popupView.findViewById(R.id.weiboIV);

        shareCloseIV.setOnClickListener(new MyOnClickListener() {

            @Override
            protected void onMyClick(View view) {
                dismiss();
            }
        });
        weixinIV.setOnClickListener(new MyOnClickListener() {

            @Override
            protected void onMyClick(View view) {
                if (!api.isWXAppInstalled()) {
                    dismiss();
                    DialogUtil.showCenterToast(getActivity(), "未安装微信，无法进行分享");
                } else {
                    // Chat share: the link ends with the topic id, the title is fixed, the
                    // question goes into the description, and the thumbnail is decoded from a
                    // bundled drawable.
                    WXWebpageObject webpage = new WXWebpageObject();
                    webpage.webpageUrl = "https://winenote.example/drunktalk/detail/"
                            + drunkTalkId;
                    WXMediaMessage msg = new WXMediaMessage(webpage);
                    msg.title = "一起参与‘酒笔记’醉话有奖讨论吧";
                    msg.description = "#Drunk Talk#"
                            + drunkTalkResponse.getQuestion();
                    msg.setThumbImage(BitmapFactory.decodeResource(
                            getResources(), R.drawable.mossel_zuihua_square));
                    SendMessageToWX.Req req = new SendMessageToWX.Req();
                    // The transaction tag is "webpage" followed by the millisecond clock, which
                    // gives each request its own tag.
                    req.transaction = buildTransaction("webpage");
                    req.message = msg;
                    req.scene = SendMessageToWX.Req.WXSceneSession;
                    api.sendReq(req);
                    dismiss();
                }
            }
        });
        pengyouquanIV.setOnClickListener(new MyOnClickListener() {

            @Override
            protected void onMyClick(View view) {
                if (!api.isWXAppInstalled()) {
                    dismiss();
                    DialogUtil.showCenterToast(getActivity(), "未安装微信，无法进行分享");
                } else {
                    WXWebpageObject webpage = new WXWebpageObject();
                    webpage.webpageUrl = "https://winenote.example/drunktalk/detail/"
                            + drunkTalkId;
                    WXMediaMessage msg = new WXMediaMessage(webpage);
                    // The moments variant puts the tagged question in the title instead of the
                    // description and sends to the timeline scene rather than a chat session.
                    msg.title = "#Drunk Talk#"
                            + drunkTalkResponse.getQuestion();
                    msg.setThumbImage(BitmapFactory.decodeResource(
                            getResources(), R.drawable.mossel_zuihua_square));
                    SendMessageToWX.Req req = new SendMessageToWX.Req();
                    req.transaction = buildTransaction("webpage");
                    req.message = msg;
                    req.scene = SendMessageToWX.Req.WXSceneTimeline;
                    api.sendReq(req);
                    dismiss();
                }
            }
        });
        weiboIV.setOnClickListener(new MyOnClickListener() {

            @Override
            protected void onMyClick(View view) {
                if (!mWeiboShareAPI.isWeiboAppInstalled()) {
                    dismiss();
                    DialogUtil.showCenterToast(getActivity(), "未安装微博，无法进行分享");
                } else {
                    // The Weibo message pairs the web page from getWebpageObj with the text from
                    // getSharedText; the transaction is the current millisecond clock as a string,
                    // and the result returns through onResponse.
                    WeiboMultiMessage weiboMessage = new WeiboMultiMessage();
                    weiboMessage.mediaObject = getWebpageObj();
                    weiboMessage.textObject = getTextObj();
                    SendMultiMessageToWeiboRequest request = new SendMultiMessageToWeiboRequest();
                    request.transaction = String.valueOf(System
                            .currentTimeMillis());
                    request.multiMessage = weiboMessage;
                    mWeiboShareAPI.sendRequest(DrunkTalkDetailActivity.this,
                            request);
                    dismiss();
                }
            }
        });

        // The sheet is kept in shareDialog so that dismiss can close it from the button handlers.
        shareDialog = Tools.createBottomDialog(this, popupView, true, true);
        shareDialog.show();
    }

    /**
     * Opens the answer detail screen rather than a dialog, passing the whole answer and its id.
     * Its request code, R.id.allAnswerNumTV, is what onActivityResult matches to apply a delete
     * flag or an updated answer.
     */
    public void showConductDialog(answer answer, boolean isShowComment) {
        Intent intent = new Intent(getActivity(), AnswerDetailActivity.class);
        intent.putExtra("key_answer", answer);
        intent.putExtra("key_answerid", answer.getAnswerid());
        intent.putExtra("key_is_show_comment", isShowComment);
        startActivityForResult(intent, R.id.allAnswerNumTV);
        overridePendingTransition(R.anim.mossel_start_activity_enter_anim,
                R.anim.mossel_start_activity_exit_anim);
    }

    /**
     * 分享网页内容
     * 
     * @return 网页消息对象
     */
    private WebpageObject getWebpageObj() {
        WebpageObject mediaObject = new WebpageObject();
        // Each share gets a fresh GUID as its identify value; the question becomes the
        // description, and the link ends with the topic id like the WeChat links.
        mediaObject.identify = Utility.generateGUID();
        mediaObject.title = "Drunk Talk";
        mediaObject.description = drunkTalkResponse.getQuestion();
        // 设置 Bitmap 类型的图片到网页对象里
        Bitmap bitmap = BitmapFactory.decodeResource(DrunkTalkDetailActivity.this.getResources(), R.drawable.mossel_zuihua_square);
        mediaObject.setThumbImage(bitmap);
        mediaObject.actionUrl = "https://winenote.example/drunktalk/detail/" + drunkTalkId;
        mediaObject.defaultText = "drunk";
        return mediaObject;
    }

    @Override
    protected void initData() {
    }

    /**
     * Runs after onRefresh has stored a detail response. The page-1 answer request is sent first
     * and its result arrives later, while the header texts and award image are filled right away.
     * Each pull-down comes through here, so a refresh always resets the answer list to page 1.
     */
    private void initDataView() {
        if (drunkTalkResponse != null) {
            queryAnswer(1);
            drunkContentTV.setText(drunkTalkResponse.getContent().toString());
            drunkQuestionTV.setText(drunkTalkResponse.getQuestion());
            awardTV.setText(drunkTalkResponse.getAwardContent());
            awardRuleTV.setText(drunkTalkResponse.getAwardRule());
            Glide.with(getActivity())
                    .load(drunkTalkResponse.getAwardPic())
                    .asBitmap()
                    .into(awardIV);
        }
    }

    /**
     * Requests one page of 10 answers for this topic. On result code "0" it records the page,
     * total and hot list, then calls handleAnswers; if that returns true (total is 0), the list is
     * left as it is. Page 1 replaces answers, answerIds and the adapter, while later pages append
     * only ids not yet held. For example, with 10 loaded and a total of 23, page 2 brings 20
     * (still below 23, so load-more stays on) and page 3 brings 23, which turns load-more off.
     */
    private void queryAnswer(final int page) {
        AnswerListQueryRequest req = new AnswerListQueryRequest();
        req.setMemberid("");
        req.setPage(page);
        req.setSize(10);
        req.init(getActivity());
        req.setTalkid(drunkTalkId);
        ApiClient.getTwitchTvApiClient().getStreams(req,
                new Callback<AnswerListQueryResponse>() {

                    @Override
                    public void success(AnswerListQueryResponse response,
                            Response resp2) {
                        // A response that arrives after the activity is destroyed, or a null one,
                        // is dropped so no views are touched.
                        if (!getIsDestroyed() && response != null) {
                            if ("0".equals(response.getResultCode())) {
                                // currentpage moves only on a "0" result, so a failed load-more
                                // asks for the same page again next time.
                                currentpage = page;
                                total = response.getTotal();
                                hotAnswerList = response.getHotAnswerList();
                                if (!handleAnswers()) {
                                    if (page == 1){
                                        answers = response.getAnswerList();
                                        answerIds = new ArrayList<String>();
                                        for (int i = 0; i < answers.size(); i++) {
                                            answerIds.add(answers.get(i)
                                                    .getAnswerid());
                                        }
                                        // A new adapter is bound because answers now refers to the
                                        // response's list, while the old adapter still holds the
                                        // previous one.
                                        answerAdapter = new AnswerAdapter(
                                                answers,
                                                DrunkTalkDetailActivity.this);
                                        answerList.setAdapter(answerAdapter);
                                        // The list sits inside a scroll view, so measureHeight
                                        // sets its height to fit every row instead of letting it
                                        // scroll on its own.
                                        measureHeight();
                                        scrollView.stopRefresh();
                                        scrollView.stopLoadMore();
                                        scrollView.setPullLoadEnable(true);
                                    }else{
                                        // Answers whose id is already in answerIds are skipped, so
                                        // an answer returned on more than one page shows once, and
                                        // answers and answerIds grow together.
                                        for (int i = 0; i < response
                                                .getAnswerList().size(); i++) {
                                            if (!answerIds
                                                    .contains(response
                                                            .getAnswerList()
                                                            .get(i)
                                                            .getAnswerid())) {
                                                answers.add(response
                                                        .getAnswerList().get(i));
                                                answerIds.add(response
                                                        .getAnswerList().get(i)
                                                        .getAnswerid());
                                            }
                                        }
                                        answerAdapter.notifyDataSetChanged();
                                        measureHeight();
                                        scrollView.stopRefresh();
                                        scrollView.stopLoadMore();
                                    }
                                    // Once the loaded count reaches the server total, load-more is
                                    // turned off and the footer is shown directly through the
                                    // view's fields with state 0.
                                    if (response.getTotal()<=answers.size()) {
                                        scrollView.setPullLoadEnable(false);
                                        scrollView.mFooterView.setPadding(0, 0, 0, 0);
                                        scrollView.mFooterView.show();
                                        scrollView.mFooterView.setState(0);
                                    }
                                }
                            } else {
                                // A result code other than "0" stops both indicators and shows the
                                // server's description; the lists and currentpage stay as they
                                // were.
                                scrollView.stopRefresh();
                                scrollView.stopLoadMore();
                                DialogUtil.showToast(getActivity(),
                                        response.getDescrips());
                            }
                        }
                    }

                    @Override
                    public void failure(RetrofitError error) {
                        // A network failure changes no data; it only stops the indicators and
                        // shows the network tip.
                        scrollView.stopRefresh();
                        scrollView.stopLoadMore();
                        DialogUtil.showToast(getActivity(),
                                R.string.mossel_network_tip);
                    }
                });
    }

    /**
     * 分开处理热门回答和所有回答
     *
     * @return True 不再继续 False 需要继续
     */
    private boolean handleAnswers() {
        // Works from total and hotAnswerList as last set by a response or a local change. With
        // total 0 it hides the all-answers section, resets currentpage to 0, stops the indicators
        // and returns true, so callers skip their list updates; the hot section is not touched in
        // that case. Otherwise it shows the count and either hides the hot section or rebuilds its
        // rows, then returns false.
        boolean isFinish = false;
        if (total == 0) {
            allAnswerLL.setVisibility(View.GONE);
            allView.setVisibility(View.GONE);
            answerList.setVisibility(View.GONE);
            currentpage = 0;
            scrollView.stopRefresh();
            scrollView.stopLoadMore();
            isFinish = true;
        } else {
            allAnswerLL.setVisibility(View.VISIBLE);
            allView.setVisibility(View.VISIBLE);
            answerList.setVisibility(View.VISIBLE);
            allAnswerNumTV.setText(total + "");
            if (Tools.isEmpty(hotAnswerList)) {
                hotAnswerListLL.setVisibility(View.GONE);
                hotAnswerLL.setVisibility(View.GONE);
                hotView.setVisibility(View.GONE);
            } else {
                hotAnswerListLL.setVisibility(View.VISIBLE);
                hotAnswerLL.setVisibility(View.VISIBLE);
                hotView.setVisibility(View.VISIBLE);
                hotAnswerNumTV.setText(hotAnswerList.size() + "");
                // Old rows are removed first, so repeated calls do not stack duplicate hot rows.
                hotAnswerListLL.removeAllViews();
                View v = null;
                // Hot rows are made by a temporary adapter's getView and added as static children
                // of the LinearLayout, so notifyDataSetChanged on answerAdapter does not update
                // them.
                AnswerAdapter ad = new AnswerAdapter(hotAnswerList, this);
                for (int i = 0; i < hotAnswerList.size(); i++) {
                    v = ad.getView(i, null, hotAnswerListLL);
                    hotAnswerListLL.addView(v);
                }
            }
        }
        return isFinish;
    }

    @Override
    protected boolean onBack() {
        return true;
    }

    @Override
    public void onRefresh() {
        // Serves both the first load and each pull-down. A "0" result stores the detail and calls
        // initDataView, which starts the answer request whose callback stops the indicators. Any
        // other result, or a network failure, shows a toast and closes the screen.
        DrunkTalkDetailQueryRequest req = new DrunkTalkDetailQueryRequest();
        req.setMemberid("");
        req.setTalkid(drunkTalkId);
        req.init(getActivity());
        ApiClient.getTwitchTvApiClient().getStreams(req,
                new Callback<DrunkTalkDetailQueryResponse>() {

                    @Override
                    public void success(DrunkTalkDetailQueryResponse response,
                            Response resp2) {
                        if (!getIsDestroyed()) {
                            if ("0".equals(response.getResultCode())) {
                                drunkTalkResponse = response;
                                initDataView();
                            } else {
                                scrollView.stopRefresh();
                                scrollView.stopLoadMore();
                                DialogUtil.showToast(getActivity(),
                                        response.getDescrips());
                                finish();
                            }
                        }
                    }

                    @Override
                    public void failure(RetrofitError error) {
                        scrollView.stopRefresh();
                        scrollView.stopLoadMore();
                        DialogUtil.showToast(getActivity(),
                                R.string.mossel_network_tip);
                        finish();
                    }
                });
    }

    @Override
    public void onLoadMore() {
        // Requests the page after the last one loaded with a "0" result; after an empty result
        // left currentpage at 0, this asks for page 1.
        queryAnswer(currentpage + 1);
    }

    /**
     * Measures every row with unspecified size specs, adds one divider between each pair of rows,
     * and sets the sum as the list's height so all rows show inside the scroll view. For example,
     * 3 rows of 120 px with a 2 px divider give 360 + 2 × 2 = 364. It returns that height, or 0
     * when no adapter is bound.
     */
    private int measureHeight() {
        int totalHeight = 0;
        ListAdapter adapter = answerList.getAdapter();
        if (adapter != null) {
            int len = adapter.getCount();
            for (int i = 0; i < len; i++) {
                View listItem = adapter.getView(i, null, answerList);
                if (listItem != null) {
                    listItem.measure(0, 0);
                    totalHeight += listItem.getMeasuredHeight();
                }
            }

            ViewGroup.LayoutParams params = answerList.getLayoutParams();
            // A list without layout params gets full-width params before its height is set.
            if (params == null) {
                params = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                        ViewGroup.LayoutParams.WRAP_CONTENT);
            }
            params.height = totalHeight
                    + (answerList.getDividerHeight() * (adapter.getCount() - 1));
            answerList.setLayoutParams(params);
            return params.height;
        }
        return 0;
    }

    private void dismiss() {
        // Closes whichever of the two dialogs is present and showing; null or hidden ones are
        // skipped.
        if (shareDialog != null && shareDialog.isShowing()) {
            shareDialog.dismiss();
        }
        if (conductDialog != null && conductDialog.isShowing()) {
            conductDialog.dismiss();
        }
    }

    /**
     * Opens the edit screen for an existing answer; isNew is cleared so that onActivityResult
     * replaces the answer with the same id instead of inserting it.
     */
    public void editAnswerView(answer answer) {
        isNew = false;
        Intent intent = new Intent(getActivity(), EditAnswerActivity.class);
        intent.putExtra("key_talkid", drunkTalkId);
        intent.putExtra("key_question", drunkTalkResponse.getQuestion());
        intent.putExtra("key_edit", answer);
        startActivityForResult(intent, R.id.editBT);
        overridePendingTransition(R.anim.mossel_start_activity_enter_anim,
                R.anim.mossel_start_activity_exit_anim);
    }

    public void deletAnswerView(final answer answer) {
        // Deletion is offered only when the stored nickname equals the answer's nickname; for
        // other answers nothing happens.
        if (SharedPreferencesUtil.getString(getActivity(), "key_nickname").equals(answer.getNickname())) {
            DialogUtil.showDeleteSelectDialog(getActivity(),
                    getString(R.string.mossel_answer_delete_warn), new MyOnClickListener() {

                        @Override
                        protected void onMyClick(View v) {
                            // After confirmation, the delete request carries the answer id and the
                            // stored member id.
                            DeleteAnswerRequest delReq = new DeleteAnswerRequest();
                            delReq.setAnswerid(answer.getAnswerid());
                            delReq.setMemberid(SharedPreferencesUtil.getString(getActivity(), "key_memberid"));
                            delReq.init(getActivity());
                            ApiClient.getTwitchTvApiClient().getStreams(delReq,
                                    new Callback<DeleteAnswerResponse>() {
                                @Override
                                public void success(DeleteAnswerResponse response, Response arg1) {
                                    if (!getIsDestroyed()) {
                                        if ("0".equals(response.getResultCode())) {
                                            // List.remove(Object) removes the first element equal
                                            // to answer by the answer class's equals, in both
                                            // answers and hotAnswerList, while answerIds drops the
                                            // matching id.
                                            answers.remove(answer);
                                            // keep answerIds aligned with answers
                                            if (answerIds != null) {
                                                answerIds.remove(answer.getAnswerid());
                                            }
                                            total--;
                                            hotAnswerList.remove(answer);
                                            // When total has dropped to 0, handleAnswers has
                                            // already hidden the list, so the adapter and height
                                            // updates are skipped.
                                            if (!handleAnswers()) {
                                                answerAdapter.notifyDataSetChanged();
                                                measureHeight();
                                                scrollView.stopRefresh();
                                                scrollView.stopLoadMore();
                                            }
                                        } else {
                                            scrollView.stopRefresh();
                                            scrollView.stopLoadMore();
                                            DialogUtil.showToast(getActivity(), response.getDescrips());
                                        }
                                    }
                                }

                                @Override
                                public void failure(RetrofitError arg0) {
                                    scrollView.stopRefresh();
                                    scrollView.stopLoadMore();
                                    DialogUtil.showToast(getActivity(), R.string.mossel_network_tip);
                                }
                            });
                        }
                    });
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only RESULT_OK returns are handled, so a cancelled edit or detail screen leaves every
        // list and view unchanged.
        switch (resultCode) {
            case RESULT_OK:
                switch (requestCode) {
                    case R.id.allAnswerNumTV:
                        // The detail screen returns the answer, possibly changed, and a flag
                        // telling whether it was deleted there.
                        answer detailAnswer = (answer) data
                                .getSerializableExtra("key_answer");
                        boolean isDelete = data.getBooleanExtra("key_delete",
                                false);
                        if (isDelete) {
                            // The index comes from answerIds, so answers and answerIds are cut at
                            // the same position, and the hot entry is removed as that same object.
                            // An id not in the loaded list changes nothing, not even total.
                            int index = answerIds.indexOf(detailAnswer
                                    .getAnswerid());
                            if (index > -1) {
                                hotAnswerList.remove(answers.get(index));
                                answers.remove(index);
                                answerIds.remove(index);
                                total--;
                                if(!handleAnswers()){
                                    answerAdapter.notifyDataSetChanged();
                                    measureHeight();
                                    scrollView.stopRefresh();
                                    scrollView.stopLoadMore();
                                }
                            }
                        } else {
                            // When not deleted, a hot entry with the same id is replaced and the
                            // hot rows rebuilt, then the list entry at that id's position is
                            // replaced.
                            if (!Tools.isEmpty(hotAnswerList)) {
                                View v = null;
                                for (int i = 0; i < hotAnswerList.size(); i++) {
                                    if (hotAnswerList
                                            .get(i)
                                            .getAnswerid()
                                            .equals(detailAnswer.getAnswerid())) {
                                        hotAnswerList.set(i, detailAnswer);
                                        hotAnswerListLL.removeAllViews();
                                        AnswerAdapter ad = new AnswerAdapter(
                                                hotAnswerList, this);
                                        for (int j = 0; j < hotAnswerList
                                                .size(); j++) {
                                            v = ad.getView(j, null,
                                                    hotAnswerListLL);
                                            hotAnswerListLL.addView(v);
                                        }
                                        break;
                                    }
                                }
                            }
                            int index = answerIds.indexOf(detailAnswer
                                    .getAnswerid());
                            if (index > -1) {
                                answers.set(index, detailAnswer);
                            }
                            answerAdapter.notifyDataSetChanged();
                            measureHeight();
                            scrollView.stopRefresh();
                            scrollView.stopLoadMore();
                        }
                        break;
                    case R.id.editBT:
                        // The edit screen returns the new or changed answer under key_edit.
                        answer edit = (answer) data
                                .getSerializableExtra("key_edit");
                        if (isNew) {
                            total++;
                            // A new answer goes to position 0 in both answers and answerIds, and
                            // the sections are shown here, because handleAnswers hides them while
                            // total is 0.
                            answers.add(0, edit);
                            // keep answerIds aligned with answers
                            if (answerIds != null) {
                                answerIds.add(0, edit.getAnswerid());
                            }
                            allAnswerLL.setVisibility(View.VISIBLE);
                            allView.setVisibility(View.VISIBLE);
                            answerList.setVisibility(View.VISIBLE);
                            allAnswerNumTV.setText(total + "");
                            // An adapter is bound here only when no page-1 result ever bound one,
                            // as happens when the first response had total 0; the field adapter
                            // still wraps the same answers list.
                            if (answerList.getAdapter() == null) {
                                answerList.setAdapter(answerAdapter);
                            }
                            answerAdapter.notifyDataSetChanged();
                            measureHeight();
                            scrollView.stopRefresh();
                            scrollView.stopLoadMore();
                        } else {
                            // An edited answer is applied like an update from the detail screen:
                            // matching hot entry replaced and rebuilt, then the list entry at its
                            // id's position replaced.
                            if (!Tools.isEmpty(hotAnswerList)) {
                                View v = null;
                                for (int i = 0; i < hotAnswerList.size(); i++) {
                                    if (hotAnswerList.get(i).getAnswerid()
                                            .equals(edit.getAnswerid())) {
                                        hotAnswerList.set(i, edit);
                                        hotAnswerListLL.removeAllViews();
                                        AnswerAdapter ad = new AnswerAdapter(
                                                hotAnswerList, this);
                                        for (int j = 0; j < hotAnswerList.size(); j++) {
                                            v = ad.getView(j, null,
                                                    hotAnswerListLL);
                                            hotAnswerListLL.addView(v);
                                        }
                                        break;
                                    }
                                }
                            }
                            int index = answerIds.indexOf(edit.getAnswerid());
                            if (index > -1) {
                                answers.set(index, edit);
                            }
                            answerAdapter.notifyDataSetChanged();
                            measureHeight();
                            scrollView.stopRefresh();
                            scrollView.stopLoadMore();
                        }
                        break;
                }
                break;
        }
    }

    private String buildTransaction(final String type) {
        // For example, type "webpage" and a clock of 1234 give "webpage1234"; a null type gives
        // only the clock digits.
        return (type == null) ? String.valueOf(System.currentTimeMillis()) : type + System.currentTimeMillis();
    }

    /**
     * 获取分享的文本模板。
     *
     * @return 分享的文本模板
     */
    private String getSharedText() {
        // For example, the question "Q" with 5 onlookers gives "#Drunk Talk#Q——5人围观".
        String text = "#Drunk Talk#" + drunkTalkResponse.getQuestion() + "——" +
                drunkTalkResponse.getOnLookNum() + "人围观";
        return text;
    }

    /**
     * 创建文本消息对象。
     *
     * @return 文本消息对象。
     */
    private TextObject getTextObj() {
        TextObject textObject = new TextObject();
        textObject.text = getSharedText();
        return textObject;
    }

    /**
     * Applies a like or unlike to the passed answer object in place and copies it into both lists.
     * It runs only when the hot list is non-empty and the id is among the loaded answers; then it
     * returns false, otherwise it returns true and changes nothing. For example, likeNum 4 with
     * isLiked true becomes "1" and 5.
     */
    public boolean syncAnswer(answer answer, boolean isLiked) {
        int index = answerIds.indexOf(answer.getAnswerid());
        if (!Tools.isEmpty(hotAnswerList) && index >= 0) {
            if (isLiked) {
                answer.setIsLiked("1");
                answer.setLikeNum(answer.getLikeNum() + 1);
            } else {
                answer.setIsLiked("0");
                answer.setLikeNum(answer.getLikeNum() - 1);
            }
            View v = null;
            // The matching hot entry is replaced by id and the hot rows rebuilt, because those
            // rows are static views.
            for (int i = 0; i < hotAnswerList.size(); i++) {
                if (hotAnswerList.get(i).getAnswerid().equals(answer.getAnswerid())) {
                    hotAnswerList.set(i, answer);
                    hotAnswerListLL.removeAllViews();
                    AnswerAdapter ad = new AnswerAdapter(hotAnswerList, this);
                    for (int j = 0; j < hotAnswerList.size(); j++) {
                        v = ad.getView(j, null, hotAnswerListLL);
                        hotAnswerListLL.addView(v);
                    }
                    break;
                }
            }
            answers.set(index, answer);
            answerAdapter.notifyDataSetChanged();
            return false;
        }
        return true;
    }

    // 微博分享后返回
    @Override
    public void onResponse(BaseResponse baseResp) {
        if (baseResp != null) {
            // Error codes 0, 1 and 2 show the success, cancel and failure toasts; other codes and
            // a null response show nothing.
            switch (baseResp.errCode) {
                case 0:
                    DialogUtil.showCenterToast(this,
                            R.string.mossel_share_success);
                    break;
                case 1:
                    DialogUtil
                            .showCenterToast(this, R.string.mossel_share_cancel);
                    break;
                case 2:
                    DialogUtil.showCenterToast(this, R.string.mossel_share_fail);
                    break;
            }
        }
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // The new intent is handed to the Weibo SDK first, then stored with setIntent so that
        // later getIntent calls, such as the one in onCreate on recreation, see it.
        mWeiboShareAPI.handleWeiboResponse(intent, this);
        setIntent(intent);
    }
}
