package ixnerix.com.exoplayerlib.player;

import android.app.Activity;
import android.view.View;

import androidx.annotation.NonNull;

import ixnerix.com.exoplayerlib.R;
import ixnerix.com.exoplayerlib.widget.ExoPlayerRootView;

public class ADExoPlayer extends GestureExoPlayer implements View.OnClickListener {

    public View topBackControl;

    public ADExoPlayer(@NonNull Activity activity, @NonNull ExoPlayerRootView exoPlayerRootView) {
        super(activity, exoPlayerRootView);
        initAdViews();
    }

    /**
     * Runs only after the full gesture player is built, so these lookups go through the same rootView
     * the parent classes use.
     */
    private void initAdViews() {
        rootView.findViewById(R.id.exo_ad_frame).setVisibility(View.VISIBLE);
        topBackControl = rootView.findViewById(R.id.top_back_control);
        // INVISIBLE rather than GONE hides the back control but keeps its space in the layout.
        topBackControl.setVisibility(View.INVISIBLE);
        rootView.setADInit();
    }

    @Override
    public void onClick(View v) {
    }
}
