/*
 * A text span that passes its stored value to the listener when tapped; with a null listener a tap
 * does nothing, and the one-argument constructor leaves the value null.
 */
package com.android.devtool.view.clickableview;

import android.text.style.ClickableSpan;
import android.view.View;

public class Clickable extends ClickableSpan implements View.OnClickListener {
    private final ClickableListener mListener;
    private String value;

    public Clickable(ClickableListener listener) {
        mListener = listener;
    }

    public Clickable(ClickableListener listener, String value) {
        mListener = listener;
        this.value = value;
    }

    @Override
    public void onClick(View v) {
        if (mListener != null) {
            mListener.clickableClick(value);
        }
    }

}
