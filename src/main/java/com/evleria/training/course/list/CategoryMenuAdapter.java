/*
 * Feeds a list widget from a private copy of CategoryMenu items: setList replaces the copy and
 * notifies observers, and getView fills a new or reused row for each position.
 */
package com.evleria.training.course.list;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.evleria.training.R;
import com.evleria.training.bean.CategoryMenu;

import java.util.ArrayList;
import java.util.List;

/**
 * Rows of a category popup menu: one title per category.
 */
public class CategoryMenuAdapter extends BaseAdapter {

    private final Context context;
    private final List<CategoryMenu> list = new ArrayList<>();

    public CategoryMenuAdapter(Context context) {
        this.context = context;
    }

    /**
     * Copies the items, so later changes to the caller's list do not show until setList runs
     * again; a null list throws from addAll.
     */
    public void setList(List<CategoryMenu> list) {
        this.list.clear();
        this.list.addAll(list);
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return list.size();
    }

    @Override
    public CategoryMenu getItem(int position) {
        return list.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position doubles as the id, so ids are not stable across setList calls.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A given convertView is reused as is; the title is set on every call because a reused row
        // still shows the previous item's text.
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.adapter_category_menu_layout, parent, false);
        }
        ((TextView) convertView.findViewById(R.id.tv_title)).setText(getItem(position).getTitle());
        return convertView;
    }
}
