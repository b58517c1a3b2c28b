// Stand-in for the Tencent QQ SDK (com.tencent.tauth / com.tencent.connect), written for this project: QQ sign-in cannot run here and answers cancel.
package com.tencent.tauth;

/** Results of a QQ call. */
public interface IUiListener {

	public void onComplete(Object response);

	public void onError(UiError e);

	public void onCancel();
}
