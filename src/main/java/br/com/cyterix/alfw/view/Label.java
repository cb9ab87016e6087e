/*
 * Shows an icon followed by text as two TextViews in a horizontal row. Each constructor fills the
 * text, color and icon fields and then calls init, which builds both views. The icon is either a
 * glyph string drawn with a font from FontManager or a drawable shown beside empty text. In the
 * layout editor, init adds placeholder views instead. The setters need init to have created the
 * text views.
 */
package br.com.cyterix.alfw.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.widget.TextView;

import br.com.cyterix.alfw.R;
import br.com.cyterix.alfw.helper.FontManager;

@SuppressLint("ViewConstructor")
public class Label extends HLayout {

	protected String m_value = null;
	private int m_color = R.color.BLACK;
	protected String m_icon = null;
	private boolean m_iconAsFont = true;
	/**
	 * Drawable resource id used when m_iconAsFont is false; a value of 0 or less means no image.
	 */
	private int m_iconResource;

	/**
	 * Last size passed to setTextSize, in sp; it stays 0 until that method is called.
	 */
	private float m_fontSize;

	private TextView m_textViewIcon;
	private TextView m_textViewLabel;

	public Label(Context p_context, int p_resourceIdForText) {
		super(p_context);
		m_value = p_context.getResources().getString(p_resourceIdForText);
		m_icon = null;
		init();
	}

	public Label(Context p_context, int p_resourceIdForText, int p_resourceIdForIcon) {
		super(p_context);
		m_value = p_context.getResources().getString(p_resourceIdForText);
		m_icon = p_context.getResources().getString(p_resourceIdForIcon);
		init();
	}

	public Label(Context p_context, String p_text) {
		super(p_context);
		m_value = p_text;
		m_icon = null;
		init();
	}

	/**
	 * When p_iconAsFont is false, p_icon is a drawable id; when true, it is a string resource id
	 * holding the glyph.
	 */
	public Label(Context p_context, String p_text, int p_icon, boolean p_iconAsFont) {
		super(p_context);
		m_value = p_text;
		m_iconAsFont = p_iconAsFont;
		if (!p_iconAsFont) {
			m_iconResource = p_icon;
		} else {
			m_icon = p_context.getResources().getString(p_icon);
		}

		init();
	}

	public Label(Context p_context, AttributeSet p_attribs) {
		super(p_context, p_attribs);
		TypedArray typedArray = getContext().obtainStyledAttributes(p_attribs, R.styleable.Label, 0, 0);

		String texto = typedArray.getString(R.styleable.Label_labelText);
		// Without a labelColor attribute, the text is colored with the CYAN color resource.
		int cor = typedArray.getColor(R.styleable.Label_labelColor, getResources().getColor(R.color.CYAN));
		int iconId = typedArray.getResourceId(R.styleable.Label_labelIcon, 0);
		typedArray.getDrawable(R.styleable.Label_labelIcon);
		String simbolo = typedArray.getString(R.styleable.Label_labelSymbol);

		typedArray.recycle();

		m_value = texto;
		m_color = cor;

		// Verificar se foi definido um ícone (Símbolo ou imagem)
		if (simbolo != null && !simbolo.isEmpty()) {
			// A non-empty symbol takes precedence over the image attribute. With neither set,
			// iconId is 0 and init adds an empty icon view.
			m_icon = simbolo;
			m_iconAsFont = true;
		} else {
			m_iconResource = iconId;
			m_iconAsFont = false;
		}

		init();
		// Called after init because setTextColor needs both text views to exist.
		setTextColor(m_color);
	}

	/**
	 * Cria o layout exibindo somente textos fixos
	 */
	private void initFixedTexts() {
		m_textViewIcon = new TextView(getContext());
		// The edit-mode preview shows a fixed X in place of the icon, and no font or drawable is
		// loaded.
		m_textViewIcon.setText("X");
		addView(m_textViewIcon);

		m_textViewLabel = new TextView(getContext());
		m_textViewLabel.setText(m_value);
		addView(m_textViewLabel);
	}

	/**
	 * Inicializar o componente
	 */
	private void init() {
		setDefaultPadding();

		if (this.isInEditMode()) {
			initFixedTexts();
		} else {
			m_textViewIcon = new TextView(getContext());
			if (m_iconAsFont && m_icon != null) {
				m_textViewIcon.setTypeface(FontManager.get(getContext(), "fonts/fontawesome-webfont.ttf"));
				m_textViewIcon.setText(m_icon);
			} else if (!m_iconAsFont && m_iconResource > 0) {
				m_textViewIcon.setText("");
				m_textViewIcon.setCompoundDrawablesWithIntrinsicBounds(m_iconResource, 0, 0, 0);
			}
			// The icon view is added even when no icon applies, so the text is always the second
			// child, 10 pixels to its right.
			m_textViewIcon.setPadding(0, 0, 10, 0);
			addView(m_textViewIcon);

			m_textViewLabel = new TextView(getContext());
			m_textViewLabel.setText(m_value);
			addView(m_textViewLabel);
		}
	}

	/**
	 * Define o texto
	 * 
	 * @param p_resourceIdForText O texto/resource para o texto
	 */
	public void setText(int p_resourceIdForText) {
		m_value = getContext().getResources().getString(p_resourceIdForText);
		// Passing the resource id makes the TextView resolve the same string that is stored in
		// m_value.
		m_textViewLabel.setText(p_resourceIdForText);
	}

	/**
	 * Define o texto
	 * 
	 * @param p_text O texto para o texto
	 */
	public void setText(String p_text) {
		m_value = p_text;
		m_textViewLabel.setText(p_text);
	}

	/**
	 * Define o tamanho do texto
	 * 
	 * @param p_size O tamanho da fonte
	 */
	public void setTextSize(float p_size) {
		m_fontSize = p_size;
		if (m_textViewIcon != null) {
			// The icon and the text get the same size in sp, so a glyph icon scales with the text.
			m_textViewIcon.setTextSize(TypedValue.COMPLEX_UNIT_SP, p_size);
		}
		m_textViewLabel.setTextSize(TypedValue.COMPLEX_UNIT_SP, p_size);
	}

	public float getTextSize() {
		return m_fontSize;
	}

	/**
	 * Define a cor do texto
	 * 
	 * @param p_color A cor do texto
	 */
	public void setTextColor(int p_color) {
		if (m_textViewIcon != null) {
			m_textViewIcon.setTextColor(p_color);
		}
		m_textViewLabel.setTextColor(p_color);
	}

	/**
	 * Define o texto como negrito
	 */
	public void setBold() {
		// Only the text view becomes bold; the icon keeps its own typeface.
		m_textViewLabel.setTypeface(null, Typeface.BOLD);
	}

	/**
	 * Define o texto como normal
	 */
	public void setNormal() {
		m_textViewLabel.setTypeface(null, Typeface.NORMAL);
	}

}
