/*
 * ToolBar subclass declaring a list of nested toolbars, which its constructor leaves null.
 */
package fr.zalvonex.ibee.ui.toolbar;

import java.util.List;

public class ExpandToolbar extends ToolBar{

	List<IToolbar> toolbars;
	
	public ExpandToolbar(){
		
	}
}
