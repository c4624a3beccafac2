/*
 * Holds seven values fixed at construction, with getters only; getter names differ from field
 * names, as getCV returns version, getCS checksum and getI info.
 */
package dranerio.bigmovies.libs.dto;

public class AppItem 
{			
	private String version;		
	private String webService;		
	private String app;	
	private String desc;	
	private String checksum;	
	private String info;	
	private boolean update;
	public AppItem(String newVersion,String newWebService,String newApp,String newDesc,String newChecksum,String newInfo,boolean newUpdate) 
	{
		version= newVersion;
		webService = newWebService;
		app= newApp;
		desc = newDesc;
		checksum = newChecksum;
		info = newInfo;
		update = newUpdate;
	}	
	public String getCV(){return version;}
	public String getWS(){return webService;}
	public String getApp(){return app;}
	public String getDesc(){return desc;}
	public String getCS(){return checksum;}	
	public String getI(){return info;}	
	/**
	 * Boxes the primitive update into a Boolean.
	 */
	public Boolean getU(){return update;}	
}
