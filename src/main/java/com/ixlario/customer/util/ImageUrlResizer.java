/*
 * Reads the numbers between the "/w/", "/h/" and "/q/" markers of an image address and substitutes
 * new ones in place.
 */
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
			int heightStart=strr.indexOf("/h/");//截取开始的高度位置
			int end=strr.indexOf("/q/");//截取的结束位置
			String  widthText=strr.substring(starts+3, ends);
			String  heightText=strr.substring(heightStart+3, end);
			int srcWidth=Integer.parseInt(widthText);//截取的宽度
			int srcHeight=Integer.parseInt(heightText);//截取的高度
			// Example: "/w/1280/h/720/q/" gives 720/1280*640 = 360, so the address becomes
			// "/w/640/h/360/q/". If a marker is missing or a number doesn't parse, the catch
			// returns the input unchanged.
			int height = (int) (srcHeight / (float) srcWidth * 640.0);//高度等比例缩放
			strr=strr.replace("/w/"+widthText, "/w/"+640+"");//替换原来的地址
			strr = strr.replace("/h/"+heightText, "/h/"+height+"");//替换原来的地址
			Log.i("json", "转换以后=="+strr);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return strr;
	}
	
}
