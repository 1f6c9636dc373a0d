/*
 * Integer resource amounts in l1 to l4 with an extra l5. The class supports sums, addition, limit
 * checks and text output.
 */
package com.taldavik.tb.data;

/*****************************
 *资源信息,整数
 *****************************/
public class ResInt {
	public ResInt(){
		l1 = l2 = l3 = l4 = 0;
	}
	
	public ResInt(int _wood, int _clay, int _iron, int _crop){
		l1 = _wood; l2 = _clay; l3 = _iron; l4 = _crop;
	}
	
	/**
	 * The copy constructor is the only member here that carries l5 across.
	 */
	public ResInt(ResInt res){
		l1 = res.l1; l2 = res.l2; l3 = res.l3; l4 = res.l4;
		l5 = res.l5;
	}
	
	public int l1;
	public int l2;
	public int l3;
	public int l4;
	public int l5;
	
	/**
	 * Sums only l1 to l4, and the sum wraps around if it passes the int range.
	 */
	public int total(){
		return l1 + l2 + l3 + l4;
	}
	
	/**
	 * Returns a new object built from l1 to l4; l5 in the result is 0.
	 */
	public ResInt plus(ResInt res){
		ResInt ret = new ResInt();
		ret.l1 = l1 + res.l1;
		ret.l2 = l2 + res.l2;
		ret.l3 = l3 + res.l3;
		ret.l4 = l4 + res.l4;
		return ret;
	}
	//判断当前资源是否有一项大于上限
	public boolean exceedsAny(ResDouble limit){
		// Returns true when any single slot is strictly above its limit; a value equal to the
		// limit does not count.
		return l1 > limit.l1 || l2 > limit.l2 || l3 > limit.l3 || l4 > limit.l4; 
	}
	
	@Override
	public String toString(){
		String ret = new String("(");
		// A slot equal to Integer.MAX_VALUE prints as ∞, so (MAX_VALUE,5,5,5) renders as
		// "(∞,5,5,5)".
		if(l1 == Integer.MAX_VALUE)
			ret += "∞,";
		else
			ret += l1 + ",";
		if(l2 == Integer.MAX_VALUE)
			ret += "∞,";
		else
			ret += l2 + ",";
		if(l3 == Integer.MAX_VALUE)
			ret += "∞,";
		else
			ret += l3 + ",";
		if(l4 == Integer.MAX_VALUE)
			ret += "∞)";
		else
			ret += l4 + ")";
		
		return ret;
	}
}
