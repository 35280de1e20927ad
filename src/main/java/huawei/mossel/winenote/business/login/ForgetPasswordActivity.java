/*
 * Resets a forgotten password from a phone number, a verification code and a new password. The
 * getTV label requests a code and starts a 60-second countdown that blocks repeated requests. If
 * the code request fails, the countdown ends early through onFinish. The title button validates
 * all three fields locally, sends the reset request and closes the screen when the result code is
 * "0".
 */
package huawei.mossel.winenote.business.login;

import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.InputType;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.ToggleButton;

import huawei.mossel.winenote.R;
import huawei.mossel.winenote.bean.passwordreset.PasswordResetRequest;
import huawei.mossel.winenote.bean.passwordreset.PasswordResetResponse;
import huawei.mossel.winenote.bean.sendverifycode.SendVerifyCodeRequest;
import huawei.mossel.winenote.bean.sendverifycode.SendVerifyCodeResponse;
import huawei.mossel.winenote.common.activity.BaseActivity;
import huawei.mossel.winenote.common.http.ApiClient;
import huawei.mossel.winenote.common.utils.DialogUtil;
import huawei.mossel.winenote.common.utils.Tools;
import huawei.mossel.winenote.common.view.CustomProgressDialog;
import huawei.mossel.winenote.common.view.MyOnClickListener;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

public class ForgetPasswordActivity extends BaseActivity {

    private EditText phoneRET;

    private EditText yzmRET;

    private EditText passRET;

    private TextView getTV;

    /**
     * Counts down 60 seconds in 1-second ticks, and the label shows whole remaining seconds. For
     * example, 59000 ms left gives 59000 / 1000 = 59, shown as "59". Each tick keeps getTV
     * disabled.
     */
    private CountDownTimer cd = new CountDownTimer(60000, 1000) {

        @Override
        public void onTick(long millisUntilFinished) {
            getTV.setText(millisUntilFinished / 1000 + "");
            getTV.setEnabled(false);
        }

        @Override
        public void onFinish() {
            // Cancelling here matters when the callbacks call onFinish directly. It stops the
            // still-running countdown, so no later tick disables the label again.
            cd.cancel();
            getTV.setText("重发");
            getTV.setEnabled(true);
        }
    };

    private ToggleButton showTB;

    protected CustomProgressDialog progress;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.mossel_forget_password);
        setTitle(R.string.mossel_forget_password,
                R.string.mossel_complete,
                new MyOnClickListener() {

                    @Override
                    protected void onMyClick(View v) {
                        // Empty checks come first (phone, password, code), then lengths. The phone
                        // must be exactly 11 characters and the password 6 to 15 inclusive. For
                        // example, a 5-character password is rejected and a 15-character one
                        // passes.
                        if (Tools.isEmpty(phoneRET.getText().toString())) {
                            DialogUtil.showToast(getActivity(), "手机号不能为空");
                        } else if (Tools.isEmpty(passRET.getText().toString())) {
                            DialogUtil.showToast(getActivity(), "密码不能为空");
                        } else if (Tools.isEmpty(yzmRET.getText().toString())) {
                            DialogUtil.showToast(getActivity(), "验证码不能为空");
                        } else if (phoneRET.getText().toString().length() != 11) {
                            DialogUtil.showToast(getActivity(), "请输入正确格式的手机号码");
                        } else if (passRET.getText().toString().length() > 15
                                || passRET.getText().toString().length() < 6) {
                            DialogUtil.showToast(getActivity(), "请输入6~15位的密码");
                        } else {
                            Tools.showProgress(progress);
                            PasswordResetRequest req = new PasswordResetRequest();
                            req.setLoginName(phoneRET.getText().toString());
                            req.setNewPassword(passRET.getText().toString());
                            req.setVerifyCode(yzmRET.getText().toString());
                            req.init(getActivity());
                            ApiClient
                                .getTwitchTvApiClient()
                                .getStreams(req,
                                        new Callback<PasswordResetResponse>() {

                                            @Override
                                            public void success(PasswordResetResponse respon,
                                                    Response response) {
                                                // Dismissed before the result code is checked, so
                                                // the dialog closes on both success and a server
                                                // error.
                                                Tools.dismissProgress(progress);
                                                if ("0".equals(respon.getResultCode())) {
                                                    DialogUtil.showToast(getActivity(), "重置成功");
                                                    overridePendingTransition(R.anim.mossel_start_activity_enter_anim,
                                                            R.anim.mossel_start_activity_exit_anim);
                                                    finish();
                                                } else {
                                                    // On a non-"0" code, the screen stays open with the
                                                    // server's description, and the entered fields are
                                                    // kept for another attempt.
                                                    DialogUtil.showToast(getActivity(), respon.getDescrips());
                                                }
                                            }

                                            @Override
                                            public void failure(RetrofitError error) {
                                                Tools.dismissProgress(progress);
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
        showTB = (ToggleButton) findViewById(R.id.showTB);
        // The toggle's listener is attached later, in initData.
        showTB.setClickable(true);

        getTV.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Only the length of the phone number is checked here, not its contents.
                if (phoneRET.getText().toString().length() != 11) {
                    DialogUtil.showToast(getActivity(), "请输入正确的手机号码");
                } else {
                    // Started before the request is sent, so the label is already disabled while
                    // the request is pending.
                    cd.start();

                    SendVerifyCodeRequest req = new SendVerifyCodeRequest();
                    req.setMobile(phoneRET.getText().toString());
                    req.setCodeType("2");
                    req.init(getActivity());
                    ApiClient
                        .getTwitchTvApiClient()
                        .getStreams(req,
                                new Callback<SendVerifyCodeResponse>() {

                                    @Override
                                    public void success(SendVerifyCodeResponse codeResponse,
                                            Response response) {
                                        // Only failures are reported. On success the countdown
                                        // keeps running to its end, and the user then enters the
                                        // received code.
                                        if (!"0".equals(codeResponse.getResultCode())) {
                                            cd.onFinish();
                                            DialogUtil.showToast(getActivity(), codeResponse.getDescrips());
                                        }
                                    }

                                    @Override
                                    public void failure(RetrofitError error) {
                                        cd.onFinish();
                                        DialogUtil.showToast(getActivity(), R.string.mossel_network_tip);
                                    }

                                });
                }

            }
        });
    }

    @Override
    protected void initData() {
        showTB.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // Unchecked masks the password and checked shows it as plain text. The field
                // starts masked or not according to its layout, until the first toggle.
                if (!isChecked) {
                    passRET.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
                } else {
                    passRET.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_NORMAL);
                }
            }
        });
    }

    @Override
    protected boolean onBack() {
        return true;
    }

}
