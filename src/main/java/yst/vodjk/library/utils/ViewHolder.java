/*
 * Row holder for AdapterBase: inflates the item layout once per row, tags the row with itself,
 * caches the child views it has looked up, and offers setters by child id. A reused row gets the
 * position of the item it now shows.
 */
package yst.vodjk.library.utils;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;

import yst.vodjk.library.utils.fresco.ImageLoader;

public class ViewHolder {

    /**
     * Keyed by child view id and filled on first lookup. An id not found in the row stores null,
     * so it is searched again on every call.
     */
    private final SparseArray<View> mViews = new SparseArray<>();
    private final View mConvertView;
    private int mPosition;

    private ViewHolder(Context context, ViewGroup parent, int layoutId, int position) {
        this.mPosition = position;
        // Passing the parent gives the row the parent's layout params. attachToRoot is false
        // because the adapter returns the row itself.
        this.mConvertView = LayoutInflater.from(context).inflate(layoutId, parent, false);
        // The tag is how get() finds this holder again when the row comes back as convertView.
        mConvertView.setTag(this);
    }

    public static ViewHolder get(Context context, View convertView, ViewGroup parent, int layoutId, int position) {
        // A convertView whose tag is not a ViewHolder is treated like a missing one, and a fresh
        // row is inflated.
        if (convertView == null || !(convertView.getTag() instanceof ViewHolder)) {
            return new ViewHolder(context, parent, layoutId, position);
        }
        // The recycled row is reused whatever layoutId is passed, so every row given here must
        // come from the same layout.
        ViewHolder holder = (ViewHolder) convertView.getTag();
        holder.mPosition = position;
        return holder;
    }

    public View getConvertView() {
        return mConvertView;
    }

    public int getPosition() {
        return mPosition;
    }

    /**
     * The cast is unchecked. A wrong type shows up as a ClassCastException where the caller
     * assigns the result, as in the typed setters below.
     */
    @SuppressWarnings("unchecked")
    public <T extends View> T getView(int viewId) {
        View view = mViews.get(viewId);
        if (view == null) {
            view = mConvertView.findViewById(viewId);
            mViews.put(viewId, view);
        }
        return (T) view;
    }

    public ViewHolder setText(int viewId, CharSequence text) {
        TextView view = getView(viewId);
        view.setText(text);
        return this;
    }

    public ViewHolder setTextColor(int viewId, int color) {
        TextView view = getView(viewId);
        view.setTextColor(color);
        return this;
    }

    /**
     * 显示或隐藏（GONE，不占位）
     */
    public ViewHolder setVisible(int viewId, boolean visible) {
        getView(viewId).setVisibility(visible ? View.VISIBLE : View.GONE);
        return this;
    }

    /**
     * 显示或隐藏（INVISIBLE，仍占位）
     */
    public ViewHolder setShown(int viewId, boolean shown) {
        getView(viewId).setVisibility(shown ? View.VISIBLE : View.INVISIBLE);
        return this;
    }

    public ViewHolder setOnClickListener(int viewId, View.OnClickListener listener) {
        getView(viewId).setOnClickListener(listener);
        return this;
    }

    public ViewHolder setImageResource(int viewId, int resId) {
        ImageView view = getView(viewId);
        view.setImageResource(resId);
        return this;
    }

    public ViewHolder setImageDrawable(int viewId, Drawable drawable) {
        ImageView view = getView(viewId);
        view.setImageDrawable(drawable);
        return this;
    }

    /**
     * 网络图片，视图须为 SimpleDraweeView
     */
    public ViewHolder setImageUrl(int viewId, String url) {
        SimpleDraweeView view = getView(viewId);
        ImageLoader.loadImage(view, url);
        return this;
    }

    /**
     * 网络图片，加载中与失败时显示 placeholder
     */
    public ViewHolder setImageUrl(int viewId, String url, int placeholder) {
        SimpleDraweeView view = getView(viewId);
        // The placeholder is set on the view's hierarchy, so it stays for later loads into this
        // reused view, including ones made with the two-argument setImageUrl.
        view.getHierarchy().setPlaceholderImage(placeholder);
        view.getHierarchy().setFailureImage(placeholder);
        ImageLoader.loadImage(view, url);
        return this;
    }

    public ViewHolder setBackgroundRes(int viewId, int resId) {
        getView(viewId).setBackgroundResource(resId);
        return this;
    }

    public ViewHolder setBackgroundColor(int viewId, int color) {
        getView(viewId).setBackgroundColor(color);
        return this;
    }
}
