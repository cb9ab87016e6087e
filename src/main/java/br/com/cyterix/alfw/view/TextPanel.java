/*
 * WebView that shows plain text as HTML. setText wraps the text in a font tag sized by m_fontSize,
 * turns newlines into br tags and loads the result. When auto-scroll is on, the page-finished
 * callback scrolls to the bottom. A font size change affects only later setText calls.
 */
package br.com.cyterix.alfw.view;

import android.content.Context;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.webkit.WebViewClient;

public class TextPanel extends WebView {
	private String m_fontSize = "1";
	private String m_text;
	private boolean m_autoScrollToEnd;

	public TextPanel(Context p_context) {
		super(p_context);
		// Color 0 is fully transparent, so the parent's background shows through.
		this.setBackgroundColor(0);

		ViewGroup.LayoutParams lp = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
		setLayoutParams(lp);

		setWebViewClient(new WebViewClient() {
			@Override
			public void onPageFinished(WebView view, String url) {
				if (m_autoScrollToEnd) {
					// pageDown(true) jumps straight to the bottom of the page instead of moving
					// one page.
					pageDown(true);
				}
			}
		});
	}

	public void setFontSize(String p_size) {
		m_fontSize = p_size;
	}

	public void setText(String p_text) {
		m_text = p_text;

		// A null text loads an empty document, which clears the panel.
		String v_content = "";
		if (p_text != null) {

			String v_header = "<?xml version=\"1.0\" encoding=\"UTF-8\" ?>";

			// loadDataWithBaseURL does not percent-decode the text, so only the new line is replaced
			String v_htmlText = "<font size=\"" + m_fontSize + "\">" + p_text.replace("\n", "<br>") + "</font>";

			v_content = v_header + v_htmlText;
		}

		this.loadDataWithBaseURL(null, v_content, "text/html", "utf-8", "about:blank");

	}

	public String getText() {
		return m_text;
	}

	public void setHeight(int p_height) {
		ViewGroup.LayoutParams v_layoutParams = getLayoutParams();
		v_layoutParams.height = p_height;
		setLayoutParams(v_layoutParams);
	}

	public void setWidth(int p_width) {
		ViewGroup.LayoutParams v_layoutParams = getLayoutParams();
		v_layoutParams.width = p_width;
		setLayoutParams(v_layoutParams);
	}

	public void setAutoScrollToEnd(boolean p_autoScroll) {
		m_autoScrollToEnd = p_autoScroll;
	}

}
