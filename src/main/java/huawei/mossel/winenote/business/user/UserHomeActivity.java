/*
 * Shows another member's home page: a header with face, nickname, gender and counts, a grid of
 * area-history tiles, and a paged list of that member's posts, each with share and delete actions.
 * onCreate registers the share APIs and builds the views in initView, then initData fetches the
 * home summary. Only when that summary succeeds does queryDynamicList(1) load the first page;
 * later pages are requested through onLoadMore. The post list dynamicInfos is shared state: paging
 * appends to it, and deletion and the detail screen's result edit it in place. measureHeight then
 * resizes the list, and the isDestroyed flag keeps most success callbacks from touching views
 * after the activity is gone.
 */
package huawei.mossel.winenote.business.user;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListAdapter;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.sina.weibo.sdk.api.share.BaseResponse;
import com.sina.weibo.sdk.api.share.IWeiboHandler;
import com.sina.weibo.sdk.api.share.IWeiboShareAPI;
import com.sina.weibo.sdk.api.share.WeiboShareSDK;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

import huawei.mossel.winenote.R;
import huawei.mossel.winenote.bean.common.AreaHistoryInfo;
import huawei.mossel.winenote.bean.common.DynamicImage;
import huawei.mossel.winenote.bean.common.DynamicInfo;
import huawei.mossel.winenote.bean.common.WineCard;
import huawei.mossel.winenote.bean.deletedynamic.DeleteDynamicRequest;
import huawei.mossel.winenote.bean.deletedynamic.DeleteDynamicResponse;
import huawei.mossel.winenote.bean.querydynamiclist.QueryDynamicListRequest;
import huawei.mossel.winenote.bean.querydynamiclist.QueryDynamicListResponse;
import huawei.mossel.winenote.bean.queryforuserhome.QueryForUserHomeRequest;
import huawei.mossel.winenote.bean.queryforuserhome.QueryForUserHomeResponse;
import huawei.mossel.winenote.business.home.PhotoActivity;
import huawei.mossel.winenote.business.user.adapter.UserDynamicAdapter;
import huawei.mossel.winenote.business.winenote.AreaHistoryActivity;
import huawei.mossel.winenote.business.winenote.DynamicDetailActivity;
import huawei.mossel.winenote.business.winenote.DynamicListActivity;
import huawei.mossel.winenote.business.winenote.WineCardsActivity;
import huawei.mossel.winenote.common.activity.PreActivity;
import huawei.mossel.winenote.common.http.ApiClient;
import huawei.mossel.winenote.common.utils.DialogUtil;
import huawei.mossel.winenote.common.utils.ShareUtils;
import huawei.mossel.winenote.common.utils.SharedPreferencesUtil;
import huawei.mossel.winenote.common.utils.Tools;
import huawei.mossel.winenote.common.view.CustomProgressDialog;
import huawei.mossel.winenote.common.view.MyListView;
import huawei.mossel.winenote.common.view.MyOnClickListener;
import huawei.mossel.winenote.common.view.xlistview.XScrollView;

import java.util.ArrayList;
import java.util.List;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

/**
 * 用户个人页
 * 
 */
public class UserHomeActivity extends PreActivity implements XScrollView.IXScrollViewListener,
        IWeiboHandler.Response {

    /**
     * Intent extra keys. initView reads them to learn whose page to show, and the "•••" area tile
     * writes them when it opens AreaHistoryActivity.
     */
    public static final String KEY_NICKNAME = "key_nickname";

    public static final String KEY_MEMBER = "key_member";

    public static final String KEY_FACE = "key_face";

    public static final String KEY_GENDER = "key_gender";

    private RelativeLayout titleLeftLayout;

    protected CustomProgressDialog progress;

    /**
     * 头像
     */
    private ImageView faceIM;

    private ImageView genderIM;

    /**
     * 想喝数量
     */
    private TextView wantNum;

    /**
     * 酒动态数量
     */
    private TextView dyNum;

    /**
     * 昵称
     */
    private TextView nickName;

    /**
     * 顶部昵称
     */
    private TextView titleText;

    private String nickNameStr;

    private String faceStr;

    private String memberidStr;

    private String genderStr;

    private LinearLayout firstLine;

    private LinearLayout secondLine;

    private LinearLayout userLL;

    private MyListView dynamicList;

    private UserDynamicAdapter dynamicAdapter;

    private List<DynamicInfo> dynamicInfos;

    private Dialog shareDialog;

    private Dialog conductDialog;

    private IWeiboShareAPI mWeiboShareAPI;

    private IWXAPI api;

    private XScrollView scrollView;

    /**
     * Page number of the most recent list request, starting at 1. onLoadMore asks for currentpage
     * + 1, and a failed request rolls it back.
     */
    private int currentpage = 1;

    /**
     * Position in dynamicInfos of the post last opened in the detail screen. onActivityResult
     * replaces or removes the entry at this position.
     */
    private int index;

    /**
     * Set in onDestroy. Network callbacks check it before touching views, because responses can
     * arrive after the activity has been torn down.
     */
    private boolean isDestroyed = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Android requires window features to be requested before setContentView, so this call
        // must stay above the layout inflation.
        requestWindowFeature(Window.FEATURE_NO_TITLE);

        api = WXAPIFactory.createWXAPI(this, "YOUR_WX_APP_ID", true);
        api.registerApp("YOUR_WX_APP_ID");

        mWeiboShareAPI = WeiboShareSDK.createWeiboAPI(this, "YOUR_WEIBO_APP_KEY");

        mWeiboShareAPI.registerApp();

        // When the activity is recreated, the intent may carry a share result from the Weibo
        // client. Handling it here routes it to onResponse.
        if (savedInstanceState != null) {
            mWeiboShareAPI.handleWeiboResponse(getIntent(), UserHomeActivity.this);
        }

        setContentView(R.layout.mossel_user_home);

        // The progress dialog stays up until initData's callback dismisses it. initView must run
        // before initData because those callbacks use scrollView and the text views.
        progress = new CustomProgressDialog(this);
        Tools.showProgress(progress);
        initView();
        initData();
    }

    /**
     * 控件初始化
     */
    private void initView() {
        faceIM = (ImageView) findViewById(R.id.faceIM);
        wantNum = (TextView) findViewById(R.id.wantNum);
        dyNum = (TextView) findViewById(R.id.dyNum);
        nickName = (TextView) findViewById(R.id.nickName);
        titleText = (TextView) findViewById(R.id.titleText);
        firstLine = (LinearLayout) findViewById(R.id.firstLine);
        secondLine = (LinearLayout) findViewById(R.id.secondLine);
        userLL = (LinearLayout) findViewById(R.id.userLL);
        genderIM = (ImageView) findViewById(R.id.genderIM);

        firstLine.setClickable(true);
        userLL.bringToFront();

        titleLeftLayout = (RelativeLayout) findViewById(R.id.titleLeftLayout);
        titleLeftLayout.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });

        scrollView = (XScrollView) findViewById(R.id.scrollView);

        // The view only loads more at the bottom. Pulling to refresh is off, which is why
        // onRefresh is empty.
        scrollView.setPullRefreshEnable(false);
        scrollView.setPullLoadEnable(true);
        scrollView.setAutoLoadEnable(true);
        scrollView.setIXScrollViewListener(this);
        scrollView.setmEnableOverUpPull(true);
        scrollView.setOnScrollChangeListener(new XScrollView.OnScrollChangeListener() {

            @Override
            public void onScroll(int scrollY) {

                // Both alphas scale with scroll distance over 330dp. At density 2 that is 660px,
                // so scrollY 330 gives the title alpha 0.5 and the header alpha 1 - 0.5 = 0.5.
                // Past 660px the header alpha is clamped to 0.
                titleText.setAlpha((scrollY) / (float) Tools.dip2px(UserHomeActivity.this, 330));

                float scaleY = 1 - (scrollY) / (float) Tools.dip2px(UserHomeActivity.this, 330);
                userLL.setAlpha(scaleY > 0 ? scaleY : 0);

                // scaleY reaches 1 only when scrollY is 0 or below, that is, at the top or during
                // an over-pull. Only then does the header sit above the scroll view and receive
                // touches; otherwise the scroll view is brought forward.
                if (scaleY >= 1) {
                    userLL.bringToFront();
                } else {
                    scrollView.bringToFront();
                }
            }
        });

        // The list lives inside the scroll view's content rather than being the scrolling
        // container itself. Its height is therefore set explicitly by measureHeight after every
        // data change.
        View content = getLayoutInflater().inflate(R.layout.mossel_user_home_content, null);
        dynamicList = (MyListView) content.findViewById(R.id.dynamicList);
        dynamicInfos = new ArrayList<DynamicInfo>();
        dynamicAdapter = new UserDynamicAdapter(this, dynamicInfos);
        dynamicList.setAdapter(dynamicAdapter);
        dynamicList.setFocusable(false);

        scrollView.setView(content);

        nickNameStr = getIntent().getStringExtra(KEY_NICKNAME);
        memberidStr = getIntent().getStringExtra(KEY_MEMBER);
        faceStr = getIntent().getStringExtra(KEY_FACE);
        genderStr = getIntent().getStringExtra(KEY_GENDER);

        // Gender "1" gets the male placeholder and keeps the layout's default gender icon. Any
        // other value, null included, gets the female placeholder and icon.
        if ("1".equals(genderStr)) {
            Glide.with(UserHomeActivity.this).load(faceStr).asBitmap()
                    .placeholder(R.drawable.mossel_male_large).error(R.drawable.mossel_male_large)
                    .into(faceIM);
        } else {
            Glide.with(UserHomeActivity.this).load(faceStr).asBitmap()
                    .placeholder(R.drawable.mossel_female_large)
                    .error(R.drawable.mossel_female_large).into(faceIM);
            genderIM.setImageResource(R.drawable.mossel_female);
        }

        nickName.setText(nickNameStr);

        titleText.setText(nickNameStr);
    }

    /**
     * 请求用户首页信息
     */
    private void initData() {

        QueryForUserHomeRequest req = new QueryForUserHomeRequest();

        // Besides the empty memberid, the request names the viewed member by nickname and by the
        // id from the intent.
        req.setMemberid("");
        req.setNickName(nickNameStr);
        req.setQueryMemberid(memberidStr);

        req.init(UserHomeActivity.this);

        ApiClient.getTwitchTvApiClient().getStreams(req, new Callback<QueryForUserHomeResponse>() {

            @Override
            public void success(QueryForUserHomeResponse response, Response arg1) {

                // The progress dialog is dismissed only while the activity is alive. A "0" result
                // code is the success case and chains the first page load.
                if (!isDestroyed) {

                    // 隐藏Progress
                    Tools.dismissProgress(progress);

                    if ("0".equals(response.getResultCode())) {

                        // Page 1 of the post list is requested only after the summary succeeds. A
                        // failed or non-zero summary therefore leaves the list empty.
                        queryDynamicList(1);

                        wantNum.setText("想喝 • " + response.getWantDrinkAmount());
                        dyNum.setText("酒动态 • " + response.getDynamicAmount());

                        initAreaHistory(response);

                    } else {

                        scrollView.stopRefresh();
                        scrollView.stopLoadMore();

                        DialogUtil.showToast(UserHomeActivity.this, response.getDescrips());
                    }
                }
            }

            @Override
            public void failure(RetrofitError arg0) {

                // 隐藏Progress
                Tools.dismissProgress(progress);

                // Stopping refresh and load-more here resets the scroll view's indicators even
                // though no list request is pending.
                scrollView.stopRefresh();
                scrollView.stopLoadMore();

                DialogUtil.showToast(UserHomeActivity.this, R.string.mossel_network_tip);
            }
        });
    }

    @Override
    public void onRefresh() {

    }

    @Override
    public void onLoadMore() {

        // Example: after pages 1 and 2 have loaded, currentpage is 2, so this asks for page 3.
        queryDynamicList(currentpage + 1);
    }

    /**
     * 加载数据
     */
    private void queryDynamicList(final int p) {

        // 记录当前页数
        currentpage = p;

        QueryDynamicListRequest req = new QueryDynamicListRequest();

        // The viewer's own member id comes from preferences. The viewed member is identified by
        // nickname and queryMemberid, and searchType "3" is sent with every page request.
        req.setMemberid(SharedPreferencesUtil.getString(UserHomeActivity.this, "key_memberid"));
        req.setPage(p);
        req.setSize(10);
        req.setSearchType("3");
        req.setNickName(nickNameStr);
        req.setQueryMemberid(memberidStr);
        req.init(UserHomeActivity.this);

        ApiClient.getTwitchTvApiClient().getStreams(req, new Callback<QueryDynamicListResponse>() {

            @Override
            public void success(QueryDynamicListResponse response, Response arg1) {

                if (!isDestroyed) {

                    if ("0".equals(response.getResultCode())) {

                        // A null list ends the callback without stopping the scroll view's refresh
                        // or load-more state.
                        if (response.getDynamicList() == null) {
                            return;
                        }

                        // Page 1 replaces the list. If the server returns an empty list, the
                        // existing dynamicInfos is kept, and a new adapter is built around
                        // whichever list is current.
                        if (1 == currentpage) {

                            if (!Tools.isEmpty(response.getDynamicList())) {
                                dynamicInfos = response.getDynamicList();
                            }

                            dynamicAdapter = new UserDynamicAdapter(UserHomeActivity.this,
                                    dynamicInfos);
                            dynamicList.setAdapter(dynamicAdapter);
                            measureHeight();

                            scrollView.stopRefresh();
                            scrollView.stopLoadMore();

                        } else {

                            // Later pages are merged by dynamicid, so a post already shown is
                            // skipped. This covers pages that shift when posts are added between
                            // requests.
                            ArrayList<String> dynamicIds = new ArrayList<String>();
                            for (int i = 0; i < dynamicInfos.size(); i++) {
                                dynamicIds.add(dynamicInfos.get(i).getDynamicid());
                            }

                            for (int i = 0; i < response.getDynamicList().size(); i++) {
                                if (!dynamicIds.contains(response.getDynamicList().get(i)
                                        .getDynamicid())) {
                                    dynamicInfos.add(response.getDynamicList().get(i));
                                }
                            }

                            dynamicAdapter.notifyDataSetChanged();

                            measureHeight();

                            scrollView.stopRefresh();
                            scrollView.stopLoadMore();

                            // Load-more is switched off once the local count reaches the server
                            // total. With total 23 and size 10, pages hold 10, 20, then 23 posts,
                            // and the third page disables further loading.
                            if (response.getTotal().intValue() <= dynamicInfos.size()) {
                                // 不能加载更多
                                scrollView.setPullLoadEnable(false);
                            }
                        }
                    } else {

                        DialogUtil.showToast(UserHomeActivity.this, response.getDescrips());
                    }
                }
            }

            @Override
            public void failure(RetrofitError arg0) {

                // 请求失败，恢复页数以便重新加载该页
                currentpage = p - 1;

                scrollView.stopRefresh();
                scrollView.stopLoadMore();

                DialogUtil.showToast(UserHomeActivity.this, R.string.mossel_network_tip);
            }
        });
    }

    /**
     * 测量列表完整显示所需的高度
     * 
     * @return 列表高度
     */
    private int measureHeight() {

        // 初始化总高度
        int totalHeight = 0;

        // Every row is built and measured through the adapter. The sum plus the dividers becomes
        // the list's fixed height, so the surrounding scroll view can show every row.
        ListAdapter adapter = dynamicList.getAdapter();

        if (adapter != null) {

            for (int i = 0, len = adapter.getCount(); i < len; i++) {

                // listAdapter.getCount()返回数据项的数目
                View listItem = adapter.getView(i, null, dynamicList);

                if (listItem != null) {

                    // A measure spec of 0 is UNSPECIFIED for both width and height, so each row
                    // reports its natural height without a parent constraint.
                    listItem.measure(0, 0);

                    // 统计所有子项的总高度
                    totalHeight += listItem.getMeasuredHeight();
                }
            }

            ViewGroup.LayoutParams params = dynamicList.getLayoutParams();

            if (params == null) {
                params = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                        ViewGroup.LayoutParams.WRAP_CONTENT);
            }

            // listView.getDividerHeight()获取子项间分隔符占用的高度
            // params.height最后得到整个ListView完整显示需要的高度
            params.height = totalHeight + (dynamicList.getDividerHeight() * (adapter.getCount() - 1));
            dynamicList.setLayoutParams(params);

            return params.height;
        }

        return 0;
    }

    /**
     * 显示酒菜图片
     * 
     * @param index
     * @param dynamicImages
     */
    public void showPhoto(int index, ArrayList<DynamicImage> dynamicImages) {

        Intent intent = new Intent(UserHomeActivity.this, PhotoActivity.class);
        // PhotoActivity receives the tapped image's position and the full image list, so it can
        // open on that image.
        intent.putExtra("key_photo", index);
        intent.putExtra("key_photos", dynamicImages);
        startActivity(intent);
        overridePendingTransition(R.anim.mossel_start_activity_enter_anim,
                R.anim.mossel_start_activity_exit_anim);
    }

    public void showWineCards(ArrayList<WineCard> cards) {

        Intent intent = new Intent(UserHomeActivity.this, WineCardsActivity.class);
        intent.putExtra("key_card", cards);
        startActivity(intent);
        overridePendingTransition(R.anim.mossel_start_activity_enter_anim,
                R.anim.mossel_start_activity_exit_anim);
    }

    public void showDynamicDetail(DynamicInfo dynamic, boolean showComment, int index) {

        Intent intent = new Intent(UserHomeActivity.this, DynamicDetailActivity.class);
        intent.putExtra("key_dynamic", dynamic);
        // The index is stored on the activity because the result intent does not carry it back.
        // Only one detail screen's position is tracked at a time.
        UserHomeActivity.this.index = index;

        if (showComment) {
            intent.putExtra("key_is_show_comment", true);
        }

        // R.id.genderIM serves as the request code, and onActivityResult matches the same value.
        startActivityForResult(intent, R.id.genderIM);
        overridePendingTransition(R.anim.mossel_start_activity_enter_anim,
                R.anim.mossel_start_activity_exit_anim);
    }

    private void initAreaHistory(final QueryForUserHomeResponse response) {

        // Clearing both rows first keeps a repeated call from stacking duplicate tiles.
        firstLine.removeAllViews();
        secondLine.removeAllViews();

        // Entries 0–3 fill the first row and entries 4–6 the second, so the area history list is
        // read at indexes 0 through 6.
        for (int i = 0; i < 4; i++) {
            firstLine.addView(areahistoryViewFactory(response.getAreaHistoryList().get(i)));
        }

        for (int i = 4; i < 7; i++) {
            secondLine.addView(areahistoryViewFactory(response.getAreaHistoryList().get(i)));
        }

        // The trailing "•••" tile opens the full area history for the member described by the home
        // response.
        View viewForThree = getLayoutInflater().inflate(R.layout.mossel_area_1, null);
        TextView areaTV = (TextView) viewForThree.findViewById(R.id.areaTV);
        areaTV.setBackgroundResource(R.drawable.mossel_corner_view_red);
        areaTV.setTextColor(getResources().getColor(R.color.mossel_default));
        areaTV.setText("•••");
        viewForThree.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                Intent intent = new Intent(UserHomeActivity.this, AreaHistoryActivity.class);
                intent.putExtra(KEY_NICKNAME, response.getNickName());
                intent.putExtra(KEY_MEMBER, response.getMemberid());
                intent.putExtra(KEY_FACE, response.getFaceLittle());
                intent.putExtra(KEY_GENDER, response.getGender());
                startActivity(intent);
                overridePendingTransition(R.anim.mossel_start_activity_enter_anim,
                        R.anim.mossel_start_activity_exit_anim);
            }
        });

        secondLine.addView(viewForThree);
    }

    /**
     * 地区历史view工厂
     * 
     * @param areaHistoryInfo
     * @return
     */
    private View areahistoryViewFactory(final AreaHistoryInfo areaHistoryInfo) {

        // Both layouts are inflated, but only one is returned. Three-character area names use the
        // first layout, and all other lengths use the second.
        View viewForThree = getLayoutInflater().inflate(R.layout.mossel_area_1, null);
        View viewForFour = getLayoutInflater().inflate(R.layout.mossel_area_2, null);

        boolean isTree = 3 == areaHistoryInfo.getArea().length();
        // A used area ("1") gets a red tile that opens that area's posts. An unused area gets a
        // grey tile with no click listener.
        boolean isUsed = "1".equals(areaHistoryInfo.getHasUsed());

        if (isTree && isUsed) {

            TextView areaTV = (TextView) viewForThree.findViewById(R.id.areaTV);
            areaTV.setBackgroundResource(R.drawable.mossel_corner_view_red);
            areaTV.setTextColor(getResources().getColor(R.color.mossel_default));
            areaTV.setText(areaHistoryInfo.getArea());

            viewForThree.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {

                    // The request is not sent here. It is passed to DynamicListActivity with
                    // searchType "4" and the area filter, and no page number is set.
                    QueryDynamicListRequest req = new QueryDynamicListRequest();

                    req.setMemberid(SharedPreferencesUtil.getString(UserHomeActivity.this,
                            "key_memberid"));
                    req.setSize(10);
                    req.setNickName(nickNameStr);
                    req.setQueryMemberid(memberidStr);
                    req.setSearchType("4");
                    req.setArea(areaHistoryInfo.getArea());

                    Intent intent = new Intent(UserHomeActivity.this, DynamicListActivity.class);
                    intent.putExtra("key_dynamic_list_req", req);
                    startActivity(intent);
                    overridePendingTransition(R.anim.mossel_start_activity_enter_anim,
                            R.anim.mossel_start_activity_exit_anim);
                }
            });

        } else if (!isTree && isUsed) {

            TextView areaTV = (TextView) viewForFour.findViewById(R.id.areaTV);
            areaTV.setBackgroundResource(R.drawable.mossel_corner_view_red);
            areaTV.setTextColor(getResources().getColor(R.color.mossel_default));
            areaTV.setText(areaHistoryInfo.getArea());
            viewForFour.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {

                    QueryDynamicListRequest req = new QueryDynamicListRequest();

                    req.setMemberid(SharedPreferencesUtil.getString(UserHomeActivity.this,
                            "key_memberid"));
                    req.setSize(10);
                    req.setNickName(nickNameStr);
                    req.setQueryMemberid(memberidStr);
                    req.setSearchType("4");
                    req.setArea(areaHistoryInfo.getArea());

                    Intent intent = new Intent(UserHomeActivity.this, DynamicListActivity.class);
                    intent.putExtra("key_dynamic_list_req", req);
                    startActivity(intent);
                    overridePendingTransition(R.anim.mossel_start_activity_enter_anim,
                            R.anim.mossel_start_activity_exit_anim);
                }
            });
            return viewForFour;

        } else if (isTree && !isUsed) {

            TextView areaTV = (TextView) viewForThree.findViewById(R.id.areaTV);
            areaTV.setBackgroundResource(R.drawable.mossel_corner_view_grey);
            areaTV.setTextColor(getResources().getColor(R.color.mossel_text_grey));
            areaTV.setText(areaHistoryInfo.getArea());

        } else {

            TextView areaTV = (TextView) viewForFour.findViewById(R.id.areaTV);
            areaTV.setBackgroundResource(R.drawable.mossel_corner_view_grey);
            areaTV.setTextColor(getResources().getColor(R.color.mossel_text_grey));
            areaTV.setText(areaHistoryInfo.getArea());
            return viewForFour;
        }

        return viewForThree;
    }

    /**
     * 删除动态
     * 
     * @param dynamicInfo
     */
    public void deletDynamic(final DynamicInfo dynamicInfo) {

        // Nothing is sent until the user confirms in the delete dialog.
        DialogUtil.showDeleteSelectDialog(UserHomeActivity.this,
                getString(R.string.mossel_dynamic_delete_warn), new MyOnClickListener() {

                    @Override
                    protected void onMyClick(View v) {

                        DeleteDynamicRequest delReq = new DeleteDynamicRequest();
                        delReq.setDynamicid(dynamicInfo.getDynamicid());
                        delReq.setMemberid(SharedPreferencesUtil.getString(UserHomeActivity.this,
                                "key_memberid"));
                        delReq.init(UserHomeActivity.this);

                        ApiClient.getTwitchTvApiClient().getStreams(delReq,
                                new Callback<DeleteDynamicResponse>() {

                                    @Override
                                    public void success(DeleteDynamicResponse response,
                                            Response arg1) {

                                        if (!isDestroyed) {
                                            if ("0".equals(response.getResultCode())) {

                                                // The post is removed from the local list by object
                                                // and not reloaded. The list height is then
                                                // recomputed, and key_need_refresh is set to true in
                                                // preferences.
                                                dynamicInfos.remove(dynamicInfo);
                                                dynamicAdapter.notifyDataSetChanged();

                                                measureHeight();

                                                scrollView.stopRefresh();
                                                scrollView.stopLoadMore();

                                                SharedPreferencesUtil.putBoolean(UserHomeActivity.this,
                                                        "key_need_refresh", true);
                                            } else {
                                                DialogUtil.showToast(UserHomeActivity.this,
                                                        response.getDescrips());
                                            }
                                        }
                                    }

                                    // Unlike the success path, this failure toast is shown without
                                    // checking isDestroyed.
                                    @Override
                                    public void failure(RetrofitError error) {
                                        DialogUtil.showToast(UserHomeActivity.this,
                                                R.string.mossel_network_tip);
                                    }
                                });
                    }
                });
    }

    @Override
    protected void onDestroy() {

        isDestroyed = true;
        super.onDestroy();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {

        // Only a RESULT_OK from the detail screen changes the list. Any other result leaves
        // dynamicInfos untouched.
        switch (resultCode) {
        case RESULT_OK:

            switch (requestCode) {
            case R.id.genderIM:

                DynamicInfo dynamicInfo = (DynamicInfo) data.getSerializableExtra("key_dynamic");
                // A null dynamic extra removes the row at the stored index. Otherwise the returned
                // copy replaces it, so edits made in the detail screen appear here.
                if (dynamicInfo == null) {
                    dynamicInfos.remove(index);
                } else {
                    dynamicInfos.set(index, dynamicInfo);
                }
                dynamicAdapter.notifyDataSetChanged();
                break;

            default:
                break;
            }

            break;

        default:
            break;
        }

    }

    /**
     * 动态操作
     * 
     * @param dynamicInfo
     */
    public void conductDynamic(final DynamicInfo dynamicInfo) {

        // A bottom sheet offers cancel, share and delete. Each action first closes any open dialog
        // through dismiss().
        View popupView = LayoutInflater.from(UserHomeActivity.this).inflate(
                R.layout.mossel_dynamic_conduct, null);

        LinearLayout cancelLL = (LinearLayout) popupView.findViewById(R.id.cancelLL);
        LinearLayout shareLL = (LinearLayout) popupView.findViewById(R.id.shareLL);
        LinearLayout deleteLL = (LinearLayout) popupView.findViewById(R.id.deleteLL);

        cancelLL.setOnClickListener(new MyOnClickListener() {

            @Override
            protected void onMyClick(View arg0) {
                dismiss();
            }
        });

        shareLL.setOnClickListener(new MyOnClickListener() {

            @Override
            protected void onMyClick(View arg0) {
                dismiss();
                // The share preview uses the first image's small version, so this path reads
                // getImageList().get(0).
                showShareDialog(dynamicInfo.getDynamicid(), dynamicInfo.getShareWords(),
                        dynamicInfo.getImageList().get(0).getImageLittle());
            }
        });

        deleteLL.setOnClickListener(new MyOnClickListener() {

            @Override
            protected void onMyClick(View arg0) {
                dismiss();
                deletDynamic(dynamicInfo);
            }
        });

        conductDialog = Tools.createBottomDialog(UserHomeActivity.this, popupView, false, true);
        conductDialog.show();
    }

    /**
     * This closes whichever of the share and action dialogs is showing. It is safe to call when
     * neither has been created yet.
     */
    private void dismiss() {

        if (shareDialog != null && shareDialog.isShowing()) {
            shareDialog.dismiss();
        }
        if (conductDialog != null && conductDialog.isShowing()) {
            conductDialog.dismiss();
        }
    }

    /**
     * 显示分享弹出框
     */
    private void showShareDialog(final String dynamicId, final String shareWords,
            final String shareImageUrl) {

        View popupView = getLayoutInflater().inflate(R.layout.mossel_drunktalk_share, null);

        ImageView shareCloseIV = (ImageView) popupView.findViewById(R.id.shareCloseIV);
        ImageView weixinIV = (ImageView) popupView.findViewById(R.id.weixinIV);
        ImageView pengyouquanIV = (ImageView) popupView.findViewById(R.id.pengyouquanIV);
        ImageView weiboIV = (ImageView) popupView.findViewById(R.id.weiboIV);

        shareCloseIV.setOnClickListener(new MyOnClickListener() {

            @Override
            protected void onMyClick(View arg0) {
                dismiss();
            }
        });

        weixinIV.setOnClickListener(new MyOnClickListener() {

            @Override
            protected void onMyClick(View v) {
                // The share handlers read the shareDialog field at click time. By then the
                // assignment below has run, so they receive this dialog.
                ShareUtils.weixinShare(api, UserHomeActivity.this, shareDialog, dynamicId,
                        shareWords, shareImageUrl);
            }
        });

        pengyouquanIV.setOnClickListener(new MyOnClickListener() {

            @Override
            protected void onMyClick(View v) {
                ShareUtils.pengyouquanShare(api, UserHomeActivity.this, shareDialog, dynamicId,
                        shareWords, shareImageUrl);
            }
        });

        weiboIV.setOnClickListener(new MyOnClickListener() {

            @Override
            protected void onMyClick(View v) {
                ShareUtils.weiboShare(mWeiboShareAPI, UserHomeActivity.this, shareDialog,
                        dynamicId, shareWords, shareImageUrl);
            }
        });

        // The second flag differs from the action sheet's false. Whatever it controls in
        // Tools.createBottomDialog is set differently for the two dialogs.
        shareDialog = Tools.createBottomDialog(UserHomeActivity.this, popupView, true, true);
        shareDialog.show();
    }

    @Override
    public void onResponse(BaseResponse baseResp) {

        // Result codes outside 0–2 and a null response show nothing.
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

            default:
                break;
            }
        }
    }

    @Override
    protected void onNewIntent(Intent intent) {

        super.onNewIntent(intent);

        // A share result delivered to the running instance is handled here. setIntent then makes
        // getIntent return this newest intent.
        mWeiboShareAPI.handleWeiboResponse(intent, this);

        setIntent(intent);
    }

}
