/*
 * Pages through chat images full-screen, one PhotoView per message. instantiateItem starts each
 * view with a placeholder. For Image messages it then loads the original or large version from the
 * local cache, downloads and caches a missing large version, or reads the local path of a failed
 * send. Custom messages in mode 3 load by URL through Glide. Taps and long presses are reported
 * through the optional DataChangeListener. Because getItemPosition returns POSITION_NONE, every
 * notifyDataSetChanged rebuilds all pages.
 */
package com.ixnerix.yst.ui.adapter.message;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import androidx.viewpager.widget.PagerAdapter;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.tencent.TIMElemType;
import com.tencent.TIMImage;
import com.tencent.TIMImageElem;
import com.tencent.TIMImageType;
import com.tencent.TIMMessageStatus;
import com.tencent.TIMValueCallBack;
import com.ixnerix.yst.R;
import com.ixnerix.yst.base.YaoSTApplication;
import com.vallevan.message.bus.entity.CustomMessageInfo;
import com.vallevan.message.bus.kind.CustomMessage;
import com.vallevan.message.bus.kind.ImageMessage;
import com.vallevan.message.bus.kind.Message;
import com.vallevan.message.bus.utils.ImageFactory;
import com.vallevan.message.bus.utils.MessageFileUtil;

import java.util.List;

import yst.vodjk.library.photoview.PhotoView;
import yst.vodjk.library.photoview.PhotoViewAttacher;

public class ConversationImageAdapter extends PagerAdapter {

    /**
     * The caller's list, shared by reference; prependMessages and appendMessages change it in
     * place.
     */
    private List<Message> messages;
    /**
     * While null, taps are ignored and long presses return false, so the view's default long-press
     * handling proceeds.
     */
    private DataChangeListener listener;

    public ConversationImageAdapter(List<Message> messages) {
        this.messages = messages;
    }

    @Override
    public int getCount() {
        return messages.size();
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        // Each page's key object is the PhotoView itself, as returned by instantiateItem.
        return view == object;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        final Message message = messages.get(position);
        final PhotoView photoView = new PhotoView(container.getContext());
        // The placeholder stays when none of the sources below yields a bitmap.
        photoView.setImageResource(R.mipmap.icon_album_default);
        photoView.setOnPhotoTapListener(new PhotoViewAttacher.OnPhotoTapListener() {
            @Override
            public void onPhotoTap(View view, float v, float v2) {
                if (listener == null) return;
                listener.onDataChanged();
            }
        });
        photoView.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View view) {
                if (listener == null) {
                    return false;
                }
                Bitmap bitmap;
                // Image messages are shown as plain bitmaps and other messages through Glide,
                // whose drawable is rendered into a bitmap.
                if (message.getType() == TIMElemType.Image) {
                    bitmap = ((BitmapDrawable) photoView.getDrawable()).getBitmap();
                } else {
                    bitmap = drawableToBitmap(photoView.getDrawable());
                }
                listener.onBitmapLongPressed(bitmap);
                return true;
            }
        });

        if (message.getType() == TIMElemType.Image) {
            // Only element 0 of the message is read as the image element.
            TIMImageElem imageElem = (TIMImageElem) message.getMessage().getElement(0);
            // Messages whose send failed are shown from the element's local path instead of its
            // image list.
            if (message.getMessage().status() != TIMMessageStatus.SendFail) {
                ImageMessage imageMessage = (ImageMessage) message;
                // The loop walks the image list in order. A cached Original or Large image that
                // decodes ends it with break, so the first such hit wins. Each Original or Large
                // entry records its type on the message, and Original also records its size; other
                // types are skipped.
                for (final TIMImage timImage : imageElem.getImageList()) {
                    final String uuid = timImage.getUuid();
                    if (timImage.getType() == TIMImageType.Original) {
                        imageMessage.setOrigalSize(timImage.getSize());
                        imageMessage.setTimImageTpye(TIMImageType.Original);
                        if (MessageFileUtil.isCacheFileExist(uuid)) {
                            Bitmap bitmap = ImageFactory.loadBitmap(
                                    MessageFileUtil.getCacheFilePath(uuid));
                            if (bitmap != null) {
                                photoView.setImageBitmap(bitmap);
                                break;
                            }
                        }
                    } else if (timImage.getType() == TIMImageType.Large) {
                        imageMessage.setTimImageTpye(TIMImageType.Large);
                        if (MessageFileUtil
                                .isCacheFileExist(uuid)) {
                            Bitmap bitmap = ImageFactory.loadBitmap
                                    (MessageFileUtil
                                            .getCacheFilePath(uuid));
                            if (bitmap != null) {
                                photoView.setImageBitmap(bitmap);
                                break;
                            }
                        } else {
                            // Only a Large image missing from the cache is downloaded; a missing
                            // Original is not. On success the bytes are cached under the uuid,
                            // then decoded into the view, and on error the placeholder remains.
                            // The loop does not break here, so a later entry may still replace the
                            // image.
                            timImage.getImage(new TIMValueCallBack<byte[]>() {
                                @Override
                                public void onError(int i, String s) {
                                }

                                @Override
                                public void onSuccess(byte[] bytes) {
                                    cacheAndShow(bytes);
                                }

                                public void cacheAndShow(byte[] bytes) {
                                    MessageFileUtil.saveCacheFile(bytes, uuid);
                                    photoView.setImageBitmap(ImageFactory.decodeBitmap(bytes));
                                }
                            });
                        }
                    }
                }
            } else {
                if (!TextUtils.isEmpty(imageElem.getPath())) {
                    Bitmap bitmap =  ImageFactory.loadBitmap(imageElem.getPath());
                    if (bitmap != null) {
                        photoView.setImageBitmap(bitmap);
                    }

                }
            }
        } else {
            CustomMessage customMessage = (CustomMessage) message;
            // Only custom mode 3 loads an image. When ThumbWidth is non-zero the request is sized
            // to ThumbWidth by ThumbHeight; otherwise it uses Glide's default sizing.
            if (customMessage.getCustomMode() == 3) {
                CustomMessageInfo info = customMessage.getCustomMessageInfo();
                if (info != null) {
                    if (info.ThumbWidth != 0) {
                        Glide.with(YaoSTApplication.getContext()).load(info.URL).error(R.drawable.default_chat_map).override(info.ThumbWidth, info.ThumbHeight)
                                .dontAnimate().fitCenter().skipMemoryCache(false).diskCacheStrategy(DiskCacheStrategy.ALL).into(photoView);
                    } else {
                        Glide.with(YaoSTApplication.getContext()).load(info.URL).error(R.drawable.default_chat_map).dontAnimate().fitCenter().skipMemoryCache(false).diskCacheStrategy(DiskCacheStrategy.ALL).into(photoView);
                    }
                }
            }
        }
        // -1 and -1 are MATCH_PARENT for width and height, so each page fills the pager.
        container.addView(photoView, -1, -1);
        return photoView;
    }

    private static Bitmap drawableToBitmap(Drawable drawable) {
        if (drawable instanceof BitmapDrawable) {
            return ((BitmapDrawable) drawable).getBitmap();
        }
        int width = Math.max(drawable.getIntrinsicWidth(), 1);
        int height = Math.max(drawable.getIntrinsicHeight(), 1);
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        Rect oldBounds = drawable.copyBounds();
        drawable.setBounds(0, 0, width, height);
        drawable.draw(new Canvas(bitmap));
        drawable.setBounds(oldBounds);
        return bitmap;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }

    @Override
    public int getItemPosition(Object object) {
        // Makes ViewPager drop and recreate every page on each refresh, so pages stay matched to
        // their messages after the list shifts.
        return POSITION_NONE;
    }

    /**
     * Inserts at index 0, so every existing page, including the one being shown, moves up by
     * msg.size() positions.
     */
    public void prependMessages(List<Message> msg) {
        messages.addAll(0, msg);
        notifyDataSetChanged();
        if (listener == null) return;
    }

    public void appendMessages(List<Message> msg) {
        messages.addAll(msg);
        notifyDataSetChanged();
    }

    public List<Message> getMessages() {
        return messages;
    }

    public void setDataChangeListener(DataChangeListener listener) {
        this.listener = listener;
    }

    /**
     * Implemented by the host: onDataChanged fires on a photo tap, and onBitmapLongPressed
     * receives the displayed bitmap on a long press.
     */
    public interface DataChangeListener{

        void onDataChanged();
        void onBitmapLongPressed(Bitmap bitmap);
    }
}
