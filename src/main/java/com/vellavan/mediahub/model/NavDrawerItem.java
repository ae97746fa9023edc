package com.vellavan.mediahub.model;

/**
 * One drawer row: its title, icon (a drawable id) and the node it shows, if any.
 */
public class NavDrawerItem {
	private String title;
	private int icon;
	private Node node;

	public NavDrawerItem(String title, int icon) {
		this.title = title;
		this.icon = icon;
	}

	public String getTitle() {
		return title;
	}

	public int getIcon() {
		return icon;
	}

	public void setIcon(int icon) {
		this.icon = icon;
	}

	public Node getNode() {
		return node;
	}

	public void setNode(Node node) {
		this.node = node;
	}
}
