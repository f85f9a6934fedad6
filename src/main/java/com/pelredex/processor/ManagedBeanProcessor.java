/*
 * Fails compilation when a class marked with JSF's ManagedBean also carries a CDI-style scope:
 * RequestScoped, SessionScoped or ApplicationScoped from javax.enterprise.context, or ViewScoped
 * from javax.faces.view. process keeps only class-kind elements and passes each one to
 * validWithCdi, which checks the four scopes one by one.
 */
package com.pelredex.processor;

import java.util.Set;

import javax.annotation.processing.AbstractProcessor;
import javax.annotation.processing.RoundEnvironment;
import javax.annotation.processing.SupportedAnnotationTypes;
import javax.annotation.processing.SupportedSourceVersion;
import javax.enterprise.context.ApplicationScoped;
import javax.enterprise.context.RequestScoped;
import javax.enterprise.context.SessionScoped;
import javax.faces.bean.ManagedBean;
import javax.faces.view.ViewScoped;
import javax.lang.model.SourceVersion;
import javax.lang.model.element.Element;
import javax.lang.model.element.TypeElement;
import javax.tools.Diagnostic;

@SupportedAnnotationTypes("javax.faces.bean.ManagedBean")
@SupportedSourceVersion(SourceVersion.RELEASE_8)
public class ManagedBeanProcessor extends AbstractProcessor {

    /**
     * This public prefix is shared by all four errors, and the class's qualified name is appended
     * to it.
     */
    public static final String MESSAGE_ERROR = "ARCH ERROR: @ManagedBean do JSF com escopo do CDI encontrado na classe ";

    @Override
    public boolean process(final Set<? extends TypeElement> annotations, final RoundEnvironment roundEnv) {
        for (final Element element : roundEnv.getElementsAnnotatedWith(ManagedBean.class)) {
            // isClass admits classes and enums, which keeps the TypeElement cast in validWithCdi
            // valid; every other kind is skipped.
            if (!element.getKind().isClass()) {
                continue;
            }
            validWithCdi(element);
        }
        return false;
    }

    private void validWithCdi(final Element element) {
        final TypeElement classeElement = (TypeElement) element;
        // The checks are independent ifs, so a class with two of these scopes receives two
        // identical errors.
        if (element.getAnnotation(RequestScoped.class) != null) {
            this.processingEnv.getMessager().printMessage(Diagnostic.Kind.ERROR,
                    MESSAGE_ERROR + classeElement.getQualifiedName().toString(), element);
        }
        // This ViewScoped comes from javax.faces.view, not javax.faces.bean, and is treated here
        // the same as the CDI scopes.
        if (element.getAnnotation(ViewScoped.class) != null) {
            this.processingEnv.getMessager().printMessage(Diagnostic.Kind.ERROR,
                    MESSAGE_ERROR + classeElement.getQualifiedName().toString(), element);
        }
        if (element.getAnnotation(SessionScoped.class) != null) {
            this.processingEnv.getMessager().printMessage(Diagnostic.Kind.ERROR,
                    MESSAGE_ERROR + classeElement.getQualifiedName().toString(), element);
        }
        if (element.getAnnotation(ApplicationScoped.class) != null) {
            this.processingEnv.getMessager().printMessage(Diagnostic.Kind.ERROR,
                    MESSAGE_ERROR + classeElement.getQualifiedName().toString(), element);
        }
    }

    @Override
    public SourceVersion getSupportedSourceVersion() {
        return SourceVersion.latestSupported();
    }
}
