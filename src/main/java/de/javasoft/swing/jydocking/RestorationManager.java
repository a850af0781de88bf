package de.javasoft.swing.jydocking;

import de.javasoft.swing.JYTabbedPane;

import java.awt.Component;
import java.awt.Container;
import java.awt.EventQueue;
import java.awt.Point;

import javax.swing.JSplitPane;
import javax.swing.JTabbedPane;
import javax.swing.SwingUtilities;

/**
 * The restoration manager is responsible for the restoration of an IDockable
 * to its original position - depending on the information provided by the IDockable's
 * DockingState object
 */
class RestorationManager {
	/** Available regions to be used for restoration if minimal information is available */
	private static final String[] REGIONS = {
	    "CENTER", 
	    "WEST", 
	    "EAST",
	    "SOUTH", 
	    "NORTH" 
	};
	
	/** The singleton instance */
	private static final RestorationManager INSTANCE = new RestorationManager();
	
	/**
	 * Ctor. Don't allow external instantiation
	 */
	private RestorationManager() {}

	/**
	 * Retrieves the singleton instance of this manager
	 * @return the singleton instance of this manager
	 */
	public static RestorationManager getInstance() {
		// The single instance is created eagerly and holds no state, so every call works only on
		// its arguments.
		return INSTANCE;
	}
	
	/**
	 * Restores the given dockable into the specified perspective to its original position.
	 * @param dockable the dockable to restore
	 * @param perspective the perspective in whichs content the dockable is to restore
	 * @return if the dockable is restored successfully the method returns <code>true</code>. 
	 * Otherwise - if the dockable should not or cannot be restored to its original position, 
	 * the method returns <code>false</code>.
	 */
	public boolean restore(IDockable dockable, Perspective perspective) {
		DockingState state = perspective.getDockingState(dockable, true);
		
		// check if this dockable should be maximized
		if (restoreMaximized(dockable, perspective, state)) {
			return true;
		}
		
		// check if the dockable is already restored - this might be the case - otherwise nothing has to be done
		if (restoreAlreadyRestored(dockable, perspective, state)) {
			return true;
		}
		
		// check if dockable is in floating mode
		if (restoreFloating(dockable, perspective, state)) {
			return true;
		}
		
		// check if the dockable should be minimized
		if (restoreMinimized(dockable, perspective, state)) {
			return true;
		}
		
		// check if the dockables parent is already restored
		if (restoreRelative(dockable, perspective, state)) {
			return true;
		}
		
		// if state contains a docking path, use this to restore the dockable
		if (restoreDockingPath(dockable, perspective, state)) {
			return true;
		}
		
		// a last chance to restore is to dock the dockable at the relative central position of the dockable's
		// root container
		if (restorePoint(dockable, perspective, state)) {
			return true;
		}
		
		// if all other better restoration alternatives fail - restore to an undefined position
		if (restoreUnknownState(dockable, perspective, state)) {
			return true;
		}
		
		// No strategy could place the dockable, so the caller learns that it was not restored.
		return false;
	}

	/**
	 * Check if the given dockable is already restored - if so the method will return true.
	 * @param dockable the dockable to be restored
	 * @param perspective the perspective in whichs content the dockable is restored
	 * @param state the dockable's docking state
	 * @return if the dockable is already restored the method returns <code>true</code>
	 * otherwise the method return <code>false</code>
	 */
	private boolean restoreAlreadyRestored(IDockable dockable, Perspective perspective, DockingState state) {
		// nothing to be done if not docked
		if (!DockingManager.isDocked(dockable)) {
			return false;
		}
		
		// An already docked dockable is only activated and brought to the front. It is never
		// docked a second time.
		ActiveDockableTracker.requestDockableActivation(dockable.getComponent(), false);
		focus(dockable.getComponent());
		return true;
	}
	
	/**
	 * Ensures that the the tab containing the given component is selected
	 * @param component the component whose tab to activate
	 */
	private void focus(final Component component) {
		RootWindow rootWindow = RootWindow.getRootWindow(component);
        if (rootWindow == null) {
            return;
        }
        Component rootComponent = rootWindow.getRootComponent();
        Component child = component;
        // This walks outward from the component until it reaches the root component. At each level
        // it selects the child's tab, either in a direct JTabbedPane parent or in a JYTabbedPane
        // one level higher, so every enclosing tab ends up showing this component.
        for (Component p = child.getParent(); p != rootComponent; p = child.getParent()) {
            if ((p instanceof JTabbedPane) && (((JTabbedPane)p).indexOfComponent(child) >= 0)) {
                ((JTabbedPane)p).setSelectedComponent(child);
            }
            else if ((p.getParent() instanceof JYTabbedPane) && (((JTabbedPane)p.getParent()).indexOfComponent(child) >= 0)) {
                ((JTabbedPane)p.getParent()).setSelectedComponent(child);
            }
            // Move one level up, so the next pass tests the current parent inside its own parent.
            child = p;
        }

        // to ensure that the tab is really selected invokeLater must be used
        EventQueue.invokeLater(new Runnable() {
			public void run() {
				component.requestFocus();
			}
		});
	}
	
	/**
	 * Restores the dockable considering the dockable's docking state docking path property. 
	 * If the state does not contain path information the method returns <code>false</code>
	 * and the dockable was not restored.
	 * @param dockable the dockable to be restored
	 * @param perspective the perspective in whichs content the dockable is restored
	 * @param state the dockable's docking state
	 * @return if the dockable was restored successfully the method return <code>true</code> 
	 * otherwise the method returns <code>false</code>.
	 */
	private boolean restoreDockingPath(IDockable dockable, Perspective perspective, DockingState state) {
		// get the path that leads the dockable to its position
		DockingPath path = state.getPath();
		// Without a path this strategy does not apply, and restore() goes on to the center point
		// strategy.
		if (path == null) {
			return false;
		}
		
		// try to restore the dockable using the information in the dockable's docking path
		return path.restore(dockable, perspective);
	}
	
	/**
	 * Restores the dockable if it was in floating state. Therefore the method float the dockable
	 * to the dockable's root docking windows main root window.
	 * @param dockable the dockable to be restored
	 * @param perspective the perspective in whichs content the dockable is restored
	 * @param state the dockable's docking state
	 * @return if the dockable was restored as a new floating window to the dockable used root 
	 * docking window's main root window the method returns <code>true</code>. If the dockable
	 * was not floating or the restoration process as a floating window failed the method
	 * returns <code>false</code>.
	 */
	private boolean restoreFloating(IDockable dockable, Perspective perspective, DockingState state) {
		// if state is floating - do the handle
		if ((state == null) || (!state.isFloating())) {
			return false;
		}
		
		// first - retrieve the dockable's root docking window - to retrieve
		// the root window to be used as floater parent
		Component container = getRestoreContainer(dockable);
		// This is null only when no root window could be found for the dockable.
		if (container == null) {
			return false;
		}
		
		// now - perform the float operation
		return DockingManager.floatDockable(dockable, container, perspective) != null;
	}
	
	/**
	 * Restores the dockable if it was in maximized state.
	 * @param dockable the dockable to be restored
	 * @param perspective the perspective in whichs content the dockable is restored
	 * @param state the dockable's docking state
	 * @return if the dockable was restored as maximized dockable the method returns <code>true</code>. If the dockable
	 * was not maximized or the restoration process as maximized dockable failed the method
	 * returns <code>false</code>.
	 */
	private boolean restoreMaximized(IDockable dockable, Perspective perspective, DockingState state) {
		// if state is maximized - do the handle
		if ((state == null) || (!state.isMaximized())) {
			return false;
		}
		
		// first - retrieve the dockable's root docking port
		IDockingPort docker = DockingManager.getRootDockingPort(dockable.getComponent());
		if (docker == null) {
			return false;
		}
		
		// uninstall the maximized component first
		docker.uninstallMaximizedDockable();
		
		// return from maximization
		DockingManager.returnFromMaximization(docker);

		// remove the maximized state of the docking port
		DockingManager.removeMaximizedState(docker);
		
		// maximize the dockable in the docking port
		DockingManager.setMaximized(dockable, true);
		
		// report whether the dockable is maximized now
		return DockingManager.isMaximized(dockable);
	}
	
	/**
	 * Restores the dockable if it was in minimized state.
	 * @param dockable the dockable to be restored
	 * @param perspective the perspective in whichs content the dockable is restored
	 * @param state the dockable's docking state
	 * @return if the dockable was restored as minimized dockable the method returns <code>true</code>. If the dockable
	 * was not minimized or the restoration process as minimized dockable failed the method
	 * returns <code>false</code>.
	 */
	private boolean restoreMinimized(IDockable dockable, Perspective perspective, DockingState state) {
		if ((state == null) || (!state.isMinimized())) {
			return false;
		}
		// use the docking path to restore this dockable
		DockingPath path = state.getPath();
		// A minimized dockable can only be restored through its path. Without one, restore() goes
		// on to the later strategies.
		if (path == null) {
			return false;
		}
		// try to restore the dockable using the information in the dockable's docking path
		return path.restore(dockable, perspective);
	}
	
	/**
	 * Restores the dockable's position using the dockable's docking states center point property.
	 * If the dockable is not valid this most hopefully will point to a usable dockable - so the 
	 * dockable can be restored relatively to this valid value
	 * @param dockable the dockable to be restored
	 * @param perspective the perspective in whichs content the dockable is restored
	 * @param state the dockable's docking state
	 * @return if the dockable was restored with relation to the point in the root window the method returns 
	 * <code>true</code>. If the dockable was not docked to this point or the docking process relative to a 
	 * point failed the method returns <code>false</code>.
	 */
	private boolean restorePoint(IDockable dockable, Perspective perspective, DockingState state) {
		// if dockable is not docked and in a valid position, restore it considering
		// the dockable's docking state center point property
		if ((!DockingManager.isDocked(dockable)) && (state.hasCenterPoint())) {
			// calculate position to search for using dockable's center point and the container's current size
			RootWindow restoreWindow = RootWindow.getRootWindow(getRestoreContainer(dockable));
			Container container = restoreWindow.getContentPane();
			// calculate relative center
			float widthRelation = state.getCenterX() / 100F;
			float heightRelation = state.getCenterY() / 100F;
			Point centerPoint = new Point();
			centerPoint.x = Math.round(container.getWidth() * widthRelation);
			centerPoint.y = Math.round(container.getHeight() * heightRelation);
			
			// search deepest component
			Component comp = SwingUtilities.getDeepestComponentAt(container, centerPoint.x, centerPoint.y);
			// The docking port is taken as the nearest IDockingPort that encloses the dockable
			// found under the point. If nothing matches, docker stays null and the dock call below
			// gets region "UNKNOWN".
			NestedComponents path = NestedComponents.find(comp, IDockable.class, IDockingPort.class);
			
			// retrieve the point and the docking port to dock the dockable
			IDockingPort docker = path == null ? null : (IDockingPort) path.parent;
			// The point is converted from content pane coordinates into the port's own coordinates
			// before the port is asked which region it falls in.
			Point point = docker == null ? null : SwingUtilities.convertPoint(container, centerPoint, docker.getComponent());
			
			// dock
			return DockingManager.dock(dockable, docker, perspective,
					docker == null ? "UNKNOWN" : docker.getRegion(point));
		}
		return false;
	}
	
	/**
	 * Restores the dockable relative to the relative parent defined by the dockable's docking state
	 * - this assumes that the relative parent is still docked, otherwise the method returns false.
	 * @param dockable the dockable to be restored
	 * @param perspective the perspective in whichs content the dockable is restored
	 * @param state the dockable's docking state
	 * @return if the dockable was restored with relation to the dockables relative parent the method returns 
	 * <code>true</code>. If the dockable was not docked or the docking process relative to the dockables 
	 * relative parent failed the method returns <code>false</code>.
	 */
	private boolean restoreRelative(final IDockable dockable, Perspective perspective, DockingState state) {
		// A null state yields a null parent, which is passed straight to isDocked.
		IDockable relativeParent = (state == null) ? null : DockingManager.getDockable(state.getRelativeParentID());
		if (!DockingManager.isDocked(relativeParent)) {
			return false;
		}
		// The parent's state is read from the current perspective, not from the perspective passed
		// in.
		DockingState parentState = DockingManager.getPerspectiveManager().getCurrentPerspective().getDockingState(relativeParent, false);
		// Relative docking is used only when the parent sits in the docked layout. A floating or
		// minimized parent, or one with no state, falls through to the path strategy.
		if ((parentState == null) || parentState.isFloating() || parentState.isMinimized()) {
			return false;
		}
		float proportion = state.getSplitRatio();
		boolean docked = DockingManager.dockRelative(dockable, relativeParent, perspective, state.getRegion(), proportion);
		if (docked) {
			// The stored ratio is applied to the resulting split only after docking succeeded.
			DockingUtility.setSplitProportion(dockable, proportion);
		}
		
		return docked;
	}
	
	/**
	 * This is the last resort to restore a dockable - we identify the west most unbounded place
	 * in the enclosed docking windows main root window. Then we try to dock the dockable to all other
	 * regions
	 * @param dockable the dockable to be restored
	 * @param perspective the perspective in whichs content the dockable is restored
	 * @param state the dockable's docking state
	 * @return if the dockable was restored to the left most docking position the method returns 
	 * <code>true</code>. If the docking process at the docking position failed the method returns <code>false</code>.
	 */
	private boolean restoreUnknownState(IDockable dockable, Perspective perspective, DockingState state) {
		IDockingPort dockingPort = DockingPortTracker.getRootDockingPort(null, false);
		
		if (dockingPort == null) {
			return false;
		}

		// The root port is empty, so the dockable is docked directly into it.
		if (dockingPort.getDockedComponent() == null) {
			return dock(dockable, null, dockingPort, perspective);
		}

		// Otherwise the search descends the left side of the split panes to find the west most
		// spot.
		DockingInfo info = getDeepestWest(dockingPort);

		// When no dockable was found there, the dockable is docked at the port. Otherwise it is
		// docked relative to the dockable that was found.
		if (info.dockable == null) {
			return dock(dockable, null, info.port, perspective);
		}
		else {
			return dock(dockable, info.dockable, null, perspective);
		}
	}

	/**
	 * Retrieves the docking port that is located most upper left
	 * @param dockingPort the starting point for the search
	 * @return info object that holds both the docking port and a dockable desponding if the located
	 * docking port contains a dockable or not
	 */
	private DockingInfo getDeepestWest(IDockingPort dockingPort) {
		Component comp = dockingPort.getDockedComponent();

		// For a tabbed pane, the dockable registered in CENTER of this port is used as the anchor.
		if (comp instanceof JTabbedPane) {
			IDockable dockable = dockingPort.getDockable("CENTER");
			return new DockingInfo(dockable, dockingPort);
		}
		else if (comp instanceof JSplitPane) {
			// Only the left side of a split is followed. If that side is not a docking port, the
			// left component itself is looked up below, paired with this port.
			comp = ((JSplitPane) comp).getLeftComponent();

			if (comp instanceof IDockingPort) {
				return getDeepestWest((IDockingPort) comp);
			}
		}

		// This covers a plain docked component and a split whose left side is not a port. The
		// dockable may be null here.
		return new DockingInfo(DockingManager.getDockable(comp), dockingPort);
	}

	/**
	 * Tries to dock the given dockable to the docking port or dockabl in each known 
	 * region. The method stops if somewhere it could be docked.
	 * @param dockable the dockable to dock
	 * @param relative the dockable to dock relative to, or <code>null</code> to dock at the docking port
	 * @param docker the docking port to dock at
	 * @param perspective the perspective
	 * @return if the docking was successful the method returns <code>true</code>. 
	 * it's meanwhile unknown where it was docked. If the dockable could not be docked
	 * to the given port-dockable the method returns <code>false</code>.
	 */
	private boolean dock(IDockable dockable, IDockable relative, IDockingPort docker, Perspective perspective) {
		// Regions are tried in the order of REGIONS, CENTER first, and the first region that
		// succeeds ends the loop. The caller cannot tell which region was used.
		for (int i = 0, n = REGIONS.length; i < n; i++) {
			boolean docked;
			// A null relative means docking at the port. Otherwise the port argument is ignored.
			if (relative == null) {
				docked = DockingManager.dock(dockable, docker, perspective, REGIONS[i]);
			}
			else {
				docked = DockingManager.dock(dockable, relative, perspective, REGIONS[i], -1);
			}
			if (docked) {
				return true;
			}
		}
		
		return false;
	}
	
	/**
	 * Retrieves the root window that is used to wrap the dockable. The method retrieves
	 * the root window of the dockable's component. If there is none the method
	 * takes the first of the docking root windows.
	 * @param dockable the dockable to retrieve the restore window for
	 * @return the root window that wraps the given dockable
	 */
	private RootWindow getRestoreWindow(IDockable dockable) {
		// first get the root window that accomodates the dockable's component
		RootWindow restoreWindow = RootWindow.getRootWindow(dockable.getComponent());
		// if there is no root window retrieve the first docking root window
		if (restoreWindow == null) {
			// The first registered docking root window serves as the fallback when the dockable's
			// component is not inside any root window.
			restoreWindow = (RootWindow) DockingPortTracker.getDockingRootWindows().get(0);
		}
		
		return restoreWindow;
	}
	
	/**
	 * Retrieves the root component to be used to float the given dockable to. If no container is to 
	 * be found the method returns <code>null</code>.
	 * @return the dockables restore root component
	 */
	private Component getRestoreContainer(IDockable dockable) {
		RootWindow restoreWindow = getRestoreWindow(dockable);
		// A null window gives a null container. Callers must check for null before floating or
		// docking.
		return restoreWindow == null ? null : restoreWindow.getRootComponent();
	}

	/**
	 * Helper structure to hold information about a dockable and the corresponding docking port
	 */
	static class DockingInfo {
	    /** The dockable */
		IDockable dockable;
		/** The docking port */
		IDockingPort port;

		/**
		 * Ctor.
		 * @param dockable the dockable
		 * @param port the docking port
		 */
		DockingInfo(IDockable dockable, IDockingPort port) {
            // The dockable may be null. In that case the port alone is the docking target.
            this.dockable = dockable;
            this.port = port;
        }
	}

}
