/*
 * For every element annotated with EJB's Stateless in the round, calls
 * ProcessorUtils.validManagerStateless with the processing environment; the rule being enforced
 * lives in that helper. Returning false leaves Stateless available to other processors.
 */
package com.pelredex.processor;

import java.util.Set;

import javax.annotation.processing.AbstractProcessor;
import javax.annotation.processing.RoundEnvironment;
import javax.annotation.processing.SupportedAnnotationTypes;
import javax.annotation.processing.SupportedSourceVersion;
import javax.ejb.Stateless;
import javax.lang.model.SourceVersion;
import javax.lang.model.element.TypeElement;

@SupportedAnnotationTypes("javax.ejb.Stateless")
@SupportedSourceVersion(SourceVersion.RELEASE_8)
public class ManagerProcessor extends AbstractProcessor {

    @Override
    public boolean process(Set<? extends TypeElement> annotations, RoundEnvironment roundEnv) {
        roundEnv.getElementsAnnotatedWith(Stateless.class).stream().forEach(element -> {
            ProcessorUtils.validManagerStateless(processingEnv, element);
        });
        return false;
    }

    @Override
    public SourceVersion getSupportedSourceVersion() {
        // Claims the latest source level at runtime, superseding the RELEASE_8 annotation.
        return SourceVersion.latestSupported();
    }
}
