/*
 * Holds the logged-in user for one HTTP session. set stores it and get returns it on later
 * requests; Serializable lets the session scope passivate it.
 */
package com.pelredex.user;

import java.io.Serializable;

import javax.enterprise.context.SessionScoped;

/**
 * Guarda na sessão o usuário logado.
 */
@SessionScoped
public class UserInformation implements Serializable {

	private static final long serialVersionUID = 1L;

	private IUser user;

	/**
	 * @return IUser - Usuário logado, ou null antes do login.
	 */
	public IUser get() {
		return user;
	}

	public void set(IUser user) {
		this.user = user;
	}

}
