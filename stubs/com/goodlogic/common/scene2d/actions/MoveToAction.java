// Stand-in for the maker's library com.goodlogic.common (not served): move to a point along a quadratic curve.
package com.goodlogic.common.scene2d.actions;

import com.badlogic.gdx.scenes.scene2d.actions.TemporalAction;

public class MoveToAction extends TemporalAction {
	private final float endX, endY, curve;
	private final boolean flip;
	private float startX, startY, controlX, controlY;

	public MoveToAction(float x, float y, float duration, float curve) {
		this(x, y, duration, curve, false);
	}

	public MoveToAction(float x, float y, float duration, float curve, boolean flip) {
		super(duration);
		this.endX = x;
		this.endY = y;
		this.curve = curve;
		this.flip = flip;
	}

	@Override
	protected void begin() {
		startX = target.getX();
		startY = target.getY();
		// (-dy, dx) is perpendicular to the path and as long as it, so the offset is curve × distance.
		float side = flip ? -curve : curve;
		float dx = endX - startX, dy = endY - startY;
		controlX = (startX + endX) / 2 - dy * side;
		controlY = (startY + endY) / 2 + dx * side;
	}

	@Override
	protected void update(float percent) {
		float u = 1 - percent;
		float a = u * u, b = 2 * u * percent, c = percent * percent;
		target.setPosition(a * startX + b * controlX + c * endX, a * startY + b * controlY + c * endY);
	}
}
