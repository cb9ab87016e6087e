package br.com.cyterix.alfw.util.geometry;

public class Geometry {

	// Foot of the perpendicular from p3 onto the line p1-p2; null unless it lies strictly between p1 and p2.
	// It is found by projection, so horizontal and vertical segments work as well.
	public static LfwPointDouble closestPoint(LfwPointDouble p1, LfwPointDouble p2, LfwPointDouble p3) {
		double dx = p2.getX() - p1.getX();
		double dy = p2.getY() - p1.getY();
		// Position of the foot along the segment: 0 at p1, 1 at p2.
		double t = ((p3.getX() - p1.getX()) * dx + (p3.getY() - p1.getY()) * dy) / (dx * dx + dy * dy);
		double x0 = p1.getX() + t * dx;
		double y0 = p1.getY() + t * dy;
		if (!((t > 0) && (t < 1))) {
			return null;
		}

		return new LfwPointDouble(x0, y0);
	}
}
