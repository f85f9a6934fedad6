/*
 * Contract of the login screen. The view binds login, password and the forgot-password login, and
 * callLogin is the action the page triggers. The application supplies processLogin and
 * getPageForward. Two flags let the page show a captcha and a new-user link.
 */
package com.pelredex.crud.action;

import com.pelredex.user.IUser;

import java.io.Serializable;

/**
 * Tela de login. A aplicação implementa o login (processLogin) e a página para onde segue
 * (getPageForward).
 */
public interface IBaseLoginAction extends Serializable {

	/**
	 * Valida login e senha, retornando o usuário logado.
	 *
	 * @throws Exception quando recusado, a mensagem é apresentada ao usuário
	 */
	IUser processLogin() throws Exception;

	/** Página apresentada após o login, ex: "bemVindo.jsf" */
	String getPageForward();

	/**
	 * Action bound to the page's login button.
	 */
	void callLogin();

	String getLogin();

	void setLogin(String login);

	String getPassword();

	void setPassword(String password);

	String getLoginForgotPassword();

	void setLoginForgotPassword(String loginForgotPassword);

	/**
	 * Whether the page shows the captcha.
	 */
	boolean isEnableCaptcha();

	void setEnableCaptcha(boolean enableCaptcha);

	boolean isShowUrlNewUser();

	void setShowUrlNewUser(boolean showUrlNewUser);

}
