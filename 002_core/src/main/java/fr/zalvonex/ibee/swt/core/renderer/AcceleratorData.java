/*
 * Holds the SWT key-stroke code that the menu renderer installs as an item's accelerator.
 */
package fr.zalvonex.ibee.swt.core.renderer;

import fr.zalvonex.ibee.ui.data.UiData;

public class AcceleratorData implements UiData {
	
	private int keyStroke;
	
	public AcceleratorData(int keyStroke) {
		super();
		this.keyStroke = keyStroke;
	}

	public int getKeyStroke() {
		return keyStroke;
	}

}
