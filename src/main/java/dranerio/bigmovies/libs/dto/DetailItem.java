/*
 * Holds one detail record as strings; both constructors set the same eleven fields, and the longer
 * one adds other2 to other4. ul and rul are public and set by neither constructor, so they stay
 * null until assigned directly. The private fields have no setters.
 */
package dranerio.bigmovies.libs.dto;

public class DetailItem
{
	public String ul;
	public String rul;
	private String strdate;
	private String strtime;
	private String strname;
	private String strLevel;
	private String strShow;
	private String strTheatre;
	private String strTot;
	private String strAmt;
	private String strRate;
	private String other;
	private String other1;
	private String other2;
	private String other3;
	private String other4;
	/**
	 * Show comes before level in the parameter list; each value goes to its matching field, so
	 * callers must pass them in this order.
	 */
	public DetailItem(String newDate,String newTime,String newName,String newShow,String newLevel,String newTheatre,String newTot,String newAmt,String newRate,String newOther,String newOther1)
	{
		strdate = newDate;
		strtime = newTime;
		strname = newName;
		strShow = newShow;
		strLevel = newLevel;
		strTheatre = newTheatre;
		strTot = newTot;
		strAmt = newAmt;
		strRate = newRate;
		other = newOther;
		other1 = newOther1;
	}
	/**
	 * Same as the eleven-argument form, plus the last three values.
	 */
	public DetailItem(String newDate,String newTime,String newName,String newShow,String newLevel,String newTheatre,String newTot,String newAmt,String newRate,String newOther,String newOther1,String newOther2,String newOther3,String newOther4)
	{
		strdate = newDate;
		strtime = newTime;
		strname = newName;
		strShow = newShow;
		strLevel = newLevel;
		strTheatre = newTheatre;
		strTot = newTot;
		strAmt = newAmt;
		strRate = newRate;
		other = newOther;
		other1 = newOther1;
		other2 = newOther2;
		other3 = newOther3;
		other4 = newOther4;
	}
	
	public String getDate(){return strdate;}	
	public String getTime(){return strtime;}	
	public String getName(){return strname;}		
	public String getShow(){return strShow;}		
	public String getLevel(){return strLevel;}	
	public String getTheatre(){return strTheatre;}	
	public String getTot(){return strTot;}	
	public String getAmt(){return strAmt;}
	public String getRate(){return strRate;}
	/**
	 * geto to geto4 return other to other4; after the shorter constructor, geto2 to geto4 return
	 * null.
	 */
	public String geto(){return other;}
	public String geto1(){return other1;}
	public String geto2(){return other2;}
	public String geto3(){return other3;}
	public String geto4(){return other4;}
}
