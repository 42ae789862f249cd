/*
 * Plain holder, not a BaseRsp subclass, for a file name, a pgs string, a content ID and a long
 * content size that defaults to 0 when unset.
 */
package com.chinamobile.mcloudtv.bean.net.json.response;

public class FileUploadInfo
{
	private String fName;

	private String pgs;

	private String contentID;

	private long contentSize;

	
	public String getfName()
	{
		return fName;
	}

	public void setfName(String fName)
	{
		this.fName = fName;
	}

	public String getPgs()
	{
		return pgs;
	}

	public void setPgs(String pgs)
	{
		this.pgs = pgs;
	}

	public String getContentID()
	{
		return contentID;
	}

	public void setContentID(String contentID)
	{
		this.contentID = contentID;
	}

	public long getContentSize()
	{
		return contentSize;
	}

	public void setContentSize(long contentSize)
	{
		this.contentSize = contentSize;
	} 
}
