/*
 * Binds a list of chat messages to a ListView with four row layouts, chosen from each message's
 * numeric type string: 0 designer text, 1 designer image, 2 own text, 3 own image. getView
 * inflates the layout for the row's type and caches its child views in a holder stored as the
 * row's tag, or takes that holder back when the list hands in a recycled row. It then fills the
 * avatar, the text or image, the send status and the timestamp. Avatars and image messages load
 * through the shared Universal Image Loader, with one placeholder drawable shown while loading, on
 * failure and for empty URLs.
 */
package com.ixlario.customer.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.ixlario.customer.R;
import com.ixlario.customer.util.LogUtil;
import com.ixlario.customer.util.MetaDataUtil;
import com.ixlario.customer.db.model.ChatInfo;
import com.ixlario.customer.view.tab.CircleImageView;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.display.FadeInBitmapDisplayer;

import java.util.ArrayList;
import java.util.List;

public class ChatAdapter extends BaseAdapter implements View.OnClickListener {
    private Context context;
    private LayoutInflater inflater;
    private List<ChatInfo> chats;
    /**
     * Avatar shown on own rows (types 2 and 3).
     */
    private String selfAvatarUrl;
    /**
     * Avatar shown on designer rows (types 0 and 1).
     */
    private String designerAvatarUrl;
    protected ImageLoader imageLoader = ImageLoader.getInstance();
    /**
     * Built once in the constructor and shared by every row, except own image messages, which use
     * the loader's defaults.
     */
    private DisplayImageOptions displayOptions;

    public ChatAdapter(Context context, List<ChatInfo> datas, String selfUrl, String designerUrl) {
        this.context = context;
        this.chats = datas;
        this.selfAvatarUrl = selfUrl;
        this.designerAvatarUrl = designerUrl;
        this.inflater = LayoutInflater.from(this.context);
        // RGB_565 stores two bytes per pixel instead of four, and a fade of 0 ms shows images at
        // once; EXACTLY scales the decoded bitmap to the view's size.
        displayOptions = new DisplayImageOptions.Builder()
                .showImageForEmptyUri(R.drawable.hp_hd_130)
                .showImageOnLoading(R.drawable.hp_hd_130)
                .showImageOnFail(R.drawable.hp_hd_130)
                .resetViewBeforeLoading(false)
                .cacheOnDisk(true)
                .imageScaleType(ImageScaleType.EXACTLY)
                .bitmapConfig(Bitmap.Config.RGB_565)
                .considerExifParams(true)
                .displayer(new FadeInBitmapDisplayer(0))
                .build();
        // A null list becomes an empty one, and setData ignores null, so chats is never null and
        // getCount, getItem and isEmpty need no null checks.
        if (this.chats == null) this.chats = new ArrayList<ChatInfo>();
    }

    /**
     * Only own rows have a fail icon and a progress bar. A send_state of "0" shows the fail icon,
     * "2" shows the spinner, and any other value, including null, hides both. Both branches set
     * both views so a recycled row drops the previous message's state.
     */
    private void updateSendStatus(ImageView failIcon, ProgressBar progress,
                                  ChatInfo chat) {
        if ("0".equals(chat.send_state)) {
            progress.setVisibility(View.GONE);
            failIcon.setVisibility(View.VISIBLE);
        } else if ("2".equals(chat.send_state)) {
            progress.setVisibility(View.VISIBLE);
            failIcon.setVisibility(View.GONE);
        } else {
            failIcon.setVisibility(View.GONE);
            progress.setVisibility(View.GONE);
        }
    }

    /**
     * A show_time of "0" hides the timestamp row. Any other value, including null, formats
     * add_time through MetaDataUtil.strToTime. The empty-string concatenation turns add_time of
     * any type into a string, so a null becomes "null".
     */
    private void updateTime(TextView alertText, ChatInfo chat) {
        if ("0".equals(chat.show_time)) {
            alertText.setVisibility(View.GONE);
        } else {
            LogUtil.d("LogUtil", "chat.add_time = " + chat.add_time);
            alertText.setText(MetaDataUtil.strToTime("" + chat.add_time));
            alertText.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public int getCount() {
        return chats.size();
    }

    @Override
    public ChatInfo getItem(int position) {
        return chats.get(position);
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    /**
     * Keeps a reference to the caller's list instead of copying it, so later changes the caller
     * makes show up on the next refresh. A null argument is ignored and the current list stays in
     * place.
     */
    public void setData(List<ChatInfo> list) {
        if (list != null) {
            chats = list;
            notifyDataSetChanged();
        }
    }

    @Override
    public int getItemViewType(int position) {
        // A negative position falls back to type 0.
        if (position < 0 || position > getCount()) {
            return 0;
        }
        // type must parse as an integer from 0 to 3 to match getViewTypeCount. A non-numeric or
        // null type throws NumberFormatException.
        return Integer.parseInt(chats.get(position).type);
    }

    @Override
    public int getViewTypeCount() {
        // ListView keeps a separate recycle pool for each of these four types, so a convertView
        // handed to getView was inflated for the same type, and the holder casts below match.
        return 4;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        TextHolder textHolder = null;
        ImageHolder imageHolder = null;
        SelfHolder selfHolder = null;
        ChatInfo data = getItem(position);
        int talkType = getItemViewType(position);
        LogUtil.d("db", "getView talkType = " + talkType);
        LogUtil.d("db", "getView data.get(CONTENT) = " + data.content);
        // New row: inflate the layout for this type and look up its child views once, so later
        // binds skip findViewById.
        if (convertView == null) {
            switch (talkType) {
                case 0:
                    convertView = inflater.inflate(R.layout.list_item_chat_deisgner, null);
                    textHolder = new TextHolder();
                    textHolder.alertText = (TextView) convertView.findViewById(R.id.text_talk_alert);
                    textHolder.messageText = (TextView) convertView.findViewById(R.id.text_talk_customer);
                    textHolder.avatar = (CircleImageView) convertView.findViewById(R.id.img_chat_persion);
                    // The white 1px avatar border is set only at creation, because a recycled row
                    // keeps it.
                    textHolder.avatar.setBorderColor(Color.WHITE);
                    textHolder.avatar.setBorderWidth(1);
                    convertView.setTag(textHolder);
                    break;
                case 1:
                    convertView = inflater.inflate(R.layout.list_item_chat_deisgner_img, null);
                    imageHolder = new ImageHolder();
                    imageHolder.alertText = (TextView) convertView.findViewById(R.id.text_talk_alert);
                    imageHolder.image = (ImageView) convertView.findViewById(R.id.img_talk_customer);
                    imageHolder.avatar = (CircleImageView) convertView.findViewById(R.id.img_chat_persion);
                    imageHolder.avatar.setBorderColor(Color.WHITE);
                    imageHolder.avatar.setBorderWidth(1);
                    convertView.setTag(imageHolder);
                    break;
                case 2:
                    convertView = inflater.inflate(R.layout.list_item_chat_self, null);
                    selfHolder = new SelfHolder();
                    selfHolder.alertText = (TextView) convertView.findViewById(R.id.text_talk_alert);
                    selfHolder.messageText = (TextView) convertView.findViewById(R.id.text_talk_me);
                    selfHolder.failIcon = (ImageView) convertView.findViewById(R.id.img_talk_sendfail);
                    selfHolder.progress = (ProgressBar) convertView.findViewById(R.id.progressBar_talk);
                    selfHolder.avatar = (CircleImageView) convertView.findViewById(R.id.img_chat_persion);
                    selfHolder.avatar.setBorderColor(Color.WHITE);
                    selfHolder.avatar.setBorderWidth(1);
                    convertView.setTag(selfHolder);
                    break;
                case 3:
                    convertView = inflater.inflate(R.layout.list_item_chat_self_img, null);
                    imageHolder = new ImageHolder();
                    imageHolder.alertText = (TextView) convertView.findViewById(R.id.text_talk_alert);
                    imageHolder.image = (ImageView) convertView.findViewById(R.id.text_talk_me_img);
                    imageHolder.failIcon = (ImageView) convertView.findViewById(R.id.img_talk_sendfail);
                    imageHolder.progress = (ProgressBar) convertView.findViewById(R.id.progressBar_talk);
                    imageHolder.avatar = (CircleImageView) convertView.findViewById(R.id.img_chat_persion);
                    imageHolder.avatar.setBorderColor(Color.WHITE);
                    imageHolder.avatar.setBorderWidth(1);
                    convertView.setTag(imageHolder);
                    break;
            }
        } else {
            // Recycled row: the tag holds the holder that was created for this same view type.
            switch (talkType) {
                case 0:
                    textHolder = (TextHolder) convertView.getTag();
                    break;
                case 1:
                    imageHolder = (ImageHolder) convertView.getTag();
                    break;
                case 2:
                    selfHolder = (SelfHolder) convertView.getTag();
                    break;
                case 3:
                    imageHolder = (ImageHolder) convertView.getTag();
                    break;
            }
        }
        // Binding runs for new and recycled rows alike, so every shown field is set again from
        // data and no content from the row's previous message is left behind.
        switch (talkType) {
            case 0:
                imageLoader.displayImage(designerAvatarUrl, textHolder.avatar,
                        displayOptions);
                textHolder.messageText.setText(data.content);
                updateTime(textHolder.alertText, data);
                break;
            case 1:
                // For image messages, content holds the image URL rather than text.
                imageLoader.displayImage(data.content, imageHolder.image, displayOptions);
                imageLoader.displayImage(designerAvatarUrl, imageHolder.avatar, displayOptions);
                updateTime(imageHolder.alertText, data);
                imageHolder.image.setOnClickListener(this);
                // The image's tag holds the row position, so the click listener can map a tapped
                // image back to its message.
                imageHolder.image.setTag(position);
                break;
            case 2:
                imageLoader.displayImage(selfAvatarUrl, selfHolder.avatar,
                        displayOptions);
                // The empty-string concatenation shows a null content as "null" instead of
                // throwing.
                selfHolder.messageText.setText("" + data.content);
                updateSendStatus(selfHolder.failIcon, selfHolder.progress, data);
                updateTime(selfHolder.alertText, data);
                break;
            case 3:
                imageLoader.displayImage(selfAvatarUrl, imageHolder.avatar,
                        displayOptions);
                // Called without displayOptions, so the loader's global default options decide the
                // placeholder and caching for own images.
                imageLoader.displayImage(data.content, imageHolder.image);
                updateSendStatus(imageHolder.failIcon, imageHolder.progress, data);
                updateTime(imageHolder.alertText, data);
                imageHolder.image.setOnClickListener(this);
                imageHolder.image.setTag(position);
                break;
        }
        return convertView;
    }

    @Override
    public boolean isEmpty() {
        // Reads the list directly; this gives the same answer as getCount() == 0.
        return chats.isEmpty();
    }

    @Override
    public void onClick(View view) {

    }

    /**
     * Views of an own text row (type 2).
     */
    public static class SelfHolder {
        public TextView alertText;
        public TextView messageText;
        public ImageView failIcon;
        public ProgressBar progress;
        public CircleImageView avatar;
    }

    /**
     * Shared by designer image rows (type 1) and own image rows (type 3). failIcon and progress
     * are looked up only for type 3 and stay null for type 1.
     */
    public static class ImageHolder {
        public CircleImageView avatar;
        public TextView alertText;
        public ImageView image;
        public ImageView failIcon;
        public ProgressBar progress;
    }

    /**
     * Views of a designer text row (type 0).
     */
    public static class TextHolder {
        public CircleImageView avatar;
        public TextView alertText;
        public TextView messageText;
    }
}
