package filter.FIR;

/****************************************************************
 * Window applied to the FIR coefficients.
 * alpha is the fraction of taps left flat (0 - 1.0)
 * beta is the Kaiser shape parameter and the power of the Sinc window (0 - 10.0)
 *
 ****************************************************************/
public enum WindowType {
	/**
	 * NONE leaves the coefficients untouched; KAISER and FLATTOP ignore alpha, and only KAISER and
	 * SINC use beta.
	 */
	NONE,
	KAISER,
	SINC,
	HANNING,
	HAMMING,
	BLACKMAN,
	BLACKMAN_HARRIS,
	BLACKMAN_NUTTALL,
	NUTTALL,
	KAISER_BESSEL,
	FLATTOP,
	TRAPEZOID
}
