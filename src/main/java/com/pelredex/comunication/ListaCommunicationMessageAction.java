/*
 * Opens the message list view and, when the request carries matching parameters, consults one
 * message straight away. On construction it enables the consult and delete menu actions. It then
 * looks up a message first by type and code, then by id, in the in-memory list held by
 * CommunicationMessageComposite. Each hit is wrapped in a new entity and passed to callConsult.
 */
package com.pelredex.comunication;

import com.pelredex.annotation.ArchViewScoped;
import com.pelredex.cdi.CdiUtils;
import com.pelredex.crud.action.CrudListAction;
import com.pelredex.type.ActionCrudType;
import com.pelredex.util.JsfUtils;

import java.util.Optional;

import javax.annotation.PostConstruct;

@ArchViewScoped
public class ListaCommunicationMessageAction
		extends CrudListAction<CommunicationMessageEntity, CommunicationMessageFachada> {

	/**
	 * Runs once after injection; the id lookup comes last, so when both lookups match, its consult
	 * is the later call.
	 */
	@PostConstruct
	private void init() {
		getAcessMenu().enableItemMenuAction(ActionCrudType.CONSULT);
		getAcessMenu().enableItemMenuAction(ActionCrudType.DELETE);
		
		acessConsultByParamTypeCode();
		acessConsultByParamId();
	}

	private void acessConsultByParamId() {
		String paramId = (String) JsfUtils.getParametroRequisicao("id");
		if(paramId == null || paramId.isEmpty()){
			return;
		}
		
		// A non-numeric id, like no match, leaves the view without a consult.
		Long id;
		try {
			id = new Long(paramId);
		} catch (NumberFormatException e) {
			return;
		}
		
		Optional<CommunicationMessage> optionalCommunicationMessage = CdiUtils.getInstanceReference(CommunicationMessageComposite.class).getMessages().stream().filter(m -> m.getId().equals(id))
				.findAny();
		if (optionalCommunicationMessage.isPresent()) {
			callConsult(new CommunicationMessageEntity(optionalCommunicationMessage.get()));
		}
		return;
		
	}

	private void acessConsultByParamTypeCode() {
		String paramType = (String) JsfUtils.getParametroRequisicao("type");
		String paramCode = (String) JsfUtils.getParametroRequisicao("code");
		// Both parameters are required; with either one missing or blank, no lookup happens.
		if(paramType == null || paramCode == null || paramType.isEmpty() || paramCode.isEmpty()){
			return;
		}
		
		Integer type;
		Long code;
		// If either value fails to parse, such as a type of "x", the lookup is abandoned.
		try {
			type = new Integer(paramType);
			code = new Long(paramCode);
		} catch (NumberFormatException e) {
			return;
		}
		
		// A message matches only when both its type and its code equal the parsed values; with
		// several matches, findAny may return any one of them.
		Optional<CommunicationMessage> optionalCommunicationMessage = CdiUtils.getInstanceReference(CommunicationMessageComposite.class).getMessages().stream().filter(m -> m.getType().equals(type) && m.getCode().equals(code))
				.findAny();
		if (optionalCommunicationMessage.isPresent()) {
			callConsult(new CommunicationMessageEntity(optionalCommunicationMessage.get()));
		}
		return;
	}

	@Override
	public String getPageData() {
		return "dadosCommunicationMessage.jsf";
	}

}
