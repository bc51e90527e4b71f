/*
 * Sends ad-server requests with Apache HttpClient and wraps the result in a MadsHttpResponse that
 * holds the status and the body. Both request methods build a new scheme registry, parameters,
 * thread-safe connection manager and client on each call. They run one request, copy the whole
 * body into memory and shut the manager down in finally. Each caught exception becomes a
 * status-500 response with its message logged. The only shared state is the timeout, which is read
 * each time a request is set up.
 */
package com.lanvirio.sdk;

import android.util.Log;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.UnsupportedEncodingException;
import java.net.URI;
import java.net.URISyntaxException;
import java.util.List;

import org.apache.http.Header;
import org.apache.http.HttpHost;
import org.apache.http.HttpResponse;
import org.apache.http.HttpVersion;
import org.apache.http.NameValuePair;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.conn.ClientConnectionManager;
import org.apache.http.conn.scheme.PlainSocketFactory;
import org.apache.http.conn.scheme.Scheme;
import org.apache.http.conn.scheme.SchemeRegistry;
import org.apache.http.conn.ssl.SSLSocketFactory;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.impl.conn.tsccm.ThreadSafeClientConnManager;
import org.apache.http.message.BasicHeader;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.params.HttpParams;
import org.apache.http.params.HttpProtocolParams;
import org.apache.http.util.EntityUtils;

public class MadsHttpClient {

	public static final String BASE_HOST = "eu1.adserver.example";
	private static final String BASE_PROXYHOST = "proxy.example"; // use this if using a proxy
	public static final boolean USE_PROXY=false; // or no proxy
	public static final String BASE_REQUESTPATH = "/req/";
	/**
	 * Seconds; multiplied by 1000 below, so the default timeout is 4000 ms.
	 */
	public static final int DEFAULT_CONNECTIONTIMEOUT = 4;
	private int connectionTimeOut  = DEFAULT_CONNECTIONTIMEOUT * 1000;
	
	public MadsHttpClient() {
		
	}
	
	/**
	 * 
	 * @param connectionTimeOut in milliseconds
	 */
	public MadsHttpClient(int connectionTimeOut) {
		// Used as both the connect and the read timeout; in Apache HttpClient zero means no
		// timeout.
		this.connectionTimeOut = connectionTimeOut;
	}
	
	public int getConnectionTimeOut() {
		return connectionTimeOut;
	}

	/**
	 * Takes effect from the next request, because each request reads the field when it builds its
	 * parameters.
	 */
	public void setConnectionTimeOut(int connectionTimeOut) {
		this.connectionTimeOut = connectionTimeOut;
	}
 
	/**
	 * Posts nvps as a UTF-8 URL-encoded form to requestPath on hostName, always over https on port
	 * 443. requestPath is parsed as a URI and executed against that fixed target.
	 */
	public MadsHttpResponse doFormPostToUrl(String hostName, String requestPath, List<NameValuePair> nvps) {
 		 HttpHost target = new HttpHost(hostName, 443, "https");
 		// set up Http connection schemes
		SchemeRegistry supportedSchemes = new SchemeRegistry();

		// Register the "http" protocol scheme, it is required
		// by the default operator to look up socket factories.
		supportedSchemes.register(new Scheme("http",
		                      PlainSocketFactory.getSocketFactory(), 80));
		supportedSchemes.register(new Scheme("https",
        		SSLSocketFactory.getSocketFactory(), 443));


		HttpParams params = new BasicHttpParams();
		// The same millisecond value bounds both connecting and waiting for data; with the
		// default, a stalled read fails after 4 s and yields a 500 response.
		HttpConnectionParams.setConnectionTimeout(params, connectionTimeOut);
		HttpConnectionParams.setSoTimeout(params, connectionTimeOut);
		 
		 HttpProtocolParams.setVersion(params, HttpVersion.HTTP_1_1);
	        HttpProtocolParams.setContentCharset(params, "UTF-8");
	        // Expect: 100-continue lets the server refuse the form before its body is sent.
	        HttpProtocolParams.setUseExpectContinue(params, true);

		// A fresh manager per call means no connection is reused between requests; the finally
		// block shuts it down.
		ClientConnectionManager ccm = new ThreadSafeClientConnManager(params, supportedSchemes); 
		DefaultHttpClient httpClient = new DefaultHttpClient(ccm, params); 

				
 		int status;
 		InputStream data;
 		MadsHttpResponse madsHttpResponse = null;
 		try {
		 		// A malformed path throws URISyntaxException, which is caught below and reported
		 		// as status 500.
		 		URI uri = new URI(requestPath);
		 		HttpPost httpPost = new HttpPost(uri);
	 			
		 		 // A new helper is made just to build the browser-style user-agent.
		 		 String userAgent = new AdRequestHelper().getUserAgent();
	  	         Header userAgentHeader = new BasicHeader("User-Agent", userAgent); 
	  	         httpPost.addHeader(userAgentHeader);
		 		
		 		httpPost.setEntity(new UrlEncodedFormEntity(nvps, "UTF-8")); 
		 		// ok, do actual request
				HttpResponse res = httpClient.execute(target, httpPost);
				status = res.getStatusLine().getStatusCode(); // first get status, then we can only get entire inputstream...
				madsHttpResponse = new MadsHttpResponse(status); 
				httpPost.setEntity(new UrlEncodedFormEntity(nvps, "UTF-8")); 
				
				// The body is copied into a byte array before finally shuts the manager down, so
				// the returned stream stays readable after the connection is gone.
				data = new ByteArrayInputStream(EntityUtils.toByteArray(res.getEntity()));
 		}  catch (UnsupportedEncodingException e) {
			// Each catch returns a 500 response; finally still runs and shuts the manager down
			// before the return completes.
			madsHttpResponse = createErrorMadsResponse(e.getMessage());
			return madsHttpResponse;
 		} catch (ClientProtocolException e) {
 			madsHttpResponse = createErrorMadsResponse(e.getMessage());
 			return madsHttpResponse;
 		} catch (IllegalStateException e) {
 			madsHttpResponse = createErrorMadsResponse(e.getMessage());
 			return madsHttpResponse;
 		} catch (URISyntaxException e) {
 			madsHttpResponse = createErrorMadsResponse(e.getMessage());
 			return madsHttpResponse;
 		} catch (IOException e) {
 			madsHttpResponse = createErrorMadsResponse(e.getMessage());
 			return madsHttpResponse;
		} finally {
			httpClient.getConnectionManager().shutdown(); // the answer is read whole: release its connection
		}
		// Reached only on success, where the response was created before the body was read, so it
		// is not null here.
		madsHttpResponse.setResponseAsStream(data);
		return madsHttpResponse;		
	}

 	/**
 	 * The status is 500 whatever the cause and the message is only logged, so a caller cannot tell
 	 * a network failure from a server 500 by status alone.
 	 */
 	private MadsHttpResponse createErrorMadsResponse(String message){
		MadsHttpResponse m = new MadsHttpResponse(500);
		Log.w(MadsAdManager.DEBUGTAG_MADS_ANDROID_SDK, "Msg:"+ message);
		return m;
	}

 	/**
 	 * Fetches an absolute url with GET; execute is given no separate host, so the scheme and host
 	 * come from the url itself. previousRequestTime is sent to the server as a header when
 	 * positive.
 	 */
 	public MadsHttpResponse getUrl(String url, int previousRequestTime) {
 		// set up Http connection schemes
		SchemeRegistry supportedSchemes = new SchemeRegistry();
		 
		// Register the "http" protocol scheme, it is required
		// by the default operator to look up socket factories.
		supportedSchemes.register(new Scheme("http",
		                      PlainSocketFactory.getSocketFactory(), 80));
		supportedSchemes.register(new Scheme("https",
        		SSLSocketFactory.getSocketFactory(), 443));

		HttpParams params = new BasicHttpParams();
		HttpConnectionParams.setConnectionTimeout(params, connectionTimeOut);
		HttpConnectionParams.setSoTimeout(params, connectionTimeOut);
		 
		 HttpProtocolParams.setVersion(params, HttpVersion.HTTP_1_1);
	        HttpProtocolParams.setContentCharset(params, "UTF-8");
	        HttpProtocolParams.setUseExpectContinue(params, true);

		ClientConnectionManager ccm = new ThreadSafeClientConnManager(params, supportedSchemes); 
		DefaultHttpClient httpClient = new DefaultHttpClient(ccm, params); 

		
 		int status;
 		InputStream data;
 		MadsHttpResponse madsHttpResponse = null;
 		try {
				URI uri = new URI(url);
		 		HttpGet httpGet = new HttpGet(uri);
		 		 
		 		 String userAgent = new AdRequestHelper().getUserAgent();
	  	         Header userAgentHeader = new BasicHeader("User-Agent", userAgent); 
	  	         httpGet.addHeader(userAgentHeader);
	  	         
	  	         // Zero or negative skips the header; a value of 350 is sent as
	  	         // X-MADS-REQUESTTIME: 350.
	  	         if(previousRequestTime>0) { // then add it
	  	        	 Log.d(MadsAdManager.DEBUGTAG_MADS_ANDROID_SDK, "pr time: "+previousRequestTime);
	  	        	Header timerHeader = new BasicHeader("X-MADS-REQUESTTIME", ""+previousRequestTime);
	  	         	httpGet.addHeader(timerHeader);
	  	         }

				HttpResponse res = httpClient.execute(httpGet);
				status = res.getStatusLine().getStatusCode(); // first get status, then we can only get entire inputstream...
				madsHttpResponse = new MadsHttpResponse(status);
				// Buffered whole for the same reason as in the form post: the stream must outlive
				// the shutdown in finally.
				data = new ByteArrayInputStream(EntityUtils.toByteArray(res.getEntity()));
 		}  catch (UnsupportedEncodingException e) {
			madsHttpResponse = createErrorMadsResponse(e.getMessage());
			return madsHttpResponse;
 		} catch (ClientProtocolException e) {
 			madsHttpResponse = createErrorMadsResponse(e.getMessage());
 			return madsHttpResponse;
 		} catch (IllegalStateException e) {
 			madsHttpResponse = createErrorMadsResponse(e.getMessage());
 			return madsHttpResponse;
 		} catch (URISyntaxException e) {
 			madsHttpResponse = createErrorMadsResponse(e.getMessage());
 			return madsHttpResponse;
 		} catch (IOException e) {
 			madsHttpResponse = createErrorMadsResponse(e.getMessage());
 			return madsHttpResponse;
		} finally {
			httpClient.getConnectionManager().shutdown(); // the answer is read whole: release its connection
		}
		// Only reached when no exception was caught, so the response object exists.
		madsHttpResponse.setResponseAsStream(data);
		return madsHttpResponse;		
	}
	
	
}
