/*
 * Wraps one inflated RecyclerView item view and gives helpers that find children by id, set text,
 * load images through Glide, attach click listeners and show or hide views. build() is the only
 * way to get an instance, because the constructor is private. It stores the view and its context,
 * which every lookup and image load then uses. Helpers that take an id do nothing when no child
 * matches. The holder also carries adapter, position, wrapped RecyclerView.ViewHolder and sticky
 * data, which callers set through chainable setters.
 */
package com.bravivio.android.base.views.control;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.text.Html;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.load.MultiTransformation;
import com.bumptech.glide.load.resource.bitmap.CenterCrop;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.bumptech.glide.request.RequestOptions;
import com.bravivio.android.base.R;
import com.bravivio.android.base.extend.glide.GlideApp;

public class BravivioViewHolder {

    /**
     * Root of the item; every id lookup searches this view's subtree.
     */
    private View view;
    /**
     * Taken from the view in build(); the image loaders use its application context.
     */
    public Context context;
    private boolean isSticky;
    private int fixIndex;
    private RecyclerView.Adapter adapter;

    /**
     * Stored value set by the caller, not read from superHolder, so it can differ from that
     * holder's live position.
     */
    private int adapterPosition;
    private RecyclerView.ViewHolder superHolder;

    /** 悬停吸附的身份标识(默认为当前时间) **/
    private String stickyKey;

    /**
     * Sets the view before reading its context, so getView and the image helpers work as soon as
     * this returns.
     */
    public static BravivioViewHolder build(final View view) {
        BravivioViewHolder viewHolder = new BravivioViewHolder();
        viewHolder.setView(view);
        viewHolder.context = view.getContext();
        return viewHolder;
    }

    private BravivioViewHolder() {

    }

    public View getItemView() {
        return view;
    }

    public void setView(View view) {
        this.view = view;
    }

    /**
     * The cast is unchecked, so a wrong target type fails with ClassCastException at the caller's
     * assignment, not here.
     */
    public <T> T getView(int id) {
        return (T) view.findViewById(id);
    }

    public <T> T findViewById(int id) {
        return (T) view.findViewById(id);
    }

    /**
     * 设置文本
     *
     * @param id
     * @param text
     * @return
     */
    public TextView setTextView(int id, Object text) {
        TextView textView = getView(id);
        // Null text leaves the current text unchanged. A String is a CharSequence, so it is set
        // as-is and never parsed as HTML. Only other objects go through String.valueOf and
        // Html.fromHtml, so the Integer 5 becomes the text "5".
        if (text != null && textView != null) {
            if (text instanceof CharSequence) {
                textView.setText((CharSequence) text);
            } else {
                textView.setText(Html.fromHtml(String.valueOf(text)));
            }
        }
        return textView;
    }

    /**
     * 展示图片
     *
     * @param viewId
     * @param imgUrl
     */
    public ImageView displayImage(int viewId, String imgUrl) {
        // -1 in each slot selects the default drawable and turns off the size override.
        return displayImage(viewId, imgUrl, -1, -1, -1);
    }

    /**
     * 展示图片
     *
     * @param imageViewid
     * @param imgUrl
     */
    public ImageView displayImage(int imageViewid, String imgUrl, int defaultImgId) {
        return displayImage(imageViewid, imgUrl, defaultImgId, -1, -1);
    }

    /**
     * 展示图片
     *
     * @param imageViewid
     * @param imgUrl
     */
    public ImageView displayImage(int imageViewid, String imgUrl, int imgWidth, int imgHeight) {
        return displayImage(imageViewid, imgUrl, -1, imgWidth, imgHeight);
    }


    /**
     * 展示图片
     *
     * @param imageView
     * @param imgUrl
     */
    public ImageView displayImage(ImageView imageView, String imgUrl) {
        // Unlike the id-based overloads, this one does not check for null, so the ImageView must
        // not be null.
        return displayImage(imageView, imgUrl, -1, -1, -1);
    }

    /**
     * 展示圆角图片
     *
     * @param id
     * @param imgUrl
     * @param cornerRadius
     * @return
     */
    public ImageView displayCornerImgage(int id, String imgUrl, int cornerRadius) {
        ImageView imageView = getView(id);
        // A missing child returns null before Glide is reached.
        if (imageView == null) return null;
        return displayCornerImage(imageView, imgUrl, cornerRadius, -1);
    }

    /**
     * 展示圆角图片
     *
     * @param id
     * @param imgUrl
     * @param cornerRadius
     * @return
     */
    public ImageView displayCornerImgage(int id, String imgUrl, int cornerRadius, int defaultImgId) {
        ImageView imageView = getView(id);
        if (imageView == null) return null;
        return displayCornerImage(imageView, imgUrl, cornerRadius, defaultImgId);
    }

    /**
     * 展示圆角图片
     *
     * @param imageView
     * @param imgUrl
     * @param cornerRadius
     * @return
     */
    public ImageView displayCornerImage(ImageView imageView, String imgUrl, int cornerRadius, int defaultImgId) {
        // -1, as in the other overloads, selects the default drawable. Any other value is passed
        // to Glide as a resource id.
        if (defaultImgId == -1) {
            defaultImgId = R.drawable.android_base_default_img;
        }
        // Centre-crop runs before the corner transform, in one transformation, so the corners are
        // rounded on the cropped image. The application context is used here for the same reason
        // as in displayImage.
        GlideApp.with(context.getApplicationContext()).load(imgUrl)
                .placeholder(defaultImgId).error(defaultImgId).fallback(defaultImgId).apply(RequestOptions.bitmapTransform(new MultiTransformation<>(new CenterCrop(), new RoundedCorners(cornerRadius))))
                .into(imageView);
        return imageView;
    }

    /**
     * 展示图片
     *
     * @param imageView
     * @param imgUrl
     */
    public ImageView displayImage(ImageView imageView, String imgUrl, int defaultImgId, int imgWidth, int imgHeight) {
        if (defaultImgId == -1) {
            defaultImgId = R.drawable.android_base_default_img;
        }
        RequestOptions requestOptions = new RequestOptions();
        // The size override applies only when both sizes are positive. For example, 200 by 0 loads
        // at the view's own size.
        if (imgWidth > 0 && imgHeight > 0) {
            requestOptions = requestOptions.override(imgWidth, imgHeight);
        }
        // The application context ties the request to the app's lifecycle, not to the hosting
        // screen's. fitCenter scales the image to fit inside the view without cropping, unlike the
        // centre-crop used for corner images.
        GlideApp.with(context.getApplicationContext()).load(imgUrl)
                .fitCenter()
                .placeholder(defaultImgId).error(defaultImgId).fallback(defaultImgId).apply(requestOptions)
                .into(imageView);
        return imageView;
    }

    /**
     * 展示图片
     *
     * @param viewId
     * @param imgUrl
     * @param defaultImgId
     * @return
     */
    public ImageView displayImage(int viewId, String imgUrl, int defaultImgId, int imgWidth, int imgHeight) {
        ImageView imageView = getView(viewId);
        if (imageView == null) return null;
        return displayImage(imageView, imgUrl, defaultImgId, imgWidth, imgHeight);
    }

    /**
     * 展示图片
     *
     * @param viewId
     * @param imgUrl
     * @return
     */
    public ImageView displayImage2(int viewId, String imgUrl) {
        // Same result as displayImage with the default drawable and no size override.
        return displayImage(viewId, imgUrl);
    }

    /**
     * 展示图片
     *
     * @param viewId
     * @param imgUrl
     * @param defaultImgId
     * @return
     */
    public ImageView displayImage2(int viewId, String imgUrl, int defaultImgId) {
        return displayImage(viewId, imgUrl, defaultImgId);
    }


    /**
     * Sets a local resource directly, without Glide, a placeholder or resizing.
     */
    public ImageView displayImage(int viewId, int icoId) {
        ImageView imageView = getView(viewId);
        if (imageView == null) return null;
        imageView.setImageResource(icoId);
        return imageView;
    }

    /**
     * Returns the found view, or null, while onLongClick returns the holder for chaining.
     */
    public View onClick(int viewId, View.OnClickListener listener) {
        View v = getView(viewId);
        if (v != null) {
            v.setOnClickListener(listener);
        }
        return v;
    }

    public BravivioViewHolder onLongClick(int viewId, View.OnLongClickListener listener) {
        View v = getView(viewId);
        if (v != null) {
            v.setOnLongClickListener(listener);
        }
        return this;
    }

    public boolean isSticky() {
        return isSticky;
    }

    public int getFixIndex() {
        return fixIndex;
    }

    public void setFixIndex(int fixIndex) {
        this.fixIndex = fixIndex;
    }

    public RecyclerView.Adapter getAdapter() {
        return adapter;
    }

    public BravivioViewHolder setAdapter(RecyclerView.Adapter adapter) {
        this.adapter = adapter;
        return this;
    }

    public int getAdapterPosition() {
        return adapterPosition;
    }

    public BravivioViewHolder setAdapterPosition(int adapterPosition) {
        this.adapterPosition = adapterPosition;
        return this;
    }

    public RecyclerView.ViewHolder getSuperHolder() {
        return superHolder;
    }

    public BravivioViewHolder setSuperHolder(RecyclerView.ViewHolder superHolder) {
        this.superHolder = superHolder;
        return this;
    }

    /**
     * The key is the current time in milliseconds as text, so two calls in the same millisecond
     * get the same key.
     */
    public BravivioViewHolder setSticky(boolean sticky) {
        setSticky(String.valueOf(System.currentTimeMillis()), sticky);
        return this;
    }

    public BravivioViewHolder setSticky(String key, boolean sticky) {
        this.isSticky = sticky;
        this.stickyKey = key;
        return this;
    }

    /**
     * 设置可见性
     *
     * @param id
     * @param visibility
     * @param <T>
     */
    public <T> T setVisibility(int id, int visibility) {
        // Returns null when no child matches, so callers must check before using the result.
        View view = this.findViewById(id);
        if (view != null) {
            view.setVisibility(visibility);
        }
        return (T) view;
    }

    /**
     * 隐藏当前viewItem
     */
    public void hideItemView() {
        // The cast assumes the item view has RecyclerView.LayoutParams, as it does when laid out
        // by a RecyclerView. Other params types throw ClassCastException.
        RecyclerView.LayoutParams params = (RecyclerView.LayoutParams) view.getLayoutParams();
        view.setVisibility(View.GONE);
        // Along with GONE, zero width and height keep the item's row from taking space.
        // setLayoutParams then applies the changed params.
        params.height = 0;
        params.width = 0;
        view.setLayoutParams(params);
    }

    /**
     * 显示当前itemView
     */
    public void showItemView() {
        RecyclerView.LayoutParams params = (RecyclerView.LayoutParams) view.getLayoutParams();
        // Restores fixed values, WRAP_CONTENT height and MATCH_PARENT width, not whatever size the
        // layout gave the item before hideItemView.
        params.height = ViewGroup.LayoutParams.WRAP_CONTENT;
        params.width = ViewGroup.LayoutParams.MATCH_PARENT;
        view.setVisibility(View.VISIBLE);
        view.setLayoutParams(params);
    }

    public String getStickyKey() {
        return stickyKey;
    }

    /**
     * Changes only the key; the sticky flag keeps its value.
     */
    public void setStickyKey(String stickyKey) {
        this.stickyKey = stickyKey;
    }
}
