/*
 * Change-password form. The title bar's save action validates the new password first, then the old
 * one, without contacting the server. It then shows progress and sends both passwords. On result
 * "0" it stores the new password under key_pass_word, the value WelcomeActivity replays for
 * auto-login, and closes the screen. A toggle switches the new-password field between masked and
 * plain text.
 */
package huawei.mossel.winenote.business.user;

import android.os.Bundle;
import android.text.InputType;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ToggleButton;

import huawei.mossel.winenote.R;
import huawei.mossel.winenote.bean.passwordmodify.PasswordModifyRequest;
import huawei.mossel.winenote.bean.passwordmodify.PasswordModifyResponse;
import huawei.mossel.winenote.common.activity.BaseActivity;
import huawei.mossel.winenote.common.http.ApiClient;
import huawei.mossel.winenote.common.utils.DialogUtil;
import huawei.mossel.winenote.common.utils.SharedPreferencesUtil;
import huawei.mossel.winenote.common.utils.Tools;
import huawei.mossel.winenote.common.view.CustomProgressDialog;
import huawei.mossel.winenote.common.view.MyOnClickListener;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

public class ModifyPasswordActivity extends BaseActivity {
    
    private EditText newPassET;

    private EditText oldPassET;

    protected CustomProgressDialog progress;

    private ToggleButton showTB;
    
    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.mossel_modify_password);
        
        // The listener reads the text fields at click time, so initView must have bound them
        // before the user can press save.
        setTitle(R.string.mossel_modify_password, R.string.mossel_save, new MyOnClickListener()
        {
            
            @Override
            protected void onMyClick(View v)
            {
                
                if (Tools.isEmpty(newPassET.getText().toString())) {
                    DialogUtil.showToast(getActivity(), "新密码不可为空");
                    return;
                }
                // The allowed length is 6 to 15 inclusive: 5 characters is rejected, 15 is
                // accepted, 16 is rejected.
                if (newPassET.getText().toString().length() > 15
                        || newPassET.getText().toString().length() < 6) {
                    DialogUtil.showToast(getActivity(), "请输入6~15位的密码");
                    return;
                }
                
                // 旧密码错误
                if (Tools.isEmpty(oldPassET.getText().toString())) {
                    DialogUtil.showToast(getActivity(), "旧密码不可为空");
                    return;
                }
                // An old password outside 6 to 15 characters cannot match, so it is reported as
                // wrong without a server call.
                if (oldPassET.getText().toString().length() > 15
                        || oldPassET.getText().toString().length() < 6) {
                    DialogUtil.showToast(getActivity(), "原始密码错误");
                    return;
                }
                
                // The progress dialog is dismissed in both the success and failure callbacks, so
                // every request path closes it.
                Tools.showProgress(progress);
                PasswordModifyRequest req = new PasswordModifyRequest();
                req.setOldPassword(oldPassET.getText().toString());
                req.setNewPassword(newPassET.getText().toString());
                req.setMemberid("");
                req.init(getActivity());

                ApiClient.getTwitchTvApiClient().getStreams(req, new Callback<PasswordModifyResponse>()
                {
                    @Override
                    public void success(PasswordModifyResponse passwordModifyResponse, Response response)
                    {
                        Tools.dismissProgress(progress);
                        if ("0".equals(passwordModifyResponse.getResultCode())) {
                            DialogUtil.showToast(getActivity(), "修改成功");
                            // Keeping the stored password in step with the server lets the next
                            // auto-login succeed with the changed credentials.
                            SharedPreferencesUtil.putString(getActivity(), "key_pass_word", newPassET.getText().toString());
                            overridePendingTransition(R.anim.mossel_start_activity_enter_anim,
                                    R.anim.mossel_start_activity_exit_anim);
                            finish();
                        } else {
                            // On a non-zero result the server's description is shown and the form
                            // stays open for another try.
                            DialogUtil.showToast(getActivity(), passwordModifyResponse.getDescrips());
                        }
                    }
                    @Override
                    public void failure(RetrofitError error)
                    {
                        Tools.dismissProgress(progress);
                        DialogUtil.showToast(getActivity(), R.string.mossel_network_tip);
                    }
                });
            }
        });
    }
    
    @Override
    protected void initView() {
        newPassET = (EditText) findViewById(R.id.newPassET);
        oldPassET = (EditText) findViewById(R.id.oldPassET);
        showTB = (ToggleButton) findViewById(R.id.showTB);
        showTB.setClickable(true);
    }
    
    @Override
    protected void initData() {
        showTB.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

			@Override
			public void onCheckedChanged(CompoundButton buttonView,
					boolean isChecked) {
				// Unchecked masks the text as a password; checked shows plain text. Only the
				// new-password field changes, and the old-password field keeps its layout input
				// type.
				if (!isChecked){
					newPassET.setInputType(InputType.TYPE_CLASS_TEXT
                            | InputType.TYPE_TEXT_VARIATION_PASSWORD);
	            }else{
	                newPassET.setInputType(InputType.TYPE_CLASS_TEXT);
	            }
			}
		})	;
    }
    
    @Override
    protected boolean onBack() {
        return true;
    }
    
}
