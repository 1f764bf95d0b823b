/*
 * Login result callback: a user string on success, a code on failure.
 */
package com.lanvotec.hd;

public interface XYLoginCallback {
	void onLoginSuccess(String user);

	void onLoginFail(String code);
}
