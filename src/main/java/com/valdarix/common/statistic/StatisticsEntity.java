/*
 * Holds one statistics record as ten nullable fields that mirror the STATISTICS_BEAN columns.
 * StatisticsDao builds it with the ten-argument constructor or fills a no-argument instance
 * through the setters, and reads it back through the getters for inserts. uuid, tstamp, status,
 * upid and ver are transient, so Java serialization carries only event, label, times, du and date.
 */
package com.valdarix.common.statistic;

import java.io.Serializable;

/**
 * 消息实体
 */
public class StatisticsEntity implements Serializable {

	private static final long serialVersionUID = -2971439513633469868L;
	
	/**
	 * Because it is transient, a deserialized entity has a null uuid, while StatisticsDbHelper
	 * replaces and deletes rows by this value.
	 */
	private transient  String uuid;//该字段为主键
	private String event;
	private String label;

	/**
	 * Wrapper types let a NULL column stay null instead of becoming 0.
	 */
	private Integer times;
	private Long du;
	
	private String date;
	
	private transient Long tstamp;
	
	private transient Integer status;
    
	private transient String upid;
    
	private transient String  ver;
    
	 /**
     * 用于DAO读取记录时初始化
     */
    public StatisticsEntity(String uuid, String event, String label, Integer times, Long du, String date, Long tstamp,Integer status,String upid,String ver) {
        this.uuid = uuid;
        this.event = event;
        this.label = label;
        this.times = times;
        this.du = du;
        this.date = date;
        this.tstamp = tstamp;
        this.status = status;
        this.upid = upid;
        this.ver = ver;
    }

	/**
	 * StatisticsDbHelper's queries create entities this way before readEntity fills every field
	 * through the setters.
	 */
	public StatisticsEntity() {
	}
	
	public String getUuid() {return uuid;}

	public void setUuid(String uuid) {this.uuid = uuid;}
	
	public String getEvent() {return event;}

	public void setEvent(String event) {this.event = event;}

	public String getLabel() {return label;}

	public void setLabel(String label) {this.label = label;}


	public Integer getTimes() {return times;}

	public void setTimes(Integer times) {this.times = times;}

	public Long getDu() {return du;}

	public void setDu(Long du) {this.du = du;}

	public String getDate() {return date;}

	public void setDate(String date) {this.date = date;}

	public Long getTstamp() {return tstamp;}

	public void setTstamp(Long tstamp) {this.tstamp = tstamp;}

	public Integer getStatus() {
		return status;
	}

	public void setStatus(Integer status) {
		this.status = status;
	}

	public String getUpid() {
		return upid;
	}

	public void setUpid(String upid) {
		this.upid = upid;
	}

	public String getVer() {
		return ver;
	}

	public void setVer(String ver) {
		this.ver = ver;
	}

}
