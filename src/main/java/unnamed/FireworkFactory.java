/*
 * Creates firework particles at a given point, each in an opaque colour with random red, green and
 * blue.
 */
package unnamed;

import android.content.Context;

public class FireworkFactory {
	public FireworkFactory(){
		
	}
	
	/**
	 * Each channel is 0 to 254. The shifts put alpha in bits 24-31, red in 16-23 and green in
	 * 8-15.
	 */
	public FireworkParticle createFirework(Context context,int x,int y){
		//这里生成不同颜色的花束
		int a = 255;
		int r = (int)(Math.random() * 255);
		int g = (int)(Math.random() * 255);
		int b = (int)(Math.random() * 255);
		a = a << 24;
		r = r << 16;
		g = g << 8;
		int color = a | r | g | b;
		
		return new FireworkParticle(context, color, x, y);
	}
}
