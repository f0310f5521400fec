/*
 * Shows one row per conversation: the peer's avatar and name, a service badge, an unread count and
 * a preview of the last message. setData reads the current user id from preferences again, moves
 * the first conversation whose to_user is "1" to the top, and refreshes the list. getView then
 * queries the local chat database once per row bind for that row's unread count, counting messages
 * from the peer to the current user.
 */
package com.ixlario.customer.adapter;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.ixlario.customer.R;
import com.ixlario.customer.activity.BaseActivity;
import com.ixlario.customer.util.LogUtil;
import com.ixlario.customer.data.resolvedata.chatlist.UserInfo;
import com.ixlario.customer.db.model.ChatDao;
import com.ixlario.customer.db.model.ChatListInfo;
import com.ixlario.customer.util.UserPrefs;
import com.ixlario.customer.view.tab.CircleImageView;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.List;

public class ChatListAdapter extends BaseAdapter {
    private LayoutInflater inflater;
    private Context context;
    private String userId;
    private List<ChatListInfo> chatList;

    public ChatListAdapter(Context context, String userId) {
        this.context = context;
        // Replaced from UserPrefs on every non-null setData call.
        this.userId = userId;
        this.inflater = LayoutInflater.from(context);
    }

    /**
     * Counts unread messages (read_state=0) sent by peerId to the current userId. A DAO is
     * opened and closed on every call, which means once per row bind. Any exception yields "0".
     */
    private String queryUnreadCount(String peerId) {
        long count = 0;
        ChatDao dao;
        try {
            dao = new ChatDao(context);
            dao.startReadableDatabase(false);
            count = dao.queryCount(" user_id = ? and from_user = ? and read_state=0", new String[]{this.userId, peerId});
            dao.closeDatabase(false);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return String.valueOf(count);
    }

    //客服聊天记录置于靠前
    private List<ChatListInfo> moveServiceFirst(List<ChatListInfo> datas) {
        // Moves only the first match and keeps the rest in their order. Example: [A, B, S, C] with
        // S.to_user "1" gives index 2 at S, so the result is [S, A, B, C]. If the match is already
        // first, or there is none, the input list itself is returned.
        List<ChatListInfo> result = datas;
        int index = 0;
        for (ChatListInfo data : datas) {
            if (!("1".equals(data.to_user))) index++;
            else {
                if (index != 0) {
                    result = new ArrayList<ChatListInfo>();
                    result.add(data);
                    for (int i = 0; i < index; i++) {
                        result.add(datas.get(i));
                    }
                    for (int i = index + 1; i < datas.size(); i++) {
                        result.add(datas.get(i));
                    }
                }
                break;
            }
        }
        return result;
    }

    public void setData(List<ChatListInfo> chatlist) {
        // A null list is ignored and the current rows stay.
        if (chatlist != null) {
            // 列表建好后才登录的，这时才有用户ID
            userId = UserPrefs.getUserId((BaseActivity) context);
            chatList = moveServiceFirst(chatlist);
            notifyDataSetChanged();
        }
    }

    @Override
    public int getCount() {
        // Before the first setData, the list shows no rows.
        return chatList == null ? 0 : chatList.size();
    }

    @Override
    public ChatListInfo getItem(int position) {
        return chatList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ChatListHolder holder;
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.list_item_chat_history, parent, false);
            holder = new ChatListHolder();
            holder.avatar = (CircleImageView) convertView.findViewById(R.id.img_head);
            holder.nameText = (TextView) convertView.findViewById(R.id.tv_designer_name);
            holder.countText = (TextView) convertView.findViewById(R.id.tv_chat_number);
            holder.contentText = (TextView) convertView.findViewById(R.id.tv_chat_content);
            holder.serviceText = (TextView) convertView.findViewById(R.id.tv_chat_service);
            holder.avatar.setBorderWidth(1);
            holder.avatar.setBorderColor(Color.WHITE);
            convertView.setTag(holder);
        } else holder = (ChatListHolder) convertView.getTag();
        ChatListInfo data = getItem(position);
        UserInfo userInfo = data.user_info;
        // Every branch sets the avatar, name and badge explicitly, so a recycled row never keeps
        // the previous conversation's values.
        if (!TextUtils.isEmpty(userInfo.photo))
            ImageLoader.getInstance().displayImage(
                    userInfo.photo, holder.avatar);
        else
            holder.avatar.setImageResource(R.drawable.head_default);
        if (!TextUtils.isEmpty(userInfo.realname))
            holder.nameText.setText(userInfo.realname);
        else
            holder.nameText.setText("");
        if ("1".equals(data.service)) {
            holder.serviceText.setText(context.getString(R.string.chat_service));
            holder.serviceText.setVisibility(View.VISIBLE);
        } else
            holder.serviceText.setVisibility(View.GONE);
        // The peer is whichever side of the conversation is not the current user. Example: with
        // userId "7", from_user "7" and to_user "12", the query counts unread messages from "12".
        // userId must be non-null here.
        String count = queryUnreadCount(userId.equals(data.from_user) ? data.to_user : data.from_user);
        LogUtil.d("db", "getUnReadDataCount  num = " + count);
        if(count.equals("0")){
            holder.countText.setVisibility(View.GONE);
        } else {
            holder.countText.setVisibility(View.VISIBLE);
            // The badge is capped at "99+". For example, 150 shows "99+" and 42 shows "42". A
            // count of "0" hides the badge entirely.
            if (Integer.parseInt(count) > 99) {
                holder.countText.setText("99+");
            } else {
                holder.countText.setText(count);
            }
        }
        if (data.chat_info.content.contains("http://"))
            holder.contentText.setText("[图片]");
        else
            holder.contentText.setText(data.chat_info.content);
        return convertView;
    }

    class ChatListHolder {
        public CircleImageView avatar;
        public TextView nameText;
        public TextView countText;
        public TextView contentText;
        public TextView serviceText;
    }
}
