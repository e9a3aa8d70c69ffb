/*
 * Binds course entities into list rows through AdapterBase, which inflates the given layoutItemId
 * for each row and calls convertView with a view holder. convertView passes the whole entity to the row's
 * TaskItemView, which does all the drawing.
 */
package com.ixnerix.yst.ui.adapter.company;

import android.content.Context;
import android.os.Build;
import androidx.annotation.RequiresApi;

import com.ixnerix.yst.R;
import com.ixnerix.yst.entity.setting.CourseEntity;
import com.ixnerix.yst.weight.item.TaskItemView;

import java.util.List;

import yst.vodjk.library.base.AdapterBase;
import yst.vodjk.library.utils.ViewHolder;

public class LessonTaskAdapter extends AdapterBase<CourseEntity> {
	
	public LessonTaskAdapter(Context context, List<CourseEntity> data, int layoutItemId) {
		super(context, data, layoutItemId);
	}

	/**
	 * Marks convertView as needing API level JELLY_BEAN or higher.
	 */
	@RequiresApi(api = Build.VERSION_CODES.JELLY_BEAN)
	@Override
	public void convertView(ViewHolder holder, CourseEntity data) {
		TaskItemView item_task_course = (TaskItemView) holder.getView(R.id.item_task_course);
		item_task_course.setEntity(data);
	}

}
