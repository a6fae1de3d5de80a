/*
 * A board piece as a scene2d actor: init places it on its cell, 80 pixels per column or row, and
 * resets scale and alpha so pooled instances can be reused. draw tints the batch by the actor's
 * color and defers to drawElement, which subclasses replace. Hits and touches are passed on to
 * BoardConfig, and the base element never matches, so only subclasses join runs.
 */
package com.elnevex.match3.core;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.Animation;
import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.goodlogic.common.utils.Assets;
import com.elnevex.match3.core.enums.ElementType;
import com.elnevex.match3.core.magic.Magic;

import java.util.HashMap;
import java.util.Map;

/**
 * 棋盘元素。gridX/gridY 是它在 board.elements 中的列和行。
 */
public class BaseElement extends Actor {
	/**
	 * For example, column 3, row 2 sits at (240, 160).
	 */
	public static final float CELL_WIDTH = 80, CELL_HEIGHT = 80;
	public static final float FENCE_LENGTH = 12, FENCE_THICKNESS = 12;

	public int gridX, gridY;
	public ElementType elementType;
	public Magic magic;
	protected Magic secondaryMagic;
	public BoardConfig board;
	protected float cellWidth = CELL_WIDTH, cellHeight = CELL_HEIGHT;
	protected int animState;
	/** 被消除处理中，直到 board.onElementHit 或 removeElement */
	public boolean busy;
	protected boolean locked;
	/**
	 * Seconds since the last setAnimState, advanced in act; drawAnimation picks its frame from
	 * this.
	 */
	protected float stateTime;
	/** 元素的临时数据；reset 时清空 */
	public Map<String, Object> cache = new HashMap<String, Object>();
	protected String category;

	public BaseElement() {
	}

	public BaseElement(int gridX, int gridY, ElementType elementType, BoardConfig config) {
		init(gridX, gridY, elementType, config);
	}

	/** 放到格子上；池中取出的元素也由此重新设置 */
	public void init(int gridX, int gridY, ElementType elementType, BoardConfig config) {
		this.gridX = gridX;
		this.gridY = gridY;
		this.elementType = elementType;
		this.board = config;
		setBounds(gridX * CELL_WIDTH, gridY * CELL_HEIGHT, CELL_WIDTH, CELL_HEIGHT);
		setScale(1);
		getColor().a = 1;
	}

	@Override
	public void act(float delta) {
		super.act(delta);
		stateTime += delta;
	}

	@Override
	public void draw(Batch batch, float parentAlpha) {
		Color c = getColor();
		// The tint is multiplied by the parent's alpha, and the batch goes back to white
		// afterwards so later actors are not tinted.
		batch.setColor(c.r, c.g, c.b, c.a * parentAlpha);
		drawElement(batch, parentAlpha);
		batch.setColor(Color.WHITE);
	}

	protected void drawElement(Batch batch, float parentAlpha) {
		drawImage(batch, elementType.getImageName());
	}

	public void drawImage(Batch batch, String imageName) {
		drawRegion(batch, Assets.getRegion(imageName));
	}

	@SuppressWarnings("unchecked")
	protected void drawAnimation(Batch batch, Animation animation, boolean loop) {
		// With loop false, the last frame is held once stateTime passes the animation's length.
		drawRegion(batch, ((Animation<TextureRegion>) animation).getKeyFrame(stateTime, loop));
	}

	private void drawRegion(Batch batch, TextureRegion region) {
		batch.draw(region, getX(), getY(), getOriginX(), getOriginY(), getWidth(), getHeight(), getScaleX(), getScaleY(),
				getRotation());
	}

	/** 被消除或被相邻的消除击中 */
	public void onHit(Object data) {
		onTriggered(data);
	}

	protected void onTriggered(Object data) {
		// The base element is scored, cleared of busy and taken off the board at once.
		board.onElementHit(this, true);
	}

	/** 能否下落 */
	public boolean canMove() {
		// Blank cells neither fall nor swap; fill treats any element that cannot move as a
		// blocker.
		return elementType != ElementType.blank;
	}

	/** 能否参与三消 */
	public boolean canMatch() {
		// Matcher gives non-matching elements a null code, so blank and other plain elements split
		// runs.
		return false;
	}

	/** 能否被玩家交换 */
	public boolean canSwap() {
		return elementType != ElementType.blank;
	}

	protected void updateVisibility(Object param) {
	}

	/** 从界面上移走，交给回收器 */
	protected void recycle() {
		remove();
	}

	public void lock() {
		locked = true;
	}

	public void unlock() {
		locked = false;
	}

	public BaseElement copy() {
		// The copy shares this Magic object; cache, busy and secondary magic are not copied.
		BaseElement copy = new BaseElement(gridX, gridY, elementType, board);
		copy.magic = magic;
		return copy;
	}

	public int getPoints() {
		return 10;
	}

	/** 相邻消除时生长，见 Grower */
	public void grow(Object param) {
	}

	public void playAnimation() {
		setAnimState(3);
	}

	public void setAnimState(int animState) {
		this.animState = animState;
		stateTime = 0;
	}

	/** 去掉绑定时记下它，棋盘据此计入 MBIND/UBIND 目标 */
	public void setMagic(Magic magic) {
		// For example, clearing a movableBind leaves freedMagic set to movableBind, which
		// removeElement counts as MBIND; replacing it with another magic records nothing.
		if (magic == null && this.magic != null) {
			cache.put("freedMagic", this.magic.getType());
		}
		this.magic = magic;
	}

	public void setSecondaryMagic(Magic secondaryMagic) {
		this.secondaryMagic = secondaryMagic;
	}

	public void setCategory(String category) {
		this.category = category;
	}

	public int getGridX() {
		return gridX;
	}

	public void setGridX(int gridX) {
		this.gridX = gridX;
	}

	public int getGridY() {
		return gridY;
	}

	public void setGridY(int gridY) {
		this.gridY = gridY;
	}

	public ElementType getElementType() {
		return elementType;
	}

	public void onHoverEnter() {
		board.onHover(this);
		// Fades to 0.8 alpha; onHoverExit and init restore it to 1.
		getColor().a = 0.8f;
	}

	public void onHoverExit() {
		getColor().a = 1f;
	}

	public void onTouchDown() {
		board.onPress(this);
	}

	public void onTouchUp() {
		board.onRelease();
	}
}
