/*
 * Checks each class annotated with ArchLookup that both names it gives, codeAttribute and
 * descriptionAttribute, exist as fields declared directly in that class, and fails compilation
 * with an error when one does not. For each annotated element that does not set ignoreProcessor,
 * process first rebuilds the shared listaAtributos from the class's fields and then runs
 * analisaAtributo once per name. getCompletions hands that list back, so suggestions reflect the
 * last class processed.
 */
package com.pelredex.processor;

import com.pelredex.annotation.ArchLookup;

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

@SupportedAnnotationTypes("com.pelredex.annotation.ArchLookup")
@SupportedSourceVersion(SourceVersion.RELEASE_8)
public class LookupProcessor extends AbstractProcessor {

    /**
     * This list is shared across all classes and rounds. carregaListaAtributos clears and refills
     * it for each non-ignored class, so it holds only the most recently processed class's fields.
     */
    private final List<Completion> listaAtributos = new ArrayList<>();

    @Override
    public boolean process(final Set<? extends TypeElement> annotations, final RoundEnvironment roundEnv) {
        for (final Element element : roundEnv.getElementsAnnotatedWith(ArchLookup.class)) {
            final ArchLookup anotacao = element.getAnnotation(ArchLookup.class);
            if (anotacao.ignoreProcessor()) {
                continue;
            }
            final TypeElement elementAtual = (TypeElement) element;
            carregaListaAtributos(elementAtual);
            analisaAtributo(element, elementAtual, anotacao.codeAttribute());
            analisaAtributo(element, elementAtual, anotacao.descriptionAttribute());
        }
        return false;
    }

    /**
     * Scans only fields enclosed directly by the class. An inherited field or a method with the
     * given name does not count, so naming either one yields the error below.
     */
    private void analisaAtributo(final Element element, final TypeElement elementAtual, final String atributo) {
        boolean achou = false;
        for (final Element ee : elementAtual.getEnclosedElements()) {
            if (ee.getKind() != ElementKind.FIELD) {
                continue;
            }
            if (ee.getSimpleName().contentEquals(atributo)) {
                achou = true;
                break;
            }
        }
        if (!achou) {
            // Reported as ERROR against the annotated class, which makes javac fail the build. The
            // two names are checked independently, so one class can receive two errors.
            this.processingEnv.getMessager().printMessage(Diagnostic.Kind.ERROR,
                    "ARCH ERROR: Atributo " + atributo
                            + " não localizado na anotação @ArchLookup(atributoCodigo) da classe "
                            + elementAtual.getQualifiedName().toString(),
                    element);
        }
    }

    private void carregaListaAtributos(final TypeElement elementAtual) {
        this.listaAtributos.clear();
        for (final Element ee : elementAtual.getEnclosedElements()) {
            if (ee.getKind() != ElementKind.FIELD) {
                continue;
            }
            // Each field name is wrapped in double quotes, so a field codigo becomes the
            // completion "codigo", ready to insert as a String annotation value.
            this.listaAtributos.add(Completions.of("\"" + ee.getSimpleName().toString() + "\""));
        }
    }

    @Override
    public SourceVersion getSupportedSourceVersion() {
        return SourceVersion.latestSupported();
    }

    @Override
    public Iterable<? extends Completion> getCompletions(final Element element, final AnnotationMirror annotation,
            final ExecutableElement member, final String userText) {
        // All arguments are ignored and the shared list is returned as is; it is empty until some
        // non-ignored class has been processed.
        return this.listaAtributos;
    }
}
