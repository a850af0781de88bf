/*
 * Builds the minimize, maximize, float and close buttons for docking view titlebars, each as an
 * anonymous DockingButton whose icon follows the titlebar's active state. Each createXButton names
 * the button and calls setXButtonDefaults, which builds an inactive and an active JYButtonIcon
 * into the factory's fields and applies look-and-feel insets as an empty border. The button's
 * updateUI override repeats that step after a look-and-feel change. The icon fields are shared by
 * every button of one kind made by the same factory, and each defaults call replaces them. The
 * icons' fallback painting takes its color from getPaintColor.
 */
package de.javasoft.swing.plaf.jydocking;

import de.javasoft.plaf.synthetica.SyntheticaLookAndFeel;
import de.javasoft.plaf.synthetica.SyntheticaState;
import de.javasoft.plaf.synthetica.SyntheticaState.State;
import de.javasoft.swing.JYButtonIcon;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.Insets;
import java.awt.geom.GeneralPath;

import javax.swing.Action;
import javax.swing.Icon;
import javax.swing.SwingConstants;
import javax.swing.border.EmptyBorder;
import javax.swing.plaf.synth.SynthContext;

public class DockingButtonFactory implements IDockingButtonFactory, SwingConstants {

	/**
	 * Current inactive and active icons for each button kind. Every button of that kind reads them
	 * in getIcon at paint time, and the latest setXButtonDefaults call decides which button they
	 * were built for.
	 */
	Icon minimizeIcon;
	Icon minimizeIconActive;
	Icon maximizeIcon;
	Icon maximizeIconActive;
	Icon floatIcon;
	Icon floatIconActive;
	Icon closeIcon;
	Icon closeIconActive;

	/**
	 * Creates a minimize button specific to this look and feel
	 * 
	 * @param a the action of this button
	 * @return docking button
	 */
	public DockingButton createMinimizeButton(Action a) {
		DockingButton minimizeButton = new DockingButton(a) {
			@Override
			public Icon getIcon() {
				// The active icon is used only when the button sits directly in a
				// DockingViewTitlebar that reports active; any other parent, or none, yields the
				// inactive icon.
				if(getParent() instanceof DockingViewTitlebar) {
					return ((DockingViewTitlebar)getParent()).isActive()
					?	minimizeIconActive
					:	minimizeIcon
					;
				}
				return minimizeIcon;
			}
			@Override
			public void updateUI() {
				super.updateUI();
				// Rebuilds both icons and the border after a look-and-feel change, so the keys are
				// looked up again under the new defaults.
				setMinimizeButtonDefaults(this);
			}
		};
		// The name is set before the defaults are applied, so the button already carries it when
		// it is handed to the icon and insets lookups.
		minimizeButton.setName("JYDocking.titlebar.MinimizeButton");
		setMinimizeButtonDefaults(minimizeButton);
		
		return minimizeButton;
	}

	final void setMinimizeButtonDefaults(DockingButton minimizeButton) {
		minimizeIcon = createMinimizeIcon(minimizeButton,false);
		minimizeIconActive = createMinimizeIcon(minimizeButton,true);
		
		// Insets come from the look-and-feel defaults under a per-kind key; when none are defined
		// the button keeps whatever border it already has.
		final Insets insets = SyntheticaLookAndFeel.getInsets("JYDocking.titlebar.minimizeButton.insets",minimizeButton);
		if(insets != null) {
			minimizeButton.setBorder(new EmptyBorder(insets));
		}
	}

	private Icon createMinimizeIcon(final DockingButton button,final boolean active) {
		// Selects the defaults key: an active icon reads
		// "JYDocking.titlebar.active.minimizeButton.icon" and an inactive one
		// "JYDocking.titlebar.minimizeButton.icon", both sized 16 by 16.
		String prefix = active ? "active." : ""; 
		return new JYButtonIcon(button,"JYDocking.titlebar."+prefix+"minimizeButton.icon",16,16) {
			@Override
			public void paintFallback2DIcon(SynthContext context,SyntheticaState state,Graphics2D g,float x,float y,float w,float h) {
				g.setPaint(getPaintColor(state,false));
				GeneralPath draw = new GeneralPath();
				// Draws in fixed coordinates from 3 to 11 and does not use x, y, w or h. The
				// unselected form is a two-pixel bar near the bottom. The selected form is a frame
				// with a doubled top edge, split by a vertical line at x 7 and a horizontal one at
				// y 7 on its right half.
				if(!state.isSet(State.SELECTED)) {
					draw.moveTo(3.0f,10.0f);
					draw.lineTo(11.0f,10.0f);
					draw.moveTo(3.0f,11.0f);
					draw.lineTo(11.0f,11.0f);					
				} else {
					draw.moveTo(3.0f,3.0f);
					draw.lineTo(11.0f,3.0f);
					draw.moveTo(3.0f,4.0f);
					draw.lineTo(11.0f,4.0f);
					draw.lineTo(11.0f,11.0f);
					draw.lineTo(3.0f,11.0f);										
					draw.lineTo(3.0f,4.0f);
					draw.moveTo(7.0f,4.0f);
					draw.lineTo(7.0f,11.0f);
					draw.moveTo(7.0f,7.0f);
					draw.lineTo(11.0f,7.0f);					
				}
				g.draw(draw);
			}
			@Override
			public int getCacheHash(SynthContext ctx,int state,int direction,int iconSize,String prefix) {
				// Mixes the active flag into the cache key so the two icons get distinct keys for
				// the same inputs: if the superclass returns 5, the active icon yields 155 and the
				// inactive one 156.
				return 31*super.getCacheHash(ctx,state, direction, iconSize, prefix)+(active?0:1);
			}
		};
	}
	
	/**
	 * Creates a maximize button specific to this look and feel
	 * 
	 * @param a the action of this button
	 * @return docking button
	 */
	public DockingButton createMaximizeButton(Action a) {
		DockingButton maximizeButton = new DockingButton(a) {
			@Override
			public Icon getIcon() {
				if(getParent() instanceof DockingViewTitlebar) {
					return ((DockingViewTitlebar)getParent()).isActive()
					?	maximizeIconActive
					:	maximizeIcon
					;
				}
				return maximizeIcon;
			}
			@Override
			public void updateUI() {
				super.updateUI();
				setMaximizeButtonDefaults(this);
			}
		};
		maximizeButton.setName("JYDocking.titlebar.MaximizeButton");
		setMaximizeButtonDefaults(maximizeButton);
		
		return maximizeButton;
	}

	final void setMaximizeButtonDefaults(DockingButton maximizeButton) {
		// Same scheme as the minimize defaults, using the maximizeButton keys.
		maximizeIcon = createMaximizeIcon(maximizeButton,false);
		maximizeIconActive = createMaximizeIcon(maximizeButton,true);
		
		final Insets insets = SyntheticaLookAndFeel.getInsets("JYDocking.titlebar.maximizeButton.insets",maximizeButton);
		if(insets != null) {
			maximizeButton.setBorder(new EmptyBorder(insets));
		}
	}

	private Icon createMaximizeIcon(final DockingButton button,final boolean active) {
		String prefix = active ? "active." : ""; 
		return new JYButtonIcon(button,"JYDocking.titlebar."+prefix+"maximizeButton.icon",16,16) {
			@Override
			public void paintFallback2DIcon(SynthContext context,SyntheticaState state,Graphics2D g,float x,float y,float w,float h) {
				g.setPaint(getPaintColor(state,false));
				GeneralPath draw = new GeneralPath();
				// The unselected form is a square frame with a doubled top edge; the selected form
				// adds the same inner divider lines as the selected minimize glyph.
				if(!state.isSet(State.SELECTED)) {
					draw.moveTo(3.0f,3.0f);
					draw.lineTo(11.0f,3.0f);
					draw.moveTo(3.0f,4.0f);
					draw.lineTo(11.0f,4.0f);
					draw.lineTo(11.0f,11.0f);
					draw.lineTo(3.0f,11.0f);										
					draw.lineTo(3.0f,4.0f);
				} else {
					draw.moveTo(3.0f,3.0f);
					draw.lineTo(11.0f,3.0f);
					draw.moveTo(3.0f,4.0f);
					draw.lineTo(11.0f,4.0f);
					draw.lineTo(11.0f,11.0f);
					draw.lineTo(3.0f,11.0f);			
					draw.lineTo(3.0f,4.0f);
					draw.moveTo(7.0f,4.0f);
					draw.lineTo(7.0f,11.0f);
					draw.moveTo(7.0f,7.0f);
					draw.lineTo(11.0f,7.0f);					
				}
				g.draw(draw);
			}
			@Override
			public int getCacheHash(SynthContext ctx,int state,int direction,int iconSize,String prefix) {
				return 31*super.getCacheHash(ctx,state, direction, iconSize, prefix)+(active?0:1);
			}
		};
	}

	/**
	 * Creates a float button specific to this look and feel
	 * 
	 * @param a the action of this button
	 * @return docking button
	 */
	public DockingButton createFloatButton(Action a) {
		DockingButton floatButton = new DockingButton(a) {
			@Override
			public Icon getIcon() {
				if(getParent() instanceof DockingViewTitlebar) {
					return ((DockingViewTitlebar)getParent()).isActive()
					?	floatIconActive
					:	floatIcon
					;
				}
				return floatIcon;
			}
			@Override
			public void updateUI() {
				super.updateUI();
				setFloatButtonDefaults(this);
			}
		};
		floatButton.setName("JYDocking.titlebar.FloatButton");
		setFloatButtonDefaults(floatButton);
		
		return floatButton;
	}

	final void setFloatButtonDefaults(DockingButton floatButton) {
		floatIcon = createFloatIcon(floatButton,false);
		floatIconActive = createFloatIcon(floatButton,true);
		
		final Insets insets = SyntheticaLookAndFeel.getInsets("JYDocking.titlebar.floatButton.insets",floatButton);
		if(insets != null) {
			floatButton.setBorder(new EmptyBorder(insets));
		}
	}

	private Icon createFloatIcon(final DockingButton button,final boolean active) {
		String prefix = active ? "active." : ""; 
		return new JYButtonIcon(button,"JYDocking.titlebar."+prefix+"floatButton.icon",16,16) {
			@Override
			public void paintFallback2DIcon(SynthContext context,SyntheticaState state,Graphics2D g,float x,float y,float w,float h) {
				g.setPaint(getPaintColor(state,false));
				GeneralPath draw = new GeneralPath();
				// The unselected form is a small triangle toward the upper right and the selected
				// form one toward the lower left. Each path is stroked and then filled, so the
				// triangle is solid with its edge pixels included.
				if(!state.isSet(State.SELECTED)) {
					draw.moveTo(4.0f,3.0f);
					draw.lineTo(9.0f,3.0f);
					draw.lineTo(9.0f,8.0f);
					draw.lineTo(4.0f,3.0f);
				} else {
					draw.moveTo(5.0f,11.0f);
					draw.lineTo(5.0f,6.0f);
					draw.lineTo(10.0f,11.0f);
					draw.lineTo(5.0f,11.0f);
				}
				g.draw(draw);
				g.fill(draw);
			}
			@Override
			public int getCacheHash(SynthContext ctx,int state,int direction,int iconSize,String prefix) {
				return 31*super.getCacheHash(ctx,state, direction, iconSize, prefix)+(active?0:1);
			}
		};
	}
	
	
	/**
	 * Creates a close button specific to this look and feel
	 * 
	 * @param a the action of this button
	 * @return docking button
	 */
	public DockingButton createCloseButton(Action a) {
		DockingButton closeButton = new DockingButton(a) {
			@Override
			public Icon getIcon() {
				if(getParent() instanceof DockingViewTitlebar) {
					return ((DockingViewTitlebar)getParent()).isActive()
					?	closeIconActive
					:	closeIcon
					;
				}
				return closeIcon;
			}
			@Override
			public void updateUI() {
				super.updateUI();
				setCloseButtonDefaults(this);
			}
		};
		closeButton.setName("JYDocking.titlebar.CloseButton");
		setCloseButtonDefaults(closeButton);
		
		return closeButton;
	}

	final void setCloseButtonDefaults(DockingButton closeButton) {
		closeIcon = createCloseIcon(closeButton,false);
		closeIconActive = createCloseIcon(closeButton,true);
		
		final Insets insets = SyntheticaLookAndFeel.getInsets("JYDocking.titlebar.closeButton.insets",closeButton);
		if(insets != null) {
			closeButton.setBorder(new EmptyBorder(insets));
		}
	}

	private Icon createCloseIcon(final DockingButton button,final boolean active) {
		String prefix = active ? "active." : ""; 
		return new JYButtonIcon(button,"JYDocking.titlebar."+prefix+"closeButton.icon",16,16) {
			@Override
			public void paintFallback2DIcon(SynthContext context,SyntheticaState state,Graphics2D g,float x,float y,float w,float h) {
				// Passes true so that hovering gives this glyph the hover color reserved for that
				// flag, unlike the other three kinds.
				g.setPaint(getPaintColor(state,true));
				GeneralPath draw = new GeneralPath();
				// Two diagonals, each doubled with a one-pixel horizontal offset, form a thick
				// cross.
				draw.moveTo(4.0f,3.0f);
				draw.lineTo(11.0f,11.0f);
				draw.moveTo(5.0f,3.0f);
				draw.lineTo(12.0f,11.0f);
				draw.moveTo(11.0f,3.0f);
				draw.lineTo(4.0f,11.0f);
				draw.moveTo(12.0f,3.0f);
				draw.lineTo(5.0f,11.0f);
				g.draw(draw);
			}
			@Override
			public int getCacheHash(SynthContext ctx,int state,int direction,int iconSize,String prefix) {
				return 31*super.getCacheHash(ctx,state, direction, iconSize, prefix)+(active?0:1);
			}
		};
	}
	
	/**
	 * Disabled takes precedence over every other state. The hover color applies only when the
	 * button is hovered and not pressed; otherwise the default color is kept. The flag is the
	 * caller's choice of hover color, not the titlebar's active state.
	 */
	final Color getPaintColor(SyntheticaState state,boolean active) {
		// The one-argument Color constructor keeps only the low 24 bits and sets alpha to 255, so
		// each color built here is opaque.
		Color paint = new Color(0x50505050);
		if(state.isSet(State.DISABLED)) {
			paint = new Color(0xAAAAAAAA);
		} else if(!state.isSet(State.PRESSED)&&state.isSet(State.HOVER)) {
			paint = active ? new Color(0xe00000) : new Color(0x888888);
		}
		return paint;
	}
	
}
