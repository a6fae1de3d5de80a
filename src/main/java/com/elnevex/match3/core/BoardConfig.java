/*
 * Runs one level's board as a state machine driven from act. Taps and drags become swaps, which
 * set moving and close input. On each later frame the board waits until quiet reports no busy
 * element and no running action, and then step either swaps back a move that made no match, drops
 * and refills columns, or hits the next wave of matches and their neighbours. Hit elements report
 * back through onElementHit and removeElement, which score, free cells and raise TargetPanel
 * counts. Once the board is still, checkEnd compares those counts with the pass condition.
 */
package com.elnevex.match3.core;

import com.badlogic.gdx.math.GridPoint2;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.elnevex.match3.core.board.BoardBuilder;
import com.elnevex.match3.core.entity.LevelDataDefinition;
import com.elnevex.match3.core.entity.PassCondition;
import com.elnevex.match3.core.enums.MagicType;
import com.elnevex.match3.core.flowers.Combine2Element;
import com.elnevex.match3.core.flowers.CombineElement;
import com.elnevex.match3.core.flowers.DynamicElement;
import com.elnevex.match3.core.flowers.DynamicGrowerElement;
import com.elnevex.match3.core.flowers.Grower;
import com.elnevex.match3.core.flowers.IceElement;
import com.elnevex.match3.core.ui.target.BoardView;
import com.elnevex.match3.core.ui.target.TargetPanel;
import com.elnevex.match3.core.ui.target.TouchLayer;
import com.elnevex.match3.screen.GameScreen;

import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * 一关的棋盘：交换、三消、下落、补充和连击。元素在 elements[行][列] 中，第 0 行在最下面。
 */
public class BoardConfig extends Group {
	public int cols, rows;
	public LevelDataDefinition levelData;
	public Map<String, Image> fenceImages = new HashMap<String, Image>();
	public Group boardGroup;
	public TouchLayer touchLayer;
	public BoardView boardView;
	public Tile[][] grid;
	public Group elementGroup;
	/**
	 * Indexed [row][col]; null is an empty cell that fill drops into or refills.
	 */
	public BaseElement[][] elements;
	public Matcher matcher = new Matcher();
	/**
	 * Per column, the highest row fill works on; a column with no entry is never dropped into or
	 * refilled.
	 */
	public Map<Integer, Integer> columnTop = new HashMap<Integer, Integer>();
	public Map<Integer, Boolean> topColumns = new HashMap<Integer, Boolean>();
	public int topRow;
	public Map<Integer, Integer> pendingCount = new HashMap<Integer, Integer>();
	public ElementSelector elementSelector = new ElementSelector(this);
	public GameScreen screen;
	public BoardBuilder builder;

	/**
	 * pressed is held while the finger is down, selected waits for a second tap, and swapA/swapB
	 * are the pair step checks once their move ends.
	 */
	private BaseElement pressed, selected, swapA, swapB;
	/** 棋盘在动，输入关闭 */
	private boolean moving;
	private boolean over;
	/**
	 * Set when a swap without a match is reversed, so the quiet step after it ends the move
	 * without filling.
	 */
	private boolean swappedBack;
	private int combo;
	private float clock;

	/**
	 * Only the size is read here; elements, builder and the groups are not set by this constructor
	 * and must be in place before any swap.
	 */
	public BoardConfig(GameScreen screen, LevelDataDefinition levelData) {
		this.screen = screen;
		this.levelData = levelData;
		String[][] data = levelData.getElementData();
		rows = data.length;
		cols = data[0].length;
	}

	public boolean isInputEnabled() {
		return !moving && !over;
	}

	/** 按下一个元素：已选中相邻元素时交换，否则选中它；null 取消选中 */
	public void onPress(BaseElement e) {
		// For example, tapping (2,3) selects it, and then tapping (3,3) swaps the two and clears
		// the selection; tapping (5,5) instead just moves the selection. The selection is cleared
		// even when trySwap refuses the swap.
		if (e != null && selected != null && adjacent(selected, e)) {
			trySwap(selected, e);
			e = null;
		}
		selected = e;
		pressed = e;
	}

	/** 按住拖到相邻元素上时交换 */
	public void onHover(BaseElement e) {
		if (pressed != null && adjacent(pressed, e)) {
			trySwap(pressed, e);
			pressed = selected = null;
		}
	}

	public void onRelease() {
		pressed = null;
	}

	private boolean adjacent(BaseElement a, BaseElement b) {
		return Math.abs(a.gridX - b.gridX) + Math.abs(a.gridY - b.gridY) == 1;
	}

	private void trySwap(BaseElement a, BaseElement b) {
		// 栅栏的键是 "列1,行1,列2,行2"，左边或下面的格子在前
		BaseElement first = a.gridX + a.gridY < b.gridX + b.gridY ? a : b, second = first == a ? b : a;
		if (!a.canSwap() || !b.canSwap()
				|| fenceImages.containsKey(first.gridX + "," + first.gridY + "," + second.gridX + "," + second.gridY)) {
			return;
		}
		moving = true;
		combo = 0;
		// Same-type combine elements merge instead of swapping: the move is spent now and swapA
		// stays null, so step goes straight to filling.
		if (a.elementType == b.elementType && (a instanceof Combine2Element || a instanceof CombineElement)) {
			// 两个组合元素相撞：a 滑到 b 处后移除，b 处产生下一级元素
			a.busy = b.busy = true;
			GridPoint2 point = new GridPoint2(b.gridX, b.gridY);
			a.onHit(crashData(point, false));
			b.onHit(crashData(point, true));
			useMove();
			return;
		}
		swapA = a;
		swapB = b;
		exchange(a, b);
	}

	private void exchange(BaseElement a, BaseElement b) {
		// Saved first because place overwrites a's grid fields; the array changes at once, so
		// step's match check sees the new layout.
		int ax = a.gridX, ay = a.gridY;
		place(a, b.gridX, b.gridY, 0.2f);
		place(b, ax, ay, 0.2f);
	}

	private Map<String, Object> crashData(GridPoint2 point, boolean crash) {
		Map<String, Object> data = new HashMap<String, Object>();
		data.put("gridPoint", point);
		data.put("crash", crash);
		return data;
	}

	private void place(BaseElement e, int col, int row, float duration) {
		elements[row][col] = e;
		e.setGridX(col);
		e.setGridY(row);
		e.addAction(Actions.moveTo(col * BaseElement.CELL_WIDTH, row * BaseElement.CELL_HEIGHT, duration));
	}

	private void useMove() {
		// Only move-limited levels spend a move here; timed levels lower the same counter once a
		// second in act.
		if (levelData.getPassCondition().getMoveLimitCount() > 0) {
			screen.getTargetPanel().decreaseCount(1);
		}
	}

	@Override
	public void act(float delta) {
		super.act(delta);
		if (over) {
			return;
		}
		PassCondition pc = levelData.getPassCondition();
		if (pc.getMoveLimitCount() <= 0) {
			// 限时关卡：每秒减一
			for (clock += delta; clock >= 1; clock -= 1) {
				screen.getTargetPanel().decreaseCount(1);
			}
		}
		if (!moving) {
			checkEnd();
		} else if (quiet()) {
			step();
		}
	}

	/** 上一步的动画都已结束：判断交换，下落补充，或消除下一波 */
	private void step() {
		if (swapA != null) {
			BaseElement a = swapA, b = swapB;
			swapA = swapB = null;
			if (matcher.findMatches(matcher.toGrid(elements)).isEmpty()) {
				// 没有三消就换回去，不计步数
				exchange(a, b);
				swappedBack = true;
				return;
			}
			useMove();
		}
		if (swappedBack) {
			swappedBack = moving = false;
			return;
		}
		// Any drop or refill returns first, so matches are searched only on a settled, filled
		// board.
		if (fill()) {
			return;
		}
		List<GridPoint2> cells = matcher.findMatches(matcher.toGrid(elements));
		if (!cells.isEmpty()) {
			// For example, a swap whose match causes two more waves of matches reaches combo 3 and
			// shows the tip.
			combo++;
			hit(cells);
			return;
		}
		if (combo >= 3) {
			builder.showComboTip(combo, null);
		}
		moving = false;
	}

	private void hit(List<GridPoint2> cells) {
		Set<BaseElement> hits = new HashSet<BaseElement>();
		for (GridPoint2 p : cells) {
			// All matched elements are marked busy before any onHit, so quiet waits until each one
			// reports back through onElementHit or removeElement.
			elements[p.y][p.x].busy = true;
			hits.add(elements[p.y][p.x]);
		}
		// hits is a set, so a cell in both a row run and a column run is hit once.
		for (BaseElement e : hits.toArray(new BaseElement[0])) {
			e.onHit(null);
		}
		// 相邻的冰、生长元素和被冻结/绑定的元素也被击中
		int[][] dirs = { { 1, 0 }, { -1, 0 }, { 0, 1 }, { 0, -1 } };
		for (GridPoint2 p : cells) {
			for (int[] d : dirs) {
				int c = p.x + d[0], r = p.y + d[1];
				BaseElement n = r >= 0 && r < rows && c >= 0 && c < cols ? elements[r][c] : null;
				// hits.add also marks a cell as visited, so a neighbour shared by several matched
				// cells, or one already matched, is handled once per wave.
				if (n == null || !hits.add(n)) {
					continue;
				}
				if (n instanceof Grower) {
					n.grow(null);
				} else if (n instanceof IceElement || n instanceof DynamicGrowerElement
						|| (n instanceof DynamicElement && !n.canMatch())) {
					n.onHit(null);
				}
			}
		}
	}

	/** 元素下落，列顶补充新元素；有元素移动时返回 true */
	private boolean fill() {
		boolean moved = false;
		for (int c = 0; c < cols; c++) {
			Integer top = columnTop.get(c);
			if (top == null) {
				continue;
			}
			for (int r = 0; r <= top; r++) {
				// Scans up from an empty cell for the first element at or below top. A movable one
				// drops, taking 0.1 s per row, so row 5 to row 2 takes 0.3 s; an immovable one
				// stops the scan, and slide tries the diagonals.
				for (int k = r + 1; elements[r][c] == null && k <= top; k++) {
					BaseElement e = elements[k][c];
					if (e != null) {
						if (e.canMove()) {
							elements[k][c] = null;
							place(e, c, r, (k - r) * 0.1f);
							moved = true;
						} else {
							moved |= slide(c, r);
						}
						break;
					}
				}
			}
			int r = top;
			while (r >= 0 && elements[r][c] == null) {
				r--;
			}
			for (r++; r <= top; r++) {
				BaseElement e = builder.createElement(c, r, null);
				elementGroup.addActor(e);
				// Fall time follows the start height that createElement gave the element; for
				// example, falling from y 800 to row 7 takes 0.3 s.
				place(e, c, r, (e.getY() / BaseElement.CELL_HEIGHT - r) * 0.1f);
				moved = true;
			}
			pendingCount.remove(c);
		}
		return moved;
	}

	/** 上方被挡住的空格由斜上方的元素滑入；这一轮已在移动的元素等下一轮 */
	private boolean slide(int col, int row) {
		// Tries the left diagonal above, then the right; nothing slides into the top row, because
		// row + 1 must be inside the board.
		for (int c = col - 1; c <= col + 1 && row + 1 < rows; c += 2) {
			BaseElement e = c >= 0 && c < cols ? elements[row + 1][c] : null;
			if (e != null && e.canMove() && !e.hasActions()) {
				elements[row + 1][c] = null;
				place(e, col, row, 0.1f);
				return true;
			}
		}
		return false;
	}

	/** 没有被击中的元素，元素和舞台上飞向目标栏的图标都没有动画；不等棋盘上飞出的冰块碎片 */
	private boolean quiet() {
		for (BaseElement[] row : elements) {
			for (BaseElement e : row) {
				if (e != null && e.busy) {
					return false;
				}
			}
		}
		// This board's own subtree is skipped here; only its elementGroup is checked below.
		for (Actor actor : getStage().getActors()) {
			if (actor != this && acting(actor)) {
				return false;
			}
		}
		return !acting(elementGroup);
	}

	private static boolean acting(Actor actor) {
		if (actor.hasActions()) {
			return true;
		}
		if (actor instanceof Group) {
			for (Actor child : ((Group) actor).getChildren()) {
				if (acting(child)) {
					return true;
				}
			}
		}
		return false;
	}

	private void checkEnd() {
		// Win is tested first, so meeting the goals as the count reaches 0 still wins.
		if (won()) {
			over = true;
			screen.win();
		} else if (screen.getTargetPanel().getCount() == 0) {
			over = true;
			screen.lose();
		}
	}

	/** 每个目标项都已达到关卡要求 */
	public boolean won() {
		PassCondition pc = levelData.getPassCondition();
		// A copy, so the level's collect map is not changed; only keys shown on the panel are
		// compared, each against its needed amount.
		Map<String, Integer> need = new HashMap<String, Integer>(pc.getCollectElementMap());
		need.put("MBIND", pc.getFreeBindingCount());
		need.put("UBIND", pc.getFreeVineCount());
		need.put("TARGET", pc.getTargetScore());
		for (Map.Entry<String, TargetPanel.TargetItem> item : screen.getTargetPanel().getTargetItems().entrySet()) {
			if (item.getValue().getCount() < need.get(item.getKey())) {
				return false;
			}
		}
		return true;
	}

	/** 元素被击中：计分；remove 时把它从棋盘上拿走，否则它留在原处 */
	public void onElementHit(BaseElement element, boolean remove) {
		screen.gameProgress.addScore(element.getPoints());
		element.busy = false;
		if (remove) {
			removeElement(element);
		}
		screen.getTargetPanel().refresh();
	}

	/** 元素离开棋盘，计入它的目标（解除的绑定计入 MBIND/UBIND） */
	public void removeElement(BaseElement element) {
		// The cell is cleared only if it still holds this element, so a newer element moved there
		// is kept.
		if (element.gridY < rows && element.gridX < cols && elements[element.gridY][element.gridX] == element) {
			elements[element.gridY][element.gridX] = null;
		}
		element.busy = false;
		element.remove();
		count(element.getElementType().getCode());
		Object freed = element.cache.remove("freedMagic");
		if (freed == MagicType.movableBind || freed == MagicType.unmovableBind) {
			count(freed == MagicType.movableBind ? "MBIND" : "UBIND");
		}
	}

	/** 不在棋盘上的元素（如飞向目标栏的组合结果）到达目标 */
	public void freeElement(BaseElement element) {
		count(element.getElementType().getCode());
		ElementRecycler.free(element);
	}

	private void count(String code) {
		TargetPanel.TargetItem item = screen.getTargetPanel().getTargetItem(code);
		if (item != null) {
			item.addCount(1);
		}
	}

	/** 元素换了样子后回到自己的格子，可以再被处理 */
	public void refreshElement(BaseElement element, boolean animate) {
		element.busy = false;
		place(element, element.gridX, element.gridY, animate ? 0.2f : 0);
	}
}
