package com.pelredex.user;

/**
 * Usuário logado na aplicação, implementado pela entidade de usuário da aplicação.
 */
public interface IUser {

	/**
	 * @return Long - Id do usuário (também usado como login nas tarefas do workflow).
	 */
	public Long getId();

}
