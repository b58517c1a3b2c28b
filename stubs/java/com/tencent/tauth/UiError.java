// Stand-in for the Tencent QQ SDK (com.tencent.tauth / com.tencent.connect), written for this project: QQ sign-in cannot run here and answers cancel.
package com.tencent.tauth;

/** An error of a QQ call. */
public class UiError {

	public int errorCode;
	public String errorMessage;
	public String errorDetail;

	public UiError(int errorCode, String errorMessage, String errorDetail) {
		this.errorCode = errorCode;
		this.errorMessage = errorMessage;
		this.errorDetail = errorDetail;
	}
}
