/*
 * Session-scoped bean that returns the locale of the injected MultiTenant, reading it again on
 * every call without caching.
 */
package com.pelredex.locale;

import com.pelredex.annotation.ArchSessionScoped;
import com.pelredex.tenant.MultiTenant;

import java.io.Serializable;
import java.util.Locale;

import javax.inject.Inject;

@ArchSessionScoped
public class LocaleAction implements Serializable {

	@Inject
	private MultiTenant multiTenant;

	public Locale getLocale() {
		return multiTenant.getLocale();
	}

}
