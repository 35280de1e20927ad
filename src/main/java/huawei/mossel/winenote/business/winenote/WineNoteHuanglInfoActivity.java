/*
 * Static info screen with no title bar. It loads the mossel_huangli_info layout, and its left
 * title area goes back through onBackPressed.
 */
package huawei.mossel.winenote.business.winenote;

import android.os.Bundle;
import android.view.View;
import android.view.Window;

import huawei.mossel.winenote.R;
import huawei.mossel.winenote.common.activity.PreActivity;
import huawei.mossel.winenote.common.view.MyOnClickListener;

public class WineNoteHuanglInfoActivity extends PreActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // This must come before setContentView, since Android refuses window features once content
        // is set.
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
