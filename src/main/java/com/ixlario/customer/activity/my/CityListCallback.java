/*
 * Loads the city list for SelectCityActivity. A progress dialog opens when the request starts,
 * onResolve parses the raw JSON into CityResEntity, and onResolveSuccess turns that into the
 * activity's cities and alphabet sections. The callback writes straight into the activity's
 * cities, indexer and adapter fields. The dialog is closed on failure and at the start of
 * onResolveSuccess, so both outcomes close it.
 */
package com.ixlario.customer.activity.my;

import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.base.exception.RequestError;
import com.base.http.Response;
import com.base.http.callback.StringCallback;
import com.ixlario.customer.R;
import com.ixlario.customer.data.resolvedata.CityResEntity;
import com.ixlario.customer.designer.CityInfoParser;
import com.ixlario.customer.util.DialogUtil;
import com.ixlario.customer.util.LogUtil;
import com.ixlario.customer.view.pinnedhead.AlphabetIndexer;

/** 获取城市列表 */
class CityListCallback extends StringCallback<String> {

    final SelectCityActivity activity;

    CityListCallback(SelectCityActivity activity) {
        super();
        this.activity = activity;
    }

    @Override
    public void onFailure(RequestError error, String msg) {
        DialogUtil.dismissProgressDialog();
        activity.showToast(activity.getString(R.string.net_error), Toast.LENGTH_SHORT);
    }

    @Override
    public void onLoading(long count, long current, boolean isUploading) {
    }

    @Override
    public Object onResolve(Response<String> responseInfo) {
        LogUtil.d("HTTP", "getCitysInfo response: " + responseInfo.result);
        // The parsed object returned here is what onResolveSuccess receives as its argument.
        return JSON.parseObject(responseInfo.result, CityResEntity.class);
    }

    @Override
    public void onResolveSuccess(Object result) {
        DialogUtil.dismissProgressDialog();
        CityResEntity entity = (CityResEntity) result;
        if (entity.status.getStatus_code() == 0) {
            CityInfoParser cityIfoParser = new CityInfoParser();
            activity.cities = cityIfoParser.doAction(entity.result.area);
           // countSections must run here, because the indexer below is built from the letters and
           // section counts that it fills in.
           activity. countSections();
            // The first load builds the indexer and adapter; later loads only notify the existing
            // adapter.
            if (activity.adapter == null) {
                activity.indexer = new AlphabetIndexer(activity.letters, activity.sectionCounts);
                activity.setupAdapter();
            } else {
                activity.adapter.notifyDataSetChanged();
            }
        } else {
            activity.showToast(entity.status.getStatus_reason(), Toast.LENGTH_SHORT);
        }
    }

    @Override
    public void onStart() {
       DialogUtil.showProgressDialog(activity, "", activity.getString(R.string.loading));
    }

    @Override
    public void onSuccess(Response<String> responseInfo) {
    }
}
