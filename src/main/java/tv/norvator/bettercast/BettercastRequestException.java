/*
 * Carries the error code string from a failed dongle request, and because it is an IOException,
 * callers catching IOException also catch it.
 */
package tv.norvator.bettercast;

import java.io.IOException;

public class BettercastRequestException extends IOException {
	private static final long serialVersionUID = 1;
	private final String mCode;

	public BettercastRequestException(String dongleDesc, String klass, String command, String code) {
		super("Error " + code + " during " + klass + "/" + command + " to " + dongleDesc);
		mCode = code;
	}

	public String getCode() {
		return mCode;
	}
}
