/*
 * Version page whose update text view, when tapped, runs a manual update check and reports the
 * result. initData attaches the click listener, and each tap registers a fresh update listener
 * before starting the check.
 */
package huawei.mossel.winenotetest.business.user;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.umeng.update.UmengUpdateAgent;
import com.umeng.update.UmengUpdateListener;
import com.umeng.update.UpdateResponse;

import huawei.mossel.winenotetest.R;
import huawei.mossel.winenotetest.common.activity.BaseActivity;

/**
 * 关于版本Activity
 * 
 */
public class VersionInfoActivity extends BaseActivity {
    /** 更新 */
    private TextView updateTV;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitle(R.string.mossel_verson);
        setContentView(R.layout.mossel_version);
    }

    @Override
    protected void initView() {
        updateTV = (TextView) findViewById(R.id.updateTV);
    }

    @Override
    protected void initData() {
        updateTV.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // The automatic popup is turned off and the listener is set before forceUpdate, so
                // the result arrives in onUpdateReturned, which decides what to show.
                UmengUpdateAgent.setUpdateAutoPopup(false);
                UmengUpdateAgent.setUpdateListener(new UmengUpdateListener() {

                    @Override
                    public void onUpdateReturned(int updateStatus, UpdateResponse updateInfo) {
                        // The callback can arrive after the screen has closed, so nothing is shown
                        // once getIsDestroyed() is true. Statuses other than 0, 1 and 3 show
                        // nothing.
                        if (!getIsDestroyed()) {
                            switch (updateStatus) {
                            case 0: // has update
                                UmengUpdateAgent.showUpdateDialog(getActivity(), updateInfo);
                                break;
                            case 1: // has no update
                                Toast.makeText(getActivity(), "当前已经是最新版本", Toast.LENGTH_SHORT).show();
                                break;
                            case 3: // time out
                                Toast.makeText(getActivity(), "超时", Toast.LENGTH_SHORT).show();
                                break;
                            }
                        }
                    }
                });
                UmengUpdateAgent.forceUpdate(getActivity());
            }
        });
    }

    @Override
    protected boolean onBack() {
        return true;
    }
}
