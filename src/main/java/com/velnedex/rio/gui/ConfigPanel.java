/*
 * Builds the configuration view: a navigation tree on the left and a CardLayout stack of section
 * panels on the right. Each tree node's label is also the name of the card it shows. Selecting a
 * node switches cards, refreshes the telemetry module types when Telemetry is chosen, and starts
 * the diagnostics panel being shown while stopping the others. A mouse click on the tree calls
 * get, which calls get on the radio, serial and relay panels. set calls set on six section panels.
 * Several of these actions first clear the RioGUI status bar.
 */
package com.velnedex.rio.gui;

import java.awt.CardLayout;
import java.awt.Color;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.util.Objects;

import javax.swing.JPanel;
import javax.swing.JTree;
import javax.swing.border.LineBorder;
import javax.swing.event.TreeSelectionEvent;
import javax.swing.event.TreeSelectionListener;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.DefaultTreeCellRenderer;
import javax.swing.tree.DefaultTreeModel;

import net.miginfocom.swing.MigLayout;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

public class ConfigPanel extends JPanel {

	private static final long serialVersionUID = -2443423684629925156L;

	@SuppressWarnings("unused")
	private static final Logger logger = LogManager.getLogger(ConfigPanel.class);

	private SerialPanel serial;
	private JPanel treePanel;
	private JPanel cardStackPanel;
	public JTree tree;

	/**
	 * The layout is kept in a field so the selection listener can call show on cardStackPanel by
	 * name.
	 */
	private CardLayout card;

	protected ModuleDiagnosticsPanel moduleDiagnostics;
	protected NetworkDiagnosticPanel networkDiagnostic;

	protected SplashPanel splash;
	protected IOBusPowerPanel ioBusPower;
	protected MbusIntPanel mbusInt;
	protected TelemetryPanel telemetry;
	protected RadioPanel radio;
	protected RelayPanel relay;

	public ConfigPanel() {

		// Create the display
		this.setLayout(new MigLayout());

		// Construct Panels
		this.splash = new SplashPanel();
		this.radio = new RadioPanel();
		this.serial = new SerialPanel();
		this.telemetry = new TelemetryPanel();
		this.mbusInt = new MbusIntPanel();
		this.ioBusPower = new IOBusPowerPanel();
		this.relay = new RelayPanel();
		this.moduleDiagnostics = new ModuleDiagnosticsPanel();
		this.networkDiagnostic = new NetworkDiagnosticPanel();

		// Left hand tree panel.
		treePanel = new JPanel();
		treePanel.setBackground(Color.WHITE);
		treePanel.setBorder(new LineBorder(new Color(0, 0, 0)));
		this.add(treePanel, "cell 0 0,growy");

		// Right hand panels for each config section.
		cardStackPanel = new JPanel();
		cardStackPanel.setBorder(new LineBorder(new Color(0, 0, 0)));
		card = new CardLayout(0, 0);
		cardStackPanel.setLayout(card);
		// Each card name must match a tree node label exactly, or selecting that node shows
		// nothing new. The splash panel is the card for the "Configuration" parent node.
		// requireNonNull makes construction fail at once if a panel field is null.
		cardStackPanel.add(Objects.requireNonNull(this.splash), "Configuration");
		cardStackPanel.add(Objects.requireNonNull(this.radio), "Radio");
		cardStackPanel.add(Objects.requireNonNull(this.serial), "Serial");
		cardStackPanel.add(Objects.requireNonNull(this.telemetry), "Telemetry");
		cardStackPanel.add(Objects.requireNonNull(this.mbusInt), "Modbus Slave");
		cardStackPanel.add(Objects.requireNonNull(this.ioBusPower), "IO Bus Power");
		cardStackPanel.add(Objects.requireNonNull(this.relay), "Relay");

		cardStackPanel.add(Objects.requireNonNull(this.moduleDiagnostics), "Local Diagnostics");
		cardStackPanel.add(Objects.requireNonNull(this.networkDiagnostic), "Network Diagnostics");

		this.add(cardStackPanel, "cell 1 0");

		tree = new JTree();
		// The root's trailing spaces widen its label. Because no card uses that text, selecting
		// the root makes card.show find no match, and CardLayout then leaves the current card in
		// place.
		tree.setModel(new DefaultTreeModel(new DefaultMutableTreeNode("RIO                             ") {
			private static final long serialVersionUID = 8237286980127017948L;
			{
				DefaultMutableTreeNode configurationNode;
				configurationNode = new DefaultMutableTreeNode("Configuration");
				configurationNode.add(new DefaultMutableTreeNode("Radio"));
				configurationNode.add(new DefaultMutableTreeNode("Serial"));
				configurationNode.add(new DefaultMutableTreeNode("Telemetry"));
				configurationNode.add(new DefaultMutableTreeNode("Modbus Slave"));
				configurationNode.add(new DefaultMutableTreeNode("IO Bus Power"));
				configurationNode.add(new DefaultMutableTreeNode("Relay"));
				add(configurationNode);
				add(new DefaultMutableTreeNode("Local Diagnostics"));
				add(new DefaultMutableTreeNode("Network Diagnostics"));
			}
		}));
		tree.addMouseListener(new MouseAdapter() {
			@Override
			public void mouseClicked(MouseEvent arg0) {
				// Clear the status bar
				RioGUI.statusBar.setText(null);
				get();
			}
		});
		tree.addTreeSelectionListener(new TreeSelectionListener() {
			public void valueChanged(TreeSelectionEvent arg0) {
				// The selected node can be null when the selection is cleared; returning here
				// avoids calling toString on null.
				DefaultMutableTreeNode node = (DefaultMutableTreeNode) tree.getLastSelectedPathComponent();
				if (node == null) {
					return;
				}
				String s = node.toString();

				if (s.compareTo("Telemetry") == 0) {
					// Clear the status bar
					RioGUI.statusBar.setText(null);
					// Module types are refreshed before card.show, so the Telemetry card appears
					// with current data.
					telemetry.refreshModuleTypes();
				}

				card.show(cardStackPanel, s);

				// Each diagnostics panel updates only while its own card is selected. Any other
				// selection stops it, including a switch between the two diagnostics cards.
				if (s.compareTo("Local Diagnostics") == 0) {
					// Clear the status bar
					RioGUI.statusBar.setText(null);
					moduleDiagnostics.startUpdate();
				} else {
					moduleDiagnostics.stopUpdate();
				}

				if (s.compareTo("Network Diagnostics") == 0) {
					// Clear the status bar
					RioGUI.statusBar.setText(null);
					networkDiagnostic.startUpdate();
				} else {
					networkDiagnostic.stopUpdate();
				}
			}
		});

		// Strip out icons
		DefaultTreeCellRenderer renderer = (DefaultTreeCellRenderer) tree.getCellRenderer();
		renderer.setClosedIcon(null);
		renderer.setOpenIcon(null);
		renderer.setLeafIcon(null);

		tree.setRowHeight(tree.getComponent(0).getPreferredSize().height);

		// Expand all leaves in the tree
		for (int i = 0; i < tree.getRowCount(); i++) {
			tree.expandRow(i);
		}

		// Default: the root node is selected in the tree
		tree.setSelectionRow(0);

		treePanel.add(tree, "cell 0 0,grow");
	}

	// Setters and getters
	public void set() {

		radio.set();
		mbusInt.set();
		serial.set();
		ioBusPower.set();
		telemetry.set();
		relay.set();
	}

	// Setters and getters
	public void get() {

		radio.get();
		serial.get();
		relay.get();

	}
}
