/*
 * Exercises the CodeDock2 window end to end: a one-time setup starts the application and finds its
 * frame, then each test reaches the private Swing components through reflection, changes text and
 * clicks buttons on the event dispatch thread, and reads results from labels, fields and the
 * system clipboard. All tests share that single frame, so stored matches and counters can carry
 * over from one test to the next.
 */
package code2;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.awt.EventQueue;
import java.awt.Frame;
import java.awt.Toolkit;
import java.awt.datatransfer.DataFlavor;
import java.lang.reflect.Field;

import javax.swing.AbstractButton;
import javax.swing.JLabel;
import javax.swing.JTextField;

import org.junit.BeforeClass;
import org.junit.Test;

/**
 * Drives the frame that main builds and shows, against the database shipped in lib/ys.
 */
public class CodeDock2Test {

    /**
     * Set once in start; stays null if no CodeDock2 frame is open, and then every test fails.
     */
    private static CodeDock2 frame;

    @BeforeClass
    public static void start() throws Exception {
        CodeDock2.main(new String[0]);
        // main queues the frame on the event dispatch thread; this waits until it has run.
        EventQueue.invokeAndWait(() -> { });
        // Scans every open frame; if several CodeDock2 frames existed, the last one listed would
        // be kept.
        for (Frame f : Frame.getFrames()) {
            if (f instanceof CodeDock2) {
                frame = (CodeDock2) f;
            }
        }
    }

    /**
     * Looks the component up by its field name in CodeDock2, so a renamed field fails with
     * NoSuchFieldException.
     */
    private static Object component(String name) throws Exception {
        Field field = CodeDock2.class.getDeclaredField(name);
        field.setAccessible(true);
        return field.get(frame);
    }

    private static String text(String name) throws Exception {
        Object c = component(name);
        // Anything that is not a JLabel is cast to JTextField, so any other component type throws
        // ClassCastException.
        return c instanceof JLabel ? ((JLabel) c).getText() : ((JTextField) c).getText();
    }

    private static void type(String name, String value) throws Exception {
        JTextField field = (JTextField) component(name);
        // setText runs on the event thread and fires no action event, so typing alone never starts
        // a search.
        EventQueue.invokeAndWait(() -> field.setText(value));
    }

    private static void press(String name) throws Exception {
        AbstractButton button = (AbstractButton) component(name);
        // doClick runs the button's listeners right away, and invokeAndWait returns only after
        // they finish, so the next read sees their result.
        EventQueue.invokeAndWait(button::doClick);
    }

    private static String clipboard() throws Exception {
        // Throws if the clipboard does not hold text.
        return (String) Toolkit.getDefaultToolkit().getSystemClipboard().getData(DataFlavor.stringFlavor);
    }

    /**
     * The table radio button is pressed before typing, so that table is selected when bsb runs the
     * search.
     */
    private static void search(String table, String input) throws Exception {
        press(table);
        type("kT", input);
        press("bsb");
    }

    /**
     * The name must appear in both kkj and smf, and the code must also be on the clipboard, so
     * showing a match copies its code.
     */
    private static void assertShown(String name, String kana, String code, String score) throws Exception {
        assertEquals(name, text("kkj").trim());
        assertEquals(name, text("smf").trim());
        assertEquals(kana, text("kkk").trim());
        assertEquals(code, text("kck").trim());
        assertEquals(score, text("ktf").trim());
        assertEquals(code, clipboard());
    }

    @Test
    public void mainShowsTheTitledFrame() {
        assertTrue(frame.isVisible());
        assertEquals("コードドックFree_Ver2.0", frame.getTitle());
    }

    @Test
    public void copyButtonsCopyTheirOwnTrimmedField() throws Exception {
        // Each row is button, field and text; every field is filled with padded text first, so
        // each button must copy the trimmed text of its own field, e.g. ksb yields "291" from "
        // 291 ".
        String[][] buttonFieldText = {{"ksb", "ktf", "291"}, {"kmk", "kkj", "初診料"}, {"kkb", "kkk", "ｼｮｼﾝﾘｮｳ"}, {"cbk", "kck", "111000110"}};
        for (String[] b : buttonFieldText) {
            type(b[1], " " + b[2] + " ");
        }
        for (String[] b : buttonFieldText) {
            press(b[0]);
            assertEquals(b[2], clipboard());
        }
    }

    @Test
    public void clearEmptiesTheFieldsAndKeepsTheCounters() throws Exception {
        search("srb", "ｼﾝﾘｮｳ");
        type("kT", "ｻｲｼﾝ");
        press("lclb");
        for (String name : new String[]{"kT", "smf", "kkj", "kck", "kkk", "ktf"}) {
            assertEquals(name, "", text(name));
        }
        // The counters survive the clear: cnl shows match 1 and tt the two rows found for ｼﾝﾘｮｳ.
        assertEquals("1", text("cnl"));
        assertEquals("2", text("tt"));
    }

    @Test
    public void searchButtonShowsTheFirstMatchOfTable_s() throws Exception {
        search("srb", "ｼﾝﾘｮｳ");
        assertShown("初診料", "ｼｮｼﾝﾘｮｳ", "111000110", "291");
        assertEquals("1", text("cnl"));
        assertEquals("2", text("tt"));
        assertEquals("", text("kT"));
    }

    @Test
    public void enterInTheSearchFieldShowsTheFirstMatchOfTable_y() throws Exception {
        press("rb2");
        type("kT", "ｼﾞｮｳ");
        JTextField kT = (JTextField) component("kT");
        // postActionEvent fires the field's action listeners as pressing Enter would.
        EventQueue.invokeAndWait(kT::postActionEvent);
        assertShown("アセトアミノフェン錠２００ｍｇ", "ｱｾﾄｱﾐﾉﾌｪﾝｼﾞｮｳ200MG", "610000001", "---");
        assertEquals("2", text("tt"));
    }

    @Test
    public void inputIsCheckedBeforeTheSearch() throws Exception {
        search("srb", "ｼﾝ");
        // The warning replaces the input in kT itself.
        assertEquals("3字以上で検索して下さい", text("kT"));
        search("srb", "しんりょう");
        assertEquals("半角文字で検索して下さい", text("kT"));
        search("srb", "ｻｲｼn");
        assertShown("再診料", "ｻｲｼﾝﾘｮｳ", "112007410", "75");
        search("srb", "ﾎﾟﾎﾟﾎﾟ");
        assertEquals("ﾎﾟﾎﾟﾎﾟはみつかりませんでした", text("kkj").trim());
    }

    @Test
    public void arrowsStepThroughTheMatchesAndStopAtTheEnds() throws Exception {
        search("srb", "ｼﾝﾘｮｳ");
        press("jButton2");
        assertShown("再診料", "ｻｲｼﾝﾘｮｳ", "112007410", "75");
        assertEquals("2", text("cnl"));
        press("jButton1");
        assertShown("初診料", "ｼｮｼﾝﾘｮｳ", "111000110", "291");
        assertEquals("1", text("cnl"));
        // The second forward press stays on match 2, so one step back lands on match 1.
        press("jButton2");
        press("jButton2");
        press("jButton1");
        assertShown("初診料", "ｼｮｼﾝﾘｮｳ", "111000110", "291");
        assertEquals("1", text("cnl"));
        // Stored rows keep their own table's layout after the other radio button is chosen.
        search("rb2", "ｼﾞｮｳ");
        // Choosing the other table after the search still leaves the stored rows shown with table
        // y's layout and "---" score.
        press("srb");
        press("jButton2");
        assertShown("アムロジピン錠５ｍｇ", "ｱﾑﾛｼﾞﾋﾟﾝｼﾞｮｳ5MG", "610000002", "---");
        press("jButton1");
        assertShown("アセトアミノフェン錠２００ｍｇ", "ｱｾﾄｱﾐﾉﾌｪﾝｼﾞｮｳ200MG", "610000001", "---");
    }
}
