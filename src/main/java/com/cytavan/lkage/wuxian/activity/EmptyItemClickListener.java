/*
 * A shared no-op row click handler for the audio list. Rows act only through their more button,
 * which the adapter's child-click listener handles.
 */
package com.cytavan.lkage.wuxian.activity;

import android.view.View;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.OnItemClickListener;

final class EmptyItemClickListener implements OnItemClickListener {
	public static final EmptyItemClickListener INSTANCE = new EmptyItemClickListener();

	EmptyItemClickListener() {
	}

	// Plain item clicks are ignored
	@Override
	public final void onItemClick(BaseQuickAdapter adapter, View view, int position) {
	}
}
