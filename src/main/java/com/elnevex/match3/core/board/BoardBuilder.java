/*
 * Builds a BoardConfig's scene2d actors and element grid from its level data, and creates the
 * element actors used during play. build() adds the touch layer, BoardView, boardGroup, element
 * layer and fences in that order, so later actors draw above earlier ones. buildElements fills
 * board.elements, columnTop, topRow and topColumns, and createElement later reads columnTop to
 * place new elements. Each element comes from createInteractiveElement, which gates its input on
 * board.isInputEnabled().
 */
package com.elnevex.match3.core.board;

import com.badlogic.gdx.math.Interpolation;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.InputListener;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.ScrollPane;
import com.goodlogic.common.utils.Assets;
import com.goodlogic.common.utils.SoundManager;
import com.elnevex.match3.core.BaseElement;
import com.elnevex.match3.core.BoardConfig;
import com.elnevex.match3.core.factory.ElementFactory;
import com.elnevex.match3.core.enums.ElementType;
import com.elnevex.match3.core.ui.target.BoardView;
import com.elnevex.match3.core.ui.target.TouchLayer;

import java.util.List;

public class BoardBuilder {
	public BoardConfig board;

	public BoardBuilder(BoardConfig board) {
		this.board = board;
	}

	// 添加fence
	private void addFence(int col1, int row1, int col2, int row2, String key) {
		// Places a fence on the shared edge of two neighbouring cells; key is the raw level entry
		// and indexes fenceImages. If the cells share neither row nor column, the image is added
		// at its default size and position.
		Image fence = Assets.getImage("elements/fecens");
		if (row1 == row2) {// 同一行的两个元素之间
			// Same row: the bar is centred on the right edge of col1, so col1=2 puts its centre at
			// x = 3*CELL_WIDTH; col2 plays no part in placement.
			fence.setSize(BaseElement.FENCE_LENGTH, BaseElement.CELL_HEIGHT);
			// 调整位置，栅栏放在相邻元素之间的中线上
			// 确定哪个元素的右边放置栅栏
			fence.setPosition((col1 + 1) * BaseElement.CELL_WIDTH - fence.getWidth() / 2, row1 * BaseElement.CELL_HEIGHT);
		} else if (col1 == col2) {// 同一列的两个元素之间
			// Same column: the bar is built upright, then turned 90 degrees about its centre,
			// which sits at x = col1*CELL_WIDTH + CELL_WIDTH/2, y = (row1+1)*CELL_HEIGHT, the top
			// edge of row1.
			fence.setSize(BaseElement.FENCE_THICKNESS, BaseElement.CELL_WIDTH);
			fence.setOrigin(fence.getWidth() / 2, fence.getHeight() / 2);
			fence.setPosition(col1 * BaseElement.CELL_WIDTH + BaseElement.CELL_WIDTH / 2 - fence.getWidth() / 2,
					(row1 + 1) * BaseElement.CELL_HEIGHT - fence.getHeight() / 2);
			fence.setRotation(90);
		}
		board.addActor(fence);
		board.fenceImages.put(key, fence);
	}

	// 初始化 boardGroup
	private void initGroup() {

		board.boardGroup = new Group();
		board.boardGroup.setSize(BaseElement.CELL_WIDTH * board.cols, BaseElement.CELL_HEIGHT * board.rows);
		board.addActor(board.boardGroup); // 将创建好的boardGroup添加到棋盘
	}

	// 创建添加 触摸层
	private void addTouchLayer() {
		TouchLayer touchLayer = new TouchLayer(board);
		board.addActor(touchLayer);
		board.touchLayer = touchLayer;
	}

	// 读取 栅栏数据
	private void loadFences() {
		List<String> fecens = board.levelData.getFecensList();
		// Each entry reads "col1,row1,col2,row2"; a null or empty list adds no fences. Fences are
		// added after the element layer, so they draw above the elements.
		if (fecens != null && fecens.size() > 0) {
			for (String fecen : fecens) {
				String[] strs = fecen.split(",");
				int col1 = Integer.parseInt(strs[0]);
				int row1 = Integer.parseInt(strs[1]);
				int col2 = Integer.parseInt(strs[2]);
				int row2 = Integer.parseInt(strs[3]);
				addFence(col1, row1, col2, row2, fecen);
			}
		}
	}

	// 创建描绘栅格
	private void createRenderer() {
		board.boardView = new BoardView(board.levelData, board);
		board.grid = board.boardView.getGrid();
		board.addActor(board.boardView);
	}

	// 创建并初始化棋盘
	private void buildElements() {
		// 创建一个新的组来容纳棋盘元素
		board.elementGroup = new Group();
		board.elementGroup.setSize(BaseElement.CELL_WIDTH * board.cols, BaseElement.CELL_HEIGHT * board.rows);
		// 初始化棋盘数据结构
		BaseElement[][] items = new BaseElement[board.rows][];
		String[][] elementData = board.levelData.getElementData();
		// The whole grid is recreated until the matcher reports no rebuild is needed; each pass
		// discards the previous pass's elements.
		do {
			for (int r = 0; r < board.rows; r++) {
				items[r] = new BaseElement[board.cols];
				// Level rows are stored top first: board row r reads elementData[length-1-r], so
				// with 9 data rows r=0 reads the last one.
				String[] elementRowData = elementData[elementData.length - 1 - r];
				for (int c = 0; c < elementRowData.length; c++) {
					BaseElement item = createInteractiveElement(c, r, elementRowData[c]);
					items[r][c] = item;
				}
			}

		} while (board.matcher.needsRebuild(board.matcher.toGrid(items)));
		board.elements = items;
		// 初始化棋盘元素
		for (int r = 0; r < board.rows; r++) {
			for (int c = 0; c < board.cols; c++) {
				board.elementGroup.addActor(board.elements[r][c]);
			}
		}

		// 获取最上面的行
		updateTopRows();

		// 将elementGroup添加到ScrollPane中
		ScrollPane elementGroupScrollPane = new ScrollPane(board.elementGroup);
		elementGroupScrollPane.setPosition(0, 0);
		// Scrolling is off on both axes, so the pane only clips elementGroup to topRow+1 rows,
		// hiding elements placed above that height.
		elementGroupScrollPane.setScrollingDisabled(true, true);
		elementGroupScrollPane.setSize(BaseElement.CELL_WIDTH * board.cols,
				BaseElement.CELL_HEIGHT * (board.topRow + 1));
		board.addActor(elementGroupScrollPane);
	}

	/**
	 * columnTop gets, per column, the highest row holding a non-blank element, and columns with
	 * none get no entry. topRow is the largest of these, and topColumns is true only for columns
	 * reaching it. Example: tops {0:5, 1:7, 2:7} give topRow 7 and topColumns {0:false, 1:true,
	 * 2:true}.
	 */
	private void updateTopRows() {

		// 初始化topRow。
		for (int col = 0; col < board.cols; col++) {
			for (int row = board.rows - 1; row >= 0; row--) {
				if (board.elements[row][col] != null && board.elements[row][col].getElementType() != ElementType.blank) {
					board.columnTop.put(col, row);
					break;
				}
			}
		}
		board.topRow = 0;
		for (int col = 0; col < board.cols; col++) {
			if (null != board.columnTop.get(col)) {
				if (board.topRow < board.columnTop.get(col)) {
					board.topRow = board.columnTop.get(col);
				}
			}

		}
		for (int col = 0; col < board.cols; col++) {
			if (null != board.columnTop.get(col) && board.columnTop.get(col) >= board.topRow) {
				board.topColumns.put(col, true);
			} else {
				board.topColumns.put(col, false);
			}
		}

	}

	// 在列顶部之上创建新元素，空代码按"@"处理
	public BaseElement createElement(int col, int row, String code) {
		// The element is stacked n cells above its column's top, where n counts earlier calls for
		// that column in pendingCount: with top 7 the first call lands at row 8's height, the
		// second at row 9. columnTop must hold col.
		BaseElement be = createInteractiveElement(col, row, code == null || "".equals(code) ? "@" : code);
		Integer n = board.pendingCount.get(col);
		if (n == null) {
			n = 0;
		}
		Integer top = board.columnTop.get(col);
		be.setPosition(be.getGridX() * BaseElement.CELL_WIDTH,
				(top + 1 + n) * BaseElement.CELL_HEIGHT);
		board.pendingCount.put(col, n + 1);

		return be;
	}

	/** 游戏构造 */
	public void build() {
		addTouchLayer();
		createRenderer();
		initGroup();
		buildElements();
		loadFences();

		board.setWidth(BaseElement.CELL_WIDTH * board.cols);
		board.setHeight(BaseElement.CELL_HEIGHT * board.rows);
	}

	public void showComboTip(int combo, final Runnable callback) {
		Image comboImage = null;
		// Combo counts map in pairs to a sound and tip image; 11 and above share the last.
		switch (combo) {
		case 3:
		case 4:
			SoundManager.playSound("sound.contnuous.match");
			comboImage = Assets.getImage("game/tipGood");
			break;
		case 5:
		case 6:
			SoundManager.playSound("sound.contnuous.match.5");
			comboImage = Assets.getImage("game/tipGreat");
			break;
		case 7:
		case 8:
			SoundManager.playSound("sound.contnuous.match.7");
			comboImage = Assets.getImage("game/tipExcellent");
			break;
		case 9:
		case 10:
			SoundManager.playSound("sound.contnuous.match.9");
			comboImage = Assets.getImage("game/tipAmazing");
			break;
		default:
			if (combo >= 11) {
				SoundManager.playSound("sound.contnuous.match.11");
				comboImage = Assets.getImage("game/tipUnbelievable");
			}
		}
		comboImage.setPosition(360 - comboImage.getWidth() / 2, 640 - comboImage.getHeight() / 2);
		comboImage.setOrigin(comboImage.getWidth() / 2, comboImage.getHeight() / 2);
		comboImage.setScale(0);
		comboImage.setTouchable(Touchable.disabled);
		// Rise 150 units while growing to 2x over 0.3 s, hold 0.5 s, run callback at about 0.8 s,
		// then fade to half alpha and shrink to nothing over 0.5 s before removal.
		comboImage.addAction(
				Actions.sequence(
						Actions.parallel(Actions.moveBy(0, 150, 0.3f, Interpolation.exp5),
								Actions.scaleTo(2f, 2f, 0.3f, Interpolation.swingOut)),
						Actions.delay(0.5f), Actions.run(new Runnable() {
							@Override
							public void run() {
								if (callback != null) {
									callback.run();
								}
							}
						}), Actions.parallel(Actions.alpha(0.5f, 0.5f, Interpolation.exp5),
								Actions.scaleTo(0f, 0f, 0.5f, Interpolation.exp5)),
						Actions.removeActor()));
		board.getStage().addActor(comboImage);
	}

	public BaseElement createInteractiveElement(int col, int row, String code) {
		final BaseElement element = ElementFactory.create(col, row, code, board);
		// 基于事件技术
		element.addListener(new InputListener() {

			@Override
			public void enter(InputEvent event, float x, float y, int pointer, Actor fromActor) {
				// Hover is offered only for swappable elements while input is enabled; exit always
				// fires, so a highlight clears even after input is disabled.
				if (element.canSwap()) {
					// 在输入不可用时解除处理
					if (board.isInputEnabled()) {
						element.onHoverEnter();
						super.enter(event, x, y, pointer, fromActor);
					}
				}
			}

			@Override
			public void exit(InputEvent event, float x, float y, int pointer, Actor toActor) {
				element.onHoverExit();
				super.exit(event, x, y, pointer, toActor);
			}

			@Override
			public boolean touchDown(InputEvent event, float x, float y, int pointer, int button) {
				// 输入不可用时不处理触摸
				if (board.isInputEnabled()) {
					element.onTouchDown();
				} else {
					// Returning false refuses the touch, so scene2d sends this listener no
					// matching touchUp; returning true claims it.
					return false;
				}
				return true;
			}

			@Override
			public void touchUp(InputEvent event, float x, float y, int pointer, int button) {
				element.onTouchUp();
				super.touchUp(event, x, y, pointer, button);
			}

		});

		return element;
	}
}
