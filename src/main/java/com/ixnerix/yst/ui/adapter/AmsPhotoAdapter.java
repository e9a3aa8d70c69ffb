/*
 * Shows a RecyclerView list of medicine thumbnails, one photo per MedicineEntity, and sends taps
 * on a photo to an optional score listener. The framework calls onCreateViewHolder and
 * onBindViewHolder, which hand off to createItemHolder and bindItemHolder, while ButterKnife fills
 * the holder's photo field through the matching ViewBinding class. The task score and listener are
 * set through chained setters and read only when a photo is tapped, so they may be set after the
 * adapter is attached.
 */
package com.ixnerix.yst.ui.adapter;

import android.content.Context;
import android.net.Uri;
import androidx.recyclerview.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.facebook.drawee.view.SimpleDraweeView;
import com.ixnerix.yst.R;
import com.ixnerix.yst.entity.company.medicine.MedicineEntity;
import com.ixnerix.yst.entity.company.medicine.MedicineTaskScoreEntity;
import com.ixnerix.yst.weight.item.MedicineScoreView;

import java.util.List;

import yst.vodjk.library.utils.fresco.ImageLoader;

/**
 * 药品照片列表
 */
public class AmsPhotoAdapter extends RecyclerView.Adapter {
    /**
     * Passed unchanged to the listener on every tap, and is null if setTaskScore was never called.
     */
    private MedicineTaskScoreEntity taskScore;
    /**
     * Held by reference, so changes the caller makes to this list show only after a notify call.
     */
    private List<MedicineEntity> medicines;
    private LayoutInflater inflater;
    private MedicineScoreView.onClickScoreItemListener scoreClickListener;

    public AmsPhotoAdapter setScoreClickListener(MedicineScoreView.onClickScoreItemListener scoreClickListener) {
        this.scoreClickListener = scoreClickListener;
        return this;
    }

    public AmsPhotoAdapter setTaskScore(MedicineTaskScoreEntity taskScore) {
        this.taskScore = taskScore;
        return this;
    }

    public AmsPhotoAdapter(Context context, List<MedicineEntity> medicines) {
        this.medicines = medicines;
        inflater = LayoutInflater.from(context);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createItemHolder(parent, viewType);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // The cast relies on createItemHolder always returning this adapter's ViewHolder; any
        // other holder type would throw ClassCastException.
        ViewHolder vh = (ViewHolder) holder;
        bindItemHolder(vh, position);
    }

    @Override
    public int getItemCount() {
        return medicines.size();
    }

    public ViewHolder createItemHolder(ViewGroup parent, int viewType) {
        View v = inflater.inflate(R.layout.adapter_medicine, parent, false);
        return new ViewHolder(v);
    }

    public void bindItemHolder(ViewHolder holder, final int position) {
        MedicineEntity medicine = medicines.get(position);
        String thumb = medicine.getThumb();
        // A null or empty thumb skips loading and clears any image a recycled holder showed
        // before.
        if (!TextUtils.isEmpty(thumb)){
            ImageLoader.loadImage(holder.photo, thumb);
        } else {
            holder.photo.setImageURI((Uri) null);
        }
        // The click captures the bound position and reports it with the shared taskScore, e.g.
        // tapping the third row sends (taskScore, 2); a null listener is checked at click time, so
        // taps simply do nothing.
        holder.photo.setOnClickListener(v -> {
            if (scoreClickListener == null)
                return;
            scoreClickListener.onItemClick(taskScore, position);
        });
    }

    public class ViewHolder extends RecyclerView.ViewHolder {

        @BindView(R.id.iv_am_photo)
        SimpleDraweeView photo;

        public ViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
            // Storing the holder as the view's tag lets code that has only the item view get the
            // holder back.
            itemView.setTag(this);
        }
    }
}
