package fusion.INS;

import calibration.MatlabUtils;

import brinoRo.Rotation;

import org.apache.commons.math3.linear.Array2DRowRealMatrix;
import org.apache.commons.math3.linear.MatrixUtils;
import org.apache.commons.math3.linear.RealMatrix;

/**
 * All methods are static and share Rn, Re, g, sL and cL, which only geoParam writes; readers see
 * the values from its latest call.
 */
public class INS {
	
	final static double WIE_E = 7.292115e-5;  	// Earth angular rotation [rad/s] 
	final static double SM_AXIS = 6378137.0;		// Semi-major axis of Earth elypsoid [m]
	final static double E_SQR = 0.00669437999014;	// Eccentricity squared
	final static double NORMAL_GRV = 9.7803253359;// Normal gravity on elypsoid surface
	final static double GRV_CONS = 0.00193185265241;// normal gravity formula const (g0)
	final static double FLATTENING = 0.00335281066475;//Flattening f
	final static double M_FAKTOR = 0.00344978650684;// Gravity formula constant m
	
	static double Rn;	   // Data for earth model
	static double Re;
	public static double g;	   // gravity
	
	static double sL,cL;
	
	/**
	 * Strapdown algorithm for calculating position, velocity and attitude (NED DCM)
	 * @param Cbn
	 * @param Vn
	 * @param llh
	 * @param a
	 * @param w
	 * @param dt
	 */
	public static void strapdownNedDcm(RealMatrix Cbn, RealMatrix Vn, RealMatrix llh, 
															RealMatrix a, RealMatrix w, double dt) {
		double rot_norm; // Norm of the rotation vector
		// Must run first: the rates and the position step read Rn, Re, sL and cL for this
		// latitude, and the velocity step reads g.
		geoParam(llh); // Calculate data for the Earth model
		// Attitude update
		// Calculate Omega's
		RealMatrix wen_n = new Array2DRowRealMatrix(3,1);
		wen_n.setEntry(0,0, Vn.getEntry(1,0)/(Re + llh.getEntry(2,0)) ); 
		wen_n.setEntry(1,0, -Vn.getEntry(0,0)/(Rn + llh.getEntry(2,0)));
		// At latitude ±pi/2 cL is zero and this term is not finite; the position step divides by
		// cL the same way.
		wen_n.setEntry(2,0, -Vn.getEntry(1,0) * sL/cL / (Re + llh.getEntry(2,0)));
		RealMatrix wie_n = new Array2DRowRealMatrix(new double[][]
			        {{WIE_E*cL},
			         {0.0},
			         {-WIE_E*sL}});
		double sr_a, sr_b; // Scalars A and B for the Rodrigues formula
		//Cbn = Cbn*(eye(3)+sin(norm(wib)*dt)/norm(wib)*skew(wib*dt)+(1-cos(norm(wib*dt)))/norm(wib)^2*skew(wib*dt)^2);
		RealMatrix rot = w.scalarMultiply(dt);
		rot_norm = rot.getFrobeniusNorm();
		// The series needs no division by rot_norm, so a zero rotation gives sr_a = 1, sr_b = 0.5
		// and mx_a = identity. For rot_norm = 0.01 rad the dropped terms are below 1e-15.
		sr_a = 1.0 - Math.pow(rot_norm, 2.0)/6.0 + Math.pow(rot_norm,4.0)/120; // Approximation for sin(x)/x for small x
		sr_b = 1/2.0 - Math.pow(rot_norm, 2.0)/24.0 + Math.pow(rot_norm,4.0)/720; // Approximation for (1-cos(x))/x^2 for small x
		RealMatrix skewRot =  skew(rot);
		RealMatrix mx_a = MatrixUtils.createRealIdentityMatrix(3).add(skewRot.scalarMultiply(sr_a)).add(skewRot.scalarMultiply(sr_b).multiply(skewRot) );
		//Cbn = (eye(3)-skew(sin(norm(wen_n)*dt)/norm(wen_n)*((wen_n)*dt)+(1-cos(norm((wen_n)*dt)))/norm(wen_n)^2*skew((wen_n)*dt)^2))*Cbn*mx_a;
		rot = wen_n.add(wie_n).scalarMultiply(-dt);
		rot_norm =  rot.getFrobeniusNorm();
		sr_a = 1.0 - Math.pow(rot_norm, 2.0)/6.0 + Math.pow(rot_norm,4.0)/120; // Approximation for sin(x)/x for small x
		sr_b = 1/2.0 - Math.pow(rot_norm, 2.0)/24.0 + Math.pow(rot_norm,4.0)/720; // Approximation for (1-cos(x))/x^2 for small x
		skewRot =  skew(rot);
		RealMatrix mx_b = MatrixUtils.createRealIdentityMatrix(3).add(skewRot.scalarMultiply(sr_a)).add(skewRot.scalarMultiply(sr_b).multiply(skewRot) );
		RealMatrix Cbn_new = mx_b.multiply(Cbn).multiply(mx_a);
		// Velocity update   
		//Vn=Vn+Cbn*a*dt+g*[0;0;1]*dt-(skew((wen_n))+2*skew((wie_n)))*Vn*dt;
		RealMatrix gDt = new Array2DRowRealMatrix(new double[][]
		        {{0.0},
		         {0.0},
		         {g*dt}});
		// Velocity and position use the start-of-step Cbn, Vn and llh. New values stay apart until
		// the end, so no step sees a half-updated state.
		RealMatrix vel_inc1 = (Cbn.multiply(a.scalarMultiply(dt))).add(gDt);
		// cross(Vn, 2*wie_n + wen_n) equals -(skew(wen_n) + 2*skew(wie_n))*Vn from the formula
		// above.
		RealMatrix vel_inc2 = MatlabUtils.cross(Vn,wie_n.scalarMultiply(2).add(wen_n)).scalarMultiply(dt);
		RealMatrix Vn_new = Vn.add(vel_inc1).add(vel_inc2);
		// Position update
		//llh = llh + diag([1/(Rn + llh(3)), 1/cos(llh(1))/(Re + llh(3)), -1])*Vn*dt;
		RealMatrix pom = new Array2DRowRealMatrix(3,3);
		pom.setEntry(0, 0, 1.0/(Rn+llh.getEntry(2,0)));
		pom.setEntry(1, 1, 1/cL/(Re + llh.getEntry(2,0)));
		pom.setEntry(2, 2, -1);
		RealMatrix llh_new = llh.add( pom.multiply(Vn).scalarMultiply(dt) );
		
		// Results go into the caller's matrices, so llh and Vn must be 3x1 and Cbn 3x3.
		llh.setSubMatrix(llh_new.getData(), 0, 0);
		Vn.setSubMatrix(Vn_new.getData(), 0, 0);
		Cbn.setSubMatrix(Cbn_new.getData(), 0, 0);
	}
	
	/**
	 * Geo parameters used in mechanization
	 * @param llh [3x1] latitude, longitude and height
	 */
	public static void geoParam(RealMatrix llh) {
		sL = Math.sin(llh.getEntry(0, 0));
		cL = Math.cos(llh.getEntry(0, 0));
		double h = llh.getEntry(2, 0);
		// Radius, meridian
	    Rn = SM_AXIS*(1-E_SQR) / (Math.sqrt(1-E_SQR*sL*sL) *(1-E_SQR*sL*sL));
	    // Radius of curvature of the prime vertical
	    Re = SM_AXIS / Math.sqrt(1-E_SQR*sL*sL);
	    // Gravity normal model
	    double g1 = NORMAL_GRV*(1 + GRV_CONS*sL*sL)/Math.sqrt(1-E_SQR*sL*sL);
	    // Height correction. At the equator with h = 1000 m, g ≈ 9.78033*(1 - 3.16e-4) ≈ 9.77724
	    // m/s^2.
	    g = g1*(1-(2.0/SM_AXIS)*(1+FLATTENING + M_FAKTOR - 2*FLATTENING*sL*sL)*h +3.0*h*h/SM_AXIS/SM_AXIS);
	}

	/**
	 * Levels with the accelerometer at azimuth 0, then takes heading from the gyro in that
	 * levelled frame.
	 */
	public static RealMatrix alingc2st(RealMatrix acc, RealMatrix gyro, RealMatrix Llh) {
		RealMatrix Cpb = alingc_pl(acc, 0); // ACC direction of the platform in body COS
		// Cpb has orthonormal columns, so its transpose is its inverse.
		RealMatrix Cnp = alingc_hd(gyro, Llh.getEntry(0,0), Cpb.transpose()); // HD w.r.t. NED in platform COS
		return (Cpb.multiply(Cnp));
	}
	
	/**
	 * Gyrocompass platform alignment
	 * @param acc [3x1] accelerometer output
	 * @param AZ - Azimuth of the platform direction
	 * @return rotation matrix from [x;y;z] to [N;E;D]
	 */
	public static RealMatrix alingc_pl(RealMatrix acc, double AZ) {
		acc = normalize(acc); // Normalize vector
		// This is zero when the normalized acceleration lies along x, which makes the entries
		// below divide by zero.
		double den = Math.sqrt(1 - Math.pow(acc.getEntry(0, 0), 2.0));
		// Platform matrix from [x-b;y-b;z-b] to [x;y;z].
		RealMatrix Cpb = new Array2DRowRealMatrix(3,3);
		// The third column is opposite the measured specific force. The other two columns are unit
		// vectors orthogonal to it and to each other.
		Cpb.setColumn(2, acc.scalarMultiply(-1).getColumn(0));
		Cpb.setEntry(1,1, -acc.getEntry(2, 0)/den );
		Cpb.setEntry(2,1, acc.getEntry(1, 0)/den);
		Cpb.setEntry(0,0, den);
		Cpb.setEntry(1,0, -acc.getEntry(0,0)*acc.getEntry(1,0)/den);
		Cpb.setEntry(2,0, -acc.getEntry(0,0)*acc.getEntry(2,0)/den);
		// Platform direction of the PL direction in NED coordinates
		Rotation rot = new Rotation();
		rot.setRoll(0);
		rot.setPitch(0);
		rot.setYaw((float)AZ);
		RealMatrix Cpn = Transformations.Euler2DCM(rot);
		// Generated rotation matrix from [x;y;z] to [N;E;D]
		RealMatrix Cnb = Cpb.multiply(Cpn.transpose());
		return Cnb;
	}
	
	/**
	 * Gyrocompass heading alignment
	 * @param gyro [3x1] gyro output
	 * @param Lat - geodetic latitude of the current position [rad]
	 * @param Cbp - "Platform to body" - rotation matrix
	 */
	public static RealMatrix alingc_hd(RealMatrix gyro, double Lat, RealMatrix Cbp) {
		// Earth rotation component in N axis
		double nrot = INS.WIE_E*Math.cos(Lat);
		// Only the gyro direction is kept, rescaled to the Earth rate.
		gyro = normalize(gyro).scalarMultiply(INS.WIE_E);
		if (Cbp == null) {
			Cbp = MatrixUtils.createRealIdentityMatrix(3);
		}
		RealMatrix gyro_p = Cbp.multiply(gyro); // Body to platform COS.
		// Generate heading part only 
		RealMatrix Cnp = new Array2DRowRealMatrix(3,3);
		// The heading cosine and sine are the horizontal Earth-rate components over nrot. nrot is
		// zero at latitude ±pi/2.
		Cnp.setEntry(0,0, gyro_p.getEntry(0, 0)/nrot );
		Cnp.setEntry(1,1, gyro_p.getEntry(0, 0)/nrot );
		Cnp.setEntry(1,0, gyro_p.getEntry(1, 0)/nrot );
		Cnp.setEntry(0,1, -Cnp.getEntry(1, 0));
		Cnp.setEntry(2, 2, 1);
		return Cnp;
	}
	
	/**
	 * Accepts 3x1 or 1x3; skew(v)*u equals the cross product v x u.
	 */
	public static RealMatrix skew(RealMatrix v) {
		if(v.getColumnDimension() > 1) {
			v = v.transpose();
		}
		RealMatrix ret = new Array2DRowRealMatrix(new double[][]{
        { 0.0,      -1*v.getEntry(2,0),  v.getEntry(1,0)},
        { v.getEntry(2,0),    0.0,      -1*v.getEntry(0,0)},
        { -1*v.getEntry(1,0),  v.getEntry(0,0), 0.0}});
		return ret;
	}
	
	/**
	 * Normalize 3x1 vector
	 * @param comp - vectror component to be normalized
	 * @return normalized vector component
	 */
	public static RealMatrix normalize(RealMatrix comp) {
		double x = comp.getEntry(0, 0);
		double y = comp.getEntry(1, 0);
		double z = comp.getEntry(2, 0);
		double norm = Math.sqrt(x * x + y * y + z * z);
		RealMatrix ret = new Array2DRowRealMatrix( new double[][]{
        { x/norm      },
        { y/norm      }, 
        { z/norm      }} );
		return ret;
	}
	
	/**
	 * Returns [roll; pitch; yaw] in radians. Yaw comes from the magnetometer after compensating
	 * for roll and pitch.
	 */
	public static RealMatrix initEuler(RealMatrix acc, RealMatrix mag) {
		// Normalize acc and mag raw vectors
		acc = INS.normalize(acc);
		mag = INS.normalize(mag);
		// Decompose acc and mag components
		double xA = acc.getEntry(0, 0);
		double yA = acc.getEntry(1, 0);
		double zA = acc.getEntry(2, 0);
		double xM = mag.getEntry(0, 0);
		double yM = mag.getEntry(1, 0);
		double zM = mag.getEntry(2, 0);
		// Calculate roll and pitch using accelerometer measurements
		double roll = Math.asin(yA * Math.signum(zA));
		double pitch = Math.asin(xA * Math.signum(zA));
		RealMatrix euler = new Array2DRowRealMatrix(3, 1);
		euler.setEntry(0, 0, roll);
		euler.setEntry(1, 0, pitch);
		//Calculate yaw using magnetometer measurements
		double xh = xM*Math.cos(pitch) + yM * Math.sin(roll) * Math.sin(pitch) + zM*Math.cos(roll)*Math.sin(pitch);
		double yh = -yM * Math.cos(roll) + zM * Math.sin(roll);
		double yaw = Math.atan2(yh, xh);
		euler.setEntry(2, 0, yaw);
		return euler;
	}
	
}
