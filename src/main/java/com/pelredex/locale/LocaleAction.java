package com.pelredex.locale;

import com.pelredex.annotation.ArchSessionScoped;

import java.io.Serializable;
import java.util.Locale;

@ArchSessionScoped
public class LocaleAction implements Serializable {

	public Locale getLocale() {
		return Locale.getDefault();
	}

}
