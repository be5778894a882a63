/*
 * Home menu shown inside HomeGroupTab, with six round buttons leading to child pages and a label
 * showing a week count derived from the stored pregnancy date. Each click first highlights the
 * pressed button, then navigates through the group's static redirect, so the group must already
 * exist. Two pages are gated by stored download flags and fall back to the group's check dialog.
 * One button opens the vendor website outside the group. The static handler lets other code
 * refresh the week label by sending message 0.
 */
package com.android.genibaby.activity.home;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.TextView;

import com.android.devtool.util.DateUtils;
import com.android.devtool.util.DevUtils;
import com.android.genibaby.R;
import com.android.genibaby.activity.home.myvoice.MyVoiceActivity;
import com.android.genibaby.activity.home.subject.ContentSubjectActivity;
import com.android.genibaby.activity.home.tech.PregnancyTimeSelectActivity;
import com.android.genibaby.activity.home.timer.PregnacyTimerActivity;
import com.android.genibaby.activity.home.yoga.YogaActivity;
import com.android.genibaby.application.MyApplication;
import com.android.genibaby.base.BaseGeniActivity;
import com.android.genibaby.view.common.TopBar;
import com.baidu.mobstat.StatService;
import com.quavifen.circlemenu.view.CircleImageView;

@SuppressLint("HandlerLeak")
public class HomeMainActivity extends BaseGeniActivity implements
		View.OnClickListener {
	private TopBar topbar;
	private CircleImageView myvoice_menu_image;
	private CircleImageView timer_menu_image;
	private CircleImageView playlst_menu_image;
	private CircleImageView geni_menu_image;
	private CircleImageView tech_menu_image;
	private CircleImageView subject_menu_image;
	private TextView pregnancydate_textview;
	private TextView info_textview;
	/**
	 * Set in initListener; message 0 recomputes the week label, and other codes are ignored.
	 */
	public static Handler handler;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		setContentView(R.layout.home_main_layout);
		super.onCreate(savedInstanceState);
		MyApplication.activities.add(this);
	}

	@Override
	protected void initViews() {
		topbar = (TopBar) findViewById(R.id.topbar);
		topbar.setBackImageviewHide();
		myvoice_menu_image = (CircleImageView) findViewById(R.id.myvoice_menu_image);
		timer_menu_image = (CircleImageView) findViewById(R.id.timer_menu_image);
		playlst_menu_image = (CircleImageView) findViewById(R.id.playlst_menu_image);
		geni_menu_image = (CircleImageView) findViewById(R.id.geni_menu_image);
		tech_menu_image = (CircleImageView) findViewById(R.id.tech_menu_image);
		subject_menu_image = (CircleImageView) findViewById(R.id.subject_menu_image);
		pregnancydate_textview = getTextView(R.id.pregnancydate_textview);
		info_textview = getTextView(R.id.info_textview);
		info_textview.setSelected(true);
	}

	@Override
	protected void initListener() {
		myvoice_menu_image.setOnClickListener(this);
		timer_menu_image.setOnClickListener(this);
		playlst_menu_image.setOnClickListener(this);
		geni_menu_image.setOnClickListener(this);
		subject_menu_image.setOnClickListener(this);
		tech_menu_image.setOnClickListener(this);
		handler = new Handler() {
			public void handleMessage(Message msg) {
				switch (msg.what) {
				case 0:
					initDatas();
					break;

				default:
					break;
				}
				super.handleMessage(msg);
			}

		};
	}

	@Override
	protected void initDatas() {
		setWeek();
	}

	/**
	 * The label is 40 minus a week count from the day difference, using Java's truncating
	 * division; a whole number of weeks is not rounded up, a partial week is. Examples: 14 days
	 * gives week 2, shown as 38; 15 days gives week 3, shown as 37; -10 days gives week 0, shown
	 * as 40; 280 days gives week 40, shown as 1.
	 */
	protected void setWeek() {
		String showPregDate = DevUtils.obtainData(HomeMainActivity.this,
				"pregnancydate_value", null);
		if (showPregDate != null) {
			if (DateUtils
					.daysBetween(DateUtils.getCurrentTimeString(), showPregDate) % 7 == 0) {
				int week = DateUtils.daysBetween(
						DateUtils.getCurrentTimeString(), showPregDate) / 7;
				// Week counts outside 0 to 40, such as -14 days giving week -2, fall through to
				// date_error, as does a missing date.
				if (40 - week >= 0 && 40 - week <= 40) {
					pregnancydate_textview
							.setText(getString(R.string.week_prefix)
									+ (40 - week == 0 ? 1 : (40 - week))
									+ getString(R.string.week));
					return;
				}
			} else {
				int week = DateUtils.daysBetween(
						DateUtils.getCurrentTimeString(), showPregDate) / 7 + 1;
				if (40 - week >= 0 && 40 - week <= 40) {
					pregnancydate_textview
							.setText(getString(R.string.week_prefix)
									+ (40 - week == 0 ? 1 : (40 - week))
									+ getString(R.string.week));
					return;
				}
			}
		}
		pregnancydate_textview.setText(getString(R.string.date_error));
	}

	@Override
	public void onClick(View v) {
		// The highlight is updated for every click, including the external website button.
		changeImageBg(v.getId());
		switch (v.getId()) {
		case R.id.myvoice_menu_image:
			HomeGroupTab.redirect(HomeMainActivity.this, MyVoiceActivity.class);
			break;
		case R.id.timer_menu_image:
			HomeGroupTab.redirect(HomeMainActivity.this,
					PregnacyTimerActivity.class);
			break;
		case R.id.playlst_menu_image:
			HomeGroupTab
					.redirect(HomeMainActivity.this, YogaActivity.class);
			break;
		case R.id.geni_menu_image:
			Intent intent = new Intent(Intent.ACTION_VIEW,
					Uri.parse("http://www.vendor.example/"));
			startActivity(intent);
			break;
		case R.id.tech_menu_image:
			// A stored data.e or free.e unlocks this page. Without them it still opens if a
			// validation code was accepted; otherwise the check dialog appears.
			HomeGroupTab.redirect(HomeMainActivity.this,
					PregnancyTimeSelectActivity.class, checkIsDownload());
			break;
		case R.id.subject_menu_image:
			// This page needs data.e specifically; free.e alone is not enough.
			HomeGroupTab.redirect(HomeMainActivity.this,
					ContentSubjectActivity.class, checkIsDownloadAll());
			break;
		}
	}

	private boolean checkIsDownloadAll() {
		return DevUtils.obtainData(HomeMainActivity.this, "data.e", null) != null;
	}

	private boolean checkIsDownload() {
		return (DevUtils.obtainData(HomeMainActivity.this, "data.e", null) != null)
				|| (DevUtils.obtainData(HomeMainActivity.this,
						"free.e", null) != null);
	}

	/**
	 * Only the button whose id matches gets its pressed drawable; an id matching none leaves all
	 * six unpressed.
	 */
	private void changeImageBg(int id) {
		myvoice_menu_image.setBackgroundResource((R.id.myvoice_menu_image == id) ? R.drawable.myvoice_menu
				: R.drawable.myvoice_menu_unpressed);
		timer_menu_image.setBackgroundResource((R.id.timer_menu_image == id) ? R.drawable.goonplay_menu
				: R.drawable.goonplay_menu_unpressed);
		playlst_menu_image.setBackgroundResource((R.id.playlst_menu_image == id) ? R.drawable.playlst_menu
				: R.drawable.playlst_menu_unpressed);
		geni_menu_image.setBackgroundResource((R.id.geni_menu_image == id) ? R.drawable.geni_menu
				: R.drawable.geni_menu_unpressed);
		subject_menu_image.setBackgroundResource((R.id.subject_menu_image == id) ? R.drawable.subject_menu
				: R.drawable.subject_menu_unpressed);
		tech_menu_image.setBackgroundResource((R.id.tech_menu_image == id) ? R.drawable.tech_menu
				: R.drawable.tech_menu_unpressed);
	}

	@Override
	public void onResume() {
		super.onResume();
		// Statistics sessions are reported on resume and pause.
		StatService.onResume(this);
	}

	public void onPause() {
		super.onPause();
		StatService.onPause(this);
	}
}
