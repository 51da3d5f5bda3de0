// Stand-in for BaseRecyclerViewAdapterHelper's MultiItemEntity (com.chad.library, not served for the support library): an item that names its view type.
package com.chad.library.adapter.base.entity;

public interface MultiItemEntity {
    int getItemType();
}
