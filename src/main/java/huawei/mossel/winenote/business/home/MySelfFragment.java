/*
 * Shows the user's profile on the self tab: avatar, nickname, counts and an unread-message badge.
 * Once the view exists, initView binds the widgets. initData then either fills guest defaults,
 * when no nickname is stored, or fetches the profile through ApiClient with the stored member id.
 * A successful response updates the views and saves the unread count, and initUnread refreshes
 * both this badge and the host MainTabActivity's badge from that saved value.
 */
package huawei.mossel.winenote.business.home;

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

import huawei.mossel.winenote.R;
import huawei.mossel.winenote.bean.queryuserinfo.QueryUserInfoRequest;
import huawei.mossel.winenote.bean.queryuserinfo.QueryUserInfoResponse;
import huawei.mossel.winenote.business.user.MessageListActivity;
import huawei.mossel.winenote.business.user.SettingActivity;
import huawei.mossel.winenote.common.http.ApiClient;
import huawei.mossel.winenote.common.utils.DialogUtil;
import huawei.mossel.winenote.common.utils.SharedPreferencesUtil;
import huawei.mossel.winenote.common.utils.Tools;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

public class MySelfFragment extends Fragment implements View.OnClickListener {
	private MainTabActivity mActivity;
	private View mParent;
	private ImageView faceIM;
	private RelativeLayout setRL, messageRL;
	private TextView nickName, wantNum, dyNum, unreadPeopleMeTV;

	 @Override
	 public void onActivityCreated(Bundle savedInstanceState) {
	  super.onActivityCreated(savedInstanceState);
	  // The host must be a MainTabActivity, because its isDestroyed flag and initUnread are used
	  // below.
	  mActivity =(MainTabActivity) getActivity();
	  mParent = getView();
		 // initView runs first because initData writes into the widgets it binds.
		 initView();
		 initData();
	 }

	private void initData() {
		// An empty stored nickname is treated as not signed in: the default avatar and zero counts
		// are shown, and no request is sent.
		if (Tools.isEmpty(SharedPreferencesUtil.getString(getActivity(),
				"key_nickname"))) {
			Glide.with(mActivity).load(R.drawable.mossel_man)
					.asBitmap().into(faceIM);

			nickName.setText("未登录");
			wantNum.setText("想喝 • " + 0);
			dyNum.setText("酒动态 • " + 0);
		} else {
			QueryUserInfoRequest req = new QueryUserInfoRequest();
			req.setMemberid(SharedPreferencesUtil.getString(mActivity,
					"key_memberid"));
			req.init(mActivity);
			ApiClient.getTwitchTvApiClient().getStreams(req,
					new Callback<QueryUserInfoResponse>() {
						@Override
						public void success(QueryUserInfoResponse arg0, Response arg1) {
							// The response can arrive after the host is destroyed; returning early
							// keeps Glide and the views from being used with a dead activity.
							if (mActivity.isDestroyed) {
								return;
							}
							// Result code "0" means success; any other code shows the server's
							// description as a toast.
							if ("0".equals(arg0.getResultCode())) {
								// Gender "1" uses the male default as placeholder and error image;
								// any other value, including null, uses the female one.
								if ("1".equals(arg0.getGender())) {
									Glide.with(mActivity)
											.load(arg0.getFace()).asBitmap()
											.placeholder(R.drawable.mossel_man)
											.error(R.drawable.mossel_man)
											.into(faceIM);
								} else {
									Glide.with(mActivity)
											.load(arg0.getFace()).asBitmap()
											.placeholder(R.drawable.mossel_woman)
											.error(R.drawable.mossel_woman)
											.into(faceIM);
								}

								nickName.setText(arg0.getNickName());
								wantNum.setText("想喝 • "
										+ arg0.getWantDrinkAmount());
								dyNum.setText("酒动态 • "
										+ arg0.getDynamicAmount());
								// The server's unread count is saved first so that initUnread
								// reads the new value.
								SharedPreferencesUtil.putInt(mActivity, "key_unreadnum", arg0.getUnreadMessages());
								initUnread();
							} else {
								DialogUtil.showToast(mActivity,
										arg0.getDescrips());
							}
						}

						@Override
						public void failure(RetrofitError arg0) {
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
		unreadPeopleMeTV = (TextView) mParent.findViewById(R.id.unreadPeopleMeTV);
		initUnread();

		faceIM.setOnClickListener(this);
		setRL.setOnClickListener(this);
		messageRL.setOnClickListener(this);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		return inflater.inflate(R.layout.mossel_mine, null);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {

		case R.id.faceIM:
			// Each row navigates only when Tools.goToGuestLogin returns false.
			if(!Tools.goToGuestLogin(getActivity())) {
				// The user's own page receives the nickname currently shown, plus the stored face,
				// gender and member id.
				Tools.gotoUserHome(mActivity, nickName.getText().toString(), SharedPreferencesUtil.getString(mActivity,
						"key_face"), SharedPreferencesUtil.getString(mActivity,
						"key_gender"),SharedPreferencesUtil.getString(mActivity,
						"key_memberid"));
			}

			break;
		case R.id.messageRL:
			if(!Tools.goToGuestLogin(getActivity())) {
				Intent intent3 = new Intent(mActivity, MessageListActivity.class);
				startActivity(intent3);
				mActivity.overridePendingTransition(R.anim.mossel_start_activity_enter_anim, R.anim.mossel_start_activity_exit_anim);
			}

			break;

		case R.id.setRL:
			if(!Tools.goToGuestLogin(getActivity())) {
				Intent intent5 = new Intent(mActivity, SettingActivity.class);
				startActivity(intent5);
				mActivity.overridePendingTransition(R.anim.mossel_start_activity_enter_anim, R.anim.mossel_start_activity_exit_anim);
			}

			break;
		}
	}

	/**
	 * 初始化未读
	 */
	private void initUnread() {
		int unread = SharedPreferencesUtil.getInt(mActivity, "key_unreadnum");
		// Also refreshes the activity's tab badge so that both badges read the same stored count.
		mActivity.initUnread();
		if(unread > 0) {
			unreadPeopleMeTV.setText(unread + "");
			unreadPeopleMeTV.setVisibility(View.VISIBLE);
		} else {
			unreadPeopleMeTV.setVisibility(View.GONE);
		}
	}
	@Override
	public void onResume() {
		super.onResume();
		 // Since onActivityCreated also calls initData, the first display sends the request twice;
		 // every later resume fetches fresh data.
		 initData();//每次都加载数据
	}


}
