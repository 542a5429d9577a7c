package settings;

import java.io.IOException;
import java.util.logging.FileHandler;
import java.util.logging.Logger;
import java.util.logging.SimpleFormatter;

/**
 * Sets up logging of the whole application into a text file in the working folder
 *
 */
public class MyLogger {

    private static final String fileName = "log.txt"; //log file

    /**
     * Adds the log file to the root logger, so every Logger of the application writes into it
     * @throws IOException when the log file cannot be created
     */
    public static void setup() throws IOException {
        FileHandler fileHandler = new FileHandler(fileName, true);
        fileHandler.setFormatter(new SimpleFormatter());
        Logger.getLogger("").addHandler(fileHandler);
    }
}
