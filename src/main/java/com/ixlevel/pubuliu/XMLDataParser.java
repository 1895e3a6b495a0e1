/*
 * Reads products from an XML stream by walking pull-parser events until END_DOCUMENT. Each murl
 * start tag creates a new MogujieBean and appends it to the result, so three murl elements give
 * three beans. Other tags, text and end tags change nothing, and the beans keep their default
 * fields. The stream is closed once parsing ends normally.
 */
package com.ixlevel.pubuliu;

import android.util.Xml;

import com.ixlevel.newbean.MogujieBean;

import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

import org.xmlpull.v1.XmlPullParser;

public class XMLDataParser {
	public static List<MogujieBean> getParser(InputStream in) throws Exception {
        
        XmlPullParser  parser = Xml.newPullParser();

       // The stream is decoded as UTF-8.
       parser.setInput(in, "UTF-8");  

        int eventType = parser.getEventType();
        List<MogujieBean> list = new ArrayList<MogujieBean>();
        MogujieBean mb = null;

        while (eventType != XmlPullParser.END_DOCUMENT) {
            
            switch (eventType) {
            case XmlPullParser.START_TAG:{
            // The literal comes first, so a null name just fails the comparison.
            if ("murl".equals(parser.getName())) {
                mb = new MogujieBean();
                
                list.add(mb);
            }else
            
                if ("picture".equals(parser.getName())) {
                    
                }else
                    if ("commission".equals(parser.getName()))
                    {
                        
                    }else
                        if ("price".equals(parser.getName()))
                        {
                            
                        }else
                            if ("content".equals(parser.getName()))
                            {
                                
                            }else
                                if ("title".equals(parser.getName()))
                                {
                                    
                                }
            
            
        }
            }

            // next() moves to the following event; the loop ends when it returns END_DOCUMENT.
            eventType =parser.next();
        }
        in.close();
       
        return list;
  }

	
}
