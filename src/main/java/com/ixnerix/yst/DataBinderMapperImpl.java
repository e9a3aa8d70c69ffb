/*
 * Maps Android layout resource ids and root-view tags to binding classes for fifteen layouts, and
 * maps numeric binding variable ids to their names. getDataBinder first turns a layout resource id
 * into a local index from 1 to 15 through layoutIdMap. It then checks the root view's tag against
 * the one expected string before building the matching binding. getLayoutId does the reverse
 * lookup, from tag to resource id, through InnerLayoutIdLookup. The three tables are filled in
 * static initializers and read by the lookup methods.
 */
package com.ixnerix.yst;

import android.util.SparseArray;
import android.util.SparseIntArray;
import android.view.View;

import androidx.databinding.DataBinderMapper;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.ixnerix.yst.databinding.AndlyzeInfoImpl;
import com.ixnerix.yst.databinding.CustomerAnalyzeImpl;
import com.ixnerix.yst.databinding.DetailCalateSeniorImpl;
import com.ixnerix.yst.databinding.DetailLessonImpl;
import com.ixnerix.yst.databinding.DetailLessonTwoImpl;
import com.ixnerix.yst.databinding.DetailSeniorImpl;
import com.ixnerix.yst.databinding.EnterShopNotiImpl;
import com.ixnerix.yst.databinding.SellerDetailImpl;
import com.ixnerix.yst.databinding.SimulateDetailImpl;
import com.ixnerix.yst.databinding.SimulateExamImpl;
import com.ixnerix.yst.databinding.TaskDetailImpl;
import com.ixnerix.yst.databinding.VipBaseImpl;
import com.ixnerix.yst.databinding.VipDetailImpl;
import com.ixnerix.yst.databinding.VipIntroduceImpl;
import com.ixnerix.yst.databinding.WxWithRewardImpl;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class DataBinderMapperImpl extends DataBinderMapper {

  /**
   * Keys are R.layout ids and values are local indices 1 to 15 used by the switch in
   * getDataBinder. Index 0 is left free because SparseIntArray.get returns 0 for a missing key,
   * which getDataBinder treats as an unknown layout. The initial capacity of 15 matches the entry
   * count.
   */
  public static final SparseIntArray layoutIdMap = new SparseIntArray(15);

  static {
	  layoutIdMap.put(R.layout.activity_enter_detail, 1);
	  layoutIdMap.put(R.layout.activity_notifi_enter_shop, 2);
	  layoutIdMap.put(R.layout.activity_sell_analyze, 3);
	  layoutIdMap.put(R.layout.activity_seller_detail, 4);
	  layoutIdMap.put(R.layout.activity_simulate_detail, 5);
	  layoutIdMap.put(R.layout.activity_simulate_exam, 6);
	  layoutIdMap.put(R.layout.activity_statistics_flow, 7);
	  layoutIdMap.put(R.layout.activity_task_detail, 8);
	  layoutIdMap.put(R.layout.activity_vip_detail_info, 9);
	  layoutIdMap.put(R.layout.activity_wx_reward, 10);
	  layoutIdMap.put(R.layout.view_detail_senior_calate, 11);
	  layoutIdMap.put(R.layout.view_detaillesson, 12);
	  layoutIdMap.put(R.layout.view_detaillesson_two, 13);
	  layoutIdMap.put(R.layout.view_detailsenior, 14);
	  layoutIdMap.put(R.layout.view_slide_vip_introduce, 15);
}

  @Override
  public ViewDataBinding getDataBinder(DataBindingComponent component, View view, int layoutId) {
	  // A layout id that is not in the table gives 0, which skips the whole block and ends in
	  // return null.
	  int localizedLayoutId = layoutIdMap.get(layoutId);
	  if(localizedLayoutId > 0) {
	      // For a known layout, a root view with no tag is an error rather than a null result,
	      // since each case below depends on comparing that tag.
	      final Object tag = view.getTag();
	      if(tag == null) {
	        throw new RuntimeException("view must have a tag");
	      }
	      // For example, R.layout.activity_task_detail maps to 8, and a root tagged
	      // "layout/activity_task_detail_0" then yields a TaskDetailImpl. Any other tag throws
	      // IllegalArgumentException naming the layout and the tag received. Each case accepts
	      // only the single tag ending in _0.
	      switch(localizedLayoutId) {
	        case  1: {
	          // equals is called on the string literal, so a tag that is not a String simply fails
	          // the match and falls through to the exception.
	          if("layout/activity_enter_detail_0".equals(tag)) {
	            return new VipDetailImpl(component, view);
	          }
	          throw new IllegalArgumentException("The tag for activity_enter_detail is invalid. Received: " + tag);
	        }
	        case  2: {
	          if("layout/activity_notifi_enter_shop_0".equals(tag)) {
	            return new EnterShopNotiImpl(component, view);
	          }
	          throw new IllegalArgumentException("The tag for activity_notifi_enter_shop is invalid. Received: " + tag);
	        }
	        case  3: {
	          if("layout/activity_sell_analyze_0".equals(tag)) {
	            return new AndlyzeInfoImpl(component, view);
	          }
	          throw new IllegalArgumentException("The tag for activity_sell_analyze is invalid. Received: " + tag);
	        }
	        case  4: {
	          if("layout/activity_seller_detail_0".equals(tag)) {
	            return new SellerDetailImpl(component, view);
	          }
	          throw new IllegalArgumentException("The tag for activity_seller_detail is invalid. Received: " + tag);
	        }
	        case  5: {
	          if("layout/activity_simulate_detail_0".equals(tag)) {
	            return new SimulateDetailImpl(component, view);
	          }
	          throw new IllegalArgumentException("The tag for activity_simulate_detail is invalid. Received: " + tag);
	        }
	        case  6: {
	          if("layout/activity_simulate_exam_0".equals(tag)) {
	            return new SimulateExamImpl(component, view);
	          }
	          throw new IllegalArgumentException("The tag for activity_simulate_exam is invalid. Received: " + tag);
	        }
	        case  7: {
	          if("layout/activity_statistics_flow_0".equals(tag)) {
	            return new CustomerAnalyzeImpl(component, view);
	          }
	          throw new IllegalArgumentException("The tag for activity_statistics_flow is invalid. Received: " + tag);
	        }
	        case  8: {
	          if("layout/activity_task_detail_0".equals(tag)) {
	            return new TaskDetailImpl(component, view);
	          }
	          throw new IllegalArgumentException("The tag for activity_task_detail is invalid. Received: " + tag);
	        }
	        case  9: {
	          if("layout/activity_vip_detail_info_0".equals(tag)) {
	            return new VipBaseImpl(component, view);
	          }
	          throw new IllegalArgumentException("The tag for activity_vip_detail_info is invalid. Received: " + tag);
	        }
	        case  10: {
	          if("layout/activity_wx_reward_0".equals(tag)) {
	            return new WxWithRewardImpl(component, view);
	          }
	          throw new IllegalArgumentException("The tag for activity_wx_reward is invalid. Received: " + tag);
	        }
	        case  11: {
	          if("layout/view_detail_senior_calate_0".equals(tag)) {
	            return new DetailCalateSeniorImpl(component, view);
	          }
	          throw new IllegalArgumentException("The tag for view_detail_senior_calate is invalid. Received: " + tag);
	        }
	        case  12: {
	          if("layout/view_detaillesson_0".equals(tag)) {
	            return new DetailLessonImpl(component, view);
	          }
	          throw new IllegalArgumentException("The tag for view_detaillesson is invalid. Received: " + tag);
	        }
	        case  13: {
	          if("layout/view_detaillesson_two_0".equals(tag)) {
	            return new DetailLessonTwoImpl(component, view);
	          }
	          throw new IllegalArgumentException("The tag for view_detaillesson_two is invalid. Received: " + tag);
	        }
	        case  14: {
	          if("layout/view_detailsenior_0".equals(tag)) {
	            return new DetailSeniorImpl(component, view);
	          }
	          throw new IllegalArgumentException("The tag for view_detailsenior is invalid. Received: " + tag);
	        }
	        case  15: {
	          if("layout/view_slide_vip_introduce_0".equals(tag)) {
	            return new VipIntroduceImpl(component, view);
	          }
	          throw new IllegalArgumentException("The tag for view_slide_vip_introduce is invalid. Received: " + tag);
	        }
	  }
	  }
	  // Reached when the layout id has no positive index in layoutIdMap or its index matches no
	  // case, since every case either returns or throws.
	  return null;
}

  /**
   * Multi-view variant: it returns null for a null or empty array. For a known layout it only
   * checks that the first view has a tag, throwing if it does not, and otherwise returns null.
   */
  @Override
  public ViewDataBinding getDataBinder(DataBindingComponent component, View[] views, int layoutId) {
    if(views == null || views.length == 0) {
    return null;
  }
  int localizedLayoutId = layoutIdMap.get(layoutId);
  if(localizedLayoutId > 0) {
    final Object tag = views[0].getTag();
    if(tag == null) {
      throw new RuntimeException("view must have a tag");
    }
  }
  return null;
}

  /**
   * Reverse of the mapping used by getDataBinder: it turns a root tag such as
   * "layout/view_detaillesson_0" into R.layout.view_detaillesson. A null or unrecognised tag gives
   * 0, the same not-found value that layoutIdMap yields.
   */
  @Override
  public int getLayoutId(String tag) {
    if (tag == null) {
	    return 0;
	  }
	  // The value is kept as a boxed Integer so a missing key shows up as null instead of unboxing
	  // into a NullPointerException.
	  Integer localizedLayoutId = InnerLayoutIdLookup.layoutTagToId.get(tag);
	  if (localizedLayoutId == null) {
	    return 0;
	  }
	  return localizedLayoutId;
	}

  /**
   * Looks up a binding variable id in InnerBrLookup; for example 5 gives "vipInfo", and any id
   * without an entry gives null.
   */
  @Override
  public String convertBrIdToString(int localId) {
	  String localizedName = InnerBrLookup.brIdToName.get(localId);
	  if (localizedName == null) {
	    return null;
	  }
	  return localizedName;
	}

  /**
   * Lists the mappers that are consulted besides this one, namely the base adapters (the library
   * module has no binding layouts). The list is rebuilt on every call.
   */
  @Override
  public List<DataBinderMapper> collectDependencies() {
	  ArrayList<DataBinderMapper> result = new ArrayList<DataBinderMapper>(1);
	  result.add(new androidx.databinding.library.baseAdapters.DataBinderMapperImpl());
	  return result;
	}

  /**
   * Binding variable ids 0 to 6 and their names. Entry 0 is "_all", and the remaining names follow
   * in alphabetical order.
   */
  public static class InnerBrLookup {
	  public static final SparseArray<String> brIdToName = new SparseArray<String>(7);

	  static {
	    brIdToName.put(0, "_all");
	    brIdToName.put(1, "clicker");
	    brIdToName.put(2, "course");
	    brIdToName.put(3, "info");
	    brIdToName.put(4, "lesson");
	    brIdToName.put(5, "vipInfo");
	    brIdToName.put(6, "wxInfo");
	  }
	}

  /**
   * Tag-to-resource table for getLayoutId. Its keys are the same fifteen tag strings that
   * getDataBinder compares against, so a new layout needs matching entries in this table, in
   * layoutIdMap and a new case in the switch.
   */
  public static class InnerLayoutIdLookup {
	  public static final HashMap<String, Integer> layoutTagToId = new HashMap<String, Integer>(15);

	  static {
	    layoutTagToId.put("layout/activity_enter_detail_0", R.layout.activity_enter_detail);
	    layoutTagToId.put("layout/activity_notifi_enter_shop_0", R.layout.activity_notifi_enter_shop);
	    layoutTagToId.put("layout/activity_sell_analyze_0", R.layout.activity_sell_analyze);
	    layoutTagToId.put("layout/activity_seller_detail_0", R.layout.activity_seller_detail);
	    layoutTagToId.put("layout/activity_simulate_detail_0", R.layout.activity_simulate_detail);
	    layoutTagToId.put("layout/activity_simulate_exam_0", R.layout.activity_simulate_exam);
	    layoutTagToId.put("layout/activity_statistics_flow_0", R.layout.activity_statistics_flow);
	    layoutTagToId.put("layout/activity_task_detail_0", R.layout.activity_task_detail);
	    layoutTagToId.put("layout/activity_vip_detail_info_0", R.layout.activity_vip_detail_info);
	    layoutTagToId.put("layout/activity_wx_reward_0", R.layout.activity_wx_reward);
	    layoutTagToId.put("layout/view_detail_senior_calate_0", R.layout.view_detail_senior_calate);
	    layoutTagToId.put("layout/view_detaillesson_0", R.layout.view_detaillesson);
	    layoutTagToId.put("layout/view_detaillesson_two_0", R.layout.view_detaillesson_two);
	    layoutTagToId.put("layout/view_detailsenior_0", R.layout.view_detailsenior);
	    layoutTagToId.put("layout/view_slide_vip_introduce_0", R.layout.view_slide_vip_introduce);
	  }
	}
}
