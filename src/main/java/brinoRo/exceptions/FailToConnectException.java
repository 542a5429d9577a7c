/*
 * Checked INemoException subtype that only passes its message to the superclass.
 */
package brinoRo.exceptions;

public class FailToConnectException extends INemoException
{
    public FailToConnectException(String msg)
    {
        super(msg);
    }
}
