/*
 * Builds a PrimeFaces command link at runtime whose action is an EL method expression calling an
 * @ArchDynamicAction method on the screen's named bean. The link's title comes from the annotation
 * through the message bundle, and its id is the method name.
 */
package com.pelredex.crud.util;

import com.pelredex.annotation.ArchDynamicAction;
import com.pelredex.bundle.BundleUtils;
import com.pelredex.type.ActionCrudType;

import java.lang.reflect.Method;

import javax.el.MethodExpression;
import javax.faces.context.FacesContext;
import javax.inject.Named;

import org.primefaces.component.commandlink.CommandLink;

/**
 * Cria o link (PrimeFaces) de uma ação dinâmica: a ação chama, pela EL "#{bean.metodo}", o método anotado
 * com {@link ArchDynamicAction} do bean da tela.
 */
public final class GenerateCommandLink {

	private GenerateCommandLink() {
	}

	/**
	 * @param action - Bean da tela (nomeado)
	 * @param method - Método da ação dinâmica, sem parâmetros
	 * @return CommandLink - Título da ação e ação que chama o método
	 */
	public static CommandLink createCommandLink(Object action, Method method) {
		FacesContext context = FacesContext.getCurrentInstance();
		// The expression expects no return type and takes no parameters, so the target method must
		// have none.
		MethodExpression expression = context.getApplication().getExpressionFactory().createMethodExpression(
				context.getELContext(), "#{" + beanName(method.getDeclaringClass()) + "." + method.getName() + "}",
				null, new Class<?>[0]);
		CommandLink commandLink = new CommandLink();
		// id fixo: o link é recriado a cada montagem da view e precisa do mesmo id no postback
		commandLink.setId(method.getName());
		// The title is the annotation's bundle key resolved to text, or the default dynamic-action
		// description.
		commandLink.setValue(title(method.getAnnotation(ArchDynamicAction.class)));
		commandLink.setActionExpression(expression);
		return commandLink;
	}

	/**
	 * Nome do bean: o valor do @Named, ou o nome simples da classe com a primeira letra minúscula.
	 */
	private static String beanName(Class<?> clazz) {
		Named named = clazz.getAnnotation(Named.class);
		if (named != null && !named.value().isEmpty()) {
			return named.value();
		}
		// The bean name is taken from the method's declaring class: ClienteListAction without a
		// @Named value becomes "clienteListAction".
		return Character.toLowerCase(clazz.getSimpleName().charAt(0)) + clazz.getSimpleName().substring(1);
	}

	private static String title(ArchDynamicAction archDynamicAction) {
		if (archDynamicAction == null || archDynamicAction.title().isEmpty()) {
			// A missing annotation or an empty title falls back to the DYNAMIC action's
			// description.
			return ActionCrudType.DYNAMIC.getDescription();
		}
		return BundleUtils.messageBundle(archDynamicAction.title());
	}

}
