/*
 * Shows a text message, with emoji face elements merged in, in an emoji-capable text view on the
 * left or right of the row. addMessageViews builds one text view per side while the base
 * constructor runs. fillContent joins the message's text and face elements and sets the text so
 * web addresses are auto-linked. It then swaps each URL span for a MyURLSpan, whose tap posts a
 * Text click state with the row position and URL.
 */
package com.vallevan.message.bus.view;

import android.content.Context;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ClickableSpan;
import android.text.style.URLSpan;
import android.text.util.Linkify;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;

import com.tencent.TIMElem;
import com.tencent.TIMFaceElem;
import com.tencent.TIMTextElem;
import com.vallevan.message.R;
import com.vallevan.message.bus.entity.MessageonClickState;
import com.vallevan.message.bus.listener.ClickType;

import io.github.rockerhieu.emojicon.EmojiconTextView;

import java.nio.charset.Charset;

import org.greenrobot.eventbus.EventBus;

/**
 * 文字类型消息的界面
 */

public class TxtMessageView extends RootMessageView {

	/** 接收到的文本消息 */
	public EmojiconTextView leftText;
	/** 发送的文本消息 */
	public EmojiconTextView rightText;

	public TxtMessageView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public TxtMessageView(Context context) {
		super(context);
	}

	@Override
	public void setPosition(int position) {
		this.position = position;
	}

	@Override
	public void addMessageViews() {
		// This runs inside the base constructor, so leftText and rightText must not have field
		// initializers, which would reset them afterwards.
		leftText = getChildView();
		getLeftMessage().addView(leftText);
		rightText = getChildView();
		rightText.setTextColor(getContext().getResources().getColor(R.color.white));
		getRightMessage().addView(rightText);
	}

	@Override
	public void fillContent() {
		//消息文本
		String txt = getTxtMessage();
		//根据当前消息发送者(自己or对方)填到不同的textViewr,同时设置文本颜色
		EmojiconTextView tVText;
		if (isSelfMessage()) {
			tVText = rightText;
			tVText.setLinkTextColor(getResources().getColor(R.color.color_faf7c9));
		} else {
			tVText = leftText;
		}
		// Setting the text with the WEB_URLS auto-link mask turns addresses into URLSpans, which
		// is why the text is read back below.
		tVText.setText(txt + " ");

		/** 添加onclick监听 */
		CharSequence text = tVText.getText();
		if (text instanceof Spannable) {
			int end = text.length();
			Spannable sp = (Spannable) text;
			URLSpan[] urls = sp.getSpans(0, end, URLSpan.class);
			// The copy keeps the characters, but clearSpans drops every span, and only the former
			// URL ranges get a span back.
			SpannableStringBuilder style = new SpannableStringBuilder(text);
			style.clearSpans();
			for (URLSpan url : urls) {
				TxtMessageView.MyURLSpan myURLSpan = new TxtMessageView.MyURLSpan(url.getURL());
				// Each MyURLSpan covers the same start and end as the URLSpan it replaces.
				style.setSpan(myURLSpan, sp.getSpanStart(url), sp.getSpanEnd(url), Spanned.SPAN_INCLUSIVE_INCLUSIVE);
			}
			tVText.setText(style);
		}
	}

	/**
	 * 获取文字消息的内容
	 */
	public String getTxtMessage() {
		StringBuilder sb = new StringBuilder();
		// Elements are appended in order. Types other than Text and Face add nothing, so a message
		// with neither yields an empty string.
		for (int i = 0; i < timMessage.getElementCount(); ++i) {
			TIMElem elem = timMessage.getElement(i);
			//根据消息元素类型进行相应的处理
			switch (elem.getType()) {
				case Text: {
					//处理文本消息
					TIMTextElem textElem = (TIMTextElem) elem;
					sb.append(textElem.getText());
					break;
				}
				case Face: {
					//处理表情消息
					TIMFaceElem faceElem = (TIMFaceElem) elem;
					byte[] buf = faceElem.getData();
					if (null != buf) {
						// Face data is read as the UTF-8 bytes of the face key, and null data adds
						// nothing.
						String faceKey = new String(buf, Charset.forName("UTF-8"));
						sb.append(faceKey);
					}
					break;
				}
			}
		}
		return sb.toString();
	}

	@Override
	public EmojiconTextView getChildView() {
		EmojiconTextView view = new EmojiconTextView(getContext());
		view.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
		view.setEmojiconSize((int) getContext().getResources().getDimension(R.dimen.emojicon_size));
		view.setTextColor(getContext().getResources().getColor(R.color.color_666666));
		view.setLineSpacing(getResources().getDimension(R.dimen.emoji_linespace), 1);
		// fillContent depends on this mask, because it looks for the URLSpans the mask creates.
		view.setAutoLinkMask(Linkify.WEB_URLS);
		return view;
	}

	/** 链接点击处理类 */
	public class MyURLSpan extends ClickableSpan {

		public String url;

		public MyURLSpan(String url) {
			this.url = url;
		}

		@Override
		public void onClick(View widget) {
			// Empty URLs are ignored. Otherwise a Text click state with the row position and URL
			// is posted to EventBus.getDefault().
			if (TextUtils.isEmpty(url)) return;
			EventBus.getDefault().post(new MessageonClickState(ClickType.Text, position, url, ""));
		}
	}

}
