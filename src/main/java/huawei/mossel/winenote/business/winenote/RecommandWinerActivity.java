/*
 * Shows a pull-to-refresh, auto-loading list of RecommendWinersInfo entries that the server
 * returns eight per page for the member id stored in shared preferences. initView builds the list
 * view with an empty adapter, initData asks for page 1, and the XListView callbacks onRefresh and
 * onLoadMore call queryWiners with page 1 or currentPage + 1. The asynchronous callback replaces
 * the list and adapter on page 1 and appends on later pages. It then stops both indicators and
 * turns load-more off once the server's total count is reached.
 */
package huawei.mossel.winenote.business.winenote;

import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListAdapter;
import android.widget.RelativeLayout;

import huawei.mossel.winenote.R;
import huawei.mossel.winenote.bean.queryrecommendwinerslist.QueryRecommendWinersListRequest;
import huawei.mossel.winenote.bean.queryrecommendwinerslist.QueryRecommendWinersListResponse;
import huawei.mossel.winenote.bean.queryrecommendwinerslist.RecommendWinersInfo;
import huawei.mossel.winenote.business.winenote.adapter.RecomWinerAdapter;
import huawei.mossel.winenote.common.activity.BaseActivity;
import huawei.mossel.winenote.common.http.ApiClient;
import huawei.mossel.winenote.common.utils.DialogUtil;
import huawei.mossel.winenote.common.utils.SharedPreferencesUtil;
import huawei.mossel.winenote.common.utils.Tools;
import huawei.mossel.winenote.common.view.MyOnClickListener;
import huawei.mossel.winenote.common.view.xlistview.XListView;

import java.util.ArrayList;
import java.util.List;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

public class RecommandWinerActivity extends BaseActivity implements XListView.IXListViewListener{
	protected List<RecommendWinersInfo> recomWinerList;
	private XListView scrollView;
	private RecomWinerAdapter adapter;
    private RelativeLayout backLayout;
    /**
     * Last page that loaded with result code "0"; failures leave it unchanged, so the next
     * onLoadMore asks for the same page again.
     */
    private int currentPage;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The built-in title bar is hidden; this layout supplies its own back control in
		// backLayout.
		getTitleLayout().setVisibility(View.GONE);
		setContentView(R.layout.mossel_recom_winer);
	}
	@Override
	protected void initView() { 
		scrollView = (XListView) findViewById(R.id.scrollView);
		backLayout = (RelativeLayout) findViewById(R.id.backLayout);
		scrollView.setPullRefreshEnable(true);
		scrollView.setPullLoadEnable(true);
		scrollView.setAutoLoadEnable(true);
		scrollView.setXListViewListener(this);
		// An empty list and adapter are attached at once so the view has data before the first
		// response; a page-1 response replaces both.
		recomWinerList = new ArrayList<RecommendWinersInfo>();
		adapter = new RecomWinerAdapter(recomWinerList, this);
		scrollView.setAdapter(adapter);
		scrollView.setFocusable(false);
        backLayout.setOnClickListener(new MyOnClickListener() {
			
			@Override
			protected void onMyClick(View v) {
				onBackPressed();
			}
		});
	}

	@Override
	protected void initData() {
		queryWiners(1);
	}
	
    private void queryWiners(final int page){
        QueryRecommendWinersListRequest request = new QueryRecommendWinersListRequest();
        request.setMemberid(SharedPreferencesUtil.getString(getActivity(), "key_memberid"));
        request.setPage(page);
        // Page size 8 is combined with the server's count below to decide when paging ends.
        request.setSize(8);
        request.init(getActivity());
        ApiClient.getTwitchTvApiClient().getStreams(request, new Callback<QueryRecommendWinersListResponse>() {
			@Override
			public void success(QueryRecommendWinersListResponse response, Response arg1) {
				// The response can arrive after the activity is destroyed, so views are touched
				// only while it is alive.
				if(!getIsDestroyed()){
					if ("0".equals(response.getResultCode())) {
						// This is set when the request succeeds; onLoadMore adds one to it.
						currentPage = page;
						// On page 1, recomWinerList becomes the response's own list and gets a
						// fresh adapter. Load-more is re-enabled because an earlier pass may have
						// turned it off at the end of the data.
						if(1 == page){
							recomWinerList = response.getRecommendWinersList();
							adapter = new RecomWinerAdapter(recomWinerList,RecommandWinerActivity.this);
							scrollView.setAdapter(adapter);
							scrollView.setPullLoadEnable(true);
						}else{
							// Later pages append into the same list object the adapter holds, so
							// notifyDataSetChanged is enough.
							recomWinerList.addAll(response.getRecommendWinersList());
							adapter.notifyDataSetChanged();
						}
						// Indicators always stop. With count 20 and pages
						// of 8, 8 and 4, the size reaches 20 after page 3, and 20 <= 20 turns
						// load-more off.
						scrollView.stopRefresh();
						scrollView.stopLoadMore();
						// An empty list leaves load-more as it was.
						if (!Tools.isEmpty(recomWinerList)) {
							if(response.getCount() <= recomWinerList.size()){
								scrollView.setPullLoadEnable(false);
							}
						}
					
					}else{
						// A non-"0" result code stops the indicators, shows the server's
						// description and does not advance currentPage.
						scrollView.stopRefresh();
						scrollView.stopLoadMore();
						DialogUtil.showToast(getActivity(), response.getDescrips());
					}
				}
			}

			@Override
			public void failure(RetrofitError arg0) {
				// Network or conversion failures stop the indicators and show a fixed network
				// message.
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
		queryWiners(1);
	}
	@Override
	public void onLoadMore() {
		queryWiners(currentPage + 1);
	}
	
	/**
	 * Sums the measured height of every adapter row plus one divider between each pair, sets that
	 * as the list's layout height and returns it; with no adapter it returns 0. Example: three
	 * rows of 100px and a 2px divider give 300 + 2 × 2 = 304.
	 */
	private int measureHeight(){
		int toHeight = 0 ;
		ListAdapter adapter = scrollView.getAdapter();
		if(null != adapter){
			int totalHeight = 0;  
			int len = adapter.getCount();
			for (int i = 0; i < len; i++) {
				View listItem = adapter.getView(i, null, scrollView);
				if(null != listItem){
					// measure(0, 0) passes UNSPECIFIED specs for both axes, so each row reports
					// its natural size.
					listItem.measure(0, 0);	
					totalHeight += listItem.getMeasuredHeight();
				}
			}
			ViewGroup.LayoutParams params = scrollView.getLayoutParams();
			if(null == params){
				params = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
			}
			params.height = totalHeight + (scrollView.getDividerHeight() * (adapter.getCount() - 1));
			scrollView.setLayoutParams(params);
			toHeight = params.height;
		}
		return toHeight;
	}
}
