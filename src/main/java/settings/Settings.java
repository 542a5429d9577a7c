package settings;

import filter.FIR.FilterFIR;
import filter.FIR.FilterSensor;
import filter.FIR.WindowType;
import filter.IFilter;
import filter.PassTypeName;

import input.SerialReader;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;
import java.util.EnumMap;
import java.util.List;
import java.util.Map;
import java.util.logging.Level;
import java.util.logging.Logger;

/**
 * If application closed this magic static class remember - last ports
 * 
 */
public class Settings {
    
    private static final String fileName = "settings"; //settings file
    private static String lastGPSPort;
    private static String lastINemoPort;
    
    //other settings
    private static final String csvSeparator= ","; //separator data between single columns in CSV file
    private static final String csvGPSiD = "G"; //id of GPS data on begin of every line
    private static final String csvINemoID = "I"; //id of iNemo data (including fusion) on begin of every line
    //connection
    private static int iNemoFrequency = 50;
    private static int GPSFusionFreqency = 1; //how often use GPS for fusion
    //delays (in samples) due to different time needed to calculate filtered value
    private static int delayGPS = 0;
    private static int delayAcc = 0;
    private static int delayGyro = 0;
    private static int delayMag = 0;
    //state of devices and processing
    private static boolean GPSConnected = false;
    private static boolean iNemoReading = false;
    private static boolean filePlaying = false;
    private static boolean fusionStarted = false;
    //acc calibration
    private static boolean accCalibrationAvaiable = false; //is this calibration avaiable
    private static boolean accCalibrationUsed = false; //is it used
    //filtering for fusion
    private static boolean filtersForFusionUsed = false; //effective only when any filters are inserted
    //when file played is it GPS data in real time?
    private static boolean realTimeFilePlaying = true;
    
    /**
     * Static fields initialize in textual order, so this map must be declared above the static
     * block that fills it.
     */
    private static final Map<FilterSensor, IFilter> filters = new EnumMap<>(FilterSensor.class); //should be created before the static block uses it
    
    static {
        try (BufferedReader br = new BufferedReader(new FileReader(fileName))) {
                //loading basic settings (nor filters)
                lastGPSPort = br.readLine();
                // A port saved as null is written as an empty line, so after reload it is ""
                // rather than null. getGPSPort and getINemoPort then fall back to the first listed
                // port.
                lastINemoPort = br.readLine();
                //loading filters
                for (FilterSensor filterSensor : FilterSensor.values()) {
                    String raw = br.readLine();
                    // Filters are matched to sensors by line position, so a blank or absent line
                    // only skips that sensor. Reordering FilterSensor constants would attach saved
                    // filters to other sensors.
                    if (raw == null || raw.isEmpty()) continue; //not found filter
                    // The field order is N, OmegaC, passType, BW, windowType, the same order
                    // saveSettings writes.
                    String[] s = raw.split(",");
                    final int N = Integer.parseInt(s[0]);
                    final double OmegaC = Double.parseDouble(s[1]);
                    final PassTypeName passType = PassTypeName.valueOf(s[2]); //take/remove lowest/highest frequency of signal
                    final double BW = Double.parseDouble(s[3]);
                    final WindowType windowType = WindowType.valueOf(s[4]);
                    filters.put(filterSensor, new FilterFIR(N, passType, OmegaC, BW, windowType, 0, 0));
                }
            } catch(IOException ex){
            Logger.getLogger(Settings.class.getName()).log(Level.WARNING, ex.toString(), ex);
            
        }
    }
    
    /**
     * Get last name of GPS port used
     * Return null if not found
     * @return 
     */
    public static String getLastGPSPort() {
        return lastGPSPort;
    }

    private static void setLastGPSPort(String lastGPSPort) {
        Settings.lastGPSPort = lastGPSPort;
    }

    /**
     * Get last name of iNemo port used
     * Return null if not found
     * @return 
     */
    public static String getLastINemoPort() {
        return lastINemoPort;
    }

    /**
     * Set names of ports
     * @param lastGPSPort
     * @param lastINemoPort 
     */
    public static void setLastPorts(String lastGPSPort, String lastINemoPort) {
        setLastGPSPort(lastGPSPort);
        setLastINemoPort(lastINemoPort);
        //save settings
        Settings.saveSettings();
    }
    
    private static void setLastINemoPort(String lastINemoPort) {
        Settings.lastINemoPort = lastINemoPort;
    }
    
    /**
     * Get GPS port name which was used last time or comes from beginning of port list
     * @return Port name; null when port not found
     */
    public static String getGPSPort(){
        // The remembered port is preferred while it is still listed; otherwise the first port is
        // used. Both devices can therefore resolve to the same first port.
        List<String> portNames = SerialReader.getAvaibleSerialPortNames();
        for(String port : portNames){
                if(port.equals(lastGPSPort))
                        return port;
        }
        //default port - first from list
        if (!portNames.isEmpty())
                return portNames.get(0);
        return null;
    }
    
    /**
     * Get iNemo port name which was used last time or comes from beginning of port list
     * @return Port name; null when port not found
     */
    public static String getINemoPort(){
        List<String> portNames = SerialReader.getAvaibleSerialPortNames();
        for(String port : portNames){
                if(port.equals(lastINemoPort))
                        return port;
        }
        //default port - first from list
        if (!portNames.isEmpty())
                return portNames.get(0);
        return null;
    }
    
    /**
     * Set filter for given sensor. Filter will be injected to data manager.
     * @param sensor Selected sensor
     * @param filter Filter for set
     */
    public static void setFilter(FilterSensor sensor, IFilter filter){
        filters.put(sensor, filter);
        //recalculate delays because the filter order could change
        calculateDelays();
        //save settings
        Settings.saveSettings();
    }
    
    /**
     * Get selected filter for current sensor
     * @param sensor Selected sensor
     * @return null when filter for selected sensor not chosen
     */
    public static IFilter getFilter(FilterSensor sensor){
        return filters.get(sensor);
    }
    
    /**
     * Remove filter for given sensor. 
     * @param sensor 
     */
    public static void removeFilter(FilterSensor sensor){
        filters.remove(sensor);
        //recalculate delays because one filter could be destroyed
        calculateDelays();
        //save settings
        Settings.saveSettings();
    }
    
    /**
     * Check is a filter selected for given sensor.
     * @return true when a filter is selected for the sensor
     */
    public static boolean isFilterAvaiable(FilterSensor sensor){
        return filters.containsKey(sensor);
    }

    /**
     * Is GPS in mode reading or not
     * @return true if GPS read data from device
     */
    public static boolean isGPSConnected() {
        return GPSConnected;
    }

    /**
     * Set if GPS is in mode reading or not
     * @param isGPSConnected 
     */
    public static void setGPSConnected(boolean isGPSConnected) {
        Settings.GPSConnected = isGPSConnected;
    }

    /**
     * Is iNemo in mode reading or not
     * @return true - iNemo read data from device
     */
    public static boolean isiNemoReading() {
        return iNemoReading;
    }

    /**
     * Set if iNemo is in mode reading from device or not
     * @param iNemoReading
     */
    public static void setiNemoReading(boolean iNemoReading) {
        Settings.iNemoReading = iNemoReading;
    }

    /**
     * Is data from file played or not?
     * @return true - emulate reading by file
     */
    public static boolean isFilePlaying() {
        return filePlaying;
    }

    /**
     * Set if file reading is played
     * @param filePlaying 
     */
    public static void setFilePlaying(boolean filePlaying) {
        Settings.filePlaying = filePlaying;
    }

    /**
     * Check is fusion computed and displayed at the moment
     * @return true if fusion works
     */
    public static boolean isFusionStarted() {
        return fusionStarted;
    }

    /**
     * Set if fusion works now
     * @param fusionStarted 
     */
    public static void setFusionStarted(boolean fusionStarted) {
        Settings.fusionStarted = fusionStarted;
    }

    /**
     * Check is accelerometer calibration data avaiable.
     * Data still could not be used!
     * @return 
     */
    public static boolean isAccCalibrationAvaiable() {
        return accCalibrationAvaiable;
    }

    /**
     * Set if accelerometer calibration data is avaiable
     * @param accCalibrationAvaiable 
     */
    public static void setAccCalibrationAvaiable(boolean accCalibrationAvaiable) {
        Settings.accCalibrationAvaiable = accCalibrationAvaiable;
    }

    public static String getCsvSeparator() {
        return csvSeparator;
    }

    public static String getCsvGPSiD() {
        return csvGPSiD;
    }

    public static String getCsvINemoID() {
        return csvINemoID;
    }

    public static int getGPSFusionFreqency() {
        return GPSFusionFreqency;
    }

    public static void setGPSFusionFreqency(int GPSFusionFreqency) {
        // Values below 1 are ignored and the previous frequency is kept.
        if (GPSFusionFreqency < 1)
            return;
        Settings.GPSFusionFreqency = GPSFusionFreqency;
    }

    /**
     * Is accelerometer calibration used in data processing with calibrated constants
     * @return 
     */
    public static boolean isAccCalibrationUsed() {
        return accCalibrationUsed;
    }

    /**
     * Set if accelerometer calibration is used
     * @param accCalibrationUsed 
     */
    public static void setAccCalibrationUsed(boolean accCalibrationUsed) {
        Settings.accCalibrationUsed = accCalibrationUsed;
    }

    //useful when you want to connect GPS signal for no-delay filter with both FIR filters with physicals sensors signals
    //should be transmitted to new filter - informing how much delay should be injected on GPS signal
    public static int getDelayGPS() {
        return delayGPS;
    }

    public static int getDelayAcc() {
        return delayAcc;
    }

    public static int getDelayGyro() {
        return delayGyro;
    }

    public static int getDelayMag() {
        return delayMag;
    }

    public static int getiNemoFrequency() {
        return iNemoFrequency;
    }

    public static void setiNemoFrequency(int iNemoFrequency) {
        Settings.iNemoFrequency = iNemoFrequency;
    }
    
    /**
     * Delay in seconds which is injected to GPS during fusion (FIR filtered signal).
     * Using global iNemoFrequency
     * @return 0 when filtering for fusion is not used
     */
    public static double getGpsDelayInSec(){
        // A zero frequency returns 0 instead of an infinite delay. Example: 50 Hz with delayGPS 10
        // gives 0.2 s.
        if(!isFiltersForFusionUsed() || iNemoFrequency == 0) // there is no filtering for fusion - no delays injected
                return 0;
        else
                return 1/((double)iNemoFrequency) * delayGPS;
    }
    
    /**
     * Delay in seconds due to FIR filter for selected iNemo sensor.
     * Using global iNemoFrequency
     * @param sensor Selected sensor
     * @return 0 when there is no filter for fusion or selected sensor
     */
    public static double getDelayInSec(FilterSensor sensor) {
        if (iNemoFrequency == 0)
            return 0;
        double usedFilterDelay = 0;
        if (isFiltersForFusionUsed()) {
            usedFilterDelay = 1 / ((double)iNemoFrequency) * delayGPS;
        }
        double filterDelay = 0;
        IFilter f = Settings.getFilter(sensor);
        if (f != null) {
            // The sensor's own delay is half its order, rounded down: N=21 at 50 Hz gives 10
            // samples, or 0.2 s. The larger of this and the shared GPS delay is returned.
            filterDelay = 1 / ((double) iNemoFrequency) * (f.getN() / 2);
        }
        return Math.max(usedFilterDelay, filterDelay);
    }

    public static boolean isFiltersForFusionUsed() {
        // The flag alone is not enough; at least one filter must be set.
        return filtersForFusionUsed && !filters.isEmpty();
    }

    /**
     * Set if any filter has been used when fusion is computed
     * @param filtersForFusionUsed 
     */
    public static void setFiltersForFusionUsed(boolean filtersForFusionUsed) {
        Settings.filtersForFusionUsed = filtersForFusionUsed;
        // Delays depend on this flag, so they are recomputed at once. The flag itself is not saved
        // to the settings file.
        calculateDelays();
    }

    /**
     * Check if file plays data as they come on real-time or discreetly - a small pack.
     * Using to lower RAM and CPU usage.
     * @return True when GPS data using without sleeping. 
     */
    public static boolean isRealTimeFilePlaying() {
        return realTimeFilePlaying;
    }

    /**
     * Set is played file emulating real-time or discreetly - bypassing modulo data 
     * to lower RAM and CPU usage
     * @param realTimeFilePlaying 
     */
    public static void setRealTimeFilePlaying(boolean realTimeFilePlaying) {
        Settings.realTimeFilePlaying = realTimeFilePlaying;
    }    
    
    /**
     * Calculate delays caused by different FIR filters instances for every physical sensor
     * 0 when filtering is not used
     */
    private static void calculateDelays(){
        int accN = 0, gyroN = 0, magN = 0, maxN;
        //delay due to filter order
        IFilter f = getFilter(FilterSensor.ACCELEROMETER);
        // A sensor counts only when fusion filtering is on. Otherwise every delay ends up 0.
        if (f != null && isFiltersForFusionUsed())
            accN = f.getN()/2;
        f = getFilter(FilterSensor.GYROSCOPE);
        if (f != null && isFiltersForFusionUsed())
            gyroN = f.getN()/2;
        f = getFilter(FilterSensor.MAGNETOMETER);
        if (f != null && isFiltersForFusionUsed())
            magN = f.getN()/2;
        // All streams are aligned to the slowest filter. Example: acc N=31 (15), gyro N=11 (5), no
        // mag filter (0) give GPS 15, acc 0, gyro 10, mag 15.
        maxN = Math.max(Math.max(accN, gyroN), magN);
        //delays injected
        delayGPS = maxN;
        delayAcc = maxN - accN;
        delayGyro = maxN - gyroN;
        delayMag = maxN - magN;
    }
    
    /**
     * Save settings to file
     */
    private static void saveSettings(){
        // The whole file is rewritten on each save. Write errors are only logged, so the caller
        // continues with the settings held in memory.
        try (BufferedWriter wr = new BufferedWriter(new FileWriter(fileName))) {
            //basic settings
            if (lastGPSPort != null)
                wr.write(lastGPSPort);
            wr.newLine();
            if (lastINemoPort != null)
                wr.write(lastINemoPort);
            wr.newLine();
            //writing filters
            for (FilterSensor filterSensor : FilterSensor.values()) {
                IFilter fi = filters.get(filterSensor);
                // Only FIR filters are stored, and any other IFilter is not restored on the next
                // start.
                if (fi instanceof FilterFIR){
                    FilterFIR f = (FilterFIR) fi;
                    wr.write(f.getN()+","+f.getOmegaC()+","+f.getPassType().toString()+","+f.getBW()+","+f.getWindowType().toString());
                }
                // A newline is written even for a sensor without a filter, so each sensor keeps
                // its line position.
                wr.newLine();
            }
        } catch (IOException ex) {
            Logger.getLogger(Settings.class.getName()).log(Level.WARNING, ex.toString(), ex);
        }
        
    }
}
