/*
 * Builds an XML ad request from an AdRequest and device data, posts it to an ad server as a form
 * field, and turns the reply into an AdResponse; it also fetches images over HTTP. The AdRequest
 * overload of requestAd serializes through createRequestXML and then delegates to the String
 * overload. That overload must initialize MadsSettings before the host name and timeout are read
 * from it. Every request builds a new MadsHttpClient.
 */
package com.lanvirio.sdk;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.util.Log;

import java.io.BufferedInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import org.apache.http.NameValuePair;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.message.BasicNameValuePair;

public class MadsAdManager {
    public static final String DEBUGTAG_MADS_ANDROID_SDK = "MadsAndroidSDK";
	public static final String LATLONG_SEPARATOR = ",";
	
    private AdRequestHelper adRequestHelper = new AdRequestHelper();

	
	
	public MadsAdManager() {
		
	}
	
	public AdResponse requestAd(AdRequest adRequest, Context context) {
	    return requestAd(createRequestXML(adRequest, context), context);
	}

	public AdResponse requestAd(String requestXML, Context context) {
        // Must come first, because getHostName and getMadsHttpClient both read
        // MadsSettings.getMadsSettings().
        MadsSettings.initMadsSettings(context);
        AdResponse adResponse;
	    try {
            List<NameValuePair> nvps = new ArrayList<NameValuePair>();
            nvps.add(new BasicNameValuePair("xml", requestXML));
            String host = getHostName();
            MadsHttpResponse madsResponse = getMadsHttpClient().doFormPostToUrl(host, MadsHttpClient.BASE_REQUESTPATH, nvps);
            String responseString = madsResponse.getResponseAsString();
            Log.d(DEBUGTAG_MADS_ANDROID_SDK, responseString);
            // Either a literal "MADSNOAD" body or any non-200 status produces a "MADSNOAD" result,
            // and the parser is skipped.
            if(responseString.equals("MADSNOAD") || madsResponse.getStatus()!=200) {
                adResponse = new AdResponse();
                adResponse.setResult("MADSNOAD");
            } else {
                AdResponseXmlParser ap = new AdResponseXmlParser();
                adResponse = ap.parseXML(responseString);
            }
        } catch (ClientProtocolException e) {
            // Protocol and IO failures both become an "ERROR" result, so neither exception reaches
            // the caller.
            adResponse = new AdResponse();
            adResponse.setResult("ERROR");
        } catch (IOException e) {
            adResponse = new AdResponse();
            adResponse.setResult("ERROR");
        }
	    return adResponse;
	}
	
    private String getHostName() {
        String madsHostName = MadsSettings.getMadsSettings().getHostName();
        // Only null falls back to BASE_HOST; an empty host name is used as it stands.
        if(madsHostName==null) {
            madsHostName = MadsHttpClient.BASE_HOST;
        }
        Log.d(DEBUGTAG_MADS_ANDROID_SDK, "hostname: "+madsHostName);
        return madsHostName;
        
    }

    private MadsHttpClient getMadsHttpClient() {
        int httpTimeOut = MadsSettings.getMadsSettings().getHttpTimeOut();
        // The setting is read as seconds and multiplied by 1000 below, so a value of 5 passes 5000
        // to the client. Zero or negative uses DEFAULT_CONNECTIONTIMEOUT, which goes through the
        // same multiplication.
        if(httpTimeOut<=0) {
            httpTimeOut = MadsHttpClient.DEFAULT_CONNECTIONTIMEOUT; //4*1000
        }
        return new MadsHttpClient(httpTimeOut*1000);

    }

    /**
     * Writes the request attributes, then a userinfo block with headers, optional location and id,
     * orientation, resolution and scale, then the size preferences. Values are inserted by plain
     * string concatenation.
     */
    public String createRequestXML(AdRequest adRequest, Context context) {
		StringBuffer xml = new StringBuffer();
		xml.append("<?xml version=\"1.0\" encoding=\"UTF-8\"?>");
		xml.append("<request type=\"" + adRequest.getType() + "\" mobilechannel=\"wapsite" 
				+ "\"");
		String zoneid = adRequest.getPublisherId();
		xml.append(" zoneid=\"" + zoneid + "\"");
		xml.append(" secret=\"" + adRequest.getSecret() + "\"");
		xml.append(" responsformat=\"xml2\">");
		
		xml.append("<userinfo>");
		xml.append("<httpheaders>");
		String userAgentString = "User-Agent: " + adRequestHelper.getUserAgent();
		xml.append("<![CDATA[" + userAgentString);
		xml.append("]]>");
		xml.append("</httpheaders>");
				
		// The location element is added only when the request enables it and the helper returns a
		// non-empty string.
		if (adRequest.isUseLocation()) {
			String location  = adRequestHelper.getLocation(context);
			if (location != null && location.length()>0) {
				xml.append(getLocationXmlFragment(location));
			}
		}
		if(adRequest.isUseUdid())
		{
			xml.append("<xxid>");
			xml.append(adRequestHelper.getUdid(context));
			xml.append("</xxid>");
		}
		xml.append("<orientation>");
		xml.append(adRequestHelper.getOrientation(context));
		xml.append("</orientation>");
		Dimension resolution = adRequestHelper.getScreenResolution(context);
		xml.append("<res_width>");
		xml.append(resolution.getWidth());
		xml.append("</res_width>");
		xml.append("<res_height>");
		xml.append(resolution.getHeight());
		xml.append("</res_height>");
		
		// With the "#.##" pattern, the scale is written with at most two decimals: 1.5 gives
		// "1.5", 2.0 gives "2", and 1.333 gives "1.33".
		DecimalFormat df = new DecimalFormat("#.##", new DecimalFormatSymbols(Locale.US)); // so its given with . rather than , ie 1.3 and not 1,3
		String scaleString = df.format(adRequest.getScale());
		xml.append("<scale>"+scaleString+ "</scale>");	
		xml.append("</userinfo>");
		
		xml.append("<adselection_preferences>");
		// The requested width and height act as upper bounds, with a fixed minimum of 1.
		xml.append("<width min=\"1\" max=\"" + adRequest.getWidth() + "\" optional=\"false\"/>");
		xml.append("<height min=\"1\" max=\"" + adRequest.getHeight() + "\" optional=\"false\"/>");
		xml.append("</adselection_preferences>");
		xml.append("</request>");
		return xml.toString();
	}

	private String getLocationXmlFragment(String location) {
		StringBuffer xml = new StringBuffer();
		xml.append("<currentlocation>");
		// Expects "lat,long". For example, "52.1, 4.3" splits into "52.1" and " 4.3", which are
		// then trimmed. A string without a comma makes latLong[1] throw
		// ArrayIndexOutOfBoundsException.
		String latLong[] = location.split(LATLONG_SEPARATOR);
		xml.append("<gps latitude=\""+latLong[0].trim()+"\"");
		xml.append(" longitude=\""+latLong[1].trim()+"\"/>");
		xml.append("</currentlocation>");
		return xml.toString();
	}

	/**
	 * Retrieves an image from the url
	 */
	public Bitmap requestImage(String imageUrl, int previousRequestTime) {
		// A null or whitespace-only URL throws before any network access.
		if (imageUrl==null || imageUrl.trim().length()==0)
			throw new IllegalArgumentException("imageUrl is empty");
    	Bitmap bm = null;
		try {
			MadsHttpResponse mtp = getMadsHttpClient().getUrl(imageUrl, previousRequestTime);
			// On a non-200 status the stream is never read and null is returned. An IOException is
			// logged, and null is returned as well.
			if (mtp.getStatus()==200) {		
				InputStream is=mtp.getResponseAsStream();
				BufferedInputStream bis = new BufferedInputStream(is);
				// decodeStream returns null for data it cannot decode; that case is only logged as
				// a warning.
				bm = BitmapFactory.decodeStream(bis);
				if(bm!=null) {
				    Log.d(MadsAdManager.DEBUGTAG_MADS_ANDROID_SDK, "height bitmap: "+bm.getHeight());
				} else {
	                Log.w("warn", "bitmap is empty for url "+imageUrl);
				}
			    bis.close();
	            is.close();
			    
			}
		} catch (IOException e) {
			Log.e("tag1", "Error getting bitmap", e);
		}
		return bm;
	}
	
	public void requestTransparentPixelForTracking(String pixelUrl, int previousRequestTime) {
		// The returned bitmap is discarded, since only the request itself matters. The
		// IllegalArgumentException for an empty URL still propagates.
		requestImage(pixelUrl, previousRequestTime);
	}

	
	
}
