/*
 * Wraps an EditText and a counter TextView, inflated from a layout into a vertical LinearLayout,
 * so that input is capped in length and the remaining character count is shown. The constructor
 * reads the hint and maxLength attributes first, inflates the children next, and only then applies
 * the values, because setHint and setMaxLength need the child views to exist. Every edit passes
 * through the TextWatcher to updateCount, which refreshes the counter and forwards the current
 * content to the LimitEditListener, with or without a limit. The back key is caught before the input method sees it.
 */
package yst.vodjk.library.weight;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.res.TypedArray;
import androidx.annotation.Nullable;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import yst.vodjk.library.R;
import yst.vodjk.library.listener.LimitEditListener;

/**
 * 可以限制长度的输入框
 */
public class LimitScrollEditText extends LinearLayout {
    private EditText editText;
    private TextView textCount;
    /**
     * Never negative after setMaxLength; zero makes updateCount hide the counter instead of
     * showing a remainder.
     */
    private int maxLength;
    private String hintText;
    private TextWatcher textWatcher;

    private LimitEditListener listener;

    public LimitScrollEditText(Context context) {
        this(context, null);
    }

    public LimitScrollEditText(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public LimitScrollEditText(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // Order matters: the attributes must be read before initialize uses them, and the views
        // must be inflated before any setter touches them.
        loadAttributes(attrs);
        initView(context);
        initialize();
    }

    private void loadAttributes(AttributeSet attrs) {
        TypedArray typedArray = getContext().obtainStyledAttributes(attrs, R.styleable.LimitScrollEditText);
        if (typedArray != null) {
            hintText = typedArray.getString(R.styleable.LimitScrollEditText_hint);
            // Falls back to 0, which means no counter, when the attribute is absent.
            maxLength = typedArray.getInt(R.styleable.LimitScrollEditText_maxLength, 0);
            typedArray.recycle();
        }
    }

    private void initView(Context context) {
        // Passing this as the root attaches the layout's children directly to this view, so the
        // findViewById calls below can find them.
        inflate(context, R.layout.layout_limit_scroll_edittext, this);
        setOrientation(VERTICAL);
        editText = findViewById(R.id.content);
        textCount = findViewById(R.id.textCount);
    }

    private void initialize() {
        setHint(hintText);
        setMaxLength(maxLength);
        addListeners();
    }

    public void setHint(String text) {
        // A null or empty hint leaves whatever hint the layout already defines.
        if (!TextUtils.isEmpty(text)) {
            editText.setHint(text);
        }
    }

    public void setConent(String content) {
        editText.setText(content);
    }

    public void setMaxLength(int maxLength) {
        boolean wasUnlimited = this.maxLength == 0;
        // Clamps negatives, so -5 becomes 0.
        this.maxLength = Math.max(0, maxLength);
        if (wasUnlimited && this.maxLength > 0) {
            setCountVisible(true);
        }
        // Replaces any filters already on the EditText, and input longer than the limit is cut
        // off; zero sets no limit.
        editText.setFilters(this.maxLength > 0 ? new InputFilter[]{new InputFilter.LengthFilter(this.maxLength)} : new InputFilter[0]);
        // The counter is refreshed here directly, because changing the filters alone does not fire
        // the TextWatcher.
        updateCount();
    }

    private void addListeners() {
        textWatcher = new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Runs after every change, including text set through setConent.
                updateCount();
            }
        };
        editText.addTextChangedListener(textWatcher);
        editText.setOnFocusChangeListener(new OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                v.dispatchWindowFocusChanged(hasFocus);
            }
        });
    }

    @SuppressLint("SetTextI18n")
    private void updateCount() {
        if (maxLength == 0) {
            setCountVisible(false);
        } else {
            if (TextUtils.isEmpty(editText.getText())) {
                textCount.setText("最多可输入" + maxLength + "字");
            } else {
                // For example, with maxLength 50 and text "hello" the counter reads 最多可输入45字; the
                // length is counted in chars, the same unit LengthFilter uses.
                textCount.setText("最多可输入" + (maxLength - editText.getText().toString().length()) + "字");
            }
        }
        if (listener != null) {
            listener.onLimitEdit(editText.getText().toString());
        }
    }

    public String getContent() {
        return editText.getText().toString();
    }

    public void requestInputFocus() {
        // Puts the cursor after the last character before focusing.
        editText.setSelection(editText.getText().toString().length());
        editText.setCursorVisible(true);
        editText.setFocusableInTouchMode(true);
        editText.setFocusable(true);
        editText.requestFocus();
    }

    public void disableInput() {
        editText.setEnabled(false);
        editText.setFocusable(false);
        editText.setFocusableInTouchMode(false);
        // Only empties the counter text; the counter view keeps its visibility.
        clearCount();
    }

    public void clearCount() {
        textCount.setText("");
    }

    public void setCountVisible(boolean visible) {
        textCount.setVisibility(visible ? VISIBLE : GONE);
    }

    public void setLimitEditListener(LimitEditListener listener) {
        this.listener = listener;
    }

    @Override
    public boolean dispatchKeyEventPreIme(KeyEvent event) {
        // 返回键在输入法处理前转交给Activity并消费掉
        if (event.getKeyCode() == KeyEvent.KEYCODE_BACK) {
            if (event.getAction() == KeyEvent.ACTION_DOWN) {
                ((Activity) getContext()).onKeyDown(KeyEvent.KEYCODE_BACK, event);
                // The listener hears about the back press after the Activity has handled it.
                if (listener != null) {
                    listener.onCloseUI();
                }
            }
            return true;
        }

        // Any other key follows the normal pre-IME path.
        return super.dispatchKeyEventPreIme(event);
    }
}
