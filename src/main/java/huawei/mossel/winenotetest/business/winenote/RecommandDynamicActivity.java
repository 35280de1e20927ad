/*
 * Shows recommended wine notes as a two-per-row picture grid inside a pull-to-refresh scroll view
 * and keeps it in step with a detail screen. Each request asks for eight notes of one page for the
 * stored member id. A refresh loads page 1 and replaces the list, while loading more asks for
 * currentPage + 1 and appends. After each successful load a fresh adapter is set and the grid
 * height is computed from one measured item. Opening a note records its position, so the detail
 * screen's result can update that note's counts or remove it.
 */
package huawei.mossel.winenotetest.business.winenote;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.ListAdapter;

import huawei.mossel.winenotetest.R;
import huawei.mossel.winenotetest.bean.common.DynamicInfo;
import huawei.mossel.winenotetest.bean.queryrecommendwinenoteslist.QueryRecommendWineNotesListRequest;
import huawei.mossel.winenotetest.bean.queryrecommendwinenoteslist.QueryRecommendWineNotesListResponse;
import huawei.mossel.winenotetest.bean.queryrecommendwinenoteslist.RecommendWineNoteInfo;
import huawei.mossel.winenotetest.business.winenote.adapter.RecomDynamicAdapter;
import huawei.mossel.winenotetest.common.activity.BaseActivity;
import huawei.mossel.winenotetest.common.http.ApiClient;
import huawei.mossel.winenotetest.common.utils.DialogUtil;
import huawei.mossel.winenotetest.common.utils.SharedPreferencesUtil;
import huawei.mossel.winenotetest.common.utils.Tools;
import huawei.mossel.winenotetest.common.view.xlistview.XScrollView;

import java.util.ArrayList;
import java.util.List;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

public class RecommandDynamicActivity extends BaseActivity implements XScrollView.IXScrollViewListener {

    /**
     * Last page that loaded successfully; onLoadMore asks for the page after it.
     */
    private int currentPage;
    private XScrollView scrollView;
    private GridView picGrid;
    protected List<RecommendWineNoteInfo> recomDynamicList;
    private RecomDynamicAdapter adapter;
    /**
     * Position of the note opened in the detail screen, read back in onActivityResult.
     */
    private int index;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.mossel_recomdynamic);
    }

    @Override
    protected void initView() {
        scrollView = (XScrollView) findViewById(R.id.scrollView);
        scrollView.setPullRefreshEnable(true);
        scrollView.setPullLoadEnable(true);
        scrollView.setAutoLoadEnable(true);
        scrollView.setmEnableOverUpPull(true);
        scrollView.setmEnableOverDownPull(true);
        scrollView.setIXScrollViewListener(this);
        // The grid lives in an inflated content view handed to the scroll view, so the scroll view
        // does the scrolling and measureHeight sizes the grid.
        View content = getLayoutInflater().inflate(R.layout.mossel_recomdynamic_content, null);
        picGrid = (GridView) content.findViewById(R.id.picGrid);
        recomDynamicList = new ArrayList<>();
        // Starts with an empty list; each successful response installs a new adapter.
        adapter = new RecomDynamicAdapter(recomDynamicList, this);
        picGrid.setAdapter(adapter);
        picGrid.setFocusable(false);
        scrollView.setView(content);
    }

    @Override
    protected void initData() {
        setTitle("\u7cbe\u9009\u7b14\u8bb0");
        queryRecomDynamics(1);
    }

    // 精选笔记
    private void queryRecomDynamics(final int page) {
        // The callback reads page to decide between replacing and appending; currentPage is set on success.
        QueryRecommendWineNotesListRequest req = new QueryRecommendWineNotesListRequest();
        req.setMemberid(SharedPreferencesUtil.getString(getActivity(), "key_memberid"));
        req.setPage(page);
        req.setSize(8);
        req.init(getActivity());
        ApiClient.getTwitchTvApiClient().getStreams(req, new Callback<QueryRecommendWineNotesListResponse>() {

            @Override
            public void success(QueryRecommendWineNotesListResponse response, Response arg1) {
                // Nothing is updated once the activity is destroyed.
                if (!getIsDestroyed()) {
                    if ("0".equals(response.getResultCode())) {
                        currentPage = page;
                        if (1 == page) {
                            // Page 1 replaces the list object itself, which is why a new adapter
                            // is created below instead of only notifying the old one.
                            recomDynamicList = response.getRecommendWineNotesList();
                        } else {
                            recomDynamicList.addAll(response.getRecommendWineNotesList());
                        }
                        if (!Tools.isEmpty(recomDynamicList)) {
                            adapter = new RecomDynamicAdapter(recomDynamicList, RecommandDynamicActivity.this);
                            picGrid.setAdapter(adapter);
                            // 手工计算GridView高度
                            measureHeight();
                            scrollView.stopRefresh();
                            scrollView.stopLoadMore();
                        }
                    } else {
                        scrollView.stopRefresh();
                        scrollView.stopLoadMore();
                        DialogUtil.showToast(RecommandDynamicActivity.this.getActivity(), response.getDescrips());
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

    @Override
    protected boolean onBack() {
        return true;
    }

    @Override
    public void onRefresh() {
        queryRecomDynamics(1);
    }

    @Override
    public void onLoadMore() {
        queryRecomDynamics(currentPage + 1);
    }

    // 通过adapter手工计算gridview高度
    private int measureHeight() {
        int height = 0;
        ListAdapter adapter = picGrid.getAdapter();
        if (adapter != null) { // pre-condition
            View listItem = adapter.getView(0, null, picGrid);
            // measure(0, 0) passes UNSPECIFIED specs, so the item reports its natural size.
            listItem.measure(0, 0);
            int row;
            // Two notes per row, rounding up for an odd count.
            if (recomDynamicList.size() % 2 == 0) {
                row = recomDynamicList.size() / 2;
            } else {
                row = recomDynamicList.size() / 2 + 1;
            }
            int totalHeight = listItem.getMeasuredHeight() * row;
            ViewGroup.LayoutParams params = picGrid.getLayoutParams();
            if (params == null) {
                params = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                        ViewGroup.LayoutParams.WRAP_CONTENT);
            }
            params.height = totalHeight + Tools.dip2px(getActivity(), 6.0F) * (row - 1);
            picGrid.setLayoutParams(params);
            height = params.height;
        }
        return height;
    }

    /**
     * 显示动态详情
     */
    public void showDynamicDetail(RecommendWineNoteInfo wineNoteInfo, int index) {
        Intent intent = new Intent(RecommandDynamicActivity.this, DynamicDetailActivity.class);
        intent.putExtra("key_from_list", true);
        intent.putExtra("key_dynamic_id", wineNoteInfo.getDynamicid());
        // Remembered so onActivityResult changes the right entry; the request code is the grid's
        // id.
        this.index = index;
        startActivityForResult(intent, R.id.picGrid);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        switch (resultCode) {
        case Activity.RESULT_OK:
            switch (requestCode) {
            case R.id.picGrid:
                DynamicInfo dynamicInfo = (DynamicInfo) data
                        .getSerializableExtra("key_dynamic");
                // No key_dynamic in the result removes the opened note; otherwise its comment and
                // want-drink counts are copied over as strings.
                if (dynamicInfo == null) {
                    recomDynamicList.remove(index);
                } else {
                    RecommendWineNoteInfo info = recomDynamicList.get(index);
                    info.setCommentNum(dynamicInfo.getCommentNum() + "");
                    info.setWantDrinkNum(dynamicInfo.getWantDrinkNum() + "");
                    recomDynamicList.set(index, info);
                }
                adapter.notifyDataSetChanged();
                break;
            default:
                break;
            }
            break;
        default:
            break;
        }
    }

}
