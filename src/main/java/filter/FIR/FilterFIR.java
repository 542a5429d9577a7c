/*
 * Builds windowed FIR coefficients for low-pass, high-pass, band-pass or notch filtering and
 * applies them to three-axis Component samples. initFilter first fills firCoeff from the ideal
 * impulse response for the chosen pass type, then WindowData multiplies it in place by a tapered
 * window, so the coefficients are final only after both steps. Samples are filtered either from a
 * caller-supplied history array or one at a time through the internal circular buffer lastComp,
 * whose indices iW and iR persist between calls. getFreqResponse zero-pads the coefficients and
 * runs an FFT over them.
 */
package filter.FIR;

import filter.IFilter;
import filter.PassTypeName;

import brinoRo.Component;

import org.apache.commons.math3.complex.Complex;
import org.apache.commons.math3.transform.DftNormalization;
import org.apache.commons.math3.transform.FastFourierTransformer;
import org.apache.commons.math3.transform.TransformType;

/****************************************************************
 * Finite Impulse Response (FIR) digital filter				   	
 * 
 * Implements low, high, band, bandstop filters with 1d 
 * windows to reduce leakage:
 * None, Kaiser, Sinc, Hanning, Hamming, Blackman, Blackman Harris,
 * Blackman Nuttall, Nuttall, Kaiser Bessel, Flat Top, Trapezoid 
 *
 ****************************************************************/
public final class FilterFIR implements IFilter {
	/**
	 * Tap weights; their length equals numTaps and sets both getN and the history length.
	 */
	private double[] firCoeff;
	private PassTypeName passType;
	private double omegaC; // frequencies expressed as a decimal value 0.0 < BW < 1.0
	private double BW;
	private WindowType windowType;
	private double winAlpha;
	private double winBeta;
	/**
	 * Circular history of the latest samples, one slot per tap, used only by the single-sample
	 * filter.
	 */
	private Component[] lastComp;
	/**
	 * Slot where the next sample is written; it moves backward, so reading forward from it meets
	 * the newest sample first.
	 */
	private int iW;
	private int iR;

	/**
	 * Leaves all arrays null, so initFilter must run before filter, getN or getFreqResponse.
	 */
	public FilterFIR() {
	}

	public FilterFIR(final int numTaps, final PassTypeName passType, final double omegaC,
			final double BW, final WindowType windowType, final double winAlpha, final double winBeta) {
		initFilter(numTaps, passType, omegaC, BW, windowType, winAlpha, winBeta);
	}

	public void initFilter(final int numTaps, final PassTypeName passType, final double omegaC,
			final double BW, final WindowType windowType, final double winAlpha, final double winBeta) {
		this.passType = passType;
		this.omegaC = omegaC;
		this.BW = BW;
		this.windowType = windowType;
		this.winAlpha = winAlpha;
		this.winBeta = winBeta;

		firCoeff = new double[numTaps];
		lastComp = new Component[numTaps];
		// Reinitialising discards the old history and restarts both indices.
		iW = 0;
		iR = 0;
		for (int i=0; i<lastComp.length; i++)
			lastComp[i] = new Component();

		switch (passType) {
		case LPF: for (int j=0; j<numTaps; j++) firCoeff[j] = LPF_Impulse(j, numTaps, omegaC); break;
		case HPF: for (int j=0; j<numTaps; j++) firCoeff[j] = HPF_Impulse(j, numTaps, omegaC); break;
		// Band edges sit BW/2 either side of omegaC; for omegaC 0.3 and BW 0.2 the band runs from
		// 0.2 to 0.4.
		case BPF: for (int j=0; j<numTaps; j++) firCoeff[j] = BPF_Impulse(j, numTaps, omegaC-BW/2.0, omegaC+BW/2.0); break;
		case NOTCH: for (int j=0; j<numTaps; j++) firCoeff[j] = NOTCH_Impulse(j, numTaps, omegaC-BW/2.0, omegaC+BW/2.0); break;
		// Any other pass type leaves every coefficient at 0.0.
		default: break;
		}

		WindowData(numTaps, windowType, winAlpha, winBeta); // apply window to the coefficients
	}

	private double LPF_Impulse(final int m, final int M, final double omega) {
		// arg centres the index on the middle tap: for M=5, m runs 0..4 and arg runs -2..2, so the
		// centre tap gets Sinc(0)=1 and the weight omega.
		final double arg = m - (M - 1.0) / 2.0;
		return omega * Sinc(omega * arg * Math.PI);
	}

	private double HPF_Impulse(final int m, final int M, final double omega) {
		final double arg = m - (M - 1.0) / 2.0;
		return  Sinc(arg * Math.PI) - omega * Sinc(omega * arg * Math.PI);
	}

	private double BPF_Impulse(final int m, final int M, final double omegaLow, final double omegaHigh) {
		final double arg = m - (M - 1.0) / 2.0;
		// The centre tap takes the band width itself, avoiding a division by zero.
		if (arg == 0) return omegaHigh - omegaLow;
		return (Math.sin(omegaHigh * arg * Math.PI) - Math.sin(omegaLow * arg * Math.PI)) / Math.PI / arg;
	}

	private double NOTCH_Impulse(final int m, final int M, final double omegaLow, final double omegaHigh) {
		final double arg = m - (M - 1.0) / 2.0;
		return  Sinc(arg * Math.PI) - omegaHigh * Sinc(omegaHigh * arg * Math.PI) + omegaLow * Sinc(omegaLow * arg * Math.PI);
	}

	/**
	 * Approximates the zeroth-order modified Bessel function by the series 1 + sum of ((x/2)^i /
	 * i!)^2 for i from 1 to 9; 9! is 362880, well inside int.
	 */
	double Bessel(final double x) {
		double xtoIpower;
		double sum = 0;
		int factorial;
		for (int i = 1; i < 10; i++) {
			xtoIpower = Math.pow(x / 2, i);
			factorial = 1;
			for (int j = 1; j <= i; j++)
				factorial *= j;
			sum += Math.pow((xtoIpower / (factorial)), 2);
		}
		return (1 + sum);
	}

	private double Sinc(final double x) {
		// Near zero the ratio is replaced by its limit 1.0 to avoid dividing by zero.
		if (x>-.00001 && x<.00001) return 1.0;
		return Math.sin(x) / x;
	}

	private void WindowData(int N, final WindowType windowType, double alpha, double beta) {
		final Double M_2PI = 2 * Math.PI;
		if (windowType == WindowType.NONE) return;

		final int M = N;
		// Kaiser and flat top always taper the full length, with no flat centre section.
		if ((windowType == WindowType.KAISER) || (windowType == WindowType.FLATTOP)) alpha = 0.0;
		if (alpha < 0.0) alpha = 0.0;
		if (alpha > 1.0) alpha = 1.0;
		if (beta < 0.0) beta = 0.0;
		if (beta > 10.0) beta = 10.0;

		final double[] winCoeff = new double[N+2];

		// Flat centre width, rounded up to an even count and capped at N; for N=21 and alpha 0.3
		// it is 6, leaving 15 taps to taper, so dN is 16.
		int topWidth = (int) (alpha * N);
		if (topWidth % 2 != 0) topWidth++;
		if (topWidth > N) topWidth = N;
		// From here N is the tapered length while M keeps the full tap count.
		N -= topWidth;

		final double dN = N+1;
		double Arg;
		int j;

		if (windowType == WindowType.KAISER) {
			for (j=0; j<N; j++) {
				Arg = beta * Math.sqrt(1 - Math.pow((2 * j + 2 - dN) / dN, 2));
				winCoeff[j] = Bessel(Arg) / Bessel(beta);
			}
		} else if (windowType == WindowType.SINC) {
			for (j=0; j<N; j++) {
				winCoeff[j] = Sinc((2 * j + 1 - N) / dN * Math.PI);
			}
			for (j=0; j<N; j++) {
				winCoeff[j] = Math.pow(winCoeff[j], beta);
			}
		} else if (windowType == WindowType.HANNING) {
			for (j=0; j<N/2; j++) {
				winCoeff[j] = 0.5 - 0.5 * Math.cos((j + 1) * M_2PI / dN);
			}
		} else if (windowType == WindowType.HAMMING) {
			for (j=0; j<N/2; j++) {
				winCoeff[j] = 0.54 - 0.46 * Math.cos((j + 1) * M_2PI / dN);
			}
		} else if (windowType == WindowType.BLACKMAN) {
			for (j=0; j<N/2; j++) {
				winCoeff[j] = 0.42 - 0.5 * Math.cos((j + 1) * M_2PI / dN) +
						0.08 * Math.cos((j + 1) * M_2PI * 2.0 / dN);
			}
		} else if (windowType == WindowType.FLATTOP) {
			for (j=0; j<=N/2; j++) {
				winCoeff[j] = 1-1.93293488969227*Math.cos((j + 1) * M_2PI / dN) + 1.28349769674027 * Math.cos((j + 1) * M_2PI * 2.0 / dN) -
						0.38130801681619*Math.cos((j + 1) * M_2PI * 3.0 / dN) + 0.02929730258511 * Math.cos((j + 1) * M_2PI * 4.0 / dN);
			}
		} else if (windowType == WindowType.BLACKMAN_HARRIS) {
			for (j=0; j<N/2; j++) {
				winCoeff[j] = 0.35875 - 0.48829 * Math.cos((j + 1) * M_2PI / dN) + 0.14128 * Math.cos((j + 1) * M_2PI * 2.0 / dN) -
						0.01168 * Math.cos((j + 1) * M_2PI * 3.0 / dN);
			}
		} else if (windowType == WindowType.BLACKMAN_NUTTALL) {
			for (j=0; j<N/2; j++) {
				winCoeff[j] = 0.3535819 - 0.4891775 * Math.cos((j + 1) * M_2PI / dN) + 0.1365995 * Math.cos((j + 1) * M_2PI * 2.0 / dN) -
						0.0106411 * Math.cos((j + 1) * M_2PI * 3.0 / dN);
			}
		} else if (windowType == WindowType.NUTTALL) {
			for (j=0; j<N/2; j++) {
				winCoeff[j] = 0.355768 - 0.487396 * Math.cos((j + 1) * M_2PI / dN) + 0.144232 * Math.cos((j + 1) * M_2PI * 2.0 / dN) -
						0.012604 * Math.cos((j + 1) * M_2PI * 3.0 / dN);
			}
		} else if (windowType == WindowType.KAISER_BESSEL) {
			for (j=0; j<=N/2; j++) {
				winCoeff[j] = 0.402 - 0.498 * Math.cos(M_2PI * (j + 1) / dN) + 0.098 * Math.cos(2.0 * M_2PI * (j + 1) / dN) +
						0.001 * Math.cos(3.0 * M_2PI * (j + 1) / dN) ;
			}
		} else if (windowType == WindowType.TRAPEZOID) {
			// K is N/2 rounded up, so the ramp (j+1)/K reaches 1.0 at j=K-1; N=15 gives K=8 and
			// steps of 1/8.
			int K = N/2;
			if (N % 2 != 0) K++;
			for (j=0; j<K; j++) {
				winCoeff[j] = (double) (j + 1) / K;
			}
		}

		// Mirrors the first half onto the end of the full-length array; for M=21 and N=15, indices
		// 0..6 are copied to 20..14.
		for (j=0; j<N/2; j++) {
			winCoeff[M - j - 1] = winCoeff[j];
		}

		if ((windowType != WindowType.KAISER) && (windowType != WindowType.FLATTOP)) {
			// Fills indices N/2 up to M-N/2 with 1.0 as the flat centre, 7..13 in the example
			// above.
			for (j=N/2; j<M-N/2; j++) {
				winCoeff[j] = 1.0;
			}
		}

		for (j=0; j<M; j++) {
			firCoeff[j] *= winCoeff[j]; // window data.
		}
	}

	@Override
	public Component filter(final Component[] lastComp) {
		// The history may be shorter than the tap count but not longer.
		if (lastComp.length > getN())
			throw new IndexOutOfBoundsException();

		double x = 0;
		double y = 0;
		double z = 0;
		for (int i=0; i<firCoeff.length && i<lastComp.length; i++) {
			// Coefficient 0 pairs with the last array element, so that element is treated as the
			// newest sample.
			x += firCoeff[i] * lastComp[lastComp.length-i-1].getX();
			y += firCoeff[i] * lastComp[lastComp.length-i-1].getY();
			z += firCoeff[i] * lastComp[lastComp.length-i-1].getZ();
		}

		Component ret = new Component();
		// Math.round gives a long that the cast narrows to short, so sums outside the short range
		// wrap around.
		ret.setX((short)Math.round(x));
		ret.setY((short)Math.round(y));
		ret.setZ((short)Math.round(z));
		return ret;
	}
	
	/**
	Stores the raw sample in a circular buffer holding the last N values
	and returns the filtered value.
	@param raw the newest sample
	@return the filtered sample
	 */
	@Override
	public Component filter(final Component raw) {
		lastComp[iW] = raw;
		// Reading starts at the newest sample and walks forward with wraparound, pairing
		// coefficient n with the sample n steps older; with 3 taps and iW 0 the reads go 0,1,2, iW
		// then becomes 2, and the next call reads 2,0,1.
		iR = iW;

		double x = 0;
		double y = 0;
		double z = 0;
		for(int n=0; n<firCoeff.length; n++) {
			x += firCoeff[n] * lastComp[iR].getX();
			y += firCoeff[n] * lastComp[iR].getY();
			z += firCoeff[n] * lastComp[iR].getZ();
			iR++;
			if (iR == lastComp.length)
				iR = 0;
		}

		iW--;
		if (iW < 0)
			iW = lastComp.length-1;

		final Component ret = new Component();
		ret.setX((short)Math.round(x));
		ret.setY((short)Math.round(y));
		ret.setZ((short)Math.round(z));
		return ret;
	}

	@Override
	public int getN() {
		return firCoeff.length;
	}

	public PassTypeName getPassType() {
		return passType;
	}

	public double getOmegaC() {
		return omegaC;
	}

	public double getBW() {
		return BW;
	}

	public WindowType getWindowType() {
		return windowType;
	}

	public double getWinAlpha() {
		return winAlpha;
	}

	public double getWinBeta() {
		return winBeta;
	}

	/**
	 * Returns the internal array itself, so changes made by the caller alter the filter.
	 */
	public double[] getFirCoeff() {
		return firCoeff;
	}

	public Complex[] getFreqResponse() {
		final FastFourierTransformer fft = new FastFourierTransformer(DftNormalization.STANDARD);
		// The FFT needs a power-of-two length, so the coefficients are zero-padded to 2048; more
		// than 2048 taps makes arraycopy throw IndexOutOfBoundsException.
		final double[] in = new double[2048];
		System.arraycopy(firCoeff, 0, in, 0, firCoeff.length);
		// Bin k of the 2048 results corresponds to k/2048 cycles per sample.
		return fft.transform(in, TransformType.FORWARD);
	}
}
