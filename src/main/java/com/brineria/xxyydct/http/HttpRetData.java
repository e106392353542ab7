/*
 * Result holder whose text fields start as empty strings while the byte buffer starts null.
 */
package com.brineria.xxyydct.http;

public class HttpRetData {
	public String content = "";
	public String err_msg = "";
	public byte[] databuffer = null;
}
