/*
 * Contract between a search screen and a manager. Filters are built once from annotations, then
 * filled with content by the action or the screen and laid out by tab, row and column. Paging and
 * the last search are kept per class in the session. Finally the search is read back as a JPQL
 * where over alias "o", with its named parameters, order by and paging, which IBaseManager's
 * search and count methods run.
 */
package com.pelredex.crud.pesquisa;

import com.pelredex.type.FieldType;
import com.pelredex.type.OrderType;

import java.io.Serializable;
import java.util.Collection;
import java.util.List;
import java.util.Map;

/**
 * Pesquisa de uma entidade: os filtros criados pelas anotações, o conteúdo informado, a ordenação
 * e a página, e o JPQL que o manager executa.
 */
public interface ISearch<E> extends Serializable {

	/**
	 * Cria os filtros a partir das anotações da action (ou da entidade) e da entidade
	 */
	void createFields(Class<?> clazzActionEntity);

	/** Todos os filtros, pelo ID */
	Map<String, FieldSearch> getFiltros();

	/** Filtros apresentados na tela: ativos e não ocultos */
	Map<String, FieldSearch> filtrosMostrarTela();

	/** Abas dos filtros da tela, pela ordem das abas */
	List<String> abas();

	/** Maior número de linha dos filtros da aba */
	Integer maiorNumeroLinha(String aba);

	/** Quantidade de filtros (colunas) na linha da aba */
	Integer quantidadeColunas(String aba, Integer linha);

	/** Filtros da linha da aba, ordenados pela coluna */
	List<FieldSearch> filtrosTelaLinhaOrdenadoColuna(String aba, Integer linha);

	/** Remove o filtro pelo ID ou pelo nome do atributo */
	void removeFiltro(String attributeNameOrId);

	/**
	 * In Search the id must already be a key of getFiltros; an unknown id throws
	 * NullPointerException and no filter is created.
	 */
	void adicionaConteudoPesquisaPorId(String id, Object conteudo);

	/**
	 * Collection content is stored as the filter's content; in Search it becomes an IN or NOT IN
	 * condition when the filter sees its content as a collection.
	 */
	void adicionaListaConteudoPesquisaPorId(String id, Collection<?> listaConteudo);

	/** Informa o conteúdo do filtro do atributo; sem filtro, cria um oculto com condição igual */
	void adicionaConteudoPesquisa(FieldType tipoCampo, String atributo, Object conteudo);

	/** Informa os parâmetros nomeados da condição @ArchWhereJpa */
	void adicionaConteudoArchWhereJpa(String id, Map<String, Object> conteudos);

	/** Informa o código pesquisado pelo lookup (@ArchLookup) */
	void adicionaConteudoCodigoLookup(Object conteudoCodigo);

	/**
	 * Clears only the content of the lookup code filter, leaving the filter itself; nothing
	 * happens when it is absent.
	 */
	void limpaConteudoCodigoLookup();

	/** Limpa o conteúdo dos filtros que a tela preenche */
	void clearFilter();

	/** Adiciona um atributo na ordenação; sem nenhum vale o @ArchOrderBy da entidade */
	void addAttributeOrder(String atributo);

	/** Ordenação escolhida na tabela, antes das demais; atributo nulo retira */
	void setSort(String atributo, OrderType orderType);

	/** Guarda a página da tabela */
	void savePageDataTable(int page);

	/** Guarda filtros e página na sessão, pela classe */
	void saveLastSearch(Class<?> clazz);

	/** Traz de volta da sessão os filtros e a página guardados pela classe */
	void restoreLastSearch(Class<?> clazz);

	/** Condição JPQL sobre o alias "o", vazia sem filtro */
	String getWhereJpaql();

	/** Parâmetros nomeados da condição */
	Map<String, Object> getParametersJpaql();

	/** Ordenação JPQL sobre o alias "o", vazia sem ordenação */
	String getOrderByJpaql();

	/**
	 * Index of the first row; savePageDataTable derives it as page times page size.
	 */
	int getFirstResult();

	void setFirstResult(int firstResult);

	/** Tamanho da página; zero ou menos traz todos */
	int getMaxResults();

	/**
	 * Set this before savePageDataTable, since the first row is computed from it.
	 */
	void setMaxResults(int maxResults);

}
