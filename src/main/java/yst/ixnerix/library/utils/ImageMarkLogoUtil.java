/*
 * Stamps a mark bitmap or a line of text onto a picture, at a corner or in the center, and returns
 * the result as a new bitmap. The public methods turn dp offsets into pixels with dpToPx. From the
 * sizes of both images they work out the mark's top-left corner or the text baseline, then pass
 * that to drawBitmapAt or drawText, which do the drawing. The input bitmaps are only read and are
 * never drawn into.
 */
package yst.ixnerix.library.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.util.DisplayMetrics;

public class ImageMarkLogoUtil
{

    /**
     * 画图片在左上角
     */
    public static Bitmap markTopLeft(Context context, Bitmap backGround,
                                     Bitmap mark, int dpDiffX, int dpDiffY)
    {
        // The offsets are measured inward from the background's top and left edges.
        int pixDiffX = dpToPx(context, dpDiffX);
        int pixDiffY = dpToPx(context, dpDiffY);
        return drawBitmapAt(backGround, mark, pixDiffX, pixDiffY);
    }

    /**
     * Returns null only when there is no background. The result is always RGB_565, which has no
     * alpha, so transparent areas of backGround come out black.
     */
    private static Bitmap drawBitmapAt(Bitmap backGround, Bitmap mark, int left, int top)
    {
        if (backGround == null)
        {
            return null;
        }
        Bitmap bitmap = Bitmap.createBitmap(backGround.getWidth(),
                backGround.getHeight(), Bitmap.Config.RGB_565);
        Canvas canvas = new Canvas(bitmap);
        canvas.drawBitmap(backGround, 0, 0, null);
        canvas.drawBitmap(mark, left, top, null);
        canvas.save(Canvas.ALL_SAVE_FLAG);
        canvas.restore();
        return bitmap;
    }

    /**
     * 画图片在右下角
     */
    public static Bitmap markBottomRight(Context context, Bitmap backGround,
                                         Bitmap mark, int dpDiffX, int dpDiffY)
    {
        int pixDiffX = dpToPx(context, dpDiffX);
        int pixDiffY = dpToPx(context, dpDiffY);
        // The offsets count inward from the right and bottom edges. A 1080×720 background, a
        // 200×100 mark and 10 dp at density 3 give left = 1080 − 200 − 30 = 850 and top = 720 −
        // 100 − 30 = 590. A mark larger than the background gives negative values and is clipped.
        int left = backGround.getWidth() - mark.getWidth() - pixDiffX;
        int top = backGround.getHeight() - mark.getHeight() - pixDiffY;
        return drawBitmapAt(backGround, mark, left, top);
    }

    /**
     * 画图片在右上角
     */
    public static Bitmap markTopRight(Context context, Bitmap backGround,
                                      Bitmap mark, int dpDiffX, int dpDiffY)
    {
        int pixDiffX = dpToPx(context, dpDiffX);
        int pixDiffY = dpToPx(context, dpDiffY);
        int left = backGround.getWidth() - mark.getWidth() - pixDiffX;
        int top = pixDiffY;
        return drawBitmapAt(backGround, mark, left, top);
    }

    /**
     * 画图片在左下角
     */
    public static Bitmap markBottomLeft(Context context, Bitmap backGround,
                                        Bitmap mark, int dpDiffX, int dpDiffY)
    {
        int pixDiffX = dpToPx(context, dpDiffX);
        int pixDiffY = dpToPx(context, dpDiffY);
        int left = pixDiffX;
        int top = backGround.getHeight() - mark.getHeight() - pixDiffY;
        return drawBitmapAt(backGround, mark, left, top);
    }

    /**
     * 画图片在中间
     */
    public static Bitmap markCenter(Bitmap backGround, Bitmap mark)
    {
        // Integer division centers the mark and rounds an odd remainder down: (101 − 50) / 2 = 25.
        int left = (backGround.getWidth() - mark.getWidth()) / 2;
        int top = (backGround.getHeight() - mark.getHeight()) / 2;
        return drawBitmapAt(backGround, mark, left, top);
    }

    /**
     * 画文字在左上角
     */
    public static Bitmap markTextTopLeft(Context context, Bitmap src, String text, int dpSize, int color, int dpDiffX, int dpDiffY)
    {
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);// 设置画笔
        paint.setColor(color);
        // The text size is given in dp and converted to pixels, just like the offsets.
        paint.setTextSize(dpToPx(context, dpSize));
        Rect bounds = new Rect();
        // The measured text bounds supply the pixel width and height used in the placement math
        // below.
        paint.getTextBounds(text, 0, text.length(), bounds);
        int pixDiffX = dpToPx(context, dpDiffX);
        int pixDiffY = dpToPx(context, dpDiffY);
        // drawText takes a baseline y, so adding the text height moves the tops of the glyphs down
        // to about pixDiffY.
        return drawText(context, src, text, paint, bounds, pixDiffX, pixDiffY + bounds.height());
    }

    /**
     * 画文字在右下角
     */
    public static Bitmap markTextBottomRight(Context context, Bitmap src, String text, int dpSize, int color, int dpDiffX, int dpDiffY)
    {
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setColor(color);
        paint.setTextSize(dpToPx(context, dpSize));
        Rect bounds = new Rect();
        paint.getTextBounds(text, 0, text.length(), bounds);
        int pixDiffX = dpToPx(context, dpDiffX);
        int pixDiffY = dpToPx(context, dpDiffY);
        // The baseline sits pixDiffY above the bottom edge, so letters that drop below the
        // baseline reach into that gap.
        return drawText(context, src, text, paint, bounds, src.getWidth() - bounds.width() - pixDiffX, src.getHeight() - pixDiffY);
    }

    /**
     * 画文字在右上角
     */
    public static Bitmap markTextTopRight(Context context, Bitmap src, String text, int dpSize, int color, int dpDiffX, int dpDiffY)
    {
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setColor(color);
        paint.setTextSize(dpToPx(context, dpSize));
        Rect bounds = new Rect();
        paint.getTextBounds(text, 0, text.length(), bounds);
        int pixDiffX = dpToPx(context, dpDiffX);
        int pixDiffY = dpToPx(context, dpDiffY);
        return drawText(context, src, text, paint, bounds, src.getWidth() - bounds.width() - pixDiffX, pixDiffY + bounds.height());
    }

    /**
     * 画文字在左下角
     */
    public static Bitmap markTextBottomLeft(Context context, Bitmap src, String text, int dpSize, int color, int dpDiffX, int dpDiffY)
    {
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setColor(color);
        paint.setTextSize(dpToPx(context, dpSize));
        Rect bounds = new Rect();
        paint.getTextBounds(text, 0, text.length(), bounds);
        int pixDiffX = dpToPx(context, dpDiffX);
        int pixDiffY = dpToPx(context, dpDiffY);
        return drawText(context, src, text, paint, bounds, pixDiffX, src.getHeight() - pixDiffY);
    }

    /**
     * 画文字在中间
     */
    public static Bitmap markTextCenter(Context context, Bitmap src, String text, int dpSize, int color)
    {
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setColor(color);
        paint.setTextSize(dpToPx(context, dpSize));
        Rect bounds = new Rect();
        paint.getTextBounds(text, 0, text.length(), bounds);
        // A baseline at half of (height + text height) roughly centers the text box vertically: a
        // 720 px picture and 40 px text give 380.
        return drawText(context, src, text, paint, bounds, (src.getWidth() - bounds.width()) / 2, (src.getHeight() + bounds.height()) / 2);
    }

    /**
     * Draws onto a mutable copy of src in src's own config, or RGB_565 when getConfig reports
     * none, so src itself is left unchanged.
     */
    private static Bitmap drawText(Context context, Bitmap src, String text, Paint paint, Rect bounds, int diffX, int diffY)
    {
        Bitmap.Config bitmapConfig = src.getConfig();
        paint.setDither(true); // 获取跟清晰的图像采样
        paint.setFilterBitmap(true);// 过滤一些
        if (bitmapConfig == null)
        {
            bitmapConfig = Bitmap.Config.RGB_565;
        }
        src = src.copy(bitmapConfig, true);
        Canvas canvas = new Canvas(src);
        // The canvas is rotated 45 degrees clockwise about the center of the text box, so the text
        // stays centered on the spot that diffX and diffY describe.
        canvas.rotate(45, diffX + bounds.width() / 2f, diffY - bounds.height() / 2f);
        canvas.drawText(text, diffX, diffY, paint);// 绘制
        return src;
    }

    /**
     * Rounds to the nearest pixel by adding 0.5 before truncating: 10 dp at density 2.75 gives
     * 27.5 + 0.5 → 28.
     */
    public static int dpToPx(Context context, float dp)
    {
        DisplayMetrics displayMetrics = context.getResources().getDisplayMetrics();
        return (int) (dp * displayMetrics.density + 0.5f);
    }
}
