/*
 * Lists three sensor kinds: accelerometer, magnetometer and gyroscope.
 */
package filter.FIR;

public enum FilterSensor {
	ACCELEROMETER,
	MAGNETOMETER,
	GYROSCOPE
}
