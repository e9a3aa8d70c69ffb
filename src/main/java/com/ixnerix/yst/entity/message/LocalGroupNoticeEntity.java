/*
 * Holds one group-notice record for an IM user as a Realm object: the owner's IM id, a message id
 * and time, a notice type, and optional group, member and status objects. Constructors build on
 * one another, each delegating to a shorter one and then setting its extra fields, so every path
 * except the copy constructor starts from the no-argument constructor, which sets the primary key
 * to 0. Public getters and setters never touch the fields directly; they call the realmGet$ and
 * realmSet$ methods of the Realm proxy interface, which this class implements as plain field reads
 * and writes.
 */
package com.ixnerix.yst.entity.message;

import io.realm.RealmObject;
import io.realm.annotations.PrimaryKey;
import io.realm.com_ixnerix_yst_entity_message_LocalGroupNoticeEntityRealmProxyInterface;

import java.io.Serializable;

/**
 * 群通知消息记录
 */
public class LocalGroupNoticeEntity extends RealmObject implements Serializable,
        com_ixnerix_yst_entity_message_LocalGroupNoticeEntityRealmProxyInterface {
    public static final long serialVersionUID = 3817799019964495371L;

    /**
     * 当前登录的用户的im账户id
     */
    public String userImId;
    /**
     * Every constructor, the copy constructor included, sets this key to 0. Because Realm keeps
     * primary keys unique, records saved with the same key collide, so a distinct value has to be
     * given through setPrimaryKeyNum before more than one record is stored.
     */
    @PrimaryKey
    public long num; // 主键
    /**
     * 消息 id
     */
    public String id;
    /**
     * 消息生成的时间
     */
    public long time;

    /**
     * 通知的类型
     */
    public int type;

    /**
     * 通知需要一个群的标识
     */
    public GroupEntity group;
    /**
     * 通知需要一个用户的标识
     */
    public MsgMemberEntity member;

    /**
     * 群操作事件的状态
     */
    public MsgStatusEntity status;


    public LocalGroupNoticeEntity() {
        super();
        // Goes through setPrimaryKeyNum rather than assigning num, so the key is written via
        // realmSet$num like every other field.
        setPrimaryKeyNum(0);
    }

    public LocalGroupNoticeEntity(String userImId) {
        this();

        setUserImId(userImId);
    }

    public LocalGroupNoticeEntity(String userImId, String id, long time, int type) {
        this(userImId);

        setId(id);
        setTime(time);

        setType(type);
    }

    public LocalGroupNoticeEntity(String userImId, String id, long time, int type, GroupEntity group) {
        this(userImId, id, time, type);

        setGroup(group);
    }

    public LocalGroupNoticeEntity(String userImId, String id, long time, int type, GroupEntity group, MsgMemberEntity member) {
        this(userImId, id, time, type, group);

        setMember(member);
    }

    public LocalGroupNoticeEntity(String userImId, String id, long time, int type, GroupEntity group, MsgMemberEntity member, MsgStatusEntity status) {
        this(userImId, id, time, type, group, member);

        setStatus(status);
    }

    /**
     * Leaves type at its default of 0, unlike the constructors that take a type; for example new
     * LocalGroupNoticeEntity(u, id, t, g) ends with type 0 and a null member and status.
     */
    public LocalGroupNoticeEntity(String userImId, String id, long time, GroupEntity group) {
        this(userImId);

        setId(id);
        setTime(time);
        setGroup(group);
    }

    public LocalGroupNoticeEntity(String userImId, String id, long time, GroupEntity group, MsgMemberEntity member) {
        this(userImId, id, time, group);

        setMember(member);
    }

    /**
     * object 的拷贝
     * @param model
     */
    public LocalGroupNoticeEntity(LocalGroupNoticeEntity model) {
        super();

        // The key is reset to 0 instead of being taken from model, so the copy does not carry the
        // source record's key and needs its own before it is stored.
        setPrimaryKeyNum(0);
        setUserImId(model.getUserImId());
        setId(model.getId());
        setTime(model.getTime());
        setType(model.getType());

        // Group, member and status are whatever the source's getters return, handed straight to
        // the setters; this constructor does no per-field copying of those objects.
        setGroup(model.getGroup());
        setMember(model.getMember());
        setStatus(model.getStatus());
    }

    public GroupEntity getGroup() {
        return realmGet$group();
    }

    public void setGroup(GroupEntity group) {
        realmSet$group(group);
    }

    public String getId() {
        return realmGet$id();
    }

    public void setId(String id) {
        realmSet$id(id);
    }

    public long getTime() {
        return realmGet$time();
    }

    public void setTime(long time) {
        realmSet$time(time);
    }

    public int getType() {
        return realmGet$type();
    }

    public void setType(int type) {
        realmSet$type(type);
    }

    public MsgMemberEntity getMember() {
        return realmGet$member();
    }

    public void setMember(MsgMemberEntity member) {
        realmSet$member(member);
    }

    public String getUserImId() {
        return realmGet$userImId();
    }

    public void setUserImId(String userImId) {
        realmSet$userImId(userImId);
    }

    /**
     * The only public accessor for the key; reading it back is possible only through realmGet$num
     * or the public field.
     */
    public void setPrimaryKeyNum(long num) {
        realmSet$num(num);
    }

    public MsgStatusEntity getStatus() {
        return realmGet$status();
    }

    public void setStatus(MsgStatusEntity status) {
        realmSet$status(status);
    }

    /**
     * These proxy methods are the only code here that reads or writes the fields, and every public
     * getter and setter above delegates to one of them.
     */
    @Override
    public GroupEntity realmGet$group() {
        return group;
    }

    @Override
    public void realmSet$group(GroupEntity group) {
        this.group = group;
    }

    @Override
    public String realmGet$id() {
        return id;
    }

    @Override
    public void realmSet$id(String id) {
        this.id = id;
    }

    @Override
    public MsgMemberEntity realmGet$member() {
        return member;
    }

    @Override
    public void realmSet$member(MsgMemberEntity member) {
        this.member = member;
    }

    @Override
    public long realmGet$num() {
        return num;
    }

    @Override
    public void realmSet$num(long num) {
        this.num = num;
    }

    @Override
    public MsgStatusEntity realmGet$status() {
        return status;
    }

    @Override
    public void realmSet$status(MsgStatusEntity status) {
        this.status = status;
    }

    @Override
    public long realmGet$time() {
        return time;
    }

    @Override
    public void realmSet$time(long time) {
        this.time = time;
    }

    @Override
    public int realmGet$type() {
        return type;
    }

    @Override
    public void realmSet$type(int type) {
        this.type = type;
    }

    @Override
    public String realmGet$userImId() {
        return userImId;
    }

    @Override
    public void realmSet$userImId(String userImId) {
        this.userImId = userImId;
    }
}
