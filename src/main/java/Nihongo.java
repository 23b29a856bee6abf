/*
 * Runs a vocabulary drill window. Four word lists are loaded from classpath resources, and only
 * one is active at a time. Pressing Word shows the first field of a random entry and hides its
 * second field until Kana is pressed. Each line of a list becomes a two-string array of word and
 * kana, and the level checkboxes swap which list is active rather than copying it. main must load
 * the lists before showing the frame, because pickNewWord dereferences currentWords. The shown
 * word is also placed on the system clipboard with this object as owner.
 */
import java.awt.BorderLayout;
import java.awt.Button;
import java.awt.Checkbox;
import java.awt.CheckboxGroup;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.Frame;
import java.awt.GridLayout;
import java.awt.Label;
import java.awt.Panel;
import java.awt.Toolkit;
import java.awt.datatransfer.Clipboard;
import java.awt.datatransfer.ClipboardOwner;
import java.awt.datatransfer.StringSelection;
import java.awt.datatransfer.Transferable;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.util.Locale;
import java.util.StringTokenizer;
import java.util.Vector;

public class Nihongo implements ClipboardOwner {
	public static final String MY_NAME = "JLPT Vocabulary";

	/**
	 * This is read when an instance is built, which in main happens after file.encoding is set, so
	 * it holds that value.
	 */
	String GUI_ENCODING = System.getProperty("file.encoding");
	Frame frame = new Frame(MY_NAME);
	Panel panel = new Panel();
	Label wordLabel = new Label("", Label.CENTER);
	Label kanaLabel = new Label("", Label.CENTER);
	Font theFont = new Font("Sans", Font.BOLD, 36);
	Font smallFont = new Font("Sans", Font.PLAIN, 24);
	Font buttonFont = new Font("Dialog", Font.PLAIN, 12);
	Button wordButton = new Button("Word");
	Button kanaButton = new Button("Kana");
	CheckboxGroup group = new CheckboxGroup();
	Checkbox level1Button = new Checkbox("Level 1", group, true);
	Checkbox level2Button = new Checkbox("Level 2", group, false);
	Checkbox level3Button = new Checkbox("Level 3", group, false);
	Checkbox level4Button = new Checkbox("Level 4", group, false);
	Button quitButton = new Button("Quit");
	Panel buttonPanel = new Panel();
	/**
	 * Always points at one of the four level lists, never a copy. It starts as level 1 to match
	 * the checkbox selected at construction, and it stays null until readVocFiles runs.
	 */
	Vector<String[]> currentWords;
	Vector<String[]> level1Words;
	Vector<String[]> level2Words;
	Vector<String[]> level3Words;
	Vector<String[]> level4Words;
	String word = "";
	String kana = "";
	static boolean debug = false;
	
	/**
	 * Required by ClipboardOwner. pickNewWord registers this object as owner, and losing ownership
	 * needs no action here.
	 */
	public void lostOwnership(Clipboard clip, Transferable trans) {
	}

	public Vector<String[]> readVocFile(String theFileName) throws Exception {
		// The resource name is resolved relative to this class's package, and the bytes are
		// decoded as UTF-8 whatever the platform default.
		BufferedReader in = new BufferedReader(new InputStreamReader(
				this.getClass().getResourceAsStream(theFileName), "UTF-8"));
			
		Vector<String[]> voc = new Vector<String[]>();
		int linesRead = 0;
		
		String original = in.readLine();
		while (original != null) {
			// Only spaces separate fields, so "A B C" yields {A, B} and drops C. A line with one
			// token or none, including a blank line, becomes {trimmed line, ""} and still adds an
			// entry.
			StringTokenizer tz = new StringTokenizer(original, " ");
			if (tz.countTokens() >= 2)
				voc.addElement(new String[] {tz.nextToken().trim(), tz.nextToken().trim()});
			else
				voc.addElement(new String[] {original.trim(), ""});
			original = in.readLine();
			linesRead++;
		}
		in.close();
		if (debug)
			System.out.println("Read " + linesRead + " lines.");
		return (voc);
	}

	public void readVocFiles() throws Exception {
		level1Words = readVocFile("voc1.utf");
		level2Words = readVocFile("voc2.utf");
		level3Words = readVocFile("voc3.utf");
		level4Words = readVocFile("voc4.utf");
		currentWords = level1Words;
	}
	
	public static void printUsage() {
		System.out.println("Usage: Nihongo [--debug]");
	}

	public static void main(final String[] argv) throws Exception {
		// Only the first argument is checked. Anything other than --debug prints usage, but the
		// program still starts.
		if (argv.length > 0) {
			if (argv[0].equals("--debug"))
				debug = true;
			else
				printUsage();
		}
		// switch encoding here.
		System.setProperty("file.encoding", "UTF-8");
		System.setProperty("user.language", "ja");
		Locale.setDefault(Locale.JAPAN);

		Nihongo nihongo = new Nihongo();
		nihongo.readVocFiles();

		nihongo.show();
	}

	public void pickNewWord() {
		// Math.random() is below 1, so the index runs from 0 to size-1; with 10 words, 0.537 gives
		// floor(5.37) = 5. An empty list makes elementAt(0) throw.
		int wordIndex = (int) Math.floor(Math.random() * currentWords.size());
		String[] txt = currentWords.elementAt(wordIndex);
		word = txt[0];
		kana = txt[1];
		wordLabel.setText(word);
		kanaLabel.setText(""); // Hide it again
		// also copy to the system clipboard
		Toolkit.getDefaultToolkit().getSystemClipboard().setContents(
			new StringSelection(word), this);
	}

	public Nihongo() {
		wordLabel.setFont(theFont);
		wordLabel.setForeground(Color.yellow);
		kanaLabel.setFont(smallFont);
		kanaLabel.setForeground(Color.green);

		GridLayout panelLayout = new GridLayout(2, 1);
		panel.setLayout(panelLayout);
		wordLabel.setSize(new Dimension(200, 100));
		kanaLabel.setSize(new Dimension(200, 100));
		panel.setBackground(Color.black);

		panel.add(wordLabel);
		panel.add(kanaLabel);

		// Seven rows, one per control added below: two buttons, four level checkboxes and Quit.
		GridLayout buttonLayout = new GridLayout(7, 1);
		buttonPanel.setLayout(buttonLayout);
		wordButton.addActionListener(new ActionListener() {
			public void actionPerformed(final ActionEvent evt) {
				pickNewWord();
			}
		});
		wordButton.setFont(buttonFont);
		buttonPanel.add(wordButton);
		kanaButton.addActionListener(new ActionListener() {
			public void actionPerformed(final ActionEvent evt) {
				// Reveals the kana saved by the last pickNewWord; before any pick it is the empty
				// string.
				kanaLabel.setText(kana);
			}
		});
		kanaButton.setFont(buttonFont);
		buttonPanel.add(kanaButton);
		level1Button.addItemListener(new ItemListener() {
			public void itemStateChanged(final ItemEvent evt) {
				// Switching level only changes which list the next Word press draws from, and the
				// word on screen stays.
				currentWords = level1Words;
			}
		});
		level1Button.setFont(buttonFont);
		buttonPanel.add(level1Button);
		level2Button.addItemListener(new ItemListener() {
			public void itemStateChanged(final ItemEvent evt) {
				currentWords = level2Words;
			}
		});
		level2Button.setFont(buttonFont);
		buttonPanel.add(level2Button);
		level3Button.addItemListener(new ItemListener() {
			public void itemStateChanged(final ItemEvent evt) {
				currentWords = level3Words;
			}
		});
		level3Button.setFont(buttonFont);
		buttonPanel.add(level3Button);
		level4Button.addItemListener(new ItemListener() {
			public void itemStateChanged(final ItemEvent evt) {
				currentWords = level4Words;
			}
		});
		level4Button.setFont(buttonFont);
		buttonPanel.add(level4Button);
		quitButton.addActionListener(new ActionListener() {
			public void actionPerformed(final ActionEvent evt) {
				System.exit(0);
			}
		});
		quitButton.setFont(buttonFont);
		buttonPanel.add(quitButton);
		frame.add(panel, BorderLayout.CENTER);
		frame.add(buttonPanel, BorderLayout.EAST);

		frame.addWindowListener(new WindowAdapter() {
			public void windowClosing(final WindowEvent evt) {
				System.exit(0);
			}
		});
	}

	public void show() {
		frame.pack();
		// This runs after pack, so the window opens at 400 by 300 whatever size pack computed.
		frame.setSize(400, 300);
		frame.show();
	}
}
