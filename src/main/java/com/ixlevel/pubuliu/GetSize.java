/*
 * Reads "WxH" between the last underscore and ".jpg" in a URL and returns H/W; for example,
 * "a_200x300.jpg" gives 1.5.
 */
package com.ixlevel.pubuliu;

public class GetSize {
	
	public static float ratio(String url){
		url = url.substring(url.lastIndexOf("_")+1,url.lastIndexOf(".jpg"));
		String[] sizeArr = url.split("x");
		String width = sizeArr[0];
		String height = sizeArr[1];
		float ratio = Float.parseFloat(height)/Float.parseFloat(width);
		return ratio;
	}
}
