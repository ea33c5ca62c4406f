/*
 * Holds the server roots. SERVER_ROOT has five entries, and its first two share the same root.
 * WS_ROOT builds four entries by appending endpoint file names to entries 0 and 1 and reusing
 * entries 2 and 3 as they are.
 */
package com.dortavel.decoration.service;

public class Config
{	
	//服务器
	private static final String ROOT = "http://dev-server.example:8077/";
	
	private static final String IMG_W = "webapi://app-webapi.example";
	private static final String IMG_WAPI = "webapi_token://app-webapi.example";
	private static final String IMG_WAPI_FILE = "webapi_token://img-webapi.example";
	
	public static final String[] SERVER_ROOT = {ROOT, ROOT, IMG_W, IMG_WAPI, IMG_WAPI_FILE};
	
	public static final String[] WS_ROOT = {SERVER_ROOT[0] + "soapservice.php", SERVER_ROOT[1] + "dcii_api.php", SERVER_ROOT[2], SERVER_ROOT[3]};
}
