/*
 * Purchase page that shows a background picture, loaded through the shared memory cache, and three
 * styled buttons. Two buttons open a store page in FetalKnowledgeWebview, passing url, title and
 * this class's TAG as extras; the third dials support through DevUtils. Page views are reported to
 * StatService in onResume and onPause.
 */
package com.android.genibaby.activity.more;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import com.android.devtool.imageload.ImageUtils;
import com.android.devtool.util.DevUtils;
import com.android.devtool.view.StatelistTextview;
import com.android.genibaby.R;
import com.android.genibaby.activity.geni.FetalKnowledgeWebview;
import com.android.genibaby.application.MyApplication;
import com.android.genibaby.base.BaseGeniActivity;
import com.baidu.mobstat.StatService;

public class ObtainActivity extends BaseGeniActivity {
	
	/**
	 * The value of the "from" extra sent with every webview launch from this page.
	 */
	public static final String TAG = "ObtainActivity";
	private ImageView back_imageview,bg_imageview;
	private StatelistTextview jd_buy_textview,tb_buy_textview,telask_textview;
	private static final String JD_URL = "http://jd-shop.example/m/index.htm";
	private static final String TB_URL = "http://tb-shop.example";
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		setContentView(R.layout.obtain_layout);
		super.onCreate(savedInstanceState);
	}

	@Override
	protected void initViews() {
		back_imageview = (ImageView)findViewById(R.id.back_imageview);
		bg_imageview = (ImageView)findViewById(R.id.bg_imageview);
		jd_buy_textview = (StatelistTextview)findViewById(R.id.jd_buy_textview);
		tb_buy_textview = (StatelistTextview)findViewById(R.id.tb_buy_textview);
		telask_textview = (StatelistTextview)findViewById(R.id.telask_textview);  //联系客服
		setTextViewStyle(jd_buy_textview);
		setTextViewStyle(tb_buy_textview);
		setTextViewStyle(telask_textview);
	}

	private void setTextViewStyle(StatelistTextview textview) {
		// Green when idle and black_3 when pressed, with no corner radius.
		textview.setDefaultBgStype(getResources().getColor(R.color.green_2), 0, 0, 0).
		setPressedBgStype(getResources().getColor(R.color.black_3), 0, 0, 0).setStateDrawable();
	}

	@Override
	protected void initListener() {
		back_imageview.setOnClickListener(this);
		jd_buy_textview.setOnClickListener(this);
		tb_buy_textview.setOnClickListener(this);
		telask_textview.setOnClickListener(this);
	}

	@Override
	protected void initDatas() {
		int bgres = R.drawable.buy_bg;
		
		// The cache key is the resource id as a decimal string, and a hit skips both decodes.
		Bitmap bitmap = MyApplication.memoryCache.getBitmapFromCache(bgres+"");
		if (bitmap == null) {
			BitmapFactory.Options o = ImageUtils.getOptions();
			// The result of this first decode is discarded; it only fills o, which resetOptions
			// then adjusts against the screen's pixel count before the second decode builds the
			// bitmap.
			BitmapFactory.decodeResource(getResources(), bgres, o);
			ImageUtils.resetOptions(o, MyApplication.phoneheight * MyApplication.phonewidth);
			bitmap = BitmapFactory.decodeResource(getResources(), bgres, o);
			// The decoded bitmap is stored so later visits reuse it instead of decoding again.
			MyApplication.memoryCache.addBitmapToCache(bgres+"", bitmap);
		}
		bg_imageview.setImageBitmap(bitmap);
		
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.back_imageview:
			onBackPressed();
			break;
		case R.id.jd_buy_textview:
			//京东
			redirect2ObtainUI(JD_URL, getString(R.string.jd_buy));
			break;
		case R.id.tb_buy_textview:
			//淘宝
			redirect2ObtainUI(TB_URL, getString(R.string.tb_buy));
			break;
		case R.id.telask_textview:
			//联系客服
			DevUtils.dialWithView(this, "4001234567");
			break;
		}
	}
	
	/**
	 * 转入购买链接
	 */
	private void redirect2ObtainUI(String url,String title) {
		// The webview gets the target url, the button's title and this screen's TAG.
		Intent intent = new Intent(this, FetalKnowledgeWebview.class);
		intent.putExtra("url", url);
		intent.putExtra("from", ObtainActivity.TAG);
		intent.putExtra("title",title);
		startActivity(intent);
	}
	
	@Override
	public void onResume() {
		super.onResume();
		StatService.onResume(this);  //百度统计
	}
	
	@Override
	public void onPause() {
		super.onPause();
		StatService.onPause(this);  //百度统计
	}
	
}
