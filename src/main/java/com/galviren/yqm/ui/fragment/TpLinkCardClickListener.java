/*
 * A tap on a record's card in TpLinkFragment: the card is marked, both rulers move to the record's
 * start and the player seeks there.
 */
package com.galviren.yqm.ui.fragment;

import android.view.View;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.galviren.yqm.view.timeRulerView.TimeRulerView;

public final class TpLinkCardClickListener implements BaseQuickAdapter.OnItemClickListener {
    public final TpLinkFragment fragment;

    public TpLinkCardClickListener(TpLinkFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
        TimeRulerView.TimeInfo card = fragment.cardAdapter.getItem(position);
        fragment.cardIndex = position;
        fragment.cardAdapter.selectedPosition = position;
        fragment.cardAdapter.notifyDataSetChanged();
        fragment.time_ruler.setTime(card.start);
        TpLinkFragment.applyTimeToRuler(fragment, card.start);
    }
}
