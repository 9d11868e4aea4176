/*
 * The playback speeds to pick from ("1/8x" to "8.0x"; kind 0: the whole speeds "1.0x" to "8.0x"
 * only); the chosen one is marked.
 */
package com.galviren.yqm.adapter;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.galviren.yqm.R;

import java.util.ArrayList;
import java.util.Arrays;

public class SpeedAdapter extends BaseQuickAdapter<String, BaseViewHolder> {
    private String selectedSpeed = "1.0x";

    public SpeedAdapter() {
        super(R.layout.item_speed, new ArrayList<>(Arrays.asList("1/8x", "1/4x", "1/2x", "1.0x", "2.0x", "4.0x", "8.0x")));
    }

    public SpeedAdapter(int kind) {
        super(R.layout.item_speed, new ArrayList<>(Arrays.asList("1.0x", "2.0x", "4.0x", "8.0x")));
    }

    public void setSelectedSpeed(String speed) {
        selectedSpeed = speed;
        notifyDataSetChanged();
    }

    public String getSelectedSpeed() {
        return selectedSpeed;
    }

    @Override
    protected void convert(BaseViewHolder helper, String item) {
        helper.setText(R.id.tv_speed_item, item);
        helper.getView(R.id.tv_speed_item).setSelected(item.equals(selectedSpeed));
    }
}
