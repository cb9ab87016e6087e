/*
 * Shows an enum field as an image cell: the value picks a drawable by naming convention from the
 * app root package, which is then decoded and scaled to a fixed square size.
 */
package br.com.cyterix.alfw.view.table;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.widget.ImageView;

import br.com.cyterix.alfw.util.AlfwUtil;
import br.com.cyterix.alfw.util.BeanUtil;
import br.com.cyterix.alfw.util.BitmapUtil;

public class TableFieldEnumImage extends TableField<ImageView> {

	private static final int IMAGE_SIZE_DIP = 48;

	@Override
	protected ImageView createView() {
		return new ImageView(getContext());
	}

	@Override
	protected void setViewValue(ImageView p_view, Object p_fieldvalue, TableRecord p_tableRecord) {
		// A null value leaves the freshly created view without any image.
		if (p_fieldvalue != null) {
			String v_approotPackage = BeanUtil.GetAppRootPackage();
			// The resource name is the value's simple class name and its toString, both lowercased
			// and joined by an underscore; for example a constant ACTIVE of an enum Status gives
			// status_active.
			String v_resourceName =
					p_fieldvalue.getClass().getSimpleName().toLowerCase() + "_" + p_fieldvalue.toString().toLowerCase();
			int v_resourceId =
					getContext().getResources().getIdentifier(v_approotPackage + ":drawable/" + v_resourceName, null,
							null);

			// The image is scaled from 48 dip to pixels, so the cell keeps the same physical size
			// across screen densities.
			int v_imageSize = AlfwUtil.scalePixels(IMAGE_SIZE_DIP);
			Bitmap v_resized =
					BitmapUtil.resizeBitmap(v_imageSize, v_imageSize, true,
							BitmapFactory.decodeResource(getContext().getResources(), v_resourceId));
			p_view.setImageBitmap(v_resized);
		}
	}
}
