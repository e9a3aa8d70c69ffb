/*
 * Turns three kinds of navigation input into Activity launches: numeric platform interaction codes
 * with a string id (openByCode), share type names with an int id (openByTypeName), and company
 * menu entries (openMenuItem). Each routine picks a target screen, fills a Bundle with the extras
 * that screen reads, and starts it through an Intent from the given Context. Menu entries and the
 * login and exit helpers go through launchActivity. Unrecognised codes and type names show an
 * upgrade toast instead of navigating. ensureLoggedIn and exitToMain wrap common redirects to the
 * start screen and the main screen.
 */
package com.ixnerix.yst.utils;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;

import com.ixnerix.yst.entity.company.MenuItemEntity;
import com.ixnerix.yst.ui.view.MainActivity;
import com.ixnerix.yst.ui.view.StartActivity;
import com.ixnerix.yst.ui.view.company.contacts.ContactsActivity;
import com.ixnerix.yst.ui.view.company.exam.CompanyExamActivity;
import com.ixnerix.yst.ui.view.company.exam.CompanyExamInfoActivity;
import com.ixnerix.yst.ui.view.company.hybrid.HybridActivity;
import com.ixnerix.yst.ui.view.company.lessontask.LessonTaskActivity;
import com.ixnerix.yst.ui.view.company.lessontask.LessonTaskListActivityKt;
import com.ixnerix.yst.ui.view.company.link.LinkDetailActivity;
import com.ixnerix.yst.ui.view.company.medicine.MedicineTaskListActivity;
import com.ixnerix.yst.ui.view.company.medicinespeak.MedicineISpeakActivityKt;
import com.ixnerix.yst.ui.view.company.medicinespeak.MedicineISpeakListActivityKt;
import com.ixnerix.yst.ui.view.company.news.CompanyNewsActivity;
import com.ixnerix.yst.ui.view.company.news.DetailComInfoActivity;
import com.ixnerix.yst.ui.view.company.simulate.PracticesActivity;
import com.ixnerix.yst.ui.view.company.studymap.StudyMapListActivity;
import com.ixnerix.yst.ui.view.company.teaching.TeachingRolesActivity;
import com.ixnerix.yst.ui.view.company.vip.VipManagerActivity;
import com.ixnerix.yst.ui.view.lessons.PromotionLessonActivity;
import com.ixnerix.yst.ui.view.lessons.comment.RedIndustActivity;
import com.ixnerix.yst.ui.view.lessons.exam.ExamHistoryActivity;
import com.ixnerix.yst.ui.view.lessons.publiclesson.PublicLessonActivity;
import com.ixnerix.yst.ui.view.lessons.publiclesson.PublicLessonCategoryListActivity;
import com.ixnerix.yst.ui.view.lessons.publiclesson.PublicLessonListActivity;
import com.ixnerix.yst.ui.view.lessons.publiclesson.PublicLessonSecondCategoryListActivity;
import com.ixnerix.yst.ui.view.lessons.senior.SeniorDetailActivity;
import com.ixnerix.yst.ui.view.lessons.senior.SeniorsActivity;
import com.ixnerix.yst.ui.view.lessons.studypro.StudyProgressActivity;
import com.ixnerix.yst.ui.view.lessons.taskcenter.TaskCenterActivityKt;
import com.ixnerix.yst.ui.view.lessons.train.DetailTwoLessonActivity;
import com.ixnerix.yst.ui.view.lessons.train.IndustryTrainActivityKt;
import com.ixnerix.yst.ui.view.lessons.train.PrivateTrainActivityKt;
import com.ixnerix.yst.ui.view.lessons.train.TrainListActivityKt;
import com.ixnerix.yst.ui.view.message.conversation.friend.AddFriendActivity;
import com.ixnerix.yst.ui.view.news.DetailArticleActivity;
import com.ixnerix.yst.ui.view.news.DetailLinkActivity;
import com.ixnerix.yst.ui.view.news.DrugstoreToolsActivity;
import com.ixnerix.yst.ui.view.news.NewsActivity;
import com.ixnerix.yst.ui.view.news.generalize.GeneralizeLessonActivity;
import com.ixnerix.yst.ui.view.redIndustActivity.RedIndustLessonTaskActivity;
import com.ixnerix.yst.ui.view.setting.LessonCollectActivity;
import com.ixnerix.yst.ui.view.setting.accountinfo.EditInfoActivity;

import yst.ixnerix.library.utils.DataStoreUtil;
import yst.ixnerix.library.utils.ToastUtils;

/**
 * 代码启动工具
 */
public class ActivityUtil {

    //根据平台交互代码跳转相关页面
    public static void openByCode(Context activity, Bundle bundles, int code, String id) {
        // Stays null for codes that mean "do nothing"; the check after the switch uses that to
        // skip the launch.
        Intent intent = null;
        // A caller-supplied bundle is written into and then forwarded whole, so any extras it
        // already holds reach the target screen along with the ones added here.
        if (bundles == null) {
            bundles = new Bundle();
        }

        // Numeric ids are parsed with Integer.parseInt in several branches, so for those codes id
        // must be a decimal integer string or a NumberFormatException escapes to the caller; for
        // example code 6 with id "42" puts 42 under the lesson-task content key and opens
        // LessonTaskActivity.
        switch (code) {
            // Codes 0, 2, 8 and the later 28 are known codes with no screen; they leave intent
            // null and show no toast, unlike unknown codes.
            case 0:
            case 2:
            case 8:
                break;
            case 1:
                bundles.putString(DetailArticleActivity.Companion.getKeyId(), id);
                intent = new Intent(activity, DetailArticleActivity.class);
                break;
            case 3:
                // id must be non-null here. An id starting with "yst" is handled as an app deep
                // link and never falls through to the promotion page below.
                if (id.startsWith("yst")) {
                    Uri uri = Uri.parse(id);
                    String path = uri.getPath();
                    String host = uri.getHost();
                    // Only links whose host is exactly com.ixnerix.yst and that carry a path open
                    // a screen; any other "yst" link ends at the break below with intent still
                    // null, so nothing is launched.
                    if (TextUtils.equals(host, "com.ixnerix.yst") && !TextUtils.isEmpty(path)) {
                        switch (path) {
                            case "/goods/view":
                                bundles.putString(SeniorDetailActivity.Companion.getDetailKey(), uri.getQueryParameter("id"));
                                bundles.putBoolean(SeniorDetailActivity.Companion.getDiscountKey(), TextUtils.equals(uri.getQueryParameter("type"), "activity"));
                                break;
                        }
                        // Reached for every path under the right host, so a path other than
                        // "/goods/view" still opens SeniorDetailActivity, just without the detail
                        // and discount extras.
                        intent = new Intent(activity, SeniorDetailActivity.class);
                    }
                    break;
                }
                // Any id containing "http" is passed straight through as the goods URL.
                if (id.contains("http")) {
                    bundles.putString(PromotionLessonActivity.Companion.getGOODS_URL(), id);
                } else {
                    // Otherwise the URL is read back from the bundle under DetailLinkActivity's
                    // url key, so the caller must have put it there beforehand; if it did not, the
                    // promotion screen receives null.
                    bundles.putString(PromotionLessonActivity.Companion.getGOODS_URL(), bundles.getString(DetailLinkActivity.Companion.getUrlKey()));
                }
                intent = new Intent(activity, PromotionLessonActivity.class);
                break;
            case 4:
            case 5:
                bundles.putString(DetailTwoLessonActivity.Companion.getCourseKey(), id);
                intent = new Intent(activity, DetailTwoLessonActivity.class);
                break;
            case 6:
                bundles.putInt(LessonTaskActivity.Companion.getContentIdKey(), Integer.parseInt(id));
                intent = new Intent(activity, LessonTaskActivity.class);
                break;
            case 7:
                bundles.putString(DetailComInfoActivity.Companion.getContentIdKey(), id);
                intent = new Intent(activity, DetailComInfoActivity.class);
                break;
            case 9:
                // The i-speak screen is keyed by the literal "speakId", the same key
                // openByTypeName uses for "speaking".
                bundles.putInt("speakId", Integer.parseInt(id));
                intent = new Intent(activity, MedicineISpeakActivityKt.class);
                break;
            case 10:
                bundles.putInt(RedIndustActivity.Companion.getRedPacketIdKey(), Integer.parseInt(id));
                intent = new Intent(activity, RedIndustActivity.class);
                break;
            case 11:
                bundles.putInt(RedIndustLessonTaskActivity.Companion.getKey(), Integer.parseInt(id));
                intent = new Intent(activity, RedIndustLessonTaskActivity.class);
                break;
            case 20:
                bundles.putString(DetailLinkActivity.Companion.getUrlKey(), id);
                intent = new Intent(activity, DetailLinkActivity.class);
                break;
            case 21:
                // Index 0 selects the first page of the main screen's pager.
                bundles.putInt(MainActivity.Companion.getViewPageIndexKey(), 0);
                intent = new Intent(activity, MainActivity.class);
                break;
            case 22:
                intent = new Intent(activity, NewsActivity.class);
                break;
            case 23:
                // "system" selects the platform list; openMenuItem uses "company" for the company
                // list on the same screen.
                bundles.putString("speakType", "system");
                intent = new Intent(activity, MedicineISpeakListActivityKt.class);
                break;
            case 24:
                intent = new Intent(activity, LessonTaskListActivityKt.class);
                break;
            case 25:
                intent = new Intent(activity, MedicineTaskListActivity.class);
                break;
            case 26:
                intent = new Intent(activity, AddFriendActivity.class);
                break;
            case 27:
                intent = new Intent(activity, EditInfoActivity.class);
                break;
            case 28:
                break;
            case 29:
                intent = new Intent(activity, HybridActivity.class);
                break;
            case 30:
                bundles.putInt(CompanyExamInfoActivity.Companion.getStateKey(), Integer.parseInt(id));
                intent = new Intent(activity, CompanyExamInfoActivity.class);
                break;
            // Any code not listed, such as 12 or 31, only shows a toast telling the user to update
            // the app.
            default:
                ToastUtils.show(activity, "您需要升级到最新版本才可以完成这个任务");
                break;
        }
        if (intent == null) {
            return;
        }
        // putExtras copies the bundle's entries into the Intent, so later changes to bundles do
        // not affect the started screen.
        intent.putExtras(bundles);
        activity.startActivity(intent);
    }

    //根据平台分享代码跳转相关页面
    public static void openByTypeName(Context activity, String typeName, int id) {
        // Same shape as openByCode but keyed by a share type name; the int id is stored as an int
        // or as a String depending on what each target screen reads.
        Intent intent = null;
        Bundle bundles = new Bundle();
        // typeName must be non-null. Matching is exact and case-sensitive, and "11" is compared as
        // a string, not a number.
        if (typeName.equals("course")) {      //课程
            // DetailTwoLessonActivity's course key holds a String, so the int id is converted, for
            // example 37 becomes "37".
            bundles.putString(DetailTwoLessonActivity.Companion.getCourseKey(), String.valueOf(id));
            intent = new Intent(activity, DetailTwoLessonActivity.class);
        } else if (typeName.equals("speaking")) {     //i说课
            bundles.putInt("speakId", id);
            intent = new Intent(activity, MedicineISpeakActivityKt.class);
        } else if (typeName.equals("advertisment")) {    //广告
            bundles.putInt(RedIndustActivity.Companion.getRedPacketIdKey(), id);
            intent = new Intent(activity, RedIndustActivity.class);
        } else if (typeName.equals("11")) {    //课程任务
            bundles.putInt(RedIndustLessonTaskActivity.Companion.getKey(), id);
            intent = new Intent(activity, RedIndustLessonTaskActivity.class);
        } else {
            ToastUtils.show(activity, "您需要升级到最新版本才可以完成这个任务");
        }

        if (intent == null) {
            return;
        }
        intent.putExtras(bundles);
        activity.startActivity(intent);
    }


    //点击菜单相关链接跳转
    public static void openMenuItem(Context activity, MenuItemEntity item) {
        // Dispatches on the menu entry's model string; an unrecognised model matches no case and
        // the method returns without doing anything.
        Bundle bundle = new Bundle();
        int target = -1;
        // item.getModel() must be non-null, since a switch on a null String throws
        // NullPointerException.
        switch (item.getModel()) {
            case "link": {
                String title;
                // The page title falls back to the module name when the display name is empty or
                // null.
                if (TextUtils.isEmpty(item.getName())) {
                    title = item.getModule_name();
                } else {
                    title = item.getName();
                }
                // For the entry named 企业数据 the current user id and company id are appended as a
                // query string, so a path P becomes P + "?userid=" + userId + "&company_id=" +
                // companyId; this assumes P has no query of its own and that company info is
                // loaded.
                if ("企业数据".equals(item.getName())) {
                    bundle.putString(LinkDetailActivity.SOURCE_PATH, item.getPath() + "?userid="
                            + UserMannager.getInstance().getUserId() + "&company_id="
                            + UserMannager.getInstance().getCompanyInfo().getCompany_id());
                } else {
                    bundle.putString(LinkDetailActivity.SOURCE_PATH, item.getPath());
                }
                bundle.putString(LinkDetailActivity.TITLE, title);
                launchActivity(activity, bundle, LinkDetailActivity.class);
                break;
            }
            case "comming": {
                ToastUtils.show(activity, "即将开放，敬请期待");
                break;
            }
            // Unlike the link branch, the hybrid branch passes the whole entity to HybridActivity
            // under "data" instead of individual extras.
            case "hybrid": {//混合开发
                // item.getName() must be non-null here. setPath changes the caller's entity
                // itself, so calling this again with the same item appends the query string a
                // second time.
                if (item.getName().equals("企业数据")) {
                    item.setPath(item.getPath() + "?userid="
                            + UserMannager.getInstance().getUserId() + "&company_id="
                            + UserMannager.getInstance().getCompanyInfo().getCompany_id());
                } else {
                    item.setPath(item.getPath());
                }
                bundle.putSerializable("data", item);
                launchActivity(activity, bundle, HybridActivity.class);
                break;
            }
            case "native": {
                // Mapping is two-step: the path string picks an integer target, then the second
                // switch opens the screen for that target. item.getPath() must be non-null. Any
                // path not listed leaves target at -1, which the second switch ignores.
                switch (item.getPath()) {                  //这里是判断进行相关原生Activity跳转
                    case "company_exam":   //企业考试
                        target = 0;
                        break;
                    case "course":       //课程
                        target = 1;
                        break;
                    case "coursetask":   //课程任务
                        target = 2;
                        break;
                    case "speaking":    //平台i说课
                        target = 3;
                        break;
                    case "speakingstore": //企业i说课
                        target = 4;
                        break;
                    case "employee":       //成员管理
                        target = 5;
                        break;
                    case "public":         //班课
                        target = 6;
                        break;
                    case "testinglogs":    //考试记录
                        target = 7;
                        break;
                    case "history":       //学习进度
                        target = 8;
                        break;
                    case "favorite":     //我的收藏
                        target = 9;
                        break;
                    case "task_center":  //任务中心
                        target = 10;
                        break;
                    case "store_tools":    //药店工具
                        target = 11;
                        break;
                    case "article": //资讯
                        target = 12;
                        break;
                    case "industry":   //行业培训
                        target = 13;
                        break;
                    case "medicinetask":    //药品任务
                        target = 14;
                        break;
                    case "news":   //企业资讯
                        target = 15;
                        break;
                    case "courseview":  //课程详情
                        target = 16;
                        break;
                    case "coursetaskview": //课程任务详情
                        target = 17;
                        break;
                    case "categorypublic": //班课分类
                        target = 18;
                        break;
                    case "categorycourse": //课程分类
                        target = 19;
                        break;
                    case "categorypublictree":  //公共课展开分类
                        target = 20;
                        break;
                    case "categorycoursetree": //课程展开分类
                        target = 21;
                        break;
                    case "company_practice": //企业陪练
                        target = 22;
                        break;
                    case "learning_maps": //学习地图
                        target = 23;
                        break;
                    case "member_manage": //VIP管理
                        target = 24;
                        break;
                    case "promote": //推广
                        target = 25;
                        break;
                    case "pharmacist": //资深药剂师
                        target = 26;
                        break;
                    case "teaching": //带教角色
                        target = 27;
                        break;
                    case "course_category": //课程分类
                        target = 28;
                        break;
                    default:
                        break;
                }
                // Several targets open the same screen with different extras: 1 and 21 both open
                // the private-lesson category list, at root parent id 0 and at the item's model id
                // respectively, and 20 opens it with no lesson type.
                switch (target) {
                    case 0:
                        launchActivity(activity, bundle, CompanyExamActivity.class);
                        break;
                    // Parent id 0 lists the top-level categories; the title comes from the menu
                    // entry's name.
                    case 1: {
                        bundle.putInt(PublicLessonCategoryListActivity.Companion.getParentIdKey(), 0);
                        bundle.putString(PublicLessonCategoryListActivity.Companion.getTitleKey(), item.getName());
                        bundle.putString(PublicLessonCategoryListActivity.Companion.getLessonTypeKey(), "private");
                        launchActivity(activity, bundle, PublicLessonCategoryListActivity.class);
                        break;
                    }
                    case 2: {
                        bundle.putString("title", item.getName());
                        launchActivity(activity, bundle, LessonTaskListActivityKt.class);
                        break;
                    }
                    case 3: {
                        bundle.putString("speakType", "system");
                        bundle.putString("title", item.getName());
                        launchActivity(activity, bundle, MedicineISpeakListActivityKt.class);
                        break;
                    }
                    // Same list screen as target 3, but "company" makes it show the company's own
                    // i-speak lessons.
                    case 4: {
                        bundle.putString("speakType", "company");
                        bundle.putString("title", item.getName());
                        launchActivity(activity, bundle, MedicineISpeakListActivityKt.class);
                        break;
                    }
                    case 5: {
                        // The shop index and shop name come from the entity's current-shop fields,
                        // so they must be filled in before the entry is opened.
                        bundle.putInt(ContactsActivity.Companion.getShopIdKey(), item.getCurrentShopIndex());
                        bundle.putString(ContactsActivity.Companion.getShopNameKey(), item.getCurrentShopName());
                        bundle.putString(ContactsActivity.Companion.getTitleKey(), item.getName());
                        launchActivity(activity, bundle, ContactsActivity.class);
                        break;
                    }
                    case 6: {
                        bundle.putString(PublicLessonActivity.Companion.getTitleKey(), item.getName());
                        launchActivity(activity, bundle, PublicLessonActivity.class);
                        break;
                    }
                    case 7: {
                        bundle.putString(ExamHistoryActivity.Companion.getTitleKey(), item.getName());
                        launchActivity(activity, bundle, ExamHistoryActivity.class);
                        break;
                    }
                    case 8: {
                        bundle.putString(StudyProgressActivity.Companion.getTitleKey(), item.getName());
                        launchActivity(activity, bundle, StudyProgressActivity.class);
                        break;
                    }
                    case 9: {
                        bundle.putString(LessonCollectActivity.Companion.getTitleKey(), item.getName());
                        launchActivity(activity, bundle, LessonCollectActivity.class);
                        break;
                    }
                    case 10: {
                        bundle.putString("title", item.getName());
                        launchActivity(activity, bundle, TaskCenterActivityKt.class);
                        break;
                    }
                    case 11: {
                        bundle.putString(DrugstoreToolsActivity.Companion.getKeyTitle(), item.getName());
                        launchActivity(activity, bundle, DrugstoreToolsActivity.class);
                        break;
                    }
                    case 12: {
                        // A null bundle is allowed; launchActivity then starts NewsActivity with
                        // no extras.
                        launchActivity(activity, null, NewsActivity.class);
                        break;
                    }
                    case 13: {
                        bundle.putString(TrainListActivityKt.Companion.getCategoryNameKey(), item.getName());
                        launchActivity(activity, bundle, IndustryTrainActivityKt.class);
                        break;
                    }
                    case 14: {
                        bundle.putString(MedicineTaskListActivity.Companion.getTitleKey(), item.getName());
                        launchActivity(activity, bundle, MedicineTaskListActivity.class);
                        break;
                    }
                    case 15: {
                        bundle.putString(CompanyNewsActivity.Companion.getTitleExtraKey(), item.getName());
                        launchActivity(activity, bundle, CompanyNewsActivity.class);
                        break;
                    }
                    case 16: {
                        // The model id is an int on the entity but the course key holds a String,
                        // so it is converted as in openByTypeName.
                        bundle.putString(DetailTwoLessonActivity.Companion.getCourseKey(), String.valueOf(item.getModelid()));
                        launchActivity(activity, bundle, DetailTwoLessonActivity.class);
                        break;
                    }
                    case 17: {
                        bundle.putInt(LessonTaskActivity.Companion.getContentIdKey(), item.getModelid());
                        launchActivity(activity, bundle, LessonTaskActivity.class);
                        break;
                    }
                    case 18: {
                        bundle.putInt(PublicLessonListActivity.Companion.getCatIdKey(), item.getModelid());
                        // Prefers the entry's title and falls back to its name only when the title
                        // is empty or null.
                        String title = TextUtils.isEmpty(item.getTitle()) ? item.getName() : item.getTitle();
                        bundle.putString(PublicLessonListActivity.Companion.getCategoryNameKey(), title);
                        launchActivity(activity, bundle, PublicLessonListActivity.class);
                        break;
                    }
                    case 19: {
                        String title = TextUtils.isEmpty(item.getTitle()) ? item.getName() : item.getTitle();
                        bundle.putString(TrainListActivityKt.Companion.getCategoryNameKey(), title);
                        bundle.putInt(TrainListActivityKt.Companion.getCategoryIdKey(), item.getModelid());
                        launchActivity(activity, bundle, PrivateTrainActivityKt.class);
                        break;
                    }
                    case 20: {
                        bundle.putInt(PublicLessonCategoryListActivity.Companion.getParentIdKey(), item.getModelid());
                        bundle.putString(PublicLessonCategoryListActivity.Companion.getTitleKey(), item.getName());
                        launchActivity(activity, bundle, PublicLessonCategoryListActivity.class);
                        break;
                    }
                    // Example: path "categorycoursetree" with model id 12 gives target 21, so the
                    // category list opens under parent 12 with lesson type "private".
                    case 21: {
                        bundle.putInt(PublicLessonCategoryListActivity.Companion.getParentIdKey(), item.getModelid());
                        bundle.putString(PublicLessonCategoryListActivity.Companion.getTitleKey(), item.getName());
                        bundle.putString(PublicLessonCategoryListActivity.Companion.getLessonTypeKey(), "private");
                        launchActivity(activity, bundle, PublicLessonCategoryListActivity.class);
                        break;
                    }
                    case 22: {
                        launchActivity(activity, bundle, PracticesActivity.class);
                        break;
                    }
                    case 23: {
                        launchActivity(activity, bundle, StudyMapListActivity.class);
                        break;
                    }
                    case 24: {
                        launchActivity(activity, bundle, VipManagerActivity.class);
                        break;
                    }
                    case 25: {
                        launchActivity(activity, bundle, GeneralizeLessonActivity.class);
                        break;
                    }
                    case 26: //资深药剂师
                        launchActivity(activity, bundle, SeniorsActivity.class);
                        break;
                    case 27: //带教角色
                        launchActivity(activity, bundle, TeachingRolesActivity.class);
                        break;
                    case 28: //课程分类
                        // Only a has_child value of exactly 1 opens the second-level category
                        // screen, with lesson type "public"; any other value goes straight to the
                        // lesson list for that category.
                        if (item.getHas_child() == 1) {
                            bundle.putInt(PublicLessonCategoryListActivity.Companion.getParentIdKey(), item.getModelid());
                            bundle.putString(PublicLessonCategoryListActivity.Companion.getTitleKey(), item.getName());
                            bundle.putString(PublicLessonCategoryListActivity.Companion.getLessonTypeKey(), "public");
                            launchActivity(activity, bundle, PublicLessonSecondCategoryListActivity.class);
                        } else {
                            // This branch writes the literal keys "catId" and "categoryName",
                            // whereas target 18 uses PublicLessonListActivity's companion keys for
                            // the same screen.
                            bundle.putInt("catId", item.getModelid());
                            bundle.putString("categoryName", item.getName());
                            launchActivity(activity, bundle, PublicLessonListActivity.class);
                        }
                        break;
                    default:
                        break;
                }
                break;
            }
        }
    }


    /**
     * 公共开启Activity
     *
     * @param mActivity 当前Activity
     * @param bundle    数据Bundle
     * @param clazz     Class<?>
     */
    public static void launchActivity(Context mActivity, Bundle bundle, Class<?> clazz) {
        // Shared launcher for this file and outside callers; the Context must be able to start
        // activities.
        Intent intent = new Intent(mActivity, clazz);
        // A null bundle is skipped so the target starts with an Intent carrying no extras.
        if (bundle != null) {
            intent.putExtras(bundle);
        }
        mActivity.startActivity(intent);
    }


    /**
     * Returns true when a user session exists. Otherwise the current screen is finished, the start
     * screen is opened and false is returned, so the caller should stop its own setup.
     */
    public static boolean ensureLoggedIn(Activity activity) {
        if (UserMannager.getInstance().isLoggedIn()) {
            return true;
        }
        // finish only schedules the close, so the Activity is still usable as a Context for the
        // launch on the next line.
        activity.finish();
        ActivityUtil.launchActivity(activity, null, StartActivity.class);
        return false;
    }


    /**
     * Does nothing when exit2Main is false.
     */
    public static void exitToMain(Activity activity, boolean exit2Main) {
        if (exit2Main) {
            // Leaving from the lesson-task screen clears the stored "from_task_id" value first, so
            // the main screen does not see a task id left over from this visit.
            if (activity instanceof LessonTaskActivity) {
                DataStoreUtil.getInstance(activity).removeKey("from_task_id");
            }

            Bundle bundle = new Bundle();
            // The main screen is started with its from-login flag set to false.
            bundle.putBoolean(MainActivity.Companion.getFromLoginKey(), false);
            ActivityUtil.launchActivity(activity, bundle, MainActivity.class);
        }
    }
}
