package com.valdarix.common.statistic;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * 消息体
 */
public class StatisticsPayload implements Serializable {

	/**
	 * Fixed id keeps the serialized form readable across builds as long as the fields stay
	 * compatible.
	 */
	private static final long serialVersionUID = 1598006517919521054L;

	private String appId;

	private String appName;

	private String channel;

	private String deviceModel;

	private String osVersion;

	private String sdkVersion;

	/**
	 * Entities are serialized without their transient fields (uuid, tstamp, status, upid, ver), so
	 * only event, label, times, du and date travel with the payload.
	 */
	private ArrayList<StatisticsEntity> records;

	private String appVersion;// 应用版本

	private String imei;

	private String mac;

	private String ip;

	private String pageName;

	private String upid;

	private String extraInfo;

	private String netType;

	/**
	 * Integer rather than int, so an unset status stays null.
	 */
	private Integer status;

	/**
	 * No getters are declared; these fields are reachable only through serialization.
	 */
	public void setStatus(Integer status) {
		this.status = status;
	}

	public void setAppVersion(String appVersion) {
		this.appVersion = appVersion;
	}

	public void setImei(String imei) {
		this.imei = imei;
	}

	public void setMac(String mac) {
		this.mac = mac;
	}

	public void setIp(String ip) {
		this.ip = ip;
	}

	public void setPageName(String pageName) {
		this.pageName = pageName;
	}

	public void setUpid(String upid) {
		this.upid = upid;
	}

	public void setExtraInfo(String extraInfo) {
		this.extraInfo = extraInfo;
	}

	public void setNetType(String netType) {
		this.netType = netType;
	}

	/**
	 * @param appId
	 *            the appId to set
	 */
	public void setAppId(String appId) {
		this.appId = appId;
	}

	/**
	 * @param appName
	 *            the appName to set
	 */
	public void setAppName(String appName) {
		this.appName = appName;
	}

	/**
	 * @param channel
	 *            the channel to set
	 */
	public void setChannel(String channel) {
		this.channel = channel;
	}

	/**
	 * @param deviceModel
	 *            the deviceModel to set
	 */
	public void setDeviceModel(String deviceModel) {
		this.deviceModel = deviceModel;
	}

	/**
	 * @param osVersion
	 *            the osVersion to set
	 */
	public void setOsVersion(String osVersion) {
		this.osVersion = osVersion;
	}

	/**
	 * @param sdkVersion
	 *            the sdkVersion to set
	 */
	public void setSdkVersion(String sdkVersion) {
		this.sdkVersion = sdkVersion;
	}

	/**
	 * @param records
	 *            the records to set
	 */
	public void setRecords(ArrayList<StatisticsEntity> records) {
		this.records = records;
	}

}
