/*
 * Binds a string into tv_title of provider_share_top_title, used as a header row.
 */
package com.jalvazo.liketime.provider;

import com.jalvazo.liketime.R;

public class ShareTopTitleProvider extends CommonBinder<String> {
    public ShareTopTitleProvider() {
        super(R.layout.provider_share_top_title);
    }

    @Override
    public void convert(RecyclerViewHolder recyclerViewHolder, String item) {
        recyclerViewHolder.setText(R.id.tv_title, item);
    }
}
