package com.pelredex.bpm;

import com.pelredex.crud.pesquisa.FieldSearch;
import com.pelredex.crud.pesquisa.ISearch;

import java.io.Serializable;
import java.util.List;

/**
 * Tela de listagem de tarefas: filtros de pesquisa, lista das tarefas do usuário e as ações sobre cada tarefa.
 *
 * @param <E> Tipo da linha da lista, uma {@link BaseTaskBean}.
 */
public interface IBaseListTaskAction<E extends BaseTaskBean> extends Serializable {

	/**
	 * @return O objeto {@link BpmFacade}.
	 */
	@Deprecated
	BpmFacade getBpmFacade();

	/**
	 * @return Pesquisa com os filtros da tela.
	 */
	ISearch<E> getSearch();

	/**
	 * @return Abas dos filtros.
	 */
	List<String> getListTabFilter();

	/**
	 * @param aba Nome da aba.
	 * @return Maior número de linha dos filtros da aba.
	 */
	Integer maxNumberRowFilter(String aba);

	/**
	 * @param aba Nome da aba.
	 * @param row Linha.
	 * @return Filtros da linha da aba, ordenados pela coluna.
	 */
	List<FieldSearch> listFieldSearch(String aba, Integer row);

	/**
	 * @param tab Nome da aba.
	 * @param row Linha.
	 * @return Quantidade de colunas da linha da aba.
	 */
	Integer columnsFilter(String tab, Integer row);

	/**
	 * Remove o filtro da tela.
	 *
	 * @param attributeOrId Id ou atributo do filtro.
	 */
	void removeFieldSearch(String attributeOrId);

	/**
	 * Remove a coluna da tabela.
	 *
	 * @param attributeOrId Id ou atributo da coluna.
	 */
	void removeColumnDataTable(String attributeOrId);

	/**
	 * Pesquisa as tarefas e guarda os filtros utilizados.
	 */
	void fillDataModelList();

	/**
	 * Pesquisa as tarefas do usuário corrente, filtradas pelos filtros da tela.
	 */
	void executeSearch();

	/**
	 * @return Tarefas da última pesquisa.
	 */
	List<E> getListTask();

	/**
	 * @return Nomes distintos das tarefas, ordenados.
	 */
	List<String> getListTaskName();

	/**
	 * @return Tarefas filtradas pelo nome da tarefa.
	 */
	List<E> getListTaskFiltered();

	/**
	 * @param indexStart Posição inicial.
	 * @return No máximo quatro tarefas filtradas a partir da posição.
	 */
	List<E> nextFourListTaskFiltered(int indexStart);

	/**
	 * Visualiza o diagrama do processo da tarefa.
	 *
	 * @param task Tarefa.
	 */
	void viewDiagram(E task);

	/**
	 * Executa a tarefa atribuída.
	 *
	 * @param task Tarefa.
	 */
	void executeTask(E task);

	/**
	 * Executa a tarefa: finaliza quando não tem formulário, senão redireciona ao formulário.
	 *
	 * @param task Tarefa.
	 */
	void assigneeExecuteTask(E task);

	/**
	 * Atribui a tarefa ao usuário corrente.
	 *
	 * @param task Tarefa.
	 */
	void assigneeTask(E task);

	/**
	 * Revoga a atribuição da tarefa.
	 *
	 * @param task Tarefa.
	 */
	void revokeTask(E task);
}
