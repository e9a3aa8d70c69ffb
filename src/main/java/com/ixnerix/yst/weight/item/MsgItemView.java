/*
 * A list row for messages or settings. It inflates view_msg_item into a LinearLayout root and
 * keeps references to the title, info text, icon, arrow and three divider lines. The XML
 * constructor reads the SettingItem styleable in initAttributes and passes each value through the
 * same public setters callers use later, so the visibility rules live in one place. Title and info
 * can be set as plain text or with a keyword highlighted in red through ViewUtil. The icon comes
 * from a drawable resource or, through setIconUrl, from a URL loaded by ImageLoader with a bundled
 * fallback image.
 */
package com.ixnerix.yst.weight.item;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.DrawableRes;

import com.facebook.drawee.view.SimpleDraweeView;
import com.ixnerix.yst.R;
import com.ixnerix.yst.utils.ViewUtil;

import yst.vodjk.library.utils.fresco.ImageLoader;

public class MsgItemView extends RelativeLayout {

    /**
     * info hides itself whenever it is given empty text; title is never hidden by these methods.
     */
    public TextView title, info;
    public SimpleDraweeView icon;

    public LinearLayout rootLayout;
    public View topLine, bottomMarginLine, bottomLine;
    public ImageView arrow;

    /**
     * Context from the constructor, read by initAttributes.
     */
    public Context context;

    /**
     * Programmatic constructor: no attributes are applied, so every part keeps the visibility the
     * layout gives it.
     */
    public MsgItemView(Context context) {
        super(context);
        this.context = context;
        initView(context);
    }

    /**
     * Reads the SettingItem styleable. When attributes are absent, the icon is hidden, all lines
     * are hidden and the arrow is shown.
     */
    public final void initAttributes(AttributeSet attrs) {
        // Must run after initView, because each setter below dereferences a view found there.
        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.SettingItem);
        // 设置标题
        String title = typedArray.getString(R.styleable.SettingItem_setting_title);
        setTitle(title);
        // 设置图标
        int iconSrcId = typedArray.getResourceId(R.styleable.SettingItem_setting_icon, 0);
        // An absent icon attribute gives 0, which hides the icon.
        setIconImageResource(iconSrcId);
        // 是否显示顶部线
        boolean topLineVisible = typedArray.getBoolean(R.styleable.SettingItem_setting_top_line, false);
        setTopLineVisible(topLineVisible);
        // 是否显示底部边距线
        boolean bottomMarginLineVisible = typedArray.getBoolean(R.styleable.SettingItem_setting_content_line, false);
        setBottomMarginLineVisible(bottomMarginLineVisible);
        // 是否显示底部线
        boolean bottomLineVisible = typedArray.getBoolean(R.styleable.SettingItem_setting_bottom_line, false);
        setBottomLineVisible(bottomLineVisible);
        // 设置右箭头
        boolean arrowVisible = typedArray.getBoolean(R.styleable.SettingItem_setting_arrow, true);
        setArrowVisible(arrowVisible);

        typedArray.recycle();
    }

    public void setBottomLineVisible(boolean bottomLineVisible) {
        // GONE removes the line from layout; the arrow, by contrast, is only made INVISIBLE.
        if (bottomLineVisible)
            bottomLine.setVisibility(VISIBLE);
        else
            bottomLine.setVisibility(GONE);
    }

    public void setTopLineVisible(boolean topLineVisible) {
        if (topLineVisible)
            topLine.setVisibility(VISIBLE);
        else
            topLine.setVisibility(GONE);
    }

    public void setBottomMarginLineVisible(boolean bottomMarginLineVisible) {
        if (bottomMarginLineVisible)
            bottomMarginLine.setVisibility(VISIBLE);
        else
            bottomMarginLine.setVisibility(GONE);
    }

    public void setIconImageResource(@DrawableRes int iconSrcId) {
        // A nonzero id sets the image but does not change visibility, so an icon hidden earlier
        // stays hidden until setIconUrl makes it visible again.
        if (iconSrcId != 0)
            icon.setImageResource(iconSrcId);
        else
            icon.setVisibility(GONE);
    }

    public void setIconUrl(String url, boolean other) {
        // The icon is made visible first, because both fallback branches pass a nonzero id and
        // never change visibility themselves. A null or empty url picks head_other when other is
        // true and head_group when it is false.
        icon.setVisibility(VISIBLE);
        if (!TextUtils.isEmpty(url))
            ImageLoader.loadImage(icon, url);
        else if (other)
            setIconImageResource(R.mipmap.head_other);
        else setIconImageResource(R.mipmap.head_group);
    }

    public void setInfo(String info_text) {
        // Null or empty hides the view and leaves the old text inside it.
        if (!TextUtils.isEmpty(info_text)) {
            info.setText(info_text);
            info.setVisibility(VISIBLE);
        } else
            info.setVisibility(GONE);
    }

    /**
     * Same visibility rule as setInfo, but the text is written by ViewUtil.highlightKeyWord with
     * the key shown in rgb(238,78,78).
     */
    public void setInfoAndKeyWord(String info_text, String key) {
        if (TextUtils.isEmpty(info_text))
            info.setVisibility(GONE);
        else {
            info.setVisibility(VISIBLE);
            ViewUtil.highlightKeyWord(info_text, info, key, Color.rgb(238,78,78));
        }
    }

    public void setTitle(String title_text) {
        title.setText(title_text);
    }

    /**
     * Unlike setInfoAndKeyWord there is no empty check, so the title stays visible even when
     * title_text is empty.
     */
    public void setTitleAndKeyWord(String title_text, String keyWord) {
        ViewUtil.highlightKeyWord(title_text, title, keyWord, Color.rgb(238,78,78));
    }

    public MsgItemView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        initView(context);
        initAttributes(attrs);
    }

    public final void initView(Context context) {

        LayoutInflater mInflater = (LayoutInflater) context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // With a null parent the XML root's layout params are not applied; the root gets this
        // RelativeLayout's defaults when it is added.
        rootLayout = (LinearLayout) mInflater.inflate(
                R.layout.view_msg_item, null);
        addView(rootLayout);

        title = (TextView) rootLayout.findViewById(R.id.tv_msg_title);
        icon = (SimpleDraweeView) rootLayout.findViewById(R.id.iv_msg_icon);
        info = (TextView) rootLayout.findViewById(R.id.tv_msg_info);
        arrow = (ImageView) rootLayout.findViewById(R.id.iv_msg_arrow);

        topLine = rootLayout.findViewById(R.id.v_msg_top);
        bottomMarginLine = rootLayout.findViewById(R.id.v_msg_bottom_margin);
        bottomLine = rootLayout.findViewById(R.id.v_msg_bottom);

    }

    /**
     * 设置右箭头是否可见
     */
    public void setArrowVisible(boolean arrowVisible) {
        // INVISIBLE keeps the arrow's space in the layout, unlike the GONE used for the lines and
        // the icon.
        if (arrowVisible)
            arrow.setVisibility(VISIBLE);
        else
            arrow.setVisibility(INVISIBLE);
    }

}
