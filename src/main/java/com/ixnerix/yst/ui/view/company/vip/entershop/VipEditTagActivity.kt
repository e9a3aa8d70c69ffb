/*
 * This screen edits the tag set of one vip. readIntentExtras fills vipId and selectedTags from the
 * intent extras, and initView wires the save button and calls loadAllTags. The loaded tags go to
 * onTagsLoaded, which fills unselectedTags. Tapping a tag moves it to the other list, then
 * updateVisibility and renderTagViews rebuild both layouts from the two lists. Saving posts the
 * selected ids and, on success, sends selectedTags over EventBus and closes the screen.
 */
package com.ixnerix.yst.ui.view.company.vip.entershop

import android.os.Build
import android.view.Gravity
import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.RelativeLayout
import android.widget.TextView

import androidx.annotation.RequiresApi

import com.ixnerix.yst.Lemon.Lemon
import com.ixnerix.yst.Lemon.listener.OnRequestArrayListener
import com.ixnerix.yst.Lemon.listener.OnRequestNullListener
import com.ixnerix.yst.R
import com.ixnerix.yst.base.BaseActivity
import com.ixnerix.yst.entity.ApiConfig
import com.ixnerix.yst.entity.company.vip.TagsInfo
import com.ixnerix.yst.entity.eventbus.EBEditTagsInfo
import com.ixnerix.yst.extension.getResColor
import com.ixnerix.yst.extension.gone
import com.ixnerix.yst.extension.visible
import com.ixnerix.yst.utils.kotlinUtils.toast
import com.ixnerix.yst.weight.TagLayoutView

import org.greenrobot.eventbus.EventBus

import yst.vodjk.library.utils.ListUtils
/**
 * vip编辑标签
 */
class VipEditTagActivity : BaseActivity(){

    override fun getLayoutId(): Int {
        return R.layout.activity_edited_tag
    }

    companion object {
        /**
         * Extra key for the vip id string that is sent with the save request.
         */
        val extraVipKey = "vip"
        /**
         * Extra key for a serializable ArrayList of TagsInfo holding the tags already selected.
         */
        val extraTagsKey = "tagkey"
    }

    var vipId: String = ""
    /**
     * Holds the chosen tags, which are changed in place by taps and read when saving and in the
     * EventBus event.
     */
    var selectedTags: ArrayList<TagsInfo> = arrayListOf()
    /**
     * Only onTagsLoaded and taps on selected tags add to this list.
     */
    var unselectedTags = arrayListOf<TagsInfo>()

    @RequiresApi(Build.VERSION_CODES.JELLY_BEAN)
    override fun initView() {
        toolbar.setTxtBtnClickable(true)
        toolbar.setTextBtnText(getString(R.string.edit_info_save))
        findViewById<TextView>(R.id.tv_vtb_textbtn)!!.setOnClickListener {
            // The lambda reads the field when it is tapped, so edits made after initView are
            // saved.
            saveTags(selectedTags)
        }
        // Shows the placeholder text instead of an empty layout while no tag is selected.
        if (selectedTags.size == 0) {
            findViewById<TagLayoutView>(R.id.tlv_seclect_tags)!!.gone()
            findViewById<TextView>(R.id.tv_seclect_tags)!!.visible()
        }
        loadAllTags()
    }

    override fun readIntentExtras() {
        intent.extras?.let {
            // Falls back to an empty string when the key is absent.
            vipId = it.getString(extraVipKey, "")
            // Appends to the existing list rather than replacing it.
            selectedTags.addAll(it.getSerializable(extraTagsKey) as ArrayList<TagsInfo>)
        }
    }

    @RequiresApi(Build.VERSION_CODES.JELLY_BEAN)
    fun loadAllTags() {
        val map = hashMapOf<String, Any>()
        // The template evaluates to "tags:1".
        map["modules"] = "tags:${1}"
        Lemon.newGet()
                .url(ApiConfig.api_Customer)
                .params(map)
                .build()
                .execute(object : OnRequestArrayListener<TagsInfo> {
                    override fun onFailure(errorCode: Int, description: String?) {
                        // unselectedTags stays empty here, so only the preselected tags are drawn.
                        renderTagViews()
                    }

                    override fun onSuccess(lists: List<TagsInfo>) {
                        onTagsLoaded(lists)
                    }
                })
    }

    @RequiresApi(Build.VERSION_CODES.JELLY_BEAN)
    private fun renderTagViews() {
        //删除已有内容，重新渲染
        findViewById<TagLayoutView>(R.id.tlv_seclect_tags)!!.removeAllViews()
        // Both layouts are cleared first because every tap calls this method again, and old views
        // would otherwise pile up.
        findViewById<TagLayoutView>(R.id.tlv_all_tags)!!.removeAllViews()
        //已选标签
        val tagHeight = resources.getDimension(R.dimen.y53).toInt()
        // One params object is passed to every addView call, and the unselected loop later sets
        // its height to tagHeight.
        val tagLayoutParams = ViewGroup.MarginLayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT)
        selectedTags.forEach { tag ->
            val selectedTagView = LayoutInflater.from(this@VipEditTagActivity).inflate(R.layout.view_tag_tag, findViewById<TagLayoutView>(R.id.tlv_seclect_tags)!!, false)
            val tagTxtContent = selectedTagView.findViewById<TextView>(R.id.tv_vtt_content)!!
            tagTxtContent.text = tag.name
            selectedTagView.findViewById<RelativeLayout>(R.id.rlt_vtt_root)!!.setOnClickListener {
                // Moves the tag from selected to unselected, then redraws both lists.
                selectedTags.remove(tag)
                unselectedTags.add(tag)
                updateVisibility(selectedTags, unselectedTags)
                renderTagViews()
            }
            findViewById<TagLayoutView>(R.id.tlv_seclect_tags)!!.addView(selectedTagView, tagLayoutParams)
            // Each selected view gets its own WRAP_CONTENT params, and only its text view is held
            // to tagHeight.
            ViewGroup.MarginLayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, tagHeight).run {
                this.width = ViewGroup.LayoutParams.WRAP_CONTENT
                this.height = ViewGroup.LayoutParams.WRAP_CONTENT
                selectedTagView.layoutParams = this
                selectedTagView.findViewById<TextView>(R.id.tv_vtt_content)!!.run {
                    layoutParams = selectedTagView.findViewById<TextView>(R.id.tv_vtt_content)!!.layoutParams.apply {
                        height = tagHeight
                    }
                }
            }
        }
        //未选标签
        val unselectedTagPadding = resources.getDimension(R.dimen.x30).toInt()
        unselectedTags.forEach { tag ->
            val unselectedTagView = TextView(this@VipEditTagActivity)
            unselectedTagView.text = tag.name
            unselectedTagView.setTextColor(getResColor(this@VipEditTagActivity, R.color.color_666666))
            // Horizontal padding only; the height comes from the shared params set below.
            unselectedTagView.setPadding(unselectedTagPadding, 0, unselectedTagPadding, 0)
            unselectedTagView.textSize = 13f
            unselectedTagView.gravity = Gravity.CENTER
            unselectedTagView.background = unselectedTagView.resources.getDrawable(R.drawable.label_bg)
            unselectedTagView.setOnClickListener {
                unselectedTags.remove(tag)
                // Moves the tag into the selected list, then redraws.
                selectedTags.add(tag)
                updateVisibility(selectedTags, unselectedTags)
                renderTagViews()
            }
            tagLayoutParams.height = tagHeight
            findViewById<TagLayoutView>(R.id.tlv_all_tags)!!.addView(unselectedTagView, tagLayoutParams)
        }
    }

    /**
     * tag请求后执行
     */
    @RequiresApi(Build.VERSION_CODES.JELLY_BEAN)
    fun onTagsLoaded(allTags: List<TagsInfo>) {
        //如果全部标签多于当前已选标签，扩充未选标签列表并移除已选
        if (allTags.size > selectedTags.size) {
            // Runs only when the full list outnumbers the selected one. For example, with 5 loaded
            // and 2 selected, all 5 are added and the 2 matching ids are removed, leaving 3. With
            // 2 loaded and 2 selected, unselectedTags is left as it is.
            unselectedTags.addAll(allTags)
            selectedTags.forEach { selected ->
                for (tag in allTags) {
                    if (tag.id == selected.id) {
                        // Matches by id, then removes the loaded object itself, which is the same
                        // instance that was just added.
                        unselectedTags.remove(tag)
                        // Only the first entry with a matching id is removed for each selected
                        // tag.
                        break
                    }
                }
            }
        }
        updateVisibility(selectedTags, unselectedTags)
        renderTagViews()
    }

    /**
     * 保存已选标签
     */
    fun saveTags(seclects: List<TagsInfo>) {
        // Builds a comma-joined id list. For example, ids 3 and 7 give "3,7," and then "3,7" after
        // the trim.
        val stringBuffer = StringBuffer()
        seclects.forEach {
            stringBuffer.append("${it.id},")

        }
        // The trim runs only when the list has entries; an empty selection sends "".
        val tagIds = if (seclects.size > 0) stringBuffer.substring(0, stringBuffer.length - 1) else ""
        val paras = hashMapOf(
                "modules" to "edit:1",
                "vipId" to vipId,
                "tags" to tagIds
        )

        Lemon.newPost()
                .url(ApiConfig.api_Customer)
                .params(paras)
                .build()
                .execute(object : OnRequestNullListener {
                    override fun onSuccess() {
                        // Posts the field, which is the same list the save button passes in.
                        EventBus.getDefault().post(EBEditTagsInfo(selectedTags))
                        toast(this@VipEditTagActivity, getString(R.string.txt_save_ok))
                        finishActivity(this@VipEditTagActivity)
                    }

                    override fun onFailure(errorCode: Int, description: String?) {
                        // The screen stays open, so the unsaved choices remain.
                        toast(this@VipEditTagActivity, getString(R.string.txt_save_error))
                    }
                })
    }

    /**
     * 更新控件显隐性
     * @param selectedTags 已选标签
     * @param unselectedTags 可选标签
     */
    private fun updateVisibility(selectedTags: MutableList<TagsInfo>, unselectedTags: MutableList<TagsInfo>) {
        // Each layout is shown only while its list has entries; otherwise its placeholder text
        // view is shown.
        if (ListUtils.isNotEmpty(selectedTags)) {
            findViewById<TagLayoutView>(R.id.tlv_seclect_tags)!!.visible()
            findViewById<TextView>(R.id.tv_seclect_tags)!!.gone()
        } else {
            findViewById<TagLayoutView>(R.id.tlv_seclect_tags)!!.gone()
            findViewById<TextView>(R.id.tv_seclect_tags)!!.visible()
        }

        if (ListUtils.isNotEmpty(unselectedTags)) {
            findViewById<TagLayoutView>(R.id.tlv_all_tags)!!.visible()
            findViewById<TextView>(R.id.tv_all_tags)!!.gone()

        } else {
            findViewById<TagLayoutView>(R.id.tlv_all_tags)!!.gone()
            findViewById<TextView>(R.id.tv_all_tags)!!.visible()
        }
    }

}
