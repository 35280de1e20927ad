/*
 * Settings screen whose rows open the profile editor, password change, the version page or a chat
 * screen, and whose logout row clears local user data. initView wires every row to onClick. Logout
 * runs only after the user confirms the dialog; clearUserInfo then wipes the preferences and the
 * local note database before the screen returns to MainTabActivity.
 */
package huawei.mossel.winenotetest.business.user;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.meiqia.meiqiasdk.util.MQIntentBuilder;

import huawei.mossel.winenotetest.R;
import huawei.mossel.winenotetest.business.home.MainTabActivity;
import huawei.mossel.winenotetest.common.activity.BaseActivity;
import huawei.mossel.winenotetest.common.dao.DbService;
import huawei.mossel.winenotetest.common.utils.DialogUtil;
import huawei.mossel.winenotetest.common.utils.SharedPreferencesUtil;
import huawei.mossel.winenotetest.common.view.MyOnClickListener;

import java.util.HashMap;

/**
 * 设置Activity
 * 
 */
public class SettingActivity extends BaseActivity implements View.OnClickListener {
    private RelativeLayout versionRL, modifyPassRL, modifyUserInfoRL, suggestRL;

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
        case R.id.modifyUserInfoRL:
            Intent intent = new Intent(getActivity(), ModifyUserInfoActivity.class);
            startActivity(intent);
            overridePendingTransition(R.anim.mossel_start_activity_enter_anim, R.anim.mossel_start_activity_exit_anim);
            break;
        case R.id.modifyPassRL:
            Intent intent2 = new Intent(getActivity(), ModifyPasswordActivity.class);
            startActivity(intent2);
            overridePendingTransition(R.anim.mossel_start_activity_enter_anim, R.anim.mossel_start_activity_exit_anim);
            break;
        case R.id.versionRL:
            Intent intent1 = new Intent(getActivity(), VersionInfoActivity.class);
            startActivity(intent1);
            overridePendingTransition(R.anim.mossel_start_activity_enter_anim, R.anim.mossel_start_activity_exit_anim);
            break;
        case R.id.suggestRL:

            // The chat screen receives the cached nickname and gender as client info, read at
            // click time, so edits saved in ModifyUserInfoActivity are included.
            HashMap<String, String> userInfo = new HashMap<String, String>();
            userInfo.put("name", SharedPreferencesUtil.getString(getActivity(), "key_nickname"));
            userInfo.put("gender", SharedPreferencesUtil.getString(getActivity(), "key_gender"));

            Intent meiintent = new MQIntentBuilder(this).setClientInfo(userInfo).build();
            startActivity(meiintent);
            break;
        case R.id.logoutLL:
            DialogUtil.showDefaultSelectDialog(getActivity(), getString(R.string.mossel_logout_tip),
                    new MyOnClickListener() {

                        @Override
                        protected void onMyClick(View v) {
                            // Local data is cleared before navigating, so MainTabActivity reads
                            // the emptied preferences. FLAG_ACTIVITY_CLEAR_TOP drops activities
                            // above an existing MainTabActivity instance, and finish() closes this
                            // screen too.
                            clearUserInfo();
                            Intent intent = new Intent(getActivity(), MainTabActivity.class);
                            intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                            startActivity(intent);
                            overridePendingTransition(R.anim.mossel_start_activity_enter_anim,
                                    R.anim.mossel_start_activity_exit_anim);
                            finish();
                        }
                    });
            break;
        default:
            break;
        }
    }

    /**
     * 清除用户登录数据
     */
    private void clearUserInfo() {
        // Login name and version are read before clear() and written back after it, so they are
        // the only preference keys that survive logout; reversing the order would lose them as
        // well.
        String loginName = SharedPreferencesUtil.getString(getActivity(), "key_login_name");
        String version = SharedPreferencesUtil.getString(getActivity(), "key_version");

        SharedPreferencesUtil.clear(getActivity());
        SharedPreferencesUtil.putString(getActivity(), "key_login_name", loginName);
        SharedPreferencesUtil.putString(getActivity(), "key_version", version);

        // 清空本地缓存
        DbService.getInstance(getActivity(), "messagedb").deleteAllNote();
    }

}
