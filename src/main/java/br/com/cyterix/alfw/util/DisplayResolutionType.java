/*
 * Maps a screen width to the first resolution bucket, in declaration order, whose maximum width is
 * at least that width.
 */
package br.com.cyterix.alfw.util;

public enum DisplayResolutionType {
	LOW_RESOLUTION(320),
	MEDIUM_RESOLUTION(480),
	HIGH_RESOLUTION(600),
	EXTRA_HIGH_RESOLUTION(Integer.MAX_VALUE);
	
	private int m_maxWidth;
	
	private DisplayResolutionType(int p_maxWidth){
		m_maxWidth = p_maxWidth;
	}

	public static DisplayResolutionType getByScreenWidth(int p_width){
		// For example, width 400 fails 320, then stops at MEDIUM_RESOLUTION's 480.
		for (DisplayResolutionType v_displayResolutionType : DisplayResolutionType.class.getEnumConstants()) {
			if (p_width <= v_displayResolutionType.m_maxWidth){
				return v_displayResolutionType;
			}
		}
		
		return null;
	}
}
