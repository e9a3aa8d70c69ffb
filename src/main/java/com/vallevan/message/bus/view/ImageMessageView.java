/*
 * Shows an image message in a bubble sized to fit a 198 dp square while keeping the aspect ratio.
 * A message that is still sending or failed to send is drawn from its local file, decoded with
 * power-of-two subsampling and rotated by its EXIF orientation. A sent message uses the element's
 * thumbnail entry, read from the cache file or downloaded, cached by UUID and then scaled.
 * thumbUuid records the thumbnail a row is bound to, so a late download does not paint over a row
 * reused for another image, and taps on either side post an Image click event with the row's
 * position.
 */
package com.vallevan.message.bus.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.media.ExifInterface;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.facebook.drawee.view.SimpleDraweeView;
import com.tencent.TIMImage;
import com.tencent.TIMImageElem;
import com.tencent.TIMImageType;
import com.tencent.TIMValueCallBack;
import com.vallevan.message.R;
import com.vallevan.message.bus.entity.MessageonClickState;
import com.vallevan.message.bus.listener.ClickType;
import com.vallevan.message.bus.utils.ImageFactory;
import com.vallevan.message.bus.utils.MessageFileUtil;

import io.github.rockerhieu.emojicon.util.DisplayUtils;

import java.io.IOException;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

/**
 * 自定义View，实现图片消息的展示
 */

public class ImageMessageView extends RootMessageView implements View.OnClickListener {

    /**
     * One image view per side; isSelfMessage picks the right one for own messages.
     */
    public ImageView leftImageView;
    public ImageView rightImageView;
    /**
     * UUID of the thumbnail most recently bound on the sent path; download callbacks compare
     * against it.
     */
    public String thumbUuid;

    public ImageMessageView(Context context) {
        super(context);
    }

    public ImageMessageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public ImageView getChildView() {
        // Builds a new view on each call, with the placeholder as background; FIT_XY stretches the
        // bitmap to whatever size the layout params give the view.
        SimpleDraweeView image = new SimpleDraweeView(getContext());
        image.setBackgroundResource(R.drawable.default_chat_map);
        image.setScaleType(ImageView.ScaleType.FIT_XY);
        return image;
    }

    @Override
    public void addMessageViews() {
        // Both sides are built once, each with its own view instance; the listener sits on the
        // container, so a tap anywhere in the bubble counts.
        leftImageView = getChildView();
        getLeftMessage().setOnClickListener(this);
        getLeftMessage().addView(leftImageView);

        rightImageView = getChildView();
        getRightMessage().setOnClickListener(this);
        getRightMessage().addView(rightImageView);
    }

    @Override
    public void fillContent() {
        // Assumes the first element is an image element.
        TIMImageElem e = (TIMImageElem) timMessage.getElement(0);

        //发送消息，无论成功或者失败都有本地数据
        switch (timMessage.status()) {
            case Sending:
            case SendFail:
                // Without a local path the placeholder is shown through setImageBitmap, which also
                // updates the send status.
                if (TextUtils.isEmpty(e.getPath())) {
                    setImageBitmap(ImageFactory.getBitmapFromResource(getResources(), R.drawable.default_chat_map));
                } else {
                    BitmapFactory.Options opts = new BitmapFactory.Options();
                    // A bounds-only decode reads the size without loading pixels.
                    opts.inJustDecodeBounds = true;
                    BitmapFactory.decodeFile(e.getPath(), opts);

                    int imageWidth = opts.outWidth;
                    int imageHeight = opts.outHeight;
                    int reqHeight = 198;
                    int reqWidth = 198;
                    int the_width, the_height;
                    //the_width, the_height为最终填充图片的高度和宽度
                    if (imageWidth > imageHeight) {
                        the_width = reqWidth;
                        the_height = reqWidth * imageHeight / imageWidth;
                    } else {
                        // Checked here because this branch divides by imageHeight. The placeholder
                        // is shown and the send status updated before returning.
                        if (imageWidth == 0 || imageHeight == 0) {
                            setImageBitmap(ImageFactory.getBitmapFromResource(getResources(), R.drawable.default_chat_map));
                            return;
                        }
                        the_height = reqHeight;
                        the_width = reqHeight * imageWidth / imageHeight;
                    }

                    ImageView imageView;
                    if (isSelfMessage()) {
                        imageView = rightImageView;
                    } else {
                        imageView = leftImageView;
                    }
                    // The decoded bitmap is only subsampled, not scaled to the box; the layout
                    // params below set the size shown.
                    Bitmap bmp = decodeSampledBitmap(e.getPath());
                    imageView.setImageBitmap(bmp);

                    //设置气泡框的高度
                    RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) imageView.getLayoutParams();
                    // Box values are dp, converted to pixels for the current screen.
                    params.width = DisplayUtils.dpToPx(getContext(), the_width);
                    params.height = DisplayUtils.dpToPx(getContext(), the_height);
                    imageView.setLayoutParams(params);
                }
                // Runs for both the placeholder and the decoded image.
                updateSendStatus();
                break;
            //发送消息，网络成功
            case SendSucc:
                List<TIMImage> images = e.getImageList();
                // Only the first thumbnail entry is used; the break below leaves the loop, and
                // other image types are skipped.
                for (TIMImage image : images) {
                    if (image.getType() == TIMImageType.Thumb) {
                        thumbUuid = image.getUuid();
                        // Cache files are keyed by UUID, so an image downloaded once is read from
                        // disk on later binds.
                        if (MessageFileUtil.isCacheFileExists(image.getUuid())) {
                            setThumbBitmap(MessageFileUtil.getCacheFilePath(image.getUuid()));
                        } else {
                            // The download is asynchronous. onSuccess caches under this image's
                            // UUID and shows it only if the row is still bound to that UUID.
                            final String uuid = image.getUuid();
                            image.getImage(new TIMValueCallBack<byte[]>() {
                                @Override
                                public void onError(int code, String desc) {
                                    // On a failed download the placeholder is shown and the send
                                    // status updated.
                                    setImageBitmap(ImageFactory.getBitmapFromResource(getResources(), R.drawable.default_chat_map));
                                }

                                @Override
                                public void onSuccess(byte[] bytes) {
                                    // Saved before the UUID check, so the download is kept for
                                    // later binds even if the row was rebound.
                                    MessageFileUtil.saveToCacheFile(bytes, uuid);
                                    if (uuid.equals(thumbUuid)) {
                                        setThumbBitmap(MessageFileUtil.getCacheFilePath(uuid));
                                    }
                                }
                            });
                        }
                        break;
                    }
                }
                break;
            default:
                // Other statuses leave the image views as they are.
                break;
        }
    }

    /**
     * Stretches the bitmap to newWidth by newHeight with separate x and y factors and filtering;
     * scaling 400 by 300 to 198 by 148 uses factors 0.495 and about 0.493.
     */
    public Bitmap scaleBitmap(Bitmap bitmap, int newWidth, int newHeight) {

        Bitmap newBitmap = null;
        int width = bitmap.getWidth();
        int height = bitmap.getHeight();
        Matrix matrix = new Matrix();
        float scaleWidth = ((float) newWidth) / width;
        float scaleHeight = ((float) newHeight) / height;
        matrix.postScale(scaleWidth, scaleHeight);
        newBitmap = Bitmap.createBitmap(bitmap, 0, 0, width, height, matrix, true);
        return newBitmap;
    }

    /**
     * Fits a cached thumbnail into the same 198 box as the local path but handles the square case
     * on its own; the scaled bitmap's pixel size then drives setImageParams.
     */
    private void setThumbBitmap(String path) {
        BitmapFactory.Options opts = new BitmapFactory.Options();
        opts.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(path, opts);

        int imageWidth = opts.outWidth;
        int imageHeight = opts.outHeight;
        //尺寸未知时不缩放
        if (imageWidth == 0 || imageHeight == 0) {
            // The bitmap goes to setImageParams unscaled, and a null result there shows the
            // placeholder.
            setImageParams(ImageFactory.getBitmapFromPath(path));
            return;
        }
        int reqHeight = 198;
        int reqWidth = 198;
        int the_width, the_height;
        //the_width, the_height为最终填充图片的高度和宽度
        if (imageWidth > imageHeight) {
            the_width = reqWidth;
            the_height = reqWidth * imageHeight / imageWidth;
        } else if (imageWidth < imageHeight) {
            the_height = reqHeight;
            the_width = reqHeight * imageWidth / imageHeight;
        } else {
            the_width = reqHeight;
            the_height = reqHeight;
        }

        // Decodes at full size and scales afterwards, so the whole thumbnail is held in memory
        // once.
        Bitmap bitmap = ImageFactory.getBitmapFromPath(path);
        bitmap = scaleBitmap(bitmap, the_width, the_height);
        setImageParams(bitmap);
    }

    private void setImageBitmap(Bitmap bitmap) {
        // A null bitmap is ignored: neither the view nor the send status changes.
        if (bitmap == null) {
            return;
        }
        setImageParams(bitmap);
        updateSendStatus();
    }

    /**
     * Applies the bitmap to the view on the message's side and sizes that view from the bitmap.
     */
    private void setImageParams(Bitmap bitmap) {
        ImageView imageView;
        if (isSelfMessage()) {
            imageView = rightImageView;
        } else {
            imageView = leftImageView;
        }

        if (bitmap == null) {
            // With no bitmap the placeholder is shown and the layout params keep their last size.
            imageView.setImageResource(R.drawable.default_chat_map);
        } else {
            imageView.setImageBitmap(bitmap);
            //设置气泡框的高度
            RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) imageView.getLayoutParams();
            // Bitmap pixel sizes are read as dp, so a 198 by 148 bitmap gives a 198 by 148 dp
            // view; the callers that scale keep it within 198 dp.
            params.width = DisplayUtils.dpToPx(getContext(), bitmap.getWidth());
            params.height = DisplayUtils.dpToPx(getContext(), bitmap.getHeight());
            imageView.setLayoutParams(params);
        }
    }

    @Override
    public void onClick(View view) {
        // No event is posted before a message is bound.
        if (message == null)
            return;
        EventBus.getDefault().post(new MessageonClickState(ClickType.Image, //图片被点击
                position));
    }

    @Override
    public void setPosition(int position) {
        // Only stores the position; onClick reads it when a tap happens.
        this.position = position;
    }

    /**
     * Returns a subsampled, EXIF-rotated bitmap for a local file, or null when its size reads as
     * zero or reading the EXIF data throws an IOException.
     */
    public final Bitmap decodeSampledBitmap(String pathName) {
        BitmapFactory.Options opts = new BitmapFactory.Options();
        opts.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(pathName, opts);

        int imageWidth = opts.outWidth;
        int imageHeight = opts.outHeight;
        // Returns here because the box math below divides by these sizes.
        if (imageWidth == 0 || imageHeight == 0) {
            return null;
        }
        int reqHeight = 198;
        int reqWidth = 198;
        int the_width, the_height;
        //the_width, the_height为最终填充图片的高度和宽度
        if (imageWidth > imageHeight) {
            the_width = reqWidth;
            the_height = reqWidth * imageHeight / imageWidth;
        } else {
            the_height = reqHeight;
            the_width = reqHeight * imageWidth / imageHeight;
        }
        int inSampleSize = 1;
        // For a 4000 by 3000 image the box is 198 by 148. Doubling gives 2, 4, 8 and 16, then
        // stops because 1500 / 16 = 93 is not above 148, so the decode comes out about 250 by 187.
        if (imageHeight > the_height || imageWidth > the_width) {
            final int halfHeight = imageHeight / 2;
            final int halfWidth = imageWidth / 2;
            // Calculate the largest inSampleSize value that is a power of 2 and keeps both
            // height and width larger than the requested height and width.
            while ((halfHeight / inSampleSize) > the_height
                    && (halfWidth / inSampleSize) > the_width) {
                inSampleSize *= 2;
            }
        }
        try {
            opts.outWidth = the_width;
            opts.outHeight = the_height;
            opts.inSampleSize = inSampleSize;
            opts.inPurgeable = true;
            opts.inInputShareable = true;
            opts.inJustDecodeBounds = false;
            // RGB_565 uses two bytes per pixel and drops alpha, which halves memory compared with
            // ARGB_8888.
            opts.inPreferredConfig = Bitmap.Config.RGB_565;
            //设置旋转
            Matrix m = new Matrix();
            Bitmap bmp = BitmapFactory.decodeFile(pathName, opts);
            ExifInterface exif = null;
            exif = new ExifInterface(pathName);
            // Orientation values other than the three rotations, flips included, leave the matrix
            // as identity.
            int ori = exif.getAttributeInt(ExifInterface.TAG_ORIENTATION, ExifInterface.ORIENTATION_NORMAL);
            switch (ori) {
                case ExifInterface.ORIENTATION_ROTATE_90:
                    m.postRotate(90);
                    break;
                case ExifInterface.ORIENTATION_ROTATE_180:
                    m.postRotate(180);
                    break;
                case ExifInterface.ORIENTATION_ROTATE_270:
                    m.postRotate(270);
                    break;
            }
            // Applies the rotation; for 90 and 270 degrees the result has width and height
            // swapped.
            bmp = Bitmap.createBitmap(bmp, 0, 0, bmp.getWidth(), bmp.getHeight(), m, true);
            return bmp;
        } catch (IOException ex) {
            return null;        //加载图片失败
        }
    }
}
