/*
 * Handles the chat list reply for Tab3. A network failure shows the net_error toast, and a nonzero
 * status shows the server's status_reason. A status of 0 with a result is parsed into
 * ChatListResEntity, and its list goes to both the tab's chatAdapter and saveChatList. Each
 * outcome that does not throw ends with one call to tab.finishRefresh().
 */
package com.ixlario.customer.activity.tab;

import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.base.exception.RequestError;
import com.base.http.Response;
import com.base.http.callback.StringCallback;
import com.ixlario.customer.R;
import com.ixlario.customer.data.resolvedata.BaseEntity;
import com.ixlario.customer.data.resolvedata.chatlist.ChatListResEntity;
import com.ixlario.customer.util.LogUtil;

class ChatListCallback extends StringCallback<String> {

    final Tab3 tab;

    ChatListCallback(Tab3 tab) {
        this.tab = tab;
    }

    @Override
    public void onFailure(RequestError error, String msg) {
        tab.activity.showToast(tab.getString(R.string.net_error), Toast.LENGTH_SHORT);
        LogUtil.d("LogUtil", "onFailure  msg =" + msg);
        LogUtil.d("LogUtil", "onFailure  getRequestUrl =" + getRequestUrl());
        tab.finishRefresh();
    }

    @Override
    public void onSuccess(Response<String> responseInfo) {
        LogUtil.d("LogUtil", "responseInfo.result =" + responseInfo.result);
        LogUtil.d("LogUtil", "onSuccess  getRequestUrl =" + getRequestUrl());
        BaseEntity baseEntity = new BaseEntity(responseInfo.result);
        // A null result with status 0 skips the update, but the refresh still ends below.
        if (baseEntity.getResult() != null || baseEntity.getStatus_code() != 0) {
            // A nonzero status returns before any parsing, so neither the adapter nor the saved
            // list is touched.
            if (baseEntity.getStatus_code() != 0) {
                tab.activity.showToast(baseEntity.getStatus_reason(), Toast.LENGTH_SHORT);
                tab.finishRefresh();
                return;
            }
            String result = baseEntity.getResult();
            // An empty list sent as an object ("list":{}) is rewritten to an empty array
            // ("list":[]) so it parses as a list. Only that exact spelling, with no spaces, is
            // matched.
            result = result.replace("list\":{}", "list\":[]");
            ChatListResEntity chatListResEntity = JSON.parseObject(result, ChatListResEntity.class);

            tab.chatAdapter.setData(chatListResEntity.list);
            tab.saveChatList(chatListResEntity.list);
        }
        tab.finishRefresh();
    }
}
