/*
 * Keeps a Vector of boards built from IniFile sections. clear creates or empties it and must run
 * before addBoard, which copies position, WORDS text, DEMO_PNG path and a board animation into
 * each Board. render draws them in insertion order.
 */
package unnamed;

import java.util.Vector;

import javax.microedition.lcdui.Graphics;

public class BoardList {
	private Vector boards;

	public void clear() {
		if (boards == null) {
			boards = new Vector();
		}
		boards.removeAllElements();
	}

	public void addBoard(IniFile config, int x, int y) {
		Board board = new Board();
		board.posX = x;
		board.posY = y;
		board.ini = config;
		board.message = config.getString("WORDS", "");
		board.hint = config.getString("DEMO_PNG", "");
		board.setSprite(ResourceLoader.loadAnimation("/actor/board.sprite",
				"/actor/board.png"));
		board.markUnread();
		boards.addElement(board);
	}

	public Vector getBoards() {
		return boards;
	}

	public void render(Graphics graphics, long elapsed, int x, int y) {
		for (int index = 0; index < boards.size(); index++) {
			((Board) boards.elementAt(index)).render(graphics, elapsed, x, y);
		}
	}
}
