package com.vellavan.mediahub.model;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

/**
 * The JSON root that JsonCodec wraps and unwraps under the name "RootEntity".
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class RootEntity {
	private Node[] node;

	public Node[] getNode() {
		return node;
	}

	public void setNode(Node[] node) {
		this.node = node;
	}
}
