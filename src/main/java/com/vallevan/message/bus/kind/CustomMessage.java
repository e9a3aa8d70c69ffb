/*
 * Builds outgoing custom messages by serialising their fields to JSON inside a single
 * TIMCustomElem. It reads incoming messages by parsing the bytes of element 0 with Gson into a
 * CustomMessageInfo. That info drives getSummary, which maps the numeric Model to a short preview
 * string, and the other accessors. getUsersProfile fetches one user's profile and then sets the
 * sender name from it. Messages built with the four-argument constructor keep customMessageInfo
 * null, so their summary is empty and getCustomMode returns -1.
 */
package com.vallevan.message.bus.kind;

import android.text.TextUtils;
import android.util.Log;

import com.google.gson.Gson;
import com.google.gson.JsonParseException;
import com.google.gson.JsonParser;
import com.tencent.TIMCustomElem;
import com.tencent.TIMElemType;
import com.tencent.TIMFriendshipManager;
import com.tencent.TIMMessage;
import com.tencent.TIMUserProfile;
import com.tencent.TIMValueCallBack;
import com.vallevan.message.bus.entity.CustomMessageInfo;
import com.vallevan.message.bus.utils.TimMessageUtil;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.annotations.NonNull;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * {@link CustomMessage}负责自定义消息的封装及解析。
 */
public class CustomMessage extends Message {
	private String TAG = getClass().getSimpleName();
	private CustomMessageInfo customMessageInfo;

	public CustomMessage() {
	}

	/**
	 * 构造需要发送的自定义消息
	 *
	 * @param model   消息类型
	 * @param peerId  会话ID
	 * @param msgId   消息ID
	 * @param content 描述
	 */
	public CustomMessage(int model, String peerId, String msgId, String content) {
		message = new TIMMessage();
		// Stays empty if building the JSON fails, so the element then carries no bytes and a
		// receiver's parse leaves the info null.
		String data = "";
		JSONObject jsonObject = new JSONObject();
		try {
			jsonObject.put("Model", model);
			jsonObject.put("PeerID", peerId);
			jsonObject.put("MsgUniqueId", msgId);
			jsonObject.put("Description", content);
			data = jsonObject.toString();
		} catch (JSONException e) {
			Log.e(TAG, "generate json error");
		}

		TIMCustomElem elem = new TIMCustomElem();
		elem.setData(data.getBytes());
		message.addElement(elem);

	}

	public CustomMessage(int model, String peerId, String msgId) {
		// Description defaults to the empty string.
		this(model, peerId, msgId, "");
	}

	public CustomMessage(int model, String name, String title, String url, String desc) {
		message = new TIMMessage();
		String data = "";
		JSONObject jsonObject = new JSONObject();
		try {
			jsonObject.put("Model", model);
			jsonObject.put("ThumbURL", name);
			jsonObject.put("Title", title);
			jsonObject.put("ShareUrl", url);
			jsonObject.put("Description", desc);
			data = jsonObject.toString();
		} catch (JSONException e) {
			Log.e(TAG, "generate json error");
		}

		TIMCustomElem elem = new TIMCustomElem();
		elem.setData(data.getBytes());
		message.addElement(elem);

		// Only this outgoing constructor also fills customMessageInfo, so the sender's own summary
		// works without re-parsing.
		customMessageInfo = new CustomMessageInfo(model, name, title, url, desc);
	}

	/**
	 * 构造接收到的自定义消息
	 */
	public CustomMessage(TIMMessage msg) {
		message = msg;
		// Element 0 must be a TIMCustomElem, or the cast throws ClassCastException.
		parse(((TIMCustomElem)msg.getElement(0)).getData());
	}

	/**
	 * Data that fails isGoodJson leaves customMessageInfo null instead of throwing.
	 */
	private void parse(byte[] data) {
		try {
			String str = new String(data, "UTF-8");

			if (isGoodJson(str)) {
				customMessageInfo = new Gson().fromJson(str, CustomMessageInfo.class);
			}
		} catch (IOException e) {
		}
	}

	private boolean isGoodJson(String json) {
		if (TextUtils.isEmpty(json)) {
			return false;
		}
		// A quick pre-check: text without a brace, such as a bare number, is rejected before the
		// full parse.
		if (!json.contains("{")) {
			return false;
		}
		try {
			new JsonParser().parse(json);
			return true;
		} catch (JsonParseException e) {
			return false;
		}
	}

	public String getPeerID() {
		// Needs customMessageInfo, which is null when parsing failed or when the four-argument
		// constructor was used.
		return customMessageInfo.PeerID;
	}

	public String getMsgUniqueId() {
		return customMessageInfo.MsgUniqueId;
	}

	public void getUsersProfile(String identifier, final String endString) {
		final List<String> userIds = new ArrayList<>();
		userIds.add(identifier);
		// The Consumer's argument is cast to Boolean and never read; it only serves to run
		// queryProfiles.
		Observable.just(true)
				.subscribeOn(Schedulers.io())
				.observeOn(AndroidSchedulers.mainThread())
				.subscribe(new Consumer() {
					@Override
					public void accept(@NonNull Object o) throws Exception {
						queryProfiles((Boolean) o);
					}

					public void queryProfiles(@NonNull Boolean aBoolean) throws Exception {
						TIMFriendshipManager.getInstance().getUsersProfile(userIds, new TIMValueCallBack() {
							@Override
							public void onSuccess(Object object) {
								appendProfileNames((List<TIMUserProfile>) object);
							}

							@Override
							public void onError(int code, String desc) {
							}

							// Each name is followed by a space. Example: one profile with an empty
							// remark, the nickname "Li" and endString "joined" gives "Li joined".
							public void appendProfileNames(List<TIMUserProfile> list) {
								StringBuffer stringBuffer = new StringBuffer();
								for (TIMUserProfile profile : list) {
									if (!profile.getRemark().equals("")) {
										stringBuffer.append(profile.getRemark());
									} else if (!profile.getNickName().equals("")) {
										stringBuffer.append(profile.getNickName());
									} else {
										stringBuffer.append(profile.getIdentifier());
									}
									stringBuffer.append(" ");
								}
								setSenderName(stringBuffer.toString() + endString);
								TimMessageUtil.refresh();
							}
						});
					}
				});
	}

	private final String txtCheHui = "撤回了一条消息";

	@Override
	public String getSummary() {
		// No parsed info gives an empty summary rather than the unsupported-type label.
		if (customMessageInfo == null) return "";
		String s;
		switch (customMessageInfo.Model) {
			case 1://文本
			{
				s = "[文本]" + customMessageInfo.Title;
				break;
			}
			case 2://图文
			{
				// Uses the Title of the last entry in Articles, so Articles must be non-null and
				// non-empty.
				s = customMessageInfo.Articles.get(customMessageInfo.Articles.size() - 1).Title;
				break;
			}
			case 3://图片
			{
				s = "[图片]";
				break;
			}
			case 4://公告
			{
				s = "[公告]" + customMessageInfo.Description;
				break;
			}
			case 5://审批
			{
				s = "[审批]" + customMessageInfo.Title;
				break;
			}
			case 6://课程任务
			{
				s = "[课程任务]" + customMessageInfo.Title;
				break;
			}
			case 7://拿药练习
			{
				s = "[拿药练习]" + customMessageInfo.Title;
				break;
			}
			case 8://考勤打卡
			{
				s = "[考勤打卡]" + customMessageInfo.Title;
				break;
			}
			case 9://撤回消息
			{
				// The local user sees "你" plus the recall text, and others see the sender's
				// display name plus it.
				s = message.isSelf() ? ("你" + txtCheHui) : (getSendersName() + txtCheHui);
				break;
			}
			case 11:
			{
				s = getCustomMessageInfo().Description;
				break;
			}
			case 12:
			{
				s = getCustomMessageInfo().Description;
				break;
			}
			case 13:
			{
				s = "[好友分享]" + getCustomMessageInfo().Title;
				break;
			}
			case 14:
			{
				s = "[药我说]" + getCustomMessageInfo().Title;
				break;
			}
			case 15:
			{
				s = "[任务通知]" + getCustomMessageInfo().Title;
				break;
			}
			case 16:
			{
				s = "[等级提升]" + getCustomMessageInfo().Title;
				break;
			}
			case 17:
			{
				s = "[勋章获得]" + getCustomMessageInfo().Title;
				break;
			}
			case 18:
			{
				// Example: an empty Title gives "[红包通知]", and the Title "X" gives "[红包通知]X".
				s = TextUtils.isEmpty(getCustomMessageInfo().Title) ? "[红包通知]" : "[红包通知]" + getCustomMessageInfo().Title;
				break;
			}
			// Models 19, 20 and 21 share one label.
			case 19:
			case 20:
			case 21:
			{
				s = TextUtils.isEmpty(getCustomMessageInfo().Title) ? "[提现通知]" : "[提现通知]" + getCustomMessageInfo().Title;
				break;
			}
			case 22:
			{
				s = "[企业通知]";
				break;
			}
			case 23:
			{
				s = "[企业试卷]";
				break;
			}
			case 24:
			{
				s = "[企业内训]";
				break;
			}
			case 25:
			{
				s = "[企业红包]";
				break;
			}
			case 26:
			{
				s = "[审核通知]";
				break;
			}
			case 27:
			{
				s = "[审核结果通知]";
				break;
			}
			case 28:
			{
				s = "[学习地图]";
				break;
			}
			case 29:
			{
				s = "[会员进店]";
				break;
			}
			case 30:
			{
				s = "[优惠券通知]" + getCustomMessageInfo().Title;
				break;
			}
			case 31:
			{
				s = "[企业资讯]" + customMessageInfo.Description;
				break;
			}
			case 32:
			{
				s = "[带教通知]" + customMessageInfo.Title;
				break;
			}
			case 33:
			{
				s = "[带教通知]" + customMessageInfo.Description;
				break;
			}
			case 34:
			{
				s = "[拿药练习通知]" + customMessageInfo.Description;
				break;
			}
			case 35:
			{
				s = "[拿药练习通知]" + customMessageInfo.Description;
				break;
			}
			default:
			{
				// Model 10 and any value outside 1 to 35 end up here.
				s = "[暂不支持的消息类型]";
				break;
			}
		}
		return s;
	}

	@Override
	public String getMsgId() {
		return message.getMsgId();
	}

	@Override
	public TIMElemType getType() {
		// Reads element 0, the same element that the receiving constructor parses.
		return message.getElement(0).getType();
	}

	public String getConversationID() {
		return message.getConversation().getIdentifer();
	}

	public int getCustomMode() {
		// -1 marks a message that has no parsed info.
		return customMessageInfo == null ? -1 : customMessageInfo.Model;
	}

	public CustomMessageInfo getCustomMessageInfo() {
		return customMessageInfo;
	}

	private String getSendersName() {
		// Uses the same fallback order as FriendProfile.getDisplayName: remark, then nickname,
		// then identifier.
		TIMUserProfile senderProfile = message.getSenderProfile();
		String sendersName = "";
		if (!senderProfile.getRemark().equals("")) {
			sendersName = senderProfile.getRemark();
		} else if (!senderProfile.getNickName().equals("")) {
			sendersName = senderProfile.getNickName();
		} else {
			sendersName = senderProfile.getIdentifier();
		}
		return sendersName;
	}

	public void log() {
		if(customMessageInfo != null)
			Log.e("custom", customMessageInfo.toString());
	}
}
