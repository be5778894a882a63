/*
 * Collects the expected date and the nickname, either as a step of the first-run flow or later,
 * when reopened for editing. The from extra decides the mode. "Welcome" or "GeniDescImageActivity"
 * means first run: the back arrow is hidden, the screen goes on to MainActivity after saving, and
 * back asks to exit the app. Any other value, or no extra, just finishes after saving. The date is
 * picked in PregnancyDateActivity and comes back through onActivityResult; the next button saves
 * the nickname, asks HomeMainActivity to refresh and closes the screen.
 */
package com.android.genibaby.activity;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.android.devtool.util.DevUtils;
import com.android.devtool.view.ShapeLinearlayout;
import com.android.devtool.view.StatelistLinearlayout;
import com.android.genibaby.R;
import com.android.genibaby.activity.home.HomeMainActivity;
import com.android.genibaby.application.MyApplication;
import com.android.genibaby.base.BaseGeniActivity;
import com.baidu.mobstat.StatService;

/**
 * 点击”进入“ 后的页面并设置更新
 */
public class IndexActivity extends BaseGeniActivity {

    StatelistLinearlayout select_date_layout;
    ShapeLinearlayout content_layout;
    TextView select_date_textview;
    EditText input_nickname_editext;
    Button next_button;
    private ImageView back_imageview;

    /**
     * Caller tag, read once in initDatas. It is null when the extra is absent, which selects the
     * editing mode.
     */
    private String from;

    /**
     * Preference key for the nickname. GeniDescImageActivity reads the same key to decide whether
     * setup is complete.
     */
    public static final String NICKNAME = "nickname";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        setContentView(R.layout.index_layout);
        super.onCreate(savedInstanceState);
        MyApplication.activities.add(this);
    }

    @Override
    protected void initViews() {
        back_imageview = (ImageView) findViewById(R.id.back_imageview);

        content_layout = (ShapeLinearlayout) findViewById(R.id.content_layout);
        content_layout.setBgStyle(Color.WHITE, 8.0f, 1,
                getResources().getColor(R.color.grey_9));
        select_date_layout = (StatelistLinearlayout) findViewById(R.id.select_date_layout);
        // Transparent normally and green while pressed, so the date row gives touch feedback.
        select_date_layout
                .setDefaultBgStype(Color.TRANSPARENT, 0.0f, 0, Color.TRANSPARENT)
                .setPressedBgStype(getResources().getColor(R.color.green), 0.0f, 0, Color.TRANSPARENT).setStateDrawable();
        select_date_textview = (TextView) findViewById(R.id.select_date_textview);
        input_nickname_editext = (EditText) findViewById(R.id.input_nickname_editext);
        next_button = (Button) findViewById(R.id.next_button);
    }

    @Override
    protected void initListener() {
        back_imageview.setOnClickListener(this);
        select_date_layout.setOnClickListener(this);
        next_button.setOnClickListener(this);
    }

    @Override
    protected void initDatas() {
        from = getIntent().getStringExtra("from");
        if ("Welcome".equals(from) || "GeniDescImageActivity".equals(from)) {
            // INVISIBLE rather than GONE hides the arrow but keeps its space in the layout.
            back_imageview.setVisibility(View.INVISIBLE);
            next_button.setText(R.string.next);
        } else {
            back_imageview.setVisibility(View.VISIBLE);
            next_button.setText(R.string.complate);
        }

        // With no saved date, the prompt text itself is shown. onClick later compares the label
        // with that same string to detect that no date was chosen.
        String date = DevUtils.obtainData(this, "pregnancydate", getString(R.string.click_select_date));
        select_date_textview.setText(date);

        String nickname = DevUtils.obtainData(this, NICKNAME, null);
        input_nickname_editext.setText(nickname);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
        case R.id.back_imageview:
            IndexActivity.this.finish();
            break;
        case R.id.select_date_layout:
            Intent i = new Intent(IndexActivity.this,
                    PregnancyDateActivity.class);
            // 产检日期
            String date = DevUtils.obtainData(this, "pregnancydate", null);
            // The saved date, possibly null, goes to the picker under "date". Request code 1111 is
            // the one onActivityResult checks for.
            i.putExtra("date", date);
            startActivityForResult(i, 1111);
            break;
        case R.id.next_button:
            // 产检日期
            date = select_date_textview.getText().toString();
            // Example: if the label still reads the prompt (nothing saved and nothing picked),
            // only a toast appears and nothing is saved.
            if (getString(R.string.click_select_date).equals(date)) {
                Toast.makeText(this, R.string.empty_date, Toast.LENGTH_SHORT)
                        .show();
            } else {
                String nickname = this.input_nickname_editext.getText()
                        .toString();
                // A blank or whitespace-only nickname stops here via break, before saving or
                // finish. A valid one is saved untrimmed, so " baby " keeps its spaces.
                if ("".equals(nickname.trim())) {
                    Toast.makeText(this, R.string.empty_nickname,
                            Toast.LENGTH_SHORT).show();
                    break;
                }
                DevUtils.saveData(this, NICKNAME, nickname);

                if ("Welcome".equals(from)
                        || "GeniDescImageActivity".equals(from)) {
                    Intent intent = new Intent(this, MainActivity.class);
                    startActivity(intent);
                }

                // 更新显示数据
                if (HomeMainActivity.handler != null) {
                    // Message 0 asks the home screen to refresh its data. The null check covers
                    // the case where that handler is not set.
                    HomeMainActivity.handler.sendEmptyMessage(0);
                }
                // Finishes in both modes. In first-run mode MainActivity was started just above,
                // so it becomes the visible screen.
                finish();
            }
            break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only RESULT_OK counts; cancelled results are ignored. The picked date is only shown
        // here, not saved.
        if (RESULT_OK == resultCode) {
            if (1111 == requestCode && null != data) {
                String date = data.getStringExtra("date");
                select_date_textview.setText(date);
            }
            super.onActivityResult(requestCode, resultCode, data);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        /**
         * activity 要收集日志的页面需要在 Activity OnResume 时 加上以下代码
         * onResume是每个界面都会触发的事件，请保证StatService.onResume/onPause在
         * 每个Activity中都调用到，才能保证统计数据准确
         */
        StatService.onResume(this);
    }

    @Override
    public void onPause() {
        super.onPause();
        /**
         * activity 要收集日志的页面需要在 Activity OnPause 时 加上以下代码
         * onPause是每个界面都会触发的事件，请保证StatService.onResume/onPause在
         * 每个Activity中都调用到，才能保证统计数据准确
         */
        StatService.onPause(this);
    }

    @Override
    public void onBackPressed() {
        if ("Welcome".equals(from) || "GeniDescImageActivity".equals(from)) {
            // In first-run mode, back does not simply close this screen; it hands over to
            // MyApplication.exitConfirm.
            MyApplication.exitConfirm(this);
        } else {
            super.onBackPressed();
        }
    }
}
