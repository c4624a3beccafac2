/*
 * Performs a blocking HTTP GET and returns the body as a String. On failure it returns a marker
 * string: "ConnectionAborted" for I/O errors and "Exception" for any other exception. It returns
 * null for a status other than 200. On success it strips the XML declaration and string wrapper,
 * then drops the first character.
 */
package dranerio.bigmovies.libs;

import java.io.IOException;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.params.HttpParams;
import org.apache.http.util.EntityUtils;

public class HttpRequest {

	public static String getResult(String url) {
		String result = null;
		
		HttpGet getRequest = new HttpGet(url);
		HttpParams params = getRequest.getParams();
		// The timeouts are in milliseconds (20 s to connect, 30 s per read), and either timing out
		// is an IOException, so the call returns ConnectionAborted.
		HttpConnectionParams.setConnectionTimeout(params, 20000);
		HttpConnectionParams.setSoTimeout(params, 30000);		
		try {
			HttpClient client = new DefaultHttpClient();
			HttpResponse getResponse = client.execute(getRequest);			
			final int statusCode = getResponse.getStatusLine().getStatusCode();			
			if (statusCode == HttpStatus.SC_OK) {
				HttpEntity getResponseEntity = getResponse.getEntity();		
			    result = EntityUtils.toString(getResponseEntity);  
			    // Strip the web service's XML string wrapper
			    if(!result.equals("Exception") || !result.equals("WebException"))
			    {
			    	result = result.replace("<?xml version=\"1.0\" encoding=\"utf-8\"?>", "").replace("<string xmlns=\"http://tempuri.org/\">", "").replace("</string>", "");
			    }
			    // An empty body makes substring(1, 0) throw, and the catch below turns that into
			    // "Exception".
			    result = result.substring(1, result.length());
			} 		
		} catch (IOException e) {
			result = "ConnectionAborted";
		} catch (Exception e) {
			result = "Exception";
		}
		return result;		    
	}
	
}
