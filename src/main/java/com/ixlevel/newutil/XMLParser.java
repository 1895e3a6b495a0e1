/*
 * Streams the XML with a pull parser and stores the text of each murl element under keys counting
 * up from 1, skipping all other elements. One editor is committed at the end, so nothing is saved
 * if parsing throws. Keys left from an earlier, longer run remain: five old entries followed by
 * three new ones leave keys 4 and 5 stale.
 */
package com.ixlevel.newutil;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.Xml;

import java.io.InputStream;

import org.xmlpull.v1.XmlPullParser;

/**
 * 把商品XML存进SharedPreferences "mogujie"：每个murl的内容按顺序存为 "1"、"2"、...
 */
public class XMLParser {

	public static void SetXmlInShare(InputStream in, Context context) throws Exception {
		XmlPullParser parser = Xml.newPullParser();
		parser.setInput(in, "UTF-8");
		SharedPreferences.Editor editor = context.getSharedPreferences("mogujie", Context.MODE_PRIVATE).edit();
		int count = 0;
		int eventType = parser.getEventType();
		while (eventType != XmlPullParser.END_DOCUMENT) {
			if (eventType == XmlPullParser.START_TAG && "murl".equals(parser.getName())) {
				count++;
				// nextText leaves the parser on the end tag, so the next() below moves past it.
				editor.putString(String.valueOf(count), parser.nextText());
			}
			eventType = parser.next();
		}
		in.close();
		editor.commit();
	}
}
