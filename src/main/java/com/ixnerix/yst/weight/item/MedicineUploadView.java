/*
 * Provides one photo slot: a name, an optional thumbnail and a delete button that is shown only
 * while a thumbnail exists. setViewData stores the entity and shows its thumb. Clicks arrive at
 * onClick. Delete asks the listener first and clears the slot unless the listener returns true.
 * Tapping a filled slot opens PhotoViewActivity with just this photo, and tapping an empty slot
 * asks the listener to supply one. Call setOnItemClickListener and setViewData before any click,
 * because onClick dereferences both listener and entity.
 */
package com.ixnerix.yst.weight.item;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.ixnerix.yst.R;
import com.ixnerix.yst.entity.company.medicine.MedicineEntity;
import com.ixnerix.yst.entity.company.medicine.MedicineTaskScoreEntity;
import com.ixnerix.yst.ui.view.company.news.PhotoViewActivity;
import com.ixnerix.yst.utils.ViewUtil;

import java.util.ArrayList;
import java.util.List;

public class MedicineUploadView extends RelativeLayout {

    public Activity activity;
    @BindView(R.id.iv_vpu_photo)
    public ImageView ivPhoto;
    @BindView(R.id.iv_vpu_delete)
    public ImageView ivDelete;
    @BindView(R.id.tv_vpu_name)
    public TextView tvName;

    public MedicineEntity entity;
    /**
     * position is only passed back to the listener and is set together with it.
     */
    public int position;
    public onClickItemListener listener;

    /**
     * Callbacks from the slot. Each call gets the position given in setOnItemClickListener and the
     * current entity.
     */
    public interface onClickItemListener {
        void onItemClick(int position,MedicineEntity item);

        // returns true when the listener handled the deletion itself
        boolean onItemDelete(int position, MedicineEntity item);
    }

    public MedicineUploadView(Context context) {
        super(context);
        activity = (Activity) context;
        initView();
    }

    public MedicineUploadView(Context context, AttributeSet attrs) {
        super(context, attrs);
        activity = (Activity) context;
        initView();
    }

    public final void initView() {
        ButterKnife.bind(this, LayoutInflater.from(activity).inflate(R.layout.view_photo_upload, this, true));
    }

    public void setOnItemClickListener(onClickItemListener listener, int position) {
        this.listener = listener;
        this.position = position;
    }

    public void setViewData(MedicineEntity entity) {
        // A null entity is ignored, so the previous entity and its display stay in place.
        if (entity == null) return;
        this.entity = entity;

        tvName.setText(entity.getName());
        if (!TextUtils.isEmpty(entity.getThumb())) {
            // The thumb string goes to ViewUtil.decodeBitmap with 107 and 96, and the delete
            // button appears whenever the thumb is non-empty.
            Bitmap bmp = ViewUtil.decodeBitmap(entity.getThumb(), 107, 96);

            ivPhoto.setImageBitmap(bmp);
            ivDelete.setVisibility(VISIBLE);
        } else {
            ivPhoto.setImageBitmap(null);
            ivDelete.setVisibility(GONE);
        }

    }

    @OnClick({R.id.iv_vpu_delete, R.id.rlt_vpu_photo})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.iv_vpu_delete:
                // A listener that returns true has handled the deletion, so clearPhoto is skipped.
                if (listener.onItemDelete(position, entity)) return;
                clearPhoto();
                break;
            case R.id.rlt_vpu_photo:
                Log.e("上传打开相机","准备");
                if (!TextUtils.isEmpty(entity.getThumb())) {
                    // a photo is already set: show it instead of picking a new one
                    List<MedicineEntity> photos = new ArrayList<>();
                    // The thumb is copied into the image field of this same entity before it is
                    // wrapped, so the entity keeps that change after the viewer opens.
                    entity.setImage(entity.getThumb());
                    photos.add(entity);

                    MedicineTaskScoreEntity data = new MedicineTaskScoreEntity(photos,-1);

                    Bundle bundle = new Bundle();
                    bundle.putSerializable("item",data);
                    // current 0 selects the first, and only, photo in the one-item list.
                    bundle.putInt("current",0);

                    Intent intent = new Intent(activity,PhotoViewActivity.class);
                    intent.putExtras(bundle);
                    activity.startActivity(intent);
                    Log.e("上传打开相机","被return了");
                    return;
                }
                Log.e("上传打开相机","打开");
                // Reached only when the thumb is empty, so the listener is asked to supply a
                // photo.
                listener.onItemClick(position,entity);
                break;
        }


    }

    /**
     * Empties the thumb and the image and hides delete, so the next tap on the slot goes to
     * onItemClick instead of the viewer.
     */
    public void clearPhoto() {
        ivPhoto.setImageBitmap(null);
        entity.setThumb("");
        entity.setImage("");
        ivDelete.setVisibility(GONE);
    }
}
