/*
 * Runs the app update check. checkVerison or checkVerisonDeftault posts the package name to the
 * version path, and the matching callback compares versions and calls showUpdateDialog. The
 * dialog's click listener calls downLoadApk, and ApkDownloadCallback opens the result. The
 * activity sits in a static field that all those callbacks read, so getInstance must be called
 * with the current activity before a check.
 */
package com.ixlario.customer.util;

import com.base.http.RequestParams;
import com.ixlario.customer.R;
import com.ixlario.customer.activity.BaseActivity;
import com.ixlario.customer.api.ApiClient;

import org.json.JSONException;
import org.json.JSONObject;

public class VersionChecker {
    private static VersionChecker instance;
    /**
     * Shared with the callbacks in this package; getInstance and the constructor both overwrite
     * it, so the last activity passed wins.
     */
    static BaseActivity activity;

    public VersionChecker(BaseActivity activity){
				this.activity = activity;
	}
    /**
     * 显示版本升级对话框
     * 
     * @param upgradeContent
     * @param apkUrl
     */
  final  void showUpdateDialog(String upgradeContent, String apkUrl,String coerceUpgrade) {
        // "1" marks a forced upgrade, shown in a dialog that can't be cancelled; any other value,
        // null included, shows a normal dialog.
        if ("1".equals(coerceUpgrade)) {
            DialogUtil.showDialogNotCancel(
            		VersionChecker.activity,
                    VersionChecker.activity.getString(R.string.setting_version), 
                    upgradeContent,
                    new ForcedUpgradeListener(this,apkUrl));
        } else {
            DialogUtil.showDialog(
            		VersionChecker.activity,
                    VersionChecker.activity.getString(R.string.setting_version), 
                    upgradeContent,
                    new UpgradeDownloadListener(this,apkUrl));
        }
    }

    /**
     * 获取版本号的网络请求参数
     * 
     * @return
     */
    private RequestParams buildVersionParams() {
        JSONObject obj = new JSONObject();
        RequestParams params = new RequestParams();
        try {
            // Sent as one query parameter named param that holds JSON such as
            // {"apkname":"<package>"}; on a JSON error the params go out without it.
            obj.put("apkname", activity.getApplicationInfo().packageName);
            params.addQueryStringParameter("param", obj.toString());
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return params;
    }


    public static VersionChecker getInstance(BaseActivity  activity){
    	VersionChecker.activity = activity;
    	if(instance ==null){
    		instance = new VersionChecker(activity);
    	}
    	return instance;
    }
    
    public void checkVerison(){
    	ApiClient.getInstances().postRequest(buildVersionParams(), "/udc2/appversion/checkVersion",
    			new CheckVersionCallback(this));
    }
    
    public void checkVerisonDeftault(){
    	ApiClient.getInstances().postRequest(buildVersionParams(), "/udc2/appversion/checkVersion",
    			new DefaultCheckVersionCallback(this));
    }
    
    public void downLoadApk(final String apkUrl, String targetPath) {
        ApiClient.getInstances().downLoad(apkUrl, targetPath, new ApkDownloadCallback(this,targetPath));
    }
}
