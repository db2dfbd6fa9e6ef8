/*
 * Wraps a login response whose content arrives under the login_ext key and is bound into
 * LoginContent.
 */
package it.sky.river.net.model;

import com.fasterxml.jackson.annotation.JsonProperty;

public class Login extends F5Error {

	@JsonProperty
	private LoginContent login_ext;

	public LoginContent getLogin_ext() {
		return login_ext;
	}

	public void setLogin_ext(LoginContent login_ext) {
		this.login_ext = login_ext;
	}

}
