/*
 * Shows earned medals in a RecyclerView, where each list entry is itself a drawable resource id
 * set directly on an ImageView. The framework's create and bind callbacks hand off to
 * createItemHolder and bindItemHolder, and ButterKnife fills the holder's ivMedal field through
 * the matching ViewBinding class.
 */
package com.ixnerix.yst.ui.adapter;

import android.content.Context;
import androidx.recyclerview.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.ixnerix.yst.R;

import java.util.List;

/**
 * 已获得的勋章列表
 */
public class UserHadMedalLvAdapter extends RecyclerView.Adapter{

    /**
     * Each element is used as a drawable resource id as is, so the list must hold resource ids,
     * not server-side medal numbers.
     */
    private List<Integer> medalIds;
    private LayoutInflater inflater;

    public UserHadMedalLvAdapter(Context context, List<Integer> medalIds) {
        this.medalIds = medalIds;
        inflater = LayoutInflater.from(context);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createItemHolder(parent, viewType);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // The cast relies on createItemHolder always returning this adapter's ViewHolder.
        ViewHolder vh = (ViewHolder) holder;
        bindItemHolder(vh, position);
    }

    @Override
    public int getItemCount() {
        return medalIds.size();
    }

    public ViewHolder createItemHolder(ViewGroup parent, int viewType) {
        View v = inflater.inflate(R.layout.adapter_user_had_medal, parent, false);
        return new ViewHolder(v);
    }

    public void bindItemHolder(ViewHolder holder, int position) {
        // Unboxing to int throws NullPointerException if the list holds a null.
        int medalId = medalIds.get(position);
        holder.ivMedal.setImageResource(medalId);
    }

    public class ViewHolder extends RecyclerView.ViewHolder {

        @BindView(R.id.iv_auhm_medal)
        ImageView ivMedal;

        public ViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
            // The tag lets code that has only the item view get its holder back.
            itemView.setTag(this);
        }
    }
}
