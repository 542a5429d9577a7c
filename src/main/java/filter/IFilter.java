package filter;

import brinoRo.Component;

public interface IFilter {
	/**
	 * SimpleLowPassFilter rejects queues longer than getN().
	 */
	public Component filter(Component[] queue);
	public int getN();// počet hodnot ve frontě
	public Component filter(Component lastPosition);
}
