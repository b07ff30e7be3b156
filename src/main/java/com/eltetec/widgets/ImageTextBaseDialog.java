/*
 * Shows icon-and-text items as a grid with a fixed number of columns per row, in a full-width
 * dialog anchored to the bottom of the screen. Items gathered with createItems are drawn by showN
 * as one grid. Pages passed to the three-argument constructor are drawn by showViewPage, each as a
 * grid on its own page of a ViewPager. Both paths build their cells through grid, and a tap on any
 * cell dismisses the dialog before running that item's listener.
 */
package com.eltetec.widgets;

import android.app.Dialog;
import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.eltetec.res.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 图标加文字的分享面板：按列数排成网格，可带标题；多组时分页显示
 */
public class ImageTextBaseDialog extends Dialog {

    public static class Item {
        private String text;
        private int icon;
        private View.OnClickListener listener;

        public Item(String text, int icon, View.OnClickListener listener) {
            this.text = text;
            this.icon = icon;
            this.listener = listener;
        }
    }

    /**
     * Cells per row, also used as each row's weight sum, so every cell's layout weight is measured
     * against it. It must be above zero, because grid computes i % columns.
     */
    private int columns;
    /**
     * Set only by the pages constructor and read only by showViewPage, so it stays null with the
     * other two constructors.
     */
    private List<List<Item>> pages;
    /**
     * Accumulated by createItems and drawn by showN.
     */
    private List<Item> items = new ArrayList<Item>();
    private LinearLayout box;

    public ImageTextBaseDialog(Context context, String title, int columns) {
        super(context, R.style.Transparent);
        this.columns = columns;
        setContentView(R.layout.dialog_items);
        setCanceledOnTouchOutside(true);
        TextView t = (TextView) findViewById(R.id.dialog_items_title);
        t.setText(title);
        t.setVisibility(TextUtils.isEmpty(title) ? View.GONE : View.VISIBLE);
        box = (LinearLayout) findViewById(R.id.dialog_items_box);
        // Anchors the window at the bottom and stretches it to full width, with a height that fits
        // its content.
        getWindow().setGravity(Gravity.BOTTOM);
        getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
    }

    public ImageTextBaseDialog(Context context, int columns) {
        // The cast selects the String constructor, since a bare null would match both the String
        // and the List overloads.
        this(context, (String) null, columns);
    }

    public ImageTextBaseDialog(Context context, List<List<Item>> pages, int columns) {
        this(context, (String) null, columns);
        this.pages = pages;
    }

    public ImageTextBaseDialog createItems(List<Item> items) {
        this.items.addAll(items);
        return this;
    }

    /**
     * The box is not cleared, so a second call adds another grid below the first.
     */
    public void showN() {
        box.addView(grid(items));
        show();
    }

    /** Shows each item list as one page of a pager that is rows rows tall. */
    public void showViewPage(int rows) {
        // Every page grid is built up front and kept in views, so the adapter only attaches and
        // detaches existing views and never builds one.
        final List<View> views = new ArrayList<View>();
        for (List<Item> page : pages) {
            views.add(grid(page));
        }
        ViewPager pager = new ViewPager(getContext());
        pager.setAdapter(new PagerAdapter() {
            @Override
            public int getCount() {
                return views.size();
            }

            @Override
            public boolean isViewFromObject(View view, Object o) {
                // instantiateItem returns the page view itself as the key, so an identity
                // comparison is enough here.
                return view == o;
            }

            @Override
            public Object instantiateItem(ViewGroup container, int position) {
                container.addView(views.get(position));
                return views.get(position);
            }

            @Override
            public void destroyItem(ViewGroup container, int position, Object o) {
                container.removeView((View) o);
            }
        });
        // The pager gets a fixed height because a ViewPager does not size itself to its pages. The
        // height is rows times the item height dimension, so 2 rows with a 72px item height give a
        // 144px pager.
        box.addView(pager, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                rows * getContext().getResources().getDimensionPixelSize(R.dimen.dialog_item_height)));
        show();
    }

    private View grid(List<Item> list) {
        LayoutInflater inflater = LayoutInflater.from(getContext());
        LinearLayout grid = new LinearLayout(getContext());
        grid.setOrientation(LinearLayout.VERTICAL);
        LinearLayout row = null;
        for (int i = 0; i < list.size(); i++) {
            // A new row starts at each multiple of columns. For example, with 3 columns and 7
            // items the rows hold items 0-2, 3-5 and 6, and the last row is left partly empty.
            if (i % columns == 0) {
                row = new LinearLayout(getContext());
                row.setWeightSum(columns);
                grid.addView(row);
            }
            final Item item = list.get(i);
            // The cell is inflated with row as its parent but not attached, so it gets
            // LinearLayout params from its layout file, and row.addView attaches it below.
            TextView v = (TextView) inflater.inflate(R.layout.dialog_image_text_item, row, false);
            v.setText(item.text);
            // The icon resource goes above the text, and 0 in the other positions means no
            // drawable there.
            v.setCompoundDrawablesWithIntrinsicBounds(0, item.icon, 0, 0);
            v.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    dismiss();
                    item.listener.onClick(view);
                }
            });
            row.addView(v);
        }
        return grid;
    }
}
