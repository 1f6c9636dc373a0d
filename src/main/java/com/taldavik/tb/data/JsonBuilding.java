/*
 * Describes one building under construction by level, ids and remaining time.
 */
package com.taldavik.tb.data;

import java.util.Date;

/*
 * 村庄正在升级中的建筑
 */
public class JsonBuilding {
	public int stufe;
	public int gid;
	public int aid;
	public Date remain;
	
	public JsonBuilding(int stufe, int gid, int aid, Date remain) {
		this.stufe = stufe;
		this.gid = gid;
		this.aid = aid;
		this.remain = remain;
		// A null remain is replaced by the current time, so remain is never null after
		// construction.
		if(remain == null){
			this.remain = new Date();
		}			
	}
}
