/*
 * Shows one answer in full, with its replies in pages of ten below it, inside a pull-to-refresh
 * scroll view. onRefresh loads the answer and, on success, hands its content blocks to initAnswer,
 * which rebuilds them and reloads reply page 1 through queryReply; onLoadMore asks queryReply for
 * the next page. The like toggle, the comment dialog, the author's edit/delete menu and reply
 * deletion each send their own request. On success they update the shared reply list and adapter
 * and, when an answer object came in with the intent, that object's counts, which onBack and
 * answer deletion return as the activity result. measureHeight has to run after every adapter
 * change so the nested list shows all its rows.
 */
package huawei.mossel.winenotetest.business.drunktalk;

import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListAdapter;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.ToggleButton;

import com.bumptech.glide.Glide;

import huawei.mossel.winenotetest.R;
import huawei.mossel.winenotetest.bean.answerdetailquery.AnswerDetailQueryRequest;
import huawei.mossel.winenotetest.bean.answerdetailquery.AnswerDetailQueryResponse;
import huawei.mossel.winenotetest.bean.answerlistquery.answer;
import huawei.mossel.winenotetest.bean.common.answerInfo;
import huawei.mossel.winenotetest.bean.deleteanswer.DeleteAnswerRequest;
import huawei.mossel.winenotetest.bean.deleteanswer.DeleteAnswerResponse;
import huawei.mossel.winenotetest.bean.deletereply.DeleteReplyRequest;
import huawei.mossel.winenotetest.bean.deletereply.DeleteReplyResponse;
import huawei.mossel.winenotetest.bean.likeanswer.LikeAnswerRequest;
import huawei.mossel.winenotetest.bean.likeanswer.LikeAnswerResponse;
import huawei.mossel.winenotetest.bean.replyanswer.ReplyAnswerRequest;
import huawei.mossel.winenotetest.bean.replyanswer.ReplyAnswerResponse;
import huawei.mossel.winenotetest.bean.replylistquery.ReplyListQueryRequest;
import huawei.mossel.winenotetest.bean.replylistquery.ReplyListQueryResponse;
import huawei.mossel.winenotetest.bean.replylistquery.reply;
import huawei.mossel.winenotetest.business.drunktalk.adapter.ReplyAdapter;
import huawei.mossel.winenotetest.common.activity.BaseActivity;
import huawei.mossel.winenotetest.common.http.ApiClient;
import huawei.mossel.winenotetest.common.utils.DialogUtil;
import huawei.mossel.winenotetest.common.utils.SharedPreferencesUtil;
import huawei.mossel.winenotetest.common.utils.Tools;
import huawei.mossel.winenotetest.common.view.MyListView;
import huawei.mossel.winenotetest.common.view.MyOnClickListener;
import huawei.mossel.winenotetest.common.view.xlistview.XScrollView;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

/**
 * 【回答详情】 
 *
 */
public class AnswerDetailActivity extends BaseActivity implements XScrollView.IXScrollViewListener {
    /**
     * Intent extra keys. KEY_ANSWERID supplies the ID used by every request here. KEY_ANSWER may
     * carry an answer object, which turns on list mode and is sent back in the result. KEY_DELETE
     * is set to true in the result after a successful delete. KEY_IS_SHOW_COMMENT opens the
     * comment dialog as soon as the screen starts.
     */
    public static final String KEY_ANSWERID = "key_answerid"; // 回答ID
    public static final String KEY_ANSWER = "key_answer"; // 回答信息
    public static final String KEY_DELETE = "key_delete"; // 删除回答
    public static final String KEY_IS_SHOW_COMMENT = "key_is_show_comment"; // 是否显示回复框

    private XScrollView scrollView;
    private Button editBT; // 评论按钮
    private ToggleButton zanTB; // 点赞

    private TextView titleText; // 标题
    private RelativeLayout backLayout; // 返回按钮

    private TextView answerNickTimeTV; // 回答昵称+时间

    /**
     * Content blocks from the last detail response. Type "1" is rendered as text and type "2" as
     * an image. The same list is passed to the edit screen as "key_contents".
     */
    private ArrayList<answerInfo> datas; // 正文

    private TextView answerNickNameTV; // 回答昵称
    private LinearLayout contentLL; // 正文

    private ImageView answerFaceIM; // 回答人头像

    private ImageView conductIV; // 操作按钮

    private MyListView answerList; // 回复列表

    private ReplyAdapter replyAdapter; // 列表适配器

    private LinearLayout allReplyLL; // 全部回复layout

    private View allView; // 全部回复分割线View

    /**
     * Backing list shared with ReplyAdapter. Page 1 replaces it with the response's list, later
     * pages and newly sent replies add to it, and reply deletion removes from it.
     */
    private List<reply> replys = new ArrayList<reply>(); // 回复列表

    /**
     * The page last received. It is set when a request succeeds, so onLoadMore asks for
     * currentpage + 1 and a failed page is asked for again.
     */
    private int currentpage; // 当前页

    private Dialog conductDialog; // 操作弹出框

    private Dialog commentDialog; // 评论弹出框

    private EditText commentText; // 评论

    private String answerId; // 回答ID

    /**
     * Set only from the KEY_ANSWER extra or from the edit screen's result, and every write to it
     * is guarded by isFromList, so it is not used when the screen was opened by ID alone.
     */
    private answer answer; // 回答

    /**
     * True only when the intent carried an answer object; it decides whether like, reply and
     * delete changes are copied into answer and returned as a result.
     */
    private boolean isFromList = false; // 是否从列表传入

    private boolean isShowComment; // 是否显示评论框

    /**
     * Last detail response, stored before its result code is checked. The avatar click and the
     * edit menu read it when they fire, so they see the latest refresh.
     */
    private AnswerDetailQueryResponse resp;

    /**
     * Copied from every detail response, including ones whose result code is not "0".
     */
    public String answerMemberid = ""; // 回答人会员ID



    /**
     * The base title bar is hidden because the inflated layout supplies its own header with a back
     * button and the question title.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getTitleLayout().setVisibility(View.GONE);
        setContentView(R.layout.mossel_answer_detail);
    }

    /**
     * The scroll view's body comes from a separately inflated content layout, so every view inside
     * it is looked up on that view, not on the activity.
     */
    @Override
    protected void initView() {
        scrollView = (XScrollView) findViewById(R.id.scrollView);

        // 初始化底部按钮
        editBT = (Button) findViewById(R.id.editBT);
        zanTB = (ToggleButton) findViewById(R.id.zanTB);
        // 初始化头部View
        titleText = (TextView) findViewById(R.id.answertitleText);
        backLayout = (RelativeLayout) findViewById(R.id.backLayout);

        // 初始化ScrollView参数
        scrollView.setPullRefreshEnable(true);
        // Pull-down and pull-up gestures reach onRefresh and onLoadMore through the listener
        // registered below. Auto-load lets the load-more call fire without an explicit pull.
        scrollView.setPullLoadEnable(true);
        scrollView.setAutoLoadEnable(true);
        scrollView.setIXScrollViewListener(this);
        scrollView.setmEnableOverUpPull(true);
        scrollView.setmEnableOverDownPull(true);

        // 初始化scrollView内的内容
        View content = getLayoutInflater().inflate(R.layout.mossel_answer_detail_content, null);
        answerNickTimeTV = (TextView) content.findViewById(R.id.answerNickTimeTV);
        answerNickNameTV = (TextView) content.findViewById(R.id.answerNickNameTV);
        contentLL = (LinearLayout) content.findViewById(R.id.contentLL);

        answerFaceIM = (ImageView) content.findViewById(R.id.answerFaceIM);
        conductIV = (ImageView) content.findViewById(R.id.conductIV);

        answerList = (MyListView) content.findViewById(R.id.answerList);

        allReplyLL = (LinearLayout) content.findViewById(R.id.allReplyLL);
        allView = content.findViewById(R.id.allView);

        // The nested reply list is made non-focusable, so the scroll view keeps handling focus
        // itself.
        answerList.setFocusable(false);

        // Hands the inflated content to the scroll view. Any view from that layout bound after
        // this line would still need content.findViewById.
        scrollView.setView(content);

        backLayout.setOnClickListener(new MyOnClickListener() {
            @Override
            protected void onMyClick(View v) {
                onBackPressed();
            }
        });
        editBT.setOnClickListener(new MyOnClickListener() {
            @Override
            protected void onMyClick(View v) {
                // 去评论
                if (!Tools.goToGuestLogin(getActivity())) {
                    // Opens the dialog only when Tools.goToGuestLogin returns false. The empty
                    // nickname gives a plain comment hint instead of "reply to someone".
                    initCommentView("", "");
                }

            }
        });

    }

    @Override
    protected void initData() {
        // answerId must be present, because the detail, reply, like, comment and delete requests
        // all send it.
        answerId = getIntent().getStringExtra(KEY_ANSWERID);
        answer = (answer) getIntent().getSerializableExtra(KEY_ANSWER);

        if (answer != null) {
            isFromList = true;
        }


        Tools.expandViewTouchDelegate(getActivity(), zanTB, 0, 0, 0, 0);

        // 操作点击事件
        conductIV.setOnClickListener(new MyOnClickListener() {
            @Override
            protected void onMyClick(View v) {
                showConductDialog();
            }
        });

        // Starts the first load. It runs asynchronously, so the comment dialog below can appear
        // before the detail arrives.
        onRefresh();

        isShowComment = getIntent().getBooleanExtra(KEY_IS_SHOW_COMMENT, false);

        // Uses the same empty-argument dialog as the comment button, but without the guest-login
        // check.
        if (isShowComment) {
            initCommentView("", "");
        }
    }

    /**
     * Runs only when datas is non-null. Blocks whose type is neither "1" nor "2" are skipped
     * without adding a view.
     */
    private void initAnswer() {
        if (datas != null) {
            // Every detail load also restarts the reply list at page 1. The call is asynchronous,
            // so the blocks below are rebuilt before the replies come back.
            queryReply(1);
            // The old blocks are cleared first, so a pull-to-refresh does not add a second copy of
            // the content.
            contentLL.removeAllViews();

            for (int i = 0; i < datas.size(); i++) {
                answerInfo answer = datas.get(i);
                if ("1".equals(answer.getType())) {
                    // 文本
                    TextView tv = (TextView) getLayoutInflater().inflate(R.layout.mossel_answer_tv_item, null);
                    tv.setText(answer.getWord());
                    contentLL.addView(tv);

                } else if ("2".equals(answer.getType())) {
                    // 图片
                    View v = getLayoutInflater().inflate(R.layout.mossel_answer_iv_item, null);
                    ImageView iv = (ImageView) v.findViewById(R.id.answerIV);
                    // The image height is the container width divided by the parsed rate. For
                    // example, a width of 1080 and a rate of "1.5" give (int)(1080 / 1.5) = 720
                    // pixels, and the image is given the full width at that height.
                    int imageHeight = (int) (contentLL.getWidth() / Double.valueOf(answer.getImageRate()));
                    RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, imageHeight);
                    iv.setLayoutParams(lp);
                    Glide.with(getActivity()).load(answer.getPicUrl()).into(iv);
                    contentLL.addView(v);
                }
            }
        }
    }

    /**
     * In list mode, the possibly changed answer (like state, like count, reply count) is returned
     * with RESULT_OK before finishing. Both branches return true.
     */
    @Override
    protected boolean onBack() {
        if (isFromList) {
            Intent intent = getIntent();
            intent.putExtra(KEY_ANSWER, answer);
            setResult(RESULT_OK, intent);
            finish();
        }
        return true;
    }

    /**
     * Loads the answer detail. On result code "0" it fills the title, avatar, like state, author
     * line, owner menu and content blocks. The pull indicators are stopped later by the reply load
     * that initAnswer starts. A non-zero code or a network failure shows a toast and leaves
     * through onBackPressed.
     */
    @Override
    public void onRefresh() {
        AnswerDetailQueryRequest req = new AnswerDetailQueryRequest();
        req.setMemberid("");
        req.setAnswerid(answerId);
        req.init(getActivity());
        ApiClient.getTwitchTvApiClient().getStreams(req, new Callback<AnswerDetailQueryResponse>() {
            @Override
            public void success(AnswerDetailQueryResponse detail, Response response) {
                // Responses can arrive after the activity is destroyed; this check keeps them from
                // touching views.
                if (!getIsDestroyed()) {
                    resp = detail;
                    answerMemberid = resp.getMemberid();

                    if ("0".equals(resp.getResultCode())) {

                        titleText.setText(resp.getQuestion());

                        // Gender "1" gets the man placeholder and error image; any other value,
                        // including null, gets the woman one.
                        if ("1".equals(resp.getGender())) {
                            Glide.with(getActivity()).load(resp.getFace()).asBitmap()
                                    .placeholder(R.drawable.mossel_man).error(R.drawable.mossel_man).into(answerFaceIM);
                        } else {
                            Glide.with(getActivity()).load(resp.getFace()).asBitmap()
                                    .placeholder(R.drawable.mossel_woman).error(R.drawable.mossel_woman)
                                    .into(answerFaceIM);
                        }


                        // 点击头像跳转用户主页
                        answerFaceIM.setOnClickListener(new View.OnClickListener() {

                            @Override
                            public void onClick(View v) {
                                // Reads the resp field when clicked, not the response captured
                                // here, so a later refresh's data is used.
                                Tools.gotoUserHome(getActivity(), resp.getNickname(), resp.getFace(), resp.getGender(),
                                        resp.getMemberid());
                            }
                        });


                        // 是否已经赞过
                        if ("0".equals(resp.getIsLiked())) {
                            // Any isLiked value other than "0", including null, counts as liked.
                            // On the first load no change listener is attached yet, so setting the
                            // state sends no request.
                            zanTB.setChecked(false);
                        } else {
                            zanTB.setChecked(true);
                        }

                        // A new listener is attached on every successful refresh. The like
                        // request's result is ignored in both callbacks, and the local count
                        // changes right away.
                        zanTB.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

                            @Override
                            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                                if (!Tools.goToGuestLogin(getActivity())) {
                                    LikeAnswerRequest req = new LikeAnswerRequest();
                                    req.setAnswerid(answerId);
                                    req.setMemberid("");
                                    // "1" means like and "0" means unlike, following the new
                                    // checked state.
                                    req.setLikeType(isChecked ? "1" : "0");
                                    req.init(getActivity());
                                    ApiClient.getTwitchTvApiClient().getStreams(req,
                                            new Callback<LikeAnswerResponse>() {
                                                @Override
                                                public void success(LikeAnswerResponse likeAnswerResponse,
                                                                    Response response) {

                                                }

                                                @Override
                                                public void failure(RetrofitError error) {
                                                }
                                            });
                                    // Keeps the passed-in answer's counts in step for the result
                                    // intent. For example, likeNum 5 becomes 6 when checked and
                                    // goes back to 5 when unchecked.
                                    if (isFromList) {

                                        if (isChecked) {
                                            answer.setIsLiked("1");
                                            answer.setLikeNum(answer.getLikeNum() + 1);
                                        } else {
                                            answer.setIsLiked("0");
                                            answer.setLikeNum(answer.getLikeNum() - 1);
                                        }
                                    }
                                }
                            }
                        });

                        // 回答人昵称
                        answerNickNameTV.setText(resp.getNickname());

                        // 回答人时间
                        answerNickTimeTV.setText(Tools.handleTime(resp.getAnswerTime()));

                        // 操作
                        if (SharedPreferencesUtil.getString(getActivity(), "key_memberid").equals(
                                resp.getMemberid())) {
                            // 本人信息
                            conductIV.setVisibility(View.VISIBLE);
                            // 扩大操作按钮点击区域
                            Tools.expandViewTouchDelegate(getActivity(), conductIV, 0, 0, 0, 0);

                        } else {
                            // The menu icon stays visible only when the stored "key_memberid"
                            // equals the author's member ID, so only the author can reach edit and
                            // delete.
                            conductIV.setVisibility(View.GONE);
                        }
                        // The same response's blocks feed both rendering and the edit screen.
                        datas = detail.getAnswerInfos();
                        // 初始化回答列表
                        initAnswer();
                    } else {
                        // A non-"0" result stops both pull indicators, shows the server's message
                        // and leaves the screen.
                        scrollView.stopRefresh();
                        scrollView.stopLoadMore();
                        DialogUtil.showToast(getActivity(), detail.getDescrips());
                        onBackPressed();

                    }
                }
            }

            // Unlike success, this path has no destroyed check. It also leaves the screen, after a
            // generic network message.
            @Override
            public void failure(RetrofitError error) {
                scrollView.stopRefresh();
                scrollView.stopLoadMore();
                DialogUtil.showToast(getActivity(), R.string.mossel_network_tip);
                onBackPressed();
            }
        });
    }
    /**
     * Asks for the page after the last one received. Before any page has succeeded, currentpage is
     * 0, so this asks for page 1.
     */
    @Override
    public void onLoadMore() {
        queryReply(currentpage + 1);
    }

    /**
     * Requests one page of ten replies for answerId. On result "0", page 1 replaces the list and
     * shows or hides the "all replies" header and its divider, while later pages append. Either
     * path rebuilds the adapter, remeasures and stops both indicators. A non-"0" result or a
     * failure stops the indicators and shows a toast.
     */
    private void queryReply(final int page) {
        ReplyListQueryRequest req = new ReplyListQueryRequest();
        req.setMemberid("");
        req.setPage(page);
        req.setSize(10);
        req.init(getActivity());
        req.setAnswerid(answerId);
        ApiClient.getTwitchTvApiClient().getStreams(req, new Callback<ReplyListQueryResponse>() {

            @Override
            public void success(ReplyListQueryResponse replyResp, Response response) {
                // Returns before stopping any indicator when the activity is gone or the response
                // has no list.
                if (getIsDestroyed() || replyResp.getReplyList() == null) {
                    return;
                }
                if ("0".equals(replyResp.getResultCode())) {
                    currentpage = page;
                    if (page == 1) {
                        // replys now points at the response's own list, so later pages and locally
                        // added replies go into that object.
                        replys = replyResp.getReplyList();

                        if (!Tools.isEmpty(replys)) {
                            allView.setVisibility(View.VISIBLE);
                            allReplyLL.setVisibility(View.VISIBLE);
                        } else {
                            allView.setVisibility(View.GONE);
                            allReplyLL.setVisibility(View.GONE);
                        }

                        // A new adapter is set instead of a data change being signalled, and
                        // measureHeight then reads it back from answerList.
                        replyAdapter = new ReplyAdapter(replys, AnswerDetailActivity.this);
                        answerList.setAdapter(replyAdapter);
                        measureHeight();
                        scrollView.stopRefresh();
                        scrollView.stopLoadMore();

                    } else {
                        // Appends in arrival order. The same page requested twice would add its
                        // items twice.
                        replys.addAll(replyResp.getReplyList());

                        replyAdapter = new ReplyAdapter(replys, AnswerDetailActivity.this);
                        answerList.setAdapter(replyAdapter);
                        measureHeight();
                        scrollView.stopRefresh();
                        scrollView.stopLoadMore();
                    }

                    // Load-more is turned off once the total is reached. For example, with total
                    // 23, pages 1 and 2 hold 20 items and page 3 brings the size to 23, and 23 <=
                    // 23 disables it.
                    if (replyResp.getTotal() <= replys.size()) {
                        scrollView.setPullLoadEnable(false);
                    }
                } else {
                    // A server error keeps currentpage unchanged, so the next load-more asks for
                    // the same page again.
                    scrollView.stopRefresh();
                    scrollView.stopLoadMore();
                    DialogUtil.showToast(getActivity(), replyResp.getDescrips());
                }
            }

            @Override
            public void failure(RetrofitError error) {
                scrollView.stopRefresh();
                scrollView.stopLoadMore();
                DialogUtil.showToast(getActivity(), R.string.mossel_network_tip);
            }
        });

    }

    /**
     * Gives the nested list a fixed height equal to the height of all its rows, so the outer
     * scroll view shows every reply without the list scrolling itself. Returns that height, or 0
     * when there is no adapter.
     */
    private int measureHeight() {
        int height = 0;
        ListAdapter adapter = answerList.getAdapter();

        if (adapter != null) {
            int totalHeight = 0;
            int len = adapter.getCount();
            for (int i = 0; i < len; i++) {
                // Each row is built from scratch by the adapter, without recycling, only so it can
                // be measured.
                View item = adapter.getView(i, null, answerList);
                if (item != null) {
                    // measure(0, 0) passes UNSPECIFIED for both dimensions, so each row reports
                    // its natural height.
                    item.measure(0, 0);
                    totalHeight += item.getMeasuredHeight();
                }
            }
            ViewGroup.LayoutParams params = answerList.getLayoutParams();
            // Falls back to new params if the list has none yet; otherwise the existing params are
            // changed in place.
            if (params == null) {
                params = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                        ViewGroup.LayoutParams.WRAP_CONTENT);
            }
            // Adds one divider between each pair of rows. For example, 3 rows of 120 pixels with a
            // 2-pixel divider give 360 + 2 × 2 = 364.
            params.height = totalHeight + answerList.getDividerHeight() * (adapter.getCount() - 1);

            answerList.setLayoutParams(params);
            height = params.height;
        }
        return height;
    }
    /**
     * 弹出编辑评论框
     * @param nickName 回复人昵称
     * @param memberid 回复人的memberid
     */
    public void initCommentView(String nickName, String memberid) {
        // Builds a new bottom dialog on each call and stores its field in commentText, replacing
        // any earlier one. A non-empty nickName only changes the hint to "回复<nickName>:"; the
        // request sends only answerId and the typed content.
        View popupView = getLayoutInflater().inflate(R.layout.mossel_edit_comment, null);

        commentText = (EditText) popupView.findViewById(R.id.commentText);

        if (!Tools.isEmpty(nickName)) {
            commentText.setHint("回复" + nickName + ":");
        }


        // 发送按钮
        popupView.findViewById(R.id.sendTV).setOnClickListener(new MyOnClickListener() {

            @Override
            public void onMyClick(View v) {
                // An empty text shows a toast and leaves the dialog open. Otherwise the dialog
                // closes before the request is sent.
                if (Tools.isEmpty(commentText.getText().toString())) {
                    DialogUtil.showToast(getActivity(), "内容不能为空");
                } else {
                    dismiss();
                    // 发送
                    final ReplyAnswerRequest req = new ReplyAnswerRequest();
                    // req is final so the success callback can read the sent content back from it.
                    req.setAnswerid(answerId);
                    req.setContent(commentText.getText().toString());
                    req.setMemberid("");
                    req.init(getActivity());
                    ApiClient.getTwitchTvApiClient().getStreams(req, new Callback<ReplyAnswerResponse>() {

                        @Override
                        public void success(ReplyAnswerResponse result, Response response) {
                            if (!getIsDestroyed()) {

                                if ("0".equals(result.getResultCode())) {
                                    // On success, the new reply is built locally from the stored
                                    // nickname, face, gender and member ID plus the server's reply
                                    // ID, instead of reloading the list.
                                    reply newReply = new reply();

                                    newReply.setContent(req.getContent());
                                    // 从本地取出昵称、头像等当前用户信息
                                    newReply.setNickname(SharedPreferencesUtil.getString(getActivity(),
                                            "key_nickname"));
                                    newReply.setFace(SharedPreferencesUtil.getString(getActivity(), "key_face"));
                                    newReply.setGender(SharedPreferencesUtil.getString(getActivity(),
                                            "key_gender"));
                                    newReply.setMemberid(SharedPreferencesUtil.getString(getActivity(),
                                            "key_memberid"));

                                    newReply.setReplyid(result.getReplyid());

                                    // The reply time is the device's current time in
                                    // yyyyMMddHHmmss form.
                                    newReply.setReplyTime(Tools.dateFormat("yyyyMMddHHmmss", new Date()));
                                    // Added at the end of whatever pages are loaded, so it appears
                                    // after them. The header and divider are shown because the
                                    // list now has at least one item.
                                    replys.add(newReply);

                                    allReplyLL.setVisibility(View.VISIBLE);
                                    allView.setVisibility(View.VISIBLE);
                                    replyAdapter = new ReplyAdapter(replys, AnswerDetailActivity.this);
                                    answerList.setAdapter(replyAdapter);

                                    // Keeps the passed-in answer's reply count in step for the
                                    // result intent.
                                    if (isFromList) {
                                        answer.setRepliesNum(answer.getRepliesNum() + 1);
                                    }

                                    // Remeasures after the new adapter is set, so the extra row
                                    // becomes visible.
                                    measureHeight();
                                    scrollView.stopRefresh();
                                    scrollView.stopLoadMore();
                                    DialogUtil.showToast(getActivity(), "回复成功");

                                } else {
                                    scrollView.stopRefresh();
                                    scrollView.stopLoadMore();
                                    DialogUtil.showToast(getActivity(), result.getDescrips());
                                }
                            }
                        }

                        @Override
                        public void failure(RetrofitError error) {
                            scrollView.stopRefresh();
                            scrollView.stopLoadMore();
                            DialogUtil.showToast(getActivity(), R.string.mossel_network_tip);
                        }
                    });
                }

            }
        });

        // Closing the dialog by any route hides the keyboard through the dismiss listener below.
        commentDialog = Tools.createBottomDialog(this, popupView, false);
        commentDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                Tools.hiddenKeyboard(getActivity());
            }
        });
        commentDialog.setOnShowListener(new DialogInterface.OnShowListener() {
            @Override
            public void onShow(DialogInterface dialog) {

                // Asks for the keyboard 200 ms after the dialog shows, posted through editBT's
                // handler. It targets the current commentText field.
                editBT.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        ((InputMethodManager) getSystemService(INPUT_METHOD_SERVICE)).showSoftInput(commentText,
                                InputMethodManager.SHOW_IMPLICIT);
                    }
                }, 200); // 延时弹出软键盘

            }
        });
        // Each call shows a fresh dialog. Earlier dialogs are closed only through dismiss().
        commentDialog.show();
    }

    private void dismiss() {
        // The null checks allow this to be called before either dialog has ever been created.
        if (commentDialog != null && commentDialog.isShowing()) {
            commentDialog.dismiss();
        }
        if (conductDialog != null && conductDialog.isShowing()) {
            conductDialog.dismiss();
        }
    }

    // 操作弹出提示
    private void showConductDialog() {
        // Builds the author's menu with cancel, modify and delete rows; each row first closes the
        // menu through dismiss().
        View popupView = LayoutInflater.from(this).inflate(R.layout.mossel_drunktalk_conduct, null);
        LinearLayout cancelLL = (LinearLayout) popupView.findViewById(R.id.cancelLL);
        LinearLayout modifyLL = (LinearLayout) popupView.findViewById(R.id.modifyLL);
        LinearLayout deleteLL = (LinearLayout) popupView.findViewById(R.id.deleteLL);

        cancelLL.setOnClickListener(new MyOnClickListener() {
            @Override
            protected void onMyClick(View v) {
                dismiss();
            }
        });

        modifyLL.setOnClickListener(new MyOnClickListener() {
            @Override
            protected void onMyClick(View v) {
                dismiss();
                Intent intent = new Intent(getActivity(), EditAnswerActivity.class);
                // The edit screen gets the current content blocks plus the talk ID and question
                // from the last detail response.
                intent.putExtra("key_contents", datas);
                intent.putExtra("key_talkid", resp.getTalkid());
                intent.putExtra("key_question", resp.getQuestion());

                // In list mode the real answer object is sent; otherwise a new answer carrying
                // only the ID is sent.
                if (isFromList) {
                    intent.putExtra("key_edit", answer);
                } else {
                    answer temAnswer = new answer();
                    temAnswer.setAnswerid(answerId);
                    intent.putExtra("key_edit", temAnswer);
                }

                // R.id.modifyLL doubles as the request code that onActivityResult matches.
                startActivityForResult(intent, R.id.modifyLL);
            }
        });

        deleteLL.setOnClickListener(new MyOnClickListener() {
            @Override
            protected void onMyClick(View v) {
                dismiss();
                // The delete request is sent only after the confirmation dialog's click.
                DialogUtil.showDeleteSelectDialog(getActivity(), getString(R.string.mossel_answer_delete_warn),
                        new MyOnClickListener() {
                            @Override
                            protected void onMyClick(View v) {
                                DeleteAnswerRequest delReq = new DeleteAnswerRequest();
                                delReq.setAnswerid(answerId);
                                // The delete sends the stored member ID, while the other requests
                                // in this class send an empty one.
                                delReq.setMemberid(SharedPreferencesUtil.getString(getActivity(),
                                        "key_memberid"));
                                delReq.init(getActivity());
                                ApiClient.getTwitchTvApiClient().getStreams(delReq,
                                        new Callback<DeleteAnswerResponse>() {

                                            @Override
                                            public void success(DeleteAnswerResponse result, Response response) {

                                                if (!getIsDestroyed()) {
                                                    if ("0".equals(result.getResultCode())) {
                                                        DialogUtil.showToast(getActivity(), "删除成功");
                                                        // In list mode the caller gets KEY_DELETE=true plus
                                                        // the answer; otherwise the screen just finishes
                                                        // with no result set.
                                                        if (isFromList) {
                                                            Intent intent = getIntent();
                                                            intent.putExtra(KEY_DELETE, true);
                                                            intent.putExtra(KEY_ANSWER, answer);
                                                            setResult(RESULT_OK, intent);
                                                            finish();
                                                        } else {
                                                            finish();
                                                        }
                                                    } else {
                                                        // A failed delete leaves the screen open and shows
                                                        // the server's message.
                                                        scrollView.stopRefresh();
                                                        scrollView.stopLoadMore();
                                                        DialogUtil.showToast(getActivity(), result.getDescrips());
                                                    }
                                                }
                                            }

                                            @Override
                                            public void failure(RetrofitError error) {
                                                scrollView.stopRefresh();
                                                scrollView.stopLoadMore();
                                                DialogUtil.showToast(getActivity(), R.string.mossel_network_tip);
                                            }
                                        });

                            }
                        });
            }
        });

        conductDialog = Tools.createBottomDialog(this, popupView, false, true);
        conductDialog.show();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only RESULT_OK from the edit screen is handled; any other result is ignored.
        switch (resultCode) {
            case RESULT_OK:
                switch (requestCode) {
                    case R.id.modifyLL:
                        if (isFromList) {
                            // In list mode the edited answer returned under "key_edit" replaces
                            // the stored one, so the later result carries it. Both branches then
                            // reload the detail and reply page 1.
                            answer = (answer) data.getSerializableExtra("key_edit");
                            onRefresh();
                        } else {
                            onRefresh();
                        }
                        break;
                }
                break;
        }
    }

    /**
     * 删除回复
     * @param reply 删除的回复
     */
    public void deletReplyView(final reply reply) {
        // Acts only when the stored member ID equals the reply's member ID; taps on anyone else's
        // reply do nothing.
        if (SharedPreferencesUtil.getString(getActivity(), "key_memberid").equals(reply.getMemberid())) {
            DialogUtil.showDeleteSelectDialog(getActivity(), getString(R.string.mossel_reply_delete_warn),
                    new MyOnClickListener() {
                        @Override
                        protected void onMyClick(View v) {
                            DeleteReplyRequest delReq = new DeleteReplyRequest();
                            delReq.setReplyid(reply.getReplyid());
                            delReq.setMemberid(SharedPreferencesUtil.getString(getActivity(),
                                    "key_memberid"));
                            delReq.init(getActivity());
                            ApiClient.getTwitchTvApiClient().getStreams(delReq, new Callback<DeleteReplyResponse>() {

                                @Override
                                public void success(DeleteReplyResponse result, Response response) {

                                    if (!getIsDestroyed()) {
                                        if ("0".equals(result.getResultCode())) {
                                            // Removes the first element equal to reply and then
                                            // updates the existing adapter in place instead of
                                            // building a new one.
                                            replys.remove(reply);
                                            replyAdapter.notifyDataSetChanged();
                                            // Keeps the passed-in answer's reply count in step for
                                            // the result intent.
                                            if (isFromList) {
                                                answer.setRepliesNum(answer.getRepliesNum() - 1);
                                            }
                                            // Remeasures so the list shrinks by the removed row.
                                            measureHeight();
                                            scrollView.stopRefresh();
                                            scrollView.stopLoadMore();
                                            DialogUtil.showToast(getActivity(), "删除成功");
                                        } else {
                                            scrollView.stopRefresh();
                                            scrollView.stopLoadMore();
                                            DialogUtil.showToast(getActivity(), result.getDescrips());
                                        }
                                    }
                                }

                                @Override
                                public void failure(RetrofitError error) {
                                    scrollView.stopRefresh();
                                    scrollView.stopLoadMore();
                                    DialogUtil.showToast(getActivity(), R.string.mossel_network_tip);
                                }
                            });
                        }
                    });

        }
    }
}
