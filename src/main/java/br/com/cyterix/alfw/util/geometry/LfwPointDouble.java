/*
 * Point with Double coordinates, with a float constructor and a method that clamps the point into
 * a rectangle.
 */
package br.com.cyterix.alfw.util.geometry;

public class LfwPointDouble extends LfwPoint<Double> {

	private static final long serialVersionUID = 7972741285738032477L;

	public LfwPointDouble() {
		super();
	}

	public LfwPointDouble(Double p_x, Double p_y) {
		super(p_x, p_y);
	}

	public LfwPointDouble(float p_x, float p_y) {
		super(Double.valueOf(p_x), Double.valueOf(p_y));
	}

	/**
	 * Clamps each coordinate between the first corner and the second; for example x = 12 with
	 * corners at 0 and 10 gives min(10, max(0, 12)) = 10. The first corner must hold the smaller
	 * value on each axis, otherwise the second corner's value always wins.
	 */
	public void imporLimites(LfwPointDouble p_PosSupEsq, LfwPointDouble p_PosInfDir) {
		this.setX(Math.min(p_PosInfDir.getX(), Math.max(p_PosSupEsq.getX(), this.getX())));
		this.setY(Math.min(p_PosInfDir.getY(), Math.max(p_PosSupEsq.getY(), this.getY())));
	}
}
