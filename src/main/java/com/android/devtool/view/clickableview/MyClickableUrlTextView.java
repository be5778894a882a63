/*
 * TextView that finds URL-like substrings with a regular expression and makes each of them
 * tappable. After setTextValue and setClickListener, setValue spans every match with a Clickable
 * that carries the matched text, then shows the result. LinkMovementMethod lets the spans receive
 * taps.
 */
package com.android.devtool.view.clickableview;

import android.content.Context;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.method.LinkMovementMethod;
import android.util.AttributeSet;
import android.widget.TextView;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class MyClickableUrlTextView extends TextView {

    Context context;

    protected CharSequence text = "";

    protected ClickableListener clickListener;


    public MyClickableUrlTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        setClickable(true);
        setMovementMethod(LinkMovementMethod.getInstance());
    }

    public MyClickableUrlTextView setTextValue(CharSequence text) {
        this.text = text;
        return this;
    }

    public void setValue() {
        setText(getClickableSpan(), BufferType.SPANNABLE);
    }

    @Override
    public void setText(CharSequence text, BufferType type) {
        super.setText(text, type);
    }

    public MyClickableUrlTextView setClickListener(ClickableListener clickListener) {
        this.clickListener = clickListener;
        return this;
    }

    /**
     * 将文本中的网址设置为可点击
     */
    private SpannableString getClickableSpan() {
        SpannableString spanableInfo = new SpannableString(text);

        if(text != null && text.length() > 1){
            String url = "(http://|ftp://|https://|www){0,1}[^\u4e00-\u9fa5\\s]*?\\.(com|net|cn|me|tw|fr)[^\u4e00-\u9fa5\\s]*";
            Pattern urlPattern = Pattern.compile(url);
            Matcher urlMatcher = urlPattern.matcher(text.toString());

            while(urlMatcher.find()){
                spanableInfo.setSpan(new Clickable(clickListener, urlMatcher.group()), urlMatcher.start(), urlMatcher.end(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            }
        }

        return spanableInfo;
    }

}
