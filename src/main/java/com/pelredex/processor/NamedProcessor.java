/*
 * Reports compile errors for classes marked with javax.inject.Named that combine it with a JSF
 * managed-bean scope from javax.faces.bean. It does the same for classes that add Named on top of
 * the project's ArchViewScoped. process keeps only class-kind elements and hands each to
 * validCdiWithJsf, which runs five independent checks, each naming the offending annotation in its
 * message.
 */
package com.pelredex.processor;

import com.pelredex.annotation.ArchViewScoped;

import java.util.Set;

import javax.annotation.processing.AbstractProcessor;
import javax.annotation.processing.RoundEnvironment;
import javax.annotation.processing.SupportedAnnotationTypes;
import javax.annotation.processing.SupportedSourceVersion;
import javax.faces.bean.ApplicationScoped;
import javax.faces.bean.RequestScoped;
import javax.faces.bean.SessionScoped;
import javax.faces.bean.ViewScoped;
import javax.inject.Named;
import javax.lang.model.SourceVersion;
import javax.lang.model.element.Element;
import javax.lang.model.element.TypeElement;
import javax.tools.Diagnostic;

@SupportedAnnotationTypes("javax.inject.Named")
@SupportedSourceVersion(SourceVersion.RELEASE_8)
public class NamedProcessor extends AbstractProcessor {

    @Override
    public boolean process(final Set<? extends TypeElement> annotations, final RoundEnvironment roundEnv) {
        for (final Element element : roundEnv.getElementsAnnotatedWith(Named.class)) {
            // Named can appear on members as well as types. Skipping non-class kinds limits the
            // check to class-level use and keeps the TypeElement cast valid.
            if (!element.getKind().isClass()) {
                continue;
            }
            validCdiWithJsf(element);
        }
        return false;
    }

    private void validCdiWithJsf(final Element element) {
        final TypeElement classeElement = (TypeElement) element;
        // Each check is a separate if, so a class carrying both ViewScoped and SessionScoped gets
        // two errors, one per annotation.
        if (element.getAnnotation(ViewScoped.class) != null) {
            this.processingEnv.getMessager().printMessage(Diagnostic.Kind.ERROR,
                    "ARCH ERROR: @Named do CDI com escopo @ViewScoped do JSF encontrado na classe " + classeElement.getQualifiedName().toString(),
                    element);
        }
        if (element.getAnnotation(RequestScoped.class) != null) {
            this.processingEnv.getMessager().printMessage(Diagnostic.Kind.ERROR,
                    "ARCH ERROR: @Named do CDI com escopo @RequestScoped do JSF encontrado na classe " + classeElement.getQualifiedName().toString(),
                    element);
        }
        if (element.getAnnotation(SessionScoped.class) != null) {
            this.processingEnv.getMessager().printMessage(Diagnostic.Kind.ERROR,
                    "ARCH ERROR: @Named do CDI com escopo @SessionScoped do JSF encontrado na classe " + classeElement.getQualifiedName().toString(),
                    element);
        }
        if (element.getAnnotation(ApplicationScoped.class) != null) {
            this.processingEnv.getMessager().printMessage(Diagnostic.Kind.ERROR,
                    "ARCH ERROR: @Named do CDI com escopo @ApplicationScoped do JSF encontrado na classe " + classeElement.getQualifiedName().toString(),
                    element);
        }
        // As the message states, ArchViewScoped already carries Named. An explicit Named next to
        // it is therefore treated as an error rather than tolerated.
        if (element.getAnnotation(ArchViewScoped.class) != null) {
            this.processingEnv.getMessager().printMessage(Diagnostic.Kind.ERROR,
                    "ARCH ERROR: @ArchViewScoped é um estereótipo que ja possuí o @Named, remover a anotação @Named da classe "
                            + classeElement.getQualifiedName().toString(), element);
        }
    }

    @Override
    public SourceVersion getSupportedSourceVersion() {
        // The latest supported version replaces the RELEASE_8 declared above.
        return SourceVersion.latestSupported();
    }
}
