/*
 * Holds the text content of the nested chat_info object carried by ChatListInfo.
 */
package com.ixlario.customer.data.resolvedata.chatlist;

public class ChatLInfo {
//    "chat_info":{"content":"第六十六张"}
    public String content;
}
