/*
 * Settings screen whose rows each open a sub-screen: user info, password, version and a feedback
 * chat, plus logout. The feedback chat is given the stored nickname and gender as client info.
 * Logout asks for confirmation, then clearUserInfo wipes preferences except the login name and
 * version and deletes all local notes. It then returns to MainTabActivity with CLEAR_TOP and
 * finishes this screen.
 */
package huawei.mossel.winenote.business.user;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.meiqia.meiqiasdk.util.MQIntentBuilder;

import huawei.mossel.winenote.R;
import huawei.mossel.winenote.business.home.MainTabActivity;
import huawei.mossel.winenote.common.activity.BaseActivity;
import huawei.mossel.winenote.common.dao.DbService;
import huawei.mossel.winenote.common.utils.DialogUtil;
import huawei.mossel.winenote.common.utils.SharedPreferencesUtil;
import huawei.mossel.winenote.common.view.MyOnClickListener;

import java.util.HashMap;

/**
 * 设置
 * 
 */
public class SettingActivity extends BaseActivity implements
		View.OnClickListener {

	// 版本升级
	private RelativeLayout versionRL;
	// 意见反馈
	private RelativeLayout suggestRL;
	// 修改密码
	private RelativeLayout modifyPassRL;
	// 修改个人资料
	private RelativeLayout modifyUserInfoRL;
	// 注销
	private LinearLayout logoutLL;


	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setTitle(R.string.mossel_set);
		setContentView(R.layout.mossel_setting);
	}

	@Override
	protected void initView() {

		versionRL = (RelativeLayout) findViewById(R.id.versionRL);
		suggestRL = (RelativeLayout) findViewById(R.id.suggestRL);
		modifyPassRL = (RelativeLayout) findViewById(R.id.modifyPassRL);
		modifyUserInfoRL = (RelativeLayout) findViewById(R.id.modifyUserInfoRL);
		logoutLL = (LinearLayout) findViewById(R.id.logoutLL);

		versionRL.setOnClickListener(this);
		suggestRL.setOnClickListener(this);
		logoutLL.setOnClickListener(this);
		modifyPassRL.setOnClickListener(this);
		modifyUserInfoRL.setOnClickListener(this);
	}

	@Override
	protected void initData() {

	}

	@Override
	protected boolean onBack() {
		return true;
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			// Started with startActivity, so the RESULT_OK set by ModifyUserInfoActivity is not
			// read here.
			case R.id.modifyUserInfoRL:
				Intent intent = new Intent(getActivity(), ModifyUserInfoActivity.class);
				startActivity(intent);
				overridePendingTransition(R.anim.mossel_start_activity_enter_anim, R.anim.mossel_start_activity_exit_anim);
				break;
			case R.id.modifyPassRL:
				intent = new Intent(getActivity(), ModifyPasswordActivity.class);
				startActivity(intent);
				overridePendingTransition(R.anim.mossel_start_activity_enter_anim, R.anim.mossel_start_activity_exit_anim);

				break;
			case R.id.versionRL:
				intent = new Intent(getActivity(), VersionInfoActivity.class);
				startActivity(intent);
				overridePendingTransition(R.anim.mossel_start_activity_enter_anim, R.anim.mossel_start_activity_exit_anim);

				break;
			case R.id.suggestRL:
				// The chat intent carries the stored nickname and gender so the conversation is
				// tagged with the current user.
				HashMap<String,String> userInfo = new HashMap<>();

				userInfo.put("name", SharedPreferencesUtil.getString(getActivity(), "key_nickname"));
				userInfo.put("gender", SharedPreferencesUtil.getString(getActivity(), "key_gender"));
				Intent meiintent = new MQIntentBuilder(this).setClientInfo(userInfo).build();
				startActivity(meiintent);
				break;
			// Nothing is cleared unless the user confirms in the selection dialog.
			case R.id.logoutLL:
				DialogUtil.showDefaultSelectDialog(getActivity(), getString(R.string.mossel_logout_tip),
						new MyOnClickListener() {

							@Override
							protected void onMyClick(View v) {
								clearUserInfo();
								Intent mainIntent = new Intent(getActivity(), MainTabActivity.class);
								// CLEAR_TOP removes activities above an existing MainTabActivity
								// in the stack, so the user does not return to screens of the
								// logged-out session.
								mainIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
								startActivity(mainIntent);

								overridePendingTransition(R.anim.mossel_start_activity_enter_anim, R.anim.mossel_start_activity_exit_anim);
								finish();
							}
						});
				break;

			default:
				break;
		}
	}

	/**
	 * 清空用户个人资料
	 */
	private void clearUserInfo() {

		//清空除了登录名和版本外的数据
		String loginName = SharedPreferencesUtil.getString(getActivity(), "key_login_name");
		// Both values are read before clear, because clear removes every preference key.
		String version = SharedPreferencesUtil.getString(getActivity(), "key_version");

		SharedPreferencesUtil.clear(getActivity());

		// Only the login name and version survive logout; nickname, face, gender and location are
		// gone.
		SharedPreferencesUtil.putString(getActivity(), "key_login_name", loginName);
		SharedPreferencesUtil.putString(getActivity(), "key_version", version);

		//清空本地数据库中的记录
		DbService.getInstance(getActivity(), "messagedb").deleteAllNote();

	}

}
