/*
 * Validates each ArchOrderBy annotation: every name in attributes must match a field declared
 * directly in the annotated class, and none may be id in any letter case. Names that match are
 * collected per class in atributosPorClasse, which getCompletions reads back to offer suggestions.
 * Violations are reported as errors against the class, so the build fails on any bad name.
 */
package com.pelredex.processor;

import com.pelredex.annotation.ArchOrderBy;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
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

@SupportedAnnotationTypes("com.pelredex.annotation.ArchOrderBy")
@SupportedSourceVersion(SourceVersion.RELEASE_8)
public class OrderByProcessor extends AbstractProcessor {

    /**
     * Keyed by annotated element. Entries persist across rounds, and a class that is processed
     * again is reset rather than appended to.
     */
    private final Map<Element, List<Completion>> atributosPorClasse = new HashMap<>();

    @Override
    public boolean process(final Set<? extends TypeElement> annotations, final RoundEnvironment roundEnv) {
        for (final Element element : roundEnv.getElementsAnnotatedWith(ArchOrderBy.class)) {
            final ArchOrderBy anotacao = element.getAnnotation(ArchOrderBy.class);
            final TypeElement classeElement = (TypeElement) element;
            // Kept per annotated class, so completions never mix classes.
            this.atributosPorClasse.put(element, new ArrayList<>());
            for (final String atributo : anotacao.attributes()) {
                // The map entry was already reset before this test, so an ignored class still ends
                // up mapped to an empty list. Because the test runs per name, every name is
                // skipped, and an empty attributes array never enters the loop at all.
                if (anotacao.ignoreProcessor()) {
                    continue;
                }
                // This check does not stop the field search. A class with a field id that lists id
                // gets this error and still adds id to its completions.
                if ("id".equalsIgnoreCase(atributo)) {
                    this.processingEnv.getMessager().printMessage(Diagnostic.Kind.ERROR,
                            "ARCH ERROR: Atributo " + atributo + " não pode ser usado como atributo da anotação @ArchOrderBy da classe "
                                    + classeElement.getQualifiedName().toString(),
                            element);
                }
                boolean achou = false;
                for (final Element ee : classeElement.getEnclosedElements()) {
                    if (ee.getKind() != ElementKind.FIELD) {
                        continue;
                    }
                    if (ee.getSimpleName().contentEquals(atributo)) {
                        this.atributosPorClasse.get(element).add(Completions.of(atributo));
                        achou = true;
                        break;
                    }
                }
                // contentEquals is case-sensitive, unlike the id check, so listing Nome for a
                // field nome lands here.
                if (!achou) {
                    this.processingEnv.getMessager().printMessage(Diagnostic.Kind.ERROR,
                            "ARCH ERROR: Atributo " + atributo + " não localizado na anotação @ArchOrderBy da classe "
                                    + classeElement.getQualifiedName().toString(),
                            element);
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
    public Iterable<? extends Completion> getCompletions(final Element element, final AnnotationMirror annotation,
            final ExecutableElement member, final String userText) {
        // An element that was never processed gets a fresh empty list, so callers always receive a
        // non-null iterable.
        return this.atributosPorClasse.getOrDefault(element, new ArrayList<>());
    }
}
