/*
 * Adds a version number and the logical exclusion date. ConfidentialListener treats an update with
 * this date set as a deletion.
 */
package com.pelredex.crud.entity;

import java.util.Date;

/**
 * < p>
 * Interface das entidades de cadastro: controle de versao e data da exclusao logica.
 * </p>
 */
public interface ICrudEntity extends IBaseEntity {

	Integer getVersionRegister();

	void setVersionRegister(Integer versaoRegistro);

	Date getDateHourLogicExclusion();

	void setDateHourLogicExclusion(Date dateHourLogicExclusion);

}
