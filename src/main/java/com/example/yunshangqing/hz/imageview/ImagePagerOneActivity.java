/*
 * Full-screen picture viewer: a ViewPager on a black background, built in code, with one page per
 * URL from the "image_urls" extra, opening at the "image_index" extra. Each page is a new
 * ImageView filled by the shared image loader and removed when the pager destroys it.
 */
package com.example.yunshangqing.hz.imageview;

import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.example.yunshangqing.hz.activity.BaseActivity;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;

/**
 * 查看大图：extras "image_urls"（图片地址列表）和 "image_index"（当前下标）
 */
public class ImagePagerOneActivity extends BaseActivity {

    private ArrayList<String> urls;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        urls = getIntent().getStringArrayListExtra("image_urls");
        // A missing extra gives an empty list, so the pager shows no pages instead of failing on
        // null.
        if (urls == null) {
            urls = new ArrayList<String>();
        }
        ViewPager pager = new ViewPager(this);
        pager.setBackgroundColor(0xff000000);
        pager.setAdapter(new PagerAdapter() {
            @Override
            public int getCount() {
                return urls.size();
            }

            @Override
            public boolean isViewFromObject(View view, Object object) {
                // Pages are the image views themselves, so a page matches its object only by
                // identity.
                return view == object;
            }

            @Override
            public Object instantiateItem(ViewGroup container, int position) {
                ImageView imageView = new ImageView(ImagePagerOneActivity.this);
                imageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
                ImageLoader.getInstance().displayImage(urls.get(position), imageView);
                container.addView(imageView);
                return imageView;
            }

            @Override
            public void destroyItem(ViewGroup container, int position, Object object) {
                container.removeView((View) object);
            }
        });
        // Set before the pager is shown; an intent without the index opens the first picture.
        pager.setCurrentItem(getIntent().getIntExtra("image_index", 0));
        setContentView(pager);
    }
}
