/*
 * Splash screen that first asks the update agent whether a newer build exists, then waits 1.5 s
 * and decides where to go. The update listener posts an empty message to MyHandler, either at once
 * or after the user answers the update dialog. MyHandler opens GuideActivity when the installed
 * version name differs from the one stored under key_version. Otherwise it opens the main tab
 * screen, directly when no credentials are stored, or through autoLogin. A successful autoLogin
 * copies profile fields and the token into shared preferences and into ApiClient before leaving. A
 * failed autoLogin still ends on the main screen.
 */
package huawei.mossel.winenote.business.login;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

import com.umeng.analytics.MobclickAgent;
import com.umeng.update.UmengDialogButtonListener;
import com.umeng.update.UmengUpdateAgent;
import com.umeng.update.UmengUpdateListener;
import com.umeng.update.UpdateResponse;

import huawei.mossel.winenote.R;
import huawei.mossel.winenote.bean.userlogin.UserLoginRequest;
import huawei.mossel.winenote.bean.userlogin.UserLoginResponse;
import huawei.mossel.winenote.business.home.MainTabActivity;
import huawei.mossel.winenote.common.activity.AppStatusManager;
import huawei.mossel.winenote.common.http.ApiClient;
import huawei.mossel.winenote.common.utils.DialogUtil;
import huawei.mossel.winenote.common.utils.SharedPreferencesUtil;
import huawei.mossel.winenote.common.utils.Tools;

import retrofit.RetrofitError;
import retrofit.client.Response;

public class WelcomeActivity extends Activity {

	/**
	 * Built during field initialisation on the main thread, so handleMessage runs on the UI thread
	 * and may start activities and finish this one.
	 */
	private MyHandler handler = new MyHandler();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.mossel_welcome);
		AppStatusManager.getInstance().setAppStatus(2);

		// The listener is registered before update(this) so that the check result is delivered to
		// it.
		UmengUpdateAgent.setUpdateListener(new UmengUpdateListener() {
			@Override
			public void onUpdateReturned(int updateStatus,
					UpdateResponse updateInfo) {
				switch (updateStatus) {
				// an update is available: continue after the dialog is answered
				case 0:
					UmengUpdateAgent.showUpdateDialog(WelcomeActivity.this,
							updateInfo);
					// Any button counts: the status passed to onClick is ignored, so declining or
					// accepting the update both continue after the same 1500 ms delay.
					UmengUpdateAgent
							.setDialogListener(new UmengDialogButtonListener() {
								public void onClick(int status) {
									Message message = Message.obtain();
									handler.sendMessageDelayed(message, 1500);
								}
							});
					break;
				// Every other update status goes straight on after 1500 ms, with no dialog shown.
				default: {
					Message message = Message.obtain();
					handler.sendMessageDelayed(message, 1500);
					break;
				}
				}
			}
		});
		UmengUpdateAgent.update(this);
		UmengUpdateAgent.setUpdateOnlyWifi(false);
	}

	/**
	 * Despite its name, this opens MainTabActivity and finishes the splash so Back does not return
	 * to it; the transition override comes after finish.
	 */
	public void goLogin() {
		Intent intent = new Intent(this, MainTabActivity.class);
		startActivity(intent);
		finish();
		overridePendingTransition(R.anim.mossel_start_activity_enter_anim,
				R.anim.mossel_start_activity_exit_anim);
	}

	protected void onResume() {
		super.onResume();
		MobclickAgent.onResume(this);
	}

	protected void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);
	}

	private void autoLogin() {

		UserLoginRequest req = new UserLoginRequest();
		req.setMobile(SharedPreferencesUtil.getString(this,
				"key_login_name"));
		req.setPassword(SharedPreferencesUtil.getString(this,
				"key_pass_word"));
		req.init(this);

		ApiClient.getTwitchTvApiClient().getStreams(req,
				new retrofit.Callback<UserLoginResponse>() {
					@Override
					public void success(UserLoginResponse userLoginResponse,
							Response response) {
						// Only result code "0" counts as success; any other code takes the else
						// branch.
						if ("0".equals(userLoginResponse.getResultCode())) {
							SharedPreferencesUtil.putString(
									WelcomeActivity.this,
									"key_nickname",
									userLoginResponse.getNickName());
							SharedPreferencesUtil
									.putString(
											WelcomeActivity.this,
											"key_location",
											userLoginResponse.getLocation());
							SharedPreferencesUtil.putString(
									WelcomeActivity.this,
									"key_face",
									userLoginResponse.getFace());
							SharedPreferencesUtil.putString(
									WelcomeActivity.this,
									"key_gender",
									userLoginResponse.getGender());
							SharedPreferencesUtil.putString(
									WelcomeActivity.this,
									"key_memberid",
									userLoginResponse.getMemberid());
							SharedPreferencesUtil.putInt(
									WelcomeActivity.this,
									"key_unreadnum",
									userLoginResponse.getUnreadPeople());
							SharedPreferencesUtil.putBoolean(
									WelcomeActivity.this,
									"key_need_refresh",
									true);
							// The token is set on ApiClient for later requests in this process and
							// persisted under key_token so it is still there after a restart.
							ApiClient.setToken(userLoginResponse.getToken());
							SharedPreferencesUtil.putString(
									WelcomeActivity.this,
									"key_token",
									userLoginResponse.getToken());
							Intent intent = new Intent(WelcomeActivity.this,
									MainTabActivity.class);
							startActivity(intent);
							finish();
							overridePendingTransition(R.anim.mossel_start_activity_enter_anim,
									R.anim.mossel_start_activity_exit_anim);
						} else {
							// A rejected login shows the toast but still goes to the main screen,
							// and the stored credentials are left as they are.
							DialogUtil.showToast(WelcomeActivity.this,
									"手机号或密码错误");
							goLogin();
						}
					}

					@Override
					public void failure(RetrofitError error) {
						// A network failure likewise ends on the main screen after a toast.
						DialogUtil.showToast(WelcomeActivity.this,
								R.string.mossel_network_tip);
						goLogin();
					}
				});
	}

	class MyHandler extends Handler {

		public MyHandler() {
		}

		@Override
		public void handleMessage(Message msg) {
			// The message content is ignored; only its arrival after the delay matters.
			PackageManager manager = WelcomeActivity.this.getPackageManager();
			PackageInfo info = null;
			try {
				info = manager.getPackageInfo(WelcomeActivity.this
						.getPackageName(), 0);
				// Example: stored key_version "1.0" and installed "1.1" differ, so the guide opens
				// and "1.1" is stored, and the next start skips the guide. A missing stored value
				// also differs, so a first install shows the guide.
				String version = info.versionName;
				// first start after install or upgrade: show the guide
				if (!version.equals(SharedPreferencesUtil.getString(
						WelcomeActivity.this, "key_version"))) {
					Intent intent = new Intent(WelcomeActivity.this,
							GuideActivity.class);
					startActivity(intent);
					SharedPreferencesUtil.putString(WelcomeActivity.this,
							"key_version", version);
					finish();
					overridePendingTransition(
							R.anim.mossel_start_activity_enter_anim,
							R.anim.mossel_start_activity_exit_anim);
					// Returning here keeps the credential check below from also running and
					// starting a second activity.
					return;
				}
			} catch (Exception e) {
			}
			// Also reached when getPackageInfo throws, because the catch swallows the error. Both
			// the login name and the password must be non-empty for autoLogin; if either is empty,
			// the main screen opens without logging in.
			if (Tools.isEmpty(SharedPreferencesUtil.getString(
					WelcomeActivity.this, "key_login_name"))
					|| Tools.isEmpty(SharedPreferencesUtil.getString(
							WelcomeActivity.this,
							"key_pass_word"))) {
				goLogin();
			} else {
				autoLogin();
			}
		}

	}
}
