/*
 * Shows menu entries as a plain list. createMembers calls populateMenuList, whose addMenuListItem
 * calls fill m_listMenuItem, and getActivityBody turns that list into a ListView. A tapped row
 * runs its item's onItemClick, and any exception goes to AlfwUtil.treatException.
 */
package br.com.cyterix.alfw.activity;

import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import br.com.cyterix.alfw.R;
import br.com.cyterix.alfw.util.AlfwUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * Exibe um menu que é uma lista de MenuListItem
 *
 */
public abstract class ActivityMenuList extends BaseActivity<Void> {
    private List<MenuListItem> m_listMenuItem = new ArrayList<MenuListItem>();
    private int m_resourceId = R.layout.alfw_menulist;

    @Override
    protected String getActivityTitle() {
        return getString(R.string.ACTIVITY_MENU_LIST_TITLE);
    }

    public void addMenuListItem(MenuListItem... p_menuListItems) {
        if (p_menuListItems != null) {
            for (MenuListItem v_menuListItem : p_menuListItems) {
                m_listMenuItem.add(v_menuListItem);
            }
        }
    }

    @Override
    protected void createMembers() {
        populateMenuList();
    }

    /**
     * The adapter gets an array copy, so items added after this call do not appear; ArrayAdapter
     * shows each item's toString.
     */
    @Override
    protected View getActivityBody() throws Exception {
        ListView v_listView = new ListView(this);
        v_listView.setAdapter(new ArrayAdapter<MenuListItem>(this, m_resourceId, m_listMenuItem.toArray(new MenuListItem[]{})));
        v_listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> p_parent, View p_view, int p_position, long p_id) {
                try {
                    // The row position indexes m_listMenuItem directly because the adapter array
                    // was built from it in the same order.
                    m_listMenuItem.get(p_position).onItemClick();
                } catch (Exception v_exception) {
                    AlfwUtil.treatException(ActivityMenuList.this, v_exception, null);
                }
            }
        });
        return v_listView;
    }

    abstract protected void populateMenuList();
}
