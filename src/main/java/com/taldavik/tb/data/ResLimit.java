/*
 * Upper, lower and military resource limits; the upper limit defaults to 100 in each slot.
 */
package com.taldavik.tb.data;

/*****************************
 *资源限制
 *****************************/
public class ResLimit {
	public ResInt upperLimit = new ResInt(100, 100, 100, 100);
	public ResInt lowerLimit = new ResInt(0, 0, 0, 0);
	public ResInt militaryLimit = new ResInt(0, 0, 0, 0);
}
