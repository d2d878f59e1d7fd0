/*
 * Feeds a grid of network pictures from a list of URLs, each cell an ImageView filled by the
 * shared image loader.
 */
package com.example.yunshangqing.hz.imageview;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.example.yunshangqing.hz.utils.DensityUtils;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;

/**
 * 九宫格图片的适配器：每个条目是一张网络图片
 */
public class NoScrollGridAdapter extends BaseAdapter {

    private Context context;
    private ArrayList<String> imageUrls;

    public NoScrollGridAdapter(Context context, ArrayList<String> imageUrls) {
        this.context = context;
        this.imageUrls = imageUrls;
    }

    @Override
    public int getCount() {
        // A null list counts as empty, so the grid can be given no pictures without failing.
        return imageUrls == null ? 0 : imageUrls.size();
    }

    @Override
    public Object getItem(int position) {
        return imageUrls.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Cells are plain ImageViews, so a recycled view is reused directly; a new one is cropped
        // to fill and sized to the full column width and 90 dp high.
        ImageView imageView = (ImageView) convertView;
        if (imageView == null) {
            imageView = new ImageView(context);
            imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
            imageView.setLayoutParams(new AbsListView.LayoutParams(
                    AbsListView.LayoutParams.MATCH_PARENT, DensityUtils.dip2px(context, 90)));
        }
        // Runs on every bind, so a recycled cell gets the new URL's picture.
        ImageLoader.getInstance().displayImage(imageUrls.get(position), imageView);
        return imageView;
    }
}
