/*
 * Compile-time check for @ArchValidExclusives on classes. Each name in attributes() must match a
 * field declared directly in the annotated class, and "id" in any case is rejected, with ERROR
 * diagnostics failing the build. Matched names are kept as completions that IDEs can offer while
 * the annotation is edited.
 */
package com.pelredex.processor;

import com.pelredex.annotation.ArchValidExclusives;

import java.util.ArrayList;
import java.util.List;
import java.util.Set;

import javax.annotation.processing.AbstractProcessor;
import javax.annotation.processing.Completion;
import javax.annotation.processing.Completions;
import javax.annotation.processing.RoundEnvironment;
import javax.annotation.processing.SupportedAnnotationTypes;
import javax.annotation.processing.SupportedSourceVersion;
import javax.lang.model.SourceVersion;
import javax.lang.model.element.AnnotationMirror;
import javax.lang.model.element.Element;
import javax.lang.model.element.ElementKind;
import javax.lang.model.element.ExecutableElement;
import javax.lang.model.element.TypeElement;
import javax.tools.Diagnostic;

@SupportedAnnotationTypes("com.pelredex.annotation.ArchValidExclusives")
@SupportedSourceVersion(SourceVersion.RELEASE_8)
public class ExclusivesProcessor extends AbstractProcessor {
	
	/**
	 * Refilled for each processed class, so after a round it holds only the matched names of the
	 * last class that was not skipped.
	 */
	private final List<Completion> listaAtributos = new ArrayList<>();

	@Override
	public boolean process(final Set<? extends TypeElement> annotations, final RoundEnvironment roundEnv) {
		
		for (Element element : roundEnv.getElementsAnnotatedWith(ArchValidExclusives.class)) {
			
			ArchValidExclusives anotacao = element.getAnnotation(ArchValidExclusives.class);
			// A skipped class is not checked and leaves the completion list as it was.
			if (anotacao.ignoreProcessor()) {
				continue;
			}
			
			// The annotation must sit on a type; on any other element this cast throws
			// ClassCastException.
			TypeElement classeElement = (TypeElement) element;
			
			this.listaAtributos.clear();
			
			for (String atributo : anotacao.attributes()) {
					
				// An "id" entry is reported but still searched for, so an id field can still enter
				// the completion list.
				if ("id".equalsIgnoreCase(atributo)) {
					this.processingEnv.getMessager().printMessage(Diagnostic.Kind.ERROR, 
							"ARCH ERROR: Atributo " + atributo + " não pode ser usado como atributo da anotação @ArchValidExclusives da classe " + classeElement.getQualifiedName().toString(), element);
				}
				
				boolean achou = false;
				for (Element ee : classeElement.getEnclosedElements()) {
					// Only fields enclosed in this class count, so inherited fields are not found,
					// and the match is case-sensitive, unlike the id test. E.g. attributes
					// {"nome","cpf"} with only a field nome adds a completion for nome and reports
					// cpf.
					if (ee.getKind()==ElementKind.FIELD && ee.getSimpleName().contentEquals(atributo)) {
						this.listaAtributos.add(Completions.of(atributo));
						achou = true;
						break;
					}
				}
				
				if (!achou) {
					this.processingEnv.getMessager().printMessage(Diagnostic.Kind.ERROR, 
							"ARCH ERROR: Atributo " + atributo + " não localizado na anotação @ArchValidExclusives da classe " + classeElement.getQualifiedName().toString(), element);
				}
			}
		}
		
		return false;
	}

	@Override
	public SourceVersion getSupportedSourceVersion() {
		return SourceVersion.latestSupported();
	}

	@Override
	public Iterable<? extends Completion> getCompletions(Element element, AnnotationMirror annotation, ExecutableElement member, String userText) {
		// Returns the same list whatever element, member or text is given.
		return this.listaAtributos;
	}
}
