// Stand-in for the in-app billing helper's result: a response code and a message.
package com.dq.zombieskater.main.util;

public class IabResult {
	static final int OK = 0, USER_CANCELED = -1005;

	final int response;
	final String message;

	/**
	 * Keeps the message as given; the sample's IabResult appends a description of the response
	 * code.
	 */
	public IabResult(int response, String message) {
		this.response = response;
		this.message = message;
	}

	public boolean isSuccess() {
		return response == OK;
	}

	public boolean isFailure() {
		return !isSuccess();
	}

	public String toString() {
		return "IabResult: " + message + " (response: " + response + ")";
	}
}
