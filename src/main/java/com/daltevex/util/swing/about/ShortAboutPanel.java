package com.daltevex.util.swing.about;

import com.daltevex.application.ApplicationModel;
import com.daltevex.license.LicenseModel;
import com.daltevex.properties2.Properties2;
import com.daltevex.resources.ResourcesProvider;
import com.daltevex.util.swing.AlphaPanel;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Rectangle;
import java.net.URL;
import java.text.DateFormat;
import java.util.Date;
import java.util.Locale;

import javax.swing.ImageIcon;
import javax.swing.JLabel;
import javax.swing.JTextPane;
import javax.swing.OverlayLayout;
import javax.swing.plaf.metal.MetalLookAndFeel;
import javax.swing.text.StyleConstants;

public class ShortAboutPanel extends AlphaPanel {
    /**
     * Kept so getPreferredSize can report the picture's dimensions.
     */
    private final ImageIcon icon;
    private Color copyrightColor = new Color(65,75,83);

    public ShortAboutPanel(ResourcesProvider resourcesProvider, String imageURL, ApplicationModel model, boolean active) {

        // Create Image
        URL url = resourcesProvider.getUrl(imageURL);
        this.icon = new ImageIcon(url);
        // The label hosts every text pane added below and paints the version through
        // ShortVersionLabel.
        JLabel contentLabel = new ShortVersionLabel(this, icon, model);
        // A null layout makes each setBounds call the final, absolute placement on the picture.
        contentLabel.setLayout(null);

        // Licensee and expiration date
        LicenseModel licenseModel = model.getLicenseModel();
        if(licenseModel != null) {
            // Spans the full 400-pixel width from x 0, unlike the 20-pixel inset used by
            // AboutPanel.
            Rectangle startDateRect = new Rectangle(0, 130, 400, 40);
            Date expirationDate = licenseModel.getExpirationDate();
            String user = licenseModel.getUsername();
            JTextPane label = new JTextPane();
            String text = "Licensed to " + user + "\n";
            // The expiration line is added only when a date exists; otherwise only the licensee
            // line appears.
            if (expirationDate != null) {
                DateFormat dateFormatter = DateFormat.getDateInstance(DateFormat.LONG, Locale.US);
                String formattedDate = dateFormatter.format(expirationDate);
                text += "Expiration date: " + formattedDate;
            }
            label.setText(text);
            StyleConstants.setAlignment(label.getLogicalStyle(), StyleConstants.ALIGN_CENTER);
            label.setOpaque(false);
            label.putClientProperty("Synthetica.opaque", Boolean.FALSE);
            label.setEditable(false);
            label.setForeground(new Color(65,75,83));
            label.setFont(MetalLookAndFeel.getControlTextFont());
            contentLabel.add(label);
            label.setBounds(startDateRect);
        }

        if (active){
            // Copyright
            Rectangle licenseRect = new Rectangle(0, 197, 400, 40);
            JTextPane copyrightTextPane = new JTextPane();
            final Properties2 propertiesModel = resourcesProvider.getPropertiesModel();
            copyrightTextPane.setText((String)propertiesModel.getValue("about.copyright"));
            StyleConstants.setAlignment(copyrightTextPane.getLogicalStyle(), StyleConstants.ALIGN_CENTER);
            copyrightTextPane.setOpaque(false);
            copyrightTextPane.putClientProperty("Synthetica.opaque", Boolean.FALSE);
            copyrightTextPane.setEditable(false);
            copyrightTextPane.setForeground(copyrightColor);
            copyrightTextPane.setFont(MetalLookAndFeel.getSubTextFont());
            contentLabel.add(copyrightTextPane);
            copyrightTextPane.setBounds(licenseRect);
        }

        contentLabel.putClientProperty("Synthetica.opaque", Boolean.FALSE);

        // OverlayLayout sizes and places contentLabel, the only child, inside this panel.
        setLayout(new OverlayLayout(this));
        add(contentLabel);
        this.validate();

    }

    /**
     * Reports the icon's pixel size, so a surrounding layout fits the panel to the picture
     * whatever the children ask for.
     */
    @Override
    public Dimension getPreferredSize() {
        return new Dimension(icon.getIconWidth(), icon.getIconHeight());
    }
}
