package com.velnedex.rio.gui;

import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Image;

import javax.swing.ImageIcon;
import javax.swing.JPanel;

/**
 * Picture panel of the splash card: paints the class-path image splash.png over its whole area.
 */
public class BackgroundPanel extends JPanel {

	private static final long serialVersionUID = 2645148722937426130L;

	private final Image image = new ImageIcon(getClass().getClassLoader().getResource("splash.png")).getImage();

	public BackgroundPanel() {
		setPreferredSize(new Dimension(image.getWidth(null), image.getHeight(null)));
	}

	@Override
	protected void paintComponent(Graphics g) {
		super.paintComponent(g);
		g.drawImage(image, 0, 0, getWidth(), getHeight(), this);
	}
}
