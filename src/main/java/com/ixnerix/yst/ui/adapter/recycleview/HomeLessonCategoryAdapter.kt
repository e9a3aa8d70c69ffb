/*
 * Shows home lesson category menu items in a RecyclerView, each with a title and an icon. Icons
 * ending in .gif get an auto-playing Fresco controller with circular rounding. Other non-empty
 * icons go through ImageLoader, and an empty icon shows a default circle. A tap opens the menu
 * item through ActivityUtil when the item is supported, and shows a version toast otherwise.
 */
package com.ixnerix.yst.ui.adapter.recycleview

import android.content.Context
import android.net.Uri
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.facebook.drawee.backends.pipeline.Fresco
import com.facebook.drawee.view.SimpleDraweeView
import com.ixnerix.yst.R
import com.ixnerix.yst.entity.company.MenuItemEntity
import com.ixnerix.yst.extension.getResString
import com.ixnerix.yst.extension.inflate
import com.ixnerix.yst.extension.isNotEmpty
import com.ixnerix.yst.utils.ActivityUtil
import yst.ixnerix.library.utils.ToastUtils
import yst.vodjk.library.utils.fresco.ImageLoader

class HomeLessonCategoryAdapter : RecyclerView.Adapter<HomeLessonCategoryAdapter.ViewHoler>() {

    /**
     * Both fields are lateinit and must be set before the RecyclerView asks for a count or a view
     * holder, or the access throws.
     */
    lateinit var items:List<MenuItemEntity>
    lateinit var context:Context

    override fun getItemCount(): Int {
        return items.size
    }

    override fun onBindViewHolder(holder: ViewHoler, position: Int) {
        val item = items[position]

        holder.title.text = item.name
        val icon = item.icon
        val simpleDraweeView = holder.icon
        if(icon.isNotEmpty()){
            // The suffix check ignores case, so "icon.GIF" also takes the animated path.
            if(icon.endsWith(".gif",true)){
                val controller = Fresco.newDraweeControllerBuilder().setUri(Uri.parse(icon)) //指定网络请求Uri
                controller.setAutoPlayAnimations(true)
                simpleDraweeView.controller = controller.build()
                //设置圆角
                simpleDraweeView.hierarchy.roundingParams = simpleDraweeView.hierarchy.roundingParams?.apply { setRoundAsCircle(true) }
            }else{
                ImageLoader.loadImage(simpleDraweeView, icon)
            }
        }else{
            simpleDraweeView.setImageResource(R.mipmap.bg_circle_default)
        }

        // The listener is replaced on every bind, so a recycled row acts on its current item.
        holder.content.setOnClickListener(View.OnClickListener {
            if (item.isSupport) {
                ActivityUtil.openMenuItem(context, item)
            } else {
                ToastUtils.show(context, getResString(context, R.string.txt_version_lower))
            }
        })
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHoler {
        return ViewHoler(parent.inflate(context,R.layout.adapter_lesson_type_gv))
    }

    class ViewHoler(v:View): RecyclerView.ViewHolder(v) {
        val title:TextView
        val icon: SimpleDraweeView
        val content: LinearLayout

        init {
            // Each lookup uses !!, so a layout without one of these ids fails while the holder is
            // being created.
            title = v.findViewById<TextView>(R.id.tab_altg_title)!!
            icon = v.findViewById<SimpleDraweeView>(R.id.tab_altg_iv)!!
            content = v.findViewById<LinearLayout>(R.id.llt_topic_content)!!
            // The holder is stored as the root view's tag.
            v.tag = this
        }
    }
}
