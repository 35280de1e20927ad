/*
 * Version screen whose update row runs a manual update check. Each tap turns off the agent's
 * automatic popup, registers a listener and forces a check. Status 0 opens the update dialog, 1
 * and 3 show toasts, and any other status is ignored.
 */
package huawei.mossel.winenote.business.user;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.umeng.update.UmengUpdateAgent;
import com.umeng.update.UmengUpdateListener;
import com.umeng.update.UpdateResponse;

import huawei.mossel.winenote.R;
import huawei.mossel.winenote.common.activity.BaseActivity;

/**
 * 版本信息
 * 
 *
 */
public class VersionInfoActivity extends BaseActivity {

	// 检查更新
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
		
		// The listener is registered inside the click handler, so each tap installs a fresh one
		// before the forced check.
		updateTV.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// With the automatic popup off, the listener below decides what the user sees.
				UmengUpdateAgent.setUpdateAutoPopup(false);
				UmengUpdateAgent.setUpdateListener(new UmengUpdateListener() {
					
					@Override
					public void onUpdateReturned(int updateStatus, UpdateResponse updateInfo) {
						// The callback can arrive after the screen is closed, so results are
						// dropped once the activity is destroyed.
						if(!getIsDestroyed()){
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
							default:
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
