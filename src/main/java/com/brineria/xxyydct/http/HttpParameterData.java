/*
 * Mutable holder for one parameter string plus four optional file-related strings, all in public
 * fields filled by the constructors.
 */
package com.brineria.xxyydct.http;

public class HttpParameterData {
	public String parameterString;
	public String typeofFile;
	public String filename;
	public String filetext;
	public String fullname;
	
	/**
	 * Sets the four file fields to empty strings rather than null.
	 */
	public HttpParameterData(String str) {
		this(str, "", "", "", "");
	}
	
	public HttpParameterData(String str, String typeoffile, String filename, String filetext, String fullname) {
		this.parameterString = str;
		this.typeofFile = typeoffile;
		this.filename = filename;
		this.filetext = filetext;
		this.fullname = fullname;
	}
}
