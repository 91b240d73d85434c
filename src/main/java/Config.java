public class Config {

	public static String serverName;

	// What the next purchase of each item gives; GameConfig.loadItemTables sets them.
	public static int goldAmount;

	public static int gemAmount;

	public static int skillPoints;

	public static int multiplier;

	public static int ticketAmount;

	public static int boostCount;

	public static int startLevel;

	public static int rebirthCount;

	public static int reviveCount;

	public static int shopRefresh;

	public static int potionCount;

	public static int scrollCount;
}
