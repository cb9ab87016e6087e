package br.com.cyterix.alfw.util.geometry;

public class Geometry {

	// Foot of the perpendicular from p3 onto the line p1-p2; null unless it lies strictly inside the segment's bounds.
	public static LfwPointDouble closestPoint(LfwPointDouble p1, LfwPointDouble p2, LfwPointDouble p3) {
		double m = (p2.getY() - p1.getY()) / (p2.getX() - p1.getX());
		double m0 = -1 / m;
		double b0 = p3.getY() - p3.getX() * m0 - p1.getY();
		double x0 = (p1.getX() * m + b0) / (m - m0);
		double y0 = p1.getY() - (p1.getX() - x0) * m;
		if (!((x0 > Math.min(p1.getX(), p2.getX())) && (x0 < Math.max(p1.getX(), p2.getX())) &&
				(y0 > Math.min(p1.getY(), p2.getY())) && (y0 < Math.max(p1.getY(), p2.getY())))) {
			return null;
		}

		LfwPointDouble p = new LfwPointDouble(x0, y0);
		return p;
	}
}
