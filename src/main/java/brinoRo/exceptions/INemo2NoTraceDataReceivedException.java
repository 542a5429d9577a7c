/*
 * Checked INemoException subtype that only passes its message to the superclass.
 */
package brinoRo.exceptions;

public class INemo2NoTraceDataReceivedException extends INemoException
{
    public INemo2NoTraceDataReceivedException(String msg)
    {
        super(msg);
    }
}
