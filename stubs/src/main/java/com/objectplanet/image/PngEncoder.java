// Stand-in for the ObjectPlanet PNG encoder (not served by any registry): hands the work on to javax.imageio.
package com.objectplanet.image;

import java.awt.image.BufferedImage;
import java.io.IOException;
import java.io.OutputStream;

import javax.imageio.ImageIO;

public class PngEncoder {
    /** PNG colour type: 2 = truecolour, 6 = truecolour with alpha; -1 keeps the image's own. */
    private int colorType = -1;

    public void setColorType(int colorType) {
        this.colorType = colorType;
    }

    public void encode(BufferedImage image, OutputStream out) throws IOException {
        BufferedImage written = image;
        int type = colorType == 6 ? BufferedImage.TYPE_INT_ARGB : colorType == 2 ? BufferedImage.TYPE_INT_RGB : -1;
        if (type != -1 && image.getType() != type) {
            written = new BufferedImage(image.getWidth(), image.getHeight(), type);
            written.createGraphics().drawImage(image, 0, 0, null);
        }
        ImageIO.write(written, "png", out);
    }
}
