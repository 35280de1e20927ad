/*
 * Shows the pictures filed under one tag, taken from the intent, in a three-column grid inside a
 * scroll view that can only load more at the bottom. initData reads the tag, sets it as the title
 * and requests page 1. Each successful page updates the dynamic and tag counters, replaces or
 * extends tagDynamicList, and rebinds the grid. measureHeight then resizes the grid so the scroll
 * view shows every row. Reaching the bottom requests currentPage + 1 until the list reaches the
 * dynamic count.
 */
package huawei.mossel.winenotetest.business.winenote;

import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.ListAdapter;
import android.widget.TextView;

import huawei.mossel.winenotetest.R;
import huawei.mossel.winenotetest.bean.queryrecommendtagpiclist.QueryRecommendTagPicListRequest;
import huawei.mossel.winenotetest.bean.queryrecommendtagpiclist.QueryRecommendTagPicListResponse;
import huawei.mossel.winenotetest.bean.queryrecommendtagpiclist.TagDynamicInfo;
import huawei.mossel.winenotetest.business.winenote.adapter.TagDetailAdapter;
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

public class TagDetailActivity extends BaseActivity implements XScrollView.IXScrollViewListener {
	/**
	 * Intent extra naming the tag whose pictures are listed.
	 */
	public static final String KEY_TAG = "key_tag";

	private TextView dyNumTV;
	private TextView tagNumTV;
	private XScrollView scrollView;

	private TagDetailAdapter adapter;
	private GridView picGrid;
	protected List<TagDynamicInfo> tagDynamicList;
	private String recommendTag;
	/**
	 * Last page that loaded successfully. It only advances inside the success callback, so a
	 * failed load-more retries the same page.
	 */
	private int currentPage;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.mossel_tag_detail);
	}

	protected void initView() {
		dyNumTV = (TextView) findViewById(R.id.dyNumTV);
		tagNumTV = (TextView) findViewById(R.id.tagNumTV);
		scrollView = (XScrollView) findViewById(R.id.scrollView);
		// Only bottom load-more is active; onRefresh does nothing.
		scrollView.setPullRefreshEnable(false);
		scrollView.setPullLoadEnable(true);
		scrollView.setAutoLoadEnable(true);
		scrollView.setIXScrollViewListener(this);
		scrollView.setmEnableOverUpPull(true);
		// The grid sits inside content handed to the scroll view, and measureHeight gives it an
		// explicit height covering all its rows.
		View content = getLayoutInflater().inflate(R.layout.mossel_tag_detail_content, null);
		picGrid = (GridView) content.findViewById(R.id.picGrid);
		tagDynamicList = new ArrayList<TagDynamicInfo>();

		scrollView.setView(content);
		adapter = new TagDetailAdapter(tagDynamicList, this);
		picGrid.setAdapter(adapter);
	}

	protected void initData() {
		recommendTag = getIntent().getStringExtra(KEY_TAG);
		setTitle(recommendTag);
		queryTagPics(1);
	}

	private void queryTagPics(final int page) {
		final QueryRecommendTagPicListRequest req = new QueryRecommendTagPicListRequest();
		req.setTagType("1");
		req.setMemberid(SharedPreferencesUtil.getString(getActivity(), "key_memberid"));
		req.setPage(page);
		req.setRecommendTag(recommendTag);
		// Pages of 15 pictures for this tag.
		req.setSize(15);
		req.init(getActivity());

		ApiClient.getTwitchTvApiClient().getStreams(req, new Callback<QueryRecommendTagPicListResponse>() {

			@Override
			public void success(QueryRecommendTagPicListResponse response, Response arg1) {
				if (!getIsDestroyed()) {
					if ("0".equals(response.getResultCode())) {

						// The counters are refreshed from every successful response, load-more
						// pages included.
						dyNumTV.setText("动态  " + response.getDynamicNum());
						tagNumTV.setText("打标签  " + response.getShareNum());
						currentPage = page;
						// Page 1 replaces the list and later pages are added to the end of it.
						if (1 == currentPage) {
							tagDynamicList = response.getTagDynamicList();
						} else {
							tagDynamicList.addAll(response.getTagDynamicList());
						}
						// The adapter is rebuilt and the grid re-measured after every page,
						// because the grid's height must grow with its rows. With a dynamic count
						// of 40, the list holds 15, 30 and then 40 after page 3, and 40 <= 40
						// disables load-more.
						if (!Tools.isEmpty(tagDynamicList)) {
							adapter = new TagDetailAdapter(tagDynamicList, TagDetailActivity.this);
							picGrid.setAdapter(adapter);
							measureHeight();
							scrollView.stopRefresh();
							scrollView.stopLoadMore();
							if (response.getDynamicNum() <= tagDynamicList.size()) {
								scrollView.setPullLoadEnable(false);
							}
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

	@Override
	protected boolean onBack() {
		return true;
	}

	@Override
	public void onRefresh() {
	}


	@Override
	public void onLoadMore() {
		queryTagPics(currentPage + 1);
	}

	// Sizes the grid to show all rows: three items per row, 6dp between rows
	private int measureHeight() {
		int totalHeight = 0;
		ListAdapter gridAdapter = picGrid.getAdapter();
		if (gridAdapter != null) {
			// Measures only the first item, with unspecified (0) measure specs, and treats every
			// row as that tall. It is called only with a non-empty list, so position 0 exists.
			View view = gridAdapter.getView(0, null, picGrid);
			view.measure(0, 0);
			int rowCount;
			// Ceiling division by three: 7 items give 7 / 3 + 1 = 3 rows, while 6 give exactly 2.
			if (tagDynamicList.size() % 3 == 0) {
				rowCount = tagDynamicList.size() / 3;
			} else {
				rowCount = tagDynamicList.size() / 3 + 1;
			}
			totalHeight = view.getMeasuredHeight() * rowCount;
			ViewGroup.LayoutParams params = picGrid.getLayoutParams();
			// Creates match-parent params if the grid has none yet.
			if (params == null) {
				params = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
			}
			// Adds one 6dp gap fewer than the row count. For example, 3 rows of 100px with 6dp
			// converting to 12px give 300 + 2 × 12 = 324px.
			params.height = Tools.dip2px(getActivity(), 6.0F) * (rowCount - 1) + totalHeight;
			picGrid.setLayoutParams(params);
			return params.height;
		}
		return 0;
	}
}
