package br.com.cyterix.alfw.view.controls;

import android.content.res.ColorStateList;
import android.graphics.PorterDuff;
import android.os.Build;
import android.widget.LinearLayout;
import android.widget.RatingBar;

import br.com.cyterix.alfw.activity.BaseActivity;

/**
 * Labelled star rating. The value is the rating the user gave, as a Double, or the initial value
 * (which may be null) while the user has not touched the bar.
 */
public class RatingBarControl extends Control<Double> {

	private final RatingBar m_ratingBar;

	/**
	 * @param p_textSize
	 *            label size in sp
	 * @param p_labelColor
	 *            label color (a color value, not a resource id)
	 * @param p_ratingColor
	 *            color of the filled stars (a color value)
	 * @param p_rating
	 *            initial value, or null for none
	 */
	public RatingBarControl(BaseActivity<?> p_owner, String p_label, int p_textSize, int p_labelColor, int p_ratingColor,
			int p_numStars, float p_stepSize, Double p_rating) {
		super(p_owner, p_label, p_textSize, p_labelColor);

		m_ratingBar = new RatingBar(p_owner);
		m_ratingBar.setNumStars(p_numStars);
		m_ratingBar.setStepSize(p_stepSize);
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
			m_ratingBar.setProgressTintList(ColorStateList.valueOf(p_ratingColor));
		} else {
			m_ratingBar.getProgressDrawable().setColorFilter(p_ratingColor, PorterDuff.Mode.SRC_ATOP);
		}
		m_ratingBar.setOnRatingBarChangeListener(new RatingBar.OnRatingBarChangeListener() {
			@Override
			public void onRatingChanged(RatingBar p_ratingBar, float p_rating, boolean p_fromUser) {
				// Ratings set from code are already the value; only the user's change is stored.
				if (p_fromUser) {
					setInternalValue((double) p_rating, true);
				}
			}
		});
		// Wrap content, or the bar shows as many stars as fit instead of p_numStars.
		addView(m_ratingBar, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT));

		setValue(p_rating);
	}

	/**
	 * An indicator only shows the rating; the user cannot change it.
	 */
	public void setIsIndicator(boolean p_isIndicator) {
		m_ratingBar.setIsIndicator(p_isIndicator);
	}

	@Override
	protected void updateControlValue(Double p_value) {
		m_ratingBar.setRating(p_value == null ? 0f : p_value.floatValue());
	}

	@Override
	public void setEnabled(boolean p_enabled) {
		m_ratingBar.setEnabled(p_enabled);
	}

	@Override
	public void setFocusable(boolean p_focusable) {
		m_ratingBar.setFocusable(p_focusable);
	}
}
