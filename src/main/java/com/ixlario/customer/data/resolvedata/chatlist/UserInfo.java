/*
 * Holds the photo and realname strings carried in ChatListInfo.user_info, which is not a mapped
 * column.
 */
package com.ixlario.customer.data.resolvedata.chatlist;

public class UserInfo {
    public String photo;
    public String realname;
}
