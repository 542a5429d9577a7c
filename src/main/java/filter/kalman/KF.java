package filter.kalman;

import calibration.MatlabUtils;

import org.apache.commons.math3.linear.Array2DRowRealMatrix;
import org.apache.commons.math3.linear.MatrixUtils;
import org.apache.commons.math3.linear.RealMatrix;

public class KF {
	
	/**
	 * perform the "predict" update for the Kalman filter
	 * 
	 * @param x  the state estimates and the out the predicted state
	 * @param P  the state covariance matrix
	 * @param A  the state transition matrix
	 * @param Q  the process noise matrix
	 * @param B  the control input matrix
	 * @param u  the control vector
	 */
	public static void predict(RealMatrix x, RealMatrix P, // input and output
			RealMatrix A, RealMatrix Q, RealMatrix B, RealMatrix u) {

		// Null or 0x0 selects a default: identity A and zero Q; B is built only when u is
		// nonempty.
		if (A == null)
			A = new Array2DRowRealMatrix();
		if (Q == null)
			Q = new Array2DRowRealMatrix();
		if (B == null)
			B = new Array2DRowRealMatrix();
		if (u == null)
			u = new Array2DRowRealMatrix();

		if ((A.getColumnDimension() == 0) && (A.getRowDimension() == 0)) {
			A = MatrixUtils.createRealIdentityMatrix(x.getRowDimension());
		}

		if ((Q.getColumnDimension() == 0) && (Q.getRowDimension() == 0)) {
			Q = new Array2DRowRealMatrix(x.getRowDimension(), x.getRowDimension());
		}

		if ((B.getColumnDimension() == 0) && (B.getRowDimension() == 0)) {
			if ((u.getColumnDimension() > 0) || (u.getRowDimension() > 0)) {
				B = MatlabUtils.identityMatrix(x.getRowDimension(), u.getRowDimension());
			}
		}

		// Both branches propagate P the same way; only the second adds B*u to x.
		if ((u.getColumnDimension() == 0) && (u.getRowDimension() == 0)) {
			// Writes into the caller's x, since reassigning the parameter would not reach the
			// caller.
			x.setSubMatrix(A.multiply(x).getData(), 0, 0);
			P.setSubMatrix(A.multiply(P).multiply(A.transpose()).add(Q).getData(), 0, 0);
		} else {
			x.setSubMatrix(A.multiply(x).add(B.multiply(u)).getData(), 0, 0);
			P.setSubMatrix(A.multiply(P).multiply(A.transpose()).add(Q).getData(), 0, 0);
		}
	}		
	
	/**
	 * perform the measurement update for the Kalman filter
	 * 
	 * @param X  the state prediction, updated in place
	 * @param P  the predicted state covariance matrix, updated in place
	 * @param y  the observation
	 * @param H  the observation matrix
	 * @param R  the observation noise matrix
	 * @return the predicted observation, its covariance and the Kalman gain
	 */
	public static KFUpdateRet update(RealMatrix X, RealMatrix P,
			RealMatrix y, RealMatrix H, RealMatrix R) {

		KFUpdateRet ret = new KFUpdateRet();

		// IM uses X before the update below changes it.
		RealMatrix IM = H.multiply(X);
		ret.setIM(IM);  // predicted obs

		RealMatrix IS = R.add(H.multiply(P).multiply(H.transpose()));
		ret.setIS(IS);  // covariance obs

		// K = P H' IS^-1 by right division, so IS must be invertible.
		RealMatrix K = MatlabUtils.rightDivision(P.multiply(H.transpose()), IS);
		ret.setK(K);   // Kalman gain

		X.setSubMatrix(X.add(K.multiply(y.subtract(IM))).getData(), 0, 0);
		P.setSubMatrix(P.subtract(K.multiply(IS).multiply(K.transpose())).getData(), 0, 0);
		
		return ret;
	}
}
