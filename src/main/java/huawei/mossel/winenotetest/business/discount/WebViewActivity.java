/*
 * Shows a web page whose URL and title come from the starting intent, under KEY_URL and the
 * literal key key_title. JavaScript is turned on. Links are followed inside the view only when
 * they begin with http: or https:. The back key first steps back through the page history and
 * leaves the screen only when there is nothing to go back to.
 */
package huawei.mossel.winenotetest.business.discount;

import android.os.Bundle;
import android.view.KeyEvent;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import huawei.mossel.winenotetest.R;
import huawei.mossel.winenotetest.common.activity.BaseActivity;

public class WebViewActivity extends BaseActivity {
	/**
	 * 键值：Web页面URL
	 */
	public static final String KEY_URL = "key_url";
	private WebView weiboWebView;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The title uses the literal "key_title", unlike the URL, which is read through the
		// KEY_URL constant.
		setTitle(this.getIntent().getStringExtra("key_title"));
		setContentView(R.layout.mossel_webview);
	}

	@Override
	protected void initView() {
		weiboWebView = (WebView) findViewById(R.id.webView);
	}

	@Override
	protected void initData() {
		String url = getIntent().getStringExtra(KEY_URL);
		WebSettings webSettings = weiboWebView.getSettings();
		webSettings.setJavaScriptEnabled(true);
		weiboWebView.setWebViewClient(new WebViewClient() {
			@Override
			public boolean shouldOverrideUrlLoading(WebView view, String url) {
				// Only http and https links are loaded inside the WebView
				if (!url.startsWith("http:") && !url.startsWith("https:")) {
					// Returning true tells the WebView the link is handled, so a scheme such as
					// mailto: simply does nothing.
					return true;
				}

				// False lets the WebView load http and https links itself.
				return false;
			}

		});
		weiboWebView.loadUrl(url);
	}

	@Override
	protected boolean onBack() {
		return true;
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Only a back press with history to go back to is consumed here; every other key goes to
		// the base handling.
		if ((keyCode == KeyEvent.KEYCODE_BACK) && weiboWebView.canGoBack()) {
			weiboWebView.goBack();
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}
}
