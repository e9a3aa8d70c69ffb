/*
 * Lets the user pick several images from the device gallery, grouped by album. loadAlbums reads
 * every image path from MediaStore, newest first, into per-album lists plus one combined list, and
 * builds the album entries. showAlbum copies the chosen album's paths into pictures, which the
 * grid adapter reads. Taps toggle paths in selected up to maxNum, and updateConfirm mirrors the
 * count on the confirm button. Leaving the screen broadcasts either the selection or a cancel
 * notice, never both, because the sent flag records which one has happened.
 */
package com.ixnerix.yst.ui.view.message.picpicker

import android.content.Intent
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.os.Bundle
import android.provider.MediaStore
import android.view.View
import android.view.ViewGroup
import android.widget.BaseAdapter
import android.widget.ImageView
import com.ixnerix.yst.R
import com.ixnerix.yst.base.BaseActivity
import com.ixnerix.yst.entity.message.AlbumEntity
import com.ixnerix.yst.entity.message.PictureEntity
import com.ixnerix.yst.entity.message.PicturesEntity
import com.ixnerix.yst.ui.adapter.message.AlbumSelectLvAdapter
import kotlinx.android.synthetic.main.activity_picture_picker.*
import yst.ixnerix.library.utils.ToastUtils

/**
 * 相册多选图片。最多选 "selectPictureNum" 张（默认 9）；选好后以广播 "select_picture"
 * 把原图路径放在 PictureEntity 里交回（键 "picture"），取消时发 "cancleSelectPicture"。
 */
class PicturePickerActivity : BaseActivity() {

    /**
     * The default is 9, and readIntentExtras replaces it.
     */
    private var maxNum = 9
    /**
     * This becomes true only in sendPictures, so onDestroy sends the cancel broadcast on every
     * other exit.
     */
    private var sent = false
    /** 相册名 -> 该相册的图片路径，按时间倒序 */
    private val albums = LinkedHashMap<String, MutableList<String>>()
    /**
     * When any image exists, index 0 is the combined "所有图片" entry, followed by one entry per album
     * in the order albums were first met.
     */
    private val albumEntities = ArrayList<AlbumEntity>()
    /**
     * Holds the paths shown in the grid. It is replaced whenever another album is shown.
     */
    private val pictures = ArrayList<String>()
    /**
     * Paths keep their tap order and are sent in that order. Switching albums does not clear this
     * list, so a selection can span albums.
     */
    private val selected = ArrayList<String>()
    private var albumAdapter: AlbumSelectLvAdapter? = null
    private val pictureAdapter = PictureGridAdapter()

    override fun getLayoutId() = R.layout.activity_picture_picker

    override fun readIntentExtras() {
        // With no extras, or no such key, the limit stays at 9.
        maxNum = intent?.extras?.getInt("selectPictureNum", 9) ?: 9
    }

    override fun initView() {
        gv_pp_pictures.adapter = pictureAdapter
        gv_pp_pictures.setOnItemClickListener { _, _, position, _ ->
            val path = pictures[position]
            // Tapping a selected image always deselects it. A new image is refused with a toast
            // once the limit is reached, for example the tenth tap when maxNum is 9.
            if (selected.contains(path)) {
                selected.remove(path)
            } else if (selected.size >= maxNum) {
                ToastUtils.show(this, "最多选择" + maxNum + "张图片")
            } else {
                selected.add(path)
            }
            pictureAdapter.notifyDataSetChanged()
            updateConfirm()
        }
        tv_pp_album.setOnClickListener {
            lv_pp_albums.visibility = if (lv_pp_albums.visibility == View.VISIBLE) View.GONE else View.VISIBLE
        }
        lv_pp_albums.setOnItemClickListener { _, _, position, _ ->
            showAlbum(position)
            lv_pp_albums.visibility = View.GONE
        }
        tv_pp_confirm.setOnClickListener { sendPictures() }
        tv_pp_cancel.setOnClickListener { finish() }
    }

    override fun initData() {
        // Albums must be loaded before the adapter is built over albumEntities and before album 0
        // is shown.
        loadAlbums()
        albumAdapter = AlbumSelectLvAdapter(this, albumEntities, R.layout.adapter_pp_album)
        lv_pp_albums.adapter = albumAdapter
        // On a device with no images, nothing is shown and the confirm button stays disabled.
        if (albumEntities.isNotEmpty()) showAlbum(0)
        updateConfirm()
    }

    private fun loadAlbums() {
        val all = ArrayList<String>()
        val cursor = contentResolver.query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                arrayOf(MediaStore.Images.Media.DATA, MediaStore.Images.Media.BUCKET_DISPLAY_NAME),
                null, null, MediaStore.Images.Media.DATE_ADDED + " DESC") ?: return
        cursor.use {
            while (it.moveToNext()) {
                // Rows without a path are skipped. Rows without an album name are grouped under an
                // empty name.
                val path = it.getString(0) ?: continue
                val bucket = it.getString(1) ?: ""
                all.add(path)
                albums.getOrPut(bucket) { ArrayList() }.add(path)
            }
        }
        // With no images, no album entries are built at all.
        if (all.isEmpty()) return
        albumEntities.add(AlbumEntity("所有图片", all.size, decodeThumb(all[0]), true))
        albums.forEach { (name, paths) -> albumEntities.add(AlbumEntity(name, paths.size, decodeThumb(paths[0]), false)) }
        // The combined list is stored only after the per-album entries are built, so it never
        // shows up as an album of its own. showAlbum reads it for position 0.
        albums[ALL_KEY] = all
    }

    private fun showAlbum(position: Int) {
        albumEntities.forEachIndexed { i, album -> album.isCurrent = i == position }
        albumAdapter?.notifyDataSetChanged()
        val album = albumEntities[position]
        tv_pp_album.text = album.name
        pictures.clear()
        // Positions other than 0 look up their paths by album name. An unknown name gives an empty
        // grid.
        pictures.addAll((if (position == 0) albums[ALL_KEY] else albums[album.name]) ?: emptyList<String>())
        pictureAdapter.notifyDataSetChanged()
    }

    private fun updateConfirm() {
        // For example, 3 picks out of 9 shows "完成(3/9)". The button is disabled at 0 picks.
        tv_pp_confirm.text = "完成(" + selected.size + "/" + maxNum + ")"
        tv_pp_confirm.isEnabled = selected.isNotEmpty()
    }

    private fun sendPictures() {
        if (selected.isEmpty()) return
        val items = ArrayList<PictureEntity>()
        selected.forEach { items.add(PictureEntity(it)) }
        val intent = Intent()
        intent.action = "select_picture"
        val bundle = Bundle()
        bundle.putSerializable("picture", PicturesEntity(items.size, items))
        intent.putExtras(bundle)
        sendBroadcast(intent)
        // The flag is set before finish so that onDestroy does not also report a cancel.
        sent = true
        finish()
    }

    override fun onDestroy() {
        if (!sent) sendBroadcast(Intent("cancleSelectPicture"))
        super.onDestroy()
    }

    /**
     * Decodes twice. The first pass reads only the size, then the sample factor doubles until both
     * sides fit within twice THUMB_SIZE. For example, a 4000×3000 image gets 32 and decodes at
     * about 125×93. A file that cannot be decoded gives null.
     */
    private fun decodeThumb(path: String): Bitmap? {
        val options = BitmapFactory.Options()
        options.inJustDecodeBounds = true
        BitmapFactory.decodeFile(path, options)
        var sample = 1
        while (options.outWidth / sample > THUMB_SIZE * 2 || options.outHeight / sample > THUMB_SIZE * 2) sample *= 2
        options.inJustDecodeBounds = false
        options.inSampleSize = sample
        return BitmapFactory.decodeFile(path, options)
    }

    private inner class PictureGridAdapter : BaseAdapter() {
        /**
         * Thumbnails are cached by path. The reuse check in getView drops entries whose cell has
         * moved to another image.
         */
        private val thumbs = HashMap<String, Bitmap?>()

        override fun getCount() = pictures.size

        override fun getItem(position: Int) = pictures[position]

        override fun getItemId(position: Int) = position.toLong()

        override fun getView(position: Int, convertView: View?, parent: ViewGroup?): View {
            val view = convertView ?: layoutInflater.inflate(R.layout.adapter_pp_picture, parent, false)
            val path = pictures[position]
            val pic = view.findViewById<ImageView>(R.id.iv_pp_picture)!!
            // 格子被复用时丢掉它上一张图的缓存，缓存数量不超过在用的格子数
            val oldPath = pic.tag as? String
            if (oldPath != null && oldPath != path) thumbs.remove(oldPath)
            pic.tag = path
            // A null result is cached too, so an undecodable file is not retried while its cell
            // stays in use.
            val bitmap = thumbs.getOrPut(path) { decodeThumb(path) }
            if (bitmap != null) pic.setImageBitmap(bitmap) else pic.setImageResource(R.mipmap.icon_album_default)
            view.findViewById<ImageView>(R.id.iv_pp_checked)!!.setImageResource(
                    if (selected.contains(path)) R.mipmap.btn_check_name_now else R.mipmap.btn_check_name_normal)
            return view
        }
    }

    companion object {
        private const val ALL_KEY = "\u0000all"
        private const val THUMB_SIZE = 120
    }
}
