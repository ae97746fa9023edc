/*
 * A serializable, cloneable tree node for media items, filled by Jackson through its public
 * getters and setters. Children arrive as the node array, and getNodeList turns that array into a
 * List on demand, caching it in nodeList. Because nodeList is listed in @JsonIgnoreProperties, it
 * is neither read from nor written to JSON, so only the array form round-trips. Cloning copies the
 * node shallowly, so the copy and the original share arrays, lists, dates and the lastPlayedNode
 * reference.
 */
package com.vellavan.mediahub.model;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.List;

@JsonIgnoreProperties(ignoreUnknown = true, value = { "nodeList" })
public class Node implements Serializable, Cloneable{
	private String id;
	private String desc;
	private String duration;
	private String title;
	private String resourceId;
	private String nodetype;
	private String imgDefaultId;
	private String imgType;
	private String publishedDate;
	private String licencedContent;
	// Child nodes as deserialized. getNodeList builds its List from this array only when no
	// non-empty list is cached.
	private Node[] node;
	private String childNodeIds[];
	// Unless set, viewCount defaults to 0 and viewDate to null. playedUntil, childCount and
	// totalDuration also start at 0.
	private int viewCount = 0;
	private Date viewDate = null;
	private int playedUntil;

	public String getSortIndex() {
		return sortIndex;
	}

	public void setSortIndex(String sortIndex) {
		this.sortIndex = sortIndex;
	}

	private int childCount;
	private int totalDuration;

	private String sortIndex;

	public String getLicence() {
		return licence;
	}

	public void setLicence(String licence) {
		this.licence = licence;
	}

	private String licence;
	private String refreshInterval;

	public String getRefreshInterval() {
		return refreshInterval;
	}

	public void setRefreshInterval(String refreshInterval) {
		this.refreshInterval = refreshInterval;
	}

	public String getDesc() {
		return desc;
	}

	public void setDesc(String desc) {
		this.desc = desc;
	}

	private String persistCache;

	public String getPersistCache() {
		return persistCache;
	}

	public void setPersistCache(String persistCache) {
		this.persistCache = persistCache;
	}

	public String getImgUrlSD() {
		return imgUrlSD;
	}

	public void setImgUrlSD(String imgUrlSD) {
		this.imgUrlSD = imgUrlSD;
	}

	private String imgUrlSD;
	private String extra;
	private String videoQuality;
	private String embeddable;

	public String getExtra() {
		return extra;
	}

	public void setExtra(String extra) {
		this.extra = extra;
	}

	public String getEmbeddable() {
		return embeddable;
	}

	public void setEmbeddable(String embeddable) {
		this.embeddable = embeddable;
	}

	public String getImgUrlHD() {
		return imgUrlHD;
	}

	public void setImgUrlHD(String imgUrlHD) {
		this.imgUrlHD = imgUrlHD;
	}

	private String imgUrlHD;
	private String channelTitle;
	private String kind;
	// Holds either a fresh ArrayList or an Arrays.asList view over node. Both clone and Java
	// serialization carry it along, because only Jackson ignores it.
	private List<Node> nodeList;
	private String viewType;
	private String tags;
	// Because Node is Serializable, this referenced node is serialized together with this one. A
	// clone shares it.
	private Node lastPlayedNode;

	public String getChannelTitle() {
		return channelTitle;
	}

	public void setChannelTitle(String channelTitle) {
		this.channelTitle = channelTitle;
	}

	public String getKind() {
		return kind;
	}

	public void setKind(String kind) {
		this.kind = kind;
	}

	public String getVideoQuality() {
		return videoQuality;
	}

	public void setVideoQuality(String videoQuality) {
		this.videoQuality = videoQuality;
	}

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getDuration() {
		return duration;
	}

	public void setDuration(String duration) {
		this.duration = duration;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getResourceId() {
		return resourceId;
	}

	public void setResourceId(String resourceId) {
		this.resourceId = resourceId;
	}

	public String getNodetype() {
		return nodetype;
	}

	public void setNodetype(String nodetype) {
		this.nodetype = nodetype;
	}

	public String getImgDefaultId() {
		return imgDefaultId;
	}

	public void setImgDefaultId(String imgDefaultId) {
		this.imgDefaultId = imgDefaultId;
	}

	public String getImgType() {
		return imgType;
	}

	public void setImgType(String imgType) {
		this.imgType = imgType;
	}

	public String getPublishedDate() {
		return publishedDate;
	}

	public void setPublishedDate(String publishedDate) {
		this.publishedDate = publishedDate;
	}

	public String getLicencedContent() {
		return licencedContent;
	}

	public void setLicencedContent(String licencedContent) {
		this.licencedContent = licencedContent;
	}

	// Returns the field itself, so changing the returned array's elements also changes what an
	// Arrays.asList view from getNodeList shows.
	public Node[] getNode() {
		return node;
	}

	public String[] getChildNodeIds() {
		return childNodeIds;
	}

	public void setNode(Node[] node) {
		this.node = node;
	}

	// A non-empty list set here takes precedence over node in getNodeList. A null or empty list
	// lets getNodeList rebuild from node.
	public void setNodeList(List<Node> nodeList) {
		this.nodeList = nodeList;
	}

	public void setChildNodeIds(String[] childNodeIds) {
		this.childNodeIds = childNodeIds;
	}

	public int getViewCount() {
		return viewCount;
	}

	public void setViewCount(int viewCount) {
		this.viewCount = viewCount;
	}

	public Date getViewDate() {
		return viewDate;
	}

	public void setViewDate(Date viewDate) {
		this.viewDate = viewDate;
	}

	public int getPlayedUntil() {
		return playedUntil;
	}

	public void setPlayedUntil(int playedUntil) {
		this.playedUntil = playedUntil;
	}

	public int getChildCount() {
		return childCount;
	}

	public void setChildCount(int childCount) {
		this.childCount = childCount;
	}

	public int getTotalDuration() {
		return totalDuration;
	}

	public String getViewType() {
		return viewType;
	}

	public void setViewType(String viewType) {
		this.viewType = viewType;
	}

	public String getTags() {
		return tags;
	}

	public void setTags(String tags) {
		this.tags = tags;
	}


	public void setTotalDuration(int totalDuration) {
		this.totalDuration = totalDuration;
	}

	// Example: with nodeList null and node holding 3 children, this returns a fixed-size list
	// backed by node, so add or remove throws UnsupportedOperationException while set writes
	// through to the array. With node null, it returns a new mutable ArrayList. While that list
	// stays empty, each call replaces it with another new list. Once nodeList is non-empty, a
	// later setNode has no effect on what this returns.
	public List<Node> getNodeList(){
		if (this.nodeList == null || this.nodeList.size() <= 0){
			if(node == null)
				this.nodeList = new ArrayList<Node>();
			else
				this.nodeList = Arrays.asList(node);
		}
		return this.nodeList;
	}

	public Node getLastPlayedNode() {
		return lastPlayedNode;
	}

	public void setLastPlayedNode(Node lastPlayedNode) {
		this.lastPlayedNode = lastPlayedNode;
	}

	// Object.clone copies the fields, so reference fields (arrays, nodeList, viewDate,
	// lastPlayedNode) are shared with the copy.
	@Override protected Object clone() throws CloneNotSupportedException {
		return super.clone();
	}

	// Node implements Cloneable, so clone does not throw here. The null return only happens if
	// that exception occurs. Replacing fields on the copy is independent, but mutating a shared
	// object such as viewDate or the node array changes the original too.
	public Node cloneNode() {
		Node node = null;
		try {
			node = (Node)this.clone();
		} catch (CloneNotSupportedException e) {
			e.printStackTrace();
		}
		return node;
	}
}
