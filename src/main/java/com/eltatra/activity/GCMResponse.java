/*
 * Plain holder filled by GCMHTTPManager.get, where body is never null and is empty when nothing
 * was read.
 */
package com.eltatra.activity;

/**
 * Status and body of a reply of the own push server.
 */
public class GCMResponse {

	public int status;
	public byte[] body;
}
