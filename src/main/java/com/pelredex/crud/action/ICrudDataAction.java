/*
 * Contract for a master form action on one entity. It reports the current CRUD state, the labels
 * and which buttons to show, and drives saving and cancelling. Its environment methods enter each
 * state, and the blocked methods lock the master or detail areas. The default hooks are empty, so
 * implementers override only the steps they need. The other defaults redirect after saving, show a
 * success message and validate with the Default bean validation group.
 */
package com.pelredex.crud.action;

import com.pelredex.bpm.BpmFacade;
import com.pelredex.type.ActionCrudType;

import javax.validation.groups.Default;

import org.primefaces.component.commandlink.CommandLink;
import org.primefaces.component.panelgrid.PanelGrid;

public interface ICrudDataAction<E, F> extends IBaseDataAction<F> {

   E getEntity();

   ActionCrudType getActionCrud();

   @Deprecated
   // não chamar este método
   BpmFacade getBpmFacade();

   boolean isStartedWorkFlow();

   String getDescricaoAcao();

   String getDescricaoBotaoGravar();

   boolean isMostraBotaoCancelar();

   boolean isMostraBotaoVoltar();

   boolean isMostraBotaoGravar();

   boolean isMostraBotaoExcluir();

   @Deprecated
   void processamentoBotaoGravar();

   void callSaveEndTask();

   void callSave();

   void processamentoBotaoCancelar();

   default boolean redirecionaPaginaAposBotaoGravar() {
      return true;
   }

   default boolean mostraMensagemSucesso() {
      return true;
   }

   default void processaAntesChamarBotaoGravar() {

   }

   default void processaDepoisChamarBotaoGravar() {

   }

   default void processaInicializacaoInclusao() {

   }

   default void processaInicializacaoClone() {

   }

   default void processaInicializacaoAlteracao() {

   }

   default void processaInicializacaoConsulta() {

   }

   default void processaInicializacaoExclusao() {

   }

   boolean isStateInsert();

   boolean isStateClone();

   boolean isStateChange();

   boolean isStateConsult();

   boolean isStateDelete();

   @Deprecated
   // não chamar este método
   E getEntidade();

   boolean isStateDynamic();

   void changeStateInsert();

   void changeStateChange(E entity);

   PanelGrid getPanelGridDynamicAction();

   void setPanelGridDynamicAction(PanelGrid panelGrid);

   CommandLink getCommandLinkDynamicAction();

   void setCommandLinkDynamicAction(CommandLink commandLink);

   void insertEnviroment();

   void cloneEnviroment(E entity);

   void changeEnviroment(E entity);

   void consultEnviroment(E entity);

   void deleteEnviroment(E entity);

   void dynamicEnviroment(E entity, String name);

   void blockedMaster();

   void blockedDetail();

   void blockedMasterDetail();

   /**
    * Returns the groups used for bean validation; override to add or replace groups for a given
    * screen.
    */
   default Class<?>[] groupsBeanValidation() {
      return new Class<?>[] { Default.class };
   }
}
