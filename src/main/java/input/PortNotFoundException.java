/*
 * Checked exception that SerialReader.connect throws when no serial port matches the requested
 * name.
 */
package input;

public class PortNotFoundException extends Exception {

    public PortNotFoundException() {
    }
    
    public PortNotFoundException(String msg) {
        super(msg);     
    }

}
