/*
 * Shows the user tips text: initData reads the raw resource user_tips line by line, joins the
 * lines, parses them as HTML and puts the plain-text result in tipsContent.
 */
package huawei.mossel.winenote.business.login;

import android.os.Bundle;
import android.text.Html;
import android.widget.TextView;

import huawei.mossel.winenote.R;
import huawei.mossel.winenote.common.activity.BaseActivity;

import java.io.InputStream;
import java.util.Scanner;

public class UserTipsActivity extends BaseActivity{
	private TextView mContentTV;
	public static final String TEXT_ID = "textid";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setTitle(R.string.mossel_user_tip);
		setContentView(R.layout.mossel_user_tips);

	}

	@Override
	protected void initView() {
		mContentTV = (TextView)findViewById(R.id.tipsContent);
	}

	@Override
	protected void initData() {
		InputStream inputStream = UserTipsActivity.this.getResources().openRawResource(R.raw.user_tips);
		Scanner scanner = new Scanner(inputStream);
		StringBuilder sb = new StringBuilder();
		while(scanner.hasNextLine()){
			// nextLine drops line endings, so the lines join with no separator and only HTML tags
			// such as br produce line breaks.
			sb.append(scanner.nextLine());
		}
		scanner.close();
		mContentTV.setText(Html.fromHtml(sb.toString()).toString());
		sb.setLength(0);
	}

	@Override
	protected boolean onBack() {
		return true;
	}

}
