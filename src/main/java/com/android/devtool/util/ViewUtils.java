/*
 * Static helpers for Android views: checking, showing and hiding the soft keyboard, inserting text
 * at an EditText cursor, setting text size in a chosen unit, drawing a view into a Bitmap, saving
 * a Bitmap as a JPEG file, and placing one compound drawable on a TextView. The methods keep no
 * state of their own. The only shared value is FOLDER, the default folder that createFile falls
 * back to. convertViewToBitmap and createFile can be used one after the other to save a view as an
 * image file.
 */
package com.android.devtool.util;

import android.app.Activity;
import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.os.Environment;
import android.os.IBinder;
import android.text.Editable;
import android.util.TypedValue;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.TextView;

import java.io.File;
import java.io.FileOutputStream;

public class ViewUtils {
	// bitmap的存储位置固定在/view2bitmap文件夹下
	public static String FOLDER = Environment.getExternalStorageDirectory().getPath() + "/view2bitmap/pics";

	/**
	 * 判断当前键盘是否显示
	 * 
	 * @param context
	 * @return
	 */
	public static boolean keyBoardIsShow(Activity context) {
		// a shown keyboard covers the window's lower part, out of the frame the window can still show
		View decorView = context.getWindow().getDecorView();
		Rect frame = new Rect();
		decorView.getWindowVisibleDisplayFrame(frame);
		// The keyboard counts as shown when the hidden strip is taller than 15% of the decor
		// height. With a 1920 px decor and a visible frame ending at 1100, 820 > 288 gives true; a
		// frame ending at 1800 leaves 120, below 288, so false.
		return decorView.getHeight() - frame.bottom > decorView.getHeight() * 0.15;
	}

	/**
	 * 显示键盘，直接显示键盘，不用搞什么MotionEvent了
	 * 
	 * @param context
	 * @param editText
	 */
	public static void showSoftKeyBoard(Activity context, final EditText editText) {
		InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
		// The field takes focus first so that the input method serves it when showSoftInput runs;
		// SHOW_FORCED asks for the keyboard even without a user tap.
		editText.requestFocus();
		imm.showSoftInput(editText, InputMethodManager.SHOW_FORCED);
	}

	/**
	 * 隐藏键盘
	 * 
	 * @param context
	 */
	public static void hideSoftKeyboard(Activity context) {
		// With no focused view, or one that has no window token, there is nothing to hide and the
		// input method manager is never called.
		View view = context.getCurrentFocus();
		if (view != null) {
			IBinder binder = view.getWindowToken();
			if (binder != null) {
				InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
				imm.hideSoftInputFromWindow(binder, 0);
			}
		}
	}

	/**
	 * 向EditText指定光标位置插入字符串
	 * 
	 * @param edittext
	 * @param value
	 */
	public static void insertValue(EditText edittext, String value) {
		int index = edittext.getSelectionStart();// 获取光标所在位置
		Editable edit = edittext.getEditableText();// 获取EditText的文字
		// getSelectionStart is -1 when there is no selection, and both that case and a cursor at
		// the end append. With text of length 5, index 5 appends and index 2 inserts before the
		// third character.
		if (index < 0 || index >= edit.length()) {
			edit.append(value);
		} else {
			edit.insert(index, value);// 序号为index的地方插入value
		}
	}

	/**
	 * setSelection
	 * 
	 * @param edittext
	 */
	public static void setEdittextSection(EditText edittext) {
		if (edittext != null) {
			String text = edittext.getText().toString();
			// The cursor moves to the end only for text with some non-space content; empty or
			// all-space text leaves the selection as it is.
			if (!"".equals(text.trim())) {
				edittext.setSelection(text.length());
			}
		}
	}

	/**
	 * @param textview
	 * @param size
	 */
	public static void setTextSizePX(TextView textview, float size) {
		// The size is taken as raw pixels, while the SP and DIP variants below scale it by the
		// display metrics.
		textview.setTextSize(TypedValue.COMPLEX_UNIT_PX, size);
	}

	/**
	 * @param textview
	 * @param size
	 */
	public static void setTextSizeSP(TextView textview, float size) {
		textview.setTextSize(TypedValue.COMPLEX_UNIT_SP, size);
	}

	/**
	 * @param textview
	 * @param size
	 */
	public static void setTextSizeDIP(TextView textview, float size) {
		textview.setTextSize(TypedValue.COMPLEX_UNIT_DIP, size);
	}

	/** 
	 * 将View转换成Bitmap
	 * @param view 
	 * @return 
	 */
	public static Bitmap convertViewToBitmap(View view) {
		view.setDrawingCacheEnabled(true);
		// Measuring with UNSPECIFIED lets the view take the size it wants, whatever its parent
		// would allow. The layout call then places it at the origin at that size, so the cache
		// built next covers the whole view even if it was never laid out on screen.
		view.measure(View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED),
				View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
		view.layout(0, 0, view.getMeasuredWidth(), view.getMeasuredHeight());
		view.buildDrawingCache();
		// The returned bitmap is the view's own drawing cache, not one created here.
		return view.getDrawingCache();
	}

	/**
	 * 将bitmap输出到本地磁盘
	 * @param bitmap
	 * @param folder
	 * @param newPicName
	 * @return 输出的文件路径，失败时为null
	 */
	public static String createFile(Bitmap bitmap, String folder, String newPicName) {
		String jpegName = null;
		try {
			// A null folder falls back to FOLDER, and mkdirs creates any missing parent folders as
			// well.
			if (folder == null) {
				folder = FOLDER;
			}
			File file = new File(folder);
			if (!file.exists()) {
				file.mkdirs();
			}
			// A null or blank name becomes thumb_ plus the current milliseconds; for example,
			// folder "/a" at 1000 ms gives "/a/thumb_1000.jpg". A given name is used as is, with
			// no extension added.
			newPicName = (newPicName == null || "".equals(newPicName.trim())) ? ("thumb_" + System.currentTimeMillis() + ".jpg")
					: newPicName;
			jpegName = folder + "/" + newPicName;
			FileOutputStream fos = new FileOutputStream(jpegName);
			// The image is written as JPEG at quality 80 of 100, and the bitmap is recycled right
			// after. After a successful call the caller must not draw or compress that bitmap
			// again.
			bitmap.compress(Bitmap.CompressFormat.JPEG, 80, fos);
			fos.close();
			bitmap.recycle();
		} catch (Exception e) {
			e.printStackTrace();
			jpegName = null;
		}
		return jpegName;
	}

	/**
	 * @param context
	 * @param position
	 * @param textView
	 * @param resourceId
	 */
	public static void setDrawable(Context context, int position, TextView textView, int resourceId) {
		Resources resources = context.getResources();
		Drawable drawable = null;
		// With resourceId 0 the drawable stays null, so the call chosen below clears the
		// drawables.
		if (resourceId != 0) {
			drawable = resources.getDrawable(resourceId);
			// setCompoundDrawables draws with the drawable's existing bounds, so they are set to
			// its minimum size first.
			drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
		}
		// The position picks the side: 0 left, 1 top, 2 right, 3 bottom. Each call sets all four
		// slots, so the other sides are cleared, and any other value changes nothing.
		switch (position) {
		case 0:
			textView.setCompoundDrawables(drawable, null, null, null);
			break;
		case 1:
			textView.setCompoundDrawables(null, drawable, null, null);
			break;
		case 2:
			textView.setCompoundDrawables(null, null, drawable, null);
			break;
		case 3:
			textView.setCompoundDrawables(null, null, null, drawable);
			break;
		}
	}
}
