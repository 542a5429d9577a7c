package calibration;

import org.apache.commons.math3.linear.Array2DRowRealMatrix;
import org.apache.commons.math3.linear.LUDecomposition;
import org.apache.commons.math3.linear.RealMatrix;

/**
 * Operace MATLABu, které používají filtry a INS
 */
public class MatlabUtils {

	/**
	 * Pravé dělení matic A/B = A*inv(B), počítané řešením soustavy B'*X' = A'
	 * @param A čitatel
	 * @param B čtvercový jmenovatel
	 * @return A/B
	 */
	public static RealMatrix rightDivision(RealMatrix A, RealMatrix B) {
		return new LUDecomposition(B.transpose()).getSolver().solve(A.transpose()).transpose();
	}

	/**
	 * Jednotková matice jako eye(rows, cols)
	 */
	public static RealMatrix identityMatrix(int rows, int cols) {
		RealMatrix ret = new Array2DRowRealMatrix(rows, cols);
		for (int i = 0; i < Math.min(rows, cols); i++)
			ret.setEntry(i, i, 1.0);
		return ret;
	}

	/**
	 * Vektorový součin dvou vektorů 3x1
	 * @return a x b jako vektor 3x1
	 */
	public static RealMatrix cross(RealMatrix a, RealMatrix b) {
		double ax = a.getEntry(0, 0), ay = a.getEntry(1, 0), az = a.getEntry(2, 0);
		double bx = b.getEntry(0, 0), by = b.getEntry(1, 0), bz = b.getEntry(2, 0);
		return new Array2DRowRealMatrix(new double[][] {
			{ ay * bz - az * by },
			{ az * bx - ax * bz },
			{ ax * by - ay * bx } });
	}
}
