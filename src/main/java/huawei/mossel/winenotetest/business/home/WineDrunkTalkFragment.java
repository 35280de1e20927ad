/*
 * Shows a paged list of talk entries in a pull-to-refresh XListView. The list is first filled from
 * a JSON copy of the last first page kept in SharedPreferences, then from the server. initView
 * wires the list's refresh and load-more callbacks to this fragment, and initData fills the
 * adapter from the cached list and requests page 1. queryDrunkTalk is the single path to the
 * server: page 1 replaces the list and rewrites the cache, while later pages append only entries
 * whose talkid is not yet shown. currentpage and drunkTalkInfos are shared between the callbacks,
 * so onLoadMore depends on the last successful response.
 */
package huawei.mossel.winenotetest.business.home;

import android.app.Fragment;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

import huawei.mossel.winenotetest.R;
import huawei.mossel.winenotetest.bean.drunktalklistquery.DrunkTalkListQueryRequest;
import huawei.mossel.winenotetest.bean.drunktalklistquery.DrunkTalkListQueryResponse;
import huawei.mossel.winenotetest.bean.drunktalklistquery.drunkTalkInfo;
import huawei.mossel.winenotetest.business.home.adapter.DrunkTalkAdapter;
import huawei.mossel.winenotetest.common.http.ApiClient;
import huawei.mossel.winenotetest.common.utils.DialogUtil;
import huawei.mossel.winenotetest.common.utils.SharedPreferencesUtil;
import huawei.mossel.winenotetest.common.utils.Tools;
import huawei.mossel.winenotetest.common.view.xlistview.XListView;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

public class WineDrunkTalkFragment extends Fragment implements XListView.IXListViewListener{
	
	private  View mParent;
	private MainTabActivity mActivity;

	private XListView scrollView;
    private int currentpage=0;
    private DrunkTalkAdapter drunkTalkAdapter;
	private DrunkTalkListQueryResponse drunkTalkListQueryResponse;
	/**
	 * Reassigned on cache load and on every page-1 response, so the adapter only follows it when a
	 * new adapter is built with the new list.
	 */
	public List<drunkTalkInfo> drunkTalkInfos=new ArrayList<drunkTalkInfo>();
	
	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		// The cast means only MainTabActivity can host this fragment; its isDestroyed flag is read
		// in the request callback.
		mActivity = (MainTabActivity) getActivity();
		mParent = getView();
		// initView must run first so that scrollView exists when initData sets the adapter.
		initView();		
		initData();
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		return inflater.inflate(R.layout.mossel_winedrunktalks_main, null);
	}

	/*
	 * init ui
	 */
	private void initView() {
        scrollView = (XListView) mParent.findViewById(R.id.scrollView);                
        scrollView.setPullRefreshEnable(true);
		scrollView.setPullLoadEnable(true);
		scrollView.setAutoLoadEnable(true);
		scrollView.setXListViewListener(this);
	}

	/**
	 * init data
	 */
	private void initData() {
		initDrunkTalkList();
		// The cached list is shown at once, before the page-1 request returns.
		drunkTalkAdapter = new DrunkTalkAdapter(mActivity, drunkTalkInfos,this);
		scrollView.setAdapter(drunkTalkAdapter);
		
		queryDrunkTalk(1);
	}
	
	private void queryDrunkTalk(final int page) {
		// Set when a page arrives, not when the request is sent; onLoadMore asks for currentpage + 1.
		DrunkTalkListQueryRequest req = new DrunkTalkListQueryRequest();
		req.setMemberid("");
	    req.setPage(page);
		req.setSize(10);
	    req.init(mActivity);
		ApiClient.getTwitchTvApiClient().getStreams(req,
				new Callback<DrunkTalkListQueryResponse>() {
					@Override
					public void success(DrunkTalkListQueryResponse result, Response response) {
						// A response can arrive after the activity is gone; the views are then
						// left alone.
						if (mActivity.isDestroyed) {
							return;
						}
						if ("0".equals(result.getResultCode())) {
							if(result.getDrunkTalkInfoList()!=null){
								drunkTalkListQueryResponse = result;
								currentpage=page;
								// Page 1 comes from the initial load or a pull-to-refresh, and it
								// replaces the list rather than merging. Only this page is written
								// to the cache that initDrunkTalkList reads.
								if(page==1){
									Gson gson = new GsonBuilder().create();
									String tmp = gson.toJson(drunkTalkListQueryResponse);
									SharedPreferencesUtil.putString(mActivity,"key_tem_druntalklist", tmp);
									// Re-enables load-more in case an earlier response turned it
									// off at the end of the data.
									scrollView.setPullLoadEnable(true);
									drunkTalkInfos = drunkTalkListQueryResponse.getDrunkTalkInfoList();
									
					                // A new adapter is built because drunkTalkInfos now points at
					                // a different list object.
					                drunkTalkAdapter = new DrunkTalkAdapter(mActivity, drunkTalkInfos,WineDrunkTalkFragment.this);
					                scrollView.setAdapter(drunkTalkAdapter);
					                
					                scrollView.stopRefresh();
					    			scrollView.stopLoadMore();
					    			scrollView.setRefreshTime(getTime());

								}else{
									
									// The IDs already shown are collected so that an entry
									// repeated on a later page is not added twice.
									ArrayList<String> drunkTalkIDs = new ArrayList<String>();
									for(int i=0;i<drunkTalkInfos.size();i++){
										drunkTalkIDs.add(drunkTalkInfos.get(i).getTalkid());
									}
									
									// Loops over the result's list, the same object just stored in
									// drunkTalkListQueryResponse.
									for(int i=0;i<result.getDrunkTalkInfoList().size();i++){
										if(!drunkTalkIDs.contains(drunkTalkListQueryResponse.getDrunkTalkInfoList().get(i).getTalkid())){
											drunkTalkInfos.add(drunkTalkListQueryResponse.getDrunkTalkInfoList().get(i));
										}		
									}
									drunkTalkAdapter.notifyDataSetChanged();
					                
					                scrollView.stopRefresh();
					    			scrollView.stopLoadMore();
					    			scrollView.setRefreshTime(getTime());

								}
								
				                // Load-more is turned off once the server's total is reached. For
				                // example, a total of 23 with 20 shown keeps it on, and it turns
				                // off once the third page brings the count to 23. The size check
				                // stops an empty list with a total of 0 from disabling it.
				                if ((result.getTotal())<=drunkTalkInfos.size()&&drunkTalkInfos.size() > 0) {
				                    scrollView.setPullLoadEnable(false);
								}
							}
						} else {
							// A result code other than "0" stops both spinners and shows the
							// server's description, leaving the list as it was.
							scrollView.stopRefresh();
			    			scrollView.stopLoadMore();
			    			scrollView.setRefreshTime(getTime());
							DialogUtil.showToast(mActivity, result.getDescrips());
						}
					}

					@Override
					public void failure(RetrofitError error) {
						// A network failure leaves the list and currentpage unchanged, so the next
						// load-more asks for the same page again.
						scrollView.stopRefresh();
		    			scrollView.stopLoadMore();

						DialogUtil.showToast(mActivity, R.string.mossel_network_tip);
					}
				});
	}
	

	private void initDrunkTalkList() {

		// Reads the JSON stored by the page-1 branch of queryDrunkTalk; when that text is empty or
		// holds no list, an empty list is used.
		String tem = SharedPreferencesUtil.getString(mActivity, "key_tem_druntalklist");
		if (!Tools.isEmpty(tem)) {
			Gson gson = new Gson();
			drunkTalkListQueryResponse = gson.fromJson(tem,	DrunkTalkListQueryResponse.class);
			drunkTalkInfos = drunkTalkListQueryResponse.getDrunkTalkInfoList();
            if(drunkTalkInfos==null){
                drunkTalkInfos = new ArrayList<drunkTalkInfo>();
            }			
		} else {
			drunkTalkInfos = new ArrayList<drunkTalkInfo>();
		}
	
	}

	@Override
	public void onRefresh() {
		queryDrunkTalk(1);
	}

	@Override
	public void onLoadMore() {
		// For example, after pages 1 and 2 have loaded, currentpage is 2 and this requests page 3.
		queryDrunkTalk(currentpage+1);
	}
	
	private String getTime() {
		// Month-day hour:minute text, shown as the last refresh time.
		SimpleDateFormat format = new SimpleDateFormat("MM-dd HH:mm", Locale.CHINA);
		return format.format(new Date());
	}
	
	@Override
	public void onResume() {
		// Redraws the rows each time the fragment resumes.
		drunkTalkAdapter.notifyDataSetChanged();
		super.onResume();
	}
}
