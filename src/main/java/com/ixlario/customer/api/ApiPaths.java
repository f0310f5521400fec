/*
 * Collects relative server paths for the account, discovery, order and designer calls. Each path
 * is appended to ApiClient.baseUrl by postRequest, so every value starts with a slash and has no
 * host. The fields are public, static and not final, so any code can reassign one for the whole
 * app. A clipboard helper sits alongside the paths.
 */
package com.ixlario.customer.api;

import android.content.ClipboardManager;
import android.content.Context;
import android.widget.Toast;

public class ApiPaths {

    /**
     * 登录接口路径
     */
    public static String loginPath           = "/udc2/service/login";

    /**
     * 注册接口路径
     */
    public static String regPath             = "/udc2/service/reg";

    /**
     * 获取验证码接口路径
     */
    public static String getCodePath         = "/udc2/sms/getcode";

    /**
     * 完成基本信息填写
     */
    public static String finishInfoPath      = "/udc2/user/finishInfo";

    /**
     * 重置密码接口路径
     */
    public static String resetPwdPath        = "/udc2/service/resetPwd";

    /**
     * 找回密码接口路径1
     */
    public static String findPwdPath         = "/udc2/service/findPwd";

    /**
     * 找回密码验证码接口路径
     */
    public static String findPwdCodePath     = "/udc2/sms/findPwdCode";

    /**
     * 校验验证码接口路径
     */
    public static String checkCodePath       = "/udc2/service/checkCode";

    /**
     * 更新头像信息
     */
    public static String headInfoPath        = "/udc2/asyn/headinfo";

    /**
     * 发现页获取图片接口路径
     */
    public static String getImagesPath       = "/udc2/find/getImages";

    /**
     * 发现页收藏接口路径
     */
    public static String favoritePath        = "/udc2/find/favorite";

    /**
     * 发现页创建结果接口路径
     */
    public static String createResultPath    = "/udc2/find/createResult";

    /**
     * 发现页结果接口路径
     */
    public static String resultPath          = "/udc2/find/result";

    /**
     * Public information of a user, under the user group; designerPubInfoPath is the designer
     * counterpart.
     */
    public static String getPubInfoPath      = "/udc2/user/getPubInfo";

    /**
     * 获取服务区域接口
     */
    public static String getServiceAreaPath  = "/udc2/service/getServiceArea";

    /**
     * 下单接口
     */
    public static String placeOrderPath      = "/udc2/order/placeOrder";

    /**
     * 确认测量
     */
    public static String okMeasurePath       = "/udc2/order/okMeasure";

    /**
     * 确认布局
     */
    public static String okLayoutPath        = "/udc2/order/okLayout";

    /**
     * 确认设计
     */
    public static String okDesignPath        = "/udc2/order/okDesign";

    /**
     * 确认项目
     */
    public static String okProjectPath       = "/udc2/order/okProject";

    /**
     * Order details are fetched under the user group, not the order group that the place, confirm
     * and cancel calls use.
     */
    public static String getOrderInfoPath    = "/udc2/user/getOrderInfo";

    /**
     * 拷贝文本
     * 
     * @param string
     *            拷贝对象<br/>
     * @param mContext
     *            上下文<br/>
     */
    public static void copy(String string, Context mContext) {
        ClipboardManager manager = (ClipboardManager) mContext
                .getSystemService(Context.CLIPBOARD_SERVICE);
        // Leading and trailing whitespace is trimmed before copying, and a short toast confirms
        // the copy to the user.
        manager.setText(string.trim());
        Toast.makeText(mContext, "复制成功", Toast.LENGTH_SHORT).show();
    }

    /**
     * 取消订单
     */
    public static String cancelOrderPath     = "/udc2/order/cancelOrder";

    /**
     * 设计师公开信息接口
     */
    public static String designerPubInfoPath = "/udc2/designer/getPubInfo";

    /**
     * 获取用户电话接口路径
     */
    public static String getUserTelPath      = "/udc2/service/getUserTel";
}
