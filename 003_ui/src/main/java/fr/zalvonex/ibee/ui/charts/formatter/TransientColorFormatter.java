package fr.zalvonex.ibee.ui.charts.formatter;

import fr.zalvonex.ibee.core.diagram.Color;
import fr.zalvonex.ibee.ui.charts.YChartElement;

/**
 * This class changes the color of the representation according to the given marks y values x.
 * Different/Importatnt informations presented to the ysers are :
 * The yellow mark.
 * The red mark.
 * The min mark.
 * The max mark.
 * These informations required by the formatter are given in the constructor.
 */
public class TransientColorFormatter implements IChartFormatter{

	// the yello mark
	private double vYellow;
	
	// the red mark
	private double vRed;
	
	// the min mark
	private double vMin;
	
	// the max mark
	private double vMax;
	
	/**
	 * Creates a new color formatter for the given colors.
	 * @param vYellow the yellow mark.
	 * @param vRed the red mark.
	 * @param vMin the min mark.
	 * @param vMax the max mark.
	 */
	public TransientColorFormatter(double vYellow, double vRed, double vMin, double vMax){
		this.vRed=vRed;
		this.vYellow=vYellow;
		this.vMax=vMax;
		this.vMin=vMin;
	}
	
	@Override
	public Color getColor(YChartElement element) {
		double r=255;
		double g=0;
		double b=0;
		
		double v = element.getYValue();
		
		// Clamping into [vMin, vMax] keeps every channel within 0..255.
		if(v>vMax){
			v=vMax;
		}
		if(v<vMin){
			v=vMin;
		}
		
		// Above vRed the colour is pure red. Between vYellow and vRed green fades from 255 to 0.
		// Below vYellow red ramps up from 0: with vMin=0 and vYellow=50, v=25 gives r=127.
		if(v>vRed){
			g=0;
		} else {
			if(v>vYellow){
				g=255 - (v - vYellow)/(vRed-vYellow)*255;
			} else {
				g=255;
				r=255*(v-vMin)/(vYellow-vMin);
			}
		}
		
		return new Color((int)r,(int)g,(int)b);
	}

}
