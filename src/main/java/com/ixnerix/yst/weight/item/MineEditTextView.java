/*
 * A labelled input row that puts a title text view beside an EditTextWithDeleteView. Both come
 * from view_mine_edit_text, inflated into a RelativeLayout container that is added to this view.
 * Both constructors run initView first, so editText and titleView exist before anything touches
 * them. The XML constructor then runs initAttributes, which reads the MineEditTextView styleable
 * to set the title, hint, title width and gravity, editability, length limit, input type and
 * delete button. Callers read and write the content with getText and setText, and setMaxLength can
 * replace the length limit later.
 */
package com.ixnerix.yst.weight.item;

import android.content.Context;
import android.content.res.TypedArray;
import android.text.InputFilter;
import android.text.InputType;
import android.text.method.DigitsKeyListener;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ixnerix.yst.R;
import com.ixnerix.yst.weight.EditTextWithDeleteView;

/**
 * 公共输入框
 */

public class MineEditTextView extends RelativeLayout {

    /**
     * The input field, public so callers can configure it directly; it is null until initView has
     * run.
     */
    public EditTextWithDeleteView editText;
    public TextView titleView;

    public RelativeLayout container;
    /**
     * Context from the constructor, used for styled attributes, dimensions and the layout
     * inflater.
     */
    public Context context;

    /**
     * Programmatic constructor: it inflates the layout but applies no attributes, so the title,
     * hint and input type stay as the layout defines them.
     */
    public MineEditTextView(Context context) {
        super(context);
        this.context = context;
        initView();
    }

    /**
     * Builds fresh params rather than editing the old ones, so any other rules on the title are
     * dropped. Only the current height survives, with a left margin of the x30 dimension and
     * vertical centring. Example: width 120f with a WRAP_CONTENT height gives a 120 px wide title
     * that still wraps its height.
     */
    private void setTitleWidth(float width) {
        int paddingLeft = (int) context.getResources().getDimension(R.dimen.x30);
        LayoutParams layoutParams = (LayoutParams) titleView.getLayoutParams();
        LayoutParams params = new LayoutParams((int) width, layoutParams.height);
        params.setMargins(paddingLeft, 0, 0, 0);
        params.addRule(RelativeLayout.CENTER_VERTICAL, RelativeLayout.TRUE);
        titleView.setLayoutParams(params);
    }

    /**
     * Must run after initView, because every step writes into editText or titleView.
     */
    public final void initAttributes(AttributeSet attrs) {

        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.MineEditTextView);
        // 设置标题
        String title = typedArray.getString(R.styleable.MineEditTextView_met_title);
        titleView.setText(title);

        // 设置hint
        String hint = typedArray.getString(R.styleable.MineEditTextView_met_hint);
        editText.setHint(hint);

        // 设置标题宽度
        float width = typedArray.getDimension(R.styleable.MineEditTextView_met_title_width, 0f);
        // 0 is the default for an absent attribute and leaves the inflated title width untouched.
        if (width != 0)
            setTitleWidth(width);

        // 设置是否可以编辑
        boolean isFocus = typedArray.getBoolean(R.styleable.MineEditTextView_met_editable, true);
        // Editable defaults to true. When it is false the field is also disabled and unfocusable,
        // and TYPE_NULL plus a null key listener keep the keyboard from typing into it.
        editText.setFocusable(isFocus);
        editText.setEnabled(isFocus);
        if (!isFocus) {
            //不可编辑
            editText.setInputType(InputType.TYPE_NULL);
            editText.setKeyListener(null);
        }


        // 设置text位置
        int textGravity = typedArray.getInt(R.styleable.MineEditTextView_met_title_gravity, 0);
        // Any value other than 0 right-aligns the title.
        if (textGravity == 0) {
            titleView.setGravity(Gravity.LEFT);
        } else {
            titleView.setGravity(Gravity.RIGHT);
        }

        // 设置maxLength
        int maxLength = typedArray.getInteger(R.styleable.MineEditTextView_met_max_length, 0);
        // 0 means no limit. A positive value installs one LengthFilter and replaces any filters
        // already set; for example, 11 caps input at 11 characters.
        if (maxLength != 0) {
            editText.setFilters(new InputFilter[]{new InputFilter.LengthFilter(maxLength)});
        }

        /** 设置输入类型
         *
         *      normal      正常的输入
         *
         *      num         数字输入
         *
         *      password    密码输入
         *
         *      email       邮箱输入
         *
         *      phone       电话输入
         */
        int editType = typedArray.getInt(R.styleable.MineEditTextView_met_input_type, 0);
        // Values outside 0 to 4 leave the inflated input type unchanged. Cases 2 and 3 accept only
        // the characters listed in a string resource, and TextView.setKeyListener also takes the
        // input type from that listener.
        switch (editType) {
            case 0:
                editText.setInputType(InputType.TYPE_CLASS_TEXT);
                break;
            case 1:
                editText.setInputType(InputType.TYPE_CLASS_NUMBER);
                break;
            case 2:
                editText.setKeyListener(DigitsKeyListener.getInstance(getResources().getString(R.string.set_password)));
                break;
            case 3:
                editText.setKeyListener(DigitsKeyListener.getInstance(getResources().getString(R.string.set_email)));
                break;
            case 4:
                editText.setInputType(InputType.TYPE_CLASS_PHONE);
                break;
        }
        // The delete button is shown by default.
        boolean isShowDelete = typedArray.getBoolean(R.styleable.MineEditTextView_met_show_delete, true);
        editText.setShowDelete(isShowDelete);
        // The TypedArray must not be read after recycle.
        typedArray.recycle();
    }

    public final void initView() {
        LayoutInflater mInflater = (LayoutInflater) context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // With a null parent, the XML root's layout params are not applied, so the container gets
        // this RelativeLayout's default params when it is added.
        container = (RelativeLayout) mInflater.inflate(
                R.layout.view_mine_edit_text, null);
        addView(container);

        editText = (EditTextWithDeleteView) container.findViewById(R.id.et_vmet_input);
        titleView = (TextView) container.findViewById(R.id.tv_vmet_title);
    }

    public String getText() {
        return editText.getText().toString();
    }

    /**
     * Replaces every input filter with a single length limit, overriding met_max_length.
     */
    public void setMaxLength(int length) {
        editText.setFilters(new InputFilter[]{new InputFilter.LengthFilter(length)});
    }

    public void setText(String text) {
        editText.setText(text);
    }

    /**
     * XML constructor: the inflation runs before the attributes are read, the order initAttributes
     * depends on.
     */
    public MineEditTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        initView();
        initAttributes(attrs);
    }

    /**
     * Takes focus away from the input field. setFocusableInTouchMode(true) also makes the view
     * focusable, so running it after setFocusable(false) still leaves the title able to take
     * focus; in the reverse order the title could not take focus.
     */
    public void focusTitle() {
        titleView.setFocusable(false);
        titleView.setFocusableInTouchMode(true);
        titleView.requestFocus();
        titleView.requestFocusFromTouch();
    }
}
