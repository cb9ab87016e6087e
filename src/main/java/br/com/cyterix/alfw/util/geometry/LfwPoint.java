/*
 * Generic pair of serializable x and y coordinates with value equality. equals and hashCode both
 * look at the two coordinates and treat two nulls as equal, so points with the same values behave
 * alike in sets and as map keys.
 */
package br.com.cyterix.alfw.util.geometry;

import java.io.Serializable;

public class LfwPoint<T_Coord extends Serializable> implements Serializable {

	private static final long serialVersionUID = 3895678239950378151L;

	private T_Coord m_x;
	private T_Coord m_y;

	public LfwPoint() {
	}

	public LfwPoint(T_Coord p_x, T_Coord p_y) {
		this.m_x = p_x;
		this.m_y = p_y;
	}

	public void setX(T_Coord p_x) {
		this.m_x = p_x;
	}

	public T_Coord getX() {
		return m_x;
	}

	public void setY(T_Coord p_y) {
		this.m_y = p_y;
	}

	public T_Coord getY() {
		return m_y;
	}

	@Override
	public int hashCode() {
		final int prime = 31;
		int result = 1;
		result = prime * result + ((m_x == null) ? 0 : m_x.hashCode());
		result = prime * result + ((m_y == null) ? 0 : m_y.hashCode());
		return result;
	}

	@Override
	public boolean equals(Object obj) {
		if (this == obj)
			return true;
		if (obj == null)
			return false;
		// Exact class match, so a subclass instance never equals a base instance with the same
		// coordinates.
		if (getClass() != obj.getClass())
			return false;
		LfwPoint<?> other = (LfwPoint<?>) obj;
		if (m_x == null) {
			if (other.m_x != null)
				return false;
		} else if (!m_x.equals(other.m_x))
			return false;
		if (m_y == null) {
			if (other.m_y != null)
				return false;
		} else if (!m_y.equals(other.m_y))
			return false;
		return true;
	}

	@Override
	public String toString() {
		// Both coordinates must be set, as toString is called on each directly.
		return this.getX().toString() + " | " + this.getY().toString();
	}
}
