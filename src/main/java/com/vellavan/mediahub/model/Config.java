/*
 * A Jackson-mapped holder for version and deployment fields. Unknown JSON keys are ignored, and
 * any field missing from the input stays null.
 */
package com.vellavan.mediahub.model;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

@JsonIgnoreProperties(ignoreUnknown = true)
public class Config {
	public String versionCode = null;
	public String version = null;
	public String lastUpdatedDate = null;
	public String deployFolder = null;
	public String status = null;


}
