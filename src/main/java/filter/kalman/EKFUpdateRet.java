/*
 * Carries what EKF.update1 computes besides the in-place state change: gain K, predicted
 * measurement MU and innovation covariance S, each stored through a plain setter; LH is not filled
 * there.
 */
package filter.kalman;

import org.apache.commons.math3.linear.RealMatrix;

public class EKFUpdateRet {
	private RealMatrix K;
	private RealMatrix MU;
	private RealMatrix S;
	private RealMatrix LH;

	public RealMatrix getK() {
		return K;
	}

	public void setK(RealMatrix k) {
		K = k;
	}

	public RealMatrix getMU() {
		return MU;
	}

	public void setMU(RealMatrix mU) {
		MU = mU;
	}

	public RealMatrix getS() {
		return S;
	}

	public void setS(RealMatrix s) {
		S = s;
	}

	public RealMatrix getLH() {
		return LH;
	}

	public void setLH(RealMatrix lH) {
		LH = lH;
	}
}
