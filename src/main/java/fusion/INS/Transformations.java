package fusion.INS;

import brinoRo.Rotation;

import org.apache.commons.math3.linear.Array2DRowRealMatrix;
import org.apache.commons.math3.linear.RealMatrix;

public class Transformations {

	/**
	 * Keep these equal to the INS constants so both classes use one ellipsoid.
	 */
	private static final double E_SQR = 0.00669437999014;	// Eccentricity squared
	private static final double SM_AXIS = 6378137.0;		// Semi-major axis of Earth elypsoid [m]
	private static final double FLATTENING = 0.00335281066475;//Flattening f
	
	/**
	 * Direction cosine matrix calculation - to the Euler angles
	 * Uses right handed coordinate system and 3-2-1 rotation sequence
	 * Rotation is from global to local
	 * @param DCM - Direction cosine matrix [3x3]
	 * @return euler orientation angles [rad]
	 */
	public static Rotation DCM2Euler(RealMatrix DCM) {
		  // Inverts Euler2DCM. Entry (2,0) is sin(pitch), so pitch lies in [-pi/2, pi/2]. At ±pi/2
		  // both atan2 arguments for roll and yaw are zero, so those angles cannot be recovered.
		  // Results are narrowed to float.
		  Rotation rot = new Rotation();
		  float pitch = (float) Math.asin(DCM.getEntry(2,0));  
		  float roll = (float) Math.atan2(-DCM.getEntry(2,1), DCM.getEntry( 2,2) ); 
		  float yaw = (float) Math.atan2(-DCM.getEntry(1,0), DCM.getEntry(0,0)); 
		  rot.setPitch(pitch);
		  rot.setRoll(roll);
		  rot.setYaw(yaw);
		  return rot;
	}
	
	/**
	 * Direction cosine matrix generation - from Euler angles
	 * Uses right handed coordinate system and 3-2-1 rotation sequence
	 * Rotation is from global to local (Z-Y-X).
	 * @param rot rotation euler angles vector 
	 * @return DCM - Direction cosine matrix [3x3]
	 */
	public static RealMatrix Euler2DCM(Rotation rot) {
		RealMatrix dcm = new Array2DRowRealMatrix(3,3);
		double cx = Math.cos(rot.getRoll());
		double sx = Math.sin(rot.getRoll());
		double cy = Math.cos(rot.getPitch());
		double sy = Math.sin(rot.getPitch());
		double cz = Math.cos(rot.getYaw());
		double sz = Math.sin(rot.getYaw());
		// Generate the rotation matrix
		dcm.setEntry(0,0, cy * cz); 
		dcm.setEntry(0,1, sz * cx + sy * sx * cz);
		dcm.setEntry(0,2, sz * sx - sy * cx * cz);
		dcm.setEntry(1,0, -cy * sz);
		dcm.setEntry(1,1, cz * cx - sy * sx * sz);
		dcm.setEntry(1,2, cz * sx + sy * cx * sz);
		dcm.setEntry(2,0, sy);
		dcm.setEntry(2,1, -cy * sx);
		dcm.setEntry(2,2, cy*cx);
		return dcm;
	}
	
	/**
	 * Direction cosine matrix generation - from Euler angles
	 * Uses right handed coordinate system and 3-2-1 rotation sequence
	 * Rotation is from global to local (Z-Y-X).
	 * @param euler [3x1] matrix
	 * @return DCM - Direction cosine matrix [3x3]
	 */
	public static RealMatrix Euler2DCM(RealMatrix euler) {
		// Accepts a row or a column ordered roll, pitch, yaw.
		if(euler.getRowDimension() < euler.getColumnDimension())
			euler = euler.transpose();
		Rotation rot = new Rotation();
		rot.setRoll((float) euler.getEntry(0, 0));
		rot.setPitch((float) euler.getEntry(1, 0));
		rot.setYaw((float) euler.getEntry(2, 0));
		return Euler2DCM(rot);
	}
	
	/**
	* Converts Cen matrix to latitude and longitude
	* @param Cen - rotation matrix from NED to ECEF
    * @param wander - optional [2x1] matrix that receives the wander angle terms
	* @return [2x1] matrix with latitude and longitude [rad]
	*/
	public static RealMatrix Cen2LatLong(RealMatrix Cen, RealMatrix wander) {
		RealMatrix latLong = new Array2DRowRealMatrix(new double[][] {
	    { 0.0 },
	    { 0.0 }
		}); 
		// For a matrix from latLong2Cne, entry (2,2) is -sin(lat) and entries (2,0), (2,1) are
		// -cos(lat) times cos(lon), sin(lon), so both angles come back. At latitude ±pi/2, cL is
		// zero.
		latLong.setEntry(0,0, -Math.asin(Cen.getEntry(2, 2)));
	    double cL = Math.cos(latLong.getEntry(0, 0));
		latLong.setEntry( 1,0, Math.atan2(-Cen.getEntry(2, 1)/cL, -Cen.getEntry(2, 0)/cL) );
		// Row 0 receives the sine and row 1 the cosine of the wander angle, the layout that
		// latLong2Cne reads.
		if(wander != null && wander.getRowDimension() >= 2) {
			wander.setEntry(0, 0, -Cen.getEntry(1, 2)/cL);
			wander.setEntry( 1,0, Cen.getEntry(0, 2)/cL);
		}
	    return latLong;
	}

	
	/**
	* Converts latitude and longitude to Cne matrix
	*/
	public static RealMatrix latLong2Cne(double lat, double lon, RealMatrix wander) {
		// Null means [sin; cos] = [0; 1], a zero wander angle, so Cgn is the identity.
		if(wander == null) {
			wander = new Array2DRowRealMatrix(new double[][] {{0.0},{1.0}});
		}
		double sL = Math.sin(lat);
	    double cL = Math.cos(lat);
	    double sl = Math.sin(lon);
	    double cl = Math.cos(lon);
	    // Rotation
	    RealMatrix Cgn = new Array2DRowRealMatrix(new double[][] {
		    { wander.getEntry(1, 0), wander.getEntry(0, 0), 0.0    },
		    { -wander.getEntry(0, 0), wander.getEntry(1, 0), 0.0    },
		    { 0.0    ,   0.0    , 1.0    }
		});
		RealMatrix Ceg = new Array2DRowRealMatrix(new double[][] {
		    { -sL * cl, -sL * sl, cL     },
		    { -sl     , cl      , 0.0    },
		    { -cL * cl, -cL * sl, -sL    }
		});
		return Cgn.multiply(Ceg);      
	}
	
	/**
	* Converts ECEF x, y, z coordinates to latitude, longitude and altitude. 
	*/
	public static RealMatrix ECEF2geo(double x, double y, double z) {
		// Non-iterative solution: theta is a parametric-latitude guess and ep the second
		// eccentricity squared. Returns [lat; lon; h] in radians and meters.
		double p = Math.sqrt(Math.pow(x,2) + Math.pow(y,2));
		double b= 6356752.3142451630;
		double ep = (Math.pow(SM_AXIS,2) - Math.pow(b,2))/Math.pow(b,2);
		double theta=Math.atan2((z*SM_AXIS), (p*b)) ;
		double l = Math.atan2( y,x );
		double L = Math.atan2( z+(ep*b*Math.pow((Math.sin(theta)), 3)),p-(E_SQR*SM_AXIS*Math.pow((Math.cos(theta)), 3)));
		double Re = SM_AXIS / Math.sqrt( 1 - E_SQR*Math.pow( Math.sin(L), 2) );     
		double h = p/Math.cos( L ) - Re;   
		RealMatrix ret = new Array2DRowRealMatrix( new double[][]  {
	    { L },
	    { l },
	    { h }
		}); 
		return ret;
	}
	public static RealMatrix ECEF2geo(RealMatrix ECEF) {
		return ECEF2geo(ECEF.getEntry(0, 0), ECEF.getEntry(1, 0), ECEF.getEntry(2, 0));
	}
	
	/**
	* convert geodetic coordinates to ECEF coordinates
	*/
	public static RealMatrix geo2ECEF(double Lat, double lon, double alt) {
		// Inputs are in radians and meters; (0, 0, 0) gives (6378137, 0, 0).
		double sL = Math.sin(Lat);
	    double cL = Math.cos(Lat);
	    double sl = Math.sin(lon);
	    double cl = Math.cos(lon);
	    double h = alt;
	    // radius, meridian
	    double Re = SM_AXIS/ Math.sqrt(1-E_SQR*sL*sL); 
	    double X = (Re + h)*cL*cl;
	    double Y = (Re + h)*cL*sl;
	    double Z = ((Re*(1-E_SQR)) + h)*sL;

	    RealMatrix ret = new Array2DRowRealMatrix( new double[][]  {
	    { X },
	    { Y },
	    { Z }
		}); 
	    
	    return ret;
	}
	public static RealMatrix geo2ECEF(RealMatrix geo) {
		return geo2ECEF(geo.getEntry(0, 0), geo.getEntry(1, 0), geo.getEntry(2, 0));
	}
	
	/**
	* Transform from geodetic coordinates (degrees) to the local tangent plane
	* @return The east/north/up position in meters
	*/
	public static RealMatrix geodetic2ENU(double lat, double lon, double h, double lat0, double lon0, double h0) {
		  double sL, sl, cL, cl;
		  double p1, p2, q1, q2, w1, w2;
		  double dX, dY, dZ;

		  double latR = Math.toRadians(lat), lonR = Math.toRadians(lon); //phi, lamb
		  double lat0R = Math.toRadians(lat0), lon0R = Math.toRadians(lon0);//phi0, lamb0
		  
		  double e2 = E_SQR;
		  double a  = SM_AXIS;
		  
		  // sL and cL belong to the reference latitude, and sl and cl to the target latitude, not
		  // to longitude.
		  sL = Math.sin(lat0R); cL = Math.cos(lat0R); // phi0
		  sl = Math.sin(latR); cl = Math.cos(latR); // phi
		  p1 = cL * Math.cos(lon0R);			 //lamb0
		  p2 = cl * Math.cos(lonR);        //lamb
		  q1 = cL * Math.sin(lon0R);
		  q2 = cl * Math.sin(lonR);
		  w1 = 1 / Math.sqrt(1 - e2 * (sL * sL));
		  w2 = 1 / Math.sqrt(1 - e2 * (sl * sl));
		  // The ECEF difference is formed term by term, not as the difference of two absolute
		  // positions.
		  dX = a * (p2*w2 - p1*w1) + (h*p2 - h0*p1);
		  dY = a * (q2*w2 - q1*w1) + (h*q2 - h0*q1);
		  dZ = (1-e2) * a * (sl*w2 - sL*w1) + (h*sl - h0*sL);
		  // Rotate
		  double cosphi  = Math.cos(lat0R);
		  double sinphi  = Math.sin(lat0R);
		  double coslam  = Math.cos(lon0R);
		  double sinlam  = Math.sin(lon0R);
		  // Rotates the ECEF difference into east, north and up axes at the reference point.
		  double t       = coslam*dX + sinlam*dY;
		  double xEast   = -sinlam*dX + coslam*dY ;
		  double zUp     = cosphi*t + sinphi*dZ;
		  double yNorth  = -sinphi*t + cosphi*dZ;
		  
		  return new Array2DRowRealMatrix(new double[][]  {
		    {xEast, yNorth, zUp}
			}); 
	}
	
	/**
	 * Transform from the local tangent plane to geodetic coordinates
	 * @param xEast position east from ENU base referenced lat0, lon0
	 * @param yNorth position north from ENU base referenced lat0, lon0
	 * @param zUp position up from ENU base referenced h0
	 * @return geodetic latitude, longitude and altitude
	 */
	public static RealMatrix enu2geodetic(double xEast, double yNorth, double zUp, double lat0, double lon0, double h0) {
	  double cosphi, sinphi, lam, phi, coslam, sinlam, beta;
	  double p, a, b, h;
	  double betanew, count;
	  double x, y, z, dx, dy, dz, x0, y0, z0, t;	  
	  double lat0R = Math.toRadians(lat0), lon0R = Math.toRadians(lon0);
	  
	  double e2 = E_SQR;
	  sinphi = Math.sin(lat0R);
	  cosphi = Math.cos(lat0R);
	  sinlam = Math.sin(lon0R);
	  coslam = Math.cos(lon0R);
	  // ellipsoid semi-major and semi-minor
	  a = SM_AXIS;
	  b = 6356752.0;
	  double f = FLATTENING;
	  double ep2 = e2/(1.0 - e2);
	  
	  // radius that is normal to ellipsoid surface at phi0, lamb0
	  double N = a/(Math.sqrt(1.0 - e2*sinphi*sinphi));
	  // x, y, z for specified latitude and longitude
	  x0 = (N + h0)*cosphi*coslam;
	  y0 = (N + h0)*cosphi*sinlam;
	  z0 = (N*(1.0-e2) + h0)*sinphi;
	  // rotate by introducing cosphi and sinphi
	  t = cosphi*zUp - sinphi* yNorth;
	  dz = sinphi*zUp + cosphi* yNorth;
	  dx = coslam*t - sinlam*xEast;
	  dy = sinlam*t + coslam*xEast;
	  // translate by adding x0, y0, z0
	  x = x0 + dx;
	  y = y0 + dy;
	  z = z0 + dz;
	  // convert to spherical coordiantes
	  lam = Math.atan2(y, x);
	  p = Math.hypot(x, y);
	  beta = Math.atan2(z, (1.0 - f)*p);   // initial guess
	  
	  phi  = Math.atan2(z + b*ep2*Math.pow(Math.sin(beta), 3), p - a*e2*Math.pow(Math.cos(beta), 3));
	  betanew = Math.atan2((1.0 - f)*Math.sin(phi), Math.cos(phi)); 
	  count = 0;
	  // iterate
	  while ((beta != betanew) && (count < 5)) {
		  beta = betanew;
		  phi  = Math.atan2(z + b*ep2*Math.pow(Math.sin(beta), 3), p - a*e2*Math.pow(Math.cos(beta), 3));
		  betanew = Math.atan2((1.0 - f)*Math.sin(phi), Math.cos(phi)); 
		  count = count + 1;
	  }
	  
	  sinphi = Math.sin(phi);
	  N = a/ Math.sqrt( 1 - e2*sinphi*sinphi );   
	  // This height form has no division by cos(phi), so it stays finite at the poles.
	  h = p*Math.cos(phi) + (z + e2*N*sinphi)*sinphi - N;
	  return new Array2DRowRealMatrix(new double[][]  {
		    {Math.toDegrees(phi), Math.toDegrees(lam), h}
			}); 
	  
	} 
	
}
