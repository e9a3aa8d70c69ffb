// Generated per app by Realm's annotation processor in a normal build: the accessors of the
// stored fields of LocalGroupNoticeEntity, which the entity implements.
package io.realm;

import com.ixnerix.yst.entity.message.GroupEntity;
import com.ixnerix.yst.entity.message.MsgMemberEntity;
import com.ixnerix.yst.entity.message.MsgStatusEntity;

public interface com_ixnerix_yst_entity_message_LocalGroupNoticeEntityRealmProxyInterface {
    GroupEntity realmGet$group();
    void realmSet$group(GroupEntity value);
    String realmGet$id();
    void realmSet$id(String value);
    MsgMemberEntity realmGet$member();
    void realmSet$member(MsgMemberEntity value);
    long realmGet$num();
    void realmSet$num(long value);
    MsgStatusEntity realmGet$status();
    void realmSet$status(MsgStatusEntity value);
    long realmGet$time();
    void realmSet$time(long value);
    int realmGet$type();
    void realmSet$type(int value);
    String realmGet$userImId();
    void realmSet$userImId(String value);
}
