/*
 * Contract of a search screen for entity E. The view reads the columns and the paged data model,
 * and tracks the selected rows through the select and unselect events. Row menus run by action
 * method name through the processaMetodoActionMenuArch methods; the report and download variants
 * return a StreamedContent for the page to stream. Rendered and disabled checks come in two forms:
 * by an action method name applied to the row, or by a Predicate. saveLastSearch and
 * restoreLastSearch are a pair that keeps a search and brings it back.
 */
package com.pelredex.crud.action;

import com.pelredex.crud.entity.IBaseEntity;
import com.pelredex.crud.fachada.IBaseFacade;
import com.pelredex.crud.pesquisa.ISearch;

import java.io.Serializable;
import java.util.List;
import java.util.function.Predicate;

import org.primefaces.event.SelectEvent;
import org.primefaces.event.UnselectEvent;
import org.primefaces.event.data.PageEvent;
import org.primefaces.model.StreamedContent;

/**
 * Tela de pesquisa da entidade E: colunas, registros selecionados, menus das linhas, tabela paginada e
 * exportação, com acesso ao banco pela fachada F.
 */
public interface IBaseListAction<E extends IBaseEntity, F extends IBaseFacade<E>> extends Serializable {

	/**
	 * Columns the table and the PDF and Excel exports are built from.
	 */
	ColumnsList getListaColunasDataTable();

	/** Informa o conteúdo do filtro pelo ID ou pelo nome do atributo */
	void setValueFilter(String atributeNameOrId, Object conteudo);

	List<E> getListaSelecionados();

	void setListaSelecionados(List<E> selecionados);

	F getFacade();

	/** Menus das linhas da tabela, pela ordem */
	List<ItemMenuArch> getMenuAcoesMenuArch();

	/** Menus dos registros selecionados */
	List<ItemMenuArch> getMenuAcoesSelecionados();

	/** Executa o método da action que recebe o registro da linha */
	void processaMetodoActionMenuArch(String nomeMetodo, IBaseEntity linhaTabela);

	/** Executa o método da action sem parâmetros (menus dos selecionados) */
	void processaMetodoActionMenuArch(String nomeMetodo);

	/**
	 * Same call by name with the row as processaMetodoActionMenuArch, but returns the produced
	 * report for the page to stream.
	 */
	StreamedContent processaMetodoActionMenuArchRelatorio(String nomeMetodo, IBaseEntity linhaTabela);

	StreamedContent processaMetodoActionMenuArchDownload(String nomeMetodo, IBaseEntity linhaTabela);

	boolean processMethodRenderedEvaluation(String nomeMetodo, IBaseEntity linhaTabela);

	/**
	 * The Predicate is raw, so it is applied to the row with no compile-time type check.
	 */
	boolean processRenderedEvaluation(Predicate evaluate, E linhaTabela);

	boolean processDisabledEvaluation(Predicate evaluate, E linhaTabela);

	boolean processMethodDisabledEvaluation(String nomeMetodo, IBaseEntity linhaTabela);

	void onRowSelect(SelectEvent event);

	void onRowUnselect(UnselectEvent event);

	/**
	 * Paginated model whose load sets the search window and sort, then asks the facade for the
	 * page.
	 */
	LazyDataModelPaginator<E, ISearch<E>> getDataModel();

	/**
	 * Handler for the DataTable page event.
	 */
	void changePageDataTableEvent(PageEvent pageEvent);

	void saveLastSearch();

	void restoreLastSearch();

	/** PDF dos registros da pesquisa, com as colunas da tabela */
	StreamedContent exportaPdf();

	/** Excel dos registros da pesquisa, com as colunas da tabela */
	StreamedContent exportaExcel();

	boolean isDisabledInsert();

	boolean isVisibleInsert();

	IAcessMenu getAcessMenu();

}
