/*
 * Shows a rename dialog prefilled with the current name and passes an accepted new name to
 * OnRenameOkListener. A blank name, or with isNeedCheckStyle set a name holding any of / \ ? : < >
 * " | *, is refused with a toast and the dialog stays open. An unchanged name only closes the
 * dialog without calling the listener.
 */
package com.android.genibaby.activity.home.myvoice;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import com.android.devtool.util.DevUtils;
import com.android.devtool.view.ShapeLinearlayout;
import com.android.genibaby.R;
import com.android.genibaby.application.MyApplication;

public class RenameDialog extends Dialog {
	Context context;
	OnRenameOkListener renameOkListener;
	private ShapeLinearlayout content;
	private Button rename_ok_button, cancel_button;
	/**
	 * When false, the name is not checked for the characters a file name can't hold, and a
	 * successful rename leaves the dialog open and the caller has to close it.
	 */
	public boolean isNeedCheckStyle = true;
	private EditText rename_editetxt;
	private String orginName;

	public RenameDialog(Context context, OnRenameOkListener renameOkListener,
			String orginName) {
		super(context, R.style.dialog);
		this.context = context;
		this.orginName = orginName;
		this.renameOkListener = renameOkListener;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setCanceledOnTouchOutside(true);
		setContentView(R.layout.rename_dialog_layout);
		content = (ShapeLinearlayout) findViewById(R.id.content);
		content.setBgStyle(Color.WHITE, 8.0f, 0, 0);
		ViewGroup.LayoutParams lp = content.getLayoutParams();
		// The panel is made as wide as the screen less 50 dp.
		lp.width = MyApplication.phonewidth - DevUtils.dip2px(context, 50.0f);
		content.setLayoutParams(lp);
		rename_editetxt = (EditText) findViewById(R.id.rename_editetxt);
		rename_editetxt.setText(orginName);
		rename_ok_button = (Button) findViewById(R.id.rename_ok_button);
		cancel_button = (Button) findViewById(R.id.cancel_button);
		rename_ok_button.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				String newname = rename_editetxt.getText().toString();
				// Only the trimmed text is checked for blankness; the listener gets the text
				// untrimmed, spaces included.
				if ("".equals(newname.trim())) {
					Toast.makeText(context, R.string.empty_filename_prompt,
							Toast.LENGTH_SHORT).show();
				} else if (isNeedCheckStyle
						&& (newname.contains("/") || newname.contains("\\")
								|| newname.contains("?")
								|| newname.contains(":")
								|| newname.contains("<")
								|| newname.contains(">")
								|| newname.contains("\"")
								|| newname.contains("|") || newname
									.contains("*"))) {
					// The toast lists the refused characters after the prompt text.
					Toast.makeText(
							context,
							context.getString(R.string.rename_prompt) + "/\\?:<>\"|*",
							Toast.LENGTH_SHORT).show();
				} else {
					if (!(orginName.equals(newname))) {
						// With no listener set, a changed name leaves the dialog open.
						if (renameOkListener != null) {
							renameOkListener.onRenameEvent(newname);
							if (isNeedCheckStyle) {
								cancel();
							}
						}
					} else {
						cancel();
					}
				}
			}
		});
		cancel_button.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				cancel();
			}
		});
	}

	public interface OnRenameOkListener {
		void onRenameEvent(String newName);
	}
}
