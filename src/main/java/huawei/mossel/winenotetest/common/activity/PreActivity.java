package huawei.mossel.winenotetest.common.activity;

import android.app.Activity;
import android.os.Bundle;

/**
 * Only resolves its host activity: the parent when embedded, else itself.
 */
public class PreActivity extends Activity {

    private Activity activity;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.activity = getParent();
        if (this.activity == null) {
            this.activity = this;
        }

    }

}
