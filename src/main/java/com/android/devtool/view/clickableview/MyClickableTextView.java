/*
 * TextView that makes the first occurrence of a keyword in its text tappable. Callers chain
 * setTextValue, setKeytext and setClickListener, then call setValue. setValue builds a
 * SpannableString with a Clickable span over the keyword and shows it, and the listener receives
 * the keyword. The LinkMovementMethod set in the constructor routes taps to the span.
 */
package com.android.devtool.view.clickableview;

import android.content.Context;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.method.LinkMovementMethod;
import android.util.AttributeSet;
import android.widget.TextView;

public class MyClickableTextView extends TextView {

    Context context;

    protected CharSequence text = "";

    protected String keytext;

    protected ClickableListener clickListener;


    public MyClickableTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        setClickable(true);
        setMovementMethod(LinkMovementMethod.getInstance());
    }

    /**
     * Only stores the text; nothing is shown until setValue runs.
     */
    public MyClickableTextView setTextValue(CharSequence text) {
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

    public MyClickableTextView setKeytext(String keytext) {
        this.keytext = keytext;
        return this;
    }

    public MyClickableTextView setClickListener(ClickableListener clickListener) {
        this.clickListener = clickListener;
        return this;
    }

    /**
     * 将文本中的关键字设置为可点击
     */
    private SpannableString getClickableSpan() {
        SpannableString spanableInfo = new SpannableString(text);

        // Texts of zero or one character, and texts without keytext, are shown without any span.
        if(text.length() > 1){
            // Only the first match is spanned, and keytext must be non-null by this point.
            // Example: text "see terms" with keytext "terms" gives start 4 and end 9.
            int start = text.toString().indexOf(keytext);
            int end = start + keytext.length();
            if(start != -1){
                spanableInfo.setSpan(new Clickable(clickListener, keytext), start, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            }
        }

        return spanableInfo;
    }

}
