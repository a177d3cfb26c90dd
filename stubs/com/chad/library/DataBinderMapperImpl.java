// Stand-in for BaseRecyclerViewAdapterHelper's data binding mapper, missing from the served aar:
// the library has no layouts of its own to bind, so it maps nothing.
package com.chad.library;

import androidx.databinding.MergedDataBinderMapper;

public class DataBinderMapperImpl extends MergedDataBinderMapper {
}
