// Stand-in for Cordova 2.x, which no registry serves: only the members this app uses, written from its callers.
package org.apache.cordova.api;

import org.json.JSONObject;

/**
 * In Cordova the answer goes back to the page; here the last one is kept for whoever called execute:
 * success is null until something is sent.
 */
public class CallbackContext {
	public Boolean success;
	public String message;

	public void success() {
		send(true, null);
	}

	public void success(String message) {
		send(true, message);
	}

	public void success(JSONObject message) {
		send(true, message.toString());
	}

	public void error(String message) {
		send(false, message);
	}

	private void send(boolean success, String message) {
		this.success = success;
		this.message = message;
	}
}
