/*
 * Lists the color names from the mossel_color string array and returns the tapped one to the
 * caller. The tap puts the name under KEY_COLOR in the launching intent, sets it as a RESULT_OK
 * result and closes the screen, so the caller must start this screen for a result to receive the
 * choice.
 */
package huawei.mossel.winenote.business.winenote;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import huawei.mossel.winenote.R;
import huawei.mossel.winenote.common.activity.BaseActivity;

public class ColorSelectActivity extends BaseActivity {
	public static final String KEY_COLOR = "key_color";

	private ListView colorList;
	private String[] colors;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.mossel_color_select);
		setTitle(R.string.mossel_look);
	}

	@Override
	protected boolean onBack() {
		return true;
	}

	@Override
	protected void initView() {
		colorList = (ListView) findViewById(R.id.colorList);

	}

	@Override
	protected void initData() {
		// colors is kept as a field so the click handler indexes the same array the adapter shows;
		// each list position maps to one name.
		colors = getResources().getStringArray(R.array.mossel_color);
		ArrayAdapter<String> adapter = new ArrayAdapter<String>(this,
				R.layout.mossel_color_item, colors);
		colorList.setAdapter(adapter);
		colorList.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// Reusing the launching intent sends back any extras the caller passed in, along
				// with the chosen color.
				Intent intent = getIntent();
				intent.putExtra(KEY_COLOR, colors[position]);
				setResult(RESULT_OK, intent);
				overridePendingTransition(R.anim.mossel_start_activity_enter_anim,R.anim.mossel_start_activity_exit_anim);
				finish();
			}
		});
	}

}
