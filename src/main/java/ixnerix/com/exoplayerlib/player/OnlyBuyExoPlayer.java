/*
 * Adds a purchase overlay on top of the standard player. The constructor looks up the overlay
 * frame, the pay button and the title, and registers this player as the button's click listener. A
 * click on the pay button is forwarded to stateListener.onBuyClick and does nothing when no
 * listener is set. Callers show or hide the overlay through setOnlyBuyVisibility.
 */
package ixnerix.com.exoplayerlib.player;

import android.app.Activity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;

import ixnerix.com.exoplayerlib.R;
import ixnerix.com.exoplayerlib.listener.PlayerStateToView;
import ixnerix.com.exoplayerlib.widget.ExoPlayerRootView;

/**
 * 不试看视频播放器
 */

public class OnlyBuyExoPlayer extends StandardExoPlayer implements View.OnClickListener {

    public FrameLayout onlyBuyFrame;
    public ImageView payButton;
    public TextView payTitle;

    public OnlyBuyExoPlayer(@NonNull Activity activity, @NonNull ExoPlayerRootView exoPlayerRootView) {
        super(activity, exoPlayerRootView);
        initOnlyBuyViews();
    }

    private void initOnlyBuyViews() {
        onlyBuyFrame = rootView.findViewById(R.id.exo_onlybuy_frame);
        payButton = rootView.findViewById(R.id.iv_to_pay);
        payButton.setOnClickListener(this);
        payTitle = rootView.findViewById(R.id.txt_to_tilte);
    }


    public void setOnlyBuyVisibility(int visibility) {
        onlyBuyFrame.setVisibility(visibility);
    }


    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.iv_to_pay) {
            // The listener is read into a local so the null check and the call use the same
            // reference.
            PlayerStateToView listener = stateListener;
            if (listener == null) {
                return;
            }
            listener.onBuyClick();
        }
    }
}
