/*
 * Lays out a horizontal strip of condition items: one for each positive collect count in the pass
 * condition, then one each for the free-binding, free-vine and score goals when those are
 * positive. Items sit 120 units apart starting at x = 0. Each item loads the "targetDescItem"
 * layout, shows its count and picks an icon from its code. The static icon lookup is also used by
 * the top target panel's items.
 */
package com.elnevex.match3.core.ui.target;

import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.goodlogic.common.uiediter.UILoader;
import com.goodlogic.common.utils.Assets;
import com.elnevex.match3.core.entity.PassCondition;
import com.elnevex.match3.core.enums.ElementType;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * 条件条。
 */
public class ConditionBar extends Group {
	/**
	 * Holds the placed items in left-to-right order.
	 */
	List<ConditionItem> items = new ArrayList<ConditionItem>();
	
	/**
	 * 构造器
	 * @param passCondition 通关条件
	 */
	public ConditionBar(PassCondition passCondition){
		this(passCondition,true);
	}
	
	/**
	 * 构造器
	 * @param passCondition 通关条件
	 * @param countVisible 是否显示数量
	 */
	public ConditionBar(PassCondition passCondition,boolean countVisible){
		build(passCondition, countVisible);
	}
	
	private ConditionItem createItem(String code,int count,boolean countVisible){
		return new ConditionItem(code, count, countVisible);
	}

	private void build(PassCondition passCondition,boolean countVisible) {
		Map<String,Integer> elementMap = passCondition.getCollectElementMap();
		int i = 0;
		// Collect items follow the map's key iteration order, so their order on screen depends on
		// the map implementation.
		for(String code:elementMap.keySet()){
			Integer count = elementMap.get(code);
			// A missing or non-positive count gets no item and no slot, so i counts only the
			// placed items.
			if(count == null || count.intValue() <=0){
				continue;
			}
			ConditionItem item = createItem(code, count, countVisible);
			// For example, the third placed item (i = 2) sits at x = 240.
			item.setPosition(i*120, 0);
			this.addActor(item);
			items.add(item);
			
			i++;
		}
		
		int freeBindingCount = passCondition.getFreeBindingCount();
		if(freeBindingCount >0){
			ConditionItem item = createItem("MBIND", freeBindingCount, countVisible);
			item.setPosition(i*120, 0);
			this.addActor(item);
			items.add(item);
			i++;
		}

		int freeVineCount = passCondition.getFreeVineCount();
		if(freeVineCount>0){
			ConditionItem item = createItem("UBIND", freeVineCount, countVisible);
			item.setPosition(i*120, 0);
			this.addActor(item);
			items.add(item);
			i++;
		}
		
		int scoreTargetCount = passCondition.getTargetScore();
		if(scoreTargetCount>0){
			ConditionItem item = createItem("TARGET",scoreTargetCount, countVisible);
			item.setPosition(i*120, 0);
			this.addActor(item);
			items.add(item);
			i++;
		}
		// The width comes to i*120, so three items give 360 and no items give 0. The height is
		// fixed at 150.
		this.setSize((i-1)*120+120, 150);
	}
	
	public List<ConditionItem> getItems(){
		return items;
	}
	
	/**
	 * 条件项。
	 */
	public static class ConditionItem extends Group{
		Image icon;
		Label countLabel;
		int count;
		String code;
		boolean countVisible;
		
		/**
		 * 构造器
		 * @param code 元素Code
		 * @param count 数量
		 */
		public ConditionItem(String code , int count,boolean countVisible){
			this.count = count;
			this.code = code;
			this.countVisible = countVisible;
			createActor();
		}
		
		/**
		 * 加载图标
		 * @param code 代码
		 * @return 图标
		 */
		public static Image loadIcon(String code){
			Image iconImg = null;
			// The match is by substring of "ABCDEF", so the letters A to F map to "elements/ele"
			// followed by the letter.
			if("ABCDEF".contains(code)){
				iconImg = Assets.getImage("elements/ele"+code);
			}else if(ElementType.goal.getCode().equals(code)){
				iconImg = Assets.getImage(ElementType.goal.getImageName());
			}else if(ElementType.ice.getCode().equals(code)){
				iconImg = Assets.getImage(ElementType.ice.getImageName());
			}else if(ElementType.barrier.getCode().equals(code)){
				iconImg = Assets.getImage(ElementType.barrier.getImageName());
			}else if(ElementType.staticGrower.getCode().equals(code)){
				// The static grower code is drawn with the static grower result image.
				iconImg = Assets.getImage(ElementType.staticGrowerResult.getImageName());
			}else if(ElementType.dynamicGrowerResult.getCode().equals(code)){
				iconImg = Assets.getImage(ElementType.dynamicGrowerResult.getImageName());
			}else if(ElementType.combineReslut.getCode().equals(code)){
				iconImg = Assets.getImage(ElementType.combineReslut.getImageName());
			}else if("TILE".equals(code)){
				iconImg = Assets.getImage("elements/tile1");
			}else if("MBIND".equals(code)){
				iconImg = Assets.getImage("elements/movableBindImg");
			}else if("UBIND".equals(code)){
				iconImg = Assets.getImage("elements/unmovableBindImg");
			}else if("TARGET".equals(code)){
				iconImg = Assets.getImage("elements/halfStar");
			}
			return iconImg;
		}
		
		public void createActor() {
			Group bg = UILoader.load("targetDescItem",Group.class);
			bg.setPosition(0, 0);
			this.setSize(bg.getWidth(), bg.getHeight());
			this.addActor(bg);
			
			icon = bg.findActor("img");
			countLabel = bg.findActor("numLabel");
			// Centring uses the preferred width of the new text, so it must run after setText.
			countLabel.setText(""+count);
			countLabel.setX(countLabel.getParent().getWidth()/2-countLabel.getPrefWidth()/2);

			
			// A hidden label still holds the count text.
			countLabel.setVisible(countVisible);
			Image iconImg = loadIcon(code);
			icon.setDrawable(iconImg.getDrawable());
			this.setSize(bg.getWidth(), bg.getHeight());
		}
		
		public Image getIcon() {
			return icon;
		}
		
		public String getCode(){
			return code;
		}
	}
	

}
