/**
 * One static DialogTable, created when the class loads, shared by all callers.
 */
public class GameData {

	public static DialogTable dialogTable = new DialogTable();
}
