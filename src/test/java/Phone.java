import java.util.Arrays;
import java.util.Vector;

import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.List;
import javax.microedition.rms.RecordEnumeration;
import javax.microedition.rms.RecordStore;

import org.microemu.MIDletBridge;
import org.microemu.app.Common;
import org.microemu.app.Headless;
import org.microemu.device.ui.CommandUI;

/**
 * Runs the Warcaby MIDlet in MicroEmulator's headless host, with a record store in memory, and
 * drives it as the phone does: keys to the board, commands to the screen shown.
 */
class Phone {

    static Warcaby midlet;

    /** Starts the MIDlet, or starts it again in the same host and record store, and waits for its title. */
    static TitleScreen start() throws Exception {
        if (MIDletBridge.getMicroEmulator() == null) {
            Headless.main(new String[] {"--rms", "memory", "--appclassloader", "system", "Warcaby"});
        } else {
            ((Common) MIDletBridge.getMicroEmulator()).initMIDlet(true);
        }
        midlet = (Warcaby) MIDletBridge.getCurrentMIDlet();
        return shows(TitleScreen.class);
    }

    /** Waits until the display has carried out what was asked of it, then returns the screen shown. */
    static <T> T shows(Class<T> type) throws Exception {
        final Object done = new Object();
        synchronized (done) {
            Display.getDisplay(midlet).callSerially(new Runnable() {
                public void run() {
                    synchronized (done) {
                        done.notify();
                    }
                }
            });
            done.wait(5000);
        }
        return type.cast(Display.getDisplay(midlet).getCurrent());
    }

    /** The board, as Continue shows it. */
    static BoardCanvas board() throws Exception {
        midlet.showGame();
        return shows(BoardCanvas.class);
    }

    /** Chooses the command of that label on the screen shown, as its soft key does. */
    static void command(String label) throws Exception {
        Displayable screen = shows(Displayable.class);
        Vector commands = MIDletBridge.getMIDletAccess(midlet).getDisplayAccess().getCurrentUI().getCommandsUI();
        for (int i = 0; i < commands.size(); i++) {
            Command command = ((CommandUI) commands.elementAt(i)).getCommand();
            if (command.getLabel().equals(label)) {
                ((CommandListener) screen).commandAction(command, screen);
                return;
            }
        }
        throw new AssertionError("no " + label + " on " + screen);
    }

    /** Chooses an entry of the list shown and presses OK. */
    static void choose(int index) throws Exception {
        shows(List.class).setSelectedIndex(index, true);
        command("OK");
    }

    /** Moves the board's cursor with the arrow keys to each square in turn and presses 5 on it. */
    static void play(BoardCanvas board, int... squares) {
        for (int square : squares) {
            for (int i = 0, cursor; i < 30 && (cursor = board.saveState()[2]) != square; i++) {
                int rows = square / 8 - cursor / 8;
                board.keyPressed(rows > 0 ? -2 : rows < 0 ? -1 : square > cursor ? -4 : -3);
            }
            board.keyPressed(53);
        }
    }

    /**
     * A saved game in saveState's layout: the side to move, the computer's side (-1 for two
     * players, 0 black, 1 white) at level 1, and each side's pieces by slot: a square, -1 for a
     * captured piece, a square + 64 for a king.
     */
    static byte[] game(boolean whiteToMove, int computer, int[] white, int[] black) {
        byte[] state = {3, (byte) (whiteToMove ? 1 : 2), 0, -1, 2, 2, 2, 0, (byte) black.length, (byte) white.length, 56,
                (byte) (computer < 0 ? 1 : 2), 2, (byte) (computer < 0 ? 0 : 1), 2, (byte) Math.max(computer, 0)};
        state = Arrays.copyOf(state, 64);
        for (int i = 0; i < 24; i++) {
            int[] side = i < 12 ? white : black;
            int piece = i % 12 < side.length ? side[i % 12] : -1;
            state[16 + 2 * i] = (byte) (piece < 0 ? -1 : piece % 64);
            state[17 + 2 * i] = (byte) (piece < 0 ? 0 : piece / 64);
        }
        return state;
    }

    /** The pieces' slots of a saved game. */
    static byte[] pieces(byte[] state) {
        return Arrays.copyOfRange(state, 16, 64);
    }

    /** The MIDlet's record store, emptied. */
    static RecordStore emptyStore() throws Exception {
        RecordStore store = RecordStore.openRecordStore("WarcabyRecord", true);
        for (RecordEnumeration records = store.enumerateRecords(null, null, false); records.hasNextElement();) {
            store.deleteRecord(records.nextRecordId());
        }
        return store;
    }
}
