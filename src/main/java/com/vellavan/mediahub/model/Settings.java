/*
 * A Jackson-mapped bag of app settings: a minimum supported version, data and web-view URLs,
 * refresh frequencies, the texts and URLs of an action prompt, tracking parameters and share
 * texts. Unknown JSON keys are ignored. Every field is private with a public getter and setter, so
 * Jackson binds each one through its accessors, and renaming an accessor changes the JSON key it
 * reads. Fields missing from the input stay at 0 for ints and null for Strings. toString prints
 * every field for logging.
 */
package com.vellavan.mediahub.model;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

@JsonIgnoreProperties(ignoreUnknown = true)
public class Settings {
	/**
	 * Because this is a primitive int, an absent key and an explicit 0 produce the same value. The
	 * same is true for every int field here.
	 */
	private int minSupportedVersion;
	private String appDataBaseUrl;
	private int syncServiceFreqInHours;
	private String actionType;
	private String actionWebViewUrl;
	private int actionCheckFreqInDays;
	private String appDataLiveUrl;
	private String actionOkDesc;
	private String actionDesc;
	private String appSettingsVersion;
	private String actionCancelDesc;
	private String actionOkUrl;
	private String aboutWebViewUrl;
	/**
	 * The property name Jackson uses comes from getTrackURL and setTrackURL, not from this field
	 * name.
	 */
	private String trackURL;
	private int trackAppId;
	/**
	 * A tracking id kept separately from trackAppId, with its own accessors placed after toString.
	 */
	private int trackAppId_01;
	private int trackSendFreqInSeconds;
	private String shareSubject;
	private String shareText;

	public String getShareSubject() {
		return shareSubject;
	}

	public void setShareSubject(String shareSubject) {
		this.shareSubject = shareSubject;
	}

	public String getShareText() {
		return shareText;
	}

	public void setShareText(String shareText) {
		this.shareText = shareText;
	}



	public int getMinSupportedVersion() {
		return minSupportedVersion;
	}

	public void setMinSupportedVersion(int minSupportedVersion) {
		this.minSupportedVersion = minSupportedVersion;
	}

	public String getAppDataBaseUrl() {
		return appDataBaseUrl;
	}

	public void setAppDataBaseUrl(String appDataBaseUrl) {
		this.appDataBaseUrl = appDataBaseUrl;
	}

	public int getSyncServiceFreqInHours() {
		return syncServiceFreqInHours;
	}

	public void setSyncServiceFreqInHours(int syncServiceFreqInHours) {
		this.syncServiceFreqInHours = syncServiceFreqInHours;
	}

	public String getActionType() {
		return actionType;
	}

	public void setActionType(String actionType) {
		this.actionType = actionType;
	}

	public String getActionWebViewUrl() {
		return actionWebViewUrl;
	}

	public void setActionWebViewUrl(String actionWebViewUrl) {
		this.actionWebViewUrl = actionWebViewUrl;
	}

	public int getActionCheckFreqInDays() {
		return actionCheckFreqInDays;
	}

	public void setActionCheckFreqInDays(int actionCheckFreqInDays) {
		this.actionCheckFreqInDays = actionCheckFreqInDays;
	}

	public String getAppDataLiveUrl() {
		return appDataLiveUrl;
	}

	public void setAppDataLiveUrl(String appDataLiveUrl) {
		this.appDataLiveUrl = appDataLiveUrl;
	}

	public String getActionOkDesc() {
		return actionOkDesc;
	}

	public void setActionOkDesc(String actionOkDesc) {
		this.actionOkDesc = actionOkDesc;
	}

	public String getActionDesc() {
		return actionDesc;
	}

	public void setActionDesc(String actionDesc) {
		this.actionDesc = actionDesc;
	}

	public String getAppSettingsVersion() {
		return appSettingsVersion;
	}

	public void setAppSettingsVersion(String appSettingsVersion) {
		this.appSettingsVersion = appSettingsVersion;
	}

	public String getActionCancelDesc() {
		return actionCancelDesc;
	}

	public void setActionCancelDesc(String actionCancelDesc) {
		this.actionCancelDesc = actionCancelDesc;
	}

	public String getActionOkUrl() {
		return actionOkUrl;
	}

	public void setActionOkUrl(String actionOkUrl) {
		this.actionOkUrl = actionOkUrl;
	}

	public String getAboutWebViewUrl() {
		return aboutWebViewUrl;
	}

	public void setAboutWebViewUrl(String aboutWebViewUrl) {
		this.aboutWebViewUrl = aboutWebViewUrl;
	}

	public String getTrackURL() {
		return trackURL;
	}

	public void setTrackURL(String trackURL) {
		this.trackURL = trackURL;
	}

	public int getTrackAppId() {
		return trackAppId;
	}

	public void setTrackAppId(int trackAppId) {
		this.trackAppId = trackAppId;
	}

	public int getTrackSendFreqInSeconds() {
		return trackSendFreqInSeconds;
	}

	public void setTrackSendFreqInSeconds(int trackSendFreqInSeconds) {
		this.trackSendFreqInSeconds = trackSendFreqInSeconds;
	}

	@Override
	public String toString() {
		// For example, trackAppId=5 prints as trackAppId='5'. This is because the last three
		// numeric fields are wrapped in quotes like the Strings are, while the first three ints
		// print bare. Null Strings print as 'null'.
		return "Settings{" +
				"minSupportedVersion=" + minSupportedVersion +
				", appDataBaseUrl='" + appDataBaseUrl + '\'' +
				", syncServiceFreqInHours=" + syncServiceFreqInHours +
				", actionType='" + actionType + '\'' +
				", actionWebViewUrl='" + actionWebViewUrl + '\'' +
				", actionCheckFreqInDays=" + actionCheckFreqInDays +
				", appDataLiveUrl='" + appDataLiveUrl + '\'' +
				", actionOkDesc='" + actionOkDesc + '\'' +
				", actionDesc='" + actionDesc + '\'' +
				", appSettingsVersion='" + appSettingsVersion + '\'' +
				", actionCancelDesc='" + actionCancelDesc + '\'' +
				", actionOkUrl='" + actionOkUrl + '\'' +
				", aboutWebViewUrl='" + aboutWebViewUrl + '\'' +
				", trackURL='" + trackURL + '\'' +
				", trackAppId='" + trackAppId + '\'' +
				", trackAppId_01='" + trackAppId_01 + '\'' +
				", trackSendFreqInSeconds='" + trackSendFreqInSeconds + '\'' +
				'}';
	}

	/**
	 * The placement of these accessors does not affect Jackson binding. The property is read and
	 * written as "trackAppId_01".
	 */
	public int getTrackAppId_01() {
		return trackAppId_01;
	}

	public void setTrackAppId_01(int trackAppId_01) {
		this.trackAppId_01 = trackAppId_01;
	}
}
