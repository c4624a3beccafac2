/*
 * Holds a record of ten string fields; most have getters and setters, while T, class and link are
 * read-only after construction. The nine-argument constructor leaves link null.
 */
package dranerio.bigmovies.libs.dto;

public class MovItem
{			
	private String strID;		
	private String strID1;		
	private String strName;	
	private String strDetails;
	private String strLang;
	private String strCert;
	private String strUrl;	
	private String strT;
	private String strClass;
	private String strLink;
	/**
	 * Argument order differs from field order: url comes before ID1, then T and class, so
	 * positional calls must follow this list.
	 */
	public MovItem(String newID,String newName,String newDetails,String newLang,String newCert,String newUrl,String newID1,String newT,String newClass) 
	{
		strID= newID;
		strName = newName;
		strDetails= newDetails;		
		strLang = newLang;		
		strCert = newCert;
		strUrl = newUrl;
		strID1 = newID1;
		strT = newT;
		strClass = newClass;
	}	
	
	public MovItem(String newID,String newName,String newDetails,String newLang,String newCert,String newUrl,String newID1,String newT,String newClass,String newLink) 
	{
		strID= newID;
		strName = newName;
		strDetails= newDetails;		
		strLang = newLang;		
		strCert = newCert;
		strUrl = newUrl;
		strID1 = newID1;
		strT = newT;
		strClass = newClass;
		strLink = newLink;
	}	
	public String getID(){return strID;}
	public void setID(String newID) {strID = newID;}
	public String getID1(){return strID1;}
	public void setID1(String newID1) {strID1 = newID1;}
	public String getName(){return strName;}
	public void setName(String newName) {strName = newName;}
	public String getDetails(){return strDetails;}
	public void setDetails(String newDetails) {strDetails = newDetails;}
	public String getUrl(){return strUrl;}
	public void setUrl(String newUrl) {strUrl = newUrl;}
	public String getCert(){return strCert;}
	public void setCert(String newCert) {strCert = newCert;}
	public String getLang(){return strLang;}
	public void setLang(String newLang) {strLang = newLang;}
	public String getT(){return strT;}
	public String getCls(){return strClass;}
	public String getLink(){return strLink;}
	
	/**
	 * Concatenates name, cert and lang with no separator: name "Ab", cert "U", lang "en" gives
	 * "AbUen". A null cert or lang appends the text "null", while a null name makes the
	 * StringBuilder constructor throw NullPointerException.
	 */
	public String searchString()
	{
		StringBuilder strSearch = new StringBuilder(getName());
		strSearch.append(getCert());
		strSearch.append(getLang());
		return strSearch.toString();
	}
}
