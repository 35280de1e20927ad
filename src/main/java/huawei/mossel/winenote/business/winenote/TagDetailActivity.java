/*
 * Shows the pictures attached to one recommended tag, passed in as the KEY_TAG extra, in a
 * three-column GridView inside an XScrollView. The server returns them 15 per page. initView
 * inflates the content and attaches an empty adapter. initData reads the tag, uses it as the title
 * and loads page 1, and onLoadMore asks for currentPage + 1; pull-to-refresh is off and onRefresh
 * does nothing. After each successful page the adapter is rebuilt, and measureHeight sets the grid
 * to the full height of its rows so it does not scroll on its own inside the scroll view.
 */
package huawei.mossel.winenote.business.winenote;

import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.ListAdapter;
import android.widget.TextView;

import huawei.mossel.winenote.R;
import huawei.mossel.winenote.bean.queryrecommendtagpiclist.QueryRecommendTagPicListRequest;
import huawei.mossel.winenote.bean.queryrecommendtagpiclist.QueryRecommendTagPicListResponse;
import huawei.mossel.winenote.bean.queryrecommendtagpiclist.TagDynamicInfo;
import huawei.mossel.winenote.business.winenote.adapter.TagDetailAdapter;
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

public class TagDetailActivity extends BaseActivity implements XScrollView.IXScrollViewListener{
	/**
	 * Intent extra key for the tag text; the value becomes both the screen title and the request's
	 * recommendTag.
	 */
	public static final String KEY_TAG = "key_tag";
	private String recommendTag;
	protected List<TagDynamicInfo> tagDynamicList;
	private XScrollView scrollView;
	private GridView picGrid;
	private TagDetailAdapter adapter;
	private TextView dyNumTV;
	private TextView tagNumTV;
	/**
	 * Last page that loaded with result code "0"; a failed load leaves it, so load-more retries
	 * the same page.
	 */
	private int currentPage;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.mossel_tag_detail);
	}
	
	@Override
	protected void initView() {
		dyNumTV = (TextView) findViewById(R.id.dyNumTV);
		tagNumTV = (TextView) findViewById(R.id.tagNumTV);
		scrollView = (XScrollView) findViewById(R.id.scrollView);
		// Refresh is disabled, which matches the empty onRefresh below.
		scrollView.setPullRefreshEnable(false);
		scrollView.setPullLoadEnable(true);
		scrollView.setAutoLoadEnable(true);
		scrollView.setIXScrollViewListener(this);
		scrollView.setmEnableOverUpPull(true);
		// The content is inflated without a parent and handed to the scroll view through setView;
		// the grid lives inside it.
		View contentView = getLayoutInflater().inflate(R.layout.mossel_tag_detail_content, null);
		picGrid = (GridView) contentView.findViewById(R.id.picGrid);
		tagDynamicList = new ArrayList<TagDynamicInfo>();
		scrollView.setView(contentView);
		adapter = new TagDetailAdapter(tagDynamicList, this);
		picGrid.setAdapter(adapter);
	}

	@Override
	protected void initData() {
		recommendTag = getIntent().getStringExtra(KEY_TAG);
		setTitle(recommendTag);
		queryTagPics(1);
	}
	
    private void queryTagPics(final int page){
        QueryRecommendTagPicListRequest request = new QueryRecommendTagPicListRequest();
        request.setTagType("1");
        request.setMemberid(SharedPreferencesUtil.getString(getActivity(), "key_memberid"));
        request.setPage(page);
        request.setRecommendTag(recommendTag);
        // 15 items fill exactly five rows of three in the grid.
        request.setSize(15);
        request.init(getActivity());
        ApiClient.getTwitchTvApiClient().getStreams(request, new Callback<QueryRecommendTagPicListResponse>() {
			@Override
			public void success(QueryRecommendTagPicListResponse response, Response arg1) {
				if(!getIsDestroyed()){
					if ("0".equals(response.getResultCode())) {
						currentPage = page;
						dyNumTV.setText("动态  " + response.getDynamicNum());
						tagNumTV.setText("打标签  " + response.getShareNum());
						// Page 1 takes the response's list as the new list; later pages append to
						// it.
						if(1 == currentPage){
							tagDynamicList = response.getTagDynamicList();
						}else{
							tagDynamicList.addAll(response.getTagDynamicList());
						}
						// With a non-empty list, a new adapter is set on each page and
						// measureHeight recomputes the grid height. The indicators are stopped and
						// the end-of-data check runs only in this branch.
						if (!Tools.isEmpty(tagDynamicList)) {
							adapter = new TagDetailAdapter(tagDynamicList, TagDetailActivity.this);
							picGrid.setAdapter(adapter);
							measureHeight();
							scrollView.stopRefresh();
							scrollView.stopLoadMore();
							// End of data compares the dynamic count with the items loaded.
							// Example: count 20 with pages of 15 and 5 gives size 20 after page 2,
							// so load-more turns off.
							if(response.getDynamicNum() <= tagDynamicList.size()){
								scrollView.setPullLoadEnable(false);
							}
						}
					
					}else{
						// A non-"0" result code stops the indicators and shows the server's
						// description.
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
	
	/**
	 * Measures only item 0 and treats every row as that tall. The grid height is rows × item
	 * height plus a 6dp gap (through Tools.dip2px) between each pair of rows. The caller must
	 * ensure the list is non-empty, because item 0 is fetched unconditionally. Example: 7 items
	 * 200px tall with an 18px gap give 3 rows, so 600 + 18 × 2 = 636.
	 */
	private int measureHeight(){
		int toHeight = 0 ;
		ListAdapter adapter = picGrid.getAdapter();
		if(null != adapter){
			int totalHeight = 0;  
			View listItem = adapter.getView(0, null, picGrid);
			listItem.measure(0, 0);	
			// number of grid rows, three items per row
			int len;
			// Rounds up: 6 items make 2 rows, and 7 make 7 / 3 + 1 = 3.
			if (tagDynamicList.size() % 3 == 0) {
				len = tagDynamicList.size() / 3;
			} else {
				len = tagDynamicList.size() / 3 + 1;
			}
			totalHeight = listItem.getMeasuredHeight() * len;
			ViewGroup.LayoutParams params = picGrid.getLayoutParams();
			if(null == params){
				params = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
			}
			params.height = totalHeight + (Tools.dip2px(getActivity(), 6.0F) * (len - 1));
			picGrid.setLayoutParams(params);
			toHeight = params.height;
		}
		return toHeight;
	}
}
