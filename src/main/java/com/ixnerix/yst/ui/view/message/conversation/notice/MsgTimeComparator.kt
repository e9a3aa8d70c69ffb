/*
 * Orders notices by the text form of msgTime, comparing o2 to o1 so larger strings sort first.
 */
package com.ixnerix.yst.ui.view.message.conversation.notice

import com.ixnerix.yst.entity.message.GroupNoticeEntity
import java.util.Comparator

object MsgTimeComparator : Comparator<GroupNoticeEntity> {
    override fun compare(o1: GroupNoticeEntity, o2: GroupNoticeEntity): Int = o2.msgTime.toString().compareTo(o1.msgTime.toString())
}
