/*
 * Stores per-user group notices through RealmMannager, scoping reads to the IM user id of the
 * member that UserMannager loads. saveOrUpdateNotice first tries updateExistingNotice, which
 * merges a type 2 notice into a matching stored one by copying its id and time. The notice is
 * inserted only when no match is found.
 */
package com.ixnerix.yst.utils;

import com.ixnerix.yst.entity.message.LocalGroupNoticeEntity;
import com.ixnerix.yst.entity.setting.MemberEntity;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.annotations.NonNull;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

import java.util.List;

import yst.vodjk.library.utils.ListUtils;
public class LocalGroupNoticeMannager {
    public static LocalGroupNoticeMannager instance;

    /**
     * The lock is taken only while instance is still null, and the second check inside it stops a
     * thread that waited on the lock from creating another instance.
     */
    public static LocalGroupNoticeMannager getInstance() {
        if (instance == null) {
            synchronized (LocalGroupNoticeMannager.class) {
                if (instance == null) {
                    instance = new LocalGroupNoticeMannager();
                }
            }
        }
        return instance;
    }

    /**
     * 获取当前用户的最后一条通知
     *
     * @return
     */
    public LocalGroupNoticeEntity getLatestNotice() {
        List<LocalGroupNoticeEntity> localGroupNoticeEntityList = getNoticesForCurrentUser();
        if (ListUtils.isEmpty(localGroupNoticeEntityList)) {
            return null;
        }
        // Latest means the last element in the order RealmMannager returned them.
        return localGroupNoticeEntityList.get(localGroupNoticeEntityList.size() - 1);
    }

    /**
     * 获取对当前用户来说的所有通知 这里可能为空
     */
    public List<LocalGroupNoticeEntity> getNoticesForCurrentUser() {
        // Returns null when no member is loaded; otherwise returns the notices whose userImId
        // equals the member's IM user id.
        MemberEntity memberEntity = UserMannager.getInstance().loadMember();
        if (memberEntity == null) {
            return null;
        }
        String userId = memberEntity.getIm_userid();
        List<LocalGroupNoticeEntity> noticeEntityList = RealmMannager.getInstance().findAllByField(LocalGroupNoticeEntity.class, "userImId", (Object) userId);
        return noticeEntityList;
    }

    public void saveNotice(LocalGroupNoticeEntity localGroupNoticeEntity) {
        RealmMannager.getInstance().update(localGroupNoticeEntity);
    }

    public void deleteNotice(LocalGroupNoticeEntity localGroupNoticeEntity) {
        if (localGroupNoticeEntity == null) return;
        RealmMannager.getInstance().deleteByField(LocalGroupNoticeEntity.class, "id", localGroupNoticeEntity.getId());
    }


    /**
     * 查找同种类型同一群同一人的数据 更新id和时间
     */
    public boolean updateExistingNotice(LocalGroupNoticeEntity localGroupNoticeEntity) {
        // Only type 2 notices are merged; other types return false so the caller inserts them.
        if (localGroupNoticeEntity.realmGet$type() != 2) {
            return false;
        }
        // Without a loaded member there is nothing to merge into, as in getNoticesForCurrentUser.
        MemberEntity memberEntity = UserMannager.getInstance().loadMember();
        if (memberEntity == null) {
            return false;
        }
        String userImId = memberEntity.getIm_userid();
        // Matches on the same user, type 2, member id and group id, and a status whose
        // actionEnable is false; getMember and getGroup must be non-null here. On a match the
        // stored record takes the new id and time, so it stands in for the new notice instead of
        // sitting beside it.
        LocalGroupNoticeEntity oldNotice = RealmMannager.getInstance().findFirst(LocalGroupNoticeEntity.class,
                "userImId", userImId,
                "type", 2,
                "member.id", localGroupNoticeEntity.getMember().realmGet$id(),
                "group.id", localGroupNoticeEntity.getGroup().realmGet$id(),
                "status.actionEnable", false);
        if (oldNotice != null) {
            oldNotice.setTime(localGroupNoticeEntity.realmGet$time());
            oldNotice.setId(localGroupNoticeEntity.realmGet$id());
            saveNotice(oldNotice);
            return true;
        }
        return false;
    }

    /**
     * 保存或者更新一条通知
     */
    public void saveOrUpdateNotice(final LocalGroupNoticeEntity noticeEntity) {
        if (updateExistingNotice(noticeEntity)) {
            return;
        };
        // The insert is scheduled rather than run inline, so the notice may not be stored yet when
        // this method returns; observeOn puts the consumer, and so the insert, on the main thread.
        Observable.just(true)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<Boolean>() {
                    @Override
                    public void accept(@NonNull Boolean aBoolean) throws Exception {
                        RealmMannager.getInstance().insert(noticeEntity);
                    }
                });
    }

}
