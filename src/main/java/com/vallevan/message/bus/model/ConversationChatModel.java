/*
 * Binds one IM conversation, fixed by peer id and type, to a ConversationChatView. It loads
 * history pages into the view, shows incoming messages that belong to this conversation, sends
 * text, voice, image, map and custom messages with offline-push settings, and keeps the
 * conversation's draft. Call start() after construction to load the first page, and stop() when
 * the view goes away. The loading flag and the messages list are shared between loadMessages and
 * its asynchronous callback.
 */
package com.vallevan.message.bus.model;

import android.content.Context;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.util.Log;

import com.tencent.TIMConversation;
import com.tencent.TIMConversationType;
import com.tencent.TIMElemType;
import com.tencent.TIMManager;
import com.tencent.TIMMessage;
import com.tencent.TIMMessageDraft;
import com.tencent.TIMMessageOfflinePushSettings;
import com.tencent.TIMMessageStatus;
import com.tencent.TIMValueCallBack;
import com.vallevan.message.bus.element.MessageElement;
import com.vallevan.message.bus.element.RefreshElement;
import com.vallevan.message.bus.event.MessageEventListener;
import com.vallevan.message.bus.kind.CustomMessage;
import com.vallevan.message.bus.kind.ImageMessage;
import com.vallevan.message.bus.kind.MapMessage;
import com.vallevan.message.bus.kind.Message;
import com.vallevan.message.bus.kind.MessageFactory;
import com.vallevan.message.bus.kind.TextMessage;
import com.vallevan.message.bus.kind.VoiceMessage;
import com.vallevan.message.bus.utils.TimMessageUtil;
import com.vallevan.message.viewfeatures.ConversationChatView;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

//加载指定ID会话的会话信息、消息等
public class ConversationChatModel {
    /**
     * True while a history request is outstanding; loadMessages returns early while it is set, so
     * a second page request is dropped, not queued, and both callbacks clear it.
     */
    private boolean loading = false;
    private final int pageSize = 20;
    private TIMConversation conversation;
    private ConversationChatView view;
    private String peerId;
    /**
     * Created on the first page and cleared on each later one, so it holds only the most recently
     * loaded page.
     */
    private List<Message> messages;
    private TIMConversationType conversationType;

    public ConversationChatModel(ConversationChatView view, String peerId, TIMConversationType conversationType) {
        this.peerId = peerId;
        this.conversationType = conversationType;
        this.view = view;
        // The conversation is looked up once here, so peer and type stay fixed for this object's
        // lifetime.
        conversation = TIMManager.getInstance()
                .getConversation(conversationType, peerId);
    }

    public void start() {
        EventBus.getDefault().register(this);
        // The first page is requested with no anchor message.
        loadMessages(null);
    }

    public void loadDraft(Context context) {
        // Nothing is shown when there is no draft; the draft's elements are flattened to plain
        // text by toString on the span.
        if (conversation.hasDraft()) {
            SpannableStringBuilder string = TextMessage.getString(conversation.getDraft().getElems(), context);
            view.showDraft(string.toString());
        }
    }

    public void stop() {
        EventBus.getDefault().unregister(this);
    }

    /**
     * 收到新消息,直接刷新界面
     */
    @Subscribe
    public void onIMEvent(MessageElement.NewMessage newMessage) {
        // The conversation is marked read before any check, even when the event turns out to be
        // null or belongs to another conversation.
        markRead();
        TIMMessage msg = newMessage.message;
        if (msg == null) {
            view.onNullMessage();
            return;
        }
        Message message = MessageFactory.createMessage(msg);
        // A message the factory cannot parse is dropped without telling the view.
        if (message == null) return;
        // Custom mode 10 and group-tip messages are removed and never shown; this happens before
        // the conversation check, so it applies to messages of any conversation.
        if (message.getType() == TIMElemType.Custom) {
            if (((CustomMessage) message).getCustomMode() == 10) {
                msg.remove();
                return;
            }
        } else if (message.getType() == TIMElemType.GroupTips) {
            msg.remove();
            return;
        }
        // Peer and type must both match, so a C2C chat and a group with the same id stay separate.
        if (msg.getConversation().getPeer().equals(conversation.getPeer()) && msg.getConversation().getType() == conversation.getType()) {  //判断此消息是否为此会话的消息
            if (message.getType() == TIMElemType.Custom) {
                CustomMessage customMessage = (CustomMessage) message;
                // Mode 9 goes to the dedicated custom view method; every other custom mode is
                // shown like a normal message.
                switch (customMessage.getCustomMode()) {
                    case 9:
                        view.showCustomMessage(customMessage);
                        break;
                    default:
                        view.showMessage(message);
                }
            } else {
                view.showMessage(message);
            }
        }
    }


    @Subscribe
    public void onIMEvent(RefreshElement.Refresh refresh) {
        refresh();
    }

    @Subscribe
    public void onIMEvent(RefreshElement.RefreshConversation refresh) {
        refresh();
    }

    private void refresh() {
    }

    public String getPeerId() {
        // Returns the conversation's own peer, not the peerId passed to the constructor.
        return conversation.getPeer();
    }

    public void sendCustomMessage(int customMode, String jsonContent, String des) {
        CustomMessage customMessage = new CustomMessage(customMode, jsonContent, des);
        sendMessage(customMessage.getMessage());
    }

    public void sendText(String text) {
        // Null or empty text sends nothing.
        if (TextUtils.isEmpty(text)) return;
        TextMessage message = new TextMessage(text);
        sendMessage(message.getMessage());
    }

    public void sendVoice(long duration, String path) {
        VoiceMessage voiceMessage = new VoiceMessage(duration, path);
        sendMessage(voiceMessage.getMessage());
    }

    public void sendImage(String path, boolean isReSend) {
        File file = new File(path);
        // A missing file, an empty one or one over 10,485,760 bytes is skipped silently, with no
        // call to the view.
        if (file.exists() && file.length() > 0 && file.length() <= 10 * 1024 * 1024) { //图片大小不超过10M
            ImageMessage imageMessage = new ImageMessage(path, isReSend);
            sendMessage(imageMessage.getMessage());
        }
    }

    public void sendMap(double lat, double lng, String desc, String addr, String path) {
        MapMessage mapMessage = new MapMessage(lat, lng, desc, addr, path);
        sendMessage(mapMessage.getMessage());
    }

    /**
     * Every send gets offline push enabled; for Group the ext bytes are the peerId, for C2C the
     * conversation identifier, and other types get no ext. getBytes uses the platform's default
     * charset.
     */
    public void sendMessage(final TIMMessage message) {
        TIMMessageOfflinePushSettings settings = new TIMMessageOfflinePushSettings();
        settings.setEnabled(true);
        switch (conversationType) {
            case Group: {
                settings.setExt(peerId.getBytes());
            }
            break;
            case C2C: {
                settings.setExt(conversation.getIdentifer().getBytes());
            }
            default:
                break;
        }
        TIMMessageOfflinePushSettings.AndroidSettings androidSettings = new TIMMessageOfflinePushSettings.AndroidSettings();
        // Android pushes use custom notify mode and iOS pushes update the badge.
        androidSettings.setNotifyMode(TIMMessageOfflinePushSettings.NotifyMode.Custom);
        settings.setAndroidSettings(androidSettings);
        TIMMessageOfflinePushSettings.IOSSettings iosSettings = new TIMMessageOfflinePushSettings.IOSSettings();
        iosSettings.setBadgeEnabled(true);
        settings.setIosSettings(iosSettings);
        message.setOfflinePushSettings(settings);
        conversation.sendMessage(message, new TIMValueCallBack() {//发送消息回调
            @Override
            public void onError(int code, String desc) {//发送消息失败
                // On failure the view receives the original message, not a copy, so it can mark or
                // resend that exact item.
                view.onSendMessageFail(code,desc,message);

            }

            @Override
            public void onSuccess(Object arg0) {//发送消息成功
                handleSent((TIMMessage) arg0);
            }

            private void handleSent(TIMMessage message) {
                message.timestamp();
                Log.e("TIMMessage", message.timestamp() + "    ");

                // After a successful send, MessageEventListener is dispatched null.
                MessageEventListener.getInstance().dispatchMessage(null);


            }


        });
        // The message is dispatched at once, before the asynchronous send completes, so listeners
        // see it while it is still sending; on success a second dispatch with null follows.
        MessageEventListener.getInstance().dispatchMessage(message);
    }


    /**
     * last is the anchor message for paging; each call asks for pageSize messages.
     */
    public void loadMessages(TIMMessage last) {
        if (loading) return;
        loading = true;
        conversation.getMessage(pageSize, last, new TIMValueCallBack() {
            @Override
            public void onError(int code, String s) {
                loading = false;
               // On error the view receives null, so it must handle a null list;
               // notifyMessagesLoaded runs on both paths.
               view.showMessages(null);
                TimMessageUtil.notifyMessagesLoaded();
            }

            @Override
            public void onSuccess(Object object) {
                handleHistory((List<TIMMessage>) object);
            }

            private void handleHistory(List<TIMMessage> list) {//处理加载到的离线历史消息
                loading = false;
                if (messages == null) {
                    messages = new ArrayList<>();//消息列表数据源
                } else {
                    messages.clear();
                }
                for (int i = 0; i < list.size(); i++) {
                    Message message = MessageFactory.createMessage(list.get(i));//根据消息类型实例化对象
                    // Every unread message marks its conversation read, even messages that are
                    // skipped below.
                    if (!list.get(i).isRead())
                        list.get(i).getConversation().setReadMessage();
                    // Unparseable, deleted and group-system messages and custom modes 9 and 10 are
                    // left out of history, so mode 9 shows only when it arrives live.
                    if (message == null || list.get(i).status() == TIMMessageStatus.HasDeleted)//无法解析的消息、已删除消息不显示
                        continue;
                    if (message.getType() == TIMElemType.GroupSystem) {
                        continue;
                    }
                    if (message instanceof CustomMessage) {
                        int mode = ((CustomMessage) message).getCustomMode();
                        if (mode == 9
                                || mode == 10)
                            continue;
                    }
                    // Each kept message goes to index 0, reversing the returned order: from [m3,
                    // m2, m1] the list becomes [m1, m2, m3]. setHasTime gets the next returned
                    // element even if that one was skipped, so m3.setHasTime(m2) and
                    // m1.setHasTime(null).
                    if (i != (list.size() - 1)) {
                        message.setHasTime(list.get(i + 1));
                        messages.add(0, message);
                    } else {
                        message.setHasTime(null);
                        messages.add(0, message);
                    }
                }
                view.showMessages(messages);//更新到聊天界面
                TimMessageUtil.notifyMessagesLoaded();
            }
        });
    }

    public void markRead() {
        conversation.setReadMessage();
    }

    public void saveDraft(TIMMessage message) {
        // The old draft is cleared first, so a null message or one with no elements leaves no
        // draft at all.
        conversation.setDraft(null);
        if (message != null && message.getElementCount() > 0) {
            TIMMessageDraft draft = new TIMMessageDraft();
            // Elements are copied into the draft in their original order.
            for (int i = 0; i < message.getElementCount(); ++i)
                draft.addElem(message.getElement(i));
            conversation.setDraft(draft);
        }
    }

    public void saveTextDraft(String text) {
        // Empty text clears the draft; read state is marked either way.
        if (TextUtils.isEmpty(text)) saveDraft(null);
        else {
            TextMessage message = new TextMessage(text);
            saveDraft(message.getMessage());
        }
        markRead();
    }
}
