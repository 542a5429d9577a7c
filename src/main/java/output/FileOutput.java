package output;

import brinoRo.Component;
import brinoRo.FrameData;
import brinoRo.Quaternion;
import brinoRo.Rotation;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;
import java.util.List;
import java.util.Observable;
import java.util.Observer;
import java.util.logging.Level;
import java.util.logging.Logger;

import org.apache.commons.math3.linear.Array2DRowRealMatrix;
import org.apache.commons.math3.linear.RealMatrix;

import settings.Settings;

import storage.gps.ByteStorage;
import storage.gps.GPSManager;
import storage.gps.ItemGPS;
import storage.iNemo.FrameManager;

/**
 * Singleton class to save sensors output to file
 */
public class FileOutput {
    private static final FileOutput instance = new FileOutput();
    private String csvFile;
    private BufferedWriter csvWriter;
    private CsvUpdater updater;
    
    private FileOutput(){
        
    }
    
    public static FileOutput getInstance(){
        return instance;
    }
    
    /**
     * Save all stored raw iNemo frames to tsv file
     * @param fileName
     * @throws IOException 
     */
    public void saveTsv (String fileName) throws IOException{
        final String sep = "\t";
        // The extension is forced before the file is created, and an existing file is overwritten.
        fileName = checkSuffix(fileName, ".tsv");
        try ( //including resources
                BufferedWriter bw = new BufferedWriter(new FileWriter(fileName))) {
            bw.write("Timestamp"+sep+"Accelerometer-X"+sep+"Accelerometer-Y"+sep+"Accelerometer-Z"+sep+"Gyroscope-X"+sep+"Gyroscope-Y"+sep+"Gyroscope-Z"+sep+"Magnetometer-X"+sep+"Magnetometer-Y"+sep+"Magnetometer-Z"+sep+"Pressure"+sep+"Temperature"+sep+"Roll"+sep+"Pitch"+sep+"Yaw"+sep+"Q0"+sep+"Q1"+sep+"Q2"+sep+"Q3");
            bw.newLine();
            FrameManager manager = FrameManager.getInstance();
            List<FrameData> values = manager.getRawFramesStorage();
            //converting series of data to single strings and writing to nice-filled file
            for (FrameData d : values){
                String raw;
                //all components
                Component acc = d.getAccelerometer();
                Component gyro = d.getGyroscope();
                Component mag = d.getMagnetometer();
                Rotation euler = d.getRotation();
                Quaternion quaternion = d.getQuaternion();
                //single line
                raw = d.getSampleTimeStamp()+sep+acc.getX()+sep+acc.getY()+sep+acc.getZ()+sep
                        +gyro.getX()+sep+gyro.getY()+sep+gyro.getZ()+sep+mag.getX()+sep
                        +mag.getY()+sep+mag.getZ()+sep+d.getPressure()+sep+d.getTemperature();
                // Zeros are written when orientation is missing, so every row keeps the same 19
                // columns as the header.
                raw += euler != null ? sep+euler.getRoll()+sep+euler.getPitch()+sep+euler.getYaw() : sep+0+sep+0+sep+0;
                raw += quaternion != null ? sep+quaternion.getQ1()+sep+quaternion.getQ2()+sep+quaternion.getQ3()+sep+quaternion.getQ4() : sep+0+sep+0+sep+0+sep+0;
                //writing. Exception handled outside
                bw.write(raw);
                bw.newLine();
            }
	}
    }
    
    /**
     * Saves binary stream from GPS to ubx file
     * @param fileName
     * @throws IOException 
     */
    public void saveUbx(String fileName) throws IOException{
        fileName = checkSuffix(fileName, ".ubx");
        try ( //including resources
                BufferedWriter bw = new BufferedWriter(new FileWriter(fileName))) {
            bw.write(ByteStorage.getInstance().getStream());
        }
    }
    
    /**
     * Begin saving iNemo data to CSV file "real time".
     * If the file name is not set, an automatic name based on current time in milliseconds is used
     * @throws IOException 
     */
    public void startCsvContinuousSaving() throws IOException{
        // Closing any running recording first removes the old observers and writer, so one updater
        // never writes to two files. If no name is set in between, csvFile keeps its old value and
        // FileWriter truncates that same file.
        stopCsvContinuousSaving(); //close a recording still running
        if (csvFile == null){
            //automatic file name: milliseconds from 01.01.1970
            csvFile = Long.toString(System.currentTimeMillis())+".csv";
        }
        // The writer is opened and the header written before the observers are registered, so no
        // update arrives while csvWriter is still null.
        csvWriter = new BufferedWriter(new FileWriter(csvFile));
        //first line: frequency of updating iNemo (if it will be changed during recording it needs to edit manually)
        int f = Settings.getiNemoFrequency();
        // The file's first line is only the sample frequency in force at start. The data lines
        // follow it.
        csvWriter.write(Integer.toString(f));
        csvWriter.newLine();
        // An inner instance, so it writes through this object's current csvWriter field.
        updater = this.new CsvUpdater();
        //add to the manager
        GPSManager gps = GPSManager.getInstance();
        gps.addObserver(updater);
        FrameManager manager = FrameManager.getInstance();
        manager.addObserver(updater);
    }
    
    /**
     * Stop saving iNemo data to CSV file "real time" and close file.
     * @throws IOException 
     */
    public void stopCsvContinuousSaving () throws IOException{
        // Both observers are removed before the writer is closed, so later notifications no longer
        // reach it. The fields are then nulled so a second call does nothing.
        if (csvWriter == null || updater == null) return; //nothing to do
        //delete observer - no more pushes
        GPSManager.getInstance().deleteObserver(updater);
        FrameManager.getInstance().deleteObserver(updater);
        //close file
        csvWriter.close();
        updater = null;
        csvWriter = null;
    }
    
    /**
     * Save matrix of accelerometer calibration factors to txt file
     * @param txtFile
     * @param matrix
     * @throws IOException 
     */
    public void saveAccCalibration (String txtFile, RealMatrix matrix) throws IOException{
        // Format: the first line holds "rows,cols", then one line per matrix row.
        // loadAccCalibration reads this format back.
        try ( //including resources
                BufferedWriter bw = new BufferedWriter(new FileWriter(txtFile))) {
            //save rows and columns
            bw.write(matrix.getRowDimension()+Settings.getCsvSeparator()+matrix.getColumnDimension());
            bw.newLine();
            //save values
            for (int i = 0; i < matrix.getRowDimension(); i++){
                for (int j = 0; j < matrix.getColumnDimension(); j++){
                    bw.write(Double.toString(matrix.getEntry(i, j)));
                    // Every value, including the last in a row, is followed by a separator.
                    // String.split drops the trailing empty field, so the loader still finds
                    // exactly colCount values.
                    bw.write(Settings.getCsvSeparator());
                }
                bw.newLine();
            }
	}
    }
    
    /**
     * Read calibration factor of accelerometer from txt file
     * @param txtFile path to file
     * @return 
     * @throws java.io.IOException 
     */
    public RealMatrix loadAccCalibration (String txtFile) throws IOException{
        try ( //including resources
                BufferedReader br = new BufferedReader(new FileReader(txtFile))) {
            //read rows and columns
            String line = br.readLine();
            String[] parsedLine = line.split(Settings.getCsvSeparator());
            int rowCount = Integer.parseInt(parsedLine[0]);
            int colCount = Integer.parseInt(parsedLine[1]);
            // The array size comes from the header line, and only the first colCount fields of
            // each row are read.
            double[][] vArray = new double[rowCount][colCount];
            //read values
            for (int i = 0; i < rowCount; i++){
                parsedLine = br.readLine().split(Settings.getCsvSeparator());
                for (int j = 0; j < colCount; j++){
                    vArray[i][j] = Double.parseDouble(parsedLine[j]);
                }
            }
            return new Array2DRowRealMatrix(vArray);
        }
    }

    /**
     * Set file name which will be used for saving data "real-time"
     * @param csvFile 
     */
    public void setCsvFile(String csvFile) {
        this.csvFile = csvFile;
    }

    /**
     * Get file name which will be used for saving data "real-time"
     * @return 
     */
    public String getCsvFile() {
        return csvFile;
    }
    
    /**
     * Check suffix of file name. suffix - it's string at the end. Name of the files finished with it.
     * Name without suffix will have suffix added. Name with suffix - will remain unchanged.
     * @param str Name of file to check
     * @param suffix suffix to search/add
     * @return String name of file with suffix
     */
    public static String checkSuffix (String str, String suffix){
            // The suffix is accepted only in all-lower or all-upper case. A mixed-case name such
            // as "x.Tsv" has its extension stripped and replaced, giving "x.tsv".
            if (str.endsWith(suffix.toLowerCase()) || str.endsWith(suffix.toUpperCase()))
                    return str;
            else{
                    // Only a dot after the last path separator counts, so a dotted folder name is
                    // left alone. On a '/' system, ("dir.v2/run", ".tsv") gives "dir.v2/run.tsv".
                    // The first dot of the file name is used, so everything after it is dropped:
                    // ("a.b.c", ".tsv") gives "a.tsv".
                    int idx = str.indexOf('.', str.lastIndexOf(java.io.File.separatorChar) + 1); //dot of the file name, not of a folder
                    if (idx != -1)
                            str = str.substring(0, idx);
                    str += suffix;
                    return str;
            }
    }
    
    @Override
    protected void finalize() throws Throwable {
        try{
            // Closes a recording that was never stopped, if the instance is ever finalized.
            if (csvWriter != null){
                //close file
                csvWriter.close();
                csvWriter = null;
            }
        } finally{
            super.finalize();
        }
    }
    
    /**
     * Adds every incoming data to CSV file in construct way.
     * Works only if any file is set.
     */
    private class CsvUpdater implements Observer{
        /**
         * The separator and IDs are read once, so they stay fixed for the life of this updater.
         */
        private final String sep = Settings.getCsvSeparator();
        private final String gpsId = Settings.getCsvGPSiD();
        private final String iNemoId = Settings.getCsvINemoID();       
        
        public CsvUpdater(){
        }

        /**
         * Synchronized so lines pushed by the GPS and iNemo managers to the same updater are
         * written whole, one after the other.
         */
        @Override
        public synchronized void update(Observable o, Object arg) {
            if (o instanceof FrameManager){
                FrameData d = (FrameData) arg;
                //all components
                Component acc = d.getAccelerometer();
                Component gyro = d.getGyroscope();
                Component mag = d.getMagnetometer();
                Rotation euler = d.getRotation();
                Quaternion quaternion = d.getQuaternion();
                //making single line
                //ID+dataSeparator+...
                String raw = iNemoId+sep+d.getSystime()+sep+d.getSampleTimeStamp()+sep+d.getValidFields()+sep+acc.getX()+sep+acc.getY()+sep+acc.getZ()+sep+gyro.getX()+sep+gyro.getY()+sep+gyro.getZ()+sep+mag.getX()+sep+mag.getY()+sep+mag.getZ()+sep+d.getPressure()+sep+d.getTemperature();
                // iNemo line, 23 columns: ID, system time, sample timestamp, valid fields, 9
                // sensor axes, pressure, temperature, roll/pitch/yaw, Q1..Q4, size. Zeros keep the
                // orientation columns present when there is no quaternion.
                if (quaternion != null){
                    raw += sep+euler.getRoll()+sep+euler.getPitch()+sep+euler.getYaw()+sep+quaternion.getQ1()+sep+quaternion.getQ2()+sep+quaternion.getQ3()+sep+quaternion.getQ4();
                } else{
                    raw += sep+0+sep+0+sep+0+sep+0+sep+0+sep+0+sep+0;
                }
                // The size field always stays the last column, so iNemo lines have a fixed width.
                raw += sep+d.getSize();
                try {
                    //write in one operation
                    csvWriter.write(raw);
                    csvWriter.newLine();
                } catch (IOException ex) {
                    Logger.getLogger(FileOutput.class.getName()).log(Level.SEVERE, null, ex);
                }
            } else{
                // Any notifier other than FrameManager is treated as GPS, and its argument must be
                // an ItemGPS. The GPS line has 12 columns.
                ItemGPS d = (ItemGPS) arg;
                //ID+dataSeparator+...
                String raw = gpsId+sep+d.getSysTime()+sep+d.getGPSTime()+sep+d.getLatitude()+sep+d.getLongitude()+sep+d.getAltitude()+sep+d.getCog()+sep+d.getSog()+sep+d.getPdop()+sep+d.getHdop()+sep+d.getVdop()+sep+d.getSvsUsed();
                try {
                    //write in one operation
                    csvWriter.write(raw);
                    csvWriter.newLine();
                } catch (IOException ex) {
                    Logger.getLogger(FileOutput.class.getName()).log(Level.SEVERE, null, ex);
                }
                
            }
        }
        
    }

}
