/*
 * Builds a horizontal row of equal-width text cells, one per level entry, and colors each cell by
 * whether the user has reached that level. It then slides a separate avatar view sideways so the
 * avatar's center sits over the current level's cell. setLevelPicData rebuilds the row from
 * scratch on every call. The avatar move is posted so it runs after layout, when the cell
 * positions and widths are known.
 */
package com.ixnerix.yst.weight;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ixnerix.yst.entity.setting.grade.UserLevelEntity;

import java.util.List;

/**
 * 达人等级条：每个等级一格（等级名和所需成长值），已达到的等级高亮，
 * 头像移到当前等级的上方。
 */
public class UserLevelView extends LinearLayout {

    /**
     * Text color for reached levels; unreached cells use the gray below.
     */
    private static final int COLOR_REACHED = Color.parseColor("#fb8935");
    private static final int COLOR_NOT_REACHED = Color.parseColor("#999999");

    public UserLevelView(Context context) {
        super(context);
        setOrientation(HORIZONTAL);
    }

    public UserLevelView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
    }

    /**
     * @param levels     所有等级
     * @param level      当前等级
     * @param avatar     头像，移到当前等级上方
     * @param growth     当前成长值
     * @param accelerate 成长值加速倍率
     */
    public void setLevelPicData(List<UserLevelEntity> levels, int level, final View avatar, int growth, float accelerate) {
        // Clears the previous cells so repeated calls don't stack rows; a null list leaves the row
        // empty.
        removeAllViews();
        if (levels == null) {
            return;
        }
        int currentIndex = -1;
        for (int i = 0; i < levels.size(); i++) {
            UserLevelEntity entity = levels.get(i);
            // Both conditions must hold. With current level 3 and growth 500, an entry at level 2
            // needing 300 counts as reached, but an entry at level 3 needing 600 does not.
            boolean reached = entity.getLevel() <= level && growth >= entity.getGrowth();
            // If several entries share the current level, the last one wins.
            if (entity.getLevel() == level) {
                currentIndex = i;
            }
            TextView cell = new TextView(getContext());
            cell.setGravity(Gravity.CENTER);
            cell.setTextSize(TypedValue.COMPLEX_UNIT_SP, 11);
            cell.setTextColor(reached ? COLOR_REACHED : COLOR_NOT_REACHED);
            cell.setText(entity.getLevelTxt() + "\n" + entity.getGrowthTxt());
            // Zero width with weight 1 splits the row width evenly among all cells.
            addView(cell, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
        }
        // The avatar is not moved when no entry matches the current level.
        if (avatar != null && currentIndex >= 0) {
            final int index = currentIndex;
            // Posting defers the measurement until after the next layout pass; read right away,
            // the new cells would still have zero size.
            post(new Runnable() {
                @Override
                public void run() {
                    View cell = getChildAt(index);
                    // The cell can be gone if the row was rebuilt with fewer entries before this
                    // ran.
                    if (cell == null) {
                        return;
                    }
                    // The cell center is expressed in this view's parent coordinates, so the
                    // offset only lines up when the avatar shares that parent. Example: view left
                    // 20, cell left 100, cell width 60 gives 150; avatar left 10, width 40 gives
                    // center 30, so the translation is 120.
                    float cellCenter = getLeft() + cell.getLeft() + cell.getWidth() / 2f;
                    avatar.setTranslationX(cellCenter - (avatar.getLeft() + avatar.getWidth() / 2f));
                }
            });
        }
    }
}
