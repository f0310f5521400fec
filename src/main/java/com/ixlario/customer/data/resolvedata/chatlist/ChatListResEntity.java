/*
 * Response wrapper holding a list of ChatListInfo entries, created empty so it can be iterated
 * before any entries are added.
 */
package com.ixlario.customer.data.resolvedata.chatlist;

import com.base.db.orm.annotation.Table;
import com.ixlario.customer.db.model.ChatListInfo;

import java.util.ArrayList;
import java.util.List;

@Table(name = "TDesignerInfo")
public class ChatListResEntity {
    public List<ChatListInfo> list = new ArrayList<ChatListInfo>();
}
