/*
 * Shows a fixed background picture with a back button and a text link that opens ObtainActivity;
 * page resume and pause are recorded with StatService.
 */
package com.android.genibaby.activity.home;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.android.genibaby.R;
import com.android.genibaby.activity.more.ObtainActivity;
import com.android.genibaby.application.MyApplication;
import com.android.genibaby.base.BaseGeniActivity;
import com.baidu.mobstat.StatService;

public class AboutActivity extends BaseGeniActivity {
    /**
     * 背景图
     */
    private ImageView bg_imageview;
    /**
     * 后退
     */
    private ImageView back_imageview;

    /**
     * 如何获取子曲
     */
    private TextView howobtain_textview;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The layout is set before super.onCreate, so it is in place before the base class's setup
        // runs.
        setContentView(R.layout.how_obtain_layout);
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void initViews() {
        bg_imageview = (ImageView) findViewById(R.id.bg_imageview);
        back_imageview = (ImageView) findViewById(R.id.back_imageview);
        howobtain_textview = (TextView) findViewById(R.id.howobtain_textview);
    }

    @Override
    protected void initListener() {
        back_imageview.setOnClickListener(this);
        howobtain_textview.setOnClickListener(this);
    }

    @Override
    protected void initDatas() {
        // The background is loaded through MyApplication.setBitmap instead of being set directly
        // on the view.
        MyApplication.setBitmap(bg_imageview, R.drawable.howobtain_bg, -1);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.back_imageview://后退
                onBackPressed();
                break;
            case R.id.howobtain_textview:
                startActivity(new Intent(this, ObtainActivity.class));
                break;
            default:
                break;
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // StatService.onResume and onPause are called in pairs, so each visit to this page is
        // counted from resume to pause.
        StatService.onResume(this);
    }

    @Override
    public void onPause() {
        super.onPause();
        StatService.onPause(this);
    }
}
