/*
 * Holds a record of seven string fields; four constructors fill growing subsets and leave the rest
 * null.
 */
package dranerio.bigmovies.libs.dto;

public class CommonItems
{
	private String strID;
	private String strName;
	private String strDetails;
	private String strName2;
	private String strMobile;
	private String strPas;
	private String strTicketCount;
	/**
	 * Only ID and name are set; details, ticket count, name2, mobile and pas stay null.
	 */
	public CommonItems(String newID,String newName)
	{
		strID = newID;
		strName = newName;
	}
	/**
	 * Adds ticket count; details stays null, so getDetails returns null.
	 */
	public CommonItems(String newID,String newName, String newTicketCount)
	{
		strID = newID;
		strName = newName;
		strTicketCount = newTicketCount;
	}
	public CommonItems(String newID,String newName,String newDetails,String newTicketCount)
	{
		strID = newID;
		strName = newName;
		strDetails = newDetails;
		strTicketCount = newTicketCount;
	}
	/**
	 * The only constructor that sets name2, mobile and pas, which have getters but no setters.
	 */
	public CommonItems(String newID,String newName,String newDetails,String newTicketCount,String newName2,String newMobile,String newPas )
	{
		strID = newID;
		strName = newName;
		strDetails = newDetails;
		strTicketCount = newTicketCount;
		strName2 = newName2;
		strMobile = newMobile;
		strPas = newPas;
	}
	public String getID(){return strID;}
	public void setID(String newID) {strID = newID;}
	public String getName(){return strName;}
	public void setName(String newName) {strName = newName;}
	public String getDetails(){return strDetails;}
	public void setDetails(String newDetails) {strDetails = newDetails;}
	public String getName2(){return strName2;}
	public String getMobile(){return strMobile;}
	public String getPas(){return strPas;}	
	public String getTicketCount(){return strTicketCount;}
	public void setTicketCount(String newTicketCount) {strTicketCount = newTicketCount;}
	/**
	 * String.valueOf turns a null name into the text "null", so this never returns null.
	 */
	public String searchString()
	{
		return String.valueOf(getName());
	}
}
