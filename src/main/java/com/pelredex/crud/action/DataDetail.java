/*
 * Manages one detail entity edited inside a master entity's form. The start methods set the
 * current action and entity. save runs the facade's before and validation hooks, then writes the
 * entity into the master's matching collection field, found by reflection. Cancel or a successful
 * save returns to consult mode with a freshly created entity. The grid of details is a paginator
 * built from a filtered and sorted copy of that collection, cached until cleared or rebuilt after
 * save. init runs after injection, so entity and action are set before the view first reads them.
 */
package com.pelredex.crud.action;

import com.pelredex.crud.entity.ICrudEntity;
import com.pelredex.crud.fachada.ICrudFacade;
import com.pelredex.crud.pesquisa.ISearch;
import com.pelredex.exception.InsertException;
import com.pelredex.type.ActionCrudType;
import com.pelredex.util.JavaScriptUtils;
import com.pelredex.util.LogUtils;
import com.pelredex.util.ReflectionUtils;

import java.io.Serializable;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Comparator;
import java.util.HashSet;
import java.util.List;
import java.util.Optional;
import java.util.function.Consumer;
import java.util.function.Predicate;
import java.util.stream.Collectors;

import javax.annotation.PostConstruct;
import javax.faces.context.FacesContext;
import javax.inject.Inject;

public abstract class DataDetail<E extends ICrudEntity> implements Serializable {

   /**
    * Supplies entity creation, cloning and the insert, change and delete hooks and validations
    * that save runs.
    */
   @Inject
   private ICrudFacade<E> facade;
   @Inject
   private ISearch<E> search;
   private E entity;
   private ActionCrudType action;
   private boolean disableInsert;
   private boolean disableChange;
   private boolean disableConsult;
   private boolean disableDelete;
   /**
    * Set true by insert, clone and change, and false by cancel and by a successful save; exposed
    * through getRequired.
    */
   private boolean required;
   /**
    * Cached by dataModel(ICrudEntity); null means it will be rebuilt from the master on the next
    * access.
    */
   private LazyDataModelPaginator<E, ISearch<E>> dataModel;
   private Predicate<E> predicateDataModel;
   private Comparator<E> orderDataModel;
   /**
    * Optional hooks that run with the detail entity, after save updates the collection or after
    * cancel resets the form; empty by default, so nothing runs.
    */
   private Optional<Consumer<E>> processAfterSave = Optional.empty();
   private Optional<Consumer<E>> processAfterCancel = Optional.empty();

   @PostConstruct
   private void init() {
      startEnviroment();
   }

   public E getEntity() {
      return entity;
   }

   public void setEntity(E entity) {
      this.entity = entity;
   }

   public Predicate<E> getPredicateDataModel() {
      return predicateDataModel;
   }

   public void setPredicateDataModel(Predicate<E> predicateDataModel) {
      this.predicateDataModel = predicateDataModel;
   }

   public Comparator<E> getOrderDataModel() {
      return orderDataModel;
   }

   public void setOrderDataModel(Comparator<E> orderDataModel) {
      this.orderDataModel = orderDataModel;
   }

   public ICrudFacade<E> getFacade() {
      return facade;
   }

   public ISearch<E> getSearch() {
      return search;
   }

   public ActionCrudType getAction() {
      return action;
   }

   public void setAction(ActionCrudType action) {
      this.action = action;
   }

   public boolean getRequired() {
      return required;
   }

   /**
    * Builds the grid only on first use, so later changes to the master's collection, the predicate
    * or the comparator appear only after clearDataModel or a save.
    */
   public LazyDataModelPaginator<E, ISearch<E>> dataModel(ICrudEntity entidade) {
      if (dataModel == null) {
         createDataModel(entidade);
      }
      return dataModel;
   }

   public boolean isDisableInsert() {
      return disableInsert;
   }

   public void setDisableInsert(boolean disableInsert) {
      this.disableInsert = disableInsert;
   }

   public boolean isDisableChange() {
      return disableChange;
   }

   public void setDisableChange(boolean disableChange) {
      this.disableChange = disableChange;
   }

   public boolean isDisableConsult() {
      return disableConsult;
   }

   public void setDisableConsult(boolean disableConsult) {
      this.disableConsult = disableConsult;
   }

   public boolean isDisableDelete() {
      return disableDelete;
   }

   public void setDisableDelete(boolean disableDelete) {
      this.disableDelete = disableDelete;
   }

   /**
    * Puts the form back into consult mode with a new blank entity from the facade; called on
    * creation, on cancel and after save.
    */
   public void startEnviroment() {
      startConsult(facade.createEntity());
   }

   public void startInsert() {
      entity = facade.createEntity();
      action = ActionCrudType.INSERT;
   }

   /**
    * The entity held is the facade's clone, so edits do not touch the row that was selected.
    */
   public void startClone(E entity) {
      action = ActionCrudType.CLONE;
      this.entity = facade.cloneEntity(entity);
   }

   public void startChange(E entity) {
      action = ActionCrudType.CHANGE;
      this.entity = entity;
   }

   public void startConsult(E entity) {
      action = ActionCrudType.CONSULT;
      this.entity = entity;
   }

   public void startDelete(E entity) {
      action = ActionCrudType.DELETE;
      this.entity = entity;
   }

   public void validInsert() {
      facade.validInsert(entity);
   }

   /**
    * A clone is checked with the same rules as a new insert.
    */
   public void validClone() {
      facade.validInsert(entity);
   }

   public void validChange() {
      facade.validChange(entity);
   }

   public void validDelete() {
      facade.validDelete(entity);
   }

   /**
    * Unlike the plain insert, links the new detail to its master before the form opens, so the
    * master reference is already set while editing.
    */
   public void insert(ICrudEntity entityMaster) {
      startInsert();
      saveEntityMasterInDetail(entityMaster);
      showDataTab();
      required = true;
   }

   public void insert() {
      startInsert();
      showDataTab();
      required = true;
   }

   public void clone(E entity) {
      startClone(entity);
      required = true;
   }

   public void change(E entity) {
      startChange(entity);
      required = true;
   }

   public void consult(E entity) {
      startConsult(entity);
   }

   public void delete(E entity) {
      startDelete(entity);
   }

   /**
    * required is cleared first so the reset form is not treated as required. The cancel callback
    * then receives the new blank entity made by init, not the one that was being edited.
    */
   public void cancel() {
      required = false;
      try {
         init();
         if (processAfterCancel.isPresent())
            processAfterCancel.get().accept(entity);
      } catch (InsertException e) {
         LogUtils.generate(e);
      }
   }

   /**
    * Opens the panel named by the request parameter tabName through a jQuery collapse call sent to
    * the page.
    */
   private static void showDataTab() {
      String tabName = FacesContext.getCurrentInstance().getExternalContext().getRequestParameterMap()
            .get("tabName");
      JavaScriptUtils.execute("$('" + escapeJavaScript(tabName) + "').collapse('show');");
   }

   private static void hideDataTab() {
      String tabName = FacesContext.getCurrentInstance().getExternalContext().getRequestParameterMap()
            .get("tabName");
      JavaScriptUtils.execute("$('" + escapeJavaScript(tabName) + "').collapse('hide');");
   }

   // Escapes a request value for use inside a single-quoted JavaScript string
   private static String escapeJavaScript(String value) {
      if (value == null) {
         return null;
      }
      return value.replace("\\", "\\\\").replace("'", "\\'").replace("\r", "\\r").replace("\n", "\\n")
            .replace("<", "\\x3c");
   }

   public ColumnsList columnsGrid() {
      return ColumnsList.createFromClassAction(getClass());
   }

   /**
    * True in consult and delete modes, when the detail form is read-only; relies on action being
    * set, which init ensures.
    */
   public boolean isBlockedDetail() {
      return !action.stateInsert() && !action.stateChange() && !action.stateClone();
   }

   /**
    * On any exception the error is shown in the page header and the remaining steps are skipped,
    * so the form stays open with the same entity and action for correction.
    */
   public void save(ICrudEntity entityMaster) {
      try {
         JavaScriptUtils.hideMessageHeader();
         // Only an insert links the master into the detail before its hooks run; every state other
         // than insert, clone and change goes through the delete hooks.
         if (action.stateInsert()) {
            saveEntityMasterInDetail(entityMaster);
            facade.beforeInsert(entity);
            validInsert();
         } else if (action.stateClone()) {
            facade.beforeInsert(entity);
            validClone();
         } else if (action.stateChange()) {
            facade.beforeChange(entity);
            validChange();
         } else {
            facade.beforeDelete(entity);
            validDelete();
         }
         // Locates the master's collection field whose element type matches the detail's class and
         // reads it; a null collection is replaced by a new HashSet that is written back below.
         Field fieldCollection = ReflectionUtils.getFieldCollection(entityMaster.getClass(), entity.getClass());
         Collection listaDetalhe = (Collection) ReflectionUtils.getValueByField(entityMaster, fieldCollection);
         if (listaDetalhe == null) {
            listaDetalhe = new HashSet();
         }
         // Removing and then re-adding replaces an equal element, so a changed detail is not
         // duplicated; contains and remove rely on the entity's equals and hashCode. For delete
         // the element is only removed.
         if (listaDetalhe.contains(entity)) {
            listaDetalhe.remove(entity);
         }
         if (!action.stateDelete()) {
            listaDetalhe.add(entity);
         }
         ReflectionUtils.setValue(fieldCollection, entityMaster, listaDetalhe);
         if (processAfterSave.isPresent())
            processAfterSave.get().accept(entity);
         // Closes the panel, then resets to consult mode and rebuilds the grid so it shows the
         // updated collection.
         hideDataTab();
         required = false;
         startEnviroment();
         createDataModel(entityMaster);
      } catch (Exception e) {
         JavaScriptUtils.showMessageHeaderError(e);
      }
   }

   /**
    * Finds the detail's field typed as the master class; if there is none, the detail is left
    * unlinked.
    */
   private void saveEntityMasterInDetail(ICrudEntity entityMaster) {
      Field field = ReflectionUtils.getField(entity.getClass(), entityMaster.getClass());
      if (field != null) {
         ReflectionUtils.setValue(field, entity, entityMaster);
      }
   }

   /**
    * Needs entity to be non-null to learn the detail type. Example: collection {A, B, C}, a
    * predicate keeping A and C and a comparator ordering C before A give the grid rows C, A. The
    * list is a new list, so adding or removing elements in the master's collection does not change
    * the grid.
    */
   private void createDataModel(ICrudEntity entidade) {
      List<E> lista = new ArrayList<>();
      Field fieldCollection = ReflectionUtils.getFieldCollection(entidade.getClass(), entity.getClass());
      Collection listaDetalhe = (Collection) ReflectionUtils.getValueByField(entidade, fieldCollection);
      if (listaDetalhe != null) {
         lista.addAll(listaDetalhe);
      }
      if (predicateDataModel != null) {
         lista = lista.stream().filter(predicateDataModel).collect(Collectors.toList());
      }
      if (orderDataModel != null) {
         lista = lista.stream().sorted(orderDataModel).collect(Collectors.toList());
      }
      dataModel = new LazyDataModelPaginator<>(lista, search);
   }

   public void clearDataModel() {
      dataModel = null;
   }

   public Optional<Consumer<E>> getProcessAfterSave() {
      return processAfterSave;
   }

   public void setProcessAfterSave(Optional<Consumer<E>> processAfterSave) {
      this.processAfterSave = processAfterSave;
   }

   public Optional<Consumer<E>> getProcessAfterCancel() {
      return processAfterCancel;
   }

   public void setProcessAfterCancel(Optional<Consumer<E>> processAfterCancel) {
      this.processAfterCancel = processAfterCancel;
   }

}
