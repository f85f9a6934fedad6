/*
 * Compile-time checks shared by the framework's annotation processors; each one reports through
 * the Messager at the offending element. validCdiNoSerializable fails the build when a class with
 * a passivating scope is not Serializable. validManagerStateless only warns about EJB names
 * outside the manager pattern. validaColumnDataTable fails the build when an @ArchColumnDataTable
 * lacks an attribute or names one its entity does not declare. The helpers use javax.lang.model
 * mirrors only, since the classes being compiled cannot be loaded.
 */
package com.pelredex.processor;

import com.pelredex.annotation.ArchColumnDataTable;

import javax.annotation.processing.ProcessingEnvironment;
import javax.enterprise.context.NormalScope;
import javax.enterprise.inject.Stereotype;
import javax.lang.model.element.AnnotationMirror;
import javax.lang.model.element.Element;
import javax.lang.model.element.ElementKind;
import javax.lang.model.element.TypeElement;
import javax.lang.model.type.DeclaredType;
import javax.lang.model.type.MirroredTypeException;
import javax.lang.model.type.TypeKind;
import javax.lang.model.type.TypeMirror;
import javax.persistence.Entity;
import javax.tools.Diagnostic;

/**
 * Validações comuns aos processadores de anotações.
 */
final class ProcessorUtils {

	private ProcessorUtils() {
	}

	/**
	 * Classe de bean CDI com escopo passivável (sessão, view, conversação, também por estereótipo) precisa implementar
	 * Serializable. Escopos que não passivam (request, application) não exigem, e campos/métodos produtores não são
	 * validados.
	 */
	static void validCdiNoSerializable(final ProcessingEnvironment processingEnv, final Element element) {
		// Interfaces, fields and methods stop here, which is how producers are left out.
		if (element.getKind() != ElementKind.CLASS || !passivating(element)) {
			return;
		}
		TypeMirror serializable = processingEnv.getElementUtils().getTypeElement("java.io.Serializable").asType();
		// Erasure compares the raw class, so a generic bean's type variables do not affect the
		// test.
		if (!processingEnv.getTypeUtils().isAssignable(processingEnv.getTypeUtils().erasure(element.asType()), serializable)) {
			// ERROR fails the compilation.
			processingEnv.getMessager().printMessage(Diagnostic.Kind.ERROR,
					"ARCH ERROR: Bean CDI com escopo de sessão/view deve implementar Serializable na classe "
							+ ((TypeElement) element).getQualifiedName().toString(), element);
		}
	}

	/**
	 * Verifica se algum escopo do elemento, direto ou por estereótipo, é um escopo normal passivável.
	 */
	private static boolean passivating(final Element element) {
		for (AnnotationMirror mirror : element.getAnnotationMirrors()) {
			Element annotation = mirror.getAnnotationType().asElement();
			NormalScope normalScope = annotation.getAnnotation(NormalScope.class);
			// && binds tighter than ||. The result is true for a normal scope marked passivating,
			// or for a stereotype whose own annotations lead to one; pseudo-scopes without
			// @NormalScope give false.
			if (normalScope != null && normalScope.passivating()
					|| annotation.getAnnotation(Stereotype.class) != null && passivating(annotation)) {
				return true;
			}
		}
		return false;
	}

	/**
	 * EJB @Stateless / @Local somente nos managers do padrão: classe XxxManager, interface IXxxManager.
	 */
	static void validManagerStateless(final ProcessingEnvironment processingEnv, final Element element) {
		String nome = element.getSimpleName().toString();
		// Only the simple name counts. A class ClienteManager passes, an interface named
		// ClienteManager warns for lacking the I, and ClienteService warns either way.
		boolean padrao = element.getKind() == ElementKind.INTERFACE ? nome.startsWith("I") && nome.endsWith("Manager")
				: nome.endsWith("Manager");
		if (!padrao) {
			// A WARNING, so the build continues.
			processingEnv.getMessager().printMessage(Diagnostic.Kind.WARNING,
					"ARCH WARNING: EJB @Stateless/@Local fora do padrão de nome dos managers (classe XxxManager, interface IXxxManager) em "
							+ element.toString(), element);
		}
	}

	/**
	 * A coluna informada na classe ou no pacote precisa do attribute, e ele (ou a sua primeira parte, em "pessoa.nome")
	 * precisa existir na entidade: a própria classe quando é @Entity, o primeiro argumento genérico da superclasse da
	 * action, ou o clazzEntity informado no pacote.
	 */
	static void validaColumnDataTable(final ProcessingEnvironment processingEnv, final Element element,
			final ArchColumnDataTable columnDataTable) {
		// Field-level annotations are not checked here.
		if (element.getKind() == ElementKind.FIELD) {
			return;
		}
		if (columnDataTable.attribute().isEmpty()) {
			processingEnv.getMessager().printMessage(Diagnostic.Kind.ERROR,
					"ARCH ERROR: @ArchColumnDataTable(title = \"" + columnDataTable.title() + "\") sem attribute em " + element.toString()
							+ ". Informar o atributo da coluna", element);
			return;
		}
		TypeElement entidade = entidade(processingEnv, element, columnDataTable);
		// When no entity can be resolved, the attribute is not checked at all.
		if (entidade == null) {
			return;
		}
		// Only the first segment is checked: "pessoa.nome" looks for pessoa, and text without a
		// dot is used whole.
		String atributo = columnDataTable.attribute().split("\\.")[0];
		for (TypeElement classe = entidade; classe != null; classe = superclasse(classe)) {
			for (Element ee : classe.getEnclosedElements()) {
				// Matches declared field names only; a getter without a field of that name does
				// not count.
				if (ee.getKind() == ElementKind.FIELD && ee.getSimpleName().contentEquals(atributo)) {
					return;
				}
			}
		}
		processingEnv.getMessager().printMessage(Diagnostic.Kind.ERROR,
				"ARCH ERROR: Atributo " + columnDataTable.attribute() + " não localizado na anotação @ArchColumnDataTable da classe "
						+ entidade.getQualifiedName().toString(), element);
	}

	private static TypeElement entidade(final ProcessingEnvironment processingEnv, final Element element,
			final ArchColumnDataTable columnDataTable) {
		if (element.getKind() == ElementKind.PACKAGE) {
			TypeMirror clazzEntity;
			try {
				// In a processor, reading a Class-valued member throws MirroredTypeException
				// carrying its mirror, so the return below runs only if the call succeeds.
				columnDataTable.clazzEntity();
				return null;
			} catch (MirroredTypeException ex) {
				clazzEntity = ex.getTypeMirror();
			}
			// Only a declared type gives an element; primitives or void give null.
			return clazzEntity.getKind() == TypeKind.DECLARED ? (TypeElement) ((DeclaredType) clazzEntity).asElement() : null;
		}
		TypeElement classe = (TypeElement) element;
		if (classe.getAnnotation(Entity.class) != null) {
			return classe;
		}
		// E.g. ClienteAction extends CrudDataAction<Cliente, ...> resolves to Cliente; a
		// type-variable argument or a superclass without arguments yields null.
		if (classe.getSuperclass() instanceof DeclaredType && !((DeclaredType) classe.getSuperclass()).getTypeArguments().isEmpty()) {
			TypeMirror argumento = ((DeclaredType) classe.getSuperclass()).getTypeArguments().get(0);
			return argumento.getKind() == TypeKind.DECLARED ? (TypeElement) ((DeclaredType) argumento).asElement() : null;
		}
		return null;
	}

	private static TypeElement superclasse(final TypeElement classe) {
		TypeMirror superclasse = classe.getSuperclass();
		// java.lang.Object and interfaces have a NONE superclass, which ends the caller's loop
		// with null.
		return superclasse.getKind() == TypeKind.DECLARED ? (TypeElement) ((DeclaredType) superclasse).asElement() : null;
	}

}
