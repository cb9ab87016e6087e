/*
 * Lays out menu items as a grid of image-and-text buttons sized to fill the display. redraw clears
 * the items, asks the subclass to re-add them in populateMenuList, builds the rows in drawMenus
 * and then calls updateMenuStates. The table's onSizeChanged repeats this after the first sizing,
 * so a new orientation gets a new grid. Each item's disabled flag is tied to its button through a
 * callback set in addMenuListItem and the m_hashMenuItemToButton map.
 */
package br.com.cyterix.alfw.activity;

import android.graphics.Point;
import android.os.Handler;
import android.view.View;
import android.widget.TableLayout;
import android.widget.TableRow;

import br.com.cyterix.alfw.util.AlfwUtil;
import br.com.cyterix.alfw.util.DisplayResolutionType;
import br.com.cyterix.alfw.util.ValueCallback;
import br.com.cyterix.alfw.view.AlfwImageTextButton;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public abstract class ActivityMenuTable extends BaseActivity<Void> {
    private TableLayout m_tableLayout;
    private List<MenuListItem> m_listMenuItem = new ArrayList<MenuListItem>();
    private int m_numberColumnsHorizontalOrientation = 3;
    private int m_numberColumnsVerticalOrientatio = 2;
    /**
     * Filled by drawMenus. The disabled callback looks up buttons here, so flag changes made
     * before the first draw find no button and are dropped.
     */
    private HashMap<MenuListItem, AlfwImageTextButton> m_hashMenuItemToButton = new HashMap<MenuListItem, AlfwImageTextButton>();
    /**
     * Stays true until the first onSizeChanged; that first call is skipped because getActivityBody
     * has just drawn the grid.
     */
    private boolean m_primeiraExibicao = true;

    @Override
    protected View getActivityBody() throws Exception {
        m_tableLayout = new TableLayout(this) {
            @Override
            protected void onSizeChanged(int p_w, int p_h, int p_oldw, int p_oldh) {
                super.onSizeChanged(p_w, p_h, p_oldw, p_oldh);
                if (!m_primeiraExibicao) {
                    redraw();
                    // Posted so that the layout request runs after the current size pass finishes
                    // rather than inside it.
                    new Handler().post(new Runnable() {
                        @Override
                        public void run() {
                            requestLayout();
                        }
                    });
                }
                m_primeiraExibicao = false;
            }
        };

        // m_tableLayout must exist before redraw, which clears it and then fills it.
        redraw();

        return m_tableLayout;
    }

    private void drawMenus() {
        m_tableLayout.removeAllViews();
        Point v_displaySize = AlfwUtil.getDisplaySize(true);

        TableRow v_tableRow = null;

        // Cálculo da disposição das colunas e linhas
        int v_totalItens = m_listMenuItem.size();

        // When the display is wider than tall, the horizontal column count is used, otherwise the
        // vertical one, capped by the item count. For example, 5 items in landscape with 3 columns
        // give min(5, 3) = 3, and 1 item in portrait gives 1 column.
        int v_totalColumns = Math.min(v_totalItens, (v_displaySize.x > v_displaySize.y) ? m_numberColumnsHorizontalOrientation : m_numberColumnsVerticalOrientatio);
        // Rounds up: 5 items in 3 columns give 5 / 3 + 1 = 2 rows.
        int v_totalRows = (v_totalItens / v_totalColumns) + ((v_totalItens % v_totalColumns) > 0 ? 1 : 0);

        // Cálculo da altura de cada linha
        int v_topOffSet = 0;
        int v_padding;

        if (AlfwUtil.getDisplayResolutionType() == DisplayResolutionType.LOW_RESOLUTION) {
            v_padding = 2;
        } else {
            v_padding = 5;
        }

        // Splits the height left after padding and the subclass's header among the rows. For
        // example, height 800, padding 5 and header 100 over 2 rows give (800 - 10 - 0 - 100) / 2
        // = 345.
        int v_rowHeight = (v_displaySize.y - (v_padding * 2) - v_topOffSet - getHeaderHeight()) / v_totalRows;

        // Cálculo da largura de cada célula
        int v_columnWidth = (v_displaySize.x - (v_padding * 2)) / v_totalColumns;

        m_tableLayout.setPadding(v_padding, v_topOffSet + v_padding, v_padding, v_padding);

        int v_itemCount = 0;
        for (final MenuListItem v_menuItem : m_listMenuItem) {
            // A new row starts at every multiple of the column count.
            if (v_itemCount % v_totalColumns == 0) {
                v_tableRow = new TableRow(this);
                m_tableLayout.addView(v_tableRow);
            }

            final AlfwImageTextButton v_button = new AlfwImageTextButton(this, v_menuItem.getTitleResourceId(), v_menuItem.getIconResourceId(), new View.OnClickListener() {
                @Override
                public void onClick(View p_view) {
                    v_menuItem.onItemClick();
                }
            });

            v_button.setTitlePosition(AlfwImageTextButton.TitlePosition.BOTTOM);
            v_button.setHeight(v_rowHeight);

            v_button.setEnabled(!v_menuItem.getDisabled());

            v_tableRow.addView(v_button);

            /*
             * Se for o último item adicionados, os itens fazem um span para ocuparem a linha.
             */
            if (v_itemCount == (m_listMenuItem.size() - 1)) {
                // The last button spans the columns its row leaves empty plus its own. For
                // example, 5 items in 3 columns leave 5 % 3 = 2 in the last row, so span = (3 - 2)
                // + 1 = 2; a full last row gives span 1.
                int v_numItensLastRow = m_listMenuItem.size() % v_totalColumns;
                int v_numColumnsRemaining = (v_numItensLastRow == 0 ? 0 : (v_totalColumns - v_numItensLastRow)) + 1;

                // Once the button is added to a TableRow, its params are TableRow.LayoutParams,
                // which carry the span field.
                TableRow.LayoutParams v_layoutParams = (TableRow.LayoutParams) v_button.getLayoutParams();
                v_layoutParams.span = v_numColumnsRemaining;
                v_button.setWidth(v_columnWidth);
                v_button.setLayoutParams(v_layoutParams);
            } else {
                v_button.setWidth(v_columnWidth);
            }

            m_hashMenuItemToButton.put(v_menuItem, v_button);
            v_itemCount++;
        }
    }

    /**
     * Returns the same item so callers can keep a reference to it. The callback turns
     * setDisabled(true) into a disabled button.
     */
    public MenuListItem addMenuListItem(final MenuListItem p_menuListItem) {
        m_listMenuItem.add(p_menuListItem);
        p_menuListItem.setOnDisabledChangedCallback(new ValueCallback<Boolean>() {
            @Override
            public void onExecute(Boolean p_value) {
                AlfwImageTextButton v_button = m_hashMenuItemToButton.get(p_menuListItem);
                if (v_button != null) {
                    v_button.setEnabled(!p_value);
                }
            }
        });
        return p_menuListItem;
    }

    public int getNumberColumnsHorizontalOrientation() {
        return m_numberColumnsHorizontalOrientation;
    }

    /**
     * The column counts are read in drawMenus, so a change shows only at the next redraw.
     */
    public void setNumberColumnsHorizontalOrientation(int p_numberColumnsHorizontalOrientation) {
        m_numberColumnsHorizontalOrientation = p_numberColumnsHorizontalOrientation;
    }

    public int getNumberColumnsVerticalOrientatio() {
        return m_numberColumnsVerticalOrientatio;
    }

    public void setNumberColumnsVerticalOrientatio(int p_numberColumnsVerticalOrientatio) {
        m_numberColumnsVerticalOrientatio = p_numberColumnsVerticalOrientatio;
    }

    /**
     * Only sets the flags; the callbacks from addMenuListItem then disable the drawn buttons.
     */
    protected void disableAll() {
        for (MenuListItem item : m_listMenuItem) {
            item.setDisabled(true);
        }
    }

    @Override
    protected void createMembers() {

    }

    /**
     * Because m_listMenuItem is cleared first, populateMenuList must re-add every item on each
     * redraw, including after a size change.
     */
    protected void redraw() {
        m_listMenuItem.clear();
        m_tableLayout.removeAllViews();

        populateMenuList();
        drawMenus();
        m_tableLayout.refreshDrawableState();
        try {
            updateMenuStates();
        } catch (Exception v_exception) {
            AlfwUtil.treatException(this, v_exception, null);
        }
    }

    abstract protected void populateMenuList();

    /**
     * Called after each redraw and on every onResume; exceptions go to AlfwUtil.treatException.
     */
    abstract protected void updateMenuStates() throws Exception;

    /**
     * Subtracted from the display height before the rows are sized.
     */
    abstract protected int getHeaderHeight();

    @Override
    protected void onResume() {
        super.onResume();
        try {
            updateMenuStates();
        } catch (Exception v_exception) {
            AlfwUtil.treatException(this, v_exception, null);
        }
    }

    /**
     * Returns the live list, not a copy.
     */
    public List<MenuListItem> getListMenuItem() {
        return m_listMenuItem;
    }
}
