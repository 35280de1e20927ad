/*
 * Shows recommended wine notes in a two-column grid inside a pull-to-refresh XScrollView and keeps
 * the grid in step with the detail screen. initView builds the grid and its adapter, initData asks
 * for page 1, onRefresh reloads page 1, and onLoadMore asks for the page after currentPage. Each
 * successful response replaces or extends recomDynamicList, rebuilds the adapter on it and resizes
 * the grid with measureHeight. A note opened through showDynamicDetail is updated or dropped in
 * onActivityResult, using the remembered index.
 */
package huawei.mossel.winenote.business.winenote;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.ListAdapter;

import huawei.mossel.winenote.R;
import huawei.mossel.winenote.bean.common.DynamicInfo;
import huawei.mossel.winenote.bean.queryrecommendwinenoteslist.QueryRecommendWineNotesListRequest;
import huawei.mossel.winenote.bean.queryrecommendwinenoteslist.QueryRecommendWineNotesListResponse;
import huawei.mossel.winenote.bean.queryrecommendwinenoteslist.RecommendWineNoteInfo;
import huawei.mossel.winenote.business.winenote.adapter.RecomDynamicAdapter;
import huawei.mossel.winenote.common.activity.BaseActivity;
import huawei.mossel.winenote.common.http.ApiClient;
import huawei.mossel.winenote.common.utils.DialogUtil;
import huawei.mossel.winenote.common.utils.SharedPreferencesUtil;
import huawei.mossel.winenote.common.utils.Tools;
import huawei.mossel.winenote.common.view.xlistview.XScrollView;

import java.util.ArrayList;
import java.util.List;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

/**
 * 精选笔记
 */
public class RecommandDynamicActivity extends BaseActivity implements XScrollView.IXScrollViewListener {

    /**
     * The list the adapter shows; page 1 replaces this reference, and later pages append to it.
     */
    protected List<RecommendWineNoteInfo> recomDynamicList;
    private XScrollView scrollView;
    private GridView picGrid;
    private RecomDynamicAdapter adapter;
    /**
     * The last page requested, set when the request is sent rather than when it completes, and
     * put back to the previous page when the request fails.
     * Load-more asks for the page after it.
     */
    private int currentPage;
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

        // The grid sits in an inflated content view handed to the scroll view, and measureHeight
        // sets its height after each load.
        View content = getLayoutInflater().inflate(R.layout.mossel_recomdynamic_content, null);
        picGrid = (GridView) content.findViewById(R.id.picGrid);
        recomDynamicList = new ArrayList<RecommendWineNoteInfo>();
        adapter = new RecomDynamicAdapter(recomDynamicList, RecommandDynamicActivity.this);
        picGrid.setAdapter(adapter);
        picGrid.setFocusable(false);
        scrollView.setView(content);
    }

    @Override
    protected void initData() {
        setTitle("精选笔记");
        queryRecomDynamics(1);
    }

    private void queryRecomDynamics(int page) {
        // Kept so that a failed request can restore the page counter.
        final int previousPage = currentPage;
        currentPage = page;
        QueryRecommendWineNotesListRequest req = new QueryRecommendWineNotesListRequest();
        req.setMemberid(SharedPreferencesUtil.getString(getActivity(), "key_memberid"));
        req.setPage(page);
        // Eight notes per page.
        req.setSize(8);
        req.init(getActivity());
        ApiClient.getTwitchTvApiClient().getStreams(req, new Callback<QueryRecommendWineNotesListResponse>() {

            @Override
            public void success(QueryRecommendWineNotesListResponse response, Response arg1) {
                // Skips all view work once the activity is destroyed.
                if (!getIsDestroyed()) {
                    // Result code "0" means success; any other code stops both indicators and
                    // shows the server's description.
                    if ("0".equals(response.getResultCode())) {
                        // Page 1 replaces the list, so a refresh drops earlier pages; later pages
                        // append.
                        if (1 == currentPage) {
                            recomDynamicList = response.getRecommendWineNotesList();
                        } else {
                            recomDynamicList.addAll(response.getRecommendWineNotesList());
                        }
                        if (!Tools.isEmpty(recomDynamicList)) {
                            // A new adapter is built on the current list, because page 1 swaps out
                            // the list reference the old adapter held.
                            adapter = new RecomDynamicAdapter(recomDynamicList, RecommandDynamicActivity.this);
                            picGrid.setAdapter(adapter);
                            measureHeight();
                        }
                        // Both indicators are stopped, because either a refresh or a load-more may
                        // have sent the request.
                        scrollView.stopRefresh();
                        scrollView.stopLoadMore();
                    } else {
                        scrollView.stopRefresh();
                        scrollView.stopLoadMore();
                        DialogUtil.showToast(getActivity(), response.getDescrips());
                    }
                }
            }

            @Override
            public void failure(RetrofitError error) {
                currentPage = previousPage;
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

    /**
     * Called only when the list has at least one item, since getView(0) needs one.
     */
    private int measureHeight() {
        int totalHeight = 0;
        View item = null;
        ListAdapter adapter = picGrid.getAdapter();
        if (adapter != null) {
            item = adapter.getView(0, null, picGrid);
            // Measure specs of 0 mean UNSPECIFIED, so the item reports its natural height.
            item.measure(0, 0);
            int rowCount;
            // Two columns: the row count is the item count halved and rounded up, so 5 notes give
            // 3 rows.
            if (recomDynamicList.size() % 2 == 0) {
                rowCount = recomDynamicList.size() / 2;
            } else {
                rowCount = recomDynamicList.size() / 2 + 1;
            }
            totalHeight = item.getMeasuredHeight() * rowCount;
            ViewGroup.LayoutParams params = picGrid.getLayoutParams();
            if (params == null) {
                params = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                        ViewGroup.LayoutParams.WRAP_CONTENT);
            }
            // Adds a 6 dp gap between rows: 3 rows of 300 px items give 900 px plus two gaps.
            params.height = totalHeight + Tools.dip2px(getActivity(), 6) * (rowCount - 1);
            picGrid.setLayoutParams(params);
            totalHeight = params.height;
        }
        return totalHeight;
    }

    public void showDynamicDetail(RecommendWineNoteInfo recomDynamic, int i) {
        Intent intent = new Intent(RecommandDynamicActivity.this, DynamicDetailActivity.class);
        intent.putExtra("key_from_list", true);
        intent.putExtra("key_dynamic_id", recomDynamic.getDynamicid());
        // Remembered because the detail result carries no position.
        index = i;
        startActivityForResult(intent, R.id.picGrid);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        switch (resultCode) {
            case RESULT_OK:
                switch (requestCode) {
                    case R.id.picGrid:
                        DynamicInfo dynamicInfo = (DynamicInfo) data.getSerializableExtra("key_dynamic");
                        // When no DynamicInfo comes back, the entry at index is removed; otherwise
                        // its comment and want-drink counts are copied in as strings.
                        if (dynamicInfo == null) {
                            recomDynamicList.remove(index);
                        } else {
                            RecommendWineNoteInfo wineNoteInfo = recomDynamicList.get(index);
                            wineNoteInfo.setCommentNum(dynamicInfo.getCommentNum() + "");
                            wineNoteInfo.setWantDrinkNum(dynamicInfo.getWantDrinkNum() + "");
                            recomDynamicList.set(index, wineNoteInfo);
                        }
                        // The adapter was built on recomDynamicList, so redrawing it shows the
                        // change.
                        adapter.notifyDataSetChanged();
                        break;
                }
                break;

            default:
                break;
        }
    }
}
