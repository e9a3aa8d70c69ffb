// In-process stand-in for the Tencent IM SDK (no messaging server here): kind of group tips message.
package com.tencent;

public enum TIMGroupTipsType {
    Join, Quit, Kick, SetAdmin, CancelAdmin, ModifyGroupInfo, ModifyMemberInfo
}
