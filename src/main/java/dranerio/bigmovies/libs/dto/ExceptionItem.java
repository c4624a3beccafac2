/*
 * Pairs an error flag with its message, both fixed at construction; the flag is a Boolean, so it
 * may be null.
 */
package dranerio.bigmovies.libs.dto;

public class ExceptionItem 
{
	Boolean isError;
	String Error;
	
	public ExceptionItem(Boolean newIsError, String newError) 
	{
		isError = newIsError;		
		Error = newError;
	}
	public Boolean getIsError(){return isError;}
	public String getError(){return Error;}	
}
