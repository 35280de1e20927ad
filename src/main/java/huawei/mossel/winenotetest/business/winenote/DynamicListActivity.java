/*
 * Shows a paged, pull-to-refresh list of posts fetched with the QueryDynamicListRequest from the
 * launching intent, and lets the user open a post's detail, photos or wine cards, share it, or
 * delete it. Every load goes through queryDynamicList: page 1 replaces the list and adapter, later
 * pages append only entries whose ids are not yet shown, and the server total decides whether
 * load-more stays on. The dynamicInfos list is shared by the adapter, the delete callback and
 * onActivityResult, which patches the entry at the remembered index. Weibo share results reach
 * onResponse through onCreate on recreation or through onNewIntent. An empty history search shows
 * the empty view and starts a three-second countdown back to the main tab.
 */
package huawei.mossel.winenotetest.business.winenote;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListAdapter;
import android.widget.TextView;

import com.sina.weibo.sdk.api.share.BaseResponse;
import com.sina.weibo.sdk.api.share.IWeiboHandler;
import com.sina.weibo.sdk.api.share.IWeiboShareAPI;
import com.sina.weibo.sdk.api.share.WeiboShareSDK;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.WXAPIFactory;
import com.umeng.analytics.MobclickAgent;

import huawei.mossel.winenotetest.R;
import huawei.mossel.winenotetest.bean.common.DynamicImage;
import huawei.mossel.winenotetest.bean.common.DynamicInfo;
import huawei.mossel.winenotetest.bean.common.WineCard;
import huawei.mossel.winenotetest.bean.deletedynamic.DeleteDynamicRequest;
import huawei.mossel.winenotetest.bean.deletedynamic.DeleteDynamicResponse;
import huawei.mossel.winenotetest.bean.querydynamiclist.QueryDynamicListRequest;
import huawei.mossel.winenotetest.bean.querydynamiclist.QueryDynamicListResponse;
import huawei.mossel.winenotetest.business.home.MainTabActivity;
import huawei.mossel.winenotetest.business.home.PhotoActivity;
import huawei.mossel.winenotetest.business.winenote.adapter.DynamicListAdapter;
import huawei.mossel.winenotetest.common.activity.BaseActivity;
import huawei.mossel.winenotetest.common.http.ApiClient;
import huawei.mossel.winenotetest.common.utils.DialogUtil;
import huawei.mossel.winenotetest.common.utils.ShareUtils;
import huawei.mossel.winenotetest.common.utils.SharedPreferencesUtil;
import huawei.mossel.winenotetest.common.utils.Tools;
import huawei.mossel.winenotetest.common.view.MyOnClickListener;
import huawei.mossel.winenotetest.common.view.xlistview.XListView;

import java.util.ArrayList;
import java.util.List;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

/**
 * 动态列表界面
 */
public class DynamicListActivity extends BaseActivity implements XListView.IXListViewListener,IWeiboHandler.Response{

    /**
     * Intent extra keys: the first carries the serialized query read in initData; when a share id
     * is present, the other three feed the share dialog opened right after the first query is
     * sent.
     */
    public static final String KEY_DYNAMIC_LIST_REQ = "key_dynamic_list_req";
    public static final String KEY_PIC_URL = "key_pic_url";
    public static final String KEY_SHARE_DYNAMIC_ID = "key_share_dynamic_id";
    public static final String KEY_SHARE_WORDS = "key_share_words";

    private XListView scrollView; // 动态列表
    private QueryDynamicListRequest req; // 请求参数
    private List<DynamicInfo> dynamicInfos; // 动态列表
    private DynamicListAdapter dynamicAdapter; // 动态列表适配器
    /**
     * Last page whose response carried a non-null list; load-more asks for the page after it.
     */
    private int currentpage;
    private TextView goWineNoteTV;
    private Dialog conductDialog;
    /**
     * Share clients created in onCreate and handed to ShareUtils when a share target is tapped.
     */
    private IWXAPI api;
    private IWeiboShareAPI mWeiboShareAPI;
    private Dialog shareDialog;
    private LinearLayout noHistoryLL;
    private TextView noHistoryTV;
    private TextView goHomeTV;
    /**
     * Position in dynamicInfos of the post opened in the detail screen; onActivityResult replaces
     * or removes the entry at this position.
     */
    private int index;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // 通过WXAPIFactory工厂，获取IWXAPI的实例
        api = WXAPIFactory.createWXAPI(this, "YOUR_WECHAT_APP_ID", true);

        // 将该app注册到微信
        api.registerApp("YOUR_WECHAT_APP_ID");

        // The Weibo client must exist before handleWeiboResponse runs, both just below and later
        // in onNewIntent.
        mWeiboShareAPI = WeiboShareSDK.createWeiboAPI(this, "YOUR_WEIBO_APP_KEY");
        // 将应用注册到微博客户端
        mWeiboShareAPI.registerApp();

        // A non-null saved state means the activity was recreated, so its intent may carry a
        // pending share result to dispatch to onResponse.
        if (savedInstanceState != null) {
            mWeiboShareAPI.handleWeiboResponse(getIntent(), this);
        }
        setContentView(R.layout.mossel_dynamic_list);

    }

    @Override
    protected void initView() {
        scrollView = (XListView) findViewById(R.id.scrollView);
        goWineNoteTV = (TextView) findViewById(R.id.goWineNoteTV);
        goHomeTV = (TextView) findViewById(R.id.goHomeTV);
        noHistoryTV = (TextView) findViewById(R.id.noHistoryTV);
        noHistoryLL = (LinearLayout) findViewById(R.id.noHistoryLL);
        scrollView.setPullRefreshEnable(true);
        scrollView.setPullLoadEnable(true);
        scrollView.setAutoLoadEnable(true);
        scrollView.setXListViewListener(this);
        // The list starts empty with an adapter attached; it is only used until the first page
        // arrives, when queryDynamicList swaps in a new list and adapter.
        dynamicInfos = new ArrayList<DynamicInfo>();
        dynamicAdapter = new DynamicListAdapter(this, dynamicInfos);
        scrollView.setAdapter(dynamicAdapter);
        scrollView.setFocusable(false);
        goWineNoteTV.setOnClickListener(new MyOnClickListener() {
            @Override
            protected void onMyClick(View v) {
                // Stops the go-home countdown so it cannot open the main tab and finish this
                // screen after the user chose to write a note.
                cd.cancel();
                MobclickAgent.onEvent(getActivity(), "NoteEdit");
                // A saved draft under key_tem_note sends the user straight to the note editor;
                // otherwise they start at photo selection with key_from 6.
                String tem = SharedPreferencesUtil.getString(getActivity(), "key_tem_note");
                if (Tools.isEmpty(tem)) {
                    Intent intent = new Intent(getActivity(), PhotoSelectActivity.class);
                    intent.putExtra("key_from", 6);
                    startActivity(intent);
                } else {
                    Intent intent = new Intent(getActivity(), NewNoteActivity.class);
                    startActivity(intent);
                }
                overridePendingTransition(R.anim.mossel_start_activity_enter_anim, R.anim.mossel_start_activity_exit_anim);
                finish();
            }
        });
    }

    /**
     * The launching intent must carry KEY_DYNAMIC_LIST_REQ, since req is used without a null check
     * here and in every query. searchType picks the title: 2 is the history, 4 an area, 6 a tag;
     * other values keep the default title.
     */
    @Override
    protected void initData() {
        // 获取查询参数
        req = (QueryDynamicListRequest) getIntent().getSerializableExtra(KEY_DYNAMIC_LIST_REQ);
        // 按查询类型设置标题
        if ("2".equals(req.getSearchType())) {
            setTitle(R.string.mossel_history);
        } else if ("4".equals(req.getSearchType())) {
            setTitle(req.getArea());
        } else if ("6".equals(req.getSearchType())) {
            setTitle(req.getTagName());
        }

        // 查询动态列表
        queryDynamicList(1);

        // The share dialog opens at once with the words and picture URL from the same intent,
        // whatever the query later returns.
        String shareId = getIntent().getStringExtra(KEY_SHARE_DYNAMIC_ID);
        if (!Tools.isEmpty(shareId)) {
            showShareDialog(shareId, getIntent().getStringExtra(KEY_SHARE_WORDS), getIntent().getStringExtra(KEY_PIC_URL));
        }
    }

    @Override
    protected boolean onBack() {
        return true;
    }

    @Override
    public void onRefresh() {
        // Pull-to-refresh always reloads page 1, which replaces rather than merges the list.
        queryDynamicList(1);
    }

    @Override
    public void onLoadMore() {
        // currentpage holds the last page loaded, so this asks for the page after it.
        queryDynamicList(currentpage + 1);
    }

    /**
     * 展示大图
     *
     * @param position
     * @param imageList
     */
    public void showPhoto(int position, ArrayList<DynamicImage> imageList) {
        // Hands over the tapped position under key_photo and the full image list under key_photos.
        Intent intent = new Intent(this, PhotoActivity.class);
        intent.putExtra("key_photo", position);
        intent.putExtra("key_photos", imageList);
        startActivity(intent);
        overridePendingTransition(R.anim.mossel_start_activity_enter_anim, R.anim.mossel_start_activity_exit_anim);
    }

    /**
     * 展示卡片列表
     *
     * @param tastedList
     */
    public void showWineCards(ArrayList<WineCard> tastedList) {
        Intent intent = new Intent(this, WineCardsActivity.class);
        intent.putExtra("key_card", tastedList);
        startActivity(intent);
        overridePendingTransition(R.anim.mossel_start_activity_enter_anim, R.anim.mossel_start_activity_exit_anim);
    }

    /**
     * 展示动态详细信息
     *
     * @param dynamicInfo 动态信息
     * @param isShowComment 是否展示评论
     */
    public void showDynamicDetail(DynamicInfo dynamicInfo, boolean isShowComment,int position) {
        Intent intent = new Intent(this, DynamicDetailActivity.class);
        intent.putExtra("key_dynamic", dynamicInfo);
        // The position is saved before launching so onActivityResult knows which entry the
        // returned post belongs to; only one open detail is tracked at a time.
        index = position;
        if (isShowComment) {
            intent.putExtra("key_is_show_comment", true);
        }
        // The layout id R.id.noHistoryLL serves as the request code, and onActivityResult matches
        // the same constant.
        startActivityForResult(intent, R.id.noHistoryLL);
    }

    /**
     * 查询动态列表
     */
    private void queryDynamicList(final int page) {
        // currentpage is set when a page arrives, not when the request is sent.
        req.setPage(page);
        req.init(this);
        // Every page reuses the single req object from the intent, changing only its page before
        // each call.
        ApiClient.getTwitchTvApiClient().getStreams(req, new Callback<QueryDynamicListResponse>() {

            @Override
            public void success(QueryDynamicListResponse responsse, Response arg1) {
                // The response can arrive after the activity is gone; the destroyed check then
                // skips all view work.
                if (!getIsDestroyed()) {
                    if ("0".equals(responsse.getResultCode())) {
                        // A null list ends the load without touching currentpage or the adapter;
                        // for a first history page it also shows the empty view and starts the
                        // countdown.
                        if (responsse.getDynamicList() == null) {
                            if ("2".equals(req.getSearchType())) { // 查询历史
                                if (page == 1) { // 第一次查询
                                    initNoHistory();
                                }
                            }
                            scrollView.stopRefresh();
                            scrollView.stopLoadMore();
                            return;
                        }
                        currentpage = page;
                        if (page == 1) { // 第一次查询
                            // Page 1 takes the response's own list object as dynamicInfos,
                            // dropping everything loaded before.
                            dynamicInfos = responsse.getDynamicList();
                            if ("2".equals(req.getSearchType())) { // 查询历史
                                // An empty first history page returns before the adapter is
                                // replaced and before the spinners stop, leaving the hidden list
                                // as it was behind the empty view.
                                if (Tools.isEmpty(dynamicInfos)) {
                                    initNoHistory();
                                    return;
                                }
                            }
                            // A fresh adapter is needed because the old one still refers to the
                            // previous list object.
                            dynamicAdapter = new DynamicListAdapter(DynamicListActivity.this, dynamicInfos);
                            scrollView.setAdapter(dynamicAdapter);
                            measureHeight();
                            scrollView.stopRefresh();
                            scrollView.stopLoadMore();
                        } else {
                            // Later pages are merged by id: the ids already shown are collected
                            // first and only response entries with new ids are appended. For
                            // example, with a, b, c loaded and a page returning c, d, only d is
                            // added.
                            ArrayList<String> dynamicIds = new ArrayList<String>();
                            for (int i = 0; i < dynamicInfos.size(); i++) {
                                dynamicIds.add(dynamicInfos.get(i).getDynamicid());
                            }
                            for (int i = 0; i < responsse.getDynamicList().size(); i++) {
                                if (!dynamicIds.contains(responsse.getDynamicList().get(i).getDynamicid())) {
                                    dynamicInfos.add(responsse.getDynamicList().get(i));
                                }
                            }
                            // The adapter is rebuilt and set again even though the list object is
                            // unchanged, and measureHeight then resizes the list view to fit every
                            // row.
                            dynamicAdapter = new DynamicListAdapter(DynamicListActivity.this, dynamicInfos);
                            scrollView.setAdapter(dynamicAdapter);
                            measureHeight();
                            scrollView.stopRefresh();
                            scrollView.stopLoadMore();
                        }
                        // Load-more stays on only while the server total exceeds the rows held;
                        // e.g. total 25 with 20 rows keeps it on, 20 of 20 turns it off.
                        if (responsse.getTotal() <= dynamicInfos.size()) {
                            scrollView.setPullLoadEnable(false);
                        } else {
                            scrollView.setPullLoadEnable(true);
                        }
                    } else { // 结果码错误处理（主流程异常）
                        // A non-zero result code stops the spinners and shows the server's
                        // description; the list stays as it was.
                        scrollView.stopRefresh();
                        scrollView.stopLoadMore();
                        DialogUtil.showToast(getActivity(), responsse.getDescrips());
                        return;
                    }
                }
            }

            @Override
            public void failure(RetrofitError arg0) {
                // A network failure only stops the spinners and shows a generic tip; currentpage
                // is untouched, so the next load-more asks for the same page again.
                scrollView.stopRefresh();
                scrollView.stopLoadMore();
                DialogUtil.showToast(getActivity(), R.string.mossel_network_tip); // 显示网络错误提示
            }
        });
    }

    /**
     * 计算scrollView中Listview的高度
     *
     * @return 内容高度
     */
    private int measureHeight() {
        // Builds every row through the adapter with no recycled view, sums their heights, adds one
        // divider between each pair of rows and fixes the list view's height to the total so all
        // rows show at once. Example: 3 rows of 200 px and a 2 px divider give 600 + 2 × 2 = 604.
        // The work grows with the row count.
        int height = 0;
        ListAdapter adapter = scrollView.getAdapter();
        if (adapter != null) {
            int totalHeight = 0;
            int len = adapter.getCount();
            for (int i = 0; i < len; i++) {
                View view = adapter.getView(i, null, scrollView);
                if (view != null) {
                    // A spec of 0 is UNSPECIFIED with size 0, so each row reports its natural
                    // height with no width limit.
                    view.measure(0, 0);
                    totalHeight =totalHeight + view.getMeasuredHeight();
                }
            }
            ViewGroup.LayoutParams params = scrollView.getLayoutParams();
            if (params == null) {
                params = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                        ViewGroup.LayoutParams.WRAP_CONTENT);
            }
            params.height =totalHeight + (scrollView.getDividerHeight() * (adapter.getCount() - 1));
            scrollView.setLayoutParams(params);
            height = params.height;
        }
        return height;
    }

    /**
     * 动态操作（分享、删除）
     */
    public void conductDynamic(final DynamicInfo dynamicInfo) {
        // Bottom sheet with cancel, share and delete; each action first closes the sheet through
        // dismiss.
        View dialogView = LayoutInflater.from(this).inflate(R.layout.mossel_dynamic_conduct, null);
        LinearLayout cancelLL = (LinearLayout) dialogView.findViewById(R.id.cancelLL);
        LinearLayout shareLL = (LinearLayout) dialogView.findViewById(R.id.shareLL);
        LinearLayout deleteLL = (LinearLayout) dialogView.findViewById(R.id.deleteLL);
        cancelLL.setOnClickListener(new MyOnClickListener() {

            @Override
            protected void onMyClick(View v) {
                dismiss();
            }
        });
        shareLL.setOnClickListener(new MyOnClickListener() {

            @Override
            protected void onMyClick(View v) {
                dismiss();
                // Sharing uses the small version of the post's first image, so the post must have
                // at least one image.
                showShareDialog(dynamicInfo.getDynamicid(),dynamicInfo.getShareWords(),dynamicInfo.getImageList().get(0).getImageLittle());
            }
        });
        deleteLL.setOnClickListener(new MyOnClickListener() {

            @Override
            protected void onMyClick(View v) {
                dismiss();
                deletDynamic(dynamicInfo);
            }
        });
        // Kept in conductDialog so dismiss can close it from any of the three buttons.
        conductDialog = Tools.createBottomDialog(this, dialogView, false,true);
        conductDialog.show();

    }

    /**
     * 取消显示
     */
    private void dismiss() {
        // Closes whichever of the share and action sheets is showing, so one helper serves the
        // buttons of both.
        if (shareDialog != null && shareDialog.isShowing()) {
            shareDialog.dismiss();
        }
        if (conductDialog != null && conductDialog.isShowing()) {
            conductDialog.dismiss();
        }
    }

    /**
     * 删除动态
     */
    public void deletDynamic(final DynamicInfo dynamicInfo) {
        // The delete request is built and sent only when the user confirms in the warning dialog.
        DialogUtil.showDeleteSelectDialog(getActivity(), getString(R.string.mossel_dynamic_delete_warn),new MyOnClickListener() {
            @Override
            protected void onMyClick(View v) {
                DeleteDynamicRequest delReq = new DeleteDynamicRequest();
                delReq.setDynamicid(dynamicInfo.getDynamicid());
                delReq.setMemberid(SharedPreferencesUtil.getString(getActivity(), "key_memberid"));
                delReq.init(getActivity());
                ApiClient.getTwitchTvApiClient().getStreams(delReq, new Callback<DeleteDynamicResponse>() {
                    @Override
                    public void success(DeleteDynamicResponse responsse, Response arg1) {
                        if (!getIsDestroyed()) {
                            if ("0".equals(responsse.getResultCode())) {
                                // On success this same DynamicInfo is removed from the shared
                                // list, the current adapter is notified, the list view is resized
                                // and key_need_refresh is stored as true.
                                dynamicInfos.remove(dynamicInfo);
                                dynamicAdapter.notifyDataSetChanged();
                                measureHeight();
                                scrollView.stopRefresh();
                                scrollView.stopLoadMore();
                                SharedPreferencesUtil.putBoolean(getActivity(),"key_need_refresh",true);
                            } else {
                                DialogUtil.showToast(getActivity(), responsse.getDescrips());
                                return;
                            }
                        }
                    }

                    @Override
                    public void failure(RetrofitError arg0) {
                        DialogUtil.showToast(getActivity(), R.string.mossel_network_tip);// 显示网络错误提示
                    }
                });
            }
        });
    }

    @Override
    protected void onRestart() {
        // Redraws rows with the current list when the user comes back to this screen.
        dynamicAdapter.notifyDataSetChanged();
        super.onRestart();
    }

    /**
     * 无发布日志时显示内容
     */
    protected void initNoHistory() {
        // Swaps the list for the empty-history view and starts the countdown that leaves for the
        // main tab.
        noHistoryLL.setVisibility(View.VISIBLE);
        scrollView.setVisibility(View.GONE);
        cd.start();
    }

    /**
     * Three-second countdown ticking each second; each tick shows the remaining whole seconds
     * before the go-home text, and integer division truncates, so 2999 ms shows 2. On finish it
     * opens MainTabActivity with CLEAR_TOP and closes this screen.
     */
    private CountDownTimer cd = new CountDownTimer(3000, 1000) {

        @Override
        public void onTick(long millisUntilFinished) {
            goHomeTV.setText(millisUntilFinished / 1000 + getString(R.string.mossel_go_home_tip));
        }

        @Override
        public void onFinish() {
            Intent intent = new Intent(getActivity(), MainTabActivity.class);
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            startActivity(intent);
            finish();
        }
    };

    @Override
    protected void onDestroy() {
        // Cancelling here keeps the timer from opening the main tab after the activity is
        // destroyed.
        cd.cancel();
        super.onDestroy();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only RESULT_OK from the detail screen changes the list: a returned post replaces the
        // entry at index, a result without one removes that entry, and the adapter is then
        // notified.
        switch (resultCode) {
            case RESULT_OK:
                switch (requestCode) {
                    case R.id.noHistoryLL:
                        DynamicInfo dynamicInfo = (DynamicInfo) data.getSerializableExtra("key_dynamic");
                        if (dynamicInfo == null) {
                            dynamicInfos.remove(index);
                        } else {
                            dynamicInfos.set(index, dynamicInfo);
                        }
                        dynamicAdapter.notifyDataSetChanged();
                        break;
                }
                break;
        }
    }

    /**
     * 分享
     * @param dynamicId 动态ID
     * @param words 分享描述
     * @param picUrl 分享图片
     */
    private void showShareDialog(String dynamicId,String words,String picUrl){
        // 分享
        View dialogView = getLayoutInflater().inflate(R.layout.mossel_drunktalk_share,null);
        // Each target button hands the same id, words and picture URL to ShareUtils together with
        // shareDialog; the close button uses dismiss.
        ImageView shareCloseIV = (ImageView) dialogView.findViewById(R.id.shareCloseIV);
        ImageView weixinIV = (ImageView) dialogView.findViewById(R.id.weixinIV);
        ImageView pengyouquanIV = (ImageView) dialogView.findViewById(R.id.pengyouquanIV);
        ImageView weiboIV = (ImageView) dialogView.findViewById(R.id.weiboIV);
        shareCloseIV.setOnClickListener(new MyOnClickListener() {
            @Override
            protected void onMyClick(View v) {
                dismiss();
            }
        });

        weixinIV.setOnClickListener(new MyOnClickListener() {
            @Override
            protected void onMyClick(View v) {
                ShareUtils.weixinShare(api, getActivity(), shareDialog, dynamicId, words, picUrl);
            }
        });

        pengyouquanIV.setOnClickListener(new MyOnClickListener() {
            @Override
            protected void onMyClick(View v) {
                ShareUtils.pengyouquanShare(api, getActivity(), shareDialog, dynamicId, words, picUrl);
            }
        });

        weiboIV.setOnClickListener(new MyOnClickListener() {
            @Override
            protected void onMyClick(View v) {
                ShareUtils.weiboShare(mWeiboShareAPI, getActivity(), shareDialog, dynamicId, words, picUrl);
            }
        });

        // shareDialog is assigned before show and read when a button is tapped, so the handlers
        // get this dialog and not an earlier one.
        shareDialog = Tools.createBottomDialog(this,dialogView,true,true);
        shareDialog.show();
    }

    @Override
    public void onResponse(BaseResponse baseResp) {
        // A null response, or any code other than the three handled, shows no toast.
        if (baseResp != null) {
            // 微博分享结果：0 成功，1 取消，2 失败
            switch (baseResp.errCode) {
                case 0:
                    DialogUtil.showCenterToast(this, R.string.mossel_share_success);
                    break;
                case 1:
                    DialogUtil.showCenterToast(this, R.string.mossel_share_cancel);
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
        // The share result arrives as a new intent; it is passed to onResponse, then kept as the
        // current intent so later getIntent calls see it.
        mWeiboShareAPI.handleWeiboResponse(intent, this);
        setIntent(intent);
    }
}
