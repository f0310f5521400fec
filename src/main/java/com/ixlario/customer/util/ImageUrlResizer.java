package com.ixlario.customer.util;

import android.util.Log;

public class ImageUrlResizer {

	/**
	 * 改变图片地址中的宽高参数,宽度改为640,高度等比例缩放
	 * @param str
	 * @return
	 */
	public static String getUrlSize(String str){
		
		String strr=str;
		try {
			int starts=strr.indexOf("/w/");//截取开始的位置
			int ends = strr.indexOf("/h/");//截取宽度的结束位置
			int ff=strr.indexOf("/h/");//截取开始的高度位置
			int end=strr.indexOf("/q/");//截取的结束位置
			String  ele=strr.substring(starts+3, ends);
			String  ele1=strr.substring(ff+3, end);
			int eless=Integer.parseInt(ele);//截取的宽度
			int ele1ss=Integer.parseInt(ele1);//截取的高度
			int height = (int) (ele1ss / (float) eless * 640.0);//高度等比例缩放
			strr=strr.replace("/w/"+ele, "/w/"+640+"");//替换原来的地址
			strr = strr.replace("/h/"+ele1, "/h/"+height+"");//替换原来的地址
			Log.i("json", "转换以后=="+strr);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return strr;
	}
	
}
