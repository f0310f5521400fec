/*
 * Handles one page of Tab1's work list. A zero status_code parses the result into a
 * WorkListResEntity. Its list is either appended to the adapter or replaces the adapter's data,
 * depending on the append flag; the page's size goes into lastPageCount and the list goes to
 * cacheWorkInfos. A nonzero code shows status_reason. The refresh indicator is finished on both
 * success paths, and on a failure while Tab1 is attached.
 */
package com.ixlario.customer.activity.tab;

import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.base.exception.RequestError;
import com.base.http.Response;
import com.base.http.callback.StringCallback;
import com.ixlario.customer.R;
import com.ixlario.customer.activity.MainActivity;
import com.ixlario.customer.data.resolvedata.BaseEntity;
import com.ixlario.customer.data.resolvedata.WorkListResEntity;
import com.ixlario.customer.util.LogUtil;

class WorkListCallback extends StringCallback<String> {

    final Tab1 tab;
    /**
     * Chooses addData when true and setData when false, and is passed unchanged to cacheWorkInfos.
     */
    final boolean append;

    WorkListCallback(Tab1 tab1, boolean append) {
        super();
        this.tab = tab1;
        this.append = append;
    }

    @Override
    public void onFailure(RequestError requestError, String errorMsg) {
       // When detached is set, a failure is silent and finishRefresh is not called here.
       if(!tab.detached)
       {
        ((MainActivity)tab.getActivity()).showToast(tab.getString(R.string.net_error), Toast.LENGTH_SHORT);
        LogUtil.d("json", (new StringBuilder()).append("onFailure  getRequestUrl =").append(getRequestUrl()).toString());
        tab.finishRefresh();
       }
    }

    @Override
    public void onSuccess(Response<String> responseinfo) {

        LogUtil.d("json", (new StringBuilder()).append("responseInfo.result =").append(responseinfo.result).toString());
        LogUtil.d("json", (new StringBuilder()).append("onFailure  getRequestUrl =").append(getRequestUrl()).toString());
        BaseEntity baseentity = new BaseEntity(responseinfo.result);
        if (baseentity.getStatus_code() != 0) {
            ((MainActivity) tab.getActivity()).showToast(baseentity.getStatus_reason(), Toast.LENGTH_SHORT);
            tab.finishRefresh();
            // A server error resets lastPageCount to 0, as if no items arrived.
            tab.lastPageCount = 0;
        } else {
            if (baseentity.getResult() != null) {
                // Every "{}" in the result text is replaced by "[]" before parsing, so a list sent
                // as an empty object, for example "list":{}, parses as "list":[], an empty list.
                WorkListResEntity worklistresentity = JSON.parseObject(baseentity.getResult().replace("{}", "[]"), WorkListResEntity.class);
                if (append)
                    tab.adapter.addData(worklistresentity.list);
                else
                    tab.adapter.setData(worklistresentity.list);
                // lastPageCount is the size of this page alone: a full page of 10 gives 10 even when
                // appended.
                tab.lastPageCount = worklistresentity.list.size();
                // cacheWorkInfos gets the same append flag as the adapter call, after the adapter
                // has already been updated.
                tab.cacheWorkInfos(worklistresentity.list, append);
            }
            // This also runs when result is null, so the indicator stops even without data;
            // lastPageCount then keeps its old value.
            tab.finishRefresh();
        }
    }
}
