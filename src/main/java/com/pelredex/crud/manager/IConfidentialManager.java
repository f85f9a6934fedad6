package com.pelredex.crud.manager;

/**
 * A Interface ConfidentialManager.
 */
public interface IConfidentialManager extends IBaseManager {

}
