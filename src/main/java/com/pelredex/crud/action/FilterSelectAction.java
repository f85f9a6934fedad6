/*
 * Backs a search and lookup screen for one entity type. After injection it builds the search
 * filters and grid columns from the concrete action class. It serves results in three forms: a
 * lazy paginated model made by the facade from the search, a full filtered list loaded once, and a
 * selectable model over that list. For a lookup field, the facade resolves a typed code into a
 * single chosen entity, whose code and description the getters then report. Row and toggle events
 * gather selections across pages into an accumulated list, kept apart from the list bound as the
 * table's selection.
 */
package com.pelredex.crud.action;

import com.pelredex.annotation.ArchIgnoreGenerateCode;
import com.pelredex.crud.entity.IBaseEntity;
import com.pelredex.crud.fachada.IBaseFacade;
import com.pelredex.crud.pesquisa.FieldSearch;
import com.pelredex.crud.pesquisa.ISearch;
import com.pelredex.type.FieldType;
import com.pelredex.util.JsfUtils;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import java.util.Map;

import javax.annotation.PostConstruct;
import javax.faces.context.FacesContext;
import javax.inject.Inject;

import org.primefaces.component.datatable.DataTable;
import org.primefaces.event.SelectEvent;
import org.primefaces.event.ToggleSelectEvent;
import org.primefaces.event.UnselectEvent;
import org.primefaces.model.SelectableDataModel;
import org.primefaces.util.ComponentUtils;

@ArchIgnoreGenerateCode
public abstract class FilterSelectAction<E extends IBaseEntity, F extends IBaseFacade<E>>
      implements IFilterSelectAction<E, F>, IDivListFilter<E> {

   @Inject
   private F facade;

   @Inject
   private ISearch<E> search;

   private LazyDataModelPaginator<E, ISearch<E>> dataModel;

   /**
    * Bound to the table's selection; clearSelected resets it together with the accumulated list.
    */
   private List<E> listaSelecionados = new ArrayList<>();

   /**
    * Rows picked across pages by the select events; duplicates are skipped using the entity's
    * equals.
    */
   private List<E> listaAcumulados = new ArrayList<>();

   private List<E> listData;

   private SelectableDataModel<E> selectableDataModel;

   private ColumnsList columnList;

   /**
    * The single entity chosen in the lookup; when set, getCodeLookup reports its code instead of
    * codeLookup.
    */
   private E unicoRetorno;

   private String codeLookup;

   @PostConstruct
   private void init() {
      search.createFields(getClass());
      columnList = ColumnsList.createFromClassAction(getClass());
   }

   @Override
   public F getFacade() {
      return facade;
   }

   @Override
   public Map<String, FieldSearch> getFiltrosTela() {
      return search.filtrosMostrarTela();
   }

   @Override
   public void preencheDataModelList() {
      dataModel = facade.createDataModel(search);
   }

   @Override
   public void selecionaRegistroTable(E entidade) {
      unicoRetorno = entidade;
   }

   @Override
   public void clearSelected() {
      listaSelecionados = new ArrayList<>();
      listaAcumulados = new ArrayList<>();
   }

   /**
    * With no model built yet, returns a new empty paginator on each call without storing it, so
    * the table renders empty rather than null.
    */
   @Override
   public LazyDataModelPaginator<E, ISearch<E>> getDataModel() {
      if (dataModel == null) {
         return new LazyDataModelPaginator<>(new ArrayList<>(), search);
      }
      return dataModel;
   }

   /**
    * Loaded once from the facade with the current filters and then kept, so later filter changes
    * do not reload it; it also feeds getSelectableDataModel.
    */
   @Override
   public List<E> getListData() {
      if (listData == null) {
         listData = new ArrayList<>(getFacade().searchAllFilter(search));
      }
      return listData;
   }

   @Override
   public List<E> getListaSelecionados() {
      return listaSelecionados;
   }

   @Override
   public void setListaSelecionados(List<E> listaSelecionados) {
      this.listaSelecionados = listaSelecionados;
   }

   /**
    * Toggling the header checkbox acts only on the rows of the page currently loaded in the data
    * model. Selecting adds those not yet gathered and deselecting removes them; nothing happens
    * before the model is built.
    */
   public void onToggleSelect(ToggleSelectEvent event) {
      if (event.isSelected() && dataModel != null) {
         for (E item : dataModel.getPaginacao().getLista()) {
            if (!listaAcumulados.contains(item)) {
               listaAcumulados.add(item);
            }
         }
      } else if (dataModel != null) {
         for (E item : dataModel.getPaginacao().getLista()) {
            if (listaAcumulados.contains(item))
               listaAcumulados.remove(item);
         }
      }
   }

   public void onRowSelect(SelectEvent event) {
      if (!listaAcumulados.contains(event.getObject())) {
         listaAcumulados.add((E) event.getObject());
      }
   }

   public void onRowUnselect(UnselectEvent event) {
      listaAcumulados.remove(event.getObject());
   }

   @Override
   public ColumnsList getListaColunasDataTable() {
      return columnList;
   }

   @Override
   public E getUnicoRetorno() {
      return unicoRetorno;
   }

   /**
    * Reports the selected entity's code when there is one, otherwise the text last typed by the
    * user.
    */
   @Override
   public String getCodeLookup() {
      if (unicoRetorno == null) {
         return codeLookup;
      } else {
         return unicoRetorno.getCodigoLookup();
      }
   }

   @Override
   public void setCodeLookup(String codigo) {
      codeLookup = codigo;
   }

   @Override
   public String getDescriptionLookup() {
      // Returns an empty string rather than null when nothing is selected.
      if (unicoRetorno == null)
         return "";
      return unicoRetorno.getDescricaoLookup();
   }

   @Override
   public void setDescriptionLookup(String descricao) {

   }

   /**
    * Resolves the typed code against the current filters; the facade's result replaces the
    * selection.
    */
   @Override
   public void pesquisaCodigoLookup() {
      unicoRetorno = facade.searchCodeLookup(search, codeLookup);
   }

   /**
    * Passing null also clears the typed code, so the lookup field shows empty. A non-null entity
    * leaves codeLookup untouched, but the entity's own code is shown instead.
    */
   @Override
   public void iniciaUnicoRetorno(E novoUnicoRetorno) {
      unicoRetorno = novoUnicoRetorno;
      if (unicoRetorno == null) {
         codeLookup = null;
      }
   }

   @Override
   public Integer quantidadeColunasFiltroTela(String aba, Integer linha) {
      return search.quantidadeColunas(aba, linha);
   }

   @Override
   public Integer maiorNumeroLinhaFiltroTela(String aba) {
      return search.maiorNumeroLinha(aba);
   }

   /**
    * Twelve equal one-unit column classes for the filter panel grid.
    */
   @Override
   public String classCssPanelGridFilterResponsive() {
      return "ui-grid-col-1,ui-grid-col-1,ui-grid-col-1,ui-grid-col-1,ui-grid-col-1,ui-grid-col-1,ui-grid-col-1,ui-grid-col-1,ui-grid-col-1,ui-grid-col-1,ui-grid-col-1,ui-grid-col-1";
   }

   @Override
   public List<FieldSearch> filtrosTelaLinhaOrdenadoColuna(String aba, Integer linha) {
      return search.filtrosTelaLinhaOrdenadoColuna(aba, linha);
   }

   /**
    * Each concrete action class yields its own widget name, keeping several lookups on one page
    * apart.
    */
   @Override
   public String getWidgetVar() {
      return getClass().getSimpleName();
   }

   @Override
   public ISearch<E> getSearch() {
      return search;
   }

   @Override
   public void adicionaAtributoOrdenacao(String atributo) {
      search.addAttributeOrder(atributo);
   }

   @Override
   public void adicionaListaConteudoPesquisaPorId(String id, Collection<?> listaConteudo) {
      search.adicionaListaConteudoPesquisaPorId(id, listaConteudo);
   }

   @Override
   public void adicionaConteudoPesquisaPorId(String id, Object conteudo) {
      search.adicionaConteudoPesquisaPorId(id, conteudo);
   }

   @Override
   public void adicionaConteudoPesquisa(FieldType tipoCampo, String atributo, Object conteudo) {
      search.adicionaConteudoPesquisa(tipoCampo, atributo, conteudo);
   }

   @Override
   public void adicionaConteudoArchWhereJpa(String id, Map<String, Object> conteudos) {
      search.adicionaConteudoArchWhereJpa(id, conteudos);
   }

   @Override
   public void clearLookup() {
      unicoRetorno = null;
      codeLookup = null;
   }

   @Override
   public void clearFilter() {
      search.clearFilter();
   }

   @Override
   public Integer columnsFilter(String tab, Integer row) {
      return search.quantidadeColunas(tab, row);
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
   public List<FieldSearch> listFieldSearch(String aba, Integer row) {
      return search.filtrosTelaLinhaOrdenadoColuna(aba, row);
   }

   /**
    * Unlike preencheDataModelList, first resets the table with id tableLookupExtension when it is
    * in the view, so paging and sorting start over for the new results.
    */
   @Override
   public void fillDataModelList() {
      if (JsfUtils.existsComponentId("tableLookupExtension")) {
         DataTable dataTable = (DataTable) FacesContext.getCurrentInstance().getViewRoot()
               .findComponent(ComponentUtils.findComponentClientId("tableLookupExtension"));
         dataTable.reset();
      }
      dataModel = facade.createDataModel(search);
   }

   @Override
   public void clearDataModelList() {
      dataModel = null;
   }

   /**
    * Built once over getListData and then reused.
    */
   @Override
   public SelectableDataModel<E> getSelectableDataModel() {
      if (selectableDataModel == null) {
         selectableDataModel = new SelectableDataModelImpl<>(getListData());
      }
      return selectableDataModel;
   }

   /**
    * Drops every column whose attribute equals the given text. The list was built in init, so the
    * removal lasts for the rest of the bean's life.
    */
   @Override
   public void removeColumnDataTable(String attributeOrId) {
      columnList.removeIf(c -> c.getAtributo().equals(attributeOrId));
   }

   @Override
   public void removeFieldSearch(String attributeOrId) {
      search.removeFiltro(attributeOrId);
   }

   public List<E> getListaAcumulados() {
      return listaAcumulados;
   }

   public void setListaAcumulados(List<E> listaAcumulados) {
      this.listaAcumulados = listaAcumulados;
   }

}
