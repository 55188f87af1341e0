/*
 * Builds and runs the main window of the RIO desktop tool, and holds the static state that the
 * other GUI classes share: unit identity, firmware version, options, the active Config, the device
 * link and the main widgets. main reads rio.version and rio.options, sets the system look and
 * feel, then builds the frame on the event dispatch thread. The constructor creates the Config and
 * protocol master, builds the File, Device, Tools and Help menus, and places the config panel
 * above a status row. File actions move the Config between the panel and JSON files, with
 * RioPreferences remembering the last path used. Device and Tools actions open dialogs placed 50
 * pixels from the frame's corner, and checkVersionCompatibility warns when a unit's firmware
 * differs from appVersion.
 */
package com.velnedex.rio.gui;

import java.awt.BorderLayout;
import java.awt.Desktop;
import java.awt.EventQueue;
import java.awt.Font;
import java.awt.Insets;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.awt.font.TextAttribute;
import java.io.File;
import java.util.Collections;

import javax.swing.Box;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JFileChooser;
import javax.swing.JFrame;
import javax.swing.JMenu;
import javax.swing.JMenuBar;
import javax.swing.JMenuItem;
import javax.swing.JPanel;
import javax.swing.JSeparator;
import javax.swing.JTextField;
import javax.swing.ToolTipManager;
import javax.swing.UIManager;
import javax.swing.filechooser.FileFilter;
import javax.swing.filechooser.FileNameExtensionFilter;

import jssc.SerialPortList;

import net.miginfocom.swing.MigLayout;

import org.apache.commons.configuration2.Configuration;
import org.apache.commons.configuration2.PropertiesConfiguration;
import org.apache.commons.configuration2.builder.FileBasedConfigurationBuilder;
import org.apache.commons.configuration2.builder.fluent.Configurations;
import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

/**
 * The RIO GUI is the main view.
 *  
 */
public class RioGUI extends JFrame {
	
	private static final long serialVersionUID = 7381682448068900660L;

	private static final Logger logger = LogManager.getLogger(RioGUI.class);

	/**
	 * Not referenced in this class; hardwareVersion below holds one of these values.
	 */
	public static enum HardwareVersion{Rev1,Rev2};
	
	/**
	 * Application version.
	 * Checked against the firmware version of the connected unit.
	 */
	public static final ApplicationVersion appVersion = new ApplicationVersion(5,0,5); //major, minor, fix
	/**
	 * Taken from rio.version in main, or a fixed placeholder if that read fails; shown in the
	 * About dialog.
	 */
	protected static String buildDate;
	public static HardwareVersion hardwareVersion;
	/**
	 * main sets this to 0 before any window exists, so checkVersionCompatibility can compare it
	 * without a null unitId.
	 */
	public static Integer unitId;
	/**
	 * Starts as null, so the first compatibility check with any unitId counts as a new unit.
	 */
	public static Integer previousUnitId;
	public static Long unitSerialNumber;
	public static String unitFirmwareVersion; // version number follows the first 'v'
	
	/**
	 * A pointer to the file containing context
	 * sensitive help.
	 */
	public static String help = "start.html";
	
	// configuration 
	public static FileBasedConfigurationBuilder<PropertiesConfiguration> optionsBuilder;
	/**
	 * Created once in main and used for both the version file and the options file.
	 */
	public static Configurations configs;
	public static Configuration version;
	/**
	 * Backed by rio.options with auto-save on, so setProperty calls are written straight back to
	 * that file; the constructor needs this to be non-null.
	 */
	public static Configuration options;
	
	private JMenuBar menuBar; // top bar

	private JMenu mnFile;
	private JMenu mnHelp;
	private JMenuItem mntmContent;
	private JMenuItem mntmSupport;
	private JMenuItem mntmAbout;
	private JMenuItem mntmNew;
	private JMenuItem mntmOpen;
	private JMenuItem mntmSave;
	private JMenuItem mntmSaveAs;
	private JMenuItem mntmExit;
	
	/**
	 * Public static like the other menu and field references below, so dialogs and protocol code
	 * can reach the main window's widgets without a reference to the frame.
	 */
	public static JMenu mnDevice;
	
	public static ConfigPanel panelConfig; 
	
	public static JTextField statusBar; 
	public static JTextField connectID;
	public static JTextField connectPort;
	
	/**
	 * Set on the event dispatch thread in main; dialogs use its location to place themselves.
	 */
	public static RioGUI frame;
	
	public static JMenuItem mntmDisconnect;
	public static JMenuItem mntmReset;
	public static JMenuItem mntmSerial;
	public static JMenu mnConfig; 
	public static JMenuItem mntmRead;
	public static JMenuItem mntmWrite;
	public static JMenuItem mntmInfo;
	public static JButton btnHelp;
	private JMenuItem mntmRegisters;
	private JMenu mnTools; 
	private JMenuItem mntmLoadFirmware;
	private JMenuItem mntmCalibrate;
	private JMenuItem mntmInitialize;
	private JMenuItem mntm900mbRegisters;
	
	/**
	 * Null while nothing is connected; Disconnect only acts when it is set.
	 */
	public static DeviceInterface device; 
	
	public static RioGuiProtocolMaster rioGuiProtocolMaster; 
	
	/**
	 * Replaced by File > New and by each construction; File > Open loads into the existing
	 * instance instead.
	 */
	private static Config config;
	public static Config getConfig(){
		return config;
	}
	public static void setConfig(Config c) {
		config = c;
	}
	/**
	 * The diagnostics that the Local Diagnostics card polls.
	 */
	public static LocalDiagnostics getLocalDiagnostics() {
		// Reaches through the config panel, so it only works after the constructor has created
		// panelConfig.
		return panelConfig.moduleDiagnostics.localDiagnostic;
	}

	/**
	 * Uses MigLayout: row 0 holds the config panel, row 1 holds the status bar and the two
	 * connection fields.
	 */
	private final JPanel contentPanel = new JPanel();
	
	/**
	 * Check if the firmware version is compatible with the gui version
	 */
	public static void checkVersionCompatibility(){
		try{
			// Parses the text after the first 'v'; with no 'v', indexOf gives -1, so the whole
			// string is parsed. "RIO v5.0.3" gives "5.0.3", for example.
			ApplicationVersion firmware = 
					new ApplicationVersion(unitFirmwareVersion.substring(unitFirmwareVersion.indexOf('v')+1));
			
			// The warning appears once per change of unit: previousUnitId is updated before the
			// comparison, so repeated calls for the same unit stay silent even if the dialog
			// fails.
			if (!unitId.equals(previousUnitId)){
				previousUnitId = unitId;
				// Only major and minor are compared. Firmware 5.0.3 against GUI 5.0.5 passes,
				// while 5.1.0 triggers the dialog.
				if ((appVersion.getMajor() != firmware.getMajor()) || (appVersion.getMinor() != firmware.getMinor())){
					try{
						logger.warn("WARNING - Version Mismatch: GUI Version "+appVersion+", Firmware Version "+firmware);
						VersionWarningDialog dialog = new VersionWarningDialog(appVersion, firmware);
						dialog.setLocation(50+frame.getLocation().x, 50+frame.getLocation().y );
						dialog.setVisible(true);
					}catch (Exception e){
						logger.trace(e);
					}			
				}

			}
		}catch (Exception e){
			// Any failure, such as a null firmware string or an unparsable version, is logged at
			// trace level only, and no dialog appears.
			logger.trace(e);
		}

	}
	
	public static void main(String[] args) {
		// Defaults so code that reads the unit fields before a device answers sees 0 rather than
		// null.
		unitId = 0;
		unitSerialNumber = 0L;
		
		configs = new Configurations();
		
		/*
		 * Program version
		 */
		try{
			// read rio.version
			version = configs.properties(new File("rio.version"));
			// rio.version is resolved against the working directory, as are rio.options and the
			// help files.
			buildDate = version.getString("build.date");
			logger.info("VelneDex RIO900 GUI "+appVersion.getFullVersion()+" -- Build Date "+buildDate);
		}catch (Exception e){
			logger.error("Failed to read build.date from rio.version.\r\n", e);
			// Fallback so the title log and About dialog still have a value when the file is
			// missing or lacks the key.
			buildDate = "2000-01-01 00:00";
		}
		
		/*
		 * Set up Options
		 */
		
		try{
			File f = new File("rio.options");
			// Creates an empty file only when none exists, so the builder below always has a file
			// to load and auto-save into.
			f.createNewFile();
			
			// read rio.options
			optionsBuilder = configs.propertiesBuilder(f);
			// With auto-save on, the defaults the constructor writes for missing keys are
			// persisted, so the keys then appear in rio.options for editing.
			optionsBuilder.setAutoSave(true);
			options = optionsBuilder.getConfiguration();
			logger.trace("Options Path -- "+optionsBuilder.getFileHandler().getBasePath()+optionsBuilder.getFileHandler().getFileName());
		}catch (Exception e){
			logger.error("Can not read rio.options file.\r\n", e);
		}

		/*
		 * Use the system look and feel
		 */		
		try {
			 // Set before any Swing component is created, so every component built afterwards uses
			 // the system look.
			 UIManager.setLookAndFeel( UIManager.getSystemLookAndFeelClassName() );
		} catch (Throwable e) {
			logger.fatal("Can't create look and feel.\r\n", e);
		}

		/*
		 * Create the window on the event dispatch thread
		 */
		EventQueue.invokeLater(new Runnable() {
			public void run() {
				try {
					// Construction runs inside this try, so a failure while building the window is
					// printed and no frame is shown.
					frame = new RioGUI();
					frame.setVisible(true);
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		});
	}

	/**
	 * Construct the GUI
	 */
	public RioGUI() {
		
		// A fresh Config per construction; later code reaches it through getConfig.
		config = new Config();
		
		rioGuiProtocolMaster = new RioGuiProtocolMaster();
		
		// Routes the window close button through exit(), so closing the window ends the process
		// instead of only hiding the frame.
		addWindowListener(new WindowAdapter(){
			public void windowClosing(WindowEvent event){
				exit();
			}
		});

		// Keep tool tips visible indefinitely
		ToolTipManager.sharedInstance().setDismissDelay(Integer.MAX_VALUE);

		
		/*
		 * Set up the GUI
		 */
		setIconImage(Toolkit.getDefaultToolkit().getImage(
				getClass().getClassLoader().getResource("logo.gif")));
		setTitle("VelneDex RIO GUI " + appVersion);
		
		/*
		 * Left (major) menu selections
		 */
		// new panel for all menu selections
		menuBar = new JMenuBar();
		setJMenuBar(menuBar);
		
		// File Menu
		mnFile = new JMenu("File");
		mnFile.setToolTipText("<html>\r\n" +
				"Manage the transfer of configuration parameters<br>\r\n" +
				" to and from files.\r\n" +
				"</html>");
		menuBar.add(mnFile);
		
		// Device Menu
		mnDevice = new JMenu("Device");
		mnDevice.setToolTipText("<html>\r\n" +
				"Connect to and interact with an attached device.\r\n" +
				"</html>");
		menuBar.add(mnDevice);
		
		// Tools Menu
		mnTools = new JMenu("Tools");
		mnTools.setToolTipText("<html>\r\n" +
				"Upload firmware.\r\n" +
				"</html>");
		menuBar.add(mnTools);

		// Help (Contents, Support, About) Menu
		mnHelp = new JMenu("Help");
		mnHelp.setToolTipText("<html>\r\n" +
				"Online user guide and how to get further assistance.\r\n" +
				"</html>");
		menuBar.add(mnHelp);
		
		/*
		 * File Menu Entries
		 */
		
		// New
		mntmNew = new JMenuItem("New");
		mntmNew.setToolTipText("<html>\r\n" +
				"Clear all configuration parameters.\r\n" +
				"</html>");
		mntmNew.addActionListener(new ActionListener(){
			public void actionPerformed(ActionEvent event){
				// Clears any old message, swaps in an empty Config, then has the panel show it.
				statusBar.setText(null);
				config = new Config();
				panelConfig.set();
			}
		});
		mnFile.add(mntmNew);
		
		// Open
		mntmOpen = new JMenuItem("Open");
		mntmOpen.setToolTipText("<html>\r\n" +
				"Open a file containing configuration parameters.\r\n" +
				"</html>");
		mntmOpen.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent arg0) {
				// The stored "directory" is the full path of the last file opened or saved; save()
				// writes to that same path.
				JFileChooser fc = new JFileChooser(RioPreferences
						.getLastDirectory());
				fc.setDialogTitle("Open Config File");
				fc.setFileSelectionMode(JFileChooser.FILES_ONLY);
				fc.setSelectedFile(new File("config.json"));
				FileFilter filter = new FileNameExtensionFilter("*.json",
						"json");
				fc.addChoosableFileFilter(filter);
				int rs = fc.showOpenDialog(frame);
				if (rs == JFileChooser.APPROVE_OPTION) {
					String filename = fc.getSelectedFile().toString();
					File file = fc.getSelectedFile();
					try {
						// A failed load throws before panelConfig.set(), so the panel keeps its
						// previous values and Save its previous file.
						getConfig().jsonToConfig(filename);
						panelConfig.set();
						// Records the file's own absolute path, not its parent folder, so a later
						// Save overwrites this file.
						RioPreferences.setLastDirectory(file.getAbsolutePath());
					} catch (Exception e) {
						statusBar.setText("Could not read a configuration from "+file.getAbsolutePath());
					}
				}
			}
		});
		mnFile.add(mntmOpen);
		
		// Save
		mntmSave = new JMenuItem("Save");
		mntmSave.addMouseListener(new MouseAdapter() {
			@Override
			public void mouseEntered(MouseEvent e) {
				// Hovering shows the path Save will write to, and leaving clears it. A null path
				// appears as the text "null".
				statusBar.setText("Previous config save was to " + RioPreferences.getLastDirectory());
			}
			@Override
			public void mouseExited(MouseEvent e) {
				statusBar.setText(null);
			}
		});
		mntmSave.setToolTipText("<html>\r\n" +
				"Save configuration parameters to the file previously<br>\r\n" +
				"opened or written to.\r\n" +
				"</html>");
		mntmSave.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent arg0) {
				// Runs panelConfig.get() before writing, so whatever it collects from the panel is
				// in place before configToJson runs. Save As follows the same order.
				panelConfig.get();
				save();
			}
		});
		mnFile.add(mntmSave);
		
		// Save As
		mntmSaveAs = new JMenuItem("Save As");
		mntmSaveAs.setToolTipText("<html>\r\n" +
				"Save configuration parameters to a file.\r\n" +
				"</html>");
		mntmSaveAs.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent arg0) {
				panelConfig.get();
				saveAs();
			}
		});
		mnFile.add(mntmSaveAs);
		
		// ----- separator -----
		mnFile.add(new JSeparator());
		
		// Exit
		mntmExit = new JMenuItem("Exit");
		mntmExit.setToolTipText("<html>\r\n" +
				"Exit from the application.  The device connection<br>\r\n" +
				"will be closed.\r\n" +
				"</html>");
		mntmExit.addActionListener(new ActionListener() {
			@Override
			public void actionPerformed(ActionEvent event) {
				exit();
			}
		});
		mnFile.add(mntmExit);
		
		/*
		 * Device Menu Entries
		 */
		// Connection Settings
		mntmSerial = new JMenuItem("Connection Settings");
		mnDevice.add(mntmSerial);
		mntmSerial.setToolTipText("<html>\r\n" +
				"Set connection parameters to connect to an attached serial device.\r\n" +
				"</html>");
		mntmSerial.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent arg0) {
				// The port list is read fresh on each click, so ports attached since start-up
				// appear.
				String []portNames = SerialPortList.getPortNames(); 
				ConnectDialog dialog = new ConnectDialog(portNames);
				dialog.setLocation(50+frame.getLocation().x, 50+frame.getLocation().y );
				dialog.setVisible(true);				
			}
		});
		
		// Disconnect
		mntmDisconnect = new JMenuItem("Disconnect");
		mntmDisconnect.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
					try {
						// The fields are cleared and device is set to null only after disconnect
						// returns. If disconnect throws, device stays set and the fields keep
						// their text. connectPort is not cleared here.
						if (device != null) {
							device.disconnect();
							statusBar.setText("");
							connectID.setText("");
							device = null;
						}
					} catch (Exception ee) {
						logger.trace(ee);
					}

			}
		});
			
		mnDevice.add(mntmDisconnect);
		
		// ----- separator -----
		mnDevice.add(new JSeparator());
		
		// Read Config
		mntmRead = new JMenuItem("Read Config");
		mntmRead.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent arg0) {
				try{
				    ReadConfirmationDialog dialog = new ReadConfirmationDialog();
					dialog.setLocation(50+frame.getLocation().x, 50+frame.getLocation().y );
					dialog.setVisible(true);
					
				} catch (Exception e) {
					// Read errors go to the status bar, while Write, Load Firmware, Calibrate and
					// Initialize errors are only logged at trace level.
					statusBar.setText(e.getMessage());
				}
			}
		});
		mnDevice.add(mntmRead);

		// Write Config
		mntmWrite = new JMenuItem("Write Config");
		mntmWrite.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent arg0) {
				try {
				    WriteConfirmationDialog dialog = new WriteConfirmationDialog();
					dialog.setLocation(50+frame.getLocation().x, 50+frame.getLocation().y );
					dialog.setVisible(true);
				} catch (Exception e) {
					logger.trace(e);
				}
			}
		});
		mnDevice.add(mntmWrite);

		// Info
		mntmInfo = new JMenuItem("Info");
		mntmInfo.setToolTipText("<html>\r\n" +
				"Display product version. \r\n" +
				"</html>");
		mntmInfo.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent arg0) {
			    InfoDialog dialog = new InfoDialog();
				dialog.setLocation(50+frame.getLocation().x, 50+frame.getLocation().y );
				dialog.setVisible(true);
			}
		});
		mnDevice.add(mntmInfo);
		
		// ----- separator -----
		mnDevice.add(new JSeparator());
		
		// Reset
		mntmReset = new JMenuItem("Reboot");
		mntmReset.setToolTipText("<html>\r\n" +
				"Reboot the attached device.\r\n" +
				"</html>");
		mntmReset.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent arg0) {
				// Sends to whatever unitId currently holds, which is 0 until a unit is known; this
				// handler does not check device.
				rioGuiProtocolMaster.sendRebootToRio(unitId);
			}
		});
		mnDevice.add(mntmReset);

		/*
		 * Tools Menu Entries
		 */
		// Load Firmware
		mntmLoadFirmware = new JMenuItem("Load Firmware");
		mntmLoadFirmware.setToolTipText("<html>\r\n" +
				"Load firmware.\r\n" +
				"</html>");
		mntmLoadFirmware.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent arg0) {
				try {
				    FirmwareDownloadDialog dialog = new FirmwareDownloadDialog();
					dialog.setLocation(50+frame.getLocation().x, 50+frame.getLocation().y );
					dialog.setVisible(true);
				} catch (Exception e) {
					logger.trace(e);
				}
			}
		});
		mnTools.add(mntmLoadFirmware);

		// Calibration, shown only when enabled in rio.options (default false)
		if (!options.containsKey("supplyVoltageCalibration.enable")) options.setProperty("supplyVoltageCalibration.enable", false);
		if (options.getBoolean("supplyVoltageCalibration.enable")) {
			
			// ----- separator -----
			mnTools.add(new JSeparator());
			
			// Calibrate
			mntmCalibrate = new JMenuItem("Calibrate");
			mntmCalibrate.setToolTipText("<html>\r\n" +
					"Calibrate supply voltage.\r\n" +
					"</html>");
			mntmCalibrate.addActionListener(new ActionListener() {
				public void actionPerformed(ActionEvent arg0) {
					try {
					    CalibrateDialog dialog = new CalibrateDialog();
						dialog.setLocation(50+frame.getLocation().x, 50+frame.getLocation().y );
						dialog.setVisible(true);
					} catch (Exception e) {
						logger.trace(e);
					}
				}
			});
			mnTools.add(mntmCalibrate);
		}	
		
		// Initialization dialog, shown unless disabled in rio.options (default true)
		if (!options.containsKey("initializationDialog.enable")) {
			options.setProperty("initializationDialog.enable", true);
		}
		if (options.getBoolean("initializationDialog.enable")) {
			
			// ----- separator -----
			mnTools.add(new JSeparator());
			
			// Initialize
			mntmInitialize = new JMenuItem("Initialize");
			mntmInitialize.setToolTipText("<html>\r\n" +
					"Initialize unit.\r\n" +
					"</html>");
			mntmInitialize.addActionListener(new ActionListener() {
				public void actionPerformed(ActionEvent arg0) {
					try {
					    InitializeDialog dialog = new InitializeDialog();
						dialog.setLocation(50+frame.getLocation().x, 50+frame.getLocation().y );
						dialog.setVisible(true);
					} catch (Exception e) {
						logger.trace(e);
					}
				}
			});
			mnTools.add(mntmInitialize);
		}	
		
		/*
		 * Help Menu Entries
		 */
		// view Contents
		mntmContent = new JMenuItem("Contents");
		mntmContent.setToolTipText("<html>\r\n" +
				"Online user guide.\r\n" +
				"</html>");
		mntmContent.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent arg0) {
				// open the browser
				Desktop desktop = Desktop.getDesktop();
				try {
				// A relative path, so the browser opens the help file under the working directory.
				java.net.URI uri = new File("help/start.html").toURI();
				desktop.browse(uri);
				}catch(Exception e){e.printStackTrace();}
			}
		});
		mnHelp.add(mntmContent);
		
		// Obtain support
		mntmSupport = new JMenuItem("Support");
		mntmSupport.setToolTipText("<html>\r\n" +
				"Contact information to get further assistance.\r\n" +
				"</html>");
		mntmSupport.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent arg0) {
				SupportDialog dialog = new SupportDialog();
				dialog.setLocation(50+frame.getLocation().x, 50+frame.getLocation().y );
				dialog.setVisible(true);
			}
		});
		// Register map
		mntmRegisters = new JMenuItem("Registers");
		mntmRegisters.setToolTipText("Internal register map.");
			mntmRegisters.addActionListener(new ActionListener() {
				public void actionPerformed(ActionEvent e) {
					  Desktop desktop = Desktop.getDesktop();
					  try {
					    desktop.browse(new File("help/rio900ns/registers.html").toURI());
					  } catch (Exception ex) {
					    ex.printStackTrace();
					  }
					}
			});
		mnHelp.add(mntmRegisters);
		// 900MB register map
		mntm900mbRegisters = new JMenuItem("900MB Registers");
		mntm900mbRegisters.setToolTipText("900MB register map.");
			mntm900mbRegisters.addActionListener(new ActionListener() {
				public void actionPerformed(ActionEvent e) {
					  Desktop desktop = Desktop.getDesktop();
					  try {
					    desktop.browse(new File("help/rio900ns/900mbregisters.html").toURI());
					  } catch (Exception ex) {
					    ex.printStackTrace();
					  }
					}
			});
		mnHelp.add(mntm900mbRegisters);
		// Support is added after the two register entries, so the Help menu order is Contents,
		// Registers, 900MB Registers, Support, separator, About.
		mnHelp.add(mntmSupport);
		// ----- separator -----
		mnHelp.add(new JSeparator());
		// display program "About"
		mntmAbout = new JMenuItem("About");
		mntmAbout.setToolTipText("<html>\r\n" +
				"GUI  version number and release date.\r\n" +
				"</html>");
		mntmAbout.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent arg0) {
				try{
				    AboutDialog dialog = new AboutDialog(appVersion.getFullVersion(), buildDate);
					dialog.setLocation(50+frame.getLocation().x, 50+frame.getLocation().y );
					dialog.setVisible(true);
				
				
				} catch (Exception e) {
					statusBar.setText(e.getMessage());
				}
			}
		});
		mnHelp.add(mntmAbout);
		
		
		
		
		// The glue takes the spare width, pushing the help button to the right end of the menu
		// bar.
		menuBar.add(Box.createHorizontalGlue());
		btnHelp = new JButton();
		btnHelp.addActionListener(new ActionListener() {
			@Override
			public void actionPerformed(ActionEvent e) {
				logger.trace("Context help button clicked "+help);
				Desktop desktop = Desktop.getDesktop();
				try {
				// help is read at click time, so any code that reassigns it changes the page
				// opened on the next click; it defaults to start.html.
				java.net.URI uri = new File("help/"+help).toURI();
				desktop.browse(uri);
				}catch(Exception e1){e1.printStackTrace();}
			}
		});
		btnHelp.setMargin(new Insets(0, 0, 0, 0));
		btnHelp.setToolTipText("<html>\r\nClick to get help<br>\r\n" +
						"on this view.\r\n" +
						"</html>");
		btnHelp.setIcon(new ImageIcon(getClass().getClassLoader().getResource("help-browser.png")));
		btnHelp.setBorderPainted(false);
		// With no border, fill, rollover or focus painting, only the icon shows in the menu bar.
		btnHelp.setContentAreaFilled(false);
		btnHelp.setRolloverEnabled(false);
		btnHelp.setFocusPainted(false);
		menuBar.add(btnHelp);
		getContentPane().setLayout(new BorderLayout());
		getContentPane().add(contentPanel, BorderLayout.CENTER);
		contentPanel.setLayout(new MigLayout());
		
		panelConfig = new ConfigPanel();
		contentPanel.add(panelConfig, "cell 0 0,growx");
		
		// bottom status bar
		statusBar = new JTextField();
		Font f = statusBar.getFont();
		f.getAttributes();
		// Only the weight changes; family and size come from the look-and-feel default font.
		f = f.deriveFont(Collections.singletonMap(TextAttribute.WEIGHT, TextAttribute.WEIGHT_BOLD));
		statusBar.setFont(f);
		
		statusBar.addMouseListener(new MouseAdapter() {
			public void mouseClicked(MouseEvent event) {
				// Clicking clears the message, one of the clearing routes listed in its tooltip.
				statusBar.setText(null);
			}
		});
		statusBar.setEditable(false);
		statusBar.setToolTipText("<html>\r\n" +
				"<b>Status Bar</b><br>  \r\n" +
				"Used for errors, warnings, or informative messages.<br>\r\n" +
				"Cleared by clicking the status bar, clicking an entry<br>\r\n" +
				"in the navigation pane, or by clicking File > New.\r\n" +
				"</html>");
		
		contentPanel.add(statusBar, "cell 0 1,growx");
				
		connectID = new JTextField(10);
		connectID.setEditable(false);
		connectID.setToolTipText("<html>ID of RIO used for communications</html>");
		// Adding to cell 0 1, which the status bar already occupies, places this field in the same
		// row after it; connectPort follows in the same way.
		contentPanel.add(connectID,"cell 0 1");

		connectPort = new JTextField(20);
		connectPort.setEditable(false);
		connectPort.setToolTipText("<html>\r\n" +
				"<b>Connection Port Identifier</b><br>\r\n" +
				"Displays the port used to connect to the attached device.\r\n" +
				"</html>");
		contentPanel.add(connectPort,"cell 0 1");
		
		// Sizes the window from the components' preferred sizes before the panel is filled with
		// the current Config.
		pack();
		
		panelConfig.set();
	}

	/**
	 * Open a file save as dialog
	 */
	private void saveAs() {
		// open a file save as dialog
		JFileChooser fc = new JFileChooser(RioPreferences.getLastDirectory());
		fc.setDialogTitle("Save Config File");
		fc.setFileSelectionMode(JFileChooser.FILES_ONLY);
		fc.setSelectedFile(new File("config.json"));
		FileFilter filter = new FileNameExtensionFilter("*.json",
				"json");
		fc.addChoosableFileFilter(filter);
		int rs = fc.showSaveDialog(frame);
		if (rs == JFileChooser.APPROVE_OPTION) {
			String filename = fc.getSelectedFile().toString();
			File file = new File(filename);
			// The path is stored before writing, so even if the write fails, later Saves and
			// dialogs use this file.
			RioPreferences.setLastDirectory(file.getAbsolutePath());
			
			try {
				getConfig().configToJson(filename);
				statusBar.setText("Saved to "+file.getAbsolutePath());
			} catch (Exception e) {
				statusBar.setText("Exception while writing the file -- "+e.getMessage());
			}
		}
	}

	/**
	 * Save pointed to file if not first save, else do a save as
	 */
	private void save() {
		// Until any file has been opened or saved, there is no target, so Save falls back to the
		// Save As dialog.
		if (RioPreferences.getLastDirectory() == null){
			saveAs();
			return;
		}
		// Treats the stored value as the target file itself, which holds because Open and Save As
		// store file paths.
		File file = new File(RioPreferences.getLastDirectory());
		String filename = file.toString();
		
		try {
			getConfig().configToJson(filename);
			statusBar.setText("Saved to "+file.getAbsolutePath());
		} catch (Exception e) {
			statusBar.setText("Exception while writing the file -- "+e.getMessage());
		}
	}
	
	/**
	 * Turn off the GUI 
	 */
	private void exit() {
		
		// Ends the JVM with status 0 at once; this method does not call device.disconnect() first.
		System.exit(0);
	}
	
}
