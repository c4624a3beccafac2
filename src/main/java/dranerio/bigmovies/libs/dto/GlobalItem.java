/*
 * Serializable holder of public String fields with no constructor logic, so each field is null
 * until a caller assigns it.
 */
package dranerio.bigmovies.libs.dto;

import java.io.Serializable;

public class GlobalItem implements Serializable
{
	public String param1,param2,param3,param4,param5,param6,param7,param8,param9,param10,param11,param12,param13,param14,param15,param16,param17,param18,param19,param20,param21,param22,param23,param24,param25,param26,param27,param281,param30,param31;
}
