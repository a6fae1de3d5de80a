/*
 * Runs the top-of-screen game panel. It loads the "topPanel" layout, fills the moves-or-time
 * counter, and builds one target item per collect element, free-binding goal and free-vine goal,
 * or a single score progress item when none of those exist, then lays the items out in a row.
 * refresh reads the score from the shared game progress, updates the score label and any score
 * target, animates a star when a threshold is first crossed, and turns the energy arcs. The
 * remaining moves or seconds live only as the number label's text, which the counter methods parse
 * back on each call.
 */
package com.elnevex.match3.core.ui.target;

import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.math.Interpolation;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.utils.Align;
import com.goodlogic.common.scene2d.effect.EffectActor;
import com.goodlogic.common.scene2d.effect.data.EffectData;
import com.goodlogic.common.scene2d.ui.actors.ProgressBar;
import com.goodlogic.common.uiediter.UILoader;
import com.goodlogic.common.utils.Assets;
import com.goodlogic.common.utils.SoundManager;
import com.elnevex.match3.core.entity.GameProgress;
import com.elnevex.match3.core.entity.LevelDataDefinition;
import com.elnevex.match3.core.entity.PassCondition;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 屏顶目标面板
 */
public class TargetPanel extends Group{
	LevelDataDefinition levelData;
	GameProgress gameProgress;
	
	Group targetsGroup;
	Group numGroup;
	Label numLabel;
	Label descLabel;
	Label scoreLabel;

	/**
	 * These two arcs are rotated by updateEnergy; energy2 moves only once the sweep passes 120
	 * degrees.
	 */
	Actor energy1,energy2;
	
	Actor star1,star2,star3;
	/**
	 * Indexed 0 to 2 by refresh and updateEnergy, so the level must supply at least three lines.
	 */
	int[] starScores;//三颗星的分数线
	/**
	 * Each flag makes its star animation play only once for this panel.
	 */
	boolean star1Reached,star2Reached,star3Reached;//三颗星是否已获得。
	
	float spinAngle = 0;//能量条的基础旋转角度
	/**
	 * At the top of the third band the spans sum to 100 + 70 + 50 = 220 degrees; updateEnergy uses
	 * 240 once the third line is reached.
	 */
	float firstSpan = 100;//第一段的角度跨度
	float secondSpan = 70;//第二段的角度跨度
	float thirdSpan = 50;//第三段的角度跨度
	
	/**
	 * Keyed by element code or by "MBIND", "UBIND" or "TARGET"; refresh looks up "TARGET" to pass
	 * the score along.
	 */
	Map<String, TargetItem> targetItems;
	
	/**
	 * A single goal counter showing "count/target". The constructor calls createActor, buildView
	 * and refresh in that order through init, and subclasses override those steps to swap the
	 * layout and add views.
	 */
	public static class TargetItem extends Group{
		Group root;
		Image icon;
		Label countLabel;
		Image checkMark;//完成标识
		int target;
		int count;
		/**
		 * Set the first time the count reaches the target, so the collected sound plays once.
		 */
		boolean collected;//是否已收集到目标
		/**
		 * Starts at construction time, so shake does nothing for the first 500 ms.
		 */
		long lastShakeTime;
		String code;
		
		protected void createActor(){
			root = UILoader.load("targetItem",Group.class);
		}
		
		/**
		 * Adds to the running count; a negative value lowers it, and no clamping happens.
		 */
		public void addCount(int count) {
			this.count += count;
			applyCount(this.count);
		}

		protected void buildView(){
			root.setPosition(0, 0);
			setSize(root.getWidth(),root.getHeight());
			this.addActor(root);
			
			// The code must be one that loadIcon recognises.
			Image iconImg = ConditionBar.ConditionItem.loadIcon(code);
			icon = root.findActor("img");
			icon.setDrawable(iconImg.getDrawable());
			countLabel = root.findActor("numLabel");
			checkMark = root.findActor("ok");
			checkMark.setVisible(false);
			lastShakeTime = System.currentTimeMillis();
			Assets.centerOrigin(icon);
		}

		public TargetItem(String code,Integer target){
			this.code = code;
			this.target = target;
			this.count = 0;
			init();
		}
		
		protected void init(){
			createActor();
			buildView();
			refresh();
		}

		public void refresh() {
			countLabel.setText(""+count+"/"+target);
			// The label is centred by its preferred width, and its origin is placed at its middle
			// so the scale pulses grow from the centre.
			countLabel.setX(countLabel.getParent().getWidth()/2-countLabel.getPrefWidth()/2);
			countLabel.setOrigin(countLabel.getPrefWidth()/2, countLabel.getPrefHeight()/2);
		}
		
		/**
		 * Replaces the count rather than adding to it; TargetPanel.refresh passes the whole score
		 * here. Every call pulses the label. At or above the target, the check mark pops on every
		 * call, but the sound plays only on the first.
		 */
		private void applyCount(int count){
			this.count = count;
			refresh();
			
			//让计数缩放一下
			countLabel.addAction(Actions.sequence(
					Actions.scaleTo(1.5f, 1.5f, 0.1f),
					Actions.scaleTo(1.0f, 1.0f, 0.1f)));

			//如果已经收集足够了，需要做一些标记
			if(this.count >= target){
				checkMark.setVisible(true);
				checkMark.addAction(Actions.sequence(
						Actions.scaleTo(2, 2, 0.2f,Interpolation.exp5),
						Actions.scaleTo(1, 1, 0.2f,Interpolation.exp5)
						));
				if(!collected){
					//首次收集足够时播放音效
					SoundManager.playSound("sound.element.collected");
					collected = true;
				}
			}
			// Because shake is throttled, rapid updates still animate the label but not the whole
			// item.
			shake();
		}
		
		public int getCount(){
			return count;
		}
		
		/**
		 * 亮相
		 */
		public void reveal(){
			icon.setVisible(true);
			countLabel.setVisible(true);
			//让计数扔出来
			countLabel.setOrigin(countLabel.getWidth()/2, countLabel.getHeight()/2);
			countLabel.addAction(Actions.sequence(
					Actions.alpha(0),
					Actions.parallel(
							Actions.alpha(1, 0.2f),
							Actions.scaleTo(2.0f, 2.0f, 0.2f,Interpolation.exp10)),
					Actions.scaleTo(1.0f, 1.0f, 0.1f)));
			//让ICON抖一下		
			shake();
		}
		
		public Vector2 getIconCenter(){
			// The icon centre is converted from icon-local coordinates to stage coordinates.
			return icon.localToStageCoordinates(new Vector2(icon.getWidth()/2,icon.getHeight()/2));
		}
		
		public void pulse(){
			icon.addAction(Actions
					.sequence(
							Actions.scaleTo(1.3f, 1.3f, 0.2f,Interpolation.exp5),
							Actions.scaleTo(1.0f, 1.0f, 0.2f,Interpolation.exp5)
					));
		}
		
		protected void shake(){
			// Any call within 500 ms of the last accepted shake is dropped.
			if(System.currentTimeMillis() - lastShakeTime < 500){
				return;
			}
			lastShakeTime = System.currentTimeMillis();
			// With the pivot at the top centre, the +5, -10, +5 rotations swing the item and
			// return it to its starting angle.
			setOrigin(getWidth()/2,getHeight());
			this.addAction(Actions.sequence(
					Actions.rotateBy(5, 0.1f, Interpolation.exp5),
					Actions.rotateBy(-10, 0.2f, Interpolation.exp5),
					Actions.rotateBy(5, 0.1f, Interpolation.exp5)
					));
		}
	}
	
	//分数进度条
	public static class ProgressTargetItem extends TargetItem{
		ProgressBar progressBar;
		
		public ProgressTargetItem(String code, Integer target) {
			super(code, target);
		}
		
		@Override
		protected void createActor() {
			root = UILoader.load("progressTargetItem",Group.class);
		}
		
		@Override
		protected void buildView() {
			super.buildView();
			
			Group progressGroup = root.findActor("progressGroup");
			TextureRegion progressBg = Assets.getRegion("game/progressBg");
			TextureRegion progressBarRegion = Assets.getRegion("game/progressBar");
			// The bar's maximum is the target score; refresh feeds it the current count.
			progressBar= new ProgressBar(target, progressBg, progressBarRegion, progressGroup.getWidth(), progressGroup.getHeight());
			progressGroup.addActor(progressBar);
		}
		
		@Override
		public void refresh() {
			super.refresh();
			// This relies on buildView having created the bar, which init guarantees by running
			// buildView before refresh.
			progressBar.setProgress(this.count);
		}
	}
	
	public TargetPanel(LevelDataDefinition levelData,GameProgress gameProgress){
		//初始化数据
		this.levelData = levelData;
		this.gameProgress = gameProgress;
		this.starScores = levelData.getStarScores();
		targetItems = new HashMap<String, TargetPanel.TargetItem>();
		buildPanel();
	}
	
	
	/**
	 * Centres a one-off "littleLight" effect at (x, y) in the parent's coordinates.
	 */
	private void spawnLight(float x,float y,Group parent){
		EffectActor light = new EffectActor(new EffectData("littleLight"));
		light.setPosition(x, y, Align.center);
		parent.addActor(light);
	}
	
	/**
	 * Maps the score to a sweep angle piecewise. With star lines at 1000, 2000 and 3000, a score
	 * of 500 gives 50 degrees, 1500 gives 100 + 0.5*70 = 135, 2500 gives 170 + 25 = 195, and 3000
	 * or more gives 240.
	 */
	private void updateEnergy(int score){
		double degree = 0;
		if(score < starScores[0]){
			degree = score*1.0/starScores[0]*firstSpan;
		}else if(score >= starScores[0] && score <starScores[1]){
			degree = firstSpan+(score-starScores[0])*1.0/(starScores[1]-starScores[0])*secondSpan;
		}else if(score >= starScores[1] && score < starScores[2]){
			degree = firstSpan+secondSpan+(score-starScores[1])*1.0/(starScores[2]-starScores[1])*thirdSpan;
		}else{
			degree = 240;
		}
		
		energy1.setRotation((float) (spinAngle + degree));
		// energy2 lags by 120 degrees, so a sweep of 135 places it at spinAngle + 15. At 120
		// degrees or less it keeps its last rotation.
		if(degree-120>0){
			energy2.setRotation((float) (spinAngle + degree-120));
		}
	}
	
	private void buildPanel(){
		Group topPanelGroup = UILoader.load("topPanel",Group.class);
		this.setSize(topPanelGroup.getWidth(), topPanelGroup.getHeight());
		topPanelGroup.setPosition(0, 0);
		this.addActor(topPanelGroup);
		
		PassCondition targetDesc = levelData.getPassCondition();

		// Each name looked up here must exist in the "topPanel" layout.
		targetsGroup = topPanelGroup.findActor("targetsGroup");
		numGroup = topPanelGroup.findActor("numGroup");
		numLabel = topPanelGroup.findActor("numLabel");
		descLabel = topPanelGroup.findActor("descLabel");

		scoreLabel = topPanelGroup.findActor("scoreLabel");

		energy1 = topPanelGroup.findActor("energy1");
		Assets.centerOrigin(energy1);
		energy1.setRotation(spinAngle);
		
		energy2 = topPanelGroup.findActor("energy2");
		Assets.centerOrigin(energy2);
		energy2.setRotation(spinAngle);
		
		star1 = topPanelGroup.findActor("star1");
		star2 = topPanelGroup.findActor("star2");
		star3 = topPanelGroup.findActor("star3");
		
		// A positive move limit takes precedence; otherwise the counter shows the time limit in
		// seconds.
		if(targetDesc.getMoveLimitCount() > 0){
			descLabel.setText("Moves");
			numLabel.setText(""+targetDesc.getMoveLimitCount());
		}else{
			descLabel.setText("Time");
			numLabel.setText(""+targetDesc.getTimeLimitSeconds());
		}
		Assets.centerLabel(descLabel);
		Assets.centerLabel(numLabel);
		
		Map<String, Integer> targetMap = targetDesc.getCollectElementMap();
		// Every map entry is counted, including non-positive ones, unlike ConditionBar, which
		// skips those.
		int targetCount = targetMap.size();
		
		boolean hasFreeBindingTarget = targetDesc.getFreeBindingCount()>0;
		if(hasFreeBindingTarget){
			targetCount++;
		}
		
		boolean hasFreeVineTarget = targetDesc.getFreeVineCount()>0;
		if(hasFreeVineTarget){
			targetCount++;
		}
		List<TargetItem> orderedItems = new ArrayList<TargetItem>();
		// The score progress item is used only when there are no collect, binding or vine goals.
		if(targetCount >0){
			//有元素目标
			if(targetMap != null && targetMap.size() >0){
				for(String key:targetMap.keySet()){
					Integer count = targetMap.get(key);
					// Every map entry gets an item whatever its count.
					TargetItem targetItem = new TargetItem(key,count);
					targetItems.put(key, targetItem);

					targetsGroup.addActor(targetItem);
					orderedItems.add(targetItem);
				}
			}
			
			if(hasFreeBindingTarget){
				TargetItem targetItem = new TargetItem("MBIND",targetDesc.getFreeBindingCount());
				targetItems.put("MBIND", targetItem);
				targetsGroup.addActor(targetItem);
				orderedItems.add(targetItem);
			}

			if(hasFreeVineTarget){
				TargetItem targetItem = new TargetItem("UBIND",targetDesc.getFreeVineCount());
				targetItems.put("UBIND", targetItem);
				targetsGroup.addActor(targetItem);
				orderedItems.add(targetItem);
			}
		}else{
			//进度条目标
			if(targetDesc.getTargetScore()>0){
				ProgressTargetItem targetItem = new ProgressTargetItem("TARGET",targetDesc.getTargetScore());
				targetItems.put("TARGET", targetItem);
				targetsGroup.addActor(targetItem);
				orderedItems.add(targetItem);
			}
		}

		//摆放参与目标项
		int padding = 10;
		// Spacing depends on how many items there are. One item sits at x 20. With two, the first
		// sits at 20 and the gap is 10. With three or more, the first sits at -5 and neighbours
		// overlap by 10.
		int offset = 0;
		if(orderedItems.size() ==1){
			offset = 20;
			padding = 0;
		}else if(orderedItems.size()==2){
			offset = 10;
			padding = 10;
		}else{
			offset = 5;
			padding = -10;
		}
		
		for(int i=0;i<orderedItems.size();i++){
			TargetItem it = orderedItems.get(i);
			if(i == 0){
				// Items are aligned to the top edge of targetsGroup.
				it.setPosition(offset+padding, targetsGroup.getHeight()-it.getHeight());
			}else{
				TargetItem preIt = orderedItems.get(i-1);
				float preItX = preIt.getX();
				it.setPosition(preItX+preIt.getWidth()+padding, targetsGroup.getHeight()-it.getHeight());
			}
		}
	}
	
	public TargetItem getTargetItem(String code){
		return targetItems.get(code);
	}

	/**
	 * 刷新数据
	 */
	public synchronized void refresh() {
		// Because the star checks are chained with else if, at most one star animation starts per
		// call. A score that jumps past two lines gets the next star on a later refresh.
		int score = gameProgress.getScore();
		scoreLabel.setText(""+score);
		Assets.centerLabel(scoreLabel);
		
		TargetItem targetItem = targetItems.get("TARGET");
		if(targetItem != null){
			targetItem.applyCount(score);
		}
		
		if (score >= starScores[0] && !star1Reached) {
			Actor littleStar = UILoader.loadActor("littleStarOn");
			// The star starts 600 units below its slot. It scales up and back, then spins twice
			// while flying to the slot, settles, and finally plays a sound and a light effect.
			littleStar.setPosition(star1.getX(),star1.getY()-600);
			littleStar.setOrigin(littleStar.getWidth()/2, littleStar.getHeight()/2);
			littleStar.setRotation(star1.getRotation());
			// The flying star is added to the same parent as the slot star, so the moveTo target
			// uses matching coordinates.
			star1.getParent().addActor(littleStar);
			star1Reached = true;
			littleStar.addAction(Actions.sequence(
					Actions.scaleTo(2, 2, 0.2f,Interpolation.swingOut),
					Actions.delay(0.1f),
					Actions.scaleTo(1, 1, 0.2f,Interpolation.swingIn),
					Actions.parallel(
							Actions.rotateBy(720, 1),
							Actions.moveTo(star1.getX(), star1.getY(), 1,Interpolation.exp5),
							Actions.scaleTo(1.5f, 1.5f,1,Interpolation.swingOut)
							),
					Actions.scaleTo(1, 1, 0.2f,Interpolation.swingIn),//弹簧效果
					Actions.run(new Runnable() {
						@Override
						public void run() {
							//特效
							SoundManager.playSound("sound.get.star1");
							TargetPanel.this.spawnLight(star1.getX(Align.center), star1.getY(Align.center), star1.getParent());
						}
					})
					));
		}else if (score >= starScores[1] && !star2Reached) {
			Actor littleStar = UILoader.loadActor("littleStarOn");
			littleStar.setPosition(star2.getX(),star2.getY()-600);
			littleStar.setOrigin(littleStar.getWidth()/2, littleStar.getHeight()/2);
			littleStar.setRotation(star2.getRotation());
			star2.getParent().addActor(littleStar);
			star2Reached = true;
			littleStar.addAction(Actions.sequence(
					Actions.scaleTo(2, 2, 0.2f,Interpolation.swingOut),
					Actions.delay(0.1f),
					Actions.scaleTo(1, 1, 0.2f,Interpolation.swingIn),
					Actions.parallel(
							Actions.rotateBy(720, 1),
							Actions.moveTo(star2.getX(), star2.getY(), 1,Interpolation.exp5),
							Actions.scaleTo(1.5f, 1.5f,1,Interpolation.swingOut)
							),
					Actions.scaleTo(1, 1, 0.2f,Interpolation.swingIn),//弹簧效果
					Actions.run(new Runnable() {
						@Override
						public void run() {
							//特效
							SoundManager.playSound("sound.get.star2");
							TargetPanel.this.spawnLight(star2.getX(Align.center), star2.getY(Align.center), star2.getParent());
						}
					})
					));
		}else if (score >= starScores[2] && !star3Reached) {
			Actor littleStar = UILoader.loadActor("littleStarOn");
			littleStar.setPosition(star3.getX(),star3.getY()-600);
			littleStar.setOrigin(littleStar.getWidth()/2, littleStar.getHeight()/2);
			littleStar.setRotation(star3.getRotation());
			star3.getParent().addActor(littleStar);
			star3Reached = true;
			littleStar.addAction(Actions.sequence(
					Actions.scaleTo(2, 2, 0.2f,Interpolation.swingOut),
					Actions.delay(0.1f),
					Actions.scaleTo(1, 1, 0.2f,Interpolation.swingIn),
					Actions.parallel(
							Actions.rotateBy(720, 1),
							Actions.moveTo(star3.getX(), star3.getY(), 1,Interpolation.exp5),
							Actions.scaleTo(1.5f, 1.5f,1,Interpolation.swingOut)
							),
					Actions.scaleTo(1, 1, 0.2f,Interpolation.swingIn),//弹簧效果
					Actions.run(new Runnable() {
						@Override
						public void run() {
							//特效
							SoundManager.playSound("sound.get.star3");
							TargetPanel.this.spawnLight(star3.getX(Align.center), star3.getY(Align.center), star3.getParent());
						}
					})
					));
		}
		// The arcs are updated on every refresh, whether or not a star was awarded.
		updateEnergy(score);
	}

	public void addCount(int count) {
		// The count is read back from the label, so the label must hold text that parses as an
		// integer.
		int oldCount = Integer.parseInt(numLabel.getText().toString());
		numLabel.setText(""+(oldCount+count));
		numLabel.setX(numLabel.getParent().getWidth()/2-numLabel.getPrefWidth()/2);
	}
	
	public Map<String, TargetItem> getTargetItems(){
		return this.targetItems;
	}

	public void decreaseCount(int count) {
		int oldCount = Integer.parseInt(numLabel.getText().toString());
		int newCount = oldCount-count;
		// The result is clamped at zero, so 3 minus 5 shows 0.
		if(newCount<0){
			newCount=0;
		}
		numLabel.setText(""+newCount);
		numLabel.setX(numLabel.getParent().getWidth()/2-numLabel.getPrefWidth()/2);
	}
	
	public Group getNumGroup() {
		return numGroup;
	}

	public void setCount(int count) {
		numLabel.setText(""+count);
		numLabel.setX(numLabel.getParent().getWidth()/2-numLabel.getPrefWidth()/2);
	}
	
	public int getCount(){
		// The label text is the only place this counter is stored.
		return Integer.parseInt(numLabel.getText().toString());
	}

}
