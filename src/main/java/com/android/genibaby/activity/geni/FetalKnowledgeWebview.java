package com.android.genibaby.activity.geni;

import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.android.genibaby.R;
import com.android.genibaby.base.BaseGeniActivity;
import com.android.genibaby.view.common.TopBar;

/**
 * 
 * 描述：网页: shows the page of extra "url" under a TopBar titled by extra "title"
 */
public class FetalKnowledgeWebview extends BaseGeniActivity {

	private TopBar title;
	private WebView webview;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		setContentView(R.layout.fetalknowledge_webview_layout);
		super.onCreate(savedInstanceState);
	}

	@Override
	protected void initViews() {
		title = (TopBar) findViewById(R.id.title);
		webview = (WebView) findViewById(R.id.webview);
	}

	@Override
	protected void initListener() {
		title.back_imageview.setOnClickListener(this);
	}

	@Override
	protected void initDatas() {
		title.setTitleValue(getIntent().getStringExtra("title"));
		webview.getSettings().setJavaScriptEnabled(true);
		// Links open in this view rather than in a browser
		webview.setWebViewClient(new WebViewClient());
		webview.loadUrl(getIntent().getStringExtra("url"));
	}

	@Override
	public void onClick(View v) {
		if (v.getId() == R.id.back_imageview) {
			finish();
		}
	}
}
