package com.daltevex.geo.grid;

import com.daltevex.cartogram.math.NumRec;
import com.daltevex.data.table.Column;
import com.daltevex.geo.model.GeoModel;
import com.daltevex.selection.SingleSelection;
import com.vividsolutions.jts.geom.Coordinate;
import com.vividsolutions.jts.geom.CoordinateFilter;
import com.vividsolutions.jts.geom.Polygon;

import java.awt.Graphics2D;
import java.awt.geom.Path2D;
import java.awt.image.BufferedImage;

import javax.swing.JTextArea;

/**
 * A diffusion cartogram (density-equalizing map) of a geo model: every region's area is made
 * proportional to its value in the selected column. The regions are rasterized on the square grid
 * of a SquareGridModel, the density (value per area) diffuses until it is even, and the grid nodes
 * move with the diffusion flow. The moved nodes (gridX, gridY, in cell units) then map any point
 * of the original geometry to the cartogram.
 */
public class Projection {

    final SquareGridModel gridModel;
    double[][] gridX;
    double[][] gridY;

    private final GeoModel geoModel;
    private final SingleSelection selection;
    private final JTextArea textArea;
    private final Cancellable cancellable;
    private double tolerance = 0.1;
    private GeoModel result;

    /**
     * @param geoModel    the map
     * @param selection   holds the Column whose values the areas are made proportional to
     * @param textArea    where messages go, or null for standard error
     * @param cancellable polled during the computation
     */
    public Projection(GeoModel geoModel, SingleSelection selection, JTextArea textArea, Cancellable cancellable) {
        this.geoModel = geoModel;
        this.selection = selection;
        this.textArea = textArea;
        this.cancellable = cancellable;
        this.gridModel = new SquareGridModel(geoModel);
    }

    /**
     * How close to even the density must get, relative to its mean, before the flow stops.
     */
    public void setTolerance(double tolerance) {
        this.tolerance = tolerance;
    }

    public double getTolerance() {
        return tolerance;
    }

    void printerror(String message) {
        if (textArea != null) {
            textArea.append(message);
        } else {
            System.err.print(message);
        }
    }

    public CoordinateFilter getCoordinateFilter() {
        return new GridCoordinateMapper(this);
    }

    /**
     * The map transformed by the cartogram; null before compute.
     */
    public GeoModel getResult() {
        return result;
    }

    private boolean isCancelled() {
        return cancellable != null && cancellable.isCancelled();
    }

    public void compute() {
        final int lx = gridModel.getCellCountX();
        final int ly = gridModel.getCellCountY();
        gridX = new double[lx + 1][ly + 1];
        gridY = new double[lx + 1][ly + 1];
        for (int i = 0; i <= lx; i++) {
            for (int j = 0; j <= ly; j++) {
                gridX[i][j] = i;
                gridY[i][j] = j;
            }
        }
        final double[][] density = initialDensity(lx, ly);
        if (density != null && !isCancelled()) {
            diffuse(density, lx, ly);
        }
        result = new TransformedGeometryModel(geoModel, gridModel, this);
    }

    /**
     * The value per cell area of each region, rasterized on the cells; cells outside every region
     * get the mean density. Null when no region has a positive value.
     */
    private double[][] initialDensity(int lx, int ly) {
        final Object selected = selection != null ? selection.getSelected() : null;
        final int rows = gridModel.getRowCount();
        final BufferedImage raster = new BufferedImage(lx, ly, BufferedImage.TYPE_INT_RGB);
        final Graphics2D g = raster.createGraphics();
        final double[] values = new double[rows];
        for (int row = 0; row < rows; row++) {
            double value = 0;
            if (selected instanceof Column) {
                Object v = geoModel.getTableModel().getValueAt(row, ((Column) selected).getColumn());
                if (v instanceof Number && !Double.isNaN(((Number) v).doubleValue())) {
                    value = Math.max(0, ((Number) v).doubleValue());
                }
            }
            values[row] = value;
            final com.vividsolutions.jts.geom.Geometry geometry = gridModel.getGeometry(row);
            if (geometry == null) {
                continue;
            }
            g.setColor(new java.awt.Color(row + 1));
            for (int part = 0; part < geometry.getNumGeometries(); part++) {
                final com.vividsolutions.jts.geom.Geometry partGeometry = geometry.getGeometryN(part);
                if (partGeometry instanceof Polygon) {
                    g.fill(toPath((Polygon) partGeometry));
                }
            }
        }
        g.dispose();

        final int[] cells = new int[rows];
        final int[][] regionOf = new int[lx][ly];
        for (int i = 0; i < lx; i++) {
            for (int j = 0; j < ly; j++) {
                final int region = (raster.getRGB(i, j) & 0xFFFFFF) - 1;
                regionOf[i][j] = region;
                if (region >= 0 && region < rows) {
                    cells[region]++;
                }
            }
        }
        double totalValue = 0;
        int totalCells = 0;
        for (int row = 0; row < rows; row++) {
            if (cells[row] > 0) {
                totalValue += values[row];
                totalCells += cells[row];
            }
        }
        if (totalValue <= 0 || totalCells == 0) {
            return null;
        }
        final double mean = totalValue / totalCells;
        final double[][] density = new double[lx][ly];
        for (int i = 0; i < lx; i++) {
            for (int j = 0; j < ly; j++) {
                final int region = regionOf[i][j];
                if (region >= 0 && region < rows && cells[region] > 0) {
                    // regions without value still keep a little density, so they shrink but stay
                    density[i][j] = Math.max(values[region] / cells[region], mean * 1e-3);
                } else {
                    density[i][j] = mean;
                }
            }
        }
        return density;
    }

    private static Path2D toPath(Polygon polygon) {
        final Path2D.Double path = new Path2D.Double(Path2D.WIND_EVEN_ODD);
        addRing(path, polygon.getExteriorRing().getCoordinates());
        for (int k = 0; k < polygon.getNumInteriorRing(); k++) {
            addRing(path, polygon.getInteriorRingN(k).getCoordinates());
        }
        return path;
    }

    private static void addRing(Path2D path, Coordinate[] coordinates) {
        for (int k = 0; k < coordinates.length; k++) {
            if (k == 0) {
                path.moveTo(coordinates[k].x, coordinates[k].y);
            } else {
                path.lineTo(coordinates[k].x, coordinates[k].y);
            }
        }
        path.closePath();
    }

    /**
     * Lets the density diffuse (solved exactly in the cosine basis, which keeps the flow inside
     * the grid) and moves the grid nodes with the velocity -grad(rho)/rho, until the density is
     * even within the tolerance.
     */
    private void diffuse(double[][] density, int lx, int ly) {
        final double[][] spectrum = Cosine.forward2d(density, lx, ly);
        double mean = spectrum[0][0];
        double t = 0;
        double dt = 1e-2;
        final double[][] rho = new double[lx][ly];
        for (int step = 0; step < 500; step++) {
            if (isCancelled()) {
                return;
            }
            // density at time t: each cosine mode decays with its wave number
            final double[][] decayed = new double[lx][ly];
            for (int m = 0; m < lx; m++) {
                for (int n = 0; n < ly; n++) {
                    final double k2 = Math.PI * Math.PI * ((double) m * m / ((double) lx * lx) + (double) n * n / ((double) ly * ly));
                    decayed[m][n] = spectrum[m][n] * Math.exp(-k2 * t);
                }
            }
            Cosine.inverse2d(decayed, rho, lx, ly);
            double maxDeviation = 0;
            for (int i = 0; i < lx; i++) {
                for (int j = 0; j < ly; j++) {
                    maxDeviation = Math.max(maxDeviation, Math.abs(rho[i][j] - mean));
                }
            }
            if (maxDeviation <= tolerance * 0.1 * mean) {
                return;
            }
            // move the nodes; the step keeps the largest move below half a cell
            double maxSpeed = 0;
            final double[][] vx = new double[lx + 1][ly + 1];
            final double[][] vy = new double[lx + 1][ly + 1];
            for (int i = 0; i <= lx; i++) {
                for (int j = 0; j <= ly; j++) {
                    velocity(rho, lx, ly, gridX[i][j], gridY[i][j], vx, vy, i, j);
                    maxSpeed = Math.max(maxSpeed, Math.hypot(vx[i][j], vy[i][j]));
                }
            }
            if (maxSpeed * dt < 1e-4) {
                dt *= 4;
            }
            if (maxSpeed * dt > 0.5) {
                dt = 0.5 / maxSpeed;
            }
            for (int i = 0; i <= lx; i++) {
                for (int j = 0; j <= ly; j++) {
                    gridX[i][j] = Math.max(0, Math.min(lx, gridX[i][j] + vx[i][j] * dt));
                    gridY[i][j] = Math.max(0, Math.min(ly, gridY[i][j] + vy[i][j] * dt));
                }
            }
            t += dt;
            dt *= 1.2;
        }
    }

    /**
     * The flow velocity -grad(rho)/rho at a point (cell units), from the cell densities by
     * central differences and bilinear interpolation.
     */
    private static void velocity(double[][] rho, int lx, int ly, double x, double y, double[][] vx, double[][] vy, int i, int j) {
        final double fx = Math.max(0, Math.min(lx - 1.000001, x - 0.5));
        final double fy = Math.max(0, Math.min(ly - 1.000001, y - 0.5));
        final int x0 = (int) fx;
        final int y0 = (int) fy;
        final double ax = fx - x0;
        final double ay = fy - y0;
        double gx = 0;
        double gy = 0;
        double r = 0;
        for (int dx = 0; dx <= 1; dx++) {
            for (int dy = 0; dy <= 1; dy++) {
                final int cx = Math.min(lx - 1, x0 + dx);
                final int cy = Math.min(ly - 1, y0 + dy);
                final double w = (dx == 0 ? 1 - ax : ax) * (dy == 0 ? 1 - ay : ay);
                gx += w * (rho[Math.min(lx - 1, cx + 1)][cy] - rho[Math.max(0, cx - 1)][cy]) / 2;
                gy += w * (rho[cx][Math.min(ly - 1, cy + 1)] - rho[cx][Math.max(0, cy - 1)]) / 2;
                r += w * rho[cx][cy];
            }
        }
        if (r <= 0) {
            vx[i][j] = 0;
            vy[i][j] = 0;
        } else {
            vx[i][j] = -gx / r;
            vy[i][j] = -gy / r;
        }
    }

    /**
     * The 2-D cosine transform (DCT-II, normalized so that the inverse is a plain sum of modes)
     * by a fast Fourier transform of each row and column.
     */
    static final class Cosine {

        private Cosine() {
        }

        static double[][] forward2d(double[][] data, int lx, int ly) {
            final double[][] out = new double[lx][ly];
            final double[] column = new double[ly];
            final double[][] rows = new double[lx][];
            for (int i = 0; i < lx; i++) {
                System.arraycopy(data[i], 0, column, 0, ly);
                rows[i] = forward(column);
            }
            final double[] line = new double[lx];
            for (int n = 0; n < ly; n++) {
                for (int i = 0; i < lx; i++) {
                    line[i] = rows[i][n];
                }
                final double[] transformed = forward(line);
                for (int m = 0; m < lx; m++) {
                    out[m][n] = transformed[m];
                }
            }
            return out;
        }

        static void inverse2d(double[][] coefficients, double[][] out, int lx, int ly) {
            final double[] line = new double[lx];
            final double[][] partial = new double[lx][ly];
            for (int n = 0; n < ly; n++) {
                for (int m = 0; m < lx; m++) {
                    line[m] = coefficients[m][n];
                }
                final double[] values = inverse(line);
                for (int i = 0; i < lx; i++) {
                    partial[i][n] = values[i];
                }
            }
            for (int i = 0; i < lx; i++) {
                final double[] values = inverse(partial[i]);
                System.arraycopy(values, 0, out[i], 0, ly);
            }
        }

        /**
         * c[k] = (w_k / N) * sum x[i] cos(pi k (i + 1/2) / N), w_0 = 1, w_k = 2; then
         * x[i] = sum c[k] cos(pi k (i + 1/2) / N).
         */
        static double[] forward(double[] x) {
            final int n = x.length;
            final int size = 2 * n;
            final double[] re = new double[size];
            final double[] im = new double[size];
            for (int i = 0; i < n; i++) {
                re[i] = x[i];
                re[size - 1 - i] = x[i];
            }
            NumRec.fft(re, im, false);
            final double[] c = new double[n];
            for (int k = 0; k < n; k++) {
                final double angle = -Math.PI * k / size;
                // Y[k] = 2 * exp(i pi k / 2N) * sum x cos(...)
                final double real = re[k] * Math.cos(angle) - im[k] * Math.sin(angle);
                c[k] = real / 2 * (k == 0 ? 1.0 : 2.0) / n;
            }
            return c;
        }

        static double[] inverse(double[] c) {
            final int n = c.length;
            final int size = 2 * n;
            final double[] re = new double[size];
            final double[] im = new double[size];
            for (int k = 0; k < n; k++) {
                final double angle = Math.PI * k / size;
                re[k] = c[k] * Math.cos(angle);
                im[k] = c[k] * Math.sin(angle);
            }
            // x[i] = Re( sum_k c_k exp(i pi k (2i+1) / 2N) ) = Re( sum_k (c_k e^{i pi k/2N}) e^{2 pi i k i / 2N} )
            NumRec.fft(re, im, true);
            final double[] x = new double[n];
            for (int i = 0; i < n; i++) {
                x[i] = re[i];
            }
            return x;
        }
    }
}
