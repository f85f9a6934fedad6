/*
 * Raises a warning, which does not fail the build, for each top-level type that uses one of the
 * four JSF managed-bean scope annotations instead of a CDI scope. A type that also carries
 * ArchIgnorePatterns is exempt. Rather than asking the round for annotated elements, process scans
 * the round's root elements and filters them twice before calling advertencia on each match.
 */
package com.pelredex.processor;

import com.pelredex.annotation.ArchIgnorePatterns;

import java.util.Set;

import javax.annotation.processing.AbstractProcessor;
import javax.annotation.processing.RoundEnvironment;
import javax.annotation.processing.SupportedAnnotationTypes;
import javax.annotation.processing.SupportedSourceVersion;
import javax.faces.bean.ApplicationScoped;
import javax.faces.bean.RequestScoped;
import javax.faces.bean.SessionScoped;
import javax.faces.bean.ViewScoped;
import javax.lang.model.SourceVersion;
import javax.lang.model.element.Element;
import javax.lang.model.element.TypeElement;
import javax.tools.Diagnostic;

@SupportedAnnotationTypes({"javax.faces.bean.ViewScoped", "javax.faces.bean.RequestScoped",
        "javax.faces.bean.SessionScoped", "javax.faces.bean.ApplicationScoped"})
@SupportedSourceVersion(SourceVersion.RELEASE_8)
public class JsfNoCdiProcessor extends AbstractProcessor {

    @Override
    public boolean process(Set<? extends TypeElement> annotations, RoundEnvironment roundEnv) {
        // Only root elements are scanned, so a nested class with a JSF scope is not reported. A
        // class with two JSF scopes passes the single OR filter once and so gets one warning.
        roundEnv.getRootElements().stream()
                .filter(e -> e.getAnnotation(ArchIgnorePatterns.class) == null)
                .filter(e -> e.getAnnotation(RequestScoped.class) != null
                        || e.getAnnotation(ViewScoped.class) != null
                        || e.getAnnotation(SessionScoped.class) != null
                        || e.getAnnotation(ApplicationScoped.class) != null)
                .forEach(e -> advertencia(e));
        return false;
    }

    private void advertencia(final Element element) {
        TypeElement classeElement = (TypeElement) element;
        // The message is prefixed with this processor's simple class name. It is attached to the
        // element so that the compiler points at the offending class.
        this.processingEnv.getMessager().printMessage(Diagnostic.Kind.WARNING,
                this.getClass().getSimpleName()
                        + ": ARCH WARNING: Utilize o escopo do CDI no lugar do JSF na classe " + classeElement.getQualifiedName().toString(),
                element);
    }

    @Override
    public SourceVersion getSupportedSourceVersion() {
        return SourceVersion.latestSupported();
    }
}
