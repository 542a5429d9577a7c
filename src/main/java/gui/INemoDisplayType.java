/*
 * Selects which sensor channel INemoPanel plots.
 */
package gui;

public enum INemoDisplayType {

    ACC_X, ACC_Y, ACC_Z,
    GYRO_X, GYRO_Y, GYRO_Z,
    MAG_X, MAG_Y, MAG_Z,
    TEMP, PRESS;

}
