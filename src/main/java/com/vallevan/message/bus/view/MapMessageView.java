/*
 * Shows a location message as a card with a title, a description and a map picture. The card sits
 * on the right when timMessage.isSelf is true and on the left otherwise. Both cards are inflated
 * from one layout while the base constructor runs addMessageViews, and fillContent later copies
 * the message's text, location and image elements into the card for the sender's side. While
 * sending, the picture is decoded from the local file with downsampling and EXIF rotation. Once
 * sent, the first thumbnail is read from the file cache, or downloaded, saved and shown if this
 * view still holds the same thumbUuid.
 */
package com.vallevan.message.bus.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.media.ExifInterface;
import android.util.AttributeSet;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.tencent.TIMElem;
import com.tencent.TIMImage;
import com.tencent.TIMImageElem;
import com.tencent.TIMImageType;
import com.tencent.TIMLocationElem;
import com.tencent.TIMTextElem;
import com.tencent.TIMValueCallBack;
import com.vallevan.message.R;
import com.vallevan.message.bus.entity.MessageonClickState;
import com.vallevan.message.bus.listener.ClickType;
import com.vallevan.message.bus.utils.ImageFactory;
import com.vallevan.message.bus.utils.MessageFileUtil;

import java.io.IOException;

import org.greenrobot.eventbus.EventBus;

/**
  * 地图类型消息的界面
  */

public class MapMessageView extends RootMessageView implements View.OnClickListener{
	/** 自己发出的消息的文本 */
	public TextView rightTitle;
	public TextView rightDesc2;
	public ImageView rightBitmap;
	/**
	 * The left-side widgets are assigned by getLeftView and the right-side ones by getChildView,
	 * both called from addMessageViews inside the base constructor. A field initializer on any of
	 * these fields would run after that and overwrite them.
	 */
	public TextView leftTitle;
	public TextView leftDesc;
	public ImageView leftBitmap;
	/**
	 * Uuid of the thumbnail picked in fillContent. It is set before any download starts and
	 * can be read through getThumbUuid.
	 */
	public String thumbUuid;

	/**
	 * The base constructor has already inflated the item layout and run addMessageViews before
	 * this body runs, so both map cards exist at this point.
	 */
	public MapMessageView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public MapMessageView(Context context) {
		super(context);
	}

	@Override
	public void addMessageViews() {
		// Each side's container gets this view as its click listener and receives its own freshly
		// inflated card. Inflating the card also assigns the matching trio of title, description
		// and picture fields.
		getLeftMessage().setOnClickListener(this);
		getLeftMessage().addView(getLeftView());

		getRightMessage().setOnClickListener(this);
		getRightMessage().addView(getChildView());
	}

	@Override
	public void fillContent() {
		// Only Sending and SendSucc fill the card. Any other status, such as SendFail, leaves the
		// widgets as they were and only reaches the status refresh at the end.
		switch (timMessage.status()) {
			case Sending: {
				// Elements are handled in order and each known type writes one widget. For
				// example, a message with two text elements ends up showing the second text.
				for (int i = 0; i < timMessage.getElementCount(); i++) {
					TIMElem elem = timMessage.getElement(i);
					switch (elem.getType()) {
						case Text: {
							TIMTextElem textElem = (TIMTextElem) elem;
							setMap_Title(textElem.getText());
							updateSendStatus();
							break;
						}
						case Image: {
							TIMImageElem mapElem = (TIMImageElem) elem;
							// While sending, the image element's local path is decoded directly. A
							// null result is ignored by setMap_bitmap, so the card keeps its
							// previous picture.
							setMap_bitmap(this.decodeRotatedBitmap(mapElem.getPath()));
							updateSendStatus();
							break;
						}
						case Location: {  //地理位置消息元素。
							TIMLocationElem mapElem = (TIMLocationElem) elem;
							setMap_desc(mapElem.getDesc());
							updateSendStatus();
							break;
						}
					}
				}
				break;
			}
			case SendSucc: {
				for (int i = 0; i < timMessage.getElementCount(); i++) {
					TIMElem elem = timMessage.getElement(i);
					switch (elem.getType()) {
						case Text: {
							TIMTextElem textElem = (TIMTextElem) elem;
							setMap_Title(textElem.getText());
							updateSendStatus();
							break;
						}
						case Location: {  //地理位置消息元素。
							TIMLocationElem mapElem = (TIMLocationElem) elem;
							setMap_desc(mapElem.getDesc());
							updateSendStatus();
							break;
						}
						case Image: {
							TIMImageElem mapElem = (TIMImageElem) elem;
							// Only the first Thumb-type image is used, because both the cache-hit
							// path and the download path break out of this loop.
							for (final TIMImage timImage : mapElem.getImageList()) {
								// 只显示第一张缩略图
								if (timImage.getType() == TIMImageType.Thumb) {
									// The uuid goes into the field before the asynchronous
									// download starts, so the callback can tell whether a later
									// fillContent has moved this view to another thumbnail. The
									// final local copy is what the callback saves under.
									thumbUuid = timImage.getUuid();
									final String thumbnailUuid = timImage.getUuid();
									// On a cache hit the file is decoded from the cache path and
									// no download is made.
									if (MessageFileUtil.isFileExists(thumbnailUuid)) {
										setMap_bitmap(thumbnailUuid);
										updateSendStatus();
										break;
									}
									// 下载并显示缩略图
									timImage.getImage(new TIMValueCallBack<byte[]>() {
										@Override
										public void onError(int code, String desc) {
											// On failure the error is only logged, and the picture
											// keeps whatever it showed before.
											Log.e("", "getImage failed. code: " + code + " errmsg: " +
													desc);
										}

										@Override
										public void onSuccess(byte[] data) {
											// 存储数据
											MessageFileUtil.saveFile(data, thumbnailUuid);
											// 存储成功
											if (thumbnailUuid.equals(thumbUuid)) {
												showThumbnail(MapMessageView.this, thumbnailUuid);
											}
											updateSendStatus();
										}
									});
									break;
								}
							}
							break;
						}
					}
				}
				break;
			}
			default:
				break;
		}
		// This runs even when no element matched or the status was neither Sending nor SendSucc.
		updateSendStatus();
	}

	@Override
	public View getChildView() {
		// The card is inflated with a null parent, so its root layout params are not applied until
		// addView attaches it to the container.
		View view = LayoutInflater.from(getContext()).inflate(R.layout.map_item_view, null);
		rightTitle = (TextView) view.findViewById(R.id.map_title);
		rightDesc2 = (TextView) view.findViewById(R.id.map_desc);
		rightBitmap= (ImageView) view.findViewById(R.id.map_bitmap);
		return view;
	}

	public View getLeftView() {
		View view = LayoutInflater.from(getContext()).inflate(R.layout.map_item_view, null);
		leftTitle = (TextView) view.findViewById(R.id.map_title);
		leftDesc = (TextView) view.findViewById(R.id.map_desc);
		leftBitmap= (ImageView) view.findViewById(R.id.map_bitmap);
		return view;
	}
	/**
	 * Text goes to the right card for the user's own messages and to the left card otherwise;
	 * setMap_desc uses the same split.
	 */
	private void setMap_Title(String title){
		if(timMessage.isSelf()){
			rightTitle.setText(title);
		}else{
			leftTitle.setText(title);
		}

	}
	private void setMap_desc(String desc){
		if(timMessage.isSelf()){
			rightDesc2.setText(desc);
		}else{
			leftDesc.setText(desc);

		}
	}

	/**
	 * 解码图片并按方向旋转
	 * @param imgPath 图片
	 * @return Bitmap
	 */
	public final Bitmap decodeRotatedBitmap(String imgPath) {
		// The first decode pass reads only the width and height into options, so the sample size
		// can be chosen before any pixels are loaded.
		final BitmapFactory.Options options = new BitmapFactory.Options();
		// 辅助设置，设置inJustDecodeBounds为true就不会直接返回一个Bitmap，而是只返回这个Bitmap的尺寸，相当于测量
		options.inJustDecodeBounds = true;
		BitmapFactory.decodeFile(imgPath, options);
		int measuredWidth = options.outWidth;
		int measuredHeight = options.outHeight;
		// A zero width or height means no bounds could be read from the file, so the method
		// returns null and no bitmap is produced.
		if (measuredWidth == 0 || measuredHeight == 0) {
			return null;
		}
		// 缩略图的最大边长
		int maxWidth = 198;
		int maxHeight = 198;

		// The 198-pixel box is shrunk on the shorter side to keep the aspect ratio. For example, a
		// 1000x500 image keeps maxWidth at 198 and gets maxHeight 198*500/1000 = 99.
		if(measuredWidth > measuredHeight){
			maxHeight = maxHeight *measuredHeight/measuredWidth;
		}else{
			maxWidth = maxWidth *measuredWidth/measuredHeight;

		}

		int inSampleSize = 1;
		// Continuing the 1000x500 example: the halves are 500 and 250. Since 250>99 and 500>198
		// the size becomes 2; since 125>99 and 250>198 it becomes 4; then 62 is not above 99, so
		// inSampleSize is 4 and the decode comes out near 250x125.
		if (measuredHeight > maxHeight || measuredWidth > maxWidth) {
			final int halfHeight = measuredHeight / 2;
			final int halfWidth = measuredWidth / 2;
			// Calculate the largest inSampleSize value that is a power of 2 and keeps both
			// height and width larger than the requested height and width.
			while ((halfHeight / inSampleSize) > maxHeight && (halfWidth / inSampleSize) > maxWidth) {
				inSampleSize *= 2;
			}
		}
		// An IOException from reading the EXIF data makes the method return null, and
		// setMap_bitmap ignores null.
		try {
			options.inSampleSize = inSampleSize;
			options.inPurgeable = true;
			options.inInputShareable = true;
			options.inJustDecodeBounds = false;
			options.inPreferredConfig = Bitmap.Config.RGB_565; //改用RGB_565，每个像素两个字节
			final Matrix matrix = new Matrix();
			// The second pass decodes the pixels at the chosen sample size.
			Bitmap sourceBitmap = BitmapFactory.decodeFile(imgPath, options);
			// Only the 90, 180 and 270 degree orientation tags rotate the image. Every other value
			// leaves the matrix as identity.
			final ExifInterface exif = new ExifInterface(imgPath);
			final int rotationAngle = exif.getAttributeInt(ExifInterface.TAG_ORIENTATION,
					ExifInterface.ORIENTATION_NORMAL);
			switch (rotationAngle) {
				case ExifInterface.ORIENTATION_ROTATE_90:
					matrix.postRotate(90);
					break;
				case ExifInterface.ORIENTATION_ROTATE_180:
					matrix.postRotate(180);
					break;
				case ExifInterface.ORIENTATION_ROTATE_270:
					matrix.postRotate(270);
					break;
				default:
					break;
			}
			//根据Matrix变化创建新图像
			return Bitmap.createBitmap(sourceBitmap, 0, 0, sourceBitmap.getWidth(),
					sourceBitmap.getHeight(), matrix, true);
		} catch (IOException e) {
			return null;
		}
	}
	/**
	 * Ignoring null keeps the card's existing picture when a decode fails.
	 */
	private void setMap_bitmap(Bitmap bitmap){
		if(bitmap == null){
			return;
		}
		if(isSelfMessage()){
			rightBitmap.setImageBitmap(bitmap);
		}else{
			leftBitmap.setImageBitmap(bitmap);
		}
	}
	/**
	 * Decodes the file that MessageFileUtil keeps in its cache for this uuid, then shows it on the
	 * side that matches the sender.
	 */
	private void setMap_bitmap(String thumbnailUuid){
		Bitmap bitmap = ImageFactory.decodeBitmap(MessageFileUtil.getCacheFilePath(thumbnailUuid));
		if(timMessage.isSelf()){
			rightBitmap.setImageBitmap(bitmap);
		}else{
			leftBitmap.setImageBitmap(bitmap);
		}

	}

	/**
	 * 获取缩略图的uuid
	 */
	public static String getThumbUuid(MapMessageView mapMessageView) {
		// Returns null until fillContent has met a Thumb image in a SendSucc message, since only
		// that branch assigns the field.
		return mapMessageView.thumbUuid;
	}

	/**
	 * 显示缩略图
	 */
	public static void showThumbnail(final MapMessageView mapMessageView, final String thumbUuid) {
		// This goes through the cache-file path, so the file must already be saved under thumbUuid
		// before the call.
		mapMessageView.setMap_bitmap(thumbUuid);
	}

	@Override
	public void onClick(View v) {
		// The event carries only the row index last set through setPosition, not the location data
		// itself.
		EventBus.getDefault().post(new MessageonClickState(ClickType.Location, position));
	}

	@Override
	public void setPosition(int position){
		this.position = position;
	}

}
