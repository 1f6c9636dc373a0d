/*
 * Pairs a building gid with whether it can currently be built.
 */
package com.taldavik.tb.data;

/*********************************
 *可建筑新建筑信息
 *********************************/
public class JsonEnableBuild {
	public int gid;
	public boolean enable;
}
