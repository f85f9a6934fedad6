/*
 * Base for login screens. init selects the tenant before any login, and callLogin authenticates
 * through the subclass's processLogin, stores the user, fires the after-login event and redirects
 * to the subclass's forward page. Any exception along that path skips the remaining steps and is
 * shown as a header error message. The other members are plain properties bound to the login form.
 */
package com.pelredex.crud.action;

import com.pelredex.annotation.ArchEventLoginAfter;
import com.pelredex.tenant.MultiTenant;
import com.pelredex.user.IUser;
import com.pelredex.user.UserInformation;
import com.pelredex.util.JavaScriptUtils;
import com.pelredex.util.JsfUtils;

import javax.annotation.PostConstruct;
import javax.enterprise.event.Event;
import javax.inject.Inject;

public abstract class BaseLoginAction implements IBaseLoginAction {

	@Inject
	@ArchEventLoginAfter
	private Event<IUser> eventAfterLogin;

	@Inject
	private MultiTenant multiTenant;

	@Inject
	private UserInformation userInformation;

	private String login;
	private String password;
	private String loginForgotPassword;
	private boolean enableCaptcha;
	private boolean showUrlNewUser;

	@PostConstruct
	private void init() {
		// A present query string is passed whole to multiTenant; otherwise a default tenant is set
		// only when none exists, so a tenant already chosen is kept.
		if (JsfUtils.getQueryString() != null) {
			multiTenant.set(JsfUtils.getQueryString());
		} else if (!multiTenant.exists()) {
			multiTenant.set("multiTenantId=1");
		}
	}

	@Override
	public void callLogin() {
		try {
			IUser user = processLogin();
			// The user is stored before after-login observers run, and the redirect happens only
			// after both steps finish without error.
			userInformation.set(user);
			eventAfterLogin.fire(user);
			JsfUtils.redirect(getPageForward());
		} catch (Exception e) {
			// Catches every exception, including a failed redirect, so the user stays on the page
			// and sees the error.
			JavaScriptUtils.showMessageHeaderError(e);
		}
	}

	@Override
	public String getLogin() {
		return login;
	}

	@Override
	public void setLogin(String login) {
		this.login = login;
	}

	@Override
	public String getPassword() {
		return password;
	}

	@Override
	public void setPassword(String password) {
		this.password = password;
	}

	@Override
	public String getLoginForgotPassword() {
		return loginForgotPassword;
	}

	@Override
	public void setLoginForgotPassword(String loginForgotPassword) {
		this.loginForgotPassword = loginForgotPassword;
	}

	@Override
	public boolean isEnableCaptcha() {
		return enableCaptcha;
	}

	@Override
	public void setEnableCaptcha(boolean enableCaptcha) {
		this.enableCaptcha = enableCaptcha;
	}

	@Override
	public boolean isShowUrlNewUser() {
		return showUrlNewUser;
	}

	@Override
	public void setShowUrlNewUser(boolean showUrlNewUser) {
		this.showUrlNewUser = showUrlNewUser;
	}

}
