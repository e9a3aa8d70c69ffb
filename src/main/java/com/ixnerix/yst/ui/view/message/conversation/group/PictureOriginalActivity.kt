/*
 * Shows one picture full screen in a zoomable PhotoView and closes on any tap. readIntentExtras
 * hides the title bar and stores the URL that initView loads, so it has to run first. A non-empty
 * URL is loaded by Glide with memory and disk caching both off, so the image is downloaded again
 * on every visit. An empty or missing URL shows a fixed group image instead.
 */
package com.ixnerix.yst.ui.view.message.conversation.group

import android.text.TextUtils
import android.view.View
import com.bumptech.glide.Glide
import com.bumptech.glide.load.engine.DiskCacheStrategy
import com.ixnerix.yst.R
import com.ixnerix.yst.base.BaseActivity
import yst.vodjk.library.photoview.PhotoView
import yst.vodjk.library.photoview.PhotoViewAttacher

class PictureOriginalActivity : BaseActivity() {

    companion object {
        var urlKey = "originalPictureUrl"
    }

    override fun initView() {

        (getViewCached(R.id.iv_picori_pic)as PhotoView).setOnPhotoTapListener(object : PhotoViewAttacher.OnPhotoTapListener {
            // Taps on the photo and taps on the view around it both close the viewer.
            override fun onPhotoTap(view: View?, x: Float, y: Float) {
                finishActivity(this@PictureOriginalActivity)
            }
        })

        (getViewCached(R.id.iv_picori_pic)as PhotoView).setOnViewTapListener(object : PhotoViewAttacher.OnViewTapListener {
            override fun onViewTap(view: View?, x: Float, y: Float) {
                finishActivity(this@PictureOriginalActivity)
            }
        })

        if (!TextUtils.isEmpty(pictureUrl)) {

            // The default album icon shows while loading and stays if the load fails; centerInside
            // keeps the whole picture visible.
            Glide.with(this)
                    .load(pictureUrl)
                    .error(R.mipmap.icon_album_default)
                    .placeholder(R.mipmap.icon_album_default)
                    .centerInside()
                    .dontAnimate()
                    .skipMemoryCache(true)
                    .diskCacheStrategy(DiskCacheStrategy.NONE)
                    .into(getViewCached(R.id.iv_picori_pic)as PhotoView)

        } else {
            (getViewCached(R.id.iv_picori_pic)as PhotoView).setImageResource(R.mipmap.head_group)
        }
    }

    private var viewCache: HashMap<Int, View?>? = null
    /**
     * Same lazy id-to-view cache as elsewhere; ids that resolve to null are looked up again on
     * each call.
     */
    public fun getViewCached(Id:Int):View?{
        if (viewCache == null){
            viewCache =HashMap<Int,View?>()
        }
        var view = viewCache!!.get(Id)
        if (view == null){
            view = findViewById(Id)
            viewCache!!.put(Id,view)
        }
        return view;
    }

    var pictureUrl: String? = null
    override fun readIntentExtras() {
        setTitleBarVisible(false)


        val intent = intent
        val bundle = intent.extras
        if (null != bundle) {
            // A missing key gives an empty string, which initView treats as no URL and shows the
            // fallback image.
            pictureUrl = bundle.getString(PictureOriginalActivity.urlKey, "")
        }
    }


    override fun getLayoutId(): Int = R.layout.activity_pic_original

}
