/*
 * Gives subclasses three empty hooks to override. onCreate calls them once, right after the
 * framework's own onCreate. The class is also a click listener whose onClick does nothing until a
 * subclass overrides it.
 */
package com.android.devtool.base;

import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.View;

/**
 * FragmentActivity基类：onCreate中依次调用initViews、initListener、initDatas。
 * 子类在super.onCreate之前setContentView。
 */
public class BaseFragmentActivity extends FragmentActivity implements View.OnClickListener {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		initViews();
		initListener();
		initDatas();
	}

	protected void initViews() {
	}

	protected void initListener() {
	}

	protected void initDatas() {
	}

	@Override
	public void onClick(View v) {
	}
}
