/*
 * Wraps a list for a selectable DataTable. Row keys are entity ids as strings, and getRowData
 * scans the wrapped list in order for the first entity whose id string matches. It returns null
 * when none matches.
 */
package com.pelredex.crud.action;

import com.pelredex.crud.entity.IBaseEntity;

import java.util.List;

import javax.faces.model.ListDataModel;

import org.primefaces.model.SelectableDataModel;

/**
 * DataModel de uma lista com seleção de linhas, a chave da linha é o id da entidade.
 */
public class SelectableDataModelImpl<E extends IBaseEntity> extends ListDataModel<E> implements SelectableDataModel<E> {

	public SelectableDataModelImpl(List<E> lista) {
		super(lista);
	}

	@Override
	public Object getRowKey(E entity) {
		// String form, so it compares equal to the key getRowData receives.
		return String.valueOf(entity.getId());
	}

	@Override
	@SuppressWarnings("unchecked")
	public E getRowData(String rowKey) {
		for (E entity : (List<E>) getWrappedData()) {
			if (String.valueOf(entity.getId()).equals(rowKey)) {
				return entity;
			}
		}
		return null;
	}

}
