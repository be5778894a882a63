/*
 * Shows a one-time guide of eight full-screen pictures in a ViewPager, then sends the user on to
 * the main screen or to profile setup. initDatas builds one ImageView per entry of IMAGES in a
 * background task. Its onPostExecute wraps that view list and the resource list in GuideAdapter,
 * which decodes each picture through the shared application bitmap cache when its page is created.
 * The page listener leaves the guide when a drag on the last page ends without settling. Both ways
 * out run through onBackPressed, which marks the guide as seen, recycles bitmaps and chooses the
 * next activity from saved data.
 */
package com.android.genibaby.activity;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Parcelable;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.android.devtool.imageload.ImageUtils;
import com.android.devtool.util.DevUtils;
import com.android.genibaby.R;
import com.android.genibaby.application.MyApplication;
import com.android.genibaby.base.BaseGeniActivity;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * 图片介绍activity
 * 
 */
public class GeniDescImageActivity extends BaseGeniActivity {
    public static final String TAG = "GeniDescImageActivity";

    private ViewPager viewpager;

    /**
     * Page order follows this array: position i in GuideAdapter shows IMAGES[i]. Its length
     * (eight) sets how many views initDatas builds, and so the page count.
     */
    public static final Integer[] IMAGES = { R.drawable.geni_dec_1,
            R.drawable.geni_dec_2, R.drawable.geni_dec_3, R.drawable.geni_dec_4,
            R.drawable.geni_dec_5, R.drawable.geni_dec_6, R.drawable.geni_dec_7,
            R.drawable.geni_dec_8 };

    /**
     * Page views built in initDatas, indexed by page position. GuideAdapter reads the same list
     * and destoryBitmap walks it on exit. It stays null until initDatas runs.
     */
    List<View> list;

    // 第一次进入APP引导标记
    public static final String GUIDE_FLAG = "guide_flag";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        setContentView(R.layout.genidesc_image_layout);
        super.onCreate(savedInstanceState);
        MyApplication.activities.add(this);
    }

    @Override
    protected void initViews() {
        viewpager = (ViewPager) findViewById(R.id.viewpager);
        viewpager.setOffscreenPageLimit(0);
    }

    @Override
    protected void initListener() {
        viewpager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            // Set true when the pager enters SETTLING after a drag and reset to false at the start
            // of every new drag. At IDLE, false means the last drag ended with no settle phase.
            boolean isScrolled = false;

            @Override
            public void onPageSelected(int position) {

            }

            @Override
            public void onPageScrolled(int position, float positionOffset,
                    int positionOffsetPixels) {
            }

            @Override
            public void onPageScrollStateChanged(int status) {
                switch (status) {
                // Example: if a drag on the last page (index 7) reaches IDLE without passing
                // through SETTLING, isScrolled is still false and the guide closes. A swipe that
                // arrives at index 7 goes through SETTLING, so the user stays on that page.
                case ViewPager.SCROLL_STATE_IDLE:
                    // 在最后一页拖动且没有翻页时，离开引导页
                    if (viewpager.getCurrentItem() == viewpager.getAdapter()
                            .getCount() - 1 && !isScrolled) {
                        // Leaving through onBackPressed runs the same flag saving and navigation
                        // as the system back key.
                        onBackPressed();
                    }
                    break;
                case ViewPager.SCROLL_STATE_DRAGGING:
                    isScrolled = false;
                    break;
                case ViewPager.SCROLL_STATE_SETTLING:
                    isScrolled = true;
                    break;
                default:
                    break;
                }
            }
        });
    }

    @Override
    protected void initDatas() {
        list = new ArrayList<View>();
        // The task only builds the views; the adapter is attached in onPostExecute. The pager
        // therefore shows no pages until all eight views exist.
        new AsyncTask<String, Integer, String>() {
            @Override
            protected String doInBackground(String... params) {
                int len = IMAGES.length;
                for (int i = 0; i < len; i++) {
                    ImageView view = new ImageView(GeniDescImageActivity.this);
                    // fitXY:会撑满全屏
                    view.setScaleType(ImageView.ScaleType.FIT_XY);
                    view.setLayoutParams(new ViewGroup.LayoutParams(
                            ViewGroup.LayoutParams.MATCH_PARENT,
                            ViewGroup.LayoutParams.MATCH_PARENT));
                    list.add(view);
                }
                return null;
            }

            @Override
            protected void onPostExecute(String result) {
                // Arrays.asList gives a list view of IMAGES in the same order, so adapter position
                // p pairs list.get(p) with IMAGES[p].
                GuideAdapter adapter = new GuideAdapter(list,
                        Arrays.asList(IMAGES));
                viewpager.setAdapter(adapter);
                super.onPostExecute(result);
            }

        }.execute("");
    }

    /**
     * 释放内存
     */
    private void destoryBitmap() {
        // Returns at once when initDatas has not run yet (list is null) or built nothing.
        if (null == list || list.isEmpty()) {
            return;
        }
        int size = list.size();
        for (int i = 0; i < size; i++) {
            View v = list.get(i);
            // Only views with a background are touched, and the cast requires that background to
            // be a BitmapDrawable. A bitmap that is already recycled is skipped, so recycle is not
            // called on it again.
            if (v.getBackground() != null) {
                BitmapDrawable drawable = (BitmapDrawable) v.getBackground();
                Bitmap bitmap = drawable.getBitmap();
                if (bitmap != null && !bitmap.isRecycled()) {
                    bitmap.recycle();
                }
            }
        }
        return;
    }

    @Override
    public void onBackPressed() {
        // Marks the guide as seen under GUIDE_FLAG, then picks the next screen. MainActivity opens
        // only when both a saved pregnancydate_value and a saved nickname exist. If either is
        // null, IndexActivity opens with from set to this class name, which makes it hide its back
        // arrow, label its button as next and go on to MainActivity after saving.
        DevUtils.saveData(this, GUIDE_FLAG, "1");
        String pregnancydate = DevUtils.obtainData(this, "pregnancydate_value",
                null);
        String nickname = DevUtils.obtainData(this, IndexActivity.NICKNAME,
                null);
        Intent intent = new Intent();
        if (null != pregnancydate && null != nickname) {
            intent.setClass(this, MainActivity.class);
        } else {
            intent.setClass(this, IndexActivity.class);
            intent.putExtra("from", "GeniDescImageActivity");
        }
        // Bitmaps are recycled before the next activity starts and before super.onBackPressed
        // finishes this one.
        destoryBitmap();
        startActivity(intent);
        super.onBackPressed();
    }

    /**
     * Serves the pre-built views instead of creating new ones. Each page's view is taken from list
     * by position, given its bitmap in instantiateItem and detached in destroyItem, so a revisited
     * page reuses the same ImageView.
     */
    class GuideAdapter extends PagerAdapter {
        private List<View> list;
        List<Integer> images;

        public GuideAdapter(List<View> views, List<Integer> images) {
            this.list = views;
            this.images = images;
        }

        @Override
        public int getCount() {
            return list.size();
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            // Identity comparison works because instantiateItem returns the same view it added to
            // the container.
            return view == object;
        }

        @Override
        public void destroyItem(View container, int position, Object object) {
            ((ViewPager) container).removeView(list.get(position));
        }

        @Override
        public Object instantiateItem(View container, int position) {
            ImageView imageView = (ImageView) list.get(position);
            int resId = images.get(position);
            // The cache key is the resource id as a decimal string; for example, id 2130837504
            // becomes key "2130837504". A picture is decoded again only if the shared cache no
            // longer holds that key.
            String cacheKey = resId + "";
            Bitmap bitmap = MyApplication.memoryCache
                    .getBitmapFromCache(cacheKey);
            if (null == bitmap) {
                // On a miss the resource is decoded twice with the same Options object, and the
                // first decode's result is discarded. ImageUtils.resetOptions then adjusts the
                // options against the screen pixel count (for example 1080 × 1920 = 2073600). The
                // second decode produces the bitmap that is cached and shown.
                BitmapFactory.Options options = ImageUtils.getOptions();
                BitmapFactory.decodeResource(GeniDescImageActivity.this.getResources(), resId, options);
                ImageUtils.resetOptions(options, MyApplication.phoneheight * MyApplication.phonewidth);
                bitmap = BitmapFactory.decodeResource(GeniDescImageActivity.this.getResources(), resId,
                        options);
                MyApplication.memoryCache.addBitmapToCache(cacheKey, bitmap);
            }
            imageView.setImageBitmap(bitmap);
            ((ViewPager) container).addView(imageView);
            return list.get(position);
        }

        @Override
        public void finishUpdate(View container) {
        }

        @Override
        public void restoreState(Parcelable state, ClassLoader loader) {
        }

        @Override
        public Parcelable saveState() {
            // Returning null here and ignoring restoreState means the adapter carries no state of
            // its own across a recreation.
            return null;
        }

        @Override
        public void startUpdate(View container) {
        }
    }

}
