/*
 * Shows a full-screen web page whose address comes from the launching intent's url extra, after
 * the shared setup in initWebView.
 */
package com.lordaVel.personalEdition.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.Window;
import android.webkit.WebView;

import com.lordaVel.R;

public class ZWebView extends CommonActivity {

	private WebView webView;
	String url;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		this.setContentView(R.layout.zwebview);
		
		webView = (WebView) findViewById(R.id.setting);
		
		initWebView(this, webView);
		Intent i =getIntent();
		// The page loads only when an intent is present.
		if (null!=i){
			String url=i.getStringExtra("url");
			webView.loadUrl(url);
		}
	}

}
