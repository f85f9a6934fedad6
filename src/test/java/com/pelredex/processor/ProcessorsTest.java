/*
 * Compiles small sources held in strings with the system Java compiler and collects what the
 * annotation processors on the test class path report about them. Each source gets a shared prefix
 * of package and imports and is compiled into a fresh temporary directory, and only error
 * diagnostics or messages containing ARCH are kept. One test feeds classes that each break a rule
 * and looks for every expected message by substring. The other feeds classes that follow the rules
 * and expects no message at all.
 */
package com.pelredex.processor;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.net.URI;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.stream.Collectors;

import javax.tools.Diagnostic;
import javax.tools.DiagnosticCollector;
import javax.tools.JavaCompiler;
import javax.tools.JavaFileObject;
import javax.tools.SimpleJavaFileObject;
import javax.tools.ToolProvider;

import org.junit.jupiter.api.Test;

/**
 * Os processadores rodam como no build de uma aplicação (descobertos pelo META-INF/services no processor path).
 */
class ProcessorsTest {

	/**
	 * Put before every body, so the bodies can use the annotations, JPA and Serializable without
	 * imports of their own, and all of them land in package app.
	 */
	private static final String IMPORTS = "package app; import com.pelredex.annotation.*; import javax.persistence.*; import java.io.Serializable; ";

	/** Compila as classes (nome, corpo) e retorna as mensagens ARCH e os erros. */
	private static List<String> compile(String... nomeCorpo) throws Exception {
		JavaCompiler compiler = ToolProvider.getSystemJavaCompiler();
		DiagnosticCollector<JavaFileObject> diagnostics = new DiagnosticCollector<>();
		List<JavaFileObject> fontes = new ArrayList<>();
		// Arguments come in pairs, name then body; an odd count throws
		// ArrayIndexOutOfBoundsException on the missing body.
		for (int i = 0; i < nomeCorpo.length; i += 2) {
			String fonte = IMPORTS + nomeCorpo[i + 1];
			// The URI path makes each source app/Name.java, matching its package and public class
			// name, which javac checks for a public class.
			fontes.add(new SimpleJavaFileObject(URI.create("string:///app/" + nomeCorpo[i] + ".java"), JavaFileObject.Kind.SOURCE) {
				@Override
				public CharSequence getCharContent(boolean ignoreEncodingErrors) {
					return fonte;
				}
			});
		}
		// The test's own class path serves both for compiling and for finding the processors.
		String cp = System.getProperty("java.class.path");
		List<String> opcoes = Arrays.asList("-classpath", cp, "-processorpath", cp, "-d", Files.createTempDirectory("arch").toString());
		// The result of call() is ignored; compile failures surface instead as ERROR diagnostics
		// in the collector.
		compiler.getTask(null, compiler.getStandardFileManager(diagnostics, null, StandardCharsets.UTF_8), diagnostics, opcoes, null, fontes).call();
		// getMessage(null) renders the text in the default locale before the ARCH check and the
		// mapping.
		return diagnostics.getDiagnostics().stream()
				.filter(d -> d.getKind() == Diagnostic.Kind.ERROR || d.getMessage(null).contains("ARCH"))
				.map(d -> d.getMessage(null)).collect(Collectors.toList());
	}

	/**
	 * On failure the assertion message lists every collected message, showing what was reported
	 * instead.
	 */
	private static void assertReported(List<String> mensagens, String trecho) {
		assertTrue(mensagens.stream().anyMatch(m -> m.contains(trecho)), trecho + " em " + mensagens);
	}

	@Test
	void reportaErrosArch() throws Exception {
		// Each class breaks a rule: a table name outside the pattern, missing attributes codigo
		// and idade, @ArchValidExclusive on the id, a CDI-named bean with the JSF view scope, a
		// session-scoped bean that is not Serializable, and data table columns where one lacks an
		// attribute and another names cpf, which the listed entity does not have.
		List<String> mensagens = compile(
				"Cliente", "@Entity @Table(name = \"cliente\") @ArchLookup(codeAttribute = \"codigo\", descriptionAttribute = \"nome\")"
						+ " @ArchOrderBy(attributes = \"idade\") public class Cliente { @Id @ArchValidExclusive Long id; String nome; }",
				"JsfAction", "@javax.inject.Named @javax.faces.bean.ViewScoped public class JsfAction implements Serializable { }",
				"SessaoAction", "@ArchSessionScoped public class SessaoAction { }",
				"ListaAction", "@ArchColumnDataTable(title = \"label.nome\") @ArchColumnDataTable(title = \"label.cpf\", attribute = \"cpf\")"
						+ " public class ListaAction extends java.util.ArrayList<Cliente> { }");
		assertReported(mensagens, "ARCH ERROR: @Table com name fora do padrão");
		assertReported(mensagens, "ARCH ERROR: Atributo codigo não localizado na anotação @ArchLookup");
		assertReported(mensagens, "ARCH ERROR: Atributo idade não localizado na anotação @ArchOrderBy");
		assertReported(mensagens, "ARCH ERROR: @ArchValidExclusive não pode ser utilizado no atributo id");
		assertReported(mensagens, "ARCH ERROR: @Named do CDI com escopo @ViewScoped do JSF encontrado na classe app.JsfAction");
		assertReported(mensagens, "ARCH ERROR: Bean CDI com escopo de sessão/view deve implementar Serializable na classe app.SessaoAction");
		// Matched by its ending only, so the start of that message is not checked.
		assertReported(mensagens, "sem attribute em app.ListaAction");
		assertReported(mensagens, "ARCH ERROR: Atributo cpf não localizado na anotação @ArchColumnDataTable da classe app.Cliente");
	}

	@Test
	void classesNoPadraoCompilamSemMensagens() throws Exception {
		// A tb_ table prefix, attributes that exist, @ArchValidExclusive off the id, the dotted
		// path nome.length and the plain CDI scopes must give an empty list, with not even an ARCH
		// warning.
		assertEquals(Arrays.asList(), compile(
				"Cliente", "@Entity @Table(name = \"tb_cliente\") @ArchLookup(codeAttribute = \"codigo\", descriptionAttribute = \"nome\")"
						+ " @ArchOrderBy(attributes = \"nome\") @ArchColumnDataTable(title = \"label.nome\", attribute = \"nome\")"
						+ " public class Cliente { @Id Long id; @ArchValidExclusive String codigo; String nome; }",
				"ListaAction", "@ArchViewScoped @ArchColumnDataTable(title = \"label.nome\", attribute = \"nome.length\")"
						+ " public class ListaAction extends java.util.ArrayList<Cliente> { }",
				"EntradaAction", "@ArchRequestScoped public class EntradaAction { }",
				"Cache", "@javax.enterprise.context.ApplicationScoped public class Cache { }"));
	}
}
