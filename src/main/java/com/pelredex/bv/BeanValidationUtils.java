/*
 * Runs Bean Validation on an object and turns all violations into one BaseException. The exception
 * message lists "path: message" pairs and translates any message that is a bundle key.
 */
package com.pelredex.bv;

import com.pelredex.bundle.BundleUtils;
import com.pelredex.exception.BaseException;

import java.util.Set;
import java.util.stream.Collectors;

import javax.validation.ConstraintViolation;
import javax.validation.Validation;
import javax.validation.Validator;

/**
 * Validacao da entidade pelo Bean Validation.
 */
public final class BeanValidationUtils {

	/**
	 * Built once when the class loads and shared by every call. Validator instances from the
	 * default factory are thread-safe.
	 */
	private static final Validator VALIDATOR = Validation.buildDefaultValidatorFactory().getValidator();

	private BeanValidationUtils() {
	}

	/**
	 * Valida a entidade nos grupos informados (sem grupos, o grupo Default). A message that is a
	 * bundle key is translated; each one comes after its attribute, e.g. "nome: Obrigatório".
	 *
	 * @param entity - Entidade
	 * @param groups - Grupos de validacao
	 * @throws BaseException com as mensagens das violacoes, separadas por "; "
	 */
	public static void validation(Object entity, Class<?>... groups) {
		Set<ConstraintViolation<Object>> violations = VALIDATOR.validate(entity, groups);
		if (!violations.isEmpty()) {
			// The violation set has no defined order, so the pairs are sorted to keep the text
			// stable. For example, violations on nome and email give "email: ...; nome: ...".
			throw new BaseException(violations.stream().map(v -> v.getPropertyPath() + ": " + message(v.getMessage()))
					.sorted().collect(Collectors.joining("; ")));
		}
	}

	private static String message(String message) {
		// A message that is not a bundle key is kept as given, so literal messages pass through
		// unchanged.
		return BundleUtils.getResourceBundle().containsKey(message) ? BundleUtils.messageBundle(message) : message;
	}

}
