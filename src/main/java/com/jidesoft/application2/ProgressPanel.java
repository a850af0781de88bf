/*
 * Builds the body of a progress dialog as three stacked rows: a message label, a progress bar
 * ranging from 0 to 100, and a secondary label. Each row sits in its own FlowLayout panel added
 * with the "flexible" constraint. The layout follows the platform reported by ApplicationLauncher.
 * MAC centres the message with wide side margins and uses a resource font for the secondary label.
 * LINUX_gnome gets a wider, indented bar, an information icon, and fonts and margins loaded from
 * resources. Other platforms use left-aligned rows.
 */
package com.jidesoft.application2;

import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Font;

import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JProgressBar;
import javax.swing.UIManager;
import javax.swing.border.EmptyBorder;

import com.jidesoft.swing.JideBoxLayout;

public class ProgressPanel extends JPanel 
{
	private JLabel messageLabel;
	private JProgressBar progressBar;
	private JLabel minorLabel;
		
	public ProgressPanel()
	{
		super();
		setLayout (new JideBoxLayout (this, 3));
	
		// A single space gives the label the height of a line of text, which an empty label would
		// not have.
		messageLabel = new JLabel (" ");
		
		if (ApplicationLauncher.isPlatform ("MAC"))
		{
			JPanel mp = new JPanel (new FlowLayout());
			// Side margins of 90 and a bottom margin of 10 centre the message in a narrower column
			// above the bar.
			mp.setBorder (new EmptyBorder (0, 90, 10, 90));
			mp.add (messageLabel);
			add (mp, "flexible");
		} else
		{
			JPanel mp = new JPanel (new FlowLayout (FlowLayout.LEFT));
			mp.add (messageLabel);
			add (mp, "flexible");
		}
		
		progressBar = new JProgressBar (0, 100);		
		JPanel pp = new JPanel (new FlowLayout());
		pp.add (progressBar);
	
		if (ApplicationLauncher.isPlatform ("MAC"))
		{
			// Only the width is overridden; the height stays whatever the look and feel prefers,
			// and the bar is 250 wide here, 400 on GNOME and 300 elsewhere.
			progressBar.setPreferredSize (new Dimension (250, 
				progressBar.getPreferredSize().height));
		} else if (ApplicationLauncher.isPlatform ("LINUX_gnome"))
		{
			progressBar.setPreferredSize (new Dimension (400, 
				progressBar.getPreferredSize().height));
			// On GNOME the bar row is also indented 10 pixels from the left.
			pp.setBorder (new EmptyBorder (0, 10, 0, 0));
		} else
		{
			progressBar.setPreferredSize (new Dimension (300, 
				progressBar.getPreferredSize().height));
		}
		
		add (pp, "flexible");
								
		minorLabel = new JLabel();
		if (ApplicationLauncher.isPlatform ("MAC"))
		{
			// The font is looked up by key in this class's "resources" bundle and cast to Font.
			minorLabel.setFont ((Font) com.jidesoft.application.ResourceBundleManager.getObjectFor (getClass(), 
				"MessagePane.minorMessageFont", "resources", Font.class));				
			JPanel np = new JPanel (new FlowLayout());
			np.add (minorLabel);
			add (np, "flexible");
		} else if (ApplicationLauncher.isPlatform ("LINUX_gnome"))
		{
			// Under GNOME the message label carries the standard information icon, with a 15-pixel
			// gap to its text.
			messageLabel.setIcon (UIManager.getIcon ("OptionPane.informationIcon"));
			messageLabel.setIconTextGap (15);
			
			messageLabel.setFont ((Font) com.jidesoft.application.ResourceBundleManager.getObjectFor (getClass(), 
				"MessagePane.majorMessageFont", "resources", Font.class));				
			minorLabel.setFont ((Font) com.jidesoft.application.ResourceBundleManager.getObjectFor (getClass(), 
				"MessagePane.minorMessageFont", "resources", Font.class));
			
			// Both labels read the same margin resource, so their text lines up.
			messageLabel.setBorder ((EmptyBorder) com.jidesoft.application.ResourceBundleManager.getObjectFor (getClass(), 
				"MessagePane.messageMargin", "resources", EmptyBorder.class));				
			minorLabel.setBorder ((EmptyBorder) com.jidesoft.application.ResourceBundleManager.getObjectFor (getClass(), 
				"MessagePane.messageMargin", "resources", EmptyBorder.class));
					
			JPanel np = new JPanel (new FlowLayout (FlowLayout.LEFT));
			np.add (minorLabel);
			add (np, "flexible");		
		} else
		{
			JPanel np = new JPanel (new FlowLayout (FlowLayout.LEFT));
			np.add (minorLabel);
			add (np, "flexible");
		}
	}
}
