/*
 * Tiles the primary containers of a DataViewWindowManager inside a rectangle. The array is
 * reversed in place, then one container fills the rectangle, up to columns containers share one
 * strip, and more are split into rows whose cells run across them. Each container is added to the
 * manager and then given its bounds in placeContainers. Cells come from integer division, so
 * leftover pixels at the right or bottom edge stay empty.
 */
package com.jidesoft.mdi.maximize;

import com.jidesoft.application2.DataViewWindowManager;

import java.awt.Container;
import java.awt.Rectangle;

public class TileLayout {
   /**
    * 1 stacks the cells of a strip as rows; any other value places them side by side. The rows of
    * a multi-row layout use the opposite direction.
    */
   public int mode;
   /**
    * Most containers placed in one strip before rows are used; defaults to 3.
    */
   public int columns;

   public TileLayout() {
      this.mode = 0;
      this.columns = 3;
   }

   public TileLayout(int mode) {
      this.mode = mode;
      this.columns = 3;
   }

   public void layout(DataViewWindowManager manager, Rectangle bounds) {
      boolean flagged = RearrangeableLayoutHost.flag;
      Container[] containers = manager.getPrimaryContainers();
      // With the flag unset, an empty array returns at once with nothing added.
      int start = containers.length;
      if (!flagged) {
         if (start == 0) {
            return;
         }

         start = 0;
      }

      // Reverse the order of the containers, then pick the row orientation.
      int low = start;
      int high = containers.length - 1;
      int orientation;
      while (true) {
         reverse: {
            if (low < high) {
               Container container = containers[low];
               containers[low] = containers[high];
               containers[high] = container;
               ++low;
               --high;
               if (flagged) {
                  break reverse;
               }

               if (!flagged) {
                  continue;
               }
            }

            orientation = this.mode;
            if (flagged) {
               break;
            }

            // Mode 1 gives side-by-side rows (orientation 0); any other mode stacks the rows
            // (orientation 1).
            if (orientation == 1) {
               orientation = 0;
               break;
            }
         }

         orientation = 1;
         break;
      }

      int rowOrientation = orientation;
      int count = containers.length;
      int limit = 1;
      if (!flagged) {
         if (count == limit) {
            manager.addContainer(containers[0]);
            // A single container fills the whole rectangle.
            containers[0].setBounds(bounds.x, bounds.y, bounds.width, bounds.height);
            if (!flagged) {
               return;
            }
         }

         count = containers.length;
         limit = this.columns;
      }

      if (!flagged) {
         if (count <= limit) {
            // Example: two containers with the default mode split the bounds into two side-by-side
            // halves.
            this.placeContainers(manager, containers, 0, this.splitRectangles(bounds, Math.min(this.columns, containers.length), this.mode));
            return;
         }

         count = containers.length;
         limit = 2;
      }

      // With an even count, there are count / 2 rows of two. For example, 6 containers with mode 0
      // in 0,0,600,300 give three stacked rows 100 high, each split into two 300-wide cells.
      if (count % limit == 0) {
         Rectangle[] rows = this.splitRectangles(bounds, containers.length / 2, rowOrientation);
         int perRow = containers.length / rows.length;
         int index = 0;
         int rowCount = rows.length;

         for(int row = 0; row < rowCount; ++row) {
            this.placeContainers(manager, containers, index, this.splitRectangles(rows[row], perRow, this.mode));
            index += perRow;
            if (flagged) {
               return;
            }
         }

         return;
      }

      // With an odd count, the last row takes one extra. For example, 5 containers in 0,0,600,400
      // with mode 0 give two rows 200 high: row 0 holds containers 0 and 1 at 300 wide, and row 1
      // holds 2 to 4 at 200 wide.
      Rectangle[] rows = this.splitRectangles(bounds, containers.length / 2, rowOrientation);
      int perRow = containers.length / rows.length;
      int index = 0;

      for(int row = 0; row < rows.length; ++row) {
         Rectangle rowBounds = rows[row];
         int extra = row + 1;
         if (!flagged) {
            // the last row takes the remaining container
            extra = extra == rows.length ? 1 : 0;
         }

         this.placeContainers(manager, containers, index, this.splitRectangles(rowBounds, perRow + extra, this.mode));
         index += perRow;
         if (flagged) {
            break;
         }
      }
   }

   protected Rectangle[] splitRectangles(Rectangle bounds, int count, int orientation) {
      return orientation == 1 ? this.splitRows(bounds, count) : this.splitColumns(bounds, count);
   }

   protected Rectangle[] splitColumns(Rectangle bounds, int count) {
      boolean flagged = RearrangeableLayoutHost.flag;
      Rectangle[] parts = new Rectangle[count];
      int x = bounds.x;
      // Count must be positive, since zero makes this division throw ArithmeticException. For
      // example, width 100 and count 3 give 33 each, covering 99 pixels.
      int width = bounds.width / count;

      for(int i = 0; i < parts.length; ++i) {
         parts[i] = new Rectangle();
         parts[i].x = x;
         parts[i].y = bounds.y;
         parts[i].width = width;
         if (flagged) {
            return parts;
         }

         parts[i].height = bounds.height;
         x += width;
         if (flagged) {
            break;
         }
      }

      return parts;
   }

   protected Rectangle[] splitRows(Rectangle bounds, int count) {
      boolean flagged = RearrangeableLayoutHost.flag;
      Rectangle[] parts = new Rectangle[count];
      int y = bounds.y;
      // The same rule applies vertically. For example, height 400 and count 3 give 133 each,
      // covering 399.
      int height = bounds.height / count;

      for(int i = 0; i < parts.length; ++i) {
         parts[i] = new Rectangle();
         parts[i].x = bounds.x;
         parts[i].y = y;
         parts[i].width = bounds.width;
         if (flagged) {
            return parts;
         }

         parts[i].height = height;
         y += height;
         if (flagged) {
            break;
         }
      }

      return parts;
   }

   private void placeContainers(DataViewWindowManager manager, Container[] containers, int offset, Rectangle[] bounds) {
      boolean flagged = RearrangeableLayoutHost.flag;

      for(int i = 0; i < bounds.length; ++i) {
         // Precondition: offset plus bounds.length must not exceed containers.length, or the index
         // goes out of range.
         Container container = containers[i + offset];
         manager.addContainer(container);
         container.setBounds(bounds[i]);
         if (flagged) {
            break;
         }
      }

   }
}
