/*
 * Showtime row of ShowTimeAdapter: eleven public string fields set by the constructor, read
 * directly (getView reads stime) or through getters.
 */
package dranerio.bigmovies.libs.dto;

public class ShowTimeItem implements Item
{
	public String id,eid,sid,sname,time,stime,name,details,atkt,cls,rv;
	/**
	 * Arguments run id, name, eid, sid, sname, time, stime, atkt, cls, rv, details, the order
	 * ShowTimeAdapter uses when it copies rows.
	 */
	public ShowTimeItem(String newId,String newName,String newEid,String newSid,String newSname,String newTime,String newStime,String newAtkt,String newCls,String newRv,String newDetails )
	{
		id = newId;
		name = newName;
		eid = newEid;
		sid = newSid;
		sname = newSname;
		time = newTime;
		stime = newStime;
		atkt = newAtkt;
		cls = newCls;
		rv = newRv;
		details = newDetails;
	}	
	public String getID(){return id;}
	public String getName(){return name;}
	public String getEID(){return eid;}
	public String getSID(){return sid;}
	public String getSName(){return sname;}
	public String getTime(){return time;}
	public String getSTime(){return stime;}
	public String getATkt(){return atkt;}
	public String getCLS(){return cls;}
	public String getRV(){return rv;}
	public String getD(){return details;}
	/**
	 * Always false, so getView draws it as a showtime row.
	 */
	@Override
	public boolean isSection() {
        return false;
    }
}
