/*
 * Holds the four cells of a falling piece and moves them over a board of inactiveBlock cells
 * indexed [x][y]. The type number picks the starting cells and the default colour. Rotate, Left
 * and Right build a new cell array and swap it in only when every new cell is inside the board and
 * unoccupied, so a refused move leaves the piece unchanged. Up and Down shift the existing cells
 * in place without any checks.
 */
package tetris;

import java.awt.Color;
import java.awt.Point;

public class Piece {

	public Block[] Parts = new Block[4];
	public Color PieceCol;
	public int getType() {return _Type;}
	private int _Type;
	public Piece(int type,Color pieceCol){
		// Builds the cells and default colour first, then overrides the colour with the given one.
		this(type);
                PieceCol=pieceCol;
        }

	
	public Piece(int type) {
		_Type=type;
		// Types 0 to 6 each place four cells in rows 0 and 1 within columns 4 to 7; any other type
		// leaves Parts holding nulls.
		switch (type) {
			case 0:
				Parts[0]=new Block(4,0);
				Parts[1]=new Block(5,0);
				Parts[2]=new Block(5,1);
				Parts[3]=new Block(6,1);
				PieceCol=new Color(100,255,40);
				break;
				
			case 1:
				// square
				Parts[0]=new Block(5,0);
				Parts[1]=new Block(5,1);
				Parts[2]=new Block(4,0);
				Parts[3]=new Block(4,1);
				PieceCol=new Color(255, 255, 50);
				break;
	

                                
			case 2:
				// J 
                            
				Parts[0]=new Block(4,0);
				Parts[1]=new Block(4,1);
				Parts[2]=new Block(5,1);
				Parts[3]=new Block(6,1);
				PieceCol=new Color(5,100,255);
				break;
				
			case 3:
				Parts[0]=new Block(6,0);
				Parts[1]=new Block(4,1);
				Parts[2]=new Block(5,1);
				Parts[3]=new Block(6,1);
				PieceCol=new Color(255,153,52);
				break;

			case 4:
				Parts[0]=new Block(4,1);
				Parts[1]=new Block(5,0);
				Parts[2]=new Block(5,1);
				Parts[3]=new Block(6,0);
				PieceCol=new Color(230,28,52);
				break;
                                
                        case 5:
                                Parts[0]=new Block(5,0);
				Parts[1]=new Block(5,1);
				Parts[2]=new Block(4,1);
				Parts[3]=new Block(6,1);
				PieceCol=new Color(152,102,153);
				break;
				

			case 6:
				Parts[0]=new Block(4,0);
				Parts[1]=new Block(5,0);
				Parts[2]=new Block(6,0);
				Parts[3]=new Block(7,0);
				PieceCol=new Color(1,241,240);
				break;

		}
	}
	
	// rotates the piece by 90 degrees around its origin block
	public boolean Rotate(inactiveBlock[][]collBlocks) {
		
		
		Block[]PartsCopy=new Block[4];


		
		Block origin;
		// The origin cell keeps its position during rotation; type 1 is never rotated and reports
		// failure.
		switch (_Type) {
		case 0: origin=Parts[1];
					break;
		case 1: return false;
		case 2: origin=Parts[2];
					break;
		case 3: origin=Parts[2];
					break;
		case 4: origin=Parts[1];
					break;
		case 5: origin=Parts[1];
					break;
		case 6: origin=Parts[1];
					break;
		default:origin=Parts[1];
		}
		
		for(int i=0;i<Parts.length;i++) {
			
			Point trans = new Point(Parts[i].x - origin.x, Parts[i].y - origin.y);
			// Negating y turns screen coordinates, where y grows downward, into math coordinates
			// before rotating.
			trans.y*=-1;	
			
			Point rotatedCoordinates = (Point)trans.clone();
			// Rounding removes the tiny nonzero value of cos(PI/2). For a cell one column right of
			// the origin, trans (1,0) becomes (0,1), then (0,-1) after the flip back, so it lands
			// directly above the origin.
			rotatedCoordinates.x = (int)Math.round( trans.x * Math.cos(Math.PI/2) - trans.y * Math.sin(Math.PI/2));
			rotatedCoordinates.y = (int)Math.round( trans.x * Math.sin(Math.PI/2) + trans.y * Math.cos(Math.PI/2));

                        rotatedCoordinates.y*=-1;
			
			rotatedCoordinates.x = rotatedCoordinates.x + origin.x;
			rotatedCoordinates.y = rotatedCoordinates.y + origin.y;
			
			// Columns 0 to 10 and rows 0 to 26 are accepted, so collBlocks must be at least 11 by
			// 27.
			if(rotatedCoordinates.x<0||rotatedCoordinates.x>10)return false;
			if(rotatedCoordinates.y<0||rotatedCoordinates.y>26)return false;
	
			
			if(collBlocks[rotatedCoordinates.x][rotatedCoordinates.y]!=null)return false;
			
			PartsCopy[i] =new Block(rotatedCoordinates.x,rotatedCoordinates.y);		
		}
		// Reached only when all four rotated cells passed the bounds and collision checks.
		Parts=PartsCopy;
		return true;
	}

	public boolean Left(inactiveBlock[][]collBlocks) {
		
		
		Block[]PartsCopy=new Block[4];

		for(int i=0;i<Parts.length;i++) {
			// Only the left edge and occupied cells are checked; rows are taken as already valid.
			if((Parts[i].x-1)<0)return false;
			if(collBlocks[Parts[i].x-1][Parts[i].y]!=null)return false;			
			
			PartsCopy[i] =new Block(Parts[i].x-1,Parts[i].y);
			
		}
		Parts=PartsCopy;
		return true;
	}
	
	public boolean Right(inactiveBlock[][]collBlocks) {
		
		
		Block[]PartsCopy=new Block[4];

		for(int i=0;i<Parts.length;i++) {
			// Column 10 is the rightmost accepted column.
			if((Parts[i].x+1)>10)return false;
			if(collBlocks[Parts[i].x+1][Parts[i].y]!=null)return false;			
			
			PartsCopy[i] =new Block(Parts[i].x+1,Parts[i].y);
			
		}
		Parts=PartsCopy;
		return true;
	}
	
	/**
	 * Moves the existing cells in place; no bounds or collision check is made here.
	 */
	public void Up() {
		
		for (Block b : Parts) {

			b.Up();
			
		}
	}
	
	/**
	 * Moves the existing cells in place; no bounds or collision check is made here.
	 */
	public void Down() {
		
		for (Block b : Parts) {

			b.Down();
			
		}
	}
}
