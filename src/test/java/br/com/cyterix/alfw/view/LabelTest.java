/*
 * Builds a Label and an image-text button straight from the application context. It checks the
 * child views they create, a color read from layout attributes, and that a redraw shows a changed
 * image.
 */
package br.com.cyterix.alfw.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import br.com.cyterix.alfw.CallerApplication;
import br.com.cyterix.alfw.R;

/** L20: a Label with its icon. */
@RunWith(RobolectricTestRunner.class)
@Config(application = CallerApplication.class)
public class LabelTest {

	@Test
	public void L20_labelShowsItsIconAndText() {
		Context v_context = RuntimeEnvironment.getApplication();
		Label v_label = new Label(v_context, "Salvar", R.drawable.button_ok, false);

		// The test relies on the icon being the first child and the text the second.
		TextView v_icon = (TextView) v_label.getChildAt(0);
		TextView v_text = (TextView) v_label.getChildAt(1);
		// Index 0 of getCompoundDrawables is the left drawable, where the icon is expected.
		assertNotNull(v_icon.getCompoundDrawables()[0]);
		assertEquals("Salvar", v_text.getText().toString());
	}

	@Test
	public void L20_labelFromALayoutTakesItsColor() {
		Label v_label = new Label(RuntimeEnvironment.getApplication(), Robolectric.buildAttributeSet()
				.addAttribute(R.attr.labelText, "Salvar").addAttribute(R.attr.labelColor, "#FF0000").build());
		assertEquals(Color.RED, ((TextView) v_label.getChildAt(1)).getCurrentTextColor());
	}

	@Test
	public void L20_buttonWithTheTitleBelowDrawsItsNewImage() {
		AlfwImageTextButton v_button = new AlfwImageTextButton(RuntimeEnvironment.getApplication(), R.string.BUTTON_OK, R.drawable.button_ok, null);
		v_button.setTitlePosition(AlfwImageTextButton.TitlePosition.BOTTOM);
		// Without a layout the button has zero size, so both drawings would stay blank and compare
		// equal.
		v_button.layout(0, 0, 200, 200);
		Bitmap v_before = Bitmap.createBitmap(200, 200, Bitmap.Config.ARGB_8888);
		v_button.draw(new Canvas(v_before));
		v_button.setImageResrouce(R.drawable.icon_delete);
		Bitmap v_after = Bitmap.createBitmap(200, 200, Bitmap.Config.ARGB_8888);
		v_button.draw(new Canvas(v_after));
		// The two renders use the same size and title position, so a difference shows that the new
		// image reached the drawn output.
		assertFalse(v_before.sameAs(v_after));
	}
}
