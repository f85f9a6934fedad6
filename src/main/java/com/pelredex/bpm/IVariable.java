package com.pelredex.bpm;

/**
 * Gerenciador das variáveis da engine.
 */
@Deprecated
public interface IVariable {

	/**
	 * Adiciona variável à execução.
	 * 
	 * @param nameVariable Nome da variável
	 * @param value Valor armazenado na variável
	 * 
	 * @see RuntimeService#setVariable(String, String, Object)
	 */
	void setVariableExecution(String nameVariable, Object value);
	
	/**
	 * Adiciona variável global ao processo.
	 * 
	 * @param nameVariable Nome da variável
	 * @param value Valor armazenado na variável
	 * 
	 * @see RuntimeService#setVariable(String, String, Object)
	 */
	void setVariableProcess(String nameVariable, Object value);

	/**
	 * Obtém variável global do processo.
	 * 
	 * @param nameVariable Nome da variável
	 * 
	 * @return Valor armazenado na variável
	 * 
	 * @see RuntimeService#getVariable(String, String)
	 */
	Object getVariableProcess(String nameVariable);
	
	/**
	 * Obtém variável da execução.
	 * 
	 * @param nameVariable Nome da variável
	 * 
	 * @return Valor armazenado na variável
	 * 
	 * @see RuntimeService#getVariable(String, String)
	 */
	Object getVariableExecution(String nameVariable);

	/**
	 * Obtém o valor de uma variável com base no Id da execução.
	 * 
	 * @param executionId Id da execução
	 * @param nameVariable nome da variável que deseja pesquisar
	 * 
	 * @return valor da variável decorrente.
	 * 
	 * @see RuntimeService#getVariable(String, String)
	 */
	Object getVariableByExecutionId(String executionId, String nameVariable);
	
	/**
	 * Verifica se uma determinada variável existe no contexto de execução.
	 * 
	 * @param nameVariable Nome da variável
	 * 
	 * @return <code>true</code> se a variável existir
	 * 
	 * @see RuntimeService#hasVariable(String, String)
	 */
	boolean existsVariableExecution(String nameVariable);
	
	/**
	 * Verifica se uma determinada variável existe no contexto do processo.
	 * 
	 * @param nameVariable Nome da variável
	 * 
	 * @return <code>true</code> se a variável existir
	 * 
	 * @see RuntimeService#hasVariable(String, String)
	 */
	boolean existsVariableProcess(String nameVariable);
}
