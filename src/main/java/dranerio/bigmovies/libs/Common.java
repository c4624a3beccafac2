package dranerio.bigmovies.libs;

/**
 * Static app-wide state. The request types are constants; the rest is reassignable, and a change
 * made anywhere is seen by every reader.
 */
public class Common {
	public static final int V = 1, D = 2, M = 3, T = 4, S = 5, N = 6, D1 = 7, T1 = 8,
			B = 9, D2 = 10, B1 = 11, C = 12, W = 13, L = 14, C1 = 15, O = 16,
			C2 = 17, A = 18, U = 19, T2 = 20, UC = 21;

	public static String currSym = "Rs ";

	public static int ttime = 5;
	public static String[] emailIDS;
	public static boolean email = false;
	
	public static boolean isupdate = false;
	public static String uDesc = "";
	public static String uApp = "";
}
