/*
 * Maps a clientVersion XML element through Simple XML. strict=false makes the parser skip elements
 * this class does not declare, and every mapped element is optional, so absent ones leave fields
 * null. All values, including size and forceupdate, arrive as text, and the accessors only assign
 * and return them.
 */
package com.chinamobile.mcloudtv.bean.net.common;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.Root;

@Root(name="clientVersion",strict=false)
public class ClientVersionXml {
	@Element(name = "name", required = false)
	private String name;

	@Element(name = "version", required = false)
	private String version;

	@Element(name = "description", required = false)
	private String description;
	
	@Element(name = "url", required = false)
	private String url;
	
	/**
	 * Kept as raw text, so the caller decides which values mean a forced update. Being public, it
	 * can also be read without the getter.
	 */
	@Element(name = "forceupdate",required = false)
	public String forceupdate;

	@Element(name = "md5", required = false)
	private String md5;

	/**
	 * size is text like the other elements, so any comparison with a downloaded file's length
	 * needs parsing and a null check first.
	 */
	@Element(name = "size", required = false)
	private String size;
	
	@Element(name = "updateMode", required = false)
	private String updateMode;

	public void setName(String name){
		this.name = name;
	}
	public String getName(){
		return name;
	}
	public void setVersion(String version){
		this.version = version;
	}
	public String getVersion(){
		return version;
	}
	public void setDescription(String description){
		this.description = description;
	}
	public String getDescription(){
		return description;
	}
	public void setUrl(String url){
		this.url = url;
	}
	public String getUrl(){
		return url;
	}
	public void setForceupdate(String forceupdate){
		this.forceupdate = forceupdate;
	}
	public String getForceupdate(){
		return forceupdate;
	}
	public void setMd5(String md5){
		this.md5 = md5;
	}
	public String getMd5(){
		return md5;
	}
	public void setSize(String size){
		this.size = size;
	}
	public String getSize(){
		return size;
	}
	public void setUpdateMode(String updateMode){
		this.updateMode = updateMode;
	}
	public String getUpdateMode(){
		return updateMode;
	}
}
