/*
 * Manager for Confidential rows; being @Named and implementing IConfidentialManager exposes it as
 * the store for CRUD action records.
 */
package com.pelredex.example.crud;

import com.pelredex.crud.manager.BaseManager;
import com.pelredex.crud.manager.IConfidentialManager;
import com.pelredex.example.entity.Confidential;

import javax.inject.Named;

/**
 * Grava o log confidencial das acoes de CRUD (listado na pagina bemVindo).
 */
@Named
public class ConfidentialManager extends BaseManager<Confidential> implements IConfidentialManager<Confidential> {

	private static final long serialVersionUID = 1L;

}
