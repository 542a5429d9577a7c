/*
 * Lists four pass types, LPF, HPF, BPF and NOTCH, as constants.
 */
package filter;

public enum PassTypeName {
	LPF, HPF, BPF, NOTCH
}
