/*
 * A menu node whose fields are set by MenuBuilder within the package and read through IMenu.
 */
package com.pelredex.menu;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class Menu implements IMenu {

	String name;

	String action;

	List<IMenu> subMenu = new ArrayList<IMenu>();

	Menu() {
		super();
	}

	@Override
	public String getName() {
		return name;
	}

	@Override
	public String getAction() {
		return action;
	}

	@Override
	public boolean isUrl() {
		// Any action without "#{" counts as a URL. The action must be non-null.
		return !action.contains("#{");
	}

	@Override
	public List<IMenu> getSubMenu() {
		// Callers get a read-only view, so only this package can add children.
		return Collections.unmodifiableList(subMenu);
	}
}
