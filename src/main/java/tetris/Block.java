/*
 * Mutable grid cell position; Down adds one to y, Up subtracts one.
 */
package tetris;

public class Block {
		
	
		int x;
		int y;
		public Block(int _x,int _y) {
			x=_x;
			y=_y;
		}
		public void Down() {						
			y++;
			
		}
		public void Up() {
			
			y--;
		}
	}
