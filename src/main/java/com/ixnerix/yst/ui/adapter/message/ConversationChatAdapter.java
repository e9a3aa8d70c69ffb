/*
 * Backs the chat message list with one of seven row layouts. getItemViewType maps each Message's
 * type, and for custom messages its custom mode, to a layout index. getView inflates that layout
 * once per recycled view, stores the matching holder in the view's tag, and binds message,
 * position and extraInfo on every call. The message list is the caller's own: prepend, remove and
 * clear change it in place and refresh, and getMessages hands the same list back. setFaceUrl
 * stores an avatar URL that is written onto every message not sent by the user at bind time.
 */
package com.ixnerix.yst.ui.adapter.message;

import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.tencent.TIMMessage;
import com.ixnerix.yst.R;
import com.ixnerix.yst.base.YaoSTApplication;
import com.vallevan.message.bus.kind.CustomMessage;
import com.vallevan.message.bus.kind.Message;
import com.vallevan.message.bus.view.CustomMessageSigleView;
import com.vallevan.message.bus.view.CustomMessageView;
import com.vallevan.message.bus.view.GroupTipsMessageView;
import com.vallevan.message.bus.view.ImageMessageView;
import com.vallevan.message.bus.view.MapMessageView;
import com.vallevan.message.bus.view.TxtMessageView;
import com.vallevan.message.bus.view.VoiceMessageView;

import java.util.List;

public class ConversationChatAdapter extends BaseAdapter {

    /**
     * This is the list passed to the constructor, not a copy, so changes made here or by the
     * caller both appear on the next refresh.
     */
    private List<Message> messages;
    /**
     * Applied to other participants' messages in getView. While null or empty, each message keeps
     * its own face URL.
     */
    private String faceUrl;
    /**
     * Passed unchanged as the third argument of every holder's bind.
     */
    private String extraInfo;

    /**
     * Must match the seven non-negative type indices below, 0 through 6, since the list sizes its
     * view recycling by this count.
     */
    private final int viewTypeCount = 7;

    /**
     * Returned for null messages and unrecognised types; getView has no layout for it.
     */
    private final int typeInvalid = -1;
    private final int typeText = 0;
    private final int typeImage = 1;
    private final int typeVoice = 2;
    private final int typeMap = 3;
    private final int typeCustom = 4;
    private final int typeGroupTips = 5;
    private final int typeCustomSingle = 6;


    public ConversationChatAdapter(List<Message> messages, String info) {
        extraInfo = info;
        this.messages = messages;

    }

    @Override
    public int getCount() {

        return messages.size();
    }

    @Override
    public Object getItem(int position) {
        return getMessage2(position);
    }

    public Message getMessage2(int position) {
        return messages.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Ids are plain positions, so an id moves to a different message after prependMessages.
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        // A convertView passed back by the list always came from this same view type, so the
        // holder in its tag matches the layout.
        ViewHolder holder = null;

        if (convertView == null) {
            int type = getItemViewType(position);
            switch (type) {
                case typeText:
                    convertView = inflateView(R.layout.item_txt_message, parent, false);
                    holder = new TxtViewHolder(convertView);
                    break;
                case typeImage:
                    convertView = inflateView(R.layout.item_image_message, parent, false);
                    holder = new ImageViewHolder(convertView);
                    break;
                case typeVoice:
                    convertView = inflateView(R.layout.item_voice_message, parent, false);
                    holder = new VoiceViewHolder(convertView);
                    break;
                case typeMap:
                    convertView = inflateView(R.layout.item_map_message, parent, false);
                    holder = new MapViewHolder(convertView);
                    break;
                case typeCustom:
                    convertView = inflateView(R.layout.item_custom_message, parent, false);
                    holder = new CustomViewHolder(convertView);
                    break;
                case typeGroupTips:
                    convertView = inflateView(R.layout.item_grouptips_message, parent, false);
                    holder = new GroupTipsViewHolder(convertView);
                    break;
                case typeCustomSingle:
                    convertView = inflateView(R.layout.item_custom_message_sigle, parent, false);
                    holder = new CustomSigleViewHolder(convertView);
                    break;
                default:
                    return new View(parent.getContext());
            }
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        // The face URL is stored on the message object itself, so it stays on that message in the
        // shared list after the row is bound.
        Message message = getMessage2(position);
        if (!TextUtils.isEmpty(faceUrl) && !message.isSelf()) {
            message.setFaceUrl(faceUrl);

        }
        // Holders receive extraInfo here; faceUrl reaches them only through the message.
        holder.bind(message, position, extraInfo);
        return convertView;
    }


    @Override
    public int getItemViewType(int position) {
        Message message = getMessage2(position);
        if (message == null)
            return typeInvalid;
        // For example, a Custom message in mode 5 gives typeCustomSingle (6), one in mode 3 gives
        // typeCustom (4), and a GroupTips message gives 5.
        switch (message.getType()) {
            case Text:
                return typeText;
            case Image:
                return typeImage;
            case Sound:
                return typeVoice;
            case Location:
                return typeMap;
            case Custom:
                // Messages of type Custom are cast to CustomMessage to read their mode. The listed
                // modes use the single custom layout, and every other mode uses the general one.
                CustomMessage customMessage = (CustomMessage) message;
                switch (customMessage.getCustomMode()) {
                    case 4:
                    case 5:
                    case 6:
                    case 7:
                    case 8:
                    case 10:
                    case 11:
                    case 12:
                    case 14:
                    case 18:
                    case 19:
                    case 20:
                    case 21:
                    case 22:
                    case 23:
                    case 24:
                    case 26:
                    case 28:
                    case 29:
                    case 31:
                    case 32:
                    case 33:
                    case 34:
                    case 35:
                        return typeCustomSingle;
                    default:
                        return typeCustom;
                }
            case GroupTips:
                return typeGroupTips;

            default:
                return typeInvalid;

        }
    }

    /**
     * Older messages are inserted at the top in their given order, so every existing item's
     * position grows by msg.size().
     */
    public void prependMessages(List<Message> msg) {
        this.messages.addAll(0, msg);
        this.notifyDataSetChanged();
    }

    /**
     * Reads the TIMMessage at index 0, which after prependMessages is the first inserted message.
     * List.get throws IndexOutOfBoundsException when the list is empty.
     */
    public TIMMessage getFirstTimMessage() {
        return messages.get(0).getMessage();
    }

    public void clear() {
        messages.clear();
        notifyDataSetChanged();
    }

    /**
     * The bind contract shared by all row types. Its third parameter carries extraInfo, not the
     * faceUrl field.
     */
    abstract class ViewHolder {

        abstract void bind(Message message, int position, String faceUrl);

    }

    /**
     * This holder and the four below it bind the same way: extra info, then position, then the
     * message on their specific message view.
     */
    class TxtViewHolder extends ViewHolder {

        TxtMessageView txtView;

        TxtViewHolder(View itemView) {
            txtView = (TxtMessageView) itemView.findViewById(R.id.txt_message_view);
        }

        @Override
        void bind(Message message, int position, String faceUrl) {
            txtView.setExtraInfo(faceUrl);
            txtView.setPosition(position);
            txtView.setMessage(message);
        }

    }

    class ImageViewHolder extends ViewHolder {

        public ImageMessageView imageView;

        ImageViewHolder(View itemView) {
            imageView = (ImageMessageView) itemView.findViewById(R.id.image_message_view);
        }

        @Override
        void bind(Message message, int position, String faceUrl) {
            imageView.setExtraInfo(faceUrl);
            imageView.setPosition(position);
            imageView.setMessage(message);
        }


    }

    class VoiceViewHolder extends ViewHolder {

        public VoiceMessageView voiceView;

        public VoiceViewHolder(View itemView) {
            voiceView = (VoiceMessageView) itemView.findViewById(R.id.voice_message_view);
        }

        @Override
        void bind(Message message, int position, String faceUrl) {
            voiceView.setExtraInfo(faceUrl);
            voiceView.setPosition(position);
            voiceView.setMessage(message);
        }
    }

    class MapViewHolder extends ViewHolder {

        public MapMessageView mapView;

        MapViewHolder(View itemView) {
            mapView = (MapMessageView) itemView.findViewById(R.id.map_message_view);
        }

        @Override
        void bind(Message message, int position, String faceUrl) {
            mapView.setExtraInfo(faceUrl);
            mapView.setPosition(position);
            mapView.setMessage(message);
        }
    }

    class CustomViewHolder extends ViewHolder {

        public CustomMessageView customView;

        CustomViewHolder(View itemView) {
            customView = (CustomMessageView) itemView.findViewById(R.id.custom_message_view);
        }

        @Override
        void bind(Message message, int position, String faceUrl) {
            customView.setExtraInfo(faceUrl);
            customView.setPosition(position);
            customView.setMessage(message);
        }
    }

    class GroupTipsViewHolder extends ViewHolder {

        public GroupTipsMessageView groupTipsView;

        GroupTipsViewHolder(View itemView) {
            groupTipsView = (GroupTipsMessageView) itemView.findViewById(R.id.grouptips_message_view);
        }

        @Override
        void bind(Message message, int position, String faceUrl) {
            groupTipsView.setExtraInfo(faceUrl);
            groupTipsView.setPosition(position);
            groupTipsView.setMessage(message);
        }
    }

    /**
     * Unlike the other holders, the single custom view gets only the message and position;
     * extraInfo is not forwarded.
     */
    class CustomSigleViewHolder extends ViewHolder {

        public CustomMessageSigleView customSigleView;

        CustomSigleViewHolder(View itemView) {
            customSigleView = (CustomMessageSigleView) itemView.findViewById(R.id.custom_message_sigle_view);
        }

        @Override
        void bind(Message message, int position, String faceUrl) {
            customSigleView.setMessage(message, position);
        }
    }

    /**
     * Removes the first element equal to messageInfo, then refreshes. When the message is absent
     * the list is unchanged but the refresh still happens.
     */
    public void removeMessage(Message messageInfo) {
        messages.remove(messageInfo);
        notifyDataSetChanged();
    }

    public List<Message> getMessages() {
        return messages;
    }

    @Override
    public int getViewTypeCount() {
        return viewTypeCount;
    }

    /**
     * The inflater is built from the application context rather than from the parent's context.
     */
    private View inflateView(int resId, ViewGroup parent, boolean attachToRoot) {
        return LayoutInflater.from(YaoSTApplication.getContext()).inflate(resId, parent, attachToRoot);
    }


    /**
     * Refreshes at once so visible rows rebind and pick up the new face URL.
     */
    public void setFaceUrl(String faceUrl) {
        this.faceUrl = faceUrl;
        this.notifyDataSetChanged();
    }
}
