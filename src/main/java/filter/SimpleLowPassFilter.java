/*
 * Smooths three-axis readings by moving a fraction 1/smoothing of the way from an earlier value
 * toward a newer one. filter(queue) works on an explicit pair, while filter(lastPosition) keeps
 * the previous raw input in lastComp between calls.
 */
package filter;

import brinoRo.Component;

public class SimpleLowPassFilter implements IFilter {

	private double smoothing = 5.0;
	private Component lastComp;

	public void setSmoothing(double smoothing) {
		this.smoothing = smoothing;
	}

	@Override
	public Component filter(Component[] queue) {
		if (queue.length > getN()) {
			throw new IndexOutOfBoundsException();
		}
		Component ret = new Component();
		if (queue.length == 1) {
			// A single value is only scaled, e.g. 100 becomes 20 with the default smoothing of 5.
			ret.setX((short) (queue[0].getX() / smoothing));
			ret.setY((short) (queue[0].getY() / smoothing));
			ret.setZ((short) (queue[0].getZ() / smoothing));
		} else {
			// Example with smoothing 5: x values 100 and 200 give 100 + 100/5 = 120; the cast
			// truncates toward zero.
			ret.setX((short) (queue[0].getX() + (queue[1].getX() - queue[0].getX()) / smoothing));
			ret.setY((short) (queue[0].getY() + (queue[1].getY() - queue[0].getY()) / smoothing));
			ret.setZ((short) (queue[0].getZ() + (queue[1].getZ() - queue[0].getZ()) / smoothing));
		}
		return ret;
	}

	@Override
	public int getN() {
		return 2;
	}

	@Override
	public Component filter(Component lastPosition) {

		Component ret = new Component();
		if (lastComp == null) {
			ret.setX((short) (lastPosition.getX() / smoothing));
			ret.setY((short) (lastPosition.getY() / smoothing));
			ret.setZ((short) (lastPosition.getZ() / smoothing));
		} else {
			ret.setX((short) (lastComp.getX() + (lastPosition.getX() - lastComp.getX()) / smoothing));
			ret.setY((short) (lastComp.getY() + (lastPosition.getY() - lastComp.getY()) / smoothing));
			ret.setZ((short) (lastComp.getZ() + (lastPosition.getZ() - lastComp.getZ()) / smoothing));
		}
		// The raw input is kept, not ret, so the next call blends from this reading.
		lastComp = lastPosition;
		return ret;
	}
}
