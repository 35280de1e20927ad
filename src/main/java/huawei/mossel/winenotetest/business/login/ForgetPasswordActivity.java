/*
 * Resets a password using a verification code sent to the phone. Tapping getTV sends a code
 * request and starts a 60-second countdown that keeps the button disabled; a failed request ends
 * the countdown early so the user can retry. The title's complete button validates the phone,
 * password and code, sends the reset request and closes the screen on success. A toggle switches
 * the password field between hidden and plain text.
 */
package huawei.mossel.winenotetest.business.login;

import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.InputType;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.ToggleButton;

import huawei.mossel.winenotetest.R;
import huawei.mossel.winenotetest.bean.passwordreset.PasswordResetRequest;
import huawei.mossel.winenotetest.bean.passwordreset.PasswordResetResponse;
import huawei.mossel.winenotetest.bean.sendverifycode.SendVerifyCodeRequest;
import huawei.mossel.winenotetest.bean.sendverifycode.SendVerifyCodeResponse;
import huawei.mossel.winenotetest.common.activity.BaseActivity;
import huawei.mossel.winenotetest.common.http.ApiClient;
import huawei.mossel.winenotetest.common.utils.DialogUtil;
import huawei.mossel.winenotetest.common.utils.Tools;
import huawei.mossel.winenotetest.common.view.CustomProgressDialog;
import huawei.mossel.winenotetest.common.view.MyOnClickListener;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

/**
 * 密码找回
 */
public class ForgetPasswordActivity extends BaseActivity {
	/**手机号码*/
	private EditText phoneRET;
	/**密码*/
	private EditText passRET;
	/**验证码*/
	private EditText yzmRET;
	/** 验证码按钮 */
	private TextView getTV;
	/** 密码显隐 */
	private ToggleButton showTB;
	protected CustomProgressDialog progress;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.mossel_forget_password);
		setTitle(R.string.mossel_forget_password,R.string.mossel_complete, new MyOnClickListener() {

			@Override
			protected void onMyClick(View v) {
				//提交新密码
				if (Tools.isEmpty(phoneRET.getText().toString())) {
					DialogUtil.showToast(getActivity(), "手机号不能为空");
				}else if (Tools.isEmpty(passRET.getText().toString())) {
					DialogUtil.showToast(getActivity(), "密码不能为空");
				}else if (Tools.isEmpty(yzmRET.getText().toString())) {
					DialogUtil.showToast(getActivity(), "验证码不能为空");
				}else if (phoneRET.getText().toString().length() != 11) {
					DialogUtil.showToast(getActivity(), "请输入正确格式的手机号码");
				}else if (passRET.getText().toString().length() > 15 || passRET.getText().toString().length() < 6) {
					DialogUtil.showToast(getActivity(), "请输入6~15位的密码");
				}else {
					Tools.showProgress(progress);
					PasswordResetRequest req = new PasswordResetRequest();
					req.setLoginName(phoneRET.getText().toString());
					req.setNewPassword(passRET.getText().toString());
					req.setVerifyCode(yzmRET.getText().toString());
					req.init(getActivity());
					ApiClient.getTwitchTvApiClient().getStreams(req, new Callback<PasswordResetResponse>() {
						
						@Override
						public void success(PasswordResetResponse respon, Response arg1) {
							// Progress is dismissed before the result is checked, so both outcomes
							// leave the form usable again.
							Tools.dismissProgress(progress);
							if ("0".equals(respon.getResultCode())) {
								DialogUtil.showToast(getActivity(), "重置成功");
								//关闭界面
								overridePendingTransition(R.anim.mossel_start_activity_enter_anim,
										R.anim.mossel_start_activity_exit_anim);
								finish();
							}else {
								DialogUtil.showToast(getActivity(), respon.getDescrips());
							}
						}
						
						@Override
						public void failure(RetrofitError arg0) {
							Tools.dismissProgress(progress);
							//网络异常
							DialogUtil.showToast(getActivity(), R.string.mossel_network_tip);
						}
					});
				}				
			}
		});

	}

	@Override
	protected void initView() {
		yzmRET = (EditText) findViewById(R.id.yzmRET);
		phoneRET = (EditText) findViewById(R.id.phoneRET);
		passRET = (EditText) findViewById(R.id.passRET);
		getTV = (TextView) findViewById(R.id.getTV);
		showTB = (ToggleButton)findViewById(R.id.showTB);
		showTB.setClickable(true);
	}

	/**
	 * 60秒倒计时
	 */
	private CountDownTimer cd = new CountDownTimer(60000, 1000) {
		
		@Override
		public void onTick(long millisUntilFinished) {
			//验证码请求等待时间
			getTV.setText(millisUntilFinished / 1000 + "");
			getTV.setEnabled(false);
		}
		
		@Override
		public void onFinish() {
			//可以再次发送验证码请求
			cd.cancel();
			getTV.setText("重发");
			getTV.setEnabled(true);
		}
	};

	@Override
	protected void initData() {
		getTV.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				// Only the length is checked before a code is requested; the text itself is sent
				// as entered.
				if (phoneRET.getText().toString().length() != 11) {
					DialogUtil.showToast(getActivity(), "请输入正确的手机号码");
				}else{
					//请求验证码
					cd.start();
					SendVerifyCodeRequest req = new SendVerifyCodeRequest();
					req.setMobile(phoneRET.getText().toString());
					req.setCodeType("2");
					req.init(getActivity());
					ApiClient.getTwitchTvApiClient().getStreams(req, new Callback<SendVerifyCodeResponse>() {
						
						@Override
						public void success(SendVerifyCodeResponse response, Response arg1) {
							// A result code of "0" leaves the countdown running, and any other
							// code ends it at once and shows the server's description.
							if (!"0".equals(response.getResultCode())) {
								cd.onFinish();//请求失败，取消倒计时並且显示请求中的错误信息
								DialogUtil.showToast(getActivity(), response.getDescrips());
							}
						}
						
						@Override
						public void failure(RetrofitError arg0) {
							cd.onFinish();//请求失败，取消倒计时显示网络异常
							DialogUtil.showToast(getActivity(), R.string.mossel_network_tip);
						}
					});
				}
			}
		});
		showTB.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
			
			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
				/** 密码显隐 */
				if (!isChecked) {
					passRET.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
				}else {
					passRET.setInputType(InputType.TYPE_CLASS_TEXT);
				}
			}
		});
	}

	@Override
	protected boolean onBack() {
		return true;
	}
}
