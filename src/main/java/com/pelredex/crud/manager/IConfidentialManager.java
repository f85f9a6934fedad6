package com.pelredex.crud.manager;

import com.pelredex.crud.entity.IConfidential;

/**
 * A Interface ConfidentialManager.
 */
public interface IConfidentialManager<E extends IConfidential> extends IBaseManager<E> {

}
