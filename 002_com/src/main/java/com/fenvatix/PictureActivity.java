/*
 * A full-screen pager for a list of image URIs passed in the intent, with a position tip such as
 * "2/5", an app button and title ads. isEnabled reads the URIs and refuses to open without any.
 * initData then builds the pager adapter with Glide options, registers an ad listener that
 * destroyView removes again, and moves to the requested start index.
 */
package com.fenvatix;

import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;
import com.fenvatix.adapter.PicturePagerAdapter;
import com.fenvatix.listener.OnActionListener;
import com.fenvatix.model.app.AppManager;
import com.fenvatix.view.AdTitleView;
import com.fenvatix.view.extend.ExtendViewPager;

import java.util.ArrayList;

public class PictureActivity extends BaseActivity {
    private ArrayList<Uri> uris;
    private AdTitleView adTitles;
    private ImageView app;
    private ExtendViewPager pager;
    private TextView pagerTip;
    private PicturePagerAdapter picturePagerAdapter;
    private int count;
    private OnActionListener onAdInfoListener;

    @Override
    protected boolean isEnabled() {
        // uris is assigned only here, so initData depends on this check having run first; a
        // missing or empty list reports the activity as not enabled.
        uris = getIntent().getParcelableArrayListExtra("uri");
        return uris != null && !uris.isEmpty();
    }

    @Override
    protected void initView() {
        setContentView(R.layout.activity_picture);

        findViewById(R.id.back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        adTitles = findViewById(R.id.ad_titles);
        app = findViewById(R.id.app);
        app.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(PictureActivity.this, AppActivity.class));
            }
        });
        pagerTip = findViewById(R.id.pager_tip);
        pager = findViewById(R.id.pager);
        pager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                picturePagerAdapter.setSelectedIndex(position);
                // Integer addition runs before string concatenation, so position 1 with count 5
                // reads "2/5".
                pagerTip.setText(position + 1 + "/" + count);
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });

        setBackgroundView(findViewById(R.id.head));
    }

    @Override
    protected void initData() {
        AppManager.getInstance().shiledAppLayout(app);
        // The second argument tells the title view whether the app button is still visible after
        // shiledAppLayout has set it.
        adTitles.init(operatorInfo.getTitleAds(), app.getVisibility() == View.VISIBLE);

        final Intent intent = getIntent();
        RequestOptions options = new RequestOptions().dontAnimate();
        // Unless isCache is true, images skip Glide's memory cache and use no disk cache, so each
        // image is decoded again from its URI.
        if (!intent.getBooleanExtra("isCache", false)) {
            options = options.skipMemoryCache(true).diskCacheStrategy(DiskCacheStrategy.NONE);
        }
        picturePagerAdapter = new PicturePagerAdapter(this, uris, options);
        // The total shown in the tip is taken once from the adapter's count.
        count = picturePagerAdapter.getCount();
        pager.setAdapter(picturePagerAdapter);

        onAdInfoListener = new OnActionListener() {
            @Override
            public void onAction() {
                adTitles.init(operatorInfo.getTitleAds(), app.getVisibility() == View.VISIBLE);
            }
        };
        operatorInfo.addOnAdInfoListener(onAdInfoListener);
        operatorInfo.loadAdInfos();

        // A missing index opens the first image. For example, index 2 on a pager at 0 calls
        // setCurrentItem, and its page-change callback then sets the tip to "3/" plus the count.
        int index = intent.getIntExtra("index", 0);
        // Selecting the page already shown fires no page change, so update the tip directly
        if (index == pager.getCurrentItem()) {
            pagerTip.setText(index + 1 + "/" + count);
            picturePagerAdapter.setSelectedIndex(index);
        } else {
            pager.setCurrentItem(index);
        }
    }

    @Override
    protected void destroyView() {
        operatorInfo.removeOnAdInfoListener(onAdInfoListener);
    }
}
