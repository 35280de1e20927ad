/*
 * Does nothing beyond recording, in onCreate, its parent activity or itself when there is none;
 * nothing here reads the field.
 */
package huawei.mossel.winenote.common.activity;

import android.app.Activity;
import android.os.Bundle;

public class PreActivity extends Activity {

    private Activity activity;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        activity = getParent();
        if (activity == null) {
            activity = PreActivity.this;
        }
    }

}
