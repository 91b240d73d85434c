/*
 * Holds fixed game settings, registers the shop prompts, and forwards display, input and string
 * calls to Display, Screen and Util. initAll resets stateA and stateB, then adds one DialogTable
 * entry for each id 0 to 13. The prompt texts embed Config.goldAmount, gemAmount and skillPoints
 * as they stand at that moment, so loadItemTables, which derives those amounts from
 * dialogTable.rewards, must run first for the texts to show current amounts. Both steps work on
 * the shared GameData.dialogTable and static Config fields.
 */
import javax.microedition.lcdui.Graphics;
import javax.microedition.midlet.MIDlet;

public class GameConfig {
    public static int stateA = 1;
    public static int stateB = 2;

    /**
     * Fourteen values each, the same count as the entry ids 0 to 13 registered in initPrompts.
     */
    static int[] itemCounts = {1, 2, 1, 1, 1, 1, 4, 1, 3, 3, 1, 1, 1, 1};

    static int[] itemCodes = {0, 6, 3, 4, 4, 4, 1, 2, 13, 15, 0, 0, 0, 0};

    /**
     * Order matters: resetDefaults sets stateA before initPrompts passes its value into every
     * entry.
     */
    static void initAll() {
        resetDefaults();
        initPrompts();
    }

    static int getGameId() {
        return 54;
    }

    static int getVersionCode() {
        return 14;
    }

    static int getMaxLevel() {
        return 100;
    }

    static String getBlankString() {
        return "";
    }

    static String getSpacerText() {
        return "";
    }

    /**
     * No range check here; an index outside prices throws ArrayIndexOutOfBoundsException.
     */
    static int getItemPrice(int i) {
        return GameData.dialogTable.prices[i];
    }

    static String getServerName() {
        return Config.serverName;
    }

    static String getServiceNumber() {
        return "5550100";
    }

    static String getChannelCode() {
        return "X875 ";
    }

    private static void resetDefaults() {
        stateA = 1;
        stateB = 2;
    }

    private static void initPrompts() {
        DialogTable table = GameData.dialogTable;

        // By position: entry id, a second code, prompt lines, result lines, two small numbers,
        // stateA, and a final string that is empty for ids 1, 7, 6, 13, 2 and 9. Only ids 8 and 6
        // pass 1 in the fifth place, and only id 6 passes 4 in the sixth.
        table.addEntry(8, 10, new String[]{"Mở ra gấp đôi kinh nghiệm. Trước mặt thêm 1 lần kinh nghiệm."}, new String[]{"Gấp đôi kinh nghiệm thành công | Chức năng đã lưu"}, 1, 2, stateA, "Trước mặt kinh nghiệm gấp đôi | Đã đạt cao nhất | Không thể mua");
        // The string is built at this call, so a later change to Config.goldAmount leaves this
        // text unchanged until initPrompts runs again.
        table.addEntry(1, 11, new String[]{"Đổi vàng ！Lần đầu tiên mua lập tức đạt được 10000 vàng ！Lần thứ 2 mua lập tức đạt được 15000 vàng ！Lần thứ 3 mua lập tức đạt được 20000 vàng ！Lần này mua đạt được " + Config.goldAmount + " vàng."}, new String[]{"Bạn nhận được " + Config.goldAmount + " vàng | Xin chú ý lưu trữ."}, 0, 2, stateA, "");
        table.addEntry(7, 12, new String[]{"Nhân vật sống lại hòi phục trạng thái, đồng thời tặng 2 Hồi sinh thạch."}, new String[]{"Bạn đã sống lại"}, 0, 2, stateA, "");
        table.addEntry(3, 32, new String[]{"Xác nhận mua thần khí （ Hổ uy nhạn linh , +400 công ）?"}, new String[]{"Đạt được thần khí | Xin chú ý lưu trữ"}, 0, 2, stateA, "Đã đạt được thần binh | Không cần mua lại");
        table.addEntry(0, 32, new String[]{"Xác nhận mua thần khí ?"}, new String[]{"Đạt được thần khí | Xin chú ý lưu trữ"}, 0, 2, stateA, "Đã đạt được thần binh | Không cần mua lại");
        table.addEntry(4, 32, new String[]{"Xác nhận mua thần khí （ Đầu hổ trạm kim , +1200 công ）?"}, new String[]{"Đạt được thần khí | Xin chú ý lưu trữ"}, 0, 2, stateA, "Đã đạt được thần binh | Không cần mua lại");
        table.addEntry(10, 32, new String[]{"Xác nhận mua thần khí ?"}, new String[]{"Đạt được thần khí | Xin chú ý lưu trữ"}, 0, 2, stateA, "Đã đạt được thần binh | Không cần mua lại");
        table.addEntry(11, 32, new String[]{"Xác nhận mua thần khí ?"}, new String[]{"Đạt được thần khí | Xin chú ý lưu trữ"}, 0, 2, stateA, "Đã đạt được thần binh | Không cần mua lại");
        table.addEntry(12, 32, new String[]{"Xác nhận mua thần khí ?"}, new String[]{"Đạt được thần khí | Xin chú ý lưu trữ"}, 0, 2, stateA, "Đã đạt được thần binh | Không cần mua lại");
        table.addEntry(5, 32, new String[]{"Xác nhận mua thần khí （ Bích lạc bá vương , +7000 công ） ?"}, new String[]{"Đạt được thần khí | Xin chú ý lưu trữ"}, 0, 2, stateA, "Đã đạt được thần binh | Không cần mua lại");
        table.addEntry(6, 28, new String[]{"Nhiệt huyết tam quốc ！Thoải mái liên kích ！Khí phách kỹ năng ！Anh hùng mỹ nữ ！Kích hoạt nội dung."}, new String[]{"Đã mở"}, 1, 4, stateA, "");
        table.addEntry(13, 31, new String[]{"Đạt được 5 điểm kỹ năng ！"}, new String[]{"Đạt được 5 điểm kỹ năng | Xin chú ý ưu trữ"}, 0, 2, stateA, "");
        table.addEntry(2, 43, new String[]{"Mua tức giận thạch có thể sử dụng kỹ năng Vô ảnh trảm, nháy mắt tiêu diệt toàn bộ quái vật, lần đầu tiên mua tặng 3 viên, lần thứ hai mua tặng 4 viên, lần thứ ba mua tặng 5 viên. Lần này mua được " + Config.gemAmount + " viên ."}, new String[]{"Đạt được " + Config.gemAmount + " Tức giận thạch | Xin chú ý lưu trữ"}, 0, 2, stateA, "");
        table.addEntry(9, 35, new String[]{"Chúc mừng thăng cấp. Lần đầu tiên mua lập tức thăng 4 cấp！Lần thứ hai mua lập tức thăng 6 cấp ！Lần thứ ba mua lập tức thăng 8 cấp！ Lần này mua lập tức thăng " + Config.skillPoints + " cấp ！"}, new String[]{"Đã thăng cấp | Mời vào menu nhân vật tra xét | Chú ý lưu trữ"}, 0, 2, stateA, "");
    }

    static Graphics getCanvasGraphics() {
        return Display.getScreen().getGraphics();
    }

    static Graphics getScreenGraphics() {
        return Screen.getCanvas().getGraphics();
    }

    static void flushScreen() {
        Screen.flush();
    }

    static String[] splitString(String text, char delimiter, int count) {
        return Util.splitString(text, delimiter, count);
    }

    static boolean isActive() {
        return Display.isActive();
    }

    static int getCanvasWidth() {
        return Display.getWidth();
    }

    static int getCanvasHeight() {
        return Display.getHeight();
    }

    static int getRenderScale() {
        return Display.getScreen().getView().getScale();
    }

    static boolean isKeyPressed(int key) {
        return Display.isKeyPressed(key);
    }

    static boolean isLoaded() {
        return Display.isLoaded();
    }

    static boolean isReady() {
        return Display.isReady();
    }

    static void setMuted(boolean muted) {
        Display.setMuted(muted);
    }

    static String getRecordStoreName() {
        return "p54_record_SMS_RS";
    }

    static String[] getDialogButtons() {
        return new String[]{"Xác nhận", "Hủy bỏ"};
    }

    static int getMinLevel() {
        return 1;
    }

    static int getBaseIndex() {
        return 0;
    }

    static int getTileSize() {
        return 16;
    }

    static boolean isSoundOn() {
        return Display.isSoundOn();
    }

    static int getStartIndex() {
        return 0;
    }

    static int getNoneState() {
        return 0;
    }

    static int getDefaultIndex() {
        return 0;
    }

    static void noOp() {
    }

    /**
     * Each amount grows with the count stored in rewards for its entry id: rewards[1] of 0, 1, 2
     * gives 10000, 15000, 20000 gold, and rewards[9] of 0, 1, 2 gives 4, 6, 8.
     */
    static void loadItemTables() {
        Config.goldAmount = (GameData.dialogTable.rewards[1] * 5000) + 10000;
        // rewards[2] of 0 gives 3, of 1 gives 4.
        Config.gemAmount = GameData.dialogTable.rewards[2] + 3;
        Config.skillPoints = (GameData.dialogTable.rewards[9] * 2) + 4;
        // Any positive count for id 8 yields 2, never more.
        Config.multiplier = GameData.dialogTable.rewards[8] > 0 ? 2 : 1;
        // The remaining fields copy the stored counts unchanged.
        Config.ticketAmount = GameData.dialogTable.rewards[6];
        Config.boostCount = GameData.dialogTable.rewards[3];
        Config.startLevel = GameData.dialogTable.rewards[0];
        Config.rebirthCount = GameData.dialogTable.rewards[4];
        Config.reviveCount = GameData.dialogTable.rewards[10];
        Config.shopRefresh = GameData.dialogTable.rewards[11];
        Config.potionCount = GameData.dialogTable.rewards[12];
        Config.scrollCount = GameData.dialogTable.rewards[5];
    }

    public static int getBaseCount() {
        return 0;
    }

    public static int getExtraCount() {
        return 0;
    }

    static MIDlet getMidlet() {
        return XMIDlet.getInstance();
    }

    public static String[] splitTextSimple(String s, char separator) {
        return Util.splitStringFull(s, separator, 0, false);
    }

    /**
     * Returns null, not an empty array, so callers must test for null.
     */
    public static String[] getEmptyList() {
        return null;
    }
}
