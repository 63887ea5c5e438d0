/*
 * Checked exception whose message is a short failure code, also returned by getCode.
 */
package io.github.taldafen.dsh_app.update.privileged;

public final class SelfUpdateException extends Exception {
	private final String code;

	public SelfUpdateException(String code) {
		super(code);
		this.code = code;
	}

	public final String getCode() {
		return this.code;
	}
}
