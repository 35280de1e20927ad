/*
 * Shows a fixed explanation screen for the calendar page, with no title bar; its only behaviour is
 * the left title area, which goes back as the system back key would.
 */
package huawei.mossel.winenotetest.business.winenote;

import android.os.Bundle;
import android.view.View;
import android.view.Window;

import huawei.mossel.winenotetest.R;
import huawei.mossel.winenotetest.common.activity.PreActivity;
import huawei.mossel.winenotetest.common.view.MyOnClickListener;

/**
 * 黄历说明界面
 */
public class WineNoteHuanglInfoActivity extends PreActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Called before setContentView, as Android requires for window features.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.mossel_huangli_info);

        findViewById(R.id.titleLeftLayout).setOnClickListener(new MyOnClickListener() {
            @Override
            protected void onMyClick(View v) {
                onBackPressed();
            }
        });
    }

}
