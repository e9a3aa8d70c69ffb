/*
 * Base row of a chat message list. It inflates a shared item layout with a left panel for received
 * messages, a right panel for the user's own messages, a revoke notice and a time line, then has
 * the subclass add its content views. setMessage binds one message: it stores it, sets the time
 * line, runs bindSelfMessage or bindReceivedMessage to show one panel and load avatars, lets the
 * subclass fillContent, and then refreshes the sending indicator. Taps on avatars and on the
 * resend icon post MessageonClickState events to the default EventBus. Subclass fillContent code
 * reads timMessage, so it depends on setMessage having run first.
 */
package com.vallevan.message.bus.view;

import android.content.Context;
import android.net.Uri;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.tencent.TIMConversationType;
import com.tencent.TIMMessage;
import com.tencent.TIMUserProfile;
import com.vallevan.message.R;
import com.vallevan.message.bus.entity.MessageonClickState;
import com.vallevan.message.bus.kind.Message;
import com.vallevan.message.bus.listener.ClickType;
import com.vallevan.message.bus.utils.TimMessageUtil;
import com.vallevan.message.bus.utils.TimeUtil;

import org.greenrobot.eventbus.EventBus;

import yst.ixnerix.library.utils.DataStoreUtil;
import yst.vodjk.library.utils.fresco.ImageLoader;

/**
 * 消息界面类
 */

public abstract class RootMessageView extends RelativeLayout {

	/**
	 * With attachToRoot true, inflate returns this view itself rather than the layout's own root
	 * element.
	 */
	public View rootView;
	/** 撤回提示 */
	public TextView revokeNotice;
	/** 系统消息 */
	public TextView systemMessage;
	/** 接收到的消息里的头像 */
	public SimpleDraweeView leftAvatar;
	/** 接受到的消息里的发送者名字 */
	public TextView senderName;
	/** 接收到的消息外层的布局 */
	public RelativeLayout leftPanel;
	/** 接收到的消息根布局 */
	public RelativeLayout leftMessage;
	/** 发出去的消息里的头像 */
	public SimpleDraweeView rightAvatar;
	/** 自己发出去的消息里的描述 */
	public TextView rightDesc;
	/** 自己发出去的消息外层的布局 */
	public RelativeLayout rightPanel;
	/** 自己发出去的消息的正文根布局 */
	public RelativeLayout rightMessage;
	/** 自己发出去的消息的发送状态 */
	public RelativeLayout sendStatus;
	/** 自己发出去的消息正在发送时，显示的进度条 */
	public ProgressBar sendingProgress;
	/** 自己发出去的消息时，发生失败状态时的重发界面 */
	public ImageView sendError;
	/** 接收到的消息外层的布局,接收的语音消息 */
	public RelativeLayout leftVoiceLinear;
	/** 接收到的语音消息中是否已读未读 */
	public ImageView leftVoiceReadState;
	/** 接收到的语音消息中的读秒显示 */
	public TextView leftVoiceSeconds;
	/** 发送的语音消息中的读秒显示 */
	public TextView rightVoiceSeconds;
	/** 无行头的内容的布局 */
	public RelativeLayout contentPanel;
	/** 当前消息在列表中的位置 */
	public int position;
	/** 当前展示的消息 */
	public Message message;
	/** 当前展示的消息 */
	public TIMMessage timMessage;
	/** 消息发送者类型 */
	public String senderType;

	/**
	 * All three constructors run initViews, which calls the subclass's addMessageViews before the
	 * subclass constructor body or its field initializers run.
	 */
	public RootMessageView(Context context) {
		super(context);
		initViews(context);
	}

	public RootMessageView(Context context, AttributeSet attrs) {
		super(context, attrs);
		initViews(context);
	}

	public RootMessageView(Context context, AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
		initViews(context);
	}

	public final void initViews(Context context) {
		// Because attachToRoot is true, the item layout becomes a child of this RelativeLayout,
		// and the findViewById calls below search inside it.
		rootView = LayoutInflater.from(context).inflate(R.layout.item_message, this, true);
		revokeNotice = (TextView) findViewById(R.id.txt_chehui);
		systemMessage = (TextView) findViewById(R.id.systemessage);
		leftAvatar = (SimpleDraweeView) findViewById(R.id.leftAvatar);
		leftAvatar.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// A click before any message is bound does nothing. After binding, the sender id
				// is posted as a Header click.
				if (timMessage == null) return;
				String peerId = timMessage.getSender();
				EventBus.getDefault().post(new MessageonClickState(ClickType.Header, peerId));
			}
		});
		senderName = (TextView) findViewById(R.id.sender);
		leftMessage = (RelativeLayout) findViewById(R.id.leftMessage);
		leftPanel = (RelativeLayout) findViewById(R.id.leftPanel);
		rightAvatar = (SimpleDraweeView) findViewById(R.id.rightAvatar);
		rightAvatar.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// A tap on the user's own avatar posts the id stored under "self_id", or an empty
				// string if nothing is stored.
				String peerId = DataStoreUtil.getInstance(getContext()).getString("self_id", "");
				EventBus.getDefault().post(new MessageonClickState(ClickType.Header, peerId));
			}
		});
		rightMessage = (RelativeLayout) findViewById(R.id.rightMessage);
		rightDesc = (TextView) findViewById(R.id.rightDesc);
		sendingProgress = (ProgressBar) findViewById(R.id.sending);
		sendError = (ImageView) findViewById(R.id.sendError);
		sendError.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// position is read when the click happens, so the event reports the row last set
				// through setPosition.
				EventBus.getDefault().post(new MessageonClickState(ClickType.Resend, position));
			}
		});
		sendStatus = (RelativeLayout) findViewById(R.id.sendStatus);
		rightPanel = (RelativeLayout) findViewById(R.id.rightPanel);
		leftVoiceLinear = (RelativeLayout) findViewById(R.id.leftVoiceLinear);
		leftVoiceReadState = (ImageView) findViewById(R.id.leftVoiceReadstate);
		leftVoiceSeconds = (TextView) findViewById(R.id.leftVoiceSeconds);
		rightVoiceSeconds = (TextView) findViewById(R.id.rightVoiceSeconds);
		contentPanel = (RelativeLayout) findViewById(R.id.content_noheader_Panel);
		// This must stay last, because subclasses attach their views to leftMessage and
		// rightMessage, which are only looked up above.
		addMessageViews();
	}

	/**
	 * 添加子视图到容器中
	 */
	public abstract void addMessageViews();

	/**
	 * 创建消息内容的子视图
	 */
	public abstract View getChildView();

	/**
	 * 填充数据到子VIEW中
	 */
	public abstract void fillContent();

	/**
	 * 当前消息是否为自己发出的
	 */
	public boolean isSelfMessage() {
		// Precondition: setMessage has run, because timMessage is read here with no null check.
		return timMessage.isSelf();
	}

	/**
	 * 根据消息的发送状态更新界面
	 */
	public void updateSendStatus() {
		// Does nothing until setMessage has set timMessage.
		if (timMessage == null) return;
		// Any status other than the three listed leaves both indicators as they were.
		switch (timMessage.status()) {
			case Sending: {
				sendError.setVisibility(GONE);
				sendingProgress.setVisibility(VISIBLE);
				break;
			}
			case SendSucc: {
				sendError.setVisibility(GONE);
				sendingProgress.setVisibility(GONE);
				break;
			}
			case SendFail: {
				sendError.setVisibility(VISIBLE);
				sendingProgress.setVisibility(GONE);
				leftPanel.setVisibility(View.GONE);//隐藏接收者内容
				break;
			}
		}

	}

	/**
	 * 填充无对方头像或无自己头像的布局
	 */
	public RelativeLayout getContentMessage() {
		return contentPanel;
	}

	/**
	 * 对方发送消息的内容根布局
	 */
	public RelativeLayout getLeftMessage() {
		return leftMessage;
	}

	/**
	 * 对方发送消息布局
	 */
	public RelativeLayout getLeftMessageRela() {
		return leftPanel;
	}

	/**
	 * 自己发送的消息的内容根布局
	 */
	public RelativeLayout getRightMessage() {
		return rightMessage;
	}

	/**
	 * 自己发送的消息的布局
	 */
	public RelativeLayout getRightMessageRela() {
		return rightPanel;
	}

	/**
	 * 填充Root View的布局
	 */
	public View getRootViews() {
		return rootView;
	}

	/**
	 * 显示自定义情况
	 */
	public void setCustomInfo(String custom) {
		/** 撤回提示 */
		revokeNotice.setVisibility(VISIBLE);
		// Both message panels are hidden, which leaves this notice as the only message content in
		// the row.
		revokeNotice.setText(custom);
		rightPanel.setVisibility(GONE);//隐藏自己发送的消息
		leftPanel.setVisibility(GONE);//隐藏接收者内容
	}

	/**
	 * 设置左边头像为本地资源
	 * @param resid 头像资源
	 */
	public void setLeftAvatarRouce(int resid) {
		// A later bind replaces this drawable only when it loads an avatar itself. A one-to-one,
		// non-service message with an empty face URL leaves the drawable in place.
		ImageLoader.loadDrawable(leftAvatar, resid);
	}

	/**
	 * 设置消息发送者的类型
	 * @param senderType 发送者类型
	 */
	public void setExtraInfo(String senderType) {
		// This value is read by bindReceivedMessage, so call it before setMessage for the
		// "service" fallback avatar to take effect.
		this.senderType = senderType;
	}

	/**
	 * 绑定消息
	 */
	public void setMessage(Message message) {
		this.message = message;
		// timMessage is assigned before any binding, because every later step reads it.
		this.timMessage = message.getMessage();
		revokeNotice.setVisibility(GONE);
		// The timestamp text is always set, but it is only visible when the Message reports
		// getHasTime.
		systemMessage.setVisibility(message.getHasTime() ? VISIBLE : GONE);
		/** 增加消息展示时间 */
		systemMessage.setText(TimeUtil.formatTime(message.getMessage().timestamp()));
		// Exactly one bind method runs. Each shows one panel and ends with fillContent, except for
		// a revoked message, which returns early.
		if (message.isSelf()) {
			bindSelfMessage();
		} else {
			bindReceivedMessage();
		}
		// Running this after binding keeps the indicator in step with the status, including for
		// revoked messages that return before fillContent.
		updateSendStatus();
	}

	/**
	 * 绑定自己发出去的消息
	 */
	public final void bindSelfMessage() {
		// A message whose custom string is "chehui" is drawn as a revoke notice, and fillContent
		// is skipped for it.
		leftPanel.setVisibility(View.GONE);
		//自定义消息
		if (timMessage.getCustomStr().equals("chehui")) {
			systemMessage.setVisibility(GONE);
			setCustomInfo("你 撤回了一条消息");
			return;
		}
		rightPanel.setVisibility(View.VISIBLE);
		switch (message.getType()) {
			case Sound://语音
				rightVoiceSeconds.setVisibility(VISIBLE);
				break;
		}
		//获取我的头像
		String myFaceUrl = DataStoreUtil.getInstance(getContext()).getString("self_face", "");
		// With no stored face URL the right avatar is left unchanged.
		if (!TextUtils.isEmpty(myFaceUrl)) {
			ImageLoader.loadImage(rightAvatar, myFaceUrl);
		}
		fillContent  ();
	}

	/**
	 * 绑定接收到的消息
	 */
	public final void bindReceivedMessage() {
		rightPanel.setVisibility(View.GONE);
		//自定义消息
		if (timMessage.getCustomStr().equals("chehui")) {
			systemMessage.setVisibility(GONE);
			setCustomInfo(TimMessageUtil.getSenderName(timMessage) + "撤回了一条消息");
			return;
		}
		leftPanel.setVisibility(View.VISIBLE);
		switch (message.getType()) {
			case Sound://语音
				leftVoiceLinear.setVisibility(View.VISIBLE);
				break;
		}
		// Group messages show a sender name; for any other conversation type the name view is
		// hidden.
		if (message.getMessage().getConversation().getType() == TIMConversationType.Group) {
			senderName.setVisibility(VISIBLE);
			String senderNick = "";//发送者昵称
			//获取发送者群名片,表现出来的一种名字
			if (timMessage.getSenderGroupMemberProfile() != null) {
				senderNick = timMessage.getSenderGroupMemberProfile().getNameCard();//有群名片就先取群名片
			}
			// The name falls back from the group name card to the profile nickname and then to the
			// sender id. For example, an empty card and a non-empty nickname show the nickname,
			// and both empty show the account id.
			if (senderNick.equals("") && timMessage.getSenderProfile() != null) {
				senderNick = timMessage.getSenderProfile().getNickName();//没有取默认名字
			}
			if (senderNick.equals("")) {
				senderNick = message.getSender();                    //都没有取账号id
			}
			senderName.setText(senderNick);
			TIMUserProfile profile = timMessage.getSenderProfile();
			if (profile != null && !TextUtils.isEmpty(profile.getFaceUrl())) {
				ImageLoader.loadImage(leftAvatar, profile.getFaceUrl());
			} else {
				// The avatar is cleared when the group sender has no profile or no face URL.
				leftAvatar.setImageURI((Uri) null);
			}
		} else {
			senderName.setVisibility(GONE);

			//客服没有头像时使用本地头像
			if ("service".equals(senderType)) {
				if (!TextUtils.isEmpty(message.getFaceUrl())) {
					ImageLoader.loadImage(leftAvatar, message.getFaceUrl());
				} else {
					//设置客服的头像
					ImageLoader.loadDrawable(leftAvatar, R.drawable.iv_sercie);
				}
			} else if (!TextUtils.isEmpty(message.getFaceUrl())) {
				ImageLoader.loadImage(leftAvatar, message.getFaceUrl());
			}
		}
		fillContent();
	}

	/**
	 * 设置当前消息在当前页中的位置
	 */
	public void setPosition(int position) {
		this.position = position;
	}
}
