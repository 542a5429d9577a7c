/*
 * Carries what KF.update computes besides the in-place state change: predicted observation IM, its
 * covariance IS and the gain K, each stored through a plain setter; LH is not filled there.
 */
package filter.kalman;

import org.apache.commons.math3.linear.RealMatrix;

public class KFUpdateRet {
	private RealMatrix K;
	private RealMatrix IM;
	private RealMatrix IS;
	private RealMatrix LH;

	public RealMatrix getK() {
		return K;
	}

	public void setK(RealMatrix k) {
		K = k;
	}

	public RealMatrix getIM() {
		return IM;
	}

	public void setIM(RealMatrix iM) {
		IM = iM;
	}

	public RealMatrix getIS() {
		return IS;
	}

	public void setIS(RealMatrix iS) {
		IS = iS;
	}

	public RealMatrix getLH() {
		return LH;
	}

	public void setLH(RealMatrix lH) {
		LH = lH;
	}
}
