/*
 * Binds EmptyItem entries to the provider_empty layout; convert sets nothing, so the row shows the
 * layout as inflated.
 */
package com.jalvazo.liketime.provider;

import com.jalvazo.liketime.R;
import com.jalvazo.liketime.bean.EmptyItem;

public class EmptyItemProvider extends CommonBinder<EmptyItem> {

    public EmptyItemProvider() {
        super(R.layout.provider_empty);
    }

    @Override
    public void convert(RecyclerViewHolder holder, EmptyItem emptyItem) {

    }

}
