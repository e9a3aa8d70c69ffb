/*
 * Previews a picture whose file path comes in the "path" extra, showing the file size beside the
 * original-image option and a half-resolution copy rotated by its EXIF orientation. The toolbar
 * button returns the path and the state of the original checkbox with RESULT_OK and closes the
 * screen.
 */
package com.ixnerix.yst.ui.view.message.conversation

import android.app.Activity
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Matrix
import android.media.ExifInterface
import android.view.View
import com.ixnerix.yst.R
import com.ixnerix.yst.base.BaseActivity
import kotlinx.android.synthetic.main.activity_image_preview.*
import java.io.File
import java.io.IOException

class ImagePreviewActivity : BaseActivity(), View.OnClickListener {

    private var picturePath: String? = null

    override fun readIntentExtras() {
        picturePath = intent.getStringExtra("path")
        toolbar?.setTitleText("图片选择")
    }

    override fun initView() {
        toolbar?.setTxtBtnClickable(true)
        tv_vtb_textbtn.setOnClickListener(this)
        updateViews()
    }

    /**
     * Integer division rounds down: 800 gives "800B", 1536 gives "1K" and 3,500,000 gives "3M".
     */
    private fun formatSize(length: Long): String {
        val sb = StringBuilder()
        if (length < 1024) {
            sb.append(length)
            sb.append("B")
        } else if (length < 1024 * 1024) {
            sb.append(length / 1024)
            sb.append("K")
        } else {
            sb.append(length / 1024 / 1024)
            sb.append("M")
        }
        return sb.toString()
    }

    private fun updateViews() {

        // With no path the File has an empty name and its length reads 0, shown as "0B".
        val file = File(picturePath ?: "")
        isOri_txt?.text = getString(R.string.chat_image_preview_ori) + "(" + formatSize(file.length()) + ")"
        image?.setImageBitmap(decodeScaledBitmap(picturePath?:""))
    }

    private fun decodeScaledBitmap(pictureName: String): Bitmap? {
        val options = BitmapFactory.Options()
        // The first pass reads only the dimensions; a width or height of 0 means the file could
        // not be decoded, and null is returned.
        options.inJustDecodeBounds = true
        BitmapFactory.decodeFile(pictureName, options)
        val actualWidth = options.outWidth
        val actualHeight = options.outHeight
        if (actualWidth == 0 || actualHeight == 0) {
            return null
        }

        try {
            // Sample size 2 halves each side, so a 4000x3000 photo decodes as 2000x1500, and
            // RGB_565 stores 2 bytes per pixel instead of 4.
            options.inSampleSize = 2
            options.inPurgeable = true
            options.inInputShareable = true
            options.inJustDecodeBounds = false
            options.inPreferredConfig = Bitmap.Config.RGB_565
            val m = Matrix()
            val bitmap = BitmapFactory.decodeFile(pictureName, options)
            val exif = ExifInterface(pictureName)
            val orientation = exif.getAttributeInt(ExifInterface.TAG_ORIENTATION, 1)
            // EXIF orientations 3, 6 and 8 map to rotations of 180, 90 and 270 degrees; any other
            // value leaves the matrix as identity.
            when(orientation) {
                3-> m.postRotate(180.toFloat())
                6-> m.postRotate(90.toFloat())
                8-> m.postRotate(270.toFloat())
            }
            return Bitmap.createBitmap(bitmap, 0, 0, bitmap.width, bitmap.height, m, true)
        } catch (e: IOException) {
            return null
        }
    }

    override fun onClick(view: View) {
        when(view.id) {
            R.id.tv_vtb_textbtn-> {
                val intent = Intent()
                intent.putExtra("path", picturePath)

                // Sends whether the original-image checkbox is ticked, so the caller knows to use
                // the full file.
                intent.putExtra("isOri", isOri?.isChecked)
                setResult(Activity.RESULT_OK, intent)
                finish()
            }
        }
    }

    override fun getLayoutId() = R.layout.activity_image_preview
}
