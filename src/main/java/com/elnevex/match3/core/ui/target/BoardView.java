/*
 * Builds a display-only board for the target screen. It sizes itself from the board config, turns
 * each element code in the level data into a tile through the factory, and keeps the tiles in a
 * grid whose row 0 is the bottom row.
 */
package com.elnevex.match3.core.ui.target;

import com.badlogic.gdx.scenes.scene2d.Group;
import com.elnevex.match3.core.BoardConfig;
import com.elnevex.match3.core.Tile;
import com.elnevex.match3.core.entity.LevelDataDefinition;
import com.elnevex.match3.core.factory.TileFactory;

/**
 * 棋盘视图。用于在目标界面中显示棋盘。
 */
public class BoardView extends Group{
	private Tile[][] grid;
	
	public BoardView(LevelDataDefinition levelData,BoardConfig boardConfig){
		int n = boardConfig.cols;
		int m = boardConfig.rows;
		this.setSize(boardConfig.getWidth(), boardConfig.getHeight());
		
		// A cell stays null wherever the level row is shorter than the column count, so callers of
		// getGrid must allow nulls.
		grid = new Tile[m][];//创建格子的一维（Y），长度为棋盘行数
		String[][] elementData = levelData.getElementData();//获取棋盘元素数据
		for(int y=0;y<m;y++){
			grid[y] = new Tile[n];//创建格子的二维（X），长度为棋盘列数
			//因为在存储与界面显示中，Y坐标方向是相反的；也就是说，在存储时，0索引表示在Y轴向顶端，而显示时，0索引表示在Y轴底端。
			//因此，如下所使用的y索引是与界面显示的索引相反的。
			String[] row = elementData[elementData.length - 1 - y];

			for(int i=0;i<row.length;i++){
				String code = row[i];
				Tile tile = createTile(i, y, code, boardConfig);
				// A null tile leaves its cell null and adds no actor.
				if(tile == null){
					continue;
				}
				grid[y][i] = tile;
				this.addActor(tile);
			}
		}
	}
	
	private Tile createTile(int x,int y,String code,final BoardConfig boardConfig){
		return TileFactory.create(x, y, code, boardConfig);
	}
	
	public Tile[][] getGrid() {
		return grid;
	}

}
