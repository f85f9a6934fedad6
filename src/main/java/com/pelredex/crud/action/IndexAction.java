/*
 * Sets the current tenant, then always redirects to the login page. A request query string takes
 * priority and is passed whole. Otherwise a missing tenant is set from the given id as
 * multiTenantId text, and an existing one is replaced only when an id is supplied.
 */
package com.pelredex.crud.action;

import com.pelredex.annotation.ArchRequestScoped;
import com.pelredex.tenant.MultiTenant;
import com.pelredex.util.JsfUtils;

import javax.inject.Inject;

@ArchRequestScoped
public class IndexAction {

   @Inject
   private MultiTenant multiTenant;

   public void redirectLogin() {
      redirectLogin(null);
   }

   public void redirectLogin(Long idMultiTenant) {
      if (JsfUtils.getQueryString() != null) {
         multiTenant.set(JsfUtils.getQueryString());
      } else if (!multiTenant.exists()) {
         multiTenant.set("multiTenantId=" + idMultiTenant);
      } else if (idMultiTenant != null) {
         multiTenant.set(idMultiTenant.longValue());
      }
      JsfUtils.redirect("paginas/login/login.jsf");
   }
}
