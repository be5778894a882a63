/*
 * A dialog anchored to the bottom of the screen that holds a grid, sized to half the screen height
 * and stretched wide. Tapping outside closes it. The grid's ShareAdapter adds nothing to
 * MyAdapter, so everything it shows comes from MyAdapter's own behaviour.
 */
package com.android.genibaby.activity.more;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.Gravity;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.GridView;
import android.widget.LinearLayout;

import com.android.genibaby.R;
import com.android.genibaby.application.MyApplication;
import com.android.genibaby.base.MyAdapter;

public class ShareDialog extends Dialog{

	Context context;
	public ShareDialog(Context context) {
		// The dialog's look comes from the style resource passed to the Dialog constructor.
		super(context,R.style.MMTheme_DataSheet);
		this.context = context;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.share_dialog);
		LinearLayout content_layout = (LinearLayout)findViewById(R.id.content_layout);
		// Asks for a minimum width larger than the screen, so the content is laid out as wide as
		// its parent allows.
		content_layout.setMinimumWidth(10000);
        ViewGroup.LayoutParams content_lp = content_layout.getLayoutParams();
        // Half the screen height; for example, a phoneheight of 1920 gives a content height of
        // 960.
        content_lp.height = MyApplication.phoneheight/2;
        content_layout.setLayoutParams(content_lp);
        
        
        GridView list = (GridView)findViewById(R.id.content_list);
        ShareAdapter adapter =  new ShareAdapter(context);
        list.setAdapter(adapter);
        
        Window w = getWindow();  
    	WindowManager.LayoutParams lp = w.getAttributes();
    	lp.x = 0;  
    	lp.y = -1000;
    	// Bottom gravity places the window against the lower edge, and onWindowAttributesChanged
    	// applies the changed attributes to the window.
    	lp.gravity = Gravity.BOTTOM;
    	onWindowAttributesChanged(lp);
    	setCanceledOnTouchOutside(true);
	}
	
	class ShareAdapter extends MyAdapter{

		public ShareAdapter(Context context) {
			super(context);
		}
		
	}

}
