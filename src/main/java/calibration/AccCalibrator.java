/*
 * Fits a symmetric 3×3 matrix M and an offset vector B to raw accelerometer samples, so that each
 * corrected sample M·(V−B) has a length as close to one as possible. It then applies that fit to
 * live readings. calibrate runs a fixed number of damped Gauss-Newton steps over the nine
 * unknowns, using f for each sample's residual and f1–f9 for its partial derivatives, and stores
 * the result in the static fields M, B and V. correct reads M and B, so it passes readings through
 * unchanged until they are set. All state is static and shared by every caller.
 */
package calibration;

import brinoRo.Component;

import org.apache.commons.math3.linear.Array2DRowRealMatrix;
import org.apache.commons.math3.linear.LUDecomposition;
import org.apache.commons.math3.linear.RealMatrix;
import org.apache.commons.math3.linear.SingularMatrixException;

import settings.Settings;

public class AccCalibrator {
	/**
	 * Step scale applied to each Gauss-Newton update; it is adjusted after every iteration and
	 * reset to 1 at the start of calibrate.
	 */
	private static double lambda = 1;
	private static final double kl = 0.01;
	private static final double tol = 1e-09;
	/**
	 * Residual norm of the previous iteration; the large start value makes the first comparison
	 * count as an improvement.
	 */
	private static double Rold = 100000;
	/**
	 * The loop always runs exactly this many iterations, because nothing in it ends it early.
	 */
	private static final int itr = 200;

	/**
	 * Starting guess for the nine parameters; calibrate restores these values before iterating, so
	 * a second calibration does not continue from the first one's result.
	 */
	private static double Mxx0 = 5, Mxy0 = 0.5, Mxz0 = 0.5, Myy0 = 5, Myz0 = 0.5, Mzz0 = 5, Bx0 = 0.5, By0 = 0.5,
			Bz0 = 0.5;
	private static RealMatrix M;
	private static RealMatrix B;
	private static RealMatrix V;

	/**
	 * Kalibrace akcelerometru algoritmem nelineární regrese
	 * 
	 * @param V
	 *            uložené hodnoty akcelerometru - povinný rozměr je \(nM \times
	 *            3\)
	 */
	public static void calibrate(RealMatrix V) {
		// Nine unknowns need at least nine rows, otherwise the 9×9 product JᵀJ cannot have full
		// rank.
		if (V.getRowDimension() < 9)
			throw new IllegalArgumentException(
					"Špatný rozměr matice V. Algoritmus kalibrace akcelerometrů vyžaduje minimálně 9 měření.");
		if (V.getColumnDimension() != 3)
			throw new IllegalArgumentException("Špatný rozměr matice V. Sloupce musí být 3.");
		// každý výpočet začíná iteraci znovu od počátečních hodnot
		lambda = 1; Rold = 100000;
		Mxx0 = 5; Mxy0 = 0.5; Mxz0 = 0.5; Myy0 = 5; Myz0 = 0.5; Mzz0 = 5; Bx0 = 0.5; By0 = 0.5; Bz0 = 0.5;
		double[] Vx = V.getColumn(0);
		double[] Vy = V.getColumn(1);
		double[] Vz = V.getColumn(2);

		int m = V.getRowDimension();
		RealMatrix R = new Array2DRowRealMatrix(m, 1);
		RealMatrix J = new Array2DRowRealMatrix(m, 9);
		// Parameter vector layout: rows 0–5 hold Mxx, Mxy, Mxz, Myy, Myz and Mzz, and rows 6–8
		// hold Bx, By and Bz; M and B are later rebuilt from these indices.
		RealMatrix v = new Array2DRowRealMatrix(new double[][] { { Mxx0 }, { Mxy0 }, { Mxz0 }, { Myy0 }, { Myz0 }, { Mzz0 },
				{ Bx0 }, { By0 }, { Bz0 } });

		for (int n = 0; n < itr; n++) {
			for (int i = 0; i < Vx.length; i++) {
				// Row i of R is the residual of sample i (squared length minus one); row i of J
				// holds its nine partial derivatives in the same order as v.
				R.setEntry(i, 0, f(Vx[i], Vy[i], Vz[i], Mxx0, Mxy0, Mxz0, Myy0, Myz0, Mzz0, Bx0, By0, Bz0));
				J.setEntry(i, 0, f1(Vx[i], Vy[i], Vz[i], Mxx0, Mxy0, Mxz0, Myy0, Bx0, By0, Bz0));
				J.setEntry(i, 1, f2(Vx[i], Vy[i], Vz[i], Mxx0, Mxy0, Mxz0, Myy0, Myz0, Bx0, By0, Bz0));
				J.setEntry(i, 2, f3(Vx[i], Vy[i], Vz[i], Mxx0, Mxy0, Mxz0, Myz0, Mzz0, Bx0, By0, Bz0));
				J.setEntry(i, 3, f4(Vx[i], Vy[i], Vz[i], Mxy0, Myy0, Myz0, Bx0, By0, Bz0));
				J.setEntry(i, 4, f5(Vx[i], Vy[i], Vz[i], Mxy0, Mxz0, Myy0, Myz0, Mzz0, Bx0, By0, Bz0));
				J.setEntry(i, 5, f6(Vx[i], Vy[i], Vz[i], Mxz0, Myz0, Mzz0, Bx0, By0, Bz0));
				J.setEntry(i, 6, f7(Vx[i], Vy[i], Vz[i], Mxx0, Mxy0, Mxz0, Myy0, Myz0, Mzz0, Bx0, By0, Bz0));
				J.setEntry(i, 7, f8(Vx[i], Vy[i], Vz[i], Mxx0, Mxy0, Mxz0, Myy0, Myz0, Mzz0, Bx0, By0, Bz0));
				J.setEntry(i, 8, f9(Vx[i], Vy[i], Vz[i], Mxx0, Mxy0, Mxz0, Myy0, Myz0, Mzz0, Bx0, By0, Bz0));
			}
			double Rnew = R.getFrobeniusNorm();

			// D1 is the gradient JᵀR laid out as a 1×9 row, so it can be multiplied by H from the
			// left.
			RealMatrix D1 = J.transpose().multiply(R).transpose();
			RealMatrix H;
			try {
				// H is the inverse of the Gauss-Newton approximation JᵀJ; if that matrix is
				// singular, the catch block stores the current estimate in M and B before
				// rethrowing, leaving V and the settings flag untouched.
				H = new LUDecomposition(J.transpose().multiply(J))
						.getSolver().getInverse();
			} catch (SingularMatrixException e) {
				// sestavení matic B a M z vypočítaných parametrů
				B = new Array2DRowRealMatrix(3, 1);
				B.setEntry(0, 0, v.getEntry(6, 0));
				B.setEntry(1, 0, v.getEntry(7, 0));
				B.setEntry(2, 0, v.getEntry(8, 0));
				M = new Array2DRowRealMatrix(
						new double[][] { { v.getEntry(0, 0), v.getEntry(1, 0), v.getEntry(2, 0) },
								{ v.getEntry(1, 0), v.getEntry(3, 0), v.getEntry(4, 0) },
								{ v.getEntry(2, 0), v.getEntry(4, 0), v.getEntry(5, 0) } });
				throw e;
			}
			// Damped step v ← v − λ·H·JᵀR; H is symmetric, so the transposed row product equals
			// that column.
			v = v.subtract(D1.multiply(H).scalarMultiply(lambda).transpose());
			// Example: λ = 1 becomes 0.99 when the residual norm did not grow, and 0.01 when it
			// grew.
			if (Rnew <= Rold) {
				lambda -= kl * lambda;
			} else {
				lambda = kl * lambda;
			}
			// The new estimate is copied back into the scalar fields because f and f1–f9 take
			// scalars.
			Mxx0 = v.getEntry(0, 0);
			Mxy0 = v.getEntry(1, 0);
			Mxz0 = v.getEntry(2, 0);
			Myy0 = v.getEntry(3, 0);
			Myz0 = v.getEntry(4, 0);
			Mzz0 = v.getEntry(5, 0);

			Bx0 = v.getEntry(6, 0);
			By0 = v.getEntry(7, 0);
			Bz0 = v.getEntry(8, 0);

			Rold = Rnew;
		}

		// uložení naměřených hodnot pro kalibraci akcelerometru
		AccCalibrator.V = V;

		// sestavení matic B a M z vypočítaných parametrů
		B = new Array2DRowRealMatrix(3, 1);
		B.setEntry(0, 0, v.getEntry(6, 0));
		B.setEntry(1, 0, v.getEntry(7, 0));
		B.setEntry(2, 0, v.getEntry(8, 0));
		// M is filled symmetrically, so each off-diagonal parameter is used twice.
		M = new Array2DRowRealMatrix(new double[][] { { v.getEntry(0, 0), v.getEntry(1, 0), v.getEntry(2, 0) },
				{ v.getEntry(1, 0), v.getEntry(3, 0), v.getEntry(4, 0) },
				{ v.getEntry(2, 0), v.getEntry(4, 0), v.getEntry(5, 0) } });

		// The flag is raised only on the success path, after M, B and V are all set.
		Settings.setAccCalibrationAvaiable(true);
	}

	/**
	 * Vrátí korigovanou hodnotu akcelerometru
	 * 
	 * @param acc
	 *            akcelerometr položka ze složky typu component
	 * @return korigovaná hodnota akcelerometru
	 */
	public static Component correct(Component acc) {
		// Without a calibration the same object is returned, not a copy.
		if (M == null || B == null)
			return acc;
		else {
			Component ret = new Component();
			// Readings are scaled by 1/1000 before the fit and by 1000 afterwards; example: with M
			// the identity and Bx = 0.5, x = 1500 gives 1.5 − 0.5 = 1.0, returned as 1000.
			RealMatrix V = new Array2DRowRealMatrix(new double[][] { { acc.getX() / 1000.0 }, { acc.getY() / 1000.0 },
					{ acc.getZ() / 1000.0 } });
			RealMatrix A = M.multiply(V.subtract(B));
			// The cast truncates toward zero, and results outside the short range wrap, because
			// double-to-short narrows through int.
			ret.setX((short) ((A.getEntry(0, 0) * 1000.0)));
			ret.setY((short) ((A.getEntry(1, 0) * 1000.0)));
			ret.setZ((short) ((A.getEntry(2, 0) * 1000.0)));
			return ret;
		}
	}

	/**
	 * Null until calibrate either finishes or fails on a singular matrix.
	 */
	public static RealMatrix getM() {
		return M;
	}

	public static RealMatrix getB() {
		return B;
	}

	public static RealMatrix getV() {
		return V;
	}

	// FUNKCE PRO NELINEÁRNÍ REGRESI
	// v takovém tvaru v kterém je daná má jen 9 parametrů!
	private static double f(double Vx, double Vy, double Vz, double Mxx, double Mxy, double Mxz, double Myy, double Myz,
			double Mzz, double Bx, double By, double Bz) {
		// Residual for one sample: the squared length of M·(B−V) minus one; using B−V instead of
		// V−B does not change the square, and zero means the corrected sample has unit length.
		return Math.pow(Mxx * (Bx - Vx) + Mxy * (By - Vy) + Mxz * (Bz - Vz), 2)
				+ Math.pow(Mxy * (Bx - Vx) + Myy * (By - Vy) + Myz * (Bz - Vz), 2)
				+ Math.pow(Mxz * (Bx - Vx) + Myz * (By - Vy) + Mzz * (Bz - Vz), 2) - 1;
	}

	// derivace podle Mxx
	private static double f1(double Vx, double Vy, double Vz, double Mxx, double Mxy, double Mxz, double Myy, double Bx,
			double By, double Bz) {
		// The bracket is the first component of M·(B−V), the only component that contains Mxx.
		return 2 * (Bx - Vx) * (Mxx * (Bx - Vx) + Mxy * (By - Vy) + Mxz * (Bz - Vz));
	}

	// derivace podle Mxy
	private static double f2(double Vx, double Vy, double Vz, double Mxx, double Mxy, double Mxz, double Myy, double Myz,
			double Bx, double By, double Bz) {
		// Mxy appears in rows one and two of the symmetric M, so its derivative sums two terms; f3
		// and f5 follow the same pattern.
		return 2 * (By - Vy) * (Mxx * (Bx - Vx) + Mxy * (By - Vy) + Mxz * (Bz - Vz))
				+ 2 * (Bx - Vx) * (Mxy * (Bx - Vx) + Myy * (By - Vy) + Myz * (Bz - Vz));
	}

	// derivace podle Mxz
	private static double f3(double Vx, double Vy, double Vz, double Mxx, double Mxy, double Mxz, double Myz, double Mzz,
			double Bx, double By, double Bz) {
		return 2 * (Bx - Vx) * (Mxz * (Bx - Vx) + Myz * (By - Vy) + Mzz * (Bz - Vz))
				+ 2 * (Bz - Vz) * (Mxx * (Bx - Vx) + Mxy * (By - Vy) + Mxz * (Bz - Vz));
	}

	// derivace podle Myy
	private static double f4(double Vx, double Vy, double Vz, double Mxy, double Myy, double Myz, double Bx, double By,
			double Bz) {
		return 2 * (By - Vy) * (Mxy * (Bx - Vx) + Myy * (By - Vy) + Myz * (Bz - Vz));
	}

	// derivace podle Myz
	private static double f5(double Vx, double Vy, double Vz, double Mxy, double Mxz, double Myy, double Myz, double Mzz,
			double Bx, double By, double Bz) {
		return 2 * (By - Vy) * (Mxz * (Bx - Vx) + Myz * (By - Vy) + Mzz * (Bz - Vz))
				+ 2 * (Bz - Vz) * (Mxy * (Bx - Vx) + Myy * (By - Vy) + Myz * (Bz - Vz));
	}

	// derivace podle Mzz
	private static double f6(double Vx, double Vy, double Vz, double Mxz, double Myz, double Mzz, double Bx, double By,
			double Bz) {
		return 2 * (Bz - Vz) * (Mxz * (Bx - Vx) + Myz * (By - Vy) + Mzz * (Bz - Vz));
	}

	// derivace podle Bx
	private static double f7(double Vx, double Vy, double Vz, double Mxx, double Mxy, double Mxz, double Myy, double Myz,
			double Mzz, double Bx, double By, double Bz) {
		// By the chain rule, each bracket (one component of M·(B−V)) is weighted by the M entry
		// that multiplies Bx in it; f8 and f9 repeat this for By and Bz.
		return 2 * Mxx * (Mxx * (Bx - Vx) + Mxy * (By - Vy) + Mxz * (Bz - Vz))
				+ 2 * Mxy * (Mxy * (Bx - Vx) + Myy * (By - Vy) + Myz * (Bz - Vz))
				+ 2 * Mxz * (Mxz * (Bx - Vx) + Myz * (By - Vy) + Mzz * (Bz - Vz));
	}

	// derivace podle By
	private static double f8(double Vx, double Vy, double Vz, double Mxx, double Mxy, double Mxz, double Myy, double Myz,
			double Mzz, double Bx, double By, double Bz) {
		return 2 * Mxy * (Mxx * (Bx - Vx) + Mxy * (By - Vy) + Mxz * (Bz - Vz))
				+ 2 * Myy * (Mxy * (Bx - Vx) + Myy * (By - Vy) + Myz * (Bz - Vz))
				+ 2 * Myz * (Mxz * (Bx - Vx) + Myz * (By - Vy) + Mzz * (Bz - Vz));
	}

	// derivace podle Bz
	private static double f9(double Vx, double Vy, double Vz, double Mxx, double Mxy, double Mxz, double Myy, double Myz,
			double Mzz, double Bx, double By, double Bz) {
		return 2 * Mxz * (Mxx * (Bx - Vx) + Mxy * (By - Vy) + Mxz * (Bz - Vz))
				+ 2 * Myz * (Mxy * (Bx - Vx) + Myy * (By - Vy) + Myz * (Bz - Vz))
				+ 2 * Mzz * (Mxz * (Bx - Vx) + Myz * (By - Vy) + Mzz * (Bz - Vz));
	}
}
