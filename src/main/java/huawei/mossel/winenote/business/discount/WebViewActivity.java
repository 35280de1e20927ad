/*
 * Shows a web page in a WebView, taking the URL from the KEY_URL extra and the title from the
 * key_title extra. The back key steps back through the page history before leaving the screen.
 */
package huawei.mossel.winenote.business.discount;

import android.os.Bundle;
import android.view.KeyEvent;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import huawei.mossel.winenote.R;
import huawei.mossel.winenote.common.activity.BaseActivity;

public class WebViewActivity extends BaseActivity {

	public static final String KEY_URL = "key_url";
	
	private WebView weiboWebView;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setTitle(getIntent().getStringExtra("key_title"));
		setContentView(R.layout.mossel_webview);
	}
	
	@Override
	protected void initView() {
		weiboWebView = (WebView)findViewById(R.id.webView);
	}

	@Override
	protected void initData() {
		String url = getIntent().getStringExtra(KEY_URL);
		// JavaScript is enabled for the loaded pages.
		weiboWebView.getSettings().setJavaScriptEnabled(true);
		weiboWebView.setWebViewClient(new WebViewClient(){   
		    @Override  
		    public boolean shouldOverrideUrlLoading(WebView view, String url) {   
		        // Returning true drops links whose scheme is not http or https; returning false
		        // lets this WebView load web links itself.
		        if (!url.startsWith("http:") && !url.startsWith("https:")) {   
		            return true;   
		        }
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
		// Back goes to the previous page while the WebView has history; with none left, default
		// key handling runs.
		if ((keyCode == KeyEvent.KEYCODE_BACK) && weiboWebView.canGoBack()) {  
			weiboWebView.goBack();  
		    return true;  
		}  
		
		return super.onKeyDown(keyCode, event);
	}
	


}
