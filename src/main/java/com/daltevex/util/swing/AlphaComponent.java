package com.daltevex.util.swing;

import javax.swing.JComponent;

/**
 * A component that provides an alpha property. A typical implementation on a
 * <code>JComponent</code> would use the following code:
 * <p/>
 * <pre>
    if(alpha != 1f){
        Graphics2D alphaGraphics = (Graphics2D) graphics;

        final Composite oldComposite = alphaGraphics.getComposite();
        alphaGraphics.setComposite(AlphaComposite.getInstance(
                AlphaComposite.SRC_OVER, getAlpha()));

        super.paint(alphaGraphics);
        alphaGraphics.setComposite(oldComposite);
    } else {
        super.paint(graphics);
    }
</pre>
 * 
 */
public interface AlphaComponent {

    /**
     * Sets the alpha value of this JComponent. 0f (invisible) to 1f (visible).
     * Property name is "alpha".
     * 
     * @param _alpha
     */
    public void setAlpha(float _alpha);

    /**
     * Returns the component that carries the alpha, so callers can add or repaint it; alpha runs
     * from 0 (invisible) to 1 (visible).
     */
    public JComponent getComponent();    
}
