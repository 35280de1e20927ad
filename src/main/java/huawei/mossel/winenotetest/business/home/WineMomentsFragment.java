/*
 * Shows a paged feed of posts inside a pull-to-refresh scroll view, with an optional pinned talk
 * banner above the list. At startup it restores the last cached page-one response from
 * SharedPreferences into the host activity's dynamicInfos list and shows it. It then asks the
 * server for page 1. A refresh reloads page 1 and replaces the list; load-more asks for the page
 * after currentpage and appends only rows whose dynamicid is new. Because the ListView is nested
 * in a scroll view, measureHeight resizes it to its full content after each data change. A
 * per-post bottom dialog offers share, and delete with a confirmation and a server call.
 */
package huawei.mossel.winenotetest.business.home;

import android.app.Dialog;
import android.app.Fragment;
import android.app.FragmentManager;
import android.app.FragmentTransaction;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

import huawei.mossel.winenotetest.R;
import huawei.mossel.winenotetest.bean.common.DynamicInfo;
import huawei.mossel.winenotetest.bean.deletedynamic.DeleteDynamicRequest;
import huawei.mossel.winenotetest.bean.deletedynamic.DeleteDynamicResponse;
import huawei.mossel.winenotetest.bean.querydynamiclist.QueryDynamicListRequest;
import huawei.mossel.winenotetest.bean.querydynamiclist.QueryDynamicListResponse;
import huawei.mossel.winenotetest.bean.querydynamiclist.drunkTalkInfo;
import huawei.mossel.winenotetest.business.home.adapter.DynamicAdapter;
import huawei.mossel.winenotetest.common.http.ApiClient;
import huawei.mossel.winenotetest.common.utils.DialogUtil;
import huawei.mossel.winenotetest.common.utils.SharedPreferencesUtil;
import huawei.mossel.winenotetest.common.utils.Tools;
import huawei.mossel.winenotetest.common.view.MyOnClickListener;
import huawei.mossel.winenotetest.common.view.xlistview.XScrollView;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Locale;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

/**
 * “酒友圈” 页面
 */
public class WineMomentsFragment extends Fragment implements XScrollView.IXScrollViewListener {

    /**
     * Host activity. Its dynamicInfos list is the feed data shared with every DynamicAdapter this
     * fragment creates.
     */
    private MainTabActivity mActivity;
    private XScrollView scrollView;
    private ListView dynamicList;
    private DynamicAdapter dynamicAdapter;
    private FragmentManager fm;
    private FragmentTransaction ft;
    /**
     * Latest feed response, restored from the cache or received from the server. Page-one
     * responses are written back to the cache.
     */
    private QueryDynamicListResponse queryDynamicListResponse;
    /**
     * Bottom sheet built by conductDynamic, kept so that dismiss() can close it from any of its
     * buttons.
     */
    private Dialog conductDialog;
    private RelativeLayout topDrunkTalkRL;
    private TextView drunkLookNumTV;
    private ImageView isNewIV;
    private TextView  drunkQuestion;

    private View mParent;

    /**
     * Last page whose rows arrived. It stays 0 until the first success, so a load-more before that
     * asks for page 1.
     */
    private int currentpage = 0;

    /**
     * Runs once the view exists, because initView looks up children of getView(). initView must
     * run before initData, which sets an adapter on dynamicList.
     */
    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        mActivity = (MainTabActivity) getActivity();
        mParent = getView();
        initView();
        initData();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The returned root holds the XScrollView that initView looks up through getView().
        return inflater.inflate(R.layout.mossel_winemoments_main, null);
    }

    /**
     * The list and the banner are inflated as one separate content view and handed to
     * scrollView.setView, so they scroll together under the pull-to-refresh header and footer.
     */
    private void initView() {
		scrollView = (XScrollView) mParent.findViewById(R.id.scrollView);
        scrollView.setPullRefreshEnable(true);
        scrollView.setPullLoadEnable(true);
        scrollView.setAutoLoadEnable(true);
        scrollView.setmEnableOverUpPull(true);
        scrollView.setmEnableOverDownPull(true);
        scrollView.setIXScrollViewListener(this);
        View content = mActivity.getLayoutInflater().inflate(R.layout.mossel_winenotemoments_content, null);
        dynamicList = (ListView) content.findViewById(R.id.dynamicList);
        topDrunkTalkRL = (RelativeLayout) content.findViewById(R.id.topDrunkTalkRL);
        isNewIV = (ImageView) content.findViewById(R.id.isNewIV);
        drunkQuestion = (TextView) content.findViewById(R.id.drunkQuestion);
        drunkLookNumTV = (TextView) content.findViewById(R.id.drunkLookNumTV);
        dynamicList.setFocusable(false);
        scrollView.setView(content);
    }
    /**
     * Cached rows are shown at once, and the page-1 request replaces them when it succeeds.
     */
    private void initData() {
        initDynamicList();
        // The adapter holds the list object itself, so code that assigns a new list to
        // dynamicInfos must also build a new adapter.
        dynamicAdapter = new DynamicAdapter(mActivity, mActivity.dynamicInfos, WineMomentsFragment.this);
        dynamicList.setAdapter(dynamicAdapter);
        queryDynamicList(1);
    }
    /**
     * 查询动态列表
     * @param page 页码
     */
    private void queryDynamicList(final int page) {
        // The page is recorded when its rows arrive. onLoadMore asks for the page after it.
        QueryDynamicListRequest req = new QueryDynamicListRequest();
        req.setMemberid(SharedPreferencesUtil.getString(mActivity, "key_memberid"));
        req.setPage(page);
        // Ten rows per page, which sets the step in the load-more example further down.
        req.setSize(10);
        req.setSearchType("1");
        req.init(mActivity);

        ApiClient.getTwitchTvApiClient().getStreams(req, new Callback<QueryDynamicListResponse>() {

            @Override
            public void success(QueryDynamicListResponse arg0, Response arg1) {
                // Results that arrive after the activity's isDestroyed flag is set are dropped
                // without touching any view.
                if (!mActivity.isDestroyed) {
                    if ("0".equals(arg0.getResultCode())) {
                        // A success without a list changes no page, row or banner.
                        if(arg0.getDynamicList()!=null){
                            currentpage = page;
                            queryDynamicListResponse = arg0;
                            if(queryDynamicListResponse.getTopDrunkTalk()!=null) {
                                final drunkTalkInfo top = queryDynamicListResponse.getTopDrunkTalk();
                                String onlook = WineMomentsFragment.this.getString(R.string.mossel_onlook);
                                // Each '#' in the mossel_onlook string is replaced with this
                                // talk's onlook count.
                                onlook= onlook.replace("#", top.getOnLookNum());
                                if("1".equals(top.getIsNew())){
                                    isNewIV.setVisibility(View.VISIBLE);
                                }else{
                                    isNewIV.setVisibility(View.GONE);
                                }
                                drunkQuestion.setText("#"+top.getQuestion()+"#");
                                drunkLookNumTV.setText(onlook);
                                // The click handler captures this response's banner talk, so each
                                // successful load rebinds the banner to the newest talk.
                                topDrunkTalkRL.setOnClickListener(new MyOnClickListener() {
                                    @Override
                                    protected void onMyClick(View view) {
                                        Tools.gotoDrunkDetail(getActivity(), top.getTalkid());
                                    }
                                });
                                topDrunkTalkRL.setVisibility(View.VISIBLE);
                            }else{
                                topDrunkTalkRL.setVisibility(View.GONE);
                            }
                            // For page 1, the whole response is cached as JSON for the next
                            // initDynamicList and replaces the shared list. The adapter is rebuilt
                            // because the list object changed, and load-more is switched back on.
                            if (page == 1) {
                                Gson gson = new GsonBuilder().create();
                                String tmp = gson.toJson(queryDynamicListResponse);
                                SharedPreferencesUtil.putString(mActivity, "key_tem_dynamiclist", tmp );
                                mActivity.dynamicInfos = queryDynamicListResponse.getDynamicList();
                                dynamicAdapter = new DynamicAdapter(mActivity, mActivity.dynamicInfos, WineMomentsFragment.this);
                                dynamicList.setAdapter(dynamicAdapter);
                                measureHeight();
                                scrollView.stopRefresh();
                                scrollView.stopLoadMore();
                                scrollView.setRefreshTime(getTime());
                                scrollView.setPullLoadEnable(true);
                            } else {
                                // Later pages are merged by id so that rows shifting between pages
                                // are not shown twice. For example, with A and B loaded and a page
                                // of B and C, only C is appended.
                                ArrayList<String> dynamicIds= new ArrayList<String>();
                                for(int i=0;i< mActivity.dynamicInfos.size();i++){
                                    dynamicIds.add(mActivity.dynamicInfos.get(i).getDynamicid());
                                }
                                // arg0 and queryDynamicListResponse are the same object here, so
                                // the bound and the reads refer to one list.
                                for (int i = 0; i < arg0.getDynamicList().size(); i++) {
                                    if(!dynamicIds.contains(queryDynamicListResponse.getDynamicList().get(i).getDynamicid())){
                                        mActivity.dynamicInfos.add(queryDynamicListResponse.getDynamicList().get(i));
                                    }
                                }
                                dynamicAdapter.notifyDataSetChanged();
                                measureHeight();
                                scrollView.stopRefresh();
                                scrollView.stopLoadMore();
                                scrollView.setRefreshTime(getTime());
                            }
                            // Load-more is turned off once the loaded count reaches the server
                            // total. For example, with a total of 23, this happens after 10 + 10 +
                            // 3 rows. Loading page 1 again turns it back on.
                            if(arg0.getTotal()<=mActivity.dynamicInfos.size())
                                scrollView.setPullLoadEnable(false);

                        }
                    } else {
                        // A result code other than "0" ends both pull animations and shows the
                        // server's message. currentpage stays unchanged.
                        scrollView.stopRefresh();
                        scrollView.stopLoadMore();
                        DialogUtil.showToast(mActivity, arg0.getDescrips());
                    }
                }
            }

            @Override
            public void failure(RetrofitError arg0) {
                // A network failure keeps currentpage, so the next load-more asks for the same
                // page again.
                scrollView.stopRefresh();
                scrollView.stopLoadMore();
                DialogUtil.showToast(mActivity, R.string.mossel_network_tip);
            }
        });
    }
    /**
     * 初始化最新列表
     */
    private void initDynamicList() {
        // Reads the JSON cached by the last page-1 load. In every branch dynamicInfos ends
        // non-null, so the adapter and later add() calls have a list to use.
        String tem = SharedPreferencesUtil.getString(mActivity, "key_tem_dynamiclist");
        if(!Tools.isEmpty(tem)){
            Gson gson = new Gson();
            queryDynamicListResponse = gson.fromJson(tem, QueryDynamicListResponse.class);
            mActivity.dynamicInfos = queryDynamicListResponse.getDynamicList();
            if(mActivity.dynamicInfos==null){
                mActivity.dynamicInfos = new ArrayList<DynamicInfo>();
            }
        }else{
            mActivity.dynamicInfos = new ArrayList<DynamicInfo>();
        }
    }
    @Override
    public void onRefresh() {
        // Page 1 goes through the replace branch, which resets the list and turns load-more back
        // on.
        queryDynamicList(1);
    }

    @Override
    public void onLoadMore() {
        // Asks for the page after the last received one. For example, after pages 1 and 2 have
        // arrived this asks for page 3.
        queryDynamicList(currentpage+1);
    }

    /**
     * @return 获取当前时间
     */
    private String getTime() {
        // Refresh label in month-day hour:minute form, taken from the device clock.
        SimpleDateFormat format = new SimpleDateFormat("MM-dd HH:mm", Locale.CHINA);
        return format.format(new Date());
    }

    /**
     * Called from the adapter and from the conduct dialog. The request is sent only after the user
     * confirms. The entry is removed locally only when the result code is "0", using
     * List.remove(Object), which matches by equals.
     */
    public void deletDynamic(final DynamicInfo dynamicInfo) {
        DialogUtil.showDeleteSelectDialog(getActivity(), getString(R.string.mossel_dynamic_delete_warn), new MyOnClickListener() {
            @Override
            protected void onMyClick(View v) {
                DeleteDynamicRequest delReq = new DeleteDynamicRequest();
                delReq.setDynamicid(dynamicInfo.getDynamicid());
                delReq.setMemberid(SharedPreferencesUtil.getString(getActivity(), "key_memberid"));
                // init receives the context, as the list request's init does, before the request
                // is sent.
                delReq.init(getActivity());
                ApiClient.getTwitchTvApiClient().getStreams(delReq, new Callback<DeleteDynamicResponse>() {
                    @Override
                    public void success(DeleteDynamicResponse arg0, Response arg1) {
                        if ("0".equals(arg0.getResultCode())) {
                            mActivity.dynamicInfos.remove(dynamicInfo);
                            dynamicAdapter.notifyDataSetChanged();
                            scrollView.stopRefresh();
                            scrollView.stopLoadMore();
                        } else {
                            scrollView.stopRefresh();
                            scrollView.stopLoadMore();
                            DialogUtil.showToast(getActivity(), arg0.getDescrips());
                        }
                    }

                    @Override
                    public void failure(RetrofitError arg0) {
                        scrollView.stopRefresh();
                        scrollView.stopLoadMore();
                        DialogUtil.showToast(mActivity, R.string.mossel_network_tip);
                    }
                });
            }
        });
    }



    @Override
    public void onResume() {
        super.onResume();
        // MainTabActivity.onActivityResult updates or drops the entry a note's detail returned.
        dynamicAdapter.notifyDataSetChanged();
        // The list height is recomputed because rows may have changed while the fragment was
        // hidden. onActivityCreated runs before this, so dynamicAdapter is already set.
        measureHeight();
    }


    /**
     * 动态高度
     * @return 列表总高度
     */
    private int measureHeight() {
        // Builds each row with getView and no recycled view, measures it, and adds up the heights,
        // then adds one divider between each pair of rows. For example, rows of 200, 150 and 180
        // with a divider of 2 give 530 + 2×2 = 534.
        int totalHeight = 0;
        ListAdapter listAdapter = dynamicList.getAdapter();
        if (listAdapter == null)
            return totalHeight;
        // Rows are measured to fit within the list's current width. The height spec of 0 is
        // UNSPECIFIED, so each row reports its natural height.
        int desiredWidth = View.MeasureSpec.makeMeasureSpec(dynamicList.getWidth(), View.MeasureSpec.AT_MOST);
        for (int i = 0, len = listAdapter.getCount(); i < len; i++) {
            View listItem = listAdapter.getView(i, null, dynamicList);
            if (listItem != null) {
                listItem.measure(desiredWidth, 0);
                int lenH = listItem.getMeasuredHeight();
                totalHeight += lenH;
            }
        }
        ViewGroup.LayoutParams params = dynamicList.getLayoutParams();
        // A fresh parameter set is used when the list has none yet, with only its height taken
        // from the sum.
        if (params == null) {
            params = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        }
        params.height = totalHeight + ((listAdapter.getCount() - 1) * dynamicList.getDividerHeight());
        dynamicList.setLayoutParams(params);
        return params.height;
    }


    /**
     * Opens a bottom sheet for one post, with cancel, share and delete buttons. Each button closes
     * the sheet before acting. Share reads the first image of the post, so it needs a non-empty
     * image list.
     */
    public void conductDynamic(final DynamicInfo dynamicInfo) {
        View popupView = LayoutInflater.from(mActivity).inflate(R.layout.mossel_dynamic_conduct, null);
        LinearLayout cancelLL = (LinearLayout) popupView.findViewById(R.id.cancelLL);
        LinearLayout shareLL = (LinearLayout) popupView.findViewById(R.id.shareLL);
        LinearLayout deleteLL = (LinearLayout) popupView.findViewById(R.id.deleteLL);
        cancelLL.setOnClickListener(new MyOnClickListener() {
            @Override
            protected void onMyClick(View view) {
                dismiss();
            }
        });

        shareLL.setOnClickListener(new MyOnClickListener() {
            @Override
            protected void onMyClick(View view) {
                dismiss();
                // Share gets the post id, its share words and the small version of its first
                // image.
                mActivity.showShareDialog(dynamicInfo.getDynamicid(),dynamicInfo.getShareWords(),dynamicInfo.getImageList().get(0).getImageLittle());
            }
        });
        deleteLL.setOnClickListener(new MyOnClickListener() {
            @Override
            protected void onMyClick(View view) {
                dismiss();
                // Delete first shows deletDynamic's confirmation dialog, so closing the sheet does
                // not yet remove anything.
                deletDynamic(dynamicInfo);
            }
        });
        // The dialog is stored before it is shown so that the button handlers, which run later,
        // can close it through dismiss().
        conductDialog =  Tools.createBottomDialog(mActivity, popupView, false,true);
        conductDialog.show();
    }

    /**
     * Does nothing when no sheet has been created yet or when it is already closed.
     */
    private void dismiss(){
        if (conductDialog != null && conductDialog.isShowing()){
            conductDialog.dismiss();
        }
    }
}
