/*
 * Checks credentials against AppUser rows. Every user whose login matches is tried in turn, and
 * the first one with an equal password is returned as the logged-in user.
 */
package com.pelredex.example.action;

import com.pelredex.annotation.ArchViewScoped;
import com.pelredex.crud.action.BaseLoginAction;
import com.pelredex.example.crud.AppUserManager;
import com.pelredex.example.entity.AppUser;
import com.pelredex.user.IUser;

import javax.inject.Inject;

/**
 * Login conferido contra os usuarios da tabela tb_user.
 */
@ArchViewScoped
public class LoginAction extends BaseLoginAction {

	private static final long serialVersionUID = 1L;

	@Inject
	private AppUserManager users;

	@Override
	public IUser processLogin() throws Exception {
		for (AppUser user : users.searchAllFilter("login", getLogin())) {
			if (user.getPassword().equals(getPassword())) {
				return user;
			}
		}
		// Reached both when no login matches and when no password matches, so the two cases give
		// the same message.
		throw new Exception("Login ou senha inválidos");
	}

	@Override
	public String getPageForward() {
		return "bemVindo.jsf";
	}

}
