/*
 * Fluent builder that writes Menu's package-private fields directly. build returns the same
 * instance, so later calls on the builder still change that Menu.
 */
package com.pelredex.menu;

public class MenuBuilder {

	private Menu menu;

	private MenuBuilder() {
		super();
		this.menu = new Menu();
	}

	public static MenuBuilder newInstance() {
		return new MenuBuilder();
	}

	public MenuBuilder name(final String name) {
		this.menu.name = name;
		return this;
	}

	public MenuBuilder action(final String action) {
		this.menu.action = action;
		return this;
	}

	public MenuBuilder addSubMenu(final IMenu subMenu) {
		this.menu.subMenu.add(subMenu);
		return this;
	}

	public Menu build() {
		return this.menu;
	}
}
