/*
 * Lets the user switch a timer on or off and pick its time. The on/off state is saved under
 * TIMER_OPEN, as "1" for on and null for off, and is restored into the switch when the listeners
 * are set up. The chosen hour and minute live in the static MyApplication.timer_hour and
 * timer_minute fields: TimeSelectDialog writes them, and this screen reads them back or clears
 * them. Turning the switch off sends -1 to TimerService's handler when one is set. A time can be
 * picked through TimeSelectDialog only while the switch is on.
 */
package com.android.genibaby.activity.home.timer;

import android.os.Bundle;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.TextView;

import com.android.devtool.util.DateUtils;
import com.android.devtool.util.DevUtils;
import com.android.devtool.view.StatelistLinearlayout;
import com.android.genibaby.R;
import com.android.genibaby.activity.home.HomeGroupTab;
import com.android.genibaby.application.MyApplication;
import com.android.genibaby.base.BaseGeniActivity;
import com.baidu.mobstat.StatService;

import org.jraf.android.backport.switchwidget.Switch;

/**
 * 孕期定时器
 */
public class PregnacyTimerActivity extends BaseGeniActivity {
	private static final String TIMER_OPEN = "timer_open";
	
	private TextView title_textview,timer_textview;
	private ImageView back_imageview;
	private Switch black_switch;
	private StatelistLinearlayout settimer_layout;
	/**
	 * The open picker is kept here so that another tap on the row closes it before a new one is
	 * created.
	 */
	private TimeSelectDialog dialog;
	
	/**
	 * Only updates the label. By the time this runs, the dialog has already stored the time and
	 * passed it to TimerService.
	 */
	private TimeSelectDialog.OnTimeSelectListener timeSelectListener = new TimeSelectDialog.OnTimeSelectListener() {
		@Override
		public void onTimeSelect(String dateStr) {
			timer_textview.setText(dateStr);
		}
	};
    
    @Override
    protected void onCreate(Bundle savedInstanceState) {
    	setContentView(R.layout.pregnacytimer_layout);
    	super.onCreate(savedInstanceState);
    	MyApplication.activities.add(this);
    }
    
	@Override
    protected void initViews() {
		title_textview = (TextView) findViewById(R.id.title_textview);
		title_textview.setText(R.string.menu_subject_5);
		back_imageview = (ImageView) findViewById(R.id.back_imageview);
		black_switch = (Switch) findViewById(R.id.black_switch);
		settimer_layout = (StatelistLinearlayout) findViewById(R.id.settimer_layout);
		// Gives the row a green background while it is pressed.
		settimer_layout.setDefaultBgStype(0, 0f, 0, 0).setPressedBgStype(getResources().getColor(R.color.green), 0f, 0, 0).setStateDrawable();
		timer_textview = getTextView(R.id.timer_textview);
	}

	@Override
	protected void initListener() {
		back_imageview.setOnClickListener(this);
		settimer_layout.setOnClickListener(this);
		// Any stored value means the switch was left on, because the key is saved as null when the
		// switch is turned off.
		String result = DevUtils.obtainData(this, TIMER_OPEN, null);
		// The checked state is restored before the listener is attached, so restoring it runs
		// neither the save branch nor the reset branch.
		black_switch.setChecked(result != null);
		black_switch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(CompoundButton buttonView,
					boolean isChecked) {
				if(isChecked){
					DevUtils.saveData(PregnacyTimerActivity.this, TIMER_OPEN, "1");
				}else{
					// -1 is sent only when TimerService.handler is set. Either way, the stored
					// hour and minute, the label and the saved flag are reset below.
					if(TimerService.handler != null)
						TimerService.handler.sendEmptyMessage(-1);
					MyApplication.timer_hour = 0;
					MyApplication.timer_minute = 0;
					timer_textview.setText(null);
					DevUtils.saveData(PregnacyTimerActivity.this, TIMER_OPEN, null);
				}
			}
		});
	}

	@Override
	protected void initDatas() {
		// The stored time is shown only while the switch is on and a time is set. 00:00 is the
		// cleared value; a set time is always later than now, so it is never 00:00.
		if(black_switch.isChecked()){
			if(MyApplication.timer_hour != 0 || MyApplication.timer_minute != 0)
				timer_textview.setText(DateUtils.changeTime(MyApplication.timer_hour) + ":"
						+ DateUtils.changeTime(MyApplication.timer_minute));
		}
	}

	@Override
    public void onClick(View v) {
		switch(v.getId()){
		case R.id.back_imageview :
			HomeGroupTab.group.back();
			break;
		case R.id.settimer_layout :
			// While the switch is off, taps on the row do nothing.
			if(black_switch.isChecked()){
				closeDialog(dialog);
				// The dialog is built with HomeGroupTab.group as its context, not this activity.
				dialog = new TimeSelectDialog(HomeGroupTab.group);
				dialog.timeSelectListener = timeSelectListener;
				dialog.show();
			}
			break;
		}
    }
	
	@Override
	public void onResume() {
		super.onResume();
		StatService.onResume(this);
	}

	@Override
	public void onPause() {
		super.onPause();
		StatService.onPause(this);
	}

}
