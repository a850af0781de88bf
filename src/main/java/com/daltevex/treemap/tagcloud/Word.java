/*
 * Turns one label into an outline: the text is rendered at 40 pt, centred on the origin, scaled by
 * its relative size and, if vertical, turned a quarter turn. A bounding-box hierarchy built from
 * that outline answers collision tests. The location is held apart from the outline: setLocation
 * moves the hierarchy, and getShapeForLayout returns the outline shifted by the location. Words
 * order by size.
 */
package com.daltevex.treemap.tagcloud;

import com.daltevex.treemap.MutableTreeMapNode;

import java.awt.Font;
import java.awt.Graphics2D;
import java.awt.font.FontRenderContext;
import java.awt.font.TextLayout;
import java.awt.geom.AffineTransform;
import java.awt.geom.GeneralPath;
import java.awt.geom.Rectangle2D;

public class Word implements Comparable{
	private final String text;
	
	private final double size;
	
	private final MutableTreeMapNode treeMapNode;
	
	/**
	 * The current placement; normedShape itself always stays at the origin.
	 */
	private final Point2d location = new Point2d();

	//Translated by the current location in getShapeForLayout
	private final TextShape normedShape;
	
	private final static FontRenderContext fontRenderContext = new
	FontRenderContext(null /*identity transform*/,
			true /*antialiased*/, true /*fractional metrics*/);

	private HierarchicalBoundingBoxes hierarchicalBoundingBoxes;

	public Word(final Graphics2D graphics2D, final String text, final double size, final MutableTreeMapNode treeMapNode, final Orientation orientation, final int maxSubdivisions) {
		this.text = text;
		this.size = size;
		this.treeMapNode = treeMapNode;

		Font font = graphics2D.getFont().deriveFont(40.0f);
        graphics2D.setFont(font);
        FontRenderContext frc = graphics2D.getFontRenderContext();
        TextLayout tl = new TextLayout(text, font, frc);

        // The outline comes from the measured layout at 40 pt, so it has the same proportions for
        // every word before scaling.
        final TextShape normalizedShape = new TextShape(text, (GeneralPath) tl.getOutline(null));
		final Rectangle2D normalizedBoundingBox = normalizedShape.getBounds2D();

		// Shifts the outline left by half its width and down by half its height; a 200x40 outline
		// moves by (-100, 20).
		final double translationX = -normalizedBoundingBox.getWidth() / 2;
		final double translationY = normalizedBoundingBox.getHeight() / 2;

		final AffineTransform translation = AffineTransform.getTranslateInstance(translationX, translationY);
		TextShape normedAndCenteredShape = normalizedShape.createTransformedShape(translation);

		final AffineTransform scale = AffineTransform.getScaleInstance(size, size);

		normedAndCenteredShape = normedAndCenteredShape.createTransformedShape(scale);
		if(orientation==Orientation.Vertical){
			// The rotation is about the origin and comes after centring, so a vertical word stays
			// centred.
			normedAndCenteredShape = normedAndCenteredShape.createTransformedShape(AffineTransform.getRotateInstance(Math.PI/2));
		}

		this.normedShape = normedAndCenteredShape;

		this.hierarchicalBoundingBoxes = new HierarchicalBoundingBoxes(normedAndCenteredShape, maxSubdivisions, 1.25);
	}

	public boolean intersects(final Word word){
		return hierarchicalBoundingBoxes.intersects(word.hierarchicalBoundingBoxes);
	}

	public double getSize() {
		return size;
	}

	public String getText() {
		return text;
	}

	public MutableTreeMapNode getTreeMapNode() {
		return treeMapNode;
	}

	/**
	 * Equal sizes compare as 0, so ties keep whatever order the sort leaves them in.
	 */
	public int compareTo(Word other) {
		return new Double(this.size).compareTo(other.getSize());
	}

	/**
	 * Updates the location and the hierarchy's translation together, so collision tests and the
	 * layout outline always agree.
	 */
	public void setLocation(double x, double y) {
		this.location.set(x, y);
		this.hierarchicalBoundingBoxes.setTranslation(x, y);
	}

	public TextShape getShapeForLayout() {
		return normedShape.createTransformedShape(AffineTransform.getTranslateInstance(location.x, location.y));
	}

	public void setLocation(Point2d newPoint2d) {
		setLocation(newPoint2d.x, newPoint2d.y);
	}

	public HierarchicalBoundingBoxes getHierarchicalBoundingBoxes() {
		return hierarchicalBoundingBoxes;
	}

	public String toString() {
		return "Word{" +
				"text='" + text + '\'' +
				", size=" + size +
				", child=" + treeMapNode +
				", location=" + location +
				", normedAndCenteredShape=" + normedShape +
				", hierarchicalBoundingBoxes=" + hierarchicalBoundingBoxes +
				'}';
	}

	/**
	 * Raw Comparable bridge: anything other than a Word fails the cast with ClassCastException.
	 */
	public int compareTo(Object o) {
		return compareTo((Word) o);
	}
	
}
