/*
 * Lets the user enter two voltage calibration points and send each one to the connected RIO unit
 * separately. Each Set button first stores its typed number in RioPreferences. It then asks the
 * shared RioGUI.rioGuiProtocolMaster to write the matching device tag for the stored RIO id. The
 * disabled checkbox in that row is ticked only when the write returns SUCCESS. Both text fields
 * start from the stored preference values. Closing by the Close button or by the window frame
 * interrupts the protocol master before disposing the dialog.
 */
package com.velnedex.rio.gui;

import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.awt.event.WindowListener;

import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JTextField;
import javax.swing.SwingConstants;

import net.miginfocom.swing.MigLayout;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

public class CalibrateDialog extends JDialog {

	private static final long serialVersionUID = -958554330449769989L;
	private static final Logger logger = LogManager.getLogger(CalibrateDialog.class);
	/**
	 * Lets the anonymous listeners below call dispose on the dialog without needing a qualified
	 * this.
	 */
	protected JDialog dialog = this;

	private JTextField statusText;
	private JTextField txtVoltageCalibrationPoint1;
	private JTextField txtVoltageCalibrationPoint2;
	private JLabel lblVCal1;
	private JLabel lblVCal2;
	private JButton btnVCal1;
	private JButton btnVCal2;
	private JCheckBox chckbxConfirm1;
	private JCheckBox chckbxConfirm2;
	private JLabel lblCalibrationNote;

	public CalibrateDialog() {
		this.setModalityType(JDialog.DEFAULT_MODALITY_TYPE);
		this.setModal(true);
		this.setResizable(true);
		this.setIconImage(Toolkit.getDefaultToolkit().getImage(this.getClass().getClassLoader().getResource("logo.gif")));
		this.setTitle("Calibrate");

		// The layout has no constraints, so placement comes only from each add's "cell column row
		// [spanx spany]" string. For example, "cell 0 1 4 1" spreads the note across four columns,
		// and row 0 stays empty.
		getContentPane().setLayout(new MigLayout());

		// Clear the status bar
		RioGUI.statusBar.setText(null);

		lblCalibrationNote = new JLabel("Allow 30+ seconds between voltage steps for the reading to stabilize.");
		this.getContentPane().add(lblCalibrationNote, "cell 0 1 4 1");

		lblVCal1 = new JLabel("Voltage Calibration Point 1");
		this.getContentPane().add(lblVCal1, "cell 0 2");

		chckbxConfirm1 = new JCheckBox("");
		// The confirmation boxes are disabled so the user cannot tick them; only the Set handlers
		// change their state.
		chckbxConfirm1.setEnabled(false);
		this.getContentPane().add(chckbxConfirm1, "cell 3 2");

		chckbxConfirm2 = new JCheckBox("");
		chckbxConfirm2.setEnabled(false);
		this.getContentPane().add(chckbxConfirm2, "cell 3 3");

		statusText = new JTextField(10);
		statusText.setEditable(false);
		// The status field spans columns 0 to 2 of row 4, which leaves column 3 free for the Close
		// button.
		this.getContentPane().add(statusText, "cell 0 4 3 1,growx");

		txtVoltageCalibrationPoint1 = new JTextField(10);
		txtVoltageCalibrationPoint1.setText(RioPreferences.getVoltageCalibrationPoint1().toString());
		this.getContentPane().add(txtVoltageCalibrationPoint1, "cell 1 2,growx");

		btnVCal1 = new JButton("Set");
		this.getContentPane().add(btnVCal1, "cell 2 2");
		btnVCal1.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent arg0) {
				try {
					// The value is saved to preferences before the write, because the write call
					// carries only the RIO id and the tag id. Non-numeric text throws here, so
					// nothing is saved or written, and the checkbox is cleared.
					RioPreferences.setVoltageCalibrationPoint1(Float.valueOf(txtVoltageCalibrationPoint1.getText()));
					// The box shows only the latest attempt: SUCCESS ticks it, and any other
					// return code clears it, even if an earlier write succeeded.
					chckbxConfirm1
							.setSelected(
									RioGUI.rioGuiProtocolMaster
											.writeDeviceTagToRio(RioPreferences.getRioId(),
													RioGuiTagIds.Device.RG_RIO_VOLTAGE_CALIBRATION_POINT_1) == RioGuiProtocolMaster.WriteReturnCode.SUCCESS);
				} catch (Exception e) {
					// This catches both parse failures and exceptions from the write. If the write
					// itself throws, the new value has already been stored in preferences, yet the
					// box is still cleared.
					chckbxConfirm1.setSelected(false);
				}
			}
		});

		lblVCal2 = new JLabel("Voltage Calibration Point 2");
		this.getContentPane().add(lblVCal2, "cell 0 3");

		txtVoltageCalibrationPoint2 = new JTextField(10);
		txtVoltageCalibrationPoint2.setText(RioPreferences.getVoltageCalibrationPoint2().toString());
		this.getContentPane().add(txtVoltageCalibrationPoint2, "cell 1 3,growx");

		btnVCal2 = new JButton("Set");
		this.getContentPane().add(btnVCal2, "cell 2 3");
		btnVCal2.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent arg0) {
				try {
					// Point 2 uses the same order as point 1: store first, then write the tag.
					// Empty text makes Float.valueOf throw, so nothing is stored or written.
					RioPreferences.setVoltageCalibrationPoint2(Float.valueOf(txtVoltageCalibrationPoint2.getText()));
					chckbxConfirm2
							.setSelected(
									RioGUI.rioGuiProtocolMaster
											.writeDeviceTagToRio(RioPreferences.getRioId(),
													RioGuiTagIds.Device.RG_RIO_VOLTAGE_CALIBRATION_POINT_2) == RioGuiProtocolMaster.WriteReturnCode.SUCCESS);
				} catch (Exception e) {
					chckbxConfirm2.setSelected(false);
				}
			}
		});

		JButton btnClose = new JButton("Close");
		btnClose.setHorizontalAlignment(SwingConstants.RIGHT);
		btnClose.setToolTipText("<html>\r\nClose the initialize window.\r\n</html>");
		btnClose.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent arg0) {
				try {
					// interrupt runs before dispose. If interrupt throws, the empty catch means
					// dispose is skipped and the dialog stays open.
					RioGUI.rioGuiProtocolMaster.interrupt();
					dialog.dispose();
				} catch (Exception e) {
				}
			}
		});
		this.getContentPane().add(btnClose, "cell 3 4");

		// A JDialog's default close operation only hides the window. This listener makes the
		// frame's close button also interrupt the protocol master and dispose the dialog, just
		// like the Close button.
		WindowListener exitListener = new WindowAdapter() {
			@Override
			public void windowClosing(WindowEvent e) {
				RioGUI.rioGuiProtocolMaster.interrupt();
				dialog.dispose();
			}
		};

		this.addWindowListener(exitListener);

		pack();
	}
}
