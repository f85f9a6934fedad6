/*
 * Generic base for list screens: a subclass fixes entity E and facade F, and CDI injects the
 * facade and the search object. init restores the saved search and builds the filter fields,
 * menus, columns and, unless configuration says otherwise, the lazy data model. Filter layout
 * queries go to the search object, column metadata to ColumnsList, and menu actions are dispatched
 * by method name through ProcessMethod or reflection. Each new query or page change saves the
 * search state, which init reads back first, so filters persist between visits to the screen.
 */
package com.pelredex.crud.action;

import com.pelredex.annotation.ArchListActionConfiguration;
import com.pelredex.crud.entity.IBaseEntity;
import com.pelredex.crud.fachada.IBaseFacade;
import com.pelredex.crud.pesquisa.FieldSearch;
import com.pelredex.crud.pesquisa.ISearch;
import com.pelredex.util.JsfUtils;
import com.pelredex.util.LogUtils;
import com.pelredex.util.ReflectionUtils;

import java.lang.reflect.InvocationTargetException;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.Map;
import java.util.function.Predicate;
import java.util.stream.Collectors;

import javax.annotation.PostConstruct;
import javax.faces.application.FacesMessage;
import javax.faces.context.FacesContext;
import javax.inject.Inject;

import org.primefaces.component.datatable.DataTable;
import org.primefaces.event.SelectEvent;
import org.primefaces.event.UnselectEvent;
import org.primefaces.event.data.PageEvent;
import org.primefaces.model.StreamedContent;
import org.primefaces.util.ComponentUtils;

public abstract class BaseListAction<E extends IBaseEntity, F extends IBaseFacade<E>>
		implements IBaseListAction<E, F>, IDivListFilter<E> {

	@Inject
	private F facade;

	@Inject
	private ISearch<E> search;

	private IAcessMenu acessMenu;

	private List<ItemMenuArch> menuAcoesSelecionados = new ArrayList<>();

	private LazyDataModelPaginator<E, ISearch<E>> dataModel;

	private List<E> selecionados = new ArrayList<>();

	private ColumnsList columnsList;

	@PostConstruct
	private void init() {
		// Restoring happens before the data model is created at the end of init, so the first
		// query uses the saved filters.
		restoreLastSearch();
		acessMenu = new AcessMenu(this);
		search.createFields(getClass());
		columnsList = ColumnsList.createFromClassAction(getClass());

		ArchListActionConfiguration archListActionConfiguration = getClass()
				.getAnnotation(ArchListActionConfiguration.class);
		// The annotation may be null here when the subclass does not declare it.
		menuAcoesSelecionados = ItemMenuArch.createMenuSelected(archListActionConfiguration);
		// Without the annotation the list is loaded at once; with it, only when
		// searchAllPosConstruct is true, otherwise dataModel stays null until fillDataModelList
		// runs.
		if (archListActionConfiguration == null || archListActionConfiguration.searchAllPosConstruct()) {
			dataModel = facade.createDataModel(search);
		}
	}

	/** Retorna Lista de Colunas exibida no DataTable. */
	@Override
	public ColumnsList getListaColunasDataTable() {
		return columnsList;
	}

	/**
	 * Informa o conteudo de um FieldSearch passando o ID ou o FieldAtributeNome.
	 * 
	 * @param atributeNameOrId ID do Filtro ou NomeAtributo(AttributeName).
	 * @param conteudo         Conteúdo a ser setado no Filtro.
	 */
	@Override
	public void setValueFilter(String atributeNameOrId, Object conteudo) {
		search.getFiltros().get(atributeNameOrId).setConteudo(conteudo);
	}

	/**
	 * Retorna Lista de ítens selecionados na pesquisa
	 */
	@Override
	public List<E> getListaSelecionados() {
		return selecionados;
	}

	/**
	 * Seta Lista de ítens selecionados na pesquisa
	 */
	@Override
	public void setListaSelecionados(List<E> selecionados) {
		this.selecionados = selecionados;
	}

	/** Retorna o Objeto da {@link IBaseFacade} para acesso ao banco de dados */
	@Override
	public F getFacade() {
		return facade;
	}

	@Override
	public ISearch<E> getSearch() {
		return search;
	}

	/**
	 * Retorna Lista de Filtros exibidos na Tela.
	 */
	@Override
	public Map<String, FieldSearch> getFiltrosTela() {
		return search.filtrosMostrarTela();
	}

	@Override
	public Integer columnsFilter(String aba, Integer linha) {
		return search.quantidadeColunas(aba, linha);
	}

	@Override
	public Integer maxNumberRowFilter(String aba) {
		return search.maiorNumeroLinha(aba);
	}

	@Override
	public List<String> getListTabFilter() {
		return search.abas();
	}

	@Override
	public List<FieldSearch> listFieldSearch(String aba, Integer linha) {
		return search.filtrosTelaLinhaOrdenadoColuna(aba, linha);
	}

	@Override
	public List<ItemMenuArch> getMenuAcoesMenuArch() {
		// Builds a new list sorted by getOrder on each call; the list held by acessMenu keeps its
		// own order.
		return acessMenu.getMenuAcoesMenuArch().stream().sorted(Comparator.comparing(ItemMenuArch::getOrder))
				.collect(Collectors.toList());
	}

	@Override
	public List<ItemMenuArch> getMenuAcoesSelecionados() {
		return menuAcoesSelecionados;
	}

	@Override
	public void processaMetodoActionMenuArch(String nomeMetodo, IBaseEntity linhaTabela) {
		// Row actions go through ProcessMethod; the overload below invokes a method of this class
		// directly.
		ProcessMethod.execute(this, nomeMetodo, linhaTabela);
	}

	@Override
	public void processaMetodoActionMenuArch(String nomeMetodo) {
		try {
			// Looks the method up by name on the concrete subclass and calls it with no arguments;
			// exceptions it throws and access errors are logged, not rethrown.
			ReflectionUtils.getMethod(nomeMetodo, getClass()).invoke(this);
		} catch (InvocationTargetException | IllegalAccessException e) {
			LogUtils.generate(e);
		}
	}

	@Override
	public StreamedContent processaMetodoActionMenuArchRelatorio(String nomeMetodo, IBaseEntity linhaTabela) {
		return ProcessMethod.generateStreamedContent(this, nomeMetodo, linhaTabela);
	}

	@Override
	public StreamedContent processaMetodoActionMenuArchDownload(String nomeMetodo, IBaseEntity linhaTabela) {
		return ProcessMethod.generateStreamedContent(this, nomeMetodo, linhaTabela);
	}

	@Override
	public boolean processMethodRenderedEvaluation(String nomeMetodo, IBaseEntity linhaTabela) {
		// An empty or missing method name means the item is always rendered.
		if (nomeMetodo == null || nomeMetodo.isEmpty()) {
			return true;
		}
		return ProcessMethod.evaluation(this, nomeMetodo, linhaTabela);
	}

	@Override
	public boolean processRenderedEvaluation(Predicate evaluate, E linhaTabela) {
		// No predicate means rendered; the matching disabled check below defaults to enabled
		// instead.
		if (evaluate == null) {
			return true;
		}
		return evaluate.test(linhaTabela);
	}

	@Override
	public boolean processDisabledEvaluation(Predicate evaluate, E linhaTabela) {
		if (evaluate == null) {
			return false;
		}
		return evaluate.test(linhaTabela);
	}

	@Override
	public boolean processMethodDisabledEvaluation(String nomeMetodo, IBaseEntity linhaTabela) {
		// An empty or missing method name means the item is never disabled.
		if (nomeMetodo == null || nomeMetodo.isEmpty()) {
			return false;
		}
		return ProcessMethod.evaluation(this, nomeMetodo, linhaTabela);
	}

	@Override
	public void onRowSelect(SelectEvent event) {
		// Adds a global faces message with the row's id, which requires the event object to be an
		// IBaseEntity with a non-null id.
		FacesMessage msg = new FacesMessage(
				"ID Marcado", ((IBaseEntity) event.getObject()).getId().toString());
		FacesContext.getCurrentInstance().addMessage(null, msg);
	}

	@Override
	public void onRowUnselect(UnselectEvent event) {
		FacesMessage msg = new FacesMessage(
				"ID Desmarcado", ((IBaseEntity) event.getObject()).getId().toString());
		FacesContext.getCurrentInstance().addMessage(null, msg);
	}

	/**
	 * Atualiza a consulta dos filtros de pesquisa retornando os resultados no
	 * DataTable
	 */
	@Override
	public void fillDataModelList() {
		// The PrimeFaces table is reset only when idDataTable exists in the view, clearing its
		// paging and sort state before the new model replaces the old one.
		if (JsfUtils.existsComponentId("idDataTable")) {
			DataTable dataTable = (DataTable) FacesContext.getCurrentInstance().getViewRoot()
					.findComponent(ComponentUtils.findComponentClientId("idDataTable"));
			dataTable.reset();
		}
		// A fresh model is built from the current filters, then saved so init can restore the same
		// search later.
		dataModel = facade.createDataModel(search);
		saveLastSearch();
	}

	@Override
	public LazyDataModelPaginator<E, ISearch<E>> getDataModel() {
		return dataModel;
	}

	@Override
	public void changePageDataTableEvent(PageEvent pageEvent) {
		// The page number is stored in the search before saving, so the saved state includes it.
		search.savePageDataTable(pageEvent.getPage());
		saveLastSearch();
	}

	@Override
	public void saveLastSearch() {
		search.saveLastSearch(getClass());
	}

	@Override
	public void restoreLastSearch() {
		search.restoreLastSearch(getClass());
	}

	@Override
	public StreamedContent exportaPdf() {
		// Exports run searchAllFilter with the current filters instead of reading the lazy model,
		// and use the same columns as the table.
		return new ReportList().exportPdf(facade.searchAllFilter(search), getListaColunasDataTable());
	}

	@Override
	public StreamedContent exportaExcel() {
		return new ReportList().exportExcel(facade.searchAllFilter(search), getListaColunasDataTable());
	}

	@Override
	public boolean isDisabledInsert() {
		return acessMenu.isDisabledInsert();
	}

	@Override
	public boolean isVisibleInsert() {
		return acessMenu.isVisibleInsert();
	}

	@Override
	public IAcessMenu getAcessMenu() {
		return acessMenu;
	}

	@Override
	public void removeFieldSearch(String attributeNameOrId) {
		search.removeFiltro(attributeNameOrId);
	}

	@Override
	public void removeColumnDataTable(String attributeNameOrId) {
		// Matches on getAtributo; every column with that value is removed, and a value that
		// matches none removes nothing.
		columnsList.removeIf(c -> c.getAtributo().equals(attributeNameOrId));
	}

}
