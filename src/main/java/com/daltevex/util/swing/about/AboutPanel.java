/*
 * Builds a fixed-size about screen: a picture label with absolutely positioned, transparent text
 * panes and an Ok button laid over it. Text comes from the properties model under the about.*
 * keys, and text colours can be overridden there; the licence block appears only when the
 * application model has a licence model. Version text is painted by AboutVersionLabel, which reads
 * versionColor back from this panel on every paint. Callers hook the button through addOkListener.
 */
package com.daltevex.util.swing.about;

import com.daltevex.application.ApplicationModel;
import com.daltevex.license.LicenseModel;
import com.daltevex.properties2.Properties2;
import com.daltevex.resources.ResourcesProvider;
import com.daltevex.util.swing.AlphaPanel;
import com.daltevex.util.swing.border.ButtonBorder;

import java.awt.Color;
import java.awt.Rectangle;
import java.awt.event.ActionListener;
import java.net.URL;
import java.text.DateFormat;
import java.util.Date;
import java.util.Locale;

import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JTextPane;
import javax.swing.OverlayLayout;
import javax.swing.plaf.metal.MetalLookAndFeel;
import javax.swing.text.StyleConstants;

public class AboutPanel extends AlphaPanel {
    private final JLabel contentLabel;
    private final JButton okButton;
    /**
     * Text colours default to white and are replaced in the constructor when the matching
     * about.*.color property is available.
     */
    private Color copyrightColor = Color.white;
    private Color licenseColor = Color.white;
    private Color thirdPartyColor = Color.white;
    /**
     * Package-private so AboutVersionLabel can read it while painting; a change takes effect on
     * the next repaint.
     */
    Color versionColor = new Color(65,75,83);
    private Color buttonBackground = new Color(118, 146, 183);
    private Color buttonForeground = Color.white;

    public AboutPanel(ResourcesProvider resourcesProvider, String imageURL, ApplicationModel model) {

        final Properties2 propertiesModel = resourcesProvider.getPropertiesModel();

        // Setup properties
        if(propertiesModel.isAvailable("about.copyright.color")){
            // The property value is cast to Color, so a value of any other type throws
            // ClassCastException here.
            copyrightColor = (Color)propertiesModel.getValue("about.copyright.color");
        }
        if(propertiesModel.isAvailable("about.license.color")){
            licenseColor = (Color)propertiesModel.getValue("about.license.color");
        }
        if(propertiesModel.isAvailable("about.thirdparty.color")){
            thirdPartyColor = (Color)propertiesModel.getValue("about.thirdparty.color");
        }
        if(propertiesModel.isAvailable("about.version.color")){
            versionColor = (Color)propertiesModel.getValue("about.version.color");
        }

        // Create Image
        URL url = resourcesProvider.getUrl(imageURL);
        // Passing this lets the label read versionColor when it paints; the label also hosts every
        // child added below.
        contentLabel = new AboutVersionLabel(this, new ImageIcon(url), model);
        // With a null layout each child's setBounds is its final position and size, so the
        // coordinates below are absolute pixels on the picture.
        contentLabel.setLayout(null);

        // Licensee and expiration date
        LicenseModel licenseModel = model.getLicenseModel();
        if(licenseModel != null) {
            // Licence text spans x 20 to 385 and y 130 to 170, just above the licence text block
            // that starts at y 170.
            Rectangle startDateRect = new Rectangle(20, 130, 365, 40);
            Date expirationDate = licenseModel.getExpirationDate();
            String user = licenseModel.getUsername();
            JTextPane label = new JTextPane();
            String text = "Licensed to " + user + "\n";
            // The second line appears only when an expiration date exists; otherwise the pane
            // shows just the licensee line.
            if (expirationDate != null) {
                // Long US format spells the month out in English whatever the default locale is.
                DateFormat dateFormatter = DateFormat.getDateInstance(DateFormat.LONG, Locale.US);
                String formattedDate = dateFormatter.format(expirationDate);
                text += "Expiration date: " + formattedDate;
            }
            label.setText(text);
            StyleConstants.setAlignment(label.getLogicalStyle(), StyleConstants.ALIGN_CENTER);
            label.setOpaque(false);
            // Transparency is set both through setOpaque and through a look-and-feel client
            // property so the picture shows through.
            label.putClientProperty("Synthetica.opaque", Boolean.FALSE);
            label.setEditable(false);
            label.setForeground(licenseColor);
            label.setFont(MetalLookAndFeel.getControlTextFont());
            contentLabel.add(label);
            label.setBounds(startDateRect);
        }

        // License
        Rectangle licenseRect = new Rectangle(20, 170, 365, 50);
        JTextPane licenseLabel = new JTextPane();
        StyleConstants.setAlignment(licenseLabel.getLogicalStyle(), StyleConstants.ALIGN_CENTER);
        licenseLabel.setText((String)propertiesModel.getValue("about.license"));
        licenseLabel.setOpaque(false);
        licenseLabel.putClientProperty("Synthetica.opaque", Boolean.FALSE);
        licenseLabel.setEditable(false);
        licenseLabel.setForeground(licenseColor);
        licenseLabel.setFont(MetalLookAndFeel.getControlTextFont());
        contentLabel.add(licenseLabel);
        licenseLabel.setBounds(licenseRect);

        // Third-Party Products
        JTextPane thirdPartyLabel = new JTextPane();
        StyleConstants.setAlignment(thirdPartyLabel.getLogicalStyle(), StyleConstants.ALIGN_CENTER);
        thirdPartyLabel.setText((String)propertiesModel.getValue("about.thirdparty"));
        thirdPartyLabel.setOpaque(false);
        thirdPartyLabel.putClientProperty("Synthetica.opaque", Boolean.FALSE);
        thirdPartyLabel.setEditable(false);
        thirdPartyLabel.setForeground(thirdPartyColor);
        thirdPartyLabel.setFont(MetalLookAndFeel.getSubTextFont());
        contentLabel.add(thirdPartyLabel);
        // Third-party text covers y 210 to 320, ending where the Ok button begins.
        thirdPartyLabel.setBounds(20, 210, 365, 110);

        // Ok Button
        okButton = new JButton("Ok");
        okButton.setOpaque(false);
        okButton.setForeground(buttonForeground);
        okButton.setBackground(buttonBackground);
        okButton.setBorder(new ButtonBorder(new Color(108, 136, 163), new Color(128, 156, 203), new Color(36, 76, 148)));
        contentLabel.add(okButton);
        // Centres the button on x 187; a preferred width of 60 puts it at 157 to 217.
        okButton.setLocation(187-okButton.getPreferredSize().width / 2, 320);
        // Under a null layout nothing sizes the button, so without this it would stay zero-sized
        // and invisible.
        okButton.setSize(okButton.getPreferredSize());

        // Copyright
        JTextPane copyrightTextPane = new JTextPane();
        copyrightTextPane.setText((String)propertiesModel.getValue("about.copyright"));
        StyleConstants.setAlignment(copyrightTextPane.getLogicalStyle(), StyleConstants.ALIGN_CENTER);
        copyrightTextPane.setOpaque(false);
        copyrightTextPane.putClientProperty("Synthetica.opaque", Boolean.FALSE);
        copyrightTextPane.setEditable(false);
        copyrightTextPane.setForeground(copyrightColor);
        copyrightTextPane.setFont(MetalLookAndFeel.getSubTextFont());
        contentLabel.add(copyrightTextPane);
        copyrightTextPane.setBounds(0, 370, 400, 40);

        contentLabel.putClientProperty("Synthetica.opaque", Boolean.FALSE);

        // OverlayLayout sizes and places contentLabel, the panel's only child, inside the panel.
        setLayout(new OverlayLayout(this));
        add(contentLabel);
        this.validate();
    }

    /**
     * Every added listener is called on click; the panel itself does nothing when Ok is pressed.
     */
    public void addOkListener(ActionListener l) {
        okButton.addActionListener(l);
    }
}
