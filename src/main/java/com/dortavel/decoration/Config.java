/*
 * Holds the web service endpoints and builds the SOAP request object for each call. SERVER_ROOT
 * and WS_ROOT are parallel arrays indexed by API version. getApiVersion recovers that index from a
 * request's namespace, so getServerRoot and getWSRoot resolve the matching endpoint for any object
 * made by the factory methods below.
 */
package com.dortavel.decoration;

import org.ksoap2.serialization.SoapObject;

public class Config {

	public static final String WX_APP_ID = "YOUR_WX_APP_ID";
	
	public final static String[] SERVER_ROOT =
			{"http://dev-api.example:8077/",
			"http://app-ws.example/",
			"http://ws.example/"};
	/**
	 * Entry i is the service file under SERVER_ROOT[i], so the two arrays must stay the same
	 * length and in the same order.
	 */
	public final static String[] WS_ROOT = {
		SERVER_ROOT[0]+"soapservice.php",
		SERVER_ROOT[1]+"decoration_api.asmx",
		SERVER_ROOT[2]+"houseapp_ws.asmx",
	};
	public final static String SID = "DecortionAppSoapHeaderCredential";
	public final static String PWD = "YOUR_SOAP_PASSWORD";
	public static final boolean ENABLE_PULLMORE = false;
	
	private Config(){}
	/**
	 * Any os.arch value not starting with "arm" or "aarch" counts, for example "i686" or "x86_64".
	 */
	public final static boolean archIsX86(){
    	String str = System.getProperty("os.arch");
    	return (str.equals("i686") ||  !(str.startsWith("arm") || str.startsWith("aarch")));
    }
	
	/**
	 * Returns the index of the first root that the namespace starts with, or 0 when none matches.
	 * A request from get_album_list has namespace SERVER_ROOT[1] and yields 1, so getWSRoot
	 * returns WS_ROOT[1].
	 */
	public static int getApiVersion(SoapObject thoseObject){
		final int len = SERVER_ROOT.length;
		String ns = thoseObject.getNamespace();
		for (int i = 0; i < len; i++) {
			if(ns.startsWith(SERVER_ROOT[i]))
				return i;
		}
		return 0;
	}
	public final static String getServerRoot(SoapObject thoseObject){
		int i = getApiVersion(thoseObject);
		return SERVER_ROOT[i];
	}
	public final static String getWSRoot(SoapObject thoseObject){
		int i = getApiVersion(thoseObject);
		return WS_ROOT[i];
	}
	
	/**
	 * Each factory returns a new SoapObject with only the namespace and method name set, so
	 * callers can add properties without affecting other requests. All of them except
	 * check_app_update use SERVER_ROOT[1].
	 */
	public static SoapObject get_article_list(){
		SoapObject header = new SoapObject(SERVER_ROOT[1],"Get_Article_List");
        return header;
	}
	public static SoapObject get_article_detail(){
		SoapObject header = new SoapObject(SERVER_ROOT[1],"Get_Article_DetailList");
		return header;
	}
	public static SoapObject get_article_subject(){
		SoapObject header = new SoapObject(SERVER_ROOT[1],"Get_Article_Subject");
		return header;
	}
	
	public static SoapObject get_top_article_list(){
		SoapObject header = new SoapObject(SERVER_ROOT[1],"Get_Article_Index");
		return header;
	}
	

	public static SoapObject get_album_list(){
		SoapObject header = new SoapObject(SERVER_ROOT[1],"Get_Album_List");

		return header;
	}
	public static SoapObject get_album_detail(){
		SoapObject header = new SoapObject(SERVER_ROOT[1],"Get_Author_Album");
		return header;
	}
	

	public static SoapObject get_promotion_list(){
		SoapObject header = new SoapObject(SERVER_ROOT[1],"Get_Promotion_List");
		return header;
	}
	public static SoapObject get_promotion_detail(){
		SoapObject header = new SoapObject(SERVER_ROOT[1],"Get_Promotion_Detail");
		return header;
	}
	public static SoapObject submit_promotion_enrollment(){
		SoapObject header = new SoapObject(SERVER_ROOT[1],"Submit_Promotion_Enrollment");
		return header;
	}
	

	public static SoapObject get_top_promotions(){
		SoapObject header = new SoapObject(SERVER_ROOT[1],"Get_Activity_Index");
		return header;
	}
	
	/**
	 * Uses SERVER_ROOT[0], so getWSRoot resolves this request to WS_ROOT[0].
	 */
	public static SoapObject check_app_update(){
		SoapObject header = new SoapObject(SERVER_ROOT[0],"decoration_app_update");
		return header;
	}
}
