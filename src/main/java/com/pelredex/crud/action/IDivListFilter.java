/*
 * Contract of a search screen's filter area. The page lays filters out by tab, then row, then
 * column: it loops rows up to maxNumberRowFilter and asks columnsFilter and listFieldSearch for
 * each row. fillDataModelList then runs the search into the table.
 */
package com.pelredex.crud.action;

import com.pelredex.crud.pesquisa.FieldSearch;
import com.pelredex.crud.pesquisa.ISearch;

import java.util.List;
import java.util.Map;

/**
 * Div dos filtros de uma tela de pesquisa: a pesquisa, seus filtros por aba, linha e coluna, e a
 * consulta que preenche a tabela.
 */
public interface IDivListFilter<E> {

	ISearch<E> getSearch();

	/** widgetVar do filtro na página */
	String getWidgetVar();

	/** Filtros apresentados na tela */
	Map<String, FieldSearch> getFiltrosTela();

	/** Abas dos filtros */
	List<String> getListTabFilter();

	/** Maior número de linha dos filtros da aba */
	Integer maxNumberRowFilter(String aba);

	/** Quantidade de filtros (colunas) da linha da aba */
	Integer columnsFilter(String aba, Integer linha);

	/** Filtros da linha da aba, ordenados pela coluna */
	List<FieldSearch> listFieldSearch(String aba, Integer linha);

	/** Executa a pesquisa dos filtros, preenchendo a tabela */
	void fillDataModelList();

	/**
	 * Both removal methods take either the attribute name or the id of the filter or column.
	 */
	void removeFieldSearch(String attributeNameOrId);

	void removeColumnDataTable(String attributeNameOrId);

}
