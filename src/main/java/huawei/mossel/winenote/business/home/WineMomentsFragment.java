/*
 * Shows a paged feed of posts inside a pull-to-refresh scroll view, with an optional pinned
 * discussion item above the list. On creation the list is first filled from a first page cached as
 * JSON in shared preferences, and then page 1 is requested from the server. Refresh asks again for
 * page 1, and load-more asks for the page after the last one that succeeded. The post list lives
 * on the hosting MainTabActivity as dynamicInfos, and the adapter, the duplicate check and
 * deletion all work on that shared list. Each post's action dialog offers share or delete, and
 * delete asks for confirmation before calling the server.
 */
package huawei.mossel.winenote.business.home;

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

import huawei.mossel.winenote.R;
import huawei.mossel.winenote.bean.common.DynamicInfo;
import huawei.mossel.winenote.bean.deletedynamic.DeleteDynamicRequest;
import huawei.mossel.winenote.bean.deletedynamic.DeleteDynamicResponse;
import huawei.mossel.winenote.bean.querydynamiclist.QueryDynamicListRequest;
import huawei.mossel.winenote.bean.querydynamiclist.QueryDynamicListResponse;
import huawei.mossel.winenote.bean.querydynamiclist.drunkTalkInfo;
import huawei.mossel.winenote.business.home.adapter.DynamicAdapter;
import huawei.mossel.winenote.common.http.ApiClient;
import huawei.mossel.winenote.common.utils.DialogUtil;
import huawei.mossel.winenote.common.utils.SharedPreferencesUtil;
import huawei.mossel.winenote.common.utils.Tools;
import huawei.mossel.winenote.common.view.MyOnClickListener;
import huawei.mossel.winenote.common.view.xlistview.XScrollView;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Locale;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

public class WineMomentsFragment extends Fragment implements XScrollView.IXScrollViewListener {
	/**
	 * Hosting activity, cast once in onActivityCreated. It holds dynamicInfos, the isDestroyed
	 * flag checked by the list callback, and the share dialog.
	 */
	private MainTabActivity mActivity;
	/**fragment事物管理器*/
	private FragmentManager fm;
	/**fragment事物*/
	private FragmentTransaction ft;
	
	private View mParent;
	private XScrollView scrollView;
	private DynamicAdapter dynamicAdapter;
	private ListView dynamicList;
	/**动态列表数据*/
	private QueryDynamicListResponse queryDynamicListResponse;
	/**当前第几页*/
	private int currentpage = 0;
	/**醉聊topview*/
	private RelativeLayout topDrunkTalkRL;
	private ImageView isNewIV;
	private TextView drunkQuestion;
	private TextView drunkLookNumTV;
	/**
	 * Bottom dialog from the latest conductDynamic call. dismiss() closes it only while it is
	 * still showing, so calling dismiss() with no open dialog does nothing.
	 */
	private Dialog conductDialog;
	
	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		// Order matters here: initView must find the list before initData attaches an adapter to
		// it. mParent is read here because onCreateView has already returned the view.
		mActivity = (MainTabActivity) getActivity();
		mParent = getView();
		initView();
		initData();
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View v = inflater.inflate(R.layout.mossel_winemoments_main, null);
		return v;
	}
	
	private void initView() {
		scrollView = (XScrollView)mParent.findViewById(R.id.scrollView);
		scrollView.setPullRefreshEnable(true);
		scrollView.setPullLoadEnable(true);
		scrollView.setAutoLoadEnable(true);
		scrollView.setmEnableOverUpPull(true);
		scrollView.setmEnableOverDownPull(true);
		scrollView.setIXScrollViewListener(this);
		
		// The content is inflated separately and handed to the scroll view with setView, so the
		// lookups below go through scrollViewContent rather than mParent.
		View scrollViewContent = mActivity.getLayoutInflater().inflate(R.layout.mossel_winenotemoments_content, null);
		dynamicList = (ListView) scrollViewContent.findViewById(R.id.dynamicList);
		topDrunkTalkRL = (RelativeLayout)scrollViewContent.findViewById(R.id.topDrunkTalkRL);
		isNewIV = (ImageView)scrollViewContent.findViewById(R.id.isNewIV);
		drunkQuestion = (TextView)scrollViewContent.findViewById(R.id.drunkQuestion);
		drunkLookNumTV = (TextView)scrollViewContent.findViewById(R.id.drunkLookNumTV);
		dynamicList.setFocusable(false);
		
		scrollView.setView(scrollViewContent);
	}
	
	private void initData() {
		// The cache is loaded before the adapter is built, so the adapter wraps the list the cache
		// produced, which initDynamicList never leaves null.
		initDynamicList();
		dynamicAdapter = new DynamicAdapter(mActivity, mActivity.dynamicInfos,this);
		dynamicList.setAdapter(dynamicAdapter);
		queryDynamicList(1);
	}
	
	private void queryDynamicList(final int page) {
		// The page is recorded once its request succeeds, and onLoadMore asks for the one after it.
		QueryDynamicListRequest queryDynamicListRequest = new QueryDynamicListRequest();
		queryDynamicListRequest.setMemberid(SharedPreferencesUtil.getString(mActivity, "key_memberid"));
		queryDynamicListRequest.setPage(page);
		queryDynamicListRequest.setSize(10);
		queryDynamicListRequest.setSearchType("1");
		queryDynamicListRequest.init(mActivity);
		ApiClient.getTwitchTvApiClient().getStreams(queryDynamicListRequest, new Callback<QueryDynamicListResponse>(){
			@Override
			public void success(QueryDynamicListResponse queryDynamicListResponse, Response arg1) {
				// The reply can arrive after the activity is gone; returning early keeps the
				// callback from touching its views.
				if(mActivity.isDestroyed)
					return;
				if("0".equals(queryDynamicListResponse.getResultCode())) {
					currentpage = page;
					if(queryDynamicListResponse.getDynamicList() != null) {
						// initTopDrunk also stores this response in the field that both branches
						// below read, so it has to run first. The cached JSON and the new list
						// both come from that field.
						initTopDrunk(queryDynamicListResponse);
						if(page == 1) {
							Gson gson = new GsonBuilder().create();
							String tmp = gson.toJson(WineMomentsFragment.this.queryDynamicListResponse);
							// Only page 1 is cached, so the next start shows the first page seen,
							// not the pages loaded later.
							SharedPreferencesUtil.putString(mActivity, "key_tem_dynamiclist", tmp);
							mActivity.dynamicInfos = WineMomentsFragment.this.queryDynamicListResponse.getDynamicList();
							// Page 1 replaces the activity's list object, so a new adapter is
							// built; the old one still wraps the previous list.
							dynamicAdapter = new DynamicAdapter(mActivity, mActivity.dynamicInfos,WineMomentsFragment.this);
							dynamicList.setAdapter(dynamicAdapter);
							// Re-enabled on each first-page load because the total check below may
							// have switched it off after the last page.
							scrollView.setPullLoadEnable(true);
							measureHeight();
							scrollView.stopRefresh();
							scrollView.stopLoadMore();
							scrollView.setRefreshTime(getTime());
						}else {
							// Ids already shown are collected so that a post which moved onto the
							// next page between requests is not listed twice. For example, with A
							// and B shown and a reply holding A and C, only C is appended.
							ArrayList<String> ids = new ArrayList<String>();
							int localDrunkSize = mActivity.dynamicInfos.size();
							for(int i=0;i<localDrunkSize;i++) {
								ids.add(mActivity.dynamicInfos.get(i).getDynamicid());
							}
							int size = queryDynamicListResponse.getDynamicList().size();
							for(int i=0;i<size;i++) {
								if(ids.contains(WineMomentsFragment.this.queryDynamicListResponse.getDynamicList().get(i).getDynamicid())) {
									//集合中包含此元素不将数据添加到列表中
								}else {
									mActivity.dynamicInfos.add(WineMomentsFragment.this.queryDynamicListResponse.getDynamicList().get(i));
								}
							}
							
							dynamicAdapter.notifyDataSetChanged();
							measureHeight();
							scrollView.stopRefresh();
							scrollView.stopLoadMore();
							scrollView.setRefreshTime(getTime());
						}
						// Load-more is switched off once the shown count reaches the server total.
						// A total of 23 with 30 posts shown turns it off, while a total of 23 with
						// 20 shown leaves it on.
						if(queryDynamicListResponse.getTotal() <= mActivity.dynamicInfos.size()) {
							scrollView.setPullLoadEnable(false);
						}
					}
				}else {
					// A non-zero result code still has to end the pull animations, so the header
					// and footer leave their loading state.
					scrollView.stopRefresh();
					scrollView.stopLoadMore();
					DialogUtil.showToast(mActivity, queryDynamicListResponse.getDescrips());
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
	
	
	private void initTopDrunk(QueryDynamicListResponse queryDynamicListResponse2) {
		WineMomentsFragment.this.queryDynamicListResponse = queryDynamicListResponse2;
		if(WineMomentsFragment.this.queryDynamicListResponse.getTopDrunkTalk() != null) {
			final drunkTalkInfo top = WineMomentsFragment.this.queryDynamicListResponse.getTopDrunkTalk();
			// The "#" in the resource string is a placeholder, replaced here with the onlooker
			// count from the server.
			String onlook = getString(R.string.mossel_onlook);
			onlook = onlook.replace("#", top.getOnLookNum());
			
			// Only the value "1" shows the new badge; any other value, null included, hides it.
			if("1".equals(top.getIsNew())) {
				isNewIV.setVisibility(View.VISIBLE);
			}else {
				isNewIV.setVisibility(View.GONE);
			}
			drunkQuestion.setText("#"+top.getQuestion()+"#");
			drunkLookNumTV.setText(onlook);
			
			// A new listener is set on each load and bound to this response's item, so a tap opens
			// the latest pinned discussion.
			topDrunkTalkRL.setOnClickListener(new MyOnClickListener(){
				@Override
				protected void onMyClick(View v) {
					Tools.gotoDrunkDetail(getActivity(), top.getTalkid());
				}
			});
			topDrunkTalkRL.setVisibility(View.VISIBLE);
		}else {
			topDrunkTalkRL.setVisibility(View.GONE);
		}
	}
	
	private void initDynamicList() {
		String tem = SharedPreferencesUtil.getString(mActivity, "key_tem_dynamiclist");
		// With a cached first page, the list has rows before the network reply arrives. A cache
		// without a list, or no cache at all, gives an empty list, so the later size, add and
		// remove calls have a list to work on.
		if(!Tools.isEmpty(tem)) {
			Gson gson = new Gson();
			queryDynamicListResponse = gson.fromJson(tem, QueryDynamicListResponse.class);
			mActivity.dynamicInfos = queryDynamicListResponse.getDynamicList();
			if(mActivity.dynamicInfos == null) {
				mActivity.dynamicInfos = new ArrayList<DynamicInfo>();
			}
		}else {
			mActivity.dynamicInfos = new ArrayList<DynamicInfo>();
		}
	}

	@Override
	public void onRefresh() {
		queryDynamicList(1);
	}

	@Override
	public void onLoadMore() {
		// currentpage moves only when a request succeeds, so a failed load-more asks for the same
		// page number on the next pull.
		queryDynamicList(currentpage + 1);
	}
	
	private String getTime() {
        // Month-day and hour:minute in a Chinese locale, passed to the scroll view as the last
        // refresh time.
        SimpleDateFormat format = new SimpleDateFormat("MM-dd HH:mm", Locale.CHINA);
        return format.format(new Date());
    }
	
	//删除动态
	public void deletDynamic(final DynamicInfo dynamicInfo) {
		// The server is called only after the user confirms in the delete dialog.
		DialogUtil.showDeleteSelectDialog(getActivity(), getString(R.string.mossel_dynamic_delete_warn), new MyOnClickListener() {
			@Override
			protected void onMyClick(View v) {
				DeleteDynamicRequest delReq = new DeleteDynamicRequest();
				delReq.setDynamicid(dynamicInfo.getDynamicid());
				delReq.setMemberid(SharedPreferencesUtil.getString(getActivity(), "key_memberid"));
				delReq.init(getActivity());
				ApiClient.getTwitchTvApiClient().getStreams(delReq, new Callback<DeleteDynamicResponse>(){
					@Override
					public void success(DeleteDynamicResponse response,
							Response arg1) {
						if("0".equals(response.getResultCode())) {
							// The post is removed by equality from the shared list that the
							// adapter reads, so notifyDataSetChanged is enough to update the rows.
							mActivity.dynamicInfos.remove(dynamicInfo);
							dynamicAdapter.notifyDataSetChanged();
							scrollView.stopRefresh();
							scrollView.stopLoadMore();
						}else {
							scrollView.stopRefresh();
							scrollView.stopLoadMore();
							DialogUtil.showToast(getActivity(), response.getDescrips());
						}
						
					}
					
					@Override
					public void failure(RetrofitError arg0) {
						scrollView.stopRefresh();
						scrollView.stopLoadMore();
						DialogUtil.showToast(mActivity, R.string.mossel_network_tip);
					}});
			}
		});
	}
	
	@Override
	public void onResume() {
		super.onResume();
	}
	
	// Sizes the list to the full height of its items so it can sit inside the scroll view
	private int measureHeight() {
		ListAdapter adapter = dynamicList.getAdapter();
		int height = 0;
		if(adapter != null) {
			height = 0;
			int maxWidth = dynamicList.getWidth();
			// Each row is measured at most as wide as the list and with a height spec of 0, which
			// is UNSPECIFIED mode. Rows therefore report their full natural height.
			int widthSpec = View.MeasureSpec.makeMeasureSpec(maxWidth, View.MeasureSpec.AT_MOST);
			for(int i = 0,len = adapter.getCount();i<len ;i++) {
				View itemView = adapter.getView(i, null, dynamicList);
				if(itemView != null) {
					itemView.measure(widthSpec, 0);
					height += itemView.getMeasuredHeight();
				}
			}
			ViewGroup.LayoutParams layoutParams = dynamicList.getLayoutParams();
			if(layoutParams == null) {
				layoutParams = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
			}
			// Dividers fall only between rows, so n rows add n - 1 divider heights. Rows of 100,
			// 120 and 80 pixels with a 2-pixel divider give 300 + 4 = 304.
			layoutParams.height = height + (dynamicList.getDividerHeight() * (adapter.getCount() - 1));
			dynamicList.setLayoutParams(layoutParams);
			height = layoutParams.height;
		}
		return height;
    
	}

	public void conductDynamic(final DynamicInfo dynamicInfo) {
		View view = LayoutInflater.from(mActivity).inflate(R.layout.mossel_dynamic_conduct, null);
		LinearLayout cancelLL = (LinearLayout)view.findViewById(R.id.cancelLL);
		LinearLayout shareLL = (LinearLayout)view.findViewById(R.id.shareLL);
		LinearLayout deleteLL = (LinearLayout)view.findViewById(R.id.deleteLL);
		
		cancelLL.setOnClickListener(new MyOnClickListener(){
			@Override
			protected void onMyClick(View v) {
				dismiss();
			}
		});
		
		shareLL.setOnClickListener(new MyOnClickListener(){
			@Override
			protected void onMyClick(View v) {
				dismiss();
				// Share passes the post id, its share text and the small version of its first
				// image to the activity's share dialog.
				mActivity.showShareDialog(dynamicInfo.getDynamicid(),dynamicInfo.getShareWords(),dynamicInfo.getImageList().get(0).getImageLittle());
			}
		});
		
		deleteLL.setOnClickListener(new MyOnClickListener(){
			@Override
			protected void onMyClick(View v) {
				dismiss();
				// The action dialog is closed before deletDynamic opens its own confirmation
				// dialog.
				deletDynamic(dynamicInfo);
			}});
		
		conductDialog = Tools.createBottomDialog(mActivity, view, false, true);
		conductDialog.show();
		
	}
	
	private void dismiss() {
		if(conductDialog != null && conductDialog.isShowing()) {
			conductDialog.dismiss();
		}
	}
	
	
}
