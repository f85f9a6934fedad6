package com.pelredex.util;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.mockito.Mockito.mock;
import static org.mockito.Mockito.verify;

import com.pelredex.util.br.CpfCnpjUtils;

import java.lang.reflect.InvocationTargetException;
import java.util.List;

import org.junit.jupiter.api.Test;
import org.primefaces.PrimeFaces;

class UtilsTest {

	static class Pessoa {
		Long codigo;
	}

	static class Cliente {
		Pessoa pessoa;
		List<Pessoa> dependentes;
	}

	static class Base<E> {
	}

	static class ClienteAction extends Base<Cliente> {
	}

	/** Como a subclasse que o CDI gera. */
	static class ClienteActionProxy extends ClienteAction {
	}

	@Test
	void reflexao() {
		assertEquals(Cliente.class, ReflectionUtils.getGenericClass(ClienteActionProxy.class, 0));
		Cliente cliente = new Cliente();
		assertNull(ReflectionUtils.getValueByName(cliente, "pessoa.codigo"));
		cliente.pessoa = new Pessoa();
		cliente.pessoa.codigo = 10L;
		assertEquals(10L, ReflectionUtils.getValueByName(cliente, "pessoa.codigo"));
		assertEquals("dependentes", ReflectionUtils.getFieldCollection(Cliente.class, Pessoa.class).getName());
		assertEquals("pessoa", ReflectionUtils.getField(Cliente.class, Pessoa.class).getName());
		assertEquals(5, ReflectionUtils.createInstance(int.class, "5"));
	}

	@Test
	void cpfCnpjForaDoTamanhoFicaComoInformado() {
		assertEquals("123.456.789-09", CpfCnpjUtils.formata("123456789-09"));
		assertEquals("1234", CpfCnpjUtils.formata("1234"));
	}

	@Test
	void mensagemDeErroDaCausaEscapadaParaJavaScript() {
		PrimeFaces primeFaces = mock(PrimeFaces.class);
		PrimeFaces.setCurrent(primeFaces);
		try {
			JavaScriptUtils.showMessageHeaderError(new InvocationTargetException(new IllegalStateException("Cliente 'Ana'\n<b>")));
			verify(primeFaces).executeScript("showMessageHeaderError('Cliente \\'Ana\\'\\n\\x3cb>');");
		} finally {
			PrimeFaces.setCurrent(null);
		}
	}
}
