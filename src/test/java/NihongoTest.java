/*
 * Drives Nihongo through its static main, its buttons and its level checkboxes, and reads back
 * labels, the clipboard, captured output and child-process exit codes. Events are dispatched
 * straight to components, so no user input is needed, but real windows are shown. Most tests build
 * a fresh instance and load the vocabulary files before pressing anything. The quit test launches
 * this class's own main in a separate JVM so that the program's exit does not end the test run.
 */
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import java.awt.Checkbox;
import java.awt.Component;
import java.awt.Frame;
import java.awt.Toolkit;
import java.awt.datatransfer.DataFlavor;
import java.awt.event.ActionEvent;
import java.awt.event.ItemEvent;
import java.awt.event.WindowEvent;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.PrintStream;
import java.util.Vector;
import java.util.concurrent.TimeUnit;

import org.junit.Test;

public class NihongoTest {

	static void press(Component c) {
		c.dispatchEvent(new ActionEvent(c, ActionEvent.ACTION_PERFORMED, ""));
	}

	static void choose(Checkbox c) {
		c.dispatchEvent(new ItemEvent(c, ItemEvent.ITEM_STATE_CHANGED, c, ItemEvent.SELECTED));
	}

	static String[] entry(Vector<String[]> words, String word) {
		for (String[] txt : words)
			if (txt[0].equals(word))
				return txt;
		return null;
	}

	static Nihongo loaded() throws Exception {
		Nihongo nihongo = new Nihongo();
		nihongo.readVocFiles();
		return nihongo;
	}

	/**
	 * Output is captured as UTF-8 and decoded with the same charset, and the finally block
	 * restores the old stream even when main throws.
	 */
	static String runMain(String... argv) throws Exception {
		PrintStream out = System.out;
		ByteArrayOutputStream buffer = new ByteArrayOutputStream();
		System.setOut(new PrintStream(buffer, true, "UTF-8"));
		try {
			Nihongo.main(argv);
		} finally {
			System.setOut(out);
		}
		return buffer.toString("UTF-8");
	}

	/**
	 * Only a count is returned, so callers compare it before and after a call; windows left open
	 * by other tests do not affect the difference.
	 */
	static int showingFrames() {
		int n = 0;
		for (Frame f : Frame.getFrames())
			if (f.isShowing() && f.getTitle().equals(Nihongo.MY_NAME))
				n++;
		return n;
	}

	@Test
	public void startLoadsFourFilesAndStartsWhateverTheArgument() throws Exception {
		int frames = showingFrames();
		String nl = System.lineSeparator();
		String read = "Read 10 lines." + nl;
		// Four identical lines are expected: four vocabulary files of ten lines each, reported
		// only under --debug.
		assertEquals(read + read + read + read, runMain("--debug"));
		// The flag is static, so it is cleared here to keep it from carrying into the next run.
		Nihongo.debug = false;
		assertEquals("Usage: Nihongo [--debug]" + nl, runMain("--verbose"));
		// One window per main call, even for the unrecognised argument.
		assertEquals(frames + 2, showingFrames());
	}

	@Test
	public void wordShowsAWordOfTheLevelHidesKanaAndCopiesIt() throws Exception {
		Nihongo nihongo = loaded();
		nihongo.kanaLabel.setText("old");
		press(nihongo.wordButton);
		String word = nihongo.wordLabel.getText();
		assertTrue(entry(nihongo.level1Words, word) != null);
		assertEquals("", nihongo.kanaLabel.getText());
		assertEquals(word, Toolkit.getDefaultToolkit().getSystemClipboard().getData(DataFlavor.stringFlavor));
	}

	@Test
	public void kanaShowsTheReadingOfTheShownWord() throws Exception {
		Nihongo nihongo = loaded();
		press(nihongo.wordButton);
		press(nihongo.kanaButton);
		String[] txt = entry(nihongo.level1Words, nihongo.wordLabel.getText());
		assertEquals(txt[1], nihongo.kanaLabel.getText());
	}

	@Test
	public void levelChoosesTheListOfTheNextWord() throws Exception {
		Nihongo nihongo = loaded();
		Checkbox[] levels = {nihongo.level1Button, nihongo.level2Button, nihongo.level3Button, nihongo.level4Button};
		@SuppressWarnings("unchecked")
		Vector<String[]>[] lists = new Vector[] {nihongo.level1Words, nihongo.level2Words, nihongo.level3Words,
				nihongo.level4Words};
		// A fresh instance draws from level1Words, so going down from level 4 makes every choice
		// change the list.
		for (int i = 3; i >= 0; i--) {
			choose(levels[i]);
			press(nihongo.wordButton);
			assertTrue(levels[i].getLabel(), entry(lists[i], nihongo.wordLabel.getText()) != null);
		}
	}

	/** Run in a child JVM by the Quit test: shows the window, then quits it as argv[0] says. */
	public static void main(String[] argv) throws Exception {
		// Runs in the child JVM; exit code 1 is reached only if quitting did not already end the
		// process, which lets the parent's check for 0 tell the two apart.
		Nihongo nihongo = new Nihongo();
		nihongo.show();
		if (argv[0].equals("button"))
			press(nihongo.quitButton);
		else
			nihongo.frame.dispatchEvent(new WindowEvent(nihongo.frame, WindowEvent.WINDOW_CLOSING));
		System.exit(1);
	}

	@Test
	public void quitButtonAndClosingTheWindowEndTheProgram() throws Exception {
		for (String how : new String[] {"button", "close"}) {
			// The child uses this JVM's own java binary and class path, so it finds the same
			// classes.
			Process child = new ProcessBuilder(System.getProperty("java.home") + File.separator + "bin"
					+ File.separator + "java", "-cp", System.getProperty("java.class.path"), "NihongoTest", how)
					.inheritIO().start();
			assertTrue(how, child.waitFor(60, TimeUnit.SECONDS));
			assertEquals(how, 0, child.exitValue());
		}
	}

	@Test
	public void readVocFileKeepsTwoTokensAndThrowsOnAMissingFile() throws Exception {
		Nihongo nihongo = new Nihongo();
		Vector<String[]> voc = nihongo.readVocFile("sample.utf");
		assertEquals(4, voc.size());
		assertArrayEquals(new String[] {"犬", "いぬ"}, voc.get(0));
		assertArrayEquals(new String[] {"猫", "ねこ"}, voc.get(1));
		// A line with one token gets an empty reading, and a blank line gives two empty strings.
		assertArrayEquals(new String[] {"水", ""}, voc.get(2));
		assertArrayEquals(new String[] {"", ""}, voc.get(3));
		try {
			nihongo.readVocFile("missing.utf");
			fail("a missing file must throw");
		} catch (Exception expected) {
		}
	}
}
