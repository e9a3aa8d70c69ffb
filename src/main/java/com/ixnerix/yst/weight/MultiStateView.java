/*
 * Frame layout that shows either its own content children or one of three overlays it builds
 * itself: an error panel with message and retry button, an empty panel with image, text and an
 * optional extra image button, and a loading spinner. viewState decides what shows; setViewState
 * and the setErrorState/setEmptyState helpers set it and call updateVisibility. Children added
 * later, such as content from the layout file, get their visibility in onViewAdded. Overlays are
 * brought to the front whenever a non-content state is active. Retry and extra-button clicks go to
 * listeners set separately.
 */
package com.ixnerix.yst.weight;

import android.content.Context;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.DrawableRes;

/**
 * 多状态视图容器：内容、错误、空数据、加载中四种状态切换。
 * 布局里写的子View为内容；错误、空、加载视图由本类创建。
 * 状态值：0 内容，1 错误，2 空数据，3 加载中。
 */
public class MultiStateView extends FrameLayout {

    /**
     * Values for setViewState; setErrorState also compares its incoming code with
     * VIEW_STATE_EMPTY.
     */
    public static final int VIEW_STATE_CONTENT = 0;
    public static final int VIEW_STATE_ERROR = 1;
    public static final int VIEW_STATE_EMPTY = 2;
    public static final int VIEW_STATE_LOADING = 3;

    /**
     * 登录信息失效
     */
    public static final int CODE_TOKEN_INVALID = 10000;

    private int viewState = VIEW_STATE_CONTENT;

    private LinearLayout errorView;
    private TextView errorText;
    private Button retryButton;

    private LinearLayout emptyView;
    private ImageView emptyImage;
    private TextView emptyText;
    private ImageView emptyMoreImage;

    private LinearLayout loadingView;

    private OnRetryClick retryClick;
    private OnEmptyMoreOnclck emptyMoreOnclck;

    public MultiStateView(Context context) {
        this(context, null);
    }

    public MultiStateView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public MultiStateView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // Overlays are built in the constructor, before the inflater adds any layout children, so
        // they exist when onViewAdded sorts content from overlays.
        initStateViews(context);
    }

    private void initStateViews(Context context) {
        int padding = dp(16);

        errorView = newStateLayout(context);
        errorText = new TextView(context);
        errorText.setGravity(Gravity.CENTER);
        errorText.setPadding(padding, padding, padding, padding);
        errorView.addView(errorText);
        retryButton = new Button(context);
        retryButton.setText("重新加载");
        retryButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (retryClick != null) {
                    retryClick.onRetry();
                }
            }
        });
        errorView.addView(retryButton, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT));

        emptyView = newStateLayout(context);
        emptyImage = new ImageView(context);
        emptyView.addView(emptyImage, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT));
        emptyText = new TextView(context);
        emptyText.setGravity(Gravity.CENTER);
        emptyText.setPadding(padding, padding, padding, padding);
        emptyView.addView(emptyText);
        emptyMoreImage = new ImageView(context);
        emptyMoreImage.setVisibility(GONE);
        emptyMoreImage.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (emptyMoreOnclck != null) {
                    emptyMoreOnclck.onEmptyMoreClick();
                }
            }
        });
        emptyView.addView(emptyMoreImage, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT));

        loadingView = newStateLayout(context);
        loadingView.addView(new ProgressBar(context));

        // These adds also reach onViewAdded; errorView is already set by now, so isStateView is
        // what skips them there.
        addView(errorView);
        addView(emptyView);
        addView(loadingView);
        // Applies the starting content state: all three overlays hidden.
        updateVisibility();
    }

    private LinearLayout newStateLayout(Context context) {
        LinearLayout layout = new LinearLayout(context);
        layout.setOrientation(LinearLayout.VERTICAL);
        layout.setGravity(Gravity.CENTER);
        layout.setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        // 状态视图拦截点击，避免点到下面的内容
        layout.setClickable(true);
        return layout;
    }

    private int dp(int value) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value, getResources().getDisplayMetrics());
    }

    private boolean isStateView(View child) {
        return child == errorView || child == emptyView || child == loadingView;
    }

    @Override
    public void onViewAdded(View child) {
        super.onViewAdded(child);
        // The errorView null check covers any child added before initStateViews has run.
        if (errorView != null && !isStateView(child)) {
            // 后加入的内容（如布局中的子View）随内容状态显示，状态视图保持在最上层
            child.setVisibility(viewState == VIEW_STATE_CONTENT ? VISIBLE : GONE);
            if (viewState != VIEW_STATE_CONTENT) {
                bringStateViewsToFront();
            }
        }
    }

    /**
     * bringToFront moves a view to the end of the child list, so this order leaves loadingView on
     * top, then emptyView, then errorView; updateVisibility shows at most one of them.
     */
    private void bringStateViewsToFront() {
        errorView.bringToFront();
        emptyView.bringToFront();
        loadingView.bringToFront();
    }

    private void updateVisibility() {
        // A content child is any child that isn't one of the three overlays; each is visible only
        // in the content state.
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (!isStateView(child)) {
                child.setVisibility(viewState == VIEW_STATE_CONTENT ? VISIBLE : GONE);
            }
        }
        errorView.setVisibility(viewState == VIEW_STATE_ERROR ? VISIBLE : GONE);
        emptyView.setVisibility(viewState == VIEW_STATE_EMPTY ? VISIBLE : GONE);
        loadingView.setVisibility(viewState == VIEW_STATE_LOADING ? VISIBLE : GONE);
        if (viewState != VIEW_STATE_CONTENT) {
            bringStateViewsToFront();
        }
    }

    public int getViewState() {
        return viewState;
    }

    /**
     * No range check: a value outside 0–3 hides the content and all three overlays.
     */
    public void setViewState(int viewState) {
        this.viewState = viewState;
        updateVisibility();
    }

    /**
     * 显示错误状态
     *
     * @param code 错误码，10000 为登录信息失效，2 为空数据（显示空状态）
     * @param msg  错误信息
     */
    public void setErrorState(int code, String msg) {
        errorText.setText(msg);
        // The message always goes to the error panel, but code 2 switches to the empty state,
        // which keeps its own earlier text and image.
        setViewState(code == VIEW_STATE_EMPTY ? VIEW_STATE_EMPTY : VIEW_STATE_ERROR);
    }

    public void setErrorState(int code) {
        // 10000 gets the login-expired message; every other code gets the generic retry message.
        setErrorState(code, code == CODE_TOKEN_INVALID ? "登录信息已失效" : "加载失败，请重试");
    }

    public void setEmptyState(String msg, @DrawableRes int imgRes) {
        emptyText.setText(msg);
        // Re-shows the text that the image-only variant hides.
        emptyText.setVisibility(VISIBLE);
        emptyImage.setImageResource(imgRes);
        // Each variant hides the extra button; only the three-argument variant shows it again
        // afterwards.
        emptyMoreImage.setVisibility(GONE);
        setViewState(VIEW_STATE_EMPTY);
    }

    /**
     * 只有图片的空状态（图片自带文字）
     */
    public void setEmptyState(@DrawableRes int imgRes) {
        emptyText.setVisibility(GONE);
        emptyImage.setImageResource(imgRes);
        emptyMoreImage.setVisibility(GONE);
        setViewState(VIEW_STATE_EMPTY);
    }

    /**
     * 空状态下带一个按钮（如“发布”），点击回调 onEmptyMoreClick
     */
    public void setEmptyState(@DrawableRes int imgRes, @DrawableRes int moreRes, OnEmptyMoreOnclck onclck) {
        // The image-only variant runs first, hiding the text and extra button and switching to the
        // empty state; the extra button is then given its image and shown.
        setEmptyState(imgRes);
        emptyMoreOnclck = onclck;
        emptyMoreImage.setImageResource(moreRes);
        emptyMoreImage.setVisibility(VISIBLE);
    }

    public void setRetryOnClick(OnRetryClick retryClick) {
        this.retryClick = retryClick;
    }

    /**
     * 错误状态下点击重新加载
     */
    public interface OnRetryClick {
        void onRetry();
    }

    /**
     * 空状态下点击按钮
     */
    public interface OnEmptyMoreOnclck {
        void onEmptyMoreClick();
    }
}
