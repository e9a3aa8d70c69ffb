/*
 * A bar of menu tabs, each opening a drop-down list of choices under the bar. The tab titles come
 * from setDefaultMenuTitle and the choices of tab i from the i-th list given to setmMenuItems.
 * Picking a choice closes the list, shows the choice as the tab's title and tells the
 * OnMenuSelectedListener the list view, the choice's position and the tab's position.
 */
package yst.vodjk.library.weight.drop;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

public class DropDownMenu extends LinearLayout {

    private static final int TAB_TEXT_COLOR = Color.parseColor("#555555");
    private static final int DIVIDER_COLOR = Color.parseColor("#dddddd");

    /**
     * Indexed by tab position. It is kept apart from the children because dividers sit between the
     * tabs.
     */
    private final List<TextView> tabs = new ArrayList<>();
    /**
     * Entry i holds the choices of tab i. A missing or null entry makes that tab do nothing.
     */
    private List<List<String>> mMenuItems = new ArrayList<>();
    /**
     * Read only while setDefaultMenuTitle builds the bar. If it is false then, no dividers are
     * created, and turning it on later shows none.
     */
    private boolean showDivider = true;
    private OnMenuSelectedListener menuSelectedListener;
    private PopupWindow popupWindow;

    public DropDownMenu(Context context) {
        this(context, null);
    }

    public DropDownMenu(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
    }

    /**
     * titles must not be null. Each call drops the old tabs and dividers and builds the bar again.
     */
    public void setDefaultMenuTitle(String[] titles) {
        removeAllViews();
        tabs.clear();
        float density = getResources().getDisplayMetrics().density;
        for (int i = 0; i < titles.length; i++) {
            // Dividers go only between tabs, so n titles give n-1 dividers.
            if (i > 0 && showDivider) {
                View divider = new View(getContext());
                divider.setBackgroundColor(DIVIDER_COLOR);
                // Width of 1 dp, but at least 1 px. Density 0.75 gives 1 px and density 3 gives 3
                // px.
                LayoutParams lp = new LayoutParams((int) Math.max(1, density), LayoutParams.MATCH_PARENT);
                lp.topMargin = lp.bottomMargin = (int) (10 * density);
                addView(divider, lp);
            }
            // A final copy of the index, so each tab's click listener opens its own list.
            final int tabIndex = i;
            TextView tab = new TextView(getContext());
            tab.setText(titles[i]);
            tab.setGravity(Gravity.CENTER);
            tab.setTextColor(TAB_TEXT_COLOR);
            tab.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
            tab.setSingleLine(true);
            tab.setPadding(0, (int) (12 * density), 0, (int) (12 * density));
            tab.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    showMenu(tabIndex);
                }
            });
            tabs.add(tab);
            // Zero width with weight 1 shares the bar's width equally among the tabs.
            addView(tab, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
        }
    }

    public void setShowDivider(boolean showDivider) {
        this.showDivider = showDivider;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            // Every child that is not a TextView is a divider, so only dividers are toggled.
            if (!(child instanceof TextView)) {
                child.setVisibility(showDivider ? VISIBLE : GONE);
            }
        }
    }

    public void setMenuSelectedListener(OnMenuSelectedListener menuSelectedListener) {
        this.menuSelectedListener = menuSelectedListener;
    }

    public void setmMenuItems(List<List<String>> menuItems) {
        // A null list becomes an empty one, so showMenu's size check never meets null. Any other
        // list is stored as given, not copied.
        this.mMenuItems = menuItems == null ? new ArrayList<List<String>>() : menuItems;
    }

    private void showMenu(final int tabIndex) {
        // While a list is open, a tab click only closes it. A second click is needed to open
        // another list.
        if (popupWindow != null && popupWindow.isShowing()) {
            popupWindow.dismiss();
            return;
        }
        // Tabs beyond the given lists, or with a null list, open nothing.
        if (tabIndex >= mMenuItems.size() || mMenuItems.get(tabIndex) == null) {
            return;
        }
        final List<String> items = mMenuItems.get(tabIndex);
        final ListView listView = new ListView(getContext());
        listView.setBackgroundColor(Color.WHITE);
        listView.setAdapter(new MenuListAdapter(getContext(), items));
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The popup is closed first, then the tab title is changed, then the listener is
                // told.
                popupWindow.dismiss();
                tabs.get(tabIndex).setText(items.get(position));
                if (menuSelectedListener != null) {
                    // The listener gets the ListView, not the tab, and the choice's position
                    // within the tab's list.
                    menuSelectedListener.onMenuSelected(listView, position, tabIndex);
                }
            }
        });
        // As wide as the whole bar and focusable, so the list takes key and touch focus while it
        // is open.
        popupWindow = new PopupWindow(listView, getWidth(), LayoutParams.WRAP_CONTENT, true);
        // A background drawable is set so that touches outside can close the popup.
        popupWindow.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        popupWindow.setOutsideTouchable(true);
        // Opens directly under the bar's bottom-left corner.
        popupWindow.showAsDropDown(this);
    }
}
