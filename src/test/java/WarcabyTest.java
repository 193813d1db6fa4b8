/*
 * Drives the Warcaby MIDlet through Phone and checks the game through saveState's 64 bytes: byte 1
 * the side to move, 7 the message shown, 11 one or two players, 13 the search depth, 15 the
 * computer's side, 16 to 63 the pieces' slots. The emulator starts once for the class, so the
 * tests share one host and one in-memory record store. The settings test therefore puts the level
 * back to 2 and the side back to its first entry, which the title test expects to find stored.
 */
import static org.junit.Assert.*;

import java.util.Arrays;

import javax.microedition.rms.RecordStore;

import org.junit.BeforeClass;
import org.junit.Test;
import org.microemu.MIDletBridge;

/** One test for each of the game's jobs, on the MIDlet as the phone runs it. */
public class WarcabyTest {

    /**
     * The starting squares, three rows per side on alternate squares; index i is the piece's slot,
     * so WHITE[8] is 17 and WHITE[10] is 21.
     */
    static final int[] WHITE = {1, 3, 5, 7, 8, 10, 12, 14, 17, 19, 21, 23};
    static final int[] BLACK = {40, 42, 44, 46, 49, 51, 53, 55, 56, 58, 60, 62};

    /**
     * The twelve white slots, two bytes each: the square, then the king flag.
     */
    static byte[] white(byte[] state) {
        return Arrays.copyOfRange(state, 16, 40);
    }

    static byte[] black(byte[] state) {
        return Arrays.copyOfRange(state, 40, 64);
    }

    @BeforeClass
    public static void startMidlet() throws Exception {
        Phone.start();
    }

    @Test
    public void startShowsTheTitleOverAFreshBoard() throws Exception {
        Phone.emptyStore();
        Phone.start();
        // With the store emptied there is no saved game, so the board holds the opening position,
        // white to move, for two players.
        assertArrayEquals(Phone.game(true, -1, WHITE, BLACK), Phone.board().saveState());
    }

    @Test
    public void titleSoftKeysStartAGameOrOpenTheMenu() throws Exception {
        Phone.midlet.showTitle();
        // Soft key -7 on the title starts a game straight away; -6, further down, opens the main
        // menu instead.
        Phone.shows(TitleScreen.class).keyPressed(-7);
        byte[] state = Phone.shows(BoardCanvas.class).saveState();
        // "Good Luck" over a new game against the computer, at the stored level 2 with white
        assertArrayEquals(new byte[] {2, 2, 2, 1, 0}, Arrays.copyOfRange(state, 11, 16));
        assertArrayEquals(Phone.pieces(Phone.game(true, -1, WHITE, BLACK)), Phone.pieces(state));
        Phone.midlet.showTitle();
        Phone.shows(TitleScreen.class).keyPressed(-6);
        Phone.shows(MainMenu.class);
    }

    @Test
    public void mainMenuOpensEachEntry() throws Exception {
        Class[] screens = {NewGameMenu.class, BoardCanvas.class, SettingsForm.class, InstructionsForm.class, AboutForm.class};
        for (int i = 0; i < screens.length; i++) {
            Phone.midlet.showMainMenu();
            // Entries 0 to 4 map in order to the screens listed; entry 5 ends the MIDlet, as the
            // exit tests show.
            Phone.choose(i);
            Phone.shows(screens[i]);
        }
    }

    @Test
    public void newGameForOneOrTwoPlayers() throws Exception {
        Phone.midlet.showNewGameMenu();
        // Entry 1 starts a two-player game and entry 0 one against the computer; byte 11 tells
        // them apart.
        Phone.choose(1);
        byte[] state = Phone.shows(BoardCanvas.class).saveState();
        assertEquals(1, state[11]); // no computer
        assertArrayEquals(Phone.pieces(Phone.game(true, -1, WHITE, BLACK)), Phone.pieces(state));
        Phone.midlet.showNewGameMenu();
        Phone.choose(0);
        assertEquals(2, Phone.shows(BoardCanvas.class).saveState()[11]);
        Phone.midlet.showNewGameMenu();
        Phone.command("Back");
        Phone.shows(MainMenu.class);
    }

    @Test
    public void settingsSetTheLevelAndSideOfTheNextGame() throws Exception {
        Phone.midlet.showSettings();
        SettingsForm form = Phone.shows(SettingsForm.class);
        // Gauge value 1 and the second side entry are stored for the next game against the
        // computer.
        form.difficultyGauge.setValue(1);
        form.sideChoice.setSelectedIndex(1, true);
        Phone.command("OK");
        Phone.shows(MainMenu.class);
        // Main menu entry 0 is New Game, whose entry 0 is the game against the computer.
        Phone.choose(0);
        Phone.choose(0);
        BoardCanvas board = Phone.shows(BoardCanvas.class);
        assertEquals(1, board.saveState()[13]); // the engine's search depth
        board.keyPressed(53); // closes "Good Luck"; the computer, white, moves first
        byte[] state = board.saveState();
        assertEquals(2, state[1]);
        // Only the white slots are compared: the computer's opening move must have changed them,
        // and black now has the move.
        assertFalse(Arrays.equals(white(Phone.game(true, 1, WHITE, BLACK)), white(state)));
        Phone.midlet.showSettings();
        form = Phone.shows(SettingsForm.class);
        assertEquals(1, form.difficultyGauge.getValue());
        // Restores level 2 and the first side entry, which the title test reads back from the
        // store.
        form.difficultyGauge.setValue(2);
        form.sideChoice.setSelectedIndex(0, true);
        Phone.command("OK");
    }

    @Test
    public void instructionsGoBackToTheMenu() throws Exception {
        Phone.midlet.showInstructions();
        assertTrue(Phone.shows(InstructionsForm.class).size() > 10);
        Phone.command("Back");
        Phone.shows(MainMenu.class);
    }

    @Test
    public void aboutGoesBackToTheMenu() throws Exception {
        Phone.midlet.showAbout();
        Phone.shows(AboutForm.class);
        Phone.command("Back");
        Phone.shows(MainMenu.class);
    }

    @Test
    public void playersMoveWithTheKeysAndAreRefusedInvalidMoves() throws Exception {
        Phone.midlet.showNewGameMenu();
        Phone.choose(1);
        BoardCanvas board = Phone.shows(BoardCanvas.class);
        for (int key : new int[] {57, 56, 53, 57, 53}) { // 9, 8 to square 17, 5, 9 to 26, 5
            board.keyPressed(key);
        }
        int[] white = WHITE.clone();
        white[8] = 26;
        assertArrayEquals(Phone.pieces(Phone.game(false, -1, white, BLACK)), Phone.pieces(board.saveState()));
        assertEquals(2, board.saveState()[1]);
        for (int key : new int[] {51, 53, 49, 53}) { // black: 3 to square 49, 5, 1 to its own 40, 5
            board.keyPressed(key);
        }
        assertEquals(2, board.saveState()[7]); // "Invalid move"
    }

    @Test
    public void computerAnswersThePlayersMove() throws Exception {
        BoardCanvas board = Phone.board();
        board.loadState(Phone.game(true, 0, WHITE, BLACK));
        // Loaded with the computer on black (0); the player's man in slot 10 goes from 21 to 30.
        Phone.play(board, 21, 30);
        byte[] state = board.saveState();
        // White to move again means the computer has already answered, which the changed black
        // slots confirm.
        assertEquals(1, state[1]);
        assertEquals(30, state[16 + 2 * 10]);
        assertFalse(Arrays.equals(black(Phone.game(true, 0, WHITE, BLACK)), black(state)));
    }

    @Test
    public void continueAfterARestartGoesOnWithTheComputerOnItsSide() throws Exception {
        BoardCanvas board = Phone.board();
        board.loadState(Phone.game(false, 1, new int[] {17, 19}, new int[] {51, 53}));
        board.keyPressed(-7); // leaving the board saves the game
        byte[] saved = board.saveState();
        // Entry 5 of the main menu exits; restarting and taking entry 1, Continue, must bring back
        // the same 64 bytes, read after leaving the board.
        Phone.choose(5);
        Phone.start().keyPressed(-6);
        Phone.choose(1);
        board = Phone.shows(BoardCanvas.class);
        assertArrayEquals(saved, board.saveState());
        // Black's man in slot 0 moves from 51 to 42; the computer, still white per byte 15, must
        // reply so that black is to move again.
        Phone.play(board, 51, 42);
        byte[] state = board.saveState();
        assertEquals(2, state[1]);
        assertEquals(1, state[15]);
        assertArrayEquals(new byte[] {42, 0, 53, 0}, Arrays.copyOfRange(state, 40, 44));
        assertFalse(Arrays.equals(white(saved), white(state)));
    }

    @Test
    public void exitSavesTheGameBeforeTheMidletEnds() throws Exception {
        byte[] game = Phone.game(true, -1, new int[] {1}, new int[] {62});
        Phone.board().loadState(game);
        Phone.midlet.showMainMenu();
        Phone.choose(5);
        assertNull(MIDletBridge.getMIDletContext(Phone.midlet));
        Phone.start();
        assertArrayEquals(game, Phone.board().saveState());
    }

    @Test
    public void onlyA64ByteRecordStartingWith3IsTheSavedGame() throws Exception {
        byte[] other = Phone.game(false, -1, new int[] {1}, new int[] {62});
        // A 64-byte record whose first byte is 2, and a 65-byte record starting with 3, must both
        // be passed over on start.
        other[0] = 2;
        byte[] longer = Arrays.copyOf(Phone.game(false, -1, new int[] {3}, new int[] {60}), 65);
        RecordStore store = Phone.emptyStore();
        store.addRecord(other, 0, 64);
        store.addRecord(longer, 0, 65);
        Phone.start();
        BoardCanvas board = Phone.board();
        // Neither record was loaded, so the board holds the opening position.
        assertArrayEquals(Phone.game(true, -1, WHITE, BLACK), board.saveState());
        board.keyPressed(-7); // saved as a record of its own
        // Saving added a third record instead of overwriting either of the two.
        assertEquals(3, store.getNumRecords());
    }
}
