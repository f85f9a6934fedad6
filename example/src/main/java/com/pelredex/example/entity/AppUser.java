/*
 * Maps tb_user rows to the IUser returned at login. The login is unique and the id is not
 * generated, so rows must carry their own id. Only setId exists, so JPA fills the other fields
 * directly through field access.
 */
package com.pelredex.example.entity;

import com.pelredex.crud.entity.BaseEntity;
import com.pelredex.user.IUser;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.Id;
import javax.persistence.Table;

/**
 * Usuario do sistema, carregado pelo import.sql.
 */
@Entity
@Table(name = "tb_user")
public class AppUser extends BaseEntity implements IUser {

	private static final long serialVersionUID = 1L;

	@Id
	@Column(name = "id_user")
	private Long id;

	@Column(name = "ds_login", length = 30, unique = true)
	private String login;

	/**
	 * Compared with String.equals by LoginAction; at most 30 characters.
	 */
	@Column(name = "cn_senha", length = 30)
	private String password;

	@Column(name = "nm_user", length = 60)
	private String name;

	@Override
	public Long getId() {
		return id;
	}

	@Override
	public void setId(Long id) {
		this.id = id;
	}

	public String getLogin() {
		return login;
	}

	public String getPassword() {
		return password;
	}

	public String getName() {
		return name;
	}

}
