import static org.junit.Assert.*;

import java.util.Arrays;

import org.junit.BeforeClass;
import org.junit.Test;

/** The board's rules, on positions restored into the board of a two-player game. */
public class BoardRulesTest {

    static BoardCanvas board;

    @BeforeClass
    public static void startMidlet() throws Exception {
        Phone.start();
        board = Phone.board();
    }

    @Test
    public void refusedMovesShowInvalidMoveAndChangeNothing() {
        byte[] game = Phone.game(true, -1, new int[] {19, 28}, new int[] {10});
        board.loadState(game);
        // a step back, a capture back, onto an own man, onto a dark square
        for (int to : new int[] {12, 1, 28, 27}) {
            Phone.play(board, 19, to);
            byte[] state = board.saveState();
            assertEquals("to " + to, 2, state[7]);
            assertArrayEquals(Phone.pieces(game), Phone.pieces(state));
        }
    }

    @Test
    public void capturesComeFirstAndChainToTheFarRowWhereMenBecomeKings() {
        board.loadState(Phone.game(true, -1, new int[] {28, 14, 49}, new int[] {35, 42, 44}));
        Phone.play(board, 49, 56); // white's man crowned on row 7
        Phone.play(board, 44, 37); // a plain step while black can capture
        assertEquals(4, board.saveState()[7]); // "Free captures"
        Phone.play(board, 35, 21);
        byte[] state = board.saveState();
        assertArrayEquals(new byte[] {2, 21, 21, 1}, Arrays.copyOfRange(state, 1, 5)); // same man, jumping on
        assertEquals(-1, state[16]);
        Phone.play(board, 7);
        state = board.saveState();
        assertEquals(1, state[1]);
        byte[] kings = Phone.game(true, -1, new int[] {-1, -1, 56 + 64}, new int[] {7 + 64, 42, 44});
        assertArrayEquals(Phone.pieces(kings), Phone.pieces(state));
    }

    @Test
    public void gameEndsWhenASideHasNoPiecesOrCannotMove() {
        board.loadState(Phone.game(true, -1, new int[] {19}, new int[] {28}));
        Phone.play(board, 19, 37); // takes black's last man
        byte[] state = board.saveState();
        assertEquals(1, state[5]);
        assertArrayEquals(new byte[] {0, 1}, Arrays.copyOfRange(state, 8, 10)); // "White Won"
        board.loadState(Phone.game(false, -1, new int[] {7}, new int[] {21, 23}));
        Phone.play(board, 23, 14); // shuts white's last man in
        state = board.saveState();
        assertEquals(1, state[5]);
        assertArrayEquals(new byte[] {2, 0}, Arrays.copyOfRange(state, 8, 10)); // "Blacks Won"
    }
}
