/*
 * Lists the entries of the mossel_color string array with one row per color. Tapping a row puts
 * that string under KEY_COLOR on the launching intent, returns it with RESULT_OK and finishes with
 * the same transition animation used elsewhere.
 */
package huawei.mossel.winenotetest.business.winenote;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import huawei.mossel.winenotetest.R;
import huawei.mossel.winenotetest.common.activity.BaseActivity;

/**
 * 颜色选择界面
 * 
 */
public class ColorSelectActivity extends BaseActivity
{
    
    public static final String KEY_COLOR = "key_color";
    
    private ListView colorList;
    
    private String[] colors;
    
    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.mossel_color_select);
        setTitle(R.string.mossel_look);
    }
    
    @Override
    protected void initView()
    {
        colorList = (ListView)findViewById(R.id.colorList);
    }
    
    @Override
    protected void initData()
    {
        colors = getResources().getStringArray(R.array.mossel_color);
        ArrayAdapter<String> temAdapter = new ArrayAdapter<String>(ColorSelectActivity.this, R.layout.mossel_color_item, colors);
        colorList.setAdapter(temAdapter);
        colorList.setOnItemClickListener(new AdapterView.OnItemClickListener()
        {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id)
            {
                // The launching intent is reused as the result, so any extras the caller sent come
                // back along with the chosen color.
                Intent temIntent = getIntent();
                // position indexes colors directly because the adapter was built from this same
                // array.
                temIntent.putExtra(KEY_COLOR, colors[position]);
                setResult(RESULT_OK, temIntent);
                overridePendingTransition(R.anim.mossel_start_activity_enter_anim, R.anim.mossel_start_activity_exit_anim);
                finish();
            }
        });
    }
    
    @Override
    protected boolean onBack()
    {
        return true;
    }
}
