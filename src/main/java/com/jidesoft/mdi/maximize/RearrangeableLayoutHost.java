/*
 * Launches the application with the maximized or tabbed MDI controller, its context, menu builder
 * and toolbar manager, and prepares the look and feel. It owns the static flag that every class in
 * this package reads to choose a branch, and MaximizedToolBarManager can flip it while running.
 * initialize decides whether frames are kept, configureLookAndFeel picks a look and feel and
 * installs Jide extensions, and onInit installs UI defaults and registers one of the two
 * key-binding listeners. supportsModernLook and isWindowsLookAndFeel are also used by the menu
 * builder and toolbar manager.
 */
package com.jidesoft.mdi.maximize;

import com.jidesoft.app.core.desktop.GUIApplication;
import com.jidesoft.application2.ApplicationLauncher;
import com.jidesoft.plaf.LookAndFeelFactory;
import com.jidesoft.plaf.XPUtils;
import com.jidesoft.utils.JideSystemFlags;

import javax.swing.UIManager;

public class RearrangeableLayoutHost extends ApplicationLauncher {
   // Shared control flag checked by the classes of this package.
   public static boolean flag;

   /**
    * Only the maximized controller's constructor turns on resizing; the tabbed one keeps the
    * launcher's default.
    */
   public RearrangeableLayoutHost(MaximizedMdiController controller, MaximizedContext context, MaximizedMenuBuilder menuBuilder, MaximizedToolBarManager toolBarManager) {
      super(controller, context, menuBuilder, toolBarManager);
      this.setResizable(true);
   }

   public RearrangeableLayoutHost(TabbedMdiController controller, MaximizedContext context, MaximizedMenuBuilder menuBuilder, MaximizedToolBarManager toolBarManager) {
      super(controller, context, menuBuilder, toolBarManager);
   }

   @Override
   public void initialize(GUIApplication application) {
      // With the flag unset, an application that allows multiple opens goes straight to the
      // superclass. Otherwise frames are made persistent only for a single-frame launcher. With
      // the flag set, persistence follows allowsMultipleOpens instead.
      boolean flagged = flag;
      boolean allowsMultipleOpens = application.isAllowsMultipleOpens();
      if (!flagged) {
         if (allowsMultipleOpens) {
            super.initialize(application);
            return;
         }

         allowsMultipleOpens = this.isSingleFrame();
      }

      if (allowsMultipleOpens) {
         this.setFramePersistent(true);
      }

      super.initialize(application);
   }

   @Override
   public void configureLookAndFeel(GUIApplication application) {
      boolean flagged = flag;
      // With the flag unset, if no look and feel is preset, actions are not supported and the
      // system is not Vista, the Windows look and feel and its patch manager are loaded by
      // reflection. Every branch then sets lookAndFeelSet to true.
      boolean lookAndFeelSet = JideSystemFlags.isLookAndFeelPreset();
      if (!flagged) {
         if (!lookAndFeelSet) {
            lookAndFeelSet = this.isActionSupported();
            if (!flagged) {
               if (!lookAndFeelSet) {
                  lookAndFeelSet = isVista();
                  if (!flagged) {
                     if (!lookAndFeelSet) {
                        try {
                           UIManager.setLookAndFeel("net.java.plaf.windows.WindowsLookAndFeel");
                           Class.forName("net.java.plaf.LookAndFeelPatchManager")
                                 .getMethod("initialize", (Class[]) null).invoke(null, (Object[]) null);
                        } catch (Exception e) {
                           // A failure to load either class is ignored, and the current look and
                           // feel stays.
                           ;
                        }
                     }

                     lookAndFeelSet = true;
                  }
               } else {
                  lookAndFeelSet = true;
               }
            }
         } else {
            lookAndFeelSet = true;
         }
      }

      // With the flag unset, this picks one of three outcomes. If the modern look is supported,
      // the default look and feel and extension are installed. If the Windows look and feel is
      // active, it stays. If actions are supported, extension 7 is added on the latest platform or
      // extension 3 on XP with XP style, followed by the defaults. Otherwise extension 0 is added
      // and the system look and feel is set below.
      boolean useDefaults = lookAndFeelSet;
      boolean modern = this.supportsModernLook();
      boolean result;
      label1: {
         label2: {
            if (!flagged) {
               if (!modern) {
                  modern = isWindowsLookAndFeel();
                  if (flagged) {
                     useDefaults = modern;
                  } else if (!modern) {
                     boolean actionSupported = this.isActionSupported();
                     if (!flagged) {
                        if (actionSupported) {
                           result = JideSystemFlags.isLatestPlatform();
                           if (!flagged) {
                              if (result) {
                                 LookAndFeelFactory.installJideExtension(7);
                                 if (!flagged) {
                                    break label2;
                                 }
                              }

                              result = JideSystemFlags.isXpPlatform();
                           }

                           if (flagged) {
                              break label1;
                           }

                           if (!result) {
                              break label2;
                           }

                           result = XPUtils.isXPStyleOn();
                           if (flagged) {
                              break label1;
                           }

                           if (!result) {
                              break label2;
                           }

                           LookAndFeelFactory.installJideExtension(3);
                           if (!flagged) {
                              break label2;
                           }
                        }

                        LookAndFeelFactory.installJideExtension(0);
                        actionSupported = false;
                     }

                     useDefaults = actionSupported;
                     if (flagged) {
                        modern = false;
                        useDefaults = modern;
                     }
                  } else {
                     modern = false;
                     useDefaults = modern;
                  }
               } else {
                  modern = false;
                  useDefaults = modern;
               }
            } else {
               useDefaults = modern;
            }
         }

         result = useDefaults;
      }

      if (!flagged) {
         if (result) {
            LookAndFeelFactory.installDefaultLookAndFeelAndExtension();
            // The Swing selected key is turned on only when the defaults are installed, which in
            // turn affects MaximizedMenuBuilder.isCustomMenuBar.
            this.getMenuManager().setSwingSelectedKey(true);
            if (!flagged) {
               return;
            }
         }

         result = isWindowsLookAndFeel();
      }

      if (!result) {
         try {
            UIManager.setLookAndFeel(UIManager.getSystemLookAndFeelClassName());
         } catch (Exception e) {
            // A failure to set the system look and feel is ignored.
            ;
         }
      }

   }

   @Override
   public void onInit(GUIApplication application) {
      // With the flag unset, UI defaults are installed on Vista or when no modern look is
      // supported. Then a single-frame launcher gets KeyBindingsOnEnter and returns, and any other
      // gets KeyBindingsOnOpen. With the flag set, KeyBindingsOnOpen is always added, and
      // KeyBindingsOnEnter is also added on Vista.
      boolean flagged = flag;
      boolean condition = isVista();
      RearrangeableLayoutHost host;
      label1: {
         label2: {
            label3: {
               label4: {
                  if (!flagged) {
                     if (condition) {
                        break label4;
                     }

                     condition = this.supportsModernLook();
                  }

                  if (flagged) {
                     break label2;
                  }

                  if (condition) {
                     break label3;
                  }
               }

               this.installUIDefaults();
            }

            host = this;
            if (flagged) {
               break label1;
            }

            condition = host.isSingleFrame();
         }

         if (condition) {
            this.getApplication().addLifecycleListener(new KeyBindingsOnEnter(this));
            if (!flagged) {
               return;
            }
         }

         host = this;
      }

      host.getApplication().addDataViewListener(new KeyBindingsOnOpen(this));
   }

   private static boolean isVista() {
      // The match ignores case. For example, "Windows Vista" gives index 8, which becomes 1 and so
      // true, while a name without VISTA gives -1, which becomes 0 and so false.
      int index = System.getProperty("os.name").toUpperCase().indexOf("VISTA");
      if (!flag) {
         index = index != -1 ? 1 : 0;
      }

      return (index & 1) != 0;
   }

   public boolean supportsModernLook() {
      // With the flag unset, the result is true on a modern platform, or when the XP visual style
      // is off. For example, a non-modern platform with XP style on gives false. With the flag
      // set, it only reports whether the platform is modern.
      boolean supported = JideSystemFlags.isModernPlatform();
      if (!flag) {
         if (!supported) {
            supported = JideSystemFlags.isModernPlatform();
            if (!flag) {
               if (supported) {
                  supported = false;
                  return supported;
               }

               supported = XPUtils.isXPStyleOn();
            }

            if (!flag) {
               if (supported) {
                  supported = false;
                  return supported;
               }

               supported = true;
            }
         }
      }

      return supported;
   }

   public static boolean isWindowsLookAndFeel() {
      // The class name must match exactly, so a subclass of that look and feel does not count.
      return UIManager.getLookAndFeel().getClass().getName().equals("net.java.plaf.windows.WindowsLookAndFeel");
   }
}
