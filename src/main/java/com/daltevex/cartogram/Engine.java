/*
 * Computes a density-equalizing deformation of a map. Region polygons are rasterized onto an
 * (LX+1)×(LY+1) grid, and each cell gets its region's table value divided by the region's area, or
 * the overall mean where no region covers it. That density is moved into cosine space. run then
 * calls integrate until it returns true; each call blurs the density with a Gaussian whose width
 * is sigma·1.2^sigmaSteps, lets it diffuse, and moves one particle per grid point along the
 * velocity −∇ρ/ρ with an adaptive implicit step. The final particle positions in posX/posY are
 * state shared with both transf methods, which map world coordinates through them, so those
 * methods need a completed run first. A Worker is polled so the work can be cancelled, and
 * progress goes to a text area or standard error.
 */
package com.daltevex.cartogram;

import com.daltevex.cartogram.math.Matrix;
import com.daltevex.cartogram.math.NumRec;
import com.daltevex.cartogram.math.Tensor;
import com.daltevex.data.table.Column;
import com.daltevex.geo.model.GeoModel;
import com.daltevex.selection.MutableSingleSelection;
import com.vividsolutions.jts.geom.Coordinate;
import com.vividsolutions.jts.geom.CoordinateFilter;
import com.vividsolutions.jts.geom.Geometry;
import com.vividsolutions.jts.geom.GeometryFactory;
import com.vividsolutions.jts.geom.LineString;
import com.vividsolutions.jts.geom.MultiPolygon;
import com.vividsolutions.jts.geom.Point;
import com.vividsolutions.jts.geom.Polygon;

import java.io.BufferedWriter;
import java.io.IOException;

import javax.swing.JTextArea;

import static com.daltevex.cartogram.math.NumRec.erf;
import static java.lang.Math.PI;
import static java.lang.Math.exp;
import static java.lang.Math.pow;
import static java.lang.Math.sqrt;

/*
 * Configuration
 *
 *  SIGMA                0.1
 */

public final class Engine {

// Configuration
    /** Initial sigma. */
    private double sigma = .1;

// Grids and lines
    /** Components of gradient. */
    private double[][] gradX;
    /**
     * Y component. After computeDisplacement, gradX and gradY hold the velocity −∇ρ/ρ at each grid
     * point, not the raw gradient.
     */
    private double[][] gradY;
    /** The smallest population found. */
    private double minPopulation;
    /** Scratch for spectral coefficients. */
    private double[][] spectrum;
    /** Density in k space. */
    private double[][] density;
    /** Velocity. */
    private double[][] velX;
    /**
     * Y component of each particle's velocity at its current position. It feeds the predictor and
     * the implicit half-step of the next time step.
     */
    private double[][] velY;
    /** Old positions. */
    private double[][] posX;
    /** New positions. */
    private double[][] newPosX;
    /**
     * Y components of the old and new particle positions, paired with posX and newPosX. All four
     * arrays are indexed [j][k] by the grid point where the particle started, since integrate sets
     * posX[j][k]=j and posY[j][k]=k.
     */
    private double[][] posY;
    private double[][] newPosY;
    /** Region index at each grid point. */
    private int[][] regionIndex;
    /** Number of blurring steps so far. Blur kernel width is sigma * 1.2^sigmaSteps. */
    private int sigmaSteps = 0;

    /**
     * Created anew by each run. Its LX and LY give the grid size, and its minx..maxx and
     * miny..maxy give the world bounds that the grid spans.
     */
    private InputLayerModel inputMap;


    /**
     * Getter for property 'sigma'.
     * @return Value for property 'sigma'.
     */
    public double getSigma() {
        return sigma;
    }

    /**
     * Setter for property 'sigma'.
     * @param newSigma Value for property 'sigma'.
     */
    public void setSigma(double newSigma) {
        sigma = newSigma;
    }

    /**
     * Set by run after inputMap exists, so region and polygon lookups go through the model of the
     * current run.
     */
    private RegionAccessor regions;
    private final GeoModel geoModel;
    private final MutableSingleSelection<Column> selection;
    /**
     * Stays null until a run finishes without being cancelled.
     */
    private OutputLayerModel outputMap;
    private final JTextArea textArea;
    private final Worker worker;

    /**
     * Does no work; all grids are built in run. textArea may be null, in which case log writes to
     * standard error.
     */
    public Engine(GeoModel geoModel, MutableSingleSelection<Column> selection, JTextArea textArea, Worker worker) {
        this.geoModel = geoModel;
        this.selection = selection;
        this.textArea = textArea;
        this.worker = worker;
    }

    /**
     * Runs the engine.
     *
     */
    public void run() {
        // The steps run in a fixed order: allocate, rasterize, digitize, then integrate.
        // digitizeDensity reads regionIndex, and integrate reads the cosine-space density, so
        // skipping an earlier step leaves the later ones with all-zero or stale input.
        long begin = System.currentTimeMillis();

        // A fresh model per run, so every array below is sized from this model's LX and LY.
        inputMap = new InputLayerModel(geoModel);

        // Allocate arrays to hold data
        gradX = new double[inputMap.getLX() + 1][];
        gradY = new double[inputMap.getLX() + 1][];
        spectrum = new double[inputMap.getLX() + 1][];
        density = new double[inputMap.getLX() + 1][];
        velX = new double[inputMap.getLX() + 1][];
        velY = new double[inputMap.getLX() + 1][];
        posX = new double[inputMap.getLX() + 1][];
        newPosX = new double[inputMap.getLX() + 1][];
        posY = new double[inputMap.getLX() + 1][];
        newPosY = new double[inputMap.getLX() + 1][];
        regionIndex = new int[inputMap.getLX() + 1][];
        // Each grid is (LX+1)×(LY+1), covering both edges 0..LX and 0..LY. The transforms and
        // interpolate rely on indices LX and LY existing.
        for (int i = 0; i <= inputMap.getLX(); i++) {
            gradX[i] = new double[inputMap.getLY() + 1];
            gradY[i] = new double[inputMap.getLY() + 1];
            spectrum[i] = new double[inputMap.getLY() + 1];
            density[i] = new double[inputMap.getLY() + 1];
            velX[i] = new double[inputMap.getLY() + 1];
            velY[i] = new double[inputMap.getLY() + 1];
            posX[i] = new double[inputMap.getLY() + 1];
            newPosX[i] = new double[inputMap.getLY() + 1];
            posY[i] = new double[inputMap.getLY() + 1];
            newPosY[i] = new double[inputMap.getLY() + 1];
            regionIndex[i] = new int[inputMap.getLY() + 1];
        }

        // Depends on inputMap, so it must be created after it.
        this.regions = new RegionAccessor(inputMap);

        // rasterize the regions
        if (!worker.isCancelled()) {
            // Must finish before digitizeDensity, which looks up regionIndex for every cell.
            rasterizeRegions();
        }

        if (!worker.isCancelled()) {
            digitizeDensity();
        }

        // Integrate
        while (!worker.isCancelled() && !integrate()) {
            // We do not know the amount of steps
        }

        // Reached after cancellation or once integrate returns true. OutputLayerModel is given
        // this engine, whose positions are final at this point.
        if (!worker.isCancelled()) {
            this.outputMap = new OutputLayerModel(geoModel, inputMap, this);
        }


        // Whole seconds by integer division. Logged even when the run was cancelled.
        log("Elapsed: " + (System.currentTimeMillis() - begin) / 1000 + " sec.\n");
    }

    /**
     * Rasterizes the regions.
     *
     */
    private void rasterizeRegions() {
        int[] polysincol = new int[2];

        // −1 marks a cell that no region covers. The parity toggling below depends on this start
        // value.
        for (int j = 0; j <= inputMap.getLX(); j++) {
            for (int k = 0; k <= inputMap.getLY(); k++)
                regionIndex[j][k] = -1;
        }

        // Fills each polygon by scanline parity. For every edge of the exterior ring and every
        // integer row it crosses, each cell from the ring's left edge up to the crossing is
        // toggled. A cell inside the ring lies left of an odd number of crossings in its row, so
        // it ends up holding the region index. Polygon coordinates are used directly as grid
        // indices, so they must already be in grid units.
        for (int in = 0; in < regions.getRegionCount(); in++) {
            for (int ip = 0; ip < regions.getPolygonCount(in); ip++) {
                if (!worker.isCancelled()) {
                    // Only the exterior ring is scanned, so cells inside a hole are filled like
                    // the rest of the polygon.
                    final LineString poly = regions.getPolygon(in, ip).getExteriorRing(); // get polygon lines
                    int ise = 1;
                    // ie starts at the ring's last point. A JTS ring is closed, so that point
                    // equals point 0, and the first edge's x is computed between the same two
                    // points that bound its rows.
                    int ie = poly.getNumPoints() - 1;

                    // Each pass handles the edge from point ise−1 to point ise. The row range runs
                    // from ceil(minY) up to but excluding maxY, so a vertex lying exactly on a row
                    // is counted for only one of its two edges.
                    while (ise < poly.getNumPoints()) {
                        // Count polygon-line crossings at row k
                        for (int k = (int) Math.ceil(Math.min(poly.getPointN(ise - 1).getY(), poly.getPointN(ise).getY())); k < Math.max
                                (poly.getPointN(ise - 1).getY(), poly.getPointN(ise).getY()); k++) {

                            // get x value of crossing
                            double xval = (poly.getPointN(ie).getX() - poly.getPointN(ise).getX()) * ((double) k - poly.getPointN(ise).getY()) / (
                                    poly.getPointN(ie).getY() - poly.getPointN(ise).getY()) + poly.getPointN(ise).getX();
                            
                            // The toggle in − r − 1 maps −1 to in and in back to −1. For example,
                            // with in=3, a first crossing gives 3−(−1)−1=3 and a second gives
                            // 3−3−1=−1. Columns start at the floor of the ring's minimum x.
                            for (int j = ((int) Math.floor(poly.getEnvelopeInternal().getMinX())); j < xval; j++)
                                regionIndex[j][k] = in - regionIndex[j][k] - 1;
                        }

                        // next line
                        ie = ise;
                        ise++;
                    }
                }
            }
        }
    }

    /**
     * Assigns the density to a grid.
     *
     */
    private void digitizeDensity() {
        // The start value 1e100 is above any realistic value. It stays there if no region has a
        // value above 1e-12.
        double minPositiveDensity = 1e100d;
        double totalArea = 0.0d;
        double totalPopulation = 0.0d;
        final double[] dummy = new double[regions.getRegionCount()];
        final Column densityColumn = selection.getSelected();

        // First pass: finds the smallest value above 1e-12 in the selected column. Null or
        // non-numeric cells are ignored.
        for (int i = 0; i < regions.getRegionCount(); i++) {
            final int identity = regions.identity(i);
            if (identity >= 0) {
                Object value = inputMap.getTableModel().getValueAt(identity, densityColumn.getColumn());
                // instanceof is already false for null. Regions without a numeric value keep
                // dummy[i]=0.
                if (value != null && value instanceof Number) {
                    double density = ((Number) value).doubleValue();
                    if (density < minPositiveDensity && density > 1e-12) {
                        minPositiveDensity = density;
                    }
                }
            }
        }

        // Second pass: the column value is treated as the region's total, which is later divided
        // by the region's area.
        double[] population = new double[regions.getRegionCount()];
        for (int i = 0; i < regions.getRegionCount(); i++) {
            final int identity = regions.identity(i);
            if (identity >= 0) {
                Object value = inputMap.getTableModel().getValueAt(identity, densityColumn.getColumn());
                if (value != null && value instanceof Number) {
                    double density = ((Number) value).doubleValue();
                    if (density > 1e-12) {
                        dummy[i] = density;
                        totalPopulation += dummy[i];
                    } else {
                        // Values of 1e-12 or less, including negatives, are replaced by a tenth of
                        // the smallest positive value. For example, if the minimum is 5, a zero
                        // region gets 0.5. This keeps every covered cell's density above zero.
                        dummy[i] = 0.1 * minPositiveDensity;
                        totalPopulation += dummy[i];
                    }

                }
            }
        }

        for (int i = 0; i < regions.getRegionCount(); i++) {
            if (dummy[i] < 0.0d) {
                System.err.println("ERROR: No density for region " + i);
            }
        }

        // get areas
        double[] area = new double[regions.getRegionCount()];
        // A region's area is the sum of its polygons' areas.
        for (int i = 0; i < regions.getRegionCount(); i++) {
            area[i] = 0.0;
            for (int j = 0; j < regions.getPolygonCount(i); j++)
                area[i] += regions.getPolygon(i, j).getArea();  // has to be polygon area
            totalArea += area[i];
        }

        // compute densities
        double[] density = new double[regions.getRegionCount()];
        // A region with zero area gives an infinite or NaN density in double arithmetic.
        for (int i = 0; i < regions.getRegionCount(); i++) // convert population to density
            density[i] = dummy[i] / area[i];
        // The mean value per unit area over all regions. It is used for uncovered cells so they
        // neither grow nor shrink on average.
        double background = totalPopulation / totalArea;


        // calculate density map
        for (int j = 0; j <= inputMap.getLX(); j++) {
            for (int k = 0; k <= inputMap.getLY(); k++) {
                this.density[j][k] = 0;
            }
        }

        log("digitizing density ...\n");

        // Fills only indices 0..LX−1 and 0..LY−1. The last row and column are set by the edge
        // copies that follow.
        for (int j = 0; j < inputMap.getLX(); j++) {
            for (int k = 0; k < inputMap.getLY(); k++) {
                if (!worker.isCancelled()) {
                    if (regionIndex[j][k] == -1 /* NOT COVERED BY LAYER */) {
                        this.density[j][k] = background;
                    } else {
                        this.density[j][k] = density[regionIndex[j][k]];
                    }
                }
            }
        }

        // Folds the last row and column into index 0. Because the fill loop leaves them at zero,
        // these sums add nothing here.
        this.density[0][0] += this.density[0][inputMap.getLY()] + this.density[inputMap.getLX()][0] + this.density[inputMap.getLX()][inputMap.getLY()];
        for (int j = 1; j < inputMap.getLX(); j++) {
            this.density[j][0] += this.density[j][inputMap.getLY()];
        }
        for (int k = 1; k < inputMap.getLY(); k++) {
            this.density[0][k] += this.density[inputMap.getLX()][k];
        }
        // Copies row and column 0 onto LY and LX so the edges match. The density is then moved to
        // cosine space with coscosft, which later steps expect.
        for (int j = 0; j < inputMap.getLX(); j++) {
            this.density[j][inputMap.getLY()] = this.density[j][0];
        }
        for (int k = 0; k <= inputMap.getLY(); k++) {
            this.density[inputMap.getLX()][k] = this.density[0][k];
        }

        // transform density to k space
        NumRec.coscosft(this.density, 1, 1, inputMap.getLX(), inputMap.getLY());
    }

    /**
     * Falls back to standard error when no text area was given.
     */
    private void log(final String string) {
        if (textArea != null) {
            textArea.append(string);
        } else {
            System.err.println(string);
        }
    }

    /**
     * Convolves the density with a Gaussian kernel.
     *
     */
    private void convolveGaussian() {
        // Tensors and matrices from NumRec are used with 1-based indices, so grid cell [j−1][k−1]
        // maps to (1, j, k). The Matrix objects are sized 1×2·LX and hold the extra frequency
        // plane that rlft3 uses.
        Tensor value = NumRec.d3tensor(1, inputMap.getLX(), inputMap.getLY());
        int j, k, jm, km;
        Tensor kernel = NumRec.d3tensor(1, inputMap.getLX(), inputMap.getLY());
        Tensor fftwin = NumRec.d3tensor(1, inputMap.getLX(), inputMap.getLY());
        Matrix fftwout = NumRec.dmatrix(1, 2 * inputMap.getLX());
        Matrix kernelSpeq = NumRec.dmatrix(1, 2 * inputMap.getLX());
        Matrix fftwmid = NumRec.dmatrix(1, 2 * inputMap.getLX());
        // At this point density holds real-space values, because blurDensity transforms it back
        // before calling here.
        for (j = 1; j <= inputMap.getLX(); j++) {
            for (k = 1; k <= inputMap.getLY(); k++) {
                // wrap grid indices to signed frequencies
                if (j > inputMap.getLX() / 2)
                    jm = j - 1 - inputMap.getLX();
                else
                    jm = j - 1;
                // Turns grid indices into signed offsets so the kernel is centred on cell 0 and
                // wraps around. For example, with LX=8, j=1..4 gives jm=0..3 and j=5..8 gives
                // jm=−4..−1.
                if (k > inputMap.getLY() / 2)
                    km = k - 1 - inputMap.getLY();
                else
                    km = k - 1;
                fftwin.setValue(1, j, k, density[j - 1][k - 1]);
                // Per axis, erf((m+.5)/(√2·s)) − erf((m−.5)/(√2·s)) measures a Gaussian of width
                // s=sigma·1.2^sigmaSteps over the cell [m−.5, m+.5]. The x and y factors are
                // multiplied, scaled by 0.5 and divided by LX·LY.
                kernel.setValue(1, j, k,
                        .5 * (erf((jm + .5d) / (sqrt(2) * (sigma * pow(1.2, sigmaSteps)))) - erf((jm - .5d) / (sqrt(2) * (sigma * pow(1.2, sigmaSteps))))) * (erf((km
                                + .5d) / (sqrt(2) * (sigma * pow(1.2, sigmaSteps)))) - erf((km - .5d) / (sqrt(2) * (sigma * pow(1.2, sigmaSteps))))) / (
                                inputMap.getLX() * inputMap.getLY()));
            }
        }

        // Forward transforms of the density and the kernel.
        NumRec.rlft3(fftwin, fftwout.m, 1, inputMap.getLX(), inputMap.getLY(), 1);
        // After the forward transforms, each row keeps complex values as pairs: real part at 2k−1
        // and imaginary part at 2k.
        NumRec.rlft3(kernel, kernelSpeq.m, 1, inputMap.getLX(), inputMap.getLY(), 1);
        // The convolution is a product in frequency space.
        for (j = 1; j <= inputMap.getLX(); j++) {
            // Complex product of density and kernel spectra for k up to LY/2, which is the
            // circular convolution in real space.
            for (k = 1; k <= (inputMap.getLY() / 2); k++) {
                value.setValue(1, j, 2 * k - 1, fftwin.getValue(1, j, 2 * k - 1) * kernel.getValue(1, j, 2 * k - 1) - fftwin.getValue(1, j, 2 * k) * kernel.getValue(1, j, 2 * k));
                value.setValue(1, j, 2 * k, fftwin.getValue(1, j, 2 * k) * kernel.getValue(1, j, 2 * k - 1) + fftwin.getValue(1, j, 2 * k - 1) * kernel.getValue(1, j, 2 * k));
            }
        }

        // The same complex product for the extra plane that rlft3 keeps in fftwout and kernelSpeq.
        // The inverse transform needs it as well.
        for (j = 1; j <= inputMap.getLX(); j++) {
            fftwmid.m[1][2 * j - 1] = fftwout.m[1][2 * j - 1] * kernelSpeq.m[1][2 * j - 1] - fftwout.m[1][2 * j] * kernelSpeq.m[1][2 * j];
            fftwmid.m[1][2 * j] = fftwout.m[1][2 * j] * kernelSpeq.m[1][2 * j - 1] + fftwout.m[1][2 * j - 1] * kernelSpeq.m[1][2
                    * j];
        }

        // transform result back
        NumRec.rlft3(value, fftwmid.m, 1, inputMap.getLX(), inputMap.getLY(), -1);
        // Only indices 0..LX−1 and 0..LY−1 are written back. Row LX and column LY keep their
        // earlier values.
        for (j = 1; j <= inputMap.getLX(); j++) {
            for (k = 1; k <= inputMap.getLY(); k++)
                density[j - 1][k - 1] = value.getValue(1, j, k);
        }
    }

    /**
     * Blurs the density.
     *
     */
    private void blurDensity() {
        int j, k;

        // transform density to real space
        NumRec.coscosft(density, -1, -1, inputMap.getLX(), inputMap.getLY());

        // check for negative densities
        for (j = 0; j < inputMap.getLX(); j++) {
            // Values down to −1e-10 are accepted as rounding error. Anything lower is only logged,
            // and the blur still goes ahead.
            for (k = 0; k < inputMap.getLY(); k++) {
                if (density[j][k] < -1E-10) { // Ignores small rounding err.
                    log("ERROR: Negative density in DENSITYFILE.\n");
                }
            }
        }
        log("Gaussian blur ...\n");
        convolveGaussian();
        // minPopulation is a field because integrate reads it after this returns, and blurs again
        // while it is negative. Both scans cover only the interior cells 0..LX−1 and 0..LY−1.
        minPopulation = density[0][0];
        double maxPopulation = density[0][0];
        for (j = 0; j < inputMap.getLX(); j++) {
            for (k = 0; k < inputMap.getLY(); k++) {
                if (density[j][k] < minPopulation)
                    minPopulation = density[j][k];
            }
        }
        for (j = 0; j < inputMap.getLX(); j++) {
            for (k = 0; k < inputMap.getLY(); k++) {
                if (density[j][k] > maxPopulation)
                    maxPopulation = density[j][k];
            }
        }
        // Warns when the minimum is positive but tiny compared with the maximum. For example, max
        // 1e6 gives a limit of 1e-2, so a min of 0.001 triggers the hint.
        if (0 < minPopulation && minPopulation < 1.0E-08 * maxPopulation) {
            log("Minimimum population very small (" + minPopulation + "). Integrator \n");
            log("will probably converge very slowly. You can speed up the\n");
            log("process by increasing SIGMA to a value > " + (sigma * Math.pow(1.2, sigmaSteps)) + ".\n");
        }
        // end of convolution
        // transform density to k space
        NumRec.coscosft(density, 1, 1, inputMap.getLX(), inputMap.getLY());

    }

    /**
     * Computes the displacement.
     *
     * @param time Time.
     */
    private void computeDisplacement(double time) {
        // Diffuses the cosine-space density to the given time and turns it into the velocity field
        // −∇ρ/ρ on the grid. The results are left in spectrum, gradX and gradY for interpolate and
        // newtonStep.
        int j, k;

        for (j = 0; j <= inputMap.getLX(); j++) {
            // Each mode is damped by exp(−((πj/LX)²+(πk/LY)²)·t). For example, mode (0,0) always
            // keeps factor 1, so the mean density is unchanged, while higher modes decay faster as
            // t grows.
            for (k = 0; k <= inputMap.getLY(); k++)
                spectrum[j][k] = exp(-(PI * j / inputMap.getLX() * (PI * j / inputMap.getLX()) + PI * k / inputMap.getLY() * (PI * k
                        / inputMap.getLY())) * time) * density[j][k];
        }

        for (j = 0; j <= inputMap.getLX(); j++) {
            for (k = 0; k <= inputMap.getLY(); k++) {
                // Differentiating cos(πjx/LX) in x brings down −πj/LX and turns it into a sine.
                // That is why gradX is inverted with sincosft and gradY with cossinft.
                gradX[j][k] = -(PI * j / inputMap.getLX()) * spectrum[j][k];
                gradY[j][k] = -(PI * k / inputMap.getLY()) * spectrum[j][k];
            }
        }

        NumRec.coscosft(spectrum, -1, -1, inputMap.getLX(), inputMap.getLY());
        NumRec.sincosft(gradX, -1, -1, inputMap.getLX(), inputMap.getLY());
        NumRec.cossinft(gradY, -1, -1, inputMap.getLX(), inputMap.getLY());

        for (j = 0; j <= inputMap.getLX(); j++) {
            for (k = 0; k <= inputMap.getLY(); k++) {
                // Velocity is minus the gradient divided by the density at that point. A zero
                // density gives an infinite or NaN value here.
                gradX[j][k] = -gradX[j][k] / spectrum[j][k];
                gradY[j][k] = -gradY[j][k] / spectrum[j][k];
            }
        }
    }

    /** Interpolates array xmap[j][k] defined on integer grid points 0..lx, 0..ly to
     x,y. */
    private static double interpolate(double[][] xmap, double x, double y, double lx, double ly) {
        int j, k;
        double dx, dy, result = 0d;

        // x and y must lie in 0..lx and 0..ly. Truncation gives the cell, and dx, dy are the
        // fractions within it.
        j = (int) x;
        k = (int) y;
        dx = x - j;
        dy = y - k;
        // On the last row or column there is no j+1 or k+1, so the value is interpolated only
        // along the edge. For example, x=lx, y=2.25 gives 0.75·xmap[lx][2]+0.25·xmap[lx][3].
        if (j == lx && k == ly)
            result = xmap[j][k];
        else if (j == lx)
            result = (1 - dy) * xmap[j][k] + dy * xmap[j][k + 1];
        else if (k == ly)
            result = (1 - dx) * xmap[j][k] + dx * xmap[j + 1][k];
        else
            result = (1 - dx) * (1 - dy) * xmap[j][k] + (1 - dx) * dy * xmap[j][k + 1] + dx * (1 - dy) * xmap[j + 1][k] + dx * dy * xmap[j + 1][k + 1];

        return result;
    }

    /**
     * Newton Iteration to update coordinates.
     *
     * @param h Time step.
     * @param xn X.
     * @param m Index of X.
     * @param x X.
     * @param yn Y.
     * @param mm Index of Y.
     * @param y Y.
     * @param j X.
     * @param k Y.
     * @return True if newton step successful.
     */
    private boolean newtonStep(double h, double[] xn, int m, double x, double[] yn, int mm, double y, int j, int k) {
        // Solves x − h/2·v(x) = pos + h/2·vel for the point's new position. This is the implicit
        // trapezoidal step, with v taken from the field for t+h. The result is written into xn[m]
        // and yn[mm], which integrate passes as newPosX[j][k] and newPosY[j][k].
        int j1, k1;
        double dx, dy, f1, f2, h11, h12, h21, h22;

        /* improve x,y iteratively */
        xn[m] = x;
        yn[mm] = y;
        // At most 50 Newton iterations, starting from the predictor point (x, y).
        for (int i = 1; i <= 50; i++) {
            // f1 and f2 are the residuals of the two equations at the current guess.
            f1 = xn[m] - h / 2 * interpolate(gradX, xn[m], yn[mm], inputMap.getLX(), inputMap.getLY()) - posX[j][k] - h / 2 * velX[j][k];
            f2 = yn[mm] - h / 2 * interpolate(gradY, xn[m], yn[mm], inputMap.getLX(), inputMap.getLY()) - posY[j][k] - h / 2 * velY[j][k];
            j1 = (int) xn[m];
            k1 = (int) yn[mm];
            // The neighbour index wraps to 0 at the last row or column, so the Jacobian
            // differences there use column 0.
            j1 = j1 == inputMap.getLX() ? 0 : j1 + 1;
            k1 = k1 == inputMap.getLY() ? 0 : k1 + 1;
            dx = xn[m] - (int) xn[m];
            dy = yn[mm] - (int) yn[mm];
            // h11..h22 form the Jacobian of the residual. The velocity's partial derivatives come
            // from finite differences across the cell, weighted bilinearly by the fractional
            // offsets.
            h11 = 1 - h / 2 * (
                    (1 - dy) * (gradX[j1][(int) yn[mm]] - gradX[(int) xn[m]][(int) yn[mm]])
                            + dy * (gradX[j1][k1] - gradX[(int) xn[m]][k1])
            );
            h12 = -h / 2 * (
                    (1 - dx) * (gradX[(int) xn[m]][k1] - gradX[(int) xn[m]][(int) yn[mm]])
                            + dx * (gradX[j1][k1] - gradX[j1][(int) yn[mm]])
            );
            h21 = -h / 2 * (
                    (1 - dy) * (gradY[j1][(int) yn[mm]] - gradY[(int) xn[m]][(int) yn[mm]])
                            + dy * (gradY[j1][k1] - gradY[(int) xn[m]][k1])
            );
            h22 = 1 - h / 2 * (
                    (1 - dx) * (gradY[(int) xn[m]][k1] - gradY[(int) xn[m]][(int) yn[mm]])
                            + dx * (gradY[j1][k1] - gradY[j1][(int) yn[mm]])
            );
            // Stops when the squared residual is below 1e-3, counting as converged.
            if (f1 * f1 + f2 * f2 < 1e-3) {
                return true; // RETURN
            }

            // Newton step
            double stepX = (f2 * h12 - f1 * h22) / (h11 * h22 - h12 * h21);
            // The Newton step solves J·s = −f by Cramer's rule, with det = h11·h22 − h12·h21.
            double stepY = (f1 * h21 - f2 * h11) / (h11 * h22 - h12 * h21);
            // Also stops once the squared step length is below 1e-3.
            if (stepX * stepX + stepY * stepY < 1e-3) {
                return true; // RETURN
            }
            xn[m] += stepX;
            yn[mm] += stepY;
        }

        // sigmaSteps is not changed here. Returning false makes integrate return false, and run's
        // next call to integrate blurs again and increments sigmaSteps.
        log("newt2 failed, increasing sigma to " + ((sigma * pow(1.2, sigmaSteps))) + ".\n");
        return (false); // RETURN
    }

    /**
     * Integrates the equations.
     *
     */
    private boolean integrate() {
        // Returns false when the current blur width is too small for the motion to be followed:
        // the Newton solve failed or the time step dropped below 1e-5. run then calls it again
        // with a wider blur. Returns true on completion or cancellation.
        double maxstep;
        int flag, step;
        double t;


        try {
            BufferedWriter output = null;

            maxstep = 1.e100;
            // Each pass blurs the current density further and widens the next kernel by a factor
            // of 1.2. This repeats until no blurred cell is negative.
            do {
                // Blur the density.
                blurDensity();

                sigmaSteps++;

                if (minPopulation < 0.0) {
                    log("Minimum population negative, will increase sigma to " + ((sigma * pow(1.2, sigmaSteps))) + "\n");
                }
            }
            while (minPopulation < 0.0);

            // h adapts during the run: it is divided by 10 after a failed sweep and multiplied by
            // 1.2 after a successful one.
            double h = 1e-4;
            t = 0.0;
            // Each particle starts at its own grid point.
            for (int j = 0; j <= inputMap.getLX(); j++) {
                for (int k = 0; k <= inputMap.getLY(); k++) {
                    posX[j][k] = j;
                    posY[j][k] = k;
                }
            }
            // Velocities at t=0 are the field at the grid points themselves, so no interpolation
            // is needed.
            computeDisplacement(0.0);
            for (int j = 0; j <= inputMap.getLX(); j++) {
                for (int k = 0; k <= inputMap.getLY(); k++) {
                    velX[j][k] = gradX[j][k];
                    velY[j][k] = gradY[j][k];
                }
            }

            step = 1;

            // Each pass tries one step of size h for every particle. The positions are committed
            // only if all of them succeed.
            while (!worker.isCancelled()) { // repeat until complete
                flag = 0;

                // The field is evaluated at the end of the step, as the implicit half in
                // newtonStep requires.
                computeDisplacement(t + h);

                int j;
                int k;
                double x;
                double y;
                double xhalf;
                double yhalf;

                // Predictor: velocity at the Euler-estimated point pos + h·vel. Its average with
                // the current velocity gives the explicit trapezoid estimate (xhalf, yhalf).
                for (j = 0; j <= inputMap.getLX(); j++) { // iterate over k for current j
                    k = 0;
                    while (k <= inputMap.getLY()) {
                        // Linear step
                        x = interpolate(gradX, posX[j][k] + h * velX[j][k], posY[j][k] + h * velY[j][k], inputMap.getLX(), inputMap.getLY());
                        y = interpolate(gradY, posX[j][k] + h * velX[j][k], posY[j][k] + h * velY[j][k], inputMap.getLX(), inputMap.getLY());

                        // Leapfrog step to half-interval
                        xhalf = posX[j][k] + h / 2 * (velX[j][k] + x);
                        yhalf = posY[j][k] + h / 2 * (velY[j][k] + y);

                        // find next point for this particle
                        if (!newtonStep(h, newPosX[j], k, xhalf, newPosY[j], k, yhalf, j, k))
                            return (false); // RETURN
                        // Did Newton step converge?
                        if ((xhalf - newPosX[j][k])*(xhalf - newPosX[j][k]) + (yhalf - newPosY[j][k])*(yhalf - newPosY[j][k]) > 1e-3) {
                            // If the Newton result moved more than √1e-3 from the predictor, the
                            // step is too large. Below h=1e-5 the code gives up on this blur width
                            // instead: it bumps sigmaSteps and returns false.
                            if (h < 1.0e-5) {
                                log("Time step below + " + h + ", increasing SIGMA to " + ((sigma * pow(1.2, sigmaSteps))) + "\n");
                                sigmaSteps++;
                                return (false); // RETURN
                            }
                            // reduce time step
                            h /= 10;
                            // break leaves only this column's while loop. The remaining columns
                            // still run with the reduced h, and flag keeps the sweep from being
                            // committed.
                            flag = 1;
                            break;
                        }
                        else {
                            k++;
                        }
                    }
                }

                // did the step succeed for all points
                if (flag == 0) {
                    // Commit: advance time, move every particle, record the largest squared
                    // displacement, and refresh velocities at the new positions.
                    t += h;
                    maxstep = 0;
                    for (j = 0; j <= inputMap.getLX(); j++) {
                        for (k = 0; k <= inputMap.getLY(); k++) {
                            if ((posX[j][k] - newPosX[j][k]) * (posX[j][k] - newPosX[j][k]) + (posY[j][k] - newPosY[j][k]) * (posY[j][k]
                                    - newPosY[j][k]) > maxstep)
                                maxstep = (posX[j][k] - newPosX[j][k]) * (posX[j][k] - newPosX[j][k]) + (posY[j][k] - newPosY[j][k]) * (
                                        posY[j][k] - newPosY[j][k]);
                            posX[j][k] = newPosX[j][k];
                            posY[j][k] = newPosY[j][k];
                            // velocity at the new position
                            velX[j][k] = interpolate(gradX, newPosX[j][k], newPosY[j][k], inputMap.getLX(), inputMap.getLY());
                            velY[j][k] = interpolate(gradY, newPosX[j][k], newPosY[j][k], inputMap.getLX(), inputMap.getLY());
                        }
                    }
                    // Grows the step after each successful sweep. For example, 1e-4 becomes
                    // 1.2e-4.
                    h *= 1.2;
                    if (step % 10 == 0) {
                        log("time " + t + "\n");
                    }
                    step++;
                }

                // Stops after 3000 successful steps, once t reaches 1e8, or when the largest
                // squared move is at most 1e-100. The negated comparisons also stop the loop when
                // t or maxstep is NaN.
                if (step >= 3000 || !(t < 1.0e8) || !(maxstep > 1.0e-100))
                    break;
            }

            if(!worker.isCancelled()) {
                // Any movement left at the end means the stop came from the step or time limit,
                // not from the particles settling.
                if (maxstep > 1.0e-100)
                    log("WARNING: Insufficient convergence within 3000 steps, time 1.0E8.\n");

                // write output
                if (output != null) {
                    output.write("time ");
                    output.write(t + "\n");
                    output.write("minx ");
                    output.write(inputMap.getMinx() + "\n");
                    output.write("maxx ");
                    output.write(inputMap.getMaxx() + "\n");
                    output.write("miny ");
                    output.write(inputMap.getMiny() + "\n");
                    output.write("maxy ");
                    output.write(inputMap.getMaxy() + "\n");
                    output.write("sigma ");
                    output.write(sigma * Math.pow(1.2, (sigmaSteps - 1)) + "\n");
                    output.write("background ");
                    output.write("0\n");

                    // write final result to file
                    output.write(" map.getLX()\nly\n\n");
                    for (int j = 0; j <= inputMap.getLX(); j++) {
                        for (int k = 0; k <= inputMap.getLY(); k++)
                            output.write("j " + j + ", k " + k + ", x " + posX[j][k] + ", y " + posY[j][k] + "\n");
                    }

                    output.close();
                    return (true);
                }
            }
            return (true);
        }
        catch (IOException e) {
            e.printStackTrace();
        }

        return (true);
    }

    /**
     * Returns a filter that moves each coordinate in place from the original map to the deformed
     * map using the final particle grid. Points outside the map are first clamped onto it.
     */
    public CoordinateFilter transf() {
        return new CoordinateFilter() {
            public void filter(Coordinate coord) {

                int k;
                double d, edgeRatio, crossRatio, dx, dy;
                Coordinate bottom = new Coordinate(), top = new Coordinate(), left = new Coordinate(), right = new Coordinate(), result = new Coordinate();


                // Size of one grid cell in world units along each axis.
                final double xs = (inputMap.getMaxx() - inputMap.getMinx()) / inputMap.getLX();
                final double ys = (inputMap.getMaxy() - inputMap.getMiny()) / inputMap.getLY();

                // move to closed bounding envelope of input map.
                coord.x = Math.min(inputMap.getMaxx() - xs, Math.max(coord.x, inputMap.getMinx()));
                // The upper clamp is one cell short of the maximum so that j and k stay at most
                // LX−1 and LY−1 and the j+1 and k+1 lookups exist. For example, with minx=0,
                // maxx=50 and LX=100, x=60 clamps to 49.5, which is grid 99.
                coord.y = Math.min(inputMap.getMaxy() - ys, Math.max(coord.y, inputMap.getMiny()));

                assert (coord.x >= inputMap.getMinx() && coord.x <= inputMap.getMaxx()) : coord + "; " + inputMap;
                assert (coord.y >= inputMap.getMiny() && coord.y <= inputMap.getMaxy()) : coord + "; " + inputMap;

                // transform to input map boundaries
                coord.x = (coord.x - inputMap.getMinx()) * inputMap.getLX() / (inputMap.getMaxx() - inputMap.getMinx());
                // World coordinates are scaled to grid units 0..LX and 0..LY.
                coord.y = (coord.y - inputMap.getMiny()) * inputMap.getLY() / (inputMap.getMaxy() - inputMap.getMiny());

                int j  = (int)coord.x;
                k          = (int)coord.y;
                // This check only logs and execution continues.
                if (j<0 || j>inputMap.getLX() || k<0 || k>inputMap.getLY())
                {
                    log("ERROR: Coordinate limits exceeded in transf.\n");
                }
                // The point's fractional position inside cell (j, k) is used to interpolate the
                // displaced cell edges.
                dx=coord.x-j;            // get relative coordinates of point
                dy=coord.y-k;
                // bottom and top are points on the cell's displaced lower and upper edges at
                // fraction dx. left and right are points on its displaced side edges at fraction
                // dy.
                bottom.x      = (1-dx) * posX[j][k]   + dx * posX[j+1][k];  // bilinear interpolation
                bottom.y      = (1-dx) * posY[j][k]   + dx * posY[j+1][k];
                top.x      = (1-dx) * posX[j][k+1] + dx * posX[j+1][k+1];
                top.y      = (1-dx) * posY[j][k+1] + dx * posY[j+1][k+1];
                left.x      = (1-dy) * posX[j][k]   + dy * posX[j][k+1];
                left.y      = (1-dy) * posY[j][k]   + dy * posY[j][k+1];
                right.x      = (1-dy) * posX[j+1][k] + dy * posX[j+1][k+1];
                right.y      = (1-dy) * posY[j+1][k] + dy * posY[j+1][k+1];
                // d is the cross product of the two lines' directions. Near zero they are parallel
                // and the intersection below is not defined.
                if (Math.abs(d = (top.x-bottom.x)*(left.y-right.y) + (bottom.y-top.y)*(left.x-right.x)) < 1e-12)
                {
                    log("ERROR: Transformed area element has parallel edges.\n");
                }
                // edgeRatio is the intersection's position along bottom→top, and crossRatio its
                // position along the other line. Values outside 0..1, with a 0.001 tolerance, mean
                // the displaced cell is not convex. That case is only warned about.
                edgeRatio    =((left.x-bottom.x)*(left.y-right.y)+(bottom.y-left.y)*(left.x-right.x))/d;   // get intersection points
                crossRatio    =((top.x-bottom.x)*(left.y-bottom.y)+(bottom.y-top.y)*(left.x-bottom.x))/d;
                if (edgeRatio < -.001 || edgeRatio > 1.001 || crossRatio < -.001 || crossRatio > 1.001)
                {
                    log("WARNING: Transformed area element non-convex.\n");
                }
                // The intersection point, still in grid units, is mapped back to world coordinates
                // by linear interpolation between the map's minimum and maximum.
                result.x = (1-(bottom.x+edgeRatio*(top.x-bottom.x))/inputMap.getLX())*inputMap.getMinx()+((bottom.x+edgeRatio*(top.x-bottom.x))/inputMap.getLX())*inputMap.getMaxx();
                result.y = (1-(bottom.y+edgeRatio*(top.y-bottom.y))/inputMap.getLY())*inputMap.getMiny()+((bottom.y+edgeRatio*(top.y-bottom.y))/inputMap.getLY())*inputMap.getMaxy();
                coord.x = result.x;
                coord.y = result.y;
            }
        };
    }

    /**
     * Same mapping as the filter, applied to one point into a new Coordinate. The point is not
     * clamped here, so it must lie inside the map with j ≤ LX−1 and k ≤ LY−1 for the j+1 and k+1
     * lookups to stay within the arrays.
     */
    public Coordinate transf(GeometryFactory factory, Point p) {
        int k;
        double d, edgeRatio, crossRatio, dx, dy;
        final Coordinate coord = new Coordinate(p.getX(), p.getY()), bottom = new Coordinate(), top = new Coordinate(), left = new Coordinate(), right = new Coordinate(), result = new Coordinate();

        coord.x = (coord.x - inputMap.getMinx()) * inputMap.getLX() / (inputMap.getMaxx() - inputMap.getMinx());
        coord.y = (coord.y - inputMap.getMiny()) * inputMap.getLY() / (inputMap.getMaxy() - inputMap.getMiny());
        int j  = (int)coord.x;
        k          = (int)coord.y;
        // As in the filter, the limit check only logs.
        if (j<0 || j>inputMap.getLX() || k<0 || k>inputMap.getLY())
        {
            log("ERROR: Coordinate limits exceeded in transf.\n");
        }
        dx=coord.x-j;            // get relative coordinates of point
        dy=coord.y-k;
        bottom.x      = (1-dx) * posX[j][k]   + dx * posX[j+1][k];  // bilinear interpolation
        bottom.y      = (1-dx) * posY[j][k]   + dx * posY[j+1][k];
        top.x      = (1-dx) * posX[j][k+1] + dx * posX[j+1][k+1];
        top.y      = (1-dx) * posY[j][k+1] + dx * posY[j+1][k+1];
        left.x      = (1-dy) * posX[j][k]   + dy * posX[j][k+1];
        left.y      = (1-dy) * posY[j][k]   + dy * posY[j][k+1];
        right.x      = (1-dy) * posX[j+1][k] + dy * posX[j+1][k+1];
        right.y      = (1-dy) * posY[j+1][k] + dy * posY[j+1][k+1];
        if (Math.abs(d = (top.x-bottom.x)*(left.y-right.y) + (bottom.y-top.y)*(left.x-right.x)) < 1e-12)
        {
            log("ERROR: Transformed area element has parallel edges.\n");
        }
        edgeRatio    =((left.x-bottom.x)*(left.y-right.y)+(bottom.y-left.y)*(left.x-right.x))/d;   // get intersection points
        crossRatio    =((top.x-bottom.x)*(left.y-bottom.y)+(bottom.y-top.y)*(left.x-bottom.x))/d;
        if (edgeRatio < -.001 || edgeRatio > 1.001 || crossRatio < -.001 || crossRatio > 1.001)
        {
            log("WARNING: Transformed area element non-convex.\n");
        }
        result.x = (1-(bottom.x+edgeRatio*(top.x-bottom.x))/inputMap.getLX())*inputMap.getMinx()+((bottom.x+edgeRatio*(top.x-bottom.x))/inputMap.getLX())*inputMap.getMaxx();
        result.y = (1-(bottom.y+edgeRatio*(top.y-bottom.y))/inputMap.getLY())*inputMap.getMiny()+((bottom.y+edgeRatio*(top.y-bottom.y))/inputMap.getLY())*inputMap.getMaxy();

        // The point itself is left unchanged, and only the new Coordinate carries the result.
        return result;
    }

    public InputLayerModel getInputMap() {
        return inputMap;
    }

    public OutputLayerModel getOutputMap() {
        return outputMap;
    }

    /**
     * Adapts the input model's rows to the region and polygon view used by rasterization and
     * density digitizing. Region i is table row i.
     */
    private final class RegionAccessor {
        private final InputLayerModel model;
        
        public RegionAccessor(InputLayerModel model) {
            this.model = model;
        }


        /**
         * Returns the number of regions.
         *
         * @return Number of regions.
         */
        public final int getRegionCount() {
            // One region per table row.
            return model.getRowCount();
        }

        /**
         * Returns the number of polygons in the specified region.
         *
         * @param regionIndex Region.
         * @return Number of polygons in the region.
         */
        public final int getPolygonCount(int regionIndex) {
            // A row without geometry has no polygons, so rasterizeRegions and the area sum skip
            // it.
            final Geometry geometry = model.getGeometry(regionIndex);
            if(geometry != null) {
                if(geometry instanceof MultiPolygon) {
                    return ((MultiPolygon) geometry).getNumGeometries();
                } else if(geometry instanceof Polygon) {
                    return ((Polygon) geometry).getNumGeometries();
                } else {
                    return ((Point) geometry).getNumGeometries();
                }
            }
            
            return 0;
        }

        /**
         * Returns the polygon.
         *
         * @param regionIndex Region.
         * @param polygonIndex Polygon in region.
         * @return The polygon.
         */
        public final Polygon getPolygon(int regionIndex, int polygonIndex) {
            // For a MultiPolygon the polygonIndex picks the part. Any other geometry is cast to
            // Polygon as a whole.
            Geometry geometry = model.getGeometry(regionIndex);
            if(geometry instanceof MultiPolygon) {
                return (Polygon) ((MultiPolygon) geometry).getGeometryN(polygonIndex);
            } else {
                return (Polygon) geometry;
            }
        }

        /**
         * Returns an identification value for this region.
         * This value can be used if the population is mapped to a different
         * data structure than the output.
         *
         * @param regionIndex Region.
         * @return Row of the region in the table model.
         */
        public final int identity(int regionIndex) {
            // Region index and table row are the same, so digitizeDensity reads row i for region
            // i.
            return regionIndex;
        }

    }

    /** Allows a running computation to be cancelled. */
    public interface Worker {
        /**
         * Polled between phases and inside the long loops of rasterizing, digitizing and
         * integrating.
         */
        boolean isCancelled();
    }
}
