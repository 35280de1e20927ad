/*
 * Shows a paged list of drunk-talk entries in a pull-to-refresh XListView, and fills it first from
 * a JSON copy of the last page-1 response saved in SharedPreferences, so rows appear before the
 * network answers. initData builds the adapter over that cached list and requests page 1.
 * onRefresh asks for page 1 again, and onLoadMore asks for the page after the last one that
 * succeeded. A page-1 answer replaces both the list and the cache, later pages are appended
 * without repeating talk ids, and each outcome stops the list's refresh and load-more indicators.
 */
package huawei.mossel.winenote.business.home;

import android.app.Fragment;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

import huawei.mossel.winenote.R;
import huawei.mossel.winenote.bean.drunktalklistquery.DrunkTalkListQueryRequest;
import huawei.mossel.winenote.bean.drunktalklistquery.DrunkTalkListQueryResponse;
import huawei.mossel.winenote.bean.drunktalklistquery.drunkTalkInfo;
import huawei.mossel.winenote.business.home.adapter.DrunkTalkAdapter;
import huawei.mossel.winenote.common.http.ApiClient;
import huawei.mossel.winenote.common.utils.DialogUtil;
import huawei.mossel.winenote.common.utils.SharedPreferencesUtil;
import huawei.mossel.winenote.common.utils.Tools;
import huawei.mossel.winenote.common.view.xlistview.XListView;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

public class WineDrunkTalkFragment extends Fragment implements XListView.IXListViewListener {
	private MainTabActivity mActivity;
	private View mParent;
	private XListView scrollView;
	private DrunkTalkAdapter drunkTalkAdapter;
	private DrunkTalkListQueryResponse drunkTalkListQueryResponse;
	/**
	 * Set when a request succeeds, not when it is sent. onLoadMore asks for the page after this
	 * one.
	 */
	private int currentpage = 0;
	/**
	 * Backing list handed to the adapter; a page-1 load replaces the reference rather than
	 * clearing it, so the adapter has to be rebuilt whenever it changes.
	 */
	public List<drunkTalkInfo> drunkTalkInfos = new ArrayList<drunkTalkInfo>();

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		// The host must be a MainTabActivity, because the response callback reads its isDestroyed
		// flag.
		mActivity = (MainTabActivity) getActivity();
		mParent = getView();
		// initView must run first, since initData gives the adapter to scrollView, which stays
		// null until initView finds it.
		initView();
		initData();
	}

	@SuppressWarnings("deprecation")
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		return inflater.inflate(R.layout.mossel_winedrunktalks_main, null);
	}

	private void initView() {
		scrollView = (XListView) mParent.findViewById(R.id.scrollView);
		scrollView.setPullRefreshEnable(true);
		scrollView.setPullLoadEnable(true);
		scrollView.setAutoLoadEnable(true);
		scrollView.setXListViewListener(this);
	}

	private void initData() {
		initDrunkTalkList();
		drunkTalkAdapter = new DrunkTalkAdapter(mActivity, drunkTalkInfos, this);
		scrollView.setAdapter(drunkTalkAdapter);
		// Page numbers start at 1, and the cached rows stay on screen until this answer arrives.
		queryDrunkTalk(1);

	}

	private void queryDrunkTalk(int page) {
		DrunkTalkListQueryRequest req = new DrunkTalkListQueryRequest();
		req.setMemberid("");
		req.setPage(page);
		// Ten entries per page; the Total in each response is compared against the accumulated
		// list size further down.
		req.setSize(10);
		req.init(mActivity);
		ApiClient.getTwitchTvApiClient().getStreams(req, new Callback<DrunkTalkListQueryResponse>() {

			@Override
			public void success(DrunkTalkListQueryResponse result, Response arg1) {
				// Answers that arrive after the activity is marked destroyed are dropped without
				// touching any view.
				if (!mActivity.isDestroyed) {
					if ("0".equals(result.getResultCode())) {
						if (result.getDrunkTalkInfoList() != null) {
							drunkTalkListQueryResponse = result;
							currentpage = page;
							if (page == 1) {
								Gson gson = new GsonBuilder().create();
								String tmp = gson.toJson(drunkTalkListQueryResponse);
								// Only page 1 is cached, so a later start shows the first page and
								// not everything that was scrolled through.
								SharedPreferencesUtil.putString(mActivity, "key_tem_druntalklist", tmp);
								drunkTalkInfos = drunkTalkListQueryResponse.getDrunkTalkInfoList();
								// A new adapter is needed because drunkTalkInfos now points at the
								// response's list, not the one the old adapter holds.
								drunkTalkAdapter = new DrunkTalkAdapter(mActivity, drunkTalkInfos, WineDrunkTalkFragment.this);
								scrollView.setAdapter(drunkTalkAdapter);
								scrollView.stopRefresh();
								scrollView.stopLoadMore();
								scrollView.setRefreshTime(getTime());
							} else {
								// Ids already shown are collected so that an entry which moved
								// onto the next page between requests is not listed twice; for
								// example, ids {a,b} plus a page {b,c} give {a,b,c}.
								ArrayList<String> drunkTalkIDs = new ArrayList<String>();
								for (int i = 0; i < drunkTalkInfos.size(); i++) {
									drunkTalkIDs.add(drunkTalkInfos.get(i).getTalkid());
								}
								for (int i = 0; i < result.getDrunkTalkInfoList().size(); i++) {
									if (!drunkTalkIDs.contains(drunkTalkListQueryResponse.getDrunkTalkInfoList().get(i).getTalkid())) {
										drunkTalkInfos.add(drunkTalkListQueryResponse.getDrunkTalkInfoList().get(i));
									}
								}
								drunkTalkAdapter.notifyDataSetChanged();
								scrollView.stopRefresh();
								scrollView.stopLoadMore();
								scrollView.setRefreshTime(getTime());
							}
							// Load-more is switched off once the list holds at least Total
							// entries, so Total 23 with 23 rows disables it, while an empty list
							// keeps it on.
							if ((result.getTotal().intValue() <= drunkTalkInfos.size()) && drunkTalkInfos.size() > 0) {
								scrollView.setPullLoadEnable(false);
							} else {
								scrollView.setPullLoadEnable(true);
							}
						}
					} else {
						// A non-zero result code ends both indicators and shows the server's
						// description as a toast.
						scrollView.stopRefresh();
						scrollView.stopLoadMore();
						scrollView.setRefreshTime(getTime());
						DialogUtil.showToast(mActivity, result.getDescrips());
					}
				}
			}

			@Override
			public void failure(RetrofitError arg0) {
				// A network failure keeps the current list and page counter, so the next load-more
				// asks for the same page again.
				scrollView.stopRefresh();
				scrollView.stopLoadMore();
				DialogUtil.showToast(mActivity, R.string.mossel_network_tip);
			}
		});
	}

	private void initDrunkTalkList() {
		// Holds the whole first-page response written in success; an absent or empty string starts
		// with an empty list.
		String tem = SharedPreferencesUtil.getString(mActivity, "key_tem_druntalklist");
		if (!Tools.isEmpty(tem)) {
			Gson gson = new Gson();
			drunkTalkListQueryResponse = gson.fromJson(tem, DrunkTalkListQueryResponse.class);
			drunkTalkInfos = drunkTalkListQueryResponse.getDrunkTalkInfoList();
			if (drunkTalkInfos == null) {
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
		// currentpage stays 0 until a request succeeds, so a load-more before that asks for page
		// 1.
		queryDrunkTalk(currentpage + 1);
	}

	private String getTime() {
		// Month-day hour:minute stamp, shown as the list's last refresh time.
		SimpleDateFormat format = new SimpleDateFormat("MM-dd HH:mm", Locale.CHINA);
		return format.format(new Date());
	}

	@Override
	public void onResume() {
		// Redraws the rows from the current list each time the fragment resumes; the adapter
		// already exists because onActivityCreated runs before onResume.
		drunkTalkAdapter.notifyDataSetChanged();
		super.onResume();
	}

}
