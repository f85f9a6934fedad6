/*
 * A menu tree node: a name, an action, child nodes and whether the action is a URL.
 */
package com.pelredex.menu;

import java.util.List;

public interface IMenu {

	public String getName();
	
	public String getAction();
	
	public List<IMenu> getSubMenu();

	public boolean isUrl();

}
