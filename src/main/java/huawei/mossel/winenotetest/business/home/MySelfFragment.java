/*
 * Shows the user's own profile tab: avatar, nickname, counts of wanted drinks and posts, and an
 * unread-message badge, with entries to the user's home page, messages and settings. After the
 * host activity is created the fragment binds its views and loads data. onResume loads again, so
 * the profile is fetched each time the tab resumes. With no stored nickname it shows guest
 * defaults and makes no network call. Otherwise it requests the profile for the stored member id
 * and, on success, stores the unread count and refreshes both badges.
 */
package huawei.mossel.winenotetest.business.home;

import android.app.Fragment;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;

import huawei.mossel.winenotetest.R;
import huawei.mossel.winenotetest.bean.queryuserinfo.QueryUserInfoRequest;
import huawei.mossel.winenotetest.bean.queryuserinfo.QueryUserInfoResponse;
import huawei.mossel.winenotetest.business.user.MessageListActivity;
import huawei.mossel.winenotetest.business.user.SettingActivity;
import huawei.mossel.winenotetest.common.http.ApiClient;
import huawei.mossel.winenotetest.common.utils.DialogUtil;
import huawei.mossel.winenotetest.common.utils.SharedPreferencesUtil;
import huawei.mossel.winenotetest.common.utils.Tools;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

/**
 * 我的
 * 
 */
public class MySelfFragment extends Fragment implements View.OnClickListener {

	private View mParent;
	private ImageView faceIM;
	private RelativeLayout setRL, messageRL;
	private TextView wantNum, dyNum, nickName, unreadPeopleMeTV;
	private MainTabActivity mActivity;

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		// The cast requires the host to be MainTabActivity, whose isDestroyed flag and initUnread
		// are used below.
		mActivity = (MainTabActivity) getActivity();
		mParent = getView();
		initView();
		initData();
	}

	private void initData() {
		// An empty stored nickname is taken to mean no user is logged in.
		if (Tools.isEmpty(SharedPreferencesUtil.getString(getActivity(),
				"key_nickname"))) {
			Glide.with(mActivity).load(R.drawable.mossel_man).asBitmap()
					.into(faceIM);
			nickName.setText("未登录");
			wantNum.setText("想喝 • 0");
			dyNum.setText("酒动态 • 0");
		} else {
			QueryUserInfoRequest req = new QueryUserInfoRequest();
			req.setMemberid(SharedPreferencesUtil.getString(mActivity,
					"key_memberid"));
			req.init(mActivity);
			ApiClient.getTwitchTvApiClient().getStreams(req,
					new Callback<QueryUserInfoResponse>() {

						@Override
						public void success(QueryUserInfoResponse userInfo,
								Response arg1) {
							// The response can arrive after the host activity is destroyed; in
							// that case the views are left untouched.
							if (!mActivity.isDestroyed) {
								// A result code of "0" means success; any other code shows the
								// server's description as a toast. Gender "1" uses the male
								// placeholder, and any other value uses the female one.
								if ("0".equals(userInfo.getResultCode())) {
									if ("1".equals(userInfo.getGender())) {
										Glide.with(mActivity)
												.load(userInfo.getFace())
												.asBitmap()
												.placeholder(
														R.drawable.mossel_man)
												.error(R.drawable.mossel_man)
												.into(faceIM);
									} else {
										Glide.with(mActivity)
												.load(userInfo.getFace())
												.asBitmap()
												.placeholder(
														R.drawable.mossel_woman)
												.error(R.drawable.mossel_woman)
												.into(faceIM);
									}
									nickName.setText(userInfo.getNickName());
									wantNum.setText("想喝 • "
											+ userInfo.getWantDrinkAmount());
									dyNum.setText("酒动态 • "
											+ userInfo.getDynamicAmount());
									// Persisting the count lets MainTabActivity's tab badge read
									// the same value through its own initUnread.
									SharedPreferencesUtil.putInt(mActivity,
											"key_unreadnum",
											userInfo.getUnreadMessages());
									initUnread();
								} else {
									DialogUtil.showToast(mActivity,
											userInfo.getDescrips());
								}
							}
						}

						@Override
						public void failure(RetrofitError arg0) {
							// A network failure shows a generic tip, and the views keep whatever
							// they showed before.
							DialogUtil.showToast(mActivity,
									R.string.mossel_network_tip);
						}
					});
		}
	}

	private void initView() {
		faceIM = (ImageView) mParent.findViewById(R.id.faceIM);
		wantNum = (TextView) mParent.findViewById(R.id.wantNum);
		dyNum = (TextView) mParent.findViewById(R.id.dyNum);
		nickName = (TextView) mParent.findViewById(R.id.nickName);
		setRL = (RelativeLayout) mParent.findViewById(R.id.setRL);
		messageRL = (RelativeLayout) mParent.findViewById(R.id.messageRL);
		unreadPeopleMeTV = (TextView) mParent
				.findViewById(R.id.unreadPeopleMeTV);
		initUnread();

		faceIM.setOnClickListener(this);
		setRL.setOnClickListener(this);
		messageRL.setOnClickListener(this);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// Inflated with no parent, so the container's layout params are not applied to the root
		// view.
		return inflater.inflate(R.layout.mossel_mine, null);
	}

	@Override
	public void onClick(View v) {
		Intent intent;
		switch (v.getId()) {
		case R.id.faceIM:
			// Each entry first calls Tools.goToGuestLogin and opens its target screen only when
			// that returns false.
			boolean status = Tools.goToGuestLogin(getActivity());
			if (!status) {
				Tools.gotoUserHome(
						mActivity,
						nickName.getText().toString(),
						SharedPreferencesUtil.getString(mActivity,
								"key_face"),
						SharedPreferencesUtil.getString(mActivity,
								"key_gender"),
						SharedPreferencesUtil.getString(mActivity,
								"key_memberid"));
			}
			break;
		case R.id.messageRL:
			status = Tools.goToGuestLogin(getActivity());
			if (!status) {
				intent = new Intent(mActivity, MessageListActivity.class);
				startActivity(intent);
				mActivity
						.overridePendingTransition(
								R.anim.mossel_start_activity_enter_anim,
								R.anim.mossel_start_activity_exit_anim);
			}
			break;
		case R.id.setRL:
			status = Tools.goToGuestLogin(getActivity());
			if (!status) {
				intent = new Intent(mActivity, SettingActivity.class);
				startActivity(intent);
				mActivity
						.overridePendingTransition(
								R.anim.mossel_start_activity_enter_anim,
								R.anim.mossel_start_activity_exit_anim);
			}
			break;
		default:
			break;
		}
	}

	/**
	 * Reads the stored count, refreshes the activity's tab badge as well, then shows this
	 * fragment's badge only for counts above 0.
	 */
	private void initUnread() {
		int unreadNum = SharedPreferencesUtil.getInt(mActivity,
				"key_unreadnum");
		mActivity.initUnread();
		if (unreadNum > 0) {
			unreadPeopleMeTV.setText("" + unreadNum);
			unreadPeopleMeTV.setVisibility(View.VISIBLE);
		} else {
			unreadPeopleMeTV.setVisibility(View.GONE);
		}
	}

	@Override
	public void onResume() {
		super.onResume();
		// Reloads on every resume so counts changed on other screens show up; the first resume
		// comes after onActivityCreated, so the views already exist.
		initData();
	}

}
