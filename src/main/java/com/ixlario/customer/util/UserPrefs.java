/*
 * Reads and writes per-user values in the activity's shared preferences through
 * BaseActivity.getSharedPre and setSharedPre. These cover account ids, chat credentials, profile
 * fields, order data and the chosen designer. Each getter and setter pair shares one key string;
 * string getters pass "" as the fallback and the boolean getter passes false. The key strings are
 * the stored names, so changing one hides values saved under the old key.
 */
package com.ixlario.customer.util;

import com.ixlario.customer.activity.BaseActivity;

public class UserPrefs {

	public static String getChatUserId(BaseActivity activity)
	{
		return activity.getSharedPre("user_chat_id", "");
	}
	
	public static void setChatUserId(BaseActivity activity,String value)
	{
		// The new value goes to the debug log before it is stored.
		LogUtil.d("LogUtil", "setChatUserId = "+value);
		activity.setSharedPre("user_chat_id", value);
	}

    public static String getHeadImg(BaseActivity activity) {
        return activity.getSharedPre("head_img", "");
    }

    public static void setHeadImg(BaseActivity activity, String value) {
        activity.setSharedPre("head_img", value);
    }

    public static String getChatUserPsw(BaseActivity activity)
    {
        return activity.getSharedPre("user_chat_psw", "");
    }
    
    public static void setChatUserPsw(BaseActivity activity,String value)
    {
        activity.setSharedPre("user_chat_psw", value);
    }
	

    /**
     * user_id holds the account id; user_chat_id is a separate entry, so the two can differ.
     */
    public static String getUserId(BaseActivity activity) {
        return activity.getSharedPre("user_id", "");
    }

    public static void setUserId(BaseActivity activity, String value) {
        activity.setSharedPre("user_id", value);
    }

    /**
     * NAME and PHONE are upper-case keys unlike the others; lookups match the exact string, so the
     * case must be kept.
     */
    public static String getName(BaseActivity activity) {
        return activity.getSharedPre("NAME", "");
    }

    public static void setName(BaseActivity activity, String value) {
        activity.setSharedPre("NAME", value);
    }

    public static String getPhone(BaseActivity activity) {
        return activity.getSharedPre("PHONE", "");
    }

    public static void setPhone(BaseActivity activity, String value) {
        activity.setSharedPre("PHONE", value);
    }

    /**
     * order_id and order_state are separate keys, so setting one leaves the other as it was.
     */
    public static String getOrderID(BaseActivity activity) {
        return activity.getSharedPre("order_id", "");
    }

    public static void setOrderID(BaseActivity activity, String value) {
        activity.setSharedPre("order_id", value);
    }

    public static boolean getOrderState(BaseActivity activity) {
        return activity.getSharedPre("order_state", false);
    }

    public static void setOrderState(BaseActivity activity, boolean value) {
        activity.setSharedPre("order_state", value);
    }

    public static String getUss(BaseActivity activity) {
        return activity.getSharedPre("uss", "");
    }

    public static void setUss(BaseActivity activity, String value) {
        activity.setSharedPre("uss", value);
    }

    public static String getArea(BaseActivity activity) {
        return activity.getSharedPre("area", "");
    }

    public static void setArea(BaseActivity activity, String value) {
        activity.setSharedPre("area", value);
    }

    public static String getCommunity(BaseActivity activity) {
        return activity.getSharedPre("community", "");
    }

    public static void setCommunity(BaseActivity activity, String value) {
        activity.setSharedPre("community", value);
    }

    public static String getDesignerID(BaseActivity activity) {
        return activity.getSharedPre("designerID", "");
    }

    public static void setDesignerID(BaseActivity activity, String value) {
        activity.setSharedPre("designerID", value);
    }

}
