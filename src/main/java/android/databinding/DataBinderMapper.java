/*
 * Maps layout identifiers to generated view binding objects for one set of layouts. The String
 * overload turns a root view's tag into a layout resource id, and an id of that kind is what the
 * view overload switches on to pick which binding class's static a(view, component) factory builds
 * the binding. Both lookups cover the same fifteen layouts, and anything outside them yields 0 or
 * null. The class holds no mutable state, so its methods can be called in any order.
 */
package android.databinding;

import android.view.View;

import com.ixnerix.yst.R;
import com.ixnerix.yst.databinding.AndlyzeInfo;
import com.ixnerix.yst.databinding.CustomerAnalyze;
import com.ixnerix.yst.databinding.DetailCalateSenior;
import com.ixnerix.yst.databinding.DetailLesson;
import com.ixnerix.yst.databinding.DetailLessonTwo;
import com.ixnerix.yst.databinding.DetailSenior;
import com.ixnerix.yst.databinding.EnterShopNoti;
import com.ixnerix.yst.databinding.SellerDetail;
import com.ixnerix.yst.databinding.SimulateDetail;
import com.ixnerix.yst.databinding.SimulateExam;
import com.ixnerix.yst.databinding.TaskDetail;
import com.ixnerix.yst.databinding.VipBase;
import com.ixnerix.yst.databinding.VipDetail;
import com.ixnerix.yst.databinding.VipIntroduce;
import com.ixnerix.yst.databinding.WxWithReward;

class DataBinderMapper  {
    final static int a = 16;

    public DataBinderMapper() {
    }

    /**
     * Each case passes the view and component to the binding class paired with that layout. Class
     * names do not always follow layout names: activity_enter_detail goes to VipDetail and
     * activity_statistics_flow goes to CustomerAnalyze, so check this table before renaming either
     * side.
     */
    public ViewDataBinding a(DataBindingComponent bindingComponent, View view, int layoutId) {
        switch(layoutId) {
            case com.ixnerix.yst.R.layout.activity_task_detail:
                return TaskDetail.a(view, bindingComponent);
            case com.ixnerix.yst.R.layout.activity_enter_detail:
                return VipDetail.a(view, bindingComponent);
            case com.ixnerix.yst.R.layout.view_detail_senior_calate:
                return DetailCalateSenior.a(view, bindingComponent);
            case com.ixnerix.yst.R.layout.activity_simulate_exam:
                return SimulateExam.a(view, bindingComponent);
            case com.ixnerix.yst.R.layout.activity_vip_detail_info:
                return VipBase.a(view, bindingComponent);
            case com.ixnerix.yst.R.layout.activity_sell_analyze:
                return AndlyzeInfo.a(view, bindingComponent);
            case com.ixnerix.yst.R.layout.view_detaillesson:
                return DetailLesson.a(view, bindingComponent);
            case com.ixnerix.yst.R.layout.view_detailsenior:
                return DetailSenior.a(view, bindingComponent);
            case com.ixnerix.yst.R.layout.activity_seller_detail:
                return SellerDetail.a(view, bindingComponent);
            case com.ixnerix.yst.R.layout.view_detaillesson_two:
                return DetailLessonTwo.a(view, bindingComponent);
            case com.ixnerix.yst.R.layout.activity_simulate_detail:
                return SimulateDetail.a(view, bindingComponent);
            case com.ixnerix.yst.R.layout.view_slide_vip_introduce:
                return VipIntroduce.a(view, bindingComponent);
            case com.ixnerix.yst.R.layout.activity_statistics_flow:
                return CustomerAnalyze.a(view, bindingComponent);
            case com.ixnerix.yst.R.layout.activity_wx_reward:
                return WxWithReward.a(view, bindingComponent);
            case com.ixnerix.yst.R.layout.activity_notifi_enter_shop:
                return EnterShopNoti.a(view, bindingComponent);
        }
        // A layout id outside the fifteen cases falls through to here, so callers must check for
        // null before using the result.
        return null;
    }

    /**
     * Returns null for every argument, so no binding is produced here when a caller supplies an
     * array of root views.
     */
    ViewDataBinding a(DataBindingComponent bindingComponent, View[] view, int layoutId) {
        return null;
    }

    // Maps a layout root tag to its layout resource id, 0 if unknown
    int a(String tag) {
        // A null tag returns 0, the same result as an unrecognised tag, so 0 is the single "no
        // match" value.
        if(tag == null) {
            return 0;
        }
        // Switching on the hash code narrows the lookup to at most one case. The string comparison
        // inside that case then confirms the match.
        final int code = tag.hashCode();
        switch(code) {
            case 42528850: {
                // The equals check is needed because different strings can share a hash code. For
                // example, "layout/activity_simulate_detail_0" reaches this case and returns
                // activity_simulate_detail, while any other string with the same hash fails the
                // check and ends at return 0.
                if(tag.equals("layout/activity_simulate_detail_0")) {
                    return com.ixnerix.yst.R.layout.activity_simulate_detail;
                }
                // Breaking out here, instead of trying other cases, is correct because a string's
                // hash code selects only one case label.
                break;
            }
            case 1214096532: {
                if(tag.equals("layout/activity_enter_detail_0")) {
                    return com.ixnerix.yst.R.layout.activity_enter_detail;
                }
                break;
            }
            case -179466423: {
                if(tag.equals("layout/activity_notifi_enter_shop_0")) {
                    return com.ixnerix.yst.R.layout.activity_notifi_enter_shop;
                }
                break;
            }
            case 1251116187: {
                if(tag.equals("layout/activity_sell_analyze_0")) {
                    return com.ixnerix.yst.R.layout.activity_sell_analyze;
                }
                break;
            }
            case 1540541803: {
                if(tag.equals("layout/view_detail_senior_calate_0")) {
                    return com.ixnerix.yst.R.layout.view_detail_senior_calate;
                }
                break;
            }
            case 1046023376: {
                if(tag.equals("layout/activity_statistics_flow_0")) {
                    return com.ixnerix.yst.R.layout.activity_statistics_flow;
                }
                break;
            }
            case 1664003217: {
                if(tag.equals("layout/activity_task_detail_0")) {
                    return com.ixnerix.yst.R.layout.activity_task_detail;
                }
                break;
            }
            case -955280209: {
                if(tag.equals("layout/view_detaillesson_0")) {
                    return com.ixnerix.yst.R.layout.view_detaillesson;
                }
                break;
            }
            case 752024768: {
                if(tag.equals("layout/activity_vip_detail_info_0")) {
                    return com.ixnerix.yst.R.layout.activity_vip_detail_info;
                }
                break;
            }
            case -625104900: {
                if(tag.equals("layout/view_detaillesson_two_0")) {
                    return com.ixnerix.yst.R.layout.view_detaillesson_two;
                }
                break;
            }
            case -915821929: {
                if(tag.equals("layout/activity_seller_detail_0")) {
                    return com.ixnerix.yst.R.layout.activity_seller_detail;
                }
                break;
            }
            case -1227857069: {
                if(tag.equals("layout/activity_wx_reward_0")) {
                    return com.ixnerix.yst.R.layout.activity_wx_reward;
                }
                break;
            }
            case -1792886873: {
                if(tag.equals("layout/view_detailsenior_0")) {
                    return com.ixnerix.yst.R.layout.view_detailsenior;
                }
                break;
            }
            case -1715226464: {
                if(tag.equals("layout/activity_simulate_exam_0")) {
                    return com.ixnerix.yst.R.layout.activity_simulate_exam;
                }
                break;
            }
            case -1213469365: {
                if(tag.equals("layout/view_slide_vip_introduce_0")) {
                    return com.ixnerix.yst.R.layout.view_slide_vip_introduce;
                }
                break;
            }
        }
        // This is reached for unknown tags and for hash collisions that fail the string check. A
        // tag must match exactly, including the "layout/" prefix and the "_0" suffix, or the
        // result is 0.
        return 0;
    }
}
