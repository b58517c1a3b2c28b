/* Part of the backend stand-in (see StubServer): an error reply with one of ReturnMessaging's codes. */
package com.dravivio.stubserver;

public class ApiError extends RuntimeException {
	final String code;

	public ApiError(String code) {
		super("");
		this.code = code;
	}

	public ApiError(String code, String msg) {
		super(msg);
		this.code = code;
	}
}
