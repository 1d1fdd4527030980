/*
 * Mutable point holding one trail position and its colour for particle drawing.
 */
package unnamed;

public class TrailPoint {
	int x;
	int y;
	int color; 

	public TrailPoint(){
		
	}
}
