/*
 * Contract for a search and lookup action over one entity type and its facade. It exposes the
 * search and its screen filters, laid out by tab, row and column, and feeds filter values and
 * ordering into that search. It provides the result table as a lazy paginated model, a full list
 * or a selectable model. It also keeps a lookup's typed code, its single chosen entity and a
 * multiple selection. It extends Serializable, so implementations are serializable.
 */
package com.pelredex.crud.action;

import com.pelredex.crud.entity.IBaseEntity;
import com.pelredex.crud.fachada.IBaseFacade;
import com.pelredex.crud.pesquisa.FieldSearch;
import com.pelredex.crud.pesquisa.ISearch;
import com.pelredex.type.FieldType;

import java.io.Serializable;
import java.util.Collection;
import java.util.List;
import java.util.Map;

import org.primefaces.model.SelectableDataModel;

public interface IFilterSelectAction<E extends IBaseEntity, F extends IBaseFacade<E>> extends Serializable {

   public ISearch<E> getSearch();

   public void adicionaAtributoOrdenacao(String atributo);

   public void adicionaListaConteudoPesquisaPorId(String id, Collection<?> listaConteudo);

   public void adicionaConteudoPesquisaPorId(String id, Object conteudo);

   public void adicionaConteudoPesquisa(FieldType tipoCampo, String atributo, Object conteudo);

   public void selecionaRegistroTable(E entidade);

   public void clearSelected();

   public LazyDataModelPaginator<E, ISearch<E>> getDataModel();

   public List<E> getListData();

   public List<E> getListaSelecionados();

   public void setListaSelecionados(List<E> listaSelecionados);

   public ColumnsList getListaColunasDataTable();

   public String getCodeLookup();

   public void setCodeLookup(String codigo);

   public String getDescriptionLookup();

   public void setDescriptionLookup(String descricao);

   /**
    * Sets the lookup's chosen entity directly, without a search by code.
    */
   public void iniciaUnicoRetorno(E novoUnicoRetorno);

   public String getWidgetVar();

   public void pesquisaCodigoLookup();

   public void preencheDataModelList();

   public F getFacade();

   public Map<String, FieldSearch> getFiltrosTela();

   public Integer quantidadeColunasFiltroTela(String aba, Integer linha);

   public Integer maiorNumeroLinhaFiltroTela(String aba);

   public List<FieldSearch> filtrosTelaLinhaOrdenadoColuna(String aba, Integer linha);

   public E getUnicoRetorno();

   public String classCssPanelGridFilterResponsive();

   public void adicionaConteudoArchWhereJpa(String id, Map<String, Object> conteudos);

   public void clearLookup();

   public void clearFilter();

   public void clearDataModelList();

   public SelectableDataModel<E> getSelectableDataModel();

}
