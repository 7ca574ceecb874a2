// Stand-in for androidx.databinding.library.baseAdapters.DataBinderMapperImpl (databinding-adapters;
// not served on Maven Central). It maps no layouts and has no dependencies of its own.
package androidx.databinding.library.baseAdapters;

import androidx.databinding.DataBinderMapper;

public class DataBinderMapperImpl extends DataBinderMapper {
}
