/*
 * Mutable holder for a remote method's name, URL and type. RequestHelper compares the name with
 * "GetToken" and joins type and name into the signed path of the Authorization header.
 */
package com.dortavel.decoration.httpnew;

public class MethodEntity {

	private String MethodName;
	
	private String MethodUrl;
	
	private String MethodType;

	public String getMethodName() {
		return MethodName;
	}

	public void setMethodName(String methodName) {
		MethodName = methodName;
	}

	public String getMethodUrl() {
		return MethodUrl;
	}

	public void setMethodUrl(String methodUrl) {
		MethodUrl = methodUrl;
	}

	public String getMethodType() {
		return MethodType;
	}

	public void setMethodType(String methodType) {
		MethodType = methodType;
	}
}
