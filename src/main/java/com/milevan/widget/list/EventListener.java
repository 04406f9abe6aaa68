package com.milevan.widget.list;

/**
 * Callbacks for clicks on the header and on the footer.
 */
public interface EventListener {
    void onHeaderClick();
    void onFooterClick();
}
