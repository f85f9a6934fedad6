package com.pelredex.tenant;

import com.pelredex.cdi.ApplicationInformation;
import com.pelredex.cdi.SessionInformation;

import java.io.Serializable;
import java.util.Locale;

import javax.enterprise.inject.Instance;
import javax.inject.Inject;

public class MultiTenant implements Serializable {

	private static final String MULTI_TENANT_ID = "multiTenantId";

	@Inject
	private Instance<SessionInformation> sessionInformation;

	@Inject
	private ApplicationInformation applicationInformation;

	/**
	 * Falls back to tenant 1. Any exception moves to the next source, and that includes a missing
	 * key, since unboxing a null Long into a long throws.
	 */
	public long get() {

		long multiTenantId = 1;

		try {
			multiTenantId = (Long) sessionInformation.get().get(MULTI_TENANT_ID);
		} catch (Exception e) {
			try {
				// set() renames the thread to "multiTenantId_<id>" when it has no session, so this
				// lookup only finds an id on a thread that went through that path.
				multiTenantId = (Long) applicationInformation.get(getKeyThread());
			} catch (Exception ex) {}
		}

		return multiTenantId;
	}

	public void set(long multiTenantId) {

		try {
			sessionInformation.get().put(MULTI_TENANT_ID, multiTenantId);
		} catch (Exception e) {
			// no session scope available: keep the tenant keyed by the current thread name
			Thread.currentThread().setName(getKeyApplication(multiTenantId));
			applicationInformation.put(getKeyThread(), multiTenantId);
		}

	}

	/**
	 * The tenant id is carried as the variant of the default locale's language and country, for
	 * this session (or thread) alone.
	 */
	public Locale getLocale() {
		return new Locale(Locale.getDefault().getLanguage(), Locale.getDefault().getCountry(), "" + get());
	}

	public void remove() {

		try {
			sessionInformation.get().remove(MULTI_TENANT_ID);
		} catch (Exception e) {
			applicationInformation.remove(getKeyThread());
		}

	}

	public void set(final String tenantStr) {

		if (tenantStr == null || tenantStr.isEmpty())
			return;

		// "multiTenantId=42" yields 42. Anything after the number is kept, so "multiTenantId=42&x"
		// throws NumberFormatException. A bare "42" takes the else branch.
		if (tenantStr.contains(MULTI_TENANT_ID + "=")) {

			// 14 is the length of "multiTenantId="
			final int posicao = tenantStr.indexOf(MULTI_TENANT_ID + "=") + 14;
			final int tamanho = tenantStr.length();

			final String tenantIdStr = tenantStr.substring(posicao, tamanho);
			final long tenantId = Long.parseLong(tenantIdStr);

			set(tenantId);

		} else {

			set(new Long(tenantStr));

		}

	}

	public boolean exists() {

		Long multiTenantId = get();

		// get() returns a primitive, so the null test always passes and only tenant 0 reports
		// false.
		return multiTenantId != null && multiTenantId != 0;
	}

	private String getKeyApplication(long multiTenant) {

		return MULTI_TENANT_ID + "_" + multiTenant;
	}

	/**
	 * The thread's own key, so threads of the same tenant do not share one entry.
	 */
	private String getKeyThread() {
		return Thread.currentThread().getName() + "_" + Thread.currentThread().getId();
	}

}
