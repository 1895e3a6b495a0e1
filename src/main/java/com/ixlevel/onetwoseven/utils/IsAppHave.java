/*
 * Tells whether an item named id has been saved under a fixed folder on external storage.
 */
package com.ixlevel.onetwoseven.utils;

import android.os.Environment;

import java.io.File;

public class IsAppHave {
	/**
	 * True when a file or directory exists at xiaogongji/id under the external storage root.
	 */
	public static boolean isin(String id){
		String filePath = Environment.getExternalStorageDirectory().getAbsolutePath();
		filePath+= File.separator + "xiaogongji";
		filePath+= File.separator + id;
		File file=new File(filePath);
		return file.exists();
	}
}
