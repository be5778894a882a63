/*
 * Callback that reports read progress as a float together with the current and max counts.
 */
package com.android.devtool.view.touchview;

/**
 * 自定义输入流回调，在每次读取完数据后调用
 */
public interface InputStreamProgressListener {
    void onProgress(float progress, long current, long max);
}
