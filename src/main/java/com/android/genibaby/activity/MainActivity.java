/*
 * Hosts the app's five main sections as tabs of a TabActivity and drives them from a custom bottom
 * menu; the tab widget's own indicators are left empty. Each menu item carries its tab index as a
 * string tag, and menuListener parses it, switches tabs and repaints the menu through
 * changeMenuBg. A repeated tap on the home, play list or more item calls that group's returnIndex
 * instead of switching. The item tagged 1 opens GoonPlayMainActivity as a separate activity and
 * never switches tab. Two header icons open a web page and start a phone dial, and a screen-bright
 * wake lock is held from onResume until onPause.
 */
package com.android.genibaby.activity;

import android.annotation.SuppressLint;
import android.app.TabActivity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.PowerManager;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TabHost;
import android.widget.TextView;

import com.android.devtool.util.DevUtils;
import com.android.genibaby.R;
import com.android.genibaby.activity.geni.FetalKnowledgeWebview;
import com.android.genibaby.activity.geni.FetalknowledgeTab;
import com.android.genibaby.activity.goonplay.GoonPlayMainActivity;
import com.android.genibaby.activity.home.HomeGroupTab;
import com.android.genibaby.activity.more.MoreGroupTab;
import com.android.genibaby.activity.playlist.PlayListGroupTab;
import com.android.genibaby.application.MyApplication;

@SuppressWarnings("deprecation")
public class MainActivity extends TabActivity implements View.OnClickListener {
    private TabHost tabHost;

    private ImageView tel_imageview;

    private ImageView web_imageview;

    private LinearLayout main_layout;
    private LinearLayout goonplay_layout;
    private LinearLayout playlist_layout;
    private LinearLayout geni_layout;
    private LinearLayout more_layout;

    private ImageView main_imageview;
    private ImageView goonplay_imageview;
    private ImageView playlist_imageview;
    private ImageView geni_imageview;
    private ImageView more_imageview;

    private TextView main_textview;
    private TextView goonplay_textview;
    private TextView playlist_textview;
    private TextView geni_textview;
    private TextView more_textview;

    /**
     * Index of the last menu item handled by menuListener, excluding index 1. It starts at 0,
     * which matches the tab selected in onCreate.
     */
    int clickIndex;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        MyApplication.activities.add(this);
        setContentView(R.layout.activity_main);
        // The order in which tabs are added fixes their indices 0 to 4, which must match the tags
        // set in initView. Each tab shows the activity started by its Intent.
        tabHost = getTabHost();
        /**
         * 新建一个newTabSpec(newTabSpec)，设置其标签和图标(setIndicator)，设置内容(setContent)
         */
        tabHost.addTab(tabHost.newTabSpec("tab1").setIndicator("")
                .setContent(new Intent(this, HomeGroupTab.class)));
        tabHost.addTab(tabHost.newTabSpec("tab2").setIndicator("")
                .setContent(new Intent(this, GoonPlayMainActivity.class)));
        tabHost.addTab(tabHost.newTabSpec("tab3").setIndicator("")
                .setContent(new Intent(this, PlayListGroupTab.class)));
        tabHost.addTab(tabHost.newTabSpec("ta4").setIndicator("")
                .setContent(new Intent(this, FetalknowledgeTab.class)));
        tabHost.addTab(tabHost.newTabSpec("tab5").setIndicator("")
                .setContent(new Intent(this, MoreGroupTab.class)));

        tel_imageview = (ImageView) this.findViewById(R.id.tel_imageview);
        web_imageview = (ImageView) this.findViewById(R.id.web_imageview);
        tel_imageview.setOnClickListener(this);
        web_imageview.setOnClickListener(this);

        // Selects the home tab, consistent with clickIndex starting at 0.
        tabHost.setCurrentTab(0);

        initView();
    }

    /**
     * Must run after setContentView, because it looks up the menu views in activity_main. It wires
     * all five layouts to the single menuListener.
     */
    private void initView() {

        main_layout = (LinearLayout) this.findViewById(R.id.main_layout);
        goonplay_layout = (LinearLayout) this
                .findViewById(R.id.goonplay_layout);
        playlist_layout = (LinearLayout) this
                .findViewById(R.id.playlist_layout);
        geni_layout = (LinearLayout) this.findViewById(R.id.geni_layout);
        more_layout = (LinearLayout) this.findViewById(R.id.more_layout);

        // Tags are the tab indices as strings. menuListener parses them back with
        // Integer.parseInt, so every menu layout needs a numeric tag or the parse throws.
        main_layout.setTag("0");
        goonplay_layout.setTag("1");
        playlist_layout.setTag("2");
        geni_layout.setTag("3");
        more_layout.setTag("4");

        main_layout.setOnClickListener(menuListener);
        goonplay_layout.setOnClickListener(menuListener);
        playlist_layout.setOnClickListener(menuListener);
        geni_layout.setOnClickListener(menuListener);
        more_layout.setOnClickListener(menuListener);

        main_imageview = (ImageView) findViewById(R.id.main_imageview);
        goonplay_imageview = (ImageView) findViewById(R.id.goonplay_imageview);
        playlist_imageview = (ImageView) findViewById(R.id.playlist_imageview);
        geni_imageview = (ImageView) findViewById(R.id.geni_imageview);
        more_imageview = (ImageView) findViewById(R.id.more_imageview);

        main_textview = (TextView) findViewById(R.id.main_textview);
        goonplay_textview = (TextView) findViewById(R.id.goonplay_textview);
        playlist_textview = (TextView) findViewById(R.id.playlist_textview);
        geni_textview = (TextView) findViewById(R.id.geni_textview);
        more_textview = (TextView) findViewById(R.id.more_textview);

    }

    /**
     * Repaints all five menu items from the clicked layout's id. The matching item gets the
     * translucent dark background, its pressed icon and menu_text_color; every other item gets a
     * transparent background, its unpressed icon and white text. An id that matches none of them
     * leaves all five unselected.
     */
    private void changeMenuBg(int viewId) {
        setLayoutBackground(main_layout, R.id.main_layout == viewId);
        main_imageview.setBackgroundResource(R.id.main_layout == viewId ? R.drawable.main_pressed
                : R.drawable.main_unpressed);
        main_textview
                .setTextColor(R.id.main_layout == viewId ? getColorValue(R.color.menu_text_color)
                        : Color.WHITE);

        setLayoutBackground(goonplay_layout, R.id.goonplay_layout == viewId);
        goonplay_imageview
                .setBackgroundResource(R.id.goonplay_layout == viewId ? R.drawable.goonplay_pressed
                        : R.drawable.goonplay_unpressed);
        goonplay_textview
                .setTextColor(R.id.goonplay_layout == viewId ? getColorValue(R.color.menu_text_color)
                        : Color.WHITE);

        setLayoutBackground(playlist_layout, R.id.playlist_layout == viewId);
        playlist_imageview
                .setBackgroundResource(R.id.playlist_layout == viewId ? R.drawable.playlist_pressed
                        : R.drawable.playlist_unpressed);
        playlist_textview
                .setTextColor(R.id.playlist_layout == viewId ? getColorValue(R.color.menu_text_color)
                        : Color.WHITE);

        setLayoutBackground(geni_layout, R.id.geni_layout == viewId);
        geni_imageview.setBackgroundResource(R.id.geni_layout == viewId ? R.drawable.geni_pressed
                : R.drawable.geni_unpressed);
        geni_textview.setTextColor(R.id.geni_layout == viewId ? getColorValue(R.color.menu_text_color)
                : Color.WHITE);

        setLayoutBackground(more_layout, R.id.more_layout == viewId);
        more_imageview.setBackgroundResource(R.id.more_layout == viewId ? R.drawable.more_pressed
                : R.drawable.more_unpressed);
        more_textview
                .setTextColor(R.id.more_layout == viewId ? getColorValue(R.color.menu_text_color)
                        : Color.WHITE);

    }

    private void setLayoutBackground(LinearLayout layout, boolean selected) {
        // 0x66000000 is black with alpha 0x66, which is 102 of 255, about 40% opaque.
        layout.setBackgroundColor(selected ? 0x66000000 : Color.TRANSPARENT);
    }

    private int getColorValue(int colorId) {
        return getResources().getColor(colorId);
    }

    /**
     * One listener serves all five menu layouts and tells them apart only by their tags.
     */
    View.OnClickListener menuListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // Example: with clickIndex 2, tapping the item tagged "4" switches to tab 4,
            // highlights it and sets clickIndex to 4. Tapping it again then calls
            // MoreGroupTab.returnIndex and leaves the tab and the menu as they are.
            int index = Integer.parseInt(v.getTag().toString());
            // 如果点击"发现"部分，那么跳转activity即可
            if (1 == index) {// GoonPlay
                // Index 1 changes neither the tab, the highlight nor clickIndex; it only starts
                // the activity on top.
                Intent i = new Intent(MainActivity.this,
                        GoonPlayMainActivity.class);
                startActivity(i);
            } else {
                // 如果当前点击的跟上次点击的一样，设置到根视图
                if (clickIndex == 0 && index == 0) {
                    HomeGroupTab.returnIndex();
                } else if (2 == clickIndex && index == 2) {
                    PlayListGroupTab.returnIndex();
                } else if (4 == clickIndex && index == 4) {
                    MoreGroupTab.returnIndex();
                } else {
                    // Reached for any change of item. It is also reached for a repeated tap on
                    // index 3, which has no returnIndex branch and just re-selects the same tab.
                    tabHost.setCurrentTab(index);
                    changeMenuBg(v.getId());
                }
                // Recorded for indices 0, 2, 3 and 4 alike, including after a returnIndex call.
                clickIndex = index;
            }
        }
    };

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
        case R.id.web_imageview:
            // Opens the in-app web view with the address passed under the "url" extra.
            Intent intent = new Intent(MainActivity.this,
                    FetalKnowledgeWebview.class);
            intent.putExtra("url", "http://www.sample-site.example/");
            startActivity(intent);
            break;
        case R.id.tel_imageview:
            DevUtils.dialWithView(MainActivity.this, "4001234567");
            break;
        default:
            break;
        }
    }

    @Override
    protected void onResume() {
        // Acquired on every resume and released on every pause, so the screen stays bright only
        // while this activity is in the foreground.
        initWakeLock();
        super.onResume();
    }

    @Override
    protected void onDestroy() {
        // Does nothing if onPause already released the lock, because releaseWakeLock checks for
        // null.
        releaseWakeLock();
        super.onDestroy();
    }

    @Override
    protected void onPause() {
        releaseWakeLock();
        super.onPause();
    }

    /**
     * Non-null while this activity holds its lock. initWakeLock acquires only when it is null, and
     * releaseWakeLock sets it back to null after releasing, so one lock is not released twice.
     */
    public PowerManager.WakeLock mWakeLock;

    /**
     * init wakelock.<br />
     * This function keeps the screen on and bright.
     */
    @SuppressLint("Wakelock")
    private void initWakeLock() {
        if (null == mWakeLock) {
            PowerManager powerManager = (PowerManager) getSystemService(Context.POWER_SERVICE);
            mWakeLock = powerManager.newWakeLock(
                    PowerManager.SCREEN_BRIGHT_WAKE_LOCK, "XYTEST");
            // acquire() is called without a timeout, so the lock lasts until releaseWakeLock runs.
            mWakeLock.acquire();
        }
    }

    /**
     * release wake lock.
     */
    private void releaseWakeLock() {
        if (null != mWakeLock) {
            mWakeLock.release();
            mWakeLock = null;
        }
    }

}
