/*
 * Main window of a desktop tool that reads inertial frames from an iNemo unit through the brinoRo
 * wrapper and positions from a GPS receiver on a serial port, fuses them through FusionDirector,
 * and can replay a saved CSV file instead of live devices. Menu handlers start and stop each
 * source, open settings dialogs and save TSV, UBX or CSV files, and most of them end by calling
 * reenable, which sets each menu item's enabled state and the status labels from the wrapper's
 * connection flag and the Settings flags. The window observes the FrameManager and FusionDirector
 * singletons; update moves onto the Swing event thread and passes new frames to the iNemo plot and
 * fusion items to the results and GPS plots. The two combo boxes list only the channels and
 * results that are currently available, and they are rebuilt whenever the device output, filters,
 * calibration or fusion state changes.
 */
package gui;

import filter.FIR.FilterSensor;

import fusion.FusionDirector;
import fusion.FusionItem;
import fusion.GPSFusionItem;

import gnu.io.PortInUseException;
import gnu.io.UnsupportedCommOperationException;

import brinoRo.FrameData;
import brinoRo.INemo2SDKWrapper;
import brinoRo.Inemo2Output;
import brinoRo.enums.DeviceBuffers;
import brinoRo.enums.DeviceCommand;
import brinoRo.enums.FRAME_VALID_FIELD;
import brinoRo.enums.OUTPUT_DATA;
import brinoRo.exceptions.FailToConnectException;
import brinoRo.exceptions.INemoException;

import input.FileInput;
import input.INemoReader;
import input.PortNotFoundException;
import input.SerialReader;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.EventQueue;
import java.awt.event.ComponentAdapter;
import java.awt.event.ComponentEvent;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Observable;
import java.util.Observer;
import java.util.TooManyListenersException;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.swing.ComboBoxModel;
import javax.swing.DefaultComboBoxModel;
import javax.swing.JFileChooser;
import javax.swing.JFrame;
import javax.swing.JOptionPane;
import javax.swing.filechooser.FileNameExtensionFilter;

import org.apache.commons.math3.linear.RealMatrix;

import output.FileOutput;

import settings.MyLogger;
import settings.Settings;

import storage.gps.ByteStorage;
import storage.gps.GPSManager;
import storage.gps.ItemGPS;
import storage.iNemo.FrameManager;

/**
 * Implements Observer so that the FrameManager and FusionDirector singletons, which the
 * constructor registers with, can push each new frame and fusion item into the three plotting
 * panels.
 */
public class MainJFrame extends javax.swing.JFrame implements Observer {

    /**
     * Plots raw iNemo channels. Its displayed channel follows jComboBoxiNemoGraph, and deleteINemo
     * clears it together with the stored frames.
     */
    private final INemoPanel iNemoPanel = new INemoPanel();
    /**
     * Plots the fusion result chosen in jComboBoxResultGraph; update adds every FusionItem it
     * receives to this panel.
     */
    private final ResultsPanel resultsPanel = new ResultsPanel();
    /**
     * Holds two series: GPS fixes added by addToSerie, and fused positions added by addToSerie2
     * into serie2, which the stop-fusion handler clears on its own.
     */
    private final GPSPanel gpsPanel = new GPSPanel();
    /**
     * Replaced by a new reader on every iNemo start, set to the device's current output frequency;
     * it stays null until the first start, and the stop handlers call stopReading on whichever
     * reader was created last.
     */
    private INemoReader iNemoReader;
    /**
     * A single serial reader that is reused for every GPS connect and disconnect in this window.
     */
    private final SerialReader serialReader = new SerialReader();
    /**
     * Reader for CSV playback. Each opened file replaces it, and it is null before the first file
     * is opened, which is why the stop-playing handler checks it.
     */
    private FileInput fi;
    /**
     * Set when playback starts, because no device output configuration exists in that case. The
     * first frame that update receives then fills the iNemo combo from that frame's valid-field
     * mask and clears the flag, so the combo is built only once per playback.
     */
    private boolean needToInitInemoComboBox = false;

    /**
     * Builds the window and wires up shared state. The order matters: reenable and the combo setup
     * touch widgets that exist only after initComponents, and the observers are registered last,
     * once the panels sit in their holders and the results combo has a model.
     */
    public MainJFrame() {
        // If log setup fails, a dialog reports it but startup continues, so the window still opens
        // without the log file.
        try {
            MyLogger.setup();
        } catch (IOException ex) {
            Logger.getLogger(MainJFrame.class.getName()).log(Level.SEVERE, null, ex);
            JOptionPane.showMessageDialog(null, ex, "Logovací soubor nevytvořen", JOptionPane.ERROR_MESSAGE);
        }

        initComponents();
        setTitle("Slučování dat IMU a GPS");
        // Opens maximized. The resize listener below then splits both panes in half once the frame
        // has its real size.
        setExtendedState(JFrame.MAXIMIZED_BOTH);
        // The three plotting panels take the CENTER of their holder panels. initComponents has
        // already placed a control strip at PAGE_START in each holder.
        jPanelRightTop.add(iNemoPanel, BorderLayout.CENTER);
        jPanelRightBottom.add(resultsPanel, BorderLayout.CENTER);
        jPanelLeft.add(gpsPanel, BorderLayout.CENTER);
        // Replaces the spinner's default model with an initial value of 1, a minimum of 1, a
        // maximum of 3600 and a step of 1, so the value cast in jSpinnerGPSFreqStateChanged is an
        // Integer within that range.
        jSpinnerGPSFreq.setModel(new javax.swing.SpinnerNumberModel(1, 1, 3600, 1));
        // Runs on every resize, including the first layout after maximizing, and puts both
        // dividers at half the available size. A proportional divider location only takes effect
        // once the split pane has a size, which is why it is applied here and not in the
        // constructor; it overrides the fixed 200 and 100 pixel positions from initComponents.
        addComponentListener(new ComponentAdapter() {
            @Override
            public void componentResized(ComponentEvent e) {
                jSplitPaneRight.setDividerLocation(0.5);
                jSplitPaneMain.setDividerLocation(0.5);
            }
        });
        // Shutdown steps run before the frame exits, because EXIT_ON_CLOSE is applied only after
        // the window listeners have handled the closing event. Fusion and the common CSV stream
        // are stopped first, then file playback, then the iNemo device.
        addWindowListener(new WindowAdapter() {
            @Override
            public void windowClosing(WindowEvent e) {
                if (Settings.isFusionStarted()) {
                    // Stops fusion and closes the continuous CSV stream; a failure to close the
                    // stream is only logged, because the application is exiting anyway.
                    FusionDirector.getInstance().stopFusion();
                    Logger.getLogger(MainJFrame.class.getName()).log(Level.INFO, "Konec fúze dat.");
                    try {
                        FileOutput.getInstance().stopCsvContinuousSaving();
                    } catch (IOException ex) {
                        Logger.getLogger(MainJFrame.class.getName()).log(Level.SEVERE, null, ex);
                    }
                    // Recomputes the menus and labels from the flags after fusion has been
                    // stopped.
                    reenable();
                }

                // Stops playback only when Settings reports that a file is playing; fi was set by
                // the play handler that raised that flag.
                if (Settings.isFilePlaying()) {
                    fi.stopReading();
                }

                // Device teardown happens only when the wrapper reports a connection. Streaming
                // and the reader are stopped only while reading, then the LED is switched off and
                // the port is released. Any wrapper error is logged at FINE, and the window still
                // closes.
                if (INemo2SDKWrapper.isConnected()) {
                    try {
                        if (Settings.isiNemoReading()) {
                            INemo2SDKWrapper.stop();
                            // Guards against the case where no reader was ever created in this
                            // window.
                            if (iNemoReader != null) {
                                iNemoReader.stopReading();
                            }
                        }
                        INemo2SDKWrapper.command(DeviceCommand.BRINORO_CMD_LED_OFF);
                        INemo2SDKWrapper.disconnect();
                    } catch (INemoException ex) {
                        Logger.getLogger(MainJFrame.class.getName()).log(Level.FINE, null, ex);
                    }
                }

            }
        });
        pack();

        // Sets the initial enabled states and replaces the placeholder status labels (red "ANO",
        // "jLabel11") with real values. The buffer label keeps its "???" placeholder until
        // setBufferUsg runs.
        reenable();
        // Default start folder for every file chooser in this class. It is resolved against the
        // working directory and is created, with its parents, if it does not exist.
        File saveDir = new File("files");
        if (!saveDir.exists()) {
            saveDir.mkdirs();
        }
        // Starts with an empty results model. initResultsComboBox fills it when a device connects,
        // when reading or playback starts, or when fusion starts.
        jComboBoxResultGraph.setModel(new DefaultComboBoxModel<ResultDisplayType>());
        // Registering here makes update receive every frame that FrameManager publishes and every
        // item that FusionDirector publishes, for the whole lifetime of the window.
        FrameManager.getInstance().addObserver(this);
        FusionDirector.getInstance().addObserver(this);
    }

    /** This method is called from within the constructor to
     * initialize the form.
     */
    @SuppressWarnings("unchecked")
    // <editor-fold defaultstate="collapsed" desc="Generated Code">//GEN-BEGIN:initComponents
    private void initComponents() {

        controlJPanelMain = new javax.swing.JPanel();
        jLabel1 = new javax.swing.JLabel();
        jLabelINemoBufferUsg = new javax.swing.JLabel();
        jLabel2 = new javax.swing.JLabel();
        jLabelINemoConn = new javax.swing.JLabel();
        jLabel5 = new javax.swing.JLabel();
        jLabelGPSConn = new javax.swing.JLabel();
        jSeparator1 = new javax.swing.JSeparator();
        jCheckBoxCalibrateAcc = new javax.swing.JCheckBox();
        jLabel7 = new javax.swing.JLabel();
        jLabelFusionStarted = new javax.swing.JLabel();
        jLabel8 = new javax.swing.JLabel();
        jLabelFilePlayiong = new javax.swing.JLabel();
        jCheckBoxUseFiltration = new javax.swing.JCheckBox();
        jCheckBoxRealTimePlaying = new javax.swing.JCheckBox();
        jSplitPaneMain = new javax.swing.JSplitPane();
        jSplitPaneRight = new javax.swing.JSplitPane();
        jPanelRightTop = new javax.swing.JPanel();
        controlJPanelRightTop = new javax.swing.JPanel();
        jLabel4 = new javax.swing.JLabel();
        jComboBoxiNemoGraph = new javax.swing.JComboBox<>();
        jPanelRightBottom = new javax.swing.JPanel();
        controlJPanelRightBottom = new javax.swing.JPanel();
        jLabel6 = new javax.swing.JLabel();
        jComboBoxResultGraph = new javax.swing.JComboBox<>();
        jLabel10 = new javax.swing.JLabel();
        jLabelINemoDelay = new javax.swing.JLabel();
        jPanelLeft = new javax.swing.JPanel();
        controlJPanelLeft = new javax.swing.JPanel();
        jLabel3 = new javax.swing.JLabel();
        jSpinnerGPSFreq = new javax.swing.JSpinner();
        jLabel9 = new javax.swing.JLabel();
        jLabelGPSDelay = new javax.swing.JLabel();
        jMenuBar1 = new javax.swing.JMenuBar();
        menuFile = new javax.swing.JMenu();
        jMenuItemChangeFile = new javax.swing.JMenuItem();
        jMenuItemPlayFile = new javax.swing.JMenuItem();
        jMenuItemStopPlaying = new javax.swing.JMenuItem();
        jmenuINemo = new javax.swing.JMenu();
        jmenuItemConnect = new javax.swing.JMenuItem();
        jMenuItemINemoDisconnect = new javax.swing.JMenuItem();
        jmenuItemStartINemo = new javax.swing.JMenuItem();
        jMenuItemStopINemo = new javax.swing.JMenuItem();
        jMenuItemINemoClear = new javax.swing.JMenuItem();
        jmenuItemSenzorSettings = new javax.swing.JMenuItem();
        jMenuItemAccCalibrate = new javax.swing.JMenuItem();
        jMenuItemFilters = new javax.swing.JMenuItem();
        jMenuItemSaveINemoTsv = new javax.swing.JMenuItem();
        jMenuGPS = new javax.swing.JMenu();
        jMenuItemStartGPS = new javax.swing.JMenuItem();
        jMenuItemStopGPS = new javax.swing.JMenuItem();
        jMenuItemShowNMEAMess = new javax.swing.JMenuItem();
        jMenuItemGPSClear = new javax.swing.JMenuItem();
        jMenuItemSaveUBXFile = new javax.swing.JMenuItem();
        jMenuDataFusion = new javax.swing.JMenu();
        jMenuItemStartAll = new javax.swing.JMenuItem();
        jMenuItemStopAll = new javax.swing.JMenuItem();
        jMenuItemClearAll = new javax.swing.JMenuItem();
        jMenuSettings = new javax.swing.JMenu();
        jMenuItemPortSettings = new javax.swing.JMenuItem();

        // Closing the frame ends the JVM, but only after the constructor's window listener has run
        // its shutdown steps.
        setDefaultCloseOperation(javax.swing.WindowConstants.EXIT_ON_CLOSE);
        // Keeps the three split areas and the control strip from collapsing below a usable size.
        setMinimumSize(new java.awt.Dimension(400, 300));

        controlJPanelMain.setPreferredSize(new java.awt.Dimension(800, 30));

        jLabel1.setFont(new java.awt.Font("Tahoma", 0, 10)); // NOI18N
        jLabel1.setText("iNemo buffer:");

        // "???" is also what setBufferUsg writes when the buffer query throws, so the label shows
        // the same text before the first query and after a failed one.
        jLabelINemoBufferUsg.setText("???");

        jLabel2.setFont(new java.awt.Font("Tahoma", 0, 10)); // NOI18N
        jLabel2.setText("iNemo připojeno:");

        // Every status label starts as a red "ANO". actualizeInfo rewrites the text and color on
        // each reenable, to a green "ANO" or a red "NE".
        jLabelINemoConn.setForeground(java.awt.Color.red);
        jLabelINemoConn.setText("ANO");

        jLabel5.setFont(new java.awt.Font("Tahoma", 0, 10)); // NOI18N
        jLabel5.setText("GPS připojeno:");

        jLabelGPSConn.setForeground(java.awt.Color.red);
        jLabelGPSConn.setText("ANO");

        jSeparator1.setOrientation(javax.swing.SwingConstants.VERTICAL);

        jCheckBoxCalibrateAcc.setFont(new java.awt.Font("Tahoma", 0, 10)); // NOI18N
        jCheckBoxCalibrateAcc.setText("Použít kalibraci");
        jCheckBoxCalibrateAcc.setToolTipText("Zda použít kalibrace při slučování dat");
        // Only copies the check state to Settings. reenable enables this box only while a
        // calibration is available in Settings.
        jCheckBoxCalibrateAcc.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                jCheckBoxCalibrateAccActionPerformed(evt);
            }
        });

        jLabel7.setFont(new java.awt.Font("Tahoma", 0, 10)); // NOI18N
        jLabel7.setText("Slučování:");

        jLabelFusionStarted.setForeground(java.awt.Color.red);
        jLabelFusionStarted.setText("ANO");

        jLabel8.setFont(new java.awt.Font("Tahoma", 0, 10)); // NOI18N
        jLabel8.setText("Přehráván soubor:");

        jLabelFilePlayiong.setForeground(java.awt.Color.red);
        jLabelFilePlayiong.setText("ANO");

        jCheckBoxUseFiltration.setFont(new java.awt.Font("Tahoma", 0, 10)); // NOI18N
        jCheckBoxUseFiltration.setText("Použít filtraci");
        jCheckBoxUseFiltration.setToolTipText("Použít při slučování dat uložené filtry?");
        // Copies the check state to Settings. The handler also calls reenable so that the delay
        // label is recomputed.
        jCheckBoxUseFiltration.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                jCheckBoxUseFiltrationActionPerformed(evt);
            }
        });

        jCheckBoxRealTimePlaying.setFont(new java.awt.Font("Tahoma", 0, 10)); // NOI18N
        // Starts selected. setSelected fires no action event and runs before the listener is
        // added, so Settings keeps its own default until the user toggles the box.
        jCheckBoxRealTimePlaying.setSelected(true);
        jCheckBoxRealTimePlaying.setText("Přehrávat v reálném čase");
        jCheckBoxRealTimePlaying.setToolTipText("Přehrávat soubor zrychleně nebo v přibližně reálném čase");
        jCheckBoxRealTimePlaying.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                jCheckBoxRealTimePlayingActionPerformed(evt);
            }
        });

        // The status pairs run left to right: iNemo connection, GPS connection, playback, fusion,
        // then buffer usage. After them come a one-pixel separator and the three option check
        // boxes, and the trailing container gap absorbs any extra width.
        javax.swing.GroupLayout controlJPanelMainLayout = new javax.swing.GroupLayout(controlJPanelMain);
        controlJPanelMain.setLayout(controlJPanelMainLayout);
        controlJPanelMainLayout.setHorizontalGroup(
            controlJPanelMainLayout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
            .addGroup(controlJPanelMainLayout.createSequentialGroup()
                .addGap(6, 6, 6)
                .addComponent(jLabel2)
                .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
                .addComponent(jLabelINemoConn)
                .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
                .addComponent(jLabel5)
                .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
                .addComponent(jLabelGPSConn)
                .addGap(16, 16, 16)
                .addComponent(jLabel8)
                .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
                .addComponent(jLabelFilePlayiong)
                .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
                .addComponent(jLabel7)
                .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
                .addComponent(jLabelFusionStarted)
                .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
                .addComponent(jLabel1)
                .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
                .addComponent(jLabelINemoBufferUsg, javax.swing.GroupLayout.PREFERRED_SIZE, 39, javax.swing.GroupLayout.PREFERRED_SIZE)
                .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
                .addComponent(jSeparator1, javax.swing.GroupLayout.PREFERRED_SIZE, 1, javax.swing.GroupLayout.PREFERRED_SIZE)
                .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
                .addComponent(jCheckBoxCalibrateAcc)
                .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
                .addComponent(jCheckBoxUseFiltration)
                .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.UNRELATED)
                .addComponent(jCheckBoxRealTimePlaying)
                .addContainerGap(396, Short.MAX_VALUE))
        );

        // Gives the playback and fusion status labels the same width, so switching either one
        // between "ANO" and "NE" does not move the buffer label that follows.
        controlJPanelMainLayout.linkSize(javax.swing.SwingConstants.HORIZONTAL, new java.awt.Component[] {jLabelFilePlayiong, jLabelFusionStarted});

        // The status labels share one baseline group and the check boxes another, placed 9 pixels
        // down. The 30-pixel separator is aligned to the trailing edge and spans the strip's
        // preferred height.
        controlJPanelMainLayout.setVerticalGroup(
            controlJPanelMainLayout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
            .addGroup(javax.swing.GroupLayout.Alignment.TRAILING, controlJPanelMainLayout.createSequentialGroup()
                .addContainerGap(javax.swing.GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                .addGroup(controlJPanelMainLayout.createParallelGroup(javax.swing.GroupLayout.Alignment.BASELINE)
                    .addComponent(jLabel2)
                    .addComponent(jLabelINemoConn)
                    .addComponent(jLabel5)
                    .addComponent(jLabelGPSConn)
                    .addComponent(jLabel8)
                    .addComponent(jLabelFilePlayiong)
                    .addComponent(jLabel1)
                    .addComponent(jLabelINemoBufferUsg)
                    .addComponent(jLabel7)
                    .addComponent(jLabelFusionStarted))
                .addGap(30, 30, 30))
            .addGroup(controlJPanelMainLayout.createSequentialGroup()
                .addGroup(controlJPanelMainLayout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
                    .addGroup(controlJPanelMainLayout.createSequentialGroup()
                        .addGap(9, 9, 9)
                        .addGroup(controlJPanelMainLayout.createParallelGroup(javax.swing.GroupLayout.Alignment.BASELINE)
                            .addComponent(jCheckBoxCalibrateAcc)
                            .addComponent(jCheckBoxUseFiltration)
                            .addComponent(jCheckBoxRealTimePlaying)))
                    .addComponent(jSeparator1, javax.swing.GroupLayout.Alignment.TRAILING, javax.swing.GroupLayout.PREFERRED_SIZE, 30, javax.swing.GroupLayout.PREFERRED_SIZE))
                .addGap(0, 0, Short.MAX_VALUE))
        );

        getContentPane().add(controlJPanelMain, java.awt.BorderLayout.PAGE_START);

        // Initial divider positions in pixels. The resize listener in the constructor replaces
        // them with half splits as soon as the frame is resized.
        jSplitPaneMain.setDividerLocation(200);
        jSplitPaneMain.setDividerSize(3);

        jSplitPaneRight.setDividerLocation(100);
        jSplitPaneRight.setDividerSize(3);
        // The right side stacks the iNemo panel above the results panel, and the GPS panel fills
        // the left side of the main split.
        jSplitPaneRight.setOrientation(javax.swing.JSplitPane.VERTICAL_SPLIT);

        jPanelRightTop.setBorder(javax.swing.BorderFactory.createEtchedBorder());
        jPanelRightTop.setLayout(new java.awt.BorderLayout());

        controlJPanelRightTop.setBorder(javax.swing.BorderFactory.createLineBorder(new java.awt.Color(0, 0, 0)));
        controlJPanelRightTop.setPreferredSize(new java.awt.Dimension(400, 30));

        jLabel4.setFont(new java.awt.Font("Tahoma", 0, 10)); // NOI18N
        jLabel4.setText("Hodnoty iNemo:");

        jComboBoxiNemoGraph.setFont(new java.awt.Font("Tahoma", 0, 10)); // NOI18N
        jComboBoxiNemoGraph.setToolTipText("Vyberte typ dat, která chete zobrazit v grafu");
        jComboBoxiNemoGraph.setPreferredSize(new java.awt.Dimension(52, 15));
        // The handler casts the selection to INemoDisplayType, so only that type may be placed in
        // this combo's model.
        jComboBoxiNemoGraph.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                jComboBoxiNemoGraphActionPerformed(evt);
            }
        });

        javax.swing.GroupLayout controlJPanelRightTopLayout = new javax.swing.GroupLayout(controlJPanelRightTop);
        controlJPanelRightTop.setLayout(controlJPanelRightTopLayout);
        controlJPanelRightTopLayout.setHorizontalGroup(
            controlJPanelRightTopLayout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
            .addGroup(controlJPanelRightTopLayout.createSequentialGroup()
                .addContainerGap()
                .addComponent(jLabel4)
                .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
                .addComponent(jComboBoxiNemoGraph, javax.swing.GroupLayout.PREFERRED_SIZE, 74, javax.swing.GroupLayout.PREFERRED_SIZE)
                .addGap(0, 761, Short.MAX_VALUE))
        );
        controlJPanelRightTopLayout.setVerticalGroup(
            controlJPanelRightTopLayout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
            .addGroup(controlJPanelRightTopLayout.createSequentialGroup()
                .addGroup(controlJPanelRightTopLayout.createParallelGroup(javax.swing.GroupLayout.Alignment.BASELINE)
                    .addComponent(jLabel4)
                    .addComponent(jComboBoxiNemoGraph, javax.swing.GroupLayout.PREFERRED_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.PREFERRED_SIZE))
                .addGap(0, 13, Short.MAX_VALUE))
        );

        jPanelRightTop.add(controlJPanelRightTop, java.awt.BorderLayout.PAGE_START);

        jSplitPaneRight.setTopComponent(jPanelRightTop);

        jPanelRightBottom.setBorder(javax.swing.BorderFactory.createEtchedBorder());
        jPanelRightBottom.setLayout(new java.awt.BorderLayout());

        controlJPanelRightBottom.setBorder(javax.swing.BorderFactory.createLineBorder(new java.awt.Color(0, 0, 0)));
        controlJPanelRightBottom.setPreferredSize(new java.awt.Dimension(194, 30));

        jLabel6.setFont(new java.awt.Font("Tahoma", 0, 10)); // NOI18N
        jLabel6.setText("Zobrazit:");

        jComboBoxResultGraph.setFont(new java.awt.Font("Tahoma", 0, 10)); // NOI18N
        jComboBoxResultGraph.setPreferredSize(new java.awt.Dimension(52, 15));
        // This combo holds ResultDisplayType items. Its handler also calls reenable, which
        // recomputes the delay label for the newly chosen result type.
        jComboBoxResultGraph.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                jComboBoxResultGraphActionPerformed(evt);
            }
        });

        jLabel10.setFont(new java.awt.Font("Tahoma", 0, 10)); // NOI18N
        jLabel10.setText("Zpoždění dat:");

        // Placeholder text that actualizeInfo overwrites on the constructor's first reenable call.
        jLabelINemoDelay.setText("jLabel11");

        javax.swing.GroupLayout controlJPanelRightBottomLayout = new javax.swing.GroupLayout(controlJPanelRightBottom);
        controlJPanelRightBottom.setLayout(controlJPanelRightBottomLayout);
        controlJPanelRightBottomLayout.setHorizontalGroup(
            controlJPanelRightBottomLayout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
            .addGroup(controlJPanelRightBottomLayout.createSequentialGroup()
                .addContainerGap()
                .addComponent(jLabel6)
                .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
                .addComponent(jComboBoxResultGraph, javax.swing.GroupLayout.PREFERRED_SIZE, 125, javax.swing.GroupLayout.PREFERRED_SIZE)
                .addGap(18, 18, 18)
                .addComponent(jLabel10)
                .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
                .addComponent(jLabelINemoDelay)
                .addContainerGap(619, Short.MAX_VALUE))
        );
        controlJPanelRightBottomLayout.setVerticalGroup(
            controlJPanelRightBottomLayout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
            .addGroup(controlJPanelRightBottomLayout.createSequentialGroup()
                .addGroup(controlJPanelRightBottomLayout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
                    .addGroup(controlJPanelRightBottomLayout.createParallelGroup(javax.swing.GroupLayout.Alignment.BASELINE)
                        .addComponent(jLabel10)
                        .addComponent(jLabelINemoDelay))
                    .addGroup(controlJPanelRightBottomLayout.createParallelGroup(javax.swing.GroupLayout.Alignment.BASELINE)
                        .addComponent(jComboBoxResultGraph, javax.swing.GroupLayout.PREFERRED_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.PREFERRED_SIZE)
                        .addComponent(jLabel6)))
                .addGap(0, 13, Short.MAX_VALUE))
        );

        jPanelRightBottom.add(controlJPanelRightBottom, java.awt.BorderLayout.PAGE_START);

        jSplitPaneRight.setRightComponent(jPanelRightBottom);

        jSplitPaneMain.setRightComponent(jSplitPaneRight);

        jPanelLeft.setBorder(javax.swing.BorderFactory.createEtchedBorder());
        jPanelLeft.setLayout(new java.awt.BorderLayout());

        controlJPanelLeft.setBorder(javax.swing.BorderFactory.createLineBorder(new java.awt.Color(0, 0, 0)));
        controlJPanelLeft.setPreferredSize(new java.awt.Dimension(199, 30));

        jLabel3.setFont(new java.awt.Font("Tahoma", 0, 10)); // NOI18N
        jLabel3.setText("Použít každou x-tou GPS pozici:");

        jSpinnerGPSFreq.setFont(new java.awt.Font("Tahoma", 0, 10)); // NOI18N
        jSpinnerGPSFreq.setToolTipText("Frekvence GPS hodnot použitých pro slučování slouží k simulaci výpadku GPS přijímače");
        jSpinnerGPSFreq.setPreferredSize(new java.awt.Dimension(28, 15));
        // Stores each committed spinner value in Settings through setGPSFusionFreqency; the values
        // are Integers from the model set in the constructor.
        jSpinnerGPSFreq.addChangeListener(new javax.swing.event.ChangeListener() {
            public void stateChanged(javax.swing.event.ChangeEvent evt) {
                jSpinnerGPSFreqStateChanged(evt);
            }
        });

        jLabel9.setFont(new java.awt.Font("Tahoma", 0, 10)); // NOI18N
        jLabel9.setText("Zpoždění dat:");

        // Overwritten by actualizeInfo from Settings.getGpsDelayInSec on each reenable.
        jLabelGPSDelay.setText("0 s");

        javax.swing.GroupLayout controlJPanelLeftLayout = new javax.swing.GroupLayout(controlJPanelLeft);
        controlJPanelLeft.setLayout(controlJPanelLeftLayout);
        controlJPanelLeftLayout.setHorizontalGroup(
            controlJPanelLeftLayout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
            .addGroup(controlJPanelLeftLayout.createSequentialGroup()
                .addContainerGap()
                .addComponent(jLabel3)
                .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
                .addComponent(jSpinnerGPSFreq, javax.swing.GroupLayout.PREFERRED_SIZE, 49, javax.swing.GroupLayout.PREFERRED_SIZE)
                .addGap(18, 18, 18)
                .addComponent(jLabel9)
                .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
                .addComponent(jLabelGPSDelay)
                .addContainerGap(javax.swing.GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))
        );
        controlJPanelLeftLayout.setVerticalGroup(
            controlJPanelLeftLayout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
            .addGroup(controlJPanelLeftLayout.createSequentialGroup()
                .addGroup(controlJPanelLeftLayout.createParallelGroup(javax.swing.GroupLayout.Alignment.BASELINE)
                    .addComponent(jLabel3)
                    .addComponent(jSpinnerGPSFreq, javax.swing.GroupLayout.PREFERRED_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.PREFERRED_SIZE)
                    .addComponent(jLabel9)
                    .addComponent(jLabelGPSDelay))
                .addGap(0, 13, Short.MAX_VALUE))
        );

        jPanelLeft.add(controlJPanelLeft, java.awt.BorderLayout.PAGE_START);

        jSplitPaneMain.setLeftComponent(jPanelLeft);

        getContentPane().add(jSplitPaneMain, java.awt.BorderLayout.CENTER);

        // The menus are added in this order: file, iNemo, GPS, fusion, settings. Whether each item
        // is enabled is decided by reenable, not here.
        menuFile.setText("Soubor");

        jMenuItemChangeFile.setText("Změnit soubor pro ukládání");
        jMenuItemChangeFile.setToolTipText("Při slučování dat jsou data z obou zařízení ukládána do zvoleného CSV (comma separated values) souboru");
        jMenuItemChangeFile.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                jMenuItemChangeFileActionPerformed(evt);
            }
        });
        menuFile.add(jMenuItemChangeFile);

        jMenuItemPlayFile.setText("Přehrát soubor");
        jMenuItemPlayFile.setToolTipText("Přehraje data pořízená touto aplikací");
        jMenuItemPlayFile.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                jMenuItemPlayFileActionPerformed(evt);
            }
        });
        menuFile.add(jMenuItemPlayFile);

        jMenuItemStopPlaying.setText("Ukončit přehrávání");
        jMenuItemStopPlaying.setToolTipText("Ukončí přehrávání souboru");
        jMenuItemStopPlaying.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                jMenuItemStopPlayingActionPerformed(evt);
            }
        });
        menuFile.add(jMenuItemStopPlaying);

        jMenuBar1.add(menuFile);

        jmenuINemo.setText("IMU iNemo");

        jmenuItemConnect.setText("Připojit");
        jmenuItemConnect.setToolTipText("Naváže spojení s iNemo na zvoleném portu");
        jmenuItemConnect.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                jmenuItemConnectActionPerformed(evt);
            }
        });
        jmenuINemo.add(jmenuItemConnect);

        jMenuItemINemoDisconnect.setText("Odpojit");
        jMenuItemINemoDisconnect.setToolTipText("Ukončí spojení s iNemo");
        jMenuItemINemoDisconnect.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                jMenuItemINemoDisconnectActionPerformed(evt);
            }
        });
        jmenuINemo.add(jMenuItemINemoDisconnect);

        jmenuItemStartINemo.setText("Start");
        jmenuItemStartINemo.setToolTipText("Začne sbírat data inerciálních senzorů iNemo jednotky");
        jmenuItemStartINemo.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                jmenuItemStartINemoActionPerformed(evt);
            }
        });
        jmenuINemo.add(jmenuItemStartINemo);

        jMenuItemStopINemo.setText("Stop");
        jMenuItemStopINemo.setToolTipText("Ukončí sběr dat");
        jMenuItemStopINemo.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                jMenuItemStopINemoActionPerformed(evt);
            }
        });
        jmenuINemo.add(jMenuItemStopINemo);

        jMenuItemINemoClear.setText("Vymazat hodnoty");
        jMenuItemINemoClear.setToolTipText("Vymaže iNemo hodnoty z operační paměti");
        jMenuItemINemoClear.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                jMenuItemINemoClearActionPerformed(evt);
            }
        });
        jmenuINemo.add(jMenuItemINemoClear);

        jmenuItemSenzorSettings.setText("Nastavení senzorů");
        jmenuItemSenzorSettings.setToolTipText("Frekvence iNemo a přijímaná data");
        jmenuItemSenzorSettings.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                jmenuItemSenzorSettingsActionPerformed(evt);
            }
        });
        jmenuINemo.add(jmenuItemSenzorSettings);

        jMenuItemAccCalibrate.setText("Kalibrace akcelerometrů");
        jMenuItemAccCalibrate.setToolTipText("Stacionární měření pro výpočet kalibrace akcelerometrů");
        jMenuItemAccCalibrate.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                jMenuItemAccCalibrateActionPerformed(evt);
            }
        });
        jmenuINemo.add(jMenuItemAccCalibrate);

        jMenuItemFilters.setText("Filtrace IMU senzorů");
        jMenuItemFilters.setToolTipText("Návr FIR filtrů pro iNemo senzory");
        jMenuItemFilters.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                jMenuItemFiltersActionPerformed(evt);
            }
        });
        jmenuINemo.add(jMenuItemFilters);

        jMenuItemSaveINemoTsv.setText("Uložit soubor TSV");
        jMenuItemSaveINemoTsv.setToolTipText("Uloží hodnoty z inerciálních senzorů do soubrou .tsv (tab separated value), kompatibilního s programem iNemo Suite");
        jMenuItemSaveINemoTsv.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                jMenuItemSaveINemoTsvActionPerformed(evt);
            }
        });
        jmenuINemo.add(jMenuItemSaveINemoTsv);

        jMenuBar1.add(jmenuINemo);

        jMenuGPS.setText("GPS u-blox");

        jMenuItemStartGPS.setText("Start");
        jMenuItemStartGPS.setToolTipText("Připojí k GPS a začne sběr dat");
        jMenuItemStartGPS.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                jMenuItemStartGPSActionPerformed(evt);
            }
        });
        jMenuGPS.add(jMenuItemStartGPS);

        jMenuItemStopGPS.setText("Stop");
        jMenuItemStopGPS.setToolTipText("Ukončí sběr dat z GPS");
        jMenuItemStopGPS.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                jMenuItemStopGPSActionPerformed(evt);
            }
        });
        jMenuGPS.add(jMenuItemStopGPS);

        jMenuItemShowNMEAMess.setText("Zobrazit NMEA zprávy");
        jMenuItemShowNMEAMess.setToolTipText("Textové zobrazení zpráv NMEA protokolu");
        jMenuItemShowNMEAMess.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                jMenuItemShowNMEAMessActionPerformed(evt);
            }
        });
        jMenuGPS.add(jMenuItemShowNMEAMess);

        jMenuItemGPSClear.setText("Vymazat hodnoty");
        jMenuItemGPSClear.setToolTipText("Vymže GPS hodnoty z operační paměti");
        jMenuItemGPSClear.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                jMenuItemGPSClearActionPerformed(evt);
            }
        });
        jMenuGPS.add(jMenuItemGPSClear);

        jMenuItemSaveUBXFile.setText("Uložit zprávy do souboru UBX");
        jMenuItemSaveUBXFile.setToolTipText("UBX je textový soubor kompatibilní se softwarem u-center od firmy u-blox");
        jMenuItemSaveUBXFile.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                jMenuItemSaveUBXFileActionPerformed(evt);
            }
        });
        jMenuGPS.add(jMenuItemSaveUBXFile);

        jMenuBar1.add(jMenuGPS);

        jMenuDataFusion.setText("Slučování dat");

        jMenuItemStartAll.setText("Start slučování GPS a IMU");
        jMenuItemStartAll.setToolTipText("Zahájí slučování dat z obou jednotek a zápis dat do společného souboru");
        jMenuItemStartAll.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                jMenuItemStartAllActionPerformed(evt);
            }
        });
        jMenuDataFusion.add(jMenuItemStartAll);

        jMenuItemStopAll.setText("Stop slučování GPS a IMU");
        jMenuItemStopAll.setToolTipText("Ukončí slučování, ale senzory zůstanou zapnuté");
        jMenuItemStopAll.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                jMenuItemStopAllActionPerformed(evt);
            }
        });
        jMenuDataFusion.add(jMenuItemStopAll);

        jMenuItemClearAll.setText("Vymazat všechna data");
        jMenuItemClearAll.setToolTipText("Odstraní z RAM paměti data od obou zařízení");
        jMenuItemClearAll.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                jMenuItemClearAllActionPerformed(evt);
            }
        });
        jMenuDataFusion.add(jMenuItemClearAll);

        jMenuBar1.add(jMenuDataFusion);

        jMenuSettings.setText("Nastavení");

        jMenuItemPortSettings.setText("Čísla portů");
        jMenuItemPortSettings.setToolTipText("Výběr iNemo i GPS COM portů");
        jMenuItemPortSettings.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                jMenuItemPortSettingsActionPerformed(evt);
            }
        });
        jMenuSettings.add(jMenuItemPortSettings);

        jMenuBar1.add(jMenuSettings);

        setJMenuBar(jMenuBar1);

        pack();
    }// </editor-fold>//GEN-END:initComponents

    /**
     * Connects to the configured iNemo port, turns on its LED, and enables accelerometer,
     * gyroscope and magnetometer output while keeping any other output bits that are already set.
     * It then rebuilds both combo boxes from the new output.
     */
    private void jmenuItemConnectActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_jmenuItemConnectActionPerformed
        String port = Settings.getINemoPort();
        // A null port means Settings found no port to use. The user is warned, and nothing is
        // connected or changed.
        if (port == null) {
            Logger.getLogger(MainJFrame.class.getName()).log(Level.WARNING, "Připojení k iNemo selhalo, nejsou dostupné žádné porty.");
            JOptionPane.showMessageDialog(this, "Nejsou dostupné žádné porty, zařízení pravděpodobně není připojeno k USB nebo nejsou nainstalovány ovladače virtuálních seriových portů.",
                    "Připojení selhalo", JOptionPane.WARNING_MESSAGE);
            return;
        }

        try {
            INemo2SDKWrapper.connect(port);
            INemo2SDKWrapper.command(DeviceCommand.BRINORO_CMD_LED_ON);
            // The buffer label and menus are refreshed as soon as the link is up, before the
            // output is configured. If configuration then throws, the device stays connected and
            // the menus already show it as connected.
            setBufferUsg();
            reenable();
            Logger.getLogger(MainJFrame.class.getName()).log(Level.INFO, "Zařízení připojeno na port {0}.", port);

            Inemo2Output output = INemo2SDKWrapper.getOutput();
            int data = output.getData();
            // Bitwise OR adds the three sensor flags without clearing any others. For example, a
            // mask holding only the temperature bit ends up with temperature plus the three
            // sensors, so the iNemo combo later lists ten entries.
            data |= OUTPUT_DATA.BRINORO_OUTPUT_DATA_ACC.getIntValue();
            data |= OUTPUT_DATA.BRINORO_OUTPUT_DATA_GYRO.getIntValue();
            data |= OUTPUT_DATA.BRINORO_OUTPUT_DATA_MAG.getIntValue();
            output.setData(data);
            // Both the mask and the sample count are set on the output object and then sent to the
            // device in one setOutput call.
            output.setSamples(0);
            INemo2SDKWrapper.setOutput(output);
            // Rebuilds the iNemo combo from the mask that was just written, then the results combo
            // from the current Settings flags.
            initInemoComboBox(output);
            initResultsComboBox();
            Logger.getLogger(MainJFrame.class.getName()).log(Level.INFO, "Výstupní mód zařízení nastaven na {0}.", output.toString());
        } catch (FailToConnectException ex) {
            // The connect failure message adds a hint that names the port-settings menu path,
            // built from the menus' current texts so the hint stays correct if they are
            // relabelled.
            Logger.getLogger(MainJFrame.class.getName()).log(Level.WARNING, ex.toString(), ex);
            JOptionPane.showMessageDialog(this, ex.getMessage() + " Zkuste změnit nastavení v menu " + jMenuSettings.getText() + " / " + jMenuItemPortSettings.getText() + ".",
                    "Připojení selhalo", JOptionPane.WARNING_MESSAGE);
        } catch (INemoException ex) {
            Logger.getLogger(MainJFrame.class.getName()).log(Level.WARNING, ex.toString(), ex);
            JOptionPane.showMessageDialog(this, ex.getMessage(), "Selhalo nastavení senzorů", JOptionPane.WARNING_MESSAGE);
        }
    }//GEN-LAST:event_jmenuItemConnectActionPerformed

    /**
     * Starts iNemo streaming into a new reader. If frames are already stored, the user must first
     * confirm that they will be discarded.
     */
    private void jmenuItemStartINemoActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_jmenuItemStartINemoActionPerformed
        // 0 equals JOptionPane.YES_OPTION, so when no frames are stored the dialog is skipped and
        // the start goes ahead. Only "No" or closing the dialog aborts.
        int res = 0;
        if (!FrameManager.getInstance().getRawFramesStorage().isEmpty()) {
            res = JOptionPane.showConfirmDialog(this, "Současná iNemo data budou vymazána. Chcete pokračovat?", "Pokračovat?", JOptionPane.YES_NO_OPTION);
        }
        if (res == JOptionPane.NO_OPTION || res == JOptionPane.CLOSED_OPTION) {
            return;
        }
        try {
            Inemo2Output output = INemo2SDKWrapper.getOutput();
            // The new reader is bound to this frame and takes the device's configured frequency;
            // for example, an output set to 50 gives a reader set to 50. The combos are rebuilt
            // from that same output object.
            iNemoReader = new INemoReader(this);
            iNemoReader.setFrequency(output.getFrequency());
            initInemoComboBox(output);
            initResultsComboBox();
            // The sample count is written back only when it is nonzero, which saves a device write
            // when it is already zero.
            if (output.getSamples() != 0) {
                output.setSamples(0);
                INemo2SDKWrapper.setOutput(output);
            }
            // Stored frames and both plots are cleared before the device starts, so frames from
            // the new run are not wiped.
            deleteINemo();
            deleteResults();
            // Device streaming starts before the reader. reenable then recomputes the menus from
            // Settings.isiNemoReading.
            INemo2SDKWrapper.start();
            iNemoReader.start();
            reenable();
            Logger.getLogger(MainJFrame.class.getName()).log(Level.INFO, "Začátek sběru dat.");
        } catch (INemoException ex) {
            Logger.getLogger(MainJFrame.class.getName()).log(Level.SEVERE, ex.toString(), ex);
            JOptionPane.showMessageDialog(this, ex.getMessage(), "Start selhal.", JOptionPane.ERROR_MESSAGE);
        }
    }//GEN-LAST:event_jmenuItemStartINemoActionPerformed

    private void jMenuItemStopINemoActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_jMenuItemStopINemoActionPerformed
        try {
            // Stops device streaming first, then the reader created by the last start. If the
            // wrapper throws, stopReading and reenable are skipped, and the error is shown
            // instead.
            INemo2SDKWrapper.stop();
            iNemoReader.stopReading();
            reenable();
            Logger.getLogger(MainJFrame.class.getName()).log(Level.INFO, "Konec sběru dat.");
        } catch (INemoException ex) {
            Logger.getLogger(MainJFrame.class.getName()).log(Level.SEVERE, ex.toString(), ex);
            JOptionPane.showMessageDialog(this, ex.getMessage(), "Stop selhal", JOptionPane.ERROR_MESSAGE);
        }
    }//GEN-LAST:event_jMenuItemStopINemoActionPerformed

    private void jmenuItemSenzorSettingsActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_jmenuItemSenzorSettingsActionPerformed
        // Opened modal with this frame as its owner. Unlike the NMEA and filter dialogs,
        // setVisible is not called on it here.
        new SenzorSettingsDialog(this, true);
    }//GEN-LAST:event_jmenuItemSenzorSettingsActionPerformed

    private void jMenuItemPortSettingsActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_jMenuItemPortSettingsActionPerformed
        new PortNumbersDialog(this, true);
    }//GEN-LAST:event_jMenuItemPortSettingsActionPerformed

    /**
     * Switches the LED off, then disconnects. reenable runs even when either call throws, so the
     * menus match whatever connection state the wrapper reports afterwards.
     */
    private void jMenuItemINemoDisconnectActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_jMenuItemINemoDisconnectActionPerformed
        try {
            INemo2SDKWrapper.command(DeviceCommand.BRINORO_CMD_LED_OFF);
            INemo2SDKWrapper.disconnect();
            // Refreshes the buffer label; a failing buffer query leaves "???" in it.
            setBufferUsg();
        } catch (INemoException ex) {
            Logger.getLogger(MainJFrame.class.getName()).log(Level.SEVERE, ex.toString(), ex);
            JOptionPane.showMessageDialog(this, ex.getMessage(), "iNemo se nezdařilo odpojit", JOptionPane.ERROR_MESSAGE);
        }
        reenable();
    }//GEN-LAST:event_jMenuItemINemoDisconnectActionPerformed

    /**
     * Clears previous GPS data (after confirmation when some exists) before checking for a port,
     * so a missing or failing port still leaves the GPS storage and plot empty.
     */
    private void jMenuItemStartGPSActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_jMenuItemStartGPSActionPerformed
        int res = 0;
        if (!GPSManager.getInstance().getItemsStorage().isEmpty()) {
            res = JOptionPane.showConfirmDialog(this, "Současná GPS data budou vymazána. Chcete pokračovat?", "Pokračovat?", JOptionPane.YES_NO_OPTION);
        }
        if (res == JOptionPane.NO_OPTION || res == JOptionPane.CLOSED_OPTION) {
            return;
        }
        deleteGPS();

        String port = Settings.getGPSPort();
        if (port == null) {
            Logger.getLogger(MainJFrame.class.getName()).log(Level.WARNING, "Připojení k GPS selhalo, nejsou dostupné žádné porty.");
            JOptionPane.showMessageDialog(this, "Nejsou dostupné žádné porty, zařízení pravděpodobně není připojeno k USB nebo nejsou nainstalovány ovladače virtuálních seriových portů.",
                    "Připojení selhalo", JOptionPane.WARNING_MESSAGE);
            return;
        }
        try {
            // Every connect failure is logged and shown under the same warning title. reenable
            // below runs in all cases, so the GPS menus follow whatever Settings.isGPSConnected
            // reports.
            serialReader.connect(port);
        } catch (PortNotFoundException ex) {
            Logger.getLogger(MainJFrame.class.getName()).log(Level.SEVERE, ex.toString(), ex);
            JOptionPane.showMessageDialog(this, ex.getMessage(), "Připojení selhalo", JOptionPane.WARNING_MESSAGE);
        } catch (PortInUseException ex) {
            Logger.getLogger(MainJFrame.class.getName()).log(Level.SEVERE, ex.toString(), ex);
            JOptionPane.showMessageDialog(this, ex.getMessage(), "Připojení selhalo", JOptionPane.WARNING_MESSAGE);
        } catch (IOException ex) {
            Logger.getLogger(MainJFrame.class.getName()).log(Level.SEVERE, ex.toString(), ex);
            JOptionPane.showMessageDialog(this, ex.getMessage(), "Připojení selhalo", JOptionPane.WARNING_MESSAGE);
        } catch (TooManyListenersException ex) {
            Logger.getLogger(MainJFrame.class.getName()).log(Level.SEVERE, ex.toString(), ex);
            JOptionPane.showMessageDialog(this, ex.getMessage(), "Připojení selhalo", JOptionPane.WARNING_MESSAGE);
        } catch (UnsupportedCommOperationException ex) {
            Logger.getLogger(MainJFrame.class.getName()).log(Level.SEVERE, ex.toString(), ex);
            JOptionPane.showMessageDialog(this, ex.getMessage(), "Připojení selhalo", JOptionPane.WARNING_MESSAGE);
        }
        reenable();
    }//GEN-LAST:event_jMenuItemStartGPSActionPerformed

    private void jMenuItemStopGPSActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_jMenuItemStopGPSActionPerformed
        // Disconnects the shared serial reader and lets reenable switch the GPS items back to
        // their idle state.
        serialReader.disconnect();
        reenable();
    }//GEN-LAST:event_jMenuItemStopGPSActionPerformed

    private void jMenuItemShowNMEAMessActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_jMenuItemShowNMEAMessActionPerformed
        // Non-modal, so the main window stays usable while the NMEA messages are shown.
        new StringListDialog(this, false).setVisible(true);
    }//GEN-LAST:event_jMenuItemShowNMEAMessActionPerformed

    /**
     * Saves the GPS messages to a UBX file. saveUbx receives the chosen absolute path unchanged,
     * and checkSuffix with ".ubx" is applied only to the file name shown in the log and the
     * confirmation dialog.
     */
    private void jMenuItemSaveUBXFileActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_jMenuItemSaveUBXFileActionPerformed
        JFileChooser fileChooser = new JFileChooser(new File("files"));

        FileNameExtensionFilter filter = new FileNameExtensionFilter("UBX", "ubx", "UBX");
        fileChooser.setFileFilter(filter);
        int result = fileChooser.showSaveDialog(this);

        if (result == JFileChooser.APPROVE_OPTION) {
            File f = fileChooser.getSelectedFile();
            String name = f.getAbsolutePath();
            try {
                FileOutput.getInstance().saveUbx(name);
                Logger.getLogger(MainJFrame.class.getName()).log(Level.INFO, "UBX soubror {0} byl úspěšně uložen.", FileOutput.checkSuffix(f.getName(), ".ubx"));
                JOptionPane.showMessageDialog(this, "UBX soubror " + FileOutput.checkSuffix(f.getName(), ".ubx") + " byl úspěšně uložen.", "Soubor uložen", JOptionPane.INFORMATION_MESSAGE);
            } catch (IOException ex) {
                Logger.getLogger(MainJFrame.class.getName()).log(Level.SEVERE, ex.toString(), ex);
                JOptionPane.showMessageDialog(this, "Při ukládání do souboru UBX se naskytla chyba.", "Soubor se nepodařilo uložit", JOptionPane.WARNING_MESSAGE);
            }
        }
    }//GEN-LAST:event_jMenuItemSaveUBXFileActionPerformed

    /**
     * Saves the iNemo frames to a TSV file. As with UBX, saveTsv receives the chosen absolute path
     * unchanged, and only the displayed name passes through checkSuffix with ".tsv".
     */
    private void jMenuItemSaveINemoTsvActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_jMenuItemSaveINemoTsvActionPerformed
        JFileChooser fileChooser = new JFileChooser(new File("files"));

        FileNameExtensionFilter filter = new FileNameExtensionFilter("TSV", "tsv", "TSV");
        fileChooser.setFileFilter(filter);
        int result = fileChooser.showSaveDialog(this);

        if (result == JFileChooser.APPROVE_OPTION) {
            File f = fileChooser.getSelectedFile();
            String name = f.getAbsolutePath();
            try {
                FileOutput.getInstance().saveTsv(name);
                Logger.getLogger(MainJFrame.class.getName()).log(Level.INFO, "TSV soubror {0} byl úspěšně uložen.", FileOutput.checkSuffix(f.getName(), ".tsv"));
                JOptionPane.showMessageDialog(this, "TSV soubror " + FileOutput.checkSuffix(f.getName(), ".tsv") + " byl úspěšně uložen.", "Soubor uložen", JOptionPane.INFORMATION_MESSAGE);
            } catch (IOException ex) {
                Logger.getLogger(MainJFrame.class.getName()).log(Level.SEVERE, ex.toString(), ex);
                JOptionPane.showMessageDialog(this, "Při ukládání do souboru TSV" + FileOutput.checkSuffix(f.getName(), ".tsv") + "se naskytla chyba.", "Soubor se nepodařilo uložit", JOptionPane.WARNING_MESSAGE);
            }
        }
    }//GEN-LAST:event_jMenuItemSaveINemoTsvActionPerformed

    private void jMenuItemINemoClearActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_jMenuItemINemoClearActionPerformed
        // Clearing iNemo data also clears the results plot, but GPS data stays.
        deleteINemo();
        deleteResults();
    }//GEN-LAST:event_jMenuItemINemoClearActionPerformed

    private void jMenuItemGPSClearActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_jMenuItemGPSClearActionPerformed
        deleteGPS();
    }//GEN-LAST:event_jMenuItemGPSClearActionPerformed

    /**
     * Sets the common CSV target without starting any saving. reenable disables this item while
     * fusion runs, so the target cannot change while the stream is open.
     */
    private void jMenuItemChangeFileActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_jMenuItemChangeFileActionPerformed

        JFileChooser fileChooser = new JFileChooser(new File("files"));

        FileNameExtensionFilter filter = new FileNameExtensionFilter("CSV", "csv", "CSV");
        fileChooser.setFileFilter(filter);
        int result = fileChooser.showSaveDialog(this);

        if (result == JFileChooser.APPROVE_OPTION) {
            File f = fileChooser.getSelectedFile();
            String name = f.getAbsolutePath();
            // The chosen path is stored only after passing through checkSuffix with ".csv".
            FileOutput.getInstance().setCsvFile(FileOutput.checkSuffix(name, ".csv"));
        }
    }//GEN-LAST:event_jMenuItemChangeFileActionPerformed

    private void jMenuItemAccCalibrateActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_jMenuItemAccCalibrateActionPerformed
        new AccCalibrationDialog(this, true);
    }//GEN-LAST:event_jMenuItemAccCalibrateActionPerformed

    private void jComboBoxiNemoGraphActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_jComboBoxiNemoGraphActionPerformed
        // Passes null to the panel when the combo's model is empty.
        iNemoPanel.setDispType((INemoDisplayType) jComboBoxiNemoGraph.getSelectedItem());
    }//GEN-LAST:event_jComboBoxiNemoGraphActionPerformed

    private void jCheckBoxCalibrateAccActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_jCheckBoxCalibrateAccActionPerformed
        Settings.setAccCalibrationUsed(jCheckBoxCalibrateAcc.isSelected());
    }//GEN-LAST:event_jCheckBoxCalibrateAccActionPerformed

    /**
     * Starts full fusion. It confirms discarding data, makes sure a CSV target exists, clears all
     * stores, connects and starts iNemo if needed, connects GPS if needed, then starts fusion and
     * continuous CSV saving. A failed device step returns at once, and devices that were already
     * brought up stay connected or streaming.
     */
    private void jMenuItemStartAllActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_jMenuItemStartAllActionPerformed
        int res = 0;
        // Asks for confirmation if either the iNemo frames or the GPS items are non-empty. As in
        // the other handlers, a result of 0 (YES_OPTION) proceeds.
        if (!FrameManager.getInstance().getRawFramesStorage().isEmpty() || !GPSManager.getInstance().getItemsStorage().isEmpty()) {
            res = JOptionPane.showConfirmDialog(this, "Současná data budou vymazána. Chcete pokračovat?", "Pokračovat?", JOptionPane.YES_NO_OPTION);
        }
        if (res == JOptionPane.NO_OPTION || res == JOptionPane.CLOSED_OPTION) {
            return;
        }

        // A CSV target is required before anything is cleared, so cancelling the chooser returns
        // with all data intact.
        if (FileOutput.getInstance().getCsvFile() == null) {
            JOptionPane.showMessageDialog(this, "Musíte vybrat CSV soubor pro ukládání společných dat.",
                    "Společný soubor", JOptionPane.INFORMATION_MESSAGE);
            JFileChooser fileChooser = new JFileChooser(new File("files"));
            FileNameExtensionFilter filter = new FileNameExtensionFilter("CSV", "csv", "CSV");
            fileChooser.setFileFilter(filter);
            int result = fileChooser.showSaveDialog(this);
            if (result != JFileChooser.APPROVE_OPTION) {
                return;
            }
            File f = fileChooser.getSelectedFile();
            String name = f.getAbsolutePath();
            FileOutput.getInstance().setCsvFile(FileOutput.checkSuffix(name, ".csv"));
        }
        deleteGPS();
        deleteINemo();
        deleteResults();

        // Same connection sequence as the connect handler, except that every failure here returns
        // and so aborts the fusion start.
        if (!INemo2SDKWrapper.isConnected()) {
            String port = Settings.getINemoPort();
            if (port == null) {
                Logger.getLogger(MainJFrame.class.getName()).log(Level.WARNING, "Připojení k iNemo selhalo, nejsou dostupné žádné porty.");
                JOptionPane.showMessageDialog(this, "Nejsou dostupné žádné porty, zařízení pravděpodobně není připojeno k USB nebo nejsou nainstalovány ovladače virtuálních seriových portů.",
                        "Připojení selhalo", JOptionPane.WARNING_MESSAGE);
                return;
            }
            try {
                INemo2SDKWrapper.connect(port);
                INemo2SDKWrapper.command(DeviceCommand.BRINORO_CMD_LED_ON);
                setBufferUsg();
                reenable();
                Logger.getLogger(MainJFrame.class.getName()).log(Level.INFO, "Zařízení připojeno na port {0}.", port);

                Inemo2Output output = INemo2SDKWrapper.getOutput();
                int data = output.getData();
                data |= OUTPUT_DATA.BRINORO_OUTPUT_DATA_ACC.getIntValue();
                data |= OUTPUT_DATA.BRINORO_OUTPUT_DATA_GYRO.getIntValue();
                data |= OUTPUT_DATA.BRINORO_OUTPUT_DATA_MAG.getIntValue();
                output.setData(data);
                output.setSamples(0);
                INemo2SDKWrapper.setOutput(output);
                initInemoComboBox(output);
                initResultsComboBox();
                Logger.getLogger(MainJFrame.class.getName()).log(Level.INFO, "Výstupní mód zařízení nastaven na {0}.", output.toString());
            } catch (FailToConnectException ex) {
                Logger.getLogger(MainJFrame.class.getName()).log(Level.WARNING, ex.toString(), ex);
                JOptionPane.showMessageDialog(this, ex.getMessage() + " Zkuste změnit nastavení v menu " + jMenuSettings.getText() + " / " + jMenuItemPortSettings.getText() + ".",
                        "Připojení selhalo", JOptionPane.WARNING_MESSAGE);
                return;
            } catch (INemoException ex) {
                Logger.getLogger(MainJFrame.class.getName()).log(Level.WARNING, ex.toString(), ex);
                JOptionPane.showMessageDialog(this, ex.getMessage(), "Selhalo nastavení senzorů", JOptionPane.WARNING_MESSAGE);
                return;
            }
        }
        reenable();
        // Reading starts only if it is not already running; a stream that is already running is
        // reused as it is.
        if (!Settings.isiNemoReading()) {
            try {
                Inemo2Output output = INemo2SDKWrapper.getOutput();
                iNemoReader = new INemoReader(this);
                iNemoReader.setFrequency(output.getFrequency());
                initInemoComboBox(output);
                initResultsComboBox();
                if (output.getSamples() != 0) {
                    output.setSamples(0);
                    INemo2SDKWrapper.setOutput(output);
                }
                INemo2SDKWrapper.start();
                iNemoReader.start();
                // The stored frames and the iNemo plot are cleared a second time, right after the
                // device and reader start.
                FrameManager.getInstance().clear();
                iNemoPanel.clear();
                reenable();
                Logger.getLogger(MainJFrame.class.getName()).log(Level.INFO, "Začátek sběru iNemo dat.");
            } catch (INemoException ex) {
                Logger.getLogger(MainJFrame.class.getName()).log(Level.SEVERE, ex.toString(), ex);
                JOptionPane.showMessageDialog(this, ex.getMessage(), "Nepodařilo se zahájit snímání inerciálních senzorů.", JOptionPane.ERROR_MESSAGE);
                return;
            }
        }
        reenable();
        // Connects GPS only when Settings says it is not connected; each exception returns without
        // starting fusion.
        if (!Settings.isGPSConnected()) {
            String port = Settings.getGPSPort();
            if (port == null) {
                Logger.getLogger(MainJFrame.class.getName()).log(Level.WARNING, "Připojení k GPS selhalo, nejsou dostupné žádné porty.");
                JOptionPane.showMessageDialog(this, "Nejsou dostupné žádné porty, zařízení pravděpodobně není připojeno k USB nebo nejsou nainstalovány ovladače virtuálních seriových portů.",
                        "Připojení selhalo", JOptionPane.WARNING_MESSAGE);
                return;
            }
            try {
                serialReader.connect(port);
            } catch (PortNotFoundException ex) {
                Logger.getLogger(MainJFrame.class.getName()).log(Level.SEVERE, ex.toString(), ex);
                JOptionPane.showMessageDialog(this, ex.getMessage(), "Připojení k GPS selhalo", JOptionPane.WARNING_MESSAGE);
                return;
            } catch (PortInUseException ex) {
                Logger.getLogger(MainJFrame.class.getName()).log(Level.SEVERE, ex.toString(), ex);
                JOptionPane.showMessageDialog(this, ex.getMessage(), "Připojení k GPS selhalo", JOptionPane.WARNING_MESSAGE);
                return;
            } catch (IOException ex) {
                Logger.getLogger(MainJFrame.class.getName()).log(Level.SEVERE, ex.toString(), ex);
                JOptionPane.showMessageDialog(this, ex.getMessage(), "Připojení k GPS selhalo", JOptionPane.WARNING_MESSAGE);
                return;
            } catch (TooManyListenersException ex) {
                Logger.getLogger(MainJFrame.class.getName()).log(Level.SEVERE, ex.toString(), ex);
                JOptionPane.showMessageDialog(this, ex.getMessage(), "Připojení k GPS selhalo", JOptionPane.WARNING_MESSAGE);
                return;
            } catch (UnsupportedCommOperationException ex) {
                Logger.getLogger(MainJFrame.class.getName()).log(Level.SEVERE, ex.toString(), ex);
                JOptionPane.showMessageDialog(this, ex.getMessage(), "Připojení k GPS selhalo", JOptionPane.WARNING_MESSAGE);
                return;
            }
            reenable();
        }
        // Fusion starts only after both sources are up. If continuous CSV saving then fails, the
        // failure is reported, but fusion keeps running without the common file.
        FusionDirector.getInstance().startFusion();
        Logger.getLogger(MainJFrame.class.getName()).log(Level.INFO, "Start fúze dat.");
        try {
            FileOutput.getInstance().startCsvContinuousSaving();
        } catch (IOException ex) {
            Logger.getLogger(MainJFrame.class.getName()).log(Level.SEVERE, null, ex);
            JOptionPane.showMessageDialog(this, "Nepodařilo se zahájit ukládání. Společný CSV soubor nebude k dispozici.", "Chyba při ukládání", JOptionPane.WARNING_MESSAGE);
        }
        reenable();
        // Run last so the results list can include roll, pitch and yaw once Settings reports
        // fusion as started; the previous selection is kept if it is still listed.
        initResultsComboBox();
    }//GEN-LAST:event_jMenuItemStartAllActionPerformed

    private void jMenuItemStopAllActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_jMenuItemStopAllActionPerformed
        // Stops fusion, reports it, and then closes the continuous CSV stream. A close failure
        // warns that the file may be damaged; fusion stays stopped either way.
        FusionDirector.getInstance().stopFusion();
        Logger.getLogger(MainJFrame.class.getName()).log(Level.INFO, "Konec fúze dat.");
        JOptionPane.showMessageDialog(this, "Slučování dat úspěšně ukončeno.", "Konec fúze dat", JOptionPane.INFORMATION_MESSAGE);
        try {
            FileOutput.getInstance().stopCsvContinuousSaving();
        } catch (IOException ex) {
            Logger.getLogger(MainJFrame.class.getName()).log(Level.SEVERE, null, ex);
            JOptionPane.showMessageDialog(this, "Nepodařilo se řádně uzavřít soubor. Společný CSV soubor může být poškozený.", "Chyba při ukládání", JOptionPane.WARNING_MESSAGE);
        }
        // Clears only the fused-position series. GPS fixes stay in the plot, and both sensors keep
        // running.
        gpsPanel.serie2.clear();
        reenable();
    }//GEN-LAST:event_jMenuItemStopAllActionPerformed

    private void jMenuItemPlayFileActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_jMenuItemPlayFileActionPerformed
        int res = 0;
        if (!FrameManager.getInstance().getRawFramesStorage().isEmpty() || !GPSManager.getInstance().getItemsStorage().isEmpty()) {
            res = JOptionPane.showConfirmDialog(this, "Všechna současná data budou vymazána. Chcete pokračovat?", "Pokračovat?", JOptionPane.YES_NO_OPTION);
        }
        if (res == JOptionPane.NO_OPTION || res == JOptionPane.CLOSED_OPTION) {
            return;
        }
        // All data is cleared before the chooser opens, so cancelling the chooser still leaves
        // everything empty.
        deleteGPS();
        deleteINemo();
        deleteResults();

        JFileChooser fileChooser = new JFileChooser(new File("files"));

        FileNameExtensionFilter filter = new FileNameExtensionFilter("CSV", "csv", "CSV");
        fileChooser.setFileFilter(filter);
        int result = fileChooser.showOpenDialog(this);

        if (result == JFileChooser.APPROVE_OPTION) {
            File f = fileChooser.getSelectedFile();
            String name = f.getAbsolutePath();
            try {
                // FileInput is given this frame and the chosen path. Fusion starts only after the
                // reader has started, and the combo flag and playback flag are set only if opening
                // succeeded.
                fi = new FileInput(this, name);
                fi.start();
                FusionDirector.getInstance().startFusion();
                needToInitInemoComboBox = true;
                Settings.setFilePlaying(true);
            } catch (IOException ex) {
                Logger.getLogger(MainJFrame.class.getName()).log(Level.SEVERE, null, ex);
                JOptionPane.showMessageDialog(this, ex.getMessage(), "Chyba při otevírání souboru", JOptionPane.WARNING_MESSAGE);
            }
        }

        // Runs whether or not a file was opened, so the menus and results list match the resulting
        // flags.
        reenable();
        initResultsComboBox();
    }//GEN-LAST:event_jMenuItemPlayFileActionPerformed

    private void jMenuItemStopPlayingActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_jMenuItemStopPlayingActionPerformed
        // Guards against the case where no file has been opened yet. Otherwise it stops the reader
        // and fusion and clears the playback flag.
        if (fi != null) {
            fi.stopReading();
            FusionDirector.getInstance().stopFusion();
            Settings.setFilePlaying(false);
        }
        reenable();
    }//GEN-LAST:event_jMenuItemStopPlayingActionPerformed

    private void jMenuItemClearAllActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_jMenuItemClearAllActionPerformed
        deleteGPS();
        deleteINemo();
        deleteResults();
    }//GEN-LAST:event_jMenuItemClearAllActionPerformed

    private void jMenuItemFiltersActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_jMenuItemFiltersActionPerformed
        // Works out the iNemo frequency the filter design needs. The value in Settings wins, and
        // the device's output frequency is used only when Settings gives 0 and a connected device
        // answered. For example, Settings 0 and device 50 gives 50, while Settings 0 and no device
        // aborts with a warning.
        Inemo2Output output = null;
        if (INemo2SDKWrapper.isConnected()) {
            try {
                // A failing query is only logged; output stays null and the Settings value
                // decides.
                output = INemo2SDKWrapper.getOutput();
            } catch (INemoException ex) {
                Logger.getLogger(MainJFrame.class.getName()).log(Level.SEVERE, null, ex);
            }
        }
        int frekv = Settings.getiNemoFrequency();
        if (frekv == 0 && output != null) {
            frekv = output.getFrequency();
        }
        if (frekv == 0) {
            JOptionPane.showMessageDialog(this, "Frekvenci iNemo zařízení nelze žádným způsobem zjistit, filtry tedy nelze navrhovat.",
                    "Nelze zjistit frekvenci iNemo", JOptionPane.WARNING_MESSAGE);
            return;
        }
        new FiltersJDialog(this, true, frekv).setVisible(true);
    }//GEN-LAST:event_jMenuItemFiltersActionPerformed

    private void jSpinnerGPSFreqStateChanged(javax.swing.event.ChangeEvent evt) {//GEN-FIRST:event_jSpinnerGPSFreqStateChanged
        // The cast is safe because the constructor installed an integer SpinnerNumberModel.
        Settings.setGPSFusionFreqency((Integer) jSpinnerGPSFreq.getValue());
    }//GEN-LAST:event_jSpinnerGPSFreqStateChanged

    private void jComboBoxResultGraphActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_jComboBoxResultGraphActionPerformed
        // Updates the results panel, then calls reenable so that actualizeInfo shows the filter
        // delay for the new selection.
        resultsPanel.setDispType((ResultDisplayType) jComboBoxResultGraph.getSelectedItem());
        reenable();
    }//GEN-LAST:event_jComboBoxResultGraphActionPerformed

    private void jCheckBoxUseFiltrationActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_jCheckBoxUseFiltrationActionPerformed
        // Stores the flag, then refreshes the menus and labels.
        Settings.setFiltersForFusionUsed(jCheckBoxUseFiltration.isSelected());
        reenable();
    }//GEN-LAST:event_jCheckBoxUseFiltrationActionPerformed

    private void jCheckBoxRealTimePlayingActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_jCheckBoxRealTimePlayingActionPerformed
        // Only copies the check state into Settings.
        Settings.setRealTimeFilePlaying(jCheckBoxRealTimePlaying.isSelected());
    }//GEN-LAST:event_jCheckBoxRealTimePlayingActionPerformed

    @Override
    public void update(final Observable o, final Object arg) {
        EventQueue.invokeLater(() -> {
            if (o instanceof FrameManager) {
                // The buffer usage label is re-read from the wrapper on every frame.
                setBufferUsg();
                FrameData d = (FrameData) arg;
                iNemoPanel.addFrame(d);
                // On the first frame of a playback, the iNemo combo is built from that frame's
                // valid-field mask, and then the flag is cleared.
                if (needToInitInemoComboBox) {
                    initInemoComboBox(d.getValidFields());
                    needToInitInemoComboBox = false;
                }
            } else if (o instanceof FusionDirector) {
                FusionItem d = (FusionItem) arg;
                resultsPanel.addFusionItem(d);
                // A GPSFusionItem adds a longitude/latitude point to the first series. Any other
                // item with a position adds the matrix entry at row 0, column 1, followed by row
                // 0, column 0, to the second series, in the same argument order as the GPS point.
                // Items without a position add nothing.
                if (arg instanceof GPSFusionItem) {
                    ItemGPS item = ((GPSFusionItem) arg).getItemGPS();
                    gpsPanel.addToSerie(item.getLongitude(), item.getLatitude());
                } else {
                    FusionItem item = (FusionItem) arg;
                    RealMatrix pos = item.getPosition();
                    if (pos != null) {
                        gpsPanel.addToSerie2(pos.getEntry(0, 1), pos.getEntry(0, 0));
                    }
                }
            }
        });
    }

    /**
     * Recomputes each menu item's enabled state from the wrapper connection and the Settings
     * flags, and then the labels. Later blocks override earlier ones. For example, with iNemo
     * reading and fusion started, Stop iNemo is first enabled and then disabled by the fusion
     * block, and file playback then turns off every start, save and connect item.
     */
    public void reenable() {
        if (INemo2SDKWrapper.isConnected()) {
            jmenuItemConnect.setEnabled(false);
            // While streaming, only Stop is offered; connect, sensor settings, disconnect and TSV
            // saving wait until reading ends.
            if (Settings.isiNemoReading()) {
                jMenuItemStopINemo.setEnabled(true);
                jmenuItemStartINemo.setEnabled(false);
                jmenuItemSenzorSettings.setEnabled(false);
                jMenuItemINemoDisconnect.setEnabled(false);
                jMenuItemSaveINemoTsv.setEnabled(false);
            } else {
                jMenuItemStopINemo.setEnabled(false);
                jmenuItemStartINemo.setEnabled(true);
                jmenuItemSenzorSettings.setEnabled(true);
                jMenuItemINemoDisconnect.setEnabled(true);
                jMenuItemSaveINemoTsv.setEnabled(true);
            }
        } else {
            jmenuItemConnect.setEnabled(true);
            jmenuItemStartINemo.setEnabled(false);
            jMenuItemStopINemo.setEnabled(false);
            jmenuItemSenzorSettings.setEnabled(false);
            jMenuItemINemoDisconnect.setEnabled(false);
            // TSV saving stays enabled while disconnected, so frames kept after a disconnect can
            // still be written out.
            jMenuItemSaveINemoTsv.setEnabled(true);
        }
        if (Settings.isGPSConnected()) {
            jMenuItemStartGPS.setEnabled(false);
            jMenuItemStopGPS.setEnabled(true);
            jMenuItemSaveUBXFile.setEnabled(false);
        } else {
            jMenuItemStartGPS.setEnabled(true);
            jMenuItemStopGPS.setEnabled(false);
            jMenuItemSaveUBXFile.setEnabled(true);
        }
        // Playback is offered only when neither iNemo streaming nor a GPS connection is active;
        // for example, a connected but idle iNemo still allows it.
        if (!Settings.isiNemoReading() && !Settings.isGPSConnected()) {
            jMenuItemPlayFile.setEnabled(true);
        } else {
            jMenuItemPlayFile.setEnabled(false);
        }
        // While fusion runs, the sources cannot be stopped and the data cannot be cleared, and the
        // CSV target cannot change.
        if (Settings.isFusionStarted()) {
            jMenuItemChangeFile.setEnabled(false);
            jMenuItemStopAll.setEnabled(true);
            jMenuItemStartAll.setEnabled(false);
            jMenuItemStopGPS.setEnabled(false);
            jMenuItemStopINemo.setEnabled(false);
            jMenuItemClearAll.setEnabled(false);
            jMenuItemGPSClear.setEnabled(false);
            jMenuItemINemoClear.setEnabled(false);
        } else {
            jMenuItemChangeFile.setEnabled(true);
            // Stop GPS and Stop iNemo are not re-enabled here; the earlier device blocks have
            // already set them for the non-fusion case.
            jMenuItemStopAll.setEnabled(false);
            jMenuItemStartAll.setEnabled(true);
            jMenuItemClearAll.setEnabled(true);
            jMenuItemGPSClear.setEnabled(true);
            jMenuItemINemoClear.setEnabled(true);
        }

        if (Settings.isAccCalibrationAvaiable()) {
            jCheckBoxCalibrateAcc.setEnabled(true);
        } else {
            jCheckBoxCalibrateAcc.setEnabled(false);
        }

        // Playback overrides everything above, and only Stop Playing is enabled among the source
        // controls.
        if (Settings.isFilePlaying()) {
            jMenuItemStartGPS.setEnabled(false);
            jmenuItemStartINemo.setEnabled(false);
            jMenuItemStartAll.setEnabled(false);
            jMenuItemStopPlaying.setEnabled(true);
            jMenuItemStopAll.setEnabled(false);
            jMenuItemSaveUBXFile.setEnabled(false);
            jMenuItemSaveINemoTsv.setEnabled(false);
            jmenuItemConnect.setEnabled(false);
            jmenuItemSenzorSettings.setEnabled(false);
            jMenuItemPlayFile.setEnabled(false);
        } else {
            jMenuItemStopPlaying.setEnabled(false);
        }
        // The labels are refreshed last so that they reflect the same flags that were just read.
        actualizeInfo();
    }

    /**
     * Writes the four status labels as a green "ANO" or a red "NE" from the connection and
     * Settings flags, then fills in the two delay labels.
     */
    private void actualizeInfo() {
        // iNemo připojeno
        if (INemo2SDKWrapper.isConnected()) {
            jLabelINemoConn.setText("ANO");
            jLabelINemoConn.setForeground(Color.GREEN);
        } else {
            jLabelINemoConn.setText("NE");
            jLabelINemoConn.setForeground(Color.RED);
        }
        // GPS připojeno
        if (Settings.isGPSConnected()) {
            jLabelGPSConn.setText("ANO");
            jLabelGPSConn.setForeground(Color.GREEN);
        } else {
            jLabelGPSConn.setText("NE");
            jLabelGPSConn.setForeground(Color.RED);
        }
        // Fúze dat nastartována
        if (Settings.isFusionStarted()) {
            jLabelFusionStarted.setText("ANO");
            jLabelFusionStarted.setForeground(Color.GREEN);
        } else {
            jLabelFusionStarted.setText("NE");
            jLabelFusionStarted.setForeground(Color.RED);
        }
        // Přehrává se soubor
        if (Settings.isFilePlaying()) {
            jLabelFilePlayiong.setText("ANO");
            jLabelFilePlayiong.setForeground(Color.GREEN);
        } else {
            jLabelFilePlayiong.setText("NE");
            jLabelFilePlayiong.setForeground(Color.RED);
        }

        // The GPS delay comes directly from Settings, in seconds, followed by " s".
        jLabelGPSDelay.setText(Settings.getGpsDelayInSec() + " s");
        
        // The delay is chosen by the prefix of the selected result type's toString text. For
        // example, ACC_FILT_CALIB_X starts with "ACC_FILT" and so shows the accelerometer filter
        // delay, while ACC_CALIB_X and ROLL match no prefix and show "0.0 s".
        ResultDisplayType dispT = (ResultDisplayType) jComboBoxResultGraph.getSelectedItem();
        double del = 0;
        if(dispT != null) {
            if (dispT.toString().startsWith("ACC_FILT")) {
                del = Settings.getDelayInSec(FilterSensor.ACCELEROMETER);
            }

            if (dispT.toString().startsWith("GYRO_FILT")) {
                del = Settings.getDelayInSec(FilterSensor.GYROSCOPE);
            }

            if (dispT.toString().startsWith("MAG_FILT")) {
                del = Settings.getDelayInSec(FilterSensor.MAGNETOMETER);
            }
        }
        jLabelINemoDelay.setText(del+ " s");
    }

    /**
     * Clears the parsed GPS items, the raw byte store and both GPS plot series together, so none
     * of them keeps data from the previous run.
     */
    private void deleteGPS() {
        GPSManager.getInstance().clear();
        ByteStorage.getInstance().clear();
        gpsPanel.clear();
    }

    private void deleteINemo() {
        // Clears the stored frames and the iNemo plot; the results plot is cleared separately by
        // deleteResults.
        FrameManager.getInstance().clear();
        iNemoPanel.clear();
    }

    private void deleteResults() {
        resultsPanel.clear();
    }

    /**
     * Shows the device sample-buffer usage rounded to two decimals; for example, 12.3456 becomes
     * round(1234.56) = 1235, divided by 100 = 12.35, shown as "12.35 %". Any wrapper error shows
     * "???".
     */
    private void setBufferUsg() {
        try {
            double buf = INemo2SDKWrapper.getBufferUsage(DeviceBuffers.BRINORO_BUFFER_DATA_SAMPLE);
            buf = Math.round(buf * 100.0) / 100.0;
            jLabelINemoBufferUsg.setText(buf + " %");
        } catch (INemoException ex) {
            jLabelINemoBufferUsg.setText("???");
        }
    }

    /**
     * Rebuilds the results list from what Settings reports as available: filtered axes per sensor,
     * then calibrated accelerometer axes, then filtered and calibrated axes, then roll, pitch and
     * yaw during fusion. For example, an accelerometer filter plus a calibration gives 3 + 3 + 3 =
     * 9 entries.
     */
    public void initResultsComboBox() {
        ResultDisplayType t = (ResultDisplayType) jComboBoxResultGraph.getSelectedItem();
        ArrayList<ResultDisplayType> l = new ArrayList<>();
        if (Settings.isFilterAvaiable(FilterSensor.ACCELEROMETER)) {
            l.add(ResultDisplayType.ACC_FILT_X);
            l.add(ResultDisplayType.ACC_FILT_Y);
            l.add(ResultDisplayType.ACC_FILT_Z);
        }
        if (Settings.isFilterAvaiable(FilterSensor.GYROSCOPE)) {
            l.add(ResultDisplayType.GYRO_FILT_X);
            l.add(ResultDisplayType.GYRO_FILT_Y);
            l.add(ResultDisplayType.GYRO_FILT_Z);
        }
        if (Settings.isFilterAvaiable(FilterSensor.MAGNETOMETER)) {
            l.add(ResultDisplayType.MAG_FILT_X);
            l.add(ResultDisplayType.MAG_FILT_Y);
            l.add(ResultDisplayType.MAG_FILT_Z);
        }
        if (Settings.isAccCalibrationAvaiable()) {
            l.add(ResultDisplayType.ACC_CALIB_X);
            l.add(ResultDisplayType.ACC_CALIB_Y);
            l.add(ResultDisplayType.ACC_CALIB_Z);
            // Filtered and calibrated entries need both the accelerometer filter and the
            // calibration to be available.
            if (Settings.isFilterAvaiable(FilterSensor.ACCELEROMETER)) {
                l.add(ResultDisplayType.ACC_FILT_CALIB_X);
                l.add(ResultDisplayType.ACC_FILT_CALIB_Y);
                l.add(ResultDisplayType.ACC_FILT_CALIB_Z);
            }
        }
        if (Settings.isFusionStarted()) {
            l.add(ResultDisplayType.ROLL);
            l.add(ResultDisplayType.PITCH);
            l.add(ResultDisplayType.YAW);
        }
        // A DefaultComboBoxModel built from a non-empty array selects its first element; an empty
        // list leaves no selection.
        ComboBoxModel<ResultDisplayType> m = new DefaultComboBoxModel<>(l.toArray(new ResultDisplayType[l.size()]));
        jComboBoxResultGraph.setModel(m);
        // On this non-editable combo, setSelectedItem ignores items that are not in the new model,
        // so the old choice survives only if it is still listed, and otherwise the first entry
        // remains selected.
        if (t != null) {
            jComboBoxResultGraph.setSelectedItem(t);
        }

        ResultDisplayType selection = (ResultDisplayType) jComboBoxResultGraph.getSelectedItem();
        // With an empty list, the results panel keeps its previous display type.
        if (selection != null) {
            resultsPanel.setDispType(selection);
        }
        // Calls reenable so that the delay label follows the possibly changed selection.
        reenable();
    }

    /**
     * Rebuilds the iNemo channel list from the device output mask. Each sensor bit adds its three
     * axes, and temperature and pressure add one entry each.
     */
    public void initInemoComboBox(Inemo2Output output) {
        INemoDisplayType t = (INemoDisplayType) jComboBoxiNemoGraph.getSelectedItem();
        int d = output.getData();
        ArrayList<INemoDisplayType> l = new ArrayList<>();
        // For example, a mask with the accelerometer and magnetometer bits set and the gyroscope
        // bit clear yields ACC_X, ACC_Y, ACC_Z, MAG_X, MAG_Y, MAG_Z.
        if ((d & OUTPUT_DATA.BRINORO_OUTPUT_DATA_ACC.getIntValue()) > 0) {
            l.add(INemoDisplayType.ACC_X);
            l.add(INemoDisplayType.ACC_Y);
            l.add(INemoDisplayType.ACC_Z);
        }
        if ((d & OUTPUT_DATA.BRINORO_OUTPUT_DATA_GYRO.getIntValue()) > 0) {
            l.add(INemoDisplayType.GYRO_X);
            l.add(INemoDisplayType.GYRO_Y);
            l.add(INemoDisplayType.GYRO_Z);
        }
        if ((d & OUTPUT_DATA.BRINORO_OUTPUT_DATA_MAG.getIntValue()) > 0) {
            l.add(INemoDisplayType.MAG_X);
            l.add(INemoDisplayType.MAG_Y);
            l.add(INemoDisplayType.MAG_Z);
        }
        if ((d & OUTPUT_DATA.BRINORO_OUTPUT_DATA_TEMP.getIntValue()) > 0) {
            l.add(INemoDisplayType.TEMP);
        }
        if ((d & OUTPUT_DATA.BRINORO_OUTPUT_DATA_PRESS.getIntValue()) > 0) {
            l.add(INemoDisplayType.PRESS);
        }
        ComboBoxModel<INemoDisplayType> m = new DefaultComboBoxModel<>(l.toArray(new INemoDisplayType[l.size()]));
        jComboBoxiNemoGraph.setModel(m);
        // The previous channel stays selected only if it is still in the new list; otherwise the
        // first entry is used.
        if (t != null) {
            jComboBoxiNemoGraph.setSelectedItem(t);
        }

        // Unlike initResultsComboBox, this forwards the selection even when it is null, which
        // happens when the mask enables none of the listed outputs.
        iNemoPanel.setDispType((INemoDisplayType) jComboBoxiNemoGraph.getSelectedItem());
    }

    /**
     * Same rebuild as the public overload, but it reads a frame's valid-field mask instead of the
     * device output. update calls it on the first frame of a playback, when no device
     * configuration exists.
     */
    private void initInemoComboBox(int validField) {
        INemoDisplayType t = (INemoDisplayType) jComboBoxiNemoGraph.getSelectedItem();
        ArrayList<INemoDisplayType> l = new ArrayList<>();
        if ((validField & FRAME_VALID_FIELD.FRAME_DATA_VALID_FIELD_ACC.getIntValue()) > 0) {
            l.add(INemoDisplayType.ACC_X);
            l.add(INemoDisplayType.ACC_Y);
            l.add(INemoDisplayType.ACC_Z);
        }
        if ((validField & FRAME_VALID_FIELD.FRAME_DATA_VALID_FIELD_GYRO.getIntValue()) > 0) {
            l.add(INemoDisplayType.GYRO_X);
            l.add(INemoDisplayType.GYRO_Y);
            l.add(INemoDisplayType.GYRO_Z);
        }
        if ((validField & FRAME_VALID_FIELD.FRAME_DATA_VALID_FIELD_MAG.getIntValue()) > 0) {
            l.add(INemoDisplayType.MAG_X);
            l.add(INemoDisplayType.MAG_Y);
            l.add(INemoDisplayType.MAG_Z);
        }
        if ((validField & FRAME_VALID_FIELD.FRAME_DATA_VALID_FIELD_TEMP.getIntValue()) > 0) {
            l.add(INemoDisplayType.TEMP);
        }
        if ((validField & FRAME_VALID_FIELD.FRAME_DATA_VALID_FIELD_PRES.getIntValue()) > 0) {
            l.add(INemoDisplayType.PRESS);
        }
        ComboBoxModel<INemoDisplayType> m = new DefaultComboBoxModel<>(l.toArray(new INemoDisplayType[l.size()]));
        jComboBoxiNemoGraph.setModel(m);
        if (t != null) {
            jComboBoxiNemoGraph.setSelectedItem(t);
        }

        iNemoPanel.setDispType((INemoDisplayType) jComboBoxiNemoGraph.getSelectedItem());
    }

    /**
     * @param args the command line arguments
     */
    public static void main(String args[]) {
        /* Create and display the form */
        java.awt.EventQueue.invokeLater(() -> {
            // Creates and shows the window on the Swing event thread, because every widget and
            // listener in the constructor is built on it.
            new MainJFrame().setVisible(true);
        });
    }

    // Variables declaration - do not modify//GEN-BEGIN:variables
    private javax.swing.JPanel controlJPanelLeft;
    private javax.swing.JPanel controlJPanelMain;
    private javax.swing.JPanel controlJPanelRightBottom;
    private javax.swing.JPanel controlJPanelRightTop;
    private javax.swing.JCheckBox jCheckBoxCalibrateAcc;
    private javax.swing.JCheckBox jCheckBoxRealTimePlaying;
    private javax.swing.JCheckBox jCheckBoxUseFiltration;
    /**
     * Holds ResultDisplayType items; initResultsComboBox and actualizeInfo cast the selection to
     * that type.
     */
    private javax.swing.JComboBox jComboBoxResultGraph;
    /**
     * Holds INemoDisplayType items; both initInemoComboBox overloads and the combo handler cast
     * the selection to that type.
     */
    private javax.swing.JComboBox jComboBoxiNemoGraph;
    private javax.swing.JLabel jLabel1;
    private javax.swing.JLabel jLabel10;
    private javax.swing.JLabel jLabel2;
    private javax.swing.JLabel jLabel3;
    private javax.swing.JLabel jLabel4;
    private javax.swing.JLabel jLabel5;
    private javax.swing.JLabel jLabel6;
    private javax.swing.JLabel jLabel7;
    private javax.swing.JLabel jLabel8;
    private javax.swing.JLabel jLabel9;
    /**
     * Playback status label, sized together with the fusion label by linkSize in initComponents.
     */
    private javax.swing.JLabel jLabelFilePlayiong;
    private javax.swing.JLabel jLabelFusionStarted;
    private javax.swing.JLabel jLabelGPSConn;
    private javax.swing.JLabel jLabelGPSDelay;
    /**
     * Sample-buffer usage in percent, written by setBufferUsg on connect, on disconnect and on
     * every frame update.
     */
    private javax.swing.JLabel jLabelINemoBufferUsg;
    private javax.swing.JLabel jLabelINemoConn;
    /**
     * Filter delay for the chosen result type, written by actualizeInfo.
     */
    private javax.swing.JLabel jLabelINemoDelay;
    private javax.swing.JMenuBar jMenuBar1;
    private javax.swing.JMenu jMenuDataFusion;
    private javax.swing.JMenu jMenuGPS;
    private javax.swing.JMenuItem jMenuItemAccCalibrate;
    private javax.swing.JMenuItem jMenuItemChangeFile;
    private javax.swing.JMenuItem jMenuItemClearAll;
    private javax.swing.JMenuItem jMenuItemFilters;
    private javax.swing.JMenuItem jMenuItemGPSClear;
    private javax.swing.JMenuItem jMenuItemINemoClear;
    private javax.swing.JMenuItem jMenuItemINemoDisconnect;
    private javax.swing.JMenuItem jMenuItemPlayFile;
    private javax.swing.JMenuItem jMenuItemPortSettings;
    private javax.swing.JMenuItem jMenuItemSaveINemoTsv;
    private javax.swing.JMenuItem jMenuItemSaveUBXFile;
    private javax.swing.JMenuItem jMenuItemShowNMEAMess;
    private javax.swing.JMenuItem jMenuItemStartAll;
    private javax.swing.JMenuItem jMenuItemStartGPS;
    private javax.swing.JMenuItem jMenuItemStopAll;
    private javax.swing.JMenuItem jMenuItemStopGPS;
    private javax.swing.JMenuItem jMenuItemStopINemo;
    private javax.swing.JMenuItem jMenuItemStopPlaying;
    private javax.swing.JMenu jMenuSettings;
    private javax.swing.JPanel jPanelLeft;
    private javax.swing.JPanel jPanelRightBottom;
    private javax.swing.JPanel jPanelRightTop;
    private javax.swing.JSeparator jSeparator1;
    /**
     * Its value is stored through Settings.setGPSFusionFreqency; the range is 1 to 3600.
     */
    private javax.swing.JSpinner jSpinnerGPSFreq;
    private javax.swing.JSplitPane jSplitPaneMain;
    private javax.swing.JSplitPane jSplitPaneRight;
    private javax.swing.JMenu jmenuINemo;
    private javax.swing.JMenuItem jmenuItemConnect;
    private javax.swing.JMenuItem jmenuItemSenzorSettings;
    /**
     * reenable enables it only when iNemo is connected, not reading, and no file is playing.
     */
    private javax.swing.JMenuItem jmenuItemStartINemo;
    private javax.swing.JMenu menuFile;
    // End of variables declaration//GEN-END:variables

}
