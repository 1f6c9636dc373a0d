/*
 * Holds a village's production, storage caps and current storage, plus a snapshot of the storage
 * with the time it was taken.
 */
package com.taldavik.tb.data;

import java.util.Date;

/*****************************
 *资源信息
 *****************************/
public class ResInfo {
	/*产量,顺序是木、泥、铁、粮食*/
	public ResInt production = new ResInt(0, 0, 0, 0);
	/*库存*/
	public ResInt maxStorage = new ResInt(0, 0, 0, 0);
	/*当前资源*/
	public ResDouble storage = new ResDouble(0, 0, 0, 0);
	
	/*记录上次更新信息的时间*/
	public ResDouble storageBak = new ResDouble(0, 0, 0, 0);
	public Date bakDate = new Date();
	
	/**
	 * Copies values into the existing storageBak, so later changes to storage leave the snapshot
	 * unchanged.
	 */
	public void backupStorage(){
		storageBak.assign(storage);
		bakDate = new Date();
	}
}
