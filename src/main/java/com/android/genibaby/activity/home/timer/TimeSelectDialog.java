/*
 * A dialog with cyclic hour (0-23) and minute (0-59) wheels that start at the current time. On OK,
 * checkTime rejects any time not strictly after now and shows a toast. Otherwise getDate stores
 * the hour and minute in MyApplication and hands the time to TimerService. It does this by
 * starting the service with a "date" extra, or by sending message 0 if the service's handler is
 * already set. It then returns the hour and minute joined by a colon for the listener. The dialog
 * also closes on a touch outside it.
 */
package com.android.genibaby.activity.home.timer;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.android.devtool.util.DateUtils;
import com.android.genibaby.R;
import com.android.genibaby.application.MyApplication;
import com.android.genibaby.view.timewheel.NumericWheelAdapter;
import com.android.genibaby.view.timewheel.WheelView;

import java.util.Calendar;
import java.util.Date;

/**
 * 时间选择
 */
public class TimeSelectDialog extends Dialog {
	
	/**
	 * Receives the colon-joined label built from the chosen hour and minute.
	 */
	public interface OnTimeSelectListener{
		void onTimeSelect(String dateStr);
	}
	
	Context context;
	/**
	 * Set directly by the caller after construction. While it is null, OK neither stores nor sends
	 * the time and does not close the dialog.
	 */
	OnTimeSelectListener timeSelectListener;
	private LinearLayout content;
	private WheelView hour_view,minute_view;
	private NumericWheelAdapter hourAdapter,minuteAdapter;
	private Button ok_button;

	public TimeSelectDialog(Context context) {
		super(context, R.style.dialog);
		this.context = context;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.time_select_layout);
		setCanceledOnTouchOutside(true);
		
		content = (LinearLayout) findViewById(R.id.content);
		ViewGroup.LayoutParams lp = content.getLayoutParams();
		// The panel is two thirds of the stored screen width; for example, 1080 gives 720, and
		// integer division drops any remainder.
		lp.width = MyApplication.phonewidth * 2 / 3;
		content.setLayoutParams(lp);
		
		final Calendar c = Calendar.getInstance(); 
		int curHour = c.get(Calendar.HOUR_OF_DAY);
		int curMinute = c.get(Calendar.MINUTE);
		
		hour_view = (WheelView) findViewById(R.id.hour_view);
		minute_view = (WheelView) findViewById(R.id.minute_view);
		
		hourAdapter = new NumericWheelAdapter(0,23);
		hour_view.setAdapter(hourAdapter);
		// Wheel items start at 0, so the current hour and minute serve directly as their item
		// indexes.
		hour_view.setCurrentItem(curHour);
		hour_view.setLabel(context.getString(R.string.time_hour));
		hour_view.setCyclic(true);
		
		minuteAdapter = new NumericWheelAdapter(0,59);
		minute_view.setAdapter(minuteAdapter);
		minute_view.setCurrentItem(curMinute);
		minute_view.setLabel(context.getString(R.string.time_minute));
		minute_view.setCyclic(true);
		
		ok_button = (Button) findViewById(R.id.ok_button);
		ok_button.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if(checkTime()){
					// getDate runs only inside this check, so the time is saved and sent only when
					// a listener is present.
					if(timeSelectListener != null){
						timeSelectListener.onTimeSelect(getDate());
						cancel();
					}
				}else{
					Toast.makeText(context, R.string.end_time_error, Toast.LENGTH_SHORT).show();
				}
			}
		});
	}
	
	// 结束时间
	private boolean checkTime(){
		// Accepts only times strictly later than now on the same day, with no rollover to the next
		// day. At 14:30, both 14:31 and 15:00 pass, while 14:30 and 13:59 fail.
		int hour = hour_view.getCurrentItem();
		int mintue = minute_view.getCurrentItem();
		
		Calendar c = Calendar.getInstance(); 
		int curHour = c.get(Calendar.HOUR_OF_DAY);
		int curMintue = c.get(Calendar.MINUTE);
		return (hour >= curHour) && (hour != curHour || mintue > curMintue);
	}
	
	private String getDate(){
		Calendar c = Calendar.getInstance(); 
		int hour = hour_view.getCurrentItem();
		int mintue = minute_view.getCurrentItem();
		MyApplication.timer_hour = hour;
		MyApplication.timer_minute = mintue;
		
		// Only hour, minute and second are changed, so the Date stays on today.
		c.set(Calendar.HOUR_OF_DAY, hour);
		c.set(Calendar.MINUTE, mintue);
		c.set(Calendar.SECOND, 0);
		
		Date date = c.getTime();
		// When the handler is null, TimerService is started with the Date as a serializable extra.
		// Otherwise message 0 carries the Date to the handler, unlike the -1 the timer screen
		// sends when the switch is turned off.
		if(TimerService.handler == null){
			Intent intent = new Intent(context, TimerService.class);
			intent.putExtra("date", c.getTime());
			context.startService(intent);
		}else{
			TimerService.handler.obtainMessage(0, date).sendToTarget();
		}
		MyApplication.timer_hour = hour;
		MyApplication.timer_minute = mintue;
		return DateUtils.changeTime(hour) + ":"
				+ DateUtils.changeTime(mintue);
	}
	
}
