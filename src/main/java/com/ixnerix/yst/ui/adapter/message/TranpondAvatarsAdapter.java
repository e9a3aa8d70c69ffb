/*
 * Shows the chosen receivers' avatars in a RecyclerView, building each item in code as a
 * fixed-size RoundImageView instead of inflating a layout. The adapter holds the caller's list
 * itself, not a copy, so callers that change that list must notify the adapter.
 */
package com.ixnerix.yst.ui.adapter.message;

import android.content.Context;
import android.util.TypedValue;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.ixnerix.yst.R;
import com.ixnerix.yst.entity.message.SelectedMsgReceiverEntity;
import com.ixnerix.yst.weight.RoundImageView;

import java.util.List;

/**
 * 转发页顶部已选接收人的头像列表。
 */
public class TranpondAvatarsAdapter extends RecyclerView.Adapter<TranpondAvatarsAdapter.AvatarHolder> {

    private final Context context;
    private final List<SelectedMsgReceiverEntity> receivers;

    public TranpondAvatarsAdapter(Context context, List<SelectedMsgReceiverEntity> receivers) {
        this.context = context;
        this.receivers = receivers;
    }

    @NonNull
    @Override
    public AvatarHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // 36 dp in pixels for the current density, e.g. 108 px at density 3.0. The margin is a
        // sixth of that, 18 px, with integer division dropping any remainder.
        int size = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 36, context.getResources().getDisplayMetrics());
        int margin = size / 6;
        RoundImageView avatar = new RoundImageView(context);
        RecyclerView.LayoutParams params = new RecyclerView.LayoutParams(size, size);
        params.setMargins(margin, margin, margin, margin);
        avatar.setLayoutParams(params);
        return new AvatarHolder(avatar);
    }

    @Override
    public void onBindViewHolder(@NonNull AvatarHolder holder, int position) {
        holder.avatar.loadImage(receivers.get(position).getAvatar(), R.mipmap.icon_user_defult_avatar);
    }

    @Override
    public int getItemCount() {
        // A null list counts as empty, so no binding runs and get is never called on it.
        return receivers == null ? 0 : receivers.size();
    }

    static class AvatarHolder extends RecyclerView.ViewHolder {
        final RoundImageView avatar;

        AvatarHolder(RoundImageView avatar) {
            super(avatar);
            this.avatar = avatar;
        }
    }
}
