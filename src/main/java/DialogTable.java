public class DialogTable {

	// one entry for each of the 14 purchasable items
	private static final int ITEMS = 14;

	public int[] codes = new int[ITEMS];

	public String[][] prompts = new String[ITEMS][];

	public String[][] results = new String[ITEMS][];

	public int[] kinds = new int[ITEMS];

	public int[] prices = new int[ITEMS];

	public int[] states = new int[ITEMS];

	public String[] refusals = new String[ITEMS];

	// how many times each item has been bought
	public int[] rewards = new int[ITEMS];

	public void addEntry(int index, int code, String[] prompts, String[] results, int kind, int price, int state,
			String refusal) {
		codes[index] = code;
		this.prompts[index] = prompts;
		this.results[index] = results;
		kinds[index] = kind;
		prices[index] = price;
		states[index] = state;
		refusals[index] = refusal;
	}
}
