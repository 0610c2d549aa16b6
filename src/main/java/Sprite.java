/**
 * Base class for game objects that have a center position, a size and energy.
 */
public abstract class Sprite {

	public int x;

	public int y;

	public int width;

	public int height;

	public int energy;

	public final void moveX(int deltaX) {
		x = x + deltaX;
	}

	public final void moveY(int deltaY) {
		y += deltaY;
	}

	public final void changeEnergy(int deltaEnergy) {
		energy += deltaEnergy;
	}

	public final boolean containsPoint(int pX, int pY) {
		boolean in = false;
		// anchor point of the sprite
		int aX = x - (width / 2);
		int aY = y - (height / 2);

		// Edges are inclusive. With width 5 and x 10, x runs from 8 to 13.
		if (pX >= aX && pX <= (aX + width)) {
			if (pY >= aY && pY <= (aY + height))
				in = true;
		}

		return in;
	}

	public final boolean overlaps(int oCenterX, int oCenterY, int oWidth,
			int oHeight) {
		boolean collision = false;

		// Sizes are halved with integer division, so widths 5 and 6 give a reach of 5. Touching
		// edges count as a hit.
		if (Math.abs(x - oCenterX) <= ((width + oWidth) / 2)
				&& Math.abs(y - oCenterY) <= ((height + oHeight) / 2))
			collision = true;

		return collision;
	}

}
