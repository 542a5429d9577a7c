/*
 * Checked INemoException subtype that only passes its message to the superclass.
 */
package brinoRo.exceptions;

public class INemo2NackDeviceCmdNotExecExeption extends INemoException
{
    public INemo2NackDeviceCmdNotExecExeption(String msg)
    {
        super(msg);
    }
}
