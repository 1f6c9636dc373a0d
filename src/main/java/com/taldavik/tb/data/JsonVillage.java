/*
 * One village entry with name, id and a current-village flag.
 */
package com.taldavik.tb.data;

public class JsonVillage {
	/*村庄名字*/
	public String name;
	public int id;
	/*是否为当前村庄*/
	public boolean active;
}
