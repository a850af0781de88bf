/*
 * Event object handed to print listeners, carrying two numbers from the source; positive records
 * only whether x is exactly -1.0, and the static mode field is shared by all instances.
 */
package com.jidesoft.application;

import java.util.EventObject;

public class Flags extends EventObject {
        private double x, y;
        private boolean positive;
        public static int mode;

        @SuppressWarnings("unused")
		public Flags(Object source, double x, double y) {
            super(source);
            this.x = x;
            this.y = y;
            this.positive = x == -1.0;
        }

        @SuppressWarnings("unused")
		public double getY() {
            return y;
        }

        public double getX() {
            return x;
        }
    }
