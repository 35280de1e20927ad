/*
 * Edits one text field and returns it: the launching intent supplies the title resource under
 * key_title and any starting text under KEY_EDIT, and saving writes the edited text back under
 * KEY_EDIT and finishes with RESULT_OK.
 */
package huawei.mossel.winenotetest.business.winenote;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;

import huawei.mossel.winenotetest.R;
import huawei.mossel.winenotetest.common.activity.BaseActivity;
import huawei.mossel.winenotetest.common.utils.Tools;
import huawei.mossel.winenotetest.common.view.MyOnClickListener;

/**
 * 编辑界面
 *
 */
public class EditActivity extends BaseActivity {

    public static final String KEY_EDIT = "key_edit";
    private EditText editContent;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.mossel_edit);
        setTitle(getIntent().getIntExtra("key_title", 0), R.string.mossel_save, new MyOnClickListener() {

            @Override
            protected void onMyClick(View v) {
                // Reusing the launching intent returns every extra it came with, including
                // key_title, along with the edited text.
                Intent intent = getIntent();
                intent.putExtra(KEY_EDIT, editContent.getText().toString());
                setResult(RESULT_OK, intent);
                overridePendingTransition(R.anim.mossel_start_activity_enter_anim, R.anim.mossel_start_activity_exit_anim);
                finish();
            }
        });
    }

    @Override
    protected void initView() {
        editContent = (EditText) findViewById(R.id.editContent);

    }

    @Override
    protected void initData() {
        String content = getIntent().getStringExtra(KEY_EDIT);
        // Missing or empty text leaves the field as the layout defines it.
        if (!Tools.isEmpty(content)) {
            editContent.setText(content);
        }
    }

    @Override
    protected boolean onBack() {
        return true;
    }

}
