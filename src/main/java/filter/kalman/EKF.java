package filter.kalman;

import calibration.MatlabUtils;

import org.apache.commons.math3.linear.Array2DRowRealMatrix;
import org.apache.commons.math3.linear.MatrixUtils;
import org.apache.commons.math3.linear.RealMatrix;

/**
 * M and P change in place through setSubMatrix, so the caller's matrices receive the result and
 * must keep their shapes.
 */
public class EKF {
	/**
	 * perform the measurement update of the Extended Kalman Filter
	 * @param M the state estimate, updated in place
	 * @param P the state covariance matrix, updated in place
	 * @param y the measurement
	 * @param H the measurement matrix
	 * @param R the measurement noise matrix
	 * @param h the predicted measurement (use null for default H*M)
	 * @param V the jacobian of the measurement noise (use null for identity)
	 * @return the gain, predicted measurement and innovation covariance
	 */
	public static EKFUpdateRet update1(RealMatrix M, RealMatrix P,
			RealMatrix y, RealMatrix H, RealMatrix R, RealMatrix h, RealMatrix V) {
		
		EKFUpdateRet ret = new EKFUpdateRet();
		
		// A null or 0x0 h or V selects the default: H*M, or an identity matrix sized to R.
		if (h == null) 
			h = new Array2DRowRealMatrix();
		if (V == null)
			V = new Array2DRowRealMatrix();

		if ( (V.getColumnDimension() == 0) && 
				(V.getRowDimension() == 0)) {
			V = MatrixUtils.createRealIdentityMatrix(R.getRowDimension());
		}
		
		RealMatrix MU;
		
		if ( (h.getColumnDimension() == 0) && 
				(h.getRowDimension() == 0)) {
			MU = H.multiply(M);
		} else {
			MU = h;
		}

		// S = V R V' + H P H'. K = P H' S^-1 by right division, so S must be invertible.
		final RealMatrix S = 
				V.multiply(R).multiply(V.transpose()).add(H.multiply(P.multiply(H.transpose())));
		final RealMatrix K = MatlabUtils.rightDivision(P.multiply(H.transpose()), S);
		// MU was taken before this line changes M.
		M.setSubMatrix(M.add(K.multiply(y.subtract(MU))).getData(), 0, 0);
		P.setSubMatrix(P.subtract(K.multiply(S).multiply(K.transpose())).getData(), 0, 0);
		
		ret.setK(K);
		ret.setMU(MU);
		ret.setS(S);

		return ret;
	}
	
	/** 
	 * This function performs the "predict" update for the 
	 * Extended Kalman Filter. M and P are overwritten with the
	 * predicted state estimate and the predicted state covariance.
	 *
	 * @param M  the state estimates (is a column vector!)
	 * @param P  the state covariance matrix
	 * @param A  the jacobian of a (use null for default)
	 * @param Q  the process noise matrix
	 * @param a  the process function (use null for default)
	 * @param W  the jacobian of Q (use null for default)
	*/
	public static void predict1(final RealMatrix M, final RealMatrix P,
			RealMatrix A, RealMatrix Q, RealMatrix a, RealMatrix W) {

		// Null or 0x0 picks defaults: identity A, zero Q, and W from MatlabUtils.identityMatrix
		// sized rows of M by columns of Q.
		if (A == null) A = new Array2DRowRealMatrix();
		if (Q == null) Q = new Array2DRowRealMatrix();
		if (a == null) a = new Array2DRowRealMatrix();
		if (W == null) W = new Array2DRowRealMatrix();

		if ( (A.getColumnDimension() == 0) && 
				(A.getRowDimension() == 0)) {
			A = MatrixUtils.createRealIdentityMatrix(M.getRowDimension());
		}

		if ( (Q.getColumnDimension() == 0) && 
				(Q.getRowDimension() == 0)) {
			Q = new Array2DRowRealMatrix(M.getRowDimension(), M.getRowDimension());
		}
		if ( (W.getColumnDimension() == 0) && 
				(W.getRowDimension() == 0)) {
			W = MatlabUtils.identityMatrix(M.getRowDimension(), Q.getColumnDimension());
		}
		if ( (a.getColumnDimension() == 0) && 
				(a.getRowDimension() == 0)) {
			M.setSubMatrix(A.multiply(M).getData(), 0, 0);
		} else {
			// A given a replaces M outright, but A still propagates P.
			M.setSubMatrix(a.getData(), 0, 0);
		}
		final RealMatrix retP = A.multiply(P).multiply(A.transpose()).add(W.multiply(Q).multiply(W.transpose()));
		P.setSubMatrix(retP.getData(), 0, 0);
	}
}
