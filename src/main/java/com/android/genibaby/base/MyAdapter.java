/*
 * List adapter base that stores the context, plus an inflater built from it for subclasses to use
 * in getView. Without overrides, getCount reports nothing to show and getView returns the recycled
 * view unchanged.
 */
package com.android.genibaby.base;

import android.app.Dialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

/**
 * Base list adapter holding the context and its inflater. Empty until a subclass supplies items.
 */
public class MyAdapter extends BaseAdapter {
	protected Context context;
	protected LayoutInflater inflater;

	public MyAdapter(Context context) {
		this.context = context;
		this.inflater = LayoutInflater.from(context);
	}

	@Override
	public int getCount() {
		return 0;
	}

	@Override
	public Object getItem(int position) {
		return null;
	}

	@Override
	public long getItemId(int position) {
		// The position serves as the id, so an item's id changes when items move.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		return convertView;
	}

	public int getColor(int resId) {
		// Resolves a color resource to its int value through the context's resources.
		return context.getResources().getColor(resId);
	}

	public void closeDialog(Dialog dialog) {
		if (dialog != null) {
			dialog.dismiss();
		}
	}
}
