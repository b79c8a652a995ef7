/*
 * Wraps a banner carousel in a FrameLayout inflated from bravivio_my_viewpage. The carousel
 * auto-plays the given image paths every 3000 ms with an accordion transition. The two
 * constructors differ only in the banner's height: one converts a dp value to pixels and the other
 * fills the parent. Every image is drawn through the inner GlideImageLoader.
 */
package com.garsabex.decoration_worker.view;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.bravivio.android.base.utils.DensityUtils;
import com.bravivio.android.base.utils.ImageUtils;
import com.garsabex.decoration_worker.R;
import com.youth.banner.Banner;
import com.youth.banner.Transformer;
import com.youth.banner.loader.ImageLoader;

import java.util.List;

public class MyAdvertView extends FrameLayout {

    private Banner banner;

    /**
     * dipHeight is a height in dp, converted to pixels by DensityUtils.dip2px before it is set on
     * the banner.
     */
    public MyAdvertView(final Context context, List<String> images, int dipHeight) {
        super(context);

        LayoutInflater.from(context).inflate(R.layout.bravivio_my_viewpage, this);
        banner = findViewById(R.id.banner);
        // The cast assumes the banner's parent in bravivio_my_viewpage is a LinearLayout; any other
        // parent type throws ClassCastException.
        LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) banner.getLayoutParams();
        layoutParams.height = DensityUtils.dip2px(dipHeight);
        banner.setLayoutParams(layoutParams);
        //设置banner样式
        banner.setBannerStyle(1);
        //设置图片加载器
        banner.setImageLoader(new GlideImageLoader());
        //设置图片集合
        banner.setImages(images);
        //设置banner动画效果
        banner.setBannerAnimation(Transformer.Accordion);
        //设置自动轮播
        banner.isAutoPlay(true);
        //设置轮播时间
        banner.setDelayTime(3000);
        //设置指示器位置（当banner模式中有指示器时）
        banner.setIndicatorGravity(6);
        //banner设置方法全部调用完毕时最后调用
        banner.start();
    }

    /**
     * Same setup as the other constructor, except the banner fills its parent's height.
     */
    public MyAdvertView(final Context context, List<String> images) {
        super(context);

        LayoutInflater.from(context).inflate(R.layout.bravivio_my_viewpage, this);
        banner = findViewById(R.id.banner);
        LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) banner.getLayoutParams();
        layoutParams.height = ViewGroup.LayoutParams.MATCH_PARENT;
        banner.setLayoutParams(layoutParams);
        //设置banner样式
        banner.setBannerStyle(1);
        //设置图片加载器
        banner.setImageLoader(new GlideImageLoader());
        //设置图片集合
        banner.setImages(images);
        //设置banner动画效果
        banner.setBannerAnimation(Transformer.Accordion);
        //设置自动轮播
        banner.isAutoPlay(true);
        //设置轮播时间
        banner.setDelayTime(3000);
        //设置指示器位置（当banner模式中有指示器时）
        banner.setIndicatorGravity(6);
        //banner设置方法全部调用完毕时最后调用
        banner.start();
    }

    /**
     * Both constructors assign banner. The fallback Banner is new and not attached, so changes
     * made to it do not reach the view on screen.
     */
    public Banner getBanner() {
        if (banner != null)
            return banner;
        return new Banner(getContext());
    }

    /**
     * Inner, non-static class, so each loader keeps a reference to its MyAdvertView. path must be
     * a String, or the cast throws ClassCastException. FIT_XY stretches each image to fill the
     * view without keeping its aspect ratio, and R.mipmap.logo is passed along to ImageUtils.
     */
    public class GlideImageLoader extends ImageLoader {
        @Override
        public void displayImage(Context context, Object path, ImageView imageView) {
            imageView.setScaleType(ImageView.ScaleType.FIT_XY);
            ImageUtils.displayImage(imageView, (String) path, R.mipmap.logo);
        }
    }
}
