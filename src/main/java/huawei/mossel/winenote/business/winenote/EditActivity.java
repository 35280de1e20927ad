/*
 * Edits one text value: the text arrives in the KEY_EDIT extra and is shown in an EditText. The
 * title-bar save button sends the edited text back under the same key with RESULT_OK. The title
 * string resource comes from the "key_title" extra.
 */
package huawei.mossel.winenote.business.winenote;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;

import huawei.mossel.winenote.R;
import huawei.mossel.winenote.common.activity.BaseActivity;
import huawei.mossel.winenote.common.utils.Tools;
import huawei.mossel.winenote.common.view.MyOnClickListener;

/**
 * 编辑内容
 */
public class EditActivity extends BaseActivity {

    /**
     * 返回编辑的key
     */
    public static final String KEY_EDIT = "key_edit";
    
    /**
     * 编辑框
     */
    private EditText editContent;
    
    /*
     * （非 Javadoc）
     * <p>Title: onCreate</p>
     * <p>Description: </p>
     * @param savedInstanceState
     * @see android.app.Activity#onCreate(android.os.Bundle)
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.mossel_edit);
        // The title resource id falls back to 0 when "key_title" is absent.
        setTitle(getIntent().getIntExtra("key_title", 0), R.string.mossel_save, new MyOnClickListener() {
            
            @Override
            protected void onMyClick(View v) {
                // Reuses the launching intent as the result, so its other extras go back to the
                // caller along with the new text.
                Intent intent = getIntent();
                intent.putExtra(EditActivity.KEY_EDIT, editContent.getText().toString());
                setResult(RESULT_OK, intent);
                overridePendingTransition(R.anim.mossel_start_activity_enter_anim, R.anim.mossel_start_activity_exit_anim);
                finish();
            }
        });
    }

    /* （非 Javadoc）
     * <p>Title: initView</p>
     * <p>Description: </p>
     * @see huawei.mossel.winenote.common.activity.BaseActivity#initView()
     */
    @Override
    protected void initView() {
        editContent = (EditText) findViewById(R.id.editContent);
    }

    /* （非 Javadoc）
     * <p>Title: initData</p>
     * <p>Description: </p>
     * @see huawei.mossel.winenote.common.activity.BaseActivity#initData()
     */
    @Override
    protected void initData() {
        String content = getIntent().getStringExtra(KEY_EDIT);
        // Null or empty content leaves the field as the layout defines it.
        if (!Tools.isEmpty(content)) {
            editContent.setText(content);
        }
    }

    /* （非 Javadoc）
     * <p>Title: onBack</p>
     * <p>Description: </p>
     * @return
     * @see huawei.mossel.winenote.common.activity.BaseActivity#onBack()
     */
    @Override
    protected boolean onBack() {
        return true;
    }

}
