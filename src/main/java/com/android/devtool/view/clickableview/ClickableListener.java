/*
 * Callback that receives the value carried by a tapped span.
 */
package com.android.devtool.view.clickableview;

public interface ClickableListener {
    void clickableClick(String value);
}
