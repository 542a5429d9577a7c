package brinoRo.exceptions;

/**
 * Společný předek chyb hlášených zařízením iNemo.
 */
public class INemoException extends Exception
{
    public INemoException(String msg)
    {
        super(msg);
    }
}
