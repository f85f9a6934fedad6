/*
 * Reflection helpers the framework's generic code builds on. Lookups start at the given class and
 * climb its superclasses, and field reads and writes work regardless of visibility. getListFields
 * supplies the field lists the cloning, masking and relationship code walks, and getValueByName
 * combines getGetter and getField for dotted paths. Checked reflection exceptions come back
 * unchecked: IllegalStateException for access failures, IllegalArgumentException for missing
 * members or failed conversions.
 */
package com.pelredex.util;

import java.lang.invoke.MethodType;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.lang.reflect.Modifier;
import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

/**
 * Classe utilitária de reflexão: atributos, métodos e tipos genéricos, procurados na classe e nas suas superclasses.
 */
public final class ReflectionUtils {

	private ReflectionUtils() {
	}

	/**
	 * Retorna o argumento genérico da primeira superclasse parametrizada que o informe como classe, ex: para
	 * ClienteListAction extends CrudListAction&lt;Cliente, ...&gt; e index 0 retorna Cliente (também a partir de
	 * subclasses geradas pelo CDI).
	 *
	 * @param clazz - Classe
	 * @param index - Posição do argumento genérico
	 * @return Class - ou null quando não localizado
	 */
	@SuppressWarnings("unchecked")
	public static <T> Class<T> getGenericClass(Class<?> clazz, int index) {
		// Climbs until an argument is found, skipping levels whose superclass is not
		// parameterized, such as a CDI subclass whose direct superclass is the plain action class.
		for (Class<?> c = clazz; c != null && c != Object.class; c = c.getSuperclass()) {
			Type superclasse = c.getGenericSuperclass();
			if (superclasse instanceof ParameterizedType) {
				Type[] argumentos = ((ParameterizedType) superclasse).getActualTypeArguments();
				// An index past this level's arguments moves on to the next superclass instead of
				// failing.
				if (index < argumentos.length) {
					Type argumento = argumentos[index];
					// A parameterized argument such as List<Item> yields List; a type variable is
					// not a Class, so the search goes on upward.
					if (argumento instanceof ParameterizedType) {
						argumento = ((ParameterizedType) argumento).getRawType();
					}
					if (argumento instanceof Class) {
						return (Class<T>) argumento;
					}
				}
			}
		}
		return null;
	}

	/**
	 * Retorna o atributo pelo nome, na classe ou nas superclasses.
	 *
	 * @param clazz    - Classe
	 * @param nome     - Nome do atributo
	 * @param exception - Verdadeiro lança exceção quando não localizado, falso retorna null
	 * @return Field
	 */
	public static Field getField(Class<?> clazz, String nome, boolean exception) {
		// Searches the class first, then each superclass, so a subclass field hides a same-named
		// one above it.
		for (Class<?> c = clazz; c != null; c = c.getSuperclass()) {
			for (Field field : c.getDeclaredFields()) {
				if (field.getName().equals(nome)) {
					return field;
				}
			}
		}
		if (exception) {
			throw new IllegalArgumentException("Atributo " + nome + " não localizado na classe " + clazz.getName());
		}
		return null;
	}

	/**
	 * Retorna o primeiro atributo da classe (ou superclasses) cujo tipo aceita a classe informada, ex: o atributo do
	 * detalhe que referencia o mestre.
	 *
	 * @param clazz - Classe
	 * @param tipo  - Tipo do atributo
	 * @return Field - ou null
	 */
	public static Field getField(Class<?> clazz, Class<?> tipo) {
		for (Field field : getListFields(clazz, true, false)) {
			// Object-typed fields are skipped since they accept any class. For tipo Pedido, a
			// field of type Pedido or of one of its supertypes matches.
			if (field.getType() != Object.class && field.getType().isAssignableFrom(tipo)) {
				return field;
			}
		}
		return null;
	}

	/**
	 * Retorna o atributo coleção da classe mestre cujo tipo genérico aceita a classe do detalhe.
	 *
	 * @param clazzMaster - Classe mestre
	 * @param clazzDetail - Classe do detalhe
	 * @return Field - ou null
	 */
	public static Field getFieldCollection(Class<?> clazzMaster, Class<?> clazzDetail) {
		for (Field field : getListFields(clazzMaster, true, false)) {
			if (Collection.class.isAssignableFrom(field.getType()) && field.getGenericType() instanceof ParameterizedType) {
				// Only the first type argument is read, and it must be a plain class, so a
				// wildcard such as List<? extends Item> never matches.
				Type argumento = ((ParameterizedType) field.getGenericType()).getActualTypeArguments()[0];
				if (argumento instanceof Class && ((Class<?>) argumento).isAssignableFrom(clazzDetail)) {
					return field;
				}
			}
		}
		return null;
	}

	/**
	 * Lista os atributos do objeto.
	 *
	 * @param objeto      - Objeto (ou a própria classe)
	 * @param superClasse - Inclui os atributos das superclasses
	 * @param estaticos   - Inclui os atributos estáticos
	 * @return List
	 */
	public static List<Field> getListFields(Object objeto, boolean superClasse, boolean estaticos) {
		List<Field> lista = new ArrayList<>();
		// A Class argument is used as is; any other object is replaced by its runtime class.
		Class<?> clazz = objeto instanceof Class ? (Class<?>) objeto : objeto.getClass();
		// With superClasse false the update sets c to null, so only one level is read; Object's
		// fields are never included.
		for (Class<?> c = clazz; c != null && c != Object.class; c = superClasse ? c.getSuperclass() : null) {
			for (Field field : c.getDeclaredFields()) {
				if (estaticos || !Modifier.isStatic(field.getModifiers())) {
					lista.add(field);
				}
			}
		}
		return lista;
	}

	/**
	 * Mesmo que {@link #getListFields(Object, boolean, boolean)}, em array.
	 */
	public static Field[] getArrayFields(Object objeto, boolean superClasse, boolean estaticos) {
		return getListFields(objeto, superClasse, estaticos).toArray(new Field[0]);
	}

	/**
	 * Retorna o valor do atributo no objeto.
	 */
	public static Object getValueByField(Object objeto, Field field) {
		try {
			// setAccessible opens private and protected fields before reading.
			field.setAccessible(true);
			return field.get(objeto);
		} catch (IllegalAccessException ex) {
			throw new IllegalStateException(ex);
		}
	}

	/**
	 * Altera o valor do atributo no objeto.
	 */
	public static void setValue(Field field, Object objeto, Object valor) {
		try {
			field.setAccessible(true);
			// The same holds for writing; a value of the wrong type throws
			// IllegalArgumentException from Field.set.
			field.set(objeto, valor);
		} catch (IllegalAccessException ex) {
			throw new IllegalStateException(ex);
		}
	}

	/**
	 * Retorna o valor do atributo pelo nome, pelo getter quando existir; aceita caminho com ponto, ex: "pessoa.codigo".
	 * Um valor intermediário null retorna null.
	 */
	public static Object getValueByName(Object objeto, String nome) {
		Object valor = objeto;
		for (String parte : nome.split("\\.")) {
			if (valor == null) {
				return null;
			}
			Method getter = getGetter(valor, parte);
			try {
				// E.g. "pessoa.codigo" calls getPessoa(), then getCodigo() on its result, each
				// step falling back to the field. A segment with neither getter nor field throws
				// IllegalArgumentException.
				valor = getter != null ? getter.invoke(valor) : getValueByField(valor, getField(valor.getClass(), parte, true));
			} catch (ReflectiveOperationException ex) {
				throw new IllegalStateException(ex);
			}
		}
		return valor;
	}

	/**
	 * Retorna o getter público (get ou is) do atributo, ou null.
	 */
	public static Method getGetter(Object objeto, String atributo) {
		// Capitalises only the first letter: "ativo" tries getAtivo, then isAtivo. An empty name
		// throws StringIndexOutOfBoundsException.
		String sufixo = Character.toUpperCase(atributo.charAt(0)) + atributo.substring(1);
		for (String prefixo : new String[] { "get", "is" }) {
			try {
				// getMethod finds public methods only, inherited ones included.
				return objeto.getClass().getMethod(prefixo + sufixo);
			} catch (NoSuchMethodException ex) {
				// tenta o próximo prefixo
			}
		}
		return null;
	}

	/**
	 * Retorna o método pelo nome e tipos exatos dos parâmetros: público (também herdado) ou declarado na classe ou nas
	 * superclasses.
	 *
	 * @throws IllegalArgumentException quando não localizado
	 */
	public static Method getMethod(String nome, Class<?> clazz, Class<?>... parametros) {
		try {
			return clazz.getMethod(nome, parametros);
		} catch (NoSuchMethodException ex) {
			// Non-public methods are searched level by level from the class up, and made
			// accessible before returning.
			for (Class<?> c = clazz; c != null; c = c.getSuperclass()) {
				try {
					Method method = c.getDeclaredMethod(nome, parametros);
					method.setAccessible(true);
					return method;
				} catch (NoSuchMethodException e) {
					// procura na superclasse
				}
			}
		}
		throw new IllegalArgumentException("Método " + nome + " não localizado na classe " + clazz.getName());
	}

	/**
	 * Cria a instância da classe pelo construtor que recebe o texto, ex: (Long.class, "10") retorna 10L. Tipos primitivos
	 * usam a classe correspondente.
	 */
	public static Object createInstance(Class<?> clazz, String valor) {
		try {
			// wrap() turns a primitive into its wrapper, so int.class with "10" calls the
			// Integer(String) constructor, giving 10. A type without a String constructor throws
			// IllegalArgumentException.
			return MethodType.methodType(clazz).wrap().returnType().getConstructor(String.class).newInstance(valor);
		} catch (ReflectiveOperationException ex) {
			throw new IllegalArgumentException(ex);
		}
	}

}
