/*
 * Calls a named method on a list page action by reflection and passes it a table row, trying
 * several parameter signatures in turn. Each public entry point starts with one signature. Any
 * failure is logged through LogUtils and moves on to the next signature. A failure can be a failed
 * lookup, an exception thrown by the target (wrapped in InvocationTargetException), or a bad cast
 * of the result. The class has no state, so calls can be made in any order. When every attempt
 * fails, execute does nothing, generateStreamedContent returns null and evaluation returns false.
 */
package com.pelredex.crud.action;

import com.pelredex.crud.entity.IBaseEntity;
import com.pelredex.crud.entity.ICrudEntity;
import com.pelredex.util.LogUtils;
import com.pelredex.util.ReflectionUtils;

import java.lang.reflect.InvocationTargetException;

import org.primefaces.model.StreamedContent;

/**
 * < p>
 * Objetivo.......: Invocar por reflexao os metodos da pagina, tentando assinaturas alternativas quando a anterior falha.
 * </p>
 */
final class ProcessMethod {

    /**
     * Not instantiable; every member is static.
     */
    private ProcessMethod() {}

    /**
     * Tries a method named metodo taking ICrudEntity, then IBaseEntity, then the action's first
     * generic type argument. An exception thrown inside the target also moves on to the next
     * signature, so an overload can run after another one has failed.
     */
    public static void execute(IBaseListAction baseListAction, String metodo, IBaseEntity linhaTabela) {
        try {
            ReflectionUtils.getMethod(metodo, baseListAction.getClass(), ICrudEntity.class).invoke(baseListAction, linhaTabela);
        } catch (IllegalAccessException | InvocationTargetException | RuntimeException e) {
            LogUtils.generate(e);
            executeWithBaseEntity(baseListAction, metodo, linhaTabela);
        }
    }

    /**
     * Tries the action's first generic type argument as the parameter type first, then
     * IBaseEntity. A null result also falls through, so the second signature is invoked too.
     */
    public static StreamedContent generateStreamedContent(IBaseListAction baseListAction, String metodo, IBaseEntity linhaTabela) {
        try {
            Object value = ReflectionUtils.getMethod(metodo, baseListAction.getClass(),
                    ReflectionUtils.getGenericClass(baseListAction.getClass(), 0)).invoke(baseListAction, linhaTabela);
            if (value != null) {
                // A non-StreamedContent result throws ClassCastException here, which is caught and
                // handled like a lookup failure.
                return (StreamedContent) value;
            }
        } catch (InvocationTargetException | IllegalAccessException | RuntimeException ex) {
            LogUtils.generate(ex);
        }
        return generateStreamedContentWithBaseEntity(baseListAction, metodo, linhaTabela);
    }

    /**
     * Tries the row's runtime class, then IBaseEntity, then a no-argument method. A null
     * linhaTabela makes getClass throw NullPointerException, which is caught, so the chain goes on
     * with the later signatures.
     */
    public static boolean evaluation(IBaseListAction baseListAction, String metodo, IBaseEntity linhaTabela) {
        try {
            Object value = ReflectionUtils.getMethod(metodo, baseListAction.getClass(), linhaTabela.getClass()).invoke(baseListAction,
                    linhaTabela);
            if (value != null) {
                // Only a non-null result returns here. A non-Boolean result raises
                // ClassCastException inside the try and falls back like any other failure.
                return (Boolean) value;
            }
        } catch (InvocationTargetException | IllegalAccessException | RuntimeException ex) {
            LogUtils.generate(ex);
        }
        return evaluationWithBaseEntity(baseListAction, metodo, linhaTabela);
    }

    /**
     * Second step of execute. On failure it hands over to the generic-type signature, which is the
     * last attempt.
     */
    private static void executeWithBaseEntity(IBaseListAction baseListAction, String metodo, IBaseEntity linhaTabela) {
        try {
            ReflectionUtils.getMethod(metodo, baseListAction.getClass(), IBaseEntity.class).invoke(baseListAction, linhaTabela);
        } catch (InvocationTargetException | IllegalAccessException | RuntimeException ex) {
            LogUtils.generate(ex);
            executeWithGenericType(baseListAction, metodo, linhaTabela);
        }
    }

    /**
     * Last step of execute. Failures are only logged, so the caller can't tell whether any method
     * ran.
     */
    @SuppressWarnings("unchecked")
    private static void executeWithGenericType(IBaseListAction baseListAction, String metodo, IBaseEntity linhaTabela) {
        try {
            ReflectionUtils.getMethod(metodo, baseListAction.getClass(),
                    ReflectionUtils.getGenericClass(baseListAction.getClass(), 0)).invoke(baseListAction, linhaTabela);
        } catch (InvocationTargetException | IllegalAccessException | RuntimeException ex) {
            LogUtils.generate(ex);
        }
    }

    /**
     * Last step of generateStreamedContent. A null return from the target, a cast failure or a
     * missing method all end as null.
     */
    private static StreamedContent generateStreamedContentWithBaseEntity(IBaseListAction baseListAction, String metodo, IBaseEntity linhaTabela) {
        try {
            return (StreamedContent) ReflectionUtils.getMethod(metodo, baseListAction.getClass(), IBaseEntity.class).invoke(baseListAction,
                    linhaTabela);
        } catch (InvocationTargetException | IllegalAccessException | RuntimeException ex) {
            LogUtils.generate(ex);
        }
        return null;
    }

    /**
     * Second step of evaluation. A null result or any failure moves on to the no-argument variant,
     * and the row is not passed to it.
     */
    private static boolean evaluationWithBaseEntity(IBaseListAction baseListAction, String metodo, IBaseEntity linhaTabela) {
        try {
            Object value = ReflectionUtils.getMethod(metodo, baseListAction.getClass(), IBaseEntity.class).invoke(baseListAction,
                    linhaTabela);
            if (value != null) {
                return (Boolean) value;
            }
        } catch (InvocationTargetException | IllegalAccessException | RuntimeException ex) {
            LogUtils.generate(ex);
        }
        return evaluationWithoutArgument(baseListAction, metodo);
    }

    /**
     * Last step of evaluation. A null return unboxes to a NullPointerException inside the try, so
     * it yields false, as a missing method does.
     */
    private static boolean evaluationWithoutArgument(IBaseListAction baseListAction, String metodo) {
        try {
            return (Boolean) ReflectionUtils.getMethod(metodo, baseListAction.getClass()).invoke(baseListAction);
        } catch (InvocationTargetException | IllegalAccessException | RuntimeException ex) {
            LogUtils.generate(ex);
        }
        return false;
    }

}
