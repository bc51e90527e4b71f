/*
 * Turns the ad server's XML text into an AdResponse by walking start tags with a pull parser and
 * copying the trimmed text of the three url elements, wherever they are nested.
 */
package com.lanvirio.sdk;

import android.util.Log;
import android.util.Xml;

import java.io.IOException;
import java.io.StringReader;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

/**
 * Reads an ad out of the server's "xml2" answer:
 * {@code <ad><imageurl/><clickurl/><trackingpixelurl/></ad>}.
 */
public class AdResponseXmlParser {

	public AdResponse parseXML(String xml) {
		AdResponse adResponse = new AdResponse();
		// Preset so that a document with no ad element, or one that fails to parse even after an
		// ad tag, reports ERROR.
		adResponse.setResult("ERROR");
		try {
			XmlPullParser parser = Xml.newPullParser();
			parser.setInput(new StringReader(xml));
			for (int event = parser.getEventType(); event != XmlPullParser.END_DOCUMENT; event = parser.next()) {
				if (event != XmlPullParser.START_TAG) {
					continue;
				}
				String name = parser.getName();
				if (name.equals("ad")) {
					adResponse.setResult("OK");
				} else if (name.equals("imageurl")) {
					// nextText advances to the element's end tag, so the loop's next() continues
					// after it.
					adResponse.setImageUrl(parser.nextText().trim());
				} else if (name.equals("clickurl")) {
					adResponse.setClickUrl(parser.nextText().trim());
				} else if (name.equals("trackingpixelurl")) {
					adResponse.setTrackingPixelUrl(parser.nextText().trim());
				}
			}
		} catch (XmlPullParserException e) {
			Log.w(MadsAdManager.DEBUGTAG_MADS_ANDROID_SDK, "bad ad xml: " + e.getMessage());
			adResponse.setResult("ERROR");
		} catch (IOException e) {
			adResponse.setResult("ERROR");
		}
		return adResponse;
	}
}
