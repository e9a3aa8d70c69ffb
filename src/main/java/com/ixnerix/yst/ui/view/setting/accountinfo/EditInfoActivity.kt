/*
 * Lets the logged-in member view and edit their profile: avatar, name, gender, birthday and a
 * workers field, with the company section shown only when company info is present. initData fills
 * the screen from the member and company info held by UserMannager, using showMemberInfo2. onClick
 * starts each edit, either through a bottom menu, a date picker or a child activity started for a
 * result. onActivityResult routes the returned data by request code. An avatar goes from camera or
 * album to a crop step and then to handlePickedPhoto, which uploads it through the presenter.
 * Gender and birthday changes reach the presenter only when they differ from the stored values,
 * and showMemberInfo is the presenter callback that persists the returned member and redraws the
 * screen.
 */
package com.ixnerix.yst.ui.view.setting.accountinfo

import android.Manifest
import android.app.Activity
import android.app.DatePickerDialog
import android.content.Intent
import android.content.pm.PackageManager
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.text.TextUtils
import android.view.View
import android.widget.AdapterView
import android.widget.DatePicker
import android.widget.LinearLayout
import android.widget.TextView

import androidx.core.app.ActivityCompat
import androidx.core.content.ContextCompat

import com.ixnerix.yst.R
import com.ixnerix.yst.base.BaseViewStateActivity
import com.ixnerix.yst.entity.company.vip.VipBaseInfo
import com.ixnerix.yst.entity.company.vip.VipDetailInfo
import com.ixnerix.yst.entity.setting.MemberEntity
import com.ixnerix.yst.extension.isNotEmpty
import com.ixnerix.yst.extension.requestErrorCheckToken
import com.ixnerix.yst.extension.setViewClick
import com.ixnerix.yst.extension.showToast
import com.ixnerix.yst.extension.visible
import com.ixnerix.yst.ui.bridge.setting.EditInfoView
import com.ixnerix.yst.ui.presenter.setting.EditInfoPresenter
import com.ixnerix.yst.utils.BottomDialogUtil
import com.ixnerix.yst.utils.DataDisplayUtils
import com.ixnerix.yst.utils.FileUtlis
import com.ixnerix.yst.utils.MediaUtils
import com.ixnerix.yst.utils.PermissionUtils
import com.ixnerix.yst.utils.UserMannager
import com.ixnerix.yst.weight.RoundImageView
import com.ixnerix.yst.weight.item.MineSettingItemView
import yst.ixnerix.library.utils.DataStoreUtil
import yst.ixnerix.library.utils.SnackbarUtils

import java.io.File
import java.util.Calendar
import java.util.Date
import java.util.Locale

/**
 * The activity is its own presenter view, click listener and date-set listener, so the presenter's
 * callbacks, view clicks and picked dates all arrive at methods of this class.
 */
class EditInfoActivity : BaseViewStateActivity<EditInfoView,EditInfoPresenter>(), EditInfoView,
        DatePickerDialog.OnDateSetListener, View.OnClickListener {

    /**
     * Created lazily, and used only to check grantResults in onRequestPermissionsResult.
     */
    val permissionUtils by lazy { PermissionUtils(this) }
    /**
     * The six request codes, 600 through 605, must stay distinct from one another, because
     * onActivityResult and onRequestPermissionsResult tell the flows apart by these values alone.
     */
    private val REQUEST_CAMERA_PHOTO = 600
    private val REQUEST_ALBUM_PICK = 601
    private val REQUEST_CROP_IMAGE = 602
    private val REQUEST_EDIT_NAME = 603
    private val REQUEST_PERMISSIONS = 604
    private val REQUEST_EDIT_WORKERS = 605

    /**
     * Filled in initData from the cached member, and stays null if nothing is cached.
     */
    private var loginMember:MemberEntity?=null
    /**
     * Holds the name shown on screen, which is sent to EditNameActivity as its starting value. It
     * is reset to empty when the member has no name, and replaced when a name edit returns.
     */
    private var  userName = ""


    override fun initView() {
        // Registers this activity as the click listener for the five views, whose ids are the ones
        // matched in onClick.
        setViewClick(this, this,
                findViewById(R.id.msiv_einfo_name),
                findViewById(R.id.msiv_einfo_sex),
                findViewById(R.id.msiv_einfo_birthday),
                findViewById(R.id.riv_einfo_user_avatar),
                findViewById(R.id.tv_einfo_workers))


    }

    override fun initData() {
        loginMember = UserMannager.getInstance().loadMember()
        // The company block is made visible only when company info exists. The address and
        // department rows appear only when the job equals that exact title string.
        if (UserMannager.getInstance().companyInfo!=null){
            findViewById<LinearLayout>(R.id.llt_einfo_belong).visible()
            val companyInfo = UserMannager.getInstance().companyInfo
            findViewById<TextView>(R.id.tv_einfo_user_pharmacy).text = companyInfo.company_name
            findViewById<TextView>(R.id.tv_einfo_position).text = companyInfo.job
            if (companyInfo.job =="店员"){
                findViewById<LinearLayout>(R.id.llt_einfo_address).visible()
                findViewById<TextView>(R.id.tv_einfo_address).text = companyInfo.department_address
                findViewById<TextView>(R.id.tv_einfo_belong).text = companyInfo.department_name
            }
        }
        // When no member is cached, the views keep their layout defaults.
        loginMember?.let { showMemberInfo2(it) }
    }

    /**
     * The presenter calls this with a fresh member. initContext runs before both saves, and only
     * then does the screen redraw.
     */
    override fun showMemberInfo(memberEntity: MemberEntity) {
        UserMannager.getInstance().initContext(this)
        UserMannager.getInstance().saveUser(memberEntity)
        UserMannager.getInstance().saveUserInfo(this,memberEntity)
        showMemberInfo2(memberEntity)
    }

    /**
     * Position 0 opens the camera writing to "user.jpg", and position 1 opens the album. The file
     * name must match the one cropPhotoFile reads after the camera returns.
     */
    fun showPhotoPicker() {
        val list = arrayListOf<String>()
        list.add("相机拍摄")
        list.add("相册")
        val bottomMenuDialog = BottomDialogUtil.createBottomMenuDialog(this, list)
        BottomDialogUtil.setItemClickListener(bottomMenuDialog, AdapterView.OnItemClickListener { _, _, position, _ ->
            when (position) {
                0 -> {
                    bottomMenuDialog.dismiss()
                    MediaUtils.openCamera(this, getCameraRequestCode(), "user.jpg")
                }
                1 -> {
                    bottomMenuDialog.dismiss()
                    MediaUtils.openAlbum(this, getAlbumRequestCode())
                }
            }
        })

    }

    /**
     * Selecting the gender already stored only closes the menu. For example, a male member who
     * picks position 0 sends no request, while picking position 1 calls updateSex(false).
     */
    fun showGenderPicker() {
        val list = arrayListOf<String>()
        list.add("男")
        list.add("女")
        val bottomMenuDialog = BottomDialogUtil.createBottomMenuDialog(this, list)
        BottomDialogUtil.setItemClickListener(bottomMenuDialog, AdapterView.OnItemClickListener { parent, view, position, id ->
            when (position) {
                0 -> {
                    bottomMenuDialog.dismiss()
                    if (UserMannager.getInstance().isMale) return@OnItemClickListener
                    presenter.updateSex(true)
                }
                1 -> {
                    bottomMenuDialog.dismiss()
                    if (!UserMannager.getInstance().isMale) return@OnItemClickListener
                    presenter.updateSex(false)
                }
            }
        })
    }

    fun getCameraRequestCode(): Int {
        return REQUEST_CAMERA_PHOTO
    }

    fun getAlbumRequestCode(): Int {
        return REQUEST_ALBUM_PICK
    }


    /**
     * Any result other than RESULT_OK is dropped for every request code, so a cancelled crop or
     * name edit changes nothing.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (resultCode != Activity.RESULT_OK) return
        if (requestCode == REQUEST_CAMERA_PHOTO) {
            // The camera result carries no Uri, so cropping reads the same file the camera wrote.
            MediaUtils.cropPhotoFile(this, REQUEST_CROP_IMAGE, "user.jpg")
        } else if (requestCode == REQUEST_ALBUM_PICK) {
            // When data is null the crop receives a null Uri.
            MediaUtils.cropPhotoUri(this, REQUEST_CROP_IMAGE, data?.data)
        } else if (requestCode == REQUEST_CROP_IMAGE) {
            handlePickedPhoto(data)
        }else if (requestCode == REQUEST_EDIT_WORKERS){
            // A missing extra clears the workers text to empty.
            val stringExtra = data?.getStringExtra(EditWorkNemberActivity.getExtraKey()) ?: ""
            findViewById<TextView>(R.id.tv_einfo_workers).text = stringExtra
        }

        else {
            // Both the header text and the settings row take the returned name, and userName is
            // kept in step for the next edit.
            if (requestCode == REQUEST_EDIT_NAME && data != null) {
                (data.getStringExtra(EditNameActivity.getNameKey()))?.let {
                    userName = it
                    findViewById<TextView>(R.id.tv_einfo_user_name).text = userName
                    findViewById<MineSettingItemView>(R.id.msiv_einfo_name).setInfo(userName)
                }
            }
        }
    }

    /**
     * Looks for a bitmap in two places, first the returned Uri and then the "data" extra. Each way
     * of failing shows the same failure toast and stops without uploading.
     */
    fun handlePickedPhoto(data: Intent?) {
        if (data == null) {
            showToastResId(R.string.info_select_photo_fail)
            return
        }
        var bitmap: Bitmap? = null
        if (data.data != null) {
            // The Uri path is treated as a plain file path. decodeFile returns null when no
            // readable image sits there, which moves the search on to the extras.
            bitmap = BitmapFactory.decodeFile(data.data!!.path)
        }
        if (bitmap == null) {
            val extras = data.extras
            if (extras == null) {
                showToastResId(R.string.info_select_photo_fail)
                return
            }
            // The safe cast leaves the bitmap null when the extra is missing or of another type.
            bitmap = extras.get("data") as? Bitmap

        }
        if (bitmap == null) {
            showToastResId(R.string.info_select_photo_fail)
            return
        }
        // The cache write and the upload call both run on a new thread, so uploadAvatar is called
        // off the main thread.
        Thread {
            val filePath = FileUtlis.getInstance().saveImageToCache(this, "header", bitmap)
            presenter.uploadAvatar(File(filePath))
        }.start()
        if (bitmap.isRecycled) {
            bitmap.recycle()
            bitmap.recycle()
        }
    }

    /**
     * Hands the code and message to requestErrorCheckToken.
     */
    override fun showEditFailure(i: Int, msg: String) {
        requestErrorCheckToken(i,msg)
    }

    override fun showSaveFailure(i: Int, msg: String) {
        super.showSaveFailure(i, msg)
    }

    override fun showEditSuccess() {
        super.showEditSuccess()
    }



    override fun onClick(v: View) {
        when (v.id) {
            R.id.riv_einfo_user_avatar -> {
                requestMediaPermissions(v)
            }
            R.id.msiv_einfo_name -> {
                val intent = Intent(this,EditNameActivity::class.java)
                intent.putExtra(EditNameActivity.getNameKey(),userName)
                startActivityForResult(intent, REQUEST_EDIT_NAME)
            }
            R.id.msiv_einfo_sex -> {
               showGenderPicker()
            }
            R.id.msiv_einfo_birthday -> {
                // The picker opens on today's date.
                val calendar = Calendar.getInstance(Locale.CHINA)
                val dialog = DatePickerDialog(this, this, calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH), calendar.get(Calendar.DAY_OF_MONTH))
                dialog.show()
            }
            R.id.tv_einfo_workers -> {
                startActivityForResult(Intent(this, EditWorkNemberActivity::class.java).apply {
                    // The current workers text goes out under the same key that onActivityResult
                    // reads back.
                    putExtra(EditWorkNemberActivity.getExtraKey(), findViewById<TextView>(R.id.tv_einfo_workers).text)
                },REQUEST_EDIT_WORKERS)
            }
        }
    }

    override fun showLoadingState(flag: Boolean) {
        super.showLoadingState(flag)
    }

    override fun onDateSet(view: DatePicker, year: Int, monthOfYear: Int, dayOfMonth: Int) {
        // Date counts years from 1900, so a year of 1990 becomes 90. The month comes from
        // DatePicker already zero-based, and the time is local midnight.
        val date = Date(year - 1900, monthOfYear, dayOfMonth)
        // the stored birthday is in seconds
        val newBirthday: Long = date.time / 1000
        // The seconds value is compared as a string with the stored birthday, and an equal value
        // sends no request.
        val oldBirthday = UserMannager.getInstance().loadMember().birthday
        if (newBirthday.toString() == oldBirthday) return
        presenter.updateBirthday(newBirthday.toString())
    }


    /**
     * The picker opens directly only when CAMERA and READ_EXTERNAL_STORAGE are both granted.
     * Otherwise three permissions are requested and a snackbar shows the reason, with the answer
     * arriving in onRequestPermissionsResult.
     */
    fun requestMediaPermissions(v: View) {
        if (!(ContextCompat.checkSelfPermission(this, android.Manifest.permission.CAMERA) == PackageManager.PERMISSION_GRANTED
                        && ContextCompat.checkSelfPermission(this, android.Manifest.permission.READ_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED)) {
            ActivityCompat.requestPermissions(this, arrayOf(Manifest.permission.CAMERA, Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE), REQUEST_PERMISSIONS)
            SnackbarUtils.getInstance().show(this, v, "相机、读取多媒体文件权限说明", "用于用户自定义自己头像")
        } else {
            showPhotoPicker()
        }
    }

    /**
     * Only REQUEST_PERMISSIONS is handled. The picker opens only when every result is granted, and
     * otherwise a toast asks the user to enable the permissions.
     */
    override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<out String>, grantResults: IntArray) {
        if (requestCode == REQUEST_PERMISSIONS) {
            if (!permissionUtils.isAllGranted(grantResults)) {
                showToast(this, "请开启相机、存储权限")
            } else {
                showPhotoPicker()
            }
        }
    }


    override fun getLayoutId(): Int {
        return R.layout.activity_edit_info
    }

    override fun createPresenter(): EditInfoPresenter {
        return EditInfoPresenter()
    }

    override fun showFinished() {
        super.showFinished()

    }


    /**
     * Caches the avatar under "self_face" in DataStoreUtil, then loads it into the round image,
     * falling back to the default avatar drawable.
     */
    fun showMemberInfo2(memberEntity: MemberEntity){
        val avatar = memberEntity.avatar
        DataStoreUtil.getInstance(this).putString("self_face", avatar)
        findViewById<RoundImageView>(R.id.riv_einfo_user_avatar).loadImage(avatar, R.mipmap.icon_user_defult_avatar)

        if (!TextUtils.isEmpty(memberEntity.name)) {
            userName = memberEntity.name
            findViewById<TextView>(R.id.tv_einfo_user_name).text = userName
            findViewById<MineSettingItemView>(R.id.msiv_einfo_name).setInfo(userName)
        } else {
            userName = ""
        }
        // A sex value of 0 shows the second gender-menu label, and any other value shows the
        // first.
        findViewById<MineSettingItemView>(R.id.msiv_einfo_sex).setInfo(if (memberEntity.sex == 0) "女" else "男")
        val birthday = memberEntity.birthday ?:""
        // The birthday is stored in seconds, and empty or "0" leaves the row unset. For example,
        // "86400" becomes 86400000 ms before formatting.
        if (birthday.isNotEmpty() && birthday != "0") {
            val l = birthday.toLong()*1000
            findViewById<MineSettingItemView>(R.id.msiv_einfo_birthday).setInfo(DataDisplayUtils.formatDate(l))
        }
        // The workers text is taken from the company info's staff id only when that company info
        // is present.
        memberEntity.companyinfo?.let {
            findViewById<TextView>(R.id.tv_einfo_workers).text = it.`realmGet$staff_id`()
        }

    }

    override fun showBaseVipInfo(baseInfo: VipBaseInfo) {
        super.showBaseVipInfo(baseInfo)
    }

    override fun showDetailVipInfo(detailInfo: VipDetailInfo) {
        super.showDetailVipInfo(detailInfo)
    }

}
