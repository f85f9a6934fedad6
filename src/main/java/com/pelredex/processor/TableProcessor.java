/*
 * Checks JPA @Table names at compile time: for each element carrying @Table in a round,
 * validaPadroesNome reports compiler errors unless the element also has ArchIgnorePatterns. Names
 * must be non-empty and start with tb_, vw_ or dim_. Except for vw_ names, they must also fit a
 * length limit that shrinks when @Audited is present. Reporting with Diagnostic.Kind.ERROR makes
 * the compilation fail.
 */
package com.pelredex.processor;

import com.pelredex.annotation.ArchIgnorePatterns;

import java.util.Locale;
import java.util.Set;

import javax.annotation.processing.AbstractProcessor;
import javax.annotation.processing.RoundEnvironment;
import javax.annotation.processing.SupportedAnnotationTypes;
import javax.annotation.processing.SupportedSourceVersion;
import javax.lang.model.SourceVersion;
import javax.lang.model.element.Element;
import javax.lang.model.element.TypeElement;
import javax.persistence.Table;
import javax.tools.Diagnostic;

import org.hibernate.envers.Audited;

@SupportedAnnotationTypes("javax.persistence.Table")
@SupportedSourceVersion(SourceVersion.RELEASE_8)
public class TableProcessor extends AbstractProcessor {

    public static final int MAX_SIZE_NO_AUDIT = 30;
    /**
     * Gives 26 characters for audited tables.
     */
    public static final int MAX_SIZE_WITH_AUDIT = MAX_SIZE_NO_AUDIT - 4;

    @Override
    public boolean process(Set<? extends TypeElement> annotations, RoundEnvironment roundEnv) {

        for (Element element : roundEnv.getElementsAnnotatedWith(Table.class)) {
            validaPadroesNome(element);
        }
        // Returning true claims @Table, so later processors are not asked to handle it.
        return true;
    }

    private void validaPadroesNome(Element element) {
        if (element.getAnnotation(ArchIgnorePatterns.class) != null) {
            return;
        }
        Table anotacao = element.getAnnotation(Table.class);
        // An empty name also fails the prefix check below, so it produces two errors.
        if (anotacao.name().isEmpty()) {
            processingEnv.getMessager().printMessage(Diagnostic.Kind.ERROR, "ARCH ERROR: @Table com name vazio não permitido. Informar nome da tabela", element);
        }

        // The comparison is lower-cased in the default locale, so "TB_Cliente" passes.
        if (!anotacao.name().toLowerCase(Locale.getDefault()).startsWith("tb_") && !anotacao.name().toLowerCase(Locale.getDefault()).startsWith("vw_")  && !anotacao.name().toLowerCase(Locale.getDefault()).startsWith("dim_")) {
            processingEnv.getMessager().printMessage(Diagnostic.Kind.ERROR, "ARCH ERROR: @Table com name fora do padrão. Informar nome da tabela conforme padronização", element);
        }

        // Tabelas auditadas precisam de espaço para o sufixo da tabela de auditoria
        int tamanhoMaximo = element.getAnnotation(Audited.class) == null ? MAX_SIZE_NO_AUDIT : MAX_SIZE_WITH_AUDIT;
        // Example: "tb_" plus 24 letters is 27 characters, an error when @Audited (limit 26) but
        // accepted without it (limit 30).
        if (!anotacao.name().toLowerCase(Locale.getDefault()).startsWith("vw_") && anotacao.name().length() > tamanhoMaximo) {
            processingEnv.getMessager().printMessage(Diagnostic.Kind.ERROR, "ARCH ERROR: @Table com name superior a " + tamanhoMaximo + " caracteres. Informar nome da tabela até no máximo " + tamanhoMaximo + " caracteres", element);
        }
    }
}
