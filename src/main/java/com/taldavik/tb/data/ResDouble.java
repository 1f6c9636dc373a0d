/*
 * Fractional resource amounts in slots l1 to l4 plus l5, with a sum, element-wise add and subtract
 * against ResInt, and an in-place copy.
 */
package com.taldavik.tb.data;

/*****************************
 *资源信息,double型
 *****************************/
public class ResDouble {
	public ResDouble(double _wood, double _clay, double _iron, double _crop){
		l1 = _wood; l2 = _clay; l3 = _iron; l4 = _crop;
	}
	
	public ResDouble(ResInt res){
		l1 = res.l1; l2 = res.l2; l3 = res.l3; l4 = res.l4;
	}
	
	public double l1;
	public double l2;
	public double l3;
	public double l4;
	public double l5;
	
	/**
	 * total sums l1 to l4 and leaves out l5.
	 */
	public double total(){
		return l1 + l2 + l3 + l4;
	}
	
	/**
	 * plus and minus return new objects and never change this one. Only l1 to l4 are combined, so
	 * l5 is 0 in the result, e.g. 1.5 in l1 plus 2 gives 3.5.
	 */
	public ResDouble plus(ResInt res){
		ResDouble ret = new ResDouble(0, 0, 0, 0);
		ret.l1 = l1 + res.l1;
		ret.l2 = l2 + res.l2;
		ret.l3 = l3 + res.l3;
		ret.l4 = l4 + res.l4;
		return ret;
	}
	
	/**
	 * Overwrites l1 to l4 in place; l5 keeps its value.
	 */
	public void assign(ResDouble res){
		l1 = res.l1; l2 = res.l2; l3 = res.l3; l4 = res.l4;
	}
	
	public ResDouble minus(ResInt res){
		ResDouble ret = new ResDouble(0, 0, 0, 0);
		ret.l1 = l1 - res.l1;
		ret.l2 = l2 - res.l2;
		ret.l3 = l3 - res.l3;
		ret.l4 = l4 - res.l4;
		return ret;
	}
}
